/*
 * Stand-in for NIM UIKit's tab page fragment: a TFragment that a tab pager adapter tells when its
 * page becomes current or is left, is scrolled to, and when its tab is tapped or double-tapped.
 * The hooks do nothing here; pages override the ones they need.
 */
package com.netease.nim.uikit.common.fragment;

public abstract class TabFragment extends TFragment {

    /** Answers whether a page is the one shown. */
    public interface State {
        boolean isCurrent(TabFragment fragment);
    }

    public void onCurrent() {
    }

    public void onLeave() {
    }

    public void onCurrentScrolled() {
    }

    public void onCurrentTabClicked() {
    }

    public void onCurrentTabDoubleTap() {
    }
}
