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
  protected T target;

  private View view2131690213;
  private View view2131690206;
  private View view2131690210;
  private View view2131690214;
  private View view2131690207;
  private View view2131690211;
  private View view2131690215;
  private View view2131690208;
  private View view2131690212;
  private View view2131690216;
  private View view2131690217;
  private View view2131690209;
  private View view2131690068;
  private View view2131690218;
  private View view2131690205;
  private View view2131689796;
  private View view2131689636;

  @UiThread
  public keybordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_0, "field 'rl0' and method 'onViewClicked'");
    target.rl0 = Utils.castView(view, R.id.rl_0, "field 'rl0'", RelativeLayout.class);
    view2131690213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_1, "field 'rl1' and method 'onViewClicked'");
    target.rl1 = Utils.castView(view, R.id.rl_1, "field 'rl1'", RelativeLayout.class);
    view2131690206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_2, "field 'rl2' and method 'onViewClicked'");
    target.rl2 = Utils.castView(view, R.id.rl_2, "field 'rl2'", RelativeLayout.class);
    view2131690210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_3, "field 'rl3' and method 'onViewClicked'");
    target.rl3 = Utils.castView(view, R.id.rl_3, "field 'rl3'", RelativeLayout.class);
    view2131690214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_4, "field 'rl4' and method 'onViewClicked'");
    target.rl4 = Utils.castView(view, R.id.rl_4, "field 'rl4'", RelativeLayout.class);
    view2131690207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_5, "field 'rl5' and method 'onViewClicked'");
    target.rl5 = Utils.castView(view, R.id.rl_5, "field 'rl5'", RelativeLayout.class);
    view2131690211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_6, "field 'rl6' and method 'onViewClicked'");
    target.rl6 = Utils.castView(view, R.id.rl_6, "field 'rl6'", RelativeLayout.class);
    view2131690215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_7, "field 'rl7' and method 'onViewClicked'");
    target.rl7 = Utils.castView(view, R.id.rl_7, "field 'rl7'", RelativeLayout.class);
    view2131690208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_8, "field 'rl8' and method 'onViewClicked'");
    target.rl8 = Utils.castView(view, R.id.rl_8, "field 'rl8'", RelativeLayout.class);
    view2131690212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_9, "field 'rl9' and method 'onViewClicked'");
    target.rl9 = Utils.castView(view, R.id.rl_9, "field 'rl9'", RelativeLayout.class);
    view2131690216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_10, "field 'rl10' and method 'onViewClicked'");
    target.rl10 = Utils.castView(view, R.id.rl_10, "field 'rl10'", RelativeLayout.class);
    view2131690217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_00, "field 'rl00' and method 'onViewClicked'");
    target.rl00 = Utils.castView(view, R.id.rl_00, "field 'rl00'", RelativeLayout.class);
    view2131690209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_delect, "method 'onViewClicked'");
    view2131690068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_confirm, "method 'onViewClicked'");
    view2131690218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_input, "field 'input' and method 'onViewClicked'");
    target.input = Utils.castView(view, R.id.et_input, "field 'input'", TextView.class);
    view2131690205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView2, "method 'onViewClicked'");
    view2131689796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    view2131689636 = view;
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

    view2131690213.setOnClickListener(null);
    view2131690213 = null;
    view2131690206.setOnClickListener(null);
    view2131690206 = null;
    view2131690210.setOnClickListener(null);
    view2131690210 = null;
    view2131690214.setOnClickListener(null);
    view2131690214 = null;
    view2131690207.setOnClickListener(null);
    view2131690207 = null;
    view2131690211.setOnClickListener(null);
    view2131690211 = null;
    view2131690215.setOnClickListener(null);
    view2131690215 = null;
    view2131690208.setOnClickListener(null);
    view2131690208 = null;
    view2131690212.setOnClickListener(null);
    view2131690212 = null;
    view2131690216.setOnClickListener(null);
    view2131690216 = null;
    view2131690217.setOnClickListener(null);
    view2131690217 = null;
    view2131690209.setOnClickListener(null);
    view2131690209 = null;
    view2131690068.setOnClickListener(null);
    view2131690068 = null;
    view2131690218.setOnClickListener(null);
    view2131690218 = null;
    view2131690205.setOnClickListener(null);
    view2131690205 = null;
    view2131689796.setOnClickListener(null);
    view2131689796 = null;
    view2131689636.setOnClickListener(null);
    view2131689636 = null;

    this.target = null;
  }
}
