package com.belretor.android.common.constant;

/**
 * Stand-in for the missing app settings constants, written from their caller (MapUtil): the map
 * apps offered for showing a place, in menu order. The Google names are the two that MapUtil
 * treats as Google; the others are the map apps MapUtil builds intents for.
 */
public class AppSettingStore {
    public static final String[] SUPPORT_MAPS_LIST = new String[]{
            "com.baidu.BaiduMap",
            "com.autonavi.minimap",
            "com.tencent.map",
            "com.sogou.map.android.maps",
            "com.google.android.apps.maps",
            "brut.googlemaps"
    };
}
