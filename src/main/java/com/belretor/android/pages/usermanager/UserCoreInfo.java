/*
 * Keeps the signed-in user's profile and assorted app flags in the local store returned by
 * AppCoreInfo.getCoreDB(). Account fields live in one lazily loaded DataItemDetail held in a
 * static field: getters read it, and most setters change it and then call syncToDB, which saves
 * the whole detail under type CORE_USER_INFO and key UserCoreInfoKey. Other values skip that
 * detail and are stored one by one, as encrypted strings or integer flags under type
 * CORE_USER_INFO, and several of these fall back to a default when absent. Login and profile
 * responses are merged into the detail. Logout posts the credentials to the server and then
 * empties the detail, and selected labels are saved as item lists under type SELECTED_LABEL.
 */
package com.belretor.android.pages.usermanager;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.databaseutils.DataAppCoreDB;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.module.modulebase.data.encrypt.SimpleEncrypt;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public class UserCoreInfo {
    /**
     * Key under which the whole user detail is read by loadUserInfoFormDB and written by syncToDB.
     */
    private static String CORE_USER_INFO_DB_KEY="UserCoreInfoKey";
    /**
     * Shared in-memory copy of the user detail, created on first access. Every detail getter and
     * setter works on this same instance, and logout empties it rather than replacing it. After
     * the first load it is never re-read from the store.
     */
    private static DataItemDetail mUserInfo;

    /**
     * Values for the loginType argument of setUserLoginInfo; the two-argument overload passes
     * USER_LOGIN_DEFAULT.
     */
    public static final int USER_LOGIN_DEFAULT = 0;
    public static final int USER_LOGIN_MANUAL = 1;
    public static final int USER_LOGIN_AUTO = 2;

    /**
     * Returns the cached detail, loading it from the store on the first call only.
     */
    public static DataItemDetail getUserCoreInfo(){
        if (mUserInfo ==null){
            mUserInfo =new DataItemDetail();
            // The field is assigned before loading because loadUserInfoFormDB fills mUserInfo
            // itself instead of returning a new object.
            loadUserInfoFormDB();
        }
        return mUserInfo;
    }

    private static void loadUserInfoFormDB(){
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        DataItemDetail strUserInfo=coreDB.getItemCache("CORE_USER_INFO",CORE_USER_INFO_DB_KEY);
        // clear() returns the detail, so the chain first empties the cached object and then copies
        // in the stored fields.
        mUserInfo.clear().append(strUserInfo);
    }

    /**
     * Delegates with USER_LOGIN_DEFAULT as the login type.
     */
    public static void setUserLoginInfo(DataItemResult retResult,Boolean isAutoLogin){
        setUserLoginInfo(retResult,isAutoLogin,USER_LOGIN_DEFAULT);
    }
    public static void setUserLoginInfo(DataItemResult retResult,Boolean isAutoLogin,int loginType){
        // A null or failed response leaves the stored user untouched.
        if (retResult==null || retResult.hasError){
            return;
        }
        DataItemDetail mDataUserCore = getUserCoreInfo();
        DataItemDetail mUserData = retResult.detailInfo;
        String[] userkeys = new String[]{"accountid", "mobilephone", "key", "email",
                "mobilenation", "username", "bindmobilephone", "bindemail", "logincookie"};
        for (String item : userkeys) {
            // A field is copied when the response has a non-empty value, or for every listed key
            // when isAutoLogin is true. For example, if the response email is "" and isAutoLogin
            // is false, the old email is kept; if isAutoLogin is true, the email becomes "".
            if (mUserData.getString(item).length() > 0 || isAutoLogin) {
                mDataUserCore.setStringValue(item, mUserData.getString(item));
            }
        }
        // The merged detail is saved as one record, so values set earlier through other setters
        // are written again with it.
        syncToDB();
    }

    public static void userLogout(){
        // Credentials are read before the detail is cleared further down, so the logout request
        // still carries the current accountid and key.
        String accountid = UserCoreInfo.getAccountid();
        String key = UserCoreInfo.getKey();
        String url = "https://appapi.company.example/api/";
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", accountid);
        params.put("key", key);

        // All three callbacks are empty, so neither success nor failure of the logout call changes
        // any state here.
        MddBaseObserver observer = new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult dataJsonResult) {

            }

            @Override
            public void onFail(String exception, boolean isNetError,DataJsonResult retData) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        };

        // The request is subscribed on the io scheduler and returns at once, so the local clear
        // below runs without waiting for the server's reply.
        MddRetrofit.getHttpRequest(url).logout(params).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(observer);

        // Only the cached detail is emptied and saved. Values stored with setStrValue or
        // setIntValue under CORE_USER_INFO, such as UserName or PushNotify, stay in place.
        UserCoreInfo.getUserCoreInfo().clear();
        UserCoreInfo.syncToDB();
    }

    /**
     * Synchronized on the class, so it runs one at a time with the other static synchronized
     * methods such as hasLogined and getPushNotify. It writes the whole cached detail, loading it
     * first if needed.
     */
    public static synchronized void syncToDB(){
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        coreDB.saveItemCache("CORE_USER_INFO", CORE_USER_INFO_DB_KEY,getUserCoreInfo());
    }

    /**
     * Stores the name encrypted as its own value, apart from the username field of the cached
     * detail. It returns true only when setStrValue reports a count above zero.
     */
    public static boolean setUserName(String username){
        String enUsername=SimpleEncrypt.encrypt(username);
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        return coreDB.setStrValue("CORE_USER_INFO","UserName",enUsername)>0;
    }

    public static String getUserName(){
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        String enUsername=coreDB.getStrValue("CORE_USER_INFO","UserName");
        // Decrypts whatever string is stored under UserName and returns the result.
        return SimpleEncrypt.decrypt(enUsername);
    }

    /**
     * Same scheme as setUserName, under the key AgreeUserName.
     */
    public static boolean setAgreeUserName(String username){
        String enUsername=SimpleEncrypt.encrypt(username);
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        return coreDB.setStrValue("CORE_USER_INFO","AgreeUserName",enUsername)>0;
    }

    public static String getAgreeUserName(){
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        String enUsername=coreDB.getStrValue("CORE_USER_INFO","AgreeUserName");
        return SimpleEncrypt.decrypt(enUsername);
    }

    /**
     * Stores the phone number encrypted under UserMobilePhone, apart from the mobilephone field
     * that setMobilePhone keeps in the cached detail.
     */
    public static boolean setUserMobilePhone(String mobilePhone){
        String enMobilePhone=SimpleEncrypt.encrypt(mobilePhone);
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        return coreDB.setStrValue("CORE_USER_INFO","UserMobilePhone",enMobilePhone)>0;
    }

    public static String getUserMobilePhone(){
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        String enMobilePhone=coreDB.getStrValue("CORE_USER_INFO","UserMobilePhone");
        return SimpleEncrypt.decrypt(enMobilePhone);
    }

    /**
     * Same scheme, under the key AgreeUserMobilePhone.
     */
    public static boolean setAgreeUserMobilePhone(String mobilePhone){
        String enMobilePhone=SimpleEncrypt.encrypt(mobilePhone);
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        return coreDB.setStrValue("CORE_USER_INFO","AgreeUserMobilePhone",enMobilePhone)>0;
    }

    public static String getAgreeUserMobilePhone(){
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        String enMobilePhone=coreDB.getStrValue("CORE_USER_INFO","AgreeUserMobilePhone");
        return SimpleEncrypt.decrypt(enMobilePhone);
    }

    /**
     * Read from the cached detail, so it reflects the last login merge or logout clear.
     */
    public static String getAccountid(){
        return  getUserCoreInfo().getString("accountid");
    }

    public static String getKey(){
        return  getUserCoreInfo().getString("key");
    }

    public static String getLoginCookie(){
        return  getUserCoreInfo().getString("logincookie");
    }

    /**
     *  获取手机号
     */
    public static String getMobilePhone(){
        return  getUserCoreInfo().getString("mobilephone");
    }

    /**
     * 保存手机号
     */
    public static void setMobilePhone(String phoneStr){
        // Null or empty input is ignored, so an existing number cannot be blanked through this
        // method.
        if (phoneStr!=null && phoneStr.length()>0){
            getUserCoreInfo().setStringValue("mobilephone",phoneStr);
            syncToDB();
        }
    }

    /**
     * 保存邮箱
     */
    public static void setEmail(String emailStr){
        // As with setMobilePhone, an empty or null email leaves the stored one unchanged.
        if (emailStr!=null && emailStr.length()>0){
            getUserCoreInfo().setStringValue("email",emailStr);
            syncToDB();
        }
    }

    /**
     * 获取邮箱
     */
    public static String getEmail(){
        return  getUserCoreInfo().getString("email");
    }

    /**
     * 保存接收个性化推荐信息设置
     */
    public static void setPersonalRecommendEnable(boolean isOpen){
        // Stored as a boolean inside the cached detail and saved at once, so logout's clear also
        // removes it.
        getUserCoreInfo().setBooleanValue("personalrecommend",isOpen);
        syncToDB();
    }

    /**
     * 获取接收个性化推荐信息设置状态
     */
    public static boolean isPersonalRecommendEnable(){
        return  getUserCoreInfo().getBoolean("personalrecommend");
    }

    /**
     * 保存通知设置
     */
    public static void setPushNotify(int isOpen){
        // Kept as a separate integer rather than in the cached detail, so it survives logout.
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        coreDB.setIntValue("CORE_USER_INFO", "PushNotify", isOpen);
    }

    /**
     * 获取通知设置，未保存过时默认为1
     */
    public static synchronized int getPushNotify(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // When nothing was ever saved this returns 1. A saved 0 is returned as 0.
        if (!coreDB.hasIntItem("CORE_USER_INFO","PushNotify")){
            return 1;
        }
        return coreDB.getIntValue("CORE_USER_INFO","PushNotify");
    }

    /**
     * 保存工作年限信息设置
     */
    public static void setWorkYear(String workyear){
        // Only the in-memory detail changes here; it reaches the store the next time any method
        // calls syncToDB.
        if (workyear!=null && workyear.length()>0){
            getUserCoreInfo().setStringValue("work_exp",workyear);
        }
    }

    /**
     * 获取工作年限信息设置
     */
    public static String getWorkYear(){
        // Reads work_exp, a field separate from the workyear field used by getMyWorkYear and
        // setMyInfo.
        return  getUserCoreInfo().getString("work_exp");
    }

    /**
     * 获取手机是否绑定
     */
    public static boolean hasBindMobilephone(){
        return  getUserCoreInfo().getBoolean("bindmobilephone");
    }

    /**
     * 保存手机绑定状态
     */
    public static boolean setBindMobilephone(boolean isBind){
        // Returns the result of setBooleanValue. There is no syncToDB call, so the flag is saved
        // only by a later sync.
        return  getUserCoreInfo().setBooleanValue("bindmobilephone",isBind);
    }

    /**
     * 获取Email是否绑定
     */
    public static boolean hasBindEmail(){
        return  getUserCoreInfo().getBoolean("bindemail");
    }

    /**
     * 保存Email绑定状态
     */
    public static boolean setBindEmail(boolean isBind){
        // Same as setBindMobilephone, for the bindemail field.
        return  getUserCoreInfo().setBooleanValue("bindemail",isBind);
    }

    /**
     * 获取用户昵称
     */
    public static String getDisplayUserName(){
        return  getUserCoreInfo().getString("username");
    }
    /**
     * 保存用户昵称
     */
    public static void setDisplayUserName(String userName){
        // In-memory only, with no syncToDB; a later login merge may overwrite the username field.
        getUserCoreInfo().setStringValue("username",userName);
    }


    /**
     * 判断是否已登录
     */
    public static synchronized boolean hasLogined(){
        // Logged in means both accountid and key are non-empty. For example, accountid "42" with
        // key "" gives false.
        DataItemDetail mUserData=getUserCoreInfo();
        return mUserData.getString("accountid").length()>0 && mUserData.getString("key").length()>0;
    }


    public static void setHasInterestTab(int hasTab) {
        // Integer kept in the cached detail and saved at once.
        getUserCoreInfo().setIntValue("HasInterestTab",hasTab);
        syncToDB();
    }

    public static int hasInterestTab() {
        return getUserCoreInfo().getInt("HasInterestTab");
    }

    /**
     * 获取是否显示商业广告
     */
    public static synchronized boolean getShowAd(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Absent means false; any stored non-zero value means true.
        if (!coreDB.hasIntItem("CORE_USER_INFO","ShowAd")){
            return false;
        }
        return coreDB.getIntValue("CORE_USER_INFO","ShowAd")!=0;
    }

    /**
     * 保存是否已经弹过浏览我的简历的推动提示框
     */
    public static boolean setNotifyResumeViewed(boolean isPushed){
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        // The store type gets the account id appended, so each account has its own flag. Account
        // "42" uses type "CORE_USER_INFO42", and with no login the type is plain "CORE_USER_INFO".
        return coreDB.setIntValue("CORE_USER_INFO" +UserCoreInfo.getAccountid(), "NotifyResumeViewed", isPushed?1:0)>0;
    }

    /**
     * 获取是否已经弹过浏览我的简历的推动提示框
     */
    public static synchronized boolean hasNotifyResumeViewed(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Reads the same per-account type as the setter. Unlike most flag getters here, it does
        // not check hasIntItem first.
        return coreDB.getIntValue("CORE_USER_INFO" +UserCoreInfo.getAccountid(),"NotifyResumeViewed")!=0;
    }

    /**
     * 保存是否已经弹过通知我视频面试
     */
    public static boolean setNotifyVideoInterviewed(boolean isPushed){
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        // Same per-account type scheme as setNotifyResumeViewed, under NotifyVideoInterviewed.
        return coreDB.setIntValue("CORE_USER_INFO" +UserCoreInfo.getAccountid(), "NotifyVideoInterviewed", isPushed?1:0)>0;
    }

    /**
     * 获取是否已经弹过通知我视频面试
     */
    public static synchronized boolean hasNotifyVideoInterviewed(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        return coreDB.getIntValue("CORE_USER_INFO" +UserCoreInfo.getAccountid(),"NotifyVideoInterviewed")!=0;
    }

    /**
     * 获取是否在黑名单中
     */
    public static synchronized boolean isInMddBlackList(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Absent means not in the list; a stored non-zero value means it is.
        if (!coreDB.hasIntItem("CORE_USER_INFO","inMddBlackList")){
            return false;
        }
        return coreDB.getIntValue("CORE_USER_INFO","inMddBlackList")!=0;
    }

    public static boolean setInMddBlackList(boolean isInBlackList) {
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        // Stored as 1 or 0, and true is returned when setIntValue reports a count above zero.
        return coreDB.setIntValue("CORE_USER_INFO", "inMddBlackList", isInBlackList?1:0)>0;
    }

    /**
     * 获取职位推荐浮层频率
     */
    public static synchronized int getJobRecommendFloatWindowFrequency() {
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Defaults to 0 when never saved; otherwise the stored integer is returned unchanged.
        if (!coreDB.hasIntItem("CORE_USER_INFO","pushfrequency")){
            return 0;
        }
        return coreDB.getIntValue("CORE_USER_INFO","pushfrequency");
    }

    /**
     * 保存职位推荐浮层频率
     */
    public static boolean setJobRecommendFloatWindowFrequency(int showType) {
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        return coreDB.setIntValue("CORE_USER_INFO", "pushfrequency", showType)>0;
    }


    public static synchronized int shouldShowTaskCenter(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Unlike the icon getters below, this defaults to 1 when nothing has been saved.
        if (!coreDB.hasIntItem("CORE_USER_INFO","taskcenter")){
            return 1;
        }
        return coreDB.getIntValue("CORE_USER_INFO","taskcenter");
    }

    public static boolean setShouldShowTaskCenter(int show) {
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        return coreDB.setIntValue("CORE_USER_INFO", "taskcenter", show)>0;
    }

    public static synchronized int shouldShowChatIcon(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Defaults to 0 when never saved.
        if (!coreDB.hasIntItem("CORE_USER_INFO","ShowChatIcon")){
            return 0;
        }
        return coreDB.getIntValue("CORE_USER_INFO","ShowChatIcon");
    }

    public static boolean setShouldShowChatIcon(int show) {
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        return coreDB.setIntValue("CORE_USER_INFO", "ShowChatIcon", show)>0;
    }

    public static synchronized int shouldShowMachineIcon(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Defaults to 0 when never saved.
        if (!coreDB.hasIntItem("CORE_USER_INFO","ShowMachineIcon")){
            return 0;
        }
        return coreDB.getIntValue("CORE_USER_INFO","ShowMachineIcon");
    }

    public static boolean setShouldShowMachineIcon(int show) {
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        return coreDB.setIntValue("CORE_USER_INFO", "ShowMachineIcon", show)>0;
    }

    public static synchronized int shouldShowSkipWorkExp(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Defaults to 0 when never saved.
        if (!coreDB.hasIntItem("CORE_USER_INFO","showskipworkexp")){
            return 0;
        }
        return coreDB.getIntValue("CORE_USER_INFO","showskipworkexp");
    }

    public static boolean setShouldShowSkipWorkExp(int show) {
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        return coreDB.setIntValue("CORE_USER_INFO", "showskipworkexp", show)>0;
    }

    /**
     * 保存是否有新的订阅消息
     */
    public static boolean setUnreadMiSubscribe(boolean hasUnread){
        // Stored as 1 or 0 in a store type shared by all accounts, unlike the per-account resume
        // and interview flags.
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        return coreDB.setIntValue("CORE_USER_INFO", "UnreadMiSubscribe", hasUnread?1:0)>0;
    }

    /**
     * 获取是否有新的订阅消息
     */
    public static synchronized boolean hasUnreadMiSubscribe(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Absent reads as false.
        if (!coreDB.hasIntItem("CORE_USER_INFO","UnreadMiSubscribe")){
            return false;
        }
        return coreDB.getIntValue("CORE_USER_INFO","UnreadMiSubscribe")!=0;
    }

    
    /**保存是否同意用户隐私条款*/
    public static boolean setAgreePrivacy(boolean has){
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        // Stored as 1 or 0; the value is kept outside the cached detail, so logout does not reset
        // it.
        return coreDB.setIntValue("CORE_USER_INFO", "AgreePrivacy", has?1:0)>0;
    }

    /**获取是否已经同意用户隐私条款*/
    public static synchronized boolean hasAgreePrivacy(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Absent reads as false, so a fresh install counts as not agreed.
        if (!coreDB.hasIntItem("CORE_USER_INFO","AgreePrivacy")){
            return false;
        }
        return coreDB.getIntValue("CORE_USER_INFO","AgreePrivacy")!=0;
    }

    /**保存是否点击过弹窗隐私条款“同意”*/
    public static boolean setClickFirstPrivacyDialog(boolean has){
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        // Stored as 1 or 0 under its own key.
        return coreDB.setIntValue("CORE_USER_INFO", "ClickFirstPrivacyDialog", has?1:0)>0;
    }

    /**获取是否是否点击过弹窗隐私条款“同意”*/
    public static synchronized boolean hasClickFirstPrivacyDialog(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Absent reads as false.
        if (!coreDB.hasIntItem("CORE_USER_INFO","ClickFirstPrivacyDialog")){
            return false;
        }
        return coreDB.getIntValue("CORE_USER_INFO","ClickFirstPrivacyDialog")!=0;
    }

    /**存是否首次检测到隐私条款发生变更*/
    public static boolean setFirstCheckPrivacyUpdate(boolean has){
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        // Stored as 1 or 0 under its own key.
        return coreDB.setIntValue("CORE_USER_INFO", "FirstCheckPrivacyUpdate", has?1:0)>0;
    }

    /**取是否首次检测到隐私条款发生变更*/
    public static synchronized boolean hasFirstCheckPrivacyUpdate(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Absent reads as false.
        if (!coreDB.hasIntItem("CORE_USER_INFO","FirstCheckPrivacyUpdate")){
            return false;
        }
        return coreDB.getIntValue("CORE_USER_INFO","FirstCheckPrivacyUpdate")!=0;
    }

    /**存是否需要显示隐私变更弹窗*/
    public static boolean setNeedUpdatePrivacyDialog(boolean need){
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        // Stored as 1 or 0 under its own key.
        return coreDB.setIntValue("CORE_USER_INFO", "NeedUpdatePrivacyDialog", need?1:0)>0;
    }

    /**取是否需要显示隐私变更弹窗*/
    public static synchronized boolean getNeedUpdatePrivacyDialog(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Absent reads as false.
        if (!coreDB.hasIntItem("CORE_USER_INFO","NeedUpdatePrivacyDialog")){
            return false;
        }
        return coreDB.getIntValue("CORE_USER_INFO","NeedUpdatePrivacyDialog")!=0;
    }
    /**存存储应用是否处于前台*/
    public static boolean setAppForegroundOpen(boolean value){
        DataAppCoreDB coreDB= AppCoreInfo.getCoreDB();
        // Stored as 1 or 0 under its own key.
        return coreDB.setIntValue("CORE_USER_INFO", "appForegroundOpen", value?1:0)>0;
    }

    /**取存储的应用是否处于前台值*/
    public static synchronized boolean getAppForegroundOpen(){
        DataAppCoreDB coreDB=AppCoreInfo.getCoreDB();
        // Absent reads as false.
        if (!coreDB.hasIntItem("CORE_USER_INFO","appForegroundOpen")){
            return false;
        }
        return coreDB.getIntValue("CORE_USER_INFO","appForegroundOpen")!=0;
    }
    /**
     * 保存用户个人信息
     */
    public static void setMyInfo(DataItemResult retResult,int errNo){
        // A null or failed response changes nothing, the same guard as setUserLoginInfo.
        if (retResult==null || retResult.hasError){
            return;
        }
        DataItemDetail mDataUserCore = getUserCoreInfo();
        DataItemDetail mUserData = retResult.detailInfo;
        String[] userkeys = new String[]{"name", "workyear", "area", "areaname",
                "userid", "situation", "gender", "gendername", "birthday", "openstatus", "condition","showinterview","isnewreport","showsuperpowerbanner"};
        for (String item : userkeys) {
            // Only non-empty values are copied; unlike setUserLoginInfo, no flag forces empty
            // values to overwrite stored ones.
            if (mUserData.getString(item).length() > 0) {
                mDataUserCore.setStringValue(item, mUserData.getString(item));
            }
        }
        // One save after the loop writes all merged profile fields together.
        syncToDB();
    }

    public static String getMyName(){
        return  getUserCoreInfo().getString("name");
    }

    public static void setMyName(String name){
        // Sets the value even when it is null or empty, then saves. The same pattern is used by
        // the other setMy setters below.
        getUserCoreInfo().setStringValue("name",name);
        syncToDB();
    }

    public static void setMyIsNewReport(boolean isNew){
        // Stored as the string "1" or "0" and not saved at once; getMyIsNewReport returns that
        // string as it is.
        getUserCoreInfo().setStringValue("isnewreport",isNew?"1":"0");
    }
    public static String getMyIsNewReport(){
        return getUserCoreInfo().getString("isnewreport");
    }
    
    // 是否需要显示spb
    public static String getshowSuperPowerBanner(){
        // Returns the raw string merged by setMyInfo; no conversion to boolean is done here.
        return getUserCoreInfo().getString("showsuperpowerbanner");
    }

    public static String getMyInterview(){ return getUserCoreInfo().getString("showinterview"); }

    public static String getMyWorkYear(){
        // Reads workyear, which setMyInfo fills, and not the work_exp field used by getWorkYear.
        return  getUserCoreInfo().getString("workyear");
    }

    public static void setMyWorkYear(String name){
        getUserCoreInfo().setStringValue("workyear",name);
        syncToDB();
    }

    public static String getMyArea(){
        return  getUserCoreInfo().getString("area");
    }

    public static void settMyArea(String name){
        // Writes the area field and saves the whole detail.
        getUserCoreInfo().setStringValue("area",name);
        syncToDB();
    }

    public static String getMyAreaname(){
        return  getUserCoreInfo().getString("areaname");
    }

    public static void setMyAreaname(String name){
        getUserCoreInfo().setStringValue("areaname",name);
        syncToDB();
    }

    public static String getMyUserid(){
        return  getUserCoreInfo().getString("userid");
    }

    public static void setMyUserid(String name){
        // Writes userid, a field separate from accountid, which login and hasLogined use.
        getUserCoreInfo().setStringValue("userid",name);
        syncToDB();
    }

    public static String getMySituation(){
        return  getUserCoreInfo().getString("situation");
    }

    public static void setMySituation(String name){
        getUserCoreInfo().setStringValue("situation",name);
        syncToDB();
    }

    public static String getMyOpenstatus(){
        return  getUserCoreInfo().getString("openstatus");
    }

    public static void setMyOpenstatus(String name){
        getUserCoreInfo().setStringValue("openstatus",name);
        syncToDB();
    }

    public static String getMyGender(){
        return  getUserCoreInfo().getString("gender");
    }

    public static void setMyGender(String name){
        getUserCoreInfo().setStringValue("gender",name);
        syncToDB();
    }

    public static String getMyGendername(){
        return  getUserCoreInfo().getString("gendername");
    }

    public static void setMyGendername(String name){
        getUserCoreInfo().setStringValue("gendername",name);
        syncToDB();
    }

    public static String getBirthday(){
        return  getUserCoreInfo().getString("birthday");
    }

    public static void settBirthday(String name){
        // Stores the birthday string unchanged, with no format check.
        getUserCoreInfo().setStringValue("birthday",name);
        syncToDB();
    }
    /**
     * 保存自选云标签
     */
    public static void setSelectedLabel(DataItemResult jobareaResult,DataItemResult functypeResult,DataItemResult saltypeResult,DataItemResult welfareResult){
        // Saves the four results one after another, each under type SELECTED_LABEL with its own
        // key; the boolean results are discarded.
        setSelectedLabel( "SELECTED_LABEL_JOBAREA",jobareaResult);
        setSelectedLabel( "SELECTED_LABEL_FUNTYPE",functypeResult);
        setSelectedLabel( "SELECTED_LABEL_SALTYPE",saltypeResult);
        setSelectedLabel( "SELECTED_LABEL_WELFARE",welfareResult);
    }
    /**
     * 保存自选云标签
     */
    public static boolean setSelectedLabel(String labelType,DataItemResult selectedLabel){
        // Saves a whole item list under type SELECTED_LABEL and the given key, apart from the user
        // detail.
        return AppCoreInfo.getCoreDB().saveItemsCache("SELECTED_LABEL", labelType,selectedLabel);
    }
    /**
     * 取自选云标签
     */
    public static DataItemResult getSelectedLabel(String labelType){
        DataItemResult selectedLabel= AppCoreInfo.getCoreDB().getItemsCache("SELECTED_LABEL",labelType);
        // A missing entry is turned into an empty result, so callers never receive null from this
        // method.
        if (selectedLabel==null){
            selectedLabel=new DataItemResult();
        }
        return selectedLabel;
    }

    /**
     * 清理已保存的自选云标签
     */
    public static void clearSelectedLabel(){
        // Clears the same four keys that the four-argument setSelectedLabel writes, each with the
        // same final argument of 0.
        AppCoreInfo.getCoreDB().clearItemsDataType("SELECTED_LABEL", "SELECTED_LABEL_JOBAREA",0);
        AppCoreInfo.getCoreDB().clearItemsDataType("SELECTED_LABEL", "SELECTED_LABEL_FUNTYPE",0);
        AppCoreInfo.getCoreDB().clearItemsDataType("SELECTED_LABEL", "SELECTED_LABEL_SALTYPE",0);
        AppCoreInfo.getCoreDB().clearItemsDataType("SELECTED_LABEL", "SELECTED_LABEL_WELFARE",0);
    }
}
