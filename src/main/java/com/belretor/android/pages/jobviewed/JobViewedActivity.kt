/*
 * Shows the signed-in account's history of viewed jobs, read from a local cache, with
 * pull-to-refresh, an empty state and an apply button on each row. setupViews first subscribes to
 * RxBus, then inflates and binds the views, and initViewOrEvent sets up the adapter and refresh
 * layout before starting an automatic refresh. The refresh listener resets the page and calls
 * getData, which reads the cache and either fills the adapter or shows the empty view. Tapping a
 * row opens the job detail, and the empty-state button opens the home screen. The inner adapter
 * sets each row's apply state when it binds the row, and its click listener submits the
 * application and updates the cached flag on success.
 */
package com.belretor.android.pages.jobviewed

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cysanix.android.databaseutils.AppCoreInfo
import com.cysanix.android.view.apply.ApplyLayout
import com.cysanix.android.view.common.CommonTopView
import com.belretor.android.R
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.rxbus.RxBus
import com.belretor.android.pages.common.AppHomeActivity
import com.belretor.android.pages.jobdetail.JobDetailActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.util.JobCellPresentUtil
import com.belretor.android.view.ptr.SimpleRefreshLayout
import com.belretor.android.view.ptr.WaterDropRefreshLayout
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter
import com.belretor.module.modulebase.task.TaskCallBack

import io.reactivex.disposables.Disposable

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.statistics.StatisticsClickEvent
import jobs.android.statusbar.LightStatusBarCompat

class JobViewedActivity : MddBasicActivity(),
    BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.topview)
    lateinit var topview: CommonTopView
    @BindView(R.id.refreshlayout)
    lateinit var mRefreshLayout: SimpleRefreshLayout
    @BindView(R.id.recyclerview)
    lateinit var recyclerview: RecyclerView
    @BindView(R.id.ll_empty)
    lateinit var llEmpty: LinearLayout
    @BindView(R.id.tv_empty)
    lateinit var tvEmpty: TextView
    @BindView(R.id.btn_empty)
    lateinit var btnEmpty: Button
    @BindView(R.id.ll_error)
    lateinit var llError: LinearLayout
    @BindView(R.id.tv_error)
    lateinit var tvError: TextView
    @BindView(R.id.tv_refresh)
    lateinit var tvRefresh: TextView
    @BindView(R.id.iv_empty)
    lateinit var ivEmpty: ImageView

    /**
     * Assigned only in initViewOrEvent, so the adapter exists only after setupViews has run.
     */
    private lateinit var mAdapter: JobViewedAdapter
    /**
     * Only the pull-down listener sets this, always to 1, so each load reads the first cache page.
     */
    private var mPageAt = 1
    private var mPageSize = 300

    override fun onInitParams(bundle: Bundle?) {

    }

    override fun setupViews(bundle: Bundle?) {

        // Subscribed before the layout exists; the Disposable goes into mCompositeDisposable,
        // which keeps the subscription handle with the activity.
        RxBus.getInstance().toObservable(RxBus.Message::class.java)
            .subscribe(object : io.reactivex.Observer<RxBus.Message> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(rxMsg: RxBus.Message) {
                    // Messages with any other tag are ignored.
                    if (rxMsg != null && "JobViewedChangeEvent".contentEquals(rxMsg.tag)) {
                        // Returns early when the activity is gone, so a late event does not touch
                        // its views.
                        if (mActivity == null || mActivity.isDestroyed) {
                            return
                        }
                        if (mRefreshLayout != null && recyclerview != null) {
                            // autoRefresh fires onPullDownToRefresh, which reloads from the cache,
                            // and the list then jumps back to the first row.
                            mRefreshLayout.autoRefresh()
                            (recyclerview.layoutManager as LinearLayoutManager).scrollToPosition(0)
                        }
                    }
                }

                override fun onError(e: Throwable) {

                }
            })

        // The layout must be set before ButterKnife.bind, because the lateinit view fields are
        // filled only by bind.
        setContentView(R.layout.activity_job_viewed)
        setTitle(R.string.activity_title_job_viewed)
        ButterKnife.bind(this)

        LightStatusBarCompat.setLightStatusBar(window, true)

        initViewOrEvent()
    }

    override fun onResume() {
        super.onResume()
        StatisticsClickEvent.setEvent("history")
    }

    override fun onDestroy() {
        super.onDestroy()
        mRefreshLayout.stopRefresh()
    }

    private fun initViewOrEvent() {

        tvEmpty.setText(R.string.job_viewed_empty)
        btnEmpty.setText(R.string.job_viewed_empty_to_see)
        ivEmpty.setImageResource(R.drawable.common_record_none)

        // The RxBus handler casts this manager to LinearLayoutManager, so it must remain a
        // LinearLayoutManager.
        recyclerview.layoutManager = LinearLayoutManager(this)
        mAdapter = JobViewedAdapter()
        // There is no paging beyond the single query, so load-more is turned off.
        mAdapter.setEnableLoadMore(false)
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(recyclerview)

        mRefreshLayout.setPullUpEnable(false)
        mRefreshLayout.setOnRefreshListener(object : WaterDropRefreshLayout.OnRefreshListener {
            override fun onPullDownToRefresh() {
                mPageAt = 1
                getData()
            }
        })
        // The first load runs through the refresh listener, not through a direct getData call.
        mRefreshLayout.autoRefresh()

        btnEmpty.setOnClickListener(this)
    }

    private fun getData() {
        // The cache key ends with the account id, so each account reads its own history, limited
        // to mPageSize rows at page mPageAt.
        val resultItem = AppCoreInfo.getCacheDB().getCacheItemList(
            "DATA_BIN_VALUE",
            "CACHE_JOB_VIEWED-${UserCoreInfo.getAccountid()}", mPageSize, mPageAt
        )
        // A null result, a null list or an empty list all lead to the empty state.
        if (resultItem != null && resultItem.dataList != null && resultItem.dataList.size > 0) {
            recyclerview.visibility = View.VISIBLE
            llEmpty.visibility = View.GONE
            mAdapter.setNewData(resultItem.dataList)
            // Marks loading as finished and hides the load-more footer, since the whole list comes
            // from one read.
            mAdapter.loadMoreEnd(true)
        } else {
            recyclerview.visibility = View.GONE
            llEmpty.visibility = View.VISIBLE
            btnEmpty.visibility = View.VISIBLE
        }
        // Runs in both branches, so the refresh indicator always stops after a read.
        mRefreshLayout.stopRefresh()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The detail screen gets a one-item list and index 0, so it shows only the tapped job.
        val list = ArrayList<DataItemDetail>()
        val item = adapter.data[position] as DataItemDetail
        // The trace code is written onto the adapter's own item, so it stays on that row's data.
        item.setStringValue("tracecode", "history|historylist|historylist")
        list.add(item)
        JobDetailActivity.showActivity(this@JobViewedActivity, list, 0)
        StatisticsClickEvent.setEvent("history_xiangqing")
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_empty) {
            val bundle = Bundle()
            // Tells the home screen to open at position 0.
            bundle.putInt("firstposition", 0)
            AppHomeActivity.showNewHomeActivity(this, bundle)
        }
    }


    protected inner class JobViewedAdapter :
        MddBaseQuickAdapter<DataItemDetail, BaseViewHolder>(R.layout.common_cell_job) {

        override fun convert(helper: BaseViewHolder, item: DataItemDetail) {
            // The apply state is read again from JobOperationTask on every bind, so a row shows
            // applies made on other screens.
            item.setBooleanValue("isapply", JobOperationTask.getApplyState(item.getString("jobid")))
            JobCellPresentUtil.showJobCell(
                helper,
                item,
                this@JobViewedActivity.mActivity,
                "welfare",
                false,
                false,
                false,
                true,
                false,
                false
            )
            val applyView = helper.getView<ApplyLayout>(R.id.tv_apply)
            // Each bind sets a new listener that holds this row's item and view, so a recycled
            // view never acts on an earlier item.
            applyView.setOnClickListener(ApplyClickListener(item, applyView))
        }

        inner class ApplyClickListener(val item: DataItemDetail, val applyButton: ApplyLayout) :
            View.OnClickListener {

            override fun onClick(v: View) {
                StatisticsClickEvent.setEvent("history_toudi")
                // If the job is already applied, the click only records the statistics event.
                if (!item.getBoolean("isapply")) {
                    var jobID = item.getString("jobid")
                    if (!TextUtils.isEmpty(item.getString("jobtype"))) {
                        // For example, jobid "123" with jobtype "2" is sent as "123:2".
                        jobID = jobID + ":" + item.getString("jobtype")
                    }
                    JobOperationTask(this@JobViewedActivity.mActivity as MddBasicActivity, object : TaskCallBack {
                        override fun onTaskFinished(result: DataItemResult) {
                            // status code 9 is still treated as a successful apply
                            if (!result.hasError || (result.hasError && result.statusCode == 9)) {
                                // On success the button plays its animation and the row is
                                // flagged, and the cache sync below lets later binds and other
                                // screens see the job as applied.
                                applyButton.showAnimator()
                                item.setBooleanValue("isapply", true)
                                JobOperationTask.synchroJobsCacheBoolean(
                                    item.getString("jobid"),
                                    "isapply",
                                    true
                                )
                            }
                        }
                    }).applyJobs(jobID, "history|historylist|historylist", "list")
                }
            }

        }
    }

    companion object {

        /**
         * Starts the history screen from any MddBasicActivity. It passes no extras, since
         * onInitParams reads none.
         */
        @JvmStatic fun showActivity(activity: MddBasicActivity) {
            val intent = Intent()
            intent.setClass(activity, JobViewedActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
