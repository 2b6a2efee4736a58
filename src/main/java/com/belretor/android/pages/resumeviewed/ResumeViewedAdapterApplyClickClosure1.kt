/*
 * Carries the arguments of an apply-jobs call inside an AspectJ around closure. When run is
 * invoked, it unpacks the stored state and calls
 * ResumeViewedApplyClickListener.applyJobs_aroundBody0.
 */
package com.belretor.android.pages.resumeviewed

import com.belretor.android.pages.jobdetail.util.JobOperationTask
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ResumeViewedAdapterApplyClickClosure1(objs: Array<Any?>?) : AroundClosure(objs) {
    public override fun run(args: Array<out Any?>?): Any? {
        // Slots 0 to 5 must hold the listener, task, job id, trace code, source and join point in
        // that order, or the casts below fail.
        val values: Array<Any?> = state as Array<Any?>
        var result: Any? = null
        var click: ResumeViewedApplyClickListener = values[0] as ResumeViewedApplyClickListener
        var task: JobOperationTask = values[1] as JobOperationTask
        var jobId: String = values[2] as String
        var traceCode: String = values[3] as String
        var source: String = values[4] as String
        var joinPoint: JoinPoint = values[5] as JoinPoint
        ResumeViewedApplyClickListener.applyJobs_aroundBody0(click, task, jobId, traceCode, source, joinPoint)
        return result
    }
}
