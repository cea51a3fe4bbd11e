/*
 * Robolectric tests of MainActivity against a test server holding one shop, with the login prefs
 * that HomeFixture.shop writes before each test. open builds the activity and settles its server
 * calls. click presses a view and settles again, so every assertion sees the screen after the
 * calls it triggered have been answered. One test walks the tabs and the finish broadcast; the
 * other checks the store-home list, the coupon count and the pages its entries start.
 */
package com.dalvetor.maidian.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.main.HomeFixture;
import com.dalvetor.maidian.main.discount.NewDiscountFragment;
import com.dalvetor.maidian.main.fragment.DiscountFragment;
import com.dalvetor.maidian.main.fragment.HotActicalFragment;
import com.dalvetor.maidian.shareTools.MDWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** The main screen's tabs and the store home. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandInServer server;
    /**
     * The shop's id from HomeFixture; the expected store page URL and the coupon row use it.
     */
    private String storeId;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        storeId = HomeFixture.shop(server);
    }

    private MainActivity open() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the activity's startup requests answer before the tests read its views.
        TestSupport.settle();
        return activity;
    }

    private static void click(MainActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        TestSupport.settle();
    }

    @Test
    public void tabsSwitchTheContentAndTheFinishBroadcastCloses() throws Exception {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // start is called from a plain activity so the intent it launches can be read from that
        // activity's shadow; the extras passed in must reach MainActivity unchanged.
        MainActivity.start(login, new Intent().putExtra("from", "login"));
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("login", started.getStringExtra("from"));

        MainActivity activity = open();
        // The container is read once, before any tab click, so the last check sees that same view
        // hidden again.
        View container = activity.findViewById(R.id.welcome_container);
        click(activity, R.id.tab_template);
        // The template tab puts NewDiscountFragment in the shared container and hides the
        // store-home list.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.welcome_container) instanceof NewDiscountFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_store_home).getVisibility());
        click(activity, R.id.tab_coupon);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.welcome_container) instanceof DiscountFragment);
        click(activity, R.id.tab_market);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.welcome_container) instanceof HotActicalFragment);
        click(activity, R.id.tab_store);
        // Back on the store tab the list shows and the fragment container is hidden, the reverse
        // of the other tabs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_store_home).getVisibility());
        assertEquals(View.GONE, container.getVisibility());

        // The broadcast is delivered on settle and must reach MainActivity's receiver for
        // ACTION_FINISH, which finishes it.
        activity.sendBroadcast(new Intent(MainActivity.ACTION_FINISH));
        TestSupport.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeHomeShowsTheServerRowsAndOpensTheirPages() throws Exception {
        // One coupon for this store is added before opening, so the home screen's load counts it.
        server.table("coupons").put("9001", StandInServer.json("id", 9001, "store_id", storeId, "name", "满减"));
        MainActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_store_home);
        // The list holds one extra row besides one row per entry in the store_articles table; for
        // example, three articles give an item count of four.
        assertEquals(1 + server.table("store_articles").size(), list.getAdapter().getItemCount());
        // The red badge shows the store's coupon count, here the single coupon added above.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_red_num)).getText().toString());

        click(activity, R.id.rl_online_store);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(MDWebActivity.class.getName(), web.getComponent().getClassName());
        // The online-store entry opens the web page for this shop, with the store id as its query
        // parameter.
        assertEquals("https://m.store.example/store/msg/?storeId=" + storeId, web.getStringExtra("webUrl"));
        click(activity, R.id.ll_trad_area);
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Scrolling lays out position 1, the first article row, so its view holder exists to be
        // clicked.
        list.scrollToPosition(1);
        TestSupport.settle();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_total).performClick();
        // Clicking the first article's image opens that article's page in the web activity.
        assertEquals("https://m.store.example/article/1/", shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl"));
    }
}
