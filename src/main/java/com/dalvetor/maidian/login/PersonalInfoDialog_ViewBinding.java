package com.dalvetor.maidian.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.ui.CircleImageView;

/**
 * Binds the owner dialog's views (source: the dialog window's decor view) into its fields and
 * sends clicks on the avatar, the QR code, the next button and back to onViewClicked.
 */
public class PersonalInfoDialog_ViewBinding<T extends PersonalInfoDialog> implements Unbinder {
  /**
   * Set by the constructor and nulled only at the end of unbind(); null means this binding is
   * spent.
   */
  protected T target;

  /**
   * The four views that carry listeners are kept here so unbind() can detach them after the
   * target's fields are cleared.
   */
  private View imgStoreHeadView;

  private View btnNextView;

  private View imgQRcodeView;

  private View llBackView;

  /**
   * Binds ten fields in layout order; four of the views (avatar, next button, QR code, back row)
   * share one listener that forwards to onViewClicked.
   */
  @UiThread
  public PersonalInfoDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The plain View found here serves both the typed field and the listener. A missing id or a
    // wrong type makes the Butter Knife lookup throw and names the field in the message.
    view = Utils.findRequiredView(source, R.id.img_storeHead, "field 'imgStoreHead' and method 'onViewClicked'");
    target.imgStoreHead = Utils.castView(view, R.id.img_storeHead, "field 'imgStoreHead'", CircleImageView.class);
    imgStoreHeadView = view;
    // The debouncing listener lets only one click through until the main thread has handled it, so
    // a double tap on the avatar reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three text fields get no listeners; they are only read and written by the dialog.
    target.etStoreName = Utils.findRequiredViewAsType(source, R.id.et_storeName, "field 'etStoreName'", EditText.class);
    target.etStoreDescribe = Utils.findRequiredViewAsType(source, R.id.et_storeDescribe, "field 'etStoreDescribe'", EditText.class);
    target.etWeixin = Utils.findRequiredViewAsType(source, R.id.et_weixin, "field 'etWeixin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_QRcode, "field 'imgQRcode' and method 'onViewClicked'");
    target.imgQRcode = Utils.castView(view, R.id.img_QRcode, "field 'imgQRcode'", ImageView.class);
    imgQRcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and the two line images are display-only, so they have no listener to detach.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgLine = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'imgLine'", ImageView.class);
    target.imgLineHalf = Utils.findRequiredViewAsType(source, R.id.img_line_half, "field 'imgLineHalf'", ImageView.class);
    // The back row is cast to LinearLayout; its clicks reach the same onViewClicked, which must
    // tell them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run at most once: it clears the dialog's ten fields and the four listeners, then the
   * target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of failing on the nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the dialog's references to its views, so the fields read null after unbind().
    target.imgStoreHead = null;
    target.etStoreName = null;
    target.etStoreDescribe = null;
    target.etWeixin = null;
    target.btnNext = null;
    target.imgQRcode = null;
    target.tvTitle = null;
    target.imgLine = null;
    target.imgLineHalf = null;
    target.llBack = null;

    // The listeners are removed before their views are forgotten; each one captures the dialog, so
    // this cuts the link from the views back to it.
    imgStoreHeadView.setOnClickListener(null);
    imgStoreHeadView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    imgQRcodeView.setOnClickListener(null);
    imgQRcodeView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;

    // Clearing the target last is what the guard at the top checks on a repeat call.
    this.target = null;
  }
}
