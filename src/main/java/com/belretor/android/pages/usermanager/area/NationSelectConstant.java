/*
 * Holds the default country entry for the phone-number area code: code "CN", dial value "+86",
 * sort key "hot", and a localized name from the app's string resources.
 */
package com.belretor.android.pages.usermanager.area;

import jobs.android.dataitem.DataItemDetail;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;

public class NationSelectConstant {

    //手机号前置区号码的中置,国家code编码相关

    public static final String DEFAULT_AREA_EN_CODE = "CN";
    public static final String DEFAULT_AREA_VALUE = "+86";
    public static final String DEFAULT_AREA_SORT = "hot";
    /**
     * Read once, when the class is first loaded, through the application object, so it keeps the
     * locale in effect at that moment.
     */
    public static final String DEFAULT_AREA_NAME = AppMainForMdd.getApp().getString(R.string.nation_select_default_area_name);

    public static DataItemDetail defaultMobileNation() {

        DataItemDetail dataItemDetail = new DataItemDetail();
        dataItemDetail.setStringValue("code", DEFAULT_AREA_EN_CODE);
        dataItemDetail.setStringValue("value", DEFAULT_AREA_VALUE);
        dataItemDetail.setStringValue("name", DEFAULT_AREA_NAME);
        dataItemDetail.setStringValue("sort", DEFAULT_AREA_SORT);

        return dataItemDetail;

    }
}
