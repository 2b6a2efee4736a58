/*
 * Shows an interview-invite message in the chat list and lets the user accept or refuse it.
 * bindContentView reads the InterviewBean from the attachment and fills the rows. It picks the
 * status shown from the INTERVIEW_STATUS entry in the message's local extension, and marks
 * unanswered invites whose time has passed as OVERDUE. A tap opens a confirm dialog, and
 * uploadInterviewStatus posts the answer. The reply code becomes a status that is written back
 * into the local extension and persisted through MsgService, so later binds show it, and on code 0
 * a text reply may also be sent into the chat.
 */
package com.belretor.android.message.session.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.belretor.android.R;
import com.belretor.android.api.HttpRequestApi;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.message.session.bean.InterviewBean;
import com.belretor.android.message.session.extension.InterviewAttachment;
import com.belretor.android.net.BaseObserver;
import com.belretor.android.net.RetrofitProvider;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.mixdialog.DialogButtonBean;
import com.belretor.android.view.mixdialog.MixTipDialogActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 面试邀请附件显示
 */
public class MsgViewHolderInterview extends MsgViewHolderBase implements View.OnClickListener {

    /**
     * Key of the status in the message's local extension. Its value is one of the four codes
     * below, stored as an int.
     */
    public static final String INTERVIEW_STATUS = "interview_status";
    /**
     * NORMAL means unanswered, and the accept and refuse buttons show. It is never stored, so a
     * missing entry reads as NORMAL.
     */
    public static final int NORMAL = 17;
    public static final int ACCEPT = 18;
    public static final int REFUSE = 19;
    public static final int OVERDUE = 20;

    private TextView mSubscription;
    private TextView mCompanyName;
    private TextView mAddress;
    private TextView mJobName;
    private TextView mSalary;
    private TextView mTime;
    private TextView mRemarks;
    private FrameLayout mStatusFl;
    private LinearLayout mSelectLl;
    private TextView mBtnAccept;
    private TextView mBtnRefuse;
    private TextView mStatus;
    private LinearLayout mCompanyNameLl;
    private LinearLayout mAddressLl;
    private LinearLayout mJobNameLl;
    private LinearLayout mSalaryLl;
    private LinearLayout mTimeLl;
    private LinearLayout mRemarksLl;

    /**
     * Bean of the currently bound message. uploadInterviewStatus reads its ids, so it must match
     * the message the buttons belong to.
     */
    private InterviewBean mBean;

    public MsgViewHolderInterview(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_viewholder_interview;
    }

    @Override
    protected void inflateContentView() {
        NIMClient.getService(MsgService.class).updateIMMessage(message);

        LinearLayout msgBody = view.findViewById(R.id.message_item_body);
        // The casts assume the body sits in a FrameLayout and the content container in a
        // LinearLayout; any other parent type in the layout would throw ClassCastException. Both
        // are widened to match parent so the card spans the row.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) msgBody.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        msgBody.setLayoutParams(params);

        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentContainer.setLayoutParams(ll);

        mSubscription = findViewById(R.id.tv_interview_subscription);
        mCompanyName = findViewById(R.id.tv_company_name);
        mCompanyNameLl = findViewById(R.id.msg_interview_company_name_ll);
        mAddress = findViewById(R.id.tv_address);
        mAddressLl = findViewById(R.id.msg_interview_address_ll);
        mJobName = findViewById(R.id.tv_job_name);
        mJobNameLl = findViewById(R.id.msg_interview_job_name_ll);
        mSalary = findViewById(R.id.tv_salary);
        mSalaryLl = findViewById(R.id.msg_interview_salary_ll);
        mTime = findViewById(R.id.tv_time);
        mTimeLl = findViewById(R.id.msg_interview_time_ll);
        mRemarks = findViewById(R.id.tv_remarks);
        mRemarksLl = findViewById(R.id.msg_interview_remarks_ll);

        mStatusFl = findViewById(R.id.msg_interview_status_ll);
        mSelectLl = findViewById(R.id.msg_interview_select_ll);
        mBtnAccept = findViewById(R.id.tv_accept);
        mBtnRefuse = findViewById(R.id.tv_refuse);
        mStatus = findViewById(R.id.tv_status);
        // Both buttons share onClick, which tells them apart by view id.
        mBtnAccept.setOnClickListener(this);
        mBtnRefuse.setOnClickListener(this);

    }

    @Override
    protected void bindContentView() {
        // A stored status wins. The (int) cast unboxes the stored value, so it must be an Integer.
        if (message.getLocalExtension() != null && message.getLocalExtension().containsKey(INTERVIEW_STATUS)) {
            showStatus((int) message.getLocalExtension().get(INTERVIEW_STATUS));
        } else {
            showStatus(NORMAL);
        }

        if (message.getAttachment() != null) {
            // The cast needs the attachment to be an InterviewAttachment, as the parser builds for
            // type Interview.
            mBean = ((InterviewAttachment) message.getAttachment()).getInterviewBean();

            // The greeting is prefixed with the name when one is present; for example, name A
            // gives A followed by the fixed invite text, and with no name only the fixed text
            // shows.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(mBean.getName())) {
                sb.append(mBean.getName());
            }
            sb.append("你好，我们认为你很适合我们这个岗位，特向你发出面试邀请");
            mSubscription.setText(sb);

            // Runs after the stored status is applied. Once the interview time has passed, an
            // invite with no stored status is saved and shown as OVERDUE; a stored answer stays.
            if (isTimeOverdue(mBean.getTime())
                    && (message.getLocalExtension() == null
                    || !message.getLocalExtension().containsKey(INTERVIEW_STATUS))) {
                updateLocalInterviewStatus(OVERDUE);
                showStatus(OVERDUE);
            }

            // Each row hides when its value is null or empty, so optional fields leave no blank
            // lines.
            setInterviewText(mBean.getCompanyName(), mCompanyName, mCompanyNameLl);
            setInterviewText(mBean.getJobName(), mJobName, mJobNameLl);
            setInterviewText(mBean.getAddress(), mAddress, mAddressLl);
            setInterviewText(mBean.getJobSalary(), mSalary, mSalaryLl);
            setInterviewText(mBean.getTime(), mTime, mTimeLl);
            setInterviewText(mBean.getRemarks(), mRemarks, mRemarksLl);

            // The invite id is what uploadInterviewStatus sends. Without one, the whole status
            // area, buttons and label alike, is hidden.
            if (TextUtils.isEmpty(mBean.getInviteId())) {
                mStatusFl.setVisibility(View.GONE);
            } else {
                mStatusFl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置面试逻辑详情数据
     *
     * @param data 值
     * @param view 显示控件
     */
    private void setInterviewText(String data, TextView view, ViewGroup mLl) {
        if (TextUtils.isEmpty(data)) {
            mLl.setVisibility(View.GONE);
        } else {
            mLl.setVisibility(View.VISIBLE);
            view.setText(data);
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Stays 0 for refuse. Accept sets 1 and then falls through into the refuse case, so both
        // buttons share the dialog code and only the action differs.
        int action = 0;
        switch (view.getId()) {
            case R.id.tv_accept:
                action = 1;
            case R.id.tv_refuse:
                if (context != null) {
                    // Copied to a final local so the anonymous listener can capture it.
                    final int finalAction = action;
                    List<DialogButtonBean> btnList = new ArrayList<>();
                    btnList.add(DialogButtonBean.getTextButtonBean(AppCoreInfo.getString(R.string.common_text_yes), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                        @Override
                        public void onBtnClick() {
                            uploadInterviewStatus(finalAction);
                        }
                    }));
                    // The no button has no listener, so nothing is uploaded from it.
                    btnList.add(DialogButtonBean.getNegativeTextButtonBean(AppCoreInfo.getString(R.string.common_text_no), null));
                    // The dialog text is chosen by action: 0 shows the refuse question and 1 the
                    // accept question. context must be an Activity for this cast.
                    TipDialog.showPureTextMixTipDialog((Activity) context, null, action == 0 ? AppCoreInfo.getString(R.string.msg_interview_dialog_refuse) :
                            AppCoreInfo.getString(R.string.msg_interview_dialog_accept), btnList, false);
                }
        }
    }

    /**
     * 上传面试邀请的状态变更
     *
     * @param action 动作  0 拒绝  1 接受
     */
    private void uploadInterviewStatus(final int action) {
        // mBean is null until a bind with an attachment, and without it there are no ids to send.
        if (mBean == null) {
            return;
        }
        TipDialog.showWaitingTips((Activity) context);
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("interview_status", action);//接受：1 拒绝：0
        // Null ids are sent as empty strings.
        params.put("cvlogid", mBean.getCvlogId() == null ? "" : mBean.getCvlogId());
        params.put("invite_id", mBean.getInviteId() == null ? "" : mBean.getInviteId());
        // The holder can be rebound to another message before the reply arrives, so the message
        // that was tapped is kept here and compared later.
        final IMMessage target = message;
        HttpRequestApi requestApi = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true).create(HttpRequestApi.class);
        // The request runs on a new thread, and the observer runs on the main thread, where the
        // views and dialogs are touched.
        requestApi
                .setInterviewInviteStatus(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        TipDialog.hiddenWaitingTips((Activity) context);
                        // Maps the reply code to a status. Code 0 means the answer was taken,
                        // giving REFUSE for action 0 or ACCEPT for 1. Code 1001 gives OVERDUE,
                        // 1002 ACCEPT and 1003 REFUSE, and any other code leaves NORMAL. For
                        // example, a refuse tap that gets 1002 back stores and shows ACCEPT.
                        int errCode = dataJsonResult.getInt("err_code");
                        int interviewStatus = NORMAL;
                        if (errCode == 0) {
                            interviewStatus = action == 0 ? REFUSE : ACCEPT;
                        } else if (errCode == 1001) {
                            interviewStatus = OVERDUE;
                        } else if (errCode == 1002) {
                            interviewStatus = ACCEPT;
                        } else if (errCode == 1003) {
                            interviewStatus = REFUSE;
                        }
                        //成功时回复用户消息
                        if (errCode == 0) {
                            // Only code 0 sends the chat reply; every other code shows the
                            // server's message as a tip instead.
                            sendAnswerMessage(action);
                        } else {
                            TipDialog.showTips(dataJsonResult.getMessage());
                        }
                        // If the holder still shows the tapped message, the status is stored and
                        // the views refresh. Otherwise it is stored on the old message only, and
                        // NORMAL is skipped just as updateLocalInterviewStatus would skip it.
                        if (message.isTheSame(target)) {
                            updateLocalInterviewStatus(interviewStatus);
                        } else if (interviewStatus != NORMAL) {
                            storeInterviewStatus(target, interviewStatus);
                        }
                    }

                    @Override
                    public void onFail(String errorMsg, boolean success, DataJsonResult dataJsonResult) {
                        // Failure only clears the waiting tip and shows the message. No status is
                        // stored, so the buttons stay for another try.
                        TipDialog.hiddenWaitingTips((Activity) context);
                        TipDialog.showTips(dataJsonResult.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * 更新消息本地管理状态变更
     *
     * @param status 状态
     */
    private void updateLocalInterviewStatus(int status) {
        // NORMAL is never written, so an unanswered invite keeps no entry and the overdue check in
        // bindContentView can still apply.
        if (status == NORMAL) {
            return;
        }
        Map<String, Object> localExtension = message.getLocalExtension();
        // A message without a local extension gets a new map here.
        if (localExtension == null) {
            localExtension = new HashMap<>();
        }
        localExtension.put(INTERVIEW_STATUS, status);
        message.setLocalExtension(localExtension);
        // Persists the extension so a later bind reads the same status.
        NIMClient.getService(MsgService.class).updateIMMessage(message);
        showStatus(status);
    }

    /**
     * Same write as updateLocalInterviewStatus, but for a message this holder no longer shows. It
     * leaves the views alone and, being static, cannot touch them.
     */
    private static void storeInterviewStatus(IMMessage msg, int status) {
        Map<String, Object> localExtension = msg.getLocalExtension();
        if (localExtension == null) {
            localExtension = new HashMap<>();
        }
        localExtension.put(INTERVIEW_STATUS, status);
        msg.setLocalExtension(localExtension);
        NIMClient.getService(MsgService.class).updateIMMessage(msg);
    }

    /**
     * 显示本地管理的状态
     */
    private void showStatus(int status) {
        // Any code other than the four constants leaves the views as they were.
        switch (status) {
            case NORMAL:
                mSelectLl.setVisibility(View.VISIBLE);
                mStatus.setVisibility(View.GONE);
                break;
            case ACCEPT:
                mSelectLl.setVisibility(View.GONE);
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setText(AppCoreInfo.getString(R.string.msg_interview_status_accept));
                break;
            case REFUSE:
                mSelectLl.setVisibility(View.GONE);
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setText(AppCoreInfo.getString(R.string.msg_interview_status_refuse));
                break;
            case OVERDUE:
                mSelectLl.setVisibility(View.GONE);
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setText(AppCoreInfo.getString(R.string.msg_interview_status_overdue));
                break;
        }

    }

    /**
     * 回复该面试邀请的申请
     *
     * @param action 动作 0 拒绝  1 同意
     */
    public void sendAnswerMessage(int action) {
        // Only a P2PMessageActivity can send through its message fragment; anywhere else no reply
        // is sent.
        if (context != null && context instanceof P2PMessageActivity) {
            //发送文本消息
            String content = action == 0 ? AppCoreInfo.getString(R.string.msg_interview_answer_msg_refuse) : AppCoreInfo.getString(R.string.msg_interview_answer_msg_accept);
            // The reply goes to the same session and session type as the invite.
            IMMessage textMessage = MessageBuilder.createTextMessage(
                    message.getSessionId(),
                    message.getSessionType(),
                    content);
            ((P2PMessageActivity) context).sendMessageOverMessageFragment(textMessage);
        }
    }

    /**
     * 是否超时
     *
     * @param time 面试时间
     * @return 面试时间早于当前时间时返回 true
     */
    private boolean isTimeOverdue(String time) {
        boolean flag = false;
        // An empty time is never overdue.
        if (TextUtils.isEmpty(time)) {
            return flag;
        }

        // In dates written with 年 月 日, 年 and 月 are turned into dashes and 日 is dropped, and slash
        // dates get dashes, so both reach the yyyy-MM-dd HH:mm pattern; for example, Y年M月D日 hh:mm
        // becomes Y-M-D hh:mm.
        if (time.contains("年") && time.contains("月") && time.contains("日")) {
            time = time.replace("年", "-").replace("月", "-").replace("日", "");
        } else if (time.contains("/")) {
            time = time.replaceAll("/", "-");
        }
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // A string that does not match, such as one without the hour and minute, throws
            // ParseException, which is logged, and the method returns false.
            long t1 = sf.parse(time).getTime();
            long t2 = new Date().getTime();
            // The invite is overdue when the interview time is strictly before now, compared in
            // epoch milliseconds.
            if (t1 - t2 < 0) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }
}
