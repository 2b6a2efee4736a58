/*
 * Combines the two responses of a first-page load and writes the results into the activity's
 * shared fields and header views. It runs on the main thread because both sources are observed
 * there. It stores the full status list as the cache and shows all of it when there are fewer than
 * three entries, otherwise only the first two plus a check-more row. It then resets the
 * similar-job list to page 1 and computes the page count.
 */
package com.belretor.android.pages.applyrecord

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belretor.android.R

import io.reactivex.functions.BiFunction

import jobs.android.dataitem.DataJsonResult

class ApplyStatusZipFunction internal constructor(internal val activity: ApplyStatusActivity) : BiFunction<DataJsonResult, DataJsonResult, DataJsonResult> {
    override fun apply(applyStatusResult: DataJsonResult, similarJobResult: DataJsonResult): DataJsonResult {
        //1.解析投递状态信息
        val applyStatusInfo = applyStatusResult.toDataItemResult()
        // Replaces the cache with the parsed list, and a response without a list throws here.
        activity.mApplyStatusCacheDataList = applyStatusInfo!!.dataList!!
        val checkMoreLL = activity.mHeader.findViewById<View>(R.id.apply_status_check_more_ll)
        val checkMoreArrow = activity.mHeader.findViewById<ImageView>(R.id.apply_status_check_more_arrow)
        val checkMoreTv = activity.mHeader.findViewById<TextView>(R.id.apply_status_check_more_tv)
        // Two entries means both are shown and the row is hidden, while four means entries 0 and 1
        // are shown and the row offers the rest.
        if (activity.mApplyStatusCacheDataList.size < 3) {
            checkMoreLL.visibility = View.GONE
            activity.mApplyStatusDataList.clear()
            activity.mApplyStatusDataList.addAll(activity.mApplyStatusCacheDataList)
        } else {//显示点击展开更多
            activity.mApplyStatusDataList.clear()
            activity.mApplyStatusDataList.add(activity.mApplyStatusCacheDataList[0])
            activity.mApplyStatusDataList.add(activity.mApplyStatusCacheDataList[1])//只显示前面两个
            checkMoreLL.visibility = View.VISIBLE
            checkMoreTv.setText(R.string.apply_status_hint_check_more)
            // Each full load attaches a new listener bound to the check-more views just found.
            checkMoreLL.setOnClickListener(ApplyStatusCheckMoreListener(this, checkMoreArrow, checkMoreTv))
        }
        activity.mApplyStatusAdapter.setNewData(activity.mApplyStatusDataList)
        //2.解析相似职位列表数据
        activity.mSimilarJobDataList.clear()
        // The status response's tracecode is kept on the record item for the header job block's
        // detail link.
        val traceCode = applyStatusResult.toDataItemResult().detailInfo.getString("tracecode")
        activity.mApplyRecordItem.setStringValue("tracecode", traceCode)
        val similarJobInfo = similarJobResult.toDataItemResult()
        activity.mSimilarJobDataList.addAll(similarJobInfo!!.dataList!!)
        activity.mSimilarJobAdapter.setNewData(activity.mSimilarJobDataList)
        activity.mTotalSameJobCount = similarJobInfo.detailInfo.getInt("totalcount")
        // A totalcount of 75 gives 2.5, rounded up to 3 pages, and 0 gives 0 pages, so loadMoreEnd
        // runs at once below.
        activity.mTotalPageNo = Math.ceil((activity.mTotalSameJobCount / 30.0f).toDouble()).toInt()
        activity.mCurrentPageNo = 1
        //展示相似职位标题
        val similarJobTitle = activity.mHeader.findViewById<LinearLayout>(R.id.apply_status_similar_job_title)
        if (activity.mSimilarJobDataList.size > 0) {
            similarJobTitle.visibility = View.VISIBLE
        } else {
            similarJobTitle.visibility = View.GONE
        }
        activity.mSimilarJobAdapter.loadMoreComplete()
        if (activity.mCurrentPageNo >= activity.mTotalPageNo) {
            activity.mSimilarJobAdapter.loadMoreEnd()
        }
        // The subscriber's onSuc ignores this value, so returning the similar-job result only
        // marks success.
        return similarJobResult
    }
}
