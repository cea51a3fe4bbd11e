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
    protected T target;
    private final View[] clickViews;

    @UiThread
    public Dis_formwork_Fragment_other_oppo_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvReplace = Utils.findRequiredViewAsType(source, R.id.tv_replace1, "field 'tvReplace'", ImageView.class);
        target.ivReplace = Utils.findRequiredViewAsType(source, R.id.iv_replace1, "field 'ivReplace'", ImageView.class);
        target.rlLayout = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'rlLayout'", RelativeLayout.class);
        target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
        target.ll_color = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'll_color'", LinearLayout.class);
        target.llscrollview = Utils.findRequiredViewAsType(source, R.id.llscrollview, "field 'llscrollview'", HorizontalScrollView.class);
        target.ll_common = Utils.findRequiredViewAsType(source, R.id.ll_common, "field 'll_common'", LinearLayout.class);

        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        int[] ids = {R.id.tv_next2, R.id.tv_step2, R.id.tv_addText1, R.id.tv_addImage1,
                R.id.color_black, R.id.color_white, R.id.color_greendao, R.id.color_green,
                R.id.color_blue, R.id.color_red, R.id.color_orange, R.id.color_yellow,
                R.id.tv_replace1, R.id.iv_replace1};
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

        target.tvReplace = null;
        target.ivReplace = null;
        target.rlLayout = null;
        target.iv_background = null;
        target.ll_color = null;
        target.llscrollview = null;
        target.ll_common = null;
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        this.target = null;
    }
}
