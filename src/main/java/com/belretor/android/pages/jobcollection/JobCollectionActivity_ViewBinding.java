/*
 * Looks up thirteen views of a JobCollectionActivity by resource id and assigns them to the
 * activity's fields; no listeners are attached here. unbind clears each of those fields and the
 * stored target, and a second unbind throws.
 */
package com.belretor.android.pages.jobcollection;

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

public class JobCollectionActivity_ViewBinding implements Unbinder {
  private JobCollectionActivity target;

  public JobCollectionActivity_ViewBinding(JobCollectionActivity target) {
    // Uses the window's decor view as root, so setContentView must have run first or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public JobCollectionActivity_ViewBinding(JobCollectionActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the found view is not an instance of the
    // given class, naming the field from the quoted string.
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mJobCollectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mJobCollectionRecyclerView'", RecyclerView.class);
    // The view at this id must be a SimpleRefreshLayout or a subclass of it to pass the type
    // check.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
    target.mSelectLl = Utils.findRequiredViewAsType(source, R.id.job_collection_select_ll, "field 'mSelectLl'", LinearLayout.class);
    target.mSelectAllBtn = Utils.findRequiredViewAsType(source, R.id.job_collection_select_all_btn, "field 'mSelectAllBtn'", Button.class);
    target.mApplyBtn = Utils.findRequiredViewAsType(source, R.id.job_collection_apply_btn, "field 'mApplyBtn'", Button.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    // Bound as TextView, so a Button at this id would still pass, since Button extends TextView.
    target.mBtnEmpty = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'mBtnEmpty'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvErrorRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvErrorRefresh'", TextView.class);
  }

  @Override
  public void unbind() {
    JobCollectionActivity target = this.target;
    // Refuses a repeat unbind before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference held by the activity; the views themselves are left unchanged.
    target.mTopview = null;
    target.mJobCollectionRecyclerView = null;
    target.mRefreshLayout = null;
    target.mSelectLl = null;
    target.mSelectAllBtn = null;
    target.mApplyBtn = null;
    target.mLlEmpty = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mBtnEmpty = null;
    target.mLlError = null;
    target.mTvError = null;
    target.mTvErrorRefresh = null;
  }
}
