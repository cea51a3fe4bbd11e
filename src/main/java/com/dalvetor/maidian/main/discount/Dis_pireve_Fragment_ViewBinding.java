/*
 * Assigns the four @BindView fields of Dis_pireve_Fragment from views found by id in the inflated
 * layout, failing at once if a required view is missing or of another type, and sets them back to
 * null on unbind.
 */
package com.dalvetor.maidian.main.discount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;

public class Dis_pireve_Fragment_ViewBinding<T extends Dis_pireve_Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public Dis_pireve_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlRoot1 = Utils.findRequiredViewAsType(source, R.id.rl_root1, "field 'rlRoot1'", RelativeLayout.class);
    target.lvList1 = Utils.findRequiredViewAsType(source, R.id.lv_list1, "field 'lvList1'", ListView.class);
    target.svScroll1 = Utils.findRequiredViewAsType(source, R.id.sv_scroll1, "field 'svScroll1'", ScrollView.class);
    target.rl_loading11 = Utils.findRequiredViewAsType(source, R.id.rl_loading11, "field 'rl_loading11'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding may run only once; a second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRoot1 = null;
    target.lvList1 = null;
    target.svScroll1 = null;
    target.rl_loading11 = null;

    this.target = null;
  }
}
