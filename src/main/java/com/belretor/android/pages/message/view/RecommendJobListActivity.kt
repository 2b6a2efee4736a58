/*
 * An activity that lists recommended jobs and acts as the view half of an MVP pair, with
 * createPresenter supplying the RecommendJobListPresenter. setupViews inflates and binds the
 * layout, then hands mFrom to the presenter, which calls back into the view methods. Those
 * callbacks switch between four panels: loading, content, error and empty. Button and row clicks
 * go to the presenter or open other screens. Views may be touched only after setupViews has bound
 * them. mFooter must be inflated there before the first refreshTheContent attaches it.
 */
package com.belretor.android.pages.message.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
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
import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cysanix.android.view.LoadingTextView
import com.cysanix.android.view.common.CommonTopView
import com.belretor.android.R
import com.belretor.android.common.base.MddBasicMVPActivity
import com.belretor.android.pages.common.AppHomeActivity
import com.belretor.android.pages.jobdetail.JobDetailActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.message.adapter.RecommendJobAdapter
import com.belretor.android.pages.message.contract.RecommendJobListContract
import com.belretor.android.pages.message.presenter.RecommendJobListPresenter
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.view.dialog.TipDialog

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.statistics.StatisticsClickEvent
import jobs.android.statusbar.LightStatusBarCompat

class RecommendJobListActivity : MddBasicMVPActivity<RecommendJobListContract.View, RecommendJobListContract.Presenter>(), RecommendJobListContract.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.topview)
    lateinit var mTopview: CommonTopView

    //内容
    @BindView(R.id.ll_job_recommend_list_content)
    lateinit var mLlContent: RelativeLayout

    @BindView(R.id.rv_job_data)
    lateinit var recyclerView: RecyclerView

    //数据加载布局
    @BindView(R.id.loading_view)
    lateinit var mLoadingView: LoadingTextView

    @BindView(R.id.ll_error)
    lateinit var mLlError: LinearLayout

    @BindView(R.id.tv_error)
    lateinit var mTvError: TextView

    //空布局
    @BindView(R.id.ll_empty)
    lateinit var mLlEmpty: LinearLayout

    @BindView(R.id.iv_empty)
    lateinit var mIvEmpty: ImageView

    @BindView(R.id.tv_empty)
    lateinit var mTvEmpty: TextView

    @BindView(R.id.btn_empty)
    lateinit var mBtnEmpty: Button

    @BindView(R.id.tv_refresh)
    lateinit var mTvErrorRefresh: TextView


    @OnClick(R.id.btn_empty, R.id.tv_all_apply, R.id.tv_refresh)
    fun ButtonClick(view: View) {
        // Sends each bound click by view id to the presenter action or the screen it belongs to.
        when (view.id) {
            R.id.btn_empty -> {
                // The presenter's empty status uses the same codes as the index in
                // setEmptyLayoutStatus, so the button opens the screen its label names. Codes
                // other than 0 and 1 do nothing here.
                when (mPresenter.getEmptyStatus()) {
                    //简历空
                    0 -> {
                        UserBaseInfoActivity.showActivity(mActivity)
                    }
                    //列表空
                    1 -> {
                        var bundle = Bundle()
                        // The bundle value and key are passed to the home screen unchanged.
                        bundle.putInt("firstposition", 0)
                        AppHomeActivity.showNewHomeActivity(this, bundle)
                    }
                }
            }
            R.id.tv_refresh -> {
                mPresenter.refreshData()
            }
            R.id.tv_all_apply -> {
                StatisticsClickEvent.setEvent("tigerrecom_yijian")
                mPresenter.applyAll()
            }


        }
    }

    /**
     * Inflated once in setupViews and added to the adapter as its footer when the adapter is first
     * built.
     */
    lateinit var mFooter: View

    /**
     * onInitParams runs only when the intent carries extras. showActivity(context) adds none, so
     * this default stays.
     */
    private var mFrom: String? = "message|lionrecomlist|lionrecomlist";


    /**
     * Stays null until the first refreshTheContent, so the safe calls in onResume and
     * JobOperationTask do nothing before any data has been shown.
     */
    private var mAdapter: RecommendJobAdapter? = null


    override fun onInitParams(bundle: Bundle) {
        // Overwrites the default source tag; getString yields null when the bundle has no "from"
        // key.
        mFrom = bundle.getString("from")
    }

    override fun onResume() {
        super.onResume()
        StatisticsClickEvent.setEvent("tigerrecom")
        // Rebinds the visible rows whenever the screen returns to the foreground.
        mAdapter?.notifyDataSetChanged()
    }


    override fun setupViews(bundle: Bundle?) {
        setContentView(R.layout.activity_job_recommend_list)
        // Must follow setContentView, because the lateinit view fields are filled here and reading
        // one earlier throws UninitializedPropertyAccessException.
        ButterKnife.bind(this)
        mTopview.setAppTitle(getString(R.string.job_recommend_list_title))
        LightStatusBarCompat.setLightStatusBar(window, true)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        mFooter = layoutInflater.inflate(R.layout.item_recommend_job_foot, null, false)
        // Starts the presenter flow; every later panel change comes back through the view
        // callbacks below.
        mPresenter.getUseResumeId(mFrom)
    }

    /**
     * Hides the content and shows the empty panel. Index 0 means the user has no resume, so the
     * button offers to create one. Any other index means the recommendation list is empty, so the
     * button leads back to the home page.
     */
    override fun setEmptyLayoutStatus(index: Int) {
        mLlContent.visibility = View.GONE
        mLlEmpty.visibility = View.VISIBLE
        mBtnEmpty.visibility = View.VISIBLE
        if (index == 0) {
            mBtnEmpty.text = resources.getString((R.string.resume_create_resume))
            mTvEmpty.text = resources.getString((R.string.job_recommend_list_resume_empty_hint))
            mIvEmpty.setImageResource(R.drawable.resume_found)
        } else {
            mBtnEmpty.text = resources.getString((R.string.job_recommend_list_back_to_home_page_hint))
            mTvEmpty.text = resources.getString((R.string.job_recommend_list_recommend_job_empty_hint))
            mIvEmpty.setImageResource(R.drawable.news_recommend_none)
        }
    }


    /**
     * Runs an apply request for jobIds. On completion the callback ignores the result, marks only
     * jobId as applied and redraws the list.
     */
    override fun JobOperationTask(from: String, jobId: String, jobIds: String) {
        var task: JobOperationTask? = JobOperationTask(this) { result ->
            JobOperationTask.setApplyState(jobId, true)
            mAdapter?.notifyDataSetChanged()
        }
        task!!.applyJobs(jobIds, from, "list")
    }


    override fun showWaitingTips(message: String, task: AsyncTask<String, Int, DataItemResult>?, listener: DialogInterface.OnKeyListener?) {
        // Skips the dialog once the activity is finishing or destroyed, since there is no live
        // window to show it in.
        if (mActivity != null && !mActivity.isFinishing && !mActivity.isDestroyed) {
            TipDialog.showWaitingTips(mActivity, message, task, listener)
        }

    }

    override fun loadingViewVisible(visibility: Int) {
        mLoadingView.visibility = visibility
    }

    /**
     * Shows only the loading panel; getUseResumeIdFinish below produces the same layout.
     */
    override fun getDataStart() {
        mLoadingView.setVisibility(View.VISIBLE)
        mLlContent.setVisibility(View.GONE)
        mLlError.setVisibility(View.GONE)
        mLlEmpty.setVisibility(View.GONE)
    }

    override fun llErrorVisible(visibility: Int) {
        mLlError.visibility = visibility
    }

    override fun llEmptyVisible(visibility: Int) {
        mLlEmpty.visibility = visibility
    }

    /**
     * Clears the unread recommendation flag and shows the content panel. The first call builds the
     * adapter, turns off load-more, wires row clicks, binds the RecyclerView and adds the footer.
     * Later calls only swap in the new list.
     */
    override fun refreshTheContent(list: MutableList<DataItemDetail>) {
        UserCoreInfo.setUnreadMiSubscribe(false)
        mLlError.visibility = (View.GONE)
        mLlEmpty.visibility = (View.GONE)
        mLlContent.visibility = View.VISIBLE
        mLoadingView.setVisibility(View.GONE)
        if (mAdapter == null) {
            mAdapter = RecommendJobAdapter(list, this)
            mAdapter?.setEnableLoadMore(false)
            mAdapter?.setOnItemClickListener(this)
            mAdapter?.bindToRecyclerView(recyclerView)
            mAdapter?.setFooterView(mFooter)
        }
        // Also runs on the first call, so a fresh adapter is given the same list twice.
        mAdapter?.setNewData(list)

    }

    override fun setTvError(s: String) {
        mTvError.text = s
    }

    override fun getUseResumeIdFinish() {
        mLoadingView.setVisibility(View.VISIBLE)
        mLlContent.setVisibility(View.GONE)
        mLlEmpty.setVisibility(View.GONE)
        mLlError.setVisibility(View.GONE)

    }


    /**
     * The one-argument launcher adds no "from" extra, so the mFrom default stays in effect. The
     * two-argument launcher passes its tag through.
     */
    companion object {
        @JvmStatic
        fun showActivity(context: Activity) {
            val intent = Intent()
            intent.setClass(context, RecommendJobListActivity::class.java)
            context.startActivity(intent)
        }

        @JvmStatic
        fun showActivity(context: Activity, from: String) {
            val intent = Intent()
            intent.putExtra("from", from)
            intent.setClass(context, RecommendJobListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): RecommendJobListContract.Presenter {
        return RecommendJobListPresenter()
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        StatisticsClickEvent.setEvent("tigerrecom_info")
        // Opens the job detail screen with the presenter's whole list and the tapped position, so
        // that screen starts at that job.
        JobDetailActivity.showActivity(this, mPresenter.getDataItemList(), position)
    }
}
