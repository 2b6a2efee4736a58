/*
 * Runs the screen for adding or editing one work-experience entry of the signed-in user's resume:
 * company, job, start and end month, industry and a free-text description. Setup loads the
 * work-description dictionary from the local cache or the presenter. It then either fetches the
 * existing entry by workid or only fetches industry suggestions, and presenter callbacks fill the
 * views. Picking a job can swap the text box for a tag picker; after a short animation the checked
 * tags are joined into a draft description. Saving goes through the presenter, and leaving
 * compares a snapshot of the fields against the current ones to warn about unsaved edits.
 */
package com.belretor.android.pages.resume.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.flexbox.FlexboxLayout
import com.cysanix.android.commonutils.ButtonBlockUtil
import com.cysanix.android.commonutils.DateUtil
import com.cysanix.android.commonutils.DisplayUtil
import com.cysanix.android.commonutils.SoftKeyboardUtil
import com.cysanix.android.commonutils.StrUtil
import com.cysanix.android.databaseutils.AppCoreInfo
import com.cysanix.android.dialog.DialogButtonBean
import com.cysanix.android.dialog.MixTipDialogActivity
import com.cysanix.android.view.CustomScrollView
import com.cysanix.android.view.LineBreakLayout
import com.cysanix.android.view.LoadingTextView
import com.cysanix.android.view.common.CommonTopView
import com.cysanix.android.wheel.adapter.DateDialogNoDay
import com.belretor.android.R
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.base.MddBasicMVPActivity
import com.belretor.android.common.rxbus.RxBus
import com.belretor.android.common.rxbus.event.MyInfoChangeEvent
import com.belretor.android.common.rxbus.event.ResumeChangeEvent
import com.belretor.android.common.rxbus.event.ResumeExperienceChangeEvent
import com.belretor.android.pages.common.view.ResumeFragment
import com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity
import com.belretor.android.pages.jobdetail.util.CreateResumeForApplyCallBack
import com.belretor.android.pages.resume.ResumeExperienceContract
import com.belretor.android.pages.resume.presenter.ResumeExperiencePresenter
import com.belretor.android.pages.resume.util.AssociatePopItemClick
import com.belretor.android.pages.resume.util.RecordEventUtil
import com.belretor.android.pages.resume.util.ResumeTextUtil
import com.belretor.android.pages.resume.util.WorkDescribeBean
import com.belretor.android.pages.resume.view.AssociateWindow
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.view.InputTextLayout
import com.belretor.android.view.dialog.TipDialog

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent
import jobs.android.statusbar.LightStatusBarCompat

/**
 * Serves as its own click listener for the buttons wired in setupViews and as the contract View,
 * so ResumeExperiencePresenter calls back into the get/set Success and Fail methods below. Each of
 * those callbacks first returns early if the activity is already destroyed.
 */
class ResumeExperienceActivity : MddBasicMVPActivity<ResumeExperienceContract.View, ResumeExperienceContract.Presenter>(), View.OnClickListener, ResumeExperienceContract.View {

    @BindView(R.id.top_view)
    lateinit var mTopView: CommonTopView

    @BindView(R.id.iptl_company)
    lateinit var mIptlCompany: InputTextLayout

    @BindView(R.id.iptl_job)
    lateinit var mIptlJob: InputTextLayout

    @BindView(R.id.iptl_indate)
    lateinit var mIptlIndate: InputTextLayout

    @BindView(R.id.iptl_outdate)
    lateinit var mIptlOutdate: InputTextLayout

    @BindView(R.id.fl_description2)
    lateinit var mFlDescription2: LineBreakLayout

    @BindView(R.id.rl_other_write)
    lateinit var mRlOtherWrite: RelativeLayout

    @BindView(R.id.tv_other_write_see)
    lateinit var mTvOtherWriteSee: TextView

    @BindView(R.id.tv_other_write_change)
    lateinit var mTvOtherWriteChange: TextView

    @BindView(R.id.ll_other_write_detail)
    lateinit var mLlOtherWriteDetail: LinearLayout

    @BindView(R.id.tv_other_write_detail)
    lateinit var mTvOtherWriteDetail: TextView

    @BindView(R.id.tv_other_write_job)
    lateinit var mTvOtherWriteJob: TextView

    @BindView(R.id.tv_error_work_desc)
    lateinit var mTvErrorWorkDesc: TextView

    @BindView(R.id.et_description)
    lateinit var mEtDescription: EditText

    @BindView(R.id.tv_length)
    lateinit var mTvLength: TextView

    @BindView(R.id.rl_description_container)
    lateinit var mRlDescriptionContainer: RelativeLayout

    @BindView(R.id.iv_bg_bottom)
    lateinit var mIvBgBottom: ImageView

    @BindView(R.id.iv_bg_mid)
    lateinit var mIvBgMid: ImageView

    @BindView(R.id.tv_confirm)
    lateinit var mTvConfirm: TextView

    @BindView(R.id.fl_confirm)
    lateinit var mFlConfirm: FrameLayout

    @BindView(R.id.loadingview)
    lateinit var mLoadingview: LoadingTextView

    @BindView(R.id.scrollView)
    lateinit var mScrollView: CustomScrollView

    @BindView(R.id.tv_next)
    lateinit var mTvNext: TextView

    @BindView(R.id.ll_trade)
    lateinit var mLlTrade: LinearLayout

    @BindView(R.id.fbl_trade)
    lateinit var mFblTrade: FlexboxLayout

    @BindView(R.id.ll_fl_container)
    lateinit var mLlFlContainer: LinearLayout

    @BindView(R.id.tv_no_write)
    lateinit var mTvNoWrite: TextView

    @BindView(R.id.tv_info)
    lateinit var mTvInfo: TextView

    @BindView(R.id.tv_trade_error)
    lateinit var mTvTradeError: TextView

    /**
     * Built by initAssociate at the end of setupViews and hidden in onPause. Being lateinit, it
     * must be assigned before the first onPause runs.
     */
    private lateinit var associateWindow: AssociateWindow

    /**
     * Kept so clearAnimator can cancel the running hide sequence when the activity is destroyed.
     */
    private var hideAnimSet: AnimatorSet? = null

    private var showAnimSet: AnimatorSet? = null
    /**
     * Tags the user has checked in the tag picker, in tap order. setDescriptionView replaces it
     * with an empty list, the tag clicks add and remove entries, and inputText and the confirm
     * click read it.
     */
    internal var mCheckedDescribes: MutableList<DataItemDetail>? = null
    /**
     * Dictionary row whose code matched the picked job, set by checkIsNeedShowDescriptionView.
     * setDescriptionView dereferences it with !!, so that check must succeed first.
     */
    private var mChooseWorkdescribe: DataItemDetail? = null

    /**
     * Every tag offered for the current job, a-type entries before b-type entries, each with a
     * check flag.
     */
    private var mDescribes: MutableList<DataItemDetail>? = null
    /**
     * Dictionary rows with code, typea, typeb and typecend fields. mExamples holds sample
     * descriptions with jobname and description for the panel that shows what others wrote.
     */
    private var mWorkdescribes: MutableList<DataItemDetail>? = null
    private var mExamples: MutableList<DataItemDetail>? = null

    /**
     * An empty workid means a new entry. onInitParams turns a missing extra into "", and
     * setupViews uses emptiness to choose between loading the entry and only loading industries.
     */
    private var mWorkid: String? = ""
    private var mResumeid: String? = ""


    /**
     * Used here only to format the character counter and to pick its colour. Nothing in this class
     * rejects longer text.
     */
    private var mMaxTextLength = 1000

    /**
     * 开始时间
     */
    internal var inDate = ""
    /**
     * 结束时间
     */
    internal var outDate = ""
    /**
     * 职业编码
     */
    internal var mJobCode = ""
    private var mJobValue = ""
    private var mPosition = ""
    internal var mJobMap: MutableMap<String, String> = HashMap()

    /**
     * oldData is filled only in setJobExp, so for a new entry it stays empty. Both buffers join
     * the fields with no separator, in the same order, and backToParentActivity compares them as
     * strings.
     */
    private var oldData = StringBuffer()
    private var newData = StringBuffer()

    /**
     * typecend of the chosen dictionary row, appended by inputText after the C-type section.
     */
    private var mEndString = ""
    /**
     * Index of the next example to display. It wraps to 0 once it reaches the list size.
     */
    private var mNextExamplesNumber = 0

    /**
     * 来源页面
     */
    private var mFromPage = FROM_RESUME_EXPERIENCE_LIST

    /**
     * 行业编码
     */
    internal var mTradeCode = ""
    internal var mTradeValue = ""
    /**
     * At most five server-suggested industries after getTradeSuccess trims the list.
     * mShowTradeData is what is actually rendered, and it can carry one extra item at index 0 for
     * a trade that is not among the suggestions.
     */
    private var mTradeData: MutableList<DataItemDetail> = LinkedList()
    private var mShowTradeData: MutableList<DataItemDetail> = LinkedList()

    /**
     * 当前的行业是否是默认值(接口第一次获取的)
     */
    internal var isTradeFromDefault = true

    private var mTradeDisposals: CompositeDisposable = CompositeDisposable()

    private var mBirthday: String? = ""

    /**
     * Reads the launch extras. The resume id comes from UserCoreInfo rather than from the intent,
     * and frompage defaults to the experience-list mode.
     */
    override fun onInitParams(bundle: Bundle?) {
        val intent = intent
        mWorkid = intent.getStringExtra("workid")
        mResumeid = UserCoreInfo.getMyUserid()
        mBirthday = intent.getStringExtra("birthday")
        mFromPage = intent.getIntExtra("frompage", FROM_RESUME_EXPERIENCE_LIST)

        if (mWorkid == null) {
            mWorkid = ""
        }
    }

    /**
     * Views must be bound by ButterKnife before anything touches them. The loading view stays up
     * and the scroll view hidden until getTradeSuccess or getTradeFail runs, either directly for a
     * new entry or via getExpDetail, then setJobExp, then getTrade for an existing one.
     */
    override fun setupViews(bundle: Bundle?) {
        setContentView(R.layout.activity_resume_experience)
        ButterKnife.bind(this)
        LightStatusBarCompat.setLightStatusBar(window, true)

        // Titles differ between the list and resume-page entry points and every other frompage
        // value.
        if (mFromPage == FROM_RESUME_EXPERIENCE_LIST || mFromPage == FROM_RESUME_PAGE) {
            setTitle(R.string.activity_title_resume_experience)
        } else {
            setTitle(R.string.activity_title_resume_experience_recent)
        }
        // In the create flow the back arrow is hidden and the skip button shown, so leaving goes
        // through the skip dialog in onClick.
        if (mFromPage == FROM_RESUME_CREATE_1) {
            mTvNoWrite.setVisibility(View.VISIBLE)
            mTopView.setLeftButtonVisible(false)
            mTvInfo.setText(getString(R.string.resume_no_write_info))
        } else {
            mTvNoWrite.setVisibility(View.GONE)
            mTvInfo.setText(getString(R.string.resume_save_info))
        }
        // Requested before any job is chosen so that checkIsNeedShowDescriptionView already has
        // dictionary rows when the job picker returns.
        getDdWorkdescribe()
        mLoadingview.setVisibility(View.VISIBLE)
        mScrollView.setVisibility(View.GONE)
        mRlOtherWrite.setVisibility(View.GONE)
        if (!TextUtils.isEmpty(mWorkid)) {
            getExpDetail()
        } else {
            getTrade("", false)
        }
        // The plain text box is the starting layout. The tag picker appears only after a job pick
        // matches a dictionary row.
        showInputDescriptionLayout()

        // While a finger is down on the description box, the parent is asked not to intercept, so
        // the box can scroll its own text inside the CustomScrollView. Returning false keeps the
        // EditText's normal touch handling.
        mEtDescription.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    v.parent.requestDisallowInterceptTouchEvent(true)//通知父布局不拦截
                } else if (event.action == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)//通知父布局处理事件
                } else if (event.action == MotionEvent.ACTION_CANCEL) {
                    v.parent.requestDisallowInterceptTouchEvent(false)//通知父布局处理事件
                }
                return false
            }
        })


        mEtDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Recomputes the counter on every edit using the length that StrUtil.getTextSize
            // measures. For example, 1001 against the 1000 limit turns the counter to the accent
            // colour, while 1000 stays grey.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val currentInputLength = StrUtil.getTextSize(mEtDescription!!.text.toString())
                val info = String.format(getString(R.string.common_text_words_limit_format), currentInputLength.toString(), mMaxTextLength.toString())
                if (mMaxTextLength < currentInputLength) {
                    //超过限制
                    mTvLength.text = info
                    mTvLength.setTextColor(resources.getColor(R.color.colorAccent))
                } else {
                    mTvLength!!.text = info
                    mTvLength.setTextColor(resources.getColor(R.color.grey_999999))
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Sets the counter once before any typing, so it shows a value even if the box never
        // changes.
        val currentInputLength = StrUtil.getTextSize(mEtDescription!!.text.toString())

        val info = String.format(getString(R.string.common_text_words_limit_format), currentInputLength.toString(), mMaxTextLength.toString())
        mTvLength!!.text = info

        // The job field's click mode opens the same job picker as the iptl_job branch in onClick.
        // Its result comes back through onActivityResult.
        mIptlJob.setClickMode(object : View.OnClickListener {
            override fun onClick(v: View) {
                SelectCityOrJobActivity.showActivity(this@ResumeExperienceActivity, mJobMap, 10004, 1, false, true, 20006, "")
            }
        })
        // Type 1 routes the picked month into inDate and runs the work-year check; type 2 routes
        // it into outDate.
        mIptlIndate.setClickMode(object : View.OnClickListener {
            override fun onClick(v: View) {
                setDate(mIptlIndate, inDate, 1)
            }
        })
        mIptlOutdate.setClickMode(object : View.OnClickListener {
            override fun onClick(v: View) {
                setDate(mIptlOutdate, outDate, 2)
            }
        })
        mIptlJob.setOnClickListener(this)
        mTvNext.setOnClickListener(this)
        mFlConfirm.setOnClickListener(this)
        mTvErrorWorkDesc.setOnClickListener(this)
        mTvOtherWriteSee.setOnClickListener(this)
        mTvOtherWriteChange.setOnClickListener(this)
        mTvNoWrite.setOnClickListener(this)

        initAssociate()
    }

    /**
     * Only sends page-view statistics for the list entry point and for frompage 12. Entries from
     * the resume page send nothing.
     */
    override fun onResume() {
        super.onResume()
        if (mFromPage != FROM_RESUME_PAGE) {
            if (mFromPage == FROM_RESUME_EXPERIENCE_LIST) {
                StatisticsClickEvent.setEvent("editxp")
            } else if (mFromPage == 12) {
                StatisticsClickEvent.setEvent("jianli_zuijinexp")
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.iptl_job) {
            SelectCityOrJobActivity.showActivity(this, mJobMap, 10004, 1, false, true, 20006, "")
        } else if (id == R.id.fl_confirm) {
            if (mCheckedDescribes != null && mCheckedDescribes!!.size > 0) {
                StatisticsClickEvent.setEvent("jianli_exp_ai_effect")
            }
            startAnimator()
        } else if (id == R.id.tv_next) {
            // ButtonBlockUtil.block300ms gets the tapped view before the save request is built in
            // setExpDetail.
            ButtonBlockUtil.block300ms(v)
            setExpDetail()
        } else if (id == R.id.tv_error_work_desc) {
            mEtDescription.requestFocus()
            mEtDescription.requestFocusFromTouch()
            SoftKeyboardUtil.showInputMethod(mActivity, mEtDescription)
        } else if (id == R.id.tv_other_write_see) {
            if (mTvOtherWriteChange.visibility != View.VISIBLE) {
                mTvOtherWriteChange.visibility = View.VISIBLE
                mLlOtherWriteDetail.visibility = View.VISIBLE
                if (mExamples != null && mExamples!!.size > 0) {
                    StatisticsClickEvent.setEvent("jianli_bierenzenmexie_zhankai")
                    mNextExamplesNumber = 0
                    val detailItemBean = mExamples!![mNextExamplesNumber]
                    mTvOtherWriteDetail.setText(detailItemBean.getString("description"))
                    mTvOtherWriteJob.setText(detailItemBean.getString("jobname"))
                    mNextExamplesNumber++
                }
            }
        } else if (id == R.id.tv_other_write_change) {
            // Cycles through the examples. With 3 examples, the see tap shows 0, and change then
            // shows 1, then 2, and on the next tap the index equals 3, so it resets and shows 0.
            if (mExamples != null && mExamples!!.size > 0) {
                val size = mExamples!!.size
                if (mNextExamplesNumber == size) {
                    mNextExamplesNumber = 0
                }
                StatisticsClickEvent.setEvent("jianli_bierenzenmexie_next")
                val detailItemBean = mExamples!![mNextExamplesNumber]
                mTvOtherWriteDetail.setText(detailItemBean.getString("description"))
                mTvOtherWriteJob.setText(detailItemBean.getString("jobname"))
                mNextExamplesNumber++
            }
        } else if (id == R.id.tv_no_write) {
            StatisticsClickEvent.setEvent("jianli_zuijinexp_skip");
            StatisticsClickEvent.setEvent("jianli_exp_warning")
            val buttonBeans=ArrayList<DialogButtonBean>()
            buttonBeans.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok), object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                override fun onBtnClick() {
                    StatisticsClickEvent.setEvent("jianli_exp_warning_skip")
                    RecordEventUtil().record("skip_guide_workexp")
                    back(false)
                }

            }))
            buttonBeans.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                override fun onBtnClick() {
                    StatisticsClickEvent.setEvent("jianli_exp_warning_continue")
                }

            }))
            TipDialog.showPureTextMixTipDialog(mActivity, "", getString(R.string.resume_save_guide_info),buttonBeans,false)
        }
    }

    /**
     * Pivots sit at the bottom centre of the tag container for both it and the text container. The
     * bottom background pulses while the confirm button spins 540 degrees (0 to 600 ms). The
     * background then fades (600 to 800 ms), and after that the confirm button and tag container
     * shrink to zero (800 to 1200 ms).
     */
    private fun startAnimator() {
        mRlDescriptionContainer!!.pivotX = (mLlFlContainer.width / 2).toFloat()
        mRlDescriptionContainer.pivotY = mLlFlContainer.getHeight().toFloat()
        mLlFlContainer.pivotX = (mLlFlContainer.width / 2).toFloat()
        mLlFlContainer.pivotY = mLlFlContainer.getHeight().toFloat()
        val showAnimatorX = ObjectAnimator.ofFloat(mRlDescriptionContainer, "scaleX", 0.0f, 1.0f).setDuration(400)
        val showAnimatorY = ObjectAnimator.ofFloat(mRlDescriptionContainer, "scaleY", 0.0f, 1.0f).setDuration(400)
        val hideAnimatorMidX = ObjectAnimator.ofFloat(mLlFlContainer, "scaleX", 1.0f, 0.0f).setDuration(400)
        val hideAnimatorMidY = ObjectAnimator.ofFloat(mLlFlContainer, "scaleY", 1.0f, 0.0f).setDuration(400)
        // The confirm label and background are swapped for the spin. setDescriptionView restores
        // the label and a transparent background the next time the picker is shown.
        mTvConfirm.text = ""
        mTvConfirm.setBackgroundResource(R.drawable.resume_button_clock)
        val hideAnimatorBottomX = ObjectAnimator.ofFloat(mIvBgBottom, "scaleX", 1.0f, 0.8f, 1.0f, 0.8f).setDuration(600)
        val hideAnimatorBottomY = ObjectAnimator.ofFloat(mIvBgBottom, "scaleY", 1.0f, 0.8f, 1.0f, 0.8f).setDuration(600)
        val hideAnimatorAlpha = ObjectAnimator.ofFloat(mIvBgBottom, "alpha", 1.0f, 0.0f).setDuration(200)
        val confirmRotationAnimator = ObjectAnimator.ofFloat(mTvConfirm, "rotation", 0.0f, 540f).setDuration(600)
        val hideAnimatorConfirmX = ObjectAnimator.ofFloat(mFlConfirm, "scaleX", 1.0f, 0.0f).setDuration(400)
        val hideAnimatorConfirmY = ObjectAnimator.ofFloat(mFlConfirm, "scaleY", 1.0f, 0.0f).setDuration(400)
        hideAnimSet = AnimatorSet()
        hideAnimSet!!.play(hideAnimatorBottomX).with(hideAnimatorBottomY)
        hideAnimSet!!.play(hideAnimatorBottomY).with(confirmRotationAnimator)
        hideAnimSet!!.play(hideAnimatorAlpha).after(confirmRotationAnimator)
        hideAnimSet!!.play(hideAnimatorConfirmX).with(hideAnimatorConfirmY).with(hideAnimatorMidX).with(hideAnimatorMidY)
        hideAnimSet!!.play(hideAnimatorConfirmY).after(hideAnimatorAlpha)
        hideAnimSet!!.start()
        hideAnimSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {

            }

            // Skips the view swap if the activity was destroyed mid-animation. Otherwise it hides
            // the picker, fills the box from inputText, replacing any text, and grows the text
            // container and Next button from zero over 400 ms using the show animators built
            // earlier.
            override fun onAnimationEnd(animation: Animator) {
                if (isDestroyed()) {
                    return
                }
                mTvNext.visibility = View.VISIBLE
                mFlConfirm.visibility = View.GONE
                mLlFlContainer.visibility = View.GONE
                mRlDescriptionContainer.visibility = View.VISIBLE
                mEtDescription.setText(inputText)
                val showAnimatorNextX = ObjectAnimator.ofFloat(mTvNext, "scaleX", 0.0f, 1.0f).setDuration(400)
                val showAnimatorNextY = ObjectAnimator.ofFloat(mTvNext, "scaleY", 0.0f, 1.0f).setDuration(400)
                showAnimSet = AnimatorSet()
                showAnimSet!!.play(showAnimatorNextX).with(showAnimatorNextY).with(showAnimatorX).with(showAnimatorY)
                showAnimSet!!.start()
                StatisticsClickEvent.setEvent("jianli_bierenzenmexie")
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
    }

    private fun initAssociate() {
        // Attaches the suggestion popup to the company input under the "coname" key. Choosing a
        // suggestion writes it into the field and drops focus so the popup is not reopened by the
        // text change.
        associateWindow = AssociateWindow(this, mIptlCompany.etInput, mIptlCompany.ivDelete, "coname", object : AssociatePopItemClick {
            override fun onPopItemClick(value: String) {
                mIptlCompany.setText(value)
                mIptlCompany.etInput.clearFocus()
            }
        })
    }

    /**
     * Builds the draft from checked tags in tap order, written as an A section, then a C section,
     * then a B section. With a-values X and Y and b-value Z, the A buffer is "X，Y，"; the trailing
     * comma is deleted and "。" appended. The result is resume_personal + "X，Y。" + resume_in_work +
     * "Z" + resume_class.
     */
    private val inputText: String
        get() {
            val stringBuilder = StringBuilder()
            val mCheckedDescribes = mCheckedDescribes
            if (mCheckedDescribes != null && mCheckedDescribes.size > 0) {
                val typeAText = StringBuilder()
                val typeBText = StringBuilder()
                val typeCText = StringBuilder()
                for (i in 0 until mCheckedDescribes.size) {
                    val detailItemBean = mCheckedDescribes[i]
                    // Both the type and the check flag are tested, so a bean with check false is
                    // skipped even if it is in the list.
                    if (detailItemBean.getString("type").equals("a") && detailItemBean.getBoolean("check")) {
                        typeAText.append(detailItemBean.getString("value"))
                        typeAText.append("，")
                    } else if (detailItemBean.getString("type").equals("b") && detailItemBean.getBoolean("check")) {
                        typeBText.append(detailItemBean.getString("value"))
                        typeBText.append("，")
                    }
                }
                // The > 1 test drops a section whose only content is one empty value plus its
                // comma, since that is just one character.
                if (typeAText.length > 1) {
                    stringBuilder.append(getString(R.string.resume_personal)).append(typeAText)
                    stringBuilder.deleteCharAt(stringBuilder.length - 1)
                    stringBuilder.append("。")
                }
                if (typeCText.length > 1) {
                    stringBuilder.append("有").append(typeCText)
                    stringBuilder.deleteCharAt(stringBuilder.length - 1)
                    stringBuilder.append(mEndString)
                }
                if (typeBText.length > 1) {
                    stringBuilder.append(getString(R.string.resume_in_work)).append(typeBText)
                    stringBuilder.deleteCharAt(stringBuilder.length - 1)
                    stringBuilder.append(getString(R.string.resume_class))
                }
            }
            return stringBuilder.toString()
        }

    /**
     * Called from onDestroy so no listener touches views after destruction. Each set is nulled
     * after cancelling so a second call does nothing.
     */
    private fun clearAnimator() {
        if (hideAnimSet != null) {
            hideAnimSet!!.cancel()
            hideAnimSet = null
        }
        if (showAnimSet != null) {
            showAnimSet!!.cancel()
            showAnimSet = null
        }
    }

    /**
     * type=1 开始时间，type=2 结束时间
     */
    fun setDate(textView: InputTextLayout, date: String?, type: Int) {
        SoftKeyboardUtil.hideInputMethod(mActivity)
        val countString = getString(R.string.common_text_now)
        val dateDialog = DateDialogNoDay(this, date, object : DateDialogNoDay.OnYearOrMonthChangeListener {
            override fun setDate(year: String, month: String) {
                var info = year
                if (!year.equals(countString)) {
                    info = "$year-$month"
                    //如果选择的年份是今年或者当前，并且月份已经是当前月的时候，默认变为当前月
                    if (DateUtil.getCurrentYear() == Integer.parseInt(year)) {
                        if (Integer.parseInt(month) >= DateUtil.getCurrentMonth()) {
                            info = "$year-${if (DateUtil.getCurrentMonth() < 10) ("0" + DateUtil.getCurrentMonth()) else DateUtil.getCurrentMonth().toString()}"
                        }
                    }
                }
                textView.text = info
                if (type == 1) {
                    inDate = info
                    checkNeedShowStartYearIsBiggerThanWorkYear()

                } else {
                    outDate = info
                }
                // Keeps the start and end error rows the same height so the two date fields stay
                // aligned.
                ResumeTextUtil.setHeightEqual(mIptlIndate.tvError, mIptlOutdate.tvError)
            }
        })
        // Only the end-date dialog offers the now label. The second argument is true when outDate
        // is empty or already equals that label.
        if (type == 2) {
            dateDialog.setEndString(countString, TextUtils.isEmpty(outDate) || countString.equals(outDate))
        }
        dateDialog.showDateDialog()
    }

    /**
     * 检查起始时间是否大于工作年限
     */
    private fun checkNeedShowStartYearIsBiggerThanWorkYear() {
        if (!TextUtils.isEmpty(ResumeFragment.workYear) && !ResumeFragment.workYear.equals("0")) {
            var startYear = 0
            var workYear = 0
            try {
                workYear = Integer.parseInt(ResumeFragment.workYear)
            } catch (e: NumberFormatException) {
            }
            if (inDate.length > 4) {
                val yearString = inDate.substring(0, 4)
                try {
                    startYear = Integer.parseInt(yearString)
                } catch (e: NumberFormatException) {
                }
            }
            if (workYear != 0 && startYear != 0 && workYear > startYear) {
                ResumeTextUtil.showErrorText("timefrom", getString(R.string.resume_experience_int_date_error), "timefrom", mIptlIndate.tvError)
            } else {
                mIptlIndate.tvError.visibility = View.GONE
            }
        }
    }

    //添加信息后 自动设置行业
    fun setJobExp(info: DataItemResult) {
        inDate = info.detailInfo.getString("timefrom")
        outDate = info.detailInfo.getString("timeto")
        mJobCode = info.detailInfo.getString("funtype")
        mJobValue = info.detailInfo.getString("funtypename")
        mPosition = info.detailInfo.getString("position")
        mTradeCode = info.detailInfo.getString("indtype")
        mTradeValue = info.detailInfo.getString("indtypename")
        if (TextUtils.isEmpty(mTradeCode)) {
            getTrade(mJobCode, false)
        } else {
            getTrade(mJobCode, true)
        }
        mIptlCompany.setText(info.detailInfo.getString("coname"))
        mIptlJob.setText(mJobValue)
        mIptlIndate.setText(inDate)
        mIptlOutdate.setText(outDate)
        mEtDescription.setText(info.detailInfo.getString("workdesc"))
        if (!TextUtils.isEmpty(mJobCode)) {
            // The job map is what the job picker receives as its current selection, so it holds at
            // most the one loaded job.
            mJobMap.clear()
            mJobMap[mJobCode] = mJobValue
        }
        // The snapshot is taken after the views are set because it reads back from them.
        // backToParentActivity rebuilds newData in exactly this order.
        oldData.setLength(0)
        oldData.append(mIptlIndate.text).append(mIptlOutdate.text).append(mIptlCompany.text).append(mJobCode).append(mJobValue).append(mEtDescription.text.toString().trim { it <= ' ' }).append(mTradeCode)
    }

    /**
     * With isMore false it adds one selectable chip, styled as selected when its code equals
     * mTradeCode. With isMore true it adds the trailing button that opens the full industry list.
     */
    private fun addChildToFlexboxLayout(code: String, value: String, isMore: Boolean) {
        if (!isMore) {
            val item = TextView(mActivity)

            val params = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
            params.leftMargin = DisplayUtil.dip2px(10f, this)
            params.topMargin = DisplayUtil.dip2px(10f, this)
            item.layoutParams = params
            item.gravity = Gravity.CENTER

            item.setPadding(DisplayUtil.dip2px(12f, this), DisplayUtil.dip2px(6f, this), DisplayUtil.dip2px(12f, this), DisplayUtil.dip2px(6f, this))

            item.text = value
            item.textSize = 14f
            item.height = DisplayUtil.dip2px(32f, this)
            if (mTradeCode.equals(code)) {
                item.setBackgroundResource(R.drawable.bg_rectangle_red_fff0f0_corners2)
                item.setTextColor(resources.getColor(R.color.colorAccent))
            } else {
                item.setBackgroundResource(R.drawable.bg_rectangle_grey_f5f5f5_corners2)
                item.setTextColor(resources.getColor(R.color.black_666666))
            }
            item.setOnClickListener {
                // Tapping the selected chip clears the trade; tapping another selects it. Both
                // paths redraw every chip via reSetTrade so only one chip appears selected.
                if (mTradeCode.equals(code)) {
                    mTradeCode = ""
                    mTradeValue = ""
                    reSetTrade()
                } else {
                    mTradeCode = code
                    mTradeValue = value
                    isTradeFromDefault = true
                    reSetTrade()
                }

            }
            mFblTrade.addView(item)
        } else {
            //更多选择
            val childView = TextView(this)
            childView!!.text = getString(R.string.resume_experience_trade_more)
            childView!!.setTextColor(resources.getColor(R.color.colorAccentDark))
            childView!!.textSize = 14f
            val drawable = resources.getDrawable(R.drawable.guide_icon_add)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            childView!!.setCompoundDrawables(null, null, drawable, null)
            childView!!.compoundDrawablePadding = DisplayUtil.dip2px(8f, this)
            childView!!.gravity = Gravity.CENTER_VERTICAL
            childView!!.setPadding(DisplayUtil.dip2px(16f, this), DisplayUtil.dip2px(8f, this), DisplayUtil.dip2px(16f, this), 0)
            // Passes the current trade as the preselected value and the current job code to the
            // list screen. The pick returns with selectType 10005.
            childView!!.setOnClickListener {
                StatisticsClickEvent.setEvent("jianli_moreindustry")
                val values = HashMap<String,String>()
                if (!TextUtils.isEmpty(mTradeCode)) {
                    values[mTradeCode] = mTradeValue
                }
                SelectCityOrJobActivity.showActivity(this, values, 10005, 1, false, true, 20006, mJobCode)
            }
            mFblTrade.addView(childView)
        }
    }

    /**
     * Hides the trade error and redraws the chips from mShowTradeData. The more button is added
     * only when at least one chip exists.
     */
    internal fun reSetTrade() {
        mTvTradeError.visibility = View.GONE
        mFblTrade!!.removeAllViews()
        if(mShowTradeData!=null&&mShowTradeData.size > 0) {
            for (i in 0 until mShowTradeData.size) {
                val itemBean = mShowTradeData[i]
                addChildToFlexboxLayout(itemBean.getString("code"), itemBean.getString("value"), false)
            }
            addChildToFlexboxLayout("", "", true)
        }
    }


    /**
     * Resets the views that startAnimator shrank, rotated or faded, using 1 ms animations, so the
     * picker reappears at full size after an earlier confirm.
     */
    fun setDescriptionView() {
        if (mActivity == null || mActivity.isDestroyed) {
            return
        }
        mRlDescriptionContainer!!.visibility = View.GONE
        mTvNext!!.visibility = View.GONE
        mLlFlContainer.visibility = View.VISIBLE
        mFlConfirm.visibility = View.VISIBLE
        mTvErrorWorkDesc!!.visibility = View.GONE


        mIvBgBottom.animate().scaleY(1f).scaleX(1f).alpha(1f).setDuration(1)
        mFlConfirm!!.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(1)
        mLlFlContainer!!.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(1)
        mTvConfirm.animate().rotation(0f).setDuration(1)
        mTvConfirm.text = getString(R.string.common_text_yes)
        mTvConfirm.setBackgroundColor(Color.TRANSPARENT)

        val typeA = mChooseWorkdescribe!!.getString("typea")
        val typeB = mChooseWorkdescribe!!.getString("typeb")
        mEndString = mChooseWorkdescribe!!.getString("typecend")
        // 与 Java 的 split 一致，去掉末尾的空串
        val itemsA = typeA.split(",").dropLastWhile { it.isEmpty() }
        val itemsB = typeB.split(",").dropLastWhile { it.isEmpty() }

        mDescribes = LinkedList()
        // A fresh list discards selections from any earlier job.
        mCheckedDescribes = LinkedList()

        if (!TextUtils.isEmpty(typeA)) {
            for (i in itemsA.indices) {
                val bean = DataItemDetail()
                bean.setStringValue("type", "a")
                bean.setStringValue("value", itemsA[i])
                bean.setBooleanValue("check", false)
                mDescribes!!.add(bean)
            }
        }
        if (!TextUtils.isEmpty(typeB)) {
            for (i in itemsB.indices) {
                val bean = DataItemDetail()
                bean.setStringValue("type", "b")
                bean.setStringValue("value", itemsB[i])
                bean.setBooleanValue("check", false)
                mDescribes!!.add(bean)
            }
        }
        // Old children are removed only when there are new tags. With no tags the layout is simply
        // hidden.
        if (mDescribes!!.size > 0) {
            mFlDescription2.visibility = View.VISIBLE
            mFlDescription2.removeAllViews()
            StatisticsClickEvent.setEvent("jianli_exp_ai_visit")
        } else {
            mFlDescription2.visibility = View.GONE
        }
        for (i in 0 until mDescribes!!.size) {
            val item = LayoutInflater.from(this).inflate(R.layout.item_resume_job_description, null) as TextView
            item.setText(mDescribes!![i].getString("value"))
            item.tag = mDescribes!![i]
            // Each tag's bean is kept in the view tag. A tap flips its check flag, its colours,
            // and its membership in mCheckedDescribes together, so the three always agree.
            item.setOnClickListener {
                val textView = it as TextView
                val bean = textView.tag as DataItemDetail
                if (bean.getBoolean("check")) {
                    bean.setBooleanValue("check", false)
                    textView.setTextColor(resources.getColor(R.color.black_666666))
                    mCheckedDescribes!!.remove(bean)
                    textView.setBackgroundResource(R.drawable.bg_rectangle_grey_f5f5f5_corners2)
                } else {
                    textView.setBackgroundResource(R.drawable.bg_rectangle_red_fff0f0_corners2)
                    bean.setBooleanValue("check", true)
                    textView.setTextColor(resources.getColor(R.color.colorAccent))
                    mCheckedDescribes!!.add(bean)
                }
            }
            mFlDescription2.addView(item)
        }
    }

    /**
     * Shows the text box and Next button and hides the tag picker and confirm button, the reverse
     * of setDescriptionView.
     */
    private fun showInputDescriptionLayout() {
        mRlDescriptionContainer!!.visibility = View.VISIBLE
        mTvNext!!.visibility = View.VISIBLE
        mLlFlContainer.visibility = View.GONE
        mFlConfirm.visibility = View.GONE
    }

    /**
     * 检测是否需要显示职位描述界面
     */
    private fun checkIsNeedShowDescriptionView(code: String): Boolean {
        if (TextUtils.isEmpty(mEtDescription!!.text.toString().trim { it <= ' ' })) {
            if (mWorkdescribes != null && mWorkdescribes!!.size > 0) {
                for (i in 0 until mWorkdescribes!!.size) {
                    if ((mWorkdescribes!![i].getString("code") == code)) {
                        mChooseWorkdescribe = mWorkdescribes!![i]
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Hides the company suggestion popup when the screen loses focus.
     */
    override fun onPause() {
        super.onPause()
        associateWindow.hidden()
    }

    /**
     * 设置提示全部去除
     */
    fun setErrorTextGone() {
        mIptlIndate.tvError.visibility = View.GONE
        mIptlJob.tvError.visibility = View.GONE
        mIptlOutdate.tvError.visibility = View.GONE
        mIptlCompany.tvError.visibility = View.GONE
        mTvErrorWorkDesc!!.visibility = View.GONE
        mTvTradeError.visibility = View.GONE
    }


    /**
     * Keys are matched by substring, so one key can mark several fields. An indtype error also
     * resets the shown chips to the server suggestions, dropping any extra item added at index 0.
     */
    fun setErrorText(key: String, value: String) {
        if (key.contains("funtype")) {
            ResumeTextUtil.showErrorText(key, value, "funtype", mIptlJob.tvError)
        }
        if (key.contains("timefrom")) {
            ResumeTextUtil.showErrorText(key, value, "timefrom", mIptlIndate.tvError)
        }
        if (key.contains("timeto")) {
            ResumeTextUtil.showErrorText(key, value, "timeto", mIptlOutdate.tvError)
        }
        if (key.contains("coname")) {
            ResumeTextUtil.showErrorText(key, value, "coname", mIptlCompany.tvError)
        }
        if (key.contains("workdesc")) {
            ResumeTextUtil.showErrorText(key, value, "workdesc", mTvErrorWorkDesc!!)
        }
        if (key.contains("indtype")) {
            mShowTradeData.clear();
            mShowTradeData.addAll(mTradeData)
            reSetTrade()
            ResumeTextUtil.showErrorText(key, value, "indtype", mTvTradeError)
        }
        ResumeTextUtil.setHeightEqual(mIptlIndate.tvError, mIptlOutdate.tvError)
    }


    /**
     * Builds newData in the same order as oldData. A new entry leaves without a prompt only if
     * every appended piece is empty; any difference opens a discard dialog whose OK calls
     * back(false).
     */
    override fun backToParentActivity() {
        SoftKeyboardUtil.hideInputMethod(this)
        if (mFromPage == 12) {
            StatisticsClickEvent.setEvent("jianli_zuijinexp_skip");
        }
        newData.setLength(0)
        newData.append(mIptlIndate!!.text).append(mIptlOutdate!!.text).append(mIptlCompany!!.text).append(mJobCode).append(mJobValue).append(mEtDescription!!.text.toString().trim { it <= ' ' }).append(mTradeCode)

        if (!newData.toString().equals(oldData.toString())) {
            val buttonBeans=ArrayList<DialogButtonBean>()
            buttonBeans.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok), object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                override fun onBtnClick() {
                    back(false)
                }

            }))
            buttonBeans.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null))
            TipDialog.showPureTextMixTipDialog(mActivity, getString(R.string.common_text_message_tips), getString(R.string.common_text_editor_exit_tips), buttonBeans, false)
        } else {
            back(false)
        }
    }

    /**
     * save :是否需要保存成功
     */
    fun back(save: Boolean) {
        SoftKeyboardUtil.hideInputMethod(this)
        if (mFromPage == FROM_RESUME_CREATE_1) {
            if (save) {
                CreateResume2Activity.showActivity(this, UserCoreInfo.getMyUserid(), true, 13, mCallBack)
            } else {
                RxBus.getInstance().post("MyInfoChangeEvent", MyInfoChangeEvent("resume_create"))
            }
        }
        mCallBack = null
        if (mFromPage == FROM_RESUME_EXPERIENCE_LIST && save) {
            if (!TextUtils.isEmpty(ResumeFragment.workYear) && ResumeFragment.workYear.equals("0")) {
                StatisticsClickEvent.setEvent("editxp_nianfen");
                val buttonBeans=ArrayList<DialogButtonBean>()
                buttonBeans.add(DialogButtonBean.getTextButtonBean(getString(R.string.resume_change_work_year_edit), object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                    override fun onBtnClick() {
                        StatisticsClickEvent.setEvent("editxp_nianfen_xiugai");
                        ResumeBaseInfoActivity.showActivity(mActivity as MddBasicActivity)
                        finish()
                    }

                }))
                buttonBeans.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_edit_cancel), object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                    override fun onBtnClick() {
                        StatisticsClickEvent.setEvent("editxp_nianfen_zanbu");
                        finish()
                    }

                }))
                TipDialog.showPureTextMixTipDialog(mActivity, getString(R.string.common_tip_dialog_hint_title),getString(R.string.resume_change_work_year_info),buttonBeans,false)
            } else {
                finish()
            }
        }else{
            finish()
        }
    }

    /**
     * Handles both picker results. A job pick updates the job map, shows the examples panel when
     * examples exist, chooses the picker or the text box, and reloads trades with true so the
     * current trade stays visible.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // selectType tells apart the job picker (10004) and the full trade list (10005).
                val type = data!!.getIntExtra("selectType", 0)
                if (type == 10004) {
                    val jobBean = data.getParcelableExtra<DataItemDetail>("data")
                    mJobCode = jobBean!!.getString("code")
                    mJobValue = jobBean.getString("value")
                    mIptlJob.setText(mJobValue)
                    mJobMap.clear()
                    mJobMap[mJobCode] = mJobValue
                    if (mExamples != null && mExamples!!.size > 0) {
                        mRlOtherWrite.setVisibility(View.VISIBLE)
                    }
                    if (checkIsNeedShowDescriptionView(mJobCode)) {
                        setDescriptionView()
                    } else {
                        StatisticsClickEvent.setEvent("jianli_bierenzenmexie")
                        showInputDescriptionLayout()
                    }
                    getTrade(mJobCode, true)
                } else if (type == 10005) {
                    // For a list pick that is already among the suggestions, only a redraw is
                    // needed to highlight its chip. Otherwise the shown list is rebuilt from the
                    // suggestions with the pick placed first.
                    isTradeFromDefault = false
                    val tradeBean = data.getParcelableExtra<DataItemDetail>("data")
                    mTradeCode = tradeBean!!.getString("code")
                    mTradeValue = tradeBean.getString("value")

                    var isNeedAdd = true
                    for (i in 0 until mTradeData!!.size) {
                        if (mTradeData!![i].getString("code") == mTradeCode) {
                            isNeedAdd = false
                            break
                        }
                    }
                    if (!isNeedAdd) {
                        reSetTrade()
                        return
                    }
                    mShowTradeData.clear()
                    mShowTradeData.addAll(mTradeData)
                    val tempBean = DataItemDetail()
                    tempBean.setStringValue("code", mTradeCode)
                    tempBean.setStringValue("value", mTradeValue)
                    mShowTradeData.add(0, tempBean)
                    reSetTrade()
                }
            }
        }
    }

    override fun createPresenter(): ResumeExperienceContract.Presenter {
        return ResumeExperiencePresenter()
    }

    /**
     * Cancels both animator sets after the superclass teardown so onAnimationEnd is not left
     * pending.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearAnimator()
    }

    /**
     * Sends the account id and a job code, which is empty for a new entry. The boolean passes
     * through the presenter unchanged to getTradeSuccess.
     */
    private fun getTrade(mJobCode: String, trade_set_default: Boolean) {
        if (mTradeDisposals != null) {
            mTradeDisposals!!.clear()
        }
        val params = HashMap<String, Any?>()
        params["accountid"] = UserCoreInfo.getAccountid()
        params["code"] = mJobCode
        mPresenter.getTrade(params, trade_set_default)
    }

    /**
     * Keeps at most the first 5 suggestions. If a default is requested and the current trade is
     * not among them, it is prepended. For example, 7 suggestions and an outside trade give 6
     * chips plus the more button. The loading view is hidden even when the result is null.
     */
    override fun getTradeSuccess(result: DataJsonResult?, trade_set_default: Boolean) {
        if (mActivity == null || mActivity.isDestroyed) {
            return
        }
        if (result != null) {
            mFblTrade!!.removeAllViews()
            val items = result.getChildResult("resultbody")
            if (items != null && items.dataList != null && items.dataList.size > 0) {
                mTradeData = items.dataList
                mLlTrade!!.visibility = View.VISIBLE
                if (mTradeData!!.size > 5) {
                    mTradeData = mTradeData!!.subList(0, 5)
                }
                mShowTradeData.clear()
                mShowTradeData.addAll(mTradeData)
                if (trade_set_default && !TextUtils.isEmpty(mTradeCode)) {
                    var isContain = false
                    for (i in 0 until mTradeData!!.size) {
                        if (mTradeData!![i].getString("code").equals(mTradeCode)) {
                            isContain = true
                            break
                        }
                        if (i == mTradeData!!.size - 1 && !mTradeData!![i].getString("code").equals(mTradeCode)) {
                            break
                        }
                    }
                    if (!isContain) {
                        val tempBean = DataItemDetail()
                        tempBean.setStringValue("code", mTradeCode)
                        tempBean.setStringValue("value", mTradeValue)
                        mShowTradeData.add(0, tempBean)
                    }
                }
                for (i in 0 until mShowTradeData.size) {
                    val itemBean = mShowTradeData[i]
                    addChildToFlexboxLayout(itemBean.getString("code"), itemBean.getString("value"), false)
                }
                addChildToFlexboxLayout("", "", true)
            } else {
                mLlTrade!!.visibility = View.GONE
            }
        } else {
            mLlTrade!!.visibility = View.GONE
        }
        mLoadingview.setVisibility(View.GONE)
        mScrollView.setVisibility(View.VISIBLE)
    }

    /**
     * Ends loading and shows the form without the industry section.
     */
    override fun getTradeFail(message: String?, trade_set_default: Boolean, result: DataJsonResult?) {
        if (mActivity == null || mActivity.isDestroyed) {
            return
        }
        mLoadingview.setVisibility(View.GONE)
        mScrollView.setVisibility(View.VISIBLE)
        mLlTrade!!.visibility = View.GONE
    }

    /**
     * Sends account, key, user id and workid, plus the field map. A timeto equal to the now label
     * is sent as "", and position falls back to the job name when the loaded entry had none.
     */
    @CheckPrivacy
    private fun setExpDetail() {
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving))
        val params = HashMap<String, Any?>()
        params["accountid"] = UserCoreInfo.getAccountid()
        params["key"] = UserCoreInfo.getKey()
        params["userid"] = mResumeid
        params["workid"] = mWorkid
        val data = HashMap<String, Any?>()
        data["timefrom"] = inDate
        data["timeto"] = if (TextUtils.equals(outDate, getString(R.string.common_text_now))) "" else outDate
        data["coname"] = mIptlCompany.text
        data["funtype"] = mJobCode
        data["position"] = if (TextUtils.isEmpty(mPosition)) mJobValue else mPosition
        data["workdesc"] = mEtDescription.text.toString().trim { it <= ' ' }
        data["indtype"] = mTradeCode
        mPresenter.setExpDetail(params, data)

    }

    /**
     * Posts both change events before back(true), so other screens are notified before this one
     * finishes or shows its work-year dialog.
     */
    override fun setExpDetailSuccess(result: DataJsonResult?) {
        if (mActivity == null || mActivity.isDestroyed) {
            return
        }
        TipDialog.hiddenWaitingTips()
        setErrorTextGone()
        if (mFromPage == 12) {
            StatisticsClickEvent.setEvent("jianli_zuijinexp_save")
        }
        if (isTradeFromDefault) {
            StatisticsClickEvent.setEvent("jianli_industry")
        } else {
            StatisticsClickEvent.setEvent("jianli_choosemoreindustry")
        }
        RxBus.getInstance().post("ResumeExperienceChangeEvent", ResumeExperienceChangeEvent("change"))
        RxBus.getInstance().post("ResumeChangeEvent", ResumeChangeEvent("change"))

        back(true)

    }

    /**
     * Shows the message, then sends each key and value of the result's detail data to
     * setErrorText, so server-named fields get their own error text.
     */
    override fun setExpDetailFail(message: String?, trade_set_default: Boolean, result: DataJsonResult?) {
        if (mActivity == null || mActivity.isDestroyed) {
            return
        }
        TipDialog.hiddenWaitingTips()
        setErrorTextGone()
        TipDialog.showTips(message)
        if (result != null && result.toDataItemDetail() != null) {
            val info = result.toDataItemResult()
            for (entry in info.detailInfo.allData.entries) {
                setErrorText(entry.key, entry.value)
            }
        }
    }

    private fun getExpDetail() {
        val params = HashMap<String, Any?>()
        params["accountid"] = UserCoreInfo.getAccountid()
        params["key"] = UserCoreInfo.getKey()
        params["userid"] = mResumeid
        params["workid"] = mWorkid
        mPresenter.getExpDetail(params)

    }

    /**
     * Success continues into setJobExp, which starts the trade request that finally hides the
     * loading view.
     */
    override fun getExpDetailSuccess(result: DataJsonResult) {
        if (mActivity == null || mActivity.isDestroyed) {
            return
        }
        setJobExp(result.toDataItemResult())
    }

    /**
     * Keeps the form hidden behind an error view. Tapping retry shows loading again and repeats
     * getExpDetail.
     */
    override fun getExpDetailFail(message: String?, trade_set_default: Boolean, result: DataJsonResult?) {
        if (mActivity == null || mActivity.isDestroyed) {
            return
        }
        mLoadingview.setVisibility(View.VISIBLE)
        mLoadingview.showErrorLoadingView(message)
        mLoadingview.setOnLoadingClick(object : LoadingTextView.CommonLoadClick {
            override fun onCommonLoadClick(loadType: Int) {
                mLoadingview.setVisibility(View.VISIBLE)
                mScrollView.setVisibility(View.GONE)
                getExpDetail()
            }

        })
    }

    /**
     * Returns early only when both lists are already non-empty. Otherwise it tries the dictionary
     * cache, which must hold both tags and examples, and falls back to the presenter request.
     */
    private fun getDdWorkdescribe() {
        if (mWorkdescribes != null && mWorkdescribes!!.size > 0 && mExamples != null && mExamples!!.size > 0) {
            return
        }
        val dictResult = AppCoreInfo.getDictDB().getDictCache("dd_workdescribe", "dd_workdescribe_tags")
        val exampleResult = AppCoreInfo.getDictDB().getDictCache("dd_workdescribe", "dd_workdescribe_examples")
        if (dictResult != null && dictResult.dataList != null && dictResult.dataList.size > 0 && exampleResult != null && exampleResult.dataList != null && exampleResult.dataList.size > 0) {
            mWorkdescribes = dictResult.dataList
            mExamples = exampleResult.dataList
        } else {
            mPresenter.getDdWorkdescribe()
        }
    }

    /**
     * Converts the tag and example beans into DataItemDetail rows and writes both to the
     * dictionary cache before the destroyed check. The cache is therefore filled even if the
     * screen has closed, while the in-memory lists are set only for a live activity.
     */
    override fun getDdWorkdescribeSuccess(result: DataJsonResult) {
        val workDescribeBean = WorkDescribeBean.objectFromData(result.toString())
        if (workDescribeBean != null && workDescribeBean.resultbody != null && workDescribeBean.resultbody.tags != null) {
            val dataBeans = workDescribeBean.resultbody.tags
            var dataItemResult = DataItemResult()
            val dataItemDetails = ArrayList<DataItemDetail>()
            for (i in dataBeans.indices) {
                var bean = dataBeans[i]
                val detailItemBean = DataItemDetail()
                detailItemBean.setStringValue("code", bean.getCode())
                detailItemBean.setStringValue("value", bean.getValue())
                detailItemBean.setStringValue("typea", bean.getTypea())
                detailItemBean.setStringValue("typeb", bean.getTypeb())
                detailItemBean.setStringValue("typec", bean.getTypec())
                detailItemBean.setStringValue("typecend", bean.getTypecend())
                detailItemBean.setStringValue("mark", bean.getMark())
                dataItemDetails.add(detailItemBean)
            }
            dataItemResult.addItemList(dataItemDetails)
            AppCoreInfo.getDictDB().setDictCache("dd_workdescribe", "dd_workdescribe_tags", dataItemResult)

            val exampleBeans = workDescribeBean.resultbody.examples

            dataItemResult = DataItemResult()
            val exampleDetails = ArrayList<DataItemDetail>()
            for (i in exampleBeans.indices) {
                var bean = exampleBeans[i]
                val detailItemBean = DataItemDetail()
                detailItemBean.setStringValue("jobname", bean.getJobname())
                detailItemBean.setStringValue("description", bean.getDescription())
                exampleDetails.add(detailItemBean)
            }
            dataItemResult.addItemList(exampleDetails)
            AppCoreInfo.getDictDB().setDictCache("dd_workdescribe", "dd_workdescribe_examples", dataItemResult)

            if (mActivity == null || mActivity.isDestroyed) {
                return
            }
            mWorkdescribes = dataItemDetails
            mExamples = exampleDetails
        }
    }

    /**
     * A failure leaves both lists unset, so no job pick shows the tag picker or the examples
     * panel.
     */
    override fun getDdWorkdescribeFail(message: String?, trade_set_default: Boolean, result: DataJsonResult?) {

    }

    /**
     * Entry-point codes read through mFromPage. The callback is kept statically between
     * showActivity and back, which clears it.
     */
    companion object {
        const val FROM_RESUME_PAGE = 6

        const val FROM_RESUME_EXPERIENCE_LIST = 3

        const val FROM_RESUME_CREATE_1 = 4

        private var mCallBack: CreateResumeForApplyCallBack? = null

        @JvmStatic
        fun showActivity(activity: MddBasicActivity?, workid: String?,frompage: Int,birthday:String?,callBack: CreateResumeForApplyCallBack?) {
            mCallBack=callBack
            val intent = Intent()
            intent.putExtra("workid", workid)
            intent.putExtra("frompage", frompage)
            intent.putExtra("birthday",birthday)
            intent.setClass(activity!!, ResumeExperienceActivity::class.java)
            activity!!.startActivity(intent)
        }

    }
}
