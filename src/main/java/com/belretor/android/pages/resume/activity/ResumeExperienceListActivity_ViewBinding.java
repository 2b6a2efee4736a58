/*
 * Connects the activity's six @BindView fields to the views with the matching ids under a root
 * view, and clears those fields again when unbind is called.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class ResumeExperienceListActivity_ViewBinding
  implements Unbinder
{
  private ResumeExperienceListActivity target;

  public ResumeExperienceListActivity_ViewBinding(ResumeExperienceListActivity activity)
  {
    // Uses the window's decor view as the root, so the lookups cover the whole content view set in
    // setupViews.
    this(activity, activity.getWindow().getDecorView());
  }

  public ResumeExperienceListActivity_ViewBinding(ResumeExperienceListActivity target, View source)
  {
    this.target = target;
    // Each view is required: a missing id or wrong type fails at bind time, and the message names
    // the field.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mRefreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshlayout'", SimpleRefreshLayout.class);
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
  }

  @Override
  public void unbind()
  {
    ResumeExperienceListActivity target = this.target;
    // Unbinding works once; the target is nulled below, so a second call throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerview = null;
    target.mRefreshlayout = null;
    target.mTopview = null;
    target.mTvError = null;
    target.mTvRefresh = null;
    target.mLlError = null;
  }
}
