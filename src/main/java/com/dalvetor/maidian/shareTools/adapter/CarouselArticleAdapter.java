/*
 * Feeds a RecyclerView with two header rows followed by goods rows, each row showing up to two
 * goods side by side. getItemViewType maps position 0 to the user header, position 1 to the store
 * header and every later position to a goods row. onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder casts to that holder and fills it. Header rows read from the
 * shared GoodsBean.Dat, goods rows from the goods list, and getItemCount must stay in step with
 * the pairing that onBindViewHolder uses.
 */
package com.dalvetor.maidian.shareTools.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.ui.CircleImageView;
import com.dalvetor.maidian.util.showImage;

import java.util.List;

public class CarouselArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; all three must agree or the holder casts in onBindViewHolder fail.
     */
    public static final int Mine = 0;
    public static final int Store = 1;
    public static final int Common = 2;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Goods list kept by reference; the row count and pairing are worked out from its current size
     * on every call.
     */
    private List<GoodsBean.Dat.Data> mDataBeen;
    /**
     * Supplies the user and store fields shown in the two header rows.
     */
    private GoodsBean.Dat goodsBean;

    public CarouselArticleAdapter(Context context, List<GoodsBean.Dat.Data> dataBeen, GoodsBean.Dat goodsBean) {
        this.mContext = context;
        // The inflater is built once here and reused for every row that onCreateViewHolder
        // inflates.
        this.mInflater = LayoutInflater.from(this.mContext);
        mDataBeen = dataBeen;
        this.goodsBean = goodsBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case Mine:
                view = mInflater.inflate(R.layout.item_coursel_mine, parent, false);
                holder = new MyMineHolder(view);
                break;
            case Store:
                view = mInflater.inflate(R.layout.item_coursel_store, parent, false);
                holder = new MyStroeHolder(view);
                break;
            case Common:
                view = mInflater.inflate(R.layout.item_coursel_goods, parent, false);
                holder = new MyHolder(view);
                break;
            // Any other type code falls back to the goods row layout and holder.
            default:
                view = mInflater.inflate(R.layout.item_coursel_goods, parent, false);
                holder = new MyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        // The type is recomputed from the position, giving the same code the holder was created
        // for, so each cast below matches its holder class.
        switch (getItemViewType(position)) {
            case Mine:
                MyMineHolder mineHolder = (MyMineHolder) (itemHolder);
                mineHolder.tv_minename.setText(goodsBean.user_name);
                mineHolder.tv_minedesc.setText(goodsBean.user_description);
                showImage.show(goodsBean.user_img, mineHolder.cirimg_mine, false, false, 0);
                // The header buttons only show a short toast and do not navigate anywhere.
                mineHolder.iv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "发布后用户即可与你互动", Toast.LENGTH_SHORT).show();
                    }
                });
                mineHolder.iv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "发布后用户即可与你互动", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case Store:
                MyStroeHolder stroeHolder = (MyStroeHolder) (itemHolder);
                stroeHolder.tv_storename.setText(goodsBean.store_name);
                stroeHolder.tv_storedesc.setText(goodsBean.store_description);
                showImage.show(goodsBean.store_img, stroeHolder.img_store, false, false, 0);
                stroeHolder.iv_enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "发布后用户即可与你互动", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case Common:
                // each goods row shows two items, after the two header rows
                position = position - 2;
                System.out.println("position1111:" + (position + 2));
                MyHolder myItemHolder = (MyHolder) (itemHolder);

                GoodsBean.Dat.Data item = mDataBeen.get(position);
                // With an even count every row is full; with an odd count only the last row is
                // half full.
                int remainder = mDataBeen.size() % 2;
                if (remainder == 0) {
                    myItemHolder.ll_right.setVisibility(View.VISIBLE);
                    // Example with 4 goods: positions 2 and 3 become rows 0 and 1, showing items
                    // 0,1 and 2,3.
                    Glide.with(mContext).load(mDataBeen.get(position * 2).first_img).into(myItemHolder.iv_goods1);
                    Glide.with(mContext).load(mDataBeen.get(position * 2 + 1).first_img).into(myItemHolder.iv_goods2);
                    myItemHolder.tv_goodsname1.setText(mDataBeen.get(position * 2).content_desc);
                    myItemHolder.tv_goodsname2.setText(mDataBeen.get(position * 2 + 1).content_desc);
                    myItemHolder.tv_price1.setText(mDataBeen.get(position * 2).price);
                    myItemHolder.tv_price2.setText(mDataBeen.get(position * 2 + 1).price);
                } else {
                    int real = position * 2;
                    System.out.println("position222:" + real);
                    // Example with 5 goods: rows 0, 1 and 2 start at items 0, 2 and 4, and only 4
                    // is greater than 5-2=3, so the last row shows just item 4.
                    if (real > mDataBeen.size() - 2) {
                        // INVISIBLE keeps the right cell's layout space. Every branch sets this
                        // visibility because a reused holder may still carry the state from an
                        // earlier row.
                        myItemHolder.ll_right.setVisibility(View.INVISIBLE);
                        Glide.with(mContext).load(mDataBeen.get(position * 2).first_img).into(myItemHolder.iv_goods1);
                        myItemHolder.tv_goodsname1.setText(mDataBeen.get(position * 2).content_desc);
                        myItemHolder.tv_price1.setText(mDataBeen.get(position * 2).price);
                    } else {
                        myItemHolder.ll_right.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(mDataBeen.get(position * 2).first_img).into(myItemHolder.iv_goods1);
                        Glide.with(mContext).load(mDataBeen.get(position * 2 + 1).first_img).into(myItemHolder.iv_goods2);
                        myItemHolder.tv_goodsname1.setText(mDataBeen.get(position * 2).content_desc);
                        myItemHolder.tv_goodsname2.setText(mDataBeen.get(position * 2 + 1).content_desc);
                        myItemHolder.tv_price1.setText(mDataBeen.get(position * 2).price);
                        myItemHolder.tv_price2.setText(mDataBeen.get(position * 2 + 1).price);
                    }

                }


                break;
        }
    }


    /**
     * Holder for the user header row at position 0, with avatar, name, description and two
     * buttons.
     */
    class MyMineHolder extends RecyclerView.ViewHolder {
        public CircleImageView cirimg_mine;
        public TextView tv_minename, tv_minedesc;
        public ImageView iv_left, iv_right;

        public MyMineHolder(View itemView) {
            super(itemView);
            cirimg_mine = (CircleImageView) itemView.findViewById(R.id.cirimg_mine);
            tv_minename = (TextView) itemView.findViewById(R.id.tv_minename);
            tv_minedesc = (TextView) itemView.findViewById(R.id.tv_minedesc);
            iv_left = (ImageView) itemView.findViewById(R.id.iv_left);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_right);

        }
    }

    /**
     * Holder for the store header row at position 1, with image, name, description and an enter
     * button.
     */
    class MyStroeHolder extends RecyclerView.ViewHolder {
        public ImageView img_store;
        public TextView tv_storename, tv_storedesc;
        public ImageView iv_enter;

        public MyStroeHolder(View itemView) {
            super(itemView);
            img_store = (ImageView) itemView.findViewById(R.id.img_store);
            tv_storename = (TextView) itemView.findViewById(R.id.tv_storename);
            tv_storedesc = (TextView) itemView.findViewById(R.id.tv_storedesc);
            iv_enter = (ImageView) itemView.findViewById(R.id.iv_enter);

        }
    }


    /**
     * Holder for a goods row with a left and a right cell, each holding an image, a name and a
     * price.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public ImageView iv_goods1, iv_goods2;
        public TextView tv_goodsname1, tv_goodsname2;
        public TextView tv_price1, tv_price2;
        /**
         * Container of the right cell, hidden on the last row when the goods count is odd.
         */
        private LinearLayout ll_right;

        public MyHolder(View itemView) {
            super(itemView);
            iv_goods1 = (ImageView) itemView.findViewById(R.id.iv_goods1);
            iv_goods2 = (ImageView) itemView.findViewById(R.id.iv_goods2);
            tv_goodsname1 = (TextView) itemView.findViewById(R.id.tv_goods1);
            tv_goodsname2 = (TextView) itemView.findViewById(R.id.tv_goods2);
            tv_price1 = (TextView) itemView.findViewById(R.id.tv_price1);
            tv_price2 = (TextView) itemView.findViewById(R.id.tv_price2);
            ll_right = (LinearLayout) itemView.findViewById(R.id.ll_right);
        }
    }


    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = Mine;
        } else if (position == 1) {
            type = Store;
        } else {
            type = Common;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mDataBeen.size() % 2 == 0) {
            count = (mDataBeen.size() / 2) + 2;
        } else {
            count = (mDataBeen.size() / 2 + 1) + 2;
        }
        return count;
    }

}
