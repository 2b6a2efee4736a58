/*
 * Binds the frame, text and flag views of one label cell to LabelViewHolder's fields through
 * required, type-checked lookups in the cell's item view. unbind() sets those three fields back to
 * null.
 */
package com.belretor.android.pages.interesttab.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class LabelChoiceAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private LabelChoiceAdapter.LabelViewHolder target;

  @UiThread
  public LabelChoiceAdapter$LabelViewHolder_ViewBinding(LabelChoiceAdapter.LabelViewHolder target,
      View source) {
    this.target = target;

    target.flLabel = Utils.findRequiredViewAsType(source, R.id.fl_label_rect, "field 'flLabel'", FrameLayout.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label_rect, "field 'tvLabel'", TextView.class);
    target.ivLabelFlag = Utils.findRequiredViewAsType(source, R.id.iv_label_rect_flag2, "field 'ivLabelFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelChoiceAdapter.LabelViewHolder target = this.target;
    // Calling unbind twice throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flLabel = null;
    target.tvLabel = null;
    target.ivLabelFlag = null;
  }
}
