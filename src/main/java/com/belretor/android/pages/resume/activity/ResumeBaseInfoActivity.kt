/*
 * Shows and edits a user's résumé basic info on one Android screen, backed by a presenter that
 * loads and saves it. Setup wires the field pickers, then asks the presenter for the data, and the
 * presenter answers through the success or fail callbacks. setBaseMessage fills both the member
 * code fields and the visible texts, and records a snapshot of the values as loaded. Picker
 * callbacks and onActivityResult then change the codes, and save sends them together with the
 * typed name and email. On back, a second snapshot is compared with the first to decide whether to
 * confirm discarding edits.
 */
package com.belretor.android.pages.resume.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.cysanix.android.commonutils.SoftKeyboardUtil
import com.cysanix.android.dialog.DialogButtonBean
import com.cysanix.android.dialog.MixTipDialogActivity
import com.cysanix.android.view.CustomScrollView
import com.cysanix.android.view.LoadingTextView
import com.cysanix.android.view.common.CommonTopView
import com.cysanix.android.wheel.adapter.DateDialog
import com.cysanix.android.wheel.adapter.GenderDialog
import com.belretor.android.R
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.base.MddBasicMVPActivity
import com.belretor.android.common.rxbus.RxBus
import com.belretor.android.common.rxbus.event.MyInfoChangeEvent
import com.belretor.android.pages.appsetting.view.ModifyUserMobileActivity
import com.belretor.android.pages.common.view.ResumeFragment
import com.belretor.android.pages.dictpicker.OneListOneChoiceForLocationActivity
import com.belretor.android.pages.resume.ResumeBaseInfoContract
import com.belretor.android.pages.resume.dialog.DegreeDialog
import com.belretor.android.pages.resume.dialog.WorkExpDialog
import com.belretor.android.pages.resume.presenter.ResumeBaseInfoPresenter
import com.belretor.android.pages.resume.util.ResumeTextUtil
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.view.InputTextLayout
import com.belretor.android.view.dialog.TipDialog
import java.util.ArrayList
import java.util.HashMap
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statusbar.LightStatusBarCompat

/**
 * Serves as the MVP view for its presenter and as the click listener for the next button;
 * mPresenter is built by createPresenter below.
 */
class ResumeBaseInfoActivity: MddBasicMVPActivity<ResumeBaseInfoContract.View, ResumeBaseInfoContract.Presenter>(), View.OnClickListener, ResumeBaseInfoContract.View {

    //ButterKnife
    @BindView(R.id.top_view)
    lateinit var mTopView: CommonTopView
    @BindView(R.id.iptl_gender)
    lateinit var mIptlGender: InputTextLayout
    @BindView(R.id.iptl_name)
    lateinit var mIptlName: InputTextLayout
    @BindView(R.id.iptl_phone)
    lateinit var mIptlPhone: InputTextLayout
    @BindView(R.id.iptl_birthday)
    lateinit var mIptlBirthday: InputTextLayout
    @BindView(R.id.iptl_address)
    lateinit var mIptlAddress: InputTextLayout
    @BindView(R.id.iptl_start_work_time)
    lateinit var mIptlStartWorkTime: InputTextLayout
    @BindView(R.id.iptl_email)
    lateinit var mIptlEmail: InputTextLayout
    @BindView(R.id.tv_next)
    lateinit var mTvNext: Button
    @BindView(R.id.ll_degree)
    lateinit var mLlDegree: LinearLayout
    @BindView(R.id.iptl_degree)
    lateinit var mIptlDegree: InputTextLayout
    @BindView(R.id.loadingview)
    lateinit var mLoadingview: LoadingTextView
    @BindView(R.id.scrollView)
    lateinit var mScrollView: CustomScrollView
//ButterKnife

    private var mBirthday: String? = ""
    /**
     * These members hold the values sent on save, which can differ from what the fields display:
     * after a pick, mGender holds "0" or "1" while mIptlGender shows the gender label.
     */
    private var mGender: String? = ""
    private var mWorkYear: String? = ""
    private var mLocationCode: String? = ""
    private var mLocationValue: String? = ""
    private var mPhone: String? = ""
    private var mEmail: String? = ""
    private var mDegreeValue: String? = ""
    private var mDegreeCode: String? = ""
    /**
     * Set from the server's "showtopdegree" flag; it decides whether the degree row is shown,
     * whether "topdegree" is sent, and whether the gender and degree error views are
     * height-matched.
     */
    private var isShowTopDegree = false
    /**
     * oldData is the snapshot taken at load, and newData is rebuilt on back; each is the plain
     * concatenation of the same eight values in the same order.
     */
    private var oldData: StringBuffer = StringBuffer()
    private var newData: StringBuffer = StringBuffer()

    override fun onInitParams(bundle: Bundle?) {}

    override fun createPresenter(): ResumeBaseInfoContract.Presenter? {
        return ResumeBaseInfoPresenter()
    }

    /**
     * setContentView must come before ButterKnife.bind so the bound views exist, and
     * initViewOrEvent must follow bind because it touches those fields.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_resume_base_info)
        ButterKnife.bind(this)
        setTitle(R.string.activity_title_resume_base_info)
        initViewOrEvent()
        LightStatusBarCompat.setLightStatusBar(window, true)
    }

    /**
     * Swaps the loading view for the form, then fills the form from the server data.
     */
    override fun getBaseInfoSuccess(result: DataItemResult) {
        mLoadingview.visibility = View.GONE
        mScrollView.visibility = View.VISIBLE
        setBaseMessage(result)
    }

    /**
     * Leaves the form hidden and shows the error in the loading view; tapping it hides the form
     * again and re-requests, so getBaseInfoSuccess is what finally reveals the form.
     */
    override fun getBaseInfoFail(errorMessage: String, isServerError: Boolean, result: DataJsonResult?) {
        mLoadingview.visibility = View.VISIBLE
        mLoadingview.showErrorLoadingView(errorMessage)
        mLoadingview.setOnLoadingClick(object : LoadingTextView.CommonLoadClick {
            override fun onCommonLoadClick(type: Int) {
                mLoadingview.visibility = View.VISIBLE
                mScrollView.visibility = View.GONE
                mPresenter.getBaseInfo()
            }

        })
    }

    /**
     * Posts a MyInfoChangeEvent tagged "resume_create" on RxBus, copies the saved work year into
     * ResumeFragment.workYear, then closes the screen.
     */
    override fun setBaseInfoSuccess(result: DataItemResult?) {
        TipDialog.hiddenWaitingTips()
        setErrorTextGone()
        RxBus.getInstance().post("MyInfoChangeEvent", MyInfoChangeEvent("resume_create"))
        ResumeFragment.workYear = mWorkYear
        finish()
    }

    /**
     * Clears old field errors, then treats each detailInfo entry of the failed result as a field
     * key mapped to a message; each value is cast to String before being routed by setErrorText.
     */
    override fun setBaseInfoFail(errorMessage: String, isServerError: Boolean, result: DataJsonResult?) {
        TipDialog.hiddenWaitingTips()
        setErrorTextGone()
        TipDialog.showTips(errorMessage)
        if (result != null) {
            val item = result.toDataItemResult()
            for ((key, rawValue) in item.detailInfo.getAllData()) {
                val value = rawValue as String
                setErrorText(key, value)
            }
        }
    }

    override fun onClick(v: View?) {
        // Only the next button is registered with this listener; the other fields get their own
        // handlers through setClickMode.
        if(v!!.id == R.id.tv_next) {
            save()
        }
    }

    /**
     * 保存基础信息
     */
    @CheckPrivacy
    private fun save() {
        // The waiting tip shown here is hidden only in setBaseInfoSuccess or setBaseInfoFail, so
        // the presenter must reach one of them.
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving))
        //隐藏键盘
        SoftKeyboardUtil.hideInputMethod(mActivity)
        //设置参数
        val config = HashMap<String, Any>()
        // Account id, key and user id come from UserCoreInfo and travel separately from the résumé
        // fields.
        config["accountid"] = UserCoreInfo.getAccountid()
        config["key"] = UserCoreInfo.getKey()
        config["userid"] = UserCoreInfo.getMyUserid()

        // Name and email are read from the visible fields. The other values come from the
        // codes kept in the member fields.
        val dataParam = HashMap<String, Any?>()
        dataParam["name"] = mIptlName.text
        dataParam["gender"] = mGender
        dataParam["birthday"] = mBirthday
        dataParam["workyear"] = mWorkYear
        dataParam["location"] = mLocationCode
        dataParam["email"] = mIptlEmail.text
        dataParam["mobilephone"] = mPhone
        // The degree code is only sent when the server asked for the degree row, so a hidden row
        // adds no "topdegree" entry.
        if(isShowTopDegree) {
            dataParam["topdegree"] = mDegreeCode
        }
        mPresenter.setBaseInfo(config, dataParam)
    }

    /**
     * 初始化View和触发事件
     */
    private fun initViewOrEvent() {
        // The form stays hidden behind the loading view until getBaseInfoSuccess runs.
        mTvNext.setOnClickListener(this)
        mLoadingview.visibility = View.VISIBLE
        mScrollView.visibility = View.GONE

        //手机号
        mIptlPhone.setClickMode(object: View.OnClickListener {
            override fun onClick(v: View?){
                // If a "mobile" extra comes back to this activity, onActivityResult stores and
                // displays it.
                ModifyUserMobileActivity.showActivity(this@ResumeBaseInfoActivity)
            }
        })
        //地址选择
        mIptlAddress.setClickMode(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The "dd_location" dict type is echoed back as the "dictType" extra, which is how
                // onActivityResult recognises the location result.
                OneListOneChoiceForLocationActivity.showActivity(
                        this@ResumeBaseInfoActivity,
                        "dd_location",
                        "",
                        0,
                        getString(R.string.resume_choose_place))
            }
        })
        //生日选择
        mIptlBirthday.setClickMode(object: View.OnClickListener {
            override fun onClick(v: View?) {
               setBirthDay()
            }
        })
        //开始工作年限
        mIptlStartWorkTime.setClickMode(object: View.OnClickListener {
            override fun onClick(v: View?) {
                setStartWorkYear()
            }
        })
        //性别
        mIptlGender.setClickMode(object: View.OnClickListener {
            override fun onClick(v: View?) {
                setGender()
            }
        })
        //学历
        mIptlDegree.setClickMode(object: View.OnClickListener {
            override fun onClick(v: View?) {
                setDegree()
            }
        })
        // The request is sent last, so every listener is set before any answer can arrive.
        mPresenter.getBaseInfo()
    }

    /**
     * 设置开始工作年限
     */
    fun setStartWorkYear() {
        // The picked work year is also written to UserCoreInfo at once, before any save, so it
        // changes there even if the user later leaves without saving.
        SoftKeyboardUtil.hideInputMethod(mActivity)
        WorkExpDialog(this,
                object : WorkExpDialog.OnWorkExpChangeListener {
                    override fun setWorkExpDate(date: String) {
                        // The "no work year" label is stored as "0", and any other string is
                        // stored as picked; setBaseMessage applies the reverse mapping when
                        // showing "0".
                        if (date == getString(R.string.resume_basicinfo_without_workyear)) {
                            mWorkYear = "0"
                            mIptlStartWorkTime.text = getString(R.string.resume_basicinfo_without_workyear)
                        } else {
                            mWorkYear = date
                            mIptlStartWorkTime.text = mWorkYear
                        }
                        UserCoreInfo.setWorkYear(mWorkYear)
                        // After each change, the birthday and start-work-time error views are
                        // passed to setHeightEqual together, as setBirthDay and setErrorText also
                        // do.
                        ResumeTextUtil.setHeightEqual(mIptlBirthday.tvError, mIptlStartWorkTime.tvError)
                    }

                }
        )
    }

    /**
     * 设置学历
     */
    internal fun setDegree() {
        SoftKeyboardUtil.hideInputMethod(mActivity)
        // The dialog is seeded with the current degree code; in the callback, the first argument
        // is kept as the code and the second as the display text.
        DegreeDialog(mActivity,
                mDegreeCode,
                "0",
                object : DegreeDialog.OnDegreeChangeListener {
                    override fun setDate(year: String, month: String, day: String) {
                        mDegreeCode = year
                        mDegreeValue = month
                        mIptlDegree.text = mDegreeValue
                        if(isShowTopDegree) {
                            ResumeTextUtil.setHeightEqual(mIptlGender.tvError, mIptlDegree.tvError)
                        }
                    }

                }
        ).setShowFulltime(false).setShowMBA(false).showDialog()
    }

    /**
     * 设置性别
     */
    fun setGender() {
        SoftKeyboardUtil.hideInputMethod(mActivity)
        // The dialog is seeded with the current gender code.
        GenderDialog(
                this,
                mGender,
                object : GenderDialog.OnGenderChangeListener {
                    override fun setGender(gender: String) {
                        mIptlGender.text = gender
                        // Any label other than the male one becomes "1", so the stored code is
                        // only ever "0" or "1" after a pick.
                        if (gender == getString(R.string.resume_male)) {
                            mGender = "0"
                        } else {
                            mGender = "1"
                        }
                        if(isShowTopDegree) {
                            ResumeTextUtil.setHeightEqual(mIptlGender.tvError, mIptlDegree.tvError)
                        }
                    }

                }
        )
    }

    /**
     * 设置生日
     */
    fun setBirthDay() {
        SoftKeyboardUtil.hideInputMethod(mActivity)
        // The current birthday string seeds the dialog, so a value saved here reopens on the same
        // date.
        DateDialog(
                this,
                mBirthday,
                object : DateDialog.OnYearOrMonthChangeListener {
                    override fun setDate(year: String, month: String, day: String) {
                        // The three parts are joined with hyphens, so year "1990", month "05" and
                        // day "12" give "1990-05-12", and the same string is shown and sent.
                        mBirthday = "$year-$month-$day"
                        mIptlBirthday.text = mBirthday
                        ResumeTextUtil.setHeightEqual(mIptlBirthday.tvError, mIptlStartWorkTime.tvError)
                    }

                }
        ).showDateDialog()
    }

    /**
     * 设置基础信息
     */
    fun setBaseMessage(result: DataItemResult) {
        // The loaded work year also goes into UserCoreInfo, matching what setStartWorkYear does
        // after a pick.
        UserCoreInfo.setWorkYear(result.detailInfo.getString("workyear"))
        mBirthday = result.detailInfo.getString("birthday")
        mLocationCode = result.detailInfo.getString("location")
        mGender = result.detailInfo.getString("gender", "")
        mPhone = result.detailInfo.getString("mobilephone")
        mEmail = result.detailInfo.getString("email")
        mWorkYear = result.detailInfo.getString("workyear")
        mDegreeCode = result.detailInfo.getString("topdegree")
        isShowTopDegree = result.detailInfo.getBoolean("showtopdegree")

        mIptlName.text = result.detailInfo.getString("name")
        mIptlPhone.text = mPhone
        mIptlAddress.text = result.detailInfo.getString("locationname")
        mIptlBirthday.text = mBirthday

        // A stored "0" is shown as the "no work year" label, and any other value is shown as is.
        mIptlStartWorkTime.text = if (mWorkYear == "0") {
            getString(R.string.resume_basicinfo_without_workyear)
        } else {
            result.detailInfo.getString("workyear")
        }
        mIptlEmail.text = mEmail
        mIptlGender.text = result.detailInfo.getString("gendername")

        // The degree row is only made visible here and is never hidden again within this class.
        if(isShowTopDegree) {
            mLlDegree.visibility = View.VISIBLE
            mIptlDegree.text = result.detailInfo.getString("topdegreename")
        }

        // This snapshot must append the same values in the same order as backToParentActivity, or
        // the comparison would report a change after every load.
        oldData.setLength(0)
        oldData = oldData.append(mIptlName.text)
                .append(mGender)
                .append(mBirthday)
                .append(mWorkYear)
                .append(mLocationCode)
                .append(mEmail)
                .append(mPhone)
                .append(mDegreeCode)
    }

    /**
     * 隐藏错误提示文本
     */
    fun setErrorTextGone() {
        // Hides all eight error views so that messages from an earlier save attempt do not stay
        // visible.
        mIptlName.tvError.visibility = View.GONE
        mIptlPhone.tvError.visibility = View.GONE
        mIptlStartWorkTime.tvError.visibility = View.GONE
        mIptlAddress.tvError.visibility = View.GONE
        mIptlEmail.tvError.visibility = View.GONE
        mIptlBirthday.tvError.visibility = View.GONE
        mIptlGender.tvError.visibility = View.GONE
        mIptlDegree.tvError.visibility = View.GONE
    }

    /**
     * 设置错误提示文本
     */
    fun setErrorText(key: String, value: String) {
        // The checks use substring matching and are not exclusive, so a key such as "gendername"
        // passes both the "name" and "gender" checks; ResumeTextUtil.showErrorText receives the
        // key and the field name to decide on each.
        if(key.contains("name")) {
            ResumeTextUtil.showErrorText(key, value, "name", mIptlName.tvError)
        }
        if(key.contains("mobilephone")) {
            ResumeTextUtil.showErrorText(key, value, "mobilephone", mIptlPhone.tvError)
        }
        if(key.contains("birthday")) {
            ResumeTextUtil.showErrorText(key, value, "birthday", mIptlBirthday.tvError)
        }
        if(key.contains("location")) {
            ResumeTextUtil.showErrorText(key, value, "location", mIptlAddress.tvError)
        }
        if(key.contains("email")) {
            ResumeTextUtil.showErrorText(key, value, "email", mIptlEmail.tvError)
        }
        if(key.contains("workyear")) {
            ResumeTextUtil.showErrorText(key, value, "workyear", mIptlStartWorkTime.tvError)
        }
        if(key.contains("gender")) {
            ResumeTextUtil.showErrorText(key, value, "gender", mIptlGender.tvError)
        }
        if(key.contains("degree")) {
            ResumeTextUtil.showErrorText(key, value, "degree", mIptlDegree.tvError)
        }

        // After new messages are placed, paired error views are height-matched again, the gender
        // and degree pair only when that row is shown.
        ResumeTextUtil.setHeightEqual(mIptlBirthday.tvError, mIptlStartWorkTime.tvError)
        if(isShowTopDegree) {
            ResumeTextUtil.setHeightEqual(mIptlGender.tvError, mIptlDegree.tvError)
        }
    }

    /**
     * Rebuilds the current snapshot from the name field and the member codes; the email is taken
     * from mEmail, so text typed into the email field does not count as a change here.
     */
    override fun backToParentActivity() {
        newData.setLength(0)
        newData = newData.append(mIptlName.text)
                .append(mGender)
                .append(mBirthday)
                .append(mWorkYear)
                .append(mLocationCode)
                .append(mEmail)
                .append(mPhone)
                .append(mDegreeCode)

        // An empty oldData means the load never succeeded, so the screen closes without asking;
        // otherwise any difference from the loaded snapshot triggers the confirmation dialog.
        if(!TextUtils.isEmpty(oldData) && (newData.toString() != oldData.toString())) {
            val buttonList: MutableList<DialogButtonBean?> = ArrayList<DialogButtonBean?>()
            // The confirming button closes the screen and drops the edits.
            buttonList.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok),
                    object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                        override fun onBtnClick() {
                            finish()
                        }
                    }))
            buttonList.add(
                    DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no),
                            null))
            TipDialog.showPureTextMixTipDialog(mActivity,
                    getString(R.string.common_text_message_tips),
                    getString(R.string.common_text_editor_exit_tips),
                    buttonList,
                    false)
        } else {
            //隐藏键盘
            SoftKeyboardUtil.hideInputMethod(this)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // One handler serves both the location picker and the phone change, so both parts read
        // from the same result intent.
        if (data != null) {
            val type = data.getStringExtra("dictType")
            val key = data.getStringExtra("code")
            val value = data.getStringExtra("value")
            // Only "dd_location" results are applied; any other dict type is ignored.
            when (type) {
                "dd_location" ->{
                    mLocationCode = key
                    mLocationValue = value
                    mIptlAddress.text = value
                }
                else -> {
                }
            }
            val bundle = data.getExtras()
            if (bundle != null) {
                val phone = bundle.getString("mobile")
                if (!TextUtils.isEmpty(phone)) {
                    mPhone = phone
                    // An 11-character number is shown masked, keeping the first three and last
                    // four characters: "13812345678" becomes "138****5678", while mPhone keeps the
                    // full number for saving.
                    if(TextUtils.getTrimmedLength(phone) == 11) {
                        mIptlPhone.text = phone!!.substring(0, 3) + "****" + phone.substring(7, 11)
                    } else {
                        mIptlPhone.text = phone
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun showActivity(parent: MddBasicActivity) {
            val intent = Intent()
            intent.setClass(parent, ResumeBaseInfoActivity::class.java)
            parent.startActivity(intent)
        }
    }
}
