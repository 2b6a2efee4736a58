/*
 * Event object that holds a single public message; TAG equals the class name.
 */
package com.belretor.android.common.rxbus.event;

public class JobViewedChangeEvent {
    public static final String TAG = "JobViewedChangeEvent";
    public String msg;

    public JobViewedChangeEvent(String msg) {
        this.msg = msg;
    }
}
