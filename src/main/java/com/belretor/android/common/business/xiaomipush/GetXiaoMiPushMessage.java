/*
 * Turns an incoming Xiaomi push message into app navigation and server feedback. GetMiPushMessage
 * splits the message content into key=value segments, fills a Bundle and reports arrival. A tapped
 * notification then goes through the splash screen, the login screen or submitToActivity. A
 * message that was not tapped and passes judgeValidity starts PushMessageTransparentActivity,
 * either at once or after a delay. The feedBack* helpers all call pushFeedBack with fixed codes,
 * and the static mPushtag set during the parse is read again by submitToActivity.
 */
package com.belretor.android.common.business.xiaomipush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cysanix.android.commonutils.UrlEncode;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.pages.aiinterview.AiInterviewReportActivity;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.latestjob.view.LatestJobActivity;
import com.belretor.android.pages.message.MixiaomiListActivity;
import com.belretor.android.pages.message.view.RecommendJobListActivity;
import com.belretor.android.pages.openimage.view.OpenImageActivity;
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity;
import com.belretor.android.pages.resumeviewed.ResumeViewedActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.device.DeviceUtil;
import com.belretor.module.modulebase.misc.BaseDataProcess;
import com.belretor.module.modulebase.theadpool.CommonThreadPool;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import jobs.android.statistics.StatisticsClickEvent;

/**
 * 小米推送后，用户操作逻辑。
 */
public class GetXiaoMiPushMessage {

    /**
     * Cleared at the start of each message and set when the message carries a pushtag segment.
     */
    private static String mPushtag = "";

    /**
     * OpenImageActivity 页面停留时间
     */
    private static long mOpenImageActivityTime = 1000 * 7;

    //判断 badge 是否为数字的正则表达式
    private static Pattern NUMBER_PATTERN = Pattern.compile("[0-9]+");

    /**
     * Static synchronized, so two calls of this method run one at a time against the shared
     * mPushtag. The Bundle is final because the login callback below captures it and adds to it
     * later.
     */
    public static synchronized void GetMiPushMessage(MiPushMessage message, boolean flag) {

        Intent intent;
        // The transparent screen needs a Context, so the application instance is used when no
        // activity is current.
        if (null == AppActivities.getCurrentActivity()) {
            intent = new Intent(AppMainForMdd.getInstance(), PushMessageTransparentActivity.class);
        } else {
            intent = new Intent(AppActivities.getCurrentActivity(), PushMessageTransparentActivity.class);
        }
        final Bundle bundle = new Bundle();
        bundle.putString("from", "mipush");
        String messageid = message.getMessageId();
        bundle.putString("messageid", messageid);
        // Reset for each message so a tag from an earlier message never carries over to one
        // without a pushtag segment.
        mPushtag = "";
        String content = message.getContent();

        // Content is a ;-separated list of key=value segments. Java's split drops trailing empty
        // strings, so only content made of semicolons alone gives an empty array and reaches the
        // final else. An empty string still gives one empty segment.
        String[] param = content.split(";");

        String pushType = "";
        String pushUrl = "";
        String badge = "";
        int pos = 0;
        // Feedback source tag: mipush_ followed by the device manufacturer string.
        String pushfrom = "mipush_" + DeviceUtil.getDeviceManufacturer();

        if (param.length > 0) {
            for (int i = 0; i < param.length; i++) {
                // A segment without = gives pos -1, so the key is the whole segment and
                // substring(pos + 1) below returns the whole segment as the value. For example,
                // pushtype=inurl gives pos 8, key pushtype and value inurl.
                pos = param[i].indexOf("=");
                String key = pos >= 0 ? param[i].substring(0, pos) : param[i];
                // Keys are matched with contains() on the part before "=", and the first branch
                // that matches wins. Reordering these branches changes where a segment is filed.
                if (key.contains("ok_button_text")) {

                    // Display texts, the URL, the badge and the tag are URL-decoded;
                    // messageUniqueKey and pushtype are stored as received.
                    bundle.putString("ok_button_text", UrlEncode.decode(param[i].substring(pos + 1)));
                } else if (key.contains("cancel_button_text")) {

                    bundle.putString("cancel_button_text", UrlEncode.decode(param[i].substring(pos + 1)));
                } else if (key.contains("content")) {

                    bundle.putString("content", UrlEncode.decode(param[i].substring(pos + 1)));
                } else if (key.contains("title")) {

                    bundle.putString("title", UrlEncode.decode(param[i].substring(pos + 1)));
                } else if (key.contains("messageUniqueKey")) {
                    // messsageUniqueKey
                    bundle.putString("messageUniqueKey", param[i].substring(pos + 1));
                } else if (key.contains("pushtype")) {
                    // Kept undecoded; it is compared literally against the type names below, in
                    // submitToActivity and in the transparent screen.
                    pushType = param[i].substring(pos + 1);
                    bundle.putString("pushtype", pushType);

                } else if (key.contains("pushurl")) {
                    pushUrl = UrlEncode.decode(param[i].substring(pos + 1));
                    bundle.putString("pushurl", pushUrl);

                } else if (key.contains("badge")) {

                    // For every type except inurl and outurl, judgeValidity later requires this
                    // decoded badge to be a non-zero number.
                    badge = UrlEncode.decode(param[i].substring(pos + 1));
                    bundle.putString("badge", badge);

                }  else if (key.contains("pushtag")) {
                    // Also stored in the static field, which submitToActivity reads for its jump
                    // feedback instead of this bundle entry.
                    mPushtag = UrlEncode.decode(param[i].substring(pos + 1));
                    bundle.putString("pushtag", mPushtag);

                } else {
                    // The id comes from the SDK message, not from the segment; it is also set
                    // before the loop for every message.
                    messageid = message.getMessageId();
                    bundle.putString("messageid", message.getMessageId());
                }
            }
            // 消息到达消息的反馈
            pushFeedBack(messageid, "", "", mPushtag, 0, pushfrom);

            //对于小米消息推送且点击通知栏消息跳转的逻辑
            if (message.isNotified()) {
                // This marker tells PushMessageTransparentActivity to skip its per-type interval
                // check.
                bundle.putInt("isNotified", 1);

                if (!TextUtils.isEmpty(pushType)) {
                    //统计指定方法点击
                    notificationClickStatics(pushType);
                }

                // Tap path. A logged-in user goes to the splash screen when the home screen is not
                // in the activity path or the splash screen already is; otherwise the user goes
                // straight to the target page. Anyone else must log in first.
                if (UserCoreInfo.hasLogined()) {

                    if (!AppActivities.getActivityPath().contains(AppUtil
                            .getClassName(AppHomeActivity.class)) || AppActivities
                            .getActivityPath().contains(AppUtil.getClassName(OpenImageActivity.class))) {

                        OpenImageActivity.startOpenImageActivity(AppMain.getApp(), bundle);

                    } else {
                        Activity act = AppActivities.getCurrentActivity();
                        if (null != act) {
                            // If no activity is current, the tap leads nowhere.
                            submitToActivity(bundle, act);
                        }
                    }

                } else {
                    // After a successful login the home screen opens with the push bundle and
                    // firstposition 0, if an activity is current by then.
                    UserLoginActivity.showLoginActivity(AppMain.getApp(), new UserLoginActivity.UserLoginCallBack() {
                        @Override
                        public void onLoginSuccess() {
                            Activity act = AppActivities.getCurrentActivity();
                            if (null != act) {
                                bundle.putInt("firstposition", 0);
                                AppHomeActivity.showNewHomeActivity(act, bundle);

                            }
                        }
                    });
                }

                // The tap path ends here. The validity check and the transparent screen below
                // apply only to messages that were not tapped.
                return;
            }

            // Path for a message that was not tapped: only a message with a usable type, URL or
            // badge (see judgeValidity) starts the transparent screen.
            if (judgeValidity(pushType, pushUrl, badge)) {
                bundle.putBoolean("haserror", false);

                // The per-type UserCoreInfo flags are set here, before any dialog, so they are set
                // whether or not the user acts on it.
                if ("resumeview".equals(pushType) || "resumeview_fake".equals(pushType)) {
                    UserCoreInfo.setNotifyResumeViewed(true);
                } else if ("mdd_trtc".equals(pushType)) {
                    UserCoreInfo.setNotifyVideoInterviewed(true);
                } else if ("mdd_exclusivejobs".equals(pushType)) {
                    UserCoreInfo.setUnreadMiSubscribe(true);
                } else if ("mdd_ai_report_generated".equals(pushType)) {
                    UserCoreInfo.setMyIsNewReport(true);
                }
                // putExtras copies the bundle's current entries, so it has to come after all the
                // bundle writes above.
                intent.putExtras(bundle);
                //首页不在栈内或闪屏页（OpenImageActivity）在栈内时，延迟打开Activity
                if (!AppActivities.getActivityPath().contains(AppUtil
                        .getClassName(AppHomeActivity.class)) || AppActivities
                        .getActivityPath().contains(AppUtil.getClassName(OpenImageActivity.class))) {
                    // A new Timer is created for each message. Cancelling it in finally ends its
                    // background thread even if starting the activity throws. The activity used is
                    // whichever is current when the task fires, not the one current now.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {

                        @Override
                        public void run() {
                            try {
                                AppMain.getApp().startActivitySafely(AppActivities.getCurrentActivity(), intent);
                            } finally {
                                timer.cancel();
                            }
                        }

                    };

                    // Waits mOpenImageActivityTime, which is 1000 * 7 = 7000 ms.
                    timer.schedule(task, mOpenImageActivityTime);
                } else {

                    Activity act = AppActivities.getCurrentActivity();

                    if (null != act) {
                        // If no activity is current, nothing is started.
                        act.startActivity(intent);
                    }
                }
            } else {
                bundle.putString("content", AppMainForMdd.getApp().getString(R.string.app_pull_service_url));
                bundle.putBoolean("haserror", true);
            }

        } else {
            bundle.putString("content", AppMainForMdd.getApp().getString(R.string.app_pull_service_url));
            bundle.putBoolean("haserror", true);
        }

    }

    /***
     * 对于小米消息推送，点击通知栏消息时的点击统计
     * @param pushType
     */
    private static void notificationClickStatics(String pushType) {
        // Only five guide types log a click event; every other type, including the jump types,
        // logs nothing. pushType must not be null, because a switch on a null String throws; the
        // only caller checks this first.
        switch (pushType) {
            case "guidewxfollow":
                //如果是小米推送通知栏消息导致启动，记录下此类事件进行统计
                StatisticsClickEvent.setEvent("yindao_gongzhonghao_tongzhi");
                break;
            case "guideresumecreate":
                StatisticsClickEvent.setEvent("yindao_tianxiejianli_tongzhi");
                break;
            case "guideresumecomplete":
                StatisticsClickEvent.setEvent("yindao_wanshanjianli_tongzhi");
                break;
            case "guideapplyjob":
                StatisticsClickEvent.setEvent("yindao_duotoudi_tongzhi");
                break;
            case "guideuserlogin":
                StatisticsClickEvent.setEvent("yindao_huanxing_tongzhi");
                break;

            default:
                break;
        }
    }

    /**
     * 消息类型处理方案
     *
     * @param bundle
     * @param act
     */
    public static void submitToActivity(Bundle bundle, Activity act) {
        // Type and message id come from the bundle. The tag comes from the static mPushtag, so it
        // is the tag of the most recently parsed message.
        String pushType = bundle.getString("pushtype");
        // Set to false only in the fallback branch, which hands the bundle to the transparent
        // screen instead of opening a page.
        boolean needfeedback = true;
        String pushfrom = "mipush_" + DeviceUtil.getDeviceManufacturer();
        String messageid = bundle.getString("messageid");

        // inurl and hd open pushurl through showWebPage with TYPE_URL; outurl uses
        // systemShowWebPage instead.
        if ("inurl".equals(pushType)) {
            ShowWebPageActivity.showWebPage(act, "", ShowWebPageActivity.TYPE_URL,
                    bundle.getString("pushurl"));

        } else if ("outurl".equals(pushType)) {
            ShowWebPageActivity.systemShowWebPage(act, bundle.getString("pushurl"));
        } else if ("hd".equals(pushType)) {
            // 以inurl方式打开页面
            ShowWebPageActivity.showWebPage(act, "", ShowWebPageActivity.TYPE_URL,
                    bundle.getString("pushurl"));

        } else if ("resumeview".equals(pushType) || "resumeview_fake".equals(pushType)) {

            // Same flag that GetMiPushMessage sets on its path for messages that were not tapped.
            UserCoreInfo.setNotifyResumeViewed(true);

            ResumeViewedActivity.showActivity(act, "other|other|viewjoblist");

        } else if ("mdd_trtc".equals(pushType)) {
            UserCoreInfo.setNotifyVideoInterviewed(true);

            MixiaomiListActivity.showActivity(act);
        } else if ("mdd_ai_report_generated".equals(pushType)) {
            UserCoreInfo.setMyIsNewReport(true);
            AiInterviewReportActivity.showActivity(act);
        } else if ("guideresumecreate".equals(pushType)) {
            UserBaseInfoActivity.showActivity(act);

        } else if ("fastfindjob".equals(pushType)) {
            // 不做跳转，只回传反馈

        } else if ("mdd_jobsuggest".equals(pushType)) {
            LatestJobActivity.showActivity(act);
        } else if ("mdd_exclusivejobs".equals(pushType)) {
            //狮门通知进入推荐页
            RecommendJobListActivity.showActivity(act, "other|other|lionrecomlist");

        } else {

            // Unknown types fall back to the transparent dialog screen. That screen sends its own
            // show and click feedback for the types it handles.
            needfeedback = false;

            Intent intent;
            if (null == AppActivities.getCurrentActivity()) {
                intent = new Intent(AppMainForMdd.getInstance(), PushMessageTransparentActivity.class);
            } else {
                intent = new Intent(AppActivities.getCurrentActivity(), PushMessageTransparentActivity.class);
            }
            intent.putExtras(bundle);
            // The intent's Context is the current activity, but it is launched from act.
            act.startActivity(intent);
        }

        if (needfeedback) {

            // Jump feedback: which is empty, jump is "1" and show is 0.
            pushFeedBack(messageid, "", "1", mPushtag, 0, pushfrom);

        }
        // When the splash screen is in the activity path, the current activity is finished after
        // the jump. getCurrentActivity() must not be null at this point.
        if (AppActivities.getActivityPath().contains(AppUtil
                .getClassName(OpenImageActivity.class))) {
            AppActivities.getCurrentActivity().finish();
        }
    }

    /**
     * 收到小米消息
     *
     * @param messageid
     * @param push_tag
     * @param pushfrom
     */

    public static void feedBackMessageArrive(String messageid, String push_tag, String pushfrom) {
        pushFeedBack(messageid, "", "", push_tag, 0, pushfrom);
    }

    /**
     * 点击通知栏跳转
     *
     * @param messageid
     * @param push_tag
     * @param pushfrom
     */

    public static void feedBackJump(String messageid, String push_tag, String pushfrom) {
        pushFeedBack(messageid, "", "1", push_tag, 0, pushfrom);
    }

    /**
     * 激活弹窗正面按钮点击
     *
     * @param messageid
     * @param push_tag
     * @param pushfrom
     */

    public static void feedBackPositiveBtnClick(String messageid, String push_tag, String pushfrom) {
        pushFeedBack(messageid, "1", "", push_tag, 0, pushfrom);
    }

    /**
     * 激活弹窗反面面按钮点击
     *
     * @param messageid
     * @param push_tag
     * @param pushfrom
     */

    public static void feedBackNegativeBtnClick(String messageid, String push_tag, String pushfrom) {
        pushFeedBack(messageid, "0", "", push_tag, 0, pushfrom);
    }

    /**
     * 激活弹窗按钮点击回传
     *
     * @param messageid
     * @param which
     * @param push_tag
     * @param pushfrom
     */

    public static void feedBackBtnClick(String messageid, String which, String push_tag, String pushfrom) {
        // which is passed through unchanged, so the caller picks the code, such as the "1" and "0"
        // used by the two helpers above.
        pushFeedBack(messageid, which, "", push_tag, 0, pushfrom);
    }

    /**
     * 激活弹窗展示回传
     *
     * @param messageid 消息唯一标识
     * @param push_tag  标签
     * @param pushfrom  来源
     */
    public static void feedBackDialogShow(String messageid, String push_tag, String pushfrom) {
        pushFeedBack(messageid, "", "", push_tag, 1, pushfrom);

    }

    /**
     * Feedback codes: which is "1" for a positive button, "0" for a negative one and empty for
     * none; jump is "1" for a page jump; show is 1 for a dialog display. The report is handed to
     * CommonThreadPool instead of running on the calling thread, and its result is not returned.
     */
    public static void pushFeedBack(final String messageid, final String which, final String jump, final String pushtag, final int show,
                             final String pushfrom) {
        CommonThreadPool.run(new Runnable() {
            @Override
            public void run() {
                BaseDataProcess.util_push_feedback(
                        messageid,
                        which,
                        jump,
                        pushtag,
                        show,
                        pushfrom
                );
            }
        });

    }

    /**
     * 判断解析到的数据是否有效
     *
     * @param pushType
     * @param pushUrl
     * @param badge
     * @return
     */
    public static boolean judgeValidity(String pushType, String pushUrl, String badge) {

        // A null or empty type always gives false. Examples: (inurl, empty URL) gives false;
        // (resumeview, any URL, "3") gives true; a badge of "0", "-1" or "" gives false. "00"
        // passes, because only the exact string "0" is rejected.
        if (pushType != null && pushType.length() >= 1) {
            if (pushType.equals("inurl") || pushType.equals("outurl")) {
                if (pushUrl != null && pushUrl.length() >= 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // Every type other than inurl and outurl, including hd, needs a non-zero numeric
                // badge; the URL is not checked for these types.
                if (badge != null && badge.length() >= 1) {
                    if (isNum(badge) && !badge.equals("0")) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            }
        }

        return false;
    }

    /**
     * matches() tests the whole string, so "12a" fails even though it contains digits.
     */
    private static boolean isNum(String badge) {
        // 用matches 方法验证参数是否匹配正则表达式的规则
        return NUMBER_PATTERN.matcher(badge).matches();
    }
}
