/*
 * Backs a ViewPager with a fixed array of tab fragments that subclasses fill, and forwards pager
 * and tab-strip events to the fragment at the given position. On page selection the new fragment
 * gets onCurrent, then the fragment remembered in lastPostion gets onLeave, and the new position
 * is stored. Position lookups return null outside the array, so events for out-of-range positions
 * are ignored.
 */
package com.dalvetor.maidian.common.ui.viewpager;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.netease.nim.uikit.common.fragment.TabFragment;

/**
 * 可滑动页卡配适器
 */
public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter implements TabFragment.State, PagerSlidingTabStrip.OnTabClickListener,
        PagerSlidingTabStrip.OnTabDoubleTapListener {

    /**
     * Sized by the constructor count and left empty here; getItem returns a slot as is, so a slot
     * the subclass has not filled comes back null.
     */
    protected final TabFragment[] fragments;
    protected final Context context;
    private final ViewPager pager;
    /**
     * Index of the page last reported as selected; starts at 0.
     */
    private int lastPostion=0;


    /**
     * @param manager 片段管理器
     * @param count 页卡总数
     * @param context UI上下文
     * @param pager 可滑动分页视图
     */
    public SlidingTabPagerAdapter(FragmentManager manager, int count, Context context,
                                  ViewPager pager) {
        super(manager);
        fragments = new TabFragment[count];
        this.context = context;
        this.pager = pager;
        lastPostion=0;
    }

    @Override
    public abstract int getCount();

    public abstract int getCacheCount();

    @Override
    public TabFragment getItem(int pos) {
        return fragments[pos];
    }

    @Override
    public abstract CharSequence getPageTitle(int position);

    /**
     * @param fragment 页卡
     * @return 给定页卡是否在当前页
     */
    @Override
    public boolean isCurrent(TabFragment fragment) {
        // Compares by reference; true only when the fragment sits at the pager's current index.
        int curIndex = pager.getCurrentItem();
        for (int i = 0; i < fragments.length; i++) {
            if (fragment == fragments[i]) {
                if (i == curIndex) {
                    return true;
                }
            }
        }

        return false;
    }

    public void onPageSelected(int position) {
        TabFragment current = getFragmentByPosition(position);
        if (current != null) {
            current.onCurrent();
            // When position equals lastPostion, as on a first selection of page 0, the same
            // fragment receives onCurrent and then onLeave.
            onLeave(position);
        }
    }

    // notifies the previously current page and remembers the new one
    private void onLeave(int position)
    {

        TabFragment last = getFragmentByPosition(lastPostion);
        // Stored before the null check, so the new position is remembered even when the previous
        // slot is empty.
        lastPostion=position;
        if(last!=null)
        {
            last.onLeave();
        }
    }


    public void onPageScrolled(int position) {
        TabFragment current = getFragmentByPosition(position);
        if (current != null) {
            current.onCurrentScrolled();
        }
    }


    private TabFragment getFragmentByPosition(int position) {
        // Every callback goes through this guard, so a position such as -1 or fragments.length
        // yields null instead of an ArrayIndexOutOfBoundsException.
        return (position >= 0 && position < fragments.length) ? fragments[position] : null;
    }

    @Override
    public void onCurrentTabClicked(int position) {
        TabFragment current = getFragmentByPosition(position);
        if (current != null) {
            current.onCurrentTabClicked();
        }
    }

    @Override
    public void onCurrentTabDoubleTap(int position) {
        TabFragment current = getFragmentByPosition(position);
        if (current != null) {
            current.onCurrentTabDoubleTap();
        }
    }

}
