/*
 * Listener for a row's talk button that calls talkToHr on the activity's TalkToHrHelper for the
 * row's first job. onClick hands the click to the fast-click guard through Closure3. When the
 * guard proceeds, onClick_aroundBody2 logs the event, stores the job id on the helper and passes
 * the talkToHr call to talkToHrWithPrivacyCheck. Once consent exists, that check calls
 * talkToHr_aroundBody0 directly, with no further advice between them. The companion keeps the
 * join-point descriptions built at class initialization and lazily caches talkToHr's @CheckPrivacy
 * annotation.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View

import com.belretor.android.aspectj.AvoidFastClickAspectJ
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.aspectj.CheckPrivacyAspectJ
import com.belretor.android.common.message.TalkToHrHelper
import com.belretor.android.common.privacy.PrivacyUtil
import com.belretor.android.pages.resumeviewed.ResumeViewedActivity.ResumeViewedAdapter
import com.belretor.android.pages.resumeviewed.bean.ResumeViewBean
import com.belretor.android.pages.usermanager.UserCoreInfo

import jobs.android.statistics.StatisticsClickEvent

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory

internal class ResumeViewedAdapterFirstJobTalkClick constructor( adapter:ResumeViewedAdapter,item: ResumeViewBean.ResultbodyBean.ItemsBean?) : View.OnClickListener {

    private val adapter:ResumeViewedAdapter=adapter
    /**
     * Nullable here, but onClick_aroundBody2 dereferences it with !!, so a listener built with
     * null throws on its first guarded click.
     */
    private val item: ResumeViewBean.ResultbodyBean.ItemsBean? = item

    companion object {
        /**
         * Filled on the first click from TalkToHrHelper.talkToHr and reused afterwards; it stays
         * null until then.
         */
        private var talkToHrCheckPrivacyAnnotation: Annotation? = null
        private var talkToHrCallPoint: JoinPoint.StaticPart? = null
        private var onClickPoint: JoinPoint.StaticPart? = null

        init {
            preClinit()
        }

        /**
         * Runs from the companion's init, before any click needs onClickPoint or
         * talkToHrCallPoint.
         */
        private fun preClinit() {
            val factory = Factory("ResumeViewedActivity.java", ResumeViewedAdapterFirstJobTalkClick::class.java)
            talkToHrCallPoint = factory
                    .makeSJP("method-call", factory.makeMethodSig("1", "talkToHr", "com.belretor.android.common.message.TalkToHrHelper", "", "", "", "void"), 471)
            onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resumeviewed.ResumeViewedAdapterFirstJobTalkClick", "android.view.View", "v", "", "void"), 469)
        }

        // Only talks to the HR once privacy consent exists, agreeing automatically where the annotation allows it
        private fun talkToHrWithPrivacyCheck( `this`: ResumeViewedAdapterFirstJobTalkClick, helper: TalkToHrHelper, callPoint: JoinPoint, aspect: CheckPrivacyAspectJ, point: ProceedingJoinPoint, checkPrivacy: CheckPrivacy): Any? {
            // With consent present, talkToHr is called. RuntimeExceptions propagate, while other
            // throwables are printed and swallowed.
            if (UserCoreInfo.hasAgreePrivacy()) {
                try {
                    talkToHr_aroundBody0(`this`, helper, point)
                    return null
                } catch (e: Throwable) {
                    if (e is RuntimeException) {
                        throw e
                    }
                    e.printStackTrace()
                    return null
                }
            }
            // Without consent, only an annotation with autoAgreePrivacy records agreement and goes
            // on. Otherwise nothing happens and null is returned.
            if (checkPrivacy.autoAgreePrivacy) {
                PrivacyUtil.agreePrivacy()
                try {
                    talkToHr_aroundBody0(`this`, helper, point)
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

        @JvmStatic fun onClick_aroundBody2( `this`: ResumeViewedAdapterFirstJobTalkClick, v: View, localJoinPoint: JoinPoint) {
            StatisticsClickEvent.setEvent("my_kanguo_zhiliao")
            // The job id must be set before talkToHr runs below, since talkToHr takes no arguments
            // and the helper belongs to the activity, not to this row. jobs must hold at least one
            // entry for get(0).
            `this`.adapter.activity.talkHelper.setJobId((`this`.item!!.jobs.get(0)).jobid)

            val helper = `this`.adapter.activity.talkHelper
            val callPoint = Factory.makeJP(talkToHrCallPoint, `this`, helper)
            val aspect = CheckPrivacyAspectJ.aspectOf()
            val proceedingPoint = callPoint as ProceedingJoinPoint
            var annotation = talkToHrCheckPrivacyAnnotation
            if (annotation == null) {
                // If talkToHr lacks @CheckPrivacy, annotation stays null and the cast below
                // throws.
                annotation = TalkToHrHelper::class.java.getDeclaredMethod("talkToHr").getAnnotation(CheckPrivacy::class.java)
                talkToHrCheckPrivacyAnnotation = annotation
            }
            talkToHrWithPrivacyCheck(`this`, helper, callPoint, aspect, proceedingPoint, annotation as CheckPrivacy)
        }

        private fun talkToHr_aroundBody0( `this`: ResumeViewedAdapterFirstJobTalkClick, helper: TalkToHrHelper, joinPoint: JoinPoint) {
            helper.talkToHr()
        }
    }

    override fun onClick(v: View) {
        // Every tap builds a new join point and closure. The body runs only if
        // AvoidFastClickAspectJ proceeds Closure3.
        val linkClosureAndJoinPoint = ResumeViewedAdapterFirstJobTalkClickAjcClosure3(arrayOf( this, v, Factory.makeJP(onClickPoint, this, this, v)))
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(linkClosureAndJoinPoint.linkClosureAndJoinPoint(69648))
    }
}
