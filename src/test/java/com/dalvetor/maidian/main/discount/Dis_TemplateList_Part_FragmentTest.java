package com.dalvetor.maidian.main.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.main.HomeFixture;
import com.dalvetor.maidian.main.activity.MainActivity;
import com.dalvetor.maidian.shareTools.MDWebActivity;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A category's templates, refresh, load more, empty state, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class Dis_TemplateList_Part_FragmentTest {
    /**
     * Built fresh for each test; tests edit its tables and routes before or between steps.
     */
    private StandInServer server;
    /**
     * Set by list() and read after clicks to get the next started intent, so list() must run
     * first.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        HomeFixture.shop(server);
    }

    /** The list page of category id, shown in the template tab. */
    private LRecyclerView list(int id) throws Exception {
        // Reopening the activity on every call means list(2) in a later step works on a new
        // activity, and the field is replaced.
        activity = HomeFixture.open(R.id.tab_template);
        NewDiscountFragment tab = HomeFixture.fragment(activity, NewDiscountFragment.class);
        ((ViewPager) tab.getView().findViewById(R.id.viewpager_kq)).setCurrentItem(id - 1);
        // Settling lets the pager create the page for item id - 1 before its fragments are
        // searched. For example, category 5 is pager item 4.
        TestSupport.settle();
        // Pages are matched by their category argument rather than by pager position, since the
        // child manager can hold several pages at once.
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof Dis_TemplateList_Part_Fragment && fragment.getArguments().getInt("category_names_ids") == id) {
                return (LRecyclerView) fragment.getView().findViewById(R.id.lrv_templateList);
            }
        }
        throw new AssertionError("no page for category " + id);
    }

    /**
     * Builds one gesture from y positions: the first is DOWN, the last UP and the rest MOVE, 10 ms
     * apart at x 50. With 10, 100, 300, 500, 500 the finger moves 490 px down from the top of the
     * list, which is a pull to refresh.
     */
    private static void drag(View view, float... ys) throws Exception {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, 50, ys[i], 0));
        }
        TestSupport.settle();
    }

    @Test
    public void listLoadsMoreAndRefreshes() throws Exception {
        LRecyclerView list = list(5);
        // The adapter count is the template rows plus 2. Category 5 starts with 10 templates, and
        // reaching the end loads a second page of 2, giving 12 + 2.
        assertEquals(10 + 2, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        TestSupport.settle();
        assertEquals(12 + 2, list.getAdapter().getItemCount());

        // With template 117 gone, the refresh drops the list back to its first 10 rows, and the
        // next page now adds 11 - 10 = 1.
        server.table("templates").remove("117");
        // The pull only refreshes when the list is at its top, so scrolling back comes before the
        // drag.
        list.scrollToPosition(0);
        TestSupport.settle();
        drag(list, 10, 100, 300, 500, 500);
        assertEquals(10 + 2, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        TestSupport.settle();
        assertEquals(11 + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyCategoryShowsTheEmptyImage() throws Exception {
        // Removing template 106 leaves category 6 with nothing, so the list is hidden and the
        // sibling empty image is shown instead.
        server.table("templates").remove("106");
        LRecyclerView list = list(6);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.img_isEmpty).getVisibility());
    }

    @Test
    public void templateOpensTheEditorOrItsIntroPage() throws Exception {
        LRecyclerView list = list(1);
        // Position 1 is the first template row. Template 101 of category 1 starts the content
        // editor directly, with page 2 among its extras.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_item).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dis_SetContent_Activity.class.getName(), edit.getComponent().getClassName());
        assertEquals(101, edit.getIntExtra("template_id", -1));
        assertEquals(2, edit.getIntExtra("page", -1));
        assertEquals(1, edit.getIntExtra("category_name_id", -1));

        // Template 102 of category 2 starts a web intro page instead. Its id, category and page
        // are kept in default shared preferences rather than in intent extras.
        list(2).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_item).performClick();
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(MDWebActivity.class.getName(), intro.getComponent().getClassName());
        String page;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(intro.getStringExtra("webUrl")).build()).execute()) {
            assertEquals("text/html; charset=utf-8", response.header("Content-Type"));
            page = response.body().string();
        }
        assertTrue(page, page.contains("onclick=\"client.JumpEdit()\""));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(102, sp.getInt("template_id", -1));
        assertEquals(2, sp.getInt("category_name_id", -1));
        assertEquals(2, sp.getInt("page", -1));
    }

    /**
     * The template-list endpoint whose route the failure tests replace.
     */
    private static final String TEMPLATES = "/coupon/display_style_templates_v2";

    private static void more(LRecyclerView list) throws Exception {
        // Scrolling up first and then far down makes the list reach its end again, so it asks for
        // the next page even after the previous request failed.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        TestSupport.settle();
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAFailedRefreshEnds() throws Exception {
        LRecyclerView list = list(5);
        // route() returns the handler it replaces, which is kept so it can be restored. The first
        // failure is an HTTP 503 refusal, and the second is a body with code 500, which must show
        // the request-failed toast.
        StandInServer.Route templates = server.route(TEMPLATES, request -> {
            throw new StandInServer.Refusal(503, "busy");
        });
        try {
            more(list);
            server.route(TEMPLATES, request -> StandInServer.json("code", 500, "msg", "busy"));
            more(list);
            assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
            list.scrollToPosition(0);
            TestSupport.settle();
            drag(list, 10, 100, 300, 500, 500);
        } finally {
            server.route(TEMPLATES, templates);
        }
        // With the route restored, the next page must load and a refresh must reset to 10 rows.
        // This shows that neither the failed page nor the failed refresh left the list stuck.
        more(list);
        assertTrue(list.getAdapter().getItemCount() > 10 + 2);
        list.scrollToPosition(0);
        TestSupport.settle();
        drag(list, 10, 100, 300, 500, 500);
        assertEquals(10 + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageAnsweredAfterTheTabWasLeftIsLeftAlone() throws Exception {
        LRecyclerView list = list(5);
        // The latch holds the answer back until the coupon tab has been chosen, so the failure
        // lands after the page has left the screen. The test passes if handling it throws nothing.
        final CountDownLatch left = new CountDownLatch(1);
        StandInServer.Route templates = server.route(TEMPLATES, request -> {
            left.await(10, TimeUnit.SECONDS);
            return StandInServer.json("code", 500, "msg", "busy");
        });
        try {
            list.scrollBy(0, 100000);
            activity.findViewById(R.id.tab_coupon).performClick();
            // Idling the main looper applies the tab switch before the answer is released.
            shadowOf(Looper.getMainLooper()).idle();
            left.countDown();
            TestSupport.settle();
        } finally {
            server.route(TEMPLATES, templates);
        }
    }
}
