package com.dalvetor.maidian.common.ui.viewpager;

/**
 * Holds the tab listeners {@link SlidingTabPagerAdapter} implements: a tap on the current tab,
 * and a second tap within the double-tap time.
 */
public class PagerSlidingTabStrip {

    public interface OnTabClickListener {
        void onCurrentTabClicked(int position);
    }

    public interface OnTabDoubleTapListener {
        void onCurrentTabDoubleTap(int position);
    }
}
