/*
 * Lets the user pick up to three cities, up to three job types and one salary (a listed option or
 * a custom range) as interest labels, then saves them to the server and looks up a resume before
 * closing. Loading is a chain: getInterestHotCity fills the hot-city tags from a dictionary cache
 * or the network, then getInterestHotFuntypeAndSalary does the same for jobs and salaries. Each
 * init builder is followed by its update method, which redraws the selected row and disables the
 * matching unselected tags. The three DataItemResult fields hold the current selections and are
 * shared by every click handler, and each job change also refreshes the "guess you like"
 * suggestion tags. Pressing next stores the selections locally, checks each section, then calls
 * setInterestData, whose success triggers getBetterResume.
 */
package com.belretor.android.pages.interesttab

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.flexbox.FlexboxLayout
import com.cysanix.android.commonutils.ButtonBlockUtil
import com.cysanix.android.commonutils.DisplayUtil
import com.cysanix.android.databaseutils.AppCoreInfo
import com.cysanix.android.view.CustomScrollView
import com.belretor.android.R
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.android.pages.common.AppHomeActivity
import com.belretor.android.pages.common.home.util.HomeUtil
import com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity
import com.belretor.android.pages.jobrecommend.MingQiRecommendActivity
import com.belretor.android.pages.resume.ResumeExpectSalaryActivity
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.util.LabelUtil
import com.belretor.android.view.dialog.TipDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent
import jobs.android.statusbar.StatusBarCompat

/**
 * Acts as the click listener for the next button, the refresh text and the skip text; each tag
 * view gets its own anonymous listener instead.
 */
class InterestTabActivity : MddBasicActivity(), View.OnClickListener {
    @BindView(R.id.csv_data)
    lateinit var csvData: CustomScrollView

    @BindView(R.id.fbl_city_selected)
    lateinit var fblCitySelected: FlexboxLayout

    @BindView(R.id.fbl_city_unselected)
    lateinit var fblCityUnselected: FlexboxLayout

    @BindView(R.id.fbl_job_selected)
    lateinit var fblJobSelected: FlexboxLayout

    @BindView(R.id.fbl_job_unselected)
    lateinit var fblJobUnselected: FlexboxLayout

    @BindView(R.id.fbl_salary_selected)
    lateinit var fblSalarySelected: FlexboxLayout

    @BindView(R.id.fbl_salary_unselected)
    lateinit var fblSalaryUnselected: FlexboxLayout

    @BindView(R.id.tv_city_count)
    lateinit var tvCityCount: TextView

    @BindView(R.id.tv_job_count)
    lateinit var tvJobCount: TextView

    @BindView(R.id.tv_salary_count)
    lateinit var tvSalaryCount: TextView

    @BindView(R.id.tv_refresh)
    lateinit var tvRefresh: TextView

    @JvmField
    @BindView(R.id.tv_no_write)
    var mTvNoWrite: TextView? = null

    @BindView(R.id.ll_empty)
    lateinit var llEmpty: LinearLayout

    @BindView(R.id.ll_error)
    lateinit var llError: LinearLayout

    @BindView(R.id.tv_error)
    lateinit var tvError: TextView

    @BindView(R.id.bt_next)
    lateinit var btNext: Button
    /**
     * Current city selections. Its dataList drives the selected row and the count, and the add
     * handlers keep it at three items or fewer. onActivityResult replaces the whole object after
     * the full picker returns.
     */
    lateinit var mSelectedCityResult: DataItemResult
    /**
     * Snapshot handed to the city picker. The 10001 branch of onActivityResult rebuilds
     * mSelectedCityResult from this map, not from the returned Intent, so the "more" click must
     * assign it before that result arrives.
     */
    lateinit var mSelectedCityMap: Map<String, String>
    lateinit var mSelectedJobResult: DataItemResult
    lateinit var mSelectedJobMap: Map<String, String>
    /**
     * Unlike the city and job results, the salary choice lives only in detailInfo, under the keys
     * "code", "value" and "inputsalary".
     */
    lateinit var mSelectedSalaryResult: DataItemResult
    /**
     * Code of the chosen listed salary. updateSalary sets it only when no custom input exists, and
     * it is used as the view tag to grey out or restore the matching listed option.
     */
    var mSalaryCode: String? = null
    /**
     * True when "inputsalary" is non-empty. It decides which request field carries the salary in
     * setInterestData and whether a listed tag is toggled.
     */
    var isCustomizeSalary = false

    /**
     * Maps code to display value for jobs added from suggestion tags. It is passed to the job
     * picker, trimmed when such a job is removed, and a non-empty map fires an extra statistics
     * event on save.
     */
    lateinit var mGuessLikeSelectedMap: MutableMap<String, String>
    /**
     * Holds only the most recent suggestion request, so cancelGuessYouLike can drop a pending
     * response before a newer request starts.
     */
    private var mGuessLikeDisposable: Disposable? = null
    /**
     * Suffix appended to a job code for suggestion tags. If a hot tag and a suggestion share code
     * "x1", they are tagged "x1" and "x1GuessLike", so findViewWithTag can reach each one on its
     * own.
     */
    private val GUESS_LIKE = "GuessLike"
    override fun onInitParams(bundle: Bundle?) {

    }

    /**
     * Binds views, restores the stored selections and hides the content area, then starts the
     * loading chain with getInterestHotCity.
     */
    override fun setupViews(bundle: Bundle?) {
        setContentView(R.layout.activity_interest_tab)
        ButterKnife.bind(this)
        StatusBarCompat.translucentStatusBar(mActivity, true, false)
        btNext.setOnClickListener(this)
        tvRefresh.setOnClickListener(this)
        mTvNoWrite!!.setOnClickListener(this)

        // These keys are the same ones the next button writes back through
        // UserCoreInfo.setSelectedLabel, so a previous visit's choices come back pre-selected.
        mSelectedCityResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOBAREA")
        mSelectedJobResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE")
        mSelectedSalaryResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_SALTYPE")

        mGuessLikeSelectedMap = LinkedHashMap()

        // The content stays hidden until both job and salary lists are ready.
        // getInterestHotFuntypeAndSalary is the only place that makes it visible.
        csvData!!.visibility = View.GONE
        llEmpty.setBackgroundColor(resources.getColor(R.color.white))
        getInterestHotCity()
    }

    override fun onResume() {
        super.onResume()

        StatisticsClickEvent.setEvent("label")
    }

    /**
     * Rebuilds the selected-city row from scratch on every call. It first re-enables every hot
     * tag, then disables the ones whose code is selected, so the greyed-out set always mirrors the
     * current list.
     */
    fun updateCity() {
        if (null == fblCitySelected || null == mSelectedCityResult || null == fblCityUnselected ||
            null == tvCityCount || isFinishing
        ) {
            return
        }
        // Without this reset, a hot tag for a city removed through the picker would stay disabled,
        // because the loop below only ever disables tags.
        setAllEnabled(fblCityUnselected, true)
        fblCitySelected.removeAllViews()
        for (detail in mSelectedCityResult.dataList) {
            val itemView: View = layoutInflater.inflate(
                R.layout.item_interest_tab,
                null
            )
            val tvInterestTab: TextView = itemView.findViewById(R.id.tv_interest_tab)
            tvInterestTab.text = detail.getString("value")
            tvInterestTab.isSelected = true
            tvInterestTab.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                resources.getDrawable(
                    R.drawable.resume_label_del
                ), null
            )
            // Hot tags are tagged with their code, so this greys out the hot tag for an already
            // chosen city. A chosen city that is not among the hot ones finds no view, and nothing
            // changes.
            setChildByTagEnabled(fblCityUnselected, detail.getString("code"), false)
            // Removing a chosen city updates the list, the row, the count and the hot tag in
            // place, without calling updateCity again.
            tvInterestTab.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (null == fblCitySelected || null == mSelectedCityResult || null == tvCityCount) {
                        return
                    }
                    ButtonBlockUtil.block300ms(v)
                    mSelectedCityResult.removeItem(detail)
                    fblCitySelected.removeView(itemView)
                    isShowSelected(fblCitySelected)
                    // The format gets the current size and the cap of 3. Removing one of three
                    // cities, for example, fills in 2 and 3.
                    tvCityCount.text = String.format(
                        getString(R.string.common_text_interest_city_count),
                        mSelectedCityResult.dataList.size,
                        3
                    )
                    setChildByTagEnabled(
                        fblCityUnselected,
                        detail.getString("code"),
                        true
                    )
                }
            })
            fblCitySelected.addView(itemView)
        }
        isShowSelected(fblCitySelected)
        tvCityCount.text = String.format(
            getString(R.string.common_text_interest_city_count),
            mSelectedCityResult.dataList.size,
            3
        )
    }

    /**
     * Creates one tag per hot city, with the city code as its view tag, and ends the row with a
     * "more" link to the full picker. Clicking a hot tag adds that city through updateCity.
     */
    private fun initHotCity(result: DataItemResult) {
        if (null == fblCityUnselected || isFinishing) {
            return
        }
        fblCityUnselected.removeAllViews()
        var itemView: View
        var tvInterestTab: TextView
        for (detail in result.dataList) {
            itemView = layoutInflater.inflate(
                R.layout.item_interest_tab,
                null
            )
            tvInterestTab = itemView.findViewById(R.id.tv_interest_tab)
            tvInterestTab.text = detail.getString("value")
            val code = detail.getString("code")
            itemView.tag = code
            tvInterestTab.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ButtonBlockUtil.block300ms(v)
                    // LabelUtil.removeMutexItem runs before the size check, so the cap is judged
                    // on the list as that call leaves it.
                    LabelUtil.removeMutexItem(mSelectedCityResult, code)
                    // With three cities already chosen, a tip is shown and nothing is added. With
                    // two, the city is added and the count becomes three.
                    if (mSelectedCityResult.dataList.size >= 3) {
                        TipDialog.showTips(
                            String.format(
                                getString(R.string.warning_text_select_max_autoset),
                                3
                            )
                        )
                        return
                    }
                    mSelectedCityResult.addItem(detail)
                    StatisticsClickEvent.setEvent("label_city")
                    updateCity()
                }
            })
            fblCityUnselected.addView(itemView)
        }
        itemView = initMoreTextView(getString(R.string.label_city_more))
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ButtonBlockUtil.block300ms(v)
                // Request code 10001 routes the picker's result to the city branch of
                // onActivityResult, and 3 is passed as the selection limit.
                mSelectedCityMap = LabelUtil.getLabelResultMap(mSelectedCityResult)
                SelectCityOrJobActivity.showActivity(
                    this@InterestTabActivity, mSelectedCityMap,
                    10001,
                    3, false, true, false,
                    null, 20001, "",
                    false
                )
            }
        })
        fblCityUnselected.addView(itemView)
    }

    /**
     * Works like updateCity, but also greys out the suggestion tags for chosen jobs and decides
     * whether suggestions should be fetched again or cleared.
     */
    fun updateJob() {
        if (null == fblJobSelected || null == mSelectedJobResult ||
            null == fblJobUnselected || null == tvJobCount || isFinishing
        ) {
            return
        }
        setAllEnabled(fblJobUnselected, true)
        fblJobSelected.removeAllViews()
        for (detail in mSelectedJobResult.dataList) {
            val itemView: View = layoutInflater.inflate(
                R.layout.item_interest_tab,
                null
            )
            val tvInterestTab: TextView = itemView.findViewById(R.id.tv_interest_tab)
            tvInterestTab.text = detail.getString("value")
            tvInterestTab.isSelected = true
            tvInterestTab.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                resources.getDrawable(
                    R.drawable.resume_label_del
                ), null
            )
            val code = detail.getString("code")
            setChildByTagEnabled(fblJobUnselected, code, false)
            // Disables the suggestion tag for this code too, so the same job cannot be picked
            // twice from two tags.
            setChildByTagEnabled(fblJobUnselected, code + GUESS_LIKE, false)
            tvInterestTab.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (null == fblJobSelected || null == mSelectedJobResult || null == tvJobCount) {
                        return
                    }
                    ButtonBlockUtil.block300ms(v)
                    mSelectedJobResult.removeItem(detail)
                    fblJobSelected.removeView(itemView)
                    isShowSelected(fblJobSelected)
                    tvJobCount.text = String.format(
                        getString(R.string.common_text_interest_job_count),
                        mSelectedJobResult.dataList.size,
                        3
                    )
                    setChildByTagEnabled(fblJobUnselected, code, true)

                    setChildByTagEnabled(fblJobUnselected, code + GUESS_LIKE, true)

                    // 1.如果还有推荐职位，请求新的猜你喜欢数据添加到后面
                    if (fblJobSelected.childCount > 0) {
                        startGetGuessYouLike()
                    } else {
                        // 2.如果没有推荐职位了，取消推荐并把之前的推荐职位移除
                        cancelGuessYouLike()
                        removeGuessYouLikeJob(fblJobUnselected)
                    }

                    // Keeps the map limited to suggested jobs that are still chosen, which the
                    // save statistics and the job picker rely on.
                    if (mGuessLikeSelectedMap != null && mGuessLikeSelectedMap.containsKey(code))
                        mGuessLikeSelectedMap.remove(code)
                }
            })
            fblJobSelected.addView(itemView)
        }
        isShowSelected(fblJobSelected)
        tvJobCount.text = String.format(
            getString(R.string.common_text_interest_job_count),
            mSelectedJobResult.dataList.size,
            3
        )
        // Three chosen jobs leave no room, so pending suggestions are cancelled and the shown ones
        // removed. Otherwise a new request is made for the current choices, which also happens on
        // the first load.
        if (fblJobSelected.childCount == 3) {
            cancelGuessYouLike()
            removeGuessYouLikeJob(fblJobUnselected)
        } else {
            startGetGuessYouLike()
        }
    }

    /**
     * Same structure as initHotCity. The "more" link here also passes the suggestion map and uses
     * request code 10004, which the job branch of onActivityResult handles.
     */
    private fun initHotJob(result: DataItemResult) {
        if (null == fblJobUnselected || isFinishing) {
            return
        }
        fblJobUnselected.removeAllViews()
        var itemView: View
        var tvInterestTab: TextView
        for (detail in result.dataList) {
            itemView = layoutInflater.inflate(
                R.layout.item_interest_tab,
                null
            )
            tvInterestTab = itemView.findViewById(R.id.tv_interest_tab)
            tvInterestTab.text = detail.getString("value")
            val code = detail.getString("code")
            itemView.tag = code
            tvInterestTab.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ButtonBlockUtil.block300ms(v)
                    LabelUtil.removeMutexItem(mSelectedJobResult, code)
                    if (mSelectedJobResult.dataList.size >= 3) {
                        TipDialog.showTips(
                            String.format(
                                getString(R.string.warning_text_select_max_autoset),
                                3
                            )
                        )
                        return
                    }
                    mSelectedJobResult.addItem(detail)
                    StatisticsClickEvent.setEvent("label_position")
                    updateJob()
                }
            })
            fblJobUnselected.addView(itemView)
        }
        itemView = initMoreTextView(getString(R.string.label_job_more))
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ButtonBlockUtil.block300ms(v)
                mSelectedJobMap = LabelUtil.getLabelResultMap(mSelectedJobResult)
                SelectCityOrJobActivity.showActivity(
                    this@InterestTabActivity, mSelectedJobMap,
                    10004,
                    3, false, true, true,
                    mGuessLikeSelectedMap, 20001, "",
                    true
                );
            }
        })
        fblJobUnselected.addView(itemView)
    }

    /**
     * Inserts suggestion tags at the front of the unselected job row. It does nothing when three
     * jobs are already chosen, so a late response cannot add tags that could not be picked.
     */
    private fun addGuessYouLikeJob(result: DataItemResult?) {
        if (null == fblJobUnselected || null == result || result.dataList == null || isFinishing) {
            return
        }
        if (fblJobSelected.childCount == 3) {
            return
        }
        var itemView: View
        var tvInterestTab: TextView
        var ivGuessLike: ImageView
        // Walking backwards and inserting at index 0 keeps the server order. For [A, B, C], C goes
        // in first, then B before it, then A, which gives A, B, C.
        for (i in result.dataList.indices.reversed()) {
            val detail = result.dataList.get(i)
            itemView = layoutInflater.inflate(
                R.layout.item_interest_tab,
                null
            )
            tvInterestTab = itemView.findViewById(R.id.tv_interest_tab)
            ivGuessLike = itemView.findViewById(R.id.iv_guess_like)
            tvInterestTab.text = detail.getString("value")
            // The visible icon is what removeGuessYouLikeJob uses to tell suggestion tags from hot
            // tags.
            ivGuessLike.visibility = View.VISIBLE
            val code = detail.getString("code")
            itemView.tag = code + GUESS_LIKE
            tvInterestTab.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ButtonBlockUtil.block300ms(v)
                    LabelUtil.removeMutexItem(mSelectedJobResult, code)
                    if (mSelectedJobResult.dataList.size >= 3) {
                        TipDialog.showTips(
                            String.format(
                                getString(R.string.warning_text_select_max_autoset),
                                3
                            )
                        )
                        return
                    }
                    // The suggestion goes through the same three-item cap as hot tags, and it is
                    // added before updateJob so the redraw includes it.
                    mSelectedJobResult.addItem(detail)
                    StatisticsClickEvent.setEvent("label_cainixiangyao")
                    updateJob()
                    if (mGuessLikeSelectedMap != null)
                        // Records the job as coming from a suggestion, for the picker and the save
                        // statistics.
                        mGuessLikeSelectedMap.put(code, detail.getString("value"))
                }
            })
            fblJobUnselected.addView(itemView, 0)
        }
    }

    /**
     * Removes every child whose iv_guess_like icon is visible. It walks from the last index down,
     * so removing a child never shifts an index still to be checked. Hot tags and the "more" link
     * stay.
     */
    fun removeGuessYouLikeJob(layout: FlexboxLayout?) {
        if (layout == null) {
            return
        }
        var child: View?
        for (i in layout.childCount - 1 downTo 0) {
            child = layout.getChildAt(i)
            if (child != null) {
                val ivGuessLike: ImageView? = child.findViewById(R.id.iv_guess_like)
                if (ivGuessLike != null && ivGuessLike.getVisibility() == View.VISIBLE)
                    layout.removeView(child)
            }
        }
    }

    /**
     * Draws at most one selected salary tag. A non-empty "inputsalary" takes precedence over the
     * listed "code" and "value".
     */
    fun updateSalary() {
        if (null == fblSalarySelected || null == mSelectedSalaryResult || null == fblSalaryUnselected ||
            null == tvSalaryCount || isFinishing
        ) {
            return
        }
        setAllEnabled(fblSalaryUnselected, true)
        fblSalarySelected.removeAllViews()
        var displayText = ""
        if (mSelectedSalaryResult != null && mSelectedSalaryResult.detailInfo != null) {
            val returnString = mSelectedSalaryResult.detailInfo.getString("inputsalary")
            // For example, "inputsalary" "5-8" sets custom mode and shows "5-8". An empty
            // "inputsalary" with "value" "X" shows "X" and stores "code" as mSalaryCode.
            if (TextUtils.isEmpty(returnString)) {
                isCustomizeSalary = false
                val value = mSelectedSalaryResult.detailInfo.getString("value")
                if (!TextUtils.isEmpty(value)) {
                    displayText = value
                }
                mSalaryCode = mSelectedSalaryResult.detailInfo.getString("code")
            } else {
                isCustomizeSalary = true
                displayText = returnString
            }
        }
        // With no salary text, the row stays empty, gets hidden by isShowSelected, and the count
        // shows 0 of 1.
        if (!displayText.isEmpty()) {
            val itemView: View = layoutInflater.inflate(
                R.layout.item_interest_tab,
                null
            )
            val tvInterestTab: TextView = itemView.findViewById(R.id.tv_interest_tab)
            tvInterestTab.text = displayText
            tvInterestTab.isSelected = true
            tvInterestTab.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                resources.getDrawable(
                    R.drawable.resume_label_del
                ), null
            )
            // Only a listed salary has a matching hot tag to grey out. A custom range has none.
            if (!isCustomizeSalary) {
                setChildByTagEnabled(fblSalaryUnselected, mSalaryCode, false)
            }
            tvInterestTab.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (null == fblSalarySelected || null == mSelectedSalaryResult || null == tvSalaryCount) {
                        return
                    }
                    ButtonBlockUtil.block300ms(v)
                    // Clearing all three fields means the next-button check sees no salary and
                    // blocks saving until one is chosen again.
                    mSelectedSalaryResult.detailInfo.setStringValue("code", "")
                    mSelectedSalaryResult.detailInfo.setStringValue("value", "")
                    mSelectedSalaryResult.detailInfo.setStringValue("inputsalary", "")
                    fblSalarySelected.removeView(itemView)
                    isShowSelected(fblSalarySelected)
                    // The count uses the row's child count, so it reads 0 or 1 against a maximum
                    // of 1.
                    tvSalaryCount.text = String.format(
                        getString(R.string.common_text_interest_salary_count),
                        fblSalarySelected.childCount,
                        1
                    )
                    if (!isCustomizeSalary) {
                        setChildByTagEnabled(fblSalaryUnselected, mSalaryCode, true)
                    }
                }
            })
            fblSalarySelected.addView(itemView)
        }
        isShowSelected(fblSalarySelected)
        tvSalaryCount.text = String.format(
            getString(R.string.common_text_interest_salary_count),
            fblSalarySelected.childCount, 1
        )
    }

    /**
     * Creates the listed salary tags and a "more" link to the custom-range screen. Picking a
     * listed salary replaces any earlier choice and clears the custom input, so no cap check is
     * needed.
     */
    private fun initHotSalary(result: DataItemResult) {
        if (null == fblSalaryUnselected || isFinishing) {
            return
        }
        fblSalaryUnselected.removeAllViews()
        var itemView: View
        var tvInterestTab: TextView
        var code: String?
        var displayText: String?
        for (detail in result.dataList) {
            itemView = layoutInflater.inflate(
                R.layout.item_interest_tab,
                null
            )
            tvInterestTab = itemView.findViewById(R.id.tv_interest_tab)
            code = detail.getString("code")
            displayText = detail.getString("value")
            tvInterestTab.text = displayText
            itemView.tag = code
            // The code and displayText variables are declared outside the loop and are reused on
            // every pass, and a Kotlin closure captures a var itself rather than its value.
            // Copying them into vals gives each listener its own values; without the copies, every
            // tag would set the last salary.
            val finalCode: String? = code
            val finalDisplayText: String? = displayText
            tvInterestTab.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ButtonBlockUtil.block300ms(v)
                    mSelectedSalaryResult.detailInfo.setStringValue("code", finalCode)
                    mSelectedSalaryResult.detailInfo.setStringValue("value", finalDisplayText)
                    mSelectedSalaryResult.detailInfo.setStringValue("inputsalary", "")
                    StatisticsClickEvent.setEvent("label_salary")
                    updateSalary()
                }
            })
            fblSalaryUnselected.addView(itemView)
        }
        itemView = initMoreTextView(getString(R.string.label_salary_more))
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ButtonBlockUtil.block300ms(v)
                // Request code 10003 is handled in onActivityResult, which reads the "smallMoney"
                // and "bigMoney" extras.
                ResumeExpectSalaryActivity.startActivityForResult(
                    this@InterestTabActivity,
                    "dd_saltype", "", "",
                    10003
                )
            }
        })
        fblSalaryUnselected.addView(itemView)
    }

    /**
     * Hides a selected row when it has no children, so an empty section takes no space.
     */
    fun isShowSelected(layout: FlexboxLayout?) {
        if (null == layout) {
            return
        }
        if (layout.childCount == 0) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the "more" link as a plain TextView with no tv_interest_tab id and no tag, so the
     * enable helpers always skip it. If the activity is finishing, it returns an unstyled view.
     */
    private fun initMoreTextView(text: String): TextView {
        val textView = TextView(this)
        if (isFinishing) {
            return textView
        }
        textView.gravity = Gravity.CENTER_VERTICAL
        // Padding values are in dp and are converted to pixels for the current screen.
        textView.setPadding(
            DisplayUtil.dip2px(5f, this), DisplayUtil.dip2px(10f, this),
            DisplayUtil.dip2px(5f, this), 0
        )
        textView.text = text
        textView.textSize = 13f
        textView.setTextColor(resources.getColor(R.color.blue_108ee9))
        textView.isSingleLine = true
        return textView
    }

    /**
     * Enables or disables the tv_interest_tab of every child. Children without that view, such as
     * the "more" link, are skipped, and each branch advances i so the loop always ends.
     */
    private fun setAllEnabled(layout: FlexboxLayout?, enabled: Boolean) {
        if (null == layout) {
            return
        }
        var child: View?
        var tvInterestTab: TextView?
        var i = 0
        while (i < layout.childCount) {
            child = layout.getChildAt(i)
            if (null == child) {
                i++
                continue
            }
            tvInterestTab = child.findViewById(R.id.tv_interest_tab)
            if (null == tvInterestTab) {
                i++
                continue
            }
            tvInterestTab.isEnabled = enabled
            i++
        }
    }

    /**
     * Changes only the first child whose tag equals the given string. A missing layout, tag match
     * or text view makes this a no-op.
     */
    fun setChildByTagEnabled(layout: FlexboxLayout?, tag: String?, enabled: Boolean) {
        if (null == layout) {
            return
        }
        val child: View? = layout.findViewWithTag(tag)
        if (child == null) {
            return
        }
        val tvInterestTab: TextView? = child.findViewById(R.id.tv_interest_tab)
        if (null == tvInterestTab) {
            return
        }
        tvInterestTab.isEnabled = enabled
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_next -> {
                // The selections are stored locally before validation, so even when a check below
                // stops the save, the partial choices persist for the next visit.
                UserCoreInfo.setSelectedLabel(
                    "SELECTED_LABEL_JOBAREA", mSelectedCityResult
                )
                UserCoreInfo.setSelectedLabel(
                    "SELECTED_LABEL_FUNTYPE", mSelectedJobResult
                )
                UserCoreInfo.setSelectedLabel(
                    "SELECTED_LABEL_SALTYPE", mSelectedSalaryResult
                )
                val code = mSelectedSalaryResult.detailInfo.getString("code")
                val codename = mSelectedSalaryResult.detailInfo.getString("value")
                val inputSalary = mSelectedSalaryResult.detailInfo.getString("inputsalary")
                if (mSelectedCityResult.dataCount == 0) {
                    TipDialog.showTips(R.string.warning_text_no_select_city)
                    StatisticsClickEvent.setEvent("label_nocity")
                    return
                }
                if (mSelectedJobResult.dataCount == 0) {
                    TipDialog.showTips(R.string.warning_text_no_select_job)
                    StatisticsClickEvent.setEvent("label_noposition");
                    return
                }
                // A salary counts as chosen when both "code" and "value" are set, or when
                // "inputsalary" is. For example, an empty "value" with an empty "inputsalary"
                // shows the tip.
                if (code.isEmpty() || codename.isEmpty()) {
                    if (inputSalary.isEmpty()) {
                        TipDialog.showTips(R.string.warning_text_no_select_salary)
                        StatisticsClickEvent.setEvent("label_nosalary")
                        return
                    }
                }
                setInterestData()
            }
            // Refresh restarts the whole chain from the city step.
            R.id.tv_refresh -> getInterestHotCity()
            // Skip closes the screen without sending anything to the server.
            R.id.tv_no_write -> finish()
        }
    }

    /**
     * Shows the error panel and hides both the empty view and the content. An empty message falls
     * back to the generic network-error string.
     */
    private fun showError(errorMessage: String) {
        if (null == llError || null == tvError || null == llEmpty || null == csvData) {
            return
        }
        llError.visibility = View.VISIBLE
        if (errorMessage.isEmpty()) {
            tvError.setText(R.string.webpage_network_exception)
        } else {
            tvError.setText(errorMessage)
        }
        llEmpty.visibility = View.GONE
        csvData.visibility = View.GONE
    }

    /**
     * Tries the cached hot cities first. The waiting dialog is shown in both paths and stays up
     * until the job and salary step hides it. Its key listener returns true, which consumes every
     * key, so back cannot dismiss it.
     */
    private fun getInterestHotCity() {
        val dbCache: DataItemResult? = AppCoreInfo.getDictDB().getDictCache(
            "dd_area",
            "DICT_INTEREST_TAB_CITY"
        )
        if (null != dbCache) {
            initHotCity(dbCache)
            updateCity()
            TipDialog.showWaitingTips(
                this, getString(R.string.common_text_data_loading),
                null, DialogInterface.OnKeyListener { dialog, keyCode, event -> true })
            getInterestHotFuntypeAndSalary()
            return
        }
        val areaParam = HashMap<String, Any>()
        areaParam["hot"] = 2
        MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/").getArea(areaParam).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult>() {
                override fun onSubscribe(disposable: Disposable) {
                    mCompositeDisposable.add(disposable)
                    TipDialog.showWaitingTips(
                        this@InterestTabActivity,
                        getString(R.string.common_text_data_loading),
                        null,
                        DialogInterface.OnKeyListener { d, keyCode, event -> true })
                }

                override fun onSuc(result: DataJsonResult?) {
                    if (result == null) {
                        TipDialog.hiddenWaitingTips()
                        showError("")
                        return
                    }
                    // Only a valid list is cached, so an error or empty response is fetched again
                    // next time.
                    val hotResult = result.getChildResult("hot")
                    if (null != hotResult && hotResult.isValidListData) {
                        AppCoreInfo.getDictDB().setDictCache(
                            "dd_area", "DICT_INTEREST_TAB_CITY",
                            hotResult
                        )
                    }
                    // An error shows its message and an empty list shows the empty view. Otherwise
                    // the chain continues with the dialog still shown, because the next step hides
                    // it.
                    if (hotResult.hasError) {
                        TipDialog.hiddenWaitingTips()
                        showError(hotResult.message)
                    } else {
                        if (hotResult.isEmpty) {
                            TipDialog.hiddenWaitingTips()
                            llEmpty.visibility = View.VISIBLE
                            csvData.visibility = View.GONE
                        } else {
                            initHotCity(hotResult)
                            updateCity()
                            getInterestHotFuntypeAndSalary()
                        }
                    }
                }

                override fun onFail(
                    errorMessage: String, isReqSuccess: Boolean,
                    result: DataJsonResult?
                ) {
                    TipDialog.hiddenWaitingTips()
                    showError(errorMessage)
                }
            })
    }

    /**
     * Uses the cache only when both the job list and the salary list are cached. If either is
     * missing, both are fetched again in one request.
     */
    private fun getInterestHotFuntypeAndSalary() {
        val dbCacheJob: DataItemResult? = AppCoreInfo.getDictDB().getDictCache(
            "dd_interest_hot",
            "DICT_INTEREST_TAB_JOB"
        )
        val dbCacheSalary: DataItemResult? = AppCoreInfo.getDictDB().getDictCache(
            "dd_interest_hot",
            "DICT_INTEREST_TAB_SALARY"
        )
        if (null != dbCacheJob && null != dbCacheSalary) {
            TipDialog.hiddenWaitingTips()
            llEmpty.visibility = View.GONE
            csvData.visibility = View.VISIBLE
            initHotJob(dbCacheJob)
            updateJob();
            initHotSalary(dbCacheSalary)
            updateSalary();
            return
        }
        val areaParam = HashMap<String, Any>()
        areaParam["funtype"] = 1
        areaParam["saltype"] = 1
        areaParam["welfare"] = 0
        MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/").getInterestHot(areaParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult>() {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuc(result: DataJsonResult?) {
                    TipDialog.hiddenWaitingTips()
                    if (result == null) {
                        showError("")
                        return
                    }
                    val hotFuntypeResult = result.getChildResult("hot_funtype")
                    if (null != hotFuntypeResult && hotFuntypeResult.isValidListData) {
                        AppCoreInfo.getDictDB().setDictCache(
                            "dd_interest_hot",
                            "DICT_INTEREST_TAB_JOB",
                            hotFuntypeResult
                        )
                    }
                    val hotSalaryResult = result.getChildResult("hot_saltype")
                    if (null != hotSalaryResult && hotSalaryResult.isValidListData) {
                        AppCoreInfo.getDictDB().setDictCache(
                            "dd_interest_hot",
                            "DICT_INTEREST_TAB_SALARY",
                            hotSalaryResult
                        )
                    }
                    // A job-list error takes precedence, so a salary error is shown only when the
                    // job part succeeded.
                    if (hotFuntypeResult.hasError) showError(hotFuntypeResult.message) else if (hotSalaryResult.hasError) showError(
                        hotSalaryResult.message
                    ) else {
                        llError.visibility = View.GONE
                        // Either list being empty shows the empty view, so the content never
                        // appears half-filled.
                        if (hotFuntypeResult.isEmpty || hotSalaryResult.isEmpty) {
                            llEmpty.visibility = View.VISIBLE
                            csvData.visibility = View.GONE
                        } else {
                            llEmpty.visibility = View.GONE
                            csvData.visibility = View.VISIBLE
                            initHotJob(hotFuntypeResult)
                            updateJob()
                            initHotSalary(hotSalaryResult)
                            updateSalary()
                        }
                    }
                }

                override fun onFail(
                    errorMessage: String, isReqSuccess: Boolean,
                    result: DataJsonResult?
                ) {
                    TipDialog.hiddenWaitingTips()
                    showError(errorMessage)
                }
            })
    }

    /**
     * 取消之前的请求，开启个性化推荐时重新获取猜你喜欢数据。
     */
    fun startGetGuessYouLike() {
        cancelGuessYouLike()
        // The cancel above runs even when personal recommendation is off, so no older response can
        // arrive after this call.
        if (UserCoreInfo.isPersonalRecommendEnable()) {
            guessYouLike()
        }
    }

    /**
     * 在每次数据改变的时候取消之前的猜你喜欢请求。
     */
    fun cancelGuessYouLike() {
        // Any exception from dispose is swallowed, and the field is cleared either way.
        if (mGuessLikeDisposable != null) {
            try {
                mGuessLikeDisposable!!.dispose()
            } catch (e: Throwable) {

            }

            mGuessLikeDisposable = null
        }
    }

    /**
     * Requests suggestions based on the current job choices. A non-empty answer replaces the shown
     * suggestions, an empty list clears them, and a failure leaves them unchanged.
     */
    private fun guessYouLike() {
        val params = HashMap<String?, Any?>()
        params["accountid"] = UserCoreInfo.getAccountid()
        params["key"] = UserCoreInfo.getKey()
        params["funtype"] = LabelUtil.getUrlStr(mSelectedJobResult)
        MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/").guessYouLike(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult?>() {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                    // Kept both in the shared composite and in its own field, so
                    // cancelGuessYouLike can dispose of just this request.
                    mGuessLikeDisposable = d
                }

                override fun onSuc(result: DataJsonResult?) {
                    if (result == null) {
                        return
                    }
                    val joblistResult: DataItemResult? = result.getChildResult("resultbody")
                    if (null != joblistResult && joblistResult.dataList != null) {
                        if (joblistResult.getDataList().size > 0) {
                            removeGuessYouLikeJob(fblJobUnselected)
                            addGuessYouLikeJob(joblistResult)
                        } else {
                            removeGuessYouLikeJob(fblJobUnselected)
                        }
                    }
                }

                override fun onFail(
                    errorCode: String, isLoginFail: Boolean,
                    result: DataJsonResult?
                ) {
                }
            })
    }

    @CheckPrivacy
    private fun setInterestData() {
        val areaParam = HashMap<String?, Any?>()
        areaParam["accountid"] = UserCoreInfo.getAccountid()
        areaParam["key"] = UserCoreInfo.getKey()

        val bodyMap = HashMap<String?, Any?>()
        bodyMap["area"] = LabelUtil.getUrlStr(mSelectedCityResult)
        bodyMap["funtype"] = LabelUtil.getUrlStr(mSelectedJobResult)
        val workAbout = LabelUtil.getUrlStr(mSelectedSalaryResult)
        // Exactly one of "inputsalary" and "salarytype" carries the salary text, and the other is
        // sent as an empty string.
        if (isCustomizeSalary) {
            bodyMap["inputsalary"] = workAbout
            bodyMap["salarytype"] = ""
        } else {
            bodyMap["inputsalary"] = ""
            bodyMap["salarytype"] = workAbout
        }
        MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/").setInterestData(areaParam, bodyMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult>() {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                    TipDialog.showWaitingTips(
                        this@InterestTabActivity,
                        getString(R.string.common_text_tips_saving),
                        d
                    )
                }

                override fun onSuc(result: DataJsonResult?) {
                    // Skips all follow-up when the response is null or the activity is already
                    // destroyed.
                    if (result != null && mActivity != null && !mActivity.isDestroyed) {
                        if (mGuessLikeSelectedMap != null && !mGuessLikeSelectedMap.isEmpty()) {
                            StatisticsClickEvent.setEvent("label_cainixiangyao_yonghu")
                        }

                        StatisticsClickEvent.setEvent("label_next")
                        if (isCustomizeSalary)
                            StatisticsClickEvent.setEvent("label_sdsalary")
                        // Sets the shared HomeUtil.REFRESH_HOME flag before the resume lookup,
                        // which ends this screen.
                        HomeUtil.REFRESH_HOME = true
                        getBetterResume();
                    }
                }

                override fun onFail(
                    errorMessage: String?, isReqSuccess: Boolean,
                    result: DataJsonResult?
                ) {
                    TipDialog.hiddenWaitingTips()
                    if (mActivity != null && !mActivity.isDestroyed) {
                        TipDialog.showTips(errorMessage)
                    }
                }
            })
    }

    /**
     * Runs after a successful save. On success it stores the returned "userid" and closes. On
     * failure it opens UserBaseInfoActivity first when isReqSuccess is false. Every path that runs
     * while the activity is alive hides the dialog and finishes.
     */
    fun getBetterResume() {
        val areaParam = HashMap<String?, Any?>()
        areaParam["accountid"] = UserCoreInfo.getAccountid()
        areaParam["key"] = UserCoreInfo.getKey()
        MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/")
            .getBestResume(areaParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult>() {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuc(result: DataJsonResult) {
                    if (mActivity != null && !mActivity.isDestroyed) {
                        UserCoreInfo.setMyUserid(result.getString("userid"))
                        TipDialog.hiddenWaitingTips()
                        finish()
                    }
                }

                override fun onFail(
                    errorMessage: String,
                    isReqSuccess: Boolean,
                    result: DataJsonResult?
                ) {
                    if (mActivity != null && !mActivity.isDestroyed) {
                        if (!isReqSuccess) {
                            TipDialog.hiddenWaitingTips()
                            UserBaseInfoActivity.showActivity(this@InterestTabActivity)
                            finish()
                        } else {
                            TipDialog.hiddenWaitingTips()
                            finish()
                        }
                    }
                }
            })
    }

    /**
     * Requests recommended jobs. When personal recommendation is on and the list is non-empty, it
     * opens MingQiRecommendActivity with them; otherwise, and on failure, it opens
     * AppHomeActivity. It closes this screen in every case.
     */
    private fun getRecommendJobs() {
        val areaParam = HashMap<String?, Any?>()
        areaParam["accountid"] = UserCoreInfo.getAccountid()
        areaParam["key"] = UserCoreInfo.getKey()
        areaParam["type"] = 1
        areaParam["pagesize"] = 3
        areaParam["tracecode"] = "other|other|famcocollectionlist"

        MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/").getRecommendJobs(areaParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MddBaseObserver<DataJsonResult>() {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuc(result: DataJsonResult) {
                    TipDialog.hiddenWaitingTips()
                    val joblistResult: DataItemResult = result.getChildResult("resultbody")
                    val joblistInfo: List<DataItemDetail> = joblistResult.dataList
                    if (UserCoreInfo.isPersonalRecommendEnable() && joblistInfo.size > 0) {
                        val jobInfoArray = ArrayList<DataItemDetail>()
                        jobInfoArray.addAll(joblistInfo)
                        MingQiRecommendActivity.showActivity(this@InterestTabActivity, jobInfoArray)
                    } else {
                        AppHomeActivity.showActivity(this@InterestTabActivity)
                    }
                    finish()
                }

                override fun onFail(
                    errorMessage: String,
                    isReqSuccess: Boolean,
                    result: DataJsonResult?
                ) {
                    TipDialog.hiddenWaitingTips()
                    AppHomeActivity.showActivity(this@InterestTabActivity)
                    finish()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are ignored unless the picker returned RESULT_OK with data.
        if (data != null && resultCode == RESULT_OK) {
            when (requestCode) {
                10001 -> {
                    // Rebuilds from the same map object that was handed to the picker, then
                    // redraws.
                    mSelectedCityResult = LabelUtil.getMapResult(mSelectedCityMap)
                    updateCity()
                }
                10003 -> {
                    val smallMoney: String = data.getStringExtra("smallMoney")
                    val bigMoney: String = data.getStringExtra("bigMoney")
                    // Both bounds must be present. "5" and "8" become "inputsalary" "5-8", and
                    // clearing "code" and "value" makes updateSalary treat it as a custom range.
                    if (smallMoney.isEmpty() || bigMoney.isEmpty()) {
                        return
                    }
                    if (mSelectedSalaryResult == null || mSelectedSalaryResult.detailInfo == null) {
                        return
                    }
                    mSelectedSalaryResult.detailInfo.setStringValue(
                        "inputsalary",
                        smallMoney + "-" + bigMoney
                    )
                    mSelectedSalaryResult.detailInfo.setStringValue("code", "")
                    mSelectedSalaryResult.detailInfo.setStringValue("value", "")
                    updateSalary()
                }
                10004 ->{

                    // Same approach as the city branch: mSelectedJobMap is turned back into a
                    // result, and updateJob then redraws and refreshes the suggestions.
                    mSelectedJobResult = LabelUtil.getMapResult(mSelectedJobMap)
                    updateJob()
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun showActivity(activity: Activity?) {
            val bundle = Bundle()
            val intent = Intent()
            intent.setClass(activity, InterestTabActivity::class.java)
            intent.putExtras(bundle)
            activity!!.startActivity(intent)
        }
    }
}
