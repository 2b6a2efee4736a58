/*
 * Edits the self-assessment text of the user's resume. Setup shows the loading view, fetches the
 * current text from the server and fills the editor with it. A live counter compares the length
 * with mMaxTextLength while the user types. Tapping the next button posts the trimmed text; on
 * success it broadcasts a ResumeChangeEvent over RxBus and closes the screen. Both requests run on
 * a new thread, deliver results on the main thread and add their subscriptions to the shared
 * mCompositeDisposable.
 */
package com.belretor.android.pages.resume.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cysanix.android.commonutils.SoftKeyboardUtil
import com.cysanix.android.commonutils.StrUtil
import com.cysanix.android.view.LoadingTextView
import com.cysanix.android.view.common.CommonTopView
import com.belretor.android.R
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.common.base.MddBasicActivity
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.common.net.MddRetrofit
import com.belretor.android.common.rxbus.RxBus
import com.belretor.android.common.rxbus.event.ResumeChangeEvent
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.view.dialog.TipDialog

import io.reactivex.disposables.Disposable

import jobs.android.dataitem.DataJsonResult
import jobs.android.statusbar.LightStatusBarCompat

/**
 * @ClassName: ResumeSelfAssessmentActivity
 * @Description: 简历自我评价界面
 */
class ResumeSelfAssessmentActivity : MddBasicActivity(), View.OnClickListener {

    /**
     * 最大输入的文本长度
     */
    private val mMaxTextLength = 1000

    /**
     * Starts as the intent's "content" extra, or null if that extra is absent, and is overwritten
     * by the server's "selfintro" value after a successful fetch.
     */
    private var mContent: String? = ""

    @BindView(R.id.top_view)
    lateinit var mTopView: CommonTopView

    @BindView(R.id.loadingview)
    lateinit var mLoadingview: LoadingTextView

    @BindView(R.id.tv_error_selefinfo)
    lateinit var mTvErrorSelefinfo: TextView

    @BindView(R.id.tv_next)
    lateinit var mTvNext: Button

    @BindView(R.id.descriptionLength)
    lateinit var mTvLength: TextView

    @BindView(R.id.descriptionedit)
    lateinit var mEtContent: EditText

    @BindView(R.id.scrollView)
    lateinit var mScrollView: ScrollView

    override fun onInitParams(savedInstanceState: Bundle?) {
        mContent = this.intent.getStringExtra("content")
    }


    /**
     * setContentView must run before ButterKnife.bind, and bind must run before initViewOrEvent
     * and the visibility changes, because the lateinit view fields are only assigned by bind.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_resume_self_assessment)
        ButterKnife.bind(this)
        LightStatusBarCompat.setLightStatusBar(window, true)
        setTitle(R.string.resume_job_intent_self_intrduction)
        //隐藏键盘
        SoftKeyboardUtil.hideInputMethod(mActivity)
        initViewOrEvent()
        //设置获取数据前的状态
        mLoadingview.visibility = android.view.View.VISIBLE
        // The editor stays hidden until getData's callback swaps the loading view for the scroll
        // view.
        mScrollView.visibility = android.view.View.GONE
        //获取数据
        getData()
    }


    override fun onClick(v: View?) {
        // Only the next button is registered with this listener, so no other id needs handling.
        when (v!!.id) {
            R.id.tv_next -> {
                //下一步
                setData()
            }
        }
    }

    /**
     * 此处用于实例化视图，初始化监听事件和UI操作
     */
    private fun initViewOrEvent() {
        mTvNext.setOnClickListener(this)
        // On ACTION_DOWN the parent chain is asked not to intercept touches, so a drag scrolls the
        // EditText's own text rather than the surrounding scroll view. The request is released on
        // UP or CANCEL.
        mEtContent.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                } else if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                } else if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {

                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
                // Returning false leaves the EditText's normal touch handling, such as cursor
                // placement and focus, in place.
                return false
            }
        })
        // Sets the initial counter to 0 against the limit; the setText in getData later triggers
        // onTextChanged and refreshes it.
        mTvLength.text = String.format(getString(R.string.common_text_words_limit_format), 0.toString(), mMaxTextLength.toString())
        mEtContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The length comes from StrUtil.getTextSize on the whole current text, not from
                // the change arguments.
                val textSize = StrUtil.getTextSize(mEtContent.text.toString())
                val formatStr = String.format(getString(R.string.common_text_words_limit_format), textSize.toString(), mMaxTextLength.toString())
                // The check is strict: 1000 stays grey and 1001 turns orange. Only the colour
                // changes, and typing continues.
                if (mMaxTextLength < textSize) {
                    mTvLength.text = formatStr
                    mTvLength.setTextColor(mActivity.resources.getColor(R.color.orange_ff7214))
                } else {
                    mTvLength.text = formatStr
                    mTvLength.setTextColor(mActivity.resources.getColor(R.color.grey_999999))
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }


    /**
     * Activity的返回事件监听
     */
    override fun backToParentActivity() {
        //隐藏键盘
        SoftKeyboardUtil.hideInputMethod(mActivity)
        finish()
    }

    /***
     * 保存数据
     */
    @CheckPrivacy
    private fun setData() {
        // The waiting tip is hidden again in both onSuc and onFail.
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving))
        val baseMap = HashMap<String, Any>()
        baseMap["accountid"] = UserCoreInfo.getAccountid()
        baseMap["key"] = UserCoreInfo.getKey()
        baseMap["userid"] = UserCoreInfo.getMyUserid()
        baseMap["language"] = "c"
        val resumeMap = HashMap<String, Any>()
        // The text is trimmed before sending, so input that is only whitespace is sent as an empty
        // string.
        resumeMap["selfinfo"] = mEtContent.text.toString().trim()
        MddRetrofit.getHttpRequest("https://sapi.jobsite.example/").set_self_introduction(baseMap, resumeMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : MddBaseObserver<DataJsonResult>() {

                    override fun onSubscribe(d: Disposable) {
                        // The subscription goes into the same composite as the fetch subscription,
                        // so the activity's disposal covers both requests.
                        mCompositeDisposable.add(d)
                    }

                    override fun onSuc(result: DataJsonResult) {
                        TipDialog.hiddenWaitingTips()
                        TipDialog.showTips(result.message)
                        SoftKeyboardUtil.hideInputMethod(mActivity)
                        // The event is posted before finish so that listeners on the
                        // "ResumeChangeEvent" tag can refresh the resume after this screen closes.
                        RxBus.getInstance().post("ResumeChangeEvent", ResumeChangeEvent("change"))
                        finish()
                    }

                    override fun onFail(failMsg: String?, isNetConnected: Boolean, errorJsonResult: DataJsonResult?) {
                        TipDialog.hiddenWaitingTips()
                        // On failure the screen stays open with the typed text intact, so the user
                        // can tap next again.
                        TipDialog.showTips(failMsg)
                    }

                })
    }

    /***
     * 获取数据
     */
    private fun getData() {
        // Uses the same three credential fields as setData, without the language entry.
        val baseMap = HashMap<String, Any>()
        baseMap["accountid"] = UserCoreInfo.getAccountid()
        baseMap["key"] = UserCoreInfo.getKey()
        baseMap["userid"] = UserCoreInfo.getMyUserid()
        MddRetrofit.getHttpRequest("https://sapi.jobsite.example/").get_self_introduction(baseMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : MddBaseObserver<DataJsonResult>() {

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onSuc(result: DataJsonResult) {
                        // The server's message is shown even when the load succeeds.
                        TipDialog.showTips(result.message)
                        //获取数据后的状态
                        mLoadingview.visibility = android.view.View.GONE
                        mScrollView.visibility = android.view.View.VISIBLE
                        // The editor is filled only when toDataItemResult is non-null; otherwise
                        // it stays empty and the counter stays at 0.
                        if (result.toDataItemResult() != null) {
                            mContent = result.toDataItemDetail().getString("selfintro")
                            mEtContent.setText(mContent)
                        }

                    }

                    override fun onFail(failMsg: String?, isNetConnected: Boolean, errorJsonResult: DataJsonResult?) {
                        //数据加载失败后的状态
                        mLoadingview.visibility = android.view.View.VISIBLE
                        mScrollView.visibility = android.view.View.GONE
                        mLoadingview.showErrorLoadingView(failMsg)
                        // Each failure installs a new retry click listener. A retry hides the
                        // editor again and calls getData, which either shows the content or
                        // repeats this failure path. The type argument is not used.
                        mLoadingview.setOnLoadingClick(object : LoadingTextView.CommonLoadClick {
                            override fun onCommonLoadClick(type: Int) {
                                //数据加载失败后的状态
                                mLoadingview.visibility = android.view.View.VISIBLE
                                mScrollView.visibility = android.view.View.GONE
                                getData()
                            }
                        })
                    }

                })
    }

    companion object {
        @JvmStatic
        fun showActivity(mActivity: MddBasicActivity, content: String?) {
            val intent = Intent()
            intent.putExtra("content", content)
            intent.setClass(mActivity, ResumeSelfAssessmentActivity::class.java)
            mActivity.startActivity(intent)
        }
    }
}
