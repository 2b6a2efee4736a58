/*
 * Lists six runtime permissions. Each row shows a description, a two-colour rule text and whether
 * the permission is currently granted. setupViews builds the adapter and getSettingData fills it.
 * The granted state is worked out in the adapter's convert each time a row binds, and onStart
 * rebinds every row so states changed in system settings show on return. Tapping a row's rule text
 * opens a web page chosen by the row's redirectType; tapping its description area opens the system
 * app-details settings for this package.
 */
package com.belretor.android.pages.appsetting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.recycler.adapter.base.BaseQuickAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>设置 - 权限管理。</p>
 */
public class PermissionSettingActivity extends MddBasicActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.top_view)
    CommonTopView mTopView;//顶部的view

    @BindView(R.id.setting_list)
    RecyclerView mSettingListRecyclerView;//列表数据

    private PermissionSettingAdapter mAdapter;
    /**
     * Filled once in setupViews. The rows hold only fixed text and permission names; the granted
     * state is recomputed on every bind.
     */
    private List<DataItemDetail> mSettingDataList;

    public static void showActivity(Activity from) {
        Intent intent = new Intent();
        intent.setClass(from, PermissionSettingActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_permission_setting);
        ButterKnife.bind(this);

        mTopView.setAppTitle(R.string.my_setting_permission_setting_title);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        mSettingListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PermissionSettingAdapter();
        mAdapter.setEnableLoadMore(false);
        // A child-click listener rather than an item-click one, so only the views registered in
        // convert (ll_permission_desc and item_permission_rule) respond to taps.
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mSettingListRecyclerView);

        getSettingData();
    }

    /**
     * Each row stores four keys: the desc and rule texts, the manifest permission name passed to
     * checkPermission, and redirectType, which onItemChildClick passes to the web page as its
     * redirect key.
     */
    private void getSettingData() {
        mSettingDataList = new ArrayList<>();

        //设备权限
        DataItemDetail itemModelDevice = new DataItemDetail();
        itemModelDevice.setStringValue("desc", getString(R.string.permission_setting_desc_device_permission));
        itemModelDevice.setStringValue("rule", getString(R.string.permission_setting_rule_device_permission));
        itemModelDevice.setStringValue("permission", "android.permission.READ_PHONE_STATE");
        itemModelDevice.setStringValue("redirectType", "rules_authority");
        mSettingDataList.add(itemModelDevice);

        //位置权限
        DataItemDetail itemModelLocation = new DataItemDetail();
        itemModelLocation.setStringValue("desc", getString(R.string.permission_setting_desc_location_permission));
        itemModelLocation.setStringValue("rule", getString(R.string.permission_setting_rule_location_permission));
        itemModelLocation.setStringValue("permission", "android.permission.ACCESS_FINE_LOCATION");
        itemModelLocation.setStringValue("redirectType", "rules_location");
        mSettingDataList.add(itemModelLocation);

        //相机权限
        DataItemDetail itemModelCamera = new DataItemDetail();
        itemModelCamera.setStringValue("desc", getString(R.string.permission_setting_desc_camera_permission));
        itemModelCamera.setStringValue("rule", getString(R.string.permission_setting_rule_camera_permission));
        itemModelCamera.setStringValue("permission", "android.permission.CAMERA");
        itemModelCamera.setStringValue("redirectType", "rules_camera");
        mSettingDataList.add(itemModelCamera);

        //麦克风权限
        DataItemDetail itemModelMicrophone = new DataItemDetail();
        itemModelMicrophone.setStringValue("desc", getString(R.string.permission_setting_desc_microphone_permission));
        itemModelMicrophone.setStringValue("rule", getString(R.string.permission_setting_rule_microphone_permission));
        itemModelMicrophone.setStringValue("permission", "android.permission.RECORD_AUDIO");
        itemModelMicrophone.setStringValue("redirectType", "rules_mic");
        mSettingDataList.add(itemModelMicrophone);

        //存储权限
        DataItemDetail itemModelStorage = new DataItemDetail();
        itemModelStorage.setStringValue("desc", getString(R.string.permission_setting_desc_storage_permission));
        itemModelStorage.setStringValue("rule", getString(R.string.permission_setting_rule_storage_permission));
        itemModelStorage.setStringValue("permission", "android.permission.WRITE_EXTERNAL_STORAGE");
        itemModelStorage.setStringValue("redirectType", "rules_files");
        mSettingDataList.add(itemModelStorage);

        //日历权限
        DataItemDetail itemModelCalendar = new DataItemDetail();
        itemModelCalendar.setStringValue("desc", getString(R.string.permission_setting_desc_calendar_permission));
        itemModelCalendar.setStringValue("rule", getString(R.string.permission_setting_rule_calendar_permission));
        itemModelCalendar.setStringValue("permission", "android.permission.WRITE_CALENDAR");
        itemModelCalendar.setStringValue("redirectType", "rules_calendar");
        mSettingDataList.add(itemModelCalendar);

        mAdapter.setNewData(mSettingDataList);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is looked up by position in the adapter's data list; both clickable child views
        // share this row's data.
        final DataItemDetail info = (DataItemDetail) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.item_permission_rule:
                //查看规则
                ShowWebPageActivity.showWebPage(this,
                        getResources().getString(R.string.permission_setting_rule_page_title), ShowWebPageActivity.TYPE_REDIRECT, info.getString("redirectType"));
                break;
            case R.id.ll_permission_desc:
                goIntentSetting();
                break;
        }
    }

    /**
     * 跳转系统应用信息界面，进行权限修改
     */
    private void goIntentSetting() {
        Intent intent = new Intent();
        // Targets the system app-details screen for this package through a package URI built from
        // getPackageName. If starting the activity throws, the exception is swallowed and the tap
        // does nothing.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 使用原生方法检查权限是否开启
     *
     * @param permission 需要检测的权限
     * @return 开启为true，否则为false
     */
    private boolean checkPermission(String permission) {
        // Below API 23 (M) runtime checks do not apply, so every permission counts as granted.
        // From API 23 on, the answer comes from ContextCompat.checkSelfPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请规则字体设置
     */
    private SpannableString getSpannableStringForRule(String mRuleStr) {
        // Colours the first four characters dark and the rest red, so the rule string must be at
        // least four characters long or setSpan throws IndexOutOfBoundsException. Example: an
        // eight-character rule gets characters 0 to 3 dark and 4 to 7 red.
        SpannableString span = new SpannableString(mRuleStr);
        //字体颜色
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_333333)), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //字体颜色
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff3362)), 4, mRuleStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinding every row on each start re-runs checkPermission, so permissions changed in
        // system settings show their new state when the user comes back. The null check skips the
        // refresh until mAdapter exists.
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one row of item_permission_setting. Because this runs on every bind, the state label
     * shows the permission state at that moment.
     */
    private class PermissionSettingAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        PermissionSettingAdapter() {
            super(R.layout.item_permission_setting);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            helper.setText(R.id.item_permission_desc, item.getString("desc"));
            helper.setText(R.id.item_permission_rule, getSpannableStringForRule(item.getString("rule")));
            // A granted permission shows the opened label; otherwise the row shows the should-open
            // label.
            String shouldOpen = getString(R.string.permission_setting_state_should_open);
            helper.setText(R.id.item_permission_state, checkPermission(item.getString("permission"))
                    ? getString(R.string.permission_setting_state_opened) : shouldOpen);

            // Registering these two child views sends their taps to onItemChildClick along with
            // the tapped view, whose id it switches on.
            helper.addOnClickListener(R.id.ll_permission_desc)
                    .addOnClickListener(R.id.item_permission_rule);
        }
    }
}
