/*
 * Binds and releases the views of UpdateResume1Activity for ButterKnife. The constructors look up
 * each view by id under a root view and assign it to the matching activity field. unbind sets
 * those fields back to null and may run only once per binding.
 */
package com.belretor.android.pages.resume.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.cysanix.android.view.LoadingTextView;

public class UpdateResume1Activity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind clears it, which also marks this binding as spent.
   */
  private UpdateResume1Activity target;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set.
   */
  @UiThread
  public UpdateResume1Activity_ViewBinding(UpdateResume1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateResume1Activity_ViewBinding(UpdateResume1Activity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails with an error naming
    // the field from the description string.
    target.mTvExpectCity = Utils.findRequiredViewAsType(source, R.id.tv_expect_city, "field 'mTvExpectCity'", TextView.class);
    target.mLlExpectCity = Utils.findRequiredViewAsType(source, R.id.ll_expect_city, "field 'mLlExpectCity'", LinearLayout.class);
    target.mTvExpectJob = Utils.findRequiredViewAsType(source, R.id.tv_expect_job, "field 'mTvExpectJob'", TextView.class);
    target.mLlExpectJob = Utils.findRequiredViewAsType(source, R.id.ll_expect_job, "field 'mLlExpectJob'", LinearLayout.class);
    target.mTvExpectSalary = Utils.findRequiredViewAsType(source, R.id.tv_expect_salary, "field 'mTvExpectSalary'", TextView.class);
    target.mLlExpectSalary = Utils.findRequiredViewAsType(source, R.id.ll_expect_salary, "field 'mLlExpectSalary'", LinearLayout.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", Button.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.mTvErrorCity = Utils.findRequiredViewAsType(source, R.id.tv_error_city, "field 'mTvErrorCity'", TextView.class);
    target.mTvErrorJob = Utils.findRequiredViewAsType(source, R.id.tv_error_job, "field 'mTvErrorJob'", TextView.class);
    target.mTvErrorSalary = Utils.findRequiredViewAsType(source, R.id.tv_error_salary, "field 'mTvErrorSalary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateResume1Activity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references stops the activity from holding onto its views after unbind.
    target.mTvExpectCity = null;
    target.mLlExpectCity = null;
    target.mTvExpectJob = null;
    target.mLlExpectJob = null;
    target.mTvExpectSalary = null;
    target.mLlExpectSalary = null;
    target.mTvSave = null;
    target.mLlContent = null;
    target.mScrollView = null;
    target.mLoadingview = null;
    target.mTvErrorCity = null;
    target.mTvErrorJob = null;
    target.mTvErrorSalary = null;
  }
}
