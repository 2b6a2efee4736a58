/*
 * Shows a job search result list and lets the user open a job's details, apply to one job from its
 * row, or apply in bulk to several unapplied jobs at once. Subclasses supply the data loader,
 * state recovery and whether the search is radius based. setupViews wires the views, onResume
 * reloads the loader and schedules a delayed list refresh, and onPause cancels that refresh. The
 * inner JobListCell renders each DataItemDetail. The item flag "isapply" is shared state: both
 * apply paths set it when their task finishes, and cells read it to choose between the apply
 * button and the success view.
 */
package com.belretor.android.pages.jobsearch

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cysanix.android.commonutils.DisplayUtil
import com.cysanix.android.view.apply.ApplyLayout
import com.belretor.android.R
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.aspectj.NeedLogin
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.location.BaiduLocationManager
import com.belretor.android.old.list.DataListCell
import com.belretor.android.old.list.DataListView
import com.belretor.android.pages.applyrecord.ApplyRecordActivity
import com.belretor.android.pages.jobdetail.JobDetailActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.util.JobCellPresentUtil
import com.belretor.android.util.LatLngDistanceUtil
import com.belretor.android.view.dialog.NearjobAddressDialog
import com.belretor.android.view.dialog.TipDialog
import com.belretor.android.view.flowlayout.SingleLineFlowLayout
import com.belretor.module.modulebase.task.TaskCallBack

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.statistics.StatisticsClickEvent

/**
 * 职位查询结果页
 */
abstract class SearchResultActivity : MddBasicActivity(), AdapterView.OnItemClickListener,
    View.OnClickListener {
    /**
     * Assigned by initListView and dereferenced with !! everywhere, so it must be set before
     * resume, clicks or cell binding touch it.
     */
    @JvmField
    var mJobListView: DataListView? = null
    protected lateinit var mTopSearchTextView: TextView
    protected lateinit var mTopSearchGoBack: ImageView
    private lateinit var llApplyRecord: LinearLayout
    private var tvOneClickApply: TextView? = null
    /**
     * Holds the jobs picked by the latest bulk apply. It is refilled at the start of oneClickApply
     * and read again in the task callback to mark those same items as applied.
     */
    private val mOneClickApplyList = mutableListOf<DataItemDetail>()
    /**
     * One timer per resume. It is cancelled before each new schedule and in onPause, so at most
     * one delayed refresh is pending.
     */
    private var mResumeTimer: Timer? = null
    override fun onResume() {
        super.onResume()
        initListViewDataLoader()
        // Without this cancel, quick pause and resume cycles could stack several refreshes.
        mResumeTimer?.cancel()
        mResumeTimer = Timer()
        mResumeTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // Fires 300 ms after resume and hands over to the UI thread; the refresh is skipped
                // while the list is hidden or a single-job apply from a cell is still pending.
                runOnUiThread {
                    if (mJobListView!!.visibility == View.VISIBLE && !isApplyFlag) {
                        mJobListView!!.statusChangedNotify()
                    }
                }
            }
        }, 300)
    }

    /**
     * Open so subclasses can use another layout, but it must still contain every view id that
     * initButtons and initListView look up.
     */
    open fun setLayoutView() {
        setContentView(R.layout.job_search_result)
    }

    /**
     * 最多搜索多少职位
     */
    @JvmField
    protected var mJobSearchResultMax = 30

    /**
     * 设置最多搜索的职位数量，非正数时保持原值
     */
    protected open fun setSearchResultMax(max: Int, ignored: Int) {
        // For example, setSearchResultMax(50, 0) raises the cap to 50, while a max of 0 or -5
        // leaves the current value, which starts at 30.
        if (max > 0) {
            mJobSearchResultMax = max
        }
    }

    override fun onInitParams(bundle: Bundle?) {}
    /**
     * The layout must be set before any findViewById call, and the buttons are bound before the
     * list so the one-click button exists when it is disabled.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        setLayoutView()
        findViewById<View>(R.id.brand_search_loading).visibility = View.GONE
        initButtons()
        initJobListView(savedInstanceState)
    }

    private fun initButtons() {
        mTopSearchTextView = findViewById<TextView>(R.id.job_search_result_top_keywords)
        mTopSearchGoBack = findViewById<ImageView>(R.id.job_search_result_top_goback)
        llApplyRecord = findViewById<LinearLayout>(R.id.ll_apply_record)
        tvOneClickApply = findViewById<TextView>(R.id.tv_one_click_apply)
        llApplyRecord.setOnClickListener(this)
        tvOneClickApply!!.setOnClickListener(this)
        // The bulk apply button starts disabled and stays so until setOneClickApplyClickable(true)
        // is called.
        setOneClickApplyClickable(false)
    }

    /**
     * Subclasses may bind a different list view here, but they must assign mJobListView.
     */
    open fun initListView() {
        mJobListView = findViewById<DataListView>(R.id.search_result_list)
    }

    private fun initJobListView(bundle: Bundle?) {
        initListView()
        // Recovery runs only on re-creation, after the list view is found but before the cell
        // class and click listener are set.
        if (bundle != null) {
            recoveryData(bundle)
        }
        mJobListView!!.setDivider(null)
        mJobListView!!.setDataCellClass(JobListCell::class.java)
        mJobListView!!.onItemClickListener = this
    }

    /**
     * Taps on positions for which getItem returns null are ignored.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, itemIndex: Int, id: Long) {
        if (mJobListView!!.getItem(itemIndex) == null) {
            return
        }
        //把列表中所有职位标记为 hasSimilarJobs
        mJobListView!!.getDataListAdapter().getListData()
            .setAllItemsToBooleanValue("hasSimilarJobs", true)
        StatisticsClickEvent.setEvent("liebiao_zhiweixiangqing")
        // Passes the whole loaded list with the tapped index, not just the tapped item.
        JobDetailActivity.showActivity(
            this@SearchResultActivity,
            mJobListView!!.getDataListAdapter().listData.getDataList() as ArrayList<DataItemDetail?>?,
            itemIndex
        )
    }

    /**
     * Set to true when a row's apply request starts and back to false in its callback. While it is
     * true, the delayed resume refresh is skipped.
     */
    var isApplyFlag = false

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_apply_record -> {
                jumpToApplyRecordActivity()
            }
            R.id.tv_one_click_apply -> {
                StatisticsClickEvent.setEvent("liebiao_yijian_toudi")
                oneClickApply()
            }
        }
    }

    /**
     * 设置一键投递按钮的可点击状态
     *
     * @param isClickable
     */
    protected open fun setOneClickApplyClickable(isClickable: Boolean) {
        // Returns quietly if called before initButtons has found the button.
        val tvOneClickApply = this.tvOneClickApply ?: return
        tvOneClickApply.isEnabled = isClickable
    }

    protected abstract fun recoveryData(savedInstanceState: Bundle)

    @NeedLogin
    private fun jumpToApplyRecordActivity() {
        ApplyRecordActivity.showActivity(this)
    }

    @CheckPrivacy
    @NeedLogin
    private fun oneClickApply() {
        // Walks the list in order, stopping at the cap and skipping applied items. With a cap of
        // 30 and 40 items whose first 5 are applied, it picks indices 5 to 34.
        mOneClickApplyList.clear()
        val searchResultListData = mJobListView!!.listData
        //投递的数量不超过 mJobSearchResultMax
        var applyCount = 0
        val maxCount = mJobSearchResultMax
        for (i in 0 until searchResultListData.dataCount) {
            val item = searchResultListData.getItem(i)
            if (applyCount >= maxCount) break
            if (item.getBoolean("isapply")) continue
            mOneClickApplyList.add(item)
            applyCount++
        }
        if (mOneClickApplyList.size > 0) {
            // Builds two ID sets from the same items: applyID is sent with the request, and
            // mSelectedJobID is used afterwards to record the applied state.
            val mSelectedJobID = JobOperationTask.getJobsId(mOneClickApplyList)
            val applyID = JobOperationTask.getApplyJobsId(mOneClickApplyList)// 获取一组需要投递的职位ID
            val jobOperationTask = JobOperationTask (this@SearchResultActivity,object : TaskCallBack {
                override fun onTaskFinished(result: DataItemResult) {
                    // Marks every selected job as applied, both in the shared state and on each
                    // item, then refreshes the list so the cells switch to the success view.
                    JobOperationTask.setApplyState(
                        mSelectedJobID,
                        true
                    )
                    for (detail in mOneClickApplyList) {
                        detail.setBooleanValue("isapply", true)
                    }
                    mJobListView!!.statusChangedNotify()
                }
            })
            // The trace code of the first selected job is sent for the whole batch.
            val traceCode = mOneClickApplyList[0].getString("tracecode")
            jobOperationTask.applyJobs(applyID, traceCode, "list")
        } else {
            // Reached when the list is empty or every loaded job is already applied.
            TipDialog.showTips(R.string.jobsearch_result_no_job_available)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops a refresh still pending from onResume so it does not fire while the screen is
        // paused.
        mResumeTimer?.cancel()
        mResumeTimer = null
    }

    /**
     * 初始化数据加载器
     */
    protected abstract fun initListViewDataLoader()

    /**
     * 是否是距离搜索
     */
    protected abstract val isRadiusSearch: Boolean

    /**
     * Inner class, so each row can read the activity's isRadiusSearch, isApplyFlag and mActivity.
     * bindView finds the row's views once, and bindData fills them from mDetail.
     */
    private inner class JobListCell : DataListCell() {
        private lateinit var mJobName: TextView
        private lateinit var mSalary: TextView
        private lateinit var mCompanyName: TextView
        private lateinit var mArea: TextView
        internal lateinit var mApply: ApplyLayout
        private lateinit var tvCellJobDistance: TextView
        internal lateinit var mWelfare: SingleLineFlowLayout//福利
        override fun getCellViewLayoutID(): Int = R.layout.common_cell_job

        override fun bindView() {
            mJobName = findViewById(R.id.tv_job_name) as TextView
            mCompanyName = findViewById(R.id.tv_company) as TextView
            mSalary = findViewById(R.id.tv_salary) as TextView
            mApply = findViewById(R.id.tv_apply) as ApplyLayout
            mArea = findViewById(R.id.tv_location) as TextView
            tvCellJobDistance = findViewById(R.id.tv_cell_job_distance) as TextView
            mWelfare = findViewById(R.id.fl_welfare) as SingleLineFlowLayout
        }

        override fun bindData() {
            val jobid = mDetail.getString("jobid")
            // Viewed jobs are dimmed to 0.6, with salary and apply at 0.8. Both branches set every
            // alpha, so a row does not keep the dimming from an earlier binding.
            if (JobCellPresentUtil.hasViewedJobCache(jobid)) {
                mJobName!!.alpha = 0.6f
                mSalary!!.alpha = 0.8f
                mCompanyName.alpha = 0.6f
                mArea.alpha = 0.6f
                tvCellJobDistance!!.alpha = 0.6f
                mApply!!.alpha = 0.8f
            } else {
                mJobName!!.alpha = 1.0f
                mSalary!!.alpha = 1.0f
                mCompanyName.alpha = 1.0f
                mArea.alpha = 1.0f
                tvCellJobDistance!!.alpha = 1.0f
                mApply!!.alpha = 1.0f
            }
            //福利标签
            val welfare = mDetail.getString("jobwelfare")
            // An empty welfare string hides the tag row. Otherwise the tags are built from the
            // string.
            if (welfare.isEmpty()) mWelfare.visibility =
                View.GONE else {
                mWelfare.visibility = View.VISIBLE
                SingleLineFlowLayout.initWelfare(this@SearchResultActivity, mWelfare, welfare)
            }
            // Radius searches pass an empty string to setJobName, and other searches pass the
            // cached near-address coordinates.
            val cacheAddress =
                if (isRadiusSearch) "" else NearjobAddressDialog.getCacheAddress(NearjobAddressDialog.NEAR_ADDRESS_LONLAT_KEY)
            //职位名称
            JobCellPresentUtil.setJobName(
                mJobName,
                mDetail,
                this@SearchResultActivity.mActivity,
                cacheAddress,
                true,
                true,
                true
            )
            mSalary!!.text = mDetail.getString("providesalary")
            mCompanyName!!.text = mDetail.getString("coname")
            mArea!!.text = mDetail.getString("jobarea")

            //附加图标
            mCompanyName.compoundDrawablePadding = DisplayUtil.dip2px(4f, this@SearchResultActivity.mActivity)
            // Both branches set the drawables, so a row that showed the extension label does not
            // keep it for a later item.
            if (mDetail.getBoolean("isext")) {
                mCompanyName.setCompoundDrawablesWithIntrinsicBounds(
                    this@SearchResultActivity.mActivity.getDrawable(R.drawable.common_home_label_extension),
                    null,
                    null,
                    null
                )
            } else {
                mCompanyName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }

            // The distance appears only for a radius search that has a last known location and
            // both coordinates, and only when the distance utility returns a non-empty string.
            // Every other case hides it.
            if (isRadiusSearch) {
                val lat = mDetail.getString("lat")
                val lon = mDetail.getString("lon")
                if (BaiduLocationManager.getLastLocation() == null || TextUtils.isEmpty(lat) || TextUtils.isEmpty(
                        lon
                    )
                ) {
                    tvCellJobDistance!!.visibility = View.GONE
                } else {
                    val companyDistance = LatLngDistanceUtil.getCompanyDistance(lat, lon)
                    if (TextUtils.isEmpty(companyDistance)) {
                        tvCellJobDistance!!.visibility = View.GONE
                    } else {
                        tvCellJobDistance!!.visibility = View.VISIBLE
                        tvCellJobDistance.text = companyDistance
                    }
                }
            } else {
                tvCellJobDistance!!.visibility = View.GONE
            }
            // The cell shows the success view for applied jobs and the apply button for all
            // others.
            if (mDetail.getBoolean("isapply")) {
                mApply!!.showSuccessView()
            } else {
                mApply!!.showApplyButton()
            }
            // The listener is set again on each binding. Clicks on a job that is already applied
            // do nothing.
            mApply.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (!mDetail.getBoolean("isapply")) {
                            isApplyFlag = true
                            // For example, jobid "123" with jobtype "2" is sent as "123:2", and an
                            // empty jobtype sends just "123".
                            var jobID = mDetail.getString("jobid")
                            if (!TextUtils.isEmpty(mDetail.getString("jobtype"))) {
                                jobID += ":" + mDetail.getString("jobtype")
                            }
                            val jobOperationTask = JobOperationTask(
                                this@SearchResultActivity,
                                object : TaskCallBack {
                                    override fun onTaskFinished(dataItemResult: DataItemResult) {
                                        StatisticsClickEvent.setEvent("liebiao_dange_toudi")
                                        isApplyFlag = false
                                        // The row is marked applied when there is no error, and
                                        // also when the error's status code is 9.
                                        if (!dataItemResult.hasError || dataItemResult.hasError && dataItemResult.statusCode == 9) {
                                            mApply.showAnimator()
                                            mDetail.setBooleanValue("isapply", true)
                                            // Copies the applied flag into the job cache by the
                                            // plain jobid, without the jobtype suffix.
                                            JobOperationTask.synchroJobsCacheBoolean(
                                                mDetail.getString("jobid"),
                                                "isapply",
                                                true
                                            )
                                        }
                                    }
                                })
                            val traceCode = mDetail.getString("tracecode")
                            jobOperationTask.applyJobs(jobID, traceCode, "list")
                        }
                    }
                })
        }
    }
}
