/*
 * Builds the fixed two-row list for the "about" screen from caller-supplied titles. The first row
 * shows the installed version name and is not clickable; the second is the clickable rating row
 * with an empty value. Each row is a DataItemDetail keyed by "title", "type" and "value", which
 * the activity's adapter reads.
 */
package com.belretor.android.pages.appsetting.model;

import com.belretor.module.modulebase.app.AppUtil;
import jobs.android.dataitem.DataItemDetail;
import com.belretor.android.pages.appsetting.contract.AboutMddContract;

import java.util.ArrayList;
import java.util.List;

public class AboutMddModel implements AboutMddContract.Model {

    @Override
    public List<DataItemDetail> initSettingList(String... titles) {
        List<DataItemDetail> itemList = new ArrayList<>();
        DataItemDetail appVersion = new DataItemDetail();
        appVersion.setStringValue("title", titles[0]);
        appVersion.setIntValue("type", 0);//type,0无点击区域；1：可点击
        appVersion.setStringValue("value", AppUtil.appVersionName());
        itemList.add(appVersion);
        DataItemDetail scoreEncouragement = new DataItemDetail();
        scoreEncouragement.setStringValue("title", titles[1]);
        scoreEncouragement.setIntValue("type", 1);//type,0无点击区域；1：可点击
        // An empty value leaves the right-hand text blank in the row, since the adapter always
        // sets it.
        scoreEncouragement.setStringValue("value", "");
        itemList.add(scoreEncouragement);
        return itemList;
    }
}
