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
    private final View[] clickViews;

    @UiThread
    public Dis_Create_Activity_ViewBinding(final T target, View source) {
        this.target = target;

        target.imgQRcode = Utils.findRequiredViewAsType(source, R.id.img_QRcode, "field 'imgQRcode'", ImageView.class);
        target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_OK, "field 'btnOK'", Button.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.rlDown = Utils.findRequiredViewAsType(source, R.id.rl_down, "field 'rlDown'", RelativeLayout.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        target.llOutLayout = Utils.findRequiredViewAsType(source, R.id.ll_outLayout, "field 'llOutLayout'", LinearLayout.class);
        target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);

        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        int[] ids = {R.id.rl_back, R.id.btn_OK};
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
            clickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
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
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        this.target = null;
    }
}
