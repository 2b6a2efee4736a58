package com.belretor.android;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities: the app's SampleActivityLifecycleCallback adds each created
 * activity and removes each destroyed one, so finishAllActivityExcept can close every open screen
 * but those of one class.
 */
public class ActivitysManager {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static synchronized void finishAllActivityExcept(Class<?> activityClass) {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (activity.getClass() != activityClass && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
