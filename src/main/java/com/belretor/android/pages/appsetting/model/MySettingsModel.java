/*
 * Builds the fixed six-row settings list from caller-supplied titles. Each row is a DataItemDetail
 * with a "title", an int "type" equal to its position (0 to 5), and an empty "value". The rows are
 * added in type order, so list index and type always match.
 */
package com.belretor.android.pages.appsetting.model;

import com.belretor.android.pages.appsetting.contract.MySettingsContract;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;

public class MySettingsModel implements MySettingsContract.Model {

    /**
     * 构造设置项集合
     * @param titles 各设置项的标题，按类型 0 到 5 排列
     * @return 设置项列表
     */
    @Override
    public List<DataItemDetail> getSettingList(String... titles) {

        // titles needs at least six entries: with fewer, the first missing index throws
        // ArrayIndexOutOfBoundsException, and any entries past index 5 are ignored.
        List<DataItemDetail> list = new ArrayList<>();
        DataItemDetail itemDetail1 = new DataItemDetail();
        itemDetail1.setStringValue("title", titles[0]);//账号管理
        itemDetail1.setIntValue("type", 0);
        // Every row starts with an empty value; this method never fills it.
        itemDetail1.setStringValue("value", "");
        list.add(itemDetail1);

        DataItemDetail itemDetail2 = new DataItemDetail();
        itemDetail2.setStringValue("title", titles[1]);//隐私管理
        itemDetail2.setIntValue("type", 1);
        itemDetail2.setStringValue("value", "");
        list.add(itemDetail2);


        // The type key sets the row's meaning, not the variable name: this third row gets type 2.
        DataItemDetail itemDetail = new DataItemDetail();
        itemDetail.setStringValue("title", titles[2]);//消息管理
        itemDetail.setIntValue("type", 2);
        itemDetail.setStringValue("value", "");
        list.add(itemDetail);


        DataItemDetail itemDetail3 = new DataItemDetail();
        itemDetail3.setStringValue("title", titles[3]);//清除缓存
        itemDetail3.setIntValue("type", 3);
        itemDetail3.setStringValue("value", "");
        list.add(itemDetail3);

        DataItemDetail itemDetail4 = new DataItemDetail();
        itemDetail4.setStringValue("title", titles[4]);//关于我的点点
        itemDetail4.setIntValue("type", 4);
        itemDetail4.setStringValue("value", "");
        list.add(itemDetail4);

        DataItemDetail itemDetail5 = new DataItemDetail();
        itemDetail5.setStringValue("title", titles[5]);//大家说
        itemDetail5.setIntValue("type", 5);
        itemDetail5.setStringValue("value", "");
        list.add(itemDetail5);

        return list;
    }
}
