/*
 * Around closure for the second-job click: run restores the listener, view and join point from its
 * state, calls ResumeViewedAdapterSecondJobClick.onClick_aroundBody0 and returns null.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ResumeViewedAdapterSecondJobClickClosure1(objs: Array<Any?>?) : AroundClosure(objs) {
    public override fun run(args: Array<out Any?>?): Any? {
        // The casts need the three-slot array built in ResumeViewedAdapterSecondJobClick.onClick.
        val values: Array<Any?> = state as Array<Any?>
        var result: Any? = null
        val click: ResumeViewedAdapterSecondJobClick = values[0] as ResumeViewedAdapterSecondJobClick
        var view: View = values[1] as View
        var joinPoint: JoinPoint = values[2] as JoinPoint
        ResumeViewedAdapterSecondJobClick.onClick_aroundBody0(click, view, joinPoint)
        return result
    }
}
