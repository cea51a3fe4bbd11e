/*
 * Fills NewDiscountFragment's pager, indicator, ad image, head layout and test button fields from
 * the inflated layout. Clicks on the head and the button both go to onViewClicked(View), which
 * tells them apart by id. unbind clears fields and listeners once, and a second call throws.
 */
package com.dalvetor.maidian.main.discount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the fragment's five views and sends clicks on rl_head and btn_test to onViewClicked(View).
 * The @OnClick without ids names no view, so onViewClicked() gets no listener.
 */
public class NewDiscountFragment_ViewBinding<T extends NewDiscountFragment> implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, which the double-unbind check tests.
   */
  protected T target;

  private View rlHeadView;

  private View btnTestView;

  /**
   * UI thread only. Each lookup throws IllegalStateException if the id is missing from source or
   * the view has another type, leaving the earlier fields set.
   */
  @UiThread
  public NewDiscountFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager_show = Utils.findRequiredViewAsType(source, R.id.viewpager_kq, "field 'viewPager_show'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_fragment_kq, "field 'magicIndicator'", MagicIndicator.class);
    target.ivAds = Utils.findRequiredViewAsType(source, R.id.iv_ads, "field 'ivAds'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_head, "field 'rlHead' and method 'onViewClicked'");
    target.rlHead = Utils.castView(view, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    rlHeadView = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test, "field 'btnTest' and method 'onViewClicked'");
    target.btnTest = Utils.castView(view, R.id.btn_test, "field 'btnTest'", Button.class);
    btnTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager_show = null;
    target.magicIndicator = null;
    target.ivAds = null;
    target.rlHead = null;
    target.btnTest = null;

    // Removing the listeners drops their reference to target, so the views can't keep the fragment
    // alive.
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;
    btnTestView.setOnClickListener(null);
    btnTestView = null;

    // Cleared last, so a second unbind hits the check above.
    this.target = null;
  }
}
