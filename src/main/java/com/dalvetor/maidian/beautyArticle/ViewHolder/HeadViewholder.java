/*
 * Caches the title row container and the title TextView of a header row, each found once by id
 * when the item view is created.
 */
package com.dalvetor.maidian.beautyArticle.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.maidian.R;

public class HeadViewholder extends RecyclerView.ViewHolder {
    public TextView tv_article_title;
    public LinearLayout    ll_total_title;//文章标题那一行
    public HeadViewholder(View itemView) {
        super(itemView);
        ll_total_title = (LinearLayout) itemView.findViewById(R.id.ll_total_title);
        tv_article_title = (TextView) itemView.findViewById(R.id.tv_article_title);//文章标题
    }
}
