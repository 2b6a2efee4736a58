/*
 * Shows recommended jobs from a list passed in the launching Intent one at a time, and lets the
 * user apply to each, step to the next or leave for the home screen. showActivity puts the list
 * into the Intent, onInitParams reads it back, and setupViews binds the views, installs the
 * scroll, layout and pre-draw listeners, and then calls refreshTheContent for the first item.
 * refreshTheContent fills every view from the item at mCurrentItemIndex, and onClick either moves
 * that index forward and refreshes or opens the home page and finishes. Scrolling marks the
 * current item as viewed once, tracked by bits in mJobViewedFlag, and toggles a shadow cover that
 * shows while content remains below the visible area.
 */
package com.belretor.android.pages.jobrecommend

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cysanix.android.commonutils.DateUtil
import com.cysanix.android.commonutils.StrUtil
import com.cysanix.android.databaseutils.AppCoreInfo
import com.cysanix.android.view.ObservableScrollView
import com.belretor.android.R
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.business.floatwindow.FloatWindowService
import com.belretor.android.common.privacy.PrivacyUtil
import com.belretor.android.pages.common.AppHomeActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.view.flowlayout.FlowLayout
import com.belretor.module.modulebase.task.TaskCallBack

import java.util.ArrayList

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.statistics.StatisticsClickEvent
import jobs.android.statusbar.LightStatusBarCompat

/**
 * Pages through the list with a single index, and consumes back-key presses in onKeyDown so the
 * user leaves through the buttons.
 */
class MingQiRecommendActivity: MddBasicActivity(), View.OnClickListener {
    companion object {
        /**
         * Writes the list under "itemDetails", the key onInitParams reads; a null or empty list
         * makes setupViews finish the page at once.
         */
        @JvmStatic
        fun showActivity(mainActivity: Activity, itemDetails: ArrayList<DataItemDetail>?) {
            val it = Intent()
            it.setClass(mainActivity, MingQiRecommendActivity::class.java)
            it.putParcelableArrayListExtra("itemDetails", itemDetails)
            mainActivity.startActivity(it)
        }
    }

    @BindView(R.id.sv_job_content)
    lateinit var mSvJobContent: ObservableScrollView

    @BindView(R.id.img_text_shadow_cover)
    lateinit var mImgTextShadowCover: ImageView
    @BindView(R.id.img_mingqi_job)
    lateinit var mImgMingQi: ImageView
    @BindView(R.id.tv_ming_qi_count)
    lateinit var mTvMingQiCount: TextView

    @BindView(R.id.tv_job_name_1)
    lateinit var mTvJobName1: TextView
    @BindView(R.id.tv_job_name_2)
    lateinit var mTvJobName2: TextView

    @BindView(R.id.tv_salary)
    lateinit var mTvSalary: TextView

    @BindView(R.id.tv_publish_time)
    lateinit var mTvPublishTime: TextView

    @BindView(R.id.tv_degree_and_work_year)
    lateinit var mTvDegreeAndWorkYear: TextView

    @BindView(R.id.fl_welfare)
    lateinit var mFlWelfare: FlowLayout

    @BindView(R.id.tv_company_name)
    lateinit var mTvCompanyName: TextView

    @BindView(R.id.img_company)
    lateinit var mImgCompany: ImageView

    @BindView(R.id.tv_company_type_and_size)
    lateinit var mTvCompanyTypeAndSize: TextView

    @BindView(R.id.tv_address)
    lateinit var mTvAddress: TextView

    @BindView(R.id.tv_job_detail)
    lateinit var mTvJobDetail: TextView

    @BindView(R.id.btn_apply)
    lateinit var mBtnApply: TextView

    @BindView(R.id.btn_cancel)
    lateinit var mBtnCancel: TextView

    @BindView(R.id.btn_close_page)
    lateinit var mBtnClosePage: TextView

    private var mDataItemList: ArrayList<DataItemDetail>? = null

    private var mJobNamePreDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    private var textString: String? = null

    /**
     * Bit i is set after item i has been passed to PrivacyUtil.saveJobViewedData, so each item is
     * saved at most once per page instance.
     */
    private var mJobViewedFlag = 0//按位记录已浏览的岗位下标
    /**
     * Passed as the source argument of applyJobs.
     */
    private var mFrom: String? = "other|other|famcocollectionlist"
    /**
     * Index into mDataItemList of the item on screen; it only grows, via the next button.
     */
    private var mCurrentItemIndex = 0
    /**
     * Becomes true on the first scroll callback, and from then on the global layout listener stops
     * setting the shadow cover; the next button resets it so the new item's layout decides again.
     */
    private var mReadyForScroll = false

    override fun onInitParams(bundle: Bundle?) {
        // The bundle is force-unwrapped, so a null bundle throws here.
        mDataItemList = bundle!!.getParcelableArrayList("itemDetails")
    }

    override fun onResume() {
        super.onResume()
        StatisticsClickEvent.setEvent("famouscompanyselect")
    }

    override fun setupViews(bundle: Bundle?) {
        setContentView(R.layout.activity_job_recommend_ming_qi_page)
        ButterKnife.bind(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        LightStatusBarCompat.setLightStatusBar(window, false)
        // Every later `mDataItemList!!` depends on this guard running before any listener is added
        // or refreshTheContent is called.
        if (mDataItemList == null || mDataItemList!!.size < 1) {
            finish()
            return
        }

        // Stores the current time, passed through DateUtil.shrinkTimePlaces, for this account
        // under the show-time key.
        AppCoreInfo.getCoreDB().setIntValue("CORE_USER_RECOMMEND_MING_QI_JOBS_SHOW_TIME",
                UserCoreInfo.getAccountid(), DateUtil.shrinkTimePlaces(System.currentTimeMillis()))
        mSvJobContent.setScrollViewListener(object : ObservableScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollView: ScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
                if (!mReadyForScroll) {
                    mReadyForScroll = true
                }
                jobViewedMark()
                // Compares the bottom of the visible area with the content height; e.g. scrollY
                // 300, height 1000 and paddings 20 and 20 give 1260, so a 1250-tall child counts
                // as fully seen and the cover is hidden.
                if (((mSvJobContent.scrollY + mSvJobContent.height
                                - mSvJobContent.paddingTop)
                                - mSvJobContent.paddingBottom) >= mSvJobContent.getChildAt(0).height) {
                    if (mImgTextShadowCover.visibility != View.GONE) {
                        mImgTextShadowCover.visibility = View.GONE
                    }
                } else {
                    if (mImgTextShadowCover.visibility != View.VISIBLE) {
                        mImgTextShadowCover.visibility = View.VISIBLE
                    }
                }
            }
        })
        //尚未滑动时，根据内容是否超出可视区域决定是否显示文字遮罩
        mSvJobContent.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            if (mReadyForScroll) {
                return@OnGlobalLayoutListener
            }
            if (((mSvJobContent.height - mSvJobContent.paddingTop)
                            - mSvJobContent.paddingBottom) >= mSvJobContent.getChildAt(0).height) {
                if (mImgTextShadowCover.visibility != View.GONE) {
                    mImgTextShadowCover.visibility = View.GONE
                }
            } else {
                if (mImgTextShadowCover.visibility != View.VISIBLE) {
                    mImgTextShadowCover.visibility = View.VISIBLE
                }
            }
        })
        // Splits the job name at the first prefix wider than mTvJobName1. With width 100 and
        // prefix widths 40, 80 and 120, index becomes 2, so two characters stay on line one and
        // the rest go to line two. If the whole name fits, index stays -1 and line two is hidden.
        // A first character wider than the view gives index 0, which leaves line one empty.
        mJobNamePreDrawListener = ViewTreeObserver.OnPreDrawListener {
            val width = mTvJobName1.measuredWidth

            val paint: TextPaint = mTvJobName1.paint
            var index = -1
            if (!TextUtils.isEmpty(textString) && textString!!.length >= 1) {
                for (i in 1..textString!!.length) {
                    if (paint.measureText(textString!!.substring(0, i)).toInt() > width) {
                        index = i - 1
                        break
                    }
                }
            }
            if (index >= 0) {
                mTvJobName1.text = textString!!.substring(0, index)
                mTvJobName2.text = textString!!.substring(index)
                mTvJobName2.visibility = View.VISIBLE
            } else {
                mTvJobName1.text = textString
                mTvJobName2.visibility = View.GONE
            }
            // Removes itself so the split runs once per item; refreshTheContent adds it again, and
            // returning true lets the frame draw.
            mTvJobName1.viewTreeObserver.removeOnPreDrawListener(mJobNamePreDrawListener)
            true
        }
        mBtnApply.setOnClickListener(this)
        mBtnCancel.setOnClickListener(this)
        mBtnClosePage.setOnClickListener(this)
        refreshTheContent()
    }

    /**
     * Saves the viewed record for the current item unless its bit is already set, then sets that
     * bit.
     */
    private fun jobViewedMark() {
        // Infix `and` binds tighter than `<=`, so this tests whether the item's bit is still
        // clear.
        if (mJobViewedFlag and (0x0001 shl mCurrentItemIndex) <= 0) {
            if (null != mDataItemList && mDataItemList!!.size > mCurrentItemIndex) {
                val item: DataItemDetail = mDataItemList!![mCurrentItemIndex]
                PrivacyUtil.saveJobViewedData(item.getString("jobid"), item, false)
                mJobViewedFlag = mJobViewedFlag or (1 shl mCurrentItemIndex)
            }
        }
    }

    private fun refreshTheContent() {
        // An index outside the list closes the page instead of reading a missing item.
        if (mCurrentItemIndex < 0 || mCurrentItemIndex >= mDataItemList!!.size) {
            finish()
            return
        }
        // The counter, e.g. "2/5", is shown only when there is more than one item.
        if (mDataItemList!!.size > 1) {
            mTvMingQiCount.text = "${mCurrentItemIndex + 1}/${mDataItemList!!.size}"
            mTvMingQiCount.visibility = View.VISIBLE
        } else {
            mTvMingQiCount.visibility = View.GONE
        }
        // The label matches what onClick does: "next" before the last item, "jump to home" on it.
        if (mCurrentItemIndex < mDataItemList!!.size - 1) {
            mBtnCancel.setText(R.string.job_recommend_page_next)
        } else if (mCurrentItemIndex == mDataItemList!!.size - 1) {
            mBtnCancel.setText(R.string.job_recommend_page_jump_to_home)
        }

        val data: DataItemDetail = mDataItemList!![mCurrentItemIndex]
        if (data.getInt("ismingqi") == 1) {
            mImgMingQi.visibility = View.VISIBLE
        } else {
            mImgMingQi.visibility = View.GONE
        }

        textString = data.getString("jobname")
        // The job name text is set by the pre-draw listener on the next frame, once the view's
        // width is measured.
        mTvJobName1.viewTreeObserver.addOnPreDrawListener(mJobNamePreDrawListener)

        val salary = data.getString("providesalary")
        if (TextUtils.isEmpty(salary)) {
            mTvSalary.visibility = View.GONE
        } else {
            mTvSalary.text = salary
            mTvSalary.visibility = View.VISIBLE
        }

        val publishTime = data.getString("issuedate")
        if (TextUtils.isEmpty(publishTime)) {
            mTvPublishTime.visibility = View.GONE
        } else {
            mTvPublishTime.text = publishTime
            mTvPublishTime.visibility = View.VISIBLE
        }

        // A missing degree or work year falls back to a placeholder string, so the joined line
        // always has both parts around the divider.
        var degree = data.getString("degree")
        var workYear = data.getString("workyear")
        if (TextUtils.isEmpty(degree)) {
            degree = getString(R.string.common_text_no_degree)
        }
        if (TextUtils.isEmpty(workYear)) {
            workYear = getString(R.string.common_text_no_workyear)
        }
        val desDegreeAndWorkYear = "$degree${getString(R.string.common_text_divider_circle)}$workYear"
        mTvDegreeAndWorkYear.text = desDegreeAndWorkYear

        val welfare = data.getString("jobwelfare")
        FlowLayout.initWelfare(this, mFlWelfare, welfare)

        //初始化公司信息--------------------------------------------------------------------------------
        mTvCompanyName.text = data.getString("coname")

        // Uses the same small drawable as placeholder and error image, and crops the logo to a
        // circle.
        val requestOptions: RequestOptions = RequestOptions()
                .circleCrop()
                .error(R.drawable.job_picture_little)
                .placeholder(R.drawable.job_picture_little)
                .disallowHardwareConfig()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        Glide.with(this).load(data.getString("logourl")).apply(requestOptions).into(mImgCompany)

        val coType = data.getString("cotype")
        val coSize = data.getString("cosize")
        val coTypeAndSize = StrUtil.formatDividerString(getString(R.string.common_text_divider_line), coType, coSize)
        // When the formatted type-and-size text is empty, the row is hidden.
        if (TextUtils.isEmpty(coTypeAndSize)) {
            mTvCompanyTypeAndSize.visibility = View.GONE
        } else {
            mTvCompanyTypeAndSize.text = coTypeAndSize
            mTvCompanyTypeAndSize.visibility = View.VISIBLE
        }
        mTvAddress.text = data.getString("caddr")

        //初始化岗位信息----------------------------------------------------------------------------
        mTvJobDetail.text = data.getString("jobinfo")
        // Resets the apply button, because a successful apply on the previous item left it
        // disabled and faded.
        mBtnApply.isEnabled = true
        mBtnApply.alpha = 1.0f
        mBtnApply.text = getString(R.string.job_recommend_page_apply_hint)
        mSvJobContent.scrollTo(0, 0)

        // Hands the shown item to FloatWindowService.changeShowedJobIds together with the
        // showed-job-ids key.
        FloatWindowService.changeShowedJobIds(data, "CORE_USER_RECOMMEND_MING_QI_SHOWED_JOB_IDS")
    }

    /**
     * Handles the three buttons bound in setupViews.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btn_apply -> {
                StatisticsClickEvent.setEvent("famouscompanyselect_apply")
                // Applying counts as viewing, so the item is saved even if the user never
                // scrolled.
                jobViewedMark()
                val data: DataItemDetail = mDataItemList!!.get(mCurrentItemIndex)
                // Wraps the single item in a list because the JobOperationTask helpers take lists.
                val mList: ArrayList<DataItemDetail> = ArrayList<DataItemDetail>()
                mList.add(data)
                val jobsId = JobOperationTask.getJobsId(mList)
                val applyJobsId = JobOperationTask.getApplyJobsId(mList)
                val jobApplyTask = JobOperationTask(this, object : TaskCallBack {
                    // Only a non-null result without error marks the job applied and disables the
                    // button; otherwise the button stays enabled.
                    override fun onTaskFinished(resultVo: DataItemResult?) {
                        if (resultVo != null && !resultVo.hasError) {
                            JobOperationTask.setApplyState(jobsId, true)
                            //投递成功后设置为不可点击状态
                            mBtnApply.isEnabled = false
                            mBtnApply.alpha = 0.3f
                            mBtnApply.text = getString(R.string.common_text_applyed)
                        }
                    }
                })
                jobApplyTask.applyJobs(applyJobsId, mFrom, "list")
            }

            R.id.btn_cancel -> {
                // Reset before the next item is laid out, so the layout listener can decide the
                // cover for it again.
                mReadyForScroll = false
                // Before the last item this advances; on the last item it goes home with the same
                // skip flag as the close button.
                if (mCurrentItemIndex < mDataItemList!!.size - 1) {
                    StatisticsClickEvent.setEvent("famouscompanyselect_next")
                    mSvJobContent.scrollTo(0, 0)
                    mCurrentItemIndex++
                    refreshTheContent()
                } else {
                    StatisticsClickEvent.setEvent("famouscompanyselect_home")
                    val bundle = Bundle()
                    bundle.putBoolean("skipJobRecommendWithin7Day", true)
                    AppHomeActivity.showNewHomeActivity(this, bundle)
                    this.finish()
                }
            }

            R.id.btn_close_page -> {
                StatisticsClickEvent.setEvent("famouscompanyselect_skip")
                val bundle = Bundle()
                // Sets the skip flag in the Bundle passed to AppHomeActivity.showNewHomeActivity.
                bundle.putBoolean("skipJobRecommendWithin7Day", true)
                AppHomeActivity.showNewHomeActivity(this, bundle)
                this.finish()
            }
        }
    }

    /**
     * Back-key presses are consumed without calling super, while other keys follow the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //让该页面不响应返回键
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                true
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }
}
