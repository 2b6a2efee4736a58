/*
 * Holds a company-click listener, its view and its join point as state, so that running this
 * closure calls ResumeViewedCompanyClickListener.onClick_aroundBody0 with them.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ResumeViewedCompanyClickAjcClosure1(args: Array<Any>) : AroundClosure(args) {

    override fun run(args: Array<Any>): Any? {
        val state = this.state
        ResumeViewedCompanyClickListener.onClick_aroundBody0(
            state[0] as ResumeViewedCompanyClickListener, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
