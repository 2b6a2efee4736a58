/*
 * Resume-delivery attachment that moves six keys between the data object and a MyResumeBean, in
 * parseData on receipt and in packData on send. Like JobCardAttachment, its digest is a static
 * field set in a static block and shared by all instances.
 */
package com.belretor.android.message.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belretor.android.message.session.bean.MyResumeBean;

/**
 * 我的简历附件
 */
public class MyResumeAttachment extends CustomAttachment {

    public static final String KEY_JOB_NAME = "jobName";
    public static final String KEY_ACCOUNT_ID = "accountId";
    public static final String KEY_NAME = "name";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_JOB_ID = "jobId";
    /**
     * These key names must match what the sender writes, since parseData reads only these.
     */
    public static final String KEY_HR_RESUME_ID = "hrResumeId";

    /**
     * Null after the no-arg constructor until parseData or setMyResumeBean sets it. packData reads
     * it unchecked.
     */
    private MyResumeBean myResumeBean;

    public static String digest;

    static {
        digest = "[简历投递]";
    }

    public MyResumeAttachment(MyResumeBean myResumeBean) {
        super(CustomAttachmentType.MyResume);
        this.myResumeBean = myResumeBean;
    }

    public MyResumeAttachment() {
        super(CustomAttachmentType.MyResume);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Replaced on each parse, and absent keys leave fields null.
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
        JSONObject object = new JSONObject();
        // Null bean fields are put as null, not turned into empty strings.
        object.put(KEY_ACCOUNT_ID, myResumeBean.getAccountId());
        object.put(KEY_NAME, myResumeBean.getName());
        object.put(KEY_USER_ID, myResumeBean.getUserId());
        object.put(KEY_JOB_NAME, myResumeBean.getJobName());
        object.put(KEY_JOB_ID, myResumeBean.getJobId());
        object.put(KEY_HR_RESUME_ID, myResumeBean.getHrResumeId());
        return object;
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
        // This is a static write, so every MyResumeAttachment returns the new digest afterwards.
        MyResumeAttachment.digest = digest;
    }
}
