/*
 * Mutable holder of seven String fields for a job, each with a plain getter and setter and no
 * checks. Every field stays null until set, and values such as salary, degree and work years are
 * carried as text without parsing.
 */
package com.belretor.android.common.message.session.bean;

/**
 * Fields of a chat card, read and written by JobCardAttachment.
 */
public class JobCardBean {
    private String jobName;
    private String jobSalary;
    private String companyName;
    private String area;
    private String degree;
    private String workYear;
    /**
     * jobId is held as an opaque string, so it is compared or looked up only by code outside this
     * bean.
     */
    private String jobId;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobSalary() {
        return jobSalary;
    }

    public void setJobSalary(String jobSalary) {
        this.jobSalary = jobSalary;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
