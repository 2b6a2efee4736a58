/*
 * Binds the six view fields of ResumeExperienceListActivity to views found by id, and clears them
 * on unbind. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one accepts any root view. Every lookup is required, so a missing id or a view of
 * the wrong type throws instead of leaving a field null.
 */
package com.belretor.android.pages.resume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class ResumeExperienceListActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null here means the binding has already been
   * released.
   */
  private ResumeExperienceListActivity target;

  @UiThread
  public ResumeExperienceListActivity_ViewBinding(ResumeExperienceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResumeExperienceListActivity_ViewBinding(ResumeExperienceListActivity target,
      View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mRefreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshlayout'", SimpleRefreshLayout.class);
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResumeExperienceListActivity target = this.target;
    // A second unbind call throws, so the released state is reported instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.mRecyclerview = null;
    target.mRefreshlayout = null;
    target.mTopview = null;
    target.mTvError = null;
    target.mTvRefresh = null;
    target.mLlError = null;
  }
}
