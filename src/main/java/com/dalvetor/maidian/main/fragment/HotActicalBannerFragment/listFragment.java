/*
 * Shows one category's articles in a pull-to-refresh list. onCreateView runs initView, which sets
 * up the LRecyclerView and its refresh listener, then initData, which empties the row list and
 * starts an HTTP GET. The reply is parsed with Gson, and each article becomes a showBean.Data row
 * in the datas list. A ShowAdapter is built over that list, and message 33333 then makes mHandler
 * wrap it in an LRecyclerViewAdapter and attach it. A pull-to-refresh repeats initData and sends
 * message 1345 half a second later to end the refresh state.
 */
package com.dalvetor.maidian.main.fragment.HotActicalBannerFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.fragment.adapter.ShowAdapter;
import com.dalvetor.maidian.main.fragment.bean.articalBean;
import com.dalvetor.maidian.main.fragment.bean.showBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 文章列表的Fragment
 */
public class listFragment extends  Fragment{
    private Context mContext;
    private SharedPreferences sp;
    /**
     * Rebuilt on each successful reply and null until the first one, which is why handleMessage
     * checks it before wrapping.
     */
    private ShowAdapter showAdapter;
    /**
     * Sent as the "category" query value. The one-argument constructor sets it and keeps it in the
     * arguments Bundle, from which onCreate takes it again when Android re-creates the fragment
     * through the no-argument constructor.
     */
    private String parms;
    /**
     * Used by Android when it re-creates the fragment; parms is then restored from the arguments
     * in onCreate.
     */
    public listFragment() {
    }
    @SuppressLint("ValidFragment")
    public listFragment(String parms) {
        this.parms=parms;
        Bundle arguments = new Bundle();
        arguments.putString("category", parms);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
        // Arguments are null only when the no-argument constructor was used without setArguments;
        // parms then stays null.
        if (getArguments() != null) {
            parms = getArguments().getString("category");
        }
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // initView runs first so recyclel is assigned before the request started by initData can
        // lead to message 33333.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Clears the shared list first (telling the shown list), so a refresh replaces the rows instead
     * of appending to them. The callback then maps each article onto a showBean.Data and builds a
     * new ShowAdapter over the same list.
     */
    private void initData() {
        datas.clear();
        // Null on the first load, before any reply has attached a wrapper.
        if (mLRecyclerViewAdapter != null) {
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
        String url = "https://api.service.example/articles/index/";
        // Asks for up to 50 articles, from the first of the category.
        OkHttpUtils.get().url(url)
                .addParams("category", parms)
                .addParams("limit", "50")
                .addParams("offset", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure no message is sent, so after a refresh the list stays as
                        // cleared above and shows no rows.
                        System.out.println("error" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("statusCode-------" + response);
                        articalBean answer = new Gson().fromJson(response, articalBean.class);
                        List<articalBean.Bean> articles = answer.articles;
                        for (int k = 0; k < articles.size(); k++) {
                            articalBean.Bean bean = articles.get(k);
                            showBean.Data data=new showBean.Data();
                            // gzh_id becomes active_id, which ShowAdapter later posts back as
                            // gzh_id when the row is clicked.
                            data.active_id=bean.gzh_id;
                            data.active_img=bean.cover;
                            data.active_url=bean.url;
                            data.main_title=bean.title;
                            data.secound_title=bean.summary;
                            data.use_number=bean.using_count;
                            datas.add(data);
                        }
                        // The adapter holds datas itself, so the clear at the top of initData also
                        // empties the rows it shows.
                        showAdapter = new ShowAdapter(getActivity(), datas);
                        mHandler.sendEmptyMessage(33333);
                    }
                });
    }
    private LRecyclerView recyclel;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Owned by this fragment and shared with each ShowAdapter built in initData.
     */
    private List<showBean.Data>  datas=new ArrayList<>();
    private void initView(View view) {
        recyclel = (LRecyclerView) view.findViewById(R.id.recyclel);

        recyclel.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // Sent on a fixed delay whether or not the reply has arrived by then.
                mHandler.sendEmptyMessageDelayed(1345,500);
            }
        });
    }
    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment; the codes
     * handled here, 1345 and 33333, are the ones this class sends.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1345:
                    recyclel.refreshComplete(20);
                    break;
                case 33333:
                    if (showAdapter != null) {
                        System.out.println("11adsdsd");
                        // A new wrapper each time; setAdapter replaces whatever wrapper was
                        // attached before.
                        mLRecyclerViewAdapter = new LRecyclerViewAdapter(showAdapter);
                        recyclel.setAdapter(mLRecyclerViewAdapter);
                    }
                    break;
            }
        }
    };

}
