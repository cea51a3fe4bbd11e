/*
 * Hosts one WebView that loads the URL passed in the launching intent under the "webUrl" extra. It
 * turns JavaScript on and exposes a bridge object to page scripts under the name "client".
 * onCreate builds and loads the web view only when that URL is non-empty. Separately, it hides the
 * title bar for URLs containing "/store/list/?" and shows it otherwise. The bridge lets a page
 * copy text to the clipboard or close the activity, while the chrome client drives the progress
 * bar and the view client keeps link navigation inside the same WebView.
 */
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.UI;

public class Simple1WebActivity extends UI {

    /**
     * Assigned only in initView, so this and pbProgress stay null when the intent carries no URL.
     */
    private WebView web_view;
    private ProgressBar pbProgress;
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testweb1);

        webUrl = getIntent().getStringExtra("webUrl");

        // A missing or empty URL skips initView entirely, leaving the layout shown with nothing
        // loaded.
        if (!TextUtils.isEmpty(webUrl)) {
            System.out.println("dsds66:" + webUrl);
            initView(webUrl);
        }

        // The null check is required because the extra may be absent; the title bar is toggled
        // whether or not a page was loaded.
        if(webUrl != null && webUrl.contains("/store/list/?")){
            findViewById(R.id.rl_titlebar).setVisibility(View.GONE);
        }else {
            findViewById(R.id.rl_titlebar).setVisibility(View.VISIBLE);
        }

    }


    private void initView(String url) {
        pbProgress = (ProgressBar) findViewById(R.id.pb_pro);

        web_view = (WebView) findViewById(R.id.wv_webview);
        WebSettings webSettings = web_view.getSettings();

        //如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        web_view.requestFocusFromTouch();
        webSettings.setJavaScriptEnabled(true);

        // The bridge is registered before loadUrl at the end of this method so the first page's
        // scripts can already reach it as "client". On API 17 and above only methods annotated
        // with JavascriptInterface are callable from script.
        web_view.addJavascriptInterface(new myJsOperation(this, getBaseContext(),
                web_view, "http://203.0.113.10/native/"), "client");
        /**
         * 设置为ON表示支持插件
         */
        webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON);
        //提高渲染的优先级
        webSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(true);
        //设置布局方式。
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置WebView是否应该获取对焦权
        webSettings.setNeedInitialFocus(true);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式


        web_view.setWebChromeClient(new WebChromeClient() {
            //通知Activity更新进度值
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Once hidden at 100 the bar stays gone, because nothing here makes it visible
                // again for later loads in this view.
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        web_view.setWebViewClient(new WebViewClient() {//设置WebView的客户端

            // 点击超链接在当前的webView里打开H5,前提是webView跳转之前要做拦截,不让跳转到系统浏览器中。
            // 在通过 loadUrl()方法加载新的Url。所以要重写这个方法,防止出现加载空白页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link navigation in this
                // WebView rather than passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

        });

        web_view.loadUrl(url);
    }

    /**
     * Bridge object handed to the page as "client". It holds the activity so script can close it,
     * and the base context for clipboard and toast access.
     */
    class myJsOperation {
        private static final int TOP_UPDATE = 15;
        private Activity activity;
        private WebView webView;
        private Context context;
        private String webUrl;
        private String alipay_url;
        private SharedPreferences sp;
        private WebView webView_index;
        private String tempPhotoPath;

        /**
         * Only stores its arguments; the URL given here is kept in the bridge's own webUrl field,
         * separate from the activity's field.
         */
        public myJsOperation(Activity activity, Context context, WebView webView, String
                webUrl) {
            this.activity = activity;
            this.context = context;
            this.webView = webView;
            this.webUrl = webUrl;
        }

        @JavascriptInterface
        public void copyToClipboard(String string) {
            Log.i("AAA", "copyToClipboard: 复制" + string);
            ClipboardManager cm = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(string);
            Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void BackToEdit() {
            activity.finish();
        }
    }
}
