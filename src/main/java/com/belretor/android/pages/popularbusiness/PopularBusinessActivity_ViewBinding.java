/*
 * Assigns a PopularBusinessActivity's view fields by looking up each layout id under a root view,
 * and clears them again on unbind. Each lookup requires the view to exist with the stated type, so
 * a missing id or a wrong widget type fails during binding instead of leaving a null field. unbind
 * may run once per binding object, and the fields must not be used after it.
 */
package com.belretor.android.pages.popularbusiness;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonFilterTabView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class PopularBusinessActivity_ViewBinding implements Unbinder {
  private PopularBusinessActivity target;

  public PopularBusinessActivity_ViewBinding(PopularBusinessActivity target) {
    // With no root given, lookups run against the window's decor view, so setContentView must
    // already have been called.
    this(target, target.getWindow().getDecorView());
  }

  public PopularBusinessActivity_ViewBinding(PopularBusinessActivity target, View source) {
    this.target = target;

    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mTvErrorRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvErrorRefresh'", TextView.class);
    // This field is bound without a type check because it only needs to be a plain View.
    target.mTranspanentView = Utils.findRequiredView(source, R.id.transparent_view, "field 'mTranspanentView'");
    target.mTabFilterView = Utils.findRequiredViewAsType(source, R.id.common_filter_tabView, "field 'mTabFilterView'", CommonFilterTabView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
  }

  @Override
  public void unbind() {
    PopularBusinessActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopview = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLlEmpty = null;
    target.mTvEmpty = null;
    target.mLlError = null;
    target.mTvErrorRefresh = null;
    target.mTranspanentView = null;
    target.mTabFilterView = null;
    target.mIvEmpty = null;
  }
}
