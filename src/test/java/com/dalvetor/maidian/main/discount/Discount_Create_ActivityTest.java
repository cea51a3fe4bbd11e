package com.dalvetor.maidian.main.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.main.HomeFixture;
import com.dalvetor.maidian.main.fragment.DiscountFragment;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The coupon form, cash and percent, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class Discount_Create_ActivityTest {
    private StandInServer server;
    /**
     * The shop id returned by the fixture. It is used to pick this shop's rows out of the coupons
     * table.
     */
    private String storeId;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        storeId = HomeFixture.shop(server);
    }

    /**
     * The type extra given here reappears as the stored coupon's type, 1 or 2.
     */
    private Discount_Create_Activity submit(int type, String name) throws Exception {
        Discount_Create_Activity activity = Robolectric.buildActivity(Discount_Create_Activity.class,
                new Intent().putExtra("type", type)).setup().get();
        ((EditText) activity.findViewById(R.id.et_discountName)).setText(name);
        activity.findViewById(R.id.btn_OK).performClick();
        TestSupport.settle();
        return activity;
    }

    /**
     * Keeps the last matching row in the table's iteration order, or null when none matches. Its
     * result therefore depends on that order putting the newest coupon last.
     */
    private JSONObject lastCoupon() {
        JSONObject last = null;
        for (JSONObject coupon : server.table("coupons").values()) {
            if (storeId.equals(coupon.getString("store_id"))) last = coupon;
        }
        return last;
    }

    @Test
    public void cashAndPercentCouponsAreCreated() throws Exception {
        // The spaces around the name are stripped before it is stored. Amount 5, threshold 100,
        // duration 30 and the detail are not typed by the test, so they come from the form itself.
        Discount_Create_Activity cash = submit(1, " 满100减5 ");
        assertEquals(DiscountFragment.CREATE_SUCCESSFUL, shadowOf(cash).getResultCode());
        assertTrue(cash.isFinishing());
        JSONObject coupon = lastCoupon();
        assertEquals("满100减5", coupon.getString("name"));
        assertEquals(1, coupon.getIntValue("type"));
        assertEquals(5, coupon.getIntValue("amount"));
        assertEquals(100, coupon.getIntValue("threshold"));
        assertEquals(30, coupon.getIntValue("duration"));
        assertEquals("仅限在门店内使用", coupon.getString("detail"));

        // For type 2 the stored amount is 88.
        Discount_Create_Activity percent = submit(2, "八八折");
        assertEquals(DiscountFragment.CREATE_SUCCESSFUL, shadowOf(percent).getResultCode());
        assertEquals(2, lastCoupon().getIntValue("type"));
        assertEquals(88, lastCoupon().getIntValue("amount"));
    }

    @Test
    public void emptyNameUnknownShopAndNoShopAreRefused() throws Exception {
        // A name of only spaces counts as empty. The form shows a toast, stays open and stores
        // nothing.
        Discount_Create_Activity blank = submit(1, "   ");
        assertEquals("优惠券名称不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(blank.isFinishing());
        assertEquals(null, lastCoupon());

        // The shop id preference is a string set. Pointing it at an unknown shop brings the
        // shop-missing toast, and removing it brings a different, shop-info toast.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("store_id", Collections.singleton("no-such-shop")).commit();
        Discount_Create_Activity unknown = submit(1, "满100减5");
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(unknown.isFinishing());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("store_id").commit();
        submit(1, "满100减5");
        assertEquals("获取店铺信失败", ShadowToast.getTextOfLatestToast());
    }
}
