/*
 * Task callback for a row's apply request. It always logs the apply event, and on success it marks
 * the row's first job as applied in three places: the view, the item and the shared job cache.
 */
package com.belretor.android.pages.resumeviewed

import com.cysanix.android.view.apply.ApplyLayout
import com.belretor.android.R
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.module.modulebase.task.TaskCallBack

import jobs.android.dataitem.DataItemResult
import jobs.android.statistics.StatisticsClickEvent

import android.view.View

internal class ResumeViewedAdapterFirstJobApplyCallback constructor(holder:ResumeViewedAdapterFirstJobApplyClick,idWithType: String?) : TaskCallBack {
    private val idWithType: String? = idWithType

    private val parent:ResumeViewedAdapterFirstJobApplyClick=holder

    override fun onTaskFinished(dataItemResult: DataItemResult) {
        StatisticsClickEvent.setEvent("tradingarea_apply")
        // A failed result with statusCode 9 is handled like a success, so such a reply still flips
        // the row to applied.
        if (!dataItemResult.hasError || dataItemResult.hasError && dataItemResult.statusCode == 9) {
            (parent.helper.getView<View>(R.id.tv_apply_1) as ApplyLayout).showAnimator()
            (parent.item.jobs.get(0)).isapply = "1"
            JobOperationTask.synchroJobsCacheBoolean(idWithType.orEmpty(), "isapply", true)
        }
    }
}
