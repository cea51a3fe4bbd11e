/*
 * Tests the red packet dialog that ReleaseActivity shows when started with type 18, where click()
 * taps one dialog view and returns the text of another. The stepper test walks money and packet
 * count to their limits, and the send test checks the result handed back to the starter.
 */
package com.dalvetor.maidian.main.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.activity.ReleaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftMoneyDialogTest {
    private ReleaseActivity activity;
    private Dialog dialog;

    @Before
    public void setUp() {
        // setup() runs the whole lifecycle, and the dialog it shows is taken as the latest one
        // Robolectric saw.
        activity = Robolectric.buildActivity(ReleaseActivity.class, new Intent().putExtra("type", 18)).setup().get();
        dialog = ShadowDialog.getLatestDialog();
    }

    private String click(int id, int shown) {
        dialog.findViewById(id).performClick();
        return ((TextView) dialog.findViewById(shown)).getText().toString();
    }

    @Test
    public void sendReturnsResult8ToTheStarter() {
        // From the defaults of 2.00 and 20, one step each gives the 3.00 and 21 that are sent.
        click(R.id.tv_money_add, R.id.tv_all_money);
        click(R.id.tv_num_add, R.id.tv_all_num);
        dialog.findViewById(R.id.btn_red).performClick();
        assertEquals(8, shadowOf(activity).getResultCode());
        assertEquals("3.00", shadowOf(activity).getResultIntent().getStringExtra("moneyNumber"));
        assertEquals("21", shadowOf(activity).getResultIntent().getStringExtra("peopleNumber"));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void steppersKeepACentPerPacketAndTheirFloors() {
        assertEquals("3.00", click(R.id.tv_money_add, R.id.tv_all_money));
        assertEquals("2.00", click(R.id.tv_money_reduce, R.id.tv_all_money));
        assertEquals("1.00", click(R.id.tv_money_reduce, R.id.tv_all_money));
        // At 1.00 with 20 packets, one more 1.00 step down would leave nothing to share, so the
        // amount stays and a toast explains.
        assertEquals("1.00", click(R.id.tv_money_reduce, R.id.tv_all_money));
        assertEquals("平均每个人分不到一分钱了", ShadowToast.getTextOfLatestToast());

        // From 20, 80 steps reach 100. With 1.00 spread over 100 packets each gets exactly one
        // cent, so a 101st packet is refused.
        for (int i = 0; i < 80; i++) click(R.id.tv_num_add, R.id.tv_all_num);
        assertEquals("100", click(R.id.tv_num_add, R.id.tv_all_num));
        assertEquals("平均每个人分不到一分钱了", ShadowToast.getTextOfLatestToast());

        click(R.id.tv_money_add, R.id.tv_all_money);
        assertEquals("1.00", click(R.id.tv_money_reduce, R.id.tv_all_money)); // one cent each for 100
        // 90 steps down from 100 reach 10, and the next step is refused, so 10 is the count's
        // floor.
        for (int i = 0; i < 90; i++) click(R.id.tv_num_reduce, R.id.tv_all_num);
        assertEquals("10", click(R.id.tv_num_reduce, R.id.tv_all_num));
        assertEquals("不能再减了", ShadowToast.getTextOfLatestToast());
    }
}
