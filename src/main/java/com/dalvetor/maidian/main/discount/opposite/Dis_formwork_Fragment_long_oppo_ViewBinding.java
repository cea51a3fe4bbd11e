/*
 * Wires Dis_formwork_Fragment_long_oppo to its layout. Seven views go into the fragment's fields,
 * and fourteen views get a listener that forwards the click to onViewClicked(View), which must
 * tell them apart by id. These are the same views as in Dis_formwork_Fragment_long_ViewBinding
 * without rl_loading, looked up in a different order. Every clicked view is also kept here so
 * unbind can detach it; unbind runs once and throws on a second call.
 */
package com.dalvetor.maidian.main.discount.opposite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;

/**
 * Binds the annotated views of Dis_formwork_Fragment_long_oppo to its layout and routes
 * the clicks to onViewClicked.
 */
public class Dis_formwork_Fragment_long_oppo_ViewBinding<T extends Dis_formwork_Fragment_long_oppo> implements Unbinder {
  /**
   * The fragment being bound. It is null after unbind, which is what the second-call check tests.
   */
  protected T target;

  /**
   * One field per clicked view, kept only so unbind can remove its listener. Twelve of the
   * fourteen have no matching field in the fragment.
   */
  private View viewIvReplace;

  private View viewTvReplace;

  private View viewTvNext;

  private View viewTvStep;

  private View viewTvAddImage3;

  private View viewTvAddText3;

  private View viewColorWhite;

  private View viewColorBlack;

  private View viewColorYellow;

  private View viewColorBlue;

  private View viewColorGreen;

  private View viewColorRed;

  private View viewColorOrange;

  private View viewColorGreendao;

  /**
   * Runs on the UI thread after source is inflated. A missing id or a view of the wrong type
   * throws IllegalStateException with the quoted description in the message, and the lookups
   * before it stay set.
   */
  @UiThread
  public Dis_formwork_Fragment_long_oppo_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scrollview_long, "field 'scroll_view'", ScrollView.class);
    // Views that are both fields and click sources are found once and then cast to the field's
    // type.
    view = Utils.findRequiredView(source, R.id.iv_replace, "field 'ivReplace' and method 'onViewClicked'");
    target.ivReplace = Utils.castView(view, R.id.iv_replace, "field 'ivReplace'", ImageView.class);
    viewIvReplace = view;
    // Listeners pass the clicked view itself. The debouncing base drops a click that comes before
    // the previous click's re-enable has run, so a double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_replace, "field 'tvReplace' and method 'onViewClicked'");
    target.tvReplace = Utils.castView(view, R.id.tv_replace, "field 'tvReplace'", ImageView.class);
    viewTvReplace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four are only stored and get no listener. Unlike
    // Dis_formwork_Fragment_long_ViewBinding, this binding has no rl_loading lookup.
    target.ll_common = Utils.findRequiredViewAsType(source, R.id.ll_common, "field 'll_common'", LinearLayout.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.ll_color = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'll_color'", LinearLayout.class);
    target.llscrollview = Utils.findRequiredViewAsType(source, R.id.llscrollview, "field 'llscrollview'", HorizontalScrollView.class);
    // From tv_next onward the views are click sources only; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_step, "method 'onViewClicked'");
    viewTvStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addImage3, "method 'onViewClicked'");
    viewTvAddImage3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addText3, "method 'onViewClicked'");
    viewTvAddText3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The eight color_* swatches share onViewClicked, and the chosen color is known only from the
    // view id.
    view = Utils.findRequiredView(source, R.id.color_white, "method 'onViewClicked'");
    viewColorWhite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_black, "method 'onViewClicked'");
    viewColorBlack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_yellow, "method 'onViewClicked'");
    viewColorYellow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_blue, "method 'onViewClicked'");
    viewColorBlue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_green, "method 'onViewClicked'");
    viewColorGreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_red, "method 'onViewClicked'");
    viewColorRed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_orange, "method 'onViewClicked'");
    viewColorOrange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_greendao, "method 'onViewClicked'");
    viewColorGreendao = view;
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
    // A second call finds target null and throws before touching the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields lets the views be collected while the fragment object lives
    // on.
    target.scroll_view = null;
    target.ivReplace = null;
    target.tvReplace = null;
    target.ll_common = null;
    target.iv_background = null;
    target.ll_color = null;
    target.llscrollview = null;

    // Detaching each listener drops its hold on target, so a lingering view can't call the
    // fragment.
    viewIvReplace.setOnClickListener(null);
    viewIvReplace = null;
    viewTvReplace.setOnClickListener(null);
    viewTvReplace = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewTvStep.setOnClickListener(null);
    viewTvStep = null;
    viewTvAddImage3.setOnClickListener(null);
    viewTvAddImage3 = null;
    viewTvAddText3.setOnClickListener(null);
    viewTvAddText3 = null;
    viewColorWhite.setOnClickListener(null);
    viewColorWhite = null;
    viewColorBlack.setOnClickListener(null);
    viewColorBlack = null;
    viewColorYellow.setOnClickListener(null);
    viewColorYellow = null;
    viewColorBlue.setOnClickListener(null);
    viewColorBlue = null;
    viewColorGreen.setOnClickListener(null);
    viewColorGreen = null;
    viewColorRed.setOnClickListener(null);
    viewColorRed = null;
    viewColorOrange.setOnClickListener(null);
    viewColorOrange = null;
    viewColorGreendao.setOnClickListener(null);
    viewColorGreendao = null;

    // Set last; the next unbind throws.
    this.target = null;
  }
}
