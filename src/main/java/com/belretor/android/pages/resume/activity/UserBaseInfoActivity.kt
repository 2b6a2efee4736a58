/*
 * Collects a user's basic resume details (name, gender, phone, birthday, location, start of work,
 * degree and an optional photo) and submits them through the presenter. Picker dialogs and
 * launched activities write their choices into the private m-fields and the matching rows.
 * saveUserBaseInfo sends those fields, and the presenter answers through the save callbacks. A
 * successful save stores the returned userid and uploads the photo only when mImageByte holds
 * bytes; each finishing path then ends in jumpAndClose, which picks the next screen from
 * mWorkYear.
 */
package com.belretor.android.pages.resume.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cysanix.android.commonutils.SoftKeyboardUtil
import com.cysanix.android.dialog.DialogButtonBean
import com.cysanix.android.dialog.MixTipDialogActivity
import com.cysanix.android.wheel.adapter.DateDialog
import com.cysanix.android.wheel.adapter.GenderDialog
import com.belretor.android.R
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.common.base.MddBasicMVPActivity
import com.belretor.android.pages.appsetting.view.ModifyUserMobileActivity
import com.belretor.android.pages.common.view.ResumeFragment
import com.belretor.android.pages.dictpicker.OneListOneChoiceForLocationActivity
import com.belretor.android.pages.resume.UserBaseInfoContract
import com.belretor.android.pages.resume.dialog.DegreeDialog
import com.belretor.android.pages.resume.dialog.WorkExpDialog
import com.belretor.android.pages.resume.presenter.UserBaseInfoPresenter
import com.belretor.android.pages.resume.util.ResumeTextUtil
import com.belretor.android.pages.resumecomplete.CompleteExperienceActivity
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.util.ImageUploadCheckUtil
import com.belretor.android.util.ImageUtil
import com.belretor.android.util.Uri2PathUtil
import com.belretor.android.util.UserPicturePicker
import com.belretor.android.view.InputTextLayout
import com.belretor.android.view.dialog.TipDialog

import io.reactivex.disposables.Disposable

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent
import jobs.android.statusbar.StatusBarCompat

/**
 * 功能描述:用户的基本信息页面
 */
class UserBaseInfoActivity : MddBasicMVPActivity<UserBaseInfoContract.View, UserBaseInfoContract.Presenter>(), View.OnClickListener, UserBaseInfoContract.View {

    @JvmField
    @BindView(R.id.tv_save)
    var tvSave: TextView? = null

    @JvmField
    @BindView(R.id.tv_no_write)
    var mTvNoWrite: TextView? = null

    @JvmField
    @BindView(R.id.iptl_name)
    var mIptlName: InputTextLayout? = null

    @JvmField
    @BindView(R.id.iptl_gender)
    var mIptlGender: InputTextLayout? = null

    @JvmField
    @BindView(R.id.iptl_phone)
    var mIptlPhone: InputTextLayout? = null

    @JvmField
    @BindView(R.id.iptl_birthday)
    var mIptlBirthday: InputTextLayout? = null

    @JvmField
    @BindView(R.id.iptl_address)
    var mIptlAddress: InputTextLayout? = null

    @JvmField
    @BindView(R.id.iptl_start_work_time)
    var mIptlStartWorkTime: InputTextLayout? = null

    @JvmField
    @BindView(R.id.iptl_degree)
    var mIptlDegree: InputTextLayout? = null

    @JvmField
    @BindView(R.id.iv_icon)
    var mIvIcon: ImageView? = null

    @JvmField
    @BindView(R.id.fl_icon)
    var mFlIcon: FrameLayout? = null

    private var mDisposable: Disposable? = null
    /**
     * Holds "0" when the gender dialog returns the male label and "1" for any other label; it
     * stays empty until a choice is made and is sent as-is on save.
     */
    private var mGender = ""
    /**
     * Built by the date dialog as year-month-day from the values it passes back, with no extra
     * formatting. It is also reused as the dialog's initial date and passed onward in
     * jumpAndClose.
     */
    private var mBirthday = ""
    /**
     * "0" means the no-work-year option was picked; jumpAndClose treats both "0" and an empty
     * value as no work history.
     */
    private var mWorkYear = ""
    /**
     * Starts from the stored mobile number. When that is empty, it is filled from the "mobile"
     * extra returned to onActivityResult.
     */
    private var mPhone: String? = ""
    /**
     * Code from the location picker's "code" extra; the picker's label goes only to the address
     * row.
     */
    private var mLocationCode: String? = ""
    private var mDegreeValue = ""
    /**
     * The code is what gets sent as topdegree, while mDegreeValue is only shown in the row and
     * never sent.
     */
    private var mDegreeCode = ""
    /**
     * Recreated on each photo tap, and rebuilt in onActivityResult if it is null there.
     */
    private var mPhotoPicker: UserPicturePicker? = null
    /**
     * Path reported by the picker callback. Both the 3023 and 3024 result branches read it, so it
     * must be set before those results arrive.
     */
    private var mPicPath = ""
    private var mCutPicFile: File? = null
    private var mImageUri: Uri? = null
    private var mCameraFile: File? = null
    /**
     * Compressed photo bytes. Non-empty bytes trigger the photo upload after a save, and null
     * means no photo is sent.
     */
    private var mImageByte: ByteArray? = null

    companion object {
        /**
         * Starts the screen with no extras, and onInitParams reads nothing, so all field state
         * begins empty.
         */
        @JvmStatic
        fun showActivity(activity: Activity) {
            val intent = Intent()
            intent.setClass(activity, UserBaseInfoActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Binding must happen before initViewOrEvent, because that method dereferences the bound views
     * with !!.
     */
    override fun setupViews(bundle: Bundle?) {
        setContentView(R.layout.activity_user_base_info)
        ButterKnife.bind(this)
        initViewOrEvent()
        StatusBarCompat.translucentStatusBar(mActivity, true, true)
    }

    /**
     * Logs the page event on every resume, not only on the first open.
     */
    override fun onResume() {
        super.onResume()
        StatisticsClickEvent.setEvent("jianli_basicinformation")
    }

    private fun initViewOrEvent() {
        tvSave!!.setOnClickListener(this)
        mIvIcon!!.setOnClickListener(this)
        mFlIcon!!.setOnClickListener(this)
        mTvNoWrite!!.setOnClickListener(this)
        // The phone row is shown and clickable only when no mobile number is stored; otherwise it
        // is hidden and the stored number is sent unchanged.
        mPhone = UserCoreInfo.getMobilePhone()
        if (TextUtils.isEmpty(mPhone)) {
            mIptlPhone!!.visibility = View.VISIBLE
            mIptlPhone!!.setClickMode(View.OnClickListener {
                SoftKeyboardUtil.hideInputMethod(this@UserBaseInfoActivity)
                ModifyUserMobileActivity.showActivity(this@UserBaseInfoActivity)
            })
        } else {
            mIptlPhone!!.visibility = View.GONE
        }

        // The "dd_location" type passed here is the same one onActivityResult matches to take the
        // chosen code and label.
        mIptlAddress!!.setClickMode(View.OnClickListener {
            OneListOneChoiceForLocationActivity.showActivity(this@UserBaseInfoActivity, "dd_location", "", 0, getString(R.string.resume_choose_place))
            SoftKeyboardUtil.hideInputMethod(this@UserBaseInfoActivity)
        })
        mIptlBirthday!!.setClickMode(View.OnClickListener { setBirthDay() })
        mIptlStartWorkTime!!.setClickMode(View.OnClickListener { setStartWorkYear() })
        mIptlDegree!!.setClickMode(View.OnClickListener { setDegree() })
        mIptlGender!!.setClickMode(View.OnClickListener { setGender() })
        mIptlName!!.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // Only a non-empty name hides a visible error; clearing the field leaves the error
                // state untouched.
                if (!TextUtils.isEmpty(editable)) {
                    if (mIptlName!!.tvError!!.visibility == View.VISIBLE) {
                        mIptlName!!.tvError!!.visibility = View.GONE
                    }
                }
            }
        })
    }

    override fun onClick(view: View) {
        // Only the save branch hides the keyboard before acting. Ids without a branch fall through
        // to the empty else.
        when (view.id) {
            R.id.tv_save -> {
                SoftKeyboardUtil.hideInputMethod(this)
                saveUserBaseInfo()
            }
            R.id.iv_icon -> setResumePhoto()
            R.id.tv_no_write -> back()
            else -> {
            }
        }
    }

    override fun backToParentActivity() {
        back()
    }

    /**
     * Asks for confirmation before leaving. The positive button finishes without saving, and the
     * negative button has no listener attached, so the page stays open.
     */
    private fun back() {
        val tipBeans = ArrayList<DialogButtonBean>()
        tipBeans.add((DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok), MixTipDialogActivity.MixDialogOnBtnClickListener { finish() })))
        tipBeans.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null))
        TipDialog.showPureTextMixTipDialog(mActivity, "", getString(R.string.resume_save_guide_info), tipBeans, false)
    }

    fun setBirthDay() {
        // With no stored birthday, the dialog opens at January 1 of the year twenty years before
        // the current one. The literal fallback applies only if Calendar reports a non-positive
        // year.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val date = if (year <= 0) "1994-01-01" else (year - 20).toString() + "-01-01"
        DateDialog(this@UserBaseInfoActivity, if (!TextUtils.isEmpty(mBirthday)) mBirthday else date,
                DateDialog.OnYearOrMonthChangeListener { year, month, day ->
                    mBirthday = "$year-$month-$day"
                    mIptlBirthday!!.text = mBirthday
                    if (mIptlBirthday!!.tvError!!.visibility == View.VISIBLE) {
                        mIptlBirthday!!.tvError!!.visibility = View.GONE
                    }
                    // Called each time the birthday changes, as setStartWorkYear does with the
                    // same pair, so both error views are always passed together.
                    ResumeTextUtil.setHeightEqual(mIptlBirthday!!.tvError,
                            mIptlStartWorkTime!!.tvError)

                }).showDateDialog()

    }

    fun setDegree() {
        SoftKeyboardUtil.hideInputMethod(mActivity)
        // The stored code preselects the choice. The "0" argument and the disabled full-time and
        // MBA options are passed straight to DegreeDialog.
        DegreeDialog(mActivity, mDegreeCode, "0",
                DegreeDialog.OnDegreeChangeListener { code, value, parentId ->
                    mDegreeCode = code
                    mDegreeValue = value
                    mIptlDegree!!.text = mDegreeValue
                    // The pairing with the gender error view runs only while the degree row is
                    // visible; setGender and setErrorText use the same guard.
                    if (mIptlDegree!!.visibility == View.VISIBLE) {
                        ResumeTextUtil.setHeightEqual(mIptlGender!!.tvError, mIptlDegree!!.tvError)
                    }
                }).setShowFulltime(false).setShowMBA(false).showDialog()
    }


    fun setGender() {
        SoftKeyboardUtil.hideInputMethod(mActivity)
        GenderDialog(this@UserBaseInfoActivity, mGender,
                GenderDialog.OnGenderChangeListener { gender ->
                    mIptlGender!!.text = gender
                    // Only an exact match with the male label yields "0"; any other string,
                    // including an empty one, yields "1".
                    if (gender == getString(R.string.resume_male)) {
                        mGender = "0"
                    } else {
                        mGender = "1"
                    }
                    if (mIptlDegree!!.visibility == View.VISIBLE) {
                        ResumeTextUtil.setHeightEqual(mIptlGender!!.tvError, mIptlDegree!!.tvError)
                    }
                })
    }

    fun setStartWorkYear() {
        SoftKeyboardUtil.hideInputMethod(mActivity)
        WorkExpDialog(this@UserBaseInfoActivity, WorkExpDialog.OnWorkExpChangeListener { workyear ->
            if (workyear == getString(R.string.resume_basicinfo_without_workyear)) {
                mWorkYear = "0"
                mIptlStartWorkTime!!.text = getString(R.string.resume_basicinfo_without_workyear)
            } else {
                mWorkYear = workyear
                mIptlStartWorkTime!!.text = mWorkYear
            }
            // Written to UserCoreInfo as soon as it is picked, before any save succeeds.
            UserCoreInfo.setWorkYear(mWorkYear)
            if (mIptlStartWorkTime!!.tvError!!.visibility == View.VISIBLE) {
                mIptlStartWorkTime!!.tvError!!.visibility = View.GONE
            }
            ResumeTextUtil.setHeightEqual(mIptlBirthday!!.tvError, mIptlStartWorkTime!!.tvError)
        })
    }

    @CheckPrivacy
    private fun saveUserBaseInfo() {
        // The waiting tip stays up through a following photo upload. It is hidden in the save
        // callbacks or in the upload callbacks.
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving))
        val urlParamMap = HashMap<String, Any>()
        // Account id and key travel as URL parameters, while the profile fields go in the body
        // map.
        urlParamMap["accountid"] = UserCoreInfo.getAccountid()
        urlParamMap["key"] = UserCoreInfo.getKey()

        val bodyParamMap = HashMap<String, Any?>()
        // Fields never picked are sent as empty strings. For example, gender stays "" if the
        // gender dialog was never confirmed.
        bodyParamMap["name"] = mIptlName!!.text
        bodyParamMap["gender"] = mGender
        bodyParamMap["birthday"] = mBirthday
        bodyParamMap["mobilephone"] = mPhone
        bodyParamMap["location"] = mLocationCode
        bodyParamMap["workyear"] = mWorkYear
        bodyParamMap["from"] = "interest"
        bodyParamMap["topdegree"] = mDegreeCode

        mPresenter.saveUserBaseInfo(urlParamMap, bodyParamMap)
    }

    /**
     * Sends the photo Base64 encoded. The presenter reports back through UpdateUserPhotoSuccess or
     * UpdateUserPhotoFail, and both of them call jumpAndClose.
     */
    private fun UpdateUserPhoto(bs: ByteArray) {
        val urlParamMap = HashMap<String, Any>()
        urlParamMap["accountid"] = UserCoreInfo.getAccountid()
        urlParamMap["key"] = UserCoreInfo.getKey()
        urlParamMap["userid"] = UserCoreInfo.getMyUserid()

        val bodyParamMap = HashMap<String, Any>()
        bodyParamMap["photo"] = Base64.encodeToString(bs, Base64.DEFAULT)
        mPresenter.UpdateUserPhoto(urlParamMap, bodyParamMap)
    }

    private fun jumpAndClose() {
        // Temporary cropped and source files are removed before leaving, whichever screen comes
        // next.
        UserPicturePicker.removeTempPhoto(mCutPicFile, mCameraFile)
        // A non-empty value other than "0" goes to ResumeExperienceActivity along with the
        // birthday; "" or "0" goes to CreateResume2Activity.
        if (!TextUtils.isEmpty(mWorkYear) && mWorkYear != "0") {
            UserCoreInfo.shouldShowSkipWorkExp()
            ResumeExperienceActivity.showActivity(this, "", 4, mBirthday, null)
        } else {
            CreateResume2Activity.showActivity(this, "", false, 12, null)
        }
        mActivity.finish()
    }

    /**
     * Every row's error is hidden before new server errors are applied, so messages from an
     * earlier attempt do not remain.
     */
    fun setErrorTextGone() {
        mIptlName!!.tvError!!.visibility = View.GONE
        mIptlGender!!.tvError!!.visibility = View.GONE
        mIptlPhone!!.tvError!!.visibility = View.GONE
        mIptlBirthday!!.tvError!!.visibility = View.GONE
        mIptlStartWorkTime!!.tvError!!.visibility = View.GONE
        mIptlAddress!!.tvError!!.visibility = View.GONE
        mIptlDegree!!.tvError!!.visibility = View.GONE
    }

    /**
     * Matching uses contains, so one key can light several rows. For example, "topdegree" reaches
     * the degree row, and a key holding both "name" and "location" marks both rows.
     */
    fun setErrorText(errorKey: String, errorMsg: String) {
        if (errorKey.contains("name")) {
            ResumeTextUtil.showErrorText(errorKey, errorMsg, "name", mIptlName!!.tvError)
        }
        if (errorKey.contains("gender")) {
            ResumeTextUtil.showErrorText(errorKey, errorMsg, "gender", mIptlGender!!.tvError)
        }
        if (errorKey.contains("mobilephone")) {
            ResumeTextUtil.showErrorText(errorKey, errorMsg, "mobilephone", mIptlPhone!!.tvError)
        }
        if (errorKey.contains("birthday")) {
            ResumeTextUtil.showErrorText(errorKey, errorMsg, "birthday", mIptlBirthday!!.tvError)
        }
        if (errorKey.contains("location")) {
            ResumeTextUtil.showErrorText(errorKey, errorMsg, "location", mIptlAddress!!.tvError)
        }
        if (errorKey.contains("workyear")) {
            ResumeTextUtil.showErrorText(errorKey, errorMsg, "workyear", mIptlStartWorkTime!!.tvError)
        }
        if (errorKey.contains("degree")) {
            ResumeTextUtil.showErrorText(errorKey, errorMsg, "degree", mIptlDegree!!.tvError)
        }
        // Height pairing runs after all messages are set, so it sees the messages just applied.
        ResumeTextUtil.setHeightEqual(mIptlBirthday!!.tvError, mIptlStartWorkTime!!.tvError)
        if (mIptlDegree!!.visibility == View.VISIBLE) {
            ResumeTextUtil.setHeightEqual(mIptlGender!!.tvError, mIptlDegree!!.tvError)
        }
    }

    private fun setResumePhoto() {
        SoftKeyboardUtil.hideInputMethod(mActivity)
        // A new picker replaces any earlier one on every tap. Its callbacks only record the
        // returned uri and path for onActivityResult to use.
        mPhotoPicker = UserPicturePicker(this, R.string.resume_photopicker_title)
        mPhotoPicker!!.showPickerChoice(object : UserPicturePicker.PictureCallback {
            override fun backPicUri(uri: Uri) {
                mImageUri = uri
            }

            // Only the confirmed choice resets the icon and clears mImageByte, which stops the
            // upload after the next save.
            override fun deletePhoto() {
                val tipBeans = ArrayList<DialogButtonBean>()
                tipBeans.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok), MixTipDialogActivity.MixDialogOnBtnClickListener {
                    mIvIcon!!.setImageResource(R.drawable.resume_default_photo)
                    mImageByte = null
                }))
                tipBeans.add((DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null)))
                TipDialog.showPureTextMixTipDialog(mActivity, getString(R.string.common_text_message_confirm), getString(R.string.resume_photopicker_delete_msg), tipBeans, false)
            }

            override fun backPicPath(path: String) {
                mPicPath = path
            }
        }, false)
    }

    /**
     * Any exception while disposing is ignored, and the field is cleared in every case.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (mDisposable != null && !mDisposable!!.isDisposed()) {
                mDisposable!!.dispose()
            }
        } catch (e: Exception) {
        } finally {
            mDisposable = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Each request-code branch needs RESULT_OK; other results skip straight to the extras
        // handling below.
        if (requestCode == 3023 && Activity.RESULT_OK == resultCode) {
            if (mPhotoPicker == null) {
                mPhotoPicker = UserPicturePicker(mActivity, R.string.resume_photopicker_title)
            }
            // An empty stored path shows an error tip, while a path whose file is missing is
            // skipped silently.
            if (mPicPath.isNotEmpty()) {
                mCameraFile = File(mPicPath)
                if (mCameraFile!!.exists()) {
                    mPhotoPicker!!.cutImageFromFile(mCameraFile!!)
                }
            } else {
                TipDialog.showTips(R.string.common_error_unkown_reason)
            }

        } else if (requestCode == 3024 && Activity.RESULT_OK == resultCode) {
            // A zero result from the size check lets the cropped file be decoded; any other result
            // skips it.
            if (ImageUploadCheckUtil.checkFileSizeAndByte(mPicPath) == 0) {
                mCutPicFile = File(mPicPath)
                val bitmap = ImageUtil.getUploadBitmapForPath(mPicPath)
                // The result replaces mImageByte even when null, so a failed conversion also drops
                // a photo picked earlier before the failure tip is shown.
                mImageByte = ImageUtil.getUploadBytesForBitmap(bitmap, 330, 270)
                if (mImageByte == null || bitmap == null) {
                    TipDialog.showTips(R.string.resume_summary_modify_photo_fail)
                } else {
                    mIvIcon!!.setImageBitmap(bitmap)
                }
            }
        } else if (requestCode == 3026 && Activity.RESULT_OK == resultCode) {
            // Without data in the returned intent there is nothing to crop, so a failure tip is
            // shown.
            if (intent == null || intent.data == null) {
                TipDialog.showTips(R.string.resume_summary_select_photo_fail)
            } else {
                val uri = intent.data
                if (mPhotoPicker == null) {
                    mPhotoPicker = UserPicturePicker(mActivity, R.string.resume_photopicker_title)
                }
                var febPath = Uri2PathUtil.getRealPathFromUri_AboveApi19(mActivity, uri)
                // When the resolved path is empty, the path is taken from the intent through
                // getPhotoBitmapPath. The size check runs on that path before cropping from the
                // uri.
                if (ImageUploadCheckUtil.checkFileSizeAndByteBeforeCut(if (TextUtils.isEmpty(febPath)) UserPicturePicker.getPhotoBitmapPath(intent) else febPath!!) == 0) {
                    mPhotoPicker!!.cutImageFromUrI(intent.data)
                }
            }
        }
        // Runs for any OK result that carries an intent, whatever the request code, so picker and
        // phone results share this path.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            val dictType = intent.getStringExtra("dictType")
            if (!TextUtils.isEmpty(dictType)) {
                when (dictType) {
                    "dd_location" -> {
                        mLocationCode = intent.getStringExtra("code")
                        val location = intent.getStringExtra("value")
                        mIptlAddress?.text = location
                        if (mIptlAddress?.tvError?.visibility == View.VISIBLE) {
                            mIptlAddress!!.tvError!!.visibility = View.GONE
                        }
                    }
                    else -> {
                    }
                }
            }
            // Any "mobile" extra in the returned bundle replaces the phone number and clears its
            // error.
            val bundle = intent.extras
            if (bundle != null) {
                // 修改手机号
                val phone = bundle.getString("mobile")
                if (!TextUtils.isEmpty(phone)) {
                    mPhone = phone
                    mIptlPhone?.text = phone
                    if (mIptlPhone?.tvError?.visibility == View.VISIBLE) {
                        mIptlPhone!!.tvError!!.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onInitParams(bundle: Bundle?) {

    }

    override fun createPresenter(): UserBaseInfoContract.Presenter {
        return UserBaseInfoPresenter()
    }

    /**
     * The event is logged before the destroyed check, so it is recorded even when the screen is
     * gone.
     */
    override fun saveUserBaseInfoSuccess(dataItemResult: DataJsonResult) {
        StatisticsClickEvent.setEvent("basicinformation_save")
        if (mActivity == null || mActivity.isDestroyed)
            return
        setErrorTextGone()
        val userid = dataItemResult.getString("userid")
        // The returned userid is stored before the photo upload, which reads it through
        // getMyUserid.
        UserCoreInfo.setMyUserid(userid)
        UserCoreInfo.settBirthday(mBirthday)
        CompleteExperienceActivity.updateCompleteResumeShowTime()
        ResumeFragment.workYear = mWorkYear
        // With photo bytes, the waiting tip stays up until the upload answers. Without them, it is
        // hidden here and the page moves on.
        if (mImageByte != null && mImageByte!!.isNotEmpty()) {
            StatisticsClickEvent.setEvent("basicinformation_pic")
            UpdateUserPhoto(mImageByte!!)
        } else {
            TipDialog.hiddenWaitingTips()
            jumpAndClose()
        }
    }

    override fun saveUserBaseInfoFail(msg: String?, isCompare: Boolean, dataItemResult: DataJsonResult?) {
        if (mActivity == null || mActivity.isDestroyed)
            return
        setErrorTextGone()
        // A failure response that still carries a userid is handled as saved, following the same
        // photo or jumpAndClose path as success.
        if (!isCompare && dataItemResult != null) {
            val userid = dataItemResult.getString("userid")
            if (!TextUtils.isEmpty(userid)) {
                CompleteExperienceActivity.updateCompleteResumeShowTime()
                ResumeFragment.workYear = mWorkYear
                UserCoreInfo.setMyUserid(userid)
                if (mImageByte != null && mImageByte!!.isNotEmpty()) {
                    StatisticsClickEvent.setEvent("basicinformation_pic")
                    UpdateUserPhoto(mImageByte!!)
                } else {
                    jumpAndClose()
                }
                return
            }
            // Otherwise each key in the detail info becomes a row error through setErrorText, and
            // then the message is shown.
            val errorInfoBean = dataItemResult.toDataItemResult().detailInfo
            for ((k, v) in errorInfoBean.allData) {
                setErrorText(k, v)
            }
        }
        TipDialog.hiddenWaitingTips()
        TipDialog.showTips(msg)
    }

    override fun UpdateUserPhotoSuccess(dataItemResult: DataJsonResult) {
        // The tip is hidden before the destroyed check, so it is cleared even when the screen is
        // gone.
        TipDialog.hiddenWaitingTips()
        if (mActivity == null || mActivity.isDestroyed)
            return
        jumpAndClose()
    }

    override fun UpdateUserPhotoFail(msg: String?, isCompare: Boolean, dataItemResult: DataJsonResult?) {
        TipDialog.hiddenWaitingTips()
        if (mActivity == null || mActivity.isDestroyed)
            return
        // Upload failure shows the message but still continues with jumpAndClose, because the
        // profile save already went through on this path.
        TipDialog.showTips(msg)
        jumpAndClose()
    }
}
