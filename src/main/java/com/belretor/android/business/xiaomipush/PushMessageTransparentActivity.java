/*
 * Shows the confirm or alert dialog for a Xiaomi push message and acts on the user's choice,
 * reporting each step through GetXiaoMiPushMessage.pushFeedBack. setupViews reads the bundle
 * passed by GetXiaoMiPushMessage into fields. It gates pass-through messages by type and by a
 * per-type interval kept in the cache database, then shows the dialog on the current activity. The
 * button callbacks run after the activity has finished and use those fields:
 * dealWithPositiveBtnClick opens the page for the type, and dealWithNegativeBtnClick logs
 * declines. The show time for the type is written at the end of every setupViews call that gets
 * past the gates.
 */
package com.belretor.android.business.xiaomipush;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.UserLoginUtil;
import com.belretor.android.pages.betterjob.BetterJobListActivity;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.message.RecommendJobListActivity;
import com.belretor.android.pages.resume.CreateResume1Activity;
import com.belretor.android.pages.resumeviewed.ResumeViewedActivity;
import com.belretor.android.ui.ShowWebPageActivity;
import com.belretor.android.util.CopyTextUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;

/**小米推送的消息，通过透明的Activity显示出对应的dialog
 **/


public class PushMessageTransparentActivity extends MddBasicActivity {
    private String messageid;
    private String type;
    private String pushfrom;
    private int isPushNotified;
    private String pushTag;
    /**
     * Extras of the starting intent; dealWithPositiveBtnClick reads pushurl from it after
     * setupViews has returned.
     */
    private Bundle bundle;
    /**
     * Starts the activity with no extras, so setupViews finds a null bundle and only finishes.
     */
    public static void showActivity(Activity act) {
        Intent mIntent = new Intent();
        mIntent.setClass(act, PushMessageTransparentActivity.class);
        act.startActivity(mIntent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {

    }

    @Override
    protected void setupViews(Bundle bundle) {
        // The activity is finished at once and never shows its own content; the dialogs below are
        // shown on AppActivities.getCurrentActivity().
        finish();
        this.bundle = getIntent().getExtras();
        if (this.bundle == null){
            return;
        }

        type = this.bundle.getString("pushtype");
        messageid = this.bundle.getString("messageid");
        pushfrom = this.bundle.getString("from");
        pushTag = this.bundle.getString("pushtag");
        // getInt yields 0 when the key is missing, so only bundles marked by
        // GetXiaoMiPushMessage's notification path skip the checks below.
        isPushNotified = this.bundle.getInt("isNotified");

        // Pass-through messages need a type and must pass the per-type interval; clicked
        // notifications show their dialog regardless.
        if (isPushNotified!=1){

            if (TextUtils.isEmpty(type)){
                return;
            }
            else{
                if (!canShowTypeDialog()){
                    return;
                }

            }
        }
        // Ten types get a two-button confirm and guideapplyjob gets a one-button alert. Any other
        // type shows nothing but still records a show time below.
        Boolean b = "inurl".equals(type) || "outurl".equals(type) ||
                "hd".equals(type) || "resumeview".equals(type) || "guidewxfollow".equals(type)
                || "guideresumecreate".equals(type) || "guideresumecomplete".equals(type)
                || "guideuserlogin".equals(type) || "mdd_jobsuggest".equals(type) || "mdd_exclusivejobs".equals(type);
        if (b) {
            // isshow 1 reports that the dialog was shown, before the user acts.
            GetXiaoMiPushMessage.pushFeedBack(messageid, "", "", pushTag, 1, pushfrom);
            String title = this.bundle.getString("title");
            String content = this.bundle.getString("content");
            String positiveText = this.bundle.getString("ok_button_text");
            String negativeText = this.bundle.getString("cancel_button_text");
            // Title, content and button texts come from the decoded segments; a missing one is
            // passed as null.
            TipDialog.showConfirm(AppActivities.getCurrentActivity(), title,
                    content,
                    positiveText,
                    negativeText,
                    new TipDialogActivity.DialogActivityOnClickLisenter() {
                        @Override
                        public void onClick(int onClick) {
                            switch (onClick) {
                                case Dialog.BUTTON_POSITIVE:
                                    GetXiaoMiPushMessage.pushFeedBack(messageid, "1", "", pushTag, 0, pushfrom);
                                    // An exception while opening the target page is printed and
                                    // dropped after the positive report has already been sent.
                                    try {
                                        dealWithPositiveBtnClick();
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    break;
                                case Dialog.BUTTON_NEGATIVE:
                                    GetXiaoMiPushMessage.pushFeedBack(messageid, "0", "", pushTag, 0, pushfrom);
                                    dealWithNegativeBtnClick();
                                    break;
                            }
                        }
                    }, new TipDialogActivity.DialogActivityOnKeyLisenter() {
                        @Override
                        public boolean onKey(int keyCode) {
                            return false;
                        }
                    }
            );

        } else if ("guideapplyjob".equals(type)) {
            GetXiaoMiPushMessage.pushFeedBack(messageid, "", "", pushTag, 1, pushfrom);
            TipDialog.showAlert(AppActivities.getCurrentActivity(), this.bundle.getString("title"),
                    this.bundle.getString("content"),
                    this.bundle.getString("cancel_button_text"), new TipDialogActivity.DialogActivityOnClickLisenter() {
                        @Override
                        public void onClick(int onClick) {
                            StatisticsClickEvent.setEvent("yindao_duotoudi_zhidaole");
                            GetXiaoMiPushMessage.pushFeedBack(messageid, "1", "", pushTag, 0, pushfrom);
                        }
                    },
                    new TipDialogActivity.DialogActivityOnKeyLisenter() {
                        @Override
                        public boolean onKey(int keyCode) {
                            return false;
                        }
                    }
            );
        }
        // 记录该类型弹窗的显示时间，用于控制弹窗间隔

        AppCoreInfo.getCacheDB().setIntValue("CACHE_PUSH_DIALOG_SHOW_TIME_AND_TYPE",type,
                UserLoginUtil.getTime(System.currentTimeMillis()));

    }

    /**
     *
     * @return true,代表当前页面可以启动页面
     */
    private boolean canShowTypeDialog() {
        int timeAndType = 0;
        // Reads the last show time stored for this type. The key is the push type, so each type
        // keeps its own interval.
        timeAndType = AppCoreInfo.getCacheDB().getIntValue("CACHE_PUSH_DIALOG_SHOW_TIME_AND_TYPE",
                type);
        long mCurrentTime=UserLoginUtil.getTime(System.currentTimeMillis());
        // Example: a stored 1000 and a current 1200 give 200, which is under 300, so the dialog is
        // blocked; at 1300 the gap is 300 and the dialog is shown. Both values come from
        // UserLoginUtil.getTime.
        if ((mCurrentTime - timeAndType) < 300) {
            return false;
        }


        return true;
    }


    /**
     * Logs a decline event for four guide types; other types get only the negative report sent by
     * the dialog callback.
     */
    private void dealWithNegativeBtnClick(){

        if ("guidewxfollow".equals(type)){
            StatisticsClickEvent.setEvent("yindao_gongzhonghao_quxiao");
        }else if ("guideresumecreate".equals(type)){
            StatisticsClickEvent.setEvent("yindao_tianxiejianli_quxiao");
        }else if ("guideresumecomplete".equals(type)){
            StatisticsClickEvent.setEvent("yindao_wanshanjianli_quxiao");
        }else if ("guideuserlogin".equals(type)){
            StatisticsClickEvent.setEvent("yindao_huanxing_buzhaogongzuo");
        }


    }
    /**
     * 点击了Positive按钮后，对应的业务处理
     */
    private void dealWithPositiveBtnClick() {
        // Called only from the confirm dialog, so guideapplyjob never reaches here. hd opens the
        // in-app web page the same way as inurl, while outurl uses systemShowWebPage.
        if ("outurl".equals(type)) {
            ShowWebPageActivity.systemShowWebPage(AppActivities.getCurrentActivity(), bundle.getString("pushurl"));
        } else if ("inurl".equals(type) || "hd".equals(type)) {
            ShowWebPageActivity.showWebPage(AppActivities.getCurrentActivity(), "",
                    ShowWebPageActivity.TYPE_URL, bundle.getString("pushurl"));
        }  else if ("resumeview".equals(type)) {// 简历被浏览，点击跳到简历被浏览页
            ResumeViewedActivity.showActivity(AppActivities.getCurrentActivity());
        } else if ("guidewxfollow".equals(type)) {//pushtype -- guidewxfollow,复制微信公众号
            StatisticsClickEvent.setEvent("yindao_gongzhonghao_fuzhi");
            CopyTextUtil.copyWxName(AppActivities.getCurrentActivity());
        } else if ("guideresumecreate".equals(type)) {//pushtype -- guideresumecreate,跳转到写简历页面
            StatisticsClickEvent.setEvent("yindao_tianxiejianli_tianxie");
            CreateResume1Activity.showActivity(AppActivities.getCurrentActivity());
        } else if ("guideresumecomplete".equals(type)) {// pushtype -- guideresumecomplete,跳转到完善简历页面
            StatisticsClickEvent.setEvent("yindao_wanshanjianli_wanshan");

            Bundle mBundle = new Bundle();
            mBundle.putInt("firstposition", 2);
            AppHomeActivity.showNewHomeActivity(AppActivities.getCurrentActivity(), mBundle);

        } else if ("guideuserlogin".equals(type)) {

            StatisticsClickEvent.setEvent("yindao_huanxing_chakan");
            // Same list page as mdd_exclusivejobs, but with the source "wakeuppush_tigerrecom".
            RecommendJobListActivity.showActivity(AppActivities.getCurrentActivity(),"wakeuppush_tigerrecom");
        } else if ("mdd_jobsuggest".equals(type)) {
            BetterJobListActivity.showActivity(AppActivities.getCurrentActivity(), "jobyouxuan");
        } else if ("mdd_exclusivejobs".equals(type)) {
            RecommendJobListActivity.showActivity(AppActivities.getCurrentActivity(), "push_tigerrecom");
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
