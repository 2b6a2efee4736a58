/*
 * Shows a paged list of job search results that are filtered by a city, district and business-area
 * chain, with an apply button on each row. At start-up the activity reads saved interest labels
 * and intent extras, then builds the three filter tabs through parseParams and initFilterTabView.
 * After that, autoRefresh drives onPullDownToRefresh into initCityData and initData, which request
 * pages of 30. Picking from a tab opens a PopularFilterPopWindow, and its choice returns through
 * popupDictCallBack, which updates the selected codes, clears the dependent lower levels and
 * reloads from page one. The selected codes, the page counters and mPopularBusinessList are state
 * that every load reads or resets.
 */
package com.belretor.android.pages.popularbusiness

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cysanix.android.commonutils.ButtonBlockUtil
import com.cysanix.android.databaseutils.AppCoreInfo
import com.cysanix.android.view.apply.ApplyLayout
import com.cysanix.android.view.common.CommonFilterTabView
import com.cysanix.android.view.common.CommonTopView
import com.belretor.android.R
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.android.pages.jobdetail.JobDetailActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.util.AnimateUtil
import com.belretor.android.util.JobCellPresentUtil
import com.belretor.android.util.LabelUtil
import com.belretor.android.view.dialog.TipDialog
import com.belretor.android.view.ptr.SimpleRefreshLayout
import com.belretor.android.view.ptr.WaterDropRefreshLayout
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter
import com.belretor.module.modulebase.task.TaskCallBack

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent.setEvent
import jobs.android.statusbar.LightStatusBarCompat

import kotlin.math.ceil

/**
 * @Header:    热门商圈
 */

class PopularBusinessActivity : MddBasicActivity(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Made visible whenever a filter window opens and hidden when one closes; tapping it closes
     * all three windows at once.
     */
    @BindView(R.id.transparent_view)
    lateinit var mTranspanentView: View

    @BindView(R.id.topview)
    lateinit var mTopview: CommonTopView

    /**
     * Holds the city, district and business tabs; hidden at setup when no cached city dictionary
     * exists, and made visible again by every successful page load.
     */
    @BindView(R.id.common_filter_tabView)
    lateinit var mTabFilterView: CommonFilterTabView

    @BindView(R.id.refreshlayout)
    lateinit var mRefreshLayout: SimpleRefreshLayout

    @BindView(R.id.recyclerview)
    lateinit var mRecyclerView: RecyclerView

    /**
     * Shown only when a load fails before any page has succeeded; each response path hides it or
     * the empty layout so they do not stay visible together.
     */
    @BindView(R.id.ll_error)
    lateinit var mLlError: LinearLayout

    @BindView(R.id.tv_refresh)
    lateinit var mTvErrorRefresh: TextView

    /**
     * Shown when a successful response leaves mPopularBusinessList empty.
     */
    @BindView(R.id.ll_empty)
    lateinit var mLlEmpty: LinearLayout

    @BindView(R.id.iv_empty)
    lateinit var mIvEmpty: ImageView

    @BindView(R.id.tv_empty)
    lateinit var mTvEmpty: TextView

    //list
    private var mViewList: List<View> = ArrayList()

    //data
    private lateinit var mAdapter: PopualrBusinessAdapter
    /**
     * Last page that loaded successfully; 0 means none has, which onFail uses to choose the full
     * error layout over a load-more failure.
     */
    private var mCurrentPageNo = 0
    /**
     * Page sent with the next request: reset to 1 on refresh and set to mCurrentPageNo + 1 by
     * load-more.
     */
    private var mRequestPageNo = 1
    private var totalcount = 0
    /**
     * Recomputed from totalcount on each success; load-more is ended once mCurrentPageNo reaches
     * it.
     */
    private var mTotalPageNo = 1

    //筛选部分变量
    var mFilterTabs = DataItemResult()
    /**
     * Each window field is non-null only while that window is showing; onClick and the hidden*
     * helpers use null-ness as the open/closed flag.
     */
    var mCityFilterPopWindow: PopularFilterPopWindow? = null
    var mDistrictFilterPopWindow: PopularFilterPopWindow? = null
    var mBusinessFilterPopWindow: PopularFilterPopWindow? = null
    /**
     * Names mirror the tab text, while codes are what requests and pop windows use; an empty
     * district or business code means that level has no selection.
     */
    var mSelectedCity: String? = null
    var mSelectedCityCode: String? = null
    var mSelectedDistrict: String? = null
    var mSelectedDistrictCode: String? = null
    var mSelectedBusiness: String? = null
    var mSelectedBusinessCode: String? = null

    //param
    var mCityInterestDateItemResult: DataItemResult? = null
    /**
     * Saved interest labels read in onInitParams; parseParams walks the city and funtype lists to
     * choose the starting city and funtype string.
     */
    var mFuntypeInterestDateItemResult: DataItemResult? = null
    var mSaltypeInterestDateItemResult: DataItemResult? = null
    /**
     * Strings built by LabelUtil.getUrlStr from the saved labels; mFuntypeInterest is sent as
     * funtype and is usually replaced in parseParams, while mSaltypeInterest is sent as saltype
     * unchanged.
     */
    var mCityInterest: String? = null
    var mFuntypeInterest: String? = null
    var mSaltypeInterest: String? = null
    /**
     * Taken from the saved salary label's detail info and sent as inputsalary only when it is
     * non-empty.
     */
    private var mInputSaltypeInterest: String? = null
    /**
     * mLabelType picks the branch in parseParams; depending on that branch, mLableCode and
     * mLableTitle carry a city code and name or a funtype code.
     */
    var mLabelType: String? = null
    var mLableCode: String? = null
    var mLableTitle: String? = null

    /**
     * Previous city and district codes; popupDictCallBack compares a new pick against them so
     * lower levels are cleared only when the choice really changes.
     */
    var lastSelectedCityCode: String? = null
    var lastSelectedDistrictCode: String? = null
    var lastSelectedBusinessCode: String? = null

    /**
     * Runs before setupViews and only reads data: the saved labels, the strings derived from them
     * and the three intent extras that parseParams later acts on.
     */
    override fun onInitParams(bundle: Bundle?) {
        mCityInterestDateItemResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOBAREA")
        mFuntypeInterestDateItemResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE")
        mSaltypeInterestDateItemResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_SALTYPE")
        mCityInterest = LabelUtil.getUrlStr(mCityInterestDateItemResult)
        mFuntypeInterest = LabelUtil.getUrlStr(mFuntypeInterestDateItemResult)
        mSaltypeInterest = LabelUtil.getUrlStr(mSaltypeInterestDateItemResult)
        val saltypeResult = mSaltypeInterestDateItemResult
        // The salary label and its detailInfo may each be null, in which case inputsalary is
        // simply never sent.
        if (saltypeResult != null && saltypeResult.detailInfo != null) {
            mInputSaltypeInterest = saltypeResult.detailInfo.getString("inputsalary")
        }
        // Extra keys match those written by both showActivity variants.
        mLabelType = intent.getStringExtra("lableType")
        mLableCode = intent.getStringExtra("lableCode")
        mLableTitle = intent.getStringExtra("lableTitle")
    }

    /**
     * Binds views, prepares the empty layout, tabs, list and refresh layout, and ends with
     * autoRefresh, which starts the first load.
     */
    override fun setupViews(bundle: Bundle?) {
        setContentView(R.layout.activity_popular_business)
        ButterKnife.bind(this)
        LightStatusBarCompat.setLightStatusBar(window, true)
        mTopview.setAppTitle(getString(R.string.popular_business_title))

        //空视图
        mIvEmpty.visibility = View.GONE
        // The empty layout shows text only, pinned to the top with a 30-pixel top margin, because
        // setMargins takes pixels.
        mLlEmpty.gravity = Gravity.TOP
        val paramLL = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        paramLL.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        paramLL.setMargins(0, 30, 0, 0)
        mTvEmpty.layoutParams = paramLL

        // When the cached city dictionary exists, its codes fill mSixCityList and parseParams runs
        // now. Otherwise the tabs stay hidden and initCityData fetches the list on the first
        // refresh.
        val dictDb = AppCoreInfo.getDictDB()
        val des: DataItemResult? = dictDb.getDictCache("dd_bd", "dd_bd")
        if (des == null || des.dataList.size <= 0) {
            mTabFilterView.visibility = View.GONE
        } else {
            mTabFilterView.visibility = View.VISIBLE
            //区域 exp:{"code":"180200","value":"无锡"}
            for (i in 0 until des.dataList.size) {
                // Only the code of each entry is kept; the display value comes later from the pop
                // window bundle.
                mSixCityList.add(des.dataList[i].getString("code"))
            }
            parseParams()
        }

        //popwindow 透明View的点击事件
        mTranspanentView.setOnClickListener(View.OnClickListener {
            hiddenCityFilterPopWindow()
            hiddenDistrictFilterPopWindow()
            hiddenBusinessFilterPopWindow()
            mTranspanentView.visibility = View.GONE
        })

        //初始化列表
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = PopualrBusinessAdapter()
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Based on the last successful page, not the last requested one, so a page that failed
            // is requested again on the next load-more.
            mRequestPageNo = mCurrentPageNo + 1
            initData()
        }, mRecyclerView)
        // Row taps go to onItemClick and the error layout's refresh text goes to onClick.
        mAdapter.onItemClickListener = this
        mTvErrorRefresh.setOnClickListener(this)

        // Both pull gestures are off, so reloads only start through autoRefresh calls in this
        // class.
        mRefreshLayout.setPullUpEnable(false)
        mRefreshLayout.setPullDownEnable(false)
        mRefreshLayout.setOnRefreshListener(object : WaterDropRefreshLayout.OnRefreshListener {
            // Resets paging to page one and empties the shown list before any request goes out, so
            // stale rows disappear during the reload.
            override fun onPullDownToRefresh() {
                mCurrentPageNo = 0
                mRequestPageNo = 1

                mPopularBusinessList.clear()
                mAdapter.setNewData(mPopularBusinessList)
                // Goes through initCityData so the city list can be fetched first when it is still
                // empty.
                initCityData()
            }
        })
        mRefreshLayout.autoRefresh() //第一次进入触发自动刷新
    }

    /**
     * Recolours every tab and attaches this activity as mTabFilterView's click listener, or clears
     * it. Called with false when tabs are built or a filter changes, and with true when a request
     * answers, so tabs stay greyed while a load is pending. With an empty mViewList nothing
     * changes.
     */
    private fun changeTabViewClick(isEnabled: Boolean) {
        for (i in 0 until mViewList.size) {
            val textView: TextView = mViewList[i].findViewById(R.id.textView)
            val arrow: ImageView = mViewList[i].findViewById(R.id.down_arrow)
            val layout: LinearLayout = mViewList[i].findViewById(R.id.tab_layout)
            if (isEnabled) {
                textView.setTextColor(resources.getColor(R.color.black_000000))
                arrow.setImageResource(R.drawable.common_tab_select)
                layout.setBackgroundResource(R.drawable.color_selector_white_to_grey_f2f2f2)
                mTabFilterView.setOnClickListener(this)
            } else {
                textView.setTextColor(resources.getColor(R.color.grey_999999))
                arrow.setImageResource(R.drawable.resume_title_arrows_gray_normal)
                layout.setBackgroundResource(android.R.color.transparent)
                mTabFilterView.setOnClickListener(null)
            }
        }
    }

    /**
     * Backing list handed to the adapter through setNewData and passed whole, with the tapped
     * position, to JobDetailActivity.
     */
    var mPopularBusinessList = mutableListOf<DataItemDetail>()
    //area per
    var mSixCityList = mutableListOf<String>()
    /**
     * Fallback copied into mSixCityList by parseParams when no city codes came from the cache or
     * the server.
     */
    var mJobareaCodes = arrayOf("020000", "030200", "040000", "070200", "070300", "180200")

    //functiontype
    var mFuntypedefault = mutableListOf<String>()
    /**
     * Codes present both in mFuntypedefault and in the saved funtype interests; parseParams joins
     * them with commas into mFuntypeInterest.
     */
    var mFuntypeList = mutableListOf<String>()

    /**
     * Builds the search request from the current selections and page number; the response either
     * replaces the list (page 1) or appends to it, and updates paging and the empty/error layouts.
     */
    protected fun initData() {
        mLlError.visibility = View.GONE
        mLlEmpty.visibility = View.GONE

        val map = HashMap<String, Any?>()
        map["accountid"] = UserCoreInfo.getAccountid()
        map["key"] = UserCoreInfo.getKey()
        // The narrowest chosen area wins: the district code when set, otherwise the city code.
        if (!TextUtils.isEmpty(mSelectedDistrictCode)) {
            map["jobarea"] = mSelectedDistrictCode //区域
        } else {
            map["jobarea"] = mSelectedCityCode //省市
        }
        // Location filtering is sent only once a business area is chosen, together with the radius
        // stored from that pick.
        if (!TextUtils.isEmpty(mSelectedBusinessCode)) {
            map["lonlat"] = mSelectedBusinessCode //商圈
            map["radius"] = mRadius //半径
        }
        map["funtype"] = mFuntypeInterest
        map["saltype"] = mSaltypeInterest
        if (!TextUtils.isEmpty(mInputSaltypeInterest)) {
            map["inputsalary"] = mInputSaltypeInterest //预期最低薪资
        }
        map["upsalary"] = 1
        // The page size of 30 here must match the divisor used for mTotalPageNo below.
        map["pageno"] = mRequestPageNo
        map["pagesize"] = 30
        map["tracecode"] = "jobdetail|jobdetail|tradingarealist"

        MddRetrofit.getHttpRequest("https://appapi.jobsite.example/api/").getSearchJobList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult>() {
                override fun onSubscribe(d: Disposable) {
                    // Registered with the base class's mCompositeDisposable, like the filter
                    // request in initCityData.
                    mCompositeDisposable.add(d)
                }

                override fun onSuc(baseEntity: DataJsonResult) {
                    // Stops both loading indicators, shows the tabs and re-enables them before any
                    // result handling.
                    mRefreshLayout.stopRefresh()
                    mAdapter.loadMoreComplete()
                    mTabFilterView.visibility = View.VISIBLE
                    changeTabViewClick(true)
                    val resultbody = baseEntity.getChildResult("resultbody")
                    totalcount = resultbody.detailInfo.getInt("totalcount")
                    // Example: totalcount 65 gives 65 / 30 = 2.17, rounded up to 3 pages;
                    // totalcount 0 gives 0 pages, so the check below ends load-more after page
                    // one.
                    mTotalPageNo = ceil((totalcount / 30f).toDouble()).toInt()
                    val dataItemList = resultbody.dataList
                    // Page one replaces the list and scrolls to the top; later pages append and
                    // advance mCurrentPageNo by one.
                    if (mRequestPageNo == 1) {
                        mPopularBusinessList.clear()
                        mPopularBusinessList.addAll(dataItemList)
                        mAdapter.setNewData(mPopularBusinessList)
                        mRecyclerView.scrollToPosition(0)
                        mCurrentPageNo = 1
                    } else {
                        mPopularBusinessList.addAll(dataItemList)
                        mAdapter.notifyDataSetChanged()
                        mCurrentPageNo++
                    }
                    // Emptiness is judged on the whole accumulated list, not on this response
                    // alone.
                    if (mPopularBusinessList.size <= 0) {
                        mLlError.visibility = View.GONE
                        mLlEmpty.visibility = View.VISIBLE
                    } else {
                        mLlEmpty.visibility = View.GONE
                        mLlError.visibility = View.GONE
                    }
                    // Example: with 3 total pages, after the third page mCurrentPageNo is 3 and
                    // load-more is ended.
                    if (mCurrentPageNo >= mTotalPageNo)
                        mAdapter.loadMoreEnd()
                }

                // Clears the indicators and re-enables tabs like onSuc, but leaves the paging
                // counters unchanged.
                override fun onFail(msg: String, isNet: Boolean, result: DataJsonResult?) {
                    mRefreshLayout.stopRefresh()
                    mAdapter.loadMoreComplete()
                    changeTabViewClick(true)
                    // With no page loaded yet, including right after a refresh reset, the full
                    // error layout replaces the list; otherwise only the load-more footer fails,
                    // with a tip when isNet is true.
                    if (mCurrentPageNo == 0) {
                        mLlEmpty.visibility = View.GONE
                        mLlError.visibility = View.VISIBLE
                    } else {
                        if (isNet) TipDialog.showTips(msg)
                        mAdapter.loadMoreFail()
                    }
                }
            })
    }

    /**
     * Handles the three filter tabs as open/close toggles plus the error layout's retry text.
     */
    override fun onClick(v: View) {
        ButtonBlockUtil.block300ms(v)
        // mutate gives each copy its own state, so tinting the red and black arrows does not alter
        // the other copy or other users of the drawable.
        val arrowRed = ContextCompat.getDrawable(this, R.drawable.common_tab_select)?.mutate()
        DrawableCompat.setTint(arrowRed!!,
            ContextCompat.getColor(this, R.color.red_ff3362))
        val arrowGray = ContextCompat.getDrawable(this, R.drawable.common_tab_select)?.mutate()
        DrawableCompat.setTint(arrowGray!!,
            ContextCompat.getColor(this, R.color.black_000000))

        when (v.id) {
            // City tab: highlight it, close the other two windows, then close this window if it is
            // open, or open it.
            R.string.util_location_default_area_name -> {
                val arrowImg: ImageView = mViewList[0].findViewById(R.id.down_arrow)
                val title: TextView = mViewList[0].findViewById(R.id.textView)
                mTranspanentView.visibility = View.VISIBLE
                AnimateUtil.rotateAnim(arrowImg)
                arrowImg.setImageDrawable(arrowRed)
                title.setTextColor(ResourcesCompat.getColor(resources,R.color.red_ff3362,null))
                hiddenDistrictFilterPopWindow()
                hiddenBusinessFilterPopWindow()
                // A second tap on an open tab undoes the highlight, hides the overlay and closes
                // the window, then returns without opening anything.
                if (mCityFilterPopWindow != null) {
                    AnimateUtil.restoreRotateAnim(arrowImg)
                    arrowImg.setImageDrawable(arrowGray)
                    title.setTextColor(ResourcesCompat.getColor(resources,R.color.black_000000,null))
                    mTranspanentView.visibility = View.GONE
                    mCityFilterPopWindow!!.hidden()
                    mCityFilterPopWindow = null
                    return
                }
                // Refreshes the stored city name from the tab text before the window opens.
                mSelectedCity = mTabFilterView.getTabView("dict_popular_business_city").text
                    .toString().trim()
                if (mCityFilterPopWindow == null) {
                    // Arguments are the dict type, anchor view, currently selected code and parent
                    // code; the city has no parent, so an empty string is passed.
                    mCityFilterPopWindow = PopularFilterPopWindow.showPopWindow(
                        this,
                        v,
                        "dict_popular_business_city",
                        mSelectedCityCode,
                        "",
                        object : PopularFilterPopWindow.PopItemClick {
                            // A pick closes the window and restores the tab look before
                            // popupDictCallBack applies the choice and reloads.
                            override fun onPopItemClick(bundle: Bundle?) {
                                mTranspanentView.visibility = View.GONE
                                mCityFilterPopWindow!!.hidden()
                                mCityFilterPopWindow = null
                                AnimateUtil.restoreRotateAnim(arrowImg)
                                arrowImg.setImageDrawable(arrowGray)
                                title.setTextColor(ResourcesCompat.getColor(resources,R.color.black_000000,null))
                                popupDictCallBack(bundle!!)
                                setEvent("tradingarea_changecity")
                            }
                        })
                }
                mCityFilterPopWindow!!.show()
            }
            // District tab, with the same toggle flow as the city tab and the selected city code
            // as parent.
            R.string.popular_business_district -> {
                val arrowImg: ImageView = mViewList[1].findViewById(R.id.down_arrow)
                val title: TextView = mViewList[1].findViewById(R.id.textView)
                mTranspanentView.visibility = View.VISIBLE
                AnimateUtil.rotateAnim(arrowImg)
                arrowImg.setImageDrawable(arrowRed)
                title.setTextColor(ResourcesCompat.getColor(resources,R.color.red_ff3362,null))
                hiddenCityFilterPopWindow()
                hiddenBusinessFilterPopWindow()
                if (mDistrictFilterPopWindow != null) {
                    AnimateUtil.restoreRotateAnim(arrowImg)
                    arrowImg.setImageDrawable(arrowGray)
                    title.setTextColor(ResourcesCompat.getColor(resources,R.color.black_000000,null))
                    mTranspanentView.visibility = View.GONE
                    mDistrictFilterPopWindow!!.hidden()
                    mDistrictFilterPopWindow = null
                    return
                }
                // When the tab still shows its default label, no district is chosen, so the code
                // is cleared and the window opens with nothing preselected.
                if (mTabFilterView.getTabView("dict_popular_business_district").text.toString().trim().equals(
                        resources.getString(R.string.popular_business_district))) {
                    mSelectedDistrictCode = ""
                    mSelectedDistrict = resources.getString(R.string.popular_business_district)
                    if (mDistrictFilterPopWindow == null) {
                        mDistrictFilterPopWindow = PopularFilterPopWindow.showPopWindow(
                            this,
                            v,
                            "dict_popular_business_district",
                            "",
                            mSelectedCityCode,
                            object : PopularFilterPopWindow.PopItemClick {
                                override fun onPopItemClick(bundle: Bundle?) {
                                    mTranspanentView.visibility = View.GONE
                                    mDistrictFilterPopWindow!!.hidden()
                                    mDistrictFilterPopWindow = null
                                    AnimateUtil.restoreRotateAnim(arrowImg)
                                    arrowImg.setImageDrawable(arrowGray)
                                    title.setTextColor(ResourcesCompat.getColor(resources,R.color.black_000000,null))
                                    popupDictCallBack(bundle!!)
                                    setEvent("tradingarea_changedistrict")
                                }
                            })
                    }
                    mDistrictFilterPopWindow!!.show()
                } else {
                    // Otherwise the tab's text is taken as the district name and the stored code
                    // is preselected.
                    mSelectedDistrict = mTabFilterView.getTabView("dict_popular_business_district").text
                        .toString().trim()
                    if (mDistrictFilterPopWindow == null) {
                        mDistrictFilterPopWindow = PopularFilterPopWindow.showPopWindow(
                            this,
                            v,
                            "dict_popular_business_district",
                            mSelectedDistrictCode,
                            mSelectedCityCode,
                            object : PopularFilterPopWindow.PopItemClick {
                                override fun onPopItemClick(bundle: Bundle?) {
                                    mTranspanentView.visibility = View.GONE
                                    mDistrictFilterPopWindow!!.hidden()
                                    mDistrictFilterPopWindow = null
                                    AnimateUtil.restoreRotateAnim(arrowImg)
                                    arrowImg.setImageDrawable(arrowGray)
                                    title.setTextColor(ResourcesCompat.getColor(resources,R.color.black_000000,null))
                                    popupDictCallBack(bundle!!)
                                    setEvent("tradingarea_changedistrict")
                                }
                            })
                    }
                    mDistrictFilterPopWindow!!.show()
                }
            }
            // Business tab, with the same toggle flow; its parent is the district code when a
            // district is chosen, else the city code.
            R.string.popular_business_business -> {
                val arrowImg: ImageView = mViewList[2].findViewById(R.id.down_arrow)
                val title: TextView = mViewList[2].findViewById(R.id.textView)
                mTranspanentView.visibility = View.VISIBLE
                AnimateUtil.rotateAnim(arrowImg)
                arrowImg.setImageDrawable(arrowRed)
                title.setTextColor(ResourcesCompat.getColor(resources,R.color.red_ff3362,null))
                hiddenCityFilterPopWindow()
                hiddenDistrictFilterPopWindow()
                if (mBusinessFilterPopWindow != null) {
                    AnimateUtil.restoreRotateAnim(arrowImg)
                    arrowImg.setImageDrawable(arrowGray)
                    title.setTextColor(ResourcesCompat.getColor(resources,R.color.black_000000,null))
                    mTranspanentView.visibility = View.GONE
                    mBusinessFilterPopWindow!!.hidden()
                    mBusinessFilterPopWindow = null
                    return
                }
                // When the tab still shows its default label, the window opens with no business
                // preselected.
                if (mTabFilterView.getTabView("dict_popular_business_business").text.toString().trim().equals(
                        resources.getString(R.string.popular_business_business))) {
                    mSelectedBusiness = resources.getString(R.string.popular_business_business)
                    // Example: with district code set, the window lists entries under that
                    // district; with it empty, the else-if branch uses the city code instead.
                    if (mBusinessFilterPopWindow == null && !TextUtils.isEmpty(mSelectedDistrictCode)) {
                        mBusinessFilterPopWindow = PopularFilterPopWindow.showPopWindow(
                            this,
                            v,
                            "dict_popular_business_business",
                            "",
                            mSelectedDistrictCode,
                            object : PopularFilterPopWindow.PopItemClick {
                                override fun onPopItemClick(bundle: Bundle?) {
                                    mTranspanentView.visibility = View.GONE
                                    mBusinessFilterPopWindow!!.hidden()
                                    mBusinessFilterPopWindow = null
                                    AnimateUtil.restoreRotateAnim(arrowImg)
                                    arrowImg.setImageDrawable(arrowGray)
                                    title.setTextColor(ResourcesCompat.getColor(resources,R.color.black_000000,null))
                                    popupDictCallBack(bundle!!)
                                    setEvent("tradingarea_changetradingarea")
                                }
                            })
                    } else if (mBusinessFilterPopWindow == null) {
                        mBusinessFilterPopWindow = PopularFilterPopWindow.showPopWindow(
                            this,
                            v,
                            "dict_popular_business_business",
                            "",
                            mSelectedCityCode,
                            object : PopularFilterPopWindow.PopItemClick {
                                override fun onPopItemClick(bundle: Bundle?) {
                                    mTranspanentView.visibility = View.GONE
                                    mBusinessFilterPopWindow!!.hidden()
                                    mBusinessFilterPopWindow = null
                                    AnimateUtil.restoreRotateAnim(arrowImg)
                                    arrowImg.setImageDrawable(arrowGray)
                                    title.setTextColor(ResourcesCompat.getColor(resources,R.color.black_000000,null))
                                    popupDictCallBack(bundle!!)
                                    setEvent("tradingarea_changetradingarea")
                                }
                            })
                    }
                    mBusinessFilterPopWindow!!.show()
                } else {
                    mSelectedBusiness = mTabFilterView.getTabView("dict_popular_business_business").text
                        .toString().trim()
                    // Same parent choice as above, but the current business code is passed so it
                    // is preselected.
                    if (mBusinessFilterPopWindow == null && !TextUtils.isEmpty(mSelectedDistrictCode)) {
                        mBusinessFilterPopWindow = PopularFilterPopWindow.showPopWindow(
                            this,
                            v,
                            "dict_popular_business_business",
                            mSelectedBusinessCode,
                            mSelectedDistrictCode,
                            object : PopularFilterPopWindow.PopItemClick {
                                override fun onPopItemClick(bundle: Bundle?) {
                                    mTranspanentView.visibility = View.GONE
                                    mBusinessFilterPopWindow!!.hidden()
                                    mBusinessFilterPopWindow = null
                                    AnimateUtil.restoreRotateAnim(arrowImg)
                                    arrowImg.setImageDrawable(arrowGray)
                                    title.setTextColor(ResourcesCompat.getColor(resources,R.color.black_000000,null))
                                    popupDictCallBack(bundle!!)
                                    setEvent("tradingarea_changetradingarea")
                                }
                            })
                        mBusinessFilterPopWindow!!.show()
                    } else if (mBusinessFilterPopWindow == null) {
                        mBusinessFilterPopWindow = PopularFilterPopWindow.showPopWindow(
                            this,
                            v,
                            "dict_popular_business_business",
                            mSelectedBusinessCode,
                            mSelectedCityCode,
                            object : PopularFilterPopWindow.PopItemClick {
                                override fun onPopItemClick(bundle: Bundle?) {
                                    mTranspanentView.visibility = View.GONE
                                    mBusinessFilterPopWindow!!.hidden()
                                    mBusinessFilterPopWindow = null
                                    AnimateUtil.restoreRotateAnim(arrowImg)
                                    arrowImg.setImageDrawable(arrowGray)
                                    title.setTextColor(ResourcesCompat.getColor(resources,R.color.black_000000,null))
                                    popupDictCallBack(bundle!!)
                                    setEvent("tradingarea_changetradingarea")
                                }
                            })
                    }
                    mBusinessFilterPopWindow!!.show()
                }
            }
            // Retry from the error layout hides it and reloads through the refresh listener.
            R.id.tv_refresh -> {
                mLlError.visibility = View.GONE
                mRefreshLayout.autoRefresh()
            }
            else -> {}
        }
    }

    /**
     * Closes the city window if open and resets that tab's arrow and text colour; each of the
     * three helpers does nothing when its window is already closed.
     */
    fun hiddenCityFilterPopWindow() {
        if (mCityFilterPopWindow != null) {
            val arrowImg: ImageView = mViewList[0].findViewById(R.id.down_arrow)
            AnimateUtil.restoreRotateAnim(arrowImg)
            // Setting the resource again replaces the tinted copy installed by onClick.
            arrowImg.setImageResource(R.drawable.common_tab_select)
            val title: TextView = mViewList[0].findViewById(R.id.textView)
            title.setTextColor(ResourcesCompat.getColor(resources,R.color.black_000000,null))
            mCityFilterPopWindow!!.hidden()
            mCityFilterPopWindow = null
        }
    }

    fun hiddenDistrictFilterPopWindow() {
        if (mDistrictFilterPopWindow != null) {
            val arrowImg: ImageView = mViewList[1].findViewById(R.id.down_arrow)
            AnimateUtil.restoreRotateAnim(arrowImg)
            arrowImg.setImageResource(R.drawable.common_tab_select)
            val title: TextView = mViewList[1].findViewById(R.id.textView)
            title.setTextColor(ResourcesCompat.getColor(resources,R.color.black_000000,null))
            mDistrictFilterPopWindow!!.hidden()
            mDistrictFilterPopWindow = null
        }
    }

    fun hiddenBusinessFilterPopWindow() {
        if (mBusinessFilterPopWindow != null) {
            val arrowImg: ImageView = mViewList[2].findViewById(R.id.down_arrow)
            AnimateUtil.restoreRotateAnim(arrowImg)
            arrowImg.setImageResource(R.drawable.common_tab_select)
            val title: TextView = mViewList[2].findViewById(R.id.textView)
            title.setTextColor(ResourcesCompat.getColor(resources,R.color.black_000000,null))
            mBusinessFilterPopWindow!!.hidden()
            mBusinessFilterPopWindow = null
        }
    }

    /**
     * Applies a pop window pick by its dictType, clears lower levels when the parent level
     * changed, then greys the tabs and reloads from page one.
     */
    fun popupDictCallBack(bundle: Bundle) {
        val dictType = bundle.getString("dictType")
        when (dictType) {
            "dict_popular_business_city" -> {
                mSelectedCityCode = bundle.getString("code")
                mSelectedCity = bundle.getString("value")
                mTabFilterView.getTabView(dictType).text = bundle.getString("value")
                // Example: switching the city resets both district and business to their default
                // labels and empty codes; picking the same city again keeps them.
                if (mSelectedCityCode != lastSelectedCityCode) {
                    lastSelectedCityCode = mSelectedCityCode
                    mSelectedDistrictCode = ""
                    mSelectedBusinessCode = ""
                    mSelectedDistrict = resources.getString(R.string.popular_business_district)
                    mSelectedBusiness = resources.getString(R.string.popular_business_business)
                    mTabFilterView.getTabView("dict_popular_business_district").setText(R.string.popular_business_district)
                    mTabFilterView.getTabView("dict_popular_business_business").setText(R.string.popular_business_business)
                }
            }
            "dict_popular_business_district" -> {
                mSelectedDistrictCode = bundle.getString("code")
                mSelectedDistrict = bundle.getString("value")
                mTabFilterView.getTabView(dictType).text = bundle.getString("value")
                // A new district clears only the business selection; the city is untouched.
                if (mSelectedDistrictCode != lastSelectedDistrictCode) {
                    lastSelectedDistrictCode = mSelectedDistrictCode
                    mSelectedBusinessCode = ""
                    mSelectedBusiness = resources.getString(R.string.popular_business_business)

                    mTabFilterView.getTabView("dict_popular_business_business").setText(R.string.popular_business_business)
                }
            }
            "dict_popular_business_business" -> {
                // The radius comes with the business pick and is sent next to its lonlat code in
                // initData.
                mSelectedBusinessCode = bundle.getString("code")
                mSelectedBusiness = bundle.getString("value")
                mRadius = bundle.getString("radius")
                mTabFilterView.getTabView(dictType).text = bundle.getString("value")
            }
        }
        // Tabs stay disabled until initData's response re-enables them.
        changeTabViewClick(false)
        mRefreshLayout.autoRefresh()
    }

    /**
     * Opens job detail with the full result list and the tapped index.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if(mPopularBusinessList[position] == null) return
        setEvent("tradingarea_detail")
        JobDetailActivity.showActivity(
            this@PopularBusinessActivity,
            mPopularBusinessList as ArrayList<DataItemDetail>?,
            position
        )
    }

    /**
     * Row adapter for job cells; it reads mActivity and writes isApplyFlag on the activity.
     */
    inner class PopualrBusinessAdapter
        : MddBaseQuickAdapter<DataItemDetail, BaseViewHolder>(R.layout.common_cell_job) {
        // JobCellPresentUtil fills the shared job cell layout with the fixed flags below; the
        // apply button is wired per row.
        override fun convert(helper: BaseViewHolder, item: DataItemDetail) {
            JobCellPresentUtil.showJobCell(
                helper,
                item,
                mActivity,
                "jobwelfare",
                true,
                false,
                false,
                true,
                true,
                true
            )
            //投递按钮
            val mTvResumeApply = helper.getView<ApplyLayout>(R.id.tv_apply)
            // Only an item not already marked isapply starts a request; isApplyFlag stays true
            // until the task finishes, so onResume skips redrawing meanwhile.
            mTvResumeApply.setOnClickListener {
                if(!item.getBoolean("isapply")) {
                    isApplyFlag = true
                    // Example: jobid 123 with jobtype 2 is sent as "123:2"; an empty jobtype sends
                    // just "123".
                    var jobidStr = item.getString("jobid")
                    if(!TextUtils.isEmpty(item.getString("jobtype"))){
                        jobidStr = jobidStr+":"+item.getString("jobtype")
                    }
                    var mJobOperationTask = JobOperationTask(this@PopularBusinessActivity, object : TaskCallBack {
                        override fun onTaskFinished(result: DataItemResult) {
                            isApplyFlag = false
                            setEvent("tradingarea_apply")
                            // Success, or an error with status code 9, is treated as applied: the
                            // button animates, the item is marked and the shared jobs cache is
                            // updated by jobid.
                            if (!result.hasError || result.hasError && result.statusCode == 9) {
                                mTvResumeApply.showAnimator()
                                item.setBooleanValue("isapply", true)
                                JobOperationTask.synchroJobsCacheBoolean(item.getString("jobid"), "isapply", true)
                            }
                        }
                    })
                    mJobOperationTask.applyJobs(jobidStr, item.getString("tracecode"), "list")
                }
            }
        }
    }

    /**
     * Static launch helpers and the default funtype codes.
     */
    companion object {
        /**
         * Default funtype codes used by parseParams when the cached funtype dictionary is missing
         * or empty.
         */
        @JvmField
        val mFuntypeCodes = arrayOf("4803", "5101", "5102", "5105")

        /**
         * Launch with a label only; parseParams then chooses the city and funtype from the label
         * type and saved interests.
         */
        @JvmStatic
        fun showActivity(
            fromActivity: Activity,
            lableType: String?,
            lableCode: String?,
            lableTitle: String?
        ) {
            val intent = Intent()
            intent.putExtra("lableType", lableType)
            intent.putExtra("lableCode", lableCode)
            intent.putExtra("lableTitle", lableTitle)
            intent.setClass(fromActivity, PopularBusinessActivity::class.java)
            fromActivity.startActivity(intent)
        }

        /**
         * Launch from job detail: lableCode and lableTitle carry the city, and the work-area and
         * funtype extras are read only by parseParams's "jobdetail" branch.
         */
        @JvmStatic
        fun showActivity(
            fromActivity: Activity,
            lableType: String?,
            lableCode: String?,
            lableTitle: String?,
            workareacode: String?,
            workareaname: String?,
            funtypecode: String?
        ) {
            val intent = Intent()
            intent.putExtra("lableType", lableType)
            intent.putExtra("lableCode", lableCode)
            intent.putExtra("lableTitle", lableTitle)
            intent.putExtra("workareacode", workareacode)
            intent.putExtra("workareaname", workareaname)
            intent.putExtra("funtypecode", funtypecode)
            intent.setClass(fromActivity, PopularBusinessActivity::class.java)
            fromActivity.startActivity(intent)
        }
    }

    /**
     * 默认展示的地点（TA感兴趣的城市中的一个或兴趣中的上海）
     * exp:{"code":"020000","value":"上海"}
     */
    fun parseParams() {
        // Guarantees mSixCityList is non-empty afterwards, so later refreshes skip the filter
        // request in initCityData and parseParams does not run again from there.
        if (mSixCityList.size <= 0) {
            mSixCityList = mutableListOf<String>().apply { mJobareaCodes.forEach { add(it) } }
        }
        val dictDb = AppCoreInfo.getDictDB()
        // Cached codes are appended to mFuntypedefault; a missing or empty cache replaces it with
        // mFuntypeCodes instead.
        val des: DataItemResult? = dictDb.getDictCache("dd_bdfuntype", "")
        if (des == null || des.dataList == null || des.dataList.size <= 0) {
            mFuntypedefault = mutableListOf<String>().apply { mFuntypeCodes.forEach { add(it) } }
        } else {
            for (i in 0 until des.dataList.size) {
                mFuntypedefault.add(des.dataList[i].getString("code"))
            }
        }
        // Each branch sets the starting city code and name, lastSelectedCityCode and the funtype
        // string sent with requests.
        when (mLabelType) {
            "home|interestedcitylist|interestedcitylist", "city" -> {
                // A city label is kept only if its code is in mSixCityList; otherwise code
                // "020000" with the name 上海 is used.
                if (mSixCityList.contains(mLableCode)) {
                    mCityInterest = mLableCode //当前地区
                    mSelectedCityCode = mLableCode
                    lastSelectedCityCode = mSelectedCityCode
                    mSelectedCity = mLableTitle
                } else {
                    mCityInterest = "020000"
                    mSelectedCityCode = "020000"
                    lastSelectedCityCode = "020000"
                    mSelectedCity = "上海"
                }
                // Intersects defaults with saved funtype interests, in default order. Example:
                // defaults A, B, C and interests C, A give A, C; no overlap gives an empty string.
                for (i in mFuntypedefault.indices) {
                    for (index in 0 until mFuntypeInterestDateItemResult!!.dataList.size) {
                        val dataItemDetail = mFuntypeInterestDateItemResult!!.dataList[index]
                        if (dataItemDetail.getString("code") == mFuntypedefault[i]) {
                            mFuntypeList.add(dataItemDetail.getString("code"))
                        }
                    }
                }
                // Joins with commas and no trailing separator, so A and C become "A,C".
                val sb = StringBuilder()
                for (i in mFuntypeList.indices) {
                    sb.append(mFuntypeList[i])
                    if (i != mFuntypeList.size - 1) {
                        sb.append(",")
                    }
                }
                mFuntypeInterest = sb.toString()
            }
            "home|interestedjoblist|interestedjoblist", "function" -> {
                // A funtype label is sent as is; only the city is derived from saved interests.
                mFuntypeInterest = mLableCode
                var isCityInCity = false
                // Scans mSixCityList in its own order and takes the first code also found among
                // saved city interests, so list order, not interest order, decides which city is
                // picked.
                loop@ for (i in 0 until mSixCityList.size) {//兴趣城市包含这6个城市中的一个,就显示这6个里面的，不包含则显示上海
                    for (index in 0 until mCityInterestDateItemResult!!.dataList.size) {
                        val dataItemDetail = mCityInterestDateItemResult!!.dataList[index]
                        if (dataItemDetail.getString("code") == mSixCityList[i]) {
                            mCityInterest = dataItemDetail.getString("code")
                            mSelectedCityCode = dataItemDetail.getString("code")
                            lastSelectedCityCode = mSelectedCityCode
                            mSelectedCity = dataItemDetail.getString("value")
                            isCityInCity = true
                            break@loop
                        }
                    }
                }
                if (!isCityInCity) {
                    mCityInterest = "020000" //上海
                    mSelectedCityCode = "020000"
                    lastSelectedCityCode = "020000"
                    mSelectedCity = "上海"
                }
            }
            "jobdetail" -> { //职位详情-查看该商圈
                // Values come straight from the job-detail extras; this branch sets no
                // lastSelectedCityCode, so the first city pick always counts as a change.
                mSelectedCityCode = intent.getStringExtra("lableCode")
                mSelectedCity = intent.getStringExtra("lableTitle")
                mSelectedDistrictCode = intent.getStringExtra("workareacode")
                mSelectedDistrict = intent.getStringExtra("workareaname")
                mFuntypeInterest = intent.getStringExtra("funtypecode")
                // A missing district, or one equal to the city code, falls back to the default
                // district label with an empty code.
                if(TextUtils.isEmpty(mSelectedDistrictCode) || TextUtils.isEmpty(mSelectedDistrict) || mSelectedDistrictCode == mSelectedCityCode){
                    mSelectedDistrictCode = ""
                    mSelectedDistrict = resources.getString(R.string.popular_business_district)
                }
            }
            else -> {
                // Any other label type chooses the city as the funtype branch does and the funtype
                // string as the city branch does.
                var isCityInCity = false
                loop@ for (j in 0 until mSixCityList.size) {//兴趣城市包含这6个城市中的一个,就显示这6个里面的，不包含则显示上海
                    for (index in 0 until mCityInterestDateItemResult!!.dataList.size) {
                        val dataItemDetail = mCityInterestDateItemResult!!.dataList[index]
                        if (dataItemDetail.getString("code") == mSixCityList[j]) {
                            mCityInterest = dataItemDetail.getString("code")
                            mSelectedCityCode = dataItemDetail.getString("code")
                            lastSelectedCityCode = mSelectedCityCode
                            mSelectedCity = dataItemDetail.getString("value")
                            isCityInCity = true
                            break@loop
                        }
                    }
                }
                if (!isCityInCity) {
                    mCityInterest = "020000" //上海
                    mSelectedCityCode = "020000"
                    lastSelectedCityCode = mSelectedCityCode
                    mSelectedCity = "上海"
                }
                for (i in 0 until mFuntypedefault.size) {
                    for (index in 0 until mFuntypeInterestDateItemResult!!.dataList.size) {
                        val dataItemDetail = mFuntypeInterestDateItemResult!!.dataList[index] as DataItemDetail
                        if (dataItemDetail.getString("code") == mFuntypedefault[i]) {
                            mFuntypeList.add(dataItemDetail.getString("code"))
                        }
                    }
                }
                val sb = StringBuilder()
                for (i in mFuntypeList.indices) {
                    sb.append(mFuntypeList[i])
                    if (i != mFuntypeList.size - 1) {
                        sb.append(",")
                    }
                }
                mFuntypeInterest = sb.toString()
            }
        }
        // Tabs are built only after the city and district names are settled, because their text is
        // set from them.
        initFilterTabView()
    }

    /**
     * Creates the three tabs in order city, district, business, each with its dictType and a title
     * string resource id; those same ids appear as cases in onClick.
     */
    fun initFilterTabView() {
        mFilterTabs = DataItemResult()
        val city = DataItemDetail()
        city.setStringValue("dictType", "dict_popular_business_city")
        city.setIntValue("title", R.string.util_location_default_area_name)
        mFilterTabs.addItem(city)

        val district = DataItemDetail()
        district.setStringValue("dictType", "dict_popular_business_district")
        district.setIntValue("title", R.string.popular_business_district)
        mFilterTabs.addItem(district)

        val business = DataItemDetail()
        business.setStringValue("dictType", "dict_popular_business_business")
        business.setIntValue("title", R.string.popular_business_business)
        mFilterTabs.addItem(business)
        mTabFilterView.initTabFilterView(mFilterTabs)
        // onClick and the hidden* helpers read this list by index 0, 1 and 2, matching the order
        // the tabs are added above.
        mViewList = mTabFilterView.viewList
        mTabFilterView.getTabView("dict_popular_business_city").setText(mSelectedCity)
        // Only job-detail entry starts with a district name on its tab.
        if (!TextUtils.isEmpty(mLabelType) && mLabelType == "jobdetail") {
            mTabFilterView.getTabView("dict_popular_business_district").setText(mSelectedDistrict)
        }
        // Tabs stay greyed until the first request answers.
        changeTabViewClick(false)
    }

    /**
     * Loads results directly when city codes are known; otherwise it fetches the city list, caches
     * a non-empty one, then runs parseParams and initData.
     */
    private fun initCityData() {
        if (mSixCityList.size > 0) {
            initData()
        } else {
            MddRetrofit.getHttpRequest("https://appapi.jobsite.example/api/").getPopualrBusinessFilter("get_dd_bd.php", HashMap<String, Any?>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : MddBaseObserver<DataJsonResult>() {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }
                    override fun onSuc(baseEntity: DataJsonResult) {
                        val optionallyentity = baseEntity.getChildResult("resultbody")
                        // Only a non-empty response is cached. Parsing and loading follow either way.
                        if (optionallyentity.dataList.size > 0) {
                            val dictDb = AppCoreInfo.getDictDB()
                            dictDb.setDictCache("dd_bd", "dd_bd", optionallyentity)
                            for (i in 0 until optionallyentity.dataList.size) {
                                mSixCityList.add((optionallyentity.dataList[i] as DataItemDetail).getString("code"))
                            }
                        }
                        parseParams()
                        initData()
                    }

                    // Even on failure parseParams runs, falling back to mJobareaCodes, and the job
                    // list is still requested.
                    override fun onFail(msg: String, isNet: Boolean, result: DataJsonResult?) {
                        //解析参数
                        parseParams()
                        initData()
                    }
                })
        }
    }

    /**
     * True while an apply request is in flight; it blocks the list redraw in onResume.
     */
    var isApplyFlag = false

    /**
     * Redraws all rows from the current items on return unless an apply is pending; the
     * isInitialized check keeps this from touching mAdapter before setupViews assigns it.
     */
    override fun onResume() {
        super.onResume()
        setEvent("tradingarea")
        if (::mAdapter.isInitialized && !isApplyFlag) {
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Set from the business pick's bundle and sent as radius only when a business code is chosen.
     */
    var mRadius: String? = ""
}
