/*
 * Presents gallery templates as picture tiles in a RecyclerView and reacts to a tap on a tile.
 * Each bind sets the tile's width from the screen width, makes its height 1080/480 of that, loads
 * the picture with Glide and replaces the click handler. An empty intro link sends template id,
 * page and category to Dis_SetContent_Activity as extras. Otherwise MDWebActivity is opened on the
 * link, and those three values go to the default SharedPreferences.
 */
package com.dalvetor.maidian.main.discount.show_adapter;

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
import com.dalvetor.maidian.main.discount.Dis_SetContent_Activity;
import com.dalvetor.maidian.main.discount.Dis_TemplateList_Bean;
import com.dalvetor.maidian.shareTools.MDWebActivity;

import java.util.List;

public class Dis_gallery_Adapter extends RecyclerView.Adapter<Dis_gallery_Adapter.MyHolder> {
    private final LayoutInflater inflater;
    private Context context;
    private List<Dis_TemplateList_Bean.DataBean.TemplateInfosBean> data;
    private SharedPreferences sp;
    private int category_name_id;
    public Dis_gallery_Adapter(Context context, List<Dis_TemplateList_Bean.DataBean.TemplateInfosBean> data,int category_name_id) {
        this.context=context;
        this.data=data;
        this.category_name_id=category_name_id;
        inflater = LayoutInflater.from(context);
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemCount() {
        // The item count follows the caller's list directly; the list is not copied, so it must be
        // non-null.
        return data.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grally_template_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Log.i("AAA","onBindViewHolder: "+position);
        final Dis_TemplateList_Bean.DataBean.TemplateInfosBean bean = data.get(position);
        //通过屏幕宽高，设置imageview宽高
        double width = (Constant.getScreenSize(context)[0]-120)/2.0;
        // With a 1080-wide screen the tile is (1080-120)/2 = 480 wide, with sacle 1.0 and height
        // 1080. With 720 it is 300 wide, sacle 0.625 and height 675. The height is always 2.25
        // times the width before truncation.
        double sacle = width/480;
        // Casting fails with ClassCastException unless img_item's parent in
        // item_grally_template_list is a RelativeLayout.
        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) holder.img_item.getLayoutParams();
        lp.width= (int) width;
        lp.height= (int) (1080*sacle);
        holder.img_item.setLayoutParams(lp);
        Glide.with(context).load(bean.getPicture()).into(holder.img_item);
        holder.img_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null and empty intro links both take this branch, as TextUtils.isEmpty checks
                // for either.
                if(TextUtils.isEmpty(bean.getIntro_url())){
                    //没有跳转链接
                    Intent intent=new Intent(context, Dis_SetContent_Activity.class);
                    intent.putExtra("template_id",bean.getId());
                    intent.putExtra("page",bean.getPage_number());
                    intent.putExtra("category_name_id",bean.getCategory_id());
                    context.startActivity(intent);
                }else{
                    //有跳转链接
                    Intent intent=new Intent(context, MDWebActivity.class);
                    intent.putExtra("webUrl", bean.getIntro_url());
                    // Each commit blocks until written, so all three values are saved before
                    // startActivity below; the web intent itself carries only webUrl.
                    sp.edit().putInt("template_id",bean.getId()).commit();
                    sp.edit().putInt("category_name_id",bean.getCategory_id()).commit();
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
            img_item= (ImageView) itemView.findViewById(R.id.img_item);
        }
    }
}
