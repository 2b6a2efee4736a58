/*
 * Shows a list of recommended jobs and lets the user apply to one job or to a batch with one tap.
 * setupViews binds the views and the adapter, and the refresh layout's pull-down listener asks the
 * presenter for the list. The presenter answers through getBetterJobListSuccess or
 * getBetterJobListFail, which fill or replace the shared mBetterJobDataList that the adapter shows
 * and oneKeyApply reads. applyJobs sends the request through JobOperationTask and, on success,
 * marks the matching items as applied in that same list. isApplyFlag keeps onResume from rebinding
 * rows while a request is pending.
 */
package com.belretor.android.pages.latestjob.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cysanix.android.view.apply.ApplyLayout
import com.cysanix.android.view.common.CommonTopView
import com.belretor.android.R
import com.belretor.android.common.base.MddBasicMVPActivity
import com.belretor.android.pages.common.AppHomeActivity
import com.belretor.android.pages.interesttab.view.LabelEditActivity
import com.belretor.android.pages.jobdetail.JobDetailActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.latestjob.contract.LatestJobContract
import com.belretor.android.pages.latestjob.presenter.LatestJobPresenter
import com.belretor.android.util.JobCellPresentUtil
import com.belretor.android.view.dialog.TipDialog
import com.belretor.android.view.ptr.SimpleRefreshLayout
import com.belretor.android.view.ptr.WaterDropRefreshLayout
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter
import com.belretor.module.modulebase.task.TaskCallBack

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent
import jobs.android.statusbar.LightStatusBarCompat

/**
 * 最新职位推荐页面
 */

class LatestJobActivity : MddBasicMVPActivity<LatestJobContract.View, LatestJobContract.Presenter>(), LatestJobContract.View, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    companion object {
        private val TAG = "LatestJobActivity"

        /**
         * 一次投递最大条数
         */
        private var MAX_APPLY_COUNT = 30

        /**
         * Starts the screen with an explicit intent that carries no extras.
         */
        @JvmStatic
        fun showActivity(activity: Activity) {
            val intent = Intent()
            intent.setClass(activity, LatestJobActivity::class.java)
            activity.startActivity(intent)
        }
    }


    private var mHeader: View? = null
    private var mFooter: View? = null
    private var mAdapter: BetterJobAdapter? = null

    /**
     * The same instance is passed to the adapter through setNewData, so changing isapply on its
     * items changes what the rows show the next time they are bound.
     */
    private val mBetterJobDataList: MutableList<DataItemDetail> = ArrayList()


    private lateinit var ctvTopView: CommonTopView
    private lateinit var rvJobList: RecyclerView
    private lateinit var srlRefresh: SimpleRefreshLayout
    private lateinit var llEmpty: LinearLayout
    private lateinit var tvEmpty: TextView
    private lateinit var ivEmpty: ImageView
    private lateinit var btEmpty: Button
    private lateinit var flBottomMenu: FrameLayout
    private lateinit var tvOneKeyApply: TextView

    private lateinit var llError: LinearLayout
    private lateinit var tvError: TextView
    private lateinit var tvErrorRefresh: TextView

    /**
     * 当前是否在投递中
     */
    private var isApplyFlag: Boolean = false


    override fun setupViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_latest_job)
        ctvTopView = findViewById(R.id.topview)
        rvJobList = findViewById(R.id.recyclerview)
        srlRefresh = findViewById(R.id.refreshlayout)
        llEmpty = findViewById(R.id.ll_empty)
        tvEmpty = findViewById(R.id.tv_empty)
        ivEmpty = findViewById(R.id.iv_empty)
        btEmpty = findViewById(R.id.btn_empty)
        llError = findViewById(R.id.ll_error)
        tvError = findViewById(R.id.tv_error)
        tvErrorRefresh = findViewById(R.id.tv_refresh)
        flBottomMenu = findViewById(R.id.fl_bottom_menu)
        tvOneKeyApply = findViewById(R.id.tv_one_key_apply)

        ctvTopView.setAppTitle(getString(R.string.latest_job_title))
        LightStatusBarCompat.setLightStatusBar(window, true)
        tvEmpty.setText(R.string.job_recommend_list_recommend_job_empty_hint)
        ivEmpty.setImageResource(R.drawable.common_warn_no_recommend)
        btEmpty.setVisibility(View.VISIBLE)
        btEmpty.setText(R.string.job_recommend_list_back_to_home_page_hint)
        btEmpty.setOnClickListener(this)
        tvErrorRefresh.setOnClickListener(this)
        tvOneKeyApply.setOnClickListener(this)

        rvJobList!!.layoutManager = LinearLayoutManager(this)
        mAdapter = BetterJobAdapter()
        mAdapter!!.onItemChildClickListener = this
        mAdapter!!.bindToRecyclerView(rvJobList)
        // The layout is disabled, and the first load is started with autoRefresh; the listener
        // below sends each refresh to the presenter.
        srlRefresh!!.isEnabled = false
        srlRefresh!!.autoRefresh()
        srlRefresh!!.setOnRefreshListener(object : WaterDropRefreshLayout.OnRefreshListener {
            override fun onPullDownToRefresh() {
                mPresenter.getBetterJobList()
            }
        })

        // Inflated without a parent; the header and footer are only attached to the adapter after
        // a successful load.
        mHeader = layoutInflater.inflate(R.layout.item_latest_job_head, null)
        mHeader!!.findViewById<TextView>(R.id.tv_modify_tab).setOnClickListener(this)

        mFooter = layoutInflater.inflate(R.layout.item_latest_job_foot, srlRefresh, false)
    }


    override fun onInitParams(savedInstanceState: Bundle?) {}

    /**
     * Both cases wrap the tapped item in a one-element list. Detail opens at index 0 of that list,
     * and apply passes the tapped view so that a single apply can play its animation; the cast
     * requires tv_apply to be an ApplyLayout.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view!!.id) {
            R.id.content_rl -> {
                val sublist = arrayListOf<DataItemDetail>()
                sublist.add(adapter!!.getItem(position) as DataItemDetail)
                JobDetailActivity.showActivity(this, sublist, 0)

                StatisticsClickEvent.setEvent("newjobrecom_info")
            }
            R.id.tv_apply -> {
                val sublist = mutableListOf<DataItemDetail>()
                sublist.add(adapter!!.getItem(position) as DataItemDetail)
                applyJobs(sublist, view as ApplyLayout)
            }
        }
    }

    override fun createPresenter(): LatestJobContract.Presenter {
        return LatestJobPresenter()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_modify_tab -> {
                LabelEditActivity.showActivity(mActivity, false)
            }
            R.id.tv_refresh -> {
                // Starts a new load and hides the error panel, so the refresh indicator shows in
                // its place.
                srlRefresh.autoRefresh()
                llError.visibility = View.GONE
            }
            R.id.tv_one_key_apply -> {
                oneKeyApply()
            }
            R.id.btn_empty -> {
                AppHomeActivity.showActivity(this)
            }
        }
    }


    /**
     * Collects, in list order, items with a non-empty jobid and isapply not equal to 1, and stops
     * at MAX_APPLY_COUNT. For example, with 50 items of which the first 10 are applied and a limit
     * of 30, items 11 to 40 are sent. If nothing qualifies, a tip is shown instead.
     */
    private fun oneKeyApply() {
        val applyJobList = mutableListOf<DataItemDetail>()
        for (jobItem in mBetterJobDataList) {
            if (TextUtils.isEmpty(jobItem.getString("jobid")) || jobItem.getInt("isapply") == 1) {
                continue
            }
            applyJobList.add(jobItem)
            if (applyJobList.size >= MAX_APPLY_COUNT) {
                break
            }
        }
        if (applyJobList.size > 0) {
            applyJobs(applyJobList, null)
        } else {
            TipDialog.showTips(R.string.jobsearch_result_no_job_available)
        }
    }

    /**
     * 投递职位
     */
    private fun applyJobs(resultList: List<DataItemDetail>, applyLayout: ApplyLayout?) {
        // resultList must be non-empty, because tracecode is read from its first element below;
        // both callers pass at least one item.
        val mSelectedJobID: String = JobOperationTask.getJobsId(resultList)!!
        val applyID: String? = JobOperationTask.getApplyJobsId(resultList)
        isApplyFlag = true

        JobOperationTask(this, object : TaskCallBack {
            override fun onTaskFinished(result: DataItemResult?) {
                isApplyFlag = false
                // On a null or failed result only the flag is reset, and no item state changes.
                if (result != null && !result.hasError) {
                    //设置投递成功状态
                    JobOperationTask.setApplyState(mSelectedJobID, true)
                    // The id string is split on commas, and each id is matched against every item
                    // in the list, so the cost is ids times items.
                    val temp = mSelectedJobID.split(",")
                    for (t in temp) {
                        for (dataItem in mBetterJobDataList) {
                            if (!TextUtils.isEmpty(t) && t.equals(dataItem.getString("jobid"))) {
                                dataItem.setIntValue("isapply", 1)
                            }
                        }
                    }
                    // A single apply plays the button's animation, and a batch rebinds every row;
                    // each path logs its own statistics event.
                    if (applyLayout != null) {
                        applyLayout.showAnimator()
                        StatisticsClickEvent.setEvent("newjobrecom_apply")
                    } else {
                        mAdapter!!.notifyDataSetChanged()
                        StatisticsClickEvent.setEvent("newjobrecom_yijian")

                    }
                }
            }
        }).applyJobs(applyID, resultList[0].getString("tracecode"), "list")
    }


    /**
     * Rebinds all rows on each resume unless an apply request is still pending.
     */
    override fun onResume() {
        super.onResume()
        if (mAdapter != null && !isApplyFlag) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        StatisticsClickEvent.setEvent("newjobrecom")
    }

    /**
     * Header and footer are set again on every successful load, not only on the first one.
     */
    override fun getBetterJobListSuccess(dataJsonResult: DataJsonResult) {
        srlRefresh!!.stopRefresh()
        mAdapter!!.setHeaderView(mHeader); //添加Header
        mAdapter!!.setFooterView(mFooter);//添加Footer
        llError.visibility = View.GONE
        val recommendJobResult = dataJsonResult.getChildResult("resultbody")
        val jobDataList = recommendJobResult.dataList
        // A missing or zero maxapplynum leaves the current limit in place.
        if (dataJsonResult.getInt("maxapplynum") > 0) {
            MAX_APPLY_COUNT = dataJsonResult.getInt("maxapplynum")
        }
        // An empty result shows the empty panel and hides the one-tap apply bar.
        if (jobDataList.size > 0) {
            llEmpty.visibility = View.GONE
            flBottomMenu.visibility = View.VISIBLE
        } else {
            llEmpty!!.visibility = View.VISIBLE
            flBottomMenu!!.visibility = View.GONE
        }

        // The list is cleared and refilled rather than replaced, so the adapter and oneKeyApply
        // keep sharing one list instance.
        mBetterJobDataList.clear()
        mBetterJobDataList.addAll(jobDataList)

        mAdapter!!.setNewData(mBetterJobDataList)
    }

    /**
     * Only the panels change here; the previous list and the bottom bar stay as they were.
     */
    override fun getBetterJobListFail(error: String?) {
        srlRefresh.stopRefresh()
        tvError.text = error
        llError.visibility = View.VISIBLE
        llEmpty.visibility = View.GONE
    }


    inner class BetterJobAdapter : MddBaseQuickAdapter<DataItemDetail, BaseViewHolder>(R.layout.common_cell_job) {
        override fun convert(helper: BaseViewHolder, jobItem: DataItemDetail) {
            // Cell drawing is delegated to JobCellPresentUtil. The two registered child views send
            // their taps to onItemChildClick.
            JobCellPresentUtil.showJobCell(helper, jobItem, mActivity, "jobwelfare", true, false, false, true, true, true)
            helper.addOnClickListener(R.id.tv_apply).addOnClickListener(R.id.content_rl)

        }
    }
}
