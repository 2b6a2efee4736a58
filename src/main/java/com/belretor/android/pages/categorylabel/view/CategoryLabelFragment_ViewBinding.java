/*
 * Binds CategoryLabelFragment's magicIndicator and tvMore fields to views found by id under
 * source, and routes clicks on the more button to tvMoreClickEvent through a debouncing listener.
 * unbind clears the fields and the listener, and it may be called only once.
 */
package com.belretor.android.pages.categorylabel.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belretor.android.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CategoryLabelFragment_ViewBinding implements Unbinder {
  private CategoryLabelFragment target;

  private View tvMoreView;

  public CategoryLabelFragment_ViewBinding(final CategoryLabelFragment target, View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.mi_category_label, "field 'magicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'tvMoreClickEvent'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", ImageView.class);
    // The more view is kept so unbind can remove its click listener.
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvMoreClickEvent();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryLabelFragment target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.tvMore = null;

    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
