/*
 * Feeds DiscountFragment's pager with one page per bean and picks the layout from each bean: a
 * null name gets the add layout, anything else a filled card. Card pages copy the bean's fields
 * into text. Add pages carry two fixed buttons whose clicks start coupon creation through the
 * fragment.
 */
package com.dalvetor.maidian.main.discount;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.fragment.DiscountFragment;

import java.util.List;

/**
 * The coupon cards of DiscountFragment's pager, one page each. The last, blank bean is the "add"
 * card: its two buttons open Discount_Create_Activity for a cash (type 1) or a percent (type 2)
 * coupon, for result through the fragment, which reloads the cards when one is created.
 */
public class Discount_Card_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types; getItemViewType picks one per position and onCreateViewHolder inflates by it.
     */
    private static final int CARD = 0;
    private static final int ADD = 1;
    private Context context;
    /**
     * Held by reference, not copied, so a change to the list shows only after the owner calls a
     * notify method.
     */
    private List<Discount_Bean.DataBean> list;
    private DiscountFragment fragment;

    public Discount_Card_Adapter(Context context, List<Discount_Bean.DataBean> list, DiscountFragment fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a null name means the add card; an empty name still gets a normal card.
        return list.get(position).getName() == null ? ADD : CARD;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ADD) {
            return new AddHolder(LayoutInflater.from(context).inflate(R.layout.item_discount_add, parent, false));
        }
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.item_discount_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Add holders need no binding, because their buttons carry no per-position data.
        if (holder instanceof CardHolder) {
            CardHolder card = (CardHolder) holder;
            Discount_Bean.DataBean bean = list.get(position);
            // Cash coupons show the amount after a yuan sign and every other type shows it as a
            // percent: type CASH_MODE with amount 20 shows ¥20, and any other type with amount 85
            // shows 85%.
            card.tv_card_amount.setText(bean.getType() == Dis_RuleSettings_Activity.CASH_MODE ? "¥" + bean.getAmount() : bean.getAmount() + "%");
            card.tv_card_name.setText(bean.getName());
            // A threshold of 100 reads 满100元可用 (usable from 100 yuan spent), and a duration of 30
            // reads 有效期30天 (valid for 30 days).
            card.tv_card_threshold.setText("满" + bean.getThreshold() + "元可用");
            card.tv_card_duration.setText("有效期" + bean.getDuration() + "天");
            card.tv_card_detail.setText(bean.getDetail());
        }
    }

    /**
     * Starting the activity from the fragment rather than the context sends the result to the
     * fragment's onActivityResult with CREATE_DISCOUNT. The coupon type travels in the "type"
     * extra.
     */
    private void create(int type) {
        Intent intent = new Intent(context, Discount_Create_Activity.class);
        intent.putExtra("type", type);
        fragment.startActivityForResult(intent, DiscountFragment.CREATE_DISCOUNT);
    }

    class CardHolder extends RecyclerView.ViewHolder {
        private TextView tv_card_amount, tv_card_name, tv_card_threshold, tv_card_duration, tv_card_detail;

        CardHolder(View itemView) {
            super(itemView);
            tv_card_amount = (TextView) itemView.findViewById(R.id.tv_card_amount);
            tv_card_name = (TextView) itemView.findViewById(R.id.tv_card_name);
            tv_card_threshold = (TextView) itemView.findViewById(R.id.tv_card_threshold);
            tv_card_duration = (TextView) itemView.findViewById(R.id.tv_card_duration);
            tv_card_detail = (TextView) itemView.findViewById(R.id.tv_card_detail);
        }
    }

    class AddHolder extends RecyclerView.ViewHolder {
        AddHolder(View itemView) {
            super(itemView);
            // Listeners are set once per holder and don't depend on position, so a recycled add
            // holder keeps working without rebinding.
            itemView.findViewById(R.id.tv_add_cash).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    create(Dis_RuleSettings_Activity.CASH_MODE);
                }
            });
            itemView.findViewById(R.id.tv_add_percent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    create(Dis_RuleSettings_Activity.PERCENT_MODE);
                }
            });
        }
    }
}
