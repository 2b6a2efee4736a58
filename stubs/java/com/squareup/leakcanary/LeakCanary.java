// Stand-in for LeakCanary: no leak analysis in this build.
package com.squareup.leakcanary;

import android.app.Application;
import android.content.Context;

public final class LeakCanary {
    public static boolean isInAnalyzerProcess(Context context) {
        return false;
    }

    public static void install(Application application) {
    }
}
