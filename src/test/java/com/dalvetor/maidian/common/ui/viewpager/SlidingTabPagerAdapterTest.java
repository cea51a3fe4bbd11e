/*
 * Builds a two-page ViewPager on a FragmentActivity, using a SlidingTabPagerAdapter subclass whose
 * pages record their callbacks. Page selection and scroll events are forwarded to the adapter, and
 * the test checks that becoming current, leaving, scrolling and tab clicks reach the right
 * fragment. A second test checks the alpha set by FadeInOutPageTransformer. Pages fills two
 * fragment slots and reports the array length as both count and cache count.
 */
package com.dalvetor.maidian.common.ui.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.nim.uikit.common.fragment.TabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabPagerAdapterTest {

    /**
     * Public and static so the fragment manager can create the fragment by its class.
     */
    public static class PageFragment extends TabFragment {
        final List<String> events = new ArrayList<>();

        @Override
        public void onCurrent() {
            events.add("current");
        }

        @Override
        public void onLeave() {
            events.add("leave");
        }

        @Override
        public void onCurrentScrolled() {
            events.add("scrolled");
        }

        @Override
        public void onCurrentTabClicked() {
            events.add("click");
        }

        @Override
        public void onCurrentTabDoubleTap() {
            events.add("double");
        }
    }

    static class Pages extends SlidingTabPagerAdapter {
        Pages(FragmentManager manager, FragmentActivity context, ViewPager pager) {
            super(manager, 2, context, pager);
            // The slots are filled right after the super constructor, so the adapter hands out
            // these very instances.
            fragments[0] = new PageFragment();
            fragments[1] = new PageFragment();
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public int getCacheCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "page " + position;
        }
    }

    @Test
    public void pageAndTabEventsReachTheCurrentFragment() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        final Pages adapter = new Pages(activity.getSupportFragmentManager(), activity, pager);
        pager.setAdapter(adapter);
        // joined as a host joins them
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                adapter.onPageScrolled(position);
            }
        });
        // Idling runs the first layout, and the scroll reported for position 0 reaches the first
        // page as "scrolled".
        shadowOf(Looper.getMainLooper()).idle();
        PageFragment first = (PageFragment) adapter.getItem(0);
        PageFragment second = (PageFragment) adapter.getItem(1);
        assertTrue(first.events.contains("scrolled"));

        // Selecting page 1 makes the second fragment current first thing, and sends the first
        // fragment exactly one "leave" as its latest event.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.isCurrent(second));
        assertFalse(adapter.isCurrent(first));
        assertEquals("current", second.events.get(0));
        assertEquals("leave", first.events.get(first.events.size() - 1));
        assertEquals(1, Collections.frequency(first.events, "leave"));
        assertFalse(second.events.contains("leave"));

        second.events.clear();
        // Tab click and double tap for position 1 go to the second fragment, in that order.
        adapter.onCurrentTabClicked(1);
        adapter.onCurrentTabDoubleTap(1);
        assertEquals("[click, double]", second.events.toString());
    }

    @Test
    public void fadeFollowsTheDistanceFromTheCentre() {
        View page = new View(Robolectric.setupActivity(FragmentActivity.class));
        FadeInOutPageTransformer transformer = new FadeInOutPageTransformer();
        // Alpha is one minus the distance from the centre: -0.25 gives 0.75, 0.4 gives 0.6 and 1
        // gives 0.
        transformer.transformPage(page, -0.25f);
        assertEquals(0.75f, page.getAlpha(), 1e-6);
        transformer.transformPage(page, 0.4f);
        assertEquals(0.6f, page.getAlpha(), 1e-6);
        transformer.transformPage(page, 1f);
        assertEquals(0f, page.getAlpha(), 1e-6);
    }
}
