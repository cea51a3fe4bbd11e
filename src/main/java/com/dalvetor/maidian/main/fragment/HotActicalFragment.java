/*
 * Builds a marketing screen with an optional banner image that opens a web page, above a tabbed
 * ViewPager whose tabs come from a server category list. onCreateView shows or hides the banner
 * from stored preferences and starts the category request. The response fills titles with a fixed
 * first entry followed by each category, then posts message 234. The handler calls initView, which
 * creates one page per title and then runs initTab to build the tab strip bound to the pager.
 * titles and the stored root view are shared across these steps, so initView and initTab depend on
 * titles being filled first.
 */
package com.dalvetor.maidian.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.fragment.HotActicalBannerFragment.listFragment;
import com.dalvetor.maidian.main.fragment.adapter.MyViewPagerAdapter;
import com.dalvetor.maidian.shareTools.MDWebActivity;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营销神器 - Fragment
 */

public class HotActicalFragment extends TFragment {

    /**
     * Root view kept so the handler can build the pager into it after the response arrives.
     */
    private View view;

    private ViewPager viewPager_show;
    private List<Fragment> fragments;
    private MyViewPagerAdapter viewPagerAdapter;//顶部的适配器,

    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    // tab 标题
    String[] titles;
    private ScrollView scrollView;
    private TextView tv_title, tv_bottom;
    private ImageView iv_ads;
    private MagicIndicator magicIndicator;
    private SharedPreferences sp;

    public HotActicalFragment() {
        setContainerId(R.id.welcome_container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView reads img1 and link1 from it.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hotactical, null);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_ads = (ImageView) view.findViewById(R.id.iv_ads);
        // The empty default means a missing key hides the banner.
        String img1 = sp.getString("img1", "");
        if (!TextUtils.isEmpty(img1)) {//是否展示广告
            Glide.with(getActivity()).load(img1).into(iv_ads);
        } else {
            iv_ads.setVisibility(View.GONE);
        }
        tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
        tv_title.setText("营销神器");
        tv_bottom.setText("集赞拼团裂变消费者，广告植入为店铺引流");
        //banner广告,图片点击事件
        iv_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MDWebActivity.class);
                // link1 is read at click time, so the value stored at that moment is used; it is
                // empty when the key is missing.
                intent.putExtra("webUrl", sp.getString("link1",""));
                getActivity().startActivity(intent);
            }
        });

        // Only starts the request; the pager and tabs appear later through the handler.
        initdata();


        return view;
    }

    private void initdata() {
        //获取所有文章类目
        OkHttpUtils.get()
                .url("https://api.maker.example/articles/category/")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error nothing is built, so the pager and tab strip stay without an
                        // adapter or navigator.
                        System.out.println("sdsds:" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("resoonpon:" + response);
                        // An empty body is skipped and no tabs are built.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getJSONArray throws JSONException if the key is missing or not
                                // an array; the catch below then leaves the tabs unbuilt.
                                JSONArray categorys = jsonObject.getJSONArray("categorys");
                                // One extra slot for the fixed first tab: 3 categories give titles
                                // of length 4, namely "活动" followed by the three category names.
                                titles = new String[categorys.length() + 1];
                                titles[0] = "活动";
                                for (int y = 0; y < categorys.length(); y++) {
                                    System.out.println("sdsdsdq345:" + categorys.get(y));
                                    // Each element is cast to String, so categories are read as
                                    // JSON strings.
                                    titles[y + 1] = (String) categorys.get(y);
                                }
                                // View building is handed to the handler instead of being done in
                                // this callback.
                                handler.sendEmptyMessage(234);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });


    }

    /**
     * A no-argument Handler uses the Looper of the thread that constructs the fragment, so
     * initView runs on that thread. Categories that arrive after the fragment has left its
     * activity are dropped; it asks again when it is shown anew.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only 234 is handled; any other message is ignored.
                case 234:
                    if (getActivity() == null) {
                        return;
                    }
                    // Uses the root view stored by onCreateView, which the handler cannot
                    // otherwise reach.
                    initView(view);
                    break;
            }
        }
    };


    private void initView(View view) {
        viewPager_show = (ViewPager) view.findViewById(R.id.viewpager_show);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.train_tab_v_super);
        fragments = new ArrayList<>();
        // Index 0 becomes the MarketingFragment; each later index becomes a listFragment built
        // with that category's title, so with 4 titles the pages are Marketing plus three category
        // lists.
        for (int u = 0; u < titles.length; u++) {

            if (u == 0) {
                MarketingFragment marketingFragment = new MarketingFragment();
                fragments.add(marketingFragment);
            } else {
                listFragment categoryFragment = new listFragment(titles[u]);
                fragments.add(categoryFragment);
            }

        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), fragments);

        viewPager_show.setAdapter(viewPagerAdapter);
        // Keeps up to 3 pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate them.
        viewPager_show.setOffscreenPageLimit(3);//设置预加载的个数
        initTab();
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count must equal fragments.size(); both come from titles.length.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The color-transition title is wrapped in a BadgePagerTitleView; tapping it moves
                // the pager to the same index.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gift_button__bottom_word_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.gift_number));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager_show.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // In wrap-content mode the underline follows the title's width, drawn in the
                // selected title color.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setLineWidth(1);
                linePagerIndicator.setColors(getResources().getColor(R.color.gift_number));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A no-argument ColorDrawable has color 0, which is transparent, so this acts as an
        // invisible 15 dp gap between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getActivity(), 15);
            }
        });
        // Bound after setNavigator so the tab strip tracks pager scrolling and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager_show);
        // Starts on the fixed first tab.
        viewPager_show.setCurrentItem(0);//设置默认
    }


}
