/*
 * Shows a fixed list of six permission explanations and, when the acknowledge button is tapped,
 * opens UserHelpActivity and closes itself. The bundle handed to showActivity is wrapped under
 * "openImageBundle", unwrapped in onInitParams, and passed unchanged to UserHelpActivity.
 * setupViews binds views, prepares the RecyclerView and adapter, then fills the list through
 * getSettingData. The inner adapter draws each DataItemDetail's "title", "desc" and "img" entries
 * into one row layout.
 */
package com.belretor.android.pages.userhelp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.statusbar.LightStatusBarCompat;

public class PermissionInfoActivity extends MddBasicActivity implements View.OnClickListener {
    private PermissionInfoAdapter mAdapter;
    @BindView(R.id.btn_i_know)
    TextView mBtnIKnow;
    /**
     * The caller's bundle; it is only passed on to UserHelpActivity and never read here.
     */
    private Bundle mDataBundle;
    private List<DataItemDetail> mDataList;
    @BindView(R.id.permission_list)
    RecyclerView mPermissionListRecyclerView;

    /**
     * Nests dataBundle under the key "openImageBundle" so onInitParams can unwrap it. A null
     * dataBundle is stored as null and comes back as null.
     */
    public static void showActivity(Activity activity, Bundle dataBundle) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBundle("openImageBundle", dataBundle);
        intent.putExtras(bundle);
        intent.setClass(activity, PermissionInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        // The key must match the one used in showActivity.
        this.mDataBundle = bundle.getBundle("openImageBundle");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_permission_info);
        // Binding must come after setContentView, because the bound views are looked up in that
        // layout. Until then mPermissionListRecyclerView and mBtnIKnow are null.
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        this.mPermissionListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mAdapter = new PermissionInfoAdapter();
        // The list is a fixed set of local items, so paging is switched off.
        this.mAdapter.setEnableLoadMore(false);
        this.mAdapter.bindToRecyclerView(this.mPermissionListRecyclerView);
        // This must run after mAdapter is created, because getSettingData ends by calling
        // setNewData on it.
        getSettingData();
        this.mBtnIKnow.setOnClickListener(this);
    }

    /**
     * Builds the six rows in display order: storage, device, location, camera, microphone,
     * calendar. The keys "title", "desc" and "img" must match the ones read in convert. "img"
     * holds a drawable resource id stored as an int.
     */
    private void getSettingData() {
        this.mDataList = new ArrayList<>();
        DataItemDetail storageItem = new DataItemDetail();
        storageItem.setStringValue("title", getString(R.string.permission_info_storage_permission_title));
        storageItem.setStringValue("desc", getString(R.string.permission_info_storage_permission_desc));
        storageItem.setIntValue("img", R.drawable.common_guide_store);
        this.mDataList.add(storageItem);
        DataItemDetail deviceItem = new DataItemDetail();
        deviceItem.setStringValue("title", getString(R.string.permission_info_device_permission_title));
        deviceItem.setStringValue("desc", getString(R.string.permission_info_device_permission_desc));
        deviceItem.setIntValue("img", R.drawable.common_guide_visit);
        this.mDataList.add(deviceItem);
        DataItemDetail locationItem = new DataItemDetail();
        locationItem.setStringValue("title", getString(R.string.permission_info_location_permission_title));
        locationItem.setStringValue("desc", getString(R.string.permission_info_location_permission_desc));
        locationItem.setIntValue("img", R.drawable.common_guide_location);
        this.mDataList.add(locationItem);
        DataItemDetail cameraItem = new DataItemDetail();
        cameraItem.setStringValue("title", getString(R.string.permission_info_camera_permission_title));
        cameraItem.setStringValue("desc", getString(R.string.permission_info_camera_permission_desc));
        cameraItem.setIntValue("img", R.drawable.common_guide_camera);
        this.mDataList.add(cameraItem);
        DataItemDetail microphoneItem = new DataItemDetail();
        microphoneItem.setStringValue("title", getString(R.string.permission_info_microphone_permission_title));
        microphoneItem.setStringValue("desc", getString(R.string.permission_info_microphone_permission_desc));
        microphoneItem.setIntValue("img", R.drawable.common_guide_talk);
        this.mDataList.add(microphoneItem);
        DataItemDetail calendarItem = new DataItemDetail();
        calendarItem.setStringValue("title", getString(R.string.permission_info_calendar_permission_title));
        calendarItem.setStringValue("desc", getString(R.string.permission_info_calendar_permission_desc));
        calendarItem.setIntValue("img", R.drawable.common_guide_calendar);
        this.mDataList.add(calendarItem);
        // Hands the finished list to the adapter, which replaces any earlier data and redraws the
        // rows.
        this.mAdapter.setNewData(this.mDataList);
    }

    @Override
    public void onClick(View v) {
        // Only the acknowledge button is handled here; clicks from any other view do nothing.
        if (v.getId() == R.id.btn_i_know) {
            UserHelpActivity.showActivity(this, this.mDataBundle);
            // The activity finishes right after the next screen starts, so going back from the
            // help screen skips this page.
            finish();
        }
    }

    /**
     * An inner, non-static class bound to one row layout; convert runs once for each visible item.
     */
    private class PermissionInfoAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {
        PermissionInfoAdapter() {
            super(R.layout.item_permission_info);
        }

        @Override
        protected void convert(BaseViewHolder holder, DataItemDetail item) {
            holder.setText(R.id.tv_permission_title, item.getString("title"));
            holder.setText(R.id.tv_permission_desc, item.getString("desc"));
            // "img" was stored with setIntValue in getSettingData, so getInt returns a drawable id
            // that setImageResource can use.
            holder.setImageResource(R.id.img_permission, item.getInt("img"));
        }
    }
}
