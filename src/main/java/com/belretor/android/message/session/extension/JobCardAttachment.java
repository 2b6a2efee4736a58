/*
 * Job-card attachment that copies the data object's seven keys into a JobCardBean when a message
 * is received and back out when it is sent. The digest label is a static field set once in the
 * static block, so every instance shares it.
 */
package com.belretor.android.message.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belretor.android.message.session.bean.JobCardBean;

/**
 * 职位卡片
 */
public class JobCardAttachment extends CustomAttachment {

    public static String digest;

    public static final String KEY_JOB_NAME = "jobName";
    public static final String KEY_COMPANY_NAME = "companyName";
    public static final String KEY_AREA = "area";
    public static final String KEY_DEGREE = "degree";
    public static final String KEY_JOB_SALARY = "jobSalary";
    public static final String KEY_WORK_YEAR = "workYear";
    public static final String KEY_JOB_ID = "jobId";

    /**
     * Null after the no-arg constructor until parseData or setJobCardBean runs. packData
     * dereferences it, so toJson needs it set first.
     */
    private JobCardBean jobCardBean;

    static {
        digest = "[职位信息]";
    }

    public JobCardAttachment(JobCardBean jobCardBean) {
        super(CustomAttachmentType.JobCard);
        this.jobCardBean = jobCardBean;
    }

    public JobCardAttachment() {
        super(CustomAttachmentType.JobCard);
    }

    public JobCardBean getJobCardBean() {
        return jobCardBean;
    }

    public void setJobCardBean(JobCardBean jobCardBean) {
        this.jobCardBean = jobCardBean;
    }

    /**
     * desc:获取摘要
     */

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        // Writes the static field, so every JobCardAttachment returns the new digest, not only
        // this one.
        JobCardAttachment.digest = digest;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A new bean is made per parse, and keys missing from data leave the matching field null.
        jobCardBean = new JobCardBean();
        jobCardBean.setJobName(data.getString(KEY_JOB_NAME));
        jobCardBean.setJobSalary(data.getString(KEY_JOB_SALARY));
        jobCardBean.setCompanyName(data.getString(KEY_COMPANY_NAME));
        jobCardBean.setArea(data.getString(KEY_AREA));
        jobCardBean.setDegree(data.getString(KEY_DEGREE));
        jobCardBean.setWorkYear(data.getString(KEY_WORK_YEAR));
        jobCardBean.setJobId(data.getString(KEY_JOB_ID));
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        // Values are put directly, so a null field is stored as null instead of the empty string
        // that InterviewAttachment writes.
        object.put(KEY_JOB_NAME, jobCardBean.getJobName());
        object.put(KEY_JOB_SALARY, jobCardBean.getJobSalary());
        object.put(KEY_COMPANY_NAME, jobCardBean.getCompanyName());
        object.put(KEY_AREA, jobCardBean.getArea());
        object.put(KEY_DEGREE, jobCardBean.getDegree());
        object.put(KEY_WORK_YEAR, jobCardBean.getWorkYear());
        object.put(KEY_JOB_ID, jobCardBean.getJobId());
        return object;
    }
}
