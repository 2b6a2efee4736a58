/*
 * Connects an ApplySuccessActivity to its layout: the constructor finds five required views by id
 * under the source view and stores them in the activity's fields, and unbind clears them again.
 * The one-argument constructor uses the window's decor view as the source, so the activity's
 * content has to be set before binding.
 */
package com.belretor.android.pages.jobdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

public class ApplySuccessActivity_ViewBinding implements Unbinder {
  private ApplySuccessActivity target;

  public ApplySuccessActivity_ViewBinding(ApplySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplySuccessActivity_ViewBinding(ApplySuccessActivity target, View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'mTvApply'", TextView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    // The field name differs from the id (apply_view); the string only names the field in the
    // error raised when the view is missing.
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.apply_view, "field 'mLlBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ApplySuccessActivity target = this.target;
    // A second unbind fails here because the first one nulled target, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mRecyclerview = null;
    target.mTvApply = null;
    target.mLoadingview = null;
    target.mLlBottom = null;
  }
}
