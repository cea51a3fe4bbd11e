/*
 * Shows a coupon template for editing as one or two pager pages, front and back. onCreate reads
 * the template id, category id and page count from the intent. It then picks the tab titles, hides
 * the front/back buttons for a single page, and calls loadData to fetch the template detail. When
 * the reply arrives, initView wraps the parsed bean into one fragment per page for the ViewPager.
 * initTab then wires a hidden MagicIndicator and the visible front/back buttons to that pager.
 * Activity results are passed to the current fragment, and the next tap is sent out as a broadcast
 * carrying the page count.
 */
package com.dalvetor.maidian.main.discount;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.discount.opposite.Dis_pireve_oppo_Fragment;
import com.dalvetor.maidian.main.fragment.adapter.MyViewPagerAdapter;
import com.netease.nim.uikit.common.activity.UI;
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

public class Dis_SetContent_Activity extends UI {


    @BindView(R.id.magic_fragment_privre)
    MagicIndicator magic_fragment_privre;
    @BindView(R.id.viewpager_prive)
    ViewPager viewpager_prive;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    private List<Dis_setContent_Bean.DataBean.FieldBean> img_field;

    private List<Dis_setContent_Bean.DataBean.FieldBean> text_field;
    private String[] titles;
    private MyViewPagerAdapter viewPagerAdapter;
    private ArrayList<Fragment> fragments;

    public int currentItem = -1;
    private Context context;
    private int template_id;
    private int category_name_id;
    private int page;
    Dis_pireve_oppo_Fragment dis_pireve_oppo_Fragment;
    private double initWidth;
    private double initHeight;
    private int svHeight;
    private int svWidth;
    private long timeMillis;
    private boolean KeyboardShow;
    public static int realWidth = 2268;
    public static int realHeight = 5120;
    private Dis_setContent_Adapter adapter;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;

    @BindView(R.id.ll_contronl)
    LinearLayout ll_contronl;
    @BindView(R.id.tv_fan)
    TextView tvFan;
    @BindView(R.id.tv_zheng)
    TextView tvZheng;

    private ArrayList<Dis_setContent_Bean.DataBean.FieldBean> fieldBeens;
    private ArrayList<Dis_setContent_Bean.DataBean.FieldBean> fieldBeens_back;
    private Dis_setContent_Bean contentBean;
    private Dis_setContent_Adapter adapter_back;
    private List<Dis_setContent_Bean.DataBean.FieldBean> img_field_back;
    private List<Dis_setContent_Bean.DataBean.FieldBean> text_field_back;
    private Dis_pireve_Fragment dis_pireve_Fragment;
    /**
     * This static reference is set in each onCreate, so it outlives the instance and is replaced
     * by each new one.
     */
    public static TextView tvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_setcontent);
        ButterKnife.bind(this);
        tvNext = (TextView) findViewById(R.id.tv_next);
        context = this;
        Intent intent = getIntent();
        // Each extra defaults to -1 when missing. A page of -1 takes the two-title branch, but
        // initView's loop (while i < page) then creates no fragments.
        template_id = intent.getIntExtra("template_id", -1);
        category_name_id = intent.getIntExtra("category_name_id", -1);
        page = intent.getIntExtra("page", -1);
        if (page == 1) {
            titles = new String[]{"单面"};
            ll_contronl.setVisibility(View.GONE);
        } else {
            titles = new String[]{"正面", "反面"};
            ll_contronl.setVisibility(View.VISIBLE);
        }
        loadData(template_id);
    }

    /**
     * The request is asynchronous, and the pager is built only in onResponse. On error the loading
     * overlay is hidden and no pages appear; the success path does not hide the overlay here.
     */
    private void loadData(int template_id) {

        OkHttpUtils.post().url("https://api.coupon-host.example/coupon/get_template_detail_v2/")
                .addParams("template_id", template_id + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("AAA", "onError: " + e.getMessage());
                rlLoading.setVisibility(View.GONE);
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("AAA", "onResponse: " + response);
                // The parsed bean is kept in contentBean and passed to initView, which serializes
                // it again for each fragment.
                contentBean = new Gson().fromJson(response, Dis_setContent_Bean.class);
                initView(contentBean);
            }
        });
    }


    /**
     * Sets the rotation instantly (duration 0) about the view's top-left corner, since the pivot
     * is moved to 0,0. For example, rotate 90 turns the view clockwise around that corner.
     */
    private void startRotationAnim(View view, float rotate) {
        view.setPivotX(0f);
        view.setPivotY(0f);
        ObjectAnimator animator;
        animator = ObjectAnimator.ofFloat(view, "rotation", 0f, rotate);
        animator.setDuration(0);
        animator.start();
    }

    /**
     * Results go to the fragment of the page shown, whose field was tapped. A result that comes
     * before the pages are built (the template not yet loaded, or no page) has no field to go to.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments != null && !fragments.isEmpty()) {
            fragments.get(viewpager_prive.getCurrentItem()).onActivityResult(requestCode,resultCode,data);
        }
    }

    @OnClick({R.id.rl_back, R.id.tv_next, R.id.tv_zheng, R.id.tv_fan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();

                break;
            case R.id.tv_next:
                Intent intent = new Intent("todo_next_edit");
                intent.putExtra("pagerr", page);
                sendBroadcast(intent);
                break;

            // The front and back taps select pager item 0 or 1 and swap the backgrounds and text
            // colors, keeping the buttons in step with the page. These buttons are hidden when
            // page is 1.
            case R.id.tv_zheng:
                viewpager_prive.setCurrentItem(0);
                tvFan.setBackground(context.getResources().getDrawable(R.drawable.common_normal_background));
                tvZheng.setBackground(context.getResources().getDrawable(R.drawable.common_redbackground));
                tvZheng.setTextColor(Color.WHITE);
                tvFan.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.tv_fan:
                viewpager_prive.setCurrentItem(1);
                tvFan.setBackground(context.getResources().getDrawable(R.drawable.common_redbackground));
                tvZheng.setBackground(context.getResources().getDrawable(R.drawable.common_normal_background));
                tvFan.setTextColor(Color.WHITE);
                tvZheng.setTextColor(Color.parseColor("#333333"));
                break;

        }
    }

    /**
     * Called from the network callback once per load. Only indices 0 and 1 create fragments: page
     * 1 gives the front fragment alone, page 2 adds the back fragment, and any larger page still
     * yields two. Every fragment receives the whole template as JSON, the category id and a
     * 1-based pageindex.
     */
    public void initView(Dis_setContent_Bean contentBean) {
        fragments = new ArrayList<>();
        for (int i = 0; i < page; i++) {

            String toJson = new Gson().toJson(contentBean);

            if (i == 0) {

                dis_pireve_Fragment = new Dis_pireve_Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("to_json", toJson);
                bundle.putInt("category_name_id", category_name_id);
                bundle.putInt("pageindex", i+1);
                dis_pireve_Fragment.setArguments(bundle);
                fragments.add(dis_pireve_Fragment);
            } else if(i==1){
                dis_pireve_oppo_Fragment = new Dis_pireve_oppo_Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("to_json", toJson);
                bundle.putInt("category_name_id", category_name_id);
                bundle.putInt("pageindex", i+1);
                dis_pireve_oppo_Fragment.setArguments(bundle);
                fragments.add(dis_pireve_oppo_Fragment);
            }
        }
        // Pages are attached only after the fragment list is complete. initTab must come after
        // this because it binds the navigator to this pager.
        viewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager_prive.setAdapter(viewPagerAdapter);

        initTab();

    }

    private void initTab() {

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from the titles chosen in onCreate, not from the fragment list,
                // so for a page of -1 it is 2 while the pager has no pages.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.WHITE
                );
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager_prive.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#FFAE15"));
                return indicator;
            }
        });

        magic_fragment_privre.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider is an empty ColorDrawable whose only effect is a 15dp gap between titles,
        // through its intrinsic width.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 15);
            }
        });

        // Binding keeps the indicator's selection in step with pager scrolling.
        ViewPagerHelper.bind(magic_fragment_privre, viewpager_prive);

        // The indicator stays hidden, so the front/back buttons styled below are the visible page
        // switch.
        magic_fragment_privre.setVisibility(View.GONE);

        //默认正面
        viewpager_prive.setCurrentItem(0);
        tvFan.setBackground(context.getResources().getDrawable(R.drawable.common_normal_background));
        tvZheng.setBackground(context.getResources().getDrawable(R.drawable.common_redbackground));
        tvZheng.setTextColor(Color.WHITE);
        tvFan.setTextColor(Color.parseColor("#333333"));
    }



    /**
     * Public toggles for the loading overlay. Within this file, only loadData's error path
     * otherwise changes the overlay.
     */
    public void show() {
        rlLoading.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rlLoading.setVisibility(View.GONE);
    }
}
