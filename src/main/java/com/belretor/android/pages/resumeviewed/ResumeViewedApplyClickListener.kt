/*
 * Handles taps on the apply button of a resume-viewed list row and runs the job application
 * through AspectJ advice. onClick wraps itself in a closure for AvoidFastClickAspectJ, and
 * onClick_aroundBody4 holds the click body. That body logs a statistics event and, for a job not
 * yet applied to, builds a JobOperationTask. It then passes the applyJobs call to
 * applyJobs_aroundBody3Advice for the privacy check and to applyJobs_aroundBody2 for the
 * NeedLoginAspectJ check, while applyJobs_aroundBody0 is the plain task.applyJobs call. The
 * companion init builds the static join point parts once, and the two annotations are read by
 * reflection on first use and cached for all instances.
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
import com.belretor.android.pages.resumeviewed.bean.ResumeViewBean
import com.belretor.android.pages.usermanager.UserCoreInfo
import jobs.android.statistics.StatisticsClickEvent
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * One instance is made per row: adapter supplies the activity that hosts the JobOperationTask, and
 * item supplies the job fields.
 */
class ResumeViewedApplyClickListener(
    private val adapter: ResumeViewedActivity.ResumeViewedAdapter,
    val item: ResumeViewBean.ResultbodyBean.ItemsBean,
    val helper: BaseViewHolder
): View.OnClickListener {

    override fun onClick(v: View) {
        // The join point records this listener as both caller and target, with v as the argument,
        // and travels in the closure state along with them.
        val joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v)
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(
            ResumeViewedAdapterApplyClickClosure5(arrayOf(this, v, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        /**
         * Null until the first apply click reaches the reflective lookup, then reused by every
         * later click.
         */
        private var checkPrivacyAnnotation: Annotation? = null
        private var needLoginAnnotation: Annotation? = null
        /**
         * Set only in the companion init; onClick and the apply path read them, so that init has
         * to run first, which class loading ensures.
         */
        private lateinit var applyJobsJoinPoint: JoinPoint.StaticPart
        private lateinit var onClickJoinPoint: JoinPoint.StaticPart

        init {
            `ajc$preClinit`()
        }

        fun onClick_aroundBody4(
            `this`: ResumeViewedApplyClickListener,
            v: View,
            joinPoint: JoinPoint
        ) {

            // Logged on every click that reaches the body, including clicks on jobs already
            // applied to.
            StatisticsClickEvent.setEvent("kanguo_qiyezhiwei_apply")

            // Reads the job at index 1: a null jobs list fails at the non-null assertion, and a
            // list with fewer than two entries fails on get; only an isapply of exactly "0"
            // proceeds.
            if ("0".contentEquals(`this`.item.jobs?.get(1)!!.isapply)) {
                //已申请过的不再申请
                val joinId = `this`.item.jobs?.get(1)!!.jobid
                val applyCallback = ResumeViewedAdapterApplyCallback(`this`, joinId)
                val jobOperationTask = JobOperationTask(`this`.adapter.activity, applyCallback)
                val traceCode = `this`.item.jobs?.get(1)!!.tracecode
                // The argument array matches the applyJobs parameters in order, with the task as
                // target, so the advice sees the same values the call will use.
                val applyJoinPoint = Factory.makeJP(applyJobsJoinPoint, `this`, jobOperationTask, arrayOf<Any?>(joinId, traceCode, "detail"))
                val checkPrivacyAspectJ = CheckPrivacyAspectJ.aspectOf()
                val proceedingJoinPoint = applyJoinPoint as ProceedingJoinPoint
                var annotation = checkPrivacyAnnotation
                if (annotation == null) {
                    // Looked up by the exact signature of three String parameters; if that
                    // signature changes, getDeclaredMethod throws NoSuchMethodException.
                    annotation = JobOperationTask::class.java
                        .getDeclaredMethod("applyJobs", String::class.java, String::class.java, String::class.java)
                        .getAnnotation(CheckPrivacy::class.java)
                    checkPrivacyAnnotation = annotation
                }
                applyJobs_aroundBody3Advice(`this`,
                        jobOperationTask,
                        joinId,
                        traceCode,
                        "detail",
                        applyJoinPoint,
                        checkPrivacyAspectJ,
                        proceedingJoinPoint,
                        annotation as CheckPrivacy)
            }
        }

        fun applyJobs_aroundBody0(`this`: ResumeViewedApplyClickListener, task: JobOperationTask, joinId: String?, trackId: String?, source: String?, joinPoint: JoinPoint) {
            task.applyJobs(joinId, trackId, source)
        }

        private fun applyJobs_aroundBody2(`this`: ResumeViewedApplyClickListener, task: JobOperationTask, joinId: String?, trackId: String?, source: String?, joinPoint: JoinPoint) {
            val needLoginAspectJ = NeedLoginAspectJ.aspectOf()
            // The closure state carries every applyJobs argument plus the join point, so needLogin
            // can proceed without this method's locals.
            val proceedingJoinPoint = ResumeViewedAdapterApplyClickClosure1(arrayOf(`this`, task, joinId, trackId, source, joinPoint)).linkClosureAndJoinPoint(4112)
            var annotation = needLoginAnnotation
            if (annotation == null) {
                annotation = JobOperationTask::class.java
                    .getDeclaredMethod("applyJobs", String::class.java, String::class.java, String::class.java)
                    .getAnnotation(NeedLogin::class.java)
                needLoginAnnotation = annotation
            }
            needLoginAspectJ.needLogin(proceedingJoinPoint, annotation as NeedLogin)
        }

        private fun applyJobs_aroundBody3Advice(`this`: ResumeViewedApplyClickListener, task: JobOperationTask, joinId: String?, trackId: String?, source: String?, joinPoint: JoinPoint, checkPrivacyAspectJ: CheckPrivacyAspectJ, proceedingJoinPoint: ProceedingJoinPoint, checkPrivacy: CheckPrivacy) {
            // There are three outcomes: if privacy is already agreed, the login step runs; if not
            // agreed and autoAgreePrivacy is set, agreement is recorded and then the login step
            // runs; otherwise the apply is dropped with no feedback.
            if (UserCoreInfo.hasAgreePrivacy()) {
                try {
                    applyJobs_aroundBody2(`this`, task, joinId, trackId, source, proceedingJoinPoint)
                } catch (throwable: Throwable) {
                    // Runtime exceptions reach the caller; every other throwable, errors included,
                    // is printed and swallowed.
                    if (throwable is RuntimeException) {
                        throw throwable
                    }
                    throwable.printStackTrace()
                }

            } else {
                if (checkPrivacy.autoAgreePrivacy) {
                    PrivacyUtil.agreePrivacy()
                    try {
                        applyJobs_aroundBody2(`this`, task, joinId, trackId, source, proceedingJoinPoint)
                    } catch (throwable: Throwable) {
                        if (throwable is RuntimeException) {
                            throw throwable
                        }
                        throwable.printStackTrace()
                    }

                }
                return
            }
        }

        /** Aspect declarations  */
        private fun `ajc$preClinit`() {
            val factory = Factory("ResumeViewedActivity.java", ResumeViewedApplyClickListener::class.java)
            // Describes the applyJobs(String, String, String) call with parameter names jobIDs,
            // from and fromtype, matching the array built in onClick_aroundBody4.
            applyJobsJoinPoint = factory.makeSJP(
                "method-call",
                factory.makeMethodSig("1", "applyJobs", "com.belretor.android.pages.jobdetail.util.JobOperationTask", "java.lang.String:java.lang.String:java.lang.String", "jobIDs:from:fromtype", "", "void"),
                580
            )
            onClickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resumeviewed.ResumeViewedApplyClickListener", "android.view.View", "v", "", "void"),
                566
            )
        }
    }

}
