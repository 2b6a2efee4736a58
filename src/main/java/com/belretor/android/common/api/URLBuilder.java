/*
 * Builds a suffix of four query parameters (productname, partner, uuid, version) for a URL that
 * already has a query string, since each begins with &. The values are inserted as they are,
 * without URL-encoding.
 */
package com.belretor.android.common.api;

import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.device.DeviceUtil;
import com.belretor.module.modulebase.settings.LocalSettings;

public class URLBuilder {

    /**
     * 追加的内容字符串
     */
    public static String appendUrl() {
        StringBuffer dataurl = new StringBuffer();
        dataurl.append("&productname=" + LocalSettings.APP_PRODUCT_NAME);
        dataurl.append("&partner=" + AppMain.getPartner());
        dataurl.append("&uuid=" + DeviceUtil.getUUID());
        dataurl.append("&version=" + AppUtil.appVersionCode());
        return dataurl.toString();
    }

}
