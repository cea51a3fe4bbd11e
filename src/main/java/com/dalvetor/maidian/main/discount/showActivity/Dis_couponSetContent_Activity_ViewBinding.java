/*
 * Connects a Dis_couponSetContent_Activity to its layout using ButterKnife. The constructor fills
 * six view fields on the activity and sends clicks on the back and next views to
 * target.onViewClicked. unbind clears those fields and listeners. It must be called once, because
 * a second call throws IllegalStateException.
 */
package com.dalvetor.maidian.main.discount.showActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;

/**
 * Binds the annotated views of Dis_couponSetContent_Activity to its layout and routes
 * the clicks to onViewClicked.
 */
public class Dis_couponSetContent_Activity_ViewBinding<T extends Dis_couponSetContent_Activity> implements Unbinder {
  protected T target;

  private View viewRlBack;

  private View viewTvNext;

  /**
   * Binding fails with IllegalStateException as soon as one of the six ids is missing or has the
   * wrong view class.
   */
  @UiThread
  public Dis_couponSetContent_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // rl_back is both a field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    // The debouncing listener drops a click that comes in before the previous debounced click has
    // been handled. A quick double tap on next therefore runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views only fill fields and take no click listener.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
    target.svScroll = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'svScroll'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBack = null;
    target.tvNext = null;
    target.rlRoot = null;
    target.lvList = null;
    target.rlLoading = null;
    target.svScroll = null;

    // The listeners hold the target, so removing them releases the activity from the views.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;

    this.target = null;
  }
}
