/*
 * Tracks the module's open activities in a shared static stack, and separately holds a "current"
 * activity; it can finish all activities of one class or the whole set. Screens push themselves on
 * create, mark themselves current on resume and remove themselves on destroy. When a removal
 * leaves the stack empty, the current reference is cleared, the on-air flag is reset and the
 * manager is told to clear everything. Most methods lock on the class, so the stack and the
 * current activity are mostly read and written under that one lock.
 */
package com.cysanix.aiinterview.app;

import android.app.Activity;

import com.cysanix.aiinterview.AiInterview;
import com.cysanix.aiinterview.AiInterviewManager;

import java.util.Stack;

public class AiInterviewActivities {
    /**
     * Holds the most recently resumed activity, or the first one created; it becomes null once the
     * stack empties.
     */
    private static Activity mCurActivity;
    /**
     * Kept in order from oldest to newest, and each activity appears at most once because
     * pushActivity removes an entry before adding it.
     */
    private final static Stack<Activity> mActivityStack = new Stack<>();

    public static synchronized void setCurrentActivity(Activity activity) {
        mCurActivity = activity;
    }

    public static int getActivityStackSize() {
        synchronized (AiInterviewActivities.class) {
            return mActivityStack.size();
        }
    }

    public static synchronized Activity getCurrentActivity() {
        return mCurActivity;
    }

    /**
     * 从堆栈中移除某个Activity
     *
     * @param activity
     */
    public static void removeActivity(Activity activity) {
        // Removing an activity that is not in the stack changes nothing, but the teardown below
        // still runs if the stack is already empty.
        mActivityStack.remove(activity);
        if (mActivityStack.size() < 1) {
            // 当前没有Activity
            mCurActivity = null;
            AiInterview.aiInterviewOnTheAirNow = false;
            AiInterviewManager.getInstance().clearAll();
        }
    }

    /**
     * 把一个 Activity 压入到堆栈中
     *
     * @param activity
     */
    public static synchronized void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Drops any earlier entry, so a re-pushed activity moves to the top instead of appearing
        // twice.
        mActivityStack.remove(activity);
        mActivityStack.add(activity);
    }

    public static synchronized void finishTheActivity(Class<?> cls) {
        if (cls == null) {
            return;
        }
        // Only calls finish, and matches the exact class, not subclasses; entries leave the stack
        // later, when each activity's onDestroy removes it.
        for (int i = 0; i < mActivityStack.size(); i++) {
            Activity activity = mActivityStack.get(i);
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有Activity
     */
    public static synchronized void finishAllActivities() {
        // Each pass finishes the top activity and removes it at once, so the stack shrinks by one
        // per pass. Removing the last one triggers the teardown in removeActivity, and a null top
        // entry stops the loop early.
        while (mActivityStack.size() >= 1) {
            Activity activity = mActivityStack.lastElement();
            if (activity == null) {
                break;
            }
            activity.finish();
            removeActivity(activity);
        }
    }
}
