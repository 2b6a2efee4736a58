/*
 * Runs the JobOperationTask.applyJobs step for the login aspect: it unpacks activity, task, three
 * strings and join point in the order applyJobs_aroundBody6 packs them, then calls
 * applyJobs_aroundBody4.
 */
package com.belretor.android.pages.applyrecord

import com.belretor.android.pages.jobdetail.util.JobOperationTask

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ApplyStatusActivityApplyJobsClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(closureState: Array<Any>): Any? {
        val state = this.state
        ApplyStatusActivity.applyJobs_aroundBody4(state[0] as ApplyStatusActivity, state[1] as JobOperationTask, state[2] as String?, state[3] as String?, state[4] as String?, state[5] as JoinPoint)
        return null
    }
}
