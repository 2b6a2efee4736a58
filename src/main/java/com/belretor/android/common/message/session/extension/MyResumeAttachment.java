/*
 * Carries a resume card in a chat message as a MyResumeBean of six values: accountId, name,
 * jobName, userId, jobId and hrResumeId. packData and parseData use the same private keys, so a
 * change to one side must be made on the other. CustomAttachParser creates this class for type 2
 * and passes the data object to fromJson. The digest stays on the attachment and is not written
 * into the JSON.
 */
package com.belretor.android.common.message.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belretor.android.common.message.session.bean.MyResumeBean;

/**
 * 我的简历卡片
 */

public class MyResumeAttachment extends CustomAttachment {

    private static final String KEY_ACCOUNT_ID = "accountId";
    private static final String KEY_NAME = "name";
    private static final String KEY_JOB_NAME = "jobName";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_JOB_ID = "jobId";
    private static final String KEY_HR_RESUME_ID = "hrResumeId";


    private MyResumeBean myResumeBean;

    /**
     * 消息列表简介
     */
    private String digest = "[简历信息]";

    public MyResumeAttachment() {
        super(CustomAttachmentType.MyResume);
    }

    public MyResumeAttachment(MyResumeBean myResumeBean) {
        super(CustomAttachmentType.MyResume);
        this.myResumeBean = myResumeBean;
    }

    @Override
    protected void parseData(JSONObject data) {
        // For the JSON sent by MyResumeAction, name, userId and jobName are strings and the other
        // three keys are null or absent. Parsing it yields a bean with those three values and null
        // for accountId, jobId and hrResumeId.
        myResumeBean = new MyResumeBean();
        myResumeBean.setAccountId(data.getString(KEY_ACCOUNT_ID));
        myResumeBean.setName(data.getString(KEY_NAME));
        myResumeBean.setUserId(data.getString(KEY_USER_ID));
        myResumeBean.setJobName(data.getString(KEY_JOB_NAME));
        myResumeBean.setJobId(data.getString(KEY_JOB_ID));
        myResumeBean.setHrResumeId(data.getString(KEY_HR_RESUME_ID));
    }

    @Override
    protected JSONObject packData() {
        // myResumeBean must be non-null. Values are put as they are, so nulls are not replaced
        // with empty strings.
        JSONObject data = new JSONObject();
        data.put(KEY_ACCOUNT_ID, myResumeBean.getAccountId());
        data.put(KEY_NAME, myResumeBean.getName());
        data.put(KEY_USER_ID, myResumeBean.getUserId());
        data.put(KEY_JOB_NAME, myResumeBean.getJobName());
        data.put(KEY_JOB_ID, myResumeBean.getJobId());
        data.put(KEY_HR_RESUME_ID, myResumeBean.getHrResumeId());
        return data;
    }

    public MyResumeBean getMyResumeBean() {
        return myResumeBean;
    }

    public void setMyResumeBean(MyResumeBean myResumeBean) {
        this.myResumeBean = myResumeBean;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
