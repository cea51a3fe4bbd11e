/*
 * Attaches a Dis_SetContent_Activity to its layout. Seven view fields are filled from source, and
 * rl_back, tv_fan, tv_zheng and tv_next each get a listener that passes the clicked view to the
 * activity's onViewClicked. unbind clears the fields, detaches the four listeners and leaves the
 * binding unusable.
 */
package com.dalvetor.maidian.main.discount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the annotated views of Dis_SetContent_Activity to its layout and routes
 * the clicks to onViewClicked.
 */
public class Dis_SetContent_Activity_ViewBinding<T extends Dis_SetContent_Activity> implements Unbinder {
  protected T target;

  /**
   * The saved click views. tv_next has no field on the target, so this is the only reference
   * unbind has to it.
   */
  private View viewRlBack;

  private View viewTvFan;

  private View viewTvZheng;

  private View viewTvNext;

  @UiThread
  public Dis_SetContent_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Unlike the edit screen, the ids here have no trailing 1 (rl_back, tv_fan, tv_zheng,
    // ll_contronl), so each layout must hold its own set. A missing id or wrong view type throws
    // an IllegalStateException naming the field.
    target.magic_fragment_privre = Utils.findRequiredViewAsType(source, R.id.magic_fragment_privre, "field 'magic_fragment_privre'", MagicIndicator.class);
    target.viewpager_prive = Utils.findRequiredViewAsType(source, R.id.viewpager_prive, "field 'viewpager_prive'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    viewRlBack = view;
    // Debounced, so a second tap in quick succession does not call onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
    target.ll_contronl = Utils.findRequiredViewAsType(source, R.id.ll_contronl, "field 'll_contronl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_fan, "field 'tvFan' and method 'onViewClicked'");
    target.tvFan = Utils.castView(view, R.id.tv_fan, "field 'tvFan'", TextView.class);
    viewTvFan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zheng, "field 'tvZheng' and method 'onViewClicked'");
    target.tvZheng = Utils.castView(view, R.id.tv_zheng, "field 'tvZheng'", TextView.class);
    viewTvZheng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_next is looked up only for its click; a missing view here still stops the binding with an
    // IllegalStateException.
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    viewTvNext = view;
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
    // Only one unbind per binding; a repeat finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.magic_fragment_privre = null;
    target.viewpager_prive = null;
    target.rlBack = null;
    target.rlLoading = null;
    target.ll_contronl = null;
    target.tvFan = null;
    target.tvZheng = null;

    // Listeners are removed through the saved views, as the target's fields are already null.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewTvFan.setOnClickListener(null);
    viewTvFan = null;
    viewTvZheng.setOnClickListener(null);
    viewTvZheng = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;

    this.target = null;
  }
}
