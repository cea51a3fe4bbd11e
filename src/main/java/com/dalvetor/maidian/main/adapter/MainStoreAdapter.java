/*
 * Feeds a RecyclerView with one header row of store figures and action tiles, followed by one row
 * per article. Position 0 always maps to the header and every later position p shows list item p -
 * 1. Header figures are read from the default SharedPreferences at each header bind. Every
 * clickable header area routes through this adapter's onClick, which opens either a web page in
 * MDWebActivity or the map screen. When is_out_of_side is false at a header bind, three colored
 * tiles are shown and faded in, two of them also sliding, and resetAnimal replays the animations
 * built by the latest such bind.
 */
package com.dalvetor.maidian.main.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.ui.RoundImageview;
import com.dalvetor.maidian.main.activity.MapActivity;
import com.dalvetor.maidian.main.fragment.bean.ArticleBean;
import com.dalvetor.maidian.shareTools.MDWebActivity;
import com.dalvetor.maidian.util.ScaleTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MainStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * The constructor replaces this with the caller's list reference, so the caller's list is
     * shared, not copied, and changes to it show on the next bind.
     */
    private List<ArticleBean.DataBean> list = new ArrayList<>();
    /**
     * HEADVIEW is returned only for adapter position 0, and COMMONVIEW for every other position.
     */
    private static final int HEADVIEW = 0;
    private static final int COMMONVIEW = 1;

    /**
     * These hold the sets built by the latest animated header bind so resetAnimal can replay them;
     * they stay null until the first such bind.
     */
    private AnimatorSet animatorSet;
    private AnimatorSet animatorSet2;
    private AnimatorSet animatorSet3;

    /**
     * False means the header bind shows and animates the three tiles. A header bind always leaves
     * it false, so later header rebinds animate even if it started true.
     */
    private Boolean is_out_of_side;
    /**
     * Default preferences supply the header counters, the "uid" string and the "store_id" string
     * set read in onClick.
     */
    private SharedPreferences sp;

    public MainStoreAdapter(Context context, List<ArticleBean.DataBean> list, Boolean is_out_of_side) {
        this.context = context;
        this.list = list;
        this.is_out_of_side = is_out_of_side;

        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADVIEW : COMMONVIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields the two declared types, so one of the cases below always
        // matches.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEADVIEW:
                holder = new MyHeadViewHolder(LayoutInflater.from(context).inflate(R.layout.main_store_head_layout, parent, false));
                break;
            case COMMONVIEW:
                holder = new MyCommonViewHolder(LayoutInflater.from(context).inflate(R.layout.main_store_common_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHeadViewHolder) {
            MyHeadViewHolder myHeadViewHolder = (MyHeadViewHolder) holder;

            // Keys missing from preferences fall back to 0 or "0", so the header reads "+ 0" until
            // the values are saved; with consumer_num = 12 the first counter shows "+ 12".
            int consumer_num = sp.getInt("consumer_num", 0);
            String lay_profit = sp.getString("lay_profit", "0");
            String cash_flaw = sp.getString("cash_flaw", "0");
            int store_red_num = sp.getInt("store_red_num", 0);
            int vip_num = sp.getInt("vip_num", 0);
            int w_off_num = sp.getInt("w_off_num", 0);
            // Writes all six values on one log line under a single tag.
            Log.e("csvsvsvsv", "consumer_num:" + consumer_num + ",lay_profit:" + lay_profit + ",cash_flaw:" + cash_flaw
                    + ",store_red_num:" + store_red_num + ",vip_num:" + vip_num + ",w_off_num:" + w_off_num);
            myHeadViewHolder.tv_consumer.setText("+ " + consumer_num);
            myHeadViewHolder.tv_lay_profit.setText("+ " + lay_profit);
            myHeadViewHolder.tv_cash_flaw.setText("+ " + cash_flaw);
            // Concatenating with "" turns the int into text; passing an int straight to setText
            // would be read as a string resource id.
            myHeadViewHolder.tv_red_num.setText("" + store_red_num);
            myHeadViewHolder.tv_show_num.setText("" + vip_num);
            myHeadViewHolder.tv_page.setText("" + w_off_num);

            // The tiles are made visible before the fade starts so the alpha animation from 0 to 1
            // can be seen; when the flag is true their visibility is left as the layout set it.
            if (!is_out_of_side) {// is_out_of_side为false时，显示并执行动画
            myHeadViewHolder.rl_yellow.setVisibility(View.VISIBLE);
            myHeadViewHolder.rl_blue.setVisibility(View.VISIBLE);
            myHeadViewHolder.rl_green.setVisibility(View.VISIBLE);
            initAnimalData(myHeadViewHolder);//开始复位动画
        }

            // All header targets share this adapter as listener, and onClick tells them apart by
            // view id.
            myHeadViewHolder.rl_yellow.setOnClickListener(this);
            myHeadViewHolder.rl_blue.setOnClickListener(this);
            myHeadViewHolder.rl_green.setOnClickListener(this);
            myHeadViewHolder.rl_vip_market.setOnClickListener(this);
            myHeadViewHolder.rl_coupon_w_off.setOnClickListener(this);
            myHeadViewHolder.rl_online_store.setOnClickListener(this);
            myHeadViewHolder.ll_inter_mall.setOnClickListener(this);
            myHeadViewHolder.ll_order_sign.setOnClickListener(this);
            myHeadViewHolder.ll_trad_area.setOnClickListener(this);
            myHeadViewHolder.rl_store_friend.setOnClickListener(this);
            myHeadViewHolder.rl_c_w_off_right.setOnClickListener(this);
            // Clearing the flag after the first header bind makes every later header bind run the
            // tile animation.
            if (is_out_of_side) {
                is_out_of_side = false;
            }
        } else if(holder instanceof MyCommonViewHolder) {
            MyCommonViewHolder myCommonViewHolder = (MyCommonViewHolder) holder;
            if (list != null && list.size() > 0) {
                // The header takes position 0, so position 1 shows list item 0 and position n
                // shows item n - 1.
                final ArticleBean.DataBean dataBean = list.get(position - 1);

                Glide.with(context).load(dataBean.getImage()).into(myCommonViewHolder.iv_total);
                myCommonViewHolder.tv_title.setText(dataBean.getTitle());
                myCommonViewHolder.tv_time.setText(dataBean.getTime());

                // The final dataBean is captured, so each image opens its own row's article URL; a
                // rebind sets a new listener over the old one.
                myCommonViewHolder.iv_total.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, MDWebActivity.class);
                        intent.putExtra("webUrl",dataBean.getTitle_url());
                        context.startActivity(intent);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, so an empty list still yields one header row.
        return list.size() + 1;
    }

    //头部view
    public class MyHeadViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_blue,rl_yellow,rl_green;
        private RelativeLayout rl_coupon_w_off,rl_vip_market,rl_online_store,rl_store_friend;
        private LinearLayout ll_inter_mall,ll_trad_area,ll_order_sign;
        private TextView tv_show_num, tv_page, tv_lay_profit, tv_cash_flaw, tv_consumer;
        private ScaleTextView tv_red_num;
        private RelativeLayout rl_c_w_off_right;
        private TextView tv_g_l, tv_v_l,tv_r_l,tv_r_r;
        private TextView tv_sum, tv_num;

        /**
         * Views are looked up once per inflated header so each bind only sets text and listeners.
         */
        public MyHeadViewHolder(View itemView) {
            super(itemView);
            tv_show_num = (TextView)itemView.findViewById(R.id.tv_show_num);
            tv_page = (TextView)itemView.findViewById(R.id.tv_page);

            rl_blue = (RelativeLayout)itemView.findViewById(R.id.rl_blue);
            rl_yellow = (RelativeLayout)itemView.findViewById(R.id.rl_yellow);
            rl_green = (RelativeLayout)itemView.findViewById(R.id.rl_green);
            rl_coupon_w_off = (RelativeLayout)itemView.findViewById(R.id.rl_coupon_w_off);
            rl_vip_market = (RelativeLayout)itemView.findViewById(R.id.rl_vip_market);
            rl_online_store = (RelativeLayout)itemView.findViewById(R.id.rl_online_store);
            ll_inter_mall = (LinearLayout)itemView.findViewById(R.id.ll_inter_mall);
            ll_trad_area = (LinearLayout)itemView.findViewById(R.id.ll_trad_area);
            ll_order_sign = (LinearLayout)itemView.findViewById(R.id.ll_order_sign);
            rl_store_friend = (RelativeLayout)itemView.findViewById(R.id.rl_store_friend);

            tv_lay_profit = (TextView)itemView.findViewById(R.id.tv_lay_profit);
            tv_cash_flaw = (TextView)itemView.findViewById(R.id.tv_cash_flaw);
            tv_consumer = (TextView)itemView.findViewById(R.id.tv_consumer);
            rl_c_w_off_right = (RelativeLayout) itemView.findViewById(R.id.rl_c_w_off_right);
            tv_red_num = (ScaleTextView) itemView.findViewById(R.id.tv_red_num);

            // 17 is in scaled pixels, the unit TextView.setTextSize(float) uses.
            tv_lay_profit.setTextSize(17);
            tv_cash_flaw.setTextSize(17);
            tv_consumer.setTextSize(17);
        }
    }

    /**
     * Article row: a rounded image that opens the article, plus its title and time text.
     */
    public class MyCommonViewHolder extends RecyclerView.ViewHolder {
        private RoundImageview iv_total;
        private TextView  tv_title,tv_time;

        public MyCommonViewHolder(View itemView) {
            super(itemView);
            iv_total = (RoundImageview)itemView.findViewById(R.id.iv_total);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
        }
    }


    /**
     * Dispatches on the clicked view's id; an id without a case does nothing.
     */
    @Override
    public void onClick(View v) {
        Set<String> stringSet;
        switch (v.getId()) {
            case R.id.rl_c_w_off_right:
                startIntoWebActivity("https://m.store.example/redPacket/setting/");//微红包设置
                break;
            case R.id.rl_green:
                startIntoWebActivity("https://m.store.example/income/glide/?type=2");
                break;
            case R.id.rl_blue:
                startIntoWebActivity("https://m.store.example/income/glide/?type=3");
                break;
            case R.id.rl_yellow:
                startIntoWebActivity("https://m.store.example/income/glide/?type=1");
                break;
            case R.id.rl_vip_market://VIP营销中心
                startIntoWebActivity("https://m.store.example/marketing");
                break;
            case R.id.rl_coupon_w_off://C端微信红包中心
                startIntoWebActivity("https://m.store.example/backstage/?vl=1");
                break;
            case R.id.rl_online_store://网上商城

                // store_id is stored as a string set and only the first element in iterator order
                // is used; an empty set puts an empty storeId in the URL.
                stringSet = sp.getStringSet("store_id", new HashSet<String>());
                Iterator<String> iterator = stringSet.iterator();
                String store_id_main = iterator.hasNext() ? iterator.next() : "";
                startIntoWebActivity("https://m.store.example/store/msg/?storeId="+store_id_main);
                break;
            case R.id.rl_store_friend: //商家联盟
                // A missing uid yields an empty string, so the URL ends with "uid=".
                startIntoWebActivity("https://m.store.example/order/list/?uid="+sp.getString("uid",""));
                break;
            case R.id.ll_order_sign://签单模式
                startIntoWebActivity("https://m.store.example/store/partner/");
                break;
            case R.id.ll_trad_area://金币交易专区
                // This is the only target that opens a native screen instead of a web page.
                context.startActivity(new Intent(context, MapActivity.class));
                break;
            case R.id.ll_inter_mall://内购商城
                startIntoWebActivity("https://m.store.example/zhaocaihuo/mall"+"/?uid="+sp.getString("uid",""));
                break;

        }
    }

    /**
     * 初始化动画
     */
    private void initAnimalData(MyHeadViewHolder myHeadViewHolder) {
        // Fresh sets are built on each call and the fields now point to them, so resetAnimal
        // replays the newest ones.
        animatorSet = new AnimatorSet();
        animatorSet2 = new AnimatorSet();
        animatorSet3 = new AnimatorSet();
        //绿
        int greenTranslationXEnd = dip2px(context,-83);
        int greenTranslationYEnd = dip2px(context,-56);
        // 蓝
        int blueTranslationXEnd = dip2px(context,68);
        int blueTranslationYEnd = dip2px(context,-66);

        // Three keyframes (0, 0.5, 1) spaced evenly, so opacity rises in step with the
        // interpolated fraction.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(myHeadViewHolder.rl_green, "alpha", 0f, 0.5f, 1f);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(myHeadViewHolder.rl_green, "translationX", 0f, greenTranslationXEnd);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(myHeadViewHolder.rl_green, "translationY", 0f, greenTranslationYEnd);
        //蓝色的动画
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(myHeadViewHolder.rl_blue, "alpha", 0f, 0.5f, 1f);
        // The blue tile moves right and up while the green tile moves left and up.
        ObjectAnimator translationX2 = ObjectAnimator.ofFloat(myHeadViewHolder.rl_blue, "translationX", 0f, blueTranslationXEnd);
        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(myHeadViewHolder.rl_blue, "translationY", 0f, blueTranslationYEnd);
        //yellow
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(myHeadViewHolder.rl_yellow, "alpha", 0f, 0.5f, 1f);

        initAnimal(animatorSet, alpha,translationX, translationY);
        initAnimal(animatorSet2, alpha2, translationX2, translationY2);
        initAlphaAnimal(animatorSet3, alpha3);
    }

    /*
    复位动画
     */
    private void initAnimal(AnimatorSet animalSet, ObjectAnimator alpha, ObjectAnimator translationX, ObjectAnimator translationY) {
        // A duration set on an AnimatorSet overrides its children's durations, so all three run
        // for 1500 ms. play().with() starts them together.
        animalSet.setDuration(1500);
        animalSet.setInterpolator(new DecelerateInterpolator());
        animalSet.play(alpha).with(translationX).with(translationY);
        animalSet.start();
    }
    /*
    复位动画
     */
    private void initAlphaAnimal(AnimatorSet animalSet, ObjectAnimator alpha) {
        animalSet.setDuration(1500);
        animalSet.setInterpolator(new DecelerateInterpolator());
        // Same timing as initAnimal, applied to the single fade.
        animalSet.play(alpha);
        animalSet.start();
    }

    /*
    重置动画
     */
    public void resetAnimal() {
        // cancel stops a run in progress, then start replays it from the explicit start values
        // given to ofFloat. Sets still null are skipped because no animated header bind has built
        // them yet.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.start();
        }
        if (animatorSet2 != null) {
            animatorSet2.cancel();
            animatorSet2.start();
        }
        if (animatorSet3 != null) {
            animatorSet3.cancel();
            animatorSet3.start();
        }
    }

    /*
    启动到他的webActivity
     */
    private void startIntoWebActivity(String webUrl) {
        // Every web target goes through MDWebActivity, with the page address passed in the
        // "webUrl" extra.
        Intent intent=new Intent(context, MDWebActivity.class);
        intent.putExtra("webUrl",webUrl);
        context.startActivity(intent);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int dip2px(Context context, float dpValue) {
        // density is pixels per dp. Adding 0.5 before the cast rounds positive results to the
        // nearest pixel: 68 dp at 1.5 gives (int)(102 + 0.5) = 102.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
