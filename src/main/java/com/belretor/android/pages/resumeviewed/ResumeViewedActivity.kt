/*
 * Shows the companies that viewed the user's resume, with pull-to-refresh, paging, and per-job
 * apply or talk-to-HR actions. Each pull-down resets the page counters and calls
 * getResumeViewedDataList. Its success handler fills a cache of every loaded item, derives the
 * visible list from it, and picks which footer to show: the empty view or the privilege prompt.
 * The service value from the first page decides between the full cache with paging and at most
 * three items behind the privilege footer. Clicks that leave the screen set mShouldRefreshPage,
 * and onStart then either reloads or re-reads each job's apply state; the inner adapter binds each
 * company row with up to two jobs and routes their clicks back into the activity.
 */
package com.belretor.android.pages.resumeviewed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.cysanix.android.commonutils.DateUtil
import com.cysanix.android.databaseutils.AppCoreInfo
import com.cysanix.android.view.apply.ApplyLayout
import com.cysanix.android.view.common.CommonTopView
import com.belretor.android.R
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.message.TalkToHrHelper
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.android.pages.common.AppHomeActivity
import com.belretor.android.pages.jobdetail.CompanyDetailActivity
import com.belretor.android.pages.jobdetail.JobDetailActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity
import com.belretor.android.pages.resumecomplete.CompleteExperienceActivity
import com.belretor.android.pages.resumeviewed.bean.ResumeViewBean
import com.belretor.module.modulebase.task.TaskCallBack
import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import com.belretor.android.pages.taskcenter.TaskCenterActivity
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.pages.webpage.ShowWebPageActivity
import com.belretor.android.util.CopyTextUtil
import com.belretor.android.view.ptr.SimpleRefreshLayout
import com.belretor.android.view.ptr.WaterDropRefreshLayout
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent
import jobs.android.statusbar.LightStatusBarCompat

/**
 * 看过我的简历Activity
 */
class ResumeViewedActivity : MddBasicActivity(), View.OnClickListener {

    /**
     * Created lazily by talkHelper; onDestroy reads this field directly, so a helper that was
     * never used is never built just to be stopped.
     */
    private var mTalkHelper: TalkToHrHelper? = null
    /**
     * Builds the helper on first use, so every talk-to-HR click on this screen reuses the same
     * instance.
     */
    val talkHelper: TalkToHrHelper
        get() {
            if (mTalkHelper == null) {
                mTalkHelper = TalkToHrHelper(this)
            }
            return mTalkHelper!!
        }
    @BindView(R.id.topview)
    lateinit var mTopview: CommonTopView
    @BindView(R.id.resume_viewed_times_hint)
    lateinit var mTvViewedTimes: TextView
    @BindView(R.id.resume_viewed_hot)
    lateinit var mTvresumeHot: TextView
    @BindView(R.id.resume_viewed_complete)
    lateinit var mTvResumeComplete: TextView
    @BindView(R.id.resume_viewed_refresh_layout)
    lateinit var mRefreshLayout: SimpleRefreshLayout
    @BindView(R.id.resume_viewed_recycler_view)
    lateinit var mResumeViewedRecyclerView: RecyclerView
    @BindView(R.id.tv_error)
    lateinit var mTvError: TextView
    @BindView(R.id.tv_refresh)
    lateinit var mTvErrorRefresh: TextView
    @BindView(R.id.ll_error)
    lateinit var mLlError: LinearLayout
    @BindView(R.id.resume_viewed_privilege_remind_rl)
    lateinit var mPrivilegeRemindRl: LinearLayout

    /**
     * These views belong to the two footer layouts inflated by hand in setupViews, not to the
     * activity layout, so ButterKnife does not bind them and they are looked up with findViewById.
     */
    lateinit var mBlurImg: ImageView
    lateinit var mTvGetPrivilege: TextView
    lateinit var mBtnGetPrivilege: Button
    lateinit var mGetPrivilegeLayout: RelativeLayout
    lateinit var mLlEmpty: LinearLayout
    lateinit var mTvEmpty: TextView
    lateinit var mBtnEmpty: Button
    lateinit var mIvEmpty: ImageView

    /**
     * Holds every item loaded so far across pages: page 1 replaces it with the parsed items list
     * and later pages append to it. The adapter never shows it directly.
     */
    private var mResumeViewedCacheList: MutableList<ResumeViewBean.ResultbodyBean.ItemsBean>? = null
    private var mAdapter: ResumeViewedAdapter? = null
    private var resumeViewBean: ResumeViewBean? = null
    private var mFrom: String? = null
    /**
     * Read from the first page's response; 1 allows the full list and paging, and any other value
     * limits the list and shows the privilege footer.
     */
    var service: Int = 0
    /**
     * What the adapter actually shows. It is cleared and refilled from the cache on every
     * response, either in full or cut to the first three items when service is not 1.
     */
    private val mResumeViewedDataList = ArrayList<ResumeViewBean.ResultbodyBean.ItemsBean>()
    /**
     * Last page that loaded successfully. 0 means nothing has loaded since the last pull-down, and
     * onFail uses that to choose between the error or empty view and leaving the list alone.
     */
    private var mCurrentPageNo = 0
    /**
     * Page sent to the server: set to 1 on pull-down and to mCurrentPageNo + 1 on load-more. For
     * example, after pages 1 and 2 succeed, the next request asks for page 3.
     */
    private var mRequestPageNo = 0
    /**
     * Tells the empty-view button where to go: STATE_NO_RESUME opens resume creation, and anything
     * else opens the home screen.
     */
    private var mEmptyState = STATE_NO_DATA
    /**
     * Set before opening a screen that can change what this list shows; onStart consumes it once
     * to reload.
     */
    private var mShouldRefreshPage = false
    /**
     * Taken from the response's towechat flag; it picks the privilege button's text and the target
     * of its click.
     */
    private var mToWechat = false

    /**
     * 参数初始化
     */
    override fun onInitParams(bundle: Bundle?) {
        // Sent as tracecode in every list request; a null value becomes an empty string there.
        mFrom = intent.getStringExtra("from")
    }

    /**
     * 统计
     */
    override fun onResume() {
        super.onResume()
        StatisticsClickEvent.setEvent("kanguo")
    }

    /**
     * 页面初始化
     */
    override fun setupViews(bundle: Bundle?) {
        setContentView(R.layout.activity_resume_viewed)
        // Binding must follow setContentView so the annotated fields can find their views.
        ButterKnife.bind(this)
        mTopview.setAppTitle(getString(R.string.resume_viewed_title))

        LightStatusBarCompat.setLightStatusBar(window, true)

        mResumeViewedRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = ResumeViewedAdapter()
        // Paging stays off until a successful response with service 1 registers a load-more
        // listener through enableAdapterLoadMore.
        mAdapter!!.setEnableLoadMore(false)
        mAdapter!!.bindToRecyclerView(mResumeViewedRecyclerView)

        //配置下拉刷新
        mRefreshLayout.setOnRefreshListener(object : WaterDropRefreshLayout.OnRefreshListener {
            override fun onPullDownToRefresh() {
                // Resetting both counters makes the success handler treat the response as page 1,
                // and makes onFail treat a failure as an initial load.
                mRequestPageNo = 1
                mCurrentPageNo = 0
                //重置状态
                mAdapter!!.removeAllFooterView()
                mAdapter!!.setNewData(null)
                getResumeViewedDataList()
            }
        })
        //开始加载
        mRefreshLayout.autoRefresh()

        // Inflated after the load starts. Results are observed on the main thread and arrive after
        // setupViews returns, so these fields are set before the handlers touch them.
        mGetPrivilegeLayout = layoutInflater.inflate(R.layout.resume_viewed_footer, null) as RelativeLayout
        mBlurImg = mGetPrivilegeLayout.findViewById<ImageView>(R.id.resume_viewed_blur_img)!!
        mTvGetPrivilege = mGetPrivilegeLayout.findViewById<TextView>(R.id.resume_viewed_get_privilege_hint)!!
        mBtnGetPrivilege = mGetPrivilegeLayout.findViewById<Button>(R.id.resume_viewed_get_privilege_btn)!!
        mBtnGetPrivilege.setOnClickListener(this)
        mLlEmpty = layoutInflater.inflate(R.layout.activity_viewed_layout_empty, null) as LinearLayout
        mTvEmpty = mLlEmpty.findViewById<TextView>(R.id.tv_empty)!!
        mBtnEmpty = mLlEmpty.findViewById<Button>(R.id.btn_empty)!!
        mIvEmpty = mLlEmpty.findViewById<ImageView>(R.id.iv_empty)!!
        mTvEmpty.setText(R.string.resume_viewed_empty_hint)
        mBtnEmpty.setText(R.string.resume_viewed_go_apply_job_btn)
        mBtnEmpty.setVisibility(View.VISIBLE)
        mLlEmpty.visibility = View.VISIBLE
        // Both clicks land in onClick, which switches on the view id.
        mTvErrorRefresh.setOnClickListener(this)
        mBtnEmpty.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the field rather than talkHelper, so no helper is created during teardown.
        mTalkHelper?.stopTryingToTalk()
    }

    /**
     * 获取数据
     */
    private fun getResumeViewedDataList() {
        // Builds the query for the page in mRequestPageNo with PAGE_SIZE rows. The request runs on
        // a new thread and the observer below handles the result on the main thread.
        val params = HashMap<String, Any?>()
        params["accountid"] = UserCoreInfo.getAccountid()
        params["key"] = UserCoreInfo.getKey()
        params["pagesize"] = PAGE_SIZE
        params["pageno"] = mRequestPageNo
        params["tracecode"] = mFrom ?: ""
        MddRetrofit.getHttpRequest("https://appapi.example/app/")
            .getViewedResumeAll(params)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult>() {
                override fun onSubscribe(disposable: Disposable) {
                    // Tracked in the base class's disposable set together with the screen's other
                    // requests.
                    mCompositeDisposable.add(disposable)
                }

                override fun onSuc(result: DataJsonResult) {
                    // 未读消息更新
                    UserCoreInfo.setNotifyResumeViewed(false)
                    // 将回调返回的time写入本地，用于和本地数据比对，判断是否有过被看小红点
                    val newTime = result.getString("maxviewtimestamp").trim()
                    // Only a later time is ever written, so the stored value never moves
                    // backwards. For example, with 100 stored, a server value of 150 stores 150;
                    // an empty server value falls back to the current time, which is stored only
                    // if it is later than 100.
                    val storedViewedTime = AppCoreInfo.getCoreDB().getIntValue(
                        "CORE_RESUME_VIEWED_TIME", UserCoreInfo.getAccountid()
                    )
                    if (newTime.isNotEmpty() && newTime.toLong() > storedViewedTime) {
                        ResumeViewedTipsManager.setLastViewedResumeViewTime(newTime.toLong())
                    } else {
                        // 用本地时间覆盖已读时间
                        val nowTime = DateUtil.getNowTimeStamp()
                        if (nowTime.isNotEmpty() && nowTime.toLong() > storedViewedTime) {
                            ResumeViewedTipsManager.setLastViewedResumeViewTime(nowTime.toLong())
                        }

                    }

                    // Stops the spinner and closes any load-more in progress before the list is
                    // rebuilt.
                    mRefreshLayout.stopRefresh()
                    mAdapter!!.loadMoreComplete()
                    //恢复底部提示显示
                    mPrivilegeRemindRl.visibility = View.VISIBLE
                    // The whole response is parsed into the bean for typed access. resultbody
                    // keeps the raw rows, which are used for the empty check and the end-of-paging
                    // check.
                    resumeViewBean = Gson().fromJson(result.toString(), ResumeViewBean::class.java)
                    val resultbody = result.getChildResult("resultbody").dataList
                    if (mRequestPageNo == 1) {
                        if (mResumeViewedCacheList == null) {
                            mResumeViewedCacheList = ArrayList()
                        }
                        // The cleared list is then replaced by the bean's items list when a result
                        // body exists, so page 1 starts the cache from this response alone. A null
                        // items list falls back to a new empty list.
                        mResumeViewedCacheList!!.clear()
                        //刷新数据
                        if (resumeViewBean != null && resumeViewBean!!.resultbody != null) {
                            mResumeViewedCacheList = resumeViewBean!!.resultbody!!.items
                        }
                        if (mResumeViewedCacheList == null) {
                            mResumeViewedCacheList = java.util.ArrayList()
                        }
                        mCurrentPageNo = 1
                        // Read only on page 1; later pages keep the value from the first page.
                        service = result.getInt("service")
                        //查看简历及被查看数设置
                        val prefixContent =
                            mActivity.getString(R.string.resume_viewed_hr_view_times_pre) +
                                    result.getString("viewcount") +
                                    mActivity.getString(R.string.resume_viewed_hr_view_times_sub)

                        // The view count is both inserted into the sentence and passed as the part
                        // to color red, so only the number stands out. The heat line below is
                        // built the same way.
                        val highContent = result.getString("viewcount")
                        mTvViewedTimes.setText(
                            CopyTextUtil.highStr(
                                mActivity.resources.getColor(R.color.red_ff5740), prefixContent, highContent
                            )
                        )

                        // 设置简历热度
                        val heatPrefixContent =
                            mActivity.getString(R.string.resume_viewed_hr_view_hot) +
                                    result.getString("resumeheat") +
                                    mActivity.getString(R.string.resume_viewed_hr_view_hot_sub)

                        val heathighContent = result.getString("resumeheat")
                        mTvresumeHot.setText(
                            CopyTextUtil.highStr(
                                mActivity.resources.getColor(R.color.red_ff5740), heatPrefixContent, heathighContent
                            )
                        )

                        // 设置简历是否可以完善
                        if ("1".contentEquals(result.getString("showimprovebtn"))) {
                            // The four resume flags are read now and captured by the click lambda,
                            // so each click uses this response's values. A missing resumeinfo
                            // leaves all four false.
                            StatisticsClickEvent.setEvent("kanguo_wanshan")
                            var hasedu = false
                            var hasselfinfo = false
                            var hasattachphoto = false
                            var haswork = false
                            if (resumeViewBean != null) {
                                if (resumeViewBean!!.resumeinfo != null) {
                                    hasedu = "1".contentEquals(resumeViewBean!!.resumeinfo!!.hasedu)
                                    hasselfinfo = "1".contentEquals(resumeViewBean!!.resumeinfo!!.hasselfinfo)
                                    hasattachphoto = "1".contentEquals(resumeViewBean!!.resumeinfo!!.hasattachphoto)
                                    haswork = "1".contentEquals(resumeViewBean!!.resumeinfo!!.haswork)
                                }

                            }
                            mTvResumeComplete.visibility = View.VISIBLE
                            mTvResumeComplete.setOnClickListener {
                                StatisticsClickEvent.setEvent("kanguo_wanshan_click")
                                // Set before leaving so that onStart reloads the counts and list
                                // when the user comes back.
                                mShouldRefreshPage = true
                                CompleteExperienceActivity.newCompleteResumeFlow(
                                    this@ResumeViewedActivity,
                                    haswork, hasattachphoto, hasedu, hasselfinfo, "", 3
                                )
                            }

                        } else {
                            mTvResumeComplete.visibility = View.GONE
                        }
                    } else {
                        // Later pages append to the cache built by page 1. Load-more is only wired
                        // after a page-1 success, so the cache exists by then.
                        if (resumeViewBean != null
                            && resumeViewBean!!.resultbody != null
                            && resumeViewBean!!.resultbody!!.items != null
                        ) {
                            mResumeViewedCacheList!!.addAll(resumeViewBean!!.resultbody!!.items!!)
                        }
                        // Advances even when the page came back without items; for example,
                        // current page 2 becomes 3.
                        ++mCurrentPageNo
                    }
                    // Both footers are removed first, so each response leaves at most the one it
                    // needs and never a stacked duplicate.
                    mAdapter!!.removeFooterView(mLlEmpty)
                    mAdapter!!.removeFooterView(mGetPrivilegeLayout)
                    //空数据
                    if (mRequestPageNo == 1 && (resultbody == null || resultbody.size <= 0)) {
                        //隐藏底部提示
                        mPrivilegeRemindRl.visibility = View.GONE
                        // Only an empty first page shows the empty footer; an empty later page
                        // just ends paging. The texts and image are reset because onFail may have
                        // switched this footer to its no-resume variant.
                        mTvEmpty.setText(R.string.resume_viewed_empty_hint)
                        mBtnEmpty.setText(R.string.resume_viewed_go_apply_job_btn)
                        mIvEmpty.setImageResource(R.drawable.common_apply)
                        mAdapter!!.addFooterView(mLlEmpty)
                        mEmptyState = STATE_NO_DATA
                    }
                    mResumeViewedDataList.clear()
                    // With service 1, every cached item is shown and load-more stays wired;
                    // otherwise paging is switched off.
                    if (service == 1) {
                        mResumeViewedDataList.addAll(mResumeViewedCacheList!!)
                        enableAdapterLoadMore(true)

                    } else {
                        // With no cached items the privilege footer is not added, which leaves
                        // only the empty footer from above, if any.
                        if (mResumeViewedCacheList != null && mResumeViewedCacheList!!.size > 0) {
                            mTvGetPrivilege.text = result.getString("service_message")
                            mToWechat = result.getBoolean("towechat")
                            if (mToWechat) {
                                StatisticsClickEvent.setEvent("my_kanguo_guanzhuzhanshi")
                                mBtnGetPrivilege.setText(R.string.resume_viewed_go_wechat_btn)
                                mBtnGetPrivilege.visibility = View.VISIBLE
                                mTvGetPrivilege.visibility = View.VISIBLE
                            } else {
                                mBtnGetPrivilege.setText(R.string.resume_viewed_go_finish_task_btn)
                                mBtnGetPrivilege.visibility = View.VISIBLE
                                mTvGetPrivilege.visibility = View.VISIBLE
                            }
                            mAdapter!!.addFooterView(mGetPrivilegeLayout)

                            //非会员仅显示3个
                            if (mResumeViewedCacheList!!.size > 3) {
                                // Non-members see only the first three companies. For example, 5
                                // cached items show indices 0 to 2 plus the privilege footer,
                                // while 2 items show both.
                                mResumeViewedDataList.add(mResumeViewedCacheList!![0])
                                mResumeViewedDataList.add(mResumeViewedCacheList!![1])
                                mResumeViewedDataList.add(mResumeViewedCacheList!![2])
                            } else {
                                mResumeViewedDataList.addAll(mResumeViewedCacheList!!)
                            }

                        }
                        enableAdapterLoadMore(false)
                    }
                    // The same list instance is handed over each time, after being cleared and
                    // refilled above.
                    mAdapter!!.setNewData(mResumeViewedDataList)
                    //如果返回的数据量小于请求的数据量，说明分页结束
                    if (resultbody != null && resultbody.size >= PAGE_SIZE) {
                    } else {
                        // A page with fewer than PAGE_SIZE rows, or with no rows, ends paging. A
                        // page of 30 rows keeps load-more open, while 12 rows lead to
                        // loadMoreEnd(true).
                        mAdapter?.loadMoreEnd(true)
                    }
                }

                override fun onFail(msg: String, isNotLogin: Boolean, result: DataJsonResult?) {
                    mRefreshLayout.stopRefresh()
                    // Only a load-more request has a pending load-more state to close.
                    if (mRequestPageNo > 1) {
                        mAdapter!!.loadMoreComplete()
                    }
                    // A failure after at least one page has loaded leaves the current list
                    // untouched.
                    if (mCurrentPageNo == 0) {
                        //没有简历
                        if (!isNotLogin && result?.statusCode == 2) {
                            // Status 2 without a login problem means there is no usable resume.
                            // The list is emptied and the empty footer is switched to its
                            // create-resume texts, image and STATE_NO_RESUME.
                            mAdapter!!.setNewData(null)
                            mAdapter!!.removeAllFooterView()//移除所有底部信息
                            mTvEmpty.setText(R.string.resume_viewed_no_resume)
                            mBtnEmpty.setText(R.string.resume_viewed_go_create_resume_btn)
                            mIvEmpty.setImageResource(R.drawable.resume_found)
                            mEmptyState = STATE_NO_RESUME
                            mAdapter!!.addFooterView(mLlEmpty)
                        } else {
                            //隐藏底部提示
                            mPrivilegeRemindRl.visibility = View.GONE
                            // Other first-load failures show the server message in the error
                            // panel, whose refresh link restarts the load through onClick.
                            mTvError.text = msg
                            mLlError.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    /**
     * 打开或关闭加载更多
     *
     * @param enable 是否允许加载更多
     */
    private fun enableAdapterLoadMore(enable: Boolean) {
        // Enabling only registers the listener. Disabling also turns paging off and drops the
        // listener.
        if (enable) {
            mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    // Requests the page after the last one loaded; the success handler then
                    // advances mCurrentPageNo.
                    mRequestPageNo = mCurrentPageNo + 1
                    getResumeViewedDataList()
                }
            })
        } else {
            mAdapter!!.setEnableLoadMore(false)
            mAdapter!!.setOnLoadMoreListener(null)
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_refresh -> {
                // Starts a fresh pull-down load, which resets both page counters, and hides the
                // error panel.
                mRefreshLayout.autoRefresh()
                mLlError.visibility = View.GONE
            }
            R.id.btn_empty -> {
                // The empty footer has two variants, chosen by the mEmptyState value set in the
                // response handlers.
                if (mEmptyState == STATE_NO_RESUME) {//去创建简历
                    UserBaseInfoActivity.showActivity(mActivity)
                    mShouldRefreshPage = true
                } else {//去找工作
                    val bundle = Bundle()
                    bundle.putInt("firstposition", 0)
                    AppHomeActivity.showNewHomeActivity(this, bundle)
                }
            }
            R.id.resume_viewed_get_privilege_btn//去获取查看权限
            -> {
                // The towechat flag from the last response picks between the web page and the task
                // center.
                if (mToWechat) {
                    StatisticsClickEvent.setEvent("my_kanguo_guanzhu")
                    ShowWebPageActivity.showWebPage(
                        this, getString(R.string.message_wechat_subscription_title),
                        ShowWebPageActivity.TYPE_REDIRECT, "wechatguide"
                    )

                } else {
                    StatisticsClickEvent.setEvent("my_kanguo_renwu")
                    TaskCenterActivity.showActivity(this)
                }
                // Both targets can change what the user may see, so the list reloads on return.
                mShouldRefreshPage = true
            }
            else -> {
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // isInitialized guards against onStart running before setupViews has bound the views. A
        // pending refresh is posted 200 ms later, and the flag is cleared so it fires once per
        // return.
        if (this::mRefreshLayout.isInitialized && mShouldRefreshPage) {
            mRefreshLayout.postDelayed(object : Runnable {
                override fun run() {
                    mRefreshLayout.autoRefresh()
                }
            }, 200)
            mShouldRefreshPage = false
        } else if (mAdapter != null) {
            // Without a reload, only the apply flags are re-synced, so each row reflects the apply
            // state JobOperationTask currently reports.
            changeApplyStatus()
        }
    }

    /**
     * 修改职位的申请状态
     */
    fun changeApplyStatus() {
        // Checks only the first two jobs of each item, the same two a row shows, and only ever
        // sets isapply to 1, never clearing it. The whole list is then rebound.
        if (mAdapter != null && mAdapter!!.data.size > 0) {
            for (item in mAdapter!!.data) {
                if (item != null && item.jobs != null && item.jobs.size > 0) {
                    if (JobOperationTask.getApplyState(item.jobs!![0].jobid)) {
                        item.jobs!![0].isapply = "1"
                    }
                    if (item.jobs!!.size > 1) {
                        if (JobOperationTask.getApplyState(item.jobs!![1].jobid)) {
                            item.jobs!![1].isapply = "1"
                        }
                    }
                }
            }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 看过我的企业列表
     */
    inner class ResumeViewedAdapter :
        MddBaseQuickAdapter<ResumeViewBean.ResultbodyBean.ItemsBean, BaseViewHolder>(R.layout.item_resume_viewed) {

        // The click helpers of this list reach the screen through the adapter.
        val activity: ResumeViewedActivity
            get() = this@ResumeViewedActivity

        /**
         * Rows are recycled, so most branches set visibility and listeners both ways instead of
         * relying on layout defaults.
         */
        override fun convert(holder: BaseViewHolder, bean: ResumeViewBean.ResultbodyBean.ItemsBean) {
            val logoView = holder.getView<ImageView>(R.id.iv_logo)
            // Logos are centered inside the view and fall back to the default company icon when
            // loading fails.
            val options = RequestOptions().centerInside().error(R.drawable.look_icon_company)
                .priority(Priority.HIGH).disallowHardwareConfig()
            Glide.with(this@ResumeViewedActivity).load(bean.cologourl).apply(options).into(logoView)
            holder.setText(R.id.item_resume_viewed_company_name, bean.coname)
            holder.setText(R.id.item_resume_viewed_company_des, "${bean.viewtime} 查看了你")
            //企业来源：我的投递或企业搜索
            if ("1".contentEquals(bean.ismysend)) {
                // ismysend 1 also switches each job's action below from apply to talk-to-HR.
                holder.setText(R.id.tv_my_send, "我的投递")
            } else {
                // Fires on every bind of such a row, including rebinds after scrolling or
                // notifyDataSetChanged.
                StatisticsClickEvent.setEvent("kanguo_qiyezhiwei")
                holder.setText(R.id.tv_my_send, "企业搜索")
            }
            holder.getView<View>(R.id.rl_company).setOnClickListener { showCompany(bean) }
            // At most two jobs are shown per company, and the look-all link opens the company
            // page.
            if (bean.jobs != null && bean.jobs.size > 0) {
                holder.getView<View>(R.id.ll_jobs).visibility = View.VISIBLE
                val firstJob = bean.jobs[0] as ResumeViewBean.ResultbodyBean.ItemsBean.JobsBean
                holder.setText(R.id.tv_job_name_1, firstJob.jobname)
                holder.setText(R.id.tv_salary_1, firstJob.salary)
                if ("1".contentEquals(bean.ismysend)) {
                    holder.getView<View>(R.id.item_resume_talk_to_hr_btn_1).visibility = View.VISIBLE
                    holder.getView<View>(R.id.tv_apply_1).visibility = View.GONE
                    holder.getView<View>(R.id.item_resume_talk_to_hr_btn_1).setOnClickListener { talkToHr(firstJob) }
                } else {
                    holder.getView<View>(R.id.tv_apply_1).visibility = View.VISIBLE
                    holder.getView<View>(R.id.item_resume_talk_to_hr_btn_1).visibility = View.GONE
                    // An applied job shows the success state and is disabled, so it cannot be
                    // applied to twice from this row.
                    if ("1".contentEquals(firstJob.isapply)) {
                        holder.getView<ApplyLayout>(R.id.tv_apply_1).showSuccessView()
                        holder.getView<ApplyLayout>(R.id.tv_apply_1).isEnabled = false
                    } else {
                        holder.getView<ApplyLayout>(R.id.tv_apply_1).showApplyButton()
                        holder.getView<ApplyLayout>(R.id.tv_apply_1).isEnabled = true
                    }
                    holder.getView<View>(R.id.tv_apply_1).setOnClickListener {
                        applyJob(firstJob, holder.getView(R.id.tv_apply_1))
                    }
                }
                holder.getView<View>(R.id.rl_job1).setOnClickListener { showJob(firstJob) }
                // The second job and look-all are hidden first, so a recycled row from a two-job
                // item does not keep them. Look-all is made visible again below for any item with
                // at least one job.
                holder.getView<View>(R.id.rl_job2).visibility = View.GONE
                holder.getView<View>(R.id.tv_look_all).visibility = View.GONE
                if (bean.jobs.size > 1) {
                    val secondJob = bean.jobs[1] as ResumeViewBean.ResultbodyBean.ItemsBean.JobsBean
                    holder.getView<View>(R.id.rl_job2).visibility = View.VISIBLE
                    holder.getView<View>(R.id.rl_job2).setOnClickListener { showJob(secondJob) }
                    holder.setText(R.id.tv_job_name_2, secondJob.jobname)
                    holder.setText(R.id.tv_salary_2, secondJob.salary)
                    if ("1".contentEquals(bean.ismysend)) {
                        holder.getView<View>(R.id.item_resume_talk_to_hr_btn_2).visibility = View.VISIBLE
                        holder.getView<View>(R.id.tv_apply_2).visibility = View.GONE
                        holder.getView<View>(R.id.item_resume_talk_to_hr_btn_2).setOnClickListener { talkToHr(secondJob) }
                    } else {
                        holder.getView<View>(R.id.tv_apply_2).visibility = View.VISIBLE
                        holder.getView<View>(R.id.item_resume_talk_to_hr_btn_2).visibility = View.GONE
                        if ("1".contentEquals(secondJob.isapply)) {
                            holder.getView<ApplyLayout>(R.id.tv_apply_2).showSuccessView()
                            holder.getView<ApplyLayout>(R.id.tv_apply_2).isEnabled = false
                        } else {
                            holder.getView<ApplyLayout>(R.id.tv_apply_2).showApplyButton()
                            holder.getView<ApplyLayout>(R.id.tv_apply_2).isEnabled = true
                        }
                        holder.getView<View>(R.id.tv_apply_2).setOnClickListener {
                            applyJob(secondJob, holder.getView(R.id.tv_apply_2))
                        }
                    }
                }
                holder.getView<View>(R.id.tv_look_all).visibility = View.VISIBLE
                holder.getView<View>(R.id.tv_look_all).setOnClickListener { showCompany(bean) }
            } else {
                holder.getView<View>(R.id.ll_jobs).visibility = View.GONE
            }
        }

        /**
         * 打开企业详情
         */
        private fun showCompany(bean: ResumeViewBean.ResultbodyBean.ItemsBean) {
            CompanyDetailActivity.showActivity(this@ResumeViewedActivity, bean.coid, 0, "view|view")
        }

        /**
         * 打开职位详情
         */
        private fun showJob(job: ResumeViewBean.ResultbodyBean.ItemsBean.JobsBean) {
            // Wraps the row's job fields into a one-element list, so the detail screen opens on
            // that single job at index 0.
            val detail = DataItemDetail()
            detail.setStringValue("jobid", job.jobid)
            detail.setStringValue("jobname", job.jobname)
            detail.setStringValue("salary", job.salary)
            detail.setStringValue("isapply", job.isapply)
            detail.setStringValue("tracecode", job.tracecode)
            JobDetailActivity.showActivity(this@ResumeViewedActivity, arrayListOf(detail), 0)
        }

        /**
         * 和HR聊聊
         */
        private fun talkToHr(job: ResumeViewBean.ResultbodyBean.ItemsBean.JobsBean) {
            // Goes through the shared lazy helper, so onDestroy can stop an attempt that is still
            // pending.
            talkHelper.tryToTalk(job.jobid)
        }

        /**
         * 申请职位
         */
        private fun applyJob(job: ResumeViewBean.ResultbodyBean.ItemsBean.JobsBean, applyLayout: ApplyLayout) {
            // Status 9 (already applied) counts as success, as in the other apply buttons.
            JobOperationTask(this@ResumeViewedActivity, object : TaskCallBack {
                // On success the button animates and the bean's flag is set, so a later rebind
                // keeps the applied state. The applied flag is also recorded through
                // JobOperationTask.
                override fun onTaskFinished(result: DataItemResult) {
                    if (!result.hasError || result.statusCode == 9) {
                        applyLayout.showAnimator()
                        job.isapply = "1"
                        JobOperationTask.synchroJobsCacheBoolean(job.jobid.orEmpty(), "isapply", true)
                    }
                }
            }).applyJobs(job.jobid, job.tracecode, "detail")
        }
    }

    /**
     * PAGE_SIZE is both the requested page size and the threshold for ending paging. The STATE
     * values are the possible modes of mEmptyState.
     */
    companion object {
        //简历不存在或者简历状态不对 错误码 2
        /**
         * page size
         */
        private val PAGE_SIZE = 30
        private val STATE_NO_DATA = 1
        private val STATE_NO_PRIVILEGE = 2
        private val STATE_NO_RESUME = 3

        /**
         * @param from 来源标识
         */
        @JvmStatic
        fun showActivity(activity: Activity, from: String?) {
            // The from extra is read by onInitParams and forwarded as the request's tracecode.
            val intent = Intent()
            intent.setClass(activity, ResumeViewedActivity::class.java)
            intent.putExtra("from", from)
            activity.startActivity(intent)
        }

    }

}
