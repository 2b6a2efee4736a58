/*
 * Looks up the label-edit row holder's title text, "more" text and two flexbox areas by resource
 * id when constructed, and fails if any is missing or has the wrong type. unbind clears those same
 * four fields again. The binding can be released only once.
 */
package com.belretor.android.pages.interesttab.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.belretor.android.R;

public class LabelEditAdapter$FlexBoxViewHolder_ViewBinding implements Unbinder {
  private LabelEditAdapter.FlexBoxViewHolder target;

  @UiThread
  public LabelEditAdapter$FlexBoxViewHolder_ViewBinding(LabelEditAdapter.FlexBoxViewHolder target,
      View source) {
    this.target = target;

    target.tvLEAdapterTitle = Utils.findRequiredViewAsType(source, R.id.tv_leadapter_title, "field 'tvLEAdapterTitle'", TextView.class);
    target.tvLEAdapterMore = Utils.findRequiredViewAsType(source, R.id.tv_leadapter_more, "field 'tvLEAdapterMore'", TextView.class);
    target.fbLEAdapterSelected = Utils.findRequiredViewAsType(source, R.id.fbox_leadapter_selected, "field 'fbLEAdapterSelected'", FlexboxLayout.class);
    target.fbLEAdapterUnselect = Utils.findRequiredViewAsType(source, R.id.fbox_leadapter_unselect, "field 'fbLEAdapterUnselect'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelEditAdapter.FlexBoxViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLEAdapterTitle = null;
    target.tvLEAdapterMore = null;
    target.fbLEAdapterSelected = null;
    target.fbLEAdapterUnselect = null;
  }
}
