/*
 * Handles the end of an apply task for the second job of a resume-viewed item. On success it plays
 * the apply animation and marks the job as applied, both in the item and in the shared job cache.
 */
package com.belretor.android.pages.resumeviewed

import com.cysanix.android.view.apply.ApplyLayout
import com.belretor.android.R
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.module.modulebase.task.TaskCallBack
import jobs.android.dataitem.DataItemResult
import jobs.android.statistics.StatisticsClickEvent

class ResumeViewedAdapterApplyCallback(private val applyClick: ResumeViewedApplyClickListener, private val idWithType: String) : TaskCallBack {

    // Status code 9 counts as a successful apply as well
    override fun onTaskFinished(result: DataItemResult) {
        // Logged before the result is checked, so failed applies are counted too.
        StatisticsClickEvent.setEvent("tradingarea_apply")
        if (!result.hasError || result.hasError && result.statusCode == 9) {
            (applyClick.helper.getView(R.id.tv_apply_2) as ApplyLayout).showAnimator()
            applyClick.item.jobs[1].isapply = "1"
            JobOperationTask.synchroJobsCacheBoolean(idWithType, "isapply", true)
        }
    }

}
