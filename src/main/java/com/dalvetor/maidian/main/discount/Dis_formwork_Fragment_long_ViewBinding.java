package com.dalvetor.maidian.main.discount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;

/**
 * Binds the annotated views of Dis_formwork_Fragment_long to its layout and routes
 * the clicks to onViewClicked.
 */
public class Dis_formwork_Fragment_long_ViewBinding<T extends Dis_formwork_Fragment_long> implements Unbinder {
    protected T target;
    private final View[] clickViews;

    @UiThread
    public Dis_formwork_Fragment_long_ViewBinding(final T target, View source) {
        this.target = target;

        target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scrollview_long, "field 'scroll_view'", ScrollView.class);
        target.ivReplace = Utils.findRequiredViewAsType(source, R.id.iv_replace, "field 'ivReplace'", ImageView.class);
        target.tvReplace = Utils.findRequiredViewAsType(source, R.id.tv_replace, "field 'tvReplace'", ImageView.class);
        target.ll_common = Utils.findRequiredViewAsType(source, R.id.ll_common, "field 'll_common'", LinearLayout.class);
        target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
        target.ll_color = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'll_color'", LinearLayout.class);
        target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
        target.llscrollview = Utils.findRequiredViewAsType(source, R.id.llscrollview, "field 'llscrollview'", HorizontalScrollView.class);

        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        int[] ids = {R.id.tv_next, R.id.tv_addText3, R.id.tv_addImage3, R.id.tv_step,
                R.id.color_red, R.id.color_orange, R.id.color_yellow, R.id.color_blue,
                R.id.color_green, R.id.color_greendao, R.id.color_white, R.id.color_black,
                R.id.tv_replace, R.id.iv_replace};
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

        target.scroll_view = null;
        target.ivReplace = null;
        target.tvReplace = null;
        target.ll_common = null;
        target.rl_loading = null;
        target.ll_color = null;
        target.iv_background = null;
        target.llscrollview = null;
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        this.target = null;
    }
}
