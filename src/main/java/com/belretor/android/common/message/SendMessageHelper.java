/*
 * Sends three kinds of one-to-one chat messages through the NIM MsgService: a resume card, a job
 * card and plain text. The two card methods wrap their bean in a custom attachment and pass the
 * attachment's digest as the message's text content. Each call builds and sends at once, and the
 * value that sendMessage returns is not used.
 */
package com.belretor.android.common.message;

import com.belretor.android.common.message.session.bean.JobCardBean;
import com.belretor.android.common.message.session.bean.MyResumeBean;
import com.belretor.android.common.message.session.extension.JobCardAttachment;
import com.belretor.android.common.message.session.extension.MyResumeAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class SendMessageHelper{
    /**
     * 发送我的简历
     * @param myResumeBean 简历信息
     * @param account 接收方账号
     */
    public static void sendMyResumeMessage(MyResumeBean myResumeBean, String account){
        // The bean is set before the message is built, so the attachment carries it into the
        // custom message.
        MyResumeAttachment myResumeAttachment=new MyResumeAttachment();
        myResumeAttachment.setMyResumeBean(myResumeBean);
        //构造自定义消息体
        IMMessage message= MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,myResumeAttachment.getDigest(),myResumeAttachment);

        // false sends this as a new message rather than as a resend of an earlier one.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    /**
     * 发送职位卡片
     * @param jobCardBean 职位信息
     * @param account 接收方账号
     */
    public static void sendJobCardMessage(JobCardBean jobCardBean, String account){
        // Same flow as the resume card: fill the attachment, build a P2P custom message with its
        // digest, send.
        JobCardAttachment jobCardAttachment=new JobCardAttachment();
        jobCardAttachment.setJobCardBean(jobCardBean);
        //构造自定义消息体
        IMMessage message= MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,jobCardAttachment.getDigest(),jobCardAttachment);

        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }


    /**
     * 发送普通聊天消息
     * @param text 消息文本
     * @param account 接收方账号
     */
    public static void sendTextMessage(String text,String account){
        // Text goes as a built-in text message, with account as the receiver of a P2P session.
        IMMessage message= MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P,text);

        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }
}
