/*
 * Holds the views of one RecyclerView row, namely an add area, a footer row and a panel of four
 * image buttons, each found once by id when the item view is built.
 */
package com.dalvetor.maidian.beautyArticle.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvetor.maidian.R;

public class AddViewholder extends RecyclerView.ViewHolder {
   public RelativeLayout rl_add;//最上面的恬加
   public  LinearLayout ll_total_foot;//恬加的那一行

    public LinearLayout ll_addinfo;
    public ImageButton btn_coupon;
    public ImageButton btn_deliveryinfo;
    public ImageButton btn_description;
    public ImageButton btn_articleImage;


    public AddViewholder(View itemView) {
        super(itemView);
        // The add area is looked up under the id iv_add, so the layout must put that id on a
        // RelativeLayout for this cast to succeed.
        rl_add = (RelativeLayout) itemView.findViewById(R.id.iv_add);
        ll_total_foot = (LinearLayout) itemView.findViewById(R.id.ll_total_foot);

        ll_addinfo = (LinearLayout) itemView.findViewById(R.id.ll_addinfo);
        btn_coupon = (ImageButton) itemView.findViewById(R.id.btn_coupon);
        btn_deliveryinfo = (ImageButton) itemView.findViewById(R.id.btn_deliveryinfo);
        btn_description = (ImageButton) itemView.findViewById(R.id.btn_description);
        // The last button's id is article_Image, not btn_articleImage, so layout edits must keep
        // the id rather than follow the field name.
        btn_articleImage = (ImageButton) itemView.findViewById(R.id.article_Image);

    }
}
