/*
 * Tests RobMoneyDialog against the server from TestSupport. setUp seeds user u-rob with overage 5,
 * stores that uid in default preferences and records each media source Robolectric's media player
 * is asked to load. packet() makes a one-share packet with a direct POST and returns its fa_tag,
 * and rob() shows a dialog for that tag and wish, taps rob_gift and settles. One test robs the
 * same packet twice, and the other checks how the wish text is laid out.
 */
package com.dalvetor.maidian.main.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RobMoneyDialogTest {
    private StandInServer server;
    private Activity activity;
    /**
     * Media sources in the order they were loaded, compared with sound() to tell which sound
     * played.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.table("users").put("u-rob", StandInServer.json("id", "u-rob", "overage", 5));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("uid", "u-rob").commit();
        // Every source is recorded and given a 300 ms duration with no preparation delay, so
        // playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    /** A packet of one share, sent the way MapSendRedActivity sends it. */
    private String packet(String money) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "/wallet/coin/").post(new FormBody.Builder()
                .add("uid", "u-rob").add("moneyNumber", money).add("peopleNumber", "1").add("type", "13").build()).build();
        // The reply's data.fa_tag names the packet for the dialog.
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONObject("data").getString("fa_tag");
    }

    private DataSource sound(int raw) {
        return DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + raw);
    }

    private RobMoneyDialog rob(String faTag, String wish) throws Exception {
        RobMoneyDialog dialog = new RobMoneyDialog(activity, faTag, wish);
        dialog.show();
        dialog.findViewById(R.id.rob_gift).performClick();
        TestSupport.settle();
        return dialog;
    }

    @Test
    public void robbingAPacketAnswers200ThenNoneIsLeft() throws Exception {
        String faTag = packet("1.50");
        RobMoneyDialog first = rob(faTag, "恭喜发财大吉大利");
        assertEquals("抢到1.50元", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, first.findViewById(R.id.rob_gift2).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.rob_gift).getVisibility());
        assertFalse(first.isShowing());
        assertEquals(sound(R.raw.redrain), played.get(0));
        assertEquals(5.0, server.table("users").get("u-rob").getDoubleValue("overage"), 0.001);

        // The same tag again: the single share is gone, so the second dialog plays no_red, still
        // shows rob_gift2 and closes.
        RobMoneyDialog second = rob(faTag, "恭喜发财大吉大利");
        assertEquals(View.VISIBLE, second.findViewById(R.id.rob_gift2).getVisibility());
        assertEquals(sound(R.raw.no_red), played.get(1));
        assertFalse(second.isShowing());
    }

    @Test
    public void wishTextSplitsAfterFiveCharacters() {
        RobMoneyDialog dialog = new RobMoneyDialog(activity, "x", "恭喜发财大吉大利");
        dialog.show();
        // An eight-character wish fills edit with the first five characters and edit2 with the
        // other three, leaving edit3 hidden.
        assertEquals("恭喜发财大", ((TextView) dialog.findViewById(R.id.edit)).getText().toString());
        assertEquals("吉大利", ((TextView) dialog.findViewById(R.id.edit2)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.edit3).getVisibility());

        RobMoneyDialog shortWish = new RobMoneyDialog(activity, "x", "大吉");
        shortWish.show();
        // A two-character wish goes whole into edit3 and edit is hidden; with no tap, the dialog
        // stays open.
        assertEquals(View.GONE, shortWish.findViewById(R.id.edit).getVisibility());
        assertEquals("大吉", ((TextView) shortWish.findViewById(R.id.edit3)).getText().toString());
        assertTrue(shortWish.isShowing());
    }
}
