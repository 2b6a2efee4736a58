/*
 * Event object with one public flag, hasLogin, fixed at construction; TAG gives the class name.
 */
package com.belretor.android.common.rxbus.event;

public class LoginStatusChangeEvent {
    public static final String TAG = "LoginStatusChangeEvent";

    public boolean hasLogin;

    public LoginStatusChangeEvent(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }
}
