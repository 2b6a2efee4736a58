package com.belretor.module.modulebase.app;

import com.belretor.module.modulebase.misc.BasicActivity;
import com.belretor.module.modulebase.task.JsonBasicTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON tasks that are running, with the screen each belongs to, so a closing screen can cancel
 * its own.
 */
public class AppTasks {
    private static final List<Object[]> mJsonTasks = new ArrayList<>();

    public static synchronized void AddJsonTask(BasicActivity activity, JsonBasicTask task) {
        if (task != null) {
            mJsonTasks.add(new Object[]{activity, task});
        }
    }

    public static synchronized void removeJsonTask(JsonBasicTask task) {
        for (int i = mJsonTasks.size() - 1; i >= 0; i--) {
            if (mJsonTasks.get(i)[1] == task) {
                mJsonTasks.remove(i);
            }
        }
    }

    /** Cancels and forgets the tasks started for activity. */
    public static synchronized void cancelTasks(BasicActivity activity) {
        for (int i = mJsonTasks.size() - 1; i >= 0; i--) {
            Object[] item = mJsonTasks.get(i);
            if (item[0] == activity) {
                ((JsonBasicTask) item[1]).cancel(true);
                mJsonTasks.remove(i);
            }
        }
    }
}
