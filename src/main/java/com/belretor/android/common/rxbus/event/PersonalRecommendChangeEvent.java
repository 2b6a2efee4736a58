/*
 * Event object with one public boolean, hasEnable, set by the constructor; TAG gives the class
 * name.
 */
package com.belretor.android.common.rxbus.event;

public class PersonalRecommendChangeEvent {
    public static final String TAG = "PersonalRecommendChangeEvent";

    public boolean hasEnable;

    public PersonalRecommendChangeEvent(boolean hasEnable) {
        this.hasEnable = hasEnable;
    }
}
