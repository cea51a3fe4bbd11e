/*
 * ButterKnife binding for Dis_pireve_oppo_Fragment. The constructor looks up four views by id in
 * the inflated layout and assigns them to the fragment's package-private fields, failing when a
 * view is missing or of the wrong type. unbind clears those fields and the target.
 */
package com.dalvetor.maidian.main.discount.opposite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;

public class Dis_pireve_oppo_Fragment_ViewBinding<T extends Dis_pireve_oppo_Fragment>
        implements Unbinder {
    /**
     * A null target marks the bindings as already cleared.
     */
    protected T target;

    @UiThread
    public Dis_pireve_oppo_Fragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rlRoot1 = Utils.findRequiredViewAsType(source, R.id.rl_root1, "field 'rlRoot1'",
                RelativeLayout.class);
        target.lvList1 = Utils.findRequiredViewAsType(source, R.id.lv_list1, "field 'lvList1'",
                ListView.class);
        target.svScroll1 = Utils.findRequiredViewAsType(source, R.id.sv_scroll1,
                "field 'svScroll1'", ScrollView.class);
        target.rl_loading11 = Utils.findRequiredViewAsType(source, R.id.rl_loading11,
                "field 'rl_loading11'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlRoot1 = null;
        target.lvList1 = null;
        target.svScroll1 = null;
        target.rl_loading11 = null;

        this.target = null;
    }
}
