/*
 * Carries a job posting card in a chat message as a JobCardBean of seven values. packData writes
 * them and parseData reads them back under the same public keys. The attachment is created with
 * the JobCard type, 0, which CustomAttachParser maps back to this class on receipt. Unlike
 * InterviewAttachment, packData puts values directly, so unset fields become null entries rather
 * than empty strings.
 */
package com.belretor.android.common.message.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belretor.android.common.message.session.bean.JobCardBean;

/**
 * 职位信息
 * jobName	职位名称
 * jobSalary	职位薪资
 * companyName	公司名称
 * area	公司地址
 * degree	学历
 * workYear	工作经验
 * jobId	职位Id
 */

public class JobCardAttachment extends CustomAttachment {

    public static final String KEY_JOB_NAME = "jobName";
    public static final String KEY_JOB_SALARY = "jobSalary";
    public static final String KEY_COMPANY_NAME = "companyName";
    public static final String KEY_AREA = "area";
    public static final String KEY_DEGREE = "degree";
    public static final String KEY_WORK_YEAR = "workYear";
    public static final String KEY_JOB_ID = "jobId";

    //职位信息
    private JobCardBean jobCardBean;

    /**
     * 消息列表简介
     */
    private String digest = "[职位信息]";

    /**
     * CustomAttachParser uses this constructor before fromJson fills the bean. Until then,
     * getJobCardBean returns null.
     */
    public JobCardAttachment() {
        super(CustomAttachmentType.JobCard);
    }

    public JobCardAttachment(JobCardBean jobCardBean) {
        super(CustomAttachmentType.JobCard);
        this.jobCardBean = jobCardBean;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A fresh bean is made on every parse, so fields absent from the incoming data are null
        // rather than left over from an earlier parse.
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
        // jobCardBean must be set first, because every following line dereferences it.
        JSONObject data = new JSONObject();
        data.put(KEY_JOB_NAME, jobCardBean.getJobName());
        data.put(KEY_JOB_SALARY, jobCardBean.getJobSalary());
        data.put(KEY_COMPANY_NAME, jobCardBean.getCompanyName());
        data.put(KEY_AREA, jobCardBean.getArea());
        data.put(KEY_DEGREE, jobCardBean.getDegree());
        data.put(KEY_WORK_YEAR, jobCardBean.getWorkYear());
        data.put(KEY_JOB_ID, jobCardBean.getJobId());
        return data;
    }

    public JobCardBean getJobCardBean() {
        return jobCardBean;
    }

    public void setJobCardBean(JobCardBean jobCardBean) {
        this.jobCardBean = jobCardBean;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
