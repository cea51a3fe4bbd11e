/*
 * Binds a list of MarketActivityBean.Dataer entries into rows inflated from item_showall. Each row
 * shows a title, a subtitle, a use count and a remote image loaded with Glide. Tapping a row first
 * sends an asynchronous GET that reports the activity id. It then opens MDWebActivity with a URL
 * built from the entry's link, its id and the uid stored in default SharedPreferences. The adapter
 * keeps a reference to the list passed to the constructor and reads it on every bind, so the item
 * count follows that list's current size.
 */
package com.dalvetor.maidian.main.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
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
import com.dalvetor.maidian.main.fragment.bean.MarketActivityBean;
import com.dalvetor.maidian.shareTools.MDWebActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowallAdapter extends RecyclerView.Adapter<ShowallAdapter.MyViewHolder> {

    /**
     * Kept as an Activity because it both inflates rows and starts MDWebActivity.
     */
    private Activity mcontext;
    private List<MarketActivityBean.Dataer> mlist;
    /**
     * Default SharedPreferences, read at click time for the "uid" value that is appended to each
     * web URL.
     */
    private SharedPreferences sp;

    public ShowallAdapter(Activity context, List<MarketActivityBean.Dataer> list) {
        this.mcontext = context;
        sp = PreferenceManager.getDefaultSharedPreferences(mcontext);
        this.mlist = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_showall, parent, false));
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Prefixing "" means a null title shows as the text "null" instead of passing null to
        // setText.
        holder.tv_title.setText("" + mlist.get(position).main_title);
        holder.content.setText("" + mlist.get(position).secound_title);
        holder.number.setText(mlist.get(position).use_number + "人使用");

        // The colour and icon are set again on every bind, so a recycled row carries nothing over
        // from an earlier entry.
        holder.number.setTextColor(mcontext.getResources().getColor(R.color.live_start));
        holder.user.setImageResource(R.drawable.btn_use);

        Glide.with(mcontext).load(mlist.get(position).active_img).into(holder.iv_image);

        // The listener captures the position of this bind and reads mlist at that index when
        // clicked, so the list contents at click time decide the id and URL.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The report is asynchronous, so the web page opens without waiting for it.
                useNumber(mlist.get(position).active_id);
                Intent intent = new Intent(mcontext, MDWebActivity.class);
                intent.putExtra("webUrl", mlist.get(position).active_url + "?activeId=" + mlist.get(position).active_id + "&uid=" + sp.getString("uid", ""));
                mcontext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * Looks up every row view once per inflated row; iv_image is the Glide target and ll_all
     * receives the click listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        public RoundImageview iv_image;
        public TextView tv_title;
        public TextView content;
        public TextView number;
        private LinearLayout ll_all;
        private ImageView user;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            user = (ImageView) itemView.findViewById(R.id.user);
            ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
            iv_image = (RoundImageview) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_titlee);
            content = (TextView) itemView.findViewById(R.id.content);
            number = (TextView) itemView.findViewById(R.id.number);

        }

    }

    /**
     * Sends the activity id as the active_id query parameter through OkHttpUtils; neither callback
     * touches adapter state, so the reply never changes what a row shows.
     */
    private void useNumber(String active_id) {
        String url = "https://service.example/activity/use_number/";

        OkHttpUtils
                .get()
                .url(url)
                .addParams("active_id", active_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null or empty body is ignored; any other body is logged and parsed as
                        // JSON, and a malformed body only prints a stack trace.
                        if (!TextUtils.isEmpty(response)) {
                            System.out.println("useNUmber:" + response);
                            try {
                                JSONObject object = new JSONObject(response);
                                int status = object.getInt("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
