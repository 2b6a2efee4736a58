/*
 * A chat panel action that, when tapped, wraps fixed job-card values in a custom attachment and
 * sends it into the session hosting the action.
 */
package com.belretor.android.message.session.action;

import com.belretor.android.R;
import com.belretor.android.message.session.bean.JobCardBean;
import com.belretor.android.message.session.extension.JobCardAttachment;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 职位卡片
 */
public class JobCardAction extends BaseAction {

    public JobCardAction() {
        // Passes the icon and title resources to BaseAction for the action panel entry.
        super(R.drawable.news_write_photo_pressed, R.string.message_send_job_card);
    }

    @Override
    public void onClick() {
        //自定义消息
        JobCardAttachment attachment = new JobCardAttachment();
        JobCardBean bean = new JobCardBean();
        bean.setJobName("销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管销售主管");
        bean.setCompanyName("示例数码股份公司示例数码股份公司示例数码股份公司示例数码股份公司");
        bean.setArea("上海浦东新区上海浦东新区上海浦东新区上海浦东新区上海浦东新区上海浦东新区上海浦东新区上海浦东新区上海浦东新区上海浦东新区");
        bean.setJobSalary("5000-100000RMB");
        attachment.setJobCardBean(bean);
        // The recipient account and session type come from BaseAction, so the card goes to the
        // session the action belongs to. The third argument becomes the message's content text.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "职位", attachment);
        sendMessage(message);
    }
}
