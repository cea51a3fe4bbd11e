/*
 * Tests the recent-chat curtain of MapActivity. open() puts P2P sessions acc0 onward, with cached
 * profiles for all but acc2, and one team session into the NIM MsgService, then builds the
 * activity and settles. touch() sends a down, move and up on the handle and then draws a few
 * frames, while controls() reads the visibility of the map controls. The tests check the list and
 * the strip, opening a chat, tap and drag on the handle, and the case with no chats.
 */
package com.dalvetor.maidian.main.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.main.activity.MapActivity;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurtainViewTest {
    private Activity activity;
    private long now;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    private void open(int chats) throws Exception {
        MsgService msgService = NIMClient.getService(MsgService.class);
        // Captured once so each session time and the expected HH:mm text come from the same clock
        // reading.
        now = System.currentTimeMillis();
        for (int i = 0; i < chats; i++) {
            if (i != 2) { // acc2: a new customer, no profile yet
                NimUserInfoCache.getInstance().addOrUpdateUser("acc" + i, "用户" + i, "");
            }
            // Session i is i minutes older than now. The last argument, i % 2, gives odd accounts
            // the iv_point dot that even ones lack: acc1 shows it and acc0 does not.
            msgService.updateRecent(new RecentContact("acc" + i, SessionTypeEnum.P2P, "你好" + i, now - i * 60000L, i % 2));
        }
        // With seven P2P sessions the list still has 7 rows, so this team session is not listed.
        msgService.updateRecent(new RecentContact("team1", SessionTypeEnum.Team, "群消息", now, 3));
        activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        TestSupport.settle();
    }

    private void touch(int downY, int upY) {
        View handle = activity.findViewById(R.id.linear_layout);
        // The three events share down time 0 and x 10; equal downY and upY make a tap, different
        // ones a drag.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, downY, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, upY, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, upY, 0));
        // The display's frames: each draw lets the curtain's scroller move it on.
        View decor = activity.getWindow().getDecorView();
        // A canvas over a bitmap the size of the decor view gives View.draw somewhere to draw;
        // there are three frames, each followed by an idle of the main looper.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 3; frame++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int controls() {
        return activity.findViewById(R.id.ll_map_controls).getVisibility();
    }

    @Test
    public void recentChatsFillTheStripAndTheListAndARowOpensTheChat() throws Exception {
        open(7);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.list_top)).getAdapter().getItemCount());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_right).getVisibility());

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("用户1", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_point).getVisibility());
        // acc2 has no cached profile, so its row shows the account id in place of a name.
        assertEquals("acc2", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_name)).getText().toString());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, first.findViewById(R.id.iv_point).getVisibility());
        // Row 0 is the newest session, timed now, and shows its time as HH:mm.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(now)), ((TextView) first.findViewById(R.id.tv_time)).getText().toString());

        list.performItemClick(row, 1, 1);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("acc1", chat.getStringExtra("account"));
        // Opening the chat clears the dot of row 1 once the row is built again.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_point).getVisibility());
    }

    @Test
    public void tapAndDragOpenAndCloseTheCurtain() throws Exception {
        open(2);
        View strip = activity.findViewById(R.id.ll_copy);
        // A touch that does not move hides the map controls and the strip; the next one, moving 2
        // px, brings them back with the curtain at list height.
        touch(100, 100);
        assertEquals(View.GONE, controls());
        assertEquals(View.GONE, strip.getVisibility());
        touch(100, 102);
        assertEquals(View.VISIBLE, controls());
        assertEquals(View.VISIBLE, strip.getVisibility());

        View curtain = activity.findViewById(R.id.curtain_view);
        int height = activity.findViewById(R.id.list_view).getHeight();
        // Closed, the curtain is scrolled by exactly the list height; a full drag down opens it to
        // 0 and a full drag up closes it again.
        assertEquals(height, curtain.getScrollY());
        touch(0, height);
        assertEquals(View.GONE, controls());
        assertEquals(0, curtain.getScrollY());
        touch(height, 0);
        assertEquals(View.VISIBLE, controls());
        assertEquals(height, curtain.getScrollY());
        // A drag to height / 2 - 1, just under half the list height, springs back to closed: for a
        // list 800 px high, a drag of 399 px leaves scrollY at 800.
        touch(0, height / 2 - 1);
        assertEquals(View.VISIBLE, controls());
        assertEquals(height, curtain.getScrollY());
    }

    @Test
    public void noRecentChatsHideStripAndList() throws Exception {
        // With no sessions at all, both the strip and the list are hidden.
        open(0);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_copy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_view).getVisibility());
    }
}
