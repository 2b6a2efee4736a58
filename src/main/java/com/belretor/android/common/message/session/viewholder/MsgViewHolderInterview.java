package com.belretor.android.common.message.session.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.message.session.bean.InterviewBean;
import com.belretor.android.common.message.session.extension.InterviewAttachment;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppMain;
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

import jobs.android.dataitem.DataJsonResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 面试邀请
 */

public class MsgViewHolderInterview extends MsgViewHolderBase implements View.OnClickListener {
    /**
     * Interview states kept in the message's local extension; NORMAL means not yet answered.
     */
    public static final int NORMAL = 17;
    public static final int ACCEPT = 18;
    public static final int REFUSE = 19;
    public static final int OVERDUE = 20;

    public static final String INTERVIEW_STATUS = "interview_status";

    /**
     * Static description of onClick, handed to the fast-click aspect with each click.
     */
    private static final JoinPoint.StaticPart onClickJoinPoint;


    private TextView mSubscription;//邀请说明

    private TextView mCompanyName;//公司名称
    private LinearLayout mCompanyNameLl;//公司名称布局
    private TextView mAddress;//面试地址
    private LinearLayout mAddressLl;//面试地址布局
    private TextView mJobName;//职位名称
    private LinearLayout mJobNameLl;//职位名称布局
    private TextView mSalary;//薪资
    private LinearLayout mSalaryLl;//薪资布局
    private TextView mTime;//时间
    private LinearLayout mTimeLl;//时间布局
    private TextView mRemarks;//备注
    private LinearLayout mRemarksLl;//备注
    //按钮区域
    private LinearLayout mSelectLl;//选择的布局
    private TextView mBtnAccept;//接受按钮
    private TextView mBtnRefuse;//拒绝按钮


    private FrameLayout mStatusFl;//状态的布局
    private TextView mStatus;//接受，已拒绝或已超时的文字


    private InterviewBean mBean;
    private static final String INTERVIEW_INVITE_STATUS_URL = "https://appapi.example/api/";



    public MsgViewHolderInterview(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        NIMClient.getService(MsgService.class).updateIMMessage(message);

        //调整气泡布局
        LinearLayout llMessage = (LinearLayout) view.findViewById(R.id.message_item_body);
        // Stretches the bubble to full width; the cast requires the body's parent to be a
        // FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llMessage.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        llMessage.setLayoutParams(lp);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentContainer.setLayoutParams(layoutParams);


        mSubscription = (TextView) findViewById(R.id.tv_interview_subscription);
        //公司名称
        mCompanyName = (TextView) findViewById(R.id.tv_company_name);
        mCompanyNameLl = (LinearLayout) findViewById(R.id.msg_interview_company_name_ll);
        //面试地址
        mAddress = (TextView) findViewById(R.id.tv_address);
        mAddressLl = (LinearLayout) findViewById(R.id.msg_interview_address_ll);
        //职位名称
        mJobName = (TextView) findViewById(R.id.tv_job_name);
        mJobNameLl = (LinearLayout) findViewById(R.id.msg_interview_job_name_ll);
        //薪资
        mSalary = (TextView) findViewById(R.id.tv_salary);
        mSalaryLl = (LinearLayout) findViewById(R.id.msg_interview_salary_ll);
        //时间
        mTime = (TextView) findViewById(R.id.tv_time);
        mTimeLl = (LinearLayout) findViewById(R.id.msg_interview_time_ll);
        //备注
        mRemarks = (TextView) findViewById(R.id.tv_remarks);
        mRemarksLl = (LinearLayout) findViewById(R.id.msg_interview_remarks_ll);

        //状态布局
        mStatusFl = (FrameLayout) findViewById(R.id.msg_interview_status_ll);

        //选择的布局
        mSelectLl = (LinearLayout) findViewById(R.id.msg_interview_select_ll);
        mBtnAccept = (TextView) findViewById(R.id.tv_accept);
        mBtnRefuse = (TextView) findViewById(R.id.tv_refuse);

        //状态文字
        mStatus = (TextView) findViewById(R.id.tv_status);


        //设置监听
        mBtnAccept.setOnClickListener(this);
        mBtnRefuse.setOnClickListener(this);
    }


    @Override
    protected void bindContentView() {
        //1.先进行状态的判断，初始化状态要为正常的状态
        if (message.getLocalExtension() != null
                && message.getLocalExtension().containsKey(INTERVIEW_STATUS)) {
            // The int cast relies on the value being an Integer, as updateLocalInterviewStatus
            // stores it.
            int status = (int) message.getLocalExtension().get(INTERVIEW_STATUS);
            showStatus(status);
        } else {
            showStatus(NORMAL);
        }

        //2.接填充数据
        if (message.getAttachment() != null) {
            // Kept in mBean so a later button press can upload with the same invite.
            mBean = ((InterviewAttachment) message.getAttachment()).getInterviewBean();
            StringBuilder builder = new StringBuilder();
            // An empty name leaves the greeting without a prefix.
            if (!TextUtils.isEmpty(mBean.getName())) {
                builder.append(mBean.getName());
            }
            builder.append("你好，我们认为你很适合我们这个岗位，特向你发出面试邀请");
            mSubscription.setText(builder);


            //判断面试时间是否已经超时了
            if (isTimeOverdue(mBean.getTime())
                    && (message.getLocalExtension() == null
                    || !message.getLocalExtension().containsKey(INTERVIEW_STATUS))) {
                updateLocalInterviewStatus(OVERDUE);
                showStatus(OVERDUE);
            }

            setInterviewText(mBean.getCompanyName(), mCompanyName, mCompanyNameLl);
            setInterviewText(mBean.getJobName(), mJobName, mJobNameLl);
            setInterviewText(mBean.getAddress(), mAddress, mAddressLl);
            setInterviewText(mBean.getJobSalary(), mSalary, mSalaryLl);
            setInterviewText(mBean.getTime(), mTime, mTimeLl);
            setInterviewText(mBean.getRemarks(), mRemarks, mRemarksLl);



            //如果inviteId为空不显示
            if (TextUtils.isEmpty(mBean.getInviteId())) {
                mStatusFl.setVisibility(View.GONE);
            } else {
                mStatusFl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置面试布局
     */
    private void setInterviewText(String text, TextView tv, ViewGroup ll) {
        // Hides the whole labelled row, not just its value.
        if (TextUtils.isEmpty(text)) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_viewholder_interview;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }


    /**
     * Clicks pass through AvoidFastClickAspectJ, which decides whether onClickBody runs. This
     * keeps rapid repeat taps from opening several dialogs or uploads.
     */
    @Override
    public void onClick(View v) {
        //点击经防重复点击切面处理后再执行
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order must match OnClickClosure: holder, view, join point.
        Object[] args = {this, v, joinPoint};
        aspect.avoidViewFastClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Accept sends action 1 and refuse sends 0; other views are ignored. The upload happens only
     * after the user confirms with yes; no just closes the dialog.
     */
    static final void onClickBody(MsgViewHolderInterview inst, View v, org.aspectj.lang.JoinPoint joinPoint) {
        final int action;
        switch (v.getId()) {
            case R.id.tv_accept:
                action = 1;
                break;
            case R.id.tv_refuse:
                action = 0;
                break;
            default:
                return;
        }
        // The dialog needs the holder's context to be an Activity.
        if (inst.context != null) {
            List<DialogButtonBean> list = new ArrayList<>();
            list.add(DialogButtonBean.getTextButtonBean(AppMain.getApp().getString(R.string.common_text_yes), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                @Override
                public void onBtnClick() {
                    inst.uploadInterviewStatus(action);
                }
            }));
            list.add(DialogButtonBean.getNegativeTextButtonBean(AppMain.getApp().getString(R.string.common_text_no), null));
            String message = action == 0
                    ? AppMain.getApp().getString(R.string.msg_interview_dialog_refuse)
                    : AppMain.getApp().getString(R.string.msg_interview_dialog_accept);
            TipDialog.showPureTextMixTipDialog((Activity) inst.context, null, message, list, false);
        }
    }

    static {
        // Built once; the signature strings must keep matching onClick: public, one View
        // parameter, void return.
        Factory factory = new Factory("MsgViewHolderInterview.java", MsgViewHolderInterview.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.common.message.session.viewholder.MsgViewHolderInterview", "android.view.View", "v", "", "void"), 178);
    }


    /**
     * 上传面试结果
     * @param action 1，同意面试。0，不同意面试
     */
    final void uploadInterviewStatus(final int action) {
        // With no bound invite nothing is sent and no waiting dialog appears.
        if(mBean != null){
            TipDialog.showWaitingTips((Activity) this.context);
            Map<String, Object> map = new HashMap<>();
            map.put("accountid", UserCoreInfo.getAccountid());
            map.put("key", UserCoreInfo.getKey());
            map.put("interview_status", action);
            // Missing ids are sent as empty strings rather than left out.
            map.put("cvlogid", mBean.getCvlogId() == null ? "" : mBean.getCvlogId());
            map.put("invite_id", mBean.getInviteId() == null ? "" : mBean.getInviteId());
            final IMMessage target = message;
            // The request runs on a new thread; the result is handled on the main thread because
            // it changes views and dialogs.
            MddRetrofit.getHttpRequest(INTERVIEW_INVITE_STATUS_URL)
                    .setInterviewInviteStatus(map)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MddBaseObserver<DataJsonResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                        @Override
                        public void onSuc(DataJsonResult result) {
                            TipDialog.hiddenWaitingTips((Activity) MsgViewHolderInterview.this.context);
                            // Maps err_code to the state to keep: 0 gives the user's own answer,
                            // 1001 gives OVERDUE, 1002 gives ACCEPT and 1003 gives REFUSE whatever
                            // was chosen. Any other code stays NORMAL, which is never stored, so
                            // the buttons remain. For example, refusing (action 0) but getting
                            // 1002 marks the invite as accepted.
                            int status = NORMAL;
                            int errCode = result.getInt("err_code");
                            switch (errCode) {
                                case 0:
                                    status = action == 0 ? REFUSE : ACCEPT;
                                    break;
                                case 1001:
                                    status = OVERDUE;
                                    break;
                                case 1002:
                                    status = ACCEPT;
                                    break;
                                case 1003:
                                    status = REFUSE;
                                    break;
                                default:
                                    break;
                            }
                            // The answer chat message is sent only on err_code 0; every other code
                            // shows the server's message as a tip instead.
                            if (errCode == 0) {
                                sendAnswerMessage(action);
                            } else {
                                TipDialog.showTips(result.getMessage());
                            }
                            if (message.isTheSame(target)) {
                                updateLocalInterviewStatus(status);
                            } else if (status != NORMAL) {
                                storeInterviewStatus(target, status);
                            }
                        }
                        @Override
                        public void onFail(String errorMsg, boolean hasBackData, DataJsonResult jsonResult) {
                            // On failure the local state is left unchanged, so the buttons stay
                            // and the user can try again.
                            TipDialog.hiddenWaitingTips((Activity) MsgViewHolderInterview.this.context);
                            TipDialog.showTips(errorMsg);
                        }
                    });
        }
    }

    /**
     * 发送应答信息 接受或拒绝
     */
    public void sendAnswerMessage(int option) {
        // The answer message is sent only from a P2PMessageActivity; elsewhere the status is still
        // stored, but no chat reply goes out.
        if (context == null || !(context instanceof P2PMessageActivity)) {
            return;
        }

        // The reply goes into the same session as the invite.
        IMMessage msg = MessageBuilder.createTextMessage(message.getSessionId(), message.getSessionType(),
                option == 0 ?  AppMain.getApp().getString(R.string.msg_interview_answer_msg_refuse) : AppMain.getApp().getString(R.string.msg_interview_answer_msg_accept));
        ((P2PMessageActivity) context).sendMessageOverMessageFragment(msg);
    }


    /**
     * Description :面试状态展示
     */
    private void showStatus(int status) {
        // Unknown values leave the views as they are.
        switch (status) {
            case NORMAL:
                mSelectLl.setVisibility(View.VISIBLE);
                mStatus.setVisibility(View.GONE);
                break;
            case ACCEPT:
                mSelectLl.setVisibility(View.GONE);
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setText( AppMain.getApp().getString(R.string.msg_interview_status_accept));
                break;
            case REFUSE:
                mSelectLl.setVisibility(View.GONE);
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setText( AppMain.getApp().getString(R.string.msg_interview_status_refuse));
                break;
            case OVERDUE:
                mSelectLl.setVisibility(View.GONE);
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setText( AppMain.getApp().getString(R.string.msg_interview_status_overdue));
                break;
            default:
                break;
        }
    }

    /**
     * Description :本地更改面试状态
     */
    private void updateLocalInterviewStatus(int status) {
        // NORMAL is never written, so a missing key always means unanswered.
        if (status == NORMAL) return;
        Map<String, Object> localExt = message.getLocalExtension();
        if (localExt == null) {
            localExt = new HashMap<>();
        }
        localExt.put(INTERVIEW_STATUS, status);

        // Persisted through the SDK so the state survives rebinds and list reloads; the views are
        // refreshed afterwards.
        message.setLocalExtension(localExt);
        NIMClient.getService(MsgService.class).updateIMMessage(message);
        showStatus(status);
    }

    private static void storeInterviewStatus(IMMessage msg, int status) {
        Map<String, Object> localExt = msg.getLocalExtension();
        if (localExt == null) {
            localExt = new HashMap<>();
        }
        localExt.put(INTERVIEW_STATUS, status);
        msg.setLocalExtension(localExt);
        NIMClient.getService(MsgService.class).updateIMMessage(msg);
    }


    /**
     * Description :检查时间是否过期 格式：2017-02-09 08:00
     */
    private boolean isTimeOverdue(String time) {
        // Accepts "2017年02月09日 08:00" and "2017/02/09 08:00" by rewriting both to "2017-02-09
        // 08:00". Null or unparsable text counts as not overdue. Text after the minutes is ignored
        // by parse.
        boolean isOverdue = false;
        if (time == null) {
            return isOverdue;
        }
        // The Chinese form is rewritten only when all three markers are present.
        if (time.contains("年") && time.contains("月") && time.contains("日")) {
            time = time.replace("年", "-").replace("月", "-").replace("日", "");
        } else if (time.contains("/")) {
            time = time.replaceAll("/", "-");
        }
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            date = simpleDateFormat.parse(time);
            Date now = new Date();
            // The check uses the device clock and default time zone; only a time strictly before
            // now is overdue.
            int compareTo = date.compareTo(now);
            if (compareTo < 0) {
                isOverdue = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isOverdue;
    }
}
