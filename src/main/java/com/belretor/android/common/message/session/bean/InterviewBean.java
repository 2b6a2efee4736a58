/*
 * Mutable holder of thirteen String fields describing an interview invitation, each with a plain
 * getter and setter. Nothing checks any value, every field is null until set, and the fields are
 * independent of one another, so a reader must handle any of them being absent.
 */
package com.belretor.android.common.message.session.bean;

/**
 * Fields of a chat card, read and written by InterviewAttachment.
 */
public class InterviewBean {
    private String jobName;
    private String companyName;
    private String time;
    private String contact;
    /**
     * The phone number is held as given. Its format is not checked here.
     */
    private String phone;
    private String address;
    /**
     * lon and lat are kept as text. Anyone who needs numbers must parse them and handle null or
     * non-numeric values.
     */
    private String lon;
    private String lat;
    private String jobSalary;
    private String name;
    private String remarks;
    /**
     * inviteId and cvlogId are opaque strings. Nothing in this class links them to each other or
     * to the other fields.
     */
    private String inviteId;
    private String cvlogId;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getJobSalary() {
        return jobSalary;
    }

    public void setJobSalary(String jobSalary) {
        this.jobSalary = jobSalary;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public String getCvlogId() {
        return cvlogId;
    }

    public void setCvlogId(String cvlogId) {
        this.cvlogId = cvlogId;
    }
}
