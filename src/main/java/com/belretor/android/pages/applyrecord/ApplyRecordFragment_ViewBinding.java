/*
 * Binds the list, refresh layout and error views of the apply-record page fragment into its fields
 * and clears them on unbind. There is only a constructor that takes a source view, and lookups
 * search under that view. Every view is required and is cast to the type of its field.
 */
package com.belretor.android.pages.applyrecord;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class ApplyRecordFragment_ViewBinding implements Unbinder {
  private ApplyRecordFragment target;

  public ApplyRecordFragment_ViewBinding(ApplyRecordFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent under source or the type differs. The quoted field
    // name identifies the failing binding.
    target.mApplyRecordRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mApplyRecordRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvErrorRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvErrorRefresh'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyRecordFragment target = this.target;
    // Guards against a second unbind, which throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields read null, so fragment code that runs later must check them.
    target.mApplyRecordRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLlError = null;
    target.mTvError = null;
    target.mTvErrorRefresh = null;
  }
}
