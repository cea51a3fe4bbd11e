/*
 * Caches the views of one row: three text fields, two edit icons, a further image iv_recieve, up,
 * down and discard controls, and the container ll_total, all found once by id when the item view
 * is built.
 */
package com.dalvetor.maidian.beautyArticle.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetor.maidian.R;

public class couponviewHolder extends RecyclerView.ViewHolder {
  public   LinearLayout    iv_up;//向上
  public   LinearLayout    iv_down;//向下
  public   RelativeLayout  iv_delect;//舍弃

  public   ImageView iv_recieve;
  public   ImageView iv_account_edit;
  public   ImageView iv_make_edit;


  public   TextView tv_account;
  public   TextView tv_conpun;
  public   TextView tv_youhui;

  public LinearLayout ll_total;
    public couponviewHolder(View itemView) {
        super(itemView);
        tv_account = (TextView) itemView.findViewById(R.id.tv_account);
        // The text fields read ids with the same names as the fields, so renaming a field without
        // the id leaves the lookup unchanged.
        tv_conpun = (TextView) itemView.findViewById(R.id.tv_conpun);//专属用户
        tv_youhui = (TextView) itemView.findViewById(R.id.tv_youhui);//优惠金额
        iv_account_edit = (ImageView) itemView.findViewById(R.id.iv_account_edit);//领用账户
        iv_make_edit = (ImageView) itemView.findViewById(R.id.iv_make_edit);//发放金额


        // The up, down and discard controls use the shared ids iv_up, iv_down and rl_delect, so
        // this row's layout must declare them with exactly these view types or the casts fail.
        iv_up = (LinearLayout) itemView.findViewById(R.id.iv_up);
        iv_down = (LinearLayout) itemView.findViewById(R.id.iv_down);
        iv_delect = (RelativeLayout) itemView.findViewById(R.id.rl_delect);

        iv_recieve = (ImageView) itemView.findViewById(R.id.iv_recieve);//自动领用按钮
       ll_total=(LinearLayout) itemView.findViewById(R.id.ll_total);
    }
}
