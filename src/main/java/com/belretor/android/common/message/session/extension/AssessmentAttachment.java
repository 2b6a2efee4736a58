/*
 * Carries an assessment invitation inside a chat message as an AssessmentBean of seven string
 * values. packData writes the bean's values under the KEY_ constants, and parseData reads the same
 * keys back into a fresh bean, so both sides must keep an identical key set for a round trip.
 * CustomAttachParser creates this class for type 3 through the no-argument constructor and then
 * calls fromJson. The bean constructor serves callers that already hold the data.
 */
package com.belretor.android.common.message.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belretor.android.common.message.session.bean.AssessmentBean;

/**
 * 测评邀请
 */
public class AssessmentAttachment extends CustomAttachment {

    private static final String KEY_LINK = "link";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_JOB_NAME = "jobName";
    private static final String KEY_COMPANY = "company";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_START_TIME = "startTime";
    private static final String KEY_END_TIME = "endTime";

    private AssessmentBean assessmentBean;

    /**
     * This summary text is kept only on the attachment. packData does not write it into the JSON,
     * so a received attachment starts with this default.
     */
    private String digest = "[测评邀请]";

    public AssessmentAttachment() {
        super(CustomAttachmentType.Assessment);
    }

    public AssessmentAttachment(AssessmentBean assessmentBean) {
        super(CustomAttachmentType.Assessment);
        this.assessmentBean = assessmentBean;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each parse replaces any earlier bean. Keys absent from data give null fields, because
        // getString returns null for a missing key.
        assessmentBean = new AssessmentBean();
        assessmentBean.setUserId(data.getString(KEY_USER_ID));
        assessmentBean.setUserName(data.getString(KEY_USER_NAME));
        assessmentBean.setStartTime(data.getString(KEY_START_TIME));
        assessmentBean.setEndTime(data.getString(KEY_END_TIME));
        assessmentBean.setCompany(data.getString(KEY_COMPANY));
        assessmentBean.setJobName(data.getString(KEY_JOB_NAME));
        assessmentBean.setLink(data.getString(KEY_LINK));
    }

    @Override
    protected JSONObject packData() {
        // assessmentBean must be non-null here. Values are put directly, unlike
        // InterviewAttachment's use of putDataIntoJSON, so a null field is stored as null rather
        // than as an empty string.
        JSONObject data = new JSONObject();
        data.put(KEY_USER_ID, assessmentBean.getUserId());
        data.put(KEY_USER_NAME, assessmentBean.getUserName());
        data.put(KEY_START_TIME, assessmentBean.getStartTime());
        data.put(KEY_END_TIME, assessmentBean.getEndTime());
        data.put(KEY_COMPANY, assessmentBean.getCompany());
        data.put(KEY_JOB_NAME, assessmentBean.getJobName());
        data.put(KEY_LINK, assessmentBean.getLink());
        return data;
    }

    public AssessmentBean getAssessmentBean() {
        return assessmentBean;
    }

    public void setAssessmentBean(AssessmentBean assessmentBean) {
        this.assessmentBean = assessmentBean;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
