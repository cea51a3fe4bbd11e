/*
 * Connects the keypad screen's views to its target. The constructor looks up each id under source,
 * stores thirteen of them in the target's fields, and gives every one a debounced click listener
 * that calls target.onViewClicked with the clicked view. The binding also keeps each view itself,
 * so unbind can null the target's fields, take the listeners off and drop the target; after that
 * the binding cannot be used again.
 */
package com.dalvetor.maidian.beautyArticle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;

/**
 * Binds the keypad's keys and display, and routes the 17 ids of its @OnClick to onViewClicked.
 */
public class keybordActivity_ViewBinding<T extends keybordActivity> implements Unbinder {
  /**
   * Non-null until unbind; null means the bindings are cleared and a second unbind throws.
   */
  protected T target;

  /**
   * The views kept here, not the target's fields, are what unbind uses to remove the listeners,
   * since the target's fields are nulled first and some ids have no field at all.
   */
  private View viewRl0;
  private View viewRl1;
  private View viewRl2;
  private View viewRl3;
  private View viewRl4;
  private View viewRl5;
  private View viewRl6;
  private View viewRl7;
  private View viewRl8;
  private View viewRl9;
  private View viewRl10;
  private View viewRl00;
  private View viewRlDelect;
  private View viewRlConfirm;
  private View viewEtInput;
  private View viewImageView2;
  private View viewRlBack;

  /**
   * source is the root searched for every id. findRequiredView throws when an id is missing, and
   * castView throws when a view is not of the field's type; the description string names the field
   * and method for that error message.
   */
  @UiThread
  public keybordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each id in turn; the per-id fields keep the views.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_0, "field 'rl0' and method 'onViewClicked'");
    target.rl0 = Utils.castView(view, R.id.rl_0, "field 'rl0'", RelativeLayout.class);
    viewRl0 = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one, across all such listeners, so two keys hit in the same frame give one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so onViewClicked can tell the keys apart by its id.
        target.onViewClicked(p0);
      }
    });
    // Same pattern as rl0: required view, cast into the target's field, kept for unbind, and click
    // routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_1, "field 'rl1' and method 'onViewClicked'");
    target.rl1 = Utils.castView(view, R.id.rl_1, "field 'rl1'", RelativeLayout.class);
    viewRl1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_2, "field 'rl2' and method 'onViewClicked'");
    target.rl2 = Utils.castView(view, R.id.rl_2, "field 'rl2'", RelativeLayout.class);
    viewRl2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_3, "field 'rl3' and method 'onViewClicked'");
    target.rl3 = Utils.castView(view, R.id.rl_3, "field 'rl3'", RelativeLayout.class);
    viewRl3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_4, "field 'rl4' and method 'onViewClicked'");
    target.rl4 = Utils.castView(view, R.id.rl_4, "field 'rl4'", RelativeLayout.class);
    viewRl4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_5, "field 'rl5' and method 'onViewClicked'");
    target.rl5 = Utils.castView(view, R.id.rl_5, "field 'rl5'", RelativeLayout.class);
    viewRl5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_6, "field 'rl6' and method 'onViewClicked'");
    target.rl6 = Utils.castView(view, R.id.rl_6, "field 'rl6'", RelativeLayout.class);
    viewRl6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_7, "field 'rl7' and method 'onViewClicked'");
    target.rl7 = Utils.castView(view, R.id.rl_7, "field 'rl7'", RelativeLayout.class);
    viewRl7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_8, "field 'rl8' and method 'onViewClicked'");
    target.rl8 = Utils.castView(view, R.id.rl_8, "field 'rl8'", RelativeLayout.class);
    viewRl8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_9, "field 'rl9' and method 'onViewClicked'");
    target.rl9 = Utils.castView(view, R.id.rl_9, "field 'rl9'", RelativeLayout.class);
    viewRl9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl10 and rl00 are bound exactly like the single keys above.
    view = Utils.findRequiredView(source, R.id.rl_10, "field 'rl10' and method 'onViewClicked'");
    target.rl10 = Utils.castView(view, R.id.rl_10, "field 'rl10'", RelativeLayout.class);
    viewRl10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_00, "field 'rl00' and method 'onViewClicked'");
    target.rl00 = Utils.castView(view, R.id.rl_00, "field 'rl00'", RelativeLayout.class);
    viewRl00 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_delect, like rl_confirm, imageView2 and rl_back below, has no field in the target; it
    // only gets the click listener, so unbind only removes that listener.
    view = Utils.findRequiredView(source, R.id.rl_delect, "method 'onViewClicked'");
    viewRlDelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_confirm, "method 'onViewClicked'");
    viewRlConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // et_input is bound as a TextView; taps on it also reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.et_input, "field 'input' and method 'onViewClicked'");
    target.input = Utils.castView(view, R.id.et_input, "field 'input'", TextView.class);
    viewEtInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView2, "method 'onViewClicked'");
    viewImageView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    viewRlBack = view;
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
    // A second unbind fails loudly instead of calling methods on the views that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields lets the target drop its references to the views.
    target.rl0 = null;
    target.rl1 = null;
    target.rl2 = null;
    target.rl3 = null;
    target.rl4 = null;
    target.rl5 = null;
    target.rl6 = null;
    target.rl7 = null;
    target.rl8 = null;
    target.rl9 = null;
    target.rl10 = null;
    target.rl00 = null;
    target.input = null;

    // Each listener captures target, so removing it stops the views from keeping the target alive.
    viewRl0.setOnClickListener(null);
    viewRl0 = null;
    viewRl1.setOnClickListener(null);
    viewRl1 = null;
    viewRl2.setOnClickListener(null);
    viewRl2 = null;
    viewRl3.setOnClickListener(null);
    viewRl3 = null;
    viewRl4.setOnClickListener(null);
    viewRl4 = null;
    viewRl5.setOnClickListener(null);
    viewRl5 = null;
    viewRl6.setOnClickListener(null);
    viewRl6 = null;
    viewRl7.setOnClickListener(null);
    viewRl7 = null;
    viewRl8.setOnClickListener(null);
    viewRl8 = null;
    viewRl9.setOnClickListener(null);
    viewRl9 = null;
    viewRl10.setOnClickListener(null);
    viewRl10 = null;
    viewRl00.setOnClickListener(null);
    viewRl00 = null;
    viewRlDelect.setOnClickListener(null);
    viewRlDelect = null;
    viewRlConfirm.setOnClickListener(null);
    viewRlConfirm = null;
    viewEtInput.setOnClickListener(null);
    viewEtInput = null;
    viewImageView2.setOnClickListener(null);
    viewImageView2 = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;

    // Marks the bindings as cleared for the check at the top.
    this.target = null;
  }
}
