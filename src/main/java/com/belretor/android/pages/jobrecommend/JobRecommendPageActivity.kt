/*
 * Shows recommended jobs one at a time on a full-screen panel, where the user can apply to each
 * job, step through them or close the panel. The companion showActivity packs a type, a source
 * string and a parcelable job list into the intent, and onInitParams unpacks them. setupViews then
 * picks the header texts, stores the show time, wires the listeners and renders the first job
 * through refreshTheContent. mCurrentItemIndex is the shared cursor: the cancel button advances it
 * and re-renders, and jobViewedMark and the apply handler read it. Scroll and layout listeners
 * show or hide a shadow over unread text, and a pre-draw listener splits the job name across two
 * TextViews.
 */
package com.belretor.android.pages.jobrecommend

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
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

import java.util.ArrayList

import jobs.android.dataitem.DataItemDetail
import jobs.android.statistics.StatisticsClickEvent.setEvent
import jobs.android.statusbar.LightStatusBarCompat

import com.belretor.module.modulebase.task.TaskCallBack

import jobs.android.dataitem.DataItemResult

/**
 * Description: 推荐职位面板
 */
class JobRecommendPageActivity : MddBasicActivity(), View.OnClickListener {

    @JvmField
    @BindView(R.id.tv_page_title)
    var mTvPageTitle: TextView? = null
    @JvmField
    @BindView(R.id.tv_page_description)
    var mTvPageDescription: TextView? = null
    @JvmField
    @BindView(R.id.btn_close_page)
    var mBtnClosePage: TextView? = null
    @JvmField
    @BindView(R.id.sv_job_content)
    var mSvJobContent: ObservableScrollView? = null
    @JvmField
    @BindView(R.id.img_mingqi_job)
    var mImgMingQi: ImageView? = null
    @JvmField
    @BindView(R.id.tv_job_name_1)
    var mTvJobName1: TextView? = null
    @JvmField
    @BindView(R.id.tv_job_name_2)
    var mTvJobName2: TextView? = null
    @JvmField
    @BindView(R.id.tv_salary)
    var mTvSalary: TextView? = null
    @JvmField
    @BindView(R.id.tv_publish_time)
    var mTvPublishTime: TextView? = null
    @JvmField
    @BindView(R.id.tv_degree_and_work_year)
    var mTvDegreeAndWorkYear: TextView? = null
    @JvmField
    @BindView(R.id.fl_welfare)
    var mFlWelfare: FlowLayout? = null
    @JvmField
    @BindView(R.id.img_company)
    var mImgCompany: ImageView? = null
    @JvmField
    @BindView(R.id.tv_company_name)
    var mTvCompanyName: TextView? = null
    @JvmField
    @BindView(R.id.tv_company_type_and_size)
    var mTvCompanyTypeAndSize: TextView? = null
    @JvmField
    @BindView(R.id.tv_address)
    var mTvAddress: TextView? = null
    @JvmField
    @BindView(R.id.tv_job_detail)
    var mTvJobDetail: TextView? = null
    @JvmField
    @BindView(R.id.img_text_shadow_cover)
    var mImgTextShadowCover: ImageView? = null
    @JvmField
    @BindView(R.id.btn_apply)
    var mBtnApply: TextView? = null
    @JvmField
    @BindView(R.id.btn_cancel)
    var mBtnCancel: TextView? = null

    /**
     * Starts as TYPE_JOB_RECOMMEND but onInitParams overwrites it; getInt yields 0 when the extra
     * is missing, which matches neither type, so setupViews finishes.
     */
    private var mPageType = TYPE_JOB_RECOMMEND
    /**
     * The jobs to page through, in display order; setupViews finishes the activity when this is
     * null or empty, so later code dereferences it with !!.
     */
    private var mDataItemList: ArrayList<DataItemDetail>? = null
    /**
     * Source string such as "other|other|applicationrecomlist"; it picks titles, analytics event
     * names, button behaviour and the storage keys for shown job ids.
     */
    private var mFrom: String? = null
    /**
     * Bitmask of job indices already reported as viewed; bit n set means index n was saved, e.g.
     * indices 0 and 2 give 0b101 = 5.
     */
    private var mJobViewedFlag = 0
    /**
     * Index into mDataItemList of the job shown now; only the cancel button advances it, and
     * refreshTheContent finishes the activity if it is out of range.
     */
    private var mCurrentItemIndex = 0
    /**
     * Becomes true on the first scroll event; while true the global-layout listener leaves the
     * shadow to the scroll listener.
     */
    private var mReadyForScroll = false

    /**
     * setupViews reads mPageType, mFrom and mDataItemList, and they are filled only here.
     */
    override fun onInitParams(bundle: Bundle) {
        mPageType = bundle.getInt(EXTRA_TYPE)
        mFrom = bundle.getString(EXTRA_FROM)
        mDataItemList = bundle.getParcelableArrayList(EXTRA_ITEM_DETAIL_LIST)
    }

    override fun onResume() {
        super.onResume()
        // The page type is checked first, so a TYPE_MING_QI_RECOMMEND page always logs the same
        // event whatever its source; other sources log nothing.
        if (mPageType == TYPE_MING_QI_RECOMMEND) {
            setEvent("famouscompanyselect")
        } else if ("other|other|famcorecomlist" == mFrom) {
            setEvent("famouscompanyrecom")
        } else if ("other|other|applicationrecomlist" == mFrom) {
            setEvent("applicationrecom")
        }
    }

    override fun setupViews(bundle: Bundle?) {
        setContentView(R.layout.activity_job_recommend_page)
        ButterKnife.bind(this)
        LightStatusBarCompat.setLightStatusBar(window, true)

        // With no jobs there is nothing to render, and refreshTheContent and onClick index the
        // list without further null checks.
        if (mDataItemList == null || mDataItemList!!.size < 1) {
            finish()
            return
        }

        // The header depends on type plus source; a TYPE_JOB_RECOMMEND page from another source
        // keeps the layout's default title texts.
        if (mPageType == TYPE_JOB_RECOMMEND) {
            if ("other|other|famcorecomlist" == mFrom) {
                mTvPageTitle!!.text = getString(R.string.job_recommend_page_ming_qi_quick_title)
                mTvPageDescription!!.text = getString(R.string.job_recommend_page_ming_qi_quick_description)
            } else if ("other|other|applicationrecomlist" == mFrom) {
                mTvPageTitle!!.text = getString(R.string.job_recommend_page_title)
                mTvPageDescription!!.text = getString(R.string.job_recommend_page_description)
                // 记录本次展示时间
                AppCoreInfo.getCoreDB().setIntValue(
                    "CORE_USER_RECOMMEND_JOB_WITHIN_7_DAYS_SHOW_TIME",
                    UserCoreInfo.getAccountid(),
                    DateUtil.shrinkTimePlaces(System.currentTimeMillis())
                )
            }
            // In this branch the close button is labelled as a close action; the other branch
            // labels it as skip.
            mBtnClosePage!!.setText(R.string.job_recommend_page_close)

        } else if (mPageType == TYPE_MING_QI_RECOMMEND) {
            mTvPageTitle!!.text = getString(R.string.job_recommend_page_ming_qi_title)
            mTvPageDescription!!.text = getString(R.string.job_recommend_page_ming_qi_description)
            // Unlike the job branch, this show time is stored whatever mFrom is.
            mBtnClosePage!!.setText(R.string.job_recommend_page_skip)
            // 记录本次展示时间
            AppCoreInfo.getCoreDB().setIntValue(
                "CORE_USER_RECOMMEND_MING_QI_JOBS_SHOW_TIME",
                UserCoreInfo.getAccountid(),
                DateUtil.shrinkTimePlaces(System.currentTimeMillis())
            )

        } else {
            finish()
            return
        }

        // 设置内容滚动监听
        mSvJobContent!!.setScrollViewListener(object: ObservableScrollView.ScrollViewListener{
            // Any scroll, including the scrollTo(0,0) that refreshTheContent issues, lands here.
            override fun onScrollChanged(
                scrollView: ScrollView?,
                x: Int,
                y: Int,
                oldX: Int,
                oldY: Int
            ) {
                if (!mReadyForScroll){
                    mReadyForScroll = true
                }
                // Scrolling counts as viewing the current job; jobViewedMark ignores indices
                // already recorded, so repeated scroll events save each job once.
                jobViewedMark()
                // 判断阴影是否隐藏
                if (mSvJobContent!!.scrollY
                    + mSvJobContent!!.height
                    - mSvJobContent!!.paddingTop - mSvJobContent!!.paddingBottom >= mSvJobContent!!.getChildAt(0).height) {
                    // The shadow hides once the bottom of the child is visible, e.g. scrollY 300
                    // plus height 800 with no padding gives 1100, which is at least a child height
                    // of 1100.
                    if (mImgTextShadowCover!!.visibility != View.GONE) {
                        mImgTextShadowCover!!.visibility = View.GONE
                    }
                } else {
                    if (mImgTextShadowCover!!.visibility != View.VISIBLE) {
                        mImgTextShadowCover!!.visibility = View.VISIBLE
                    }
                }
            }

        })

        // 设置内容首次布局监听
        mSvJobContent!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            // Sets the shadow before any scroll happens, using the same test as the scroll
            // listener without the scroll offset.
            override fun onGlobalLayout() {
                // After a scroll the scroll listener owns the shadow, so later layout passes must
                // not override it.
                if (mReadyForScroll){
                    return
                }

                // 判断阴影是否隐藏
                if (mSvJobContent!!.height
                    - mSvJobContent!!.paddingTop - mSvJobContent!!.paddingBottom >= mSvJobContent!!.getChildAt(0).height) {
                    // Example: a viewport of 900 minus 20 padding is 880, so content 600 tall fits
                    // and needs no shadow, while content 1200 tall keeps it visible.
                    if (mImgTextShadowCover!!.visibility != View.GONE) {
                        mImgTextShadowCover!!.visibility = View.GONE
                    }
                } else {
                    if (mImgTextShadowCover!!.visibility != View.VISIBLE) {
                        mImgTextShadowCover!!.visibility = View.VISIBLE
                    }
                }
            }
        })

        // 初始化职位名称预绘制监听
        mJobNamePreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
            // textString is set by refreshTheContent before this listener is registered, so the
            // text measured is always the current job's name.
            override fun onPreDraw(): Boolean {
                // mTvJobName的总宽度
                val measuredWidth = mTvJobName1!!.measuredWidth
                // mTvJobName的画笔
                val textPaint = mTvJobName1!!.paint
                // 第1行展示到的文字的下标
                var firstRowIndex = -1
                // Grows the prefix one character at a time until its drawn width exceeds the first
                // TextView; the last fitting length becomes the split point.
                if (!TextUtils.isEmpty(textString) && textString!!.length >= 1) {
                    var i = 1
                    while (i <= textString!!.length) {
                        // Example: if "ABCD" is wider than measuredWidth but "ABC" is not, i is 4
                        // and firstRowIndex becomes 3.
                        if (textPaint.measureText(textString!!.substring(0, i)).toInt() > measuredWidth) {
                            firstRowIndex = i - 1
                            break
                        }
                        i++
                    }
                }

                // A name that fits entirely leaves firstRowIndex at -1 and stays on one line;
                // otherwise the rest of the name, e.g. "D" after "ABC", goes to the second
                // TextView.
                if (firstRowIndex >= 0) {
                    mTvJobName1!!.text = textString!!.substring(0, firstRowIndex)
                    mTvJobName2!!.text = textString!!.substring(firstRowIndex)
                    mTvJobName2!!.visibility = View.VISIBLE
                } else {
                    mTvJobName1!!.text = textString
                    mTvJobName2!!.visibility = View.GONE
                }

                // 去掉监听，防止死循环
                mTvJobName1!!.viewTreeObserver.removeOnPreDrawListener(this)
                // Returning true lets this frame draw, now with the new split text.
                return true
            }
        }

        mBtnApply!!.setOnClickListener(this)
        mBtnCancel!!.setOnClickListener(this)
        mBtnClosePage!!.setOnClickListener(this)

        // 填入职位内容
        refreshTheContent()
    }

    /**
     * 职位数据纳入已查看数据
     */
    private fun jobViewedMark() {

        // Skips the save when this index's bit is already set or the index is past the end of the
        // list.
        if ((mJobViewedFlag and (1 shl mCurrentItemIndex)) > 0
            || mDataItemList == null
            || mDataItemList!!.size <= mCurrentItemIndex
        ) {
            return
        }

        val dataItemDetail = mDataItemList!![mCurrentItemIndex]
        // Stores this job as viewed, keyed by its "jobid" field, passing the item and false to
        // PrivacyUtil.
        PrivacyUtil.saveJobViewedData(
            dataItemDetail.getString("jobid"),
            dataItemDetail,
            false
        )
        // Sets this index's bit so later scrolls or apply clicks on the same job do not save it
        // again.
        mJobViewedFlag = mJobViewedFlag or (1 shl mCurrentItemIndex)
    }

    /**
     * mJobName 预绘制监听实现
     */
    private lateinit var mJobNamePreDrawListener: ViewTreeObserver.OnPreDrawListener

    /**
     * 刷新当前职位内容
     */
    private fun refreshTheContent() {
        // The cursor only moves forward after a bound check in onClick, so this mainly guards the
        // first render.
        if (mCurrentItemIndex < 0 || mCurrentItemIndex >= mDataItemList!!.size) {
            finish()
            return
        }

        // 处理标题展示逻辑
        if ("other|other|famcocollectionlist" == mFrom || "other|other|applicationrecomlist" == mFrom) {
            // A counter is appended only when there are several jobs, e.g. index 1 of 3 gives the
            // title followed by "(2/3)".
            if (mDataItemList!!.size > 1) {
                var pageTitle = if ("other|other|famcocollectionlist" == mFrom)
                    getString(R.string.job_recommend_page_ming_qi_title)
                else
                    getString(R.string.job_recommend_page_title)

                pageTitle += "(${mCurrentItemIndex + 1}/" + mDataItemList!!.size + ")"
                mTvPageTitle!!.text = pageTitle
            }
            // Before the last job the cancel button reads as "next"; on the last job it sends the
            // user home, matching the onClick branches.
            if (mCurrentItemIndex < mDataItemList!!.size - 1) {
                mBtnCancel!!.setText(R.string.job_recommend_page_next)

            } else if (mCurrentItemIndex == mDataItemList!!.size - 1) {
                mBtnCancel!!.setText(R.string.job_recommend_page_jump_to_home)
            }
        }

        // Every field shown below comes from this one item; missing strings either hide their view
        // or fall back to default text.
        val dataItemDetail = mDataItemList!![mCurrentItemIndex]
        // 处理名企展示逻辑
        if (dataItemDetail.getInt("ismingqi") == 1) {
            mImgMingQi!!.visibility = View.VISIBLE
        } else {
            mImgMingQi!!.visibility = View.GONE
        }

        // 设置职位名称，逻辑处理见[mJobNamePreDrawListener]
        textString = dataItemDetail.getString("jobname")
        // The listener removes itself after each run, so it is added again for every job so that
        // the new name gets split.
        mTvJobName1!!.viewTreeObserver.addOnPreDrawListener(mJobNamePreDrawListener)

        var contentString: String? = dataItemDetail.getString("providesalary")
        if (TextUtils.isEmpty(contentString)) {
            mTvSalary!!.visibility = View.GONE
        } else {
            mTvSalary!!.text = contentString
            mTvSalary!!.visibility = View.VISIBLE
        }

        contentString = dataItemDetail.getString("issuedate")
        if (TextUtils.isEmpty(contentString)) {
            mTvPublishTime!!.visibility = View.GONE
        } else {
            mTvPublishTime!!.text = contentString
            mTvPublishTime!!.visibility = View.VISIBLE
        }

        // An empty degree or work year is replaced by placeholder text, so the joined line always
        // has both parts around the divider.
        var degree = dataItemDetail.getString("degree")
        var workyear = dataItemDetail.getString("workyear")
        if (TextUtils.isEmpty(degree)) {
            degree = getString(R.string.common_text_no_degree)
        }
        if (TextUtils.isEmpty(workyear)) {
            workyear = getString(R.string.common_text_no_workyear)
        }
        mTvDegreeAndWorkYear!!.text = degree +
                getString(R.string.common_text_divider_circle) +
                workyear

        contentString = dataItemDetail.getString("jobwelfare")
        // The welfare string is handed straight to FlowLayout.initWelfare, which fills mFlWelfare
        // from it.
        FlowLayout.initWelfare(this, mFlWelfare, contentString)

        mTvCompanyName!!.text = dataItemDetail.getString("coname")

        // Circle-cropped logo with a fallback image shown both while loading and on error.
        val options = RequestOptions()
            .circleCrop()
            .error(R.drawable.job_picture_little)
            .placeholder(R.drawable.job_picture_little)
            .disallowHardwareConfig()
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        Glide.with(this)
            .load(dataItemDetail.getString("logourl"))
            .apply(options)
            .into(mImgCompany!!)

        // Joins company type and size with the divider; an empty result hides the view.
        contentString = StrUtil.formatDividerString(
            getString(R.string.common_text_divider_line),
            dataItemDetail.getString("cotype"),
            dataItemDetail.getString("cosize")
        )

        if (TextUtils.isEmpty(contentString)) {
            mTvCompanyTypeAndSize!!.visibility = View.GONE
        } else {
            mTvCompanyTypeAndSize!!.text = contentString
            mTvCompanyTypeAndSize!!.visibility = View.VISIBLE
        }

        mTvAddress!!.text = dataItemDetail.getString("caddr")

        mTvJobDetail!!.text = dataItemDetail.getString("jobinfo")

        // A successful apply on the previous job disabled the button, so each new job starts with
        // it enabled again.
        mBtnApply!!.isEnabled = true
        mBtnApply!!.text = getString(R.string.job_recommend_page_apply_hint)
        // Each job starts at the top of the scroll view.
        mSvJobContent!!.scrollTo(0,0)
        // Scrolling to the top fires the scroll listener, so the layout listener is handed the
        // shadow decision again afterwards.
        mReadyForScroll = false

        // Stores this job in the shown ids under a storage key chosen by the source; other sources
        // store nothing.
        if ("other|other|famcocollectionlist" == mFrom) {
            FloatWindowService.changeShowedJobIds(
                dataItemDetail,
                "CORE_USER_RECOMMEND_MING_QI_SHOWED_JOB_IDS"
            )

        } else if ("other|other|applicationrecomlist" == mFrom) {
            FloatWindowService.changeShowedJobIds(
                dataItemDetail,
                "CORE_USER_RECOMMEND_JOB_WITHIN_7_DAYS_SHOWED_JOB_IDS"
            )
        }
    }

    /**
     * Job name waiting to be split by mJobNamePreDrawListener; refreshTheContent writes it and the
     * listener reads it.
     */
    private var textString: String? = null

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_apply -> {
                // Analytics names follow the same precedence as onResume: page type first, then
                // source.
                if (mPageType == TYPE_MING_QI_RECOMMEND) {
                    setEvent("famouscompanyselect_apply")
                } else if ("other|other|famcorecomlist" == mFrom) {
                    setEvent("famouscompanyrecom_apply")
                } else if ("other|other|applicationrecomlist" == mFrom) {
                    setEvent("applicationrecom_apply")
                }
                // Applying also counts as viewing, even if the user never scrolled.
                jobViewedMark()
                val dataItemDetail = mDataItemList!![mCurrentItemIndex]
                val dataItemDetails = ArrayList<DataItemDetail>()
                dataItemDetails.add(dataItemDetail)
                // 投递单个职位
                val jobIds = JobOperationTask.getJobsId(dataItemDetails)
                val checkedIds = JobOperationTask.getApplyJobsId(dataItemDetails)
                val jobOperationTask = JobOperationTask(this, object : TaskCallBack {
                    override fun onTaskFinished(result: DataItemResult?) {
                        // A null or failed result leaves the button enabled, so the user can try
                        // again.
                        if (result == null || result.hasError) {
                            return
                        }

                        // 投递状态本地填充
                        JobOperationTask.setApplyState(jobIds, true)
                        mBtnApply!!.isEnabled = false
                        mBtnApply!!.text = getString(R.string.common_text_applyed)
                    }
                })
                jobOperationTask.applyJobs(checkedIds, dataItemDetails[0].getString("tracecode"), "list")
            }
            R.id.btn_cancel -> {
                // Cleared so the layout listener decides the shadow again for the next job's
                // content.
                mReadyForScroll = false

                if (mPageType == TYPE_MING_QI_RECOMMEND) {
                    // Before the last job this moves to the next one; on the last job it goes to
                    // the home screen with skipJobRecommendWithin7Day set and closes this page.
                    if (mCurrentItemIndex < mDataItemList!!.size - 1) {
                        setEvent("famouscompanyselect_next")
                        mSvJobContent!!.scrollTo(0,0)
                        mCurrentItemIndex++
                        refreshTheContent()

                    } else {
                        setEvent("famouscompanyselect_home")
                        val bundle = Bundle()
                        bundle.putBoolean("skipJobRecommendWithin7Day", true)
                        AppHomeActivity.showNewHomeActivity(this, bundle)
                        finish()
                    }

                } else if ("other|other|famcorecomlist" == mFrom) {
                    setEvent("famouscompanyrecom_abandon")
                    finish()

                } else if ("other|other|applicationrecomlist" == mFrom) {
                    // Steps through the jobs like the other branch, but on the last job it opens
                    // home without the skip flag.
                    if (mCurrentItemIndex < mDataItemList!!.size - 1) {
                        setEvent("applicationrecom_next")
                        mSvJobContent!!.scrollTo(0,0)
                        mCurrentItemIndex++
                        refreshTheContent()

                    } else {
                        setEvent("applicationrecom_home")
                        AppHomeActivity.showActivity(this)
                        finish()

                    }
                }
            }
            R.id.btn_close_page -> {
                // This page type can only be left here or through the last-job cancel, because
                // onKeyDown swallows the back key; both paths pass skipJobRecommendWithin7Day.
                if (mPageType == TYPE_MING_QI_RECOMMEND) {
                    setEvent("famouscompanyselect_skip")
                    val bundle = Bundle()
                    bundle.putBoolean("skipJobRecommendWithin7Day", true)
                    AppHomeActivity.showNewHomeActivity(this, bundle)
                    finish()

                } else {
                    if ("other|other|famcorecomlist" == mFrom) {
                        setEvent("famouscompanyrecom_close")

                    } else if ("other|other|applicationrecomlist" == mFrom) {
                        setEvent("applicationrecom_close")

                    }
                    finish()
                }
            }
        }
    }

    companion object {
        /**
         * Values passed as EXTRA_TYPE; any other value makes setupViews finish the activity at
         * once.
         */
        const val TYPE_JOB_RECOMMEND = 1
        const val TYPE_MING_QI_RECOMMEND = 2

        private const val EXTRA_FROM = "from"
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_ITEM_DETAIL_LIST = "itemDetails"

        /**
         * Derives the source string from the type; any other type passes a null source, so no
         * source-specific title, event or storage applies.
         */
        @JvmStatic
        fun showActivity(from: Activity, type: Int, itemDetailList: ArrayList<DataItemDetail>) {
            // 来源标识，"to|form|fromtype"格式
            var fromType: String? = null
            if (type == TYPE_JOB_RECOMMEND) {
                fromType = "other|other|famcorecomlist"

            } else if (type == TYPE_MING_QI_RECOMMEND) {
                fromType = "other|other|famcocollectionlist"

            }

            showActivity(from, type, fromType, itemDetailList)
        }

        /**
         * The list is sent as a parcelable extra, so its DataItemDetail items reach onInitParams
         * through the intent.
         */
        @JvmStatic
        fun showActivity(
            from: Activity,
            type: Int,
            fromType: String?,
            itemDetailList: ArrayList<DataItemDetail>
        ) {
            val intent = Intent()
            intent.setClass(from, JobRecommendPageActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_FROM, fromType)

            intent.putParcelableArrayListExtra(EXTRA_ITEM_DETAIL_LIST, itemDetailList)
            from.startActivity(intent)
        }
    }

    /**
     * The back key is consumed for TYPE_MING_QI_RECOMMEND, so that page can be left only through
     * its buttons; other keys and types use the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 中断系统返回键逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK && mPageType == TYPE_MING_QI_RECOMMEND) {
            return true
        }

        return super.onKeyDown(keyCode, event)
    }
}
