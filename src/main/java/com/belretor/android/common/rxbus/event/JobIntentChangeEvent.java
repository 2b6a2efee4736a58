/*
 * Event object with one public message string; TAG holds the class name.
 */
package com.belretor.android.common.rxbus.event;

public class JobIntentChangeEvent {
    public static final String TAG = "JobIntentChangeEvent";
    public String msg;

    public JobIntentChangeEvent(String msg) {
        this.msg = msg;
    }
}
