/*
 * Caches the views of a row with a round avatar, the text fields tv_wx, tv_person, tv_nick,
 * tv_desc and tv_phone, edit icons for tv_wx and tv_phone, and up, down and discard controls, each
 * found once by id.
 */
package com.dalvetor.maidian.beautyArticle.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.ui.CircleImageView;

public class deliveryinfoviewHolder extends RecyclerView.ViewHolder {
   public TextView tv;
   public CircleImageView iv_portical2;//头像
   public    LinearLayout    iv_up;//向上
   public    LinearLayout    iv_down;//向下
   public   RelativeLayout  iv_delect;//舍弃

   public    TextView tv_wx;
    /**
     * tv_wx_edit and tv_phone_edit are ImageViews in spite of their tv_ prefix, and the layout
     * must match that type.
     */
    public   ImageView tv_wx_edit;
   public    TextView   tv_person;
   public    TextView tv_nick;
   public    TextView  tv_desc;
   public    TextView tv_phone;
   public ImageView tv_phone_edit;
   public LinearLayout ll_total;

    public deliveryinfoviewHolder(View itemView) {
        super(itemView);
        // The avatar is looked up under the id iv_article2 and must be a CircleImageView in the
        // layout for this cast to hold.
        iv_portical2 = (CircleImageView) itemView.findViewById(R.id.iv_article2);//微信头像


        // The up, down and discard controls share their ids with the other row holders, so each
        // layout defines its own copies.
        iv_up = (LinearLayout) itemView.findViewById(R.id.iv_up);
        iv_down = (LinearLayout) itemView.findViewById(R.id.iv_down);
        iv_delect = (RelativeLayout) itemView.findViewById(R.id.rl_delect);
        tv_wx = (TextView) itemView.findViewById(R.id.tv_wx);
        tv_wx_edit = (ImageView) itemView.findViewById(R.id.tv_wx_edit);
        tv_person = (TextView) itemView.findViewById(R.id.tv_person);//收货人姓名
        tv_nick = (TextView) itemView.findViewById(R.id.tv_nick);//昵称
        tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);//收货地址
        tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);//收货人手机号
        tv_phone_edit= (ImageView) itemView.findViewById(R.id.tv_phone_edit);

    }
}
