/*
 * Binds the single tvLabel TextView of a DataViewHolder2 from its item view with a required,
 * type-checked lookup, and nulls it on unbind.
 */
package com.belretor.android.pages.interesttab.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class LabelEditAdapter2$DataViewHolder2_ViewBinding implements Unbinder {
  private LabelEditAdapter2.DataViewHolder2 target;

  @UiThread
  public LabelEditAdapter2$DataViewHolder2_ViewBinding(LabelEditAdapter2.DataViewHolder2 target,
      View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelEditAdapter2.DataViewHolder2 target = this.target;
    // Only one unbind is allowed per binding; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
  }
}
