package com.cysanix.cloudlive.pages.share;

/**
 * The host app's share settings handed to the live room: WeChat and QQ app ids and its product name.
 */
public class ShareDataBean {
    private final String WEiXIN_APP_KEY;
    private final String QQAPP_ID;
    private final String APP_PRODUCT_NAME;

    public ShareDataBean(String weixinAppKey, String qqAppId, String productName) {
        WEiXIN_APP_KEY = weixinAppKey;
        QQAPP_ID = qqAppId;
        APP_PRODUCT_NAME = productName;
    }

    public String getWEiXIN_APP_KEY() {
        return WEiXIN_APP_KEY;
    }

    public String getQQAPP_ID() {
        return QQAPP_ID;
    }

    public String getAPP_PRODUCT_NAME() {
        return APP_PRODUCT_NAME;
    }
}
