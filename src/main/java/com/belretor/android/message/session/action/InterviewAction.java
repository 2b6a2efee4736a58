/*
 * A chat panel action that, when tapped, builds an interview-invitation custom message from fixed
 * literal field values and sends it into the current session.
 */
package com.belretor.android.message.session.action;

import com.belretor.android.R;
import com.belretor.android.message.session.bean.InterviewBean;
import com.belretor.android.message.session.extension.InterviewAttachment;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 面试邀请
 */
public class InterviewAction extends BaseAction {

    public InterviewAction() {
        // Hands the icon drawable and title string resource to BaseAction.
        super(R.drawable.news_write_photo_pressed, R.string.message_send_interview);
    }

    @Override
    public void onClick() {
        //自定义消息
        InterviewAttachment attachment = new InterviewAttachment();
        InterviewBean bean = new InterviewBean();
        bean.setJobName("销售主管");
        bean.setCompanyName("示例数码股份公司");
        bean.setJobSalary("5-8K");
        bean.setTime("2018-04-26 15:30");
        bean.setAddress("示例市样板区示范路100号");
        bean.setName("李小明");
        attachment.setInterviewBean(bean);
        // getAccount and getSessionType come from BaseAction, so the message targets whichever
        // session hosts the action. The third argument is the message's content text.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "面试邀请", attachment);
        sendMessage(message);
    }
}
