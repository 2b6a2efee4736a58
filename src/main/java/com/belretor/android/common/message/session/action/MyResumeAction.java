/*
 * Adds a resume-card entry to the chat action panel. Clicking it fills a MyResumeBean with a name,
 * user id and job name, wraps it in a MyResumeAttachment of type MyResume and sends it as a custom
 * message in the current session.
 */
package com.belretor.android.common.message.session.action;

import com.belretor.android.R;
import com.belretor.android.common.message.session.bean.MyResumeBean;
import com.belretor.android.common.message.session.extension.MyResumeAttachment;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 我的简历
 */

public class MyResumeAction extends BaseAction {

    public MyResumeAction() {
        super(R.drawable.news_write_photo_pressed, R.string.message_send_my_resume);
    }

    @Override
    public void onClick() {
        MyResumeAttachment myResumeAttachment = new MyResumeAttachment();
        MyResumeBean myResumeBean = new MyResumeBean();
        myResumeBean.setName("王先生名字如果很长怎么办啊");
        myResumeBean.setUserId("65451325");
        myResumeBean.setJobName("销售主管销售主管销售主管销售主管销售主管销售主管"
                + "销售主管销售主管销售主管销售主管销售主管销售主管"
                + "销售主管销售主管销售主管销售主管销售主管销售主管");
        // accountId, jobId and hrResumeId stay unset, so MyResumeAttachment.packData writes null
        // for those keys.
        myResumeAttachment.setMyResumeBean(myResumeBean);
        IMMessage customMessage = MessageBuilder.createCustomMessage(getAccount(), getSessionType(),
                "简历",myResumeAttachment);
        sendMessage(customMessage);
    }
}
