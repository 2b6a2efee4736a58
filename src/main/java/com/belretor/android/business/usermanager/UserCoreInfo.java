/*
 * Keeps the signed-in user's profile and a set of per-device preferences in the app's core
 * database, and exposes them through static getters and setters. Profile fields live in one
 * in-memory DataItemDetail that is loaded lazily from a cached item on first access and written
 * back whole by syncToDB. A change to that object therefore only lasts once some later call runs
 * syncToDB. Credentials and flags are kept instead as single string or int entries under the same
 * group key: strings pass through SimpleEncrypt, and most int getters return a fixed default when
 * no entry exists. Further helpers cache label selections, count per-code uses per calendar day,
 * and record the day a timestamp key was last marked.
 */
package com.belretor.android.business.usermanager;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.encrypt.SimpleEncrypt;
import com.cysanix.lib_v1.db.DataAppCoreDB;
import com.belretor.android.api.ApiUser;
import com.belretor.android.business.usermanager.area.NationSelectConstant;
import com.belretor.android.pages.resumeviewed.ResumeViewedTipsManager;

import java.text.SimpleDateFormat;

/**
 * Every member is static, so all callers in the process share one profile object and one set of
 * stored entries.
 */
public class UserCoreInfo {

    /**
     * Second-level keys for the whole cached profile item and the nation item. The profile key
     * pairs with KEY_CORE_USER_INFO in both loadUserInfoFormDB and syncToDB, so the two must stay
     * matched or a saved profile is not found on load.
     */
    private static String CORE_USER_INFO_DB_KEY = "UserCoreInfoKey";
    private static String CORE_USER_NATION_INFO_DB_KEY = "UserNationInfoKey";

    /**
     * Group keys passed as the first argument to the core DB. KEY_CORE_USER_INFO is shared by the
     * cached profile item and by every DBV_STR_KEY_ entry below. KEY_CACHE_JOB_DETAIL_LABEL is
     * suffixed with a code to form one group per code.
     */
    private static final String KEY_CORE_USER_INFO = "CORE_USER_INFO";
    private static final String KEY_CORE_USER_NATION_INFO = "CORE_USER_NATION_INFO";
    private static final String KEY_SELECTED_LABEL = "SELECTED_LABEL";
    private static final String KEY_SELECTED_LABEL_JOBAREA = "SELECTED_LABEL_JOBAREA";
    private static final String KEY_SELECTED_LABEL_FUNTYPE = "SELECTED_LABEL_FUNTYPE";
    private static final String KEY_SELECTED_LABEL_SALTYPE = "SELECTED_LABEL_SALTYPE";
    private static final String KEY_SELECTED_LABEL_WELFARE = "SELECTED_LABEL_WELFARE";
    private static final String KEY_CACHE_JOB_DETAIL_LABEL = "CACHE_JOB_DETAIL_LABEL";
    private static final String KEY_CACHE_TIMESTAMP = "CACHE_TIMESTAMP";

    /**
     * Entry names within the KEY_CORE_USER_INFO group. The first three hold SimpleEncrypt output
     * and the rest hold ints. Renaming any value orphans whatever earlier runs stored under the
     * old name.
     */
    private static final String DBV_STR_KEY_USER_NAME = "UserName";
    private static final String DBV_STR_KEY_USER_MP = "UserMobilePhone";
    private static final String DBV_STR_KEY_USER_PASSWORD = "Password";
    private static final String DBV_STR_KEY_SSL_LOGIN = "SSLLogin";
    private static final String DBV_STR_KEY_PUSH_NOTIFY = "PushNotify";
    private static final String DBV_STR_KEY_SHOW_AD = "ShowAd";
    private static final String DBV_STR_KEY_HAS_NOTIFY_RESUME_VIEWED = "NotifyResumeViewed";
    private static final String DBV_STR_KEY_MDD_BLACK_LIST = "inMddBlackList";
    private static final String DBV_STR_KEY_MI_SUBSCRIBE_OPEN = "MiSubscribeOpen";
    private static final String DBV_STR_KEY_JOB_RECOMMEND_FLOAT_WINDOW_FREQUENCY = "pushfrequency";
    private static final String DBV_STR_KEY_TASK_CENTER = "taskcenter";
    private static final String DBV_STR_KEY_SHOW_CHAT = "ShowChatIcon";
    private static final String DBV_STR_KEY_SHOW_MACHINE = "ShowMachineIcon";
    private static final String DBV_STR_KEY_MI_SUBSCRIBE_ONLY_MING_QI = "MiSubscribeOnlyMingQi";
    private static final String DBV_STR_KEY_HAS_UNREAD_MI_SUBSCRIBE = "UnreadMiSubscribe";
    private static final String DBV_STR_KEY_APP_FOREGROUND_OPEN = "appForegroundOpen";
    private static final String DBV_STR_KEY_HAS_AUTO_DELIVER = "AutoDeliver";

    /**
     * Process-wide cache of the profile. It is null until the first getUserCoreInfo call; after
     * that, every profile getter and setter reads and mutates this same instance.
     */
    private static DataItemDetail mUserInfo;
    public static final int USER_LOGIN_DEFAULT = 0;
    public static final int USER_LOGIN_MANUAL = 1;
    public static final int USER_LOGIN_AUTO = 2;

    //用户信息
    public static DataItemDetail getUserCoreInfo() {
        // The field is assigned before loading so that loadUserInfoFormDB can fill it in place;
        // later calls return the cached instance without touching the database.
        if(mUserInfo==null) {
            mUserInfo = new DataItemDetail();
            loadUserInfoFormDB();
        }
        return mUserInfo;
    }

    private static void loadUserInfoFormDB() {
        DataAppCoreDB appCoreDB = AppCoreInfo.getCoreDB();
        // The chained clear() makes the loaded fields replace, rather than merge with, whatever
        // the object already held.
        mUserInfo.clear().append(appCoreDB.getItemCache(KEY_CORE_USER_INFO,CORE_USER_INFO_DB_KEY));
    }

    public static void setUserLoginInfo(DataItemResult userInfo,Boolean isInit) {
        // Delegates with login type 0, the value of USER_LOGIN_DEFAULT.
        UserCoreInfo.setUserLoginInfo(userInfo,isInit,0);
    }
    /**
     * Copies the nine account fields from a login response into the cached profile and persists
     * it. A null result, or one flagged hasError, leaves the profile untouched.
     */
    public static void setUserLoginInfo(DataItemResult userInfo,Boolean isInit,int loginType) {
        if(userInfo==null||userInfo.hasError) return;

        DataItemDetail coreInfo = UserCoreInfo.getUserCoreInfo();
        DataItemDetail fromInfo = userInfo.detailInfo;

        String[] fields = {"accountid","mobilephone","key","email","mobilenation","username","bindmobilephone","bindemail","logincookie",};
        for (String f:fields) {
            // A field is copied when the response has a non-empty value, or always when isInit is
            // true. Example: with email empty in the response, isInit false keeps the old email,
            // while isInit true overwrites it with the empty string. isInit is only unboxed when
            // the value is empty, and a null isInit fails at that point.
            if(fromInfo.getString(f).length()>0 || isInit==true) {
                coreInfo.setStringValue(f,fromInfo.getString(f));
            }
        }

        // A single write at the end persists all copied fields together.
        UserCoreInfo.syncToDB();
    }

    //退出登录
    public static void userLogout() {
         // Account id and key are read before the profile is cleared below, because the logout
         // request runs on a new thread that may only start after the clear.
         final String accountid = UserCoreInfo.getAccountid();
        final String key = UserCoreInfo.getKey();
        new Thread(){
            @Override
            public void run() {
                // Its result is ignored, so local logout proceeds whether or not the server call
                // succeeds.
                ApiUser.logout(accountid,key);

            }
        }.start();

        //退出登录时自动重置红点显示
        ResumeViewedTipsManager.resetDataWhenUserLogout();

        DataItemDetail userCoreInfo = UserCoreInfo.getUserCoreInfo();
        // Clearing the shared object empties every profile field, which makes hasLogined return
        // false. syncToDB then overwrites the stored item so the logout survives a restart. The
        // encrypted user name and mobile phone entries are kept; only the password entry is
        // removed.
        userCoreInfo.clear();
        UserCoreInfo.syncToDB();
        UserCoreInfo.removeUserPassword();
    }

    /**
     * Saves the whole cached profile over the stored item. It is synchronized on the class, like
     * the synchronized getters, so two saves do not interleave.
     */
    public static synchronized void syncToDB() {
        DataAppCoreDB appCoreDB = AppCoreInfo.getCoreDB();
        appCoreDB.saveItemCache(KEY_CORE_USER_INFO,CORE_USER_INFO_DB_KEY,getUserCoreInfo());
    }

    public static boolean setUserName(String un) {
        // Stored encrypted and decrypted again by getUserName. The method returns true only when
        // setStrValue returns a value above zero; the phone and password setters below follow the
        // same pattern.
        String strUserName = SimpleEncrypt.encrypt(un);
        return AppCoreInfo.getCoreDB().setStrValue(KEY_CORE_USER_INFO, DBV_STR_KEY_USER_NAME,strUserName)>0;
    }

    public static String getUserName() {
        String value = AppCoreInfo.getCoreDB().getStrValue(KEY_CORE_USER_INFO, DBV_STR_KEY_USER_NAME);
        return SimpleEncrypt.decrypt(value);
    }

    public static boolean setUserMobilePhone(String mp) {
        String strMobilePhone = SimpleEncrypt.encrypt(mp);
        return AppCoreInfo.getCoreDB().setStrValue(KEY_CORE_USER_INFO, DBV_STR_KEY_USER_MP,strMobilePhone)>0;
    }

    public static String getUserMobilePhone() {
        String value = AppCoreInfo.getCoreDB().getStrValue(KEY_CORE_USER_INFO, DBV_STR_KEY_USER_MP);
        return SimpleEncrypt.decrypt(value);
    }

    public static boolean setPassword(String pw) {
        String strPassword = SimpleEncrypt.encrypt(pw);
        return AppCoreInfo.getCoreDB().setStrValue(KEY_CORE_USER_INFO, DBV_STR_KEY_USER_PASSWORD,strPassword)>0;
    }

    public static String getPassword() {
        String value =  AppCoreInfo.getCoreDB().getStrValue(KEY_CORE_USER_INFO, DBV_STR_KEY_USER_PASSWORD);
        return SimpleEncrypt.decrypt(value);
    }

    /**
     * Deletes only the password entry, leaving the encrypted user name and mobile phone in place.
     */
    public static boolean removeUserPassword() {
        return AppCoreInfo.getCoreDB().removeStrItem(KEY_CORE_USER_INFO,DBV_STR_KEY_USER_PASSWORD)>0;
    }


    //是否使用SSL登陆
    public static boolean setSSLLogin(boolean ssl) {
        // Stored as 1 for true and 0 for false.
        return AppCoreInfo.getCoreDB().setIntValue(KEY_CORE_USER_INFO,DBV_STR_KEY_SSL_LOGIN,ssl?1:0)>0;
    }

    public static synchronized boolean hasSSLLogin() {
        // With no stored entry, SSL login counts as on. Once an entry is set, any non-zero value
        // gives true.
        if(!AppCoreInfo.getCoreDB().hasIntItem(KEY_CORE_USER_INFO, DBV_STR_KEY_SSL_LOGIN)){
            return true;
        }
        int value = AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_SSL_LOGIN);
        return value==0?false:true;
    }

    public static String getAccountid() {
        // The first profile getter called in a process triggers the database load through
        // getUserCoreInfo.
        return getUserCoreInfo().getString("accountid");
    }

    public static String getKey() {
        return getUserCoreInfo().getString("key");
    }

    public static String getLoginCookie() {
        return getUserCoreInfo().getString("logincookie");
    }

    public static String getMobilePhone() {
        return getUserCoreInfo().getString("mobilephone");
    }

    //是否填写过期望薪资详情
    public static boolean setSalaryDetail(boolean salary){
        // Changes only the in-memory profile; the flag reaches the database the next time any
        // method calls syncToDB.
        return getUserCoreInfo().setBooleanValue("isAlready",salary);
    }
    public static Boolean getSalaryDetail(){
        return getUserCoreInfo().getBoolean("isAlready");
    }

    public static void setMobilePhone(String mp) {
        if(mp==null||mp.length()<=0) return;

        // The number is also passed to setReportPhone. That replaces any separate report phone and
        // performs the syncToDB that also persists mobilephone.
        getUserCoreInfo().setStringValue("mobilephone",mp);
        UserCoreInfo.setReportPhone(mp);
    }

    //用户手机国籍对象Key
    public static void setNationInfo(DataItemDetail nationInfo) {
        if(nationInfo==null) return;

        DataAppCoreDB appCoreDB = AppCoreInfo.getCoreDB();
        // Stored as its own cached item, not inside the profile, so userLogout leaves it in place.
        appCoreDB.saveItemCache(KEY_CORE_USER_NATION_INFO,CORE_USER_NATION_INFO_DB_KEY,nationInfo);
    }

    //用户手机国籍对象Value
    public static DataItemDetail getNationInfo() {
        DataAppCoreDB appCoreDB = AppCoreInfo.getCoreDB();
        DataItemDetail defountNation = appCoreDB.getItemCache(KEY_CORE_USER_NATION_INFO,CORE_USER_NATION_INFO_DB_KEY);
        //如果为空则使用默认国籍
        if(defountNation==null){
            // The default is returned but not saved, so each call made without a stored nation
            // asks NationSelectConstant for it again.
            defountNation = NationSelectConstant.defaultMobileNation();
        }
        return defountNation;
    }

    public static void setEmail(String email) {
        if(email==null||email.length()<=0) return;

        getUserCoreInfo().setStringValue("email",email);
        UserCoreInfo.syncToDB();
    }

    public static String getEmail() {
        return getUserCoreInfo().getString("email");
    }

    public static void setPushNotify(int pushNotify) {
        // The setIntValue result is dropped here, unlike in the boolean-returning setters.
        AppCoreInfo.getCoreDB().setIntValue(KEY_CORE_USER_INFO,DBV_STR_KEY_PUSH_NOTIFY,pushNotify);
    }

    public static synchronized int getPushNotify() {
        // Before any setPushNotify call this returns 1; after that it returns the stored int as
        // is.
        if(!AppCoreInfo.getCoreDB().hasIntItem(KEY_CORE_USER_INFO, DBV_STR_KEY_PUSH_NOTIFY)){
            return 1;
        }
        return AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_PUSH_NOTIFY);
    }

    public static void setWorkYear(String workExp) {
        if(workExp==null||workExp.length()<=0) return;
        // Stored under work_exp, a different profile field from the workyear one filled by
        // setMyInfo and setMyWorkYear. This setter does not call syncToDB.
        getUserCoreInfo().setStringValue("work_exp",workExp);
    }

    public static String getWorkYear() {
        return getUserCoreInfo().getString("work_exp");
    }

    public static String getReportEmail() {
        // Falls back to the account email when no report email is set. Example: report-email empty
        // and email filled returns the email.
        String reportMail = getUserCoreInfo().getString("report-email");
        if(reportMail.length()<1) {
            reportMail = UserCoreInfo.getEmail();
        }
        return reportMail;
    }

    public static String getReportPhone() {
        String reportPhone = getUserCoreInfo().getString("report-phone");
        // Same fallback as getReportEmail, using the profile's mobilephone field.
        if(reportPhone.length()<1) {
            reportPhone = UserCoreInfo.getMobilePhone();
        }
        return reportPhone;
    }

    public static void setReportEmail(String reportMail) {
        // Null or empty input is ignored, so this method can never blank an existing report email.
        if(reportMail==null||reportMail.length()<=0) return;

        getUserCoreInfo().setStringValue("report-email",reportMail);
        UserCoreInfo.syncToDB();
    }

    public static void setReportPhone(String reportPhone) {
        if(reportPhone==null||reportPhone.length()<=0) return;

        // Like setReportEmail, this saves immediately; setMobilePhone relies on that save.
        getUserCoreInfo().setStringValue("report-phone",reportPhone);
        UserCoreInfo.syncToDB();
    }


    public static boolean hasBindMobilephone() {
        // setUserLoginInfo writes this field as the string from the login response, and it is read
        // back here as a boolean.
        return getUserCoreInfo().getBoolean("bindmobilephone");
    }

    public static boolean setBindMobilephone(boolean yes) {
        // Memory-only, like setSalaryDetail; the value persists on the next syncToDB.
        return getUserCoreInfo().setBooleanValue("bindmobilephone", yes);
    }


    public static boolean hasBindEmail() {
        return getUserCoreInfo().getBoolean("bindemail");
    }

    public static boolean setBindEmail(boolean yes) {
        return getUserCoreInfo().setBooleanValue("bindemail", yes);
    }

    public static String getDisplayUserName() {
        return getUserCoreInfo().getString("username");
    }

    public static void setDisplayUserName(String username) {
        // Unlike most setters, this has no null or empty check and no syncToDB; the name persists
        // on the next save.
        getUserCoreInfo().setStringValue("username", username);
    }

    public static synchronized boolean hasLogined() {
        DataItemDetail userInfo = UserCoreInfo.getUserCoreInfo();
        // Logged in means both accountid and key are non-empty; either one alone gives false.
        // Reading them loads the profile if it is not yet cached.
        if(userInfo.getString("accountid").length()>0&&userInfo.getString("key").length()>0) {
            return true;
        }


        return false;
    }

    public static synchronized boolean getShowAd() {
        // A missing entry means false; any non-zero stored value means true.
        if(!AppCoreInfo.getCoreDB().hasIntItem(KEY_CORE_USER_INFO, DBV_STR_KEY_SHOW_AD)){
            return false;
        }
        int value = AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_SHOW_AD);
        return value==0?false:true;
    }


    public static boolean setNotifyResumeViewed(boolean hasNotify) {
        // The group key is suffixed with the current account id, so each account keeps its own
        // flag. The id must already be set, or the write lands under a different group than the
        // one a logged-in read uses.
        return AppCoreInfo.getCoreDB().setIntValue(KEY_CORE_USER_INFO + getAccountid(), DBV_STR_KEY_HAS_NOTIFY_RESUME_VIEWED,
                hasNotify?1:0)>0;
    }

    public static synchronized boolean hasNotifyResumeViewed() {
        // There is no existence check here. The result depends on what getIntValue gives for a
        // missing entry, and only a non-zero value gives true.
        int value = AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO + getAccountid(),
                DBV_STR_KEY_HAS_NOTIFY_RESUME_VIEWED);
        return value==0?false:true;
    }

    public static synchronized boolean isInMddBlackList() {
        // False until setInMddBlackList stores a non-zero value.
        if(!AppCoreInfo.getCoreDB().hasIntItem(KEY_CORE_USER_INFO, DBV_STR_KEY_MDD_BLACK_LIST)){
            return false;
        }
        int value = AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_MDD_BLACK_LIST);
        return value==0?false:true;
    }

    public static boolean setInMddBlackList(boolean inMddBlackList) {
        return AppCoreInfo.getCoreDB().setIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_MDD_BLACK_LIST,
                inMddBlackList?1:0)>0;
    }

    //未设置时默认开启
    public static synchronized int isMiSubscribeOpen() {
        if(!AppCoreInfo.getCoreDB().hasIntItem(KEY_CORE_USER_INFO, DBV_STR_KEY_MI_SUBSCRIBE_OPEN)){
            return 1;
        }
        // Any stored int is returned as is, including values other than 0 and 1.
        return AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_MI_SUBSCRIBE_OPEN);
    }

    public static boolean setMiSubscribeOpen(int isMiSubscribeOpen) {
        return AppCoreInfo.getCoreDB().setIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_MI_SUBSCRIBE_OPEN,
                isMiSubscribeOpen)>0;
    }


    // 今日推荐悬浮窗提醒频率
    public static synchronized int getJobRecommendFloatWindowFrequency() {
        // Returns 0 when no frequency was ever stored.
        if(!AppCoreInfo.getCoreDB().hasIntItem(KEY_CORE_USER_INFO, DBV_STR_KEY_JOB_RECOMMEND_FLOAT_WINDOW_FREQUENCY)){
            return 0;
        }
        return AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_JOB_RECOMMEND_FLOAT_WINDOW_FREQUENCY);
    }

    public static boolean setJobRecommendFloatWindowFrequency(int frequency) {
        return AppCoreInfo.getCoreDB().setIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_JOB_RECOMMEND_FLOAT_WINDOW_FREQUENCY,
                frequency)>0;
    }

    // 是否展示任务中心
    public static synchronized int shouldShowTaskCenter() {
        // Defaults to 1, unlike the chat and machine icon getters below, which default to 0.
        if(!AppCoreInfo.getCoreDB().hasIntItem(KEY_CORE_USER_INFO, DBV_STR_KEY_TASK_CENTER)){
            return 1;
        }
        return AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_TASK_CENTER);
    }

    public static boolean setShouldShowTaskCenter(int displayTaskCenter) {
        return AppCoreInfo.getCoreDB().setIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_TASK_CENTER,
                displayTaskCenter)>0;
    }

    // 是否展示在线聊天icon
    public static synchronized int shouldShowChatIcon() {
        if(!AppCoreInfo.getCoreDB().hasIntItem(KEY_CORE_USER_INFO, DBV_STR_KEY_SHOW_CHAT)){
            return 0;
        }
        return AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_SHOW_CHAT);
    }

    public static boolean setShouldShowChatIcon(int showChatIcon) {
        return AppCoreInfo.getCoreDB().setIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_SHOW_CHAT,
                showChatIcon)>0;
    }

    // 是否展示魔店icon
    public static synchronized int shouldShowMachineIcon() {
        if(!AppCoreInfo.getCoreDB().hasIntItem(KEY_CORE_USER_INFO, DBV_STR_KEY_SHOW_MACHINE)){
            return 0;
        }
        return AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_SHOW_MACHINE);
    }

    public static boolean setShouldShowMachineIcon(int showMachineIcon) {
        return AppCoreInfo.getCoreDB().setIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_SHOW_MACHINE,
                showMachineIcon)>0;
    }


    public static synchronized int isSubscribeOnlyMingQi() {
        // Returns 0 when never set; otherwise returns the stored int unchanged.
        if(!AppCoreInfo.getCoreDB().hasIntItem(KEY_CORE_USER_INFO, DBV_STR_KEY_MI_SUBSCRIBE_ONLY_MING_QI)){
            return 0;
        }
        return AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_MI_SUBSCRIBE_ONLY_MING_QI);
    }

    public static boolean setSubscribeOnlyMingQi(int onlyMingQi) {
        return AppCoreInfo.getCoreDB().setIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_MI_SUBSCRIBE_ONLY_MING_QI,
                onlyMingQi)>0;
    }

    public static boolean setUnreadMiSubscribe(boolean hasUnreadMiSubscribe) {
        return AppCoreInfo.getCoreDB().setIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_HAS_UNREAD_MI_SUBSCRIBE,
                hasUnreadMiSubscribe?1:0)>0;
    }

    public static synchronized boolean hasUnreadMiSubscribe() {
        // False until an entry exists with a non-zero value.
        if(!AppCoreInfo.getCoreDB().hasIntItem(KEY_CORE_USER_INFO, DBV_STR_KEY_HAS_UNREAD_MI_SUBSCRIBE)){
            return false;
        }
        int value = AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_HAS_UNREAD_MI_SUBSCRIBE);
        return value==0?false:true;
    }

    public static boolean setAppForegroundOpen(boolean open) {
        return AppCoreInfo.getCoreDB().setIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_APP_FOREGROUND_OPEN,
                open?1:0)>0;
    }

    public static synchronized boolean getAppForegroundOpen() {
        // A missing entry reads as false, matching the 0 written by setAppForegroundOpen(false).
        if(!AppCoreInfo.getCoreDB().hasIntItem(KEY_CORE_USER_INFO, DBV_STR_KEY_APP_FOREGROUND_OPEN)){
            return false;
        }
        int value = AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_APP_FOREGROUND_OPEN);
        return value==0?false:true;
    }

    /**
     * Copies eleven profile fields from a response into the cache and saves once. Unlike
     * setUserLoginInfo, empty values never overwrite, so a field can only be cleared through its
     * own setter below.
     */
    public static void setMyInfo(DataItemResult userInfo,int type) {
        if(userInfo==null||userInfo.hasError) return;

        DataItemDetail coreInfo = UserCoreInfo.getUserCoreInfo();
        DataItemDetail fromInfo = userInfo.detailInfo;

        String[] fields = {"name","workyear","area","areaname","userid","situation","gender","gendername","birthday","openstatus","condition"};
        for (String f:fields) {
            if(fromInfo.getString(f).length()>0) {
                coreInfo.setStringValue(f,fromInfo.getString(f));
            }
        }

        UserCoreInfo.syncToDB();
    }
    public static String getMyName() {
        return getUserCoreInfo().getString("name");
    }
    public static void setMyName(String name) {
        // These profile setters write the field unconditionally, even when it is null or empty,
        // and each one saves the whole profile.
        getUserCoreInfo().setStringValue("name",name);
        UserCoreInfo.syncToDB();
    }
    public static String getMyCondition() {
        return getUserCoreInfo().getString("condition");
    }
    public static void setMyCondition(String condition) {
        getUserCoreInfo().setStringValue("condition",condition);
        UserCoreInfo.syncToDB();
    }
    public static String getMyWorkYear() {
        return getUserCoreInfo().getString("workyear");
    }
    public static void setMyWorkYear(String workyear) {
        getUserCoreInfo().setStringValue("workyear",workyear);
        UserCoreInfo.syncToDB();
    }
    public static String getMyArea() {
        return getUserCoreInfo().getString("area");
    }
    public static void settMyArea(String area) {
        getUserCoreInfo().setStringValue("area",area);
        UserCoreInfo.syncToDB();
    }
    public static String getMyAreaname() {
        return getUserCoreInfo().getString("areaname");
    }
    public static void setMyAreaname(String areaname) {
        getUserCoreInfo().setStringValue("areaname",areaname);
        UserCoreInfo.syncToDB();
    }
    public static String getMyUserid() {
        return getUserCoreInfo().getString("userid");
    }
    public static void setMyUserid(String userid) {
        getUserCoreInfo().setStringValue("userid",userid);
        UserCoreInfo.syncToDB();
    }
    public static String getMySituation() {
        return getUserCoreInfo().getString("situation");
    }
    public static void setMySituation(String situation) {
        getUserCoreInfo().setStringValue("situation",situation);
        UserCoreInfo.syncToDB();
    }
    public static String getMyOpenstatus() {
        return getUserCoreInfo().getString("openstatus");
    }
    public static void setMyOpenstatus(String openstatus) {
        getUserCoreInfo().setStringValue("openstatus",openstatus);
        UserCoreInfo.syncToDB();
    }
    public static String getMyGender() {
        return getUserCoreInfo().getString("gender");
    }
    public static void setMyGender(String gender) {
        getUserCoreInfo().setStringValue("gender",gender);
        UserCoreInfo.syncToDB();
    }
    public static String getMyGendername() {
        return getUserCoreInfo().getString("gendername");
    }
    public static void setMyGendername(String genderName) {
        getUserCoreInfo().setStringValue("gendername",genderName);
        UserCoreInfo.syncToDB();
    }
    public static String getBirthday() {
        return getUserCoreInfo().getString("birthday");
    }
    public static void settBirthday(String birthday) {
        getUserCoreInfo().setStringValue("birthday",birthday);
        UserCoreInfo.syncToDB();
    }

    public static boolean setAutoDeliver(boolean hasAutoDeliver) {
        // Stored as 1 or 0 in the shared user group, so the setting is not per account.
        return AppCoreInfo.getCoreDB().setIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_HAS_AUTO_DELIVER,
                hasAutoDeliver?1:0)>0;
    }

    public static synchronized boolean hasAutoDeliver() {
        // Returns false until the entry exists; any non-zero value is true.
        if(!AppCoreInfo.getCoreDB().hasIntItem(KEY_CORE_USER_INFO, DBV_STR_KEY_HAS_AUTO_DELIVER)){
            return false;
        }
        int value = AppCoreInfo.getCoreDB().getIntValue(KEY_CORE_USER_INFO, DBV_STR_KEY_HAS_AUTO_DELIVER);
        return value==0?false:true;
    }


    /**
     * Saves the four label lists, each under its own key in the KEY_SELECTED_LABEL group. The
     * boolean results are ignored.
     */
    public static void setSelectedLabel(DataItemResult areaInfo,DataItemResult funInfo, DataItemResult salaryInfo,DataItemResult welfareInfo) {
        setSelectedLabel(UserCoreInfo.KEY_SELECTED_LABEL_JOBAREA,areaInfo);
        setSelectedLabel(UserCoreInfo.KEY_SELECTED_LABEL_FUNTYPE,funInfo);
        setSelectedLabel(UserCoreInfo.KEY_SELECTED_LABEL_SALTYPE,salaryInfo);
        setSelectedLabel(UserCoreInfo.KEY_SELECTED_LABEL_WELFARE,welfareInfo);
    }

    public static boolean setSelectedLabel(String labelKey,DataItemResult itemInfos) {
        return AppCoreInfo.getCoreDB().saveItemsCache(KEY_SELECTED_LABEL,labelKey,itemInfos);
    }
    public static DataItemResult getSelectedLabel(String labelKey) {
        // A missing cache yields an empty result rather than null, so callers need no null check.
        DataItemResult rst = AppCoreInfo.getCoreDB().getItemsCache(KEY_SELECTED_LABEL,labelKey);
        if(rst==null) {
            rst = new DataItemResult();
        }

        return rst;
    }
    public static void clearSelectedLabel() {
        // Clears the same four keys written by the four-argument setSelectedLabel.
        AppCoreInfo.getCoreDB().clearItemsDataType(KEY_SELECTED_LABEL,KEY_SELECTED_LABEL_JOBAREA,0);
        AppCoreInfo.getCoreDB().clearItemsDataType(KEY_SELECTED_LABEL,KEY_SELECTED_LABEL_FUNTYPE,0);
        AppCoreInfo.getCoreDB().clearItemsDataType(KEY_SELECTED_LABEL,KEY_SELECTED_LABEL_SALTYPE,0);
        AppCoreInfo.getCoreDB().clearItemsDataType(KEY_SELECTED_LABEL,KEY_SELECTED_LABEL_WELFARE,0);
    }

    /**
     * Increments today's use count for a code. Example: two calls on one day store 1, then 2. On
     * the next day getCodeDayCount finds no entry for the new date, drops the old one and returns
     * 0, so the first call stores 1 again.
     */
    public static boolean addCodeDayCount(String code){

        // A null or empty code returns false without reading or writing anything.
        if (code != null && !"".equals(code)) {
            int i = getCodeDayCount(code) + 1;
            String date = getDateStr();
            return AppCoreInfo.getCoreDB().setIntValue(KEY_CACHE_JOB_DETAIL_LABEL + code,
                    date, i) > 0;
        } else {
            return false;
        }

    }

    /**
     * Each code gets its own int group, whose entry is keyed by today's yyyyMMdd string.
     */
    public static synchronized int getCodeDayCount(String code) {
        if (code != null && !"".equals(code)) {
            String date = getDateStr();
            // When today's entry is absent, the whole group is wiped. This removes counts from
            // earlier days, so the group holds at most one date.
            if (!AppCoreInfo.getCoreDB().hasIntItem(KEY_CACHE_JOB_DETAIL_LABEL + code,
                    date)) {
                AppCoreInfo.getCoreDB().clearIntData(KEY_CACHE_JOB_DETAIL_LABEL + code);
                return 0;
            }
            return AppCoreInfo.getCoreDB().getIntValue(KEY_CACHE_JOB_DETAIL_LABEL + code,
                    date, 0);

        } else {
            return 0;
        }
    }

    /**
     * Marks a key as handled today by storing today's date string for it; isTimestampDayNew then
     * returns false until the date changes.
     */
    public static boolean setTimestampDayExpired(String key){
        String date = getDateStr();
        return AppCoreInfo.getCoreDB().setStrValue( KEY_CACHE_TIMESTAMP,
                key, date) > 0;
    }

    /**
     *
     * @param key
     * @return  true 说明今天还未记录过该时间戳
     */
    public static boolean isTimestampDayNew(String key){

        // A key that was never set gives an empty string, which never equals an eight-digit date,
        // so it counts as new.
        return !getTimestamp(key).equals(getDateStr());
    }

    private static String getTimestamp(String key) {
        String value;
        // The hasStrItem check means getStrValue is only called for keys that were set.
        if (!AppCoreInfo.getCoreDB().hasStrItem(KEY_CACHE_TIMESTAMP,
                key)) {
            value = "";
        } else {
            value = AppCoreInfo.getCoreDB().getStrValue(KEY_CACHE_TIMESTAMP,
                        key);
        }
        return value;
    }

    private static String getDateStr(){
        // A new formatter is created per call. It uses the device's default time zone, so the day
        // boundary for counts and timestamps follows local midnight.
        SimpleDateFormat  simpleDateFormat   =   new SimpleDateFormat("yyyyMMdd");
        return simpleDateFormat.format(System.currentTimeMillis() );
    }


}
