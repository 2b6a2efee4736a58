/*
 * Reads one field from the near-address item cached under CORE_NEAR_ADDRESS/NEAR_ADDRESS_KEY,
 * using the public key constants below for its fields.
 */
package com.belretor.android.view.dialog;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.databaseutils.DataAppCoreDB;

import jobs.android.dataitem.DataItemDetail;

public class NearjobAddressDialog {
    public static String NEAR_ADDRESS_CITY = "NEAR_ADDRESS_CITY";
    public static String NEAR_ADDRESS_CITY_CODE = "NEAR_ADDRESS_CITY_CODE";
    public static String NEAR_ADDRESS_KEY = "NEAR_ADDRESS_KEY";
    public static String NEAR_ADDRESS_KEY_ADDRESS = "NEAR_ADDRESS_KEY_ADDRESS";
    public static String NEAR_ADDRESS_LONLAT_KEY = "NEAR_ADDRESS_LONLAT_KEY";

    public static String getCacheAddress(String key) {
        DataAppCoreDB dbAppCore = AppCoreInfo.getCoreDB();
        DataItemDetail detailCache = dbAppCore.getItemCache("CORE_NEAR_ADDRESS", NearjobAddressDialog.NEAR_ADDRESS_KEY);
        // A missing cache entry is replaced by an empty DataItemDetail, so getString runs on an
        // empty item rather than on null.
        detailCache = detailCache == null ? new DataItemDetail() : detailCache;
        return detailCache.getString(key);
    }
}
