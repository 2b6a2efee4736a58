/*
 * Fills the activity's RecyclerView and close button fields by id from a source view, which is the
 * window's decor view by default, and clears them again on unbind.
 */
package com.belretor.android.common.business.contentshare;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class ShareDialogActivity_ViewBinding implements Unbinder {
  private ShareDialogActivity target;

  public ShareDialogActivity_ViewBinding(ShareDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareDialogActivity_ViewBinding(ShareDialogActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_dialog_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShareDialogActivity target = this.target;
    // A second unbind fails here, because target is cleared before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnClose = null;
  }
}
