/*
 * Event object with one public boolean, hasAgreePrivacy, set by the constructor; TAG gives the
 * class name.
 */
package com.belretor.android.common.rxbus.event;

public class PrivacyStatusChangeEvent {
    public static final String TAG = "PrivacyStatusChangeEvent";

    public boolean hasAgreePrivacy;

    public PrivacyStatusChangeEvent(boolean hasAgreePrivacy) {
        this.hasAgreePrivacy = hasAgreePrivacy;
    }
}
