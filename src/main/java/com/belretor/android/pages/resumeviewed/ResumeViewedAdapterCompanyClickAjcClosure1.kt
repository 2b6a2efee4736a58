/*
 * AroundClosure whose run passes state slots 0 to 2 (listener, view, join point) to
 * ResumeViewedAdapterCompanyClick.onClick_aroundBody0 and returns null, ignoring inputArgs.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ResumeViewedAdapterCompanyClickAjcClosure1(data: Array<Any?>) : AroundClosure(data) {
    override fun run(inputArgs: Array<Any>): Any? {
        val state = state
        ResumeViewedAdapterCompanyClick.onClick_aroundBody0(state[0] as ResumeViewedAdapterCompanyClick, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
