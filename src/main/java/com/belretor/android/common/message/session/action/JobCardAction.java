/*
 * Adds a job-card entry to the chat action panel. Clicking it builds a JobCardBean with fixed long
 * strings, wraps it in a JobCardAttachment of type JobCard and sends it as a custom message in the
 * current session.
 */
package com.belretor.android.common.message.session.action;

import com.belretor.android.R;
import com.belretor.android.common.message.session.bean.JobCardBean;
import com.belretor.android.common.message.session.extension.JobCardAttachment;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 职位信息
 */

public class JobCardAction extends BaseAction {

    public JobCardAction() {
        super(R.drawable.news_write_photo_pressed, R.string.message_send_job_card);
    }

    @Override
    public void onClick() {
        JobCardAttachment jobCardAttachment = new JobCardAttachment();
        JobCardBean jobCardBean = new JobCardBean();
        jobCardBean.setJobName("销售主管销售主管销售主管销售主管销售主管销售主管"
                + "销售主管销售主管销售主管销售主管销售主管销售主管");
        jobCardBean.setCompanyName("示例科技集团示例科技集团示例科技集团示例科技集团");
        jobCardBean.setArea("上海浦东新区上海浦东新区上海浦东新区上海浦东新区上海浦东新区"
                + "上海浦东新区上海浦东新区上海浦东新区上海浦东新区上海浦东新区");
        jobCardBean.setJobSalary("5000-100000RMB");
        // Degree, workYear and jobId are never set here, so JobCardAttachment.packData writes null
        // for those three keys.
        jobCardAttachment.setJobCardBean(jobCardBean);
        // Receivers rebuild the attachment from the type 0 envelope through CustomAttachParser.
        IMMessage customMessage = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "职位", jobCardAttachment);
        sendMessage(customMessage);
    }
}
