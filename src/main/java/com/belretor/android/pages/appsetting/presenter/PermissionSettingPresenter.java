/*
 * Builds the permission-settings list: getSettingData reads ten strings from the view's resources,
 * hands them to the model, and gives the resulting DataItemDetail list back to the view with
 * setSettingList. The work is synchronous, with no network request or subscription.
 */
package com.belretor.android.pages.appsetting.presenter;

import com.belretor.android.R;
import com.belretor.android.pages.appsetting.contract.PermissionSettingContract;
import com.belretor.android.pages.appsetting.model.PermissionSettingModel;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;

public class PermissionSettingPresenter extends PermissionSettingContract.Presenter {
    @Override
    protected PermissionSettingContract.Model createModel() {
        return new PermissionSettingModel();
    }

    @Override
    public void getSettingData() {

        // The strings go in as five description and rule pairs in a fixed order: location, camera,
        // microphone, storage and calendar. The model takes them by position, so reordering the
        // arguments changes which text it receives in each slot.
        List<DataItemDetail> settingList = mModel.getSettingData(
                mWeakReference.get().getStringRes(R.string.permission_setting_desc_location_permission),
                mWeakReference.get().getStringRes(R.string.permission_setting_rule_location_permission),
                mWeakReference.get().getStringRes(R.string.permission_setting_desc_camera_permission),
                mWeakReference.get().getStringRes(R.string.permission_setting_rule_camera_permission),
                mWeakReference.get().getStringRes(R.string.permission_setting_desc_microphone_permission),
                mWeakReference.get().getStringRes(R.string.permission_setting_rule_microphone_permission),
                mWeakReference.get().getStringRes(R.string.permission_setting_desc_storage_permission),
                mWeakReference.get().getStringRes(R.string.permission_setting_rule_storage_permission),
                mWeakReference.get().getStringRes(R.string.permission_setting_desc_calendar_permission),
                mWeakReference.get().getStringRes(R.string.permission_setting_rule_calendar_permission)
                );
        mWeakReference.get().setSettingList(settingList);
    }
}
