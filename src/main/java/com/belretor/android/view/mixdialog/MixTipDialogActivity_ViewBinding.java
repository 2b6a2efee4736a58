/*
 * Connects MixTipDialogActivity's two @BindView fields to the views with ids rl_tipdialog and
 * img_close_btn, found in the activity's decor view or in a given source view. unbind nulls both
 * fields and drops the target; a second unbind throws IllegalStateException.
 */
package com.belretor.android.view.mixdialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class MixTipDialogActivity_ViewBinding implements Unbinder {
    private MixTipDialogActivity target;

    @UiThread
    public MixTipDialogActivity_ViewBinding(MixTipDialogActivity target) {
        // Uses the window's decor view as the root, so this must run after the activity has set
        // its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MixTipDialogActivity_ViewBinding(MixTipDialogActivity target, View source) {
        this.target = target;

        target.mRlTipDialog = Utils.findRequiredViewAsType(source, R.id.rl_tipdialog, "field 'mRlTipDialog'", RelativeLayout.class);
        target.mImgCloseBtn = Utils.findRequiredViewAsType(source, R.id.img_close_btn, "field 'mImgCloseBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MixTipDialogActivity target = this.target;
        // A null target means unbind already ran, so a repeated call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlTipDialog = null;
        target.mImgCloseBtn = null;
    }
}
