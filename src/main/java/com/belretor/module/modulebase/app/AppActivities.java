/*
 * Keeps static state shared by every caller: the current screen, and a stack of open screens with
 * each one present at most once and the newest on top. All reads and writes happen under the class
 * lock. noticeActivity copies the screens under that lock, then posts reflective method calls to
 * the main thread, so those calls run without holding it.
 */
package com.belretor.module.modulebase.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Stack;

/**
 * Registry of the app's open screens (BasicActivity pushes and removes itself), newest last.
 */
public class AppActivities {
    private static Activity mCurActivity;
    private final static Stack<Activity> mActivityStack = new Stack<>();

    public static synchronized void setCurrentActivity(Activity activity) {
        mCurActivity = activity;
    }

    public static synchronized Activity getCurrentActivity() {
        return mCurActivity;
    }

    public static synchronized int getActivityStackSize() {
        return mActivityStack.size();
    }

    public static synchronized void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removing first means a screen pushed twice appears once, moved to the newest end.
        mActivityStack.remove(activity);
        mActivityStack.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
        if (mCurActivity == activity) {
            // When the current screen goes away, the newest remaining screen becomes current, or
            // null once the stack is empty.
            mCurActivity = mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
        }
    }

    /** The open screens' class names, oldest first, joined by "/". */
    public static synchronized String getActivityPath() {
        StringBuilder path = new StringBuilder();
        for (Activity activity : mActivityStack) {
            // A stack holding screens A then B gives "/A/B" with full class names; an empty stack
            // gives "".
            path.append('/').append(activity.getClass().getName());
        }
        return path.toString();
    }

    public static synchronized void finishTheActivity(Class<?> cls) {
        if (cls == null) {
            return;
        }
        for (Activity activity : mActivityStack) {
            // Only exact class matches are finished, not subclasses of cls; finished screens stay
            // on the stack until removeActivity runs.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public static synchronized void finishAllActivities() {
        while (!mActivityStack.isEmpty()) {
            // pop empties the stack as it goes.
            Activity activity = mActivityStack.pop();
            if (activity != null) {
                activity.finish();
            }
        }
        mCurActivity = null;
    }

    /**
     * Calls the no-argument method named method on every open screen that declares it (on the
     * current screen only when onlyCurrent), on the main thread after the current call.
     */
    public static void noticeActivity(String method, boolean onlyCurrent) {
        Activity[] activities;
        synchronized (AppActivities.class) {
            // With onlyCurrent and no current screen this is a one-element array holding null,
            // which the loop below skips.
            activities = onlyCurrent ? new Activity[]{mCurActivity} : mActivityStack.toArray(new Activity[0]);
        }
        for (final Activity activity : activities) {
            if (activity != null) {
                new Handler(Looper.getMainLooper()).post(() -> invoke(activity, method));
            }
        }
    }

    private static void invoke(Activity activity, String method) {
        // The search starts at the screen's own class and stops before Activity, so the nearest
        // declaration wins and methods of Activity itself are never found.
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(method);
                // This lets private methods be called.
                m.setAccessible(true);
                m.invoke(activity);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Throwable e) {
                // Any other failure, including an exception thrown inside the method, is logged
                // and ends the search.
                AppUtil.print(e);
                return;
            }
        }
    }
}
