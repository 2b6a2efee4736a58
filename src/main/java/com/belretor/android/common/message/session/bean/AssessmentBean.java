/*
 * Mutable holder of seven String fields, each with a plain getter and setter and no validation.
 * Every field is null until it is set, and each is set on its own, so a bean may be only partly
 * filled.
 */
package com.belretor.android.common.message.session.bean;

/**
 * Fields of a chat card, read and written by AssessmentAttachment.
 */
public class AssessmentBean {
    private String userId;
    private String userName;
    /**
     * startTime and endTime are plain text. Nothing here parses them or checks that one comes
     * before the other.
     */
    private String startTime;
    private String endTime;
    private String company;
    private String jobName;
    private String link;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
