/*
 * Shows the user's job applications, filtered by one apply status, in a pull-to-refresh
 * RecyclerView and loads further pages through the adapter's load-more hook. Pull-down and
 * load-more both set mRequestPageNo and call getApplyRecordDataList. Its success handler replaces
 * or appends rows, tracks mCurrentPageNo against a total page count, and toggles the empty footer
 * or the error view. Taps on row children, the empty-state button, the retry text and the AI
 * interview button each go to an AvoidFastClickAspectJ advice, with a closure object that calls
 * back into the matching AroundBody method. Talking to or reminding HR goes through privacy-check
 * advice in the companion, which calls TalkToHrHelper only once privacy is agreed or auto-agreed.
 */
package com.belretor.android.pages.applyrecord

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

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cysanix.aiinterview.AiInterview
import com.cysanix.android.commonutils.DateUtil
import com.belretor.android.R
import com.belretor.android.aspectj.AvoidFastClickAspectJ
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.aspectj.CheckPrivacyAspectJ
import com.belretor.android.common.base.BaseLazyFragment
import com.belretor.android.common.message.TalkToHrHelper
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.android.common.privacy.PrivacyUtil
import com.belretor.android.pages.common.AppHomeActivity
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.view.dialog.TipDialog
import com.belretor.android.view.ptr.SimpleRefreshLayout
import com.belretor.android.view.ptr.WaterDropRefreshLayout
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter
import com.belretor.module.modulebase.app.AppMain
import com.belretor.module.modulebase.app.AppUtil
import com.belretor.module.modulebase.device.DeviceUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent

import kotlin.math.ceil

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory

/**
 * The status filter comes from the arguments bundle set by newInstance. The fragment is the
 * adapter's child-click listener and also the click listener for the empty button and the retry
 * text.
 */
class ApplyRecordFragment: BaseLazyFragment(), BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    @BindView(R.id.refreshlayout)
    lateinit var mRefreshLayout: SimpleRefreshLayout
    @BindView(R.id.ll_error)
    lateinit var mLlError: LinearLayout
    @BindView(R.id.tv_error)
    lateinit var mTvError: TextView
    @BindView(R.id.tv_refresh)
    lateinit var mTvErrorRefresh: TextView
    @BindView(R.id.recyclerview)
    lateinit var mApplyRecordRecyclerView: RecyclerView

    /**
     * Backing list given to the adapter in setNewData; later pages are appended to it in place.
     */
    private val mApplyRecordDataList: MutableList<DataItemDetail> = ArrayList()
    lateinit var mAdapter: ApplyRecordAdapter

    /**
     * Highest page loaded so far. 0 means nothing has loaded yet, and onFail uses that to decide
     * whether to show the full error view.
     */
    private var mCurrentPageNo: Int = 0
    /**
     * Page number sent with the next request: 1 on pull-down, mCurrentPageNo + 1 on load-more.
     */
    private var mRequestPageNo: Int = 1
    /**
     * Total number of applications reported by the server in detailInfo totalcount.
     */
    private var mAllApplyCount: Int = 0
    /**
     * Derived from the first page's row count; load-more stops once mCurrentPageNo reaches it.
     */
    private var mTotalPageNo: Int = 1

    private var mTalkHelper: TalkToHrHelper? = null

    /**
     * Created on first use, so onDestroy only has a helper to stop once a talk button has been
     * pressed.
     */
    private val talkHelper: TalkToHrHelper
        get() {
            if (mTalkHelper == null) {
                mTalkHelper = TalkToHrHelper(activity)
            }
            return mTalkHelper!!
        }

    /**
     * Empty-state views, inflated in initViewOrEvent from a separate layout and shown as an
     * adapter footer when the list is empty.
     */
    lateinit var mLlEmpty: LinearLayout
    lateinit var mTvEmpty: TextView
    lateinit var mBtnEmpty: TextView
    lateinit var mIvEmpty: ImageView

    // 申请状态
    // 0 申请全部 1已浏览，2感兴趣，3邀面
    private var mApplyStatus: Int = 0

    /**
     * Reads the status filter, builds the empty footer, and wires the adapter and the refresh
     * layout. The two listeners set here are the only places that issue list requests.
     */
    override fun initViewOrEvent(view: View?) {
        if (arguments != null) {
            // Without arguments the status stays 0, the unfiltered list.
            mApplyStatus = arguments!!.getInt(KEY_APPLY_STATUS)
        }
        // Passing the refresh layout as parent with attachToRoot false gives the view matching
        // layout params without adding it; it is attached later through setFooterView.
        mLlEmpty = layoutInflater.inflate(R.layout.common_layout_empty, mRefreshLayout, false) as LinearLayout
        mTvEmpty = mLlEmpty.findViewById(R.id.tv_empty)
        mBtnEmpty = mLlEmpty.findViewById(R.id.btn_empty)
        mIvEmpty = mLlEmpty.findViewById(R.id.iv_empty)
        // Status 0 gets the generic empty hint; every filtered status shares one other hint.
        if (mApplyStatus == 0) {
            mTvEmpty.setText(R.string.job_apply_record_empty_hint)
        } else {
            mTvEmpty.setText(R.string.job_apply_record_empty_hint_status)
        }

        // Pushes the empty-state image 200 pixels down from the top of its container.
        val layoutParams: LinearLayout.LayoutParams = mIvEmpty.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.setMargins(0, 200, 0, 0)
        mIvEmpty.layoutParams = layoutParams
        mIvEmpty.setImageResource(R.drawable.common_warn_send_none)
        mBtnEmpty.setText(R.string.job_apply_record_empty_btn_hint)
        // The empty button and the retry text both route to onClick, which dispatches on the view
        // id.
        mBtnEmpty.setOnClickListener(this)
        mBtnEmpty.setVisibility(View.VISIBLE)

        mTvErrorRefresh.setOnClickListener(this)

        mApplyRecordRecyclerView.layoutManager = LinearLayoutManager(activity)

        mAdapter = ApplyRecordAdapter()
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Asks for the page after the last one loaded, e.g. page 3 after pages 1 and 2
                // have loaded.
                mRequestPageNo = mCurrentPageNo + 1
                getApplyRecordDataList()
            }
        })
        mAdapter.onItemChildClickListener = this
        mAdapter.bindToRecyclerView(mApplyRecordRecyclerView)

        // Only pull-down is used on the refresh layout; paging is left to the adapter's load-more
        // row.
        mRefreshLayout.setPullUpEnable(false)
        mRefreshLayout.setOnRefreshListener(object : WaterDropRefreshLayout.OnRefreshListener {
            override fun onPullDownToRefresh() {
                // A pull-down always restarts from page 1, and the success handler then replaces
                // the whole list.
                mRequestPageNo = 1
                getApplyRecordDataList()
            }
        })
    }

    /**
     * Asks the refresh layout to refresh when the page is first shown; requests themselves are
     * issued only from the pull-down and load-more listeners.
     */
    override fun onFragmentFirstVisible() {
        mRefreshLayout.autoRefresh()
    }

    override fun onFragmentVisibleChange(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // Any status outside 0 to 3 keeps the default event name used for the unfiltered list.
            var statisticsName = "shenqingjilu_all"
            when (mApplyStatus) {
                0 -> {
                    statisticsName = "shenqingjilu_all"
                }
                1 -> {
                    statisticsName = "shenqingjilu_seen"
                }
                2 -> {
                    statisticsName = "shenqingjilu_interest"
                }
                3 -> {
                    statisticsName = "shenqingjilu_interview"
                }
            }
            StatisticsClickEvent.setEvent(statisticsName)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a helper only if the talkHelper getter actually created one.
        if (mTalkHelper != null) {
            mTalkHelper!!.stopTryingToTalk()
        }
    }

    /**
     * Requests page mRequestPageNo for the current status filter. Callers set mRequestPageNo
     * before calling, and the handlers below read it to tell a refresh from a load-more.
     */
    private fun getApplyRecordDataList() {
        val params = HashMap<String, Any>()
        params["accountid"] = UserCoreInfo.getAccountid()
        params["key"] = UserCoreInfo.getKey()
        params["pageno"] = mRequestPageNo
        params["type"] = "community_recruit"
        params["applystatus"] = mApplyStatus
        // Network work runs on a new thread and results arrive on the main thread, so the handlers
        // can touch views directly.
        MddRetrofit.getHttpRequest("https://appapi.example/")
                .getApplyRecords(params).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : MddBaseObserver<DataJsonResult>() {
                    override fun onSuc(jsonObj: DataJsonResult) {
                        // The lateinit check avoids an UninitializedPropertyAccessException if
                        // view binding has not run.
                        if (this@ApplyRecordFragment::mRefreshLayout.isInitialized) {
                            mRefreshLayout.stopRefresh()
                        }
                        // Called on every success, including refreshes, so a pending load-more row
                        // is cleared either way.
                        mAdapter.loadMoreComplete()

                        val dataItemResult = jsonObj.toDataItemResult()
                        // Updated on every response, but the page count below is only recomputed
                        // on page 1.
                        mAllApplyCount = dataItemResult.detailInfo.getInt("totalcount")
                        val dataCount = dataItemResult.dataCount
                        // && binds tighter than ||, so the empty footer shows when the total is 0
                        // or when page 1 came back with no rows. Otherwise any earlier footer is
                        // removed.
                        if (mAllApplyCount == 0 || mRequestPageNo == 1 && dataCount == 0) {
                            mLlEmpty.setVisibility(View.VISIBLE)
                            mAdapter.setFooterView(mLlEmpty)
                        } else {
                            mLlEmpty.setVisibility(View.GONE)
                            mAdapter.removeAllFooterView()
                        }

                        if (mRequestPageNo == 1) {
                            // 下拉刷新
                            if (0 == dataCount) {
                                // An empty first page counts as a single page, so load-more ends
                                // at once.
                                mTotalPageNo = 1
                            } else {
                                // The first page's row count is taken as the page size. E.g.
                                // totalcount 65 with 30 rows gives ceil(65 / 30.0) = 3 pages; with
                                // 20 rows it gives 4.
                                mTotalPageNo = ceil((mAllApplyCount.toFloat() / dataCount).toDouble()).toInt()
                            }

                            // The adapter is given this same list, so appending to it on later
                            // pages and calling notifyDataSetChanged shows the new rows.
                            mApplyRecordDataList.clear()
                            mApplyRecordDataList.addAll(dataItemResult.dataList)
                            mAdapter.setNewData(mApplyRecordDataList)
                            mCurrentPageNo = 1
                        } else {
                            // Load-more appends the returned rows and counts one more page as
                            // loaded.
                            mApplyRecordDataList.addAll(dataItemResult.dataList)
                            mAdapter.notifyDataSetChanged()
                            mCurrentPageNo++
                        }

                        // E.g. with 3 total pages, the third successful load reaches 3 and tells
                        // the adapter there is no more data.
                        if (mCurrentPageNo >= mTotalPageNo) {
                            mAdapter.loadMoreEnd()
                        }
                    }

                    // The full error view appears only when no page has loaded yet. A failed
                    // load-more keeps the list and shows the load-more failure row.
                    override fun onFail(errorMsg: String, isNet: Boolean, jsonObj: DataJsonResult?) {
                        mRefreshLayout.stopRefresh()
                        if (mRequestPageNo > 1) {
                            mAdapter.loadMoreFail()
                        }
                        if (mCurrentPageNo == 0) {
                            mTvError.text = errorMsg
                            mLlError.setVisibility(View.VISIBLE)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Registers the subscription in the disposable container inherited from
                        // the base fragment.
                        mCompositeDisposable.add(d)
                    }
                })
    }

    /**
     * Builds a join point and an OnItemChildClickClosure whose state order (fragment, adapter,
     * view, boxed position, join point) must match the indices read in
     * OnItemChildClickClosure.run. The fast-click advice receives the linked closure.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val joinPoint = Factory.makeJP(onItemChildClickStaticPart, this,
                this, arrayOf(adapter, view, Conversions.intObject(position)))
        val aspect = AvoidFastClickAspectJ.aspectOf()
        val state = arrayOf<Any?>(this, adapter, view, Conversions.intObject(position), joinPoint)
        aspect.avoidBaseQuickRecyclerViewItemFastClick(OnItemChildClickClosure(state).linkClosureAndJoinPoint(69648))
    }

    /**
     * Handles a tap on a row child behind the fast-click advice. The talk button either reminds HR
     * or starts a chat, and the row content opens the application status screen.
     */
    internal fun onItemChildClickAroundBody(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view!!.id) {
            R.id.item_apply_record_talk_to_hr_btn -> {
                // A null item ends the handler without any action.
                val jobDetail = mAdapter.getItem(position) as DataItemDetail?
                if (null == jobDetail) {
                    return
                }

                val talkHelper = talkHelper
                // One helper is shared across rows, so the tapped job is set on it before either
                // action.
                talkHelper.setJobDetail(jobDetail)
                // The remind branch is taken only for arrived or acquired applications with
                // remind_status 0. The same rule picks the button text in convert.
                if (shouldRemindHr(jobDetail)) {
                    StatisticsClickEvent.setEvent("shenqingjilu_remind")

                    // Truncates the current time to midnight today for the same-day check below.
                    val today = Calendar.getInstance()
                    today.set(Calendar.HOUR_OF_DAY, 0)
                    today.set(Calendar.MINUTE, 0)
                    today.set(Calendar.SECOND, 0)
                    today.set(Calendar.MILLISECOND, 0)
                    val sendDate = jobDetail.getString("senddate")
                    // Without a send date, a remind tap does nothing and shows no message.
                    if (TextUtils.isEmpty(sendDate)) {
                        return
                    }
                    val sendTime = DateUtil.praseYmdhms(sendDate).time
                    // 今天发送，今天不让提醒hr
                    if (today.timeInMillis < sendTime) {
                        // E.g. an application sent at 09:30 today is later than today's 00:00, so
                        // the tip is shown. One sent at 23:00 yesterday passes on to the reminder.
                        TipDialog.showTips(R.string.job_apply_record_remind_hr_text_in_today)
                        return
                    }

                    // On a successful reminder the item's remind_status becomes 1. shouldRemindHr
                    // then returns false, and the rebound row shows the talk-to-HR text instead.
                    val callback = object : TalkToHrHelper.TalkToHrCallback {
                        override fun onRemindFinish(isSuc: Boolean) {
                            if (isSuc) {
                                jobDetail.setIntValue("remind_status", 1)
                                // The checks cover the lateinit properties not being set when the
                                // callback arrives. Posting queues the row refresh on the view's
                                // thread instead of running it inside the callback.
                                if (this@ApplyRecordFragment::mApplyRecordRecyclerView.isInitialized
                                        && this@ApplyRecordFragment::mAdapter.isInitialized) {
                                    mApplyRecordRecyclerView.post{
                                        mAdapter.notifyItemChanged(position)
                                    }
                                }
                            }
                        }
                    }
                    // remindHr runs through the privacy check advice
                    val joinPoint = Factory.makeJP(remindHrStaticPart, this, talkHelper, callback)
                    val aspect = CheckPrivacyAspectJ.aspectOf()
                    val proceedingJoinPoint = joinPoint as ProceedingJoinPoint
                    // The CheckPrivacy annotation on remindHr is looked up by reflection on the
                    // first remind tap and cached in the companion for later taps.
                    var annotation = remindHrAnnotation
                    if (annotation == null) {
                        annotation = TalkToHrHelper::class.java
                                .getDeclaredMethod("remindHr", TalkToHrHelper.TalkToHrCallback::class.java)
                                .getAnnotation(CheckPrivacy::class.java)
                        remindHrAnnotation = annotation
                    }
                    // The advice decides from the privacy state whether remindHr actually runs.
                    remindHrAdvice(this, talkHelper, callback, joinPoint, aspect, proceedingJoinPoint,
                            annotation as CheckPrivacy)
                } else {
                    StatisticsClickEvent.setEvent("shenqingjilu_zhiliao")
                    // talkToHr runs through the privacy check advice
                    val joinPoint = Factory.makeJP(talkToHrStaticPart, this, talkHelper)
                    val aspect = CheckPrivacyAspectJ.aspectOf()
                    val proceedingJoinPoint = joinPoint as ProceedingJoinPoint
                    // Same reflection cache, for the annotation on talkToHr.
                    var annotation = talkToHrAnnotation
                    if (annotation == null) {
                        annotation = TalkToHrHelper::class.java.getDeclaredMethod("talkToHr")
                                .getAnnotation(CheckPrivacy::class.java)
                        talkToHrAnnotation = annotation
                    }
                    talkToHrAdvice(this, talkHelper, joinPoint, aspect, proceedingJoinPoint, annotation as CheckPrivacy)
                }

            }

            R.id.item_apply_record_content -> {
                val dataItemDetail = adapter!!.getItem(position) as DataItemDetail
                // Opens ApplyStatusActivity for the tapped row's item.
                ApplyStatusActivity.showActivity(activity!!, dataItemDetail)

            }
        }
    }

    /**
     * Same pattern as onItemChildClick. The state array holds fragment, view and join point, in
     * the order OnClickClosure.run reads them.
     */
    override fun onClick(v: View) {
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, v)
        val aspect = AvoidFastClickAspectJ.aspectOf()
        val state = arrayOf<Any?>(this, v, joinPoint)
        aspect.avoidViewFastClick(OnClickClosure(state).linkClosureAndJoinPoint(69648))
    }

    /**
     * Runs behind the fast-click advice, reached through OnClickClosure.
     */
    internal fun onClickAroundBody(v: View?) {
        when (v!!.id) {
            R.id.btn_empty -> {
                val bundle = Bundle()
                // Opens the home activity with firstposition 0 in its bundle.
                bundle.putInt("firstposition", 0)
                AppHomeActivity.showNewHomeActivity(activity, bundle)

            }
            R.id.tv_refresh -> {
                // Retry hides the error view and asks the refresh layout to refresh again.
                mRefreshLayout.autoRefresh()
                mLlError.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Reached from AdapterClickClosure. Logs the click and starts an AI interview with the user's
     * account id and key, the partner, the device id, the app version code, and the row's
     * aiinterviewcategoryid and jobid.
     */
    internal fun adapterClickAroundBody(item: DataItemDetail) {
        StatisticsClickEvent.setEvent("shenqingjilu_ai_click")
        AiInterview.startAiInterview(activity, UserCoreInfo.getAccountid(), UserCoreInfo.getKey(),
                "APP_ID", AppMain.getPartner(), DeviceUtil.getUUID(),
                AppUtil.appVersionCode().toString(), item.getInt("aiinterviewcategoryid"),
                item.getString("jobid"), "申请进度")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_apply_record
    }

    /**
     * Inner class, so it can read the fragment's resources and call shouldRemindHr; each row uses
     * item_apply_record.
     */
    inner class ApplyRecordAdapter(): MddBaseQuickAdapter<DataItemDetail, BaseViewHolder>(R.layout.item_apply_record) {

        override fun convert(helper: BaseViewHolder?, item: DataItemDetail) {
            helper!!.setText(R.id.item_apply_record_job_name, item.getString("jobname"))
            helper.setText(R.id.item_apply_record_company_name, item.getString("coname"))
            helper.setText(R.id.item_apply_record_job_area, item.getString("jobarea"))

            val senddate = item.getString("senddate")
            // An empty or missing send date is shown as is instead of being parsed.
            helper.setText(R.id.item_apply_record_time, if (!TextUtils.isEmpty(senddate)) DateUtil.getMdhmLink(DateUtil.praseYmdhms(senddate)) else senddate)

            val ivAutoApply = helper.getView<ImageView>(R.id.item_apply_record_auto_apply)
            // applytype 2 shows the auto-apply marker. Any other value hides it, which also resets
            // recycled rows.
            if (item.getInt("applytype") == 2) {
                ivAutoApply.setVisibility(View.VISIBLE)
            } else {
                ivAutoApply.setVisibility(View.GONE)
            }

            val applyStatus = item.getString("apply_status")
            // Status text defaults to the raw value in red. Interested turns blue; refused turns
            // gray with a hint text; accepted keeps red but shows its hint text.
            var resId = resources.getColor(R.color.red_ff3362)
            var applyStatusText = applyStatus
            if (resources.getString(R.string.job_apply_record_status_type_interested) == applyStatus) {
                resId = resources.getColor(R.color.blue_108ee9)
            } else if (resources.getString(R.string.job_apply_record_status_type_refuse) == applyStatus) {
                resId = resources.getColor(R.color.black_999999)
                applyStatusText =  resources.getString(R.string.job_apply_record_status_type_refuse_hint)
            } else if (resources.getString(R.string.job_apply_record_status_type_accept) == applyStatus) {
                applyStatusText =  resources.getString(R.string.job_apply_record_status_type_accept_hint)
            }
            helper.setText(R.id.item_apply_record_status, applyStatusText)
            helper.setTextColor(R.id.item_apply_record_status, resId)


            val talkToHrBtn = helper.getView<Button>(R.id.item_apply_record_talk_to_hr_btn)
            // The button label follows the same rule the click handler uses to choose between
            // reminding and talking.
            if (shouldRemindHr(item)) {
                // 到岗和未到岗可以点击提醒hr
                talkToHrBtn.setText(R.string.job_apply_record_remind_hr)
            } else {
                talkToHrBtn.setText(R.string.job_apply_record_talk_to_hr)
            }
            // Both child ids are registered so taps on them reach onItemChildClick.
            helper.addOnClickListener(R.id.item_apply_record_talk_to_hr_btn)
                    .addOnClickListener(R.id.item_apply_record_content)

            // The talk button's visibility depends only on the account-wide chat icon flag, not on
            // the row.
            if (UserCoreInfo.shouldShowChatIcon() == 1) {
                talkToHrBtn.setVisibility(View.VISIBLE)
            } else {
                talkToHrBtn.setVisibility(View.GONE)
            }

            val aiInterviewView = helper.getView<TextView>(R.id.item_apply_record_ai_interview)
            // The listener is set on every bind and captures this row's item, so a recycled view
            // always refers to its current item.
            if (item.getBoolean("showaibtn")) {
                aiInterviewView.visibility = View.VISIBLE
                aiInterviewView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Inside the anonymous listener, this is the listener itself and serves as
                        // the join point's target. The closure state starts with the fragment and
                        // the item, the order AdapterClickClosure.run reads.
                        val joinPoint = Factory.makeJP(adapterClickStaticPart, this, this, v)
                        val aspect = AvoidFastClickAspectJ.aspectOf()
                        val state = arrayOf<Any?>(this@ApplyRecordFragment, item, v, joinPoint)
                        aspect.avoidViewFastClick(AdapterClickClosure(state).linkClosureAndJoinPoint(69648))
                    }
                })
            } else {
                aiInterviewView.visibility = View.GONE
            }
        }
    }

    /**
     * 已到岗或未入职可以点击按钮提示催促
     */
    private fun shouldRemindHr(item: DataItemDetail): Boolean {
        val applyStatus = item.getString("apply_status")
        val isArrivedOrAcquired = resources.getString(R.string.job_apply_record_status_type_arrived) == applyStatus
                || resources.getString(R.string.job_apply_record_status_type_acquired) == applyStatus
        // A missing remind_status key counts as not remindable, so such rows fall back to the talk
        // path.
        if (isArrivedOrAcquired && item.hasKey("remind_status") && 0 == item.getInt("remind_status")) {
            return true
        }
        return false
    }

    companion object {
        private const val PAGE_SIZE = 30
        /**
         * Bundle key shared by newInstance and initViewOrEvent.
         */
        private const val KEY_APPLY_STATUS = "applystatus"

        // 0 申请全部 1已浏览，2感兴趣，3邀面
        @JvmStatic
        fun newInstance(applyStatus: Int): ApplyRecordFragment {
            // The status travels in the arguments bundle and is read back in initViewOrEvent.
            val bundle = Bundle()
            bundle.putInt(KEY_APPLY_STATUS, applyStatus)
            val fragment = ApplyRecordFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Static join point descriptions for each intercepted call or execution. preClinit fills
         * them once when the companion initializes, and each tap passes one to Factory.makeJP.
         */
        private var onItemChildClickStaticPart: org.aspectj.lang.JoinPoint.StaticPart? = null
        private var onClickStaticPart: org.aspectj.lang.JoinPoint.StaticPart? = null
        private var remindHrStaticPart: org.aspectj.lang.JoinPoint.StaticPart? = null
        private var talkToHrStaticPart: org.aspectj.lang.JoinPoint.StaticPart? = null
        private var adapterClickStaticPart: org.aspectj.lang.JoinPoint.StaticPart? = null


        init {
            preClinit()
        }

        private fun preClinit() {
            // This factory, built on the fragment class, describes remindHr and talkToHr as calls
            // and onItemChildClick and onClick as executions.
            val factory = org.aspectj.runtime.reflect.Factory("ApplyRecordFragment.java", ApplyRecordFragment::class.java)
            remindHrStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "remindHr", "com.belretor.android.common.message.TalkToHrHelper", "com.belretor.android.common.message.TalkToHrHelper\$TalkToHrCallback", "callback", "", "void"), 284)
            talkToHrStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "talkToHr", "com.belretor.android.common.message.TalkToHrHelper", "", "", "", "void"), 303)
            onItemChildClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemChildClick", "com.belretor.android.pages.applyrecord.ApplyRecordFragment", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 264)
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.applyrecord.ApplyRecordFragment", "android.view.View", "view", "", "void"), 317)

            // A separate factory on the adapter class describes the AI button listener's onClick.
            val adapterFactory = org.aspectj.runtime.reflect.Factory("ApplyRecordFragment.java", ApplyRecordAdapter::class.java)
            adapterClickStaticPart = adapterFactory.makeSJP("method-execution", adapterFactory.makeMethodSig("1", "onClick", "com.belretor.android.pages.applyrecord.ApplyRecordFragment\$ApplyRecordAdapter\$1", "android.view.View", "v", "", "void"), 386)
        }

        /**
         * Cache for remindHr's CheckPrivacy annotation, filled on the first remind tap.
         */
        private var remindHrAnnotation: Annotation? = null
        /**
         * Runs remindHr when privacy is already agreed. If not, and the annotation's
         * autoAgreePrivacy is set, it first agrees through PrivacyUtil and then runs it; otherwise
         * nothing happens. RuntimeExceptions are rethrown, other Throwables are printed and
         * swallowed, and the result is always null.
         */
        private fun remindHrAdvice(fragment: ApplyRecordFragment, helper: TalkToHrHelper, callback: TalkToHrHelper.TalkToHrCallback, joinPoint: JoinPoint, aspect: CheckPrivacyAspectJ, proceedingJoinPoint: ProceedingJoinPoint, checkPrivacy: CheckPrivacy): Any? {
            if (UserCoreInfo.hasAgreePrivacy()) {
                try {
                    remindHrAroundBody(fragment, helper, callback, proceedingJoinPoint)
                } catch (th: Throwable) {
                    if (th is RuntimeException) {
                        throw th
                    }
                    th.printStackTrace()
                }

                return null
            } else if (checkPrivacy.autoAgreePrivacy) {
                PrivacyUtil.agreePrivacy()
                try {
                    remindHrAroundBody(fragment, helper, callback, proceedingJoinPoint)
                } catch (th2: Throwable) {
                    if (th2 is RuntimeException) {
                        throw th2
                    }
                    th2.printStackTrace()
                }

                return null
            } else {
                return null
            }
        }

        /**
         * Direct call, reached only when remindHrAdvice lets it through.
         */
        internal fun remindHrAroundBody(fragment: ApplyRecordFragment, helper: TalkToHrHelper, callback: TalkToHrHelper.TalkToHrCallback, joinPoint: org.aspectj.lang.JoinPoint) {
            helper.remindHr(callback)
        }

        /**
         * Cache for talkToHr's CheckPrivacy annotation, filled on the first talk tap.
         */
        private var talkToHrAnnotation: Annotation? = null
        /**
         * Same decision and exception handling as remindHrAdvice, for talkToHr, which takes no
         * callback.
         */
        private fun talkToHrAdvice(fragment: ApplyRecordFragment, helper: TalkToHrHelper, joinPoint: JoinPoint, aspect: CheckPrivacyAspectJ, proceedingJoinPoint: ProceedingJoinPoint, checkPrivacy: CheckPrivacy): Any? {
            if (UserCoreInfo.hasAgreePrivacy()) {
                try {
                    talkToHrAroundBody(fragment, helper, proceedingJoinPoint)
                } catch (th: Throwable) {
                    if (th is RuntimeException) {
                        throw th
                    }
                    th.printStackTrace()
                }

                return null
            } else if (checkPrivacy.autoAgreePrivacy) {
                PrivacyUtil.agreePrivacy()
                try {
                    talkToHrAroundBody(fragment, helper, proceedingJoinPoint)
                } catch (th2: Throwable) {
                    if (th2 is RuntimeException) {
                        throw th2
                    }
                    th2.printStackTrace()
                }

                return null
            } else {
                return null
            }
        }

        /**
         * Direct call, reached only when talkToHrAdvice lets it through.
         */
        internal fun talkToHrAroundBody(fragment: ApplyRecordFragment, helper: TalkToHrHelper, joinPoint: org.aspectj.lang.JoinPoint) {
            helper.talkToHr()
        }

    }



}
