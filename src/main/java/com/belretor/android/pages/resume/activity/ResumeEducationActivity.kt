/*
 * Lets the user add a new education entry to a resume or edit an existing one, depending on
 * whether an eduid extra was passed. In edit mode, setupViews hides the form behind a loading view
 * and asks the presenter for the entry. getEducationSuccess then fills the fields through setData,
 * and getEducationFail offers a retry. The degree picker, the two month pickers and a school-name
 * suggestion window write into shared fields (inSchoolDate, outSchoolDate, mDegreeCode,
 * mDegreeValue, isfulltime), which save sends to the presenter. The setEducation callbacks either
 * close the screen and post a change event or show per-field errors, and a string snapshot of
 * those values decides whether leaving asks for confirmation.
 */
package com.belretor.android.pages.resume.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button

import butterknife.BindView
import butterknife.ButterKnife

import com.cysanix.android.commonutils.DateUtil
import com.cysanix.android.commonutils.SoftKeyboardUtil
import com.cysanix.android.dialog.DialogButtonBean
import com.cysanix.android.dialog.MixTipDialogActivity
import com.cysanix.android.view.CustomScrollView
import com.cysanix.android.view.LoadingTextView
import com.cysanix.android.view.common.CommonTopView
import com.cysanix.android.wheel.adapter.DateDialogNoDay
import com.belretor.android.R
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.base.MddBasicMVPActivity
import com.belretor.android.common.rxbus.RxBus
import com.belretor.android.common.rxbus.event.ResumeChangeEvent
import com.belretor.android.pages.jobdetail.util.ApplyJobUpdateResumeCallBack
import com.belretor.android.pages.resume.ResumeEducationContract
import com.belretor.android.pages.resume.presenter.ResumeEducationPresenter
import com.belretor.android.pages.resume.util.AssociatePopItemClick
import com.belretor.android.pages.resume.util.ResumeTextUtil
import com.belretor.android.pages.resume.view.AssociateWindow
import com.belretor.android.pages.resume.dialog.DegreeDialog
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.view.InputTextLayout
import com.belretor.android.view.dialog.TipDialog

import java.util.Calendar

import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statusbar.LightStatusBarCompat

/**
 * 添加或修改教育经历
 */
class ResumeEducationActivity : MddBasicMVPActivity<ResumeEducationContract.View?, ResumeEducationContract.Presenter?>(),
    View.OnClickListener,
    ResumeEducationContract.View {
    /**
     * These lateinit views exist only after ButterKnife.bind in setupViews; reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.top_view)
    lateinit var mTopView: CommonTopView

    @BindView(R.id.tv_next)
    lateinit var mTvNext: Button

    @BindView(R.id.iptl_school)
    lateinit var mIptlSchool: InputTextLayout

    @BindView(R.id.iptl_major)
    lateinit var mIptlMajor: InputTextLayout

    @BindView(R.id.iptl_degree)
    lateinit var mIptlDegree: InputTextLayout

    @BindView(R.id.iptl_indate)
    lateinit var mIptlInSchoolTime: InputTextLayout

    @BindView(R.id.iptl_outdate)
    lateinit var mIptlGraduateTime: InputTextLayout

    @BindView(R.id.scrollView)
    lateinit var mScrollView: CustomScrollView

    @BindView(R.id.loadingview)
    lateinit var mLoadingview: LoadingTextView

    /**
     * Both ids come from the launching Intent. A null or empty mEduid means add mode, which
     * switches setupViews and the degree callback; save and getEducation send the value unchanged.
     */
    private var mResumeid: String? = null
    var mEduid: String? = null

    /**
     * 入学时间
     */
    var inSchoolDate = ""

    /**
     * 毕业时间
     */
    var outSchoolDate = ""

    /**
     * 学历值
     */
    var mDegreeValue = ""

    /**
     * 学历code
     */
    var mDegreeCode = ""

    /**
     * 是否是全日制
     */
    var isfulltime = "1"

    /**
     * setupViews reads mEduid to choose between edit and add mode, so these extras must be read
     * first; a missing extra leaves the field null.
     */
    override fun onInitParams(savedInstanceState: Bundle?) {
        val intent = intent
        mEduid = intent.getStringExtra("eduid")
        mResumeid = intent.getStringExtra("resumeid")
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_resume_education)
        setTitle(R.string.activity_title_resume_edu)
        // Binding has to follow setContentView so that the annotated views are found in the
        // inflated layout.
        ButterKnife.bind(this)
        LightStatusBarCompat.setLightStatusBar(window, true)
        mTvNext.setOnClickListener(this)
        // Picking a degree stores its code, its label and the full-time flag, and the field shows
        // the label with an extra suffix only when the flag is "1".
        mIptlDegree.setClickMode(object : View.OnClickListener {
            override fun onClick(v: View) {
                SoftKeyboardUtil.hideInputMethod(mActivity)
                DegreeDialog(mActivity, mDegreeCode, isfulltime,
                    object : DegreeDialog.OnDegreeChangeListener {
                        override fun setDate(degreeCode: String, degreeValue: String, isFullTime: String) {
                            mDegreeCode = degreeCode
                            mDegreeValue = degreeValue
                            isfulltime = isFullTime
                            if (isFullTime == "1") { // 全日制
                                mIptlDegree.setText(
                                    mDegreeValue +
                                            getString(R.string.resume_all_day_bracket)
                                )
                            } else {
                                mIptlDegree.setText(mDegreeValue)
                            }
                            // Only new entries get dates derived from the degree and the birthday,
                            // so dates loaded in edit mode are never overwritten by a degree
                            // change.
                            if (TextUtils.isEmpty(mEduid)) { // 新增教育经历时
                                // 根据学历与出生年月日自动设置入学和离校时间
                                autoSetSchoolTime()
                            }
                        }
                    }).showDialog()
            }
        })
        // Each month picker receives its field's current value so the dialog opens on it; flag 2
        // marks the graduation field and flag 1 the entry field.
        mIptlGraduateTime.setClickMode(object : View.OnClickListener {
            override fun onClick(v: View) {
                setSchoolDate(mIptlGraduateTime, outSchoolDate, 2)
            }
        })
        mIptlInSchoolTime.setClickMode(object : View.OnClickListener {
            override fun onClick(v: View) {
                setSchoolDate(mIptlInSchoolTime, inSchoolDate, 1)
            }
        })
        initAssociate()
        // Edit mode keeps the form hidden until the load succeeds. Add mode takes the baseline
        // snapshot right away from the defaults, and that snapshot is never empty because
        // isfulltime starts as "1", so any later change triggers the exit prompt.
        if (!TextUtils.isEmpty(mEduid)) {
            mLoadingview.setVisibility(View.VISIBLE)
            mScrollView.setVisibility(View.GONE)
            getEducation()
        } else {
            mLoadingview.setVisibility(View.GONE)
            oldData.setLength(0)
            oldData.append(inSchoolDate)
                .append(outSchoolDate)
                .append(mIptlSchool.getText())
                .append(mIptlMajor.getText())
                .append(mDegreeCode)
                .append(isfulltime)
        }
    }

    /**
     * 根据返回的数据，给界面赋值
     */
    fun setData(data: DataItemResult) {
        // The keys read here match the ones save sends. isfulltime is set before the degree label
        // below, which depends on it.
        isfulltime = data.detailInfo.getString("isfulltime")
        inSchoolDate = data.detailInfo.getString("timefrom")
        outSchoolDate = data.detailInfo.getString("timeto")
        var major = data.detailInfo.getString("majordesc")

        mDegreeCode = data.detailInfo.getString("degree")
        mDegreeValue = data.detailInfo.getString("degreename")
        mIptlSchool.setText(data.detailInfo.getString("schoolname"))

        if (isfulltime == "1") { // 全日制
            mIptlDegree.setText(
                mDegreeValue +
                        getString(R.string.resume_all_day_bracket)
            )
        } else {
            mIptlDegree.setText(mDegreeValue)
        }
        mIptlInSchoolTime.setText(inSchoolDate)
        mIptlGraduateTime.setText(outSchoolDate)
        mIptlMajor.setText(major)

        // The baseline is taken only after every field is filled, so the loaded values are not
        // mistaken for user edits when backToParentActivity compares them.
        oldData.setLength(0)
        oldData.append(inSchoolDate)
            .append(outSchoolDate)
            .append(mIptlSchool.getText())
            .append(mIptlMajor.getText())
            .append(mDegreeCode)
            .append(isfulltime)
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.tv_next -> save()
            else -> {}
        }
    }

    /**
     * The waiting tip shown here is hidden by setEducationSuccess or setEducationFail. The dates
     * go out as the stored year-month strings, not as view text, while school and major are read
     * from their views.
     */
    @CheckPrivacy
    /**
     * 保存教育经历
     */ private fun save() {
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving))
        SoftKeyboardUtil.hideInputMethod(mActivity)
        val paramsMain: MutableMap<String, Any?> = HashMap()
        paramsMain["accountid"] = UserCoreInfo.getAccountid()
        paramsMain["key"] = UserCoreInfo.getKey()
        // The resume id is sent under the "userid" key, and eduid is passed as received, so it is
        // null or empty when adding.
        paramsMain["userid"] = mResumeid
        paramsMain["eduid"] = mEduid

        val params: MutableMap<String, Any?> = HashMap()
        params["timefrom"] = inSchoolDate
        params["timeto"] = outSchoolDate
        params["schoolname"] = mIptlSchool.getText()
        params["majordesc"] = mIptlMajor.getText()
        params["degree"] = mDegreeCode
        params["isfulltime"] = isfulltime
        (mPresenter as ResumeEducationContract.Presenter).setEducation(paramsMain, params)
    }

    /**
     * 设置入学时间和毕业时间
     *
     * @param flag     1-入学时间 2-毕业时间
     */
    fun setSchoolDate(textView: InputTextLayout, date: String?, flag: Int) {
        SoftKeyboardUtil.hideInputMethod(mActivity)
        val dateDialog = DateDialogNoDay(
            this@ResumeEducationActivity,
            date,
            object : DateDialogNoDay.OnYearOrMonthChangeListener {
                override fun setDate(year: String, month: String) {
                    var month = month
                    // 入学时间：如果选择的年份是当前年份而月份大于当前月份，则月份返回当前月份
                    if (DateUtil.getCurrentYear() == year.toInt() &&
                        month.toInt() > DateUtil.getCurrentMonth() && flag == 1
                    ) {
                        if (DateUtil.getCurrentMonth() < 10) {
                            month = "0" + DateUtil.getCurrentMonth()
                        } else {
                            month = DateUtil.getCurrentMonth().toString()
                        }
                    }
                    // The value has the form "year-month": year "2015" with month "06" gives
                    // "2015-06". It is stored in the field that flag selects, and any other flag
                    // stores nothing.
                    val monthFormat = "$year-$month"
                    when (flag) {
                        1 -> {
                            inSchoolDate = monthFormat
                            textView.setText(monthFormat)
                        }
                        2 -> {
                            outSchoolDate = monthFormat
                            textView.setText(monthFormat)
                        }
                        else -> {}
                    }
                    ResumeTextUtil.setHeightEqual(mIptlInSchoolTime.getTvError(), mIptlGraduateTime.getTvError())
                }
            })
        // Only the graduation picker gets setDateNoLimited; the entry picker keeps the dialog's
        // default settings.
        if (flag == 2) {
            dateDialog.setDateNoLimited(true, 5)
        }
        dateDialog.showDateDialog()
    }

    /**
     * 根据学历与出生年月日自动设置入学和离校时间
     */
    fun autoSetSchoolTime() {
        val birthday = UserCoreInfo.getBirthday()
        // A degree code and a birthday containing "-" are both required; otherwise the dates stay
        // unchanged.
        if (!TextUtils.isEmpty(mDegreeCode) && (!TextUtils.isEmpty(birthday)) && birthday.contains("-")) {
            var year = 0
            var month = 0
            // The split must give exactly three parts. A non-numeric year or month stays 0, and
            // the zero check below then skips all date setting.
            val strs = birthday.split("-").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (strs.size == 3) { // 合法日期的分割结果应该为3个数据
                try {
                    year = strs[0].toInt()
                    month = strs[1].toInt()
                } catch (e: NumberFormatException) {
                }
                if (year != 0 && month != 0) {
                    // Each group of codes adds a fixed offset to the birth year, plus one more
                    // when the birth month is after June, and always uses month September. With
                    // code "1", birth year 2000 and month 5 give "2012-09", while month 7 gives
                    // "2013-09".
                    if (TextUtils.equals(mDegreeCode, "1")) {
                        if (month <= 6) {
                            year += 12
                            inSchoolDate = year.toString() + "-09"
                            mIptlInSchoolTime.setText(inSchoolDate)
                        } else {
                            year += 13
                            inSchoolDate = year.toString() + "-09"
                            mIptlInSchoolTime.setText(inSchoolDate)
                        }
                    } else if (TextUtils.equals(mDegreeCode, "2") ||
                        TextUtils.equals(mDegreeCode, "3") ||
                        TextUtils.equals(mDegreeCode, "4")
                    ) {
                        if (month <= 6) {
                            year += 15
                            inSchoolDate = year.toString() + "-09"
                            mIptlInSchoolTime.setText(inSchoolDate)
                        } else {
                            year += 16
                            inSchoolDate = year.toString() + "-09"
                            mIptlInSchoolTime.setText(inSchoolDate)
                        }
                    } else if (TextUtils.equals(mDegreeCode, "5") ||
                        TextUtils.equals(mDegreeCode, "6")
                    ) {
                        if (month <= 6) {
                            year += 18
                            inSchoolDate = year.toString() + "-09"
                            mIptlInSchoolTime.setText(inSchoolDate)
                        } else {
                            year += 19
                            inSchoolDate = year.toString() + "-09"
                            mIptlInSchoolTime.setText(inSchoolDate)
                        }
                    } else if (TextUtils.equals(mDegreeCode, "7")) {
                        if (month <= 6) {
                            year += 22
                            inSchoolDate = year.toString() + "-09"
                            mIptlInSchoolTime.setText(inSchoolDate)
                        } else {
                            year += 23
                            inSchoolDate = year.toString() + "-09"
                            mIptlInSchoolTime.setText(inSchoolDate)
                        }
                    } else if (TextUtils.equals(mDegreeCode, "-1") || TextUtils.equals(
                            mDegreeCode, "8"
                        )
                    ) {
                        if (month <= 6) {
                            year += 25
                            inSchoolDate = year.toString() + "-09"
                            mIptlInSchoolTime.setText(inSchoolDate)
                        } else {
                            year += 26
                            inSchoolDate = year.toString() + "-09"
                            mIptlInSchoolTime.setText(inSchoolDate)
                        }
                    }
                    // 入学年份不能晚于今年
                    val currentYear = Calendar.getInstance()[Calendar.YEAR]
                    // The cap applies to the offset year. Code "7" with birth year 2010 and month
                    // 3 gives 2032, which becomes the current year followed by "-09".
                    if (year > currentYear) {
                        inSchoolDate = "$currentYear-09"
                        mIptlInSchoolTime.setText(inSchoolDate)
                    }
                    // A code matched by no branch leaves year as the birth year and inSchoolDate
                    // untouched, yet the graduation date is still recomputed from whatever
                    // inSchoolDate already holds.
                    AutoSetGraduateTime()
                }
            }
        }
    }

    /**
     * 根据入学时间自动设定毕业时间
     */
    private fun AutoSetGraduateTime() {
        // This needs a seven-character year-month entry date and a non-empty degree label. The
        // first four characters are parsed as the year, and toInt throws if they are not digits.
        if (!TextUtils.isEmpty(inSchoolDate) && inSchoolDate.length == 7 &&
            !TextUtils.isEmpty(mDegreeValue)
        ) {
            var year = inSchoolDate.substring(0, 4).toInt()
            // Codes "6" and "8" add four years and every other code adds three, always ending in
            // June. For example, "2012-09" gives "2015-06" with code "1" and "2016-06" with code
            // "6".
            if (TextUtils.equals(mDegreeCode, "6") || TextUtils.equals(mDegreeCode, "8")) {
                year += 4
                outSchoolDate = year.toString() + "-06"
                mIptlGraduateTime.setText(outSchoolDate)
            } else {
                year += 3
                outSchoolDate = year.toString() + "-06"
                mIptlGraduateTime.setText(outSchoolDate)
            }
        }
    }

    override fun createPresenter(): ResumeEducationContract.Presenter {
        return ResumeEducationPresenter()
    }

    protected override fun onResume() {
        super.onResume()
    }

    /**
     * Attaches the "mddschool" suggestion window to the school input; choosing a suggestion fills
     * the field and takes focus off the input.
     */
    private fun initAssociate() {
        AssociateWindow(
            this, mIptlSchool.getEtInput(), mIptlSchool.getIvDelete(),
            "mddschool",
            object : AssociatePopItemClick {
                override fun onPopItemClick(word: String) {
                    mIptlSchool.setText(word)
                    mIptlSchool.getEtInput().clearFocus()
                }
            })
    }

    /**
     * Hides every field's error label; setEducationFail calls this before showing new server
     * errors so that earlier messages do not remain.
     */
    fun setErrorTextGone() {
        mIptlDegree.getTvError().setVisibility(View.GONE)
        mIptlMajor.getTvError().setVisibility(View.GONE)
        mIptlGraduateTime.getTvError().setVisibility(View.GONE)
        mIptlInSchoolTime.getTvError().setVisibility(View.GONE)
        mIptlSchool.getTvError().setVisibility(View.GONE)
    }

    /**
     * 给错误提示控件赋值
     */
    fun setErrorText(field: String, result: String?) {
        // Keys are matched by substring, so a key containing several of these names updates each
        // matching field; every match passes its own field name to ResumeTextUtil.showErrorText.
        if (field.contains("degree")) {
            ResumeTextUtil.showErrorText(field, result, "degree", mIptlDegree.getTvError())
        }
        if (field.contains("major")) {
            ResumeTextUtil.showErrorText(field, result, "major", mIptlMajor.getTvError())
        }
        if (field.contains("timefrom")) {
            ResumeTextUtil.showErrorText(field, result, "timefrom", mIptlInSchoolTime.getTvError())
        }
        if (field.contains("timeto")) {
            ResumeTextUtil.showErrorText(field, result, "timeto", mIptlGraduateTime.getTvError())
        }
        if (field.contains("schoolname")) {
            ResumeTextUtil.showErrorText(field, result, "schoolname", mIptlSchool.getTvError())
        }
        //高度自适应
        ResumeTextUtil.setHeightEqual(mIptlInSchoolTime.getTvError(), mIptlGraduateTime.getTvError())
    }

    /**
     * Both snapshots join the six saved values with no separator. oldData is the baseline set on
     * load or in add mode, and newData is rebuilt on every back press.
     */
    private val oldData = StringBuffer()
    private val newData = StringBuffer()

    /**
     * 返回上一页
     */
    override fun backToParentActivity() {
        newData.setLength(0)
        newData.append(inSchoolDate)
            .append(outSchoolDate)
            .append(mIptlSchool.getText())
            .append(mIptlMajor.getText())
            .append(mDegreeCode)
            .append(isfulltime)
        // An empty baseline, as when an edit-mode load has not yet succeeded, leaves without
        // asking. When the values differ, a dialog asks first, and only its OK button leaves
        // through backAction.
        if (!TextUtils.isEmpty(oldData)) {
            if (newData.toString() != oldData.toString()) {
                val dialogButtonList: MutableList<DialogButtonBean> =
                    ArrayList<DialogButtonBean>()
                dialogButtonList.add(
                    DialogButtonBean.getTextButtonBean(
                        getString(R.string.common_text_ok),
                        MixTipDialogActivity.MixDialogOnBtnClickListener {
                            backAction() //确认后直接返回
                        }
                    ))

                dialogButtonList.add(
                    DialogButtonBean.getNegativeTextButtonBean(
                        getString(R.string.common_text_no), null
                    )
                )
                TipDialog.showPureTextMixTipDialog(
                    mActivity,
                    getString(R.string.common_text_message_tips),
                    getString(R.string.common_text_editor_exit_tips),
                    dialogButtonList, false
                )
            } else {
                SoftKeyboardUtil.hideInputMethod(this)
                backAction()
            }
        } else {
            SoftKeyboardUtil.hideInputMethod(this)
            backAction()
        }
    }

    /**
     * 执行返回操作
     */
    fun backAction() {
        // Reports false to the shared callback and clears it so that it is notified at most once,
        // then closes the screen.
        val callBack = mCallBack
        if (callBack != null) {
            callBack.onUpdateResumeResult(false)
            mCallBack = null
        }
        finish()
    }

    /**
     * 获取教育经历
     */
    private fun getEducation() {
        // Uses the same identity keys as save but carries no form fields; the reply arrives in
        // getEducationSuccess or getEducationFail.
        val params: MutableMap<String, Any?> = HashMap()
        params["accountid"] = UserCoreInfo.getAccountid()
        params["key"] = UserCoreInfo.getKey()
        params["userid"] = mResumeid
        params["eduid"] = mEduid
        (mPresenter as ResumeEducationContract.Presenter).getEducation(params)
    }

    /**
     * Shows the form before filling it; setData also sets the baseline that backToParentActivity
     * compares against.
     */
    override fun getEducationSuccess(data: DataItemResult) {
        mLoadingview.setVisibility(View.GONE)
        mScrollView.setVisibility(View.VISIBLE)
        setData(data)
    }

    /**
     * The form stays hidden and the loading view shows the message. Tapping it hides the form
     * again and repeats getEducation, so the user can retry until a load succeeds.
     */
    override fun getEducationFail(message: String, loginInvalid: Boolean, errorData: DataJsonResult?) {
        mLoadingview.setVisibility(View.VISIBLE)
        mLoadingview.showErrorLoadingView(message)
        mLoadingview.setOnLoadingClick(object : LoadingTextView.CommonLoadClick {
            override fun onCommonLoadClick(flag: Int) {
                mLoadingview.setVisibility(View.VISIBLE)
                mScrollView.setVisibility(View.GONE)
                getEducation()
            }
        })
    }

    override fun setEducationSuccess(data: DataItemResult) {
        TipDialog.hiddenWaitingTips()
        // The screen may already be destroyed when the reply arrives; in that case only the
        // waiting tip is hidden.
        if (mActivity == null || mActivity.isDestroyed()) {
            return
        }
        // Closes the screen, then posts a ResumeChangeEvent under the "ResumeChangeEvent" key so
        // that subscribers to that key learn the resume changed.
        finish()
        RxBus.getInstance().post("ResumeChangeEvent", ResumeChangeEvent("change"))
    }

    override fun setEducationFail(message: String, loginInvalid: Boolean, errorData: DataJsonResult?) {
        TipDialog.hiddenWaitingTips()
        if (mActivity == null || mActivity.isDestroyed()) {
            return
        }
        setErrorTextGone()
        TipDialog.showTips(message)
        // Each entry of the error payload maps a field key to its message and goes through
        // setErrorText; without a payload only the tip is shown.
        if (errorData != null) {
            val data = errorData.toDataItemResult()
            for (entry in data.detailInfo.getAllData().entries) {
                setErrorText(entry.key, entry.value)
            }
        }
    }

    companion object {
        /**
         * 添加或修改教育经历
         *
         * @param eduid    添加教育经历时该字段需传空字符串或null
         */
        @JvmStatic
        fun showActivity(
            activity: MddBasicActivity,
            resumeid: String?,
            eduid: String?
        ) {
            // The extras use the same "resumeid" and "eduid" keys that onInitParams reads, so a
            // null or empty eduid opens the screen in add mode.
            val intent = Intent()
            intent.putExtra("resumeid", resumeid)
            intent.putExtra("eduid", eduid)
            intent.setClass(activity, ResumeEducationActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * This callback lives in the companion, so every instance shares it; backAction reports to
         * it and then clears it.
         */
        private var mCallBack: ApplyJobUpdateResumeCallBack? = null
    }
}
