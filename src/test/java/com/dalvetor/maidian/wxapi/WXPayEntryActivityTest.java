/*
 * Exercises the WeChat pay path started from MDWebActivity's client bridge. wxPayAction places an
 * order with the test server, and WXAPIFactory's static payAnswer decides WeChat's reply. That
 * reply arrives as an intent for WXPayEntryActivity, which finishes at once; the page then loads
 * the return URL only when the order was paid. setUp opens PAGE as user 501 with an empty
 * pay_orders table, and keeps the shadow WebView and the bridge for the tests.
 */
package com.dalvetor.maidian.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.shareTools.BaseJsOperation;
import com.dalvetor.maidian.shareTools.MDWebActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** WeChat pay from a page: order, WeChat (stand-in), the pay result screen, back to the page. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private static final String PAGE = "https://m.store.example/zhaocaihuo/mall/?uid=501";
    private static final String RETURN = "https://m.store.example/order/list/?uid=501";
    private StandInServer server;
    private ShadowWebView web;
    private BaseJsOperation client;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.table("users").put("501", StandInServer.json("id", "501", "name", "王老板"));
        // The table is cleared so the unpaid test's iterator().next() finds only the order that
        // test placed.
        server.table("pay_orders").clear();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("uid", "501").commit();
        MDWebActivity activity = Robolectric.buildActivity(MDWebActivity.class, new Intent().putExtra("webUrl", PAGE)).setup().get();
        web = shadowOf((WebView) activity.findViewById(R.id.wv_webview));
        client = (BaseJsOperation) web.getJavascriptInterface("client");
    }

    @After
    public void unpaid() {
        // -2 is the unpaid answer the first test relies on, since that test sets none itself;
        // resetting it here keeps a paid answer from leaking into other tests.
        ReflectionHelpers.setStaticField(WXAPIFactory.class, "payAnswer", -2);
    }

    /** Pays as the page does, then lets the pay result screen take WeChat's answer. */
    private void pay() throws Exception {
        // The last argument is the page to load after a successful payment.
        client.wxPayAction("会员", "年费", "99.00", "2", "a1", RETURN);
        TestSupport.settle();
        // WeChat's answer is started as an activity on the application context, so it is read from
        // the application's shadow.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the answer screen runs its handling, and the screen finishes within setup().
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
        // Idling the main looper lets the page receive the result and show its toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weChatAnswersUnpaidAndThePageStays() throws Exception {
        pay();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(PAGE, web.getLastLoadedUrl());
        // The order is stored with the amount exactly as the page passed it.
        assertEquals("99.00", server.table("pay_orders").values().iterator().next().getString("money"));
    }

    @Test
    public void aPaidOrderLoadsTheReturnPage() throws Exception {
        ReflectionHelpers.setStaticField(WXAPIFactory.class, "payAnswer", 0);
        pay();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(RETURN, web.getLastLoadedUrl());
    }

    @Test
    public void aRefusedOrderShowsTheServersMessage() throws Exception {
        // The five-argument call carries no return page; the server refuses the zero amount, its
        // message is toasted, and WeChat is never started.
        client.wxPayAction("会员", "年费", "0", "2", "a1");
        TestSupport.settle();
        assertEquals("金额不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
