/*
 * Connects the search result activity's ten view fields to views in its layout by ID, and clears
 * them again on unbind. Each lookup through findRequiredViewAsType fails if the view is missing or
 * of another type, naming the quoted field in its message. unbind nulls every field and drops the
 * target, so calling it a second time throws IllegalStateException.
 */
package com.belretor.android.pages.companyblacklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class CompanySearchResultActivity_ViewBinding implements Unbinder {
  private CompanySearchResultActivity target;

  @UiThread
  public CompanySearchResultActivity_ViewBinding(CompanySearchResultActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout;
    // binding must come after setContentView, as setupViews does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanySearchResultActivity_ViewBinding(CompanySearchResultActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'layout'", FrameLayout.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'mCancel'", Button.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'mEdit'", EditText.class);
    target.mImageButton = Utils.findRequiredViewAsType(source, R.id.job_search_result_top_goback, "field 'mImageButton'", ImageButton.class);
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.job_search_result_top_keywords, "field 'mSearchBar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanySearchResultActivity target = this.target;
    // The stored target reference is the only guard against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLlEmpty = null;
    target.mTvEmpty = null;
    target.mIvEmpty = null;
    target.layout = null;
    target.mCancel = null;
    target.mEdit = null;
    target.mImageButton = null;
    target.mSearchBar = null;
  }
}
