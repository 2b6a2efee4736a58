/*
 * Shows a pop-up for a push bundle built by GetXiaoMiPushMessage and then closes itself.
 * setupViews reads the bundle and drops the message when it has no type, when a video interview,
 * cloud live or AI interview is running, or when the user is not logged in. A per-type time
 * interval also applies unless the message came from a notification tap. Recognised types get a
 * dialog whose display and button clicks are reported through GetXiaoMiPushMessage.pushFeedBack,
 * and the positive button opens the page for the type. Each pass stores the time per type in the
 * cache database for the next interval check.
 */
package com.belretor.android.common.business.xiaomipush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cysanix.aiinterview.AiInterview;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.cloudinterview.CloudInterview;
import com.cysanix.cloudlive.CloudLive;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.aiinterview.AiInterviewReportActivity;
import com.belretor.android.pages.latestjob.view.LatestJobActivity;
import com.belretor.android.pages.message.MixiaomiListActivity;
import com.belretor.android.pages.message.view.RecommendJobListActivity;
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity;
import com.belretor.android.pages.resumeviewed.ResumeViewedActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginUtil;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.util.CopyTextUtil;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppActivities;

import java.util.ArrayList;
import java.util.List;

import jobs.android.statistics.StatisticsClickEvent;

public class PushMessageTransparentActivity extends MddBasicActivity {

    /**
     * 1 when GetMiPushMessage handled a notification tap; otherwise the 0 that getInt returns for
     * a missing key.
     */
    private int isPushNotified;
    //推送消息携带的数据
    private Bundle bundle;
    //推送类型
    private String type;
    private String messageid;
    private String pushfrom;
    /**
     * Read from the bundle, unlike submitToActivity, which uses the static tag.
     */
    private String pushTag;

    /**
     * Starts the screen with no extras, so setupViews returns right after scheduling finish.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PushMessageTransparentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Finished once this pass is over: until then this screen is AppActivities' current one,
        // from which the dialog starts.
        getWindow().getDecorView().post(this::finish);
        bundle = getIntent().getExtras();

        if (null == bundle) {
            return;
        }

        type = bundle.getString("pushtype");
        messageid = bundle.getString("messageid");
        pushfrom = bundle.getString("from");
        pushTag = bundle.getString("pushtag");
        isPushNotified = bundle.getInt("isNotified");

        //如果有视频面试、云宣讲或AI面试在进行时不弹提示框
        if (TextUtils.isEmpty(type) || CloudInterview.interviewOnTheAirNow || CloudLive.cloudLiveOnTheAirNow || AiInterview.aiInterviewOnTheAirNow || !UserCoreInfo.hasLogined()) {
            return;
        }

        //如果是小米通知栏点击消息导致的 当前页启动，跳过 时间间隔判断逻辑
        if (isPushNotified != 1) {
            // Messages that were not tapped and arrive within the interval for their type are
            // dropped without a dialog or feedback.
            if (!canShowTypeDialog()) {
                return;
            }
        }

        //如果是 自定义的引导消息，弹出只有（知道了）按钮的消息展示
        if ("guideapplyjob".equals(type)) {
            //弹窗展示回传
            GetXiaoMiPushMessage.pushFeedBack(messageid, "", "", pushTag, 1, pushfrom);

            //针对引导消息做定制处理，展示弹窗样式不同
            List<DialogButtonBean> btns = new ArrayList<DialogButtonBean>();
            // The only button; its click logs an event and sends feedback with which set to "1".
            btns.add(DialogButtonBean.getTextButtonBean("知道了", new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                @Override
                public void onBtnClick() {
                    //已知道（可操作）的弹窗，点击事件统计
                    StatisticsClickEvent.setEvent("yindao_duotoudi_zhidaole");
                    //点击回传统计
                    GetXiaoMiPushMessage.pushFeedBack(messageid, "1", "", pushTag, 0, pushfrom);
                }
            }));

            TipDialog.showPureTextMixTipDialog(AppActivities.getCurrentActivity(),
                    bundle.getString("title"), bundle.getString("content"),
                    btns, false);

        } else if ("inurl".equals(type) || "outurl".equals(type) || "hd".equals(type)
                || "resumeview".equals(type) || "resumeview_fake".equals(type)
                || "mdd_trtc".equals(type)
                || "mdd_ai_report_generated".equals(type)
                || "guidewxfollow".equals(type)
                || "guideresumecreate".equals(type)
                || "guideuserlogin".equals(type)
                || "mdd_jobsuggest".equals(type)
                || "mdd_exclusivejobs".equals(type)) {
            //只对指定类型的消息展示弹窗

            //弹窗展示回传
            GetXiaoMiPushMessage.pushFeedBack(messageid, "", "", pushTag, 1, pushfrom);

            // Button labels come from the push's ok_button_text and cancel_button_text segments.
            List<DialogButtonBean> btns = new ArrayList<DialogButtonBean>();
            btns.add(DialogButtonBean.getTextButtonBean(bundle.getString("ok_button_text"), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                @Override
                public void onBtnClick() {

                    //点击回传统计
                    GetXiaoMiPushMessage.pushFeedBack(messageid, "1", "", pushTag, 0, pushfrom);
                    // The click is reported before navigating. A failure while opening the page is
                    // caught and printed, so it does not escape the click listener.
                    try {
                        dealWithPositiveBtnClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }));
            btns.add(DialogButtonBean.getNegativeTextButtonBean(bundle.getString("cancel_button_text"), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                @Override
                public void onBtnClick() {
                    //点击回传统计
                    GetXiaoMiPushMessage.pushFeedBack(messageid, "0", "", pushTag, 0, pushfrom);
                    dealWithNegativeBtnClick();
                }
            }));

            TipDialog.showPureTextMixTipDialog(AppActivities.getCurrentActivity(),
                    bundle.getString("title"), bundle.getString("content"),
                    btns, false);
        }


        // Runs for every message that gets past the checks above, even one whose type shows no
        // dialog. The time is keyed by type, so each type keeps its own interval.
        AppCoreInfo.getCacheDB().setIntValue("CACHE_PUSH_DIALOG_SHOW_TIME_AND_TYPE", type, UserLoginUtil.getTime(System.currentTimeMillis()));
    }

    /**
     * 判断广播时间是否在间隔时间之外
     *
     * @return
     */
    private boolean canShowTypeDialog() {

        //获取上一次展示同类型广播消息的时间
        int lastTime = AppCoreInfo.getCacheDB().getIntValue("CACHE_PUSH_DIALOG_SHOW_TIME_AND_TYPE", type);

        long currentTime = UserLoginUtil.getTime(System.currentTimeMillis());

        // The dialog is shown only once 300 units of UserLoginUtil.getTime have passed for this
        // type. For example, a last time of 1000 and a current time of 1299 give 299, so false; a
        // current time of 1300 gives true.
        if (currentTime - lastTime >= 300L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 统计点取消按钮
     *
     */
    private void dealWithNegativeBtnClick() {
        // Only three guide types log a cancel event; for the rest, the listener sends only the
        // feedback.
        if ("guidewxfollow".equals(type)) {
            StatisticsClickEvent.setEvent("yindao_gongzhonghao_quxiao");
        } else if ("guideresumecreate".equals(type)) {
            StatisticsClickEvent.setEvent("yindao_tianxiejianli_quxiao");
        } else if ("guideuserlogin".equals(type)) {
            StatisticsClickEvent.setEvent("yindao_huanxing_buzhaogongzuo");
        }
    }

    /**
     * 统计点确定按钮，并做对应类型消息的处理
     */
    private void dealWithPositiveBtnClick() {
        // Follows submitToActivity's routing for the dialog types, but sets no UserCoreInfo flags,
        // since GetMiPushMessage already set them. guidewxfollow copies a name through
        // CopyTextUtil, guideuserlogin opens the same recommended list as mdd_exclusivejobs, and
        // any other type does nothing.
        if ("outurl".equals(type)) {

            ShowWebPageActivity.systemShowWebPage(AppActivities.getCurrentActivity(), bundle.getString("pushurl"));

        } else if ("inurl".equals(type) || "hd".equals(type)) {

            ShowWebPageActivity.showWebPage(AppActivities.getCurrentActivity(), "", ShowWebPageActivity.TYPE_URL, bundle.getString("pushurl"));

        } else if ("resumeview".equals(type) || "resumeview_fake".equals(type)) {

            ResumeViewedActivity.showActivity(AppActivities.getCurrentActivity(), "other|other|viewjoblist");

        } else if ("mdd_trtc".equals(type)) {
            MixiaomiListActivity.showActivity(AppActivities.getCurrentActivity());

        } else if ("guidewxfollow".equals(type)) {
            StatisticsClickEvent.setEvent("yindao_gongzhonghao_fuzhi");
            CopyTextUtil.copyWxName(AppActivities.getCurrentActivity());
        } else if ("guideresumecreate".equals(type)) {

            StatisticsClickEvent.setEvent("yindao_tianxiejianli_tianxie");
            UserBaseInfoActivity.showActivity(mActivity);

        } else if ("guideuserlogin".equals(type)) {
            StatisticsClickEvent.setEvent("yindao_huanxing_chakan");
            RecommendJobListActivity.showActivity(AppActivities.getCurrentActivity(), "other|other|lionrecomlist");

        } else if ("mdd_jobsuggest".equals(type)) {
            LatestJobActivity.showActivity(AppActivities.getCurrentActivity());

        } else if ("mdd_exclusivejobs".equals(type)) {
            //狮门通知进入推荐页
            RecommendJobListActivity.showActivity(AppActivities.getCurrentActivity(), "other|other|lionrecomlist");

        } else if ("mdd_ai_report_generated".equals(type)) {
            AiInterviewReportActivity.showActivity(AppActivities.getCurrentActivity());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
