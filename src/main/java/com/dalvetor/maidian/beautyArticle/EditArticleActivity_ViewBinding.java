/*
 * Binds ten views from a layout into fields of an EditArticleActivity and later clears them. The
 * constructor looks up each view by id in the given source view and casts it, throwing if any view
 * is absent or of the wrong type. Unbind nulls every bound field and then drops the target
 * reference, so the binding no longer holds the activity. Call unbind at most once after
 * construction, because a second call throws.
 */
package com.dalvetor.maidian.beautyArticle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvetor.maidian.R;

public class EditArticleActivity_ViewBinding<T extends EditArticleActivity> implements Unbinder {
  /**
   * Stays set until unbind runs; a null value marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public EditArticleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, and the quoted field name appears in
    // that error message.
    target.articleList = Utils.findRequiredViewAsType(source, R.id.article_list, "field 'articleList'", RecyclerView.class);
    target.iv_finish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_baocun = Utils.findRequiredViewAsType(source, R.id.rl_baocun, "field 'rl_baocun'", RelativeLayout.class);
    target.ll_total_title = Utils.findRequiredViewAsType(source, R.id.ll_total_title, "field 'll_total_title'", LinearLayout.class);
    target.tv_article_title = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tv_article_title'", TextView.class);
    target.iv_prview = Utils.findRequiredViewAsType(source, R.id.iv_prview, "field 'iv_prview'", ImageView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.loading_video = Utils.findRequiredViewAsType(source, R.id.loading_video, "field 'loading_video'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a repeat unbind, which would otherwise fail with a NullPointerException on the first
    // field access below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.articleList = null;
    target.iv_finish = null;
    target.rl_finish = null;
    target.rl_baocun = null;
    target.ll_total_title = null;
    target.tv_article_title = null;
    target.iv_prview = null;
    target.tv_price = null;
    target.ll_price = null;
    target.loading_video = null;

    this.target = null;
  }
}
