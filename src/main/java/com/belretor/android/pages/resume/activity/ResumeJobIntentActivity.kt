/*
 * Edits one job intention of a resume: place, salary type, salary and job function. When the
 * launching intent carries an intention id, the screen loads that record through the presenter and
 * fills the fields in setJobIntention; otherwise it starts blank in create mode. The separate
 * click classes open pickers and dialogs, and their results come back into this activity's public
 * fields and maps through onActivityResult, showSalaryDialog and the salary type listener, each of
 * which sets mHasDataChange. Save, delete and load go to ResumeJobIntentContract.Presenter, whose
 * callbacks hide waiting tips, show field errors, post RxBus change events and finish. On back, a
 * snapshot string built from the same four values decides whether to ask before leaving.
 */
package com.belretor.android.pages.resume.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cysanix.android.commonutils.DisplayUtil
import com.cysanix.android.commonutils.SoftKeyboardUtil
import com.cysanix.android.dialog.DialogButtonBean
import com.cysanix.android.dialog.MixTipDialogActivity
import com.cysanix.android.view.CustomScrollView
import com.cysanix.android.view.LoadingTextView
import com.cysanix.android.view.common.CommonTopView
import com.cysanix.android.wheel.adapter.SalaryDialog
import com.belretor.android.R
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.base.MddBasicMVPActivity
import com.belretor.android.common.rxbus.RxBus
import com.belretor.android.common.rxbus.event.JobIntentChangeEvent
import com.belretor.android.common.rxbus.event.ResumeChangeEvent
import com.belretor.android.pages.jobsearch.citychoicemvp.CityChoiceActivity
import com.belretor.android.pages.resume.ResumeJobIntentContract
import com.belretor.android.pages.resume.presenter.ResumeJobIntentPresenter
import com.belretor.android.pages.resume.util.ResumeTextUtil
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.util.LabelUtil
import com.belretor.android.view.InputTextLayout
import com.belretor.android.view.dialog.TipDialog

import java.util.Collections

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent
import jobs.android.statusbar.LightStatusBarCompat

/**
 * 求职意向编辑
 */
class ResumeJobIntentActivity : MddBasicMVPActivity<ResumeJobIntentContract.View, ResumeJobIntentContract.Presenter>(), ResumeJobIntentContract.View, View.OnClickListener {
    @JvmField
    @BindView(R.id.top_view)
    var mTopView: CommonTopView? = null
    @JvmField
    @BindView(R.id.iptl_place)
    var mIptlPlace: InputTextLayout? = null
    @JvmField
    @BindView(R.id.iptl_salary_type)
    var mIptlSalaryType: InputTextLayout? = null
    @JvmField
    @BindView(R.id.iptl_salary)
    var mIptlSalary: InputTextLayout? = null
    @JvmField
    @BindView(R.id.iptl_job)
    var mIptlJob: InputTextLayout? = null
    @JvmField
    @BindView(R.id.tv_delete)
    var mTvDelete: TextView? = null

    @JvmField
    @BindView(R.id.scrollView)
    var mScrollView: CustomScrollView? = null
    @JvmField
    @BindView(R.id.loadingview)
    var mLoadingview: LoadingTextView? = null
    @JvmField
    @BindView(R.id.tv_next)
    var mTvNext: Button? = null

    /**
     * True when the salary is a free min-max range rather than a dictionary code. It decides
     * whether save and both snapshots use mSalaryValue or mSalaryCode. The salary dialog and a
     * loaded expectcustomsalary set it; a salary type change clears it.
     */
    @JvmField
    var isCustomize = false  //自定义薪资
    /**
     * Read from the "intentionid" extra. Null or empty means create mode: no delete button, no
     * initial load, and back relies on mHasDataChange instead of the snapshot.
     */
    private var mIntentionid: String? = null
    private var mLocationCode: String? = ""
    private var mLocationValue: String? = ""
    /**
     * The default is code "1" with label "月薪", the same pair setJobIntention falls back to when
     * the record has no type. Types "1" and "4" are picked from a dictionary, and any other type
     * is typed as a number.
     */
    var mSalaryTypeCode: String? = "1"
    var mSalaryTypeValue: String? = "月薪"
    /**
     * mSalaryCode holds a dictionary pick. mSalaryValue is the shown text, which for a custom
     * range is "min-max".
     */
    var mSalaryCode: String? = ""
    var mSalaryValue: String? = ""
    private var mJobvalue: String? = ""
    private var mJobCode: String? = ""

    /**
     * Selected places as code to display value, in insertion order. The map is handed to the place
     * picker and compared with mPlaceMapOld after a save.
     */
    @JvmField
    var mPlaceMap = LinkedHashMap<String?, String?>(5) //地点
    /**
     * Selected job functions in the same code-to-value form, handed to the job picker.
     */
    @JvmField
    var mJobMap = LinkedHashMap<String?, String?>(5) //职能
    /**
     * Copies taken right after loading, so setIntentSuccess can tell whether the place list
     * changed.
     */
    private var mPlaceMapOld = LinkedHashMap<String?, String?>(5) //地点
    private var mJobMapOld = LinkedHashMap<String?, String?>(5) //职能

    //全部数据,用于判定页面退出时数据有无更新
    private val oldData = StringBuffer()
    /**
     * oldData is the snapshot taken at load or at the last save; newData is rebuilt on each back
     * press. Both are job code, salary type, salary and location code appended with no separator.
     */
    private val newData = StringBuffer()
    /**
     * Only set to true, and read only in backToParentActivity. In create mode, any pick therefore
     * makes back ask for confirmation, even if the value is later put back.
     */
    @JvmField
    var mHasDataChange = false //判定是否有数据变化, 用于没有求职意向id时直接退出后的判断
    override fun onInitParams(savedInstanceState: Bundle?) {
        // An absent extra leaves this null, which TextUtils.isEmpty treats the same as empty:
        // create mode.
        mIntentionid = intent.getStringExtra("intentionid")
    }

    /*** 给View控件添加事件监听器  */
    override fun setupViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_resume_job_intent)
        setTitle(R.string.activity_title_resume_job_intent)
        ButterKnife.bind(this)
        LightStatusBarCompat.setLightStatusBar(window, true)
        mTvNext!!.setOnClickListener(this)
        mTvDelete!!.setOnClickListener(this)
        // Create mode has nothing to load, so the delete button and loading view are hidden and
        // the save button gets 8dp top and bottom margins. The salary field becomes a tap-to-pick
        // text field whose ResumeJobIntentActivitySalaryClick only reacts while the type is "1".
        // Edit mode instead shows delete and starts the load; its salary click is set later, in
        // setJobIntention.
        if (TextUtils.isEmpty(mIntentionid)) {
            mTvDelete!!.visibility = View.GONE
            mLoadingview!!.visibility = View.GONE
            val layoutParams = mTvNext!!.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, DisplayUtil.dip2px(8f, mActivity), 0, DisplayUtil.dip2px(8f, mActivity))
            mTvNext!!.layoutParams = layoutParams
            //薪资类型
            mIptlSalaryType!!.setText(mSalaryTypeValue)
            mIptlSalary!!.setInputType(InputType.TYPE_CLASS_TEXT)
            mIptlSalary!!.setMode(InputTextLayout.MODE_TEXT)
            mIptlSalary!!.setClickMode(ResumeJobIntentActivitySalaryClick(this))
        } else {
            mTvDelete!!.visibility = View.VISIBLE
            getJobIntent()
        }
        // These three clicks are installed in both modes. The multi-line input type on job and
        // place lets long comma-joined names wrap.
        mIptlPlace!!.setClickMode(ResumeJobIntentActivityPlaceClick(this))
        mIptlSalaryType!!.setClickMode(ResumeJobIntentActivitySalaryTypeClick(this))
        mIptlJob!!.setClickMode(ResumeJobIntentActivityJobClick(this))
        mIptlJob!!.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        mIptlPlace!!.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a picker logs the event again.
        StatisticsClickEvent.setEvent("qiuzhiyixiang")
    }

    /**
     * 显示薪资选择对话框
     * @param salaryList
     */
    fun showSalaryDialog(salaryList: DataItemResult?) {
        // The dialog is seeded with the current code, custom flag and range. A list pick stores
        // the code and clears the range. A custom pick stores min and max and shows them as text,
        // e.g. 5000 and 8000 give "5000-8000", while mSalaryCode is left as it was.
        SoftKeyboardUtil.hideInputMethod(mActivity)
        val salaryDialog = SalaryDialog(mActivity, salaryList, isCustomize, mSalaryCode,
                mMinSalary, mMaxSalary, object : SalaryDialog.OnSalaryChangeListener {
            override fun setSalaryDate(code: String?, value: String?) {
                isCustomize = false
                mSalaryCode = code
                mSalaryValue = value
                mMinSalary = ""
                mMaxSalary = ""
                mIptlSalary!!.setText(mSalaryValue)
                mHasDataChange = true
            }

            override fun setCustomizeSalaryDate(minValue: String?, maxValue: String?) {
                isCustomize = true
                mMinSalary = minValue
                mMaxSalary = maxValue
                mSalaryValue = "$minValue-$maxValue"
                mIptlSalary!!.setText(mSalaryValue)
                mHasDataChange = true
            }
        })
        salaryDialog.showDialog()
    }

    /**
     * Bounds of a custom salary range. A dictionary pick or a type change sets both to empty
     * strings.
     */
    var mMinSalary: String? = null
    var mMaxSalary: String? = null
    fun setJobIntention(result: DataItemResult) {
        // getIntentSuccess calls this once the load returns. It copies the record into state,
        // rebuilds the maps, configures the salary field for the type, then takes the oldData
        // snapshot.
        mSalaryTypeCode = result.detailInfo.getString("expectsalarytype")
        mSalaryTypeValue = result.detailInfo.getString("expectsalarytypename")
        mSalaryCode = result.detailInfo.getString("expectsalary")
        mJobvalue = result.detailInfo.getString("expectfuntypename")
        mJobCode = result.detailInfo.getString("expectfuntype")
        mLocationValue = result.detailInfo.getString("expectareaname")
        mLocationCode = result.detailInfo.getString("expectarea")
        if (TextUtils.isEmpty(mSalaryTypeCode)) {
            mSalaryTypeCode = "1"
            mSalaryTypeValue = "月薪"
        }
        // A non-empty custom salary marks the record as custom. For types "1" and "4", a non-empty
        // expectsalaryname still wins for the shown text below.
        if (!TextUtils.isEmpty(result.detailInfo.getString("expectcustomsalary"))) {
            isCustomize = true
            mSalaryValue = result.detailInfo.getString("expectcustomsalary")
        }
        // Codes and names are comma lists paired by position, e.g. codes "a,b" with names "x,y"
        // give {a=x, b=y}. dropLastWhile removes trailing empty pieces, so "a,b," counts as two.
        // If the two counts differ, the map stays empty.
        if (mJobCode!!.isNotEmpty()) {
            val codeInfo = mJobCode!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            val valueInfo = mJobvalue!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (codeInfo.size == valueInfo.size) {
                for (i in codeInfo.indices) {
                    mJobMap[codeInfo[i]] = valueInfo[i]
                }
            }
        }
        // Shallow copies taken after filling. The picker results later clear and refill the live
        // maps, which leaves these copies unchanged.
        @Suppress("UNCHECKED_CAST")
        mJobMapOld = mJobMap.clone() as LinkedHashMap<String?, String?> //职能
        if (mLocationCode!!.isNotEmpty()) {
            val codeInfo = mLocationCode!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            val valueInfo = mLocationValue!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (codeInfo.size == valueInfo.size) {
                for (i in codeInfo.indices) {
                    mPlaceMap[codeInfo[i]] = valueInfo[i]
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        mPlaceMapOld = mPlaceMap.clone() as LinkedHashMap<String?, String?> //地点

        //设置UI
        mIptlPlace!!.setText(mLocationValue)
        mIptlSalaryType!!.setText(mSalaryTypeValue)
        // Dictionary types get a tap field whose click is ResumeJobIntentActivitySalaryEditClick.
        // The shown text comes from expectsalaryname, or failing that from expectcustomsalary,
        // whose range is split back into min and max.
        if ("1" == mSalaryTypeCode || "4" == mSalaryTypeCode) { //使用薪资字典选择
            mIptlSalary!!.setInputType(InputType.TYPE_CLASS_TEXT)
            mIptlSalary!!.setMode(InputTextLayout.MODE_TEXT)
            mIptlSalary!!.setClickMode(ResumeJobIntentActivitySalaryEditClick(this))
            mIptlSalary!!.init()
            mIptlSalary!!.setEditHintText(getString(R.string.resume_money_hint))
            if (!TextUtils.isEmpty(result.detailInfo.getString("expectsalaryname"))) {
                mSalaryValue = result.detailInfo.getString("expectsalaryname")
            } else if (!TextUtils.isEmpty(result.detailInfo.getString("expectcustomsalary"))) {
                mSalaryValue = result.detailInfo.getString("expectcustomsalary")
                // "5000-8000" gives min 5000 and max 8000. "-8000" splits to ["", "8000"], so min
                // is empty. "5000-" loses its trailing empty piece and has its dash at index 4
                // (past 0), so min is 5000 and max is empty. "8000" has no dash and becomes max
                // only.
                val mValueSalary = mSalaryValue!!.split("-").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (mValueSalary.size > 1) {
                    mMinSalary = mValueSalary[0]
                    mMaxSalary = mValueSalary[1]
                } else if (mValueSalary.size == 1) {
                    if (mSalaryValue!!.indexOf("-") > 0) {
                        mMinSalary = mValueSalary[0]
                        mMaxSalary = ""
                    } else {
                        mMinSalary = ""
                        mMaxSalary = mValueSalary[0]
                    }
                }
            }
        } else {
            // Other types take a typed number, so the field becomes an editable numeric input. Its
            // text, not mSalaryCode, is what save sends and the snapshots compare.
            mIptlSalary!!.setInputType(InputType.TYPE_CLASS_NUMBER)
            mIptlSalary!!.setMode(InputTextLayout.MODE_EDIT)
            mIptlSalary!!.init()
            mIptlSalary!!.setEditHintText(getString(R.string.resume_money_edit_hint))
            SoftKeyboardUtil.hideInputMethod(mActivity)
            mSalaryValue = result.detailInfo.getString("expectsalaryname")
        }
        mIptlSalary!!.setText(mSalaryValue)
        mIptlJob!!.setText(mJobvalue)
        //全部数据,用于判定页面退出时数据有无更新
        oldData.setLength(0)
        // Uses the same salary choice as setIntent and backToParentActivity (custom text,
        // dictionary code, or typed field text), so the snapshot matches what a save would send.
        val strSalary = if ("1" == mSalaryTypeCode || "4" == mSalaryTypeCode) {
            if (isCustomize) {
                mSalaryValue
            } else {
                mSalaryCode
            }
        } else {
            mIptlSalary!!.getText()
        }
        oldData.append(mJobCode)
                .append(mSalaryTypeCode)
                .append(strSalary)
                .append(mLocationCode)
    }

    //保存和删除按钮点击
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_next -> setIntent()
            // Delete asks for confirmation first. Only the OK button calls delJobIntent; the
            // negative button is given a null listener.
            R.id.tv_delete -> {
                val listDialogButtonBeen: MutableList<DialogButtonBean> = ArrayList()
                listDialogButtonBeen.add(
                        DialogButtonBean.getTextButtonBean(
                                getString(R.string.common_text_ok),
                                object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                                    override fun onBtnClick() {
                                        delJobIntent()
                                    }
                                }))
                listDialogButtonBeen.add(
                        DialogButtonBean.getNegativeTextButtonBean(
                                this.getString(R.string.common_text_no), null))
                TipDialog.showPureTextMixTipDialog(mActivity, getString(R.string.common_text_message_confirm),
                        getString(R.string.resume_job_intent_del), listDialogButtonBeen, false)
            }
        }
    }

    //隐藏错误提示
    fun setErrorTextGone() {
        // Called before new server errors are shown and after a successful save.
        mIptlPlace!!.tvError.visibility = View.GONE
        mIptlSalary!!.tvError.visibility = View.GONE
        mIptlSalaryType!!.tvError.visibility = View.GONE
        mIptlJob!!.tvError.visibility = View.GONE
    }

    /**
     * 设置错误提示
     *
     * @param code errorcode
     * @param message errorMessage
     */
    fun setErrorText(code: String, message: String?) {
        // Matching is by substring, so one key can reach more than one field. A key containing
        // "expectsalarytype" also contains "expectsalary", so both the salary and the salary type
        // error views get the message.
        if (code.contains("expectarea")) {
            ResumeTextUtil.showErrorText(code, message, "expectarea", mIptlPlace!!.tvError)
        }
        if (code.contains("expectsalary")) {
            ResumeTextUtil.showErrorText(code, message, "expectsalary", mIptlSalary!!.tvError)
        }
        if (code.contains("customizesalary")) {
            ResumeTextUtil.showErrorText(code, message, "customizesalary", mIptlSalary!!.tvError)
        }
        if (code.contains("expectsalarytype")) {
            ResumeTextUtil.showErrorText(code, message, "expectsalarytype", mIptlSalaryType!!.tvError)
        }
        if (code.contains("expectfunc")) {
            ResumeTextUtil.showErrorText(code, message, "expectfunc", mIptlJob!!.tvError)
        }
    }

    override fun backToParentActivity() {
        // Rebuilds the snapshot from current state with the same salary rule used for oldData.
        newData.setLength(0)
        val strSalary = if ("1" == mSalaryTypeCode || "4" == mSalaryTypeCode) {
            if (isCustomize) {
                mSalaryValue
            } else {
                mSalaryCode
            }
        } else {
            mIptlSalary!!.getText()
        }
        newData.append(mJobCode)
                .append(mSalaryTypeCode)
                .append(strSalary)
                .append(mLocationCode)
        // In create mode oldData stays empty because setJobIntention never runs, so only
        // mHasDataChange counts. In edit mode the snapshot comparison decides and mHasDataChange
        // is ignored. OK finishes without saving; the negative button has a null listener.
        if ((mHasDataChange && TextUtils.isEmpty(mIntentionid))
                || (!TextUtils.isEmpty(oldData) && !newData.toString().equals(oldData.toString()))) {
            val listDialogButtonBeen: MutableList<DialogButtonBean> = ArrayList()
            listDialogButtonBeen.add(
                    DialogButtonBean.getTextButtonBean(
                            getString(R.string.common_text_ok),
                            object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                                override fun onBtnClick() {
                                    finish()
                                }
                            }))
            listDialogButtonBeen.add(
                    DialogButtonBean.getNegativeTextButtonBean(
                            this.getString(R.string.common_text_no), null))
            TipDialog.showPureTextMixTipDialog(mActivity, getString(R.string.common_text_message_tips),
                    getString(R.string.common_text_editor_exit_tips), listDialogButtonBeen, false)
        } else {
            SoftKeyboardUtil.hideInputMethod(this)
            finish()
        }
    }

    /*** 获取求职意向  */
    private fun getJobIntent() {
        // Hides the form behind the loading view and asks the presenter for the record. The answer
        // arrives in getIntentSuccess or getIntentFail, and the retry set there calls this again.
        mLoadingview!!.visibility = View.VISIBLE
        mScrollView!!.visibility = View.GONE
        val headMap: MutableMap<String, Any?> = HashMap()
        headMap["accountid"] = UserCoreInfo.getAccountid()
        headMap["key"] = UserCoreInfo.getKey()
        headMap["intentionid"] = mIntentionid
        mPresenter!!.getIntent(headMap)
    }

    /*** 删除求职意向  */
    fun delJobIntent() {
        // Reached from the delete confirmation. The waiting tip stays up until delIntentSuccess or
        // delIntentFail hides it.
        SoftKeyboardUtil.hideInputMethod(mActivity)
        TipDialog.showWaitingTips(mActivity, getString(R.string.resume_upload_delete_ing))
        val headMap: MutableMap<String, Any?> = HashMap()
        headMap["accountid"] = UserCoreInfo.getAccountid()
        headMap["key"] = UserCoreInfo.getKey()
        val paramMap: MutableMap<String, Any?> = HashMap()
        paramMap["intentionid"] = mIntentionid
        mPresenter!!.delIntent(headMap, paramMap)
    }

    /*** 保存求职意向  */
    @CheckPrivacy
    private fun setIntent() {
        // Sends the current codes. The waiting tip is hidden by setIntentSuccess or setIntentFail.
        SoftKeyboardUtil.hideInputMethod(mActivity)
        TipDialog.showWaitingTips(mActivity, getString(R.string.common_text_tips_saving))
        val headMap: MutableMap<String, Any?> = HashMap()
        headMap["accountid"] = UserCoreInfo.getAccountid()
        headMap["key"] = UserCoreInfo.getKey()
        val paramMap: MutableMap<String, Any?> = HashMap()
        // intentionid is sent only when one was passed in; in create mode the key is absent from
        // the map.
        if (!TextUtils.isEmpty(mIntentionid)) {
            paramMap["intentionid"] = mIntentionid
        }
        paramMap["expectarea"] = mLocationCode
        paramMap["expectfuntype"] = mJobCode
        paramMap["expectsalarytype"] = mSalaryTypeCode
        // A custom range is sent as its "min-max" text, a dictionary pick as its code, and any
        // other type as the typed field text.
        if ("1" == mSalaryTypeCode || "4" == mSalaryTypeCode) {
            paramMap["expectsalary"] = if (isCustomize) {
                mSalaryValue
            } else {
                mSalaryCode
            }
        } else {
            paramMap["expectsalary"] = mIptlSalary!!.getText()
        }
        mPresenter!!.setIntent(headMap, paramMap)
    }

    /*** 获取薪资字典  */
    fun getSalary(type: String) {
        // The salary click classes call this when the dictionary cache has no list. The fetched
        // list returns through getSalaryDictSuccess, which opens the dialog.
        mPresenter!!.getSalaryDict(type)
    }

    override fun createPresenter(): ResumeJobIntentContract.Presenter? {
        return ResumeJobIntentPresenter()
    }

    override fun setIntentSuccess(result: DataItemResult) {
        StatisticsClickEvent.setEvent("jianli_qiuzhiyixiang_save")
        //地点为空或有更新时记录常用城市
        if (mPlaceMap.size <= 0 || mPlaceMap.size != mPlaceMapOld.size || mPlaceMap != mPlaceMapOld) {
            val resultPlace = DataItemResult()
            for ((key, value) in mPlaceMap) {
                val detail = DataItemDetail()
                detail.setStringValue("code", key)
                detail.setStringValue("value", value)
                resultPlace.addItem(detail)
            }
            val cityResult = LabelUtil.onlyCity(resultPlace)
            Collections.reverse(cityResult.dataList)
            CityChoiceActivity.frequentCity(cityResult)
        }
        TipDialog.hiddenWaitingTips()
        setErrorTextGone() //全部设置完成，重置错误提示
        //全部数据,用于判定页面退出时数据有无更新
        oldData.setLength(0)
        // The snapshot is refreshed to the saved values before the change events are posted and
        // the page finishes. The result message is shown after finish is called.
        val strSalary = if ("1" == mSalaryTypeCode || "4" == mSalaryTypeCode) {
            if (isCustomize) {
                mSalaryValue
            } else {
                mSalaryCode
            }
        } else {
            mIptlSalary!!.getText()
        }
        oldData.append(mJobCode)
                .append(mSalaryTypeCode)
                .append(strSalary)
                .append(mLocationCode)
        //改变简历
        RxBus.getInstance().post("ResumeChangeEvent", ResumeChangeEvent("change"))

        //给期望岗位发事件，用于从岗位也进求职意向后出来刷新数据
        RxBus.getInstance().post("JobIntentChangeEvent", JobIntentChangeEvent("change"))
        finish()
        TipDialog.showTips(result.message)
    }

    override fun setIntentFail(showmsg: String?, codeinfo: Boolean, errorresult: DataJsonResult?) {
        TipDialog.hiddenWaitingTips()
        setErrorTextGone() //重置错误提示
        TipDialog.showTips(showmsg)
        // Each key and value of the error result's detail data is routed through setErrorText,
        // which picks the field by substring.
        if (errorresult != null && errorresult.toDataItemDetail() != null) {
            val result = errorresult.toDataItemResult()
            for ((key, value) in result.detailInfo.allData) { //获取业务异常信息
                setErrorText(key, value)
            }
        }
    }

    override fun getIntentSuccess(result: DataItemResult) {
        // The load is asynchronous. If the activity is destroyed by the time it returns, the views
        // are left untouched.
        if (mActivity == null || mActivity.isDestroyed) {
            return
        }
        mLoadingview!!.visibility = View.GONE
        mScrollView!!.visibility = View.VISIBLE
        setJobIntention(result)
    }

    override fun getIntentFail(showmsg: String?, codeinfo: Boolean, errorresult: DataJsonResult?) {
        if (mActivity == null || mActivity.isDestroyed) {
            return
        }
        // On failure the form stays hidden, and the loading view turns into an error message with
        // a retry that re-runs getJobIntent.
        mLoadingview!!.visibility = View.VISIBLE
        mLoadingview!!.showErrorLoadingView(showmsg)
        mLoadingview!!.setOnLoadingClick(LoadingTextView.CommonLoadClick { getJobIntent() })
    }

    override fun getSalaryDictSuccess(result: DataItemResult?) {
        // The salary dialog opens here only after a dictionary fetch; a failed fetch only shows a
        // tip.
        showSalaryDialog(result)
    }

    override fun getSalaryDictFail(failinfo: String?, codeinfo: Boolean, errorresult: DataJsonResult?) {
        TipDialog.showTips(failinfo)
    }

    override fun delIntentSuccess(result: DataItemResult) {
        // Finishes before posting the resume and job intention change events.
        StatisticsClickEvent.setEvent("jianli_qiuzhiyixiang_delete")
        TipDialog.hiddenWaitingTips()
        TipDialog.showTips(result.message)
        //关闭外层页面
        if (mActivity != null) {
            finish()
        }

        //改变简历
        RxBus.getInstance().post("ResumeChangeEvent", ResumeChangeEvent("change"))

        //给期望岗位发事件，用于从岗位也进求职意向后出来刷新数据
        RxBus.getInstance().post("JobIntentChangeEvent", JobIntentChangeEvent("change"))
    }

    override fun delIntentFail(showmsg: String?, codeinfo: Boolean, errorresult: DataJsonResult?) {
        TipDialog.hiddenWaitingTips()
        TipDialog.showTips(showmsg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results with data are read. 10001 is the value ResumeJobIntentActivityPlaceClick
        // passes to the picker, and 10004 is ResumeJobIntentActivityJobClick's. Each result
        // carries one code/value detail, which replaces the whole map with a single entry.
        if (data != null && resultCode == Activity.RESULT_OK) {
            val type = data.getIntExtra("selectType", 0)
            when (type) {
                10001 -> {
                    val mResultPlace = data.getParcelableExtra<DataItemDetail>("data")
                    mLocationCode = mResultPlace!!.getString("code")
                    mLocationValue = mResultPlace.getString("value")
                    mPlaceMap.clear()
                    mPlaceMap[mLocationCode] = mLocationValue
                    mIptlPlace!!.setText(mLocationValue)
                    mHasDataChange = true
                }
                10004 -> {
                    val mResultJob = data.getParcelableExtra<DataItemDetail>("data")
                    mJobCode = mResultJob!!.getString("code")
                    mJobvalue = mResultJob.getString("value")
                    mJobMap.clear()
                    mJobMap[mJobCode] = mJobvalue
                    mIptlJob!!.setText(mJobvalue)
                    mHasDataChange = true
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun showActivity(mActivity: MddBasicActivity, intentionid: String?) {
            val intent = Intent()
            intent.putExtra("intentionid", intentionid)
            intent.setClass(mActivity, ResumeJobIntentActivity::class.java)
            mActivity.startActivity(intent)
        }
    }
}
