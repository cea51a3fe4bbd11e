/*
 * Hosts a WebView page named by the "webUrl" intent extra, sometimes with an auto-scrolling
 * horizontal carousel of goods above it. onCreate registers a receiver and calls initView.
 * initView sets the uid cookie, configures the WebView and attaches the "client" JavaScript bridge
 * only for pages that isOwnPage accepts. For post pages it also calls setRecyclerViewPager to
 * fetch the carousel items. Carousel timing runs from a scheduled executor through SlideShowTask
 * to the main-thread handler, which scrolls by the shared currentItem. Images picked through
 * onActivityResult are optionally compressed, uploaded with a server-issued token, and their URL
 * is handed back to the page through its getImgUrl JavaScript function.
 */
package com.dalvetor.maidian.shareTools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.shareTools.adapter.CarouselArticleAdapter;
import com.dalvetor.maidian.shareTools.adapter.GoodsBean;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.netease.nim.uikit.common.activity.UI;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tk.mediapicker.MediaPicker;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MDWebActivity extends UI {

    private WebView web_view;
    private TextView tvTitle;
    private ProgressBar myProgressBar;
    private SharedPreferences sp;
    private String mImgUrl;
    /**
     * Registered in onCreate for three actions and unregistered in onDestroy. The two WebView
     * actions drop the cache before reloading, so the page is fetched again. A "android.wx.pay"
     * broadcast whose "status" extra is "success" navigates to the URL stored under "wx_url" in
     * default preferences, and does nothing when that entry is missing or empty.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constant.BroadcastReceiver_WebviewAction) || intent.getAction().equals(Constant.Upload_Head_Img_Webview_Action)) {

                web_view.clearCache(true);//清除缓存
                System.out.println("Sdsdqqqq1222:");
                web_view.reload();
            } else if (intent.getAction().equals("android.wx.pay")) {
                if (intent.getStringExtra("status").equals("success")) {
                    String wx_url = sp.getString("wx_url", "");
                    if (!TextUtils.isEmpty(wx_url)) {
                        web_view.loadUrl(wx_url);
                    }
                }
            }

        }
    };
    private RecyclerViewPager myRecyclerViewPager;
    private String webUrl;
    private int currentItem = 0;// 当前图片的索引号
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Replaced with a new empty list by initdata and filled by its response, so the handler and
     * the touch listener read whatever the latest fetch has added.
     */
    private List<GoodsBean.Dat.Data> carousel_imgs;
    private static final int START_PLAY = 0X41;
    /**
     * Created as a field of the activity, so its messages run on the main thread; SlideShowTask
     * posts from the executor thread, and this is where the pager is actually scrolled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Scrolls to currentItem and then advances it, wrapping to 0 at a bound that
                // depends on the list size. With 4 items the bound is 4/2+2 = 4: positions 0, 1, 2
                // and 3 are shown, then the next tick scrolls back to 0 and leaves currentItem at
                // 1. With 5 items the bound is 5/2+3 = 5.
                case 12111:
                    Log.i("currentItembefore", currentItem + "");
                    if (carousel_imgs.size() % 2 == 0) {
                        if (currentItem == carousel_imgs.size() / 2 + 2) {
                            currentItem = 0;
                            myRecyclerViewPager.smoothScrollToPosition(currentItem++);
                        } else {
                            myRecyclerViewPager.smoothScrollToPosition(currentItem++);
                        }
                    } else {
                        if (currentItem == carousel_imgs.size() / 2 + 3) {
                            currentItem = 0;
                            myRecyclerViewPager.smoothScrollToPosition(currentItem++);
                        } else {
                            myRecyclerViewPager.smoothScrollToPosition(currentItem++);
                        }
                    }


                    Log.i("currentItem", currentItem + "");
                    break;
                // Sent once the goods fetch succeeds; it binds the adapter and starts the timer
                // half a second later, after the pager has its adapter.
                case 34517:
                    CarouselArticleAdapter recyclerPagerAdapter = new CarouselArticleAdapter(getBaseContext(), carousel_imgs, data);
                    myRecyclerViewPager.setAdapter(recyclerPagerAdapter);
                    handler.sendEmptyMessageDelayed(START_PLAY, 500);
                    break;
                case START_PLAY:
                    // startPlay always creates a new executor, so the previous one is shut down
                    // first to keep a single timer posting ticks.
                    stopPlay();
                    startPlay(0);
                    break;
            }
        }
    };
    /**
     * Set from the fetch response and passed to the adapter together with carousel_imgs.
     */
    private GoodsBean.Dat data;
    private RelativeLayout rl_recycleView;
    /**
     * Set when the user touches the carousel; the touch-up branch restarts auto-play only when it
     * is set.
     */
    private boolean mIsStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdweb);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.wx.pay");
        filter.addAction(Constant.BroadcastReceiver_WebviewAction);
        filter.addAction(Constant.Upload_Head_Img_Webview_Action);
        registerReceiver(localeReceiver, filter);
        tvTitle = (TextView) findViewById(R.id.tv_center_title);
        myProgressBar = (ProgressBar) findViewById(R.id.ksy_core_progress);
        myRecyclerViewPager = (RecyclerViewPager) findViewById(R.id.bottom_lunbo);
        rl_recycleView = (RelativeLayout) findViewById(R.id.rl_recycleView);
        // Without a URL, initView is skipped, so nothing is loaded and web_view stays unset.
        webUrl = getIntent().getStringExtra("webUrl");
        if (!TextUtils.isEmpty(webUrl)) {

            System.out.println("--webUrl--:" + webUrl);
            initView(webUrl);

        } else {
            System.out.println("--webUrl--:为空");
        }
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    //初始化RecyclerViewPager
    private void setRecyclerViewPager() {
        LinearLayoutManager layout = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false);
        myRecyclerViewPager.setLayoutManager(layout);
        // A finger down pauses auto-play, and lifting it restarts play with a one-second initial
        // delay. The list checks keep the timer off while no items have arrived. Returning false
        // lets the pager still handle the swipe itself.
        myRecyclerViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mIsStop = true;
                        stopPlay();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (carousel_imgs != null && carousel_imgs.size() > 0 &&  mIsStop) {
                            stopPlay();
                            startPlay(1);
                        }
                        break;
                }
                return false;
            }
        });
        initdata();
    }

    /**
     * Posts the stored uid. When the JSON "status" is 200, it parses the whole response with Gson,
     * keeps its data for the adapter and appends its goods. Other statuses, empty bodies, JSON
     * errors and network errors leave the list empty and the carousel never starts.
     */
    private void initdata() {

        currentItem = 0;
        carousel_imgs = new ArrayList<>();
        String url = "https://shop.storefront.example/shop/uid2store_all/";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("uid", sp.getString("uid", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        e.printStackTrace();
                        Log.e("Exception_p", e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            System.out.println("Sdsds7777:" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("status") == 200) {
                                    Gson gson = new Gson();
                                    GoodsBean goodsBean = gson.fromJson(response, GoodsBean.class);
                                    data = goodsBean.data;
                                    List<GoodsBean.Dat.Data> goods = data.goods;
                                    carousel_imgs.addAll(goods);
                                    // Adapter binding and the start of playback are left to the
                                    // handler's 34517 case.
                                    handler.sendEmptyMessage(34517);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Runs on the executor thread on every tick and only posts message 12111, leaving the scroll
     * to the handler.
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (myRecyclerViewPager) {
                handler.sendEmptyMessage(12111);
            }
        }
    }

    /**
     * 开启轮播
     */
    public void startPlay(long second) {
        // second is the delay before the first tick, in seconds; ticks then repeat every 3 seconds
        // until stopPlay runs.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), second, 3, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播
     */
    public void stopPlay() {
        // shutdownNow stops future ticks; a 12111 message already queued on the handler can still
        // scroll once more.
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdownNow();
    }

    /**
     * The carousel is shown only when webUrl contains "zhaocaihuo/post/"; otherwise its container
     * is hidden and no goods are fetched.
     */
    private void initView(String url) {

        if (webUrl.contains("zhaocaihuo/post/")) {
            rl_recycleView.setVisibility(View.VISIBLE);
            setRecyclerViewPager();
        } else {
            rl_recycleView.setVisibility(View.GONE);
        }

        web_view = (WebView) findViewById(R.id.wv_webview);
        String uid = sp.getString("uid", "");
        // Setting the "_k_uid" cookie before the first loadUrl means that first request already
        // carries the user id.
        syncCookie(url, "_k_uid=" + uid);
        WebSettings webSettings = web_view.getSettings();

        web_view.requestFocusFromTouch();
        webSettings.setJavaScriptEnabled(true);
        // Pages that fail isOwnPage get no "client" object, so their scripts cannot reach
        // BaseJsOperation.
        if (isOwnPage(url))
            web_view.addJavascriptInterface(new BaseJsOperation(MDWebActivity.this, MDWebActivity.this, web_view, url), "client");

        webSettings.setPluginState(WebSettings.PluginState.ON);  // 支持插件
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染优先级
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(true);
        webSettings.setTextZoom(100);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        // LOAD_NO_CACHE sends every load to the network, in line with the cache clearing done in
        // the receiver.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");


        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.i("title", title);
                String shownTitle;
                // Titles of ten characters or more are cut to ten characters plus "...". A
                // 12-character title shows its first 10 characters and the ellipsis, and a title
                // of exactly 10 characters also gains "...".
                if (title.length() >= 10) {
                    shownTitle = title.substring(0, 10) + "...";// 截取字符串前十位
                } else {
                    shownTitle = title;
                }
                tvTitle.setText(shownTitle);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is shown at 0 and hidden at 100. In between it is shown again only if it
                // was INVISIBLE, so a bar hidden with GONE stays hidden until a load reports 0
                // again.
                if (newProgress == 0) {
                    myProgressBar.setVisibility(View.VISIBLE);
                }

                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == myProgressBar.getVisibility())
                        myProgressBar.setVisibility(View.VISIBLE);
                    myProgressBar.setProgress(newProgress);
                }
            }
        };
        web_view.setWebChromeClient(wvcc);

        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing "tel:" opens the dialer instead of loading. Links stay in the
                // WebView when they lead to an own page, or when the starting page was not one.
                // Returning true in every branch means the WebView never loads a link by itself.
                if (url.contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else if (isOwnPage(url) || !isOwnPage(webUrl)) {
                    view.loadUrl(url);
                } else {
                    // Other sites open in the browser, away from the bridge of the app's own pages.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling rejects the page whose certificate check failed, so such loads stop
                // instead of going on.
                sslErrorHandler.cancel();

            }

        });

        web_view.loadUrl(url);

    }

    /**
     * The app's own pages: https on a host of Constant.H5_HOSTS, or on the app's server (where the
     * "app.server" setting puts it). Only these get the JavaScript bridge.
     */
    private static boolean isOwnPage(String url) {
        // && binds tighter than ||, so https on a listed host is one way to pass and the
        // server-URL prefix is the other.
        Uri uri = Uri.parse(url);
        return "https".equals(uri.getScheme()) && Arrays.asList(Constant.H5_HOSTS).contains(uri.getHost())
                || url.startsWith(OkHttpUtils.serverUrl(Constant.H5_SERVER + "/"));
    }

    /**
     * Returns whether CookieManager reports any cookie for the URL after the set, including
     * cookies that were set earlier. Below API 21, CookieSyncManager is created before
     * CookieManager is used.
     */
    public boolean syncCookie(String url, String cookie) {
        //5.0以下则需要同步cookie
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(MDWebActivity.this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        String newCookie = cookieManager.getCookie(url);
        return TextUtils.isEmpty(newCookie) ? false : true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps ticks from reaching the handler after the activity is
        // gone.
        stopPlay();
        unregisterReceiver(localeReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 22 compresses the picked image before uploading it, while 23 uploads the
        // original. Both accept only paths ending in lowercase .jpg, .png or .jpeg, so "photo.JPG"
        // is rejected with a toast. SET_STORE_PERSONAL reloads the page only when the result code
        // is 6609.
        switch (requestCode) {
            case 22: {

                MediaPicker.onMediaResult(resultCode, data, new com.tk.mediapicker.callback.Callback() {
                    @Override
                    public void onComplete(File source) {
                        String sourcePath = source.getAbsolutePath();
                        Log.i("YYYYY", "onComplete: sourcePath=" + sourcePath);
                        if (sourcePath.endsWith(".jpg") ||
                                sourcePath.endsWith(".png") ||
                                sourcePath.endsWith(".jpeg")
                                ) {
                            compressImage(source);
                        } else {
                            Toast.makeText(getBaseContext(), "格式不支持", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete(List<File> sourceList) {


                    }
                });
                break;
            }
            case 23:

                MediaPicker.onMediaResult(resultCode, data, new com.tk.mediapicker.callback.Callback() {
                    @Override
                    public void onComplete(File source) {
                        String sourcePath = source.getAbsolutePath();
                        Log.i("YYYYY", "onComplete: sourcePath=" + sourcePath);
                        if (sourcePath.endsWith(".jpg") ||
                                sourcePath.endsWith(".png") ||
                                sourcePath.endsWith(".jpeg")
                                ) {
                            uploadImgToQN(source);
                        } else {
                            Toast.makeText(getBaseContext(), "格式不支持", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete(List<File> sourceList) {


                    }
                });
                break;
            case Constant.SET_STORE_PERSONAL:
                if (resultCode == 6609) {
                    web_view.reload();
                }
                break;
        }
    }

    /**
     * A null file shows a toast and returns. Otherwise Luban compresses asynchronously and
     * onSuccess passes the compressed file to uploadImgToQN; a compression error leads to no
     * upload and no message.
     */
    private void compressImage(final File aFile) {

        if (aFile == null) {
            Toast.makeText(getBaseContext(), "Failed to get image", Toast.LENGTH_SHORT).show();
            return;
        }


        Luban.with(getBaseContext())
                .load(aFile)                     //传人要压缩的图片

                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        Log.i("原图尺寸：", String.valueOf(aFile.length()));
                        Log.i("原图路径：", aFile.getPath());

                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.i("压缩后尺寸：", String.valueOf(file.length()));
                        Log.i("压缩后路径：", file.getPath());
                        uploadImgToQN(file);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();    //启动压缩


    }

    /**
     * Two steps in sequence. First the token endpoint is called; its status-200 reply supplies
     * "info" as the upload token, "key" as the object key and "url" as the address of the stored
     * image. Then UploadManager uploads the file under that key.
     */
    private void uploadImgToQN(final File aFile) {
        String url = "https://api.upload-token.example/api/create/token/";
        OkHttpUtils.post().url(url).addParams("policy", "KSY_IMAGE")
                .addParams("origin", "CUSTOMER")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getBaseContext(), "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(final String response, int id) {

                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    Log.i("status---", jsonObject.getInt("status") + jsonObject.toString());

                    if (jsonObject.getInt("status") == 200) {
                        String token = jsonObject.getString("info");
                        String key = jsonObject.getString("key");
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(aFile, key, token,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String aS, ResponseInfo aResponseInfo, JSONObject aJSONObject) {
                                        // A failed upload ends here before mImgUrl changes, so the
                                        // page is not called.
                                        if (!aResponseInfo.isOK()) {
                                            Toast.makeText(getBaseContext(), "上传头像失败", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        try {
                                            // The URL comes from the token reply captured above,
                                            // not from the upload response.
                                            mImgUrl = jsonObject.getString("url");
                                        } catch (JSONException aE) {
                                            aE.printStackTrace();
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                System.out.println("Sdsds:" + mImgUrl);
                                                // Runs on the UI thread because WebView methods must
                                                // be called there; the page's getImgUrl function
                                                // receives the URL as a quoted string argument.
                                                web_view.loadUrl("javascript:getImgUrl('" + mImgUrl + "')");

                                            }
                                        });

                                    }
                                }, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
