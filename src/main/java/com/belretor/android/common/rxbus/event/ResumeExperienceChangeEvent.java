/*
 * Event object that holds one public message string; TAG equals the class name.
 */
package com.belretor.android.common.rxbus.event;

public class ResumeExperienceChangeEvent {
    public static final String TAG = "ResumeExperienceChangeEvent";

    public String msg;

    public ResumeExperienceChangeEvent(String msg) {
        this.msg = msg;
    }

}
