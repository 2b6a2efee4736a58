/*
 * Shows a company's job list as a paged RecyclerView whose first row is a company header holding
 * two filter tabs, one for place and one for job function. initViewOrEvent wires up the list and
 * starts getCoAllJob for page 1. Each successful load tags rows with view type 101 (header), 102
 * (job) or 104 (error), then replaces the list on page 1 or appends to it on later pages. Tapping
 * a tab opens a FilterPopUpWindow, and a selection there stores a code in mCoArea or mCoFunction,
 * resets pageAt to 1 and reloads. The tabs exist twice, once in the header row and once in the
 * sticky mFilterLayout2 that appears after the list scrolls, and every highlight change is applied
 * to both sets.
 */
package com.belretor.android.pages.jobdetail.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cysanix.android.view.LoadingTextView
import com.cysanix.android.view.apply.ApplyLayout
import com.cysanix.android.view.common.CommonFilterTabView
import com.belretor.android.AppMainForMdd
import com.belretor.android.R
import com.belretor.android.common.base.BaseLazyFragment
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.android.pages.jobdetail.CompanyDetailActivity
import com.belretor.android.pages.jobdetail.JobDetailActivity
import com.belretor.android.pages.jobdetail.util.FilterPopUpWindow
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.util.JobCellPresentUtil
import com.belretor.android.view.recycler.BaseMultiItemAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent

/**
 * Acts as the click listener for the pop-up backdrop and the filter tabs (onClick) and for list
 * rows (onItemClick).
 */
class HotJobFragment : BaseLazyFragment(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerview)
    lateinit var mRecyclerview: RecyclerView
    @BindView(R.id.loadingview)
    lateinit var mLoadingview: LoadingTextView

    /**
     * Host activity, which supplies the company id, trace code, header detail, backdrop view and
     * pop-up anchor, so most methods dereference it with !!.
     */
    var mActivity: CompanyDetailActivity? = null
    private lateinit var mAdapter: JobListAdapter
    /**
     * Height of row 0, cached by distance while the header is visible and reused after it scrolls
     * off.
     */
    private var headerHeight = 0
    private lateinit var layoutManager: LinearLayoutManager
    var mFilterPopUpWindow: FilterPopUpWindow? = null
    /**
     * Views of the tabs inside the header row; they are bound only when the adapter converts the
     * 101 item, so they stay null until the header is first shown.
     */
    private var mIvAllPlace: ImageView? = null
    private var mIvAllJob: ImageView? = null
    private var mTvaLLJob: TextView? = null
    private var mTvaLLPlace: TextView? = null
    /**
     * Views of the sticky tabs in mFilterLayout2, bound in setFilterViewData and kept in step with
     * the header set above.
     */
    private var mIvAllPlace2: ImageView? = null
    private var mIvAllJob2: ImageView? = null
    private var mTvaLLJob2: TextView? = null
    private var mTvaLLPlace2: TextView? = null

    /**
     * Last pop-up selection for each dict type, replayed into the pop-up when the same tab is
     * opened again.
     */
    internal var mJobAreaBundle: Bundle? = null
    internal var mJobFunctionBundle: Bundle? = null

    /**
     * Filter codes sent as jobarea and funtype; they start empty and take the code of the pop-up
     * selection.
     */
    private var mCoArea: String? = ""
    private var mCoFunction: String? = ""
    /**
     * Page to request next, starting at 1; it is raised only after a page loads and is not the
     * last, so a failed request retries the same page.
     */
    private var pageAt = 1
    @BindView(R.id.filter_layout_2)
    lateinit var mFilterLayout2: CommonFilterTabView
    @BindView(R.id.ll_tab2)
    lateinit var mLlTab2: LinearLayout
    private var mCoInfoDetail: DataItemDetail? = null
    /**
     * Which pop-up is open: 0 for none, 1 for place, 2 for job function. onClick toggles on this
     * value and hidePopUpWindow resets it to 0.
     */
    var mFilter = 0

    /**
     * Tab labels, initially the all-place and all-job strings and then replaced by the chosen
     * value, so a rebound header row shows the current filter.
     */
    private var txt_place: String? = AppMainForMdd.getInstance().getString(R.string.company_detail_all_place)
    private var txt_job: String? = AppMainForMdd.getInstance().getString(R.string.company_detail_all_job)
    /**
     * Tab model for the sticky filter view; order matters because setFilterViewData reads entry 0
     * as place and entry 1 as job.
     */
    private val mFilterTabs = DataItemResult()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("WrongConstant")
    override fun initViewOrEvent(view: View) {
        // The backdrop shown behind the pop-up closes it when tapped, through the view_pop_bg case
        // in onClick.
        mActivity = activity as CompanyDetailActivity?
        if (null != mActivity && null != mActivity!!.mViewPopBg) {
            mActivity!!.mViewPopBg.setOnClickListener(this)
        }
        layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerview.layoutManager = layoutManager
        mRecyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Shows the sticky tab row as soon as the list has moved at all from the top, and
            // hides it again when the offset is back at 0.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (distance > 0) {
                    mLlTab2.visibility = View.VISIBLE
                } else {
                    mLlTab2.visibility = View.GONE
                }
            }
        })
        mAdapter = JobListAdapter()
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(mRecyclerview)
        // A list of one row holds only the header, so there is no job page to fetch and loading
        // more ends at once.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                if (mAdapter.data.size != 1) {
                    getCoAllJob()
                } else {
                    mAdapter.loadMoreEnd()
                }
            }
        })
        initfilterData()
        setFilterViewData(mFilterLayout2)
        // The loading view covers the list until the first response, when onSuc or onFail swaps
        // them.
        mLoadingview.visibility = View.VISIBLE
        mRecyclerview.visibility = View.GONE
        // The activity's detail becomes row 0 of the list, and type 101 makes the adapter render
        // it with the header layout.
        mCoInfoDetail = mActivity!!.mDetail
        mCoInfoDetail!!.setIntValue("adaptertype", 101)
        pageAt = 1
        getCoAllJob()
    }

    /**
     * Rebuilds the two sticky tabs from the current labels, clearing earlier entries first so
     * repeated calls add no duplicates.
     */
    private fun initfilterData() {
        if (mFilterTabs.dataCount > 0) {
            mFilterTabs.dataList.clear()
        }
        val allPlaceTab = DataItemDetail()
        allPlaceTab.setStringValue("dictType", "DICT_ALL_PLACE")
        allPlaceTab.setIntValue("txtid", R.string.company_detail_all_place)
        allPlaceTab.setStringValue("txt", txt_place)
        mFilterTabs.addItem(allPlaceTab)
        val allJobTab = DataItemDetail()
        allJobTab.setStringValue("dictType", "DICT_ALL_JOB")
        allJobTab.setIntValue("txtid", R.string.company_detail_all_job)
        allJobTab.setStringValue("txt", txt_job)
        mFilterTabs.addItem(allJobTab)
    }

    /**
     * Binds the sticky tab row and keeps references to its arrow and label views; viewList index 0
     * is the place tab and index 1 the job tab, matching initfilterData.
     */
    private fun setFilterViewData(filterLayout: CommonFilterTabView?) {
        if (null == filterLayout) {
            return
        }
        filterLayout.initTabFilterView(mFilterTabs)
        filterLayout.setOnClickListener(this)
        val viewList = filterLayout.viewList
        mIvAllPlace2 = viewList[0].findViewById<ImageView>(R.id.down_arrow)
        mTvaLLPlace2 = viewList[0].findViewById(R.id.textView)
        mIvAllJob2 = viewList[1].findViewById(R.id.down_arrow)
        mTvaLLJob2 = viewList[1].findViewById(R.id.textView)
    }

    /**
     * Scroll distance of the list, counting the header height once it has scrolled out
     */
    private val distance: Int
        get() {
            // Approximates the scroll offset as position times the height of the first visible
            // row, minus that row's top, plus the header height once row 0 is off screen. Example:
            // at row 0 with top -30 the result is 30; at row 3 of height 200 with top -50 and a
            // 400 header it is 600 + 50 + 400 = 1050.
            val position = layoutManager.findFirstVisibleItemPosition()
            if (position == 0) {
                headerHeight = layoutManager.findViewByPosition(0)!!.height
            }
            val itemView = layoutManager.findViewByPosition(position)!!
            val itemHeight = itemView.height
            return if (position == 0) position * itemHeight - itemView.top else position * itemHeight - itemView.top + headerHeight
        }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View) {
        // The tab cases match on the string resource ids that the tab models store under txtid. A
        // second tap on the open tab closes its pop-up; any other tap highlights that tab in both
        // sets and opens the matching pop-up.
        when (view.id) {
            // Tapping the backdrop closes the pop-up and clears all tab highlights.
            R.id.view_pop_bg -> {
                hidePopUpWindow()
                mActivity!!.mViewPopBg.visibility = View.GONE
            }
            R.string.company_detail_all_place -> {
                if (mFilter == 1) {
                    mFilter = 0
                    mIvAllPlace!!.setImageResource(R.drawable.common_tab_select)
                    mIvAllJob!!.setImageResource(R.drawable.common_tab_select)
                    mTvaLLJob!!.setTextColor(resources.getColor(R.color.black_333333))
                    mTvaLLPlace!!.setTextColor(resources.getColor(R.color.black_333333))
                    mIvAllPlace2!!.setImageResource(R.drawable.common_tab_select)
                    mIvAllJob2!!.setImageResource(R.drawable.common_tab_select)
                    mTvaLLJob2!!.setTextColor(resources.getColor(R.color.black_333333))
                    mTvaLLPlace2!!.setTextColor(resources.getColor(R.color.black_333333))
                    hidePopUpWindow()
                    mActivity!!.mViewPopBg.visibility = View.GONE
                } else {
                    mFilter = 1
                    mIvAllPlace!!.setImageResource(R.drawable.common_tab_selected)
                    mIvAllJob!!.setImageResource(R.drawable.common_tab_select)
                    mTvaLLJob!!.setTextColor(resources.getColor(R.color.black_333333))
                    mTvaLLPlace!!.setTextColor(resources.getColor(R.color.colorAccent))
                    mIvAllPlace2!!.setImageResource(R.drawable.common_tab_selected)
                    mIvAllJob2!!.setImageResource(R.drawable.common_tab_select)
                    mTvaLLJob2!!.setTextColor(resources.getColor(R.color.black_333333))
                    mTvaLLPlace2!!.setTextColor(resources.getColor(R.color.colorAccent))
                    // This dict type is compared with the one saved in each bundle, and the pop-up
                    // callback uses it to choose which filter to update.
                    ShowPopUpWindow("jobarea")
                    mActivity!!.mViewPopBg.visibility = View.VISIBLE
                }
            }
            R.string.company_detail_all_job -> if (mFilter == 2) {
                mFilter = 0
                mIvAllPlace!!.setImageResource(R.drawable.common_tab_select)
                mIvAllJob!!.setImageResource(R.drawable.common_tab_select)
                mTvaLLJob!!.setTextColor(resources.getColor(R.color.black_333333))
                mTvaLLPlace!!.setTextColor(resources.getColor(R.color.black_333333))
                mIvAllPlace2!!.setImageResource(R.drawable.common_tab_select)
                mIvAllJob2!!.setImageResource(R.drawable.common_tab_select)
                mTvaLLJob2!!.setTextColor(resources.getColor(R.color.black_333333))
                mTvaLLPlace2!!.setTextColor(resources.getColor(R.color.black_333333))
                hidePopUpWindow()
                mActivity!!.mViewPopBg.visibility = View.GONE
            } else {
                // Mirrors the place case, with job highlighted and the function pop-up requested.
                mFilter = 2
                mIvAllPlace!!.setImageResource(R.drawable.common_tab_select)
                mIvAllJob!!.setImageResource(R.drawable.common_tab_selected)
                mTvaLLJob!!.setTextColor(resources.getColor(R.color.colorAccent))
                mTvaLLPlace!!.setTextColor(resources.getColor(R.color.black_333333))
                mIvAllPlace2!!.setImageResource(R.drawable.common_tab_select)
                mIvAllJob2!!.setImageResource(R.drawable.common_tab_selected)
                mTvaLLJob2!!.setTextColor(resources.getColor(R.color.colorAccent))
                mTvaLLPlace2!!.setTextColor(resources.getColor(R.color.black_333333))
                ShowPopUpWindow("functype")
                mActivity!!.mViewPopBg.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 展示弹框
     */
    private fun ShowPopUpWindow(dictType: String) {
        // The pop-up is created once on first use and then reused, so its callback and the click
        // listener on its tab view are attached only here.
        if (null == mFilterPopUpWindow) {
            mFilterPopUpWindow = FilterPopUpWindow.showPopWindow(mActivity, mActivity!!.rl_top, mActivity!!.mCompanyId,
                object : FilterPopUpWindow.PopItemClick {
                    // The parameter shadows the field of the same name, so the field is written
                    // through this@HotJobFragment. A selection hides the pop-up, saves the bundle
                    // under its dict type, updates both label sets, the request code and the saved
                    // label, then reloads from page 1.
                    override fun onPopItemClick(mJobAreaBundle: Bundle) {
                        hidePopUpWindow()
                        val code = mJobAreaBundle.getString("code")
                        val value = mJobAreaBundle.getString("value")
                        val dictType = mJobAreaBundle.getString("dictType")
                        if (dictType == "jobarea") {
                            this@HotJobFragment.mJobAreaBundle = mJobAreaBundle
                        } else {
                            this@HotJobFragment.mJobFunctionBundle = mJobAreaBundle
                        }
                        if (dictType!! == "jobarea") {
                            mTvaLLPlace!!.text = value
                            mTvaLLPlace2!!.text = value
                            mCoArea = code
                            txt_place = value
                        } else {
                            mTvaLLJob!!.text = value
                            mTvaLLJob2!!.text = value
                            mCoFunction = code
                            txt_job = value
                        }
                        pageAt = 1
                        getCoAllJob()
                    }

                    override fun onDismissClick() {
                        hidePopUpWindow()
                    }
                })
            // Clicks on the pop-up's own tab view are handled by the same onClick as the list
            // tabs.
            mFilterPopUpWindow!!.mFilterTabView.setOnClickListener(this)
        }
        // Replays the saved selection for the requested dict type so the pop-up opens on it. With
        // no matching bundle and at least one bundle still unset, the pop-up gets a fresh bundle
        // with an empty code; if both bundles exist and neither matches, the dict type is not set
        // before showing.
        if (null != mJobAreaBundle && TextUtils.equals(mJobAreaBundle!!.getString("dictType"), dictType)) {
            mFilterPopUpWindow!!.setDictType(mJobAreaBundle)
        } else if (null != mJobFunctionBundle && TextUtils.equals(mJobFunctionBundle!!.getString("dictType"), dictType)) {
            mFilterPopUpWindow!!.setDictType(mJobFunctionBundle)
        } else if (mJobAreaBundle == null || mJobFunctionBundle == null) {
            val bundle = Bundle()
            bundle.putString("dictType", dictType)
            bundle.putString("code", "")
            mFilterPopUpWindow!!.setDictType(bundle)
        }
        mFilterPopUpWindow!!.show()
    }

    /**
     * 隐藏弹框
     */
    fun hidePopUpWindow() {
        // Closing clears mFilter and both tab sets; each set is null-checked separately because
        // either may not be bound yet.
        if (null != mFilterPopUpWindow) {
            mFilterPopUpWindow!!.hidden()
        }
        mActivity!!.mViewPopBg.visibility = View.GONE
        mFilter = 0
        if (null != mIvAllPlace) {
            mIvAllPlace!!.setImageResource(R.drawable.common_tab_select)
            mIvAllJob!!.setImageResource(R.drawable.common_tab_select)
            mTvaLLJob!!.setTextColor(resources.getColor(R.color.black_333333))
            mTvaLLPlace!!.setTextColor(resources.getColor(R.color.black_333333))
        }
        if (null != mIvAllPlace2) {
            mIvAllPlace2!!.setImageResource(R.drawable.common_tab_select)
            mIvAllJob2!!.setImageResource(R.drawable.common_tab_select)
            mTvaLLJob2!!.setTextColor(resources.getColor(R.color.black_333333))
            mTvaLLPlace2!!.setTextColor(resources.getColor(R.color.black_333333))
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds rows so apply states read from JobOperationTask are refreshed on return, except
        // while an apply started from this list is still pending.
        if (::mAdapter.isInitialized && !isApplyFlag) {
            mAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Set when an apply button is tapped and cleared in the apply callback; while it is set,
     * onResume skips its refresh.
     */
    internal var isApplyFlag = false

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rows are routed by their adaptertype; the 101 header does nothing when tapped.
        val itemDetail = adapter.data[position] as DataItemDetail
        when (itemDetail.getInt("adaptertype")) {
            // Tapping the error cell shows the loading text and repeats the request for the
            // current pageAt, which the failure did not advance.
            104 -> {
                val errorLayout: TextView = view.findViewById(R.id.tv_error)
                errorLayout.text = getString(R.string.common_loading)
                getCoAllJob()
            }
            102 -> {
                // Opens the detail screen with a list holding just this job, starting at index 0.
                StatisticsClickEvent.setEvent("gongsi_zhiweixiangqing")
                val jobs = ArrayList<DataItemDetail>()
                jobs.add(adapter.getItem(position) as DataItemDetail)
                JobDetailActivity.showActivity(mActivity, jobs, 0, false)
            }
        }
    }


    private fun getCoAllJob() {
        // The request carries the account, company, both filter codes and the page; the page size
        // of 20 must match the size passed to getTotalPage.
        val requestData = HashMap<String, Any?>() //请求数据
        requestData["accountid"] = UserCoreInfo.getAccountid()
        requestData["key"] = UserCoreInfo.getKey()
        requestData["coid"] = mActivity!!.mCompanyId
        requestData["jobarea"] = mCoArea
        requestData["funtype"] = mCoFunction
        requestData["pageno"] = pageAt
        requestData["pagesize"] = 20
        requestData["tracecode"] = mActivity!!.mFrom
        MddRetrofit.getHttpRequest("https://api.example/mobile/")
            .get_co_alljob(requestData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult>() {
                override fun onSubscribe(d: Disposable) {
                    // Adds the subscription to the inherited mCompositeDisposable so it is
                    // disposed along with that container.
                    mCompositeDisposable.add(d)
                }

                override fun onSuc(result: DataJsonResult) {
                    // The response may arrive after the fragment was detached or before its views
                    // were bound; in that case it is dropped.
                    if (null == mActivity || !this@HotJobFragment::mLoadingview.isInitialized || !isAdded) {
                        return
                    }
                    // Called first so the adapter leaves its loading-more state even when the body
                    // is empty and nothing is added.
                    mAdapter.loadMoreComplete()
                    val jobsResult = result.getChildResult("resultbody")
                    // An error or empty body returns without changing the list, leaving whatever
                    // is currently shown.
                    if (null == jobsResult || jobsResult.hasError || null == jobsResult.dataList || jobsResult.dataList.size <= 0) {
                        return
                    }
                    // maxCount is stored as totalcount + 1, and the 1 is taken off again before
                    // paging.
                    jobsResult.maxCount = jobsResult.detailInfo.getInt("totalcount", 0) + 1
                    mLoadingview.visibility = View.GONE
                    mRecyclerview.visibility = View.VISIBLE
                    for (i in 0 until jobsResult.dataList.size) {
                        val itemDetail = jobsResult.dataList[i]
                        itemDetail.setIntValue("adaptertype", 102)
                    }
                    // Page 1 replaces the list: the header detail goes to index 0 with haserror
                    // cleared, and the list scrolls to the top.
                    if (pageAt == 1) {
                        if (null != mCoInfoDetail) {
                            mCoInfoDetail!!.setBooleanValue("haserror", false)
                            jobsResult.dataList.add(0, mCoInfoDetail)
                        }
                        mRecyclerview.smoothScrollToPosition(0)
                        mAdapter.setNewData(jobsResult.dataList)
                    } else {
                        // Later pages first drop a trailing error cell left by an earlier failed
                        // load, then append.
                        val errorLayout = mAdapter.data[mAdapter.data.size - 1]
                        val currentItemViewType = errorLayout.getInt("adaptertype")
                        if (currentItemViewType == 104) {
                            mAdapter.remove(mAdapter.data.size - 1)
                        }
                        mAdapter.addData(jobsResult.dataList)
                    }
                    mAdapter.setEnableLoadMore(true)
                    // Example: a totalcount of 45 gives ceil(45 / 20) = 3 pages, so loading ends
                    // after page 3; after pages 1 and 2, pageAt moves on to the next page.
                    if (getTotalPage(jobsResult.maxCount - 1, 20) == pageAt) {
                        mAdapter.loadMoreEnd()
                    } else {
                        pageAt++
                    }
                }

                // Page count rounded up; a page size below 1 or a total below 1 gives 0.
                internal fun getTotalPage(totalCount: Int, pageSize: Int): Int {
                    if (pageSize < 1 || totalCount < 1) {
                        return 0
                    }
                    return Math.ceil((totalCount.toFloat() / pageSize).toDouble()).toInt()
                }

                override fun onFail(msg: String, isNet: Boolean, result: DataJsonResult?) {
                    if (null == mActivity || !this@HotJobFragment::mLoadingview.isInitialized || !isAdded) {
                        return
                    }
                    mAdapter.loadMoreComplete()
                    // With no response body, the failure is reported as a message only.
                    if (null == result) {
                        showError(msg)
                        return
                    }
                    val jobsResult = result.toDataItemResult()
                    // An empty list counts as an answer. On page 1 the header is shown with
                    // haserror and the server message, and paging is turned off; on later pages
                    // loading simply ends.
                    if (null != jobsResult && null != jobsResult.dataList && jobsResult.dataList.size == 0) {
                        if (pageAt == 1) {
                            mLoadingview.visibility = View.GONE
                            mRecyclerview.visibility = View.VISIBLE
                            mCoInfoDetail!!.setBooleanValue("haserror", true)
                            mCoInfoDetail!!.setStringValue("errormessage", jobsResult.message)
                            jobsResult.dataList.add(0, mCoInfoDetail)
                            mAdapter.setNewData(jobsResult.dataList)
                            mAdapter.setEnableLoadMore(false)
                        } else {
                            mAdapter.loadMoreEnd()
                        }
                        return
                    }
                    showError(msg)
                }

                // Once job rows are shown, the message goes into a 104 cell at the end: an
                // existing one is reused, or a new one is appended, load-more is disabled and the
                // list scrolls to it. With only the header or nothing loaded, the full-screen
                // loading view shows the error, and its retry reloads from page 1.
                private fun showError(message: String) {
                    if (mAdapter.data.size > 1) {
                        val data = mAdapter.data[mAdapter.data.size - 1]
                        val adaptertype = data.getInt("adaptertype")
                        if (adaptertype == 104) {
                            mAdapter.data[mAdapter.data.size - 1].setStringValue("error_message", message)
                            mAdapter.notifyItemChanged(mAdapter.data.size - 1)
                        } else {
                            val itemDetail = DataItemDetail()
                            itemDetail.setIntValue("adaptertype", 104)
                            itemDetail.setStringValue("error_message", message)
                            mAdapter.addData(itemDetail)
                            mAdapter.setEnableLoadMore(false)
                            mRecyclerview.scrollToPosition(mAdapter.data.size - 1)
                        }
                    } else {
                        mLoadingview.visibility = View.VISIBLE
                        mLoadingview.showErrorLoadingView(message)
                        mRecyclerview.visibility = View.GONE
                        mLoadingview.setOnLoadingClick(object : LoadingTextView.CommonLoadClick {
                            override fun onCommonLoadClick(type: Int) {
                                pageAt = 1
                                mLoadingview.visibility = View.VISIBLE
                                getCoAllJob()
                            }
                        })
                    }
                }
            })
    }

    /**
     * Hides a pop-up that is still open before the fragment is destroyed.
     */
    override fun onDestroy() {
        if (null != mFilterPopUpWindow) {
            mFilterPopUpWindow!!.hidden()
        }
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hot_job
    }

    /**
     * Multi-type adapter keyed on adaptertype: 101 is the header with filter tabs, 102 a job cell
     * and 104 a small error cell.
     */
    protected inner class JobListAdapter : BaseMultiItemAdapter<DataItemDetail, BaseViewHolder>(null) {

        init {
            addItemType(101, R.layout.hot_job_top)
            addItemType(102, R.layout.common_cell_job)
            addItemType(104, R.layout.common_layout_error_small)
        }

        override fun convert(holder: BaseViewHolder, itemDetail: DataItemDetail) {
            when (holder.itemViewType) {
                102 -> {
                    // Apply state is read from JobOperationTask on every bind, so a job applied to
                    // elsewhere shows as applied after the onResume refresh.
                    itemDetail.setBooleanValue("isapply",  JobOperationTask.getApplyState(itemDetail.getString("jobid")))
                    JobCellPresentUtil.showJobCell(holder, itemDetail, mActivity, "jobwelfare")
                    val jobtitle = holder.getView<TextView>(R.id.tv_job_name)
                    // Keeps any existing left drawable of the title and only adds or removes the
                    // recommend badge on the right; compoundDrawables are ordered left, top,
                    // right, bottom.
                    val drawables = jobtitle.compoundDrawables
                    var leftDrawable: Drawable? = null
                    if (drawables.isNotEmpty()) {
                        leftDrawable = drawables[0]
                    }
                    if (itemDetail.getBoolean("isrecommend")) {
                        jobtitle.setCompoundDrawablesWithIntrinsicBounds(
                            leftDrawable,
                            null,
                            resources.getDrawable(R.drawable.common_home_warn_bg_recommend),
                            null
                        )
                    } else {
                        jobtitle.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null)
                    }
                    val tvApply = holder.getView<ApplyLayout>(R.id.tv_apply)
                    tvApply.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            isApplyFlag = true
                            // The apply id is jobid, or jobid:jobtype when a job type is present;
                            // for example, 123 with type 2 gives 123:2.
                            var jobID = itemDetail.getString("jobid")
                            if (!TextUtils.isEmpty(itemDetail.getString("jobtype"))) {
                                jobID = jobID + ":" + itemDetail.getString("jobtype")
                            }
                            JobOperationTask(
                                mActivity
                            ) { result ->
                                StatisticsClickEvent.setEvent( "gongsi_dan_toudi")
                                // The callback can run after the fragment is detached; it then
                                // returns before touching any views, which also leaves isApplyFlag
                                // set.
                                if (mActivity == null || !isAdded) {
                                    return@JobOperationTask
                                }
                                isApplyFlag = false
                                // On success the button animates, and the applied state is written
                                // to the row and to the shared job cache.
                                if (null != result && !result.hasError) {
                                    tvApply.showAnimator()
                                    itemDetail.setBooleanValue("isapply", true)
                                    JobOperationTask.synchroJobsCacheBoolean(
                                        itemDetail.getString("jobid"),
                                        "isapply",
                                        true
                                    )
                                }
                            }.applyJobs(jobID, itemDetail.getString("tracecode"), "list")
                        }
                    })
                }
                104 -> {
                    val errorLayout: TextView = holder.getView(R.id.tv_error)
                    errorLayout.text = itemDetail.getString("error_message")
                }
                101 -> {
                    val filterLayout: CommonFilterTabView =
                        holder.getView(R.id.filter_layout)
                    // Builds its own tab model from the current labels, so the header shows the
                    // chosen filter values each time it is rebound; this local list shadows the
                    // field used for the sticky tabs.
                    val mFilterTabs = DataItemResult()
                    var itemDetailAll = DataItemDetail()
                    itemDetailAll.setStringValue("dictType", "DICT_ALL_PLACE")
                    itemDetailAll.setIntValue("txtid", R.string.company_detail_all_place)
                    itemDetailAll.setStringValue("txt", txt_place)
                    mFilterTabs.addItem(itemDetailAll)
                    itemDetailAll = DataItemDetail()
                    itemDetailAll.setStringValue("dictType", "DICT_ALL_JOB")
                    itemDetailAll.setIntValue("txtid", R.string.company_detail_all_job)
                    itemDetailAll.setStringValue("txt", txt_job)
                    mFilterTabs.addItem(itemDetailAll)
                    filterLayout.initTabFilterView(mFilterTabs)
                    filterLayout.setOnClickListener(this@HotJobFragment)
                    val viewList = filterLayout.viewList
                    // Rebinding the header replaces the header tab references that onClick and
                    // hidePopUpWindow use.
                    mIvAllPlace = viewList[0].findViewById(R.id.down_arrow)
                    mTvaLLPlace = viewList[0].findViewById(R.id.textView)
                    mIvAllJob = viewList[1].findViewById(R.id.down_arrow)
                    mTvaLLJob = viewList[1].findViewById(R.id.textView)
                }
            }
        }
    }

    /**
     * Creates a fragment with no arguments; its data comes from the hosting CompanyDetailActivity
     * in initViewOrEvent.
     */
    companion object {
        @JvmStatic
        fun newInstance(context: Context): HotJobFragment {
            return HotJobFragment()
        }
    }
}
