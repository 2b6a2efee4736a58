/*
 * Builds the fixed list of permission rows for the permission settings screen. Each row pairs a
 * caller-supplied description and rule text with an Android permission and a redirectType key. The
 * rows come out in a fixed order: location, camera, microphone, storage, calendar.
 */
package com.belretor.android.pages.appsetting.model;

import android.Manifest;

import com.belretor.android.pages.appsetting.contract.PermissionSettingContract;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;

public class PermissionSettingModel implements PermissionSettingContract.Model {

    @Override
    public List<DataItemDetail> getSettingData(String... desc) {
        List<DataItemDetail> cList = new ArrayList<>();

        DataItemDetail dataItemDetail = new DataItemDetail();
        dataItemDetail.setStringValue("desc",desc[0]);
        dataItemDetail.setStringValue("rule",desc[1]);
        // The permission string lets a caller check or request the permission for this row;
        // redirectType tells the rows apart.
        dataItemDetail.setStringValue("permission",Manifest.permission.ACCESS_FINE_LOCATION);
        dataItemDetail.setStringValue("redirectType","rules_location");
        cList.add(dataItemDetail);

        // The variable is pointed at a new object before each row is filled, so the row already
        // added is not overwritten.
        dataItemDetail = new DataItemDetail();
        // The camera row reads desc[2] and desc[3], following the pairing rule.
        dataItemDetail.setStringValue("desc",desc[2]);
        dataItemDetail.setStringValue("rule",desc[3]);
        dataItemDetail.setStringValue("permission",Manifest.permission.CAMERA);
        dataItemDetail.setStringValue("redirectType","rules_camera");
        cList.add(dataItemDetail);

        dataItemDetail = new DataItemDetail();
        dataItemDetail.setStringValue("desc",desc[4]);
        dataItemDetail.setStringValue("rule",desc[5]);
        dataItemDetail.setStringValue("permission",Manifest.permission.RECORD_AUDIO);
        dataItemDetail.setStringValue("redirectType","rules_mic");
        cList.add(dataItemDetail);

        dataItemDetail = new DataItemDetail();
        dataItemDetail.setStringValue("desc",desc[6]);
        dataItemDetail.setStringValue("rule",desc[7]);
        dataItemDetail.setStringValue("permission",Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dataItemDetail.setStringValue("redirectType","rules_files");
        cList.add(dataItemDetail);

        // The calendar row reads desc[8] and desc[9], the last pair; any extra entries in desc are
        // ignored.
        dataItemDetail = new DataItemDetail();
        dataItemDetail.setStringValue("desc",desc[8]);
        dataItemDetail.setStringValue("rule",desc[9]);
        dataItemDetail.setStringValue("permission",Manifest.permission.WRITE_CALENDAR);
        dataItemDetail.setStringValue("redirectType","rules_calendar");
        cList.add(dataItemDetail);

        // The returned list always has exactly five rows and is a new ArrayList on each call.
        return cList;
    }
}
