/*
 * Shows the progress of one job application: a header with the job summary and a timeline of
 * status entries, followed by a paged list of similar jobs with apply and detail actions. The
 * launch data goes from showActivity's bundle into mApplyRecordItem. A pull-to-refresh, started
 * automatically, runs getAllDataList. On page 1 it zips the status and similar-job requests
 * through ApplyStatusZipFunction, and on later pages it only appends similar jobs. Clicks pass
 * through AspectJ join points and closures so the fast-click aspect decides whether the companion
 * body functions run, and applying a job also passes a privacy check and then a login aspect
 * before JobOperationTask.applyJobs is called.
 */
package com.belretor.android.pages.applyrecord

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cysanix.android.commonutils.DateUtil
import com.cysanix.android.view.apply.ApplyLayout
import com.cysanix.android.view.common.CommonTopView
import com.belretor.android.R
import com.belretor.android.aspectj.AvoidFastClickAspectJ
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.aspectj.CheckPrivacyAspectJ
import com.belretor.android.aspectj.NeedLogin
import com.belretor.android.aspectj.NeedLoginAspectJ
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.android.common.privacy.PrivacyUtil
import com.belretor.android.pages.jobdetail.JobDetailActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.util.JobCellPresentUtil
import com.belretor.android.view.flowlayout.SingleLineFlowLayout
import com.belretor.android.view.ptr.SimpleRefreshLayout
import com.belretor.android.view.ptr.WaterDropRefreshLayout
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter
import com.belretor.module.modulebase.task.TaskCallBack

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent
import jobs.android.statusbar.LightStatusBarCompat

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory

/**
 * Serves as the child-click listener of the similar-job cells and as the click listener of the
 * header job block and the error panel's refresh button.
 */
class ApplyStatusActivity : MddBasicActivity(), BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * These views are bound by ButterKnife.bind in setupViews, so reading any of them before that
     * call throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.topview)
    lateinit var mTopview: CommonTopView
    @BindView(R.id.refreshlayout)
    lateinit var mRefreshLayout: SimpleRefreshLayout
    @BindView(R.id.apply_status_similar_job_recycler_view)
    lateinit var mSimilarJobRecyclerView: RecyclerView
    @BindView(R.id.ll_error)
    lateinit var mLlError: LinearLayout
    @BindView(R.id.tv_error)
    lateinit var mTvError: TextView
    @BindView(R.id.tv_refresh)
    lateinit var mTvErrorRefresh: TextView

    /**
     * Besides the launch keys, this item also gets a "tracecode" value, which
     * ApplyStatusZipFunction copies from the status response and onClick_aroundBody2 reads when
     * the header job block is tapped.
     */
    @JvmField
    var mApplyRecordItem: DataItemDetail = DataItemDetail()//前一个页面传递过来的参数
    /**
     * Holds either every cached entry or only the first two, and ApplyStatusCheckMoreListener
     * edits it in place and then calls notifyDataSetChanged without calling setNewData again.
     */
    @JvmField
    var mApplyStatusDataList: MutableList<DataItemDetail> = mutableListOf() // 只展示显示在屏幕上的
    /**
     * Each successful first-page load replaces this list with the parsed status list.
     */
    @JvmField
    var mApplyStatusCacheDataList: MutableList<DataItemDetail> = mutableListOf() // 全部数据
    lateinit var mApplyStatusAdapter: ApplyStatusAdapter
    /**
     * Read and flipped by ApplyStatusCheckMoreListener to choose between collapsing and expanding
     * the timeline.
     */
    @JvmField
    var mCheckMoreShowed: Boolean = false// 查看更多是否被展开

    /**
     * Cleared and refilled by ApplyStatusZipFunction on page 1, and extended by
     * justLoadMoreSameJobList on later pages.
     */
    @JvmField
    var mSimilarJobDataList: MutableList<DataItemDetail> = mutableListOf()
    lateinit var mSimilarJobAdapter: SimilarJobAdapter
    /**
     * Set to 1 after a first-page load and raised by one only when a load-more succeeds, so a
     * failed page is requested again on the next load-more.
     */
    @JvmField
    var mCurrentPageNo: Int = 0//当前页号
    /**
     * A value of 1 makes getAllDataList reload both the status and the similar jobs, and any
     * larger value loads only that page of similar jobs.
     */
    private var mRequestPageNo = 1//请求的页号
    @JvmField
    var mTotalSameJobCount: Int = 0//全部岗位数目
    /**
     * Computed in ApplyStatusZipFunction as ceil(totalcount / 30), so a totalcount of 75 gives 3
     * pages.
     */
    @JvmField
    var mTotalPageNo: Int = 1//全部页数
    /**
     * ApplyStatusZipFunction looks up the check-more views and the similar-job title inside this
     * header, so it must be inflated before the first load finishes.
     */
    lateinit var mHeader: View

    /**
     * Set to true just before applyJobs runs and cleared in the task callback, and while it is
     * true onResume skips refreshing the similar-job list.
     */
    private var isApplyFlag: Boolean = false//判断是否调用了岗位投递

    /**
     * Copies the same twelve keys that showActivity puts into the bundle, so a key added there
     * must also be read here, and a missing key is stored as null.
     */
    override fun onInitParams(bundle: Bundle) {
        mApplyRecordItem.setStringValue("userid", bundle.getString("userid"))
        mApplyRecordItem.setStringValue("jobid", bundle.getString("jobid"))
        mApplyRecordItem.setStringValue("senddate", bundle.getString("senddate"))
        mApplyRecordItem.setStringValue("cvlogid", bundle.getString("cvlogid"))
        mApplyRecordItem.setStringValue("passfilter", bundle.getString("passfilter"))
        mApplyRecordItem.setStringValue("jobname", bundle.getString("jobname"))
        mApplyRecordItem.setStringValue("coname", bundle.getString("coname"))
        mApplyRecordItem.setStringValue("jobarea", bundle.getString("jobarea"))
        mApplyRecordItem.setStringValue("providesalary", bundle.getString("providesalary"))
        mApplyRecordItem.setStringValue("welfare", bundle.getString("welfare"))
        mApplyRecordItem.setStringValue("degree", bundle.getString("degree"))
        mApplyRecordItem.setStringValue("workyear", bundle.getString("workyear"))
    }

    /**
     * The order matters: views are bound first, and both adapters and the header are set up before
     * autoRefresh starts the first load that fills them.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_apply_status)
        ButterKnife.bind(this)
        mTopview.setAppTitle(getString(R.string.job_apply_progress_title))
        LightStatusBarCompat.setLightStatusBar(window, true)
        mTvErrorRefresh.setOnClickListener(this)
        mSimilarJobRecyclerView.layoutManager = LinearLayoutManager(this)
        mSimilarJobAdapter = SimilarJobAdapter()
        mSimilarJobAdapter.setEnableLoadMore(true)
        mSimilarJobAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Asks for the page after the last one loaded, so after page 1 it requests page 2.
                mRequestPageNo = mCurrentPageNo + 1
                getAllDataList()
            }
        })
        mSimilarJobAdapter.onItemChildClickListener = this
        mSimilarJobAdapter.bindToRecyclerView(mSimilarJobRecyclerView)
        // Inflated without a parent and attached at the top of the similar-job list by
        // setHeaderView below.
        mHeader = layoutInflater.inflate(R.layout.item_apply_status_head, null)
        val applyStatusRv = mHeader.findViewById<RecyclerView>(R.id.apply_status_recycler_view)
        applyStatusRv.layoutManager = LinearLayoutManager(this)
        mApplyStatusAdapter = ApplyStatusAdapter()
        mApplyStatusAdapter.bindToRecyclerView(applyStatusRv)
        val applyStatusTopJob = mHeader.findViewById<View>(R.id.apply_status_top_job)
        applyStatusTopJob.findViewById<TextView>(R.id.tv_job_name).text = mApplyRecordItem.getString("jobname")
        applyStatusTopJob.findViewById<TextView>(R.id.tv_salary).text = mApplyRecordItem.getString("providesalary")
        applyStatusTopJob.findViewById<TextView>(R.id.tv_company).text = mApplyRecordItem.getString("coname")
        applyStatusTopJob.findViewById<TextView>(R.id.tv_location).text = mApplyRecordItem.getString("jobarea")
        val applyLayout = applyStatusTopJob.findViewById<ApplyLayout>(R.id.tv_apply)
        // The header's apply button is hidden, so tapping the header block only opens job detail
        // through the click listener set below.
        applyLayout.visibility = View.GONE
        // An empty or missing welfare string hides the flow layout rather than initialising it
        // with no tags.
        if (TextUtils.isEmpty(mApplyRecordItem.getString("welfare"))) {
            applyStatusTopJob.findViewById<SingleLineFlowLayout>(R.id.fl_welfare).visibility = View.GONE
        } else {
            SingleLineFlowLayout.initWelfare(this, applyStatusTopJob.findViewById(R.id.fl_welfare), mApplyRecordItem.getString("welfare"))
        }
        applyStatusTopJob!!.setOnClickListener(this)
        mSimilarJobAdapter.setHeaderView(mHeader)
        // Starts the first load, and the listener resets the request to page 1 on every pull-down.
        mRefreshLayout.autoRefresh()
        mRefreshLayout.setOnRefreshListener(object : WaterDropRefreshLayout.OnRefreshListener {
            override fun onPullDownToRefresh() {
                mRequestPageNo = 1
                getAllDataList()
            }
        })
    }

    /**
     * Builds each request map from the user's account id and key plus this record's ids. The
     * mRequestPageNo branch at the end decides which requests are subscribed, and a value below 1
     * subscribes none.
     */
    private fun getAllDataList() {
        //1.请求职位详情
        val mapJobDetail = HashMap<String, Any?>()
        mapJobDetail["accountid"] = UserCoreInfo.getAccountid()
        mapJobDetail["key"] = UserCoreInfo.getKey()
        mapJobDetail["from"] = "jobdetail"
        mapJobDetail["jobid"] = mApplyRecordItem.getString("jobid")
        mapJobDetail["jobtype"] = 0
        MddRetrofit.getHttpRequest("https://appapi.example/api/")
                .getJobDetail(mapJobDetail)
                .subscribeOn(Schedulers.io())

        //2.请求投递状态
        val mapApplyStatus = HashMap<String, Any?>()
        mapApplyStatus["accountid"] = UserCoreInfo.getAccountid()
        mapApplyStatus["key"] = UserCoreInfo.getKey()
        mapApplyStatus["cvlogid"] = mApplyRecordItem.getString("cvlogid")
        mapApplyStatus["tracecode"] = "applicationprogress|applicationrecordlist|applicationrecordlist"
        val applyStatusFlowable = MddRetrofit.getHttpRequest("https://appapi.example/api/")
                .getApplyStatus(mapApplyStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        //3.请求相似职位
        val mapSameJob = HashMap<String, Any?>()
        mapSameJob["accountid"] = UserCoreInfo.getAccountid()
        mapSameJob["key"] = UserCoreInfo.getKey()
        // Each page holds PAGE_SIZE (30) jobs, and pageno is the page chosen by the pull-down or
        // load-more listener.
        mapSameJob["pagesize"] = PAGE_SIZE
        mapSameJob["pageno"] = mRequestPageNo
        mapSameJob["jobid"] = mApplyRecordItem.getString("jobid")
        mapSameJob["isrecommend"] = 0
        mapSameJob["tracecode"] = "applicationprogress|similarjoblist|similarjoblist"
        val similarJobFlowable = MddRetrofit.getHttpRequest("https://appapi.example/api/")
                .getSameJobList(mapSameJob)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Pull-down or first load (page 1) combines the two requests, while load-more (page 2 and
        // up) only appends the next similar-job page.
        when {
            mRequestPageNo == 1 -> //第一次刷新两个接口
                getApplyStatusAndSameJobList(applyStatusFlowable, similarJobFlowable)
            mRequestPageNo > 1 -> //只刷新相似职位接口
                justLoadMoreSameJobList(similarJobFlowable)
        }
    }

    /**
     * The subscription is added to the activity's mCompositeDisposable, and loadMoreComplete is
     * called on both success and failure to end the adapter's loading state.
     */
    private fun justLoadMoreSameJobList(flowable: Observable<DataJsonResult>) {
        flowable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MddBaseObserver<DataJsonResult>() {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onSuc(result: DataJsonResult) {
                        mSimilarJobAdapter.loadMoreComplete()
                        val detailInfo = result.toDataItemResult()
                        val temp = detailInfo!!.dataList
                        mSimilarJobDataList.addAll(temp!!)
                        mSimilarJobAdapter.notifyDataSetChanged()
                        // After a first load of 3 total pages, mCurrentPageNo goes 1 → 2 → 3, and
                        // at 3 loadMoreEnd stops further requests.
                        mCurrentPageNo++
                        if (mCurrentPageNo >= mTotalPageNo) {
                            mSimilarJobAdapter.loadMoreEnd()
                        }
                    }

                    override fun onFail(message: String, isNet: Boolean, jsonResult: DataJsonResult?) {
                        mSimilarJobAdapter.loadMoreComplete()
                    }
                })
    }

    /**
     * Zip waits for both responses and lets ApplyStatusZipFunction fill the header and lists
     * before onSuc runs.
     */
    private fun getApplyStatusAndSameJobList(applyStatusFlowable: Observable<DataJsonResult>, similarJobFlowable: Observable<DataJsonResult>) {
        Observable.zip(applyStatusFlowable, similarJobFlowable, ApplyStatusZipFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MddBaseObserver<DataJsonResult>() {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // After one successful full load, pull-to-refresh is switched off and its
                    // listener removed, so from then on pages only come from the adapter's
                    // load-more.
                    override fun onSuc(result: DataJsonResult) {
                        mRefreshLayout.stopRefresh()
                        mRefreshLayout.setPullDownEnable(false)
                        mRefreshLayout.setPullUpEnable(false)
                        mRefreshLayout.setOnRefreshListener(null)
                    }

                    // On failure the listener stays attached, and the error panel's refresh button
                    // calls autoRefresh to try the full load again.
                    override fun onFail(message: String, isNet: Boolean, jsonResult: DataJsonResult?) {
                        mRefreshLayout.stopRefresh()
                        mTvError.text = message
                        mLlError.visibility = View.VISIBLE
                    }
                }

                )
    }

    // 通过切面防止快速点击
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The argument order here (activity, adapter, view, boxed position, join point) must match
        // the indices ApplyStatusActivityItemChildClickClosure unpacks.
        val joinPoint = Factory.makeJP(onItemChildClickPoint, this, this, arrayOf<Any?>(adapter, view, Conversions.intObject(position)))
        AvoidFastClickAspectJ.aspectOf().avoidBaseQuickRecyclerViewItemFastClick(ApplyStatusActivityItemChildClickClosure(arrayOf<Any?>(this, adapter, view, Conversions.intObject(position), joinPoint)).linkClosureAndJoinPoint(69648))
    }

    // 通过切面防止快速点击
    override fun onClick(view: View) {
        // The state order (activity, view, join point) must match what
        // ApplyStatusActivityClickClosure unpacks.
        val joinPoint = Factory.makeJP(onClickPoint, this, this, view)
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(ApplyStatusActivityClickClosure(arrayOf<Any?>(this, view, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    // 投递前通过切面检查隐私协议和登录状态
    private fun applyJobs(list: List<DataItemDetail>, applyLayout: ApplyLayout) {
        // selectedJobId is the id marked as applied once the task succeeds, and applyJobsId is
        // what is sent to JobOperationTask.applyJobs.
        val selectedJobId = JobOperationTask.getJobsId(list)
        val applyJobsId = JobOperationTask.getApplyJobsId(list)
        // The callback clears isApplyFlag whatever the result, and only a non-null result without
        // an error plays the ApplyLayout animation and records the applied state.
        val jobOperationTask = JobOperationTask(this, object : TaskCallBack {
            override fun onTaskFinished(result: DataItemResult?) {
                isApplyFlag = false
                if (result != null && !result.hasError) {
                    applyLayout.showAnimator()
                    JobOperationTask.setApplyState(selectedJobId, true)
                }
            }
        })
        // Reads the first item, so the list must not be empty, and the only caller passes a
        // one-item list.
        val traceCode = list[0].getString("tracecode")
        val joinPoint = Factory.makeJP(applyJobsCallPoint, this, jobOperationTask, arrayOf<Any?>(applyJobsId, traceCode, "list"))
        val aspectInstance = CheckPrivacyAspectJ.aspectOf()
        val aroundClosure = joinPoint as ProceedingJoinPoint
        // The CheckPrivacy annotation of JobOperationTask.applyJobs is found by reflection once
        // and then reused from the companion field.
        var annotation = checkPrivacyAnnotation
        if (annotation == null) {
            annotation = JobOperationTask::class.java.getDeclaredMethod("applyJobs", String::class.java, String::class.java, String::class.java).getAnnotation(CheckPrivacy::class.java)
            checkPrivacyAnnotation = annotation
        }
        // Runs the privacy advice, which may go on to the login advice and finally to
        // JobOperationTask.applyJobs.
        applyJobs_aroundBody7_advice(this, jobOperationTask, applyJobsId, traceCode, "list", joinPoint, aspectInstance, aroundClosure, annotation as CheckPrivacy)
    }

    /**
     * Every cell registers tv_apply and content_rl as child click targets, which is what routes
     * those taps to onItemChildClick.
     */
    inner class SimilarJobAdapter : MddBaseQuickAdapter<DataItemDetail, BaseViewHolder>(R.layout.common_cell_job) {
        override fun convert(holder: BaseViewHolder, item: DataItemDetail) {
            JobCellPresentUtil.showJobCell(holder, item, mActivity, "jobwelfare")
            holder.addOnClickListener(R.id.tv_apply).addOnClickListener(R.id.content_rl)
        }
    }

    inner class ApplyStatusAdapter : MddBaseQuickAdapter<DataItemDetail, BaseViewHolder>(R.layout.item_apply_status) {
        override fun convert(holder: BaseViewHolder, item: DataItemDetail) {
            holder.setText(R.id.item_apply_status_title, item.getString("apply_status"))
            holder.setText(R.id.item_apply_status_description, item.getString("desc"))
            val dateString = item.getString("apply_status_time")
            // A non-empty time is parsed with DateUtil.praseYmdhms and reformatted with
            // DateUtil.getMdhmLink, and an empty or null value is passed through unchanged.
            holder.setText(R.id.item_apply_status_date, if (!TextUtils.isEmpty(dateString)) DateUtil.getMdhmLink(DateUtil.praseYmdhms(dateString)) else dateString)
            if (holder.position != 0) {//只有最新的投递状态显示为深色
                holder.setTextColor(R.id.item_apply_status_title, resources.getColor(R.color.black_999999))
                holder.setTextColor(R.id.item_apply_status_description, resources.getColor(R.color.black_999999))
            } else {
                holder.setTextColor(R.id.item_apply_status_title, resources.getColor(R.color.red_ff3362))
                holder.setTextColor(R.id.item_apply_status_description, resources.getColor(R.color.black_333333))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The isInitialized check avoids touching the adapter if setupViews has not created it
        // yet.
        if (::mSimilarJobAdapter.isInitialized && !isApplyFlag) {
            mSimilarJobAdapter.notifyDataSetChanged()
        }
        StatisticsClickEvent.setEvent("toudijinzhan") //统计数据 ，页面浏览事件
    }

    companion object {

        /**
         * ApplyStatusZipFunction divides totalcount by a literal 30 to count pages, so the page
         * count matches the requested page size only while this stays 30.
         */
        private const val PAGE_SIZE = 30

        /**
         * Puts into the bundle the same twelve keys that onInitParams reads.
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
         */
        @JvmStatic
        fun showActivity(context: Context, applyCellData: DataItemDetail) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("userid", applyCellData.getString("userid"))
            bundle.putString("jobid", applyCellData.getString("jobid"))
            bundle.putString("senddate", applyCellData.getString("senddate"))
            bundle.putString("cvlogid", applyCellData.getString("cvlogid"))
            bundle.putString("passfilter", applyCellData.getString("passfilter"))
            bundle.putString("jobname", applyCellData.getString("jobname"))
            bundle.putString("coname", applyCellData.getString("coname"))
            bundle.putString("jobarea", applyCellData.getString("jobarea"))
            bundle.putString("providesalary", applyCellData.getString("providesalary"))
            bundle.putString("welfare", applyCellData.getString("welfare"))
            bundle.putString("degree", applyCellData.getString("degree"))
            bundle.putString("workyear", applyCellData.getString("workyear"))
            intent.putExtras(bundle)
            intent.setClass(context, ApplyStatusActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * Runs only when the fast-click aspect lets the closure proceed, with the same arguments
         * onItemChildClick received.
         */
        internal fun onItemChildClick_aroundBody0(applyStatusActivity: ApplyStatusActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int, joinPoint: JoinPoint) {

            when (view.id) {
                R.id.tv_apply //点击投递
                -> {
                    StatisticsClickEvent.setEvent("toudijinzhan_toudi")
                    val list = ArrayList<DataItemDetail>()
                    list.add(adapter.getItem(position) as DataItemDetail)
                    // The flag is raised before applyJobs so that the task callback, which clears
                    // it, always comes after it.
                    applyStatusActivity.isApplyFlag = true
                    // The tv_apply child must be an ApplyLayout, because the cast is needed to
                    // play its animation on success.
                    applyStatusActivity.applyJobs(list, view as ApplyLayout)
                }// 投递逻辑处理

                R.id.content_rl //点击岗位
                -> {
                    val list = ArrayList<DataItemDetail>()
                    list.add(adapter.getItem(position) as DataItemDetail)
                    StatisticsClickEvent.setEvent("toudijinzhan_xiangqing")
                    // Opens job detail on a one-item list at index 0, which holds the tapped
                    // cell's data.
                    JobDetailActivity.showActivity(applyStatusActivity, list, 0)
                }
                else -> {
                }
            }

        }

        internal fun onClick_aroundBody2(applyStatusActivity: ApplyStatusActivity, view: View, joinPoint: JoinPoint) {

            when (view.id) {
                R.id.apply_status_top_job -> {
                    //点击投递记录内的岗位模块
                    if (!TextUtils.isEmpty(applyStatusActivity.mApplyRecordItem.getString("jobid"))) {
                        val list = ArrayList<DataItemDetail>()
                        val jobDetail = DataItemDetail()
                        jobDetail.setStringValue("jobid", applyStatusActivity.mApplyRecordItem.getString("jobid"))
                        jobDetail.setStringValue("tracecode", applyStatusActivity.mApplyRecordItem.getString("tracecode"))
                        list.add(jobDetail)
                        StatisticsClickEvent.setEvent("toudijinzhan_jilu")
                        JobDetailActivity.showActivity(applyStatusActivity, list, 0)
                    }
                }
                R.id.tv_refresh -> {
                    // Hiding the error panel right after autoRefresh lets a new failure show it
                    // again with the new message.
                    applyStatusActivity.mRefreshLayout.autoRefresh()
                    applyStatusActivity.mLlError.visibility = View.GONE
                }
                else -> {
                }
            }
        }

        /**
         * Makes the actual JobOperationTask.applyJobs call, reached through
         * ApplyStatusActivityApplyJobsClosure when the login aspect proceeds.
         */
        internal fun applyJobs_aroundBody4(applyStatusActivity: ApplyStatusActivity, jobOperationTask: JobOperationTask, jobIDs: String?, from: String?, fromType: String?, joinPoint: JoinPoint) {
            jobOperationTask.applyJobs(jobIDs, from, fromType)
        }

        // 通过切面检查登录状态后再投递
        internal fun applyJobs_aroundBody6(applyStatusActivity: ApplyStatusActivity, jobOperationTask: JobOperationTask, jobIDs: String?, from: String?, fromType: String?, joinPoint: JoinPoint) {
            val aspectInstance = NeedLoginAspectJ.aspectOf()
            // The closure state order (activity, task, three strings, join point) must match
            // ApplyStatusActivityApplyJobsClosure's indices, and the join point passed on is the
            // privacy step's closure.
            val aroundClosure = ApplyStatusActivityApplyJobsClosure(arrayOf<Any?>(applyStatusActivity, jobOperationTask, jobIDs, from, fromType, joinPoint)).linkClosureAndJoinPoint(4112)
            // The NeedLogin annotation is read by reflection on the first apply and cached in the
            // companion for later ones.
            var annotation = needLoginAnnotation
            if (annotation == null) {
                annotation = JobOperationTask::class.java.getDeclaredMethod("applyJobs", String::class.java, String::class.java, String::class.java).getAnnotation(NeedLogin::class.java)
                needLoginAnnotation = annotation
            }
            aspectInstance.needLogin(aroundClosure, annotation as NeedLogin)
        }

        // 已同意隐私协议或可自动同意时才继续投递
        internal fun applyJobs_aroundBody7_advice(applyStatusActivity: ApplyStatusActivity, jobOperationTask: JobOperationTask, jobIDs: String?, from: String?, fromType: String?, joinPoint: JoinPoint, aspectInstance: CheckPrivacyAspectJ, aroundClosure: ProceedingJoinPoint, checkPrivacy: CheckPrivacy) {
            // Agreed privacy goes straight on, and an unagreed one goes on only if the annotation
            // allows auto-agreement, which is recorded through PrivacyUtil first. Otherwise
            // nothing runs and the task callback is never called.
            if (UserCoreInfo.hasAgreePrivacy()) {
                try {
                    applyJobs_aroundBody6(applyStatusActivity, jobOperationTask, jobIDs, from, fromType, aroundClosure)
                } catch (e: Throwable) {
                    if (e is RuntimeException) {
                        throw e
                    } else {
                        e.printStackTrace()
                    }
                }

            } else if (checkPrivacy.autoAgreePrivacy) {
                PrivacyUtil.agreePrivacy()
                try {
                    applyJobs_aroundBody6(applyStatusActivity, jobOperationTask, jobIDs, from, fromType, aroundClosure)
                } catch (e: Throwable) {
                    if (e is RuntimeException) {
                        throw e
                    } else {
                        e.printStackTrace()
                    }
                }

            }
        }

        /**
         * Builds the static join-point parts that onItemChildClick, onClick and applyJobs pass to
         * Factory.makeJP.
         */
        private fun preClinit() {
            val factory = Factory("ApplyStatusActivity.java", ApplyStatusActivity::class.java)
            onItemChildClickPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onItemChildClick", "com.belretor.android.pages.applyrecord.ApplyStatusActivity", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 355)
            onClickPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.applyrecord.ApplyStatusActivity", "android.view.View", "view", "", "void"), 378)
            applyJobsCallPoint = factory.makeSJP("method-call",
                    factory.makeMethodSig("1", "applyJobs", "com.belretor.android.pages.jobdetail.util.JobOperationTask", "java.lang.String:java.lang.String:java.lang.String", "jobIDs:from:fromtype", "", "void"), 410)
        }

        /**
         * Filled once by preClinit and then only read, and the two annotation fields start null
         * until the first apply caches them.
         */
        private var onItemChildClickPoint: JoinPoint.StaticPart? = null
        private var onClickPoint: JoinPoint.StaticPart? = null
        private var applyJobsCallPoint: JoinPoint.StaticPart? = null
        private var needLoginAnnotation: Annotation? = null
        private var checkPrivacyAnnotation: Annotation? = null

        /**
         * Kotlin runs companion initialisers in textual order, so this block must stay after the
         * null-initialised fields above or those initialisers would overwrite what preClinit sets.
         */
        init {
            preClinit()
        }
    }
}
