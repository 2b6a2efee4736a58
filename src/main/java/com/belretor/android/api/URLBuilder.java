/*
 * Builds a query-string suffix of product name, partner channel, device UUID and app version code,
 * for appending to a URL.
 */
package com.belretor.android.api;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.settings.LocalSettings;

public class URLBuilder {

    public static String appendUrl() {
        StringBuffer buffer = new StringBuffer();
        //产品名称
        buffer.append("&productname=" + LocalSettings.APP_PRODUCT_NAME);
        //渠道号
        buffer.append("&partner=" + AppCoreInfo.getPartner());
        //UUID
        buffer.append("&uuid=" + DeviceUtil.getUUID());
        //app版本
        buffer.append("&version=" + AppUtil.appVersionCode());
        // The result starts with "&" rather than "?", so it must follow an existing query part.
        return buffer.toString();
    }
}
