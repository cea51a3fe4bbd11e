/*
 * Tests that Dis_RuleSettings_Activity, given template 105 and a shop id stored in the default
 * shared preferences, creates a coupon on the test server and starts Dis_Create_Activity with that
 * coupon's text, date and QR code. A second test checks that a missing or unknown shop creates
 * nothing. setUp seeds shop 7001 before each test. The static template helper is also used by the
 * other test classes in this package to fetch raw template JSON.
 */
package com.dalvetor.maidian.main.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;

import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** The rules screen creates a coupon on the server and opens Dis_Create_Activity. */
@RunWith(RobolectricTestRunner.class)
public class Dis_RuleSettings_ActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Only this shop id is known to the server; 9999 in the second test is deliberately absent
        // from the table.
        server.table("shops").put("7001", StandInServer.json("id", "7001", "store_name", "示例小店"));
    }

    /**
     * Makes a blocking request with a plain OkHttpClient and returns the raw body;
     * try-with-resources closes the response.
     */
    static String template(StandInServer server, int id) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "/coupon/get_template_detail_v2?template_id=" + id).build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * A null id leaves the preferences untouched, so the activity finds no shop; otherwise the id
     * is stored as a one-element string set under "store_id".
     */
    private Dis_RuleSettings_Activity open(String storeId) throws Exception {
        if (storeId != null) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putStringSet("store_id", Collections.singleton(storeId)).commit();
        }
        Intent intent = new Intent().putExtra("toJson", template(server, 105));
        return Robolectric.buildActivity(Dis_RuleSettings_Activity.class, intent).setup().get();
    }

    private JSONObject coupon(int id) {
        return server.table("coupons").get(String.valueOf(id));
    }

    @Test
    public void createsTheCouponAndOpensItsPicture() throws Exception {
        Dis_RuleSettings_Activity activity = open("7001");

        activity.findViewById(R.id.btn_OK).performClick();
        TestSupport.settle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dis_Create_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("使用条件: 满100元即可使用.", next.getStringExtra("condition"));
        assertEquals("备注说明: 仅限在门店内使用", next.getStringExtra("remark"));
        // The dates depend on the day the test runs, so only their format is checked.
        assertTrue(next.getStringExtra("date").matches("有效期限: \\d{4}\\.\\d\\d\\.\\d\\d至\\d{4}\\.\\d\\d\\.\\d\\d"));
        // The coupon_id extra keys into the server's coupons table; the default of -1 would find
        // nothing.
        JSONObject coupon = coupon(next.getIntExtra("coupon_id", -1));
        assertEquals(next.getStringExtra("qrcode_url"), coupon.getString("qrcode_url"));
        assertEquals("门店券模板", coupon.getString("name"));
        assertEquals(1, coupon.getIntValue("type"));
        assertEquals(5, coupon.getIntValue("amount"));
        assertEquals(30, coupon.getIntValue("duration"));

        // After tapping tv_percent, the next coupon is created with type 2 and amount 88 instead
        // of type 1 and amount 5.
        activity.findViewById(R.id.tv_percent).performClick();
        TestSupport.settle();
        activity.findViewById(R.id.btn_OK).performClick();
        TestSupport.settle();
        coupon = coupon(shadowOf(activity).getNextStartedActivity().getIntExtra("coupon_id", -1));
        assertEquals(2, coupon.getIntValue("type"));
        assertEquals(88, coupon.getIntValue("amount"));
    }

    @Test
    public void withoutAShopNothingIsCreated() throws Exception {
        Map<String, JSONObject> coupons = server.table("coupons");
        // The size is taken first so the final check covers both attempts.
        int before = coupons.size();
        Dis_RuleSettings_Activity activity = open(null);
        activity.findViewById(R.id.btn_OK).performClick();
        TestSupport.settle();
        assertEquals("获取店铺信失败", ShadowToast.getTextOfLatestToast());

        Dis_RuleSettings_Activity unknown = open("9999");
        unknown.findViewById(R.id.btn_OK).performClick();
        // Unlike the first attempt, no toast is checked; only the absence of a started activity
        // and of a new coupon.
        TestSupport.settle();

        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertEquals(before, coupons.size());
    }
}
