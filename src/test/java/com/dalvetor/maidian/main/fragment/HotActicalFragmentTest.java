/*
 * Tests the marketing tab of MainActivity against seeded server tables. setUp opens a shop, keeps
 * its uid for the expected links and finds the tab's ViewPager. page() moves the pager and returns
 * the root view of the page fragment at that position, and opened() takes the next launched
 * MDWebActivity and returns the link it was given. The tests check page and row counts, the hot
 * header of the activities page and the use counts written back to the server. They also cover
 * answers that arrive after a pull to refresh, a tab switch or a recreate.
 */
package com.dalvetor.maidian.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.main.HomeFixture;
import com.dalvetor.maidian.main.activity.MainActivity;
import com.dalvetor.maidian.main.fragment.adapter.MarketAdapter;
import com.dalvetor.maidian.main.fragment.bean.MarketActivityBean;
import com.dalvetor.maidian.main.fragment.bean.MarkethotBean;
import com.dalvetor.maidian.shareTools.MDWebActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

import standin.server.StandInServer;

/** The marketing tab: the activities page and one article list per category. */
@RunWith(RobolectricTestRunner.class)
public class HotActicalFragmentTest {
    private StandInServer server;
    private String uid;
    private MainActivity activity;
    private HotActicalFragment tab;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // The uid of the shop row ends up in the activity links as the uid query value.
        uid = server.table("shops").get(HomeFixture.shop(server)).getString("uid");
        activity = HomeFixture.open(R.id.tab_market);
        tab = HomeFixture.fragment(activity, HotActicalFragment.class);
        pager = (ViewPager) tab.getView().findViewById(R.id.viewpager_show);
    }

    private View page(int position) throws Exception {
        pager.setCurrentItem(position);
        TestSupport.settle();
        // The tag has the form FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<position>". Settling first lets the page fragment exist and load, and callers cast
        // its root view to a RecyclerView.
        return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_show + ":" + position).getView();
    }

    private String opened() {
        // getNextStartedActivity removes the intent it returns, so each call checks one launch and
        // a second call sees the next one.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(MDWebActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("webUrl");
    }

    @Test
    public void activitiesPageShowsHotAndGroupsAndCountsUses() throws Exception {
        // One page for the activities list plus one page per article category row.
        assertEquals(1 + server.table("article_categories").size(), pager.getAdapter().getCount());
        View banner = tab.getView().findViewById(R.id.iv_ads);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals("https://m.store.example/marketing/banner/", opened());

        RecyclerView list = (RecyclerView) page(0);
        // The activities list holds the hot header at position 0 and then one row per activity
        // group.
        assertEquals(1 + server.table("activity_groups").size(), list.getAdapter().getItemCount());
        View head = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("集赞送好礼", ((TextView) head.findViewById(R.id.Maintitle)).getText().toString());
        // Head and title widths show the header was laid out across the full list width, not left
        // at zero.
        assertEquals(list.getWidth(), head.getWidth());
        assertTrue(head.findViewById(R.id.Maintitle).getWidth() > 0);
        head.findViewById(R.id.title_image).performClick();
        // Settling lets the use-count request reach the server before its row is read back.
        TestSupport.settle();
        assertEquals("https://m.store.example/activity/101/?activeId=101&uid=" + uid, opened());
        assertEquals(11, server.table("activities").get("101").getIntValue("use_number"));

        list.scrollToPosition(1);
        TestSupport.settle();
        // Scrolling to position 1 binds the first group row; its nested RecyclerView lists the 2
        // activities of that group.
        RecyclerView group = (RecyclerView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycleview);
        assertEquals(2, group.getAdapter().getItemCount());
        group.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.settle();
        assertEquals("https://m.store.example/activity/106/?activeId=106&uid=" + uid, opened());
        assertEquals(16, server.table("activities").get("106").getIntValue("use_number"));
    }

    @Test
    public void articleListShowsItsCategoryAndCountsUses() throws Exception {
        RecyclerView list = (RecyclerView) page(1);
        // Three articles of the category plus two other items; position 1 holds article 201, as
        // the opened link shows.
        assertEquals(3 + 2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("节日营销：实用方法1", ((TextView) row.findViewById(R.id.tv_titlee)).getText().toString());
        row.performClick();
        TestSupport.settle();
        assertEquals("https://mp.article.example/s/201", opened());
        // After one tap the server keeps using_count as the string "1", and the rebound row shows
        // that count.
        assertEquals("1", server.table("articles").get("201").getString("using_count"));
        assertEquals("1人使用", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void hotHeaderFillsItsFiveSlotsAndEmptySlotsIgnoreTaps() throws Exception {
        RecyclerView list = (RecyclerView) page(0);
        // An adapter built outside the page with no groups and six hot items; its head holder is
        // created with the list as parent and bound at position 0. hot(6) titles run from 热门0 to
        // 热门5, and slot four shows 热门4.
        MarketAdapter six = new MarketAdapter(activity, new ArrayList<MarketActivityBean.Data>(), hot(6));
        RecyclerView.ViewHolder head = six.onCreateViewHolder(list, MarketAdapter.HeadView);
        six.onBindViewHolder(head, 0);
        assertEquals("热门4", ((TextView) head.itemView.findViewById(R.id.title_four)).getText().toString());

        // Rebinding the same holder with three items (热门0 to 热门2) leaves slot three without an
        // item, and a tap on its image starts no activity.
        new MarketAdapter(activity, new ArrayList<MarketActivityBean.Data>(), hot(3)).onBindViewHolder(head, 0);
        head.itemView.findViewById(R.id.Iamge_three).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds a MarkethotBean reply of count items, item k having active_id "9k" and main_title
     * "热门k", with a comma before each item but the first. For example, hot(2) parses
     * [{"active_id":"90","main_title":"热门0"},{"active_id":"91","main_title":"热门1"}].
     */
    private static List<MarkethotBean.Data> hot(int count) {
        StringBuilder data = new StringBuilder();
        for (int k = 0; k < count; k++) {
            data.append(k == 0 ? "" : ",").append("{\"active_id\":\"9").append(k).append("\",\"main_title\":\"热门").append(k).append("\"}");
        }
        return new Gson().fromJson("{\"status\":200,\"data\":[" + data + "]}", MarkethotBean.class).data;
    }

    @Test
    public void aUseCountAnsweredAfterARefreshGoesToItsArticle() throws Exception {
        RecyclerView list = (RecyclerView) page(2);
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // 店铺运营2, 3 uses
        // Polling OkHttp's dispatcher until no call runs makes the refresh below start after the
        // use-count reply has come in but before its callback runs on the main looper.
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        while (dispatcher.runningCallsCount() > 0) Thread.sleep(5); // answered, not yet handed over
        long down = SystemClock.uptimeMillis();
        float[] ys = {10, 100, 300, 500, 500}; // pull to refresh: the list empties until it reloads
        for (int i = 0; i < ys.length; i++) {
            // Down at y 10, moves to 100, 300 and 500, then up at 500, ten ms apart and all at x
            // 50.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, 50, ys[i], 0));
        }
        TestSupport.settle();
        // After the reload the late count still lands on its own article: the row for 店铺运营2 goes
        // from 3 to 4 uses.
        assertEquals(3 + 2, list.getAdapter().getItemCount());
        assertEquals("4人使用", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.number)).getText().toString());
    }

    // Pulled to refresh, the list empties at once and tells so: a scroll before the answer binds no missing row.
    @Test
    public void pullToRefreshThenScrollBeforeTheAnswer() throws Exception {
        RecyclerView list = (RecyclerView) page(1);
        float[] ys = {10, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // A drag from y 10 to 400 with no settle, then a 2000 px scroll at once, while the list is
        // empty and the reply has not yet come.
        for (int i = 0; i < 4; i++) list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 50, ys[i], 0));
        list.scrollBy(0, 2000);
        TestSupport.settle();
        assertEquals(3 + 2, list.getAdapter().getItemCount());
    }

    // Categories that come after the tab was left are dropped; shown again, the tab asks anew.
    @Test
    public void leavingTheTabBeforeItsCategoriesCome() throws Exception {
        // Holds the category handler on the server thread until the tab has been left.
        CountDownLatch left = new CountDownLatch(1);
        StandInServer.Route[] categories = new StandInServer.Route[1];
        // route() returns the handler it replaces. It is kept in a one-slot array so that the
        // wrapper, built before the assignment, can pass the request on to it, and so the finally
        // block can put it back.
        categories[0] = server.route("/articles/category", request -> {
            left.await();
            return categories[0].handle(request);
        });
        try {
            // Coupon, market, coupon: idling the main looper after each click sends the market
            // tab's category request and then leaves the tab while the server holds the answer.
            for (int tab : new int[]{R.id.tab_coupon, R.id.tab_market, R.id.tab_coupon}) {
                activity.findViewById(tab).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Released in finally so the held server thread always ends, even if a click throws.
            left.countDown();
            server.route("/articles/category", categories[0]);
        }
        TestSupport.settle();
        activity.findViewById(R.id.tab_market).performClick();
        // Shown again, the tab has one page per category plus the activities page, as from a fresh
        // request.
        TestSupport.settle();
        assertEquals(1 + server.table("article_categories").size(), ((ViewPager) tab.getView().findViewById(R.id.viewpager_show)).getAdapter().getCount());
    }

    // A list page re-created by Android (here with its activity, found through its controller) keeps its category.
    @Test
    public void recreatedListPagesKeepTheirCategory() throws Exception {
        activity.recreate();
        TestSupport.settle();
        // After recreate, activity still refers to the old instance, so the new one is taken from
        // the controller field of its shadow by reflection. The restored page at position 1 is
        // looked up by the same tag page() uses.
        tab = HomeFixture.fragment(ReflectionHelpers.<ActivityController<MainActivity>>getField(shadowOf(activity), "controller").get(), HotActicalFragment.class);
        RecyclerView list = (RecyclerView) tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_show + ":1").getView();
        assertEquals(3 + 2, list.getAdapter().getItemCount());
    }
}
