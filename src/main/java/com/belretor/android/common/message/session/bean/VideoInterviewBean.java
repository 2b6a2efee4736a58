/*
 * Mutable holder of four String fields, each with a plain getter and setter and no validation. All
 * four are null until set.
 */
package com.belretor.android.common.message.session.bean;

/**
 * Fields of a chat card, read and written by VideoInterviewAttachment.
 */
public class VideoInterviewBean {
    private String companyName;
    private String jobName;
    private String startTime;
    /**
     * The room number is kept as text, so any leading zeros or letters survive exactly as given.
     */
    private String roomNum;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }
}
