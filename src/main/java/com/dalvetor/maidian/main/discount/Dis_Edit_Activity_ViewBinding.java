/*
 * Attaches a Dis_Edit_Activity to its layout. Seven view fields are filled from source, and four
 * views get listeners that pass the clicked view to onViewClicked. tv_pireve gets a listener but
 * no field, so the activity only reaches it through that callback.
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
 * Binds the annotated views of Dis_Edit_Activity to its layout and routes
 * the clicks to onViewClicked.
 */
public class Dis_Edit_Activity_ViewBinding<T extends Dis_Edit_Activity> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept here, apart from the target's fields, so unbind can detach
   * every listener, including the one on tv_pireve, which has no field.
   */
  private View viewTvZheng1;

  private View viewTvFan1;

  private View viewRlBack;

  private View viewTvPireve;

  @UiThread
  public Dis_Edit_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws an IllegalStateException here naming the
    // field. The layout must therefore contain magic_fragment_dis, viewpager_dis and ll_contronl1
    // under these types.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_fragment_dis, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager_show = Utils.findRequiredViewAsType(source, R.id.viewpager_dis, "field 'viewPager_show'", ViewPager.class);
    target.ll_contronl = Utils.findRequiredViewAsType(source, R.id.ll_contronl1, "field 'll_contronl'", LinearLayout.class);
    // The field names tvZheng and tvFan map to ids with a trailing 1, tv_zheng1 and tv_fan1; a
    // layout edit must keep those ids.
    view = Utils.findRequiredView(source, R.id.tv_zheng1, "field 'tvZheng' and method 'onViewClicked'");
    target.tvZheng = Utils.castView(view, R.id.tv_zheng1, "field 'tvZheng'", TextView.class);
    viewTvZheng1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fan1, "field 'tvFan' and method 'onViewClicked'");
    target.tvFan = Utils.castView(view, R.id.tv_fan1, "field 'tvFan'", TextView.class);
    viewTvFan1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for its click. The description names just the method, so an error here speaks of
    // onViewClicked alone.
    view = Utils.findRequiredView(source, R.id.tv_pireve, "method 'onViewClicked'");
    viewTvPireve = view;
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
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.magicIndicator = null;
    target.viewPager_show = null;
    target.ll_contronl = null;
    target.tvZheng = null;
    target.tvFan = null;
    target.rlLoading = null;
    target.rlBack = null;

    // Detached through the saved views, because the target's fields were nulled above.
    viewTvZheng1.setOnClickListener(null);
    viewTvZheng1 = null;
    viewTvFan1.setOnClickListener(null);
    viewTvFan1 = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewTvPireve.setOnClickListener(null);
    viewTvPireve = null;

    this.target = null;
  }
}
