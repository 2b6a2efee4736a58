/*
 * Event object whose message field is package-private, so only code in this package can read it;
 * TAG names the class.
 */
package com.belretor.android.common.rxbus.event;

public class HomePageFragmentChangeEvent {
    public static final String TAG = "HomePageFragmentChangeEvent";

    String msg;

    public HomePageFragmentChangeEvent(String msg) {
        this.msg = msg;
    }
}
