/*
 * Shows article rows, each with its title, summary, use count with a fixed suffix, and a cover
 * image loaded by Glide. Tapping a row posts the article's id and title to the article-use
 * endpoint and at once opens MDWebActivity on active_url. When the reply arrives, its using_count
 * is written into that row's bean and every row is redrawn. The list is used as given, so in
 * listFragment it is the same datas list that the fragment clears and refills.
 */
package com.dalvetor.maidian.main.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.ui.RoundImageview;
import com.dalvetor.maidian.main.fragment.bean.showBean;
import com.dalvetor.maidian.shareTools.MDWebActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mcontext;
    /**
     * Held by reference; rows follow whatever the caller puts in this list, once notified.
     */
    private List<showBean.Data> mlist;

    public ShowAdapter(Activity context, List<showBean.Data> list) {
        this.mcontext = context;
        this.mlist = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One view type only, so every position gets an item_show row.
        return new MyViewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_show, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Concatenating with "" makes a null field show as the text "null".
        myViewHolder.tv_title.setText("" + mlist.get(position).main_title);
        myViewHolder.content.setText("" + mlist.get(position).secound_title);
        // A count of 12 shows as 12人使用; the count is a String, replaced later by the click reply.
        myViewHolder.number.setText(mlist.get(position).use_number + "人使用");
        myViewHolder.number.setTextColor(mcontext.getResources().getColor(R.color.gift_number));
        myViewHolder.user.setImageResource(R.drawable.btn_user);
        Glide.with(mcontext).load(mlist.get(position).active_img).into(myViewHolder.iv_image);
        // The listener is replaced on each bind and keeps the position it was bound at; it looks
        // the item up again by that index when tapped.
        myViewHolder.ll_allToal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reply's count goes to this bean, even if the list changes meanwhile.
                useNumber(mlist.get(position).active_id,mlist.get(position).main_title,mlist.get(position));
                // The page opens without waiting for the reply, on active_url as is, with no query
                // added.
                Intent intent = new Intent(mcontext, MDWebActivity.class);
                intent.putExtra("webUrl", mlist.get(position).active_url);
                mcontext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * 文章形式使用
     * @param active_id
     */
    private void useNumber(String active_id, String title, final showBean.Data bean) {
        String url = "https://api.service.example/articles/article/using/";
        // active_id is sent as gzh_id; rows from listFragment carry the article's gzh_id in that
        // field.
        OkHttpUtils.post().url(url)
                .addParams("gzh_id", active_id)
                .addParams("title",title)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println("ArticleNUmber:"+response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject=new JSONObject(response);

                            // getString also accepts a numeric using_count, coercing it to text; a
                            // missing key throws, and the count stays unchanged.
                            bean.use_number=jsonObject.getString("using_count");
                            // Redraws every row, not just the tapped one.
                            notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Looks up the row's views once per holder; the title lives under R.id.tv_titlee.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public RoundImageview iv_image;
        public TextView tv_title;
        public TextView content;
        public TextView number;
        private ImageView user;
        private LinearLayout ll_allToal;

        public MyViewHolder(View itemView) {
            super(itemView);
            user = (ImageView) itemView.findViewById(R.id.user);
            ll_allToal = (LinearLayout) itemView.findViewById(R.id.ll_allToal);
            iv_image = (RoundImageview) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_titlee);
            content = (TextView) itemView.findViewById(R.id.content);
            number = (TextView) itemView.findViewById(R.id.number);
        }
    }
}
