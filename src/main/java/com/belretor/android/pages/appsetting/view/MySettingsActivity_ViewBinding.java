/*
 * Binds MySettingsActivity's title bar and setting list by id, searching the decor view when only
 * the activity is given; unbind nulls both fields. A missing or wrongly typed view fails at
 * binding time with the field named in the error. Once unbound, the target reference is gone and a
 * second unbind throws IllegalStateException.
 */
package com.belretor.android.pages.appsetting.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

public class MySettingsActivity_ViewBinding implements Unbinder {
    private MySettingsActivity target;

    public MySettingsActivity_ViewBinding(MySettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MySettingsActivity_ViewBinding(MySettingsActivity target, View source) {
        this.target = target;

        target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
        target.mSettingListRecyclerView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingListRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MySettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTopView = null;
        target.mSettingListRecyclerView = null;
    }
}
