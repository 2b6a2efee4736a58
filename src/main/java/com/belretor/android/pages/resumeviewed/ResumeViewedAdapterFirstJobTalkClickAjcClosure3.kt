/*
 * AroundClosure whose run passes state slots 0 to 2 (listener, view, join point) to
 * ResumeViewedAdapterFirstJobTalkClick.onClick_aroundBody2 and returns null.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ResumeViewedAdapterFirstJobTalkClickAjcClosure3(data: Array<Any?>) : AroundClosure(data) {
    override fun run(inputArgs: Array<Any>): Any? {
        val state = state
        ResumeViewedAdapterFirstJobTalkClick.onClick_aroundBody2(state[0] as ResumeViewedAdapterFirstJobTalkClick, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
