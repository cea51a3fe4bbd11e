/*
 * Runs the main screen. onCreate wires the four tab views, builds the store list over the shared
 * articles list, registers the finish receiver, and selects the store tab before loading its data.
 * Tab clicks go through onClick, which first updates the tab look and which of the two content
 * areas is visible, then either resets the store list or puts the tab's fragment into the
 * container. loadStoreHome fills articles and writes the header figures to the default
 * preferences.
 */
package com.dalvetor.maidian.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.adapter.MainStoreAdapter;
import com.dalvetor.maidian.main.discount.NewDiscountFragment;
import com.dalvetor.maidian.main.fragment.DiscountFragment;
import com.dalvetor.maidian.main.fragment.HotActicalFragment;
import com.dalvetor.maidian.main.fragment.bean.ArticleBean;
import com.netease.nim.uikit.common.activity.UI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * The main screen after the login: a tab bar over the store home (header figures, tiles and
 * article rows of store/home, through MainStoreAdapter) and the tab fragments NewDiscountFragment,
 * DiscountFragment and HotActicalFragment, shown in welcome_container. Results of screens the
 * fragments start come back to them through the activity. Finishes on
 * "com.into.main.activity.finish" (sent when the user logs out from a web page).
 */
public class MainActivity extends UI implements View.OnClickListener {
    /**
     * Public, so other classes can use the same string as the filter set up in onCreate.
     */
    public static final String ACTION_FINISH = "com.into.main.activity.finish";

    private RecyclerView rv_store_home;
    private View welcome_container;
    private TextView tab_store;
    private TextView tab_template;
    private TextView tab_coupon;
    private TextView tab_market;
    private NewDiscountFragment newDiscountFragment;
    private DiscountFragment discountFragment;
    private HotActicalFragment hotActicalFragment;
    /**
     * Owned by the activity and handed to the adapter once. It is refilled in place by
     * loadStoreHome rather than replaced, so the adapter keeps seeing the current rows.
     */
    private final List<ArticleBean.DataBean> articles = new ArrayList<>();
    private MainStoreAdapter adapter;
    private SharedPreferences sp;

    /**
     * Registered in onCreate and unregistered in onDestroy. Any broadcast that reaches it finishes
     * the activity, whatever its extras.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /** Opens the main screen, with the given extras when not null. */
    public static void start(Context context, Intent extras) {
        // putExtras copies every extra of the given intent into the new one; its component and
        // action are not carried over.
        Intent intent = new Intent(context, MainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The same default preferences that loadStoreHome reads the store ids from and writes the
        // header figures to.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        rv_store_home = (RecyclerView) findViewById(R.id.rv_store_home);
        welcome_container = findViewById(R.id.welcome_container);
        rv_store_home.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before onClick(tab_store) below, which calls
        // adapter.resetAnimal().
        adapter = new MainStoreAdapter(this, articles, false);
        rv_store_home.setAdapter(adapter);
        tab_store = (TextView) findViewById(R.id.tab_store);
        tab_template = (TextView) findViewById(R.id.tab_template);
        tab_coupon = (TextView) findViewById(R.id.tab_coupon);
        tab_market = (TextView) findViewById(R.id.tab_market);
        tab_store.setOnClickListener(this);
        tab_template.setOnClickListener(this);
        tab_coupon.setOnClickListener(this);
        tab_market.setOnClickListener(this);
        // The pair with unregisterReceiver in onDestroy must stay balanced, or unregisterReceiver
        // throws.
        registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
        // Selecting the store tab through onClick sets the starting state: store list visible,
        // welcome_container gone, store tab in the selected colour.
        onClick(tab_store);
        // The request is asynchronous, so the list starts empty and fills when the answer arrives.
        loadStoreHome();
    }

    /** tab_store shows the store home, the other tabs their fragment in welcome_container. */
    @Override
    public void onClick(View v) {
        select(v);
        switch (v.getId()) {
            case R.id.tab_store:
                adapter.resetAnimal();
                break;
            case R.id.tab_template:
                // Each fragment is made on its first selection and then kept in its field, so
                // switching back reuses the same instance.
                if (newDiscountFragment == null) {
                    newDiscountFragment = new NewDiscountFragment();
                }
                switchContent(newDiscountFragment);
                break;
            case R.id.tab_coupon:
                if (discountFragment == null) {
                    discountFragment = new DiscountFragment();
                }
                switchContent(discountFragment);
                break;
            case R.id.tab_market:
                if (hotActicalFragment == null) {
                    hotActicalFragment = new HotActicalFragment();
                }
                switchContent(hotActicalFragment);
                break;
        }
    }

    /** Marks tab as the selected one, and shows the store home or welcome_container. */
    private void select(View tab) {
        selectTab(tab_store, tab);
        selectTab(tab_template, tab);
        selectTab(tab_coupon, tab);
        selectTab(tab_market, tab);
        // tab is compared by identity, so only the tab_store view itself shows the list. The two
        // areas are always switched together, one visible and one gone.
        rv_store_home.setVisibility(tab == tab_store ? View.VISIBLE : View.GONE);
        welcome_container.setVisibility(tab == tab_store ? View.GONE : View.VISIBLE);
    }

    private void selectTab(TextView tab, View selected) {
        // setSelected lets state-based drawables follow the selection. The text colour is set
        // explicitly: #EF1612 for the selected tab, #666666 for the rest.
        tab.setSelected(tab == selected);
        tab.setTextColor(tab == selected ? Color.parseColor("#EF1612") : Color.parseColor("#666666"));
    }

    /**
     * The store home: article rows, and the header figures and banners, which go to the prefs the
     * header and the tabs read.
     */
    private void loadStoreHome() {
        // Only the first element of the saved set is sent. A HashSet has no fixed order, so with
        // several ids any one of them may come first; with none, the parameter is an empty string.
        Iterator<String> stores = sp.getStringSet("store_id", new HashSet<String>()).iterator();
        OkHttpUtils.post().url("https://api.maker.example/store/home/")
                .addParams("store_id", stores.hasNext() ? stores.next() : "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                ArticleBean bean = new Gson().fromJson(response, ArticleBean.class);
                // Any code other than 200 leaves the preferences and the current rows unchanged.
                if (bean.getCode() != 200) {
                    return;
                }
                ArticleBean.StatsBean stats = bean.getStats();
                // commit writes the figures synchronously, before the rows are replaced.
                sp.edit().putInt("consumer_num", stats.consumer_num).putString("lay_profit", stats.lay_profit)
                        .putString("cash_flaw", stats.cash_flaw).putInt("store_red_num", stats.store_red_num)
                        .putInt("vip_num", stats.vip_num).putInt("w_off_num", stats.w_off_num)
                        .putString("img1", stats.img1).putString("link1", stats.link1)
                        .putString("img2", stats.img2).putString("link2", stats.link2).commit();
                // A successful answer replaces all rows; an answer with an empty data list leaves
                // the store list empty.
                articles.clear();
                articles.addAll(bean.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(finishReceiver);
    }
}
