/*
 * Binds the share dialog's RecyclerView and close ImageView into fields of ShareDialogActivity,
 * and clears those fields again in unbind.
 */
package com.belretor.android.business.contentshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class ShareDialogActivity_ViewBinding implements Unbinder {
    private ShareDialogActivity target;

    @UiThread
    public ShareDialogActivity_ViewBinding(ShareDialogActivity target) {
        // The window's decor view is the lookup root, so both ids are found anywhere in the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareDialogActivity_ViewBinding(ShareDialogActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type; the quoted field
        // name appears in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_dialog_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDialogActivity target = this.target;
        // unbind works once: the target is cleared first, so a second call throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mBtnClose = null;
    }
}
