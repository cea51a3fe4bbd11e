/*
 * Shows a list of marketing activities. It makes two chained GET requests, activity/hot and then
 * activity/groups, and fills the RecyclerView only after both answer with status 200. The hot
 * result is held in a field between the two callbacks, because the adapter needs both lists
 * together. A network error is only printed, and a status other than 200 stops the chain, so in
 * either case the list stays empty.
 */
package com.dalvetor.maidian.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.fragment.adapter.MarketAdapter;
import com.dalvetor.maidian.main.fragment.bean.MarketActivityBean;
import com.dalvetor.maidian.main.fragment.bean.MarkethotBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The "活动" tab of HotActicalFragment: the hot activities (MarketAdapter's header) and the
 * activity groups below it, loaded one after the other from activity/hot and activity/groups.
 */
public class MarketingFragment extends Fragment {
    private RecyclerView rv_marketing;
    /**
     * Set by the first request and read by the second request's callback. It must be filled before
     * loadGroups runs, which the chaining guarantees.
     */
    private MarkethotBean hot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_marketing, container, false);
        rv_marketing = (RecyclerView) view.findViewById(R.id.rv_marketing);
        // The layout manager is set before any adapter arrives, because without one the
        // RecyclerView lays out no rows.
        rv_marketing.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The request starts on every onCreateView, so recreating the view loads both lists again.
        loadHot();
        return view;
    }

    private void loadHot() {
        OkHttpUtils.get().url("https://api.service.example/activity/hot/").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                hot = new Gson().fromJson(response, MarkethotBean.class);
                // Only status 200 goes on to the second request. With any other status nothing is
                // shown.
                if (hot.status == 200) {
                    loadGroups();
                }
            }
        });
    }

    private void loadGroups() {
        OkHttpUtils.get().url("https://api.service.example/activity/groups/").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                MarketActivityBean groups = new Gson().fromJson(response, MarketActivityBean.class);
                if (groups.status == 200) {
                    // The adapter is built from both answers at once: groups.data from this call
                    // and hot.data from the first.
                    rv_marketing.setAdapter(new MarketAdapter(getActivity(), groups.data, hot.data));
                }
            }
        });
    }
}
