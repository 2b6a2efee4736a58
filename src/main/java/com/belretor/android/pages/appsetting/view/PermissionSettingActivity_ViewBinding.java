/*
 * Binds PermissionSettingActivity's title bar and setting list by id, searching the decor view
 * when only the activity is given; unbind nulls both fields. A missing or wrongly typed view fails
 * at binding time with the field named in the error.
 */
package com.belretor.android.pages.appsetting.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

public class PermissionSettingActivity_ViewBinding implements Unbinder {
    private PermissionSettingActivity target;

    public PermissionSettingActivity_ViewBinding(PermissionSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PermissionSettingActivity_ViewBinding(PermissionSettingActivity target, View source) {
        this.target = target;

        target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
        target.mSettingListRecyclerView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingListRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PermissionSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeat unbind hits the check above and throws.
        this.target = null;

        target.mTopView = null;
        target.mSettingListRecyclerView = null;
    }
}
