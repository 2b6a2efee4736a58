/*
 * Fills the three view fields of AccountSettingsActivity by id when ButterKnife binds it. The
 * constructor that takes only the activity searches the window's decor view. unbind sets the
 * fields and the stored target to null, and calling unbind a second time throws.
 */
package com.belretor.android.pages.appsetting.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

/**
 * Binds the top bar, the account rows and the logout button of AccountSettingsActivity.
 */
public class AccountSettingsActivity_ViewBinding implements Unbinder {
    private AccountSettingsActivity target;

    public AccountSettingsActivity_ViewBinding(AccountSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AccountSettingsActivity_ViewBinding(AccountSettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if a required id is missing or has the wrong type, and its
        // message names the field.
        target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
        target.mSettingListRecyclerView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingListRecyclerView'", RecyclerView.class);
        target.mBtnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'mBtnLogout'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountSettingsActivity target = this.target;
        // A cleared target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTopView = null;
        target.mSettingListRecyclerView = null;
        target.mBtnLogout = null;
    }
}
