/*
 * AroundClosure whose run calls onClick on the ResumeViewedActivity in state slot 0, passing the
 * View in slot 1, and returns null.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ResumeViewedActivityAjcClosure1(data: Array<Any?>) : AroundClosure(data) {
    override fun run(inputArgs: Array<Any>): Any? {
        val state = state
        (state[0] as ResumeViewedActivity).onClick(state[1] as View)
        return null
    }
}
