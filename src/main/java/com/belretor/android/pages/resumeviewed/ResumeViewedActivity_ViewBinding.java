/*
 * Binds the activity's view fields from a root view by resource id, and clears them again on
 * unbind.
 */
package com.belretor.android.pages.resumeviewed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class ResumeViewedActivity_ViewBinding implements Unbinder {
  private ResumeViewedActivity target;

  public ResumeViewedActivity_ViewBinding(ResumeViewedActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source root must contain every id looked up below.
   */
  public ResumeViewedActivity_ViewBinding(ResumeViewedActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name is used in that error message.
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mResumeViewedRecyclerView = Utils.findRequiredViewAsType(source, R.id.resume_viewed_recycler_view, "field 'mResumeViewedRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.resume_viewed_refresh_layout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
    target.mPrivilegeRemindRl = Utils.findRequiredViewAsType(source, R.id.resume_viewed_privilege_remind_rl, "field 'mPrivilegeRemindRl'", LinearLayout.class);
    target.mTvViewedTimes = Utils.findRequiredViewAsType(source, R.id.resume_viewed_times_hint, "field 'mTvViewedTimes'", TextView.class);
    target.mTvresumeHot = Utils.findRequiredViewAsType(source, R.id.resume_viewed_hot, "field 'mTvresumeHot'", TextView.class);
    target.mTvResumeComplete = Utils.findRequiredViewAsType(source, R.id.resume_viewed_complete, "field 'mTvResumeComplete'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvErrorRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvErrorRefresh'", TextView.class);
  }

  @Override
  public void unbind() {
    ResumeViewedActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind fails fast.
    this.target = null;

    // After this the activity's view fields are null, so code touching them after unbind sees
    // null.
    target.mTopview = null;
    target.mResumeViewedRecyclerView = null;
    target.mRefreshLayout = null;
    target.mPrivilegeRemindRl = null;
    target.mTvViewedTimes = null;
    target.mTvresumeHot = null;
    target.mTvResumeComplete = null;
    target.mLlError = null;
    target.mTvError = null;
    target.mTvErrorRefresh = null;
  }
}
