package com.cysanix.cloudinterview.common.app;

import android.app.Activity;

import com.cysanix.cloudinterview.CloudInterview;
import com.cysanix.cloudinterview.UserInfoManager;

import java.util.Stack;

/**
 * Registry of the open interview screens, most recent last. The interview is on the air while one
 * is open; when the last one goes, it is over and its data are cleared.
 */
public class InterviewActivities {
    private static final Stack<Activity> mActivityStack = new Stack<>();

    public static synchronized void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivityStack.remove(activity);
        mActivityStack.add(activity);
        CloudInterview.interviewOnTheAirNow = true;
    }

    public static synchronized void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
        if (mActivityStack.isEmpty()) {
            CloudInterview.interviewOnTheAirNow = false;
            UserInfoManager.getInstance().clearAll();
        }
    }

    public static synchronized void finishTheActivity(Class<?> cls) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
