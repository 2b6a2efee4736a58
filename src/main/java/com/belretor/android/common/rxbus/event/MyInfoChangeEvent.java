/*
 * Event object carrying a public message string; TAG matches the class name.
 */
package com.belretor.android.common.rxbus.event;

public class MyInfoChangeEvent {
    public static final String TAG = "MyInfoChangeEvent";
    public String msg;

    public MyInfoChangeEvent(String msg) {
        this.msg = msg;
    }
}
