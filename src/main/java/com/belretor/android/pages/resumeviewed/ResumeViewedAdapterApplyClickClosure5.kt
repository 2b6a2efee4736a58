/*
 * Around closure for a click on the apply listener: run unpacks the listener, view and join point
 * and calls onClick_aroundBody4.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ResumeViewedAdapterApplyClickClosure5(objs: Array<Any?>?) : AroundClosure(objs) {
    public override fun run(args: Array<out Any?>?): Any? {
        val values: Array<Any?> = state as Array<Any?>
        // Never assigned, so run always returns null.
        var result: Any? = null
        var click: ResumeViewedApplyClickListener = values[0] as ResumeViewedApplyClickListener
        var view: View = values[1] as View
        var joinPoint: JoinPoint = values[2] as JoinPoint
        ResumeViewedApplyClickListener.onClick_aroundBody4(click, view, joinPoint)
        return result
    }
}
