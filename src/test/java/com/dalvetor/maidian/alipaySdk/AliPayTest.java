/*
 * Tests the web page's client.alipay_zf bridge call inside MDWebActivity. The flow is: the order
 * request to the server, the Alipay PayTask answer, then the paying panel alipay_view hidden
 * again. A toast and a page reload, or none, depend on that answer. PayTask's answer comes from
 * its static "answer" field, which tests set through reflection. Each test waits on the network
 * with TestSupport.settle and for the panel with TestSupport.until.
 */
package com.dalvetor.maidian.alipaySdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.shareTools.BaseJsOperation;
import com.dalvetor.maidian.shareTools.MDWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** Alipay from a page (client.alipay_zf): order, Alipay (stand-in), the paying panel hidden again. */
@RunWith(RobolectricTestRunner.class)
public class AliPayTest {
    private MDWebActivity activity;
    private ShadowWebView web;
    private BaseJsOperation client;

    @Before
    public void setUp() throws Exception {
        // Seeds user 501 on the server, the same uid the preferences are given below, so the order
        // request has an existing user.
        TestSupport.server().table("users").put("501", StandInServer.json("id", "501", "name", "王老板"));
        activity = Robolectric.buildActivity(MDWebActivity.class,
                new Intent().putExtra("webUrl", "https://m.store.example/zhaocaihuo/mall/")).setup().get();
        // The uid is written after the activity is set up, before any test calls alipay_zf, which
        // is the point where the payment flow runs.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("uid", "501").commit();
        web = shadowOf((WebView) activity.findViewById(R.id.wv_webview));
        // The bridge object the page sees as "client", taken from the WebView's registered
        // JavaScript interfaces so the test calls it as page script would.
        client = (BaseJsOperation) web.getJavascriptInterface("client");
    }

    @After
    public void unpaid() {
        // Sets the static answer back to "6001" after each test. A "9000" set by the paid test
        // would otherwise stay in place for the tests that expect the unpaid result.
        ReflectionHelpers.setStaticField(PayTask.class, "answer", "6001");
    }

    private void payAndWait(String price) throws Exception {
        client.alipay_zf("会员", "年费", price, "2", "a1");
        // settle lets the order request finish. until then advances the clock in 20 ms steps until
        // the panel is hidden, which covers the payment running off the main thread.
        TestSupport.settle();
        TestSupport.until(() -> activity.findViewById(R.id.alipay_view).getVisibility() == View.GONE);
    }

    @Test
    public void alipayAnswersUnpaidAndThePanelCloses() throws Exception {
        client.alipay_zf("会员", "年费", "99.00", "2", "a1");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // The price and attach arguments are stored in the default preferences as soon as
        // alipay_zf is called, before any network answer.
        assertEquals("99.00", sp.getString("ali_price", ""));
        assertEquals("a1", sp.getString("ali_attach", ""));
        // Runs a single main-looper task: enough to show the panel, but not to finish the payment,
        // so the visible state can be checked in between.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alipay_view).getVisibility());
        TestSupport.until(() -> activity.findViewById(R.id.alipay_view).getVisibility() == View.GONE);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // An unpaid order leaves the page as it was, while a paid one reloads it exactly once.
        assertEquals(0, web.getReloadInvocations());
    }

    @Test
    public void aPaidOrderReloadsThePage() throws Exception {
        ReflectionHelpers.setStaticField(PayTask.class, "answer", "9000");
        payAndWait("99.00");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void aRefusedOrderShowsTheServersMessage() throws Exception {
        // The server turns down the price "-1", and the toast shows the server's own message
        // instead of a pay result.
        payAndWait("-1");
        assertEquals("金额不正确", ShadowToast.getTextOfLatestToast());
    }
}
