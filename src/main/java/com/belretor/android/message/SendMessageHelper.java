/*
 * Builds point-to-point messages to an account and sends them through MsgService as new sends, not
 * resends. Resumes and job cards go as custom messages carrying an attachment object; text goes as
 * a plain text message. sendJobCardThenMyResume orders two sends by starting the resume only from
 * the job card's success callback.
 */
package com.belretor.android.message;

import com.belretor.android.message.session.bean.JobCardBean;
import com.belretor.android.message.session.bean.MyResumeBean;
import com.belretor.android.message.session.extension.JobCardAttachment;
import com.belretor.android.message.session.extension.MyResumeAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 简历 职位    发送消息辅助类
 */

public class SendMessageHelper {

    // 发送我的简历
    public static void sendMyResumeMessage(MyResumeBean myResumeBean, String toAccID) {
        MyResumeAttachment myResumeAttachment = new MyResumeAttachment();
        myResumeAttachment.setMyResumeBean(myResumeBean);
        // The attachment class's digest is passed as the message's content text alongside the
        // custom attachment.
        IMMessage myResumeMessage = MessageBuilder.createCustomMessage(toAccID, SessionTypeEnum.P2P, MyResumeAttachment.digest, myResumeAttachment);
//        确认要发送消息，传过去
        NIMClient.getService(MsgService.class).sendMessage(myResumeMessage, false);
    }

    // 发送职位卡片
    public static void sendJobCardMessage(JobCardBean jobCardBean, String toAccID) {
        JobCardAttachment jobCardAttachment = new JobCardAttachment();
        jobCardAttachment.setJobCardBean(jobCardBean);
        IMMessage jobCardMessage = MessageBuilder.createCustomMessage(toAccID, SessionTypeEnum.P2P, JobCardAttachment.digest, jobCardAttachment);
//        确认要发送消息，传过去
        NIMClient.getService(MsgService.class).sendMessage(jobCardMessage, false);

    }

    /**
     * Same send path as the custom messages, but with a plain text body.
     */
    public static void sendTextMessage(String mmessage, String toAccID){
        IMMessage jobCardMessage = MessageBuilder.createTextMessage(toAccID, SessionTypeEnum.P2P, mmessage);
//        确认要发送消息，传过去
        NIMClient.getService(MsgService.class).sendMessage(jobCardMessage, false);
    }

    // 发送完一个消息后，再发下个消息,先发职位卡片，成功后再发我的简历
    public static void sendJobCardThenMyResume(JobCardBean jobCardBean, final MyResumeBean myResumeBean, final String toAccID) {
        // 职位卡片
        JobCardAttachment jobCardAttachment = new JobCardAttachment();
        jobCardAttachment.setJobCardBean(jobCardBean);
        IMMessage jobCardMessage = MessageBuilder.createCustomMessage(toAccID, SessionTypeEnum.P2P, JobCardAttachment.digest, jobCardAttachment);

        // The callback is set on the future that sendMessage returns; onSuccess starts the resume
        // send, so the job card always goes first.
        NIMClient.getService(MsgService.class).sendMessage(jobCardMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // 职位卡片发送成功后，发送我的简历
                sendMyResumeMessage(myResumeBean, toAccID);
            }

            // On failure nothing runs, so the resume is never sent and the caller is not told.
            @Override
            public void onFailed(int code) {

            }

            // An exception is handled like a failure: the resume is skipped without notice.
            @Override
            public void onException(Throwable exception) {

            }
        });
    }
}
