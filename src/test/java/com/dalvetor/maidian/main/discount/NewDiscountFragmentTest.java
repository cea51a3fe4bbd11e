/*
 * Checks the template tab fragment. The categories from the server fill a view pager and a row of
 * title views that follow each other. The banner from the store home is shown and opens its web
 * page, or is hidden when there is none. Answers that arrive after the tab was left are handled
 * without error. HomeFixture opens the main activity on the tab, and each test works on the server
 * that setUp prepared.
 */
package com.dalvetor.maidian.main.discount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.main.HomeFixture;
import com.dalvetor.maidian.main.activity.MainActivity;
import com.dalvetor.maidian.shareTools.MDWebActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** The template tab: one tab and one list page per category (shown again too), the banner the store home gives. */
@RunWith(RobolectricTestRunner.class)
public class NewDiscountFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        HomeFixture.shop(server);
    }

    @Test
    public void categoriesBecomeTabsAndPages() throws Exception {
        MainActivity activity = HomeFixture.open(R.id.tab_template);
        NewDiscountFragment fragment = HomeFixture.fragment(activity, NewDiscountFragment.class);
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.viewpager_kq);
        // The fixture has six categories, so there are six pages.
        assertEquals(6, pager.getAdapter().getCount());

        // The title row is reached through fixed child indices under the indicator container, so a
        // change in that layout's nesting breaks this lookup.
        LinearLayout titles = (LinearLayout) ((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) fragment.getView()
                .findViewById(R.id.magic_fragment_kq)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(1);
        assertEquals(6, titles.getChildCount());
        assertEquals("双面海报", ((TextView) titles.getChildAt(3)).getText().toString());
        // Clicking the fourth title selects pager item 3. Moving the pager to item 1 then gives
        // that title white text and returns title 3 to 0xFF333333.
        titles.getChildAt(3).performClick();
        TestSupport.settle();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        TestSupport.settle();
        assertEquals(0xFFFFFFFF, ((TextView) titles.getChildAt(1)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) titles.getChildAt(3)).getCurrentTextColor());

        // Leaving the tab and coming back must not add the pages a second time. The pager's child
        // count is checked after the return, so doubled pages would show up there.
        activity.findViewById(R.id.tab_coupon).performClick();
        TestSupport.settle();
        activity.findViewById(R.id.tab_template).performClick();
        TestSupport.settle();
        assertEquals(4, ((ViewGroup) fragment.getView().findViewById(R.id.viewpager_kq)).getChildCount());
    }

    @Test
    public void bannerFromTheStoreHomeOpensItsLinkAndIsHiddenWithoutOne() throws Exception {
        MainActivity activity = HomeFixture.open(R.id.tab_template);
        View head = HomeFixture.fragment(activity, NewDiscountFragment.class).getView().findViewById(R.id.rl_head);
        assertEquals(View.VISIBLE, head.getVisibility());
        head.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(MDWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.store.example/coupon/banner/", web.getStringExtra("webUrl"));

        // Removing banner row 2 leaves the store home without a banner, so the reopened tab hides
        // its header. The row is put back in finally.
        JSONObject banner = server.table("banners").remove("2");
        try {
            activity = HomeFixture.open(R.id.tab_template);
            head = HomeFixture.fragment(activity, NewDiscountFragment.class).getView().findViewById(R.id.rl_head);
            assertEquals(View.GONE, head.getVisibility());
        } finally {
            server.table("banners").put("2", banner);
        }
    }

    @Test
    public void anAnswerAfterTheTabWasLeftIsLeftAlone() throws Exception {
        // Here the main activity is built directly rather than through HomeFixture.open.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        // The one-slot array lets the lambda reach the handler it replaced. In the round that is
        // not refused, the lambda passes the request on to get the real categories.
        final StandInServer.Route[] categories = new StandInServer.Route[1];
        // Two rounds run, one answering code 500 and one with real data, and both are released
        // only after the coupon tab is chosen.
        for (final boolean refused : new boolean[]{true, false}) {
            final CountDownLatch left = new CountDownLatch(1);
            categories[0] = server.route("/coupon/display_style_templates_v2", request -> {
                left.await(10, TimeUnit.SECONDS);
                return refused ? StandInServer.json("code", 500, "msg", "busy") : categories[0].handle(request);
            });
            try {
                activity.findViewById(R.id.tab_template).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                activity.findViewById(R.id.tab_coupon).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                left.countDown();
                TestSupport.settle();
            } finally {
                server.route("/coupon/display_style_templates_v2", categories[0]);
            }
        }
    }
}
