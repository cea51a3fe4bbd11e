/*
 * Connects the discount-creation screen's layout to fields of the activity passed as target. The
 * constructor looks up sixteen views inside source by id, stores each one in the matching field,
 * and sends taps on the black text view and the OK button to target.onViewClicked. unbind reverses
 * all of this by nulling every field, detaching both click listeners and dropping the target. It
 * must run once, after the constructor; a second call throws.
 */
package com.dalvetor.maidian.main.discount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.view.NumberPickerView;

public class Discount_Create_Activity_ViewBinding<T extends Discount_Create_Activity> implements Unbinder {
  protected T target;

  /**
   * Kept as a plain View beside the typed field on the target, so unbind can still remove the
   * click listener after the target's field has been cleared.
   */
  private View tvBlackView;

  private View btnOKView;

  @UiThread
  public Discount_Create_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails at once if the layout lacks this id, and the quoted description names the
    // field and method in that failure message. The view is then cast for the field and also kept
    // in tvBlackView.
    view = Utils.findRequiredView(source, R.id.tv_black, "field 'tvBlack' and method 'onViewClicked'");
    target.tvBlack = Utils.castView(view, R.id.tv_black, "field 'tvBlack'", TextView.class);
    tvBlackView = view;
    // The anonymous listener captures target, so the view holds the activity until unbind detaches
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views share this one handler, so the activity must tell them apart by the
        // view's id.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_Name, "field 'tvName'", TextView.class);
    target.etDiscountName = Utils.findRequiredViewAsType(source, R.id.et_discountName, "field 'etDiscountName'", EditText.class);
    target.tvDiscounHint = Utils.findRequiredViewAsType(source, R.id.tv_discounHint, "field 'tvDiscounHint'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.npvNumberPirce = Utils.findRequiredViewAsType(source, R.id.npv_numberPirce, "field 'npvNumberPirce'", NumberPickerView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvPriceHint = Utils.findRequiredViewAsType(source, R.id.tv_priceHint, "field 'tvPriceHint'", TextView.class);
    target.tvAstrict = Utils.findRequiredViewAsType(source, R.id.tv_astrict, "field 'tvAstrict'", TextView.class);
    target.npvNumberAstrict = Utils.findRequiredViewAsType(source, R.id.npv_numberAstrict, "field 'npvNumberAstrict'", NumberPickerView.class);
    target.tvAstrictHint = Utils.findRequiredViewAsType(source, R.id.tv_astrictHint, "field 'tvAstrictHint'", TextView.class);
    target.npvNumberDay = Utils.findRequiredViewAsType(source, R.id.npv_numberDay, "field 'npvNumberDay'", NumberPickerView.class);
    target.tvItmeHint = Utils.findRequiredViewAsType(source, R.id.tv_itmeHint, "field 'tvItmeHint'", TextView.class);
    target.etDescribe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'etDescribe'", EditText.class);
    // Same pattern as tvBlack: the view is found once, cast into the field and kept in btnOKView,
    // so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_OK, "field 'btnOK' and method 'onViewClicked'");
    target.btnOK = Utils.castView(view, R.id.btn_OK, "field 'btnOK'", Button.class);
    btnOKView = view;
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
    // this.target is nulled at the end of unbind, so a second call lands here instead of touching
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBlack = null;
    target.tvTitle = null;
    target.tvName = null;
    target.etDiscountName = null;
    target.tvDiscounHint = null;
    target.tvPrice = null;
    target.npvNumberPirce = null;
    target.tvUnit = null;
    target.tvPriceHint = null;
    target.tvAstrict = null;
    target.npvNumberAstrict = null;
    target.tvAstrictHint = null;
    target.npvNumberDay = null;
    target.tvItmeHint = null;
    target.etDescribe = null;
    target.btnOK = null;

    // Detaching the listeners drops their captured reference to the target, so the views no longer
    // keep it reachable.
    tvBlackView.setOnClickListener(null);
    tvBlackView = null;
    btnOKView.setOnClickListener(null);
    btnOKView = null;

    // Clearing this field is what makes the check at the top of unbind reject any later call.
    this.target = null;
  }
}
