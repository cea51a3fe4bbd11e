/*
 * Robolectric tests of Dis_Create_Activity. The activity is started with a coupon template, three
 * text lines, a coupon id and a QR code URL, and lays out its picture in rl_root. open builds that
 * intent, reusing the template helper from Dis_RuleSettings_ActivityTest, and waits until rl_root
 * holds five children. Pressing OK goes through the server's upload and /api/create/token calls
 * and stores the picture URL on the coupon row, then shows a toast and starts a share chooser. The
 * tests cover success, an unknown coupon, and a refused upload or token.
 */
package com.dalvetor.maidian.main.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import standin.server.StandInServer;

/** The coupon picture with its QR code is uploaded, stored with the coupon and shared. */
@RunWith(RobolectricTestRunner.class)
public class Dis_Create_ActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    private Dis_Create_Activity open(int couponId) throws Exception {
        // The template JSON comes from the rule-settings test's helper, so both screens see the
        // same template shape.
        Intent intent = new Intent().putExtra("toJson", Dis_RuleSettings_ActivityTest.template(server, 105))
                .putExtra("condition", "使用条件: 满100元即可使用.").putExtra("date", "有效期限: 2026.01.01至2026.01.31")
                .putExtra("remark", "备注说明: 仅限在门店内使用").putExtra("coupon_id", couponId)
                .putExtra("qrcode_url", server.baseUrl() + "/coupon/receive?coupon_id=" + couponId);
        final Dis_Create_Activity activity = Robolectric.buildActivity(Dis_Create_Activity.class, intent).setup().get();
        // The children are added after setup, so the test polls until all five exist.
        TestSupport.until(() -> ((RelativeLayout) activity.findViewById(R.id.rl_root)).getChildCount() == 5);
        return activity;
    }

    /**
     * A fixed 360 by 640 dp xhdpi screen gives rl_root a known laid-out size for the text-fit
     * check below.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSnapshotIsUploadedStoredWithTheCouponAndShared() throws Exception {
        // The coupon row must exist under the id passed in; without it the save is refused, as the
        // next test shows.
        server.table("coupons").put("8001", StandInServer.json("id", 8001, "store_id", "7001", "name", "门店券模板"));
        Dis_Create_Activity activity = open(8001);
        // The QR code image must be drawn once the children are in place.
        assertNotNull(((ImageView) activity.findViewById(R.id.img_QRcode)).getDrawable());
        RelativeLayout root = activity.findViewById(R.id.rl_root);
        // The preview as the timer builds it on the laid-out screen.
        ReflectionHelpers.callInstanceMethod(activity, "setPreview", ClassParameter.from(double.class, root.getWidth()),
                ClassParameter.from(double.class, root.getHeight()), ClassParameter.from(int.class, -1));
        // Every text line in the preview must have a text size no larger than its box height, so
        // fonts scaled to the screen size do not overflow.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TextView) {
                TextView text = (TextView) root.getChildAt(i);
                assertTrue(text.getText() + " fits its box", text.getTextSize() <= text.getLayoutParams().height);
            }
        }

        // OK starts the save flow, and settle waits for its server calls.
        activity.findViewById(R.id.btn_OK).performClick();
        TestSupport.settle();

        JSONObject coupon = server.table("coupons").get("8001");
        // The stored picture is a file URL on the test server.
        assertTrue(coupon.getString("coupon_picture").startsWith(server.baseUrl() + "/files/"));
        assertEquals("创建成功!图片以保存到相册", ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser whose wrapped intent shares an image.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("image/*", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
    }

    @Test
    public void anUnknownCouponIsRefused() throws Exception {
        // -1 matches no coupon row, so the save is refused with the failure toast.
        Dis_Create_Activity activity = open(-1);

        activity.findViewById(R.id.btn_OK).performClick();
        TestSupport.settle();

        assertEquals("创建失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedUploadOrTokenIsShownAndStoresNoPicture() throws Exception {
        server.table("coupons").put("8002", StandInServer.json("id", 8002, "store_id", "7001", "name", "门店券模板"));
        Dis_Create_Activity activity = open(8002);
        // While uploads are refused, the flow must stop, hide rl_loading and store no picture.
        try (AutoCloseable refused = TestSupport.refuseUploads()) {
            activity.findViewById(R.id.btn_OK).performClick();
            TestSupport.settle();
        }
        assertEquals("上传优惠券失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loading).getVisibility());
        // get rather than getString shows the field was never set at all.
        assertNull(server.table("coupons").get("8002").get("coupon_picture"));

        // Clears the earlier toast so the next assertion sees only the toast from the token
        // failure.
        ShadowToast.reset();
        // Replaces the token handler with one answering status 500 and keeps the previous handler,
        // which finally puts back.
        StandInServer.Route token = server.route("/api/create/token", request -> StandInServer.json("status", 500, "msg", "busy"));
        try {
            activity.findViewById(R.id.btn_OK).performClick();
            TestSupport.settle();
        } finally {
            server.route("/api/create/token", token);
        }
        // A failed token request gives the same toast and also hides the loading overlay.
        assertEquals("上传优惠券失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loading).getVisibility());
    }
}
