/*
 * Shows a tabbed list of discount templates. onCreateView binds the layout, shows or hides an
 * advert header from stored preferences, and starts a network request for the template categories.
 * On a successful reply the category names and ids are stored, and a message to the handler runs
 * initView. initView builds one child page per category, then a tab strip bound to the pager.
 * Tapping the header opens a web page with a stored link.
 */
package com.dalvetor.maidian.main.discount;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalvetor.maidian.R;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Call;

public class NewDiscountFragment extends TFragment {
    @BindView(R.id.viewpager_kq)
    ViewPager viewPager_show;
    @BindView(R.id.magic_fragment_kq)
    MagicIndicator magicIndicator;
    @BindView(R.id.iv_ads)
    ImageView ivAds;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.btn_test)
    Button btnTest;
    /**
     * Parallel to category_names_ids: index u in each list describes the same category, and
     * initView reads both lists by that same index.
     */
    private List<String> category_names;
    private List<Integer> category_names_ids;
    private MyViewPagerAdapter viewPagerAdapter;
    /**
     * A copy of category_names. Its length sets the tab count, so the tab count always matches the
     * page count.
     */
    private String[] titles;
    private int lastIndex = 0;
    private FragmentManager fm;
    private ArrayList<Fragment> fragments;
    private View view;
    private SharedPreferences sp;
    private Unbinder unbinder;
    public NewDiscountFragment() {
        setContainerId(R.id.welcome_container);
    }

    /**
     * The reply callback hands off here with message 12 instead of touching views directly. A
     * Handler built with no arguments delivers on the looper of the thread that created the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12: {
                    initView();
                }
                break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_new_discount, container, false);
         unbinder = ButterKnife.bind(this, view);
        Log.i("AAA", "onCreateView: ");
        sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // If "img2" is empty or absent, the whole header is hidden, so rl_head is never shown
        // without a picture.
        String img2 = sp.getString("img2", "");
        if (!TextUtils.isEmpty(img2)) {
            Glide.with(getActivity()).load(img2).into(ivAds);
        } else {
            rlHead.setVisibility(View.GONE);
        }
        // The pages are nested inside this fragment, so they use its child manager and are torn
        // down with it.
        fm = getChildFragmentManager();
        // The request starts after ButterKnife.bind, so the views already exist by the time its
        // reply can trigger initView.
        loadData();
        return view;
    }

    private void loadData() {
        OkHttpUtils.post().url("https://api.example/coupon/display_style_templates_v2/")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("AAA", "onError: " + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("AAA", "onResponse: " + response);
                // The tab was left before the answer came: nothing to show it in.
                if (getActivity() == null) return;
                // If the code is anything but 200, the reply only shows a toast; no tabs are built
                // and the pager stays empty.
                Dis_TemplateList_Bean fromJson = new Gson().fromJson(response, Dis_TemplateList_Bean.class);
                if (fromJson.getCode() != 200) {
                    Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                } else {
                    category_names = fromJson.getData().getCategory_names();
                    category_names_ids = fromJson.getData().getCategory_ids();
                    // Example: names ["A","B","C"] give titles of length 3, and later three pages
                    // and three tabs.
                    titles = new String[category_names.size()];
                    for (int y = 0; y < category_names.size(); y++) {
                        Log.d("category", category_names.get(y));
                        titles[y] = category_names.get(y);
                    }
                    handler.sendEmptyMessage(12);
                }
            }
        });
    }

    @OnClick({R.id.rl_head, R.id.btn_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                Intent intent = new Intent(getActivity(), MDWebActivity.class);
                // The link is read at click time, so the latest stored value is used without
                // rebuilding the view.
                intent.putExtra("webUrl", sp.getString("link2", ""));
                getActivity().startActivity(intent);
                break;
            case R.id.btn_test:

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound fields, so a pending initView is dropped. Calling it twice throws.
        handler.removeMessages(12);
        unbinder.unbind();
    }

    @OnClick
    public void onViewClicked() {
    }

    public void initView() {
        fragments = new ArrayList<>();
        // Each page gets its category name and id through arguments under the keys "category_name"
        // and "category_names_ids". The id list must be at least as long as the name list, or
        // get(u) throws.
        for (int u = 0; u < category_names.size(); u++) {
            Dis_TemplateList_Part_Fragment dis_templateList_part_fragment = new Dis_TemplateList_Part_Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("category_name", category_names.get(u));
            bundle.putInt("category_names_ids", category_names_ids.get(u));
            dis_templateList_part_fragment.setArguments(bundle);
            fragments.add(dis_templateList_part_fragment);
        }
        viewPagerAdapter = new MyViewPagerAdapter(fm, fragments);
        viewPager_show.setAdapter(viewPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate them.
        viewPager_show.setOffscreenPageLimit(3);
        initTab();
    }

    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, which loadData filled from the same list that
                // sized the pages.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager_show.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#EF1612"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set is transparent, so this only adds 15dp of empty space
        // between tabs; at density 2.0 that is about 30 pixels.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getActivity(), 15);
            }
        });
        // Links the tab strip to the pager, so swipes move the indicator and change the selected
        // title.
        ViewPagerHelper.bind(magicIndicator, viewPager_show);
        // Opens on the first category, which is the first name in the server's list.
        viewPager_show.setCurrentItem(0);
    }
}
