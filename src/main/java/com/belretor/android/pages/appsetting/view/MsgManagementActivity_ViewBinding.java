/*
 * Binds MsgManagementActivity's five view fields from the inflated layout and clears them again.
 * The one-argument constructor searches the window's decor view. Each lookup uses
 * Utils.findRequiredViewAsType, which fails with an error naming the field if the id is missing or
 * of another type. unbind nulls the fields and its own target, so a second unbind throws
 * IllegalStateException.
 */
package com.belretor.android.pages.appsetting.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

public class MsgManagementActivity_ViewBinding implements Unbinder {
    private MsgManagementActivity target;

    public MsgManagementActivity_ViewBinding(MsgManagementActivity target) {
        // The decor view must already hold the content, which is why the activity binds only after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public MsgManagementActivity_ViewBinding(MsgManagementActivity target, View source) {
        this.target = target;

        target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
        target.mPushnotifyToggleBtn = Utils.findRequiredViewAsType(source, R.id.msg_manage_pushnotify_toggle_btn, "field 'mPushnotifyToggleBtn'", ImageView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingView'", LoadingTextView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
        target.mLlClearCache = Utils.findRequiredViewAsType(source, R.id.ll_clear_cache, "field 'mLlClearCache'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MsgManagementActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so the null check above catches any repeat call.
        this.target = null;

        target.mTopView = null;
        target.mPushnotifyToggleBtn = null;
        target.mLoadingView = null;
        target.mContentView = null;
        target.mLlClearCache = null;
    }
}
