/*
 * Caches the views of a row with a text field, a comment text, an image, and up, down and discard
 * controls, each found once by id in the inflated item view.
 */
package com.dalvetor.maidian.beautyArticle.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetor.maidian.R;

public class CommonviewHolder extends RecyclerView.ViewHolder {
    public TextView tv;
    public ImageView iv;
    public LinearLayout    iv_up;//向上
    public LinearLayout    iv_down;//向下
    public RelativeLayout  iv_delect;//舍弃
    public TextView tv_comm;

    public CommonviewHolder(View itemView) {
        super(itemView);
        tv = (TextView) itemView.findViewById(R.id.tv_article);
        tv_comm= (TextView) itemView.findViewById(R.id.tv_comm);
        iv = (ImageView) itemView.findViewById(R.id.iv_article);//图片
        iv_up = (LinearLayout) itemView.findViewById(R.id.iv_up);
        iv_down = (LinearLayout) itemView.findViewById(R.id.iv_down);
        // The discard control uses the id rl_delect, as in the coupon, delivery and description
        // holders, so each of those layouts must define it as a RelativeLayout.
        iv_delect = (RelativeLayout) itemView.findViewById(R.id.rl_delect);
    }
}
