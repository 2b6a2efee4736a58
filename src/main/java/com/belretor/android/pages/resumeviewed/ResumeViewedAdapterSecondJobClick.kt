/*
 * Click listener that opens the job detail page for the second job of a resume-viewed item. A
 * click builds a join point for onClick, stores it with the listener and view in
 * ResumeViewedAdapterSecondJobClickClosure1, and passes the linked closure to the fast-click
 * aspect. When that closure runs, onClick_aroundBody0 copies the job fields into a one-entry list
 * and starts the detail page.
 */
package com.belretor.android.pages.resumeviewed

import android.view.View
import com.belretor.android.aspectj.AvoidFastClickAspectJ
import com.belretor.android.pages.jobdetail.JobDetailActivity
import com.belretor.android.pages.resumeviewed.bean.ResumeViewBean
import jobs.android.dataitem.DataItemDetail
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class ResumeViewedAdapterSecondJobClick(private val adapter: ResumeViewedActivity.ResumeViewedAdapter, private val item: ResumeViewBean.ResultbodyBean.ItemsBean) : View.OnClickListener {

    companion object {
        private var `ajc$tjp_0`: JoinPoint.StaticPart? = null

        init {
            `ajc$preClinit`()
        }

        private fun `ajc$preClinit`() {
            var factory = Factory("ResumeViewedActivity.java", ResumeViewedAdapterSecondJobClick::class.java)
            `ajc$tjp_0` = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resumeviewed.ResumeViewedAdapterSecondJobClick", "android.view.View", "v", "", "void"), 528)
        }

        // Opens the detail page of the item's second job
        @JvmStatic
        fun onClick_aroundBody0(click: ResumeViewedAdapterSecondJobClick, v: View, joinPoint: JoinPoint) {
            var list = ArrayList<DataItemDetail>()
            var dataItemDetail = DataItemDetail()
            // Reads the second job, so item.jobs needs at least two entries. With fewer, the index
            // throws IndexOutOfBoundsException.
            dataItemDetail.setStringValue("jobid", click.item.jobs[1].jobid)
            dataItemDetail.setStringValue("jobname", click.item.jobs[1].jobname)
            dataItemDetail.setStringValue("salary", click.item.jobs[1].salary)
            dataItemDetail.setStringValue("isapply", click.item.jobs[1].isapply)
            dataItemDetail.setStringValue("tracecode", click.item.jobs[1].tracecode)
            list.add(dataItemDetail)
            // Here 0 is the position in the one-entry list built above, not index 1 of item.jobs.
            JobDetailActivity.showActivity(click.adapter.activity, list, 0)
        }
    }

    // Routes the click through the fast-click guard
    override fun onClick(v: View) {
        var onClickJoinPoint = Factory.makeJP(`ajc$tjp_0`, this, this, v)
        var avoidAspect = AvoidFastClickAspectJ.aspectOf()
        // Listener, view, join point is the order in which
        // ResumeViewedAdapterSecondJobClickClosure1.run casts them back.
        var closureState = arrayOfNulls<Any>(3)
        closureState[0] = this
        closureState[1] = v
        closureState[2] = onClickJoinPoint
        avoidAspect.avoidViewFastClick(ResumeViewedAdapterSecondJobClickClosure1(closureState).linkClosureAndJoinPoint(69648))
    }
}
