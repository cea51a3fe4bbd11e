package com.dalvetor.maidian.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.ui.CircleImageView;

/**
 * Binds the shop dialog's views (source: the dialog window's decor view) into its fields and
 * sends clicks on the picture, the industry and the next button to onViewClicked.
 */
public class StoreSettingsDialog_ViewBinding<T extends StoreSettingsDialog> implements Unbinder {
  /**
   * Set in the constructor and nulled last in unbind(); its being null marks a binding that was
   * already cleared.
   */
  protected T target;

  /**
   * Only the three clickable views are kept, since only they have listeners for unbind() to
   * detach.
   */
  private View imgStoreHeadView;

  private View btnNextView;

  private View btnKindView;

  /**
   * Binds fourteen fields from the source view. Three of them (picture, next button, industry) get
   * debouncing listeners, and the rest are plain lookups.
   */
  @UiThread
  public StoreSettingsDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once, naming the quoted field, when the id is not found
    // under source or the view has another type.
    target.imgLine = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'imgLine'", ImageView.class);
    target.imgLineHalf = Utils.findRequiredViewAsType(source, R.id.img_line_half, "field 'imgLineHalf'", ImageView.class);
    // This view is found once as a plain View, then cast for the field and reused for the
    // listener.
    view = Utils.findRequiredView(source, R.id.img_storeHead, "field 'imgStoreHead' and method 'onViewClicked'");
    target.imgStoreHead = Utils.castView(view, R.id.img_storeHead, "field 'imgStoreHead'", CircleImageView.class);
    imgStoreHeadView = view;
    // Clicks that come before the previous one has been handled on the main thread are dropped, so
    // a fast double tap on the picture calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The name, description and industry inputs get no listeners; the dialog only reads and fills
    // them.
    target.etStoreName = Utils.findRequiredViewAsType(source, R.id.et_storeName, "field 'etStoreName'", EditText.class);
    target.etStoreDescribe = Utils.findRequiredViewAsType(source, R.id.et_storeDescribe, "field 'etStoreDescribe'", EditText.class);
    target.etKind = Utils.findRequiredViewAsType(source, R.id.et_kind, "field 'etKind'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The industry view is cast to TextView, and its clicks go to the same onViewClicked as the
    // other two, which must tell them apart by id.
    view = Utils.findRequiredView(source, R.id.btn_kind, "field 'btnKind' and method 'onViewClicked'");
    target.btnKind = Utils.castView(view, R.id.btn_kind, "field 'btnKind'", TextView.class);
    btnKindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The six labels are display-only and are bound without listeners, so unbind() just nulls
    // them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    target.tvKind = Utils.findRequiredViewAsType(source, R.id.tv_kind, "field 'tvKind'", TextView.class);
    target.tvInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_info_1, "field 'tvInfo1'", TextView.class);
    target.tvInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_info_2, "field 'tvInfo2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because the target becomes null at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls all fourteen view fields, leaving the dialog with no references to its views.
    target.imgLine = null;
    target.imgLineHalf = null;
    target.imgStoreHead = null;
    target.etStoreName = null;
    target.etStoreDescribe = null;
    target.etKind = null;
    target.btnNext = null;
    target.btnKind = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvDescribe = null;
    target.tvKind = null;
    target.tvInfo1 = null;
    target.tvInfo2 = null;

    // Each removed listener captured the dialog, so clearing the three listeners cuts the link
    // from the views back to the dialog.
    imgStoreHeadView.setOnClickListener(null);
    imgStoreHeadView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnKindView.setOnClickListener(null);
    btnKindView = null;

    // Cleared last so the guard at the top rejects any later call.
    this.target = null;
  }
}
