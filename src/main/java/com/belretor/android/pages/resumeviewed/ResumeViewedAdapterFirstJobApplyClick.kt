/*
 * Apply-button listener that sends an application for a row's first job through three
 * around-advices in order: the fast-click guard on onClick, the privacy check on the applyJobs
 * call, then the login check. onClick wraps the click in Closure5. When the guard proceeds,
 * onClick_aroundBody4 builds a JobOperationTask with a ResumeViewedAdapterFirstJobApplyCallback
 * and runs applyJobsWithPrivacyCheck. Once consent exists, that method calls
 * applyJobs_aroundBody2, which wraps the real call in Closure1 for NeedLoginAspectJ; that
 * closure's run ends in applyJobs_aroundBody0. The companion holds join-point descriptions built
 * at class initialization and annotations read lazily from JobOperationTask.applyJobs.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.belretor.android.aspectj.AvoidFastClickAspectJ
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.aspectj.CheckPrivacyAspectJ
import com.belretor.android.aspectj.NeedLogin
import com.belretor.android.aspectj.NeedLoginAspectJ
import com.belretor.android.common.privacy.PrivacyUtil
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.resumeviewed.ResumeViewedActivity.ResumeViewedAdapter
import com.belretor.android.pages.resumeviewed.bean.ResumeViewBean
import com.belretor.android.pages.usermanager.UserCoreInfo

import jobs.android.statistics.StatisticsClickEvent

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Apply-button listener for one row. item and helper stay visible so
 * ResumeViewedAdapterFirstJobApplyCallback can update the same row after the request.
 */
internal class ResumeViewedAdapterFirstJobApplyClick (adapter:ResumeViewedAdapter,item: ResumeViewBean.ResultbodyBean.ItemsBean, holder: BaseViewHolder) : View.OnClickListener {
        /**
         * Only used to reach the activity that owns the task.
         */
        private val adapter:ResumeViewedAdapter =adapter
        val item: ResumeViewBean.ResultbodyBean.ItemsBean  =item
        val helper: BaseViewHolder = holder

    companion object {
        private var applyJobsNeedLoginAnnotation: Annotation? = null
        private var applyJobsCheckPrivacyAnnotation: Annotation? = null
        private var applyJobsCallPoint: JoinPoint.StaticPart? = null
        private var onClickPoint: JoinPoint.StaticPart? = null

        init {
            preClinit()
        }

        /**
         * Runs from the companion's init, so both static parts exist before any onClick or apply
         * builds a join point from them.
         */
        private fun preClinit() {
            val factory = Factory("ResumeViewedActivity.java", ResumeViewedAdapterFirstJobApplyClick::class.java)
            applyJobsCallPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "applyJobs", "com.belretor.android.pages.jobdetail.util.JobOperationTask", "java.lang.String:java.lang.String:java.lang.String", "jobIDs:from:fromtype", "", "void"), 502)
            onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resumeviewed.ResumeViewedAdapterFirstJobApplyClick", "android.view.View", "v", "", "void"), 488)
        }

        // Hands the apply call to the login check
        private fun applyJobs_aroundBody2( `this`: ResumeViewedAdapterFirstJobApplyClick, jobOperationTask: JobOperationTask, jobIDs: String?, from: String?, fromtype: String?, joinPoint: JoinPoint) {
            val aspect = NeedLoginAspectJ.aspectOf()
            // The closure carries the receiver task and the three arguments, so proceeding it
            // calls applyJobs_aroundBody0 with exactly these values.
            val proceedingPoint = ResumeViewedAdapterFirstJobApplyClickAjcClosure1(arrayOf(`this`, jobOperationTask, jobIDs, from, fromtype, joinPoint)).linkClosureAndJoinPoint(4112)
            var annotation = applyJobsNeedLoginAnnotation
            if (annotation == null) {
                // If applyJobs lacks @NeedLogin, getAnnotation yields null and the cast below
                // throws instead of applying.
                annotation = JobOperationTask::class.java.getDeclaredMethod("applyJobs", String::class.java, String::class.java, String::class.java).getAnnotation(NeedLogin::class.java)
                applyJobsNeedLoginAnnotation = annotation
            }
            // Whether the apply request is sent is up to NeedLoginAspectJ proceeding the closure.
            aspect.needLogin(proceedingPoint, annotation as NeedLogin)
        }

        // Only applies once privacy consent exists, agreeing automatically where the annotation allows it
        private fun applyJobsWithPrivacyCheck( `this`: ResumeViewedAdapterFirstJobApplyClick, jobOperationTask: JobOperationTask, jobIDs: String?, from: String?, fromtype: String?, callPoint: JoinPoint, aspect: CheckPrivacyAspectJ, point: ProceedingJoinPoint, checkPrivacy: CheckPrivacy): Any? {
            // With consent already given the call goes straight on. RuntimeExceptions propagate to
            // the caller, while other throwables are printed and null is returned.
            if (UserCoreInfo.hasAgreePrivacy()) {
                try {
                    applyJobs_aroundBody2(`this`, jobOperationTask, jobIDs, from, fromtype, point)
                    return null
                } catch (e: Throwable) {
                    if (e is RuntimeException) {
                        throw e
                    }
                    e.printStackTrace()
                    return null
                }
            }
            // Without consent, autoAgreePrivacy decides. If true, agreement is recorded first and
            // then the apply runs; if false, null is returned with no request sent.
            if (checkPrivacy.autoAgreePrivacy) {
                PrivacyUtil.agreePrivacy()
                try {
                    applyJobs_aroundBody2(`this`, jobOperationTask, jobIDs, from, fromtype, point)
                    return null
                } catch (e: Throwable) {
                    if (e is RuntimeException) {
                        throw e
                    }
                    e.printStackTrace()
                    return null
                }
            }
            return null
        }

        /**
         * 投递职位
         */
        @JvmStatic fun onClick_aroundBody4( `this`: ResumeViewedAdapterFirstJobApplyClick, v: View, joinPoint: JoinPoint) {
            // The event is logged on every guarded click, even when the job is already applied.
            StatisticsClickEvent.setEvent("kanguo_qiyezhiwei_apply")
            // Only an isapply of exactly "0" sends a request, so "1", which the callback sets
            // after success, or any other value does nothing. jobs must hold at least one entry,
            // since get(0) throws otherwise.
            if ("0".contentEquals((`this`.item.jobs.get(0)).isapply)) {

                val jobid = (`this`.item.jobs.get(0)).jobid
                // The callback gets this listener so it can reach helper and item once the task
                // finishes.
                val jobOperationTask = JobOperationTask(`this`.adapter.activity, ResumeViewedAdapterFirstJobApplyCallback(holder = `this`, idWithType = jobid))
                val tracecode = (`this`.item.jobs.get(0)).tracecode
                // Arguments follow the applyJobs order: jobid as jobIDs, tracecode as from and the
                // fixed "detail" as fromtype.
                val callPoint = Factory.makeJP(applyJobsCallPoint, `this`, jobOperationTask, arrayOf<Any?>(jobid, tracecode, "detail"))
                val aspect = CheckPrivacyAspectJ.aspectOf()
                val proceedingPoint = callPoint as ProceedingJoinPoint
                var annotation = applyJobsCheckPrivacyAnnotation
                if (annotation == null) {
                    annotation = JobOperationTask::class.java.getDeclaredMethod("applyJobs", String::class.java, String::class.java, String::class.java).getAnnotation(CheckPrivacy::class.java)
                    applyJobsCheckPrivacyAnnotation = annotation
                }
                applyJobsWithPrivacyCheck(`this`, jobOperationTask, jobid, tracecode, "detail", callPoint, aspect, proceedingPoint, annotation as CheckPrivacy)
            }
        }


        @JvmStatic fun applyJobs_aroundBody0( `this`: ResumeViewedAdapterFirstJobApplyClick, jobOperationTask: JobOperationTask, jobIDs: String?, from: String?, fromtype: String?, joinPoint: JoinPoint) {
            // Innermost step, reached only when NeedLoginAspectJ proceeds the Closure1 built in
            // applyJobs_aroundBody2.
            jobOperationTask.applyJobs(jobIDs, from, fromtype)
        }
    }


    override fun onClick(v: View) {
        // Each tap builds a fresh join point and closure. The body in onClick_aroundBody4 runs
        // only if AvoidFastClickAspectJ proceeds it.
        val linkClosureAndJoinPoint = ResumeViewedAdapterFirstJobApplyClickAjcClosure5(arrayOf( this, v, Factory.makeJP(onClickPoint, this, this, v)))
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(linkClosureAndJoinPoint.linkClosureAndJoinPoint(69648))
    }
}
