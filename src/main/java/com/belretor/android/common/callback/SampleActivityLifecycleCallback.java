/*
 * Keeps ActivitysManager's list in step with the platform's activity lifecycle events: an activity
 * joins the list when it is created and leaves it when it is destroyed, and the other callbacks do
 * nothing.
 */
package com.belretor.android.common.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belretor.android.ActivitysManager;

/**
 * Stand-in for the missing lifecycle callback the app registers, written from its callers: it
 * keeps ActivitysManager's list of open activities.
 */
public class SampleActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The activity is added at creation, so finishAllActivityExcept also reaches activities
        // that are stopped or in the back stack.
        ActivitysManager.addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing it here limits the list to activities not yet destroyed, and the list stops
        // holding references to them.
        ActivitysManager.removeActivity(activity);
    }
}
