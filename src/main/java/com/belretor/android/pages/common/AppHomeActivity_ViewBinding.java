/*
 * Binds the home activity's tab container, tab strip and view pager fields to views in its layout
 * through ButterKnife's required-view lookup, and clears them on unbind. Binding happens once per
 * constructor call, and unbind may run only once after that.
 */
package com.belretor.android.pages.common;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belretor.android.R;
import com.belretor.android.view.tablayout.NoScrollViewPager;

public class AppHomeActivity_ViewBinding implements Unbinder {
  private AppHomeActivity target;

  public AppHomeActivity_ViewBinding(AppHomeActivity target) {
    // With no root view given, the lookup starts from the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AppHomeActivity_ViewBinding(AppHomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the stated class, so a layout
    // change fails here at bind time.
    target.llTabLayout = Utils.findRequiredViewAsType(source, R.id.ll_tab_layout, "field 'llTabLayout'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    AppHomeActivity target = this.target;
    // A second unbind throws instead of passing silently, because target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTabLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
