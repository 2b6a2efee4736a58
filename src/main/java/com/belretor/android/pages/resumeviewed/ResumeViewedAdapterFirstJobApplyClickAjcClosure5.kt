/*
 * AroundClosure whose run passes state slots 0 to 2 (listener, view, join point) to
 * ResumeViewedAdapterFirstJobApplyClick.onClick_aroundBody4 and returns null. inputArgs are not
 * read.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ResumeViewedAdapterFirstJobApplyClickAjcClosure5(data: Array<Any?>) : AroundClosure(data) {
    override fun run(inputArgs: Array<Any>): Any? {
        val state = state
        ResumeViewedAdapterFirstJobApplyClick.onClick_aroundBody4(state[0] as ResumeViewedAdapterFirstJobApplyClick, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
