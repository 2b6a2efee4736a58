/*
 * Event object holding one public message string; TAG equals the class name.
 */
package com.belretor.android.common.rxbus.event;

public class ResumeChangeEvent {
    public static final String TAG = "ResumeChangeEvent";
    public String msg;

    public ResumeChangeEvent(String msg) {
        this.msg = msg;
    }
}
