/*
 * Event object holding a public code and a public value, both set by the constructor; TAG repeats
 * the class name.
 */
package com.belretor.android.common.rxbus.event;

/**
 * 我的页面 从工作状态中改变了 想找工作的状态
 */
public class ChangeResumeStituationEvent {

    public static final String TAG = "ChangeResumeStituationEvent";

    public String code;
    public String value;

    public ChangeResumeStituationEvent(String code, String value) {
        this.code = code;
        this.value = value;
    }
}
