/*
 * Event object carrying one public message string; TAG repeats the class name.
 */
package com.belretor.android.common.rxbus.event;

public class UpdateAiReportStatusEvent {
    public static final String TAG = "UpdateAiReportStatusEvent";

    public String msg;

    public UpdateAiReportStatusEvent(String msg) {
        this.msg = msg;
    }
}
