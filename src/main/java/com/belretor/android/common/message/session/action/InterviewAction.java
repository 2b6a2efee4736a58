/*
 * Adds an interview-invitation entry to the chat action panel. Clicking it fills an InterviewBean
 * with fixed values, wraps it in an InterviewAttachment and sends it as a custom message to the
 * current session's account with the current session type.
 */
package com.belretor.android.common.message.session.action;

import com.belretor.android.R;
import com.belretor.android.common.message.session.bean.InterviewBean;
import com.belretor.android.common.message.session.extension.InterviewAttachment;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 面试邀请
 */
public class InterviewAction extends BaseAction {

    public InterviewAction() {
        // The icon and title resources go to BaseAction. JobCardAction, MessageTipAction and
        // MyResumeAction use the same drawable, so these entries differ only by title.
        super(R.drawable.news_write_photo_pressed, R.string.message_send_interview);
    }

    @Override
    public void onClick() {
        InterviewAttachment interviewAttachment = new InterviewAttachment();
        InterviewBean interviewBean = new InterviewBean();
        interviewBean.setJobName("销售主管");
        interviewBean.setCompanyName("示例科技集团");
        interviewBean.setJobSalary("5-8K");
        interviewBean.setTime("2018-04-26 15:30");
        interviewBean.setAddress("示例市示例区示例路100号");
        interviewBean.setName("张三");
        interviewAttachment.setInterviewBean(interviewBean);
        // The text argument is the message's plain content. The card data itself travels in the
        // attachment and is serialised through CustomAttachment.toJson.
        IMMessage customMessage = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "面试邀请", interviewAttachment);
        sendMessage(customMessage);
    }
}
