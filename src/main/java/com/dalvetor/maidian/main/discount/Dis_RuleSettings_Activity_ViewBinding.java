/*
 * Connects Dis_RuleSettings_Activity's annotated fields and click handler to its layout. The
 * constructor looks up each required view by id, casts it to the field's type and assigns it on
 * the target. The four clickable views also get listeners that forward to onViewClicked, and are
 * kept in fields. unbind undoes all of this, nulling the target's fields and the listeners, and
 * can succeed only once per binding.
 */
package com.dalvetor.maidian.main.discount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.view.NumberPickerView;

public class Dis_RuleSettings_Activity_ViewBinding<T extends Dis_RuleSettings_Activity> implements Unbinder {
    /**
     * The constructor sets this and unbind clears it; null marks a binding already released.
     */
    protected T target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View tvCashView;
    private View tvPercentView;
    private View btnOKView;
    private View rlBackView;

    @UiThread
    public Dis_RuleSettings_Activity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description string when the id is missing from the
        // layout, so a wrong id surfaces at bind time rather than as a null field.
        view = Utils.findRequiredView(source, R.id.tv_cash, "field 'tvCash' and method 'onViewClicked'");
        target.tvCash = Utils.castView(view, R.id.tv_cash, "field 'tvCash'", TextView.class);
        tvCashView = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled on
        // the main thread, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_percent, "field 'tvPercent' and method 'onViewClicked'");
        target.tvPercent = Utils.castView(view, R.id.tv_percent, "field 'tvPercent'", TextView.class);
        tvPercentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are looked up and cast in one call.
        target.tvDiscounHint = Utils.findRequiredViewAsType(source, R.id.tv_discounHint, "field 'tvDiscounHint'", TextView.class);
        target.npvNumberPirce = Utils.findRequiredViewAsType(source, R.id.npv_numberPirce, "field 'npvNumberPirce'", NumberPickerView.class);
        target.llCash = Utils.findRequiredViewAsType(source, R.id.ll_cash, "field 'llCash'", LinearLayout.class);
        target.npvNumberPercent = Utils.findRequiredViewAsType(source, R.id.npv_numberPercent, "field 'npvNumberPercent'", NumberPickerView.class);
        target.llPercent = Utils.findRequiredViewAsType(source, R.id.ll_percent, "field 'llPercent'", LinearLayout.class);
        target.npvNumberAstrict = Utils.findRequiredViewAsType(source, R.id.npv_numberAstrict, "field 'npvNumberAstrict'", NumberPickerView.class);
        target.npvNumberDay = Utils.findRequiredViewAsType(source, R.id.npv_numberDay, "field 'npvNumberDay'", NumberPickerView.class);
        target.etDescribe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'etDescribe'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_OK, "field 'btnOK' and method 'onViewClicked'");
        target.btnOK = Utils.castView(view, R.id.btn_OK, "field 'btnOK'", Button.class);
        btnOKView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
        target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        rlBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvCash = null;
        target.tvPercent = null;
        target.tvDiscounHint = null;
        target.npvNumberPirce = null;
        target.llCash = null;
        target.npvNumberPercent = null;
        target.llPercent = null;
        target.npvNumberAstrict = null;
        target.npvNumberDay = null;
        target.etDescribe = null;
        target.btnOK = null;
        target.rlBack = null;

        // Removing the listeners leaves no view holding a listener that calls back into the
        // released activity.
        tvCashView.setOnClickListener(null);
        tvCashView = null;
        tvPercentView.setOnClickListener(null);
        tvPercentView = null;
        btnOKView.setOnClickListener(null);
        btnOKView = null;
        rlBackView.setOnClickListener(null);
        rlBackView = null;

        this.target = null;
    }
}
