/*
 * Holds the fixed codes that tag the entries of the settings screens, plus one string
 * identification type. The int codes are all distinct: 0x00 to 0x0d run in sequence, and 14, 21
 * and 23 sit outside that run.
 */
package com.belretor.android.pages.appsetting;

public class SettingConstants {
    //标识
    public static final String IDENTIFY_TYPE = "2";

    //设置列表
    public static final int SETTING_TYPE_BASE_MANAGE = 0x00;
    public static final int SETTING_TYPE_ACCOUNT_MANAGE = 0x01;//账号管理
    public static final int SETTING_TYPE_SYSTEM_MANAGE = 0x02;//系统设置

    public static final int SETTING_TYPE_PERMISSION_MANAGE = 0x03;//权限设置
    public static final int SETTING_TYPE_PERMISSION_SET = 0x04;
    public static final int SETTING_TYPE_APP_PERMISSION_EXPLAIN = 0x05;
    public static final int SETTING_TYPE_PRIVACY_CENTER = 0x06;//个人隐私信息收集清单
    public static final int SETTING_TYPE_RECOMMEND = 0x07;

    public static final int SETTING_TYPE_DELETE_RESUME = 0x08;
    public static final int SETTING_TYPE_PRIVACY_ITEM = 0x09;
    public static final int SETTING_TYPE_SELECT_MESG = 0X0a;//消息管理
    public static final int SETTING_TYPE_SDK_LIST = 0x0b;//第三方SDK列表


    public static final int SETTING_TYPE_OTHER = 0x0c;//其他
    public static final int SETTING_TYPE_ABOUT_MDD = 0x0d;//关于麦当当
    /**
     * 0x17 is 23 in decimal, while the two codes after it are written in decimal.
     */
    public static final int SETTING_TYPE_UNREGISTER_ACCOUNT = 0x17;//注销账号
    public static final int SETTING_TYPE_BIND_PHONE = 21;
    /**
     * 14 equals 0x0e, the value right after 0x0d.
     */
    public static final int SETTING_TYPE_SCORE_ENCOURAGEMENT = 14;//激励评分
}
