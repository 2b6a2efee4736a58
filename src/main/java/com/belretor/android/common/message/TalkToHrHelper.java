/*
 * Drives a chat with a job's HR in three steps: a server lookup of the HR's IM account, an IM
 * login if the process is not yet signed in, and startTalk, which sends the job card at most once
 * and opens the chat. The job id comes from setJobId or setJobDetail and the from value from
 * setFrom, so callers set them before calling talkToHr or remindHr. Both requests share one
 * disposable slot, so starting either one cancels whatever request is still pending.
 */
package com.belretor.android.common.message;

import android.app.Activity;
import android.text.TextUtils;

import com.belretor.android.R;
import com.belretor.android.aspectj.CheckPrivacy;
import com.belretor.android.common.message.session.SessionHelper;
import com.belretor.android.common.message.session.bean.JobCardBean;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.dialog.TipDialog;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;

/**
 * 和HR聊聊: looks up the HR's IM account of a job (im/get_job_contactinfo.php), sends the job card
 * once per HR and job, and opens the one-to-one chat. Also reminds the HR of an application.
 * Callers: job detail (from 0), chat area (from 1), apply records and who-viewed-me.
 */
public class TalkToHrHelper {

    private static final String IM_API_URL = "https://appapi.recruit.example/api/";

    /**
     * Reports how remindHr ended: true when the server reports success, false on failure.
     */
    public interface TalkToHrCallback {
        void onRemindFinish(boolean isSuc);
    }

    private final Activity mActivity;
    /**
     * Starts empty; an empty job id is still sent to the server, but it makes startTalk skip the
     * job card.
     */
    private String mJobId = "";
    /**
     * Stays 0 when setFrom is never called.
     */
    private int mFrom;
    /**
     * Holds the one pending request; stopTryingToTalk disposes it so its reply is never delivered.
     */
    private Disposable mDisposable;

    public TalkToHrHelper(Activity activity) {
        mActivity = activity;
    }

    public void setJobId(String jobId) {
        mJobId = jobId;
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public void setJobDetail(DataItemDetail jobDetail) {
        // Only the job id is taken here; the card fields come later from the lookup reply.
        mJobId = jobDetail.getString("jobid");
    }

    @CheckPrivacy
    public void talkToHr() {
        // Uses whichever job id was set last, through setJobId or setJobDetail.
        tryToTalk(mJobId);
    }

    /**
     * A new attempt replaces one still waiting for the server.
     */
    public void tryToTalk(String jobId) {
        stopTryingToTalk();
        // When UserCoreInfo.isInMddBlackList is true, only the tip is shown and no request is
        // made.
        if (UserCoreInfo.isInMddBlackList()) {
            TipDialog.showTips(R.string.message_talk_to_hr_forbidden);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("jobid", jobId);
        params.put("from", mFrom);
        MddRetrofit.getHttpRequest(IM_API_URL).getHrNimAccountId(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // An empty account id ends the attempt here and shows the server's message
                        // as the tip.
                        String hrAccid = result.getString("accid");
                        if (TextUtils.isEmpty(hrAccid)) {
                            TipDialog.showTips(result.getMessage());
                            return;
                        }
                        // The reply also carries the job fields that startTalk copies into the
                        // card.
                        loginAndTalk(hrAccid, jobId, result);
                    }

                    @Override
                    public void onFail(String errorMsg, boolean hasBackData, DataJsonResult result) {
                        TipDialog.showTips(errorMsg);
                    }
                });
    }

    /**
     * The chat needs the IM login that MessageFragment makes; if it has not happened yet in this
     * process, the saved account and token are used.
     */
    private void loginAndTalk(final String hrAccid, final String jobId, final DataJsonResult job) {
        // Already signed in, so no second login is needed.
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            startTalk(hrAccid, jobId, job);
            return;
        }
        // Without both a saved account and a saved token there is nothing to log in with, so the
        // not-logged-in tip is shown.
        if (TextUtils.isEmpty(Preferences.getUserAccount()) || TextUtils.isEmpty(Preferences.getUserToken())) {
            TipDialog.showTips(R.string.message_talk_to_hr_not_login);
            return;
        }
        NimUIKit.login(new LoginInfo(Preferences.getUserAccount(), Preferences.getUserToken()), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Stores the signed-in account in NimCache before the chat opens.
                NimCache.setAccount(param.getAccount());
                startTalk(hrAccid, jobId, job);
            }

            @Override
            public void onFailed(int code) {
                TipDialog.showTips(R.string.message_talk_to_hr_not_login);
            }

            @Override
            public void onException(Throwable exception) {
                TipDialog.showTips(R.string.message_talk_to_hr_not_login);
            }
        });
    }

    /**
     * The job card goes out only the first time this account talks to this HR about this job
     * (CacheDB CACHE_IM_TO_HR_WITH_JOB, key hr accid|job id).
     */
    private void startTalk(String hrAccid, String jobId, DataJsonResult job) {
        // The lookup or the login can finish after the screen has closed, and then no chat is
        // opened.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        String cacheKey = hrAccid + "|" + jobId;
        // The type is per account and the key is hr|job: account 42 talking to HR "hr1" about job
        // "7" uses type CACHE_IM_TO_HR_WITH_JOB-42 and key hr1|7.
        String type = "CACHE_IM_TO_HR_WITH_JOB-" + UserCoreInfo.getAccountid();
        if (!TextUtils.isEmpty(jobId) && AppCoreInfo.getCacheDB().getIntValue(type, cacheKey) <= 0) {
            JobCardBean jobCardBean = new JobCardBean();
            jobCardBean.setJobId(jobId);
            jobCardBean.setJobName(job.getString("jobname"));
            jobCardBean.setJobSalary(job.getString("providesalary"));
            jobCardBean.setCompanyName(job.getString("coname"));
            jobCardBean.setArea(job.getString("jobarea"));
            jobCardBean.setDegree(job.getString("degree"));
            jobCardBean.setWorkYear(job.getString("workyear"));
            SendMessageHelper.sendJobCardMessage(jobCardBean, hrAccid);
            // The mark is set as soon as the card is handed to SendMessageHelper, so a later talk
            // about the same job and HR skips the card.
            AppCoreInfo.getCacheDB().setIntValue(type, cacheKey, 1);
        }
        // The chat opens whether or not a card was sent.
        SessionHelper.startP2PSession(mActivity, hrAccid);
    }

    /**
     * 提醒HR查看申请 (my/remind_hr_message.php); the callback gets whether the server took it.
     */
    @CheckPrivacy
    public void remindHr(final TalkToHrCallback callback) {
        // Cancels a talk lookup that is still pending, since both requests share mDisposable.
        stopTryingToTalk();
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        // Uses the stored job id, so setJobId or setJobDetail must be called first.
        params.put("jobid", mJobId);
        MddRetrofit.getHttpRequest(IM_API_URL).remindHrMessage(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        TipDialog.showTips(result.getMessage());
                        callback.onRemindFinish(true);
                    }

                    @Override
                    public void onFail(String errorMsg, boolean hasBackData, DataJsonResult result) {
                        TipDialog.showTips(errorMsg);
                        callback.onRemindFinish(false);
                    }
                });
    }

    /**
     * Nothing more happens when no request is pending or the request is already disposed; the slot
     * is cleared either way.
     */
    public void stopTryingToTalk() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }
}
