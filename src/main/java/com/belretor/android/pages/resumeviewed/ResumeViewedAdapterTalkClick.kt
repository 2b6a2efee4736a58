/*
 * Click listener that starts a chat with HR about the second job of a resume-viewed item. A click
 * goes through the fast-click aspect via ResumeViewedAdapterTalkClickClosure3, which calls
 * onClick_aroundBody2. That method logs a statistics event, stores the job id on the activity's
 * talk helper, and then calls talkToHr behind a privacy check. The check reads the CheckPrivacy
 * annotation on TalkToHrHelper.talkToHr by reflection and caches it in a companion field. Two
 * static join point parts describe the talkToHr call and the onClick execution.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View
import com.belretor.android.aspectj.AvoidFastClickAspectJ
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.aspectj.CheckPrivacyAspectJ
import com.belretor.android.common.message.TalkToHrHelper
import com.belretor.android.common.privacy.PrivacyUtil
import com.belretor.android.pages.resumeviewed.bean.ResumeViewBean
import com.belretor.android.pages.usermanager.UserCoreInfo
import jobs.android.statistics.StatisticsClickEvent
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory

class ResumeViewedAdapterTalkClick(private val adapter: ResumeViewedActivity.ResumeViewedAdapter, private val item: ResumeViewBean.ResultbodyBean.ItemsBean) : View.OnClickListener {

    companion object {
        private var `ajc$tjp_0`: JoinPoint.StaticPart? = null
        private var `ajc$tjp_1`: JoinPoint.StaticPart? = null
        private var `ajc$anno$0`: Annotation? = null

        init {
            `ajc$preClinit`()
        }

        private fun `ajc$preClinit`() {
            var factory = Factory("ResumeViewedActivity.java", ResumeViewedAdapterTalkClick::class.java)
            `ajc$tjp_0` = factory.makeSJP("method-call", factory.makeMethodSig("1", "talkToHr", "com.belretor.android.common.message.TalkToHrHelper", "", "", "", "void"), 550)
            `ajc$tjp_1` = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resumeviewed.ResumeViewedAdapterTalkClick", "android.view.View", "v", "", "void"), 548)
        }

        // Looks up the CheckPrivacy annotation of TalkToHrHelper.talkToHr once and caches it
        private fun `ajc$anno$0`(): Annotation? {
            // Null also means not yet loaded, so the lookup is repeated on each click for as long
            // as it yields null.
            if (`ajc$anno$0` == null) {
                `ajc$anno$0` = TalkToHrHelper::class.java.getDeclaredMethod("talkToHr").getAnnotation(CheckPrivacy::class.java)
            }
            return `ajc$anno$0`
        }

        @JvmStatic
        fun onClick_aroundBody2(click: ResumeViewedAdapterTalkClick, v: View, joinPoint: JoinPoint) {
            StatisticsClickEvent.setEvent("my_kanguo_zhiliao")
            // jobs[1] needs at least two entries. The id is set on the shared helper before
            // talkToHr runs.
            click.adapter.activity.talkHelper.setJobId(click.item.jobs[1].jobid)
            var helper = click.adapter.activity.talkHelper
            // Join point for the talkToHr call, with the listener as this, the helper as target
            // and no arguments.
            var talkToHrJoinPoint = Factory.makeJP(`ajc$tjp_0`, click, helper)
            var privacyAspect = CheckPrivacyAspectJ.aspectOf()
            // If talkToHr carries no CheckPrivacy annotation, the lookup returns null and this
            // cast throws.
            var checkPrivacy = `ajc$anno$0`() as CheckPrivacy
            talkToHr_aroundBody1Advice(click, helper, talkToHrJoinPoint, privacyAspect, talkToHrJoinPoint as ProceedingJoinPoint, checkPrivacy)
        }

        // Starts the chat only once the privacy terms are agreed, agreeing automatically if the annotation allows it
        private fun talkToHr_aroundBody1Advice(click: ResumeViewedAdapterTalkClick, helper: TalkToHrHelper, joinPoint: JoinPoint, aspect: CheckPrivacyAspectJ, proceedingJoinPoint: ProceedingJoinPoint, checkPrivacy: CheckPrivacy) {
            // Three outcomes are possible. If privacy is already agreed, talkToHr is called. If it
            // is not agreed but autoAgreePrivacy is set, agreement is recorded first and then
            // talkToHr is called. Otherwise nothing happens and the click has no effect.
            if (UserCoreInfo.hasAgreePrivacy()) {
                try {
                    talkToHr_aroundBody0(click, helper, proceedingJoinPoint)
                } catch (th: Throwable) {
                    // Runtime exceptions from talkToHr reach the caller. Any other Throwable is
                    // printed and swallowed.
                    if (th is RuntimeException) {
                        throw th
                    }
                    th.printStackTrace()
                }
            } else if (checkPrivacy.autoAgreePrivacy) {
                PrivacyUtil.agreePrivacy()
                try {
                    talkToHr_aroundBody0(click, helper, proceedingJoinPoint)
                } catch (th: Throwable) {
                    if (th is RuntimeException) {
                        throw th
                    }
                    th.printStackTrace()
                }
            }
        }

        private fun talkToHr_aroundBody0(click: ResumeViewedAdapterTalkClick, helper: TalkToHrHelper, joinPoint: JoinPoint) {
            helper.talkToHr()
        }
    }

    // Routes the click through the fast-click guard
    override fun onClick(v: View) {
        var onClickJoinPoint = Factory.makeJP(`ajc$tjp_1`, this, this, v)
        var avoidAspect = AvoidFastClickAspectJ.aspectOf()
        var closureState = arrayOfNulls<Any>(3)
        closureState[0] = this
        closureState[1] = v
        closureState[2] = onClickJoinPoint
        // ResumeViewedAdapterTalkClickClosure3.run calls onClick_aroundBody2 when the aspect
        // proceeds with this closure.
        avoidAspect.avoidViewFastClick(ResumeViewedAdapterTalkClickClosure3(closureState).linkClosureAndJoinPoint(69648))
    }
}
