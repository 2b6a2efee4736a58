/*
 * Shows the screen after a job application: a header row built from the apply result, or a default
 * text, followed by a paged list of similar jobs fetched for the given job id. Rows are
 * DataItemDetail records tagged with "adaptertype" so the adapter picks the header or job-cell
 * layout, and the header is kept at position 0. getData requests a page, and because the zip
 * function always throws, every outcome is rendered from onFail using the shared listResult field.
 * The bottom button applies to up to mJobSearchResultMax unapplied jobs at once, while each row's
 * own button applies to that one job, and both write the returned detail back into row 0. Apply
 * state is re-read from JobOperationTask's cache when rows bind and when the screen resumes.
 */
package com.belretor.android.pages.jobdetail

import android.content.Intent
import android.os.Bundle
import android.text.Html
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
import com.cysanix.aiinterview.AiInterview
import com.cysanix.android.commonutils.ButtonBlockUtil
import com.cysanix.android.view.LoadingTextView
import com.cysanix.android.view.apply.ApplyLayout
import com.cysanix.android.view.common.CommonTopView
import com.belretor.android.R
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.util.CustomTagHandler
import com.belretor.android.util.JobCellPresentUtil
import com.belretor.android.view.SmallTitleView
import com.belretor.android.view.dialog.TipDialog
import com.belretor.android.view.recycler.BaseMultiItemAdapter
import com.belretor.module.modulebase.app.AppMain
import com.belretor.module.modulebase.app.AppUtil
import com.belretor.module.modulebase.device.DeviceUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent
import jobs.android.statusbar.LightStatusBarCompat

class ApplySuccessActivity : MddBasicActivity(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Current page number, starting at 1; loadData and the retry click reset it, and the load-more
     * listener increments it before each fetch.
     */
    private var pageAt = 1
    protected lateinit var mAdapter: SameJobAdapter
    /**
     * Starts as the "successInfo" extra and is replaced by the detailInfo of each later apply
     * result; when present it becomes the header row.
     */
    var infoResult: DataItemDetail? = null
    var mJobId: String? = null
    /**
     * True while a single-job apply request is pending, so onResume skips its full refresh; the
     * apply callback clears it.
     */
    var isApplyFlag: Boolean = false


    @BindView(R.id.apply_view)
    lateinit var mLlBottom: LinearLayout

    @BindView(R.id.top_view)
    lateinit var mTopView: CommonTopView

    @BindView(R.id.loadingview)
    lateinit var mLoadingview: LoadingTextView

    @BindView(R.id.recyclerview)
    lateinit var mRecyclerview: RecyclerView

    @BindView(R.id.tv_apply)
    lateinit var mTvApply: TextView

    /**
     * Reads the extras written by showActivity; either may be null, and a null infoResult makes
     * the header fall back to the default text.
     */
    override fun onInitParams(savedInstanceState: Bundle?) {
        mJobId = intent.getStringExtra("jobid")
        infoResult = intent.getParcelableExtra<DataItemDetail>("successInfo")

    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_apply_success)
        setTitle(R.string.activity_title_apply_success)
        ButterKnife.bind(this)
        initViewOrEvent()
        LightStatusBarCompat.setLightStatusBar(window, true)
    }

    /**
     * The adapter is bound before any data arrives; then either a network load starts or a
     * header-only list is set directly.
     */
    protected fun initViewOrEvent() {
        mRecyclerview.setLayoutManager(LinearLayoutManager(this))
        mAdapter = SameJobAdapter()
        mAdapter.setOnItemClickListener(this)
        mAdapter.bindToRecyclerView(mRecyclerview)
        mTvApply.setOnClickListener(this)
        if (UserCoreInfo.isPersonalRecommendEnable())
            loadData()
        else {
            // With personal recommendations off, no request is made and only the header row is
            // shown; without a "successInfo" extra it gets the default text.
            listResult = DataItemResult()
            val dataList = listResult!!.getDataList()
            val topdata = infoResult ?: DataItemDetail().apply { setStringValue("successdoc", getString(R.string.job_detail_info_1)) }
            topdata.setIntValue("adaptertype", ApplySuccessActivity.TYPE_TOP)
            dataList.add(0,topdata)
            mAdapter.setNewData(listResult!!.getDataList())
        }
        // pageAt is incremented before getData, so each load-more fetches the next page; page 1
        // comes only from loadData or the retry click.
        mAdapter.setOnLoadMoreListener({
            pageAt++
            getData()
        }, mRecyclerview)
    }

    /**
     * Hides the list behind the loading view until onFail decides what to show.
     */
    fun loadData() {
        mLoadingview.setVisibility(View.VISIBLE)
        mRecyclerview.setVisibility(View.GONE)
        pageAt = 1
        getData()
    }

    override fun onClick(v: View) {
        ButtonBlockUtil.block300ms(v)
        when (v.id) {
            R.id.tv_error -> loadData()
            R.id.tv_apply ->{
                StatisticsClickEvent.setEvent("success_yijian_toudi")
                oneClickApply()
            }
        }
    }

    private var listResult: DataItemResult? = null
    private val mOneClickApplyList: MutableList<DataItemDetail> = ArrayList()
    protected var mJobSearchResultMax = 30 // 普通一键申请职位数最大值

    // 【一键投递】事件处理逻辑
    private fun oneClickApply() {
        // Upper bound on how many jobs a single tap submits.
        var currMaxJobs: Int
        currMaxJobs = mJobSearchResultMax

        // 从列表中获取当前职位，并缓存，后面一键申请使用
        mOneClickApplyList.clear()
        // The check is size > 1 because position 0 is the header, so a list holding only the
        // header has nothing to apply to.
        if (mAdapter.data != null && mAdapter.data.size > 1) {
            var currTrasCount = 0
            for (objItem in mAdapter.data) {
                // A row counts as applied if its own flag or the shared cache says so; a job
                // applied on another screen is skipped even if this row's flag is still false.
                var applyed = objItem.getBoolean("isapply")
                applyed = if (applyed)
                    applyed
                else
                    JobOperationTask.getApplyState(objItem.getString("jobid"))
                // 判断是否已经申请并略过
                if (applyed)
                    continue
                // The header row is skipped as well, so it never goes into the request.
                if (objItem.getInt("adaptertype") == ApplySuccessActivity.TYPE_TOP) continue
                // 追加到一键申请列表
                mOneClickApplyList.add(objItem)
                currTrasCount++
                // 达到指定数量后中止添加到缓存
                if (currTrasCount >= currMaxJobs) {
                    break
                }
            }
            if (mOneClickApplyList.size > 0) {
                // 构造一个一键申请获取到的所有职位ID形式
                TipDialog.showWaitingTips(this, getString(R.string.common_text_applying))
                // mSelectedJobID is used to mark the cache after the request returns, while jobids
                // is what gets sent; both come from the same list.
                val mSelectedJobID = JobOperationTask.getJobsId(mOneClickApplyList)
                val jobids = JobOperationTask.getApplyJobsId(mOneClickApplyList)
                // Returns early if the activity is gone because it touches views. Otherwise it
                // marks every selected job applied in the cache, copies that into the row flags,
                // replaces row 0 with the returned detail as the new header and redraws the whole
                // list.
                val applyTask = JobOperationTask(this) {
                    if (mActivity == null || mActivity!!.isDestroyed) return@JobOperationTask
                    JobOperationTask.setApplyState(mSelectedJobID, true)
                    changeApplyStatus()
                    infoResult = it.detailInfo
                    infoResult!!.setIntValue("adaptertype",ApplySuccessActivity.TYPE_TOP)
                    mAdapter.data.set(0,infoResult)
                    mAdapter.notifyDataSetChanged()
                }
                // The trace code of the first selected job is sent for the whole batch.
                applyTask.applyJobs(jobids, mOneClickApplyList.get(0).getString("tracecode"),"list")
            } else {
                TipDialog.showTips(R.string.jobsearch_result_no_job_available)
            }
        } else {
            TipDialog.showTips(getString(R.string.job_detail_no_apply_job))
        }
    }

    /**
     * Only sets flags to true; a row already marked applied is never cleared here.
     */
    fun changeApplyStatus() {
        if (mAdapter != null && mAdapter.data.size > 0) {
            for (detailAdapter in mAdapter.data){
                var applyed: Boolean = JobOperationTask.getApplyState(detailAdapter.getString("jobid"))
                if (applyed)
                    detailAdapter.setBooleanValue("isapply",applyed)
            }
        }
    }


    /**
     * The apply button stays disabled while a request runs and is re-enabled in onFail only when
     * the list holds more than the header. listResult is cleared first so a failed request cannot
     * render an earlier page.
     */
    private fun getData() {
        mTvApply.setClickable(false)
        mTvApply.setBackgroundResource(R.drawable.common_btn_selector_unable)
        listResult = null
        val map = HashMap<String, Any?>()
        map["accountid"] = UserCoreInfo.getAccountid()
        map["key"] = UserCoreInfo.getKey()
        // Page size 20 must match the getTotalPage(20) call in onFail.
        map["pagesize"] = 20
        map["pageno"] = pageAt
        map["jobid"] = mJobId
        map["isrecommend"] = 0
        map["tracecode"] = "sucapplication|similarjoblist|similarjoblist"
        // 合并函数返回null，请求结果统一在onFail中处理
        Observable.zip(MddRetrofit.getHttpRequest("https://appapi.jobboard.example/app/").getSameJobList(map), Observable.create<DataJsonResult> { e ->
            e.onNext(DataJsonResult())
        }, BiFunction<DataJsonResult, DataJsonResult, Any?> { dataJsonResult, dataJsonResult2 ->
            if (dataJsonResult != null && !dataJsonResult.hasError)
                listResult = dataJsonResult.toDataItemResult()
            throw NullPointerException()
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : MddBaseObserver<Any?>() {
            override fun onSubscribe(disposable: Disposable) {
                // Added to the activity's composite disposable so the request is disposed together
                // with its other subscriptions.
                mCompositeDisposable.add(disposable)
            }

            override fun onSuc(data: Any?) {


            }

            override fun onFail(info: String?, showDialog: Boolean, data: Any?) {
                // Runs on the main thread and returns without touching views if the activity is
                // destroyed.
                if (mActivity == null || mActivity!!.isDestroyed) return
                // Three cases follow: a non-empty page, an empty page, and an error or missing
                // result.
                if (listResult != null && !listResult!!.hasError && listResult!!.getDataList() != null && listResult!!.getDataList().size > 0) {
                    mLoadingview.setVisibility(View.GONE)
                    mRecyclerview.setVisibility(View.VISIBLE)
                    // On page 1 every row is tagged as a job cell and the header is inserted at
                    // index 0; later pages are appended without a header.
                    if (pageAt == 1) {
                        val dataList = listResult!!.getDataList()
                        dataList.forEach { it.setIntValue("adaptertype", ApplySuccessActivity.TYPE_NORMAL) }
                        if (infoResult != null) {
                            infoResult!!.setIntValue("adaptertype", ApplySuccessActivity.TYPE_TOP)
                            dataList.add(0, infoResult)
                        } else {
                            val topdata = DataItemDetail()
                            topdata.setIntValue("adaptertype", ApplySuccessActivity.TYPE_TOP)
                            topdata.setStringValue("successdoc", getString(R.string.job_detail_info_1))
                            dataList.add(0, topdata)
                        }
                        mAdapter.setNewData(listResult!!.getDataList())

                    } else {
                        mAdapter.addData(listResult!!.getDataList())
                    }
                    mAdapter.loadMoreComplete()
                    // Ends load-more once the current page equals the total page count at 20 per
                    // page; with 3 total pages, fetching pageAt 3 ends it.
                    if (listResult!!.getTotalPage(20) == pageAt)
                        mAdapter.loadMoreEnd()
                } else if (listResult != null && !listResult!!.hasError && listResult!!.getDataList() != null && listResult!!.getDataList().size == 0) {
                    mLoadingview.setVisibility(View.GONE)
                    mRecyclerview.setVisibility(View.VISIBLE)
                    // An empty later page only ends load-more; an empty first page shows the
                    // header alone.
                    if (pageAt == 1) {
                        val dataList = listResult!!.getDataList()
                        if (infoResult != null) {
                            infoResult!!.setIntValue("adaptertype", ApplySuccessActivity.TYPE_TOP)
                            dataList.add(0, infoResult)
                        } else {
                            val topdata = DataItemDetail()
                            topdata.setStringValue("successdoc", getString(R.string.job_detail_info_1))
                            topdata.setIntValue("adaptertype", ApplySuccessActivity.TYPE_TOP)
                            dataList.add(0, topdata)
                        }
                        mAdapter.setNewData(listResult!!.getDataList())

                    }
                    mAdapter.loadMoreComplete()
                    mAdapter.loadMoreEnd()
                } else {
                    // Any failure shows the error view whatever the page, and its retry restarts
                    // from page 1.
                    mLoadingview.setVisibility(View.VISIBLE)
                    mRecyclerview.setVisibility(View.GONE)
                    mLoadingview.showErrorLoadingView()
                    mLoadingview.setOnLoadingClick(object : LoadingTextView.CommonLoadClick {
                        override fun onCommonLoadClick(type: Int) {
                            mLoadingview.setVisibility(View.VISIBLE)
                            mRecyclerview.setVisibility(View.GONE)
                            pageAt = 1
                            getData()
                        }
                    })
                }

                // More than one row means at least one job besides the header, so one-click apply
                // has something to send.
                if (mAdapter.data.size > 1) {
                    mTvApply.setClickable(true)
                    mTvApply.setBackgroundResource(R.drawable.common_bottom_selector)
                }
            }
        })
    }


    /**
     * Maps adaptertype values to layouts: TYPE_NORMAL to the job cell and TYPE_TOP to the success
     * header.
     */
    protected inner class SameJobAdapter : BaseMultiItemAdapter<DataItemDetail, BaseViewHolder>(null) {
        init {
            // 添加两种类型的Item布局
            addItemType(ApplySuccessActivity.TYPE_NORMAL, R.layout.common_cell_job)
            addItemType(ApplySuccessActivity.TYPE_TOP, R.layout.cell_app_success_head)
        }


        override fun convert(helper: BaseViewHolder, item: DataItemDetail) {
            when (helper.itemViewType) {
                ApplySuccessActivity.TYPE_NORMAL -> {
                    //职位
                    item.setBooleanValue("isapply", JobOperationTask.getApplyState(item.getString("jobid")))
                    JobCellPresentUtil.showJobCell(helper, item, mActivity,"jobwelfare")
                    val tvApply = helper.getView<ApplyLayout>(R.id.tv_apply)
                    tvApply.setOnClickListener(ApplyClickListener(item, tvApply))
                }
                ApplySuccessActivity.TYPE_TOP -> {

                    if (!TextUtils.isEmpty(item.getString("successdoc")))
                        // Html.fromHtml passes tags it does not handle itself to the TagHandler,
                        // so the added mdd tag and span renamed to myspan both reach
                        // CustomTagHandler.
                        helper.setText(R.id.tv_info, Html.fromHtml("<mdd>" + item.getString("successdoc").replace("span", "myspan"), null, CustomTagHandler()))
                    val tvAi=  helper.getView<TextView>(R.id.tv_ai_interview)
                    if (item.getBoolean("showaibtn")){
                        StatisticsClickEvent.setEvent("success_ai_show")
                        tvAi.visibility=View.VISIBLE
                        tvAi.setOnClickListener(AiInterviewClickListener(item))
                    }else
                        tvAi.visibility=View.GONE

                    val  tvLinkJob=  helper.getView<SmallTitleView>(R.id.tv_link_job)
                    val  viewDivider=  helper.getView<View>(R.id.view_divier)
                    // The similar-jobs title and divider appear only when at least one job row
                    // follows the header.
                    if (data == null || data.size <= 1) {
                        tvLinkJob.visibility = View.GONE
                        viewDivider.visibility = View.GONE
                    } else {
                        tvLinkJob.visibility = View.VISIBLE
                        viewDivider.visibility = View.VISIBLE
                    }
                }
            }

        }

        /**
         * Applies to one job, using "jobid" or "jobid:jobtype" as the key when jobtype is set,
         * e.g. "123:2"; tapping a row already flagged as applied does nothing.
         */
        inner class ApplyClickListener(private val item: DataItemDetail, private val applyLayout: ApplyLayout) : View.OnClickListener {

            override fun onClick(v: View) {
                if (!item.getBoolean("isapply")) {
                    val jobid = item.getString("jobid")
                    var key = jobid
                    if (!TextUtils.isEmpty(item.getString("jobtype"))) key = key + ":" + item.getString("jobtype")
                    val applyTask = JobOperationTask(this@ApplySuccessActivity) { result ->
                        if (mActivity == null || mActivity!!.isDestroyed) return@JobOperationTask
                        isApplyFlag = false
                        StatisticsClickEvent.setEvent("success_dan_toudi")
                        // A result with hasError but statusCode 9 is handled like success: the
                        // button animates, the cache and row are marked applied, and row 0 is
                        // replaced with the returned detail.
                        if (!result.hasError||result.hasError&&result.statusCode==9) {
                            applyLayout.showAnimator()
                            // Writes to the shared cache so rebinding and other screens see the
                            // job as applied.
                            JobOperationTask.synchroJobsCacheBoolean(item.getString("jobid"),"isapply", true);
                            item.setBooleanValue("isapply", true)
                            infoResult = result.detailInfo
                            infoResult!!.setIntValue("adaptertype",ApplySuccessActivity.TYPE_TOP)
                            mAdapter.data.set(0,infoResult)
                            mAdapter.notifyItemChanged(0)
                        }

                    }
                    // Set before the request starts so a resume while it is pending does not
                    // redraw the list.
                    isApplyFlag = true
                    applyTask.applyJobs(key, item.getString("tracecode"), "list")
                }
            }
        }
        /**
         * Starts the AI interview with the account id and key, partner, device id, app version
         * code, the header's aiinterviewcategoryid and this page's job id.
         */
        inner class AiInterviewClickListener(private val item: DataItemDetail) : View.OnClickListener {
            override fun onClick(v: View?) {
                StatisticsClickEvent.setEvent("success_ai_click")
                AiInterview.startAiInterview(mActivity, UserCoreInfo.getAccountid(), UserCoreInfo.getKey(), "YOUR_AI_INTERVIEW_APP_ID",
                        AppMain.getPartner(), DeviceUtil.getUUID(), AppUtil.appVersionCode().toString(), item.getInt("aiinterviewcategoryid"), mJobId, "申请成功")
            }
        }

    }


    /**
     * Values stored under "adaptertype"; TYPE_TOP marks the header row at position 0.
     */
    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_TOP = 1

        @JvmStatic
        fun showActivity(fromActivity: MddBasicActivity, jobid: String?, result: DataItemDetail?) {
            val intent = Intent()
            intent.putExtra("jobid", jobid)
            intent.putExtra("successInfo", result)
            intent.setClass(fromActivity, ApplySuccessActivity::class.java)
            fromActivity.startActivity(intent)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position 0 is the header, which does not open a detail page.
        if (position == 0) return
        StatisticsClickEvent.setEvent("success_xiangqing")
        val listAll = ArrayList<DataItemDetail>()
        // Only the tapped job is passed, so the detail page opens on a one-item list at index 0.
        listAll.add(adapter.getItem(position) as DataItemDetail)
        JobDetailActivity.showActivity(this@ApplySuccessActivity,
                listAll, 0)

    }

    /**
     * Redraws rows on return so convert re-reads apply state from the cache, unless a single-job
     * apply is still pending.
     */
    override fun onResume() {
        super.onResume()
        if (mAdapter!=null&&!isApplyFlag)
            mAdapter!!.notifyDataSetChanged()

        StatisticsClickEvent.setEvent("success")
    }

}
