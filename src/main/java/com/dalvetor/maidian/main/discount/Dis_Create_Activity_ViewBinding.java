/*
 * Attaches a Dis_Create_Activity to its layout. The constructor fills ten view fields from source
 * and gives btn_OK and rl_back one listener each; both listeners call the same onViewClicked with
 * the clicked view. unbind reverses all of it.
 */
package com.dalvetor.maidian.main.discount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;

/**
 * Binds the annotated views of Dis_Create_Activity to its layout and routes
 * the clicks to onViewClicked.
 */
public class Dis_Create_Activity_ViewBinding<T extends Dis_Create_Activity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.btnOK, so unbind can still remove the listener after the field is
   * cleared.
   */
  private View btnOKView;

  private View rlBackView;

  @UiThread
  public Dis_Create_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws an IllegalStateException naming the field when the id is
    // missing from source, and castView also throws when the view has another type, so a layout
    // change shows up at bind time.
    target.imgQRcode = Utils.findRequiredViewAsType(source, R.id.img_QRcode, "field 'imgQRcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_OK, "field 'btnOK' and method 'onViewClicked'");
    target.btnOK = Utils.castView(view, R.id.btn_OK, "field 'btnOK'", Button.class);
    btnOKView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap on OK reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.rlDown = Utils.findRequiredViewAsType(source, R.id.rl_down, "field 'rlDown'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.llOutLayout = Utils.findRequiredViewAsType(source, R.id.ll_outLayout, "field 'llOutLayout'", LinearLayout.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding is single use: after one unbind the target is null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgQRcode = null;
    target.btnOK = null;
    target.rlRoot = null;
    target.rlDown = null;
    target.rlBack = null;
    target.tvCondition = null;
    target.tvDate = null;
    target.tvRemark = null;
    target.llOutLayout = null;
    target.rlLoading = null;

    // Listeners are removed through the kept views, since the target's fields are already null at
    // this point.
    btnOKView.setOnClickListener(null);
    btnOKView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;

    this.target = null;
  }
}
