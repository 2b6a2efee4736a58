/*
 * Turns an incoming Xiaomi push message into app actions and reports each step to the server.
 * GetMiPushMessage splits the message content into key=value segments, copies the known ones into
 * a Bundle and sends an arrival report. A clicked notification is then routed at once through
 * submitToActivity or OpenImageActivity, while a pass-through message is checked by judgeValidity
 * and handed to PushMessageTransparentActivity, either now or after a delay. The static mPushtag
 * is reset and filled by GetMiPushMessage and later read by submitToActivity for its jump report.
 * Every report goes through pushFeedBack, which the feedBack methods wrap with fixed flag values.
 */
package com.belretor.android.business.xiaomipush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppMain;
import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.data.encoding.UrlEncode;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.misc.BaseDataProcess;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.pages.betterjob.BetterJobListActivity;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.common.OpenImageActivity;
import com.belretor.android.pages.message.RecommendJobListActivity;
import com.belretor.android.pages.resume.CreateResume1Activity;
import com.belretor.android.pages.resumeviewed.ResumeViewedActivity;
import com.belretor.android.ui.ShowWebPageActivity;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetXiaoMiPushMessage {
    /**
     * Delay in milliseconds passed to Timer.schedule before a pass-through message's intent is
     * started, used when the home screen is not in the activity path or an OpenImageActivity is.
     */
    private static long mOpenImageActivityTime = 7000;
    /**
     * Tag of the last message handled by GetMiPushMessage. It is cleared at the start of each
     * call, set only by a pushtag segment, and reused by submitToActivity, so that jump report
     * carries this latest tag rather than one read from its own bundle.
     */
    private static String mPushtag = "";
    /**
     * Used with matches(), so the whole badge must be digits: "12" passes, while "-1", "1.5" and
     * "" fail.
     */
    private static Pattern NUMBER_PATTERN = Pattern.compile("[0-9]+");

    public GetXiaoMiPushMessage() {
    }

    /**
     * Synchronized on the class, so two messages never interleave their writes to mPushtag here.
     * The intent to PushMessageTransparentActivity is built up front but is only started on the
     * pass-through path; a clicked notification uses the bundle directly.
     */
    public static synchronized void GetMiPushMessage(MiPushMessage miPushMessage, final boolean isStartAct) {
        Intent mIntent;
        // With no activity in front, the application instance serves as the intent's context.
        if (AppActivities.getCurrentActivity() == null) {
            mIntent = new Intent(AppMainForMdd.getInstance(), PushMessageTransparentActivity.class);
        } else {
            mIntent = new Intent(AppActivities.getCurrentActivity(), PushMessageTransparentActivity.class);
        }
        String messageid = "";
        String pushType = "";
        String pushUrl = "";
        String badge = "";
        Bundle bundle = new Bundle();
        bundle.putString("from", "mipush");
        mPushtag = "";
        bundle.putString("messageid", miPushMessage.getMessageId());
        messageid = miPushMessage.getMessageId();
        // Content is a ';'-separated list such as "title=Hi;pushtype=resumeview;badge=2". Because
        // split drops trailing empty strings, the array is empty only when the content is nothing
        // but ';' characters.
        String[] keyValueSet = miPushMessage.getContent().split(";");
        // Source label sent with every report: the push channel and the device maker, joined by an
        // underscore.
        String pushfrom = "mipush" +
                "_" + DeviceUtil.getDeviceManufacturer();
        if (keyValueSet.length > 0) {
            for (int i = 0; i < keyValueSet.length; i++) {
                int index = keyValueSet[i].indexOf("=");
                // A segment without '=' is used whole as its key, and since index is then -1,
                // substring(index + 1) also gives the whole segment as the value.
                String key = index >= 0 ? keyValueSet[i].substring(0, index) : keyValueSet[i];
                // Each branch tests the key before '=' with contains(), so the first name in
                // this chain found anywhere in the key wins. Keep this order
                // when adding keys.
                if (key.contains("ok_button_text")) {
                    String ok = keyValueSet[i].substring(index + 1);
                    // Button labels, title, content, URL, badge and tag arrive URL-encoded and are
                    // decoded before being stored.
                    ok = UrlEncode.decode(ok);
                    bundle.putString("ok_button_text", ok);
                } else if (key.contains("cancel_button_text")) {
                    String cancel = keyValueSet[i].substring(index + 1);
                    cancel = UrlEncode.decode(cancel);
                    bundle.putString("cancel_button_text", cancel);
                } else if (key.contains("content")) {
                    String content = keyValueSet[i].substring(index + 1);
                    content = UrlEncode.decode(content);
                    bundle.putString("content", content);
                } else if (key.contains("title")) {
                    String title = keyValueSet[i].substring(index + 1);
                    title = UrlEncode.decode(title);
                    bundle.putString("title", title);
                } else if (key.contains("messageUniqueKey")) {
                    // Unlike most values, messageUniqueKey and pushtype are stored without URL
                    // decoding.
                    String messageUniqueKey = keyValueSet[i].substring(index + 1);
                    bundle.putString("messageUniqueKey", messageUniqueKey);
                } else if (key.contains("pushtype")) {
                    String type = keyValueSet[i].substring(index + 1);
                    bundle.putString("pushtype", type);
                    // pushType, pushUrl and badge are kept in locals for the click statistics and
                    // for judgeValidity after the loop.
                    pushType = type;
                } else if (key.contains("pushurl")) {
                    String url = keyValueSet[i].substring(index + 1);
                    url = UrlEncode.decode(url);
                    bundle.putString("pushurl", url);
                    pushUrl = url;
                } else if (key.contains("badge")) {
                    String value = keyValueSet[i].substring(index + 1);
                    value = UrlEncode.decode(value);
                    bundle.putString("badge", value);
                    badge = value;
                } else if (key.contains("pushtag")) {
                    // Written to the shared field rather than a local so that submitToActivity can
                    // report this tag later.
                    mPushtag = keyValueSet[i].substring(index + 1);
                    mPushtag = UrlEncode.decode(mPushtag);
                    bundle.putString("pushtag", mPushtag);
                } else {
                    // Any segment that matches no name stores the SDK message id, which is also
                    // stored before the loop.
                    bundle.putString("messageid", miPushMessage.getMessageId());
                    messageid = miPushMessage.getMessageId();
                }
            }
            /**
             * isNotified 为true表示当前是点击了小米通知栏通知才进入app;
             * isNotified 为false表示消息到达，透传消息方式
             */
            pushFeedBack(messageid, "", "", mPushtag, 0, pushfrom);
            // The arrival report above is sent for every message with at least one segment, before
            // either branch runs.
            if (miPushMessage.isNotified()) {
                // isNotified=1 makes PushMessageTransparentActivity skip its empty-type and
                // interval checks when submitToActivity falls back to it.
                bundle.putInt("isNotified", 1);
                if (!TextUtils.isEmpty(pushType)) {
                    notificationClickStatics(pushType);
                }
                // Routes directly only when the home activity is in the path and no
                // OpenImageActivity is; otherwise the bundle goes to OpenImageActivity. If no
                // activity is current, the click stops after the reports.
                if (AppActivities.getActivityPath().contains(AppUtil.getClassName(AppHomeActivity.class)) && !AppActivities.getActivityPath().contains(AppUtil.getClassName(OpenImageActivity.class))) {
                    Activity mActivity = AppActivities.getCurrentActivity();
                    if (mActivity != null) {
                        submitToActivity(bundle, mActivity);
                    }
                } else {
                    OpenImageActivity.startOpenImageActivity(AppMain.getApp(), bundle);
                }
            } else {
                // Example: pushType "resumeview" with badge "2" passes and with badge "0" fails;
                // "inurl" passes with any non-empty pushurl.
                boolean isValidity = judgeValidity(pushType, pushUrl, badge);
                if (isValidity) {
                    bundle.putBoolean("haserror", false);
                    if ("resumeview".equals(pushType)) {// 简历被浏览，点击跳到简历被浏览页
                        // These flags are set as soon as a valid message arrives, before any
                        // dialog is shown.
                        UserCoreInfo.setNotifyResumeViewed(true);
                    } else if ("mdd_exclusivejobs".equals(pushType)) {
                        UserCoreInfo.setUnreadMiSubscribe(true);
                    }
                    // Extras are attached only after haserror is set, so the activity receives
                    // haserror=false.
                    mIntent.putExtras(bundle);
                    if (AppActivities.getActivityPath().contains(AppUtil.getClassName(AppHomeActivity.class)) && !AppActivities.getActivityPath().contains(AppUtil.getClassName(OpenImageActivity.class))) {
                        Activity mActivity = AppActivities.getCurrentActivity();
                        if (mActivity != null) {
                            mActivity.startActivity(mIntent);
                        }

                    } else {
                        // Without the home screen in the path, the start waits
                        // mOpenImageActivityTime (7000 ms). The activity that is current when the
                        // timer fires becomes the starting context, not the one current now.
                        final Timer mTimer = new Timer();
                        TimerTask mTimeTask = new TimerTask() {
                            @Override
                            public void run() {

                                AppMain.getApp().startActivitySafely(AppActivities.getCurrentActivity(), mIntent);
                                mTimer.cancel();

                            }
                        };
                        // Each delayed message starts its own Timer thread, cancelled once its task
                        // has run.
                        mTimer.schedule(mTimeTask, mOpenImageActivityTime);

                    }
                } else {
                    bundle.putString("content", AppMainForMdd.getApp().getString(R.string.app_pull_service_url));
                    bundle.putBoolean("haserror", true);
                }

            }
        } else {
            bundle.putString("content", AppMainForMdd.getApp().getString(R.string.app_pull_service_url));
            bundle.putBoolean("haserror", true);

        }

    }


    /**
     * Logs a click event for the five guide push types only; any other type, including inurl, logs
     * nothing. The caller passes only non-empty types, because a null would make the string switch
     * throw.
     */
    private static void notificationClickStatics(String pushType) {

        switch (pushType) {
            case "guideresumecreate":
                StatisticsClickEvent.setEvent("yindao_tianxiejianli_tongzhi");
                break;
            case "guideresumecomplete":
                StatisticsClickEvent.setEvent("yindao_wanshanjianli_tongzhi");
                break;
            case "guideuserlogin":
                StatisticsClickEvent.setEvent("yindao_huanxing_tongzhi");
                break;
            case "guidewxfollow":
                StatisticsClickEvent.setEvent("yindao_gongzhonghao_tongzhi");
                break;
            case "guideapplyjob":
                StatisticsClickEvent.setEvent("yindao_duotoudi_tongzhi");
                break;
            default:
                break;
        }
    }


    /*
     * 按推送类型跳转到对应页面
     */
    public static void submitToActivity(Bundle bundle, Activity mActivity) {
        // pushtype may be null when the bundle has none. Every equals is called on a literal, so a
        // null falls through to the transparent-activity branch.
        String pushType = bundle.getString("pushtype");
        String pushfrom = "mipush" + "_" + DeviceUtil.getDeviceManufacturer();
        // Null is sent as the message id when the bundle carries no messageid.
        String messageId = bundle.getString("messageid");
        // Every branch that navigates, plus the two no-op types, sends a jump report (jump "1").
        // Only the fallback branch clears this flag, leaving reports to
        // PushMessageTransparentActivity.
        boolean shouldFeedBack = true;
        if ("inurl".equals(pushType)) {
            ShowWebPageActivity.showWebPage(mActivity, "", ShowWebPageActivity.TYPE_URL, bundle.getString("pushurl"));
        } else if ("outurl".equals(pushType)) {
            ShowWebPageActivity.systemShowWebPage(mActivity, bundle.getString("pushurl"));
        } else if ("hd".equals(pushType)) {
            ShowWebPageActivity.showWebPage(mActivity, "",
                    ShowWebPageActivity.TYPE_URL, bundle.getString("pushurl"));
        } else if ("resumeview".equals(pushType)) {// 简历被浏览，点击跳到简历被浏览页
            UserCoreInfo.setNotifyResumeViewed(true);
            ResumeViewedActivity.showActivity(mActivity);
        } else if ("guideresumecreate".equals(pushType)) {//跳转到写简历页面
            CreateResume1Activity.showActivity(mActivity);
        } else if ("guideresumecomplete".equals(pushType)) {//简历完善度低杨提示，跳转到简历完善度页面
            Bundle mBundle = new Bundle();
            mBundle.putInt("firstposition", 2);
            // Passes firstposition 2 to the home screen, started from the current activity rather
            // than mActivity.
            AppHomeActivity.showNewHomeActivity(AppActivities.getCurrentActivity(), mBundle);
        } else if ("guideregisterandlogin".equals(pushType) || "fastfindjob".equals(pushType)) {
            // 这两种类型不跳转，只反馈
        } else if ("mdd_jobsuggest".equals(pushType)) {
            BetterJobListActivity.showActivity(AppActivities.getCurrentActivity(), "jobyouxuan");
        } else if ("mdd_exclusivejobs".equals(pushType)) {
            RecommendJobListActivity.showActivity(AppActivities.getCurrentActivity(), "push_tigerrecom");
        } else {
            // 其他类型交给透明Activity弹窗处理
            shouldFeedBack = false;
            // Builds the intent the same way GetMiPushMessage does, but starts it from mActivity.
            Intent mIntent;
            if (AppActivities.getCurrentActivity() == null) {
                mIntent = new Intent(AppMainForMdd.getInstance(), PushMessageTransparentActivity.class);
            } else {
                mIntent = new Intent(AppActivities.getCurrentActivity(), PushMessageTransparentActivity.class);
            }
            mIntent.putExtras(bundle);
            mActivity.startActivity(mIntent);
        }
        if (shouldFeedBack) {
            // Uses the shared mPushtag from the last GetMiPushMessage call, not a tag from the
            // bundle.
            pushFeedBack(messageId, "", "1", mPushtag, 0, pushfrom);
        }

        // Finishes whatever activity is current whenever an OpenImageActivity is in the path,
        // after the start calls above have been issued.
        if (AppActivities.getActivityPath().contains(AppUtil.getClassName(OpenImageActivity.class))) {
            AppActivities.getCurrentActivity().finish();
        }
    }


    /**
     * 消息到达
     * @param messageid
     * @param messageTag
     * @param pushfrom
     */
    public static void feedBackMessageArrive(String messageid, String messageTag, String pushfrom) {
        // Arrival report with no button, no jump and isshow 0, the same arguments GetMiPushMessage
        // sends itself.
        pushFeedBack(messageid, "", "", messageTag, 0, pushfrom);
    }

    /**
     * 消息的跳转
     * @param messageid
     * @param messageTag
     * @param pushfrom
     */
    public static void feedBackJump(String messageid, String messageTag, String pushfrom) {
        // Jump report with jump "1", matching what submitToActivity sends after navigating.
        pushFeedBack(messageid, "", "1", messageTag, 0, pushfrom);
    }

    /**反馈，用户点击的是Positive按钮
     *
     * @param messageid
     * @param messageTag
     * @param pushfrom
     */
    public static void feedBackPositiveBtnClick(String messageid,String messageTag,String pushfrom){
        // ok "1" marks the positive button.
        pushFeedBack(messageid,"1","",messageTag,0,pushfrom);
    }

    /**反馈，用户点击的是Negative按钮
     *
     * @param messageid
     * @param messageTag
     * @param pushfrom
     */
    public static void feedBackNegativeBtnClick(String messageid,String messageTag,String pushfrom){
        // ok "0" marks the negative button.
        pushFeedBack(messageid,"0","",messageTag,0,pushfrom);
    }

    /**
     * 反馈 用户点了某个按钮
     * @param type 1-Positive按钮,0-Negative按钮,空字符串表示没有按钮
     * @param messageid 消息id
     * @param messageTag
     * @param pushfrom
     * */
    public static void feedBackBtnClick(String messageid, String type, String messageTag, String pushfrom){
        // Passes type through as ok, so "1", "0" or "" select positive, negative or no button.
        pushFeedBack(messageid,type,"",messageTag,0,pushfrom);
    }


    /**
     * 反馈统计
     * @param messageid 消息id
     * @param messageTag
     * @param pushfrom
     */
    public static void feedBackDialogShow(String messageid,String messageTag,String pushfrom){
        // isshow 1 records that the dialog was shown; PushMessageTransparentActivity sends the
        // same arguments before showing its dialog.
        pushFeedBack(messageid,"","",messageTag,1,pushfrom);
    }


    /**
     * @param messageid 消息id
     * @param ok
     * @param messageTag 消息标签，从mipush消息获取
     * @param isshow  描述消息的状态，0表示只是到达，1表示dialog显示过了
     */
    public static void pushFeedBack(final String messageid, final String ok, final String jump, final String messageTag, final int isshow,final String pushfrom) {
        // Each report runs on a new thread, so the caller never waits for it, and no result or
        // exception reaches the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseDataProcess.util_push_feedback(messageid, ok, jump, messageTag, isshow,pushfrom);
            }
        }).start();
    }

    /**
     * Returns false for a null or empty pushType. For inurl and outurl only a non-empty pushUrl is
     * needed and badge is ignored. Every other type needs a badge of digits other than exactly
     * "0": "3" passes, "0" and "x" fail, and "00" passes because only the literal "0" is rejected.
     */
    public static boolean judgeValidity(String pushType, String pushUrl, String badge) {
        boolean isValidity = false;
        if (pushType== null||pushType.length()<1){
            return false;
        }
        if (pushType.equals("inurl")||pushType.equals("outurl")){
            if (pushUrl==null||pushUrl.length()<1){
                return false;
            }else {
                isValidity =true;
            }
        }else {
            if (badge==null||badge.length()<1){
                return false;
            }
            boolean ret = isNum(badge);
            if (!ret){
                return false;
            }
            if (badge.equals("0")){
                return false;
            }
        }
        isValidity =true;
        return isValidity;
    }

    private static boolean isNum(String badge) {
        Matcher isNum = NUMBER_PATTERN.matcher(badge);
        return  isNum.matches();
    }
}
