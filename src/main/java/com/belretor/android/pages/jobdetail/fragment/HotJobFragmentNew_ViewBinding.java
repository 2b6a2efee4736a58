/*
 * Binds six views from a fragment's layout into that fragment's fields, and later clears them. The
 * constructor looks up each view by id in the given root view and assigns it to the target. The
 * lookup helper fails if a view is missing, and the typed lookups also fail if the view has the
 * wrong type. unbind nulls the same fields and drops the target reference, so each binding can be
 * unbound only once.
 */
package com.belretor.android.pages.jobdetail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.cysanix.android.view.common.CommonFilterTabView;
import com.cysanix.android.view.LoadingTextView;
import com.google.android.material.tabs.TabLayout;

public class HotJobFragmentNew_ViewBinding implements Unbinder {
  private HotJobFragmentNew target;

  @UiThread
  public HotJobFragmentNew_ViewBinding(HotJobFragmentNew target, View source) {
    this.target = target;

    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mTabLayout2 = Utils.findRequiredViewAsType(source, R.id.tab_layout_2, "field 'mTabLayout2'", TabLayout.class);
    target.mFilterLayout2 = Utils.findRequiredViewAsType(source, R.id.filter_layout_2, "field 'mFilterLayout2'", CommonFilterTabView.class);
    target.mLlTab2 = Utils.findRequiredViewAsType(source, R.id.ll_tab2, "field 'mLlTab2'", LinearLayout.class);
    // This view is bound as a plain View, so no type is checked, though it must still exist.
    target.mViewPopBg = Utils.findRequiredView(source, R.id.view_pop_bg, "field 'mViewPopBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HotJobFragmentNew target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingview = null;
    target.mRecyclerview = null;
    target.mTabLayout2 = null;
    target.mFilterLayout2 = null;
    target.mLlTab2 = null;
    target.mViewPopBg = null;
  }
}
