/*
 * Mutable holder of six String fields, each with a plain getter and setter and no validation.
 * Every field is null until it is set.
 */
package com.belretor.android.common.message.session.bean;

/**
 * Fields of a chat card, read and written by MyResumeAttachment.
 */
public class MyResumeBean {
    /**
     * accountId, userId and hrResumeId are three separate identifiers. Nothing here ties one to
     * another, so each must be set explicitly.
     */
    private String accountId;
    private String name;
    private String userId;
    private String jobName;
    private String jobId;
    private String hrResumeId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getHrResumeId() {
        return hrResumeId;
    }

    public void setHrResumeId(String hrResumeId) {
        this.hrResumeId = hrResumeId;
    }
}
