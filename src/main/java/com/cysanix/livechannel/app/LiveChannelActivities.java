/*
 * Keeps a process-wide record of the module's open screens: a stack in push order and a separately
 * tracked current activity. Base activities push themselves on creation, become current on resume
 * and remove themselves on destroy. Once the stack empties, the current reference is cleared and
 * the manager's clearAll runs, so the module's shared state lasts only while one of its screens
 * exists. Most methods lock on the class object.
 */
package com.cysanix.livechannel.app;

import android.app.Activity;

import com.cysanix.livechannel.LiveChannelManager;

import java.util.Stack;

public class LiveChannelActivities {

    /**
     * Ordered from oldest to newest, and pushActivity keeps each activity in it at most once.
     */
    private static final Stack<Activity> mActivityStack = new Stack<Activity>();//activity堆栈

    private static Activity mCurActivity; //当前activity

    public static synchronized void setCurrentActivity(Activity activity) {
        mCurActivity = activity;
    }

    public static int getActivityStackSize() {
        synchronized (LiveChannelActivities.class) {
            return mActivityStack.size();
        }
    }

    public static synchronized Activity getCurrentActivity() {
        return mCurActivity;
    }

    /**
     * A stack size below one ends the session and triggers clearAll, even when the given activity
     * was not in the stack.
     */
    public static void removeActivity(Activity activity) {
        mActivityStack.remove(activity);

        if (mActivityStack.size() < 1) {
            mCurActivity = null;
            LiveChannelManager.getInstance().clearAll();
        }
    }

    public static synchronized void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removing first moves a re-pushed activity to the top instead of adding a duplicate.
        mActivityStack.remove(activity);
        mActivityStack.add(activity);
    }

    /**
     * 关闭某个activity
     */
    public static synchronized void finishTheActivity(Class<?> cls) {
        if (cls == null) {
            return;
        }
        // Matches the exact runtime class, so subclasses of cls are not finished; entries stay in
        // the stack until their own onDestroy removes them.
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
        // Works from the top down and removes each entry at once so the loop advances; the last
        // removal also triggers clearAll.
        while (mActivityStack.size() >= 1) {
            Activity activity = mActivityStack.lastElement();
            if (activity == null) {
                return;
            }
            activity.finish();
            removeActivity(activity);
        }
    }
}
