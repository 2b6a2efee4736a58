/*
 * Event object carrying a single public message; TAG matches the class name.
 */
package com.belretor.android.common.rxbus.event;

public class ResumeDeleteEvent {

    public static final String TAG = "ResumeDeleteEvent";
    public String msg;

    public ResumeDeleteEvent(String msg) {
        this.msg = msg;
    }

}
