package com.dalvetor.maidian.main.discount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the annotated views of Dis_Edit_Activity to its layout and routes
 * the clicks to onViewClicked.
 */
public class Dis_Edit_Activity_ViewBinding<T extends Dis_Edit_Activity> implements Unbinder {
    protected T target;
    private final View[] clickViews;

    @UiThread
    public Dis_Edit_Activity_ViewBinding(final T target, View source) {
        this.target = target;

        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_fragment_dis, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager_show = Utils.findRequiredViewAsType(source, R.id.viewpager_dis, "field 'viewPager_show'", ViewPager.class);
        target.ll_contronl = Utils.findRequiredViewAsType(source, R.id.ll_contronl1, "field 'll_contronl'", LinearLayout.class);
        target.tvZheng = Utils.findRequiredViewAsType(source, R.id.tv_zheng1, "field 'tvZheng'", TextView.class);
        target.tvFan = Utils.findRequiredViewAsType(source, R.id.tv_fan1, "field 'tvFan'", TextView.class);
        target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);

        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        int[] ids = {R.id.rl_back, R.id.tv_pireve, R.id.tv_zheng1, R.id.tv_fan1};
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

        target.magicIndicator = null;
        target.viewPager_show = null;
        target.ll_contronl = null;
        target.tvZheng = null;
        target.tvFan = null;
        target.rlLoading = null;
        target.rlBack = null;
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        this.target = null;
    }
}
