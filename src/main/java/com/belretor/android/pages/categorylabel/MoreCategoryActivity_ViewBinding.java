/*
 * Finds five required views in the activity's layout by resource id and stores each one in a field
 * of the activity. The one-argument constructor delegates to the two-argument one, which does the
 * lookups. unbind sets the same fields back to null and can succeed only once per instance.
 */
package com.belretor.android.pages.categorylabel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class MoreCategoryActivity_ViewBinding implements Unbinder {
  private MoreCategoryActivity target;

  @UiThread
  public MoreCategoryActivity_ViewBinding(MoreCategoryActivity target) {
    // The window's decor view is the root of the whole window, so any id in the activity's content
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreCategoryActivity_ViewBinding(MoreCategoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without any of these ids fails at bind time, not on first use.
    target.rvAllCategory = Utils.findRequiredViewAsType(source, R.id.rv_all_category, "field 'rvAllCategory'", RecyclerView.class);
    target.rlRootViewMoreCategory = Utils.findRequiredViewAsType(source, R.id.rl_root_view_more_category, "field 'rlRootViewMoreCategory'", RelativeLayout.class);
    target.tvCateAll = Utils.findRequiredViewAsType(source, R.id.tv_cate_all, "field 'tvCateAll'", TextView.class);
    target.tvCateChoice = Utils.findRequiredViewAsType(source, R.id.tv_cate_choice, "field 'tvCateChoice'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreCategoryActivity target = this.target;
    // After the first call, target is null, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAllCategory = null;
    target.rlRootViewMoreCategory = null;
    target.tvCateAll = null;
    target.tvCateChoice = null;
    target.llEmpty = null;
  }
}
