/*
 * Ties the login activity to its layout. The constructor looks up each view by id in the source
 * view, casts it to the field's type and assigns it to the target, and four of the views also get
 * a debouncing click listener. unbind() undoes all of this once. The binding keeps the target and
 * the four clickable views so that it can remove their listeners later. After unbind() the target
 * is cleared, so a second call throws.
 */
package com.dalvetor.maidian.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;
import com.youth.banner.Banner;

/**
 * Binds the login layout's views into the activity's fields and sends clicks on the four ids of
 * its @OnClick (tv_getAuthCode, cb_agreementOK, tv_agreement, btn_startLogin) to onViewClicked.
 */
public class MainLoginActivity_ViewBinding<T extends MainLoginActivity> implements Unbinder {
  /**
   * Non-null from the constructor until unbind(). unbind() uses null as its sign that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * The clickable views are held apart from the target's fields so their listeners can still be
   * removed after those fields are nulled.
   */
  private View tvGetAuthCodeView;

  private View cbAgreementOKView;

  private View tvAgreementView;

  private View btnStartLoginView;

  @UiThread
  public MainLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is not found under source or the view has another
    // type, and it puts the quoted description in the message. A layout that lacks any of these
    // views therefore fails at bind time.
    target.et_PhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'et_PhoneNumber'", EditText.class);
    target.et_AuthCode = Utils.findRequiredViewAsType(source, R.id.et_authCode, "field 'et_AuthCode'", EditText.class);
    // The view is found once as a plain View, so the same instance is used both for the typed
    // field and for registering the listener.
    view = Utils.findRequiredView(source, R.id.tv_getAuthCode, "field 'tv_GetAuthCode' and method 'onViewClicked'");
    target.tv_GetAuthCode = Utils.castView(view, R.id.tv_getAuthCode, "field 'tv_GetAuthCode'", TextView.class);
    tvGetAuthCodeView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handed back to the main thread, so a quick double tap reaches onViewClicked once. Passing
    // the view on lets onViewClicked tell the four ids apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_agreementOK, "field 'cb_AgreementOK' and method 'onViewClicked'");
    target.cb_AgreementOK = Utils.castView(view, R.id.cb_agreementOK, "field 'cb_AgreementOK'", CheckBox.class);
    cbAgreementOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tv_Agreement' and method 'onViewClicked'");
    target.tv_Agreement = Utils.castView(view, R.id.tv_agreement, "field 'tv_Agreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_startLogin, "field 'btn_StartLogin' and method 'onViewClicked'");
    target.btn_StartLogin = Utils.castView(view, R.id.btn_startLogin, "field 'btn_StartLogin'", Button.class);
    btnStartLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These last three views are bound without listeners, so unbind() only has to null their
    // fields.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rlGlass = Utils.findRequiredViewAsType(source, R.id.rl_glass, "field 'rlGlass'", RelativeLayout.class);
    target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind(), because the target is nulled at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to every bound view.
    target.et_PhoneNumber = null;
    target.et_AuthCode = null;
    target.tv_GetAuthCode = null;
    target.cb_AgreementOK = null;
    target.tv_Agreement = null;
    target.btn_StartLogin = null;
    target.banner = null;
    target.rlGlass = null;
    target.rl_loading = null;

    // Each anonymous listener captures the target, so removing the listeners cuts the link from
    // the views back to the activity.
    tvGetAuthCodeView.setOnClickListener(null);
    tvGetAuthCodeView = null;
    cbAgreementOKView.setOnClickListener(null);
    cbAgreementOKView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    btnStartLoginView.setOnClickListener(null);
    btnStartLoginView = null;

    this.target = null;
  }
}
