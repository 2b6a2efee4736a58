/*
 * Binds the job-viewed screen's views to its activity fields and releases them again. Construction
 * looks up each view by id under a root view and assigns it to the matching field. Unbind nulls
 * the same fields so the activity stops holding the views, and it may be called only once per
 * binding.
 */
package com.belretor.android.pages.jobviewed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class JobViewedActivity_ViewBinding implements Unbinder {
  private JobViewedActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content layout must already be set
   * for the lookups to succeed.
   */
  public JobViewedActivity_ViewBinding(JobViewedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JobViewedActivity_ViewBinding(JobViewedActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found or the view is not of the given class, and the
    // quoted field name goes into that error message.
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", CommonTopView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'btnEmpty'", Button.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    JobViewedActivity target = this.target;
    // The target is cleared before the fields, so a second unbind fails here instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topview = null;
    target.recyclerview = null;
    target.mRefreshLayout = null;
    target.tvError = null;
    target.tvRefresh = null;
    target.llError = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.btnEmpty = null;
    target.llEmpty = null;
  }
}
