/*
 * Interview-invite attachment that maps the envelope's data object to and from an InterviewBean
 * through the KEY_ constants, one key per bean field. The parser builds it with the no-arg
 * constructor and fills the bean in parseData, while the sending side passes a ready bean to the
 * other constructor. The digest is a per-instance string that starts as the invite label.
 */
package com.belretor.android.message.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belretor.android.message.session.bean.InterviewBean;

/**
 * 面试邀请附件
 */
public class InterviewAttachment extends CustomAttachment {

    /**
     * Wire keys for the data object. parseData and packData must use the same set, or a field
     * written by one side is lost on the other.
     */
    public static final String KEY_JOB_NAME = "jobName";
    public static final String KEY_COMPANY_NAME = "companyName";
    public static final String KEY_TIME = "time";
    public static final String KEY_CONTACT = "contact";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_LON = "lon";
    public static final String KEY_LAT = "lat";
    public static final String KEY_JOB_SALARY = "jobSalary";
    public static final String KEY_NAME = "name";
    public static final String KEY_REMARKS = "remarks";
    public static final String KEY_INVITE_ID = "inviteId";
    public static final String KEY_CVLOG_ID = "cvlogId";


    /**
     * Null after the no-arg constructor until parseData or setInterviewBean runs. packData reads
     * it without a check, so toJson needs it set.
     */
    private InterviewBean interviewBean;

    private String digest;

    public InterviewAttachment() {
        super(CustomAttachmentType.Interview);
        digest = "[面试邀请]";
    }

    public InterviewAttachment(InterviewBean interviewBean) {
        super(CustomAttachmentType.Interview);
        digest = "[面试邀请]";
        this.interviewBean = interviewBean;

    }

    @Override
    protected void parseData(JSONObject data) {
        // A fresh bean is made on each call, so fields absent from data come back null rather than
        // keeping older values.
        interviewBean = new InterviewBean();
        interviewBean.setJobName(data.getString(KEY_JOB_NAME));
        interviewBean.setCompanyName(data.getString(KEY_COMPANY_NAME));
        interviewBean.setTime(data.getString(KEY_TIME));
        interviewBean.setContact(data.getString(KEY_CONTACT));
        interviewBean.setPhone(data.getString(KEY_PHONE));
        interviewBean.setAddress(data.getString(KEY_ADDRESS));
        interviewBean.setLon(data.getString(KEY_LON));
        interviewBean.setLat(data.getString(KEY_LAT));
        interviewBean.setJobSalary(data.getString(KEY_JOB_SALARY));
        interviewBean.setName(data.getString(KEY_NAME));
        interviewBean.setRemarks(data.getString(KEY_REMARKS));
        interviewBean.setInviteId(data.getString(KEY_INVITE_ID));
        interviewBean.setCvlogId(data.getString(KEY_CVLOG_ID));

    }

    @Override
    protected JSONObject packData() {
        // Goes through putDataIntoJSON, so every key is always written and a null field becomes an
        // empty string; for example, no remarks gives "remarks":"".
        JSONObject object = new JSONObject();
        putDataIntoJSON(object, KEY_JOB_NAME, interviewBean.getJobName());
        putDataIntoJSON(object, KEY_COMPANY_NAME, interviewBean.getCompanyName());
        putDataIntoJSON(object, KEY_TIME, interviewBean.getTime());
        putDataIntoJSON(object, KEY_CONTACT, interviewBean.getContact());
        putDataIntoJSON(object, KEY_PHONE, interviewBean.getPhone());
        putDataIntoJSON(object, KEY_ADDRESS, interviewBean.getAddress());
        putDataIntoJSON(object, KEY_LON, interviewBean.getLon());
        putDataIntoJSON(object, KEY_LAT, interviewBean.getLat());
        putDataIntoJSON(object, KEY_JOB_SALARY, interviewBean.getJobSalary());
        putDataIntoJSON(object, KEY_NAME, interviewBean.getName());
        putDataIntoJSON(object, KEY_REMARKS, interviewBean.getRemarks());
        putDataIntoJSON(object, KEY_INVITE_ID, interviewBean.getInviteId());
        putDataIntoJSON(object, KEY_CVLOG_ID, interviewBean.getCvlogId());
        return object;
    }

    public InterviewBean getInterviewBean() {
        return interviewBean;
    }

    public void setInterviewBean(InterviewBean interviewBean) {
        this.interviewBean = interviewBean;
    }

    public String getDigest() {
        return digest;
    }

    /**
     * Changes only this instance's digest.
     */
    public void setDigest(String digest) {
        this.digest = digest;
    }
}
