/*
 * Around closure for the talk click: run restores the listener, view and join point from its
 * state, calls ResumeViewedAdapterTalkClick.onClick_aroundBody2 and returns null.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ResumeViewedAdapterTalkClickClosure3(objs: Array<Any?>?) : AroundClosure(objs) {
    public override fun run(args: Array<out Any?>?): Any? {
        // The slot order must match the array filled in ResumeViewedAdapterTalkClick.onClick.
        val values: Array<Any?> = state as Array<Any?>
        var result: Any? = null
        val click: ResumeViewedAdapterTalkClick = values[0] as ResumeViewedAdapterTalkClick
        var view: View = values[1] as View
        var joinPoint: JoinPoint = values[2] as JoinPoint
        ResumeViewedAdapterTalkClick.onClick_aroundBody2(click, view, joinPoint)
        return result
    }
}
