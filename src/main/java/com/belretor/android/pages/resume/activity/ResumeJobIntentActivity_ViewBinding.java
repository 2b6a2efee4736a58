/*
 * Looks up the views of the job-intent editing screen inside a root view by resource ID, writes
 * them into the activity's package-visible fields, and nulls those fields again on unbind. The
 * one-argument constructor searches the window's decor view, so it finds nothing until the
 * activity has set its content view. Each lookup throws an exception naming the field if the ID is
 * absent or the view has another type, so the layout and these fields must change together.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.CustomScrollView;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.view.InputTextLayout;

public class ResumeJobIntentActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as spent.
   */
  private ResumeJobIntentActivity target;

  public ResumeJobIntentActivity_ViewBinding(ResumeJobIntentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResumeJobIntentActivity_ViewBinding(ResumeJobIntentActivity target, View source) {
    this.target = target;

    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", Button.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", CustomScrollView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.mIptlPlace = Utils.findRequiredViewAsType(source, R.id.iptl_place, "field 'mIptlPlace'", InputTextLayout.class);
    target.mIptlSalaryType = Utils.findRequiredViewAsType(source, R.id.iptl_salary_type, "field 'mIptlSalaryType'", InputTextLayout.class);
    target.mIptlSalary = Utils.findRequiredViewAsType(source, R.id.iptl_salary, "field 'mIptlSalary'", InputTextLayout.class);
    target.mIptlJob = Utils.findRequiredViewAsType(source, R.id.iptl_job, "field 'mIptlJob'", InputTextLayout.class);
  }

  @Override
  public void unbind() {
    ResumeJobIntentActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNext = null;
    target.mTvDelete = null;
    target.mTopView = null;
    target.mScrollView = null;
    target.mLoadingview = null;
    target.mIptlPlace = null;
    target.mIptlSalaryType = null;
    target.mIptlSalary = null;
    target.mIptlJob = null;
  }
}
