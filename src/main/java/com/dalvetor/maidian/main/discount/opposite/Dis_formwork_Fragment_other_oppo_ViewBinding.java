/*
 * Connects a Dis_formwork_Fragment_other_oppo to the views of its inflated layout using
 * ButterKnife. The constructor looks up each id inside source, stores the typed views in the
 * target's fields, and sends clicks on fourteen views to target.onViewClicked. unbind undoes both
 * the fields and the listeners. Build this only after the layout is inflated, and call unbind
 * exactly once before the views are thrown away, because a second call throws. All of it runs on
 * the UI thread.
 */
package com.dalvetor.maidian.main.discount.opposite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;

/**
 * Binds the annotated views of Dis_formwork_Fragment_other_oppo to its layout and routes
 * the clicks to onViewClicked.
 */
public class Dis_formwork_Fragment_other_oppo_ViewBinding<T extends Dis_formwork_Fragment_other_oppo> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each view* field keeps a clicked view only so that unbind can remove its listener, since
   * several of these views have no field on the target.
   */
  private View viewTvReplace1;

  private View viewIvReplace1;

  private View viewTvNext2;

  private View viewTvStep2;

  private View viewTvAddText1;

  private View viewTvAddImage1;

  private View viewColorBlack;

  private View viewColorWhite;

  private View viewColorGreendao;

  private View viewColorGreen;

  private View viewColorBlue;

  private View viewColorRed;

  private View viewColorOrange;

  private View viewColorYellow;

  /**
   * Any missing id makes ButterKnife throw IllegalStateException, with the quoted description
   * naming the field or method. A view of the wrong class fails inside castView or
   * findRequiredViewAsType the same way, so the constructor either binds everything or fails.
   */
  @UiThread
  public Dis_formwork_Fragment_other_oppo_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click source, so it is looked up once, cast for the field,
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_replace1, "field 'tvReplace' and method 'onViewClicked'");
    target.tvReplace = Utils.castView(view, R.id.tv_replace1, "field 'tvReplace'", ImageView.class);
    viewTvReplace1 = view;
    // A DebouncingOnClickListener ignores a click that arrives before the main thread has finished
    // handling the previous debounced click. Rapid taps therefore reach onViewClicked once, and
    // the target tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_replace1, "field 'ivReplace' and method 'onViewClicked'");
    target.ivReplace = Utils.castView(view, R.id.iv_replace1, "field 'ivReplace'", ImageView.class);
    viewIvReplace1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view with id scrollview has to be a RelativeLayout, or the cast throws.
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'rlLayout'", RelativeLayout.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.ll_color = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'll_color'", LinearLayout.class);
    target.llscrollview = Utils.findRequiredViewAsType(source, R.id.llscrollview, "field 'llscrollview'", HorizontalScrollView.class);
    target.ll_common = Utils.findRequiredViewAsType(source, R.id.ll_common, "field 'll_common'", LinearLayout.class);
    // From here on, views that only take clicks are not stored on the target.
    view = Utils.findRequiredView(source, R.id.tv_next2, "method 'onViewClicked'");
    viewTvNext2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_step2, "method 'onViewClicked'");
    viewTvStep2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addText1, "method 'onViewClicked'");
    viewTvAddText1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addImage1, "method 'onViewClicked'");
    viewTvAddImage1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // There are eight colour choices, and they all share onViewClicked, so the colour is known
    // only from the clicked view's id.
    view = Utils.findRequiredView(source, R.id.color_black, "method 'onViewClicked'");
    viewColorBlack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_white, "method 'onViewClicked'");
    viewColorWhite = view;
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
    view = Utils.findRequiredView(source, R.id.color_green, "method 'onViewClicked'");
    viewColorGreen = view;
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
    view = Utils.findRequiredView(source, R.id.color_yellow, "method 'onViewClicked'");
    viewColorYellow = view;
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
    // The target is copied to a local first because this.target is cleared only at the end, after
    // the target's fields have been nulled through this copy.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields stops it from holding views after its view hierarchy has gone.
    target.tvReplace = null;
    target.ivReplace = null;
    target.rlLayout = null;
    target.iv_background = null;
    target.ll_color = null;
    target.llscrollview = null;
    target.ll_common = null;

    // Each listener captures the target, so each is removed before the view reference is dropped.
    viewTvReplace1.setOnClickListener(null);
    viewTvReplace1 = null;
    viewIvReplace1.setOnClickListener(null);
    viewIvReplace1 = null;
    viewTvNext2.setOnClickListener(null);
    viewTvNext2 = null;
    viewTvStep2.setOnClickListener(null);
    viewTvStep2 = null;
    viewTvAddText1.setOnClickListener(null);
    viewTvAddText1 = null;
    viewTvAddImage1.setOnClickListener(null);
    viewTvAddImage1 = null;
    viewColorBlack.setOnClickListener(null);
    viewColorBlack = null;
    viewColorWhite.setOnClickListener(null);
    viewColorWhite = null;
    viewColorGreendao.setOnClickListener(null);
    viewColorGreendao = null;
    viewColorGreen.setOnClickListener(null);
    viewColorGreen = null;
    viewColorBlue.setOnClickListener(null);
    viewColorBlue = null;
    viewColorRed.setOnClickListener(null);
    viewColorRed = null;
    viewColorOrange.setOnClickListener(null);
    viewColorOrange = null;
    viewColorYellow.setOnClickListener(null);
    viewColorYellow = null;

    this.target = null;
  }
}
