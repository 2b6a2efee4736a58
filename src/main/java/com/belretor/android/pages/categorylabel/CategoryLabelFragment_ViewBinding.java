/*
 * Fills CategoryLabelFragment's MagicIndicator and "more" ImageView fields from the inflated
 * layout and clears them again. The constructor fails if either id is missing or has the wrong
 * type.
 */
package com.belretor.android.pages.categorylabel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CategoryLabelFragment_ViewBinding implements Unbinder {
  private CategoryLabelFragment target;

  @UiThread
  public CategoryLabelFragment_ViewBinding(CategoryLabelFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.mi_category_label, "field 'magicIndicator'", MagicIndicator.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryLabelFragment target = this.target;
    // Calling unbind a second time throws, because the target reference is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.tvMore = null;
  }
}
