package com.dalvetor.maidian.common.ui.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a {@link ViewPager}, titled from its adapter. Tapping another
 * tab shows its page; tapping the current one tells the {@link OnTabClickListener}, and a second
 * tap within the double-tap time also tells the {@link OnTabDoubleTapListener}.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    public interface OnTabClickListener {
        void onCurrentTabClicked(int position);
    }

    public interface OnTabDoubleTapListener {
        void onCurrentTabDoubleTap(int position);
    }

    private ViewPager pager;
    private OnTabClickListener onTabClickListener;
    private OnTabDoubleTapListener onTabDoubleTapListener;
    private long lastTapTime;
    private int lastTapPosition = -1;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public void setOnTabDoubleTapListener(OnTabDoubleTapListener listener) {
        onTabDoubleTapListener = listener;
    }

    /** Builds the tabs for the pager's adapter and keeps the current tab marked (black; the others grey). */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabTapped(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markCurrent(position);
            }
        });
        markCurrent(pager.getCurrentItem());
    }

    private void onTabTapped(int position) {
        if (position != pager.getCurrentItem()) {
            lastTapPosition = -1;
            pager.setCurrentItem(position);
            return;
        }
        long now = SystemClock.uptimeMillis();
        boolean doubleTap = position == lastTapPosition && now - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
        lastTapPosition = doubleTap ? -1 : position;
        lastTapTime = now;
        if (onTabClickListener != null) {
            onTabClickListener.onCurrentTabClicked(position);
        }
        if (doubleTap && onTabDoubleTapListener != null) {
            onTabDoubleTapListener.onCurrentTabDoubleTap(position);
        }
    }

    private void markCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
    }
}
