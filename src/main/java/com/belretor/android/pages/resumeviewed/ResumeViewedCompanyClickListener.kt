/*
 * Opens the company detail page when a company entry in the resume-viewed list is clicked. onClick
 * packs itself, the view and a join point into ResumeViewedCompanyClickAjcClosure1 and hands that
 * closure to AvoidFastClickAspectJ. Running the closure calls onClick_aroundBody0, which logs one
 * of two statistics events and starts CompanyDetailActivity for the item's coid. The static join
 * point part is built once in the companion init, before any click can read it.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View
import com.belretor.android.aspectj.AvoidFastClickAspectJ
import com.belretor.android.pages.jobdetail.CompanyDetailActivity
import com.belretor.android.pages.resumeviewed.bean.ResumeViewBean
import jobs.android.statistics.StatisticsClickEvent
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class ResumeViewedCompanyClickListener(
    private val adapter: ResumeViewedActivity.ResumeViewedAdapter,
    private val item: ResumeViewBean.ResultbodyBean.ItemsBean
): View.OnClickListener {
    override fun onClick(v: View) {
        val joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v)
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(
            ResumeViewedCompanyClickAjcClosure1(arrayOf(this, v, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private lateinit var onClickJoinPoint:JoinPoint.StaticPart

        init {
            `ajc$preClinit`()
        }

        fun onClick_aroundBody0(
            `this`: ResumeViewedCompanyClickListener,
            v: View,
            joinPoint: JoinPoint
        ){
             // An ismysend of exactly "1" picks the delivery event; any other value picks the
             // company-position event.
             if ("1".contentEquals(`this`.item.ismysend)) {
                StatisticsClickEvent.setEvent("kanguo_toudi_more")
            } else {
                StatisticsClickEvent.setEvent("kanguo_qiyezhiwei_more")
            }
            // Passes the adapter's activity as the context, the item's coid, and the fixed values
            // 1 and "view|view", so every row opens the page the same way.
            CompanyDetailActivity.showActivity(
                `this`.adapter.activity,
                `this`.item.coid,
                1,
                "view|view"
            )
        }

        /** Aspect declarations  */
        private fun `ajc$preClinit`() {
            val factory = Factory("ResumeViewedActivity.java", ResumeViewedCompanyClickListener::class.java)
            onClickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resumeviewed.ResumeViewedCompanyClickListener", "android.view.View", "v", "", "void"), 590
            )
        }

    }

}
