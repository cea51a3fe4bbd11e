/*
 * Looks up DiscountFragment's pager and indicator views by id when constructed, and
 * findRequiredViewAsType fails if either is absent or of the wrong type. unbind reverses this by
 * clearing both fields and its own target.
 */
package com.dalvetor.maidian.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class DiscountFragment_ViewBinding<T extends DiscountFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DiscountFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvp_viewPager = Utils.findRequiredViewAsType(source, R.id.rvp_viewPager, "field 'rvp_viewPager'", RecyclerViewPager.class);
    target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared, so a second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvp_viewPager = null;
    target.llIndicator = null;

    this.target = null;
  }
}
