/*
 * Resolves the Activity behind an intercepted join point: an Activity target is used directly, a
 * Fragment yields its host activity, a View yields its context when that is an Activity, and
 * otherwise AppActivities.getCurrentActivity() is the fallback.
 */
package com.belretor.android.aspectj

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.belretor.module.modulebase.app.AppActivities
import org.aspectj.lang.ProceedingJoinPoint

object AspectJUtils {

    fun getCurrentActivity(point: ProceedingJoinPoint): Activity? {
        var activity: Activity? = null
        val thisTarget = point.target
        if (thisTarget is Activity) {
            activity = thisTarget
        } else if (thisTarget is Fragment) {
            activity = thisTarget.activity
        } else if (thisTarget is View) {
            if (thisTarget.context is Activity) {
                activity = thisTarget.context as Activity
            }
        }
        // A detached Fragment or a View whose context is not an Activity also ends up here.
        if (activity == null) {
            activity = AppActivities.getCurrentActivity()
        }
        return activity
    }

}
