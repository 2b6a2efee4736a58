/*
 * Event object carrying a title and a content string, both public and set once by the constructor;
 * TAG names the class.
 */
package com.belretor.android.common.rxbus.event;

public class JobDetailDialogChangeEvent {

    public static final String TAG = "JobDetailDialogChangeEvent";

    public String title;
    public String content;

    public JobDetailDialogChangeEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }

}
