/*
 * Binds the apply-status activity's top bar, similar-job list, refresh layout and error views into
 * its fields, then clears them on unbind. The one-argument constructor searches the window's decor
 * view, while the two-argument one searches a given root. Each view is required and is cast to the
 * type of its field. The binding holds its target until the single allowed unbind() call.
 */
package com.belretor.android.pages.applyrecord;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class ApplyStatusActivity_ViewBinding implements Unbinder {
  private ApplyStatusActivity target;

  /**
   * The content view must already be set, because the lookups search the decor view.
   */
  public ApplyStatusActivity_ViewBinding(ApplyStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplyStatusActivity_ViewBinding(ApplyStatusActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view's type differs. The quoted name appears
    // in the error.
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mSimilarJobRecyclerView = Utils.findRequiredViewAsType(source, R.id.apply_status_similar_job_recycler_view, "field 'mSimilarJobRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvErrorRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvErrorRefresh'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyStatusActivity target = this.target;
    // A repeated unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once nulled, the activity's fields no longer point at the views, and later uses see null.
    target.mTopview = null;
    target.mSimilarJobRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLlError = null;
    target.mTvError = null;
    target.mTvErrorRefresh = null;
  }
}
