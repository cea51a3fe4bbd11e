/*
 * Connects a WheelPickerDialog to its views. The constructor looks up the wheel and tv_select in
 * source and stores them in the dialog's fields, and unbind clears them again.
 */
package com.dalvetor.maidian.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;
import cn.qqtheme.framework.widget.WheelView;

/**
 * Binds the wheel dialog's views (source: the dialog window's decor view) into its fields and
 * sends clicks on tv_select to onViewClicked.
 */
public class WheelPickerDialog_ViewBinding<T extends WheelPickerDialog> implements Unbinder {
  protected T target;

  private View tvSelectView;

  @UiThread
  public WheelPickerDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent or the view has another type, so a layout change fails here, at bind time.
    target.wlWheel = Utils.findRequiredViewAsType(source, R.id.wl_wheel, "field 'wlWheel'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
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
    // unbind may run only once per binding; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wlWheel = null;
    target.tvSelect = null;

    tvSelectView.setOnClickListener(null);
    tvSelectView = null;

    this.target = null;
  }
}
