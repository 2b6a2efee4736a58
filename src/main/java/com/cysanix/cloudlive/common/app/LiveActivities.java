package com.cysanix.cloudlive.common.app;

import android.app.Activity;

import com.cysanix.cloudlive.CloudLive;
import com.cysanix.cloudlive.CloudLiveManager;

import java.util.Stack;

/**
 * Registry of the open live screens; the live is on the air while one is open, and when the last
 * one goes the live's data are cleared.
 */
public class LiveActivities {
    private static Activity mCurActivity;
    private static final Stack<Activity> mActivityStack = new Stack<>();

    public static synchronized Activity getCurrentActivity() {
        return mCurActivity;
    }

    public static synchronized void setCurrentActivity(Activity activity) {
        mCurActivity = activity;
    }

    public static synchronized void pushActivity(Activity activity) {
        mActivityStack.remove(activity);
        mActivityStack.add(activity);
        CloudLive.cloudLiveOnTheAirNow = true;
    }

    public static synchronized void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
        if (mCurActivity == activity) {
            mCurActivity = mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
        }
        if (mActivityStack.isEmpty()) {
            CloudLive.cloudLiveOnTheAirNow = false;
            CloudLiveManager.getInstance().clearAll();
        }
    }
}
