/*
 * Robolectric tests for MDWebActivity. Each test opens the activity through its webUrl extra and
 * inspects its WebView through ShadowWebView and the chrome and view clients the activity
 * installed. setUp gets the server from TestSupport and stores uid 501 in the default preferences
 * before any activity opens; the cookie check and the post page's owner lookup both depend on that
 * value. The tests cover the loaded URL, the client JavaScript interface, link routing, title and
 * progress handling, and the goods strip on post pages. They also cover picture uploads handed to
 * the page as a javascript: URL, and broadcasts that reload the page or load the WeChat return
 * URL.
 */
package com.dalvetor.maidian.shareTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.common.Constant;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MDWebActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // commit() writes synchronously, so the value is in place before open() builds the
        // activity; the cookie assertion expects _k_uid=501, and the post-page test registers user
        // 501 as the shop owner.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("uid", "501").commit();
    }

    private MDWebActivity open(String url) {
        // setup() takes the activity through create, start, resume and visible, so when it returns
        // the WebView already has its URL, clients and interfaces ready to inspect.
        return Robolectric.buildActivity(MDWebActivity.class, new Intent().putExtra("webUrl", url)).setup().get();
    }

    private static ShadowWebView web(Activity activity) {
        // The shadow exposes what the activity set on its WebView: the last loaded URL, the
        // clients, the JavaScript interfaces, and the reload and clear-cache calls.
        return shadowOf((WebView) activity.findViewById(R.id.wv_webview));
    }

    @Test
    public void opensThePageWithCookieBridgeTitleAndProgress() {
        String url = "https://m.store.example/store/msg/?storeId=7";
        MDWebActivity activity = open(url);
        WebView view = activity.findViewById(R.id.wv_webview);
        assertEquals(url, web(activity).getLastLoadedUrl());
        // addJavascriptInterface names the object pages see in JavaScript, and here that name is
        // client.
        assertTrue(web(activity).getJavascriptInterface("client") instanceof BaseJsOperation);
        // The cookie for the page's URL carries the uid from preferences, here 501.
        assertEquals("_k_uid=501", CookieManager.getInstance().getCookie(url));
        // This is not a post page, so the goods strip under the WebView stays hidden; the
        // post-page test below expects it visible.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_recycleView).getVisibility());

        web(activity).getWebChromeClient().onReceivedTitle(view, "店铺消息");
        assertEquals("店铺消息", ((TextView) activity.findViewById(R.id.tv_center_title)).getText().toString());
        // A 13-character title is cut to its first 10 characters plus an ellipsis, giving
        // 0123456789...; the 4-character title above is shown whole.
        web(activity).getWebChromeClient().onReceivedTitle(view, "0123456789abc");
        assertEquals("0123456789...", ((TextView) activity.findViewById(R.id.tv_center_title)).getText().toString());

        ProgressBar progress = activity.findViewById(R.id.ksy_core_progress);
        // Progress below 100 is passed to the bar as is, and reaching 100 hides the bar.
        web(activity).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        web(activity).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());

        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telLinksDialAndOtherLinksStayInTheView() {
        MDWebActivity activity = open("https://m.store.example/marketing");
        WebView view = activity.findViewById(R.id.wv_webview);
        // Returning true means the WebView does not load the tel: link itself; instead the
        // activity starts a dial intent with the same URI, and the page URL stays the last one
        // loaded.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(view, "tel:13812345678"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13812345678", dial.getDataString());
        assertEquals("https://m.store.example/marketing", web(activity).getLastLoadedUrl());

        // A link on the same host loads into this WebView and starts no other activity; the return
        // value is not checked here.
        web(activity).getWebViewClient().shouldOverrideUrlLoading(view, "https://m.store.example/order/list/");
        assertEquals("https://m.store.example/order/list/", web(activity).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Only the app's own pages (its hosts, its server's pages) get the bridge; other sites open in the browser.
    @Test
    public void onlyTheAppsOwnPagesGetTheBridge() {
        MDWebActivity own = open("https://m.store.example/store/msg/");
        WebView view = own.findViewById(R.id.wv_webview);
        // From an own page, a link to an outside host is handled (true) and left unloaded in the
        // view; it opens through ACTION_VIEW instead.
        assertTrue(web(own).getWebViewClient().shouldOverrideUrlLoading(view, "https://news.example/story"));
        assertEquals("https://m.store.example/store/msg/", web(own).getLastLoadedUrl());
        Intent browser = shadowOf(own).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/story", browser.getDataString());

        // A page opened on an outside host gets no client interface, and its outside links load in
        // place rather than leaving the view.
        MDWebActivity article = open("https://mp.article.example/s/201");
        assertNull(web(article).getJavascriptInterface("client"));
        web(article).getWebViewClient().shouldOverrideUrlLoading((WebView) article.findViewById(R.id.wv_webview), "https://news.example/story");
        assertEquals("https://news.example/story", web(article).getLastLoadedUrl());
        // Pages served from the test server's base URL count as own and get the bridge too.
        assertTrue(web(open(server.baseUrl() + "/files/pages/intro_102.html")).getJavascriptInterface("client") instanceof BaseJsOperation);
    }

    @Test
    public void postPagesShowTheOwnersShopAndGoods() throws Exception {
        // User 501, the uid in preferences, owns shop 71; goods 81 to 83 belong to that shop,
        // while 84 belongs to store 99 and must not show up.
        server.table("users").put("501", StandInServer.json("id", "501", "name", "王老板", "desc", "老店", "icon", ""));
        server.table("shops").put("71", StandInServer.json("id", "71", "uid", "501", "store_name", "王记", "store_desc", "面馆", "store_img", ""));
        for (String id : Arrays.asList("81", "82", "83")) {
            server.table("contents").put(id, StandInServer.json("id", id, "store_id", "71", "content_desc", "面" + id, "price", "1" + id, "first_img", ""));
        }
        server.table("contents").put("84", StandInServer.json("id", "84", "store_id", "99", "content_desc", "别家", "price", "1", "first_img", ""));
        // On this post path the activity fetches the owner, shop and goods and shows the strip;
        // settle() waits for those background requests to finish.
        MDWebActivity activity = open("https://m.store.example/zhaocaihuo/post/?id=3");
        TestSupport.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_recycleView).getVisibility());
        RecyclerView pager = activity.findViewById(R.id.bottom_lunbo);
        // Four items are expected from this data: position 0 is the owner card, and position 3
        // holds good 83.
        assertEquals(2 + 2, pager.getAdapter().getItemCount());
        // Measuring and laying out at a fixed 720 by 300 makes the RecyclerView create its
        // on-screen children; without this, getChildAt(0) would be null.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 300);
        assertEquals("王老板", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_minename)).getText().toString());
        // Position 3 may lie off-screen after layout, so its holder is created and bound directly
        // instead of being read from the children.
        RecyclerView.ViewHolder holder = pager.getAdapter().createViewHolder(pager, pager.getAdapter().getItemViewType(3));
        pager.getAdapter().bindViewHolder(holder, 3);
        View last = holder.itemView;
        assertEquals("面83", ((TextView) last.findViewById(R.id.tv_goods1)).getText().toString());
        // Good 83 fills the first slot of the last item, and the right slot is expected to be
        // INVISIBLE, which keeps its space, rather than GONE.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.ll_right).getVisibility());
    }

    @Test
    public void pickedPicturesAreUploadedAndHandedToThePage() throws Exception {
        final MDWebActivity activity = open("https://m.store.example/store/msg/");
        // A real 40 by 30 PNG is written to the cache dir, so the upload sends actual image bytes.
        File picture = TestSupport.png(new File(activity.getCacheDir(), "goods.png"), 40, 30);
        // Request code 23 with an album result makes the activity upload the picture, then load
        // javascript:getImgUrl('<url>') to hand the stored URL to the page.
        activity.onActivityResult(23, Activity.RESULT_OK, TestSupport.albumResult(picture));
        TestSupport.settle();
        String loaded = web(activity).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("javascript:getImgUrl('" + server.baseUrl() + "/files/"));
        // Stripping the prefix and the last two characters, the closing quote and parenthesis,
        // leaves the uploaded file's URL.
        String url = loaded.substring("javascript:getImgUrl('".length(), loaded.length() - 2);
        // Fetching that URL must report the picture's own length, which shows the whole file was
        // stored.
        assertEquals(picture.length(), new java.net.URL(url).openConnection().getContentLengthLong());

        // Code 22 takes the same upload path; until() waits for the last loaded URL to differ from
        // the first upload's, because each upload gets its own URL.
        activity.onActivityResult(22, Activity.RESULT_OK, TestSupport.albumResult(picture));
        TestSupport.until(() -> !loaded.equals(web(activity).getLastLoadedUrl()));
        assertTrue(web(activity).getLastLoadedUrl().startsWith("javascript:getImgUrl('" + server.baseUrl() + "/files/"));

        // A .gif is refused before any upload, even though this file is never written, and the
        // toast appears at once without settle().
        activity.onActivityResult(22, Activity.RESULT_OK, TestSupport.albumResult(new File(activity.getCacheDir(), "clip.gif")));
        assertEquals("格式不支持", ShadowToast.getTextOfLatestToast());
    }

    // A picture the upload host refused is not handed to the page.
    @Test
    public void refusedUploadIsNotHandedToThePage() throws Exception {
        MDWebActivity activity = open("https://m.store.example/store/msg/");
        // try-with-resources ends the refusal once the upload has settled, so uploads in other
        // tests are accepted again.
        try (AutoCloseable refused = TestSupport.refuseUploads()) {
            activity.onActivityResult(23, Activity.RESULT_OK, TestSupport.albumResult(TestSupport.png(new File(activity.getCacheDir(), "goods.png"), 40, 30)));
            TestSupport.settle();
        }
        // The page stays as opened, and only a failure toast is shown.
        assertEquals("https://m.store.example/store/msg/", web(activity).getLastLoadedUrl());
        assertEquals("上传头像失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void broadcastsReloadThePageOrLoadTheWeChatReturnUrl() {
        MDWebActivity activity = open("https://m.store.example/store/msg/");
        // Broadcasts are delivered on the main looper, so it is idled before checking; this action
        // reloads the page and clears its cache.
        activity.sendBroadcast(new Intent(Constant.BroadcastReceiver_WebviewAction));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, web(activity).getReloadInvocations());
        assertTrue(web(activity).wasClearCacheCalled());
        // The head-image action also reloads, which raises the count to 2.
        activity.sendBroadcast(new Intent(Constant.Upload_Head_Img_Webview_Action));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, web(activity).getReloadInvocations());

        // wx_url holds the page to load after WeChat pay: a cancel status leaves it unloaded, and
        // a success status loads it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("wx_url", "https://m.store.example/paid/").commit();
        activity.sendBroadcast(new Intent("android.wx.pay").putExtra("status", "cancel"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotEquals("https://m.store.example/paid/", web(activity).getLastLoadedUrl());
        activity.sendBroadcast(new Intent("android.wx.pay").putExtra("status", "success"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("https://m.store.example/paid/", web(activity).getLastLoadedUrl());
    }
}
