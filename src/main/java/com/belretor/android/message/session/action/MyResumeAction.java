/*
 * A chat panel action that, when tapped, fills a resume attachment with fixed name, user id and
 * job values and sends it as a custom message to the hosting session.
 */
package com.belretor.android.message.session.action;

import com.belretor.android.R;
import com.belretor.android.message.session.bean.MyResumeBean;
import com.belretor.android.message.session.extension.MyResumeAttachment;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 发送我的简历
 */
public class MyResumeAction extends BaseAction {

    public MyResumeAction() {
        // Passes the icon and title resources to BaseAction.
        super(R.drawable.news_write_photo_pressed, R.string.message_send_my_resume);
    }

    @Override
    public void onClick() {
        //自定义消息
        MyResumeAttachment attachment = new MyResumeAttachment();
        MyResumeBean bean = new MyResumeBean();
        bean.setName("李先生名字如果很长怎么办啊");
        bean.setUserId("65451325");
        bean.setJobName("销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管");
        attachment.setMyResumeBean(bean);
        // The target account and session type come from BaseAction, so the resume goes to the
        // session that shows the action. The third argument is the message's content text.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "简历", attachment);
        sendMessage(message);
    }
}
