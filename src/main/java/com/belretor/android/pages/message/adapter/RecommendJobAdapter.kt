/*
 * Binds rows of a recommended-job list. Each bind refreshes the row's apply flag from
 * JobOperationTask's shared state, draws the cell through JobCellPresentUtil, restyles it and sets
 * a click handler on the apply button. A tap sends an apply request through JobOperationTask. On
 * success it marks the item, the shared apply state and the job cache as applied, then animates
 * the button. The hosting Activity must be an MddBasicActivity when apply is tapped.
 */
package com.belretor.android.pages.message.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.cysanix.android.view.apply.ApplyLayout
import com.belretor.android.R
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.util.JobCellPresentUtil
import com.belretor.android.view.recycler.BaseMultiItemAdapter
import com.belretor.module.modulebase.task.TaskCallBack
import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.statistics.StatisticsClickEvent

class RecommendJobAdapter(datas: List<DataItemDetail>, val mActivity: Activity) : BaseMultiItemAdapter<DataItemDetail, BaseViewHolder>(datas) {
    val ITEM_HEAD = 1
    val ITEM_NORMAL = 2

    init {
        addItemType(ITEM_HEAD, R.layout.item_recommend_job_head)
        addItemType(ITEM_NORMAL, R.layout.item_recommend_job_item)
    }

    /**
     * Binding does not branch on item type, so every row, including the head type, goes through
     * updateNormalItem.
     */
    override fun convert(holder: BaseViewHolder, item: DataItemDetail) {
        updateNormalItem(holder, item)
    }

    private fun updateNormalItem(holder: BaseViewHolder, item: DataItemDetail) {
        // The flag is refreshed from the shared store on each bind, so a job applied elsewhere
        // shows as applied when its row is rebound.
        item.setBooleanValue("isapply",JobOperationTask.getApplyState(item.getString("jobid")))
        JobCellPresentUtil.showJobCell(
            holder,
            item,
            mActivity,
            "jobwelfare",
            true /* needShowJobWelfare */,
            false /* colorCandidateJobWelfareEnable */,
            false /* needShowExtraFirst */,
            true /* isRecomendJobCell */,
            true /* needShowTopDivider */,
            false /* mIsClickable */
        )
        val mApplyLayout=holder.getView<ApplyLayout>(R.id.tv_apply)
        //更改背景颜色
        val recommendjobCellJobBg=holder.getView<LinearLayout>(R.id.cell_job_bg)
        val recommendjobCellJobDivider=holder.getView<View>(R.id.cell_job_divider)
        // Runs after showJobCell, so the transparent background and hidden divider are the last
        // settings applied to the cell.
        recommendjobCellJobBg.setBackgroundColor(mActivity.resources.getColor(R.color.transparent))
        recommendjobCellJobDivider.visibility=View.GONE

        //更改apply点击事件
        mApplyLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                StatisticsClickEvent.setEvent("tigerrecom_apply")
                if (!"1".equals(item.getString("isapply"))) {
                    val ids = item.getString("jobid")
                    // With jobid "123" and jobtype "2" this gives "123:2"; with an empty jobtype
                    // it gives "123".
                    val temp =
                        if (TextUtils.isEmpty(item.getString("jobtype"))) ids else ids + ":" + item.getString(
                            "jobtype"
                        )
                    // The cast throws if the Activity is not an MddBasicActivity.
                    val mJobOperationTask = JobOperationTask(mActivity as MddBasicActivity, object : TaskCallBack {
                        override fun onTaskFinished(result: DataItemResult?) {
                            // A null or failed result leaves every state unchanged, so the button
                            // can be tapped again.
                            if (result != null && !result.hasError) {
                                item.setStringValue("isapply", "1")
                                JobOperationTask.setApplyState(item.getString("jobid"), true)
                                JobOperationTask.synchroJobsCacheBoolean(
                                    item.getString("jobid"),
                                    "isapply",
                                    true
                                )
                                mApplyLayout?.showAnimator()
                            }
                        }
                    })
                    mJobOperationTask.applyJobs(temp, item.getString("tracecode"), "list")
                }

            }

        })
    }
}
