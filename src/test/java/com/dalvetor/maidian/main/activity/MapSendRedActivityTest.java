/*
 * Robolectric tests of MapSendRedActivity's red-packet form, built fresh before each test against
 * the test server. plus and minus change the amount shown in number, plus2 and minus2 change the
 * packet count in number2, and click returns the field its button changes. user adds a row with a
 * wallet balance and stores its uid in preferences for the send button's balance check and
 * payment. The stepper tests pin the amount where each packet can no longer get a cent, and the
 * floor on the count.
 */
package com.dalvetor.maidian.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.shareTools.MDWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MapSendRedActivityTest {
    private StandInServer server;
    private MapSendRedActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(MapSendRedActivity.class).setup().get();
    }

    private void user(String uid, double overage) {
        server.table("users").put(uid, StandInServer.json("id", uid, "overage", overage));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("uid", uid).commit();
    }

    private String click(int id) {
        activity.findViewById(id).performClick();
        // plus and minus report the amount field; every other button reports the count field.
        return ((TextView) activity.findViewById(id == R.id.plus || id == R.id.minus ? R.id.number : R.id.number2)).getText().toString();
    }

    @Test
    public void sendingPaysFromTheWalletAndReturnsResult8() throws Exception {
        // A balance of 10 covers the amount, which one plus click raises from 2.00 to 3.00.
        user("u-send", 10);
        click(R.id.plus);
        ((EditText) activity.findViewById(R.id.edit)).setText("恭喜发财");
        activity.findViewById(R.id.send_gift).performClick();
        // Settles the payment request so the finish and the result are in place.
        TestSupport.settle();

        assertTrue(activity.isFinishing());
        // Result code 8 is what MapActivity waits for before placing the marker.
        assertEquals(8, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // fa_tag is produced by the activity, so only its presence is checked.
        assertNotNull(result.getBundleExtra("bundle").getString("fa_tag"));
        assertEquals("恭喜发财", result.getBundleExtra("bundle").getString("jixianghua"));
        // is_pay set to 1 in default preferences records the payment.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("is_pay", 0));
        // 10 minus the 3.00 sent leaves 7.0 on the server, compared within a tenth of a cent.
        assertEquals(7.0, server.table("users").get("u-send").getDoubleValue("overage"), 0.001);
    }

    @Test
    public void shortBalanceOpensTheTopUpPage() throws Exception {
        // A balance of 1 is below the starting amount of 2.00, so sending must not pay.
        user("u-poor", 1);
        activity.findViewById(R.id.send_gift).performClick();
        TestSupport.settle();

        Intent topUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(MDWebActivity.class.getName(), topUp.getComponent().getClassName());
        // Too little balance opens the top-up web page instead of paying.
        assertEquals("https://h5.redpacket.example/native/", topUp.getStringExtra("webUrl"));
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        // No result is set, so the result code stays 0 and MapActivity places no packet.
        assertEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void steppersKeepACentPerPacketAndTheirFloors() {
        // One minus takes the starting 2.00 to 1.00, shared by the 20 default packets. Another
        // would leave nothing per packet, so the value stays and a toast explains why.
        assertEquals("1.00", click(R.id.minus));
        assertEquals("1.00", click(R.id.minus));
        assertEquals("平均每个人分不到一分钱了", ShadowToast.getTextOfLatestToast());

        // 80 plus2 clicks raise the count from 20 to 100, where 1.00 still gives each packet one
        // cent.
        for (int i = 0; i < 80; i++) click(R.id.plus2);
        // A 101st packet would get less than a cent, so the count stays at 100 with the same
        // toast.
        assertEquals("100", click(R.id.plus2));
        assertEquals("平均每个人分不到一分钱了", ShadowToast.getTextOfLatestToast());

        // The plus and minus pair checks that an amount giving exactly one cent per packet is
        // still allowed.
        click(R.id.plus);
        assertEquals("1.00", click(R.id.minus)); // one cent each for 100
        // 90 minus2 clicks lower the count from 100 to 10; the next click is refused because 10 is
        // the floor.
        for (int i = 0; i < 90; i++) click(R.id.minus2);
        assertEquals("10", click(R.id.minus2));
        assertEquals("不能再减了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void steppersWorkWhereTheDecimalSeparatorIsAComma() {
        Locale previous = Locale.getDefault();
        // The German locale formats decimals with a comma, yet the fields must still show a dot
        // and keep stepping.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("3.00", click(R.id.plus));
            assertEquals("21", click(R.id.plus2));
        } finally {
            // Restores the JVM-wide default so later tests run in their usual locale.
            Locale.setDefault(previous);
        }
    }
}
