/*
 * ButterKnife binding for CompanyBlackListActivity: the constructor finds each annotated view by
 * id under a root view and assigns it to the matching field, and unbind sets those fields back to
 * null. One binding serves one activity, and unbind works only once.
 */
package com.belretor.android.pages.companyblacklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class CompanyBlackListActivity_ViewBinding implements Unbinder {
  private CompanyBlackListActivity target;

  @UiThread
  public CompanyBlackListActivity_ViewBinding(CompanyBlackListActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyBlackListActivity_ViewBinding(CompanyBlackListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mTvErrorRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvErrorRefresh'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'layout'", FrameLayout.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'mCancel'", Button.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'mEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyBlackListActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is cleared so the activity no longer holds its views after unbinding.
    target.mTopview = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLlEmpty = null;
    target.mTvEmpty = null;
    target.mIvEmpty = null;
    target.mLlError = null;
    target.mTvErrorRefresh = null;
    target.layout = null;
    target.mCancel = null;
    target.mEdit = null;
  }
}
