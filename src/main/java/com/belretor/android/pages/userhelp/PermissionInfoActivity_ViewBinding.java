/*
 * Assigns PermissionInfoActivity's two @BindView fields from its view tree and clears them again
 * in unbind. The one-argument constructor searches the activity window's decor view. Each lookup
 * throws if the id is missing or the view has the wrong type. unbind sets target to null before
 * clearing the fields, so a second call throws IllegalStateException.
 */
package com.belretor.android.pages.userhelp;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class PermissionInfoActivity_ViewBinding implements Unbinder {
    private PermissionInfoActivity target;

    @UiThread
    public PermissionInfoActivity_ViewBinding(PermissionInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PermissionInfoActivity_ViewBinding(PermissionInfoActivity target, View source) {
        this.target = target;
        target.mPermissionListRecyclerView = Utils.findRequiredViewAsType(source, R.id.permission_list, "field 'mPermissionListRecyclerView'", RecyclerView.class);
        target.mBtnIKnow = Utils.findRequiredViewAsType(source, R.id.btn_i_know, "field 'mBtnIKnow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mPermissionListRecyclerView = null;
        target.mBtnIKnow = null;
    }
}
