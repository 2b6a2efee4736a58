/*
 * AroundClosure whose run casts state slots 0 to 5 to the listener, task, jobIDs, from, fromtype
 * and join point, calls ResumeViewedAdapterFirstJobApplyClick.applyJobs_aroundBody0 with them, and
 * returns null.
 */
package com.belretor.android.pages.resumeviewed

import com.belretor.android.pages.jobdetail.util.JobOperationTask

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ResumeViewedAdapterFirstJobApplyClickAjcClosure1(data: Array<Any?>) : AroundClosure(data) {
    override fun run(inputArgs: Array<Any>): Any? {
        val state = state
        ResumeViewedAdapterFirstJobApplyClick.applyJobs_aroundBody0(state[0] as ResumeViewedAdapterFirstJobApplyClick, state[1] as JobOperationTask, state[2] as String?, state[3] as String?, state[4] as String?, state[5] as JoinPoint)
        return null
    }
}
