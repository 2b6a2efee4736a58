/*
 * Click listener for a row's company entry that opens the company detail screen for the row item's
 * coid, but only through the fast-click guard. onClick packs the listener, the view and a join
 * point into a closure and hands it to AvoidFastClickAspectJ. The closure's run calls
 * onClick_aroundBody0, which does the navigation.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View

import com.belretor.android.aspectj.AvoidFastClickAspectJ
import com.belretor.android.pages.jobdetail.CompanyDetailActivity
import com.belretor.android.pages.resumeviewed.ResumeViewedActivity.ResumeViewedAdapter
import com.belretor.android.pages.resumeviewed.bean.ResumeViewBean

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

internal class ResumeViewedAdapterCompanyClick constructor( adapter:ResumeViewedAdapter,item: ResumeViewBean.ResultbodyBean.ItemsBean) : View.OnClickListener {

    private val adapter: ResumeViewedAdapter = adapter
    private val item: ResumeViewBean.ResultbodyBean.ItemsBean = item

    companion object {
        /**
         * Static join-point description of onClick. preClinit fills it once when the companion
         * initializes, and every onClick reads it.
         */
        private var onClickPoint: JoinPoint.StaticPart? = null

        init {
            preClinit()
        }

        private fun preClinit() {
            val factory = Factory("ResumeViewedActivity.java", ResumeViewedAdapterCompanyClick::class.java)
            onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resumeviewed.ResumeViewedAdapterCompanyClick", "android.view.View", "v", "", "void"), 453)
        }

        /**
         * 跳转公司详情
         */
        @JvmStatic fun onClick_aroundBody0( `this`: ResumeViewedAdapterCompanyClick, v: View, joinPoint: JoinPoint) {
            CompanyDetailActivity.showActivity(`this`.adapter.activity, `this`.item.coid, 0,
                    "view|view")
        }
    }

    override fun onClick(v: View) {
        val linkClosureAndJoinPoint = ResumeViewedAdapterCompanyClickAjcClosure1(arrayOf(this, v, Factory.makeJP(onClickPoint, this, this, v)))
        // Each tap builds a fresh join point and closure. The detail screen opens only if the
        // aspect proceeds the closure.
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(linkClosureAndJoinPoint.linkClosureAndJoinPoint(69648))
    }
}
