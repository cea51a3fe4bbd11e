/*
 * Robolectric tests of MapActivity. They cover reaching it from the store home, placing a sent red
 * packet as a map marker whose click opens the rob dialog, and the release control's type chooser
 * leading through ReleaseActivity to MapSendRedActivity. The last two flows run on result codes. A
 * result with code 8 carries packet details back to the map, and request code 18 asks
 * ReleaseActivity for the packet amounts, which are then passed on to the send screen. setUp only
 * starts the test server, so screens that call it get answers.
 */
package com.dalvetor.maidian.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.main.helper.CurtainView;
import com.dalvetor.maidian.main.helper.RobMoneyDialog;
import com.netease.nim.uikit.common.activity.UI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void storeHomeTileOpensTheMap() throws Exception {
        // The home screen is used here only for the intent its trade-area tile starts.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        home.findViewById(R.id.ll_trad_area).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // Launching with exactly that intent shows it is enough to start the map screen, which
        // must contain the curtain view.
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        assertTrue(activity.findViewById(R.id.curtain_view) instanceof CurtainView);
    }

    @Test
    public void sentRedPacketLandsOnTheMapAndItsMarkerOpensTheRobDialog() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        activity.findViewById(R.id.btn_send_red).performClick();
        // The send button must ask MapSendRedActivity for a result rather than just start it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MapSendRedActivity.class.getName(), request.intent.getComponent().getClassName());

        Bundle bundle = new Bundle();
        // fa_tag and jixianghua are the bundle keys MapSendRedActivity returns, as
        // MapSendRedActivityTest checks; the greeting reappears in the dialog below.
        bundle.putString("fa_tag", "red42");
        bundle.putString("jixianghua", "大吉");
        // Result code 8 is the code MapSendRedActivity sets after a packet has been paid.
        shadowOf(activity).receiveResult(request.intent, 8, new Intent().putExtra("bundle", bundle));
        TestSupport.settle();

        com.baidu.mapapi.map.BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        // Exactly one overlay, the new marker, so the map must not add any overlay of its own at
        // start.
        assertEquals(1, map.getOverlays().size());
        // performMarkerClick returns true when the marker listener handled the click.
        assertTrue(map.performMarkerClick((Marker) map.getOverlays().get(0)));
        RobMoneyDialog dialog = (RobMoneyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's edit3 shows the greeting from the returned bundle.
        assertEquals("大吉", ((TextView) dialog.findViewById(R.id.edit3)).getText().toString());
    }

    @Test
    public void releaseControlOpensTheChosenType() {
        UI activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        activity.findViewById(R.id.btn_release).performClick();
        // Item index 3 of the release type list must map to type 18, as the next assertions check.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ReleaseActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(18, request.intent.getIntExtra("type", 0));
        // The type is also used as the request code, so the result below is matched to this type.
        assertEquals(18, request.requestCode);

        // Result code 8 with amount and count extras makes the map start the send screen for a
        // result with request code 8, passing both values on.
        shadowOf(activity).receiveResult(request.intent, 8, new Intent().putExtra("moneyNumber", "5.00").putExtra("peopleNumber", "12"));
        ShadowActivity.IntentForResult send = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8, send.requestCode);
        MapSendRedActivity red = Robolectric.buildActivity(MapSendRedActivity.class, send.intent).setup().get();
        // The send screen shows the passed amount and count in its two stepper fields.
        assertEquals("5.00", ((TextView) red.findViewById(R.id.number)).getText().toString());
        assertEquals("12", ((TextView) red.findViewById(R.id.number2)).getText().toString());
    }
}
