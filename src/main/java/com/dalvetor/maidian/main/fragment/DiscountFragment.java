/*
 * Shows the current store's coupons as horizontally paged cards, with a row of dot indicators
 * beneath them. onCreateView picks the store id from preferences, seeds the list with one empty
 * placeholder card and calls loadData. loadData posts the id and, on a 200 code, refills the list,
 * rebuilds the dots and selects the first one. dataList is shared with the adapter, so it is
 * refilled in place rather than replaced. currentPosition and lastPosition track the selected dot;
 * the scroll listener, dot clicks and each reload update them, then call refreshIndicator to
 * repaint just those two dots.
 */
package com.dalvetor.maidian.main.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.discount.Discount_Bean;
import com.dalvetor.maidian.main.discount.Discount_Card_Adapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * 优惠活动 - Fragment
 */

public class DiscountFragment extends TFragment {

    @BindView(R.id.rvp_viewPager)
    RecyclerViewPager rvp_viewPager;
    @BindView(R.id.ll_indicator)
    LinearLayout llIndicator;

    /**
     * Index of the previously selected dot, -1 when there is none; refreshIndicator ignores any
     * value outside 0 to childCount - 1.
     */
    private int lastPosition = -1;
    /**
     * Index of the selected card and dot; it starts at 0, so the first card counts as selected
     * before any scroll.
     */
    private int currentPosition;

    // 适配器
    private Discount_Card_Adapter adapter;
    /**
     * The same list instance the adapter holds, so notifyDataSetChanged is enough after it is
     * mutated in place. After each dataFormat call its last element is an empty DataBean.
     */
    private List<Discount_Bean.DataBean> dataList;
    Unbinder unbinder;
    private SharedPreferences sp;
    private String store_id;

    /**
     * Request code that onActivityResult checks; it reloads only when the result code is
     * CREATE_SUCCESSFUL.
     */
    public static final int CREATE_DISCOUNT = 2005;// 去创建优惠的请求码
    public static final int CREATE_SUCCESSFUL = 2009;// 去创建优惠 --> 创建成功

    public DiscountFragment() {
        setContainerId(R.id.welcome_container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_manage, null);
        unbinder = ButterKnife.bind(this, view);
        sp = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        // The null default means a missing key falls through to the failure toast in the outer
        // else.
        Set<String> store_set = sp.getStringSet("store_id", null);
        // 获取当前店铺的id
        if (store_set != null && store_set.size() != 0) {
            // store_id ends up as the last id the iteration visits; with a one-element set that is
            // its only id.
            for (String id : store_set) {
                store_id = id;
                Log.i("AAA", "onCreateView: store_id " + store_id);
            }
            // isEmpty also covers null. A set holding only an empty string shows the same toast
            // and skips all setup below, leaving the pager without an adapter.
            if (TextUtils.isEmpty(store_id)) {
                Toast.makeText(this.getContext(), "获取店铺信息失败", Toast.LENGTH_SHORT).show();
            } else {
                dataList = new ArrayList<>();
                // Passing the empty list to dataFormat leaves only the placeholder bean, so the
                // adapter starts with one card; no dots exist until a response calls
                // initIndicator.
                dataFormat(dataList);
                adapter = new Discount_Card_Adapter(getContext(), dataList, this);
                LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                rvp_viewPager.setLayoutManager(layout);
                rvp_viewPager.setSinglePageFling(true); // 设置 一个一个滑动显示
                rvp_viewPager.setAdapter(adapter);
                rvp_viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                        // Runs on each scroll state change, not on every scrolled pixel. A new
                        // first visible position moves the old one into lastPosition so
                        // refreshIndicator can unmark it.
                        int itemPosition = layoutManager.findFirstVisibleItemPosition();
                        if (itemPosition != currentPosition) {
                            lastPosition = currentPosition;
                            currentPosition = itemPosition;
                            refreshIndicator();
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
                loadData(); //加载优惠数据
            }
        } else {
            Toast.makeText(this.getContext(), "获取店铺信息失败", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * 加载优惠
     */
    public void loadData() {
        // Relies on store_id, adapter and the bound views set up in onCreateView; onActivityResult
        // calls it again after a successful create.
        OkHttpUtils.post()
                .url("http://api.maker.example/coupon/display/")
                .addParams("store_id",store_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("AAA", "onError: /coupon/display/");
                        // The toast needs a context; once the fragment has left its activity, the
                        // error is only logged.
                        if (getActivity() == null) return;
                        Toast.makeText(getContext(), "获取优惠信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("AAA", "onResponse: " + response);
                        // Left before the answer came: the views it would fill are gone.
                        if (getActivity() == null) return;
                        Discount_Bean discount_bean = new Gson().fromJson(response, Discount_Bean.class);
                        // Any other code leaves the current cards and dots unchanged.
                        if (discount_bean.getCode() == 200) {
                            List<Discount_Bean.DataBean> beanList = discount_bean.getData();
                            // 数据处理
                            dataFormat(beanList);
                            adapter.notifyDataSetChanged();
                            // 滑动到第一位
                            rvp_viewPager.scrollToPosition(0);
                            // Built from dataList, not beanList, so the count includes the
                            // placeholder: 3 coupons give 4 dots, and the last is drawn with the
                            // add style.
                            initIndicator(dataList);
                            // Resets the selection to the first card; lastPosition -1 means
                            // refreshIndicator only marks dot 0.
                            currentPosition = 0;
                            lastPosition = -1;
                            refreshIndicator();
                        }
                    }
                });
    }

    /**
     * 数据处理
     */
    private void dataFormat(List<Discount_Bean.DataBean> beanList) {
        // Clears before copying. Passing dataList itself, as onCreateView does while it is empty,
        // ends with just the placeholder.
        dataList.removeAll(dataList);
        dataList.addAll(beanList);
        // 添加空 bean
        dataList.add(new Discount_Bean.DataBean());
    }

    /**
     * 初始化指示器
     */
    private void initIndicator(List<Discount_Bean.DataBean> data) {
        llIndicator.removeAllViews();
        // With only the placeholder the size is 1 and no dots are shown; refreshIndicator then
        // finds no children and changes nothing.
        if (data.size() > 1) {
            for (int i = 0; i < data.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                // The tag carries the dot's index, which the click listener reads back to choose
                // the page.
                imageView.setTag(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        // Selection is updated at once here rather than waiting for the scroll
                        // listener.
                        rvp_viewPager.smoothScrollToPosition(tag);
                        //刷新指示器
                        lastPosition = currentPosition;
                        currentPosition = tag;
                        refreshIndicator();
                    }
                });
                llIndicator.addView(imageView);
                // addView gave the child a LinearLayout.LayoutParams, so this cast holds; the size
                // and margins are in raw pixels.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = 40;
                layoutParams.height = 40;
                layoutParams.setMargins(10, 10, 10, 10);
                imageView.setLayoutParams(layoutParams);
                // The last dot stands for the trailing placeholder card and gets the add drawable.
                if (i != data.size() - 1) {
                    imageView.setImageResource(R.drawable.card_indicator_common);
                } else {
                    imageView.setImageResource(R.drawable.card_indicator_add);
                }
            }
        }
    }

    /**
     * 刷新指示器
     */
    private void refreshIndicator() {
        int childCount = llIndicator.getChildCount();
        // Indices outside the current dot row are skipped, which covers an empty row and -1.
        if (currentPosition >= 0 && currentPosition < childCount) {
            // The last dot takes the add-style selected drawable and the others take the plain
            // one; with 4 dots, currentPosition 3 gets card_indicator_add_select.
            if (currentPosition == childCount - 1) {
                ((ImageView) llIndicator.getChildAt(currentPosition)).setImageResource(R.drawable.card_indicator_add_select);
            } else {
                ((ImageView) llIndicator.getChildAt(currentPosition)).setImageResource(R.drawable.card_indicator_select);
            }
        }
        if (lastPosition >= 0 && lastPosition < childCount) {
            ImageView lastChild = ((ImageView) llIndicator.getChildAt(lastPosition));
            // Restores the same unselected drawable that initIndicator gave this index.
            if (lastPosition != childCount - 1) {
                lastChild.setImageResource(R.drawable.card_indicator_common);
            } else {
                lastChild.setImageResource(R.drawable.card_indicator_add);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATE_DISCOUNT && resultCode == CREATE_SUCCESSFUL) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets rvp_viewPager and llIndicator to null; unbinding a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
