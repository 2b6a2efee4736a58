/*
 * Binds MoreCategoryActivity's five view fields by id and clears them again. The one-argument
 * constructor searches the activity's decor view, and findRequiredViewAsType requires each view to
 * exist with the given type. unbind nulls every field and may be called only once.
 */
package com.belretor.android.pages.categorylabel.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class MoreCategoryActivity_ViewBinding implements Unbinder {
  private MoreCategoryActivity target;

  public MoreCategoryActivity_ViewBinding(MoreCategoryActivity target) {
    // Uses the decor view, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MoreCategoryActivity_ViewBinding(MoreCategoryActivity target, View source) {
    this.target = target;

    target.rvAllCategory = Utils.findRequiredViewAsType(source, R.id.rv_all_category, "field 'rvAllCategory'", RecyclerView.class);
    target.rlRootViewMoreCategory = Utils.findRequiredViewAsType(source, R.id.rl_root_view_more_category, "field 'rlRootViewMoreCategory'", RelativeLayout.class);
    target.tvCateAll = Utils.findRequiredViewAsType(source, R.id.tv_cate_all, "field 'tvCateAll'", TextView.class);
    target.tvCateChoice = Utils.findRequiredViewAsType(source, R.id.tv_cate_choice, "field 'tvCateChoice'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MoreCategoryActivity target = this.target;
    // A second unbind finds target already null and throws, so the bindings are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAllCategory = null;
    target.rlRootViewMoreCategory = null;
    target.tvCateAll = null;
    target.tvCateChoice = null;
    target.llEmpty = null;
  }
}
