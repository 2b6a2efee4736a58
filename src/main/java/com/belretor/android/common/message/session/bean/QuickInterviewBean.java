/*
 * Mutable holder of twelve String fields, each with a plain getter and setter and no checks. The
 * first seven fields match JobCardBean's seven one for one. companyLogoUrl, companyType,
 * companySize, companyIndustry and link are added on top of those. Every field stays null until
 * set, and values such as salary or company size are text, not numbers.
 */
package com.belretor.android.common.message.session.bean;

/**
 * Fields of a chat card, read and written by QuickInterviewAttachment.
 */
public class QuickInterviewBean {
    private String jobName;
    private String jobSalary;
    private String companyName;
    private String area;
    private String degree;
    private String workYear;
    private String jobId;
    /**
     * The logo address is only a string. Nothing here loads it or checks that it is well formed.
     */
    private String companyLogoUrl;
    private String companyType;
    private String companySize;
    private String companyIndustry;
    /**
     * link is stored as given. Opening or validating it is left to the code that reads the bean.
     */
    private String link;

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

    public String getCompanyLogoUrl() {
        return companyLogoUrl;
    }

    public void setCompanyLogoUrl(String companyLogoUrl) {
        this.companyLogoUrl = companyLogoUrl;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getCompanySize() {
        return companySize;
    }

    public void setCompanySize(String companySize) {
        this.companySize = companySize;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public void setCompanyIndustry(String companyIndustry) {
        this.companyIndustry = companyIndustry;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
