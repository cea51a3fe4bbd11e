/*
 * Caches the views of a row with an image, the text fields tv_goodprice, tv_miaoshu and tv_descss,
 * edit icons for the first two, a further image iv_buy, and up, down and discard controls, each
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

public class descriptionviewHolder extends RecyclerView.ViewHolder {
    public TextView tv;
    public ImageView iv_portical3;//头像
    public   LinearLayout    iv_up;//向上
   public    LinearLayout    iv_down;//向下
   public   RelativeLayout  iv_delect;//舍弃

   public   TextView tv_goodprice;
   public   TextView tv_miaoshu;
   public    TextView tv_descss;
   public  ImageView iv_buy;
   public  ImageView iv_miaoshu_edit;
   public  ImageView iv_goodprice_edit;

   public LinearLayout ll_total;
    public descriptionviewHolder(View itemView) {
        super(itemView);

        iv_portical3 = (ImageView) itemView.findViewById(R.id.iv_article3);
        // Field names and ids differ here: tv_goodprice reads tv_goodsdesc, iv_goodprice_edit
        // reads iv_gooddes_edit and iv_portical3 reads iv_article3, so layout changes must follow
        // the ids.
        tv_goodprice = (TextView) itemView.findViewById(R.id.tv_goodsdesc);//商品价格
        tv_miaoshu = (TextView) itemView.findViewById(R.id.tv_miaoshu);//描述
        tv_descss = (TextView) itemView.findViewById(R.id.tv_descss);//购买

        iv_up = (LinearLayout) itemView.findViewById(R.id.iv_up);
        iv_down = (LinearLayout) itemView.findViewById(R.id.iv_down);
        iv_delect = (RelativeLayout) itemView.findViewById(R.id.rl_delect);

        iv_miaoshu_edit = (ImageView) itemView.findViewById(R.id.iv_miaoshu_edit);//描述编辑按钮
        iv_goodprice_edit = (ImageView) itemView.findViewById(R.id.iv_gooddes_edit);//价格编辑按钮
        iv_buy = (ImageView) itemView.findViewById(R.id.iv_buy);
    }
}
