/*
 * Looks up the dialog's title, content and button list views by id and assigns them to its fields,
 * failing if any required view is absent, and clears those fields again in unbind.
 */
package com.belretor.android.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class VerticalTipDialogActivity_ViewBinding implements Unbinder {
  private VerticalTipDialogActivity target;

  @UiThread
  public VerticalTipDialogActivity_ViewBinding(VerticalTipDialogActivity target) {
    // With no view given, lookups start from the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerticalTipDialogActivity_ViewBinding(VerticalTipDialogActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_msg_remind_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_remind_content, "field 'mTvContent'", TextView.class);
    target.mBtnsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_dialog_btn, "field 'mBtnsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalTipDialogActivity target = this.target;
    // A second unbind throws because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mBtnsRecyclerView = null;
  }
}
