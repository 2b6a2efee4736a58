/*
 * Carries a job interview invitation inside a chat message as an InterviewBean of thirteen values,
 * each read and written as a string under the keys listed in the class comment. packData writes
 * every value through putDataIntoJSON, so a null field goes out as an empty string, and parseData
 * reads the same keys into a new bean. Senders such as InterviewAction fill the bean and call
 * setInterviewBean, while receivers get this class from CustomAttachParser for type 1. The digest
 * is a local summary and is not part of the JSON.
 */
package com.belretor.android.common.message.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belretor.android.common.message.session.bean.InterviewBean;

/**
 * 职位面试邀请卡片
 * jobName	职位名称
 * companyName	公司名称
 * time	面试时间
 * contact	企业联系人
 * phone	联系电话
 * address	企业地址
 * lon	企业所在地经度
 * lat	企业所在地纬度
 * jobSalary	职位薪资
 * name	简历人姓名
 * remarks	面试邀请备注信息
 * inviteId	邀请Id
 * cvlogId	面试职位Id
 */

public class InterviewAttachment extends CustomAttachment {

    /**
     * These keys are public so other code can read the same JSON. Renaming one means messages
     * packed under the old key parse to null for that field.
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

    //面试邀请
    private InterviewBean interviewBean;

    /**
     * 消息列表简介
     */
    private String digest = "[面试邀请]";

    public InterviewAttachment() {
        super(CustomAttachmentType.Interview);
    }

    public InterviewAttachment(InterviewBean interviewBean) {
        super(CustomAttachmentType.Interview);
        this.interviewBean = interviewBean;
    }

    @Override
    protected void parseData(JSONObject data) {
        // lon and lat come back as text whatever their JSON type was, since getString converts
        // non-string values, so a lat of 31.2 becomes "31.2".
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
        // interviewBean must be non-null. A bean from InterviewAction leaves contact, phone, lon,
        // lat, remarks, inviteId and cvlogId unset, so those seven keys are written as empty
        // strings and the six set fields keep their values. Parsing that JSON back gives empty
        // strings for the seven, not nulls.
        JSONObject data = new JSONObject();
        putDataIntoJSON(data, KEY_JOB_NAME, interviewBean.getJobName());
        putDataIntoJSON(data, KEY_COMPANY_NAME, interviewBean.getCompanyName());
        putDataIntoJSON(data, KEY_TIME, interviewBean.getTime());
        putDataIntoJSON(data, KEY_CONTACT, interviewBean.getContact());
        putDataIntoJSON(data, KEY_PHONE, interviewBean.getPhone());
        putDataIntoJSON(data, KEY_ADDRESS, interviewBean.getAddress());
        putDataIntoJSON(data, KEY_LON, interviewBean.getLon());
        putDataIntoJSON(data, KEY_LAT, interviewBean.getLat());
        putDataIntoJSON(data, KEY_JOB_SALARY, interviewBean.getJobSalary());
        putDataIntoJSON(data, KEY_NAME, interviewBean.getName());
        putDataIntoJSON(data, KEY_REMARKS, interviewBean.getRemarks());
        putDataIntoJSON(data, KEY_INVITE_ID, interviewBean.getInviteId());
        putDataIntoJSON(data, KEY_CVLOG_ID, interviewBean.getCvlogId());
        return data;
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

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
