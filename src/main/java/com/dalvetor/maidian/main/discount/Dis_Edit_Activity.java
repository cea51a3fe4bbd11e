/*
 * Runs a screen where the user edits a one- or two-sided coupon template, uploads the rendered
 * side images, then opens a web page carrying the image URLs and a price. onCreate reads toJson,
 * category_name_id and page from the launching intent, forces page to 1 or 2 and registers a
 * receiver; initView then builds one fragment per side, choosing the fragment classes by category.
 * When a "complete_save_broadcast" arrives, the receiver has getPic save each side to a file and
 * passes each file to uploadImgToQN, which fetches an upload token and then puts the file to
 * Qiniu. Each successful put increments the static count, and once count equals page the handler
 * calls getPrice, which reads the category price and starts MDWebActivity with a URL built from
 * ListPic. The rlLoading overlay is shown when the broadcast arrives and hidden again on error
 * responses and before the web page opens.
 */
package com.dalvetor.maidian.main.discount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.discount.opposite.Dis_formwork_Fragment_long_oppo;
import com.dalvetor.maidian.main.discount.opposite.Dis_formwork_Fragment_other_oppo;
import com.dalvetor.maidian.main.fragment.adapter.MyViewPagerAdapter;
import com.dalvetor.maidian.shareTools.MDWebActivity;
import com.netease.nim.uikit.common.activity.UI;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券模板编辑页面
 */
public class Dis_Edit_Activity extends UI {
    //图片的宽高
    public static final int realWidth = 2268;
    public static final int realHeight = 5120;
    @BindView(R.id.magic_fragment_dis)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager_dis)
    ViewPager viewPager_show;
    private Context context;
    /**
     * Pages in ViewPager order, so index 0 is the front side and index 1 the back side; it holds
     * one or two entries, matching page.
     */
    private ArrayList<Fragment> fragments;
    private MyViewPagerAdapter viewPagerAdapter;
    //选择优惠券的种类
    private Dis_formwork_Fragment dis_formwork_fragment;
    /**
     * Each of these fragment fields is set only when initView creates it, so the non-null checks
     * in onActivityResult and getPic decide which category's fragments are in use.
     */
    private Dis_formwork_Fragment_other dis_formwork_fragment_other;
    private Dis_formwork_Fragment_long dis_formwork_Fragment_long;
    private Dis_formwork_Fragment_other_oppo dis_formwork_fragment_other_oppo;
    private Dis_formwork_Fragment_long_oppo dis_formwork_Fragment_long_oppo;

    /**
     * file1 is the saved front image and file2 the back image; getPic assigns both and overwrites
     * them on every call.
     */
    private File file1;
    private File file2;

    //存放图片信息
    public List<String> ListPic = new ArrayList<>();
    /**
     * Tab labels for the indicator; initTab's getCount uses its length, so it must hold one entry
     * per page.
     */
    private String[] titles;


    private Thread newThread;
    /**
     * Number of sides, which onCreate fixes at 1 or 2; it sets how many fragments are built, how
     * many images are saved and how many uploads must finish before the price is fetched.
     */
    private int page;
    /**
     * Passed unchanged to every fragment as the "to_json" argument.
     */
    private String toJson;
    /**
     * Defaults to -1 when the intent lacks it; it picks the fragment classes in initView and is
     * sent as category_id and kinds in getPrice.
     */
    private int category_name_id;
    /**
     * Static, so one counter is shared by every instance of this activity; the receiver resets it
     * to 0 before each round of uploads.
     */
    public static int count;
    @BindView(R.id.ll_contronl1)
    LinearLayout ll_contronl;
    @BindView(R.id.tv_zheng1)
    TextView tvZheng;
    @BindView(R.id.tv_fan1)
    TextView tvFan;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    /**
     * Message 1113 is posted by the upload completion once all sides are uploaded, so getPrice
     * runs through this handler, which is created with the activity on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1113:
                    getPrice(category_name_id + "");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);
        context = this;

        Intent intent = getIntent();
        // The JSON string is not parsed here; it is only forwarded to the fragments.
        toJson = intent.getStringExtra("toJson");
        category_name_id = intent.getIntExtra("category_name_id", -1);
        //图片保存完成后会收到广播，再进行上传
        IntentFilter filter = new IntentFilter();
        filter.addAction("complete_save_broadcast");
        // Registered for the whole life of the activity and paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(broadcastReceiver, filter);
        page = intent.getIntExtra("page", -1);
        // Any value other than 2, including the -1 default, becomes a single side: for example
        // page 3 gives titles {"单面"} and hides the front/back toggle.
        if (page != 2) {
            page = 1;
            titles = new String[]{"单面"};
            ll_contronl.setVisibility(View.GONE);
        } else {
            titles = new String[]{"正面", "反面"};
            ll_contronl.setVisibility(View.VISIBLE);

        }
        // Must run after titles is set, because initTab reads titles.
        initView();
    }


    /**
     * tv_zheng1 and tv_fan1 form a two-button toggle that stands in for the hidden indicator; each
     * moves the pager and swaps the red and normal backgrounds and the white and dark text
     * colours. tv_pireve only logs.
     */
    @OnClick({R.id.rl_back, R.id.tv_pireve, R.id.tv_zheng1, R.id.tv_fan1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_pireve:
                System.out.println("Cilcik_baocun");
                break;
            case R.id.tv_zheng1:
                viewPager_show.setCurrentItem(0);
                tvFan.setBackground(context.getResources().getDrawable(R.drawable.common_normal_background));
                tvZheng.setBackground(context.getResources().getDrawable(R.drawable.common_redbackground));
                tvZheng.setTextColor(Color.WHITE);
                tvFan.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.tv_fan1:
                viewPager_show.setCurrentItem(1);
                tvFan.setBackground(context.getResources().getDrawable(R.drawable.common_redbackground));
                tvZheng.setBackground(context.getResources().getDrawable(R.drawable.common_normal_background));
                tvFan.setTextColor(Color.WHITE);
                tvZheng.setTextColor(Color.parseColor("#333333"));
                break;
        }
    }


    //获取页面价格
    private void getPrice(final String category_id) {
        System.out.println("dsdsd:" + category_id);
        // Sends a GET with category_id; on status 200 it reads data.category_info.price, builds
        // the webUrl extra with pic1, pic2, price and kinds, hides loading and starts
        // MDWebActivity, while any other status only hides loading.
        OkHttpUtils.get().url("https://api.coupon.example/coupon/get_category_info_by_id/")
                .addParams("category_id", category_id + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                rlLoading.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        System.out.println("onResponseWWWWW:" + response);

                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("status") == 200) {
                            String price = jsonObject.getJSONObject("data").getJSONObject("category_info").getString("price");
                            Intent intent = new Intent(context, MDWebActivity.class);
                            System.out.println("dsdsd:" + ListPic.size());
                            // With two uploaded sides both URLs are sent. For example, ListPic
                            // ["a","b"], price "9.9" and category 3 give
                            // pic1=a&pic2=b&price=9.9&kinds=3. With one side, pic2 is left empty.
                            if (ListPic.size() > 1) {
                                //传递两张图片的名字以及相应的金额
                                intent.putExtra("webUrl", "https://h5.coupon.example/address/add/?pic1=" + ListPic.get(0) + "&pic2=" + ListPic.get(1) + "&price=" + price + "&kinds=" + category_id);
                            } else {
                                //传递一张图片的名字以及相应的金额
                                intent.putExtra("webUrl", "https://h5.coupon.example/address/add/?pic1=" + ListPic.get(0) + "&pic2=" + "&price=" + price + "&kinds=" + category_id);
                            }
                            rlLoading.setVisibility(View.GONE);
                            startActivity(intent);
                        } else {
                            rlLoading.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null response body hides loading and shows a server-error toast.
                    rlLoading.setVisibility(View.GONE);
                    Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Every non-null fragment gets every result, so each fragment must check requestCode itself.
     * Category 6 has one fragment class for every page, so its result goes to the page shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dis_formwork_fragment != null) {
            fragments.get(viewPager_show.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
        if (dis_formwork_fragment_other != null) {
            dis_formwork_fragment_other.onActivityResult(requestCode, resultCode, data);
        }
        if (dis_formwork_Fragment_long != null) {
            dis_formwork_Fragment_long.onActivityResult(requestCode, resultCode, data);
        }
        if (dis_formwork_fragment_other_oppo != null) {
            dis_formwork_fragment_other_oppo.onActivityResult(requestCode, resultCode, data);
        }
        if (dis_formwork_Fragment_long_oppo != null) {
            dis_formwork_Fragment_long_oppo.onActivityResult(requestCode, resultCode, data);
        }
    }

    //上传优惠券至七牛云
    private void uploadImgToQN(final File aFile, final int index) {
        // Two steps per file: POST for an upload token with fixed policy and origin params, then
        // put the file to Qiniu with the returned key and token. index is the file's slot in
        // ListPic, 0 for the front side and 1 for the back.
        String url = "https://api.upload.example/api/create/token/";
        OkHttpUtils.post().url(url)
                .addParams("policy", "KSY_IMAGE")
                .addParams("origin", "CUSTOMER")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The toast and the visibility change are posted to the UI thread with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "上传优惠券失败!", Toast.LENGTH_SHORT).show();
                        rlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("status---", jsonObject.getInt("status") + jsonObject.toString());
                    if (jsonObject.getInt("status") == 200) {
                        // A status-200 reply must carry info (the upload token), key and url; a
                        // missing field throws JSONException and no upload starts.
                        String token = jsonObject.getString("info");
                        String key = jsonObject.getString("key");
                        String imgUrl = jsonObject.getString("url");
                        System.out.println("sdsdsD:" + imgUrl);
                        // The URL is recorded as soon as the token response arrives, before the
                        // file upload itself has finished, at the index of its side in ListPic.
                        ListPic.set(index, imgUrl);
                        UploadManager uploadManager = new UploadManager();
                        // The null argument is the upload options; the handler below gets the
                        // result of this one file.
                        uploadManager.put(aFile, key, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String aS, ResponseInfo aResponseInfo, JSONObject aJSONObject) {
                                // A failed put shows a toast, hides loading and returns before
                                // count is incremented.
                                if (!aResponseInfo.isOK()) {
                                    Toast.makeText(context, "上传优惠券失败!", Toast.LENGTH_SHORT).show();
                                    rlLoading.setVisibility(View.GONE);
                                    return;
                                }
                                count++;
                                // The price request fires only when the number of finished uploads
                                // equals page, which onCreate forces to 1 or 2. For two sides, the
                                // first completion leaves count at 1 and the second reaches 2. A
                                // failed upload is not counted, so no price is fetched for it.
                                if (count == page) {

                                    //所有图片上传完成后获取价格
                                    handler.sendEmptyMessage(1113);

                                }

                            }
                        }, null);
                    } else {
                        // A non-200 token reply aborts this file's upload without touching count.
                        Toast.makeText(context, "上传优惠券失败!", Toast.LENGTH_SHORT).show();
                        rlLoading.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //初始化页面
    public void initView() {
        // Rebuilds the page list from scratch; each fragment gets to_json, category_name_id and
        // its side number u + 1 (1 for front, 2 for back) as arguments.
        fragments = new ArrayList<>();
        // Category 6 uses Dis_formwork_Fragment for both sides, so after the loop
        // dis_formwork_fragment points at the last page created.
        if (category_name_id == 6) {
            //这里通过传送标识使fragment更深的理解我们的意思
            for (int u = 0; u < page; u++) {
                dis_formwork_fragment = new Dis_formwork_Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("to_json", toJson);
                bundle.putInt("category_name_id", category_name_id);
                bundle.putInt("page", u + 1);
                dis_formwork_fragment.setArguments(bundle);
                fragments.add(dis_formwork_fragment);
            }
        } else if (category_name_id == 3 || category_name_id == 4) {
            for (int u = 0; u < page; u++) {
                if (u == 0) {
                    dis_formwork_Fragment_long = new Dis_formwork_Fragment_long();
                    Bundle bundle = new Bundle();
                    bundle.putString("to_json", toJson);
                    bundle.putInt("category_name_id", category_name_id);
                    bundle.putInt("page", u + 1);
                    dis_formwork_Fragment_long.setArguments(bundle);
                    fragments.add(dis_formwork_Fragment_long);
                } else if (u == 1) {
                    dis_formwork_Fragment_long_oppo = new Dis_formwork_Fragment_long_oppo();
                    Bundle bundle = new Bundle();
                    bundle.putString("to_json", toJson);
                    bundle.putInt("category_name_id", category_name_id);
                    bundle.putInt("page", u + 1);
                    dis_formwork_Fragment_long_oppo.setArguments(bundle);
                    fragments.add(dis_formwork_Fragment_long_oppo);
                }
            }
        } else {
            // Every other id, including the -1 default, uses the other/other_oppo pair.
            for (int u = 0; u < page; u++) {
                if (u == 0) {
                    dis_formwork_fragment_other = new Dis_formwork_Fragment_other();
                    Bundle bundle = new Bundle();
                    bundle.putString("to_json", toJson);
                    bundle.putInt("category_name_id", category_name_id);
                    bundle.putInt("page", u + 1);
                    dis_formwork_fragment_other.setArguments(bundle);
                    fragments.add(dis_formwork_fragment_other);

                } else if (u == 1) {
                    dis_formwork_fragment_other_oppo = new Dis_formwork_Fragment_other_oppo();
                    Bundle bundle = new Bundle();
                    bundle.putString("to_json", toJson);
                    bundle.putInt("category_name_id", category_name_id);
                    bundle.putInt("page", u + 1);
                    dis_formwork_fragment_other_oppo.setArguments(bundle);
                    fragments.add(dis_formwork_fragment_other_oppo);
                }
            }
        }
        viewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager_show.setAdapter(viewPagerAdapter);
        // With at most two pages, a limit of 3 keeps every fragment alive, so getPic can call save
        // on a side that is not on screen.
        viewPager_show.setOffscreenPageLimit(3);
        // Called after the adapter is set, because ViewPagerHelper.bind in initTab links the
        // indicator to this pager.
        initTab();
    }

    //初始化指针
    private void initTab() {
        // Builds a MagicIndicator navigator with one title per entry in titles, a filled indicator
        // and 15dp dividers, binds it to the pager and then hides it, leaving tv_zheng1/tv_fan1 as
        // the visible switch.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            //初始化指针的个数
            @Override
            public int getCount() {
                // Must equal the number of pages, since each title's click calls setCurrentItem
                // with its index.
                return titles.length;
            }

            //初始化指针的标题
            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击标题切换
                        viewPager_show.setCurrentItem(index);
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
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        //分割线
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // A ColorDrawable has no intrinsic width, so this override gives the middle
                // divider its 15dp width, converted to pixels.
                return UIUtil.dip2px(context, 15);
            }
        });
        //这里是刚进入的时候选中
        ViewPagerHelper.bind(magicIndicator, viewPager_show);
        // The pager starts on the front side, so the toggle below is styled to match: front red
        // with white text, back normal with dark text.
        viewPager_show.setCurrentItem(0);
        magicIndicator.setVisibility(View.GONE);
        tvFan.setBackground(context.getResources().getDrawable(R.drawable.common_normal_background));
        tvZheng.setBackground(context.getResources().getDrawable(R.drawable.common_redbackground));
        tvZheng.setTextColor(Color.WHITE);
        tvFan.setTextColor(Color.parseColor("#333333"));
    }


    //接受保存图片的广播，并上传图片到七牛云
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The loading overlay is shown for any action received, but only an action ending in
            // "complete_save_broadcast" starts the save and upload work.
            String action = intent.getAction();
            rlLoading.setVisibility(View.VISIBLE);
            if (action.endsWith("complete_save_broadcast")) {
                // getPic appends to list, so it is cleared first; otherwise a second broadcast
                // would return the files of both rounds.
                list.clear();
                ListPic.clear();
                count = 0;
                List<File> pic = getPic();
                // ListPic is filled with one empty string per file so that uploadImgToQN can call
                // set(index) whichever upload answers first; two files give ["",""] before any URL
                // arrives.
                ListPic.addAll(Collections.nCopies(pic.size(), ""));
                System.out.println("pic:" + pic.size());
                for (int u = 0; u < pic.size(); u++) {
                    // Each call returns at once and its network work finishes later in callbacks,
                    // so uploads of both sides run at the same time.
                    uploadImgToQN(pic.get(u), u);
                }
            }
        }
    };
    /**
     * Shared buffer that getPic fills and returns; the receiver clears it before each call.
     */
    private List<File> list = new ArrayList<>();

    /**
     * Has each active fragment save its side through save(long) and collects the files; the
     * non-null fragment fields show which category block runs.
     */
    private List<File> getPic() {
        if (dis_formwork_fragment != null) {
            long currentTimeStamp = System.currentTimeMillis();
            // For category 6 dis_formwork_fragment holds the last page; the first page is the
            // first of fragments.
            file1 = ((Dis_formwork_Fragment) fragments.get(0)).save(1L);
            if (page == 2) {
                //保证两个图片的生成时间不一样
                file2 = dis_formwork_fragment.save(currentTimeStamp + 1500L);
            }
        }
        if (dis_formwork_Fragment_long != null) {
            long currentTimeStamp = System.currentTimeMillis();
            // Front side for categories 3 and 4; the back is saved only when page is 2 and its
            // fragment exists.
            file1 = dis_formwork_Fragment_long.save(currentTimeStamp);
            if (page == 2) {
                if (dis_formwork_Fragment_long_oppo != null) {
                    //保证两个图片的生成时间不一样
                    currentTimeStamp = System.currentTimeMillis() + 1500L;
                    file2 = dis_formwork_Fragment_long_oppo.save(currentTimeStamp);
                }
            }
        }
        if (dis_formwork_fragment_other != null) {
            long currentTimeStamp = System.currentTimeMillis();
            // Front side for every other category, saved the same way as the long layout.
            file1 = dis_formwork_fragment_other.save(currentTimeStamp);
            if (page == 2) {
                if (dis_formwork_fragment_other_oppo != null) {
                    //保证两个图片的生成时间不一样
                    currentTimeStamp = System.currentTimeMillis() + 1500L;
                    file2 = dis_formwork_fragment_other_oppo.save(currentTimeStamp);
                }
            }
        }
        // The list order matches the ListPic slots: file1 goes to index 0 and file2 to index 1,
        // the second only when page is 2.
        if (page == 2) {
            list.add(file1);
            list.add(file2);
        } else {
            list.add(file1);
        }
        System.out.println("list222:" + list.size());
        return list;
    }


}
