/*
 * Shows the signed-in user's saved jobs as a paged list. Rows can be deleted one at a time, opened
 * in the job detail screen, or picked for a batch application. Each page request goes through
 * MddRetrofit with the account id and key. Results are observed on the main thread and appended to
 * mJobCollectionDataList, which the inner adapter renders. Page counters decide whether another
 * page is requested and whether an error screen replaces an empty list. The selection list, each
 * row's "selected" value and the select-all button's selected state are kept in step by the click
 * handlers, the load callback and applyJobs.
 */
package com.belretor.android.pages.jobcollection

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
import com.cysanix.android.commonutils.ButtonBlockUtil
import com.cysanix.android.view.common.CommonTopView
import com.belretor.android.R
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.android.pages.common.AppHomeActivity
import com.belretor.android.pages.jobdetail.JobDetailActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.view.dialog.TipDialog
import com.belretor.android.view.ptr.SimpleRefreshLayout
import com.belretor.android.view.ptr.WaterDropRefreshLayout
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter
import com.belretor.module.modulebase.task.TaskCallBack

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent
import jobs.android.statusbar.LightStatusBarCompat

/**
 * 我的收藏界面
 *
 */
class JobCollectionActivity : MddBasicActivity(), BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * TRUE and FALSE are the values written to each row's "selected" key. PAGE_SIZE is sent as the
     * page size and also divides the total count into a page count. MAX_SELECT_COUNT caps how many
     * rows the tap and select-all paths add to mSelectedJobIdList.
     */
    companion object {
        private const val TRUE: Int = 1
        private const val FALSE: Int = 0
        private const val PAGE_SIZE: Int = 30
        private const val MAX_SELECT_COUNT: Int = 30

        @JvmStatic
        fun showActivity(activity: MddBasicActivity) {
            val intent = Intent()
            intent.setClass(activity, JobCollectionActivity::class.java)
            activity.startActivity(intent)
        }
    }

    @BindView(R.id.topview)
    lateinit var mTopview: CommonTopView

    @BindView(R.id.tv_error)
    lateinit var mTvError: TextView

    @BindView(R.id.tv_refresh)
    lateinit var mTvErrorRefresh: TextView

    @BindView(R.id.ll_error)
    lateinit var mLlError: LinearLayout

    @BindView(R.id.ll_empty)
    lateinit var mLlEmpty: LinearLayout

    @BindView(R.id.iv_empty)
    lateinit var mIvEmpty: ImageView

    @BindView(R.id.tv_empty)
    lateinit var mTvEmpty: TextView

    @BindView(R.id.btn_empty)
    lateinit var mBtnEmpty: TextView

    @BindView(R.id.recyclerview)
    lateinit var mJobCollectionRecyclerView: RecyclerView

    @BindView(R.id.refreshlayout)
    lateinit var mRefreshLayout: SimpleRefreshLayout

    @BindView(R.id.job_collection_select_ll)
    lateinit var mSelectLl: LinearLayout

    @BindView(R.id.job_collection_select_all_btn)
    lateinit var mSelectAllBtn: Button

    @BindView(R.id.job_collection_apply_btn)
    lateinit var mApplyBtn: Button

    private lateinit var mAdapter: JobCollectionAdapter
    /**
     * Holds every row loaded so far, in server order. Page 1 replaces its contents and hands it to
     * the adapter through setNewData; later pages are appended here and followed by
     * notifyDataSetChanged.
     */
    private var mJobCollectionDataList: MutableList<DataItemDetail> = ArrayList()

    /**
     * mCurrentPageNo is the last page loaded successfully, and 0 means nothing has loaded yet.
     * mRequestPageNo is set just before each request. With a totalcount of 65 and PAGE_SIZE 30,
     * mTotalPageNo becomes ceil(2.17) = 3.
     */
    private var mCurrentPageNo: Int = 0
    private var mRequestPageNo: Int = 1
    private var mTotalCollectionCount: Int = 0
    private var mTotalPageNo: Int = 1

    //点击选中的当前页面 职位 列表
    private var mSelectedJobIdList: MutableList<DataItemDetail> = ArrayList()

    override fun onInitParams(savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        // 我的收藏列表页浏览
        StatisticsClickEvent.setEvent("shoucang")

    }

    /**
     * ButterKnife.bind must run after setContentView and before any bound view is touched.
     * autoRefresh is the only step here that can start the first page load, through the pull-down
     * listener that sets page 1.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_job_collection)
        ButterKnife.bind(this)

        mTopview.setAppTitle(getString(R.string.job_collection_title))

        LightStatusBarCompat.setLightStatusBar(window, true)

        mIvEmpty.setImageResource(R.drawable.common_collection_none)
        mTvEmpty.setText(R.string.job_collection_empty_hint)
        mBtnEmpty.setText(R.string.job_collection_empty_btn_text)
        mBtnEmpty.setOnClickListener(this)
        mBtnEmpty.visibility = View.VISIBLE


        mTvErrorRefresh.setOnClickListener(this)

        mJobCollectionRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = JobCollectionAdapter()
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The next page is derived from mCurrentPageNo, which only advances on success, so
                // a failed load-more asks for the same page again.
                mRequestPageNo = mCurrentPageNo + 1
                getJobCollectionDataList()
            }
        })
        mAdapter.onItemChildClickListener = this
        mAdapter.bindToRecyclerView(mJobCollectionRecyclerView)

        // Pull-up is switched off because the adapter's load-more listener handles paging at the
        // bottom of the list.
        mRefreshLayout.setPullUpEnable(false)
        mRefreshLayout.setOnRefreshListener(object : WaterDropRefreshLayout.OnRefreshListener {
            override fun onPullDownToRefresh() {
                mRequestPageNo = 1
                getJobCollectionDataList()
            }
        })
        mRefreshLayout.autoRefresh()

        //全选
        mSelectAllBtn.setOnClickListener(this)

        mApplyBtn.setOnClickListener(this)
    }

    /**
     * Requests page mRequestPageNo on an IO thread and handles the result on the main thread. The
     * subscription is added to mCompositeDisposable.
     */
    private fun getJobCollectionDataList() {

        val paramsMap: MutableMap<String, Any> = HashMap()
        paramsMap.put("accountid", UserCoreInfo.getAccountid())
        paramsMap.put("key", UserCoreInfo.getKey())
        paramsMap.put("pagesize", PAGE_SIZE)
        paramsMap.put("pageno", mRequestPageNo)
        paramsMap.put("tracecode", "collection|collectionlist|collectionlist")

        MddRetrofit.getHttpRequest("https://appapi.jobsite.example/app/").getJobCollectionList(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MddBaseObserver<DataJsonResult>() {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onSuc(result: DataJsonResult) {
                        // Both the pull-down spinner and the load-more footer are stopped on every
                        // success, whichever of them started the request.
                        mRefreshLayout.stopRefresh()
                        mAdapter.loadMoreComplete()
                        val dataItemResult = result.toDataItemResult()
                        // Every freshly loaded row starts unselected. The adapter later marks
                        // applied rows as selected while binding them.
                        dataItemResult.setAllItemsToStringValue("selected", FALSE.toString())
                        val jobCollectionDataItemDetailList = dataItemResult.dataList
                        mTotalCollectionCount = dataItemResult.detailInfo.getInt("totalcount")
                        mTotalPageNo = Math.ceil((mTotalCollectionCount / PAGE_SIZE.toFloat()).toDouble()).toInt()


                        // On a first-page load (initial or pull-down), the list is replaced, the
                        // selection is cleared and the select-all button is reset, so nothing
                        // selected from an older list survives.
                        if (mRequestPageNo == 1) {
                            mJobCollectionDataList.clear()
                            mJobCollectionDataList.addAll(jobCollectionDataItemDetailList)
                            mAdapter.setNewData(mJobCollectionDataList)
                            mSelectedJobIdList.clear()
                            mSelectAllBtn.isSelected = false
                            mCurrentPageNo = 1
                        } else {
                            mJobCollectionDataList.addAll(jobCollectionDataItemDetailList)
                            mAdapter.notifyDataSetChanged()
                            // The loop checks whether the new page adds any row that can still be
                            // selected (neither applied nor expired). If one exists while fewer
                            // than MAX_SELECT_COUNT rows are selected, select-all is switched off
                            // because not every selectable row is selected anymore. Once the cap
                            // is reached, the button is left as it was.
                            loop@ for (dataItemDetail in jobCollectionDataItemDetailList) {
                                if (mSelectedJobIdList.size < MAX_SELECT_COUNT) {
                                    val isapply = dataItemDetail.getInt("isapply")
                                    val isexpired = dataItemDetail.getInt("isexpired")
                                    //不能选择已投递和过期的
                                    if (isapply != 1 && isexpired != 1) {
                                        mSelectAllBtn.isSelected = false
                                        break@loop
                                    }
                                } else {
                                    break
                                }
                            }
                            mCurrentPageNo++
                        }
                        showOrHideEmptyAndSelect()
                        // Stops load-more when the loaded pages cover the total. For example, a
                        // totalcount of 0 gives mTotalPageNo 0, so 1 >= 0 ends paging straight
                        // after the empty first page.
                        if (mCurrentPageNo >= mTotalPageNo) {
                            mAdapter.loadMoreEnd()
                        }
                    }

                    // The error layout is shown only while nothing has loaded yet. Otherwise the
                    // existing list stays and the page counter is unchanged, so a retry asks for
                    // the same page.
                    override fun onFail(message: String?, isNet: Boolean, result: DataJsonResult?) {
                        mRefreshLayout.stopRefresh()
                        mAdapter.loadMoreComplete()

                        if (mCurrentPageNo == 0) { // 刷新出错时列表为空，显示错误界面

                            mTvError.text = message
                            mLlError.visibility = View.VISIBLE
                            mLlEmpty.visibility = View.GONE
                            mSelectLl.visibility = View.GONE
                        }
                    }
                })
    }

    /**
     * 更新空与非空状态下的UI
     * 控制mLlEmpty和mSelectLl的显示
     */
    private fun showOrHideEmptyAndSelect() {
        // The empty layout and the select/apply bar are mutually exclusive. The bar appears only
        // while at least one row is loaded.
        if (mJobCollectionDataList.size <= 0) {
            mLlEmpty.visibility = View.VISIBLE
            mSelectLl.visibility = View.GONE
        } else {
            mLlEmpty.visibility = View.GONE
            mSelectLl.visibility = View.VISIBLE
        }
    }

    /**
     * 删除收藏列表的某一项
     */
    private fun deleteJobCollection(position: Int, view: View) {
        // The tapped row is captured before the request. On success its current index is looked up
        // again with indexOf, because the list may have shifted while the call was in flight; a
        // row no longer present is skipped.
        if (position >= mAdapter.itemCount)
            return
        val item = mAdapter.data[position]
        if (item != null && !TextUtils.isEmpty(item.getString("jobid"))) {
            // The waiting tip is hidden in both the success and failure callbacks.
            TipDialog.showWaitingTips(mActivity)
            val paramMap: MutableMap<String, Any> = HashMap()
            paramMap.put("accountid", UserCoreInfo.getAccountid())
            paramMap.put("key", UserCoreInfo.getKey())
            paramMap.put("jobids", item.getString("jobid"))
            MddRetrofit.getHttpRequest("https://appapi.jobsite.example/api/").deleteJobCollection(paramMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MddBaseObserver<DataJsonResult>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onSuc(result: DataJsonResult) {
                            //删除界面上数据源中对应的数据

                            mSelectedJobIdList.remove(item)
                            val deleteItemIndex = mAdapter.data.indexOf(item)
                            if (deleteItemIndex >= 0) {
                                try {
                                    mAdapter.remove(deleteItemIndex)
                                    //本地收藏状态置为未收藏
                                    JobOperationTask.setFavoriteState(item.getString("jobid"), false)
                                } catch (e: Exception) {
                                }
                            }
                            showOrHideEmptyAndSelect()
                            TipDialog.hiddenWaitingTips()
                            //收藏接口阻塞一段时间
                            ButtonBlockUtil.blockNms(view, 400)
                        }

                        override fun onFail(message: String, isNet: Boolean, result: DataJsonResult?) {
                            TipDialog.showTips(mActivity, message, 0)
                            TipDialog.hiddenWaitingTips()
                            //收藏接口阻塞一段时间
                            ButtonBlockUtil.blockNms(view, 400)
                        }
                    })
        }
    }

    /**
     * The three child ids handled here are exactly those registered in convert.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val itemDetail = adapter.data[position] as DataItemDetail
        when (view.id) {
            R.id.right -> {
                deleteJobCollection(position, view)
            }
            R.id.content -> {
                val jobInfoList = ArrayList<DataItemDetail>()
                // Only the tapped row is passed, at index 0. It is flagged as a favorite because
                // every row on this screen is a saved job.
                val jobInfo = adapter.getItem(position) as DataItemDetail
                jobInfo.setBooleanValue("isfavorite", true)
                jobInfoList.add(jobInfo)
                // 我的收藏列表点击职位详情
                StatisticsClickEvent.setEvent("my_shoucang_xiangqing")
                JobDetailActivity.showActivity(this, jobInfoList, 0)
            }

            // The icon is disabled for applied or expired rows in convert, so such rows never
            // enter the selection here. The cap applies only when adding: with 30 selected,
            // tapping an unselected row shows the tip, while tapping a selected row still
            // deselects it.
            R.id.job_collection_item_select_icon -> { //用于作为职位的多选按钮
                val selectView = view as ImageView
                if (selectView.isEnabled) {
                    if (mSelectedJobIdList.size >= MAX_SELECT_COUNT && !selectView.isSelected) {
                        //选择的职位超过多少后给提示
                        val tipText = getString(R.string.job_collection_max_selected_hint_pre) + MAX_SELECT_COUNT + getString(R.string.job_collection_max_selected_hint_sub)
                        TipDialog.showTips(mActivity, tipText, 0)
                        return
                    }

                    selectView.isSelected = !selectView.isSelected
                    if (selectView.isSelected) {
                        itemDetail.setIntValue("selected", TRUE)
                        mSelectedJobIdList.add(itemDetail)
                        // Select-all lights up when the cap is reached or when every loaded row is
                        // either selected or unselectable. For example, with 10 loaded, 3 applied
                        // or expired and 7 selected, 7 + 3 = 10 turns it on.
                        var inValidJobNum = 0
                        for (temJobCollectionItem in mJobCollectionDataList) {
                            //如果选择列表数据中的某一项是无效的，则重新调整mSelectAllBtn的状态
                            if (temJobCollectionItem.getInt("isapply") == 1 || temJobCollectionItem.getInt("isexpired") == 1) {
                                inValidJobNum++
                            }
                        }
                        if (mSelectedJobIdList.size >= MAX_SELECT_COUNT || mSelectedJobIdList.size + inValidJobNum == mJobCollectionDataList.size) {
                            //改变选择按钮的状态
                            mSelectAllBtn.isSelected = true
                        }
                    } else {
                        // Any single deselection means not everything is selected, so the
                        // select-all button is always turned off.
                        itemDetail.setIntValue("selected", FALSE)
                        mSelectedJobIdList.remove(itemDetail)
                        mSelectAllBtn.isSelected = false
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Retrying reloads from page 1 through the pull-down listener and hides the error
            // layout.
            R.id.tv_refresh -> { //错误页面
                mRefreshLayout.autoRefresh()
                mLlError.visibility = View.GONE
            }
            R.id.btn_empty -> { //空布局
                val argument = Bundle()
                argument.putInt("firstposition", 0)
                AppHomeActivity.showNewHomeActivity(this, argument)
            }

            // The button's selected state decides the direction: selected means clear, unselected
            // means select.
            R.id.job_collection_select_all_btn -> { //全选职位
                var selectTips = ""
                if (mJobCollectionDataList == null || mJobCollectionDataList.size < 1) return
                if (mSelectAllBtn.isSelected) { //在选中状态时，单击表示反选，所有的都是未选状态
                    mSelectedJobIdList.clear()
                    // Clearing skips applied and expired rows, so applied rows keep the "selected"
                    // value that convert gave them and stay shown as checked.
                    for (jobCollectionItem in mJobCollectionDataList) {
                        if (jobCollectionItem.getInt("isapply") == 1 || jobCollectionItem.getInt("isexpired") == 1)
                            continue
                        jobCollectionItem.setIntValue("selected", FALSE)
                    }
                    mAdapter.notifyDataSetChanged()
                    mSelectAllBtn.isSelected = false
                } else { // 选中所有未过期、未投递的
                    mSelectedJobIdList.clear()
                    // Selection takes selectable rows in list order until MAX_SELECT_COUNT is
                    // reached. For example, with 50 selectable rows loaded, only the first 30 are
                    // selected.
                    for (jobCollectionItem in mJobCollectionDataList) {
                        if (jobCollectionItem.getInt("isexpired") == 1 || jobCollectionItem.getInt("isapply") == 1) {
                            continue
                        }
                        jobCollectionItem.setIntValue("selected", TRUE)
                        mSelectedJobIdList.add(jobCollectionItem)
                        if (mSelectedJobIdList.size >= MAX_SELECT_COUNT) {
                            break
                        }
                    }
                    if (mSelectedJobIdList.size >= 1) {
                        mAdapter.notifyDataSetChanged()
                        mSelectAllBtn.isSelected = true
                        selectTips = mActivity.getString(R.string.job_collection_selectable_position_num_hint_pre) + MAX_SELECT_COUNT + mActivity.getString(R.string.job_collection_selectable_position_num_hint_sub)

                    } else {
                        // When no loaded row is selectable, a tip is shown and the button stays
                        // off.
                        TipDialog.showTips(mActivity, mActivity.getString(R.string.job_collection_no_selectable_position_hint), 0)
                        return
                    }
                    TipDialog.showTips(mActivity, selectTips, 0)
                }
            }
            R.id.job_collection_apply_btn -> {
                // 我的收藏投递
                StatisticsClickEvent.setEvent("my_shoucang_toudi")

                // Applying needs at least one selected row. This also guarantees applyJobs a
                // non-empty list for its jobList[0] read.
                if (mSelectedJobIdList.size < 1) {
                    //一个职位都没有选择的申请
                    val tipText = mActivity.getString(R.string.job_collection_pls_select_position_hint_pre) + MAX_SELECT_COUNT + mActivity.getString(R.string.job_collection_pls_select_position_hint_sub)
                    TipDialog.showTips(mActivity, tipText, 0)
                    return
                }
                applyJobs(mSelectedJobIdList)
            }
            else -> {
            }

        }
    }

    /**
     * Hands the selected rows to a JobOperationTask. The callback marks the matching loaded rows
     * as applied and clears the selection only when the result carries no error; on failure the
     * selection is kept.
     */
    private fun applyJobs(jobList: List<DataItemDetail>) {
        val jobIds = JobOperationTask.getJobsId(jobList)
        val applyJobIds = JobOperationTask.getApplyJobsId(jobList)
        //申请职位的任务结果监听
        val applyTask = JobOperationTask(this, TaskCallBack { jobDataItem ->
            if (jobDataItem != null && !jobDataItem.hasError) { //说明申请成功了
                JobOperationTask.setApplyState(jobIds, true)
                //更新投递状态
                val jobIdArray = jobIds!!.split(",")
                for (selectedId in jobIdArray) {
                    for (temJobCollectionItem in mJobCollectionDataList) {
                        if (!TextUtils.isEmpty(selectedId) && selectedId.equals(temJobCollectionItem.getString("jobid"))) {
                            temJobCollectionItem.setIntValue("isapply", 1)
                        }
                    }
                }
                mAdapter.notifyDataSetChanged()
                mSelectedJobIdList.clear()
                mSelectAllBtn.isSelected = false
            }

        })
        // The trace code sent with the application comes from the first selected row only.
        val traceCode = jobList[0].getString("tracecode")

        applyTask.applyJobs(applyJobIds, traceCode, "list")
    }


    /**
     * Rows are recycled, so every bound state (enabled, selected, expired icon) is set explicitly
     * for each item rather than only in the special cases.
     */
    inner class JobCollectionAdapter constructor() : MddBaseQuickAdapter<DataItemDetail, BaseViewHolder>(R.layout.item_job_collection) {

        override fun convert(helper: BaseViewHolder, item: DataItemDetail) {


            helper.setText(R.id.job_collection_item_job_name, item.getString("jobname"))

            helper.setText(R.id.job_collection_item_job_salary, item.getString("providesalary"))

            helper.setText(R.id.job_collection_item_company_name, item.getString("coname"))
            helper.setText(R.id.job_collection_item_area, item.getString("jobarea"))

            if (item.getInt("isexpired") == 1) {
                helper.getView<View>(R.id.job_collection_item_select_icon).isEnabled = false
                helper.getView<View>(R.id.job_collection_item_expired_icon).visibility = View.VISIBLE
            } else {
                helper.getView<View>(R.id.job_collection_item_expired_icon).visibility = View.GONE
            }
            // Applied rows are disabled and also given "selected" 1, so the check mark shows them
            // as already sent.
            if (item.getInt("isapply") == 1) {
                helper.getView<View>(R.id.job_collection_item_select_icon).isEnabled = false
                item.setIntValue("selected", 1)
            }

            // Only rows that are neither expired nor applied get their select icon re-enabled.
            // This undoes a disabled state left over from a recycled view.
            if (item.getInt("isexpired") == 1 || item.getInt("isapply") == 1) {

            } else {
                helper.getView<View>(R.id.job_collection_item_select_icon).isEnabled = true
            }

            // The icon's checked state is read from the row's "selected" value, which the click,
            // select-all and load paths keep updated.
            if (item.getInt("selected") == TRUE) {
                helper.getView<View>(R.id.job_collection_item_select_icon).isSelected = true
            } else {
                helper.getView<View>(R.id.job_collection_item_select_icon).isSelected = false
            }

            // These registrations route taps on the select icon, the delete button and the content
            // area to onItemChildClick.
            helper.addOnClickListener(R.id.job_collection_item_select_icon)
                    .addOnClickListener(R.id.right)
                    .addOnClickListener(R.id.content)
        }
    }
}
