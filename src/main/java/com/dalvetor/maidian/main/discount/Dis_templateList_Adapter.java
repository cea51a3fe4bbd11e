/*
 * Shows coupon templates as cover images sized from the screen with a fixed height ratio and
 * loaded with Glide. A tap branches on the template's intro URL: with none it opens
 * Dis_SetContent_Activity, passing template id, page number and category id as extras; otherwise
 * it opens MDWebActivity on that URL and saves the same three values in default shared preferences
 * under the same keys.
 */
package com.dalvetor.maidian.main.discount;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.shareTools.MDWebActivity;

import java.util.List;

public class Dis_templateList_Adapter extends RecyclerView.Adapter<Dis_templateList_Adapter.MyHolder> {
    private Context context;
    private final LayoutInflater inflater;
    private List<Dis_TemplateList_Bean.DataBean.TemplateInfosBean> data;
    private  SharedPreferences sp;

    public Dis_templateList_Adapter(Context context, List<Dis_TemplateList_Bean.DataBean.TemplateInfosBean> data, int category_name_id) {
        this.context = context;
        this.data = data;
        this.category_name_id = category_name_id;
        inflater = LayoutInflater.from(context);

        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private int category_name_id;


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_dis_template_list,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Log.i("AAA", "onBindViewHolder: "+position);
        final Dis_TemplateList_Bean.DataBean.TemplateInfosBean bean = data.get(position);
        // Half the first value from Constant.getScreenSize, minus 20: for 1080 that is 540 - 20 =
        // 520, and the height below is (int)(520 * 1.32) = 686, near the 317/240 ≈ 1.321 ratio
        // noted.
        double width =  (Constant.getScreenSize(context)[0] / 2.0) - 20;
        //img宽高比例是  240：317
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.img_item.getLayoutParams();
        lp.width = (int) width;
        lp.height = (int) (width*1.32);
        holder.img_item.setLayoutParams(lp);
        Glide.with(context)
                .load(bean.getPicture())
                .into(holder.img_item);

        holder.img_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as no intro page, so either case opens
                // the editor directly.
                if(TextUtils.isEmpty(bean.getIntro_url())){
                    //没有简介网页，点击进入编辑界面
                    Intent intent = new Intent(context,Dis_SetContent_Activity.class);
                    // The extra keys are the same names the intro branch uses for its saved
                    // preferences.
                    intent.putExtra("template_id",bean.getId());
                    intent.putExtra("page",bean.getPage_number());
                    intent.putExtra("category_name_id",bean.getCategory_id());

                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, MDWebActivity.class);
                    intent.putExtra("webUrl",bean.getIntro_url());

                    //存入template_id
                    sp.edit().putInt("template_id",bean.getId()).commit();
                    //存入分类id
                    sp.edit().putInt("category_name_id",bean.getCategory_id()).commit();
                    //存入template_page
                    sp.edit().putInt("page",bean.getPage_number()).commit();
                    context.startActivity(intent);
                }
            }
        });

    }
    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView img_item;
        public MyHolder(View itemView) {
            super(itemView);
            img_item = itemView.findViewById(R.id.img_item);
        }
    }
}
