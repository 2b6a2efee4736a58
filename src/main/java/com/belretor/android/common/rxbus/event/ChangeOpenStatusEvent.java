/*
 * Event object carrying one public message string; TAG equals the class name.
 */
package com.belretor.android.common.rxbus.event;

public class ChangeOpenStatusEvent {
    public static final String TAG = "ChangeOpenStatusEvent";
    public String msg;

    public ChangeOpenStatusEvent(String msg) {
        this.msg = msg;
    }
}
