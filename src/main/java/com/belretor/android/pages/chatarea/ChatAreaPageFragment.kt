/*
 * Shows one page of jobs for a single function type in the chat area, fetched page by page for the
 * host activity's current city. newInstance puts the function code in the arguments, and
 * initViewOrEvent reads it back. The first time the fragment is visible it calls autoRefresh; the
 * pull-down callback resets paging and calls getData, while the adapter's load-more callback asks
 * for the page after the last one loaded. The observer in getData fills or extends the adapter,
 * switches between the list, empty and error views, and ends load-more once every page is in. Each
 * job card's talk button either chats at once or first confirms and applies to the job, then
 * chats.
 */
package com.belretor.android.pages.chatarea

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
import com.cysanix.android.dialog.DialogButtonBean
import com.cysanix.android.dialog.MixTipDialogActivity
import com.cysanix.android.view.apply.ApplyLayout
import com.belretor.android.R
import com.belretor.android.aspectj.AvoidFastClick
import com.belretor.android.common.base.BaseLazyFragment
import com.belretor.android.common.message.TalkToHrHelper
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.android.pages.chatarea.bean.AreaAndJobBean
import com.belretor.android.pages.jobdetail.JobDetailActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.util.JobCellPresentUtil
import com.belretor.android.view.dialog.TipDialog
import com.belretor.android.view.ptr.SimpleRefreshLayout
import com.belretor.android.view.ptr.WaterDropRefreshLayout
import com.belretor.android.view.recycler.BaseMultiItemAdapter
import com.belretor.module.modulebase.task.TaskCallBack

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent

/**
 * Lazy fragment holding the job list; it is its own item click listener, so tapping a job row
 * opens the job detail screen.
 */
class ChatAreaPageFragment : BaseLazyFragment(), BaseQuickAdapter.OnItemClickListener {
    private var linearLayoutManager: LinearLayoutManager? = null
     /**
      * Set by casting the host activity in initViewOrEvent; getData reads mCurrentCityCode from
      * it, so the host must be a ChatAreaActivity.
      */
     var mActivity: ChatAreaActivity? = null
    @BindView(R.id.ll_error)
    lateinit var mLlError : LinearLayout

    @BindView(R.id.rv_home_data)
    lateinit var mRecyclerView: RecyclerView
    @BindView(R.id.srl_home)
    lateinit var mRefreshLayout: SimpleRefreshLayout
    @BindView(R.id.ll_empty)
    lateinit var mLlEmpty: LinearLayout
    @BindView(R.id.iv_empty)
    lateinit var mIvEmpty: ImageView
    @BindView(R.id.tv_empty)
    lateinit var mTvEmpty: TextView
    @BindView(R.id.btn_empty)
    lateinit var mBtnEmpty:Button
    @BindView(R.id.tv_error)
    lateinit var mTvError :TextView
    @BindView(R.id.tv_refresh)
    lateinit var mTvRefresh :TextView
    private var jobCode: String? = null
    private var jobValue:String? = null
    /**
     * Holds page 1 results; a refresh clears and refills it and passes it to setNewData, while
     * later pages go through addData.
     */
    private val list: MutableList<DataItemDetail> = LinkedList()
    private var mChatAreaAdapter: ChatAreaAdapter? = null
    /**
     * Number of pages loaded so far; it is 0 until the first successful refresh.
     */
    private var mCurrentPageNo = 0//当前页数
    /**
     * Page sent as pageno; the observer treats 1 as a refresh and any other value as load-more.
     */
    private var mRequestPageNo = 1//请求页数
    private var totalcount = 0//总数
    /**
     * Set from totalcount after each success and compared with mCurrentPageNo to end load-more.
     */
    private var mTotalPageNo = 1 //总页数

    override fun initViewOrEvent(view: View?) {
        mActivity = activity as ChatAreaActivity
        linearLayoutManager = LinearLayoutManager(context)
        mRecyclerView.setLayoutManager(linearLayoutManager)
        mRecyclerView.setBackgroundResource(R.color.white) //设置背景色为白色
        val bundle = arguments
        // Arguments must be present, as newInstance sets them; without them the !! throws.
        jobCode = bundle!!.getString("code")
        jobValue = bundle.getString("value")
        // Starts with no data; bindToRecyclerView attaches it so the load-more footer and item
        // clicks work on mRecyclerView.
        mChatAreaAdapter = ChatAreaAdapter(null)
        mChatAreaAdapter?.bindToRecyclerView(mRecyclerView)
        mChatAreaAdapter?.setOnItemClickListener(this)
        mChatAreaAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // For example, after pages 1 and 2 have loaded, mCurrentPageNo is 2, so page 3 is
                // requested.
                mRequestPageNo = mCurrentPageNo + 1
                getData()

            }
        },mRecyclerView)
        // Only pull-down is used here; paging past the end is done through the adapter's
        // load-more.
        mRefreshLayout!!.setPullUpEnable(false)
        mRefreshLayout!!.setOnRefreshListener(object : WaterDropRefreshLayout.OnRefreshListener{
            override fun onPullDownToRefresh() {
                // Resetting both counters makes the observer take the refresh branch and replace
                // the list.
                mCurrentPageNo = 0
                mRequestPageNo = 1
                getData()
            }

        })
        mTvRefresh.setOnClickListener(object : View.OnClickListener {
            @AvoidFastClick
            override fun onClick(v:View){
                // The error view hides the refresh layout, so it is shown again before autoRefresh
                // reruns getData through the pull-down callback.
                mRefreshLayout.setVisibility(View.VISIBLE)
                mLlError.setVisibility(View.GONE)
                mRefreshLayout!!.autoRefresh()
            }
        })
    }


    /**
     * The first fetch waits until the page is actually visible.
     */
    override fun onFragmentFirstVisible() {
        mRefreshLayout!!.autoRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_area
    }

    /**
     * Rebinds every card when the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (mChatAreaAdapter != null) {
            mChatAreaAdapter!!.notifyDataSetChanged()
        }
    }

    @AvoidFastClick
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only rows tagged TYPE_DATA open the detail; the detail screen gets a one-item list and
        // index 0.
        val bean = mChatAreaAdapter!!.data[position] as DataItemDetail?
        //job：
        if (bean != null && bean.getInt("adaptertype") == TYPE_DATA) {
            StatisticsClickEvent.setEvent("chatarea_detail")
            val beanList: ArrayList<DataItemDetail> = ArrayList()
            beanList.add(bean)
            JobDetailActivity.showActivity(mActivity, beanList, 0)
        }
    }

    private fun getData() {
        // Blocks a second pull-down while this request runs; it is enabled again on success and on
        // a load-more failure.
        mRefreshLayout!!.setPullDownEnable(false)
        val map: MutableMap<String, Any?> = HashMap()
        map["accountid"] = UserCoreInfo.getAccountid()
        map["key"] = UserCoreInfo.getKey()
        map["funtype"] = jobCode
        map["jobarea"] = mActivity!!.mCurrentCityCode
        map["pagesize"] = PAGE_SIZE
        map["pageno"] = mRequestPageNo
        map["tracecode"] = "other|other|chatarealist"

        MddRetrofit.getHttpRequest("https://appapi.example/api/").get_directchat_joblist(map)?.subscribeOn(Schedulers.newThread())!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MddBaseObserver<DataJsonResult>() {
                    override fun onSuc(result: DataJsonResult) {
                        // If the activity is gone or destroyed, the result is dropped and no view
                        // is touched.
                        if(mActivity != null &&!mActivity!!.isDestroyed) {
                            mRefreshLayout!!.stopRefresh()
                            mRefreshLayout!!.setPullDownEnable(true)
                            mChatAreaAdapter!!.loadMoreComplete()
                            val resultBody: DataItemResult = result.getChildResult("resultbody")
                            totalcount = resultBody.detailInfo.getInt("totalcount")
                            // For example, totalcount 61 with PAGE_SIZE 30 gives 61 / 30f = 2.03,
                            // rounded up to 3 pages; totalcount 0 gives 0 pages.
                            mTotalPageNo = Math.ceil((totalcount / PAGE_SIZE.toFloat()).toDouble()).toInt()
                            val dataList = resultBody.dataList
                            // Page 1 means a refresh: the list is either replaced or swapped for
                            // the empty view.
                            if (mRequestPageNo == 1) {
                                //是刷新
                                if (resultBody.dataCount == 0) {
                                    // With no results, the empty view replaces both the list and
                                    // the error view.
                                    mLlEmpty!!.setVisibility(View.VISIBLE)
                                    mLlError!!.setVisibility(View.GONE)
                                    mRefreshLayout!!.setVisibility(View.GONE)
                                } else {
                                    list.clear()
                                    for (i in dataList) {
                                        // Tagging each item picks the common_cell_job layout in
                                        // the multi-item adapter and lets onItemClick accept the
                                        // row.
                                        i.setIntValue("adaptertype", TYPE_DATA)
                                    }
                                    list.addAll(dataList)
                                    mChatAreaAdapter!!.setNewData(list)
                                    // After a refresh exactly one page is loaded, whatever
                                    // happened before.
                                    mCurrentPageNo = 1
                                }
                            } else {
                                //是加载更多
                                for (i in resultBody) {
                                    i.setIntValue("adaptertype", TYPE_DATA)
                                }
                                mChatAreaAdapter!!.addData(dataList)
                                // Each load-more success adds one page; failures leave the count
                                // alone, so a retry asks for the same page.
                                mCurrentPageNo++
                            }
                            // For example, with 3 total pages, loadMoreEnd fires after the third
                            // page and stops further requests; an empty result (0 of 0 pages) also
                            // ends load-more.
                            if (mCurrentPageNo >= mTotalPageNo) {
                                //已加载全部数据
                                mChatAreaAdapter!!.loadMoreEnd()
                            }
                        }
                    }

                    override fun onFail(errorMsg: String, isNet: Boolean, result: DataJsonResult?) {
                        // When the first page fails, the error view with its tv_refresh retry
                        // replaces the list and the empty view.
                        if (mRequestPageNo == 1) {
                            mRefreshLayout!!.stopRefresh()
                            mChatAreaAdapter!!.loadMoreComplete()
                            //是刷新
                            mRefreshLayout!!.setVisibility(View.GONE)
                            mLlEmpty!!.setVisibility(View.GONE)
                            mLlError!!.setVisibility(View.VISIBLE)
                        } else {
                            //加载更多
                            mRefreshLayout!!.stopRefresh()
                            mRefreshLayout!!.setPullDownEnable(true)
                            mChatAreaAdapter!!.loadMoreComplete()
                            // A tip is shown only when isNet is true; loadMoreFail then leaves the
                            // footer in its failed state.
                            if (isNet) {
                                TipDialog.showTips(errorMsg)
                            }
                            mChatAreaAdapter!!.loadMoreFail()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Each subscription is kept in the base fragment's mCompositeDisposable.
                        mCompositeDisposable.add(d)
                    }

                })
    }

    /**
     * Inner class so that cards can use mActivity, resources, getString and talk.
     */
    inner class ChatAreaAdapter(data: MutableList<DataItemDetail>?) : BaseMultiItemAdapter<DataItemDetail,BaseViewHolder>(data) {
        init {
            addItemType(TYPE_DATA, R.layout.common_cell_job)
        }

        override fun convert(helper: BaseViewHolder, bean: DataItemDetail) {
            when (helper.itemViewType) {
                TYPE_DATA -> {
                    // Starts from the shared job cell, then hides the flash apply block and shows
                    // the single apply button.
                    JobCellPresentUtil.showJobCell(helper, bean, mActivity, "jobwelfare")
                    //隐藏在线投,普通沟通按钮块
                    helper.getView<View>(R.id.tv_flash_apply).setVisibility(View.GONE)
                    //显示单独的一个投递按钮块
                    helper.getView<View>(R.id.tv_apply).setVisibility(View.VISIBLE)

                    //给职位名称设置图标
                    val tvJobWelfare = helper.getView<TextView>(R.id.tv_job_name)
                    // Puts the flash chat icon to the left of the job name.
                    val drawableLeft = resources.getDrawable(R.drawable.home_flash_chat)
                    tvJobWelfare.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null) //设置左图标

                    //投递按钮设置
                    val btnChat: ApplyLayout = helper.getView<ApplyLayout>(R.id.tv_apply)
                    // The apply button is relabelled as a talk button and always enabled.
                    btnChat.setText(resources.getString(R.string.job_detail_talk))
                    btnChat.setEnabled(true)
                    btnChat.showApplyButton()
                    // jobid is read once and captured by the click handlers below.
                    val jobId = bean.getString("jobid")
                    btnChat.setOnClickListener(object : View.OnClickListener {
                        @AvoidFastClick
                        override fun onClick(v:View){
                            // The code chats at once if the item is marked isapply, or if
                            // JobOperationTask reports an apply state for a non-empty jobId.
                            // Otherwise it asks the user to send a resume first. Both sides of
                            // `or` are evaluated.
                            StatisticsClickEvent.setEvent("chatarea_chat")
                            //已投递或者已在线聊过的投递岗位展示直接继续聊天
                            if (bean.getBoolean("isapply") or (!TextUtils.isEmpty(jobId) && JobOperationTask.getApplyState(jobId))) {
                                //发起聊天
                                talk(jobId)
                            } else {
                                // A confirm button applies and then chats; the give-up button has
                                // no listener.
                                val buttonBeans: MutableList<DialogButtonBean> = java.util.ArrayList<DialogButtonBean>()
                                buttonBeans.add(DialogButtonBean.getTextButtonBean(getString(R.string.chat_area_send_and_chat), object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                                    override fun onBtnClick() {
                                        // For example, jobid 123 with jobtype 2 becomes "123:2";
                                        // an empty jobtype leaves the plain jobid.
                                        var jobIdAndType = jobId
                                        if (!TextUtils.isEmpty(bean.getString("jobtype"))) {
                                            jobIdAndType = jobIdAndType + ":" + bean.getString("jobtype")
                                        }
                                        val task = JobOperationTask(mActivity, object :TaskCallBack{
                                            override fun onTaskFinished(result: DataItemResult) {
                                            // Nothing happens if the fragment is detached or the
                                            // apply returned an error.
                                            if (mActivity == null || !isAdded || result.hasError) return
                                            StatisticsClickEvent.setEvent("chatarea_chat_send")
                                            //数据更新
                                            bean.setBooleanValue("isapply", true)
                                            // Marks both the item and the shared jobs cache as
                                            // applied, so the next tap takes the direct chat path.
                                            JobOperationTask.synchroJobsCacheBoolean(jobId, "isapply", true)
                                            //发起聊天
                                            talk(jobId)
                                            }
                                        } )
                                        //不显示投递成功弹窗
                                        task.setmIsShowSuccessTips(false)
                                        // Applies with the item's own tracecode and the list
                                        // source.
                                        task.applyJobs(jobIdAndType, bean.getString("tracecode"), "list")
                                    }
                                }))
                                buttonBeans.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_give_up), null))
                                TipDialog.showPureTextMixTipDialog(mActivity, getString(R.string.common_text_message_confirm), getString(
                                        R.string.chat_area_request_send_resume), buttonBeans, false)
                            }
                        }
                    })
                }
                else -> {
                }
            }
        }
    }


    /**
     * A new TalkToHrHelper is built for each call, tied to the host activity, with source 1 and
     * the given job id.
     */
    fun talk(jobId: String?) {
        val talkToHrHelper = TalkToHrHelper(mActivity) //初始化TalkToHrHelper
        talkToHrHelper.setJobId(jobId) //设置投递岗位ID
        talkToHrHelper.setFrom(1) //设置来源
        talkToHrHelper.talkToHr()
    }

    companion object {
        /**
         * The page size sent with every request and the divisor for the page count.
         */
        private const val PAGE_SIZE = 30
        /**
         * Row type shared by the adapter's layout mapping, the data tagging in getData and the
         * onItemClick check.
         */
        const val TYPE_DATA = 2

        @JvmStatic
        fun newInstance(bean: AreaAndJobBean.ResultbodyBean.ItemsBean.FuntypesBean): ChatAreaPageFragment {
            val fragment = ChatAreaPageFragment()
            val bundle = Bundle()
            bundle.putString("code",bean.code)
            bundle.putString("value", bean.value)
            fragment.arguments = bundle
            return fragment
        }

    }
}
