/*
 * AroundClosure whose run passes state slots 0 to 2 as listener, view and join point to
 * ResumeViewedAdapterFirstJobClick.onClick_aroundBody0, then returns null.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ResumeViewedAdapterFirstJobClickClosure1(data: Array<Any?>) : AroundClosure(data) {
    override fun run(inputArgs: Array<Any>): Any? {
        val state = state
        ResumeViewedAdapterFirstJobClick.onClick_aroundBody0(state[0] as ResumeViewedAdapterFirstJobClick, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
