/*
 * Looks up the six views that ResumeUploadImageActivity needs by id under a root view and assigns
 * them to its fields, then nulls those fields on unbind. Without a root argument the window decor
 * view is searched. Each lookup is required, so a missing id or mismatched type throws during
 * construction.
 */
package com.belretor.android.pages.resume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.LoadingTextView;

public class ResumeUploadImageActivity_ViewBinding implements Unbinder {
  private ResumeUploadImageActivity target;

  @UiThread
  public ResumeUploadImageActivity_ViewBinding(ResumeUploadImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResumeUploadImageActivity_ViewBinding(ResumeUploadImageActivity target, View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    // The line field is a plain View, so it is found without a type check.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvFoot = Utils.findRequiredViewAsType(source, R.id.tv_foot, "field 'tvFoot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResumeUploadImageActivity target = this.target;
    // unbind may run only once; a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mLoadingview = null;
    target.recyclerview = null;
    target.tvHead = null;
    target.line = null;
    target.tvFoot = null;
  }
}
