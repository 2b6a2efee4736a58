/*
 * Event object whose message field is package-private, so it is readable only inside this package;
 * TAG names the class.
 */
package com.belretor.android.common.rxbus.event;

public class NearbyAddressChangeEvent {
    public static final String TAG = "NearbyAddressChangeEvent";

    String msg;

    public NearbyAddressChangeEvent(String msg) {
        this.msg = msg;
    }
}
