/*
 * Runs the home screen as the View side of an MVP pair: a pager of tabbed job-list pages, a label
 * indicator above it, a search bar, a filter popup, floating buttons and a login or interest-tab
 * prompt strip. initViewOrEvent prepares the views, posts a delayed layout message, binds the
 * indicator to the pager and then asks the presenter to process its parameters. The presenter
 * answers through the HomeContract.View overrides; for example, showFragAndNavi builds one page
 * per entry of HomeUtil.tabInterestResult. Most per-page work goes through getCurHomePage, which
 * maps the pager's current item to a HomePageFragment. Click handling, child-page scroll callbacks
 * and visibility changes all share the popup reference, the tab-bar visibility flag with its
 * animator, and a Handler whose messages are cleared in onDestroy.
 */
package com.belretor.android.pages.common.view

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.cysanix.android.commonutils.ButtonBlockUtil
import com.cysanix.android.commonutils.DisplayUtil
import com.cysanix.android.view.LoadingTextView
import com.belretor.android.R
import com.belretor.android.common.base.BaseLazyMVPFragment
import com.belretor.android.pages.common.AppHomeActivity
import com.belretor.android.pages.common.HomeContract
import com.belretor.android.pages.common.home.adapter.HomeFragmentAdapter
import com.belretor.android.pages.common.home.adapter.HomeNavigatorAdapter
import com.belretor.android.pages.common.home.impl.HomePageChangeImpl
import com.belretor.android.pages.common.home.util.HomeBannerUtil
import com.belretor.android.pages.common.home.util.HomeUtil
import com.belretor.android.pages.common.home.view.HomePageFragment
import com.belretor.android.pages.common.presenter.HomePresenter
import com.belretor.android.pages.common.view.view.HomeFilterPopWindow
import com.belretor.android.pages.interesttab.InterestTabActivity
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.jobsearch.HomeKeywordsAssociateActivity
import com.belretor.android.pages.jobsearch.JobSearchAllParam
import com.belretor.android.pages.jobsearch.JobSearchHomeParam
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity
import com.belretor.android.pages.resumecomplete.CompleteExperienceActivity
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.pages.usermanager.UserLoginActivity
import com.belretor.android.pages.webpage.ShowWebPageActivity
import com.belretor.android.view.dialog.TipDialog
import com.belretor.android.view.tablayout.NoScrollViewPager
import com.belretor.module.modulebase.permission.PermissionUtil

import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent
import jobs.android.statusbar.StatusBarCompat

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Implements the page-scroll callback, which lets child pages switch the label bar and the bottom
 * tab bar, and the popup confirm listener, which returns filter choices to this fragment.
 */
class HomeFragment : BaseLazyMVPFragment<HomeContract.View, HomeContract.Presenter>(), HomeContract.View, HomePageFragment.OnPageScrollCallback, HomeFilterPopWindow.OnPopuSureClickListener {


    /**
     * Each bound view is a lateinit property, so reading it before Butter Knife assigns it throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.mi_home_label)
    lateinit var mMiLabel: MagicIndicator
    @BindView(R.id.nsvp_home)
    lateinit var mHomeViewPager: NoScrollViewPager
    @BindView(R.id.rl_home_search)
    lateinit var mRlJobSearch: ViewGroup
    @BindView(R.id.tv_home_search)
    lateinit var mTvJobSearch: TextView
    @BindView(R.id.ib_home_label)
    lateinit var mBtLabel: ImageButton
    @BindView(R.id.text_unread_num_point)
    lateinit var mTvCornerMark: TextView
    @BindView(R.id.tv_refresh)
    lateinit var mTvRefresh: TextView
    /**
     * The handler gives this loading view a top margin that depends on login and interest-tab
     * state, and onLoadingCallback shows or hides it.
     */
    @BindView(R.id.loading_textView)
    lateinit var loadingTextView: ViewGroup
    @BindView(R.id.btn_home_activity)
    lateinit var mBtnActivity: ImageView

    @BindView(R.id.btn_resume_analysis)
    lateinit var mBtnResumeAnalysis: ImageView

    /**
     * The app bar, action bar, search box and scroll bar are recoloured together by
     * pageScrollLabelBarVisiSwitch.
     */
    @BindView(R.id.abl_home)
    lateinit var mAblHome: AppBarLayout
    @BindView(R.id.ll_home_placeholder)
    lateinit var mVgPlaceholder: ViewGroup
    @BindView(R.id.ll_home_actionbar)
    lateinit var mVgActionbar: ViewGroup
    @BindView(R.id.ll_home_scrollbar)
    lateinit var mVgScrollbar: ViewGroup
    @BindView(R.id.ll_home_float_btn)
    lateinit var mLlHomeFloatBtn: LinearLayout
    @BindView(R.id.ll_empty)
    lateinit var mLlEmpty: LinearLayout
    @BindView(R.id.ll_error)
    lateinit var mLlError: LinearLayout
    @BindView(R.id.tv_error)
    lateinit var mTvError: TextView
    /**
     * Prompt strip, filled and shown by setHomeEntrance.
     */
    @BindView(R.id.rl_home_login)
    lateinit var rlHomeLogin: RelativeLayout
    @BindView(R.id.tv_title)
    lateinit var tvTitle: TextView
    @BindView(R.id.tv_next)
    lateinit var tvNext: TextView
    @BindView(R.id.tv_one_click_apply)
    lateinit var tvOneClickApply: TextView

    /**
     * Overlay that is visible only while the filter popup is open; tapping it closes the popup.
     */
    @BindView(R.id.transparent_view)
    lateinit var mTranspanentView: View
    @BindView(R.id.ltv_loading_page)
    lateinit var ltvLoadingPage: LoadingTextView


    /**
     * Assigned in initViewOrEvent. activityNotNull and pageTabLayoutVisiSwitch check isInitialized
     * first; the other methods assume it is already set.
     */
    private lateinit var mActivity: AppHomeActivity
    /**
     * Non-null exactly while the filter popup is shown; the filter button uses this to toggle
     * between opening and closing.
     */
    private var mFilterPopWindow: HomeFilterPopWindow? = null
    /**
     * Replaced by a new adapter on every showFragAndNavi call.
     */
    private var mHomeFragmentAdapter: HomeFragmentAdapter? = null
    /**
     * Kept so that the previous listener can be removed before a new one is added, which prevents
     * duplicate page-change callbacks after the pages are rebuilt.
     */
    private var mPageChangeListener: HomePageChangeImpl? = null
    /**
     * Callback for the two delayed message kinds. It returns false, so the Handler's own
     * handleMessage also runs afterwards.
     */
    private var mHandler: Handler? = Handler(Handler.Callback { msg ->
        if (msg.what == HANDLE_ACTIONBAR_HEIGHT) {
            // Gives the action bar a minimum height of 56dp, converted to pixels for this screen.
            val actionbarHeight = DisplayUtil.dip2px(mActivity, 56f).toInt()
            mVgActionbar.minimumHeight = actionbarHeight

            val scrollHeight = DisplayUtil.dip2px(mActivity, 84f).toInt()
            // The cast requires the scroll bar's parent to be a RelativeLayout; its top margin of
            // 84dp pushes it below the action bar.
            val scrollContentlayoutParams = mVgScrollbar.layoutParams as RelativeLayout.LayoutParams
            scrollContentlayoutParams.setMargins(0, scrollHeight, 0, 0)
            mVgScrollbar.layoutParams = scrollContentlayoutParams

            // A 176dp top margin is used while the prompt strip is shown (not logged in, or logged
            // in with no interest tab), and 126dp otherwise. The extra 50dp leaves room for the
            // strip.
            val textviewMarginHeight = DisplayUtil.dip2px(mActivity, 176f).toInt()
            val textviewMarginHeight2 = DisplayUtil.dip2px(mActivity, 126f).toInt()

            val textViewLayoutParams = loadingTextView.getLayoutParams() as RelativeLayout.LayoutParams
            if (!UserCoreInfo.hasLogined())//未登录
                textViewLayoutParams.setMargins(0, textviewMarginHeight, 0, 0)
            else if (UserCoreInfo.hasInterestTab() == 0)//已登录但未设置兴趣标签
                textViewLayoutParams.setMargins(0, textviewMarginHeight, 0, 0)
            else
                textViewLayoutParams.setMargins(0, textviewMarginHeight2, 0, 0)
            // setHomeEntrance tests the same two conditions, so whether the strip is visible
            // always matches the margin chosen above.
            setHomeEntrance()
            loadingTextView.setLayoutParams(textViewLayoutParams)
        } else if (msg.what == HANDLE_LOADING_CALLBACK) {
            if (loadingTextView != null) {
                loadingTextView.visibility = View.GONE
            }
        }
        // Runs after either branch, and also for any other message code.
        ltvLoadingPage.setBackground(R.color.white_ffffff)
        false
    })
    private lateinit var mHomeBanner: HomeBannerUtil
    /**
     * Message codes used by mHandler.
     */
    private val HANDLE_ACTIONBAR_HEIGHT = 1
    private val HANDLE_LOADING_CALLBACK = 2
    private val ANIMATION_DURATION: Int = 200    //Tab栏显示切换动画时长
    /**
     * Holds the last requested state, not the current animated height; it starts as true (tab bar
     * shown).
     */
    private var mTabLayoutVisable = true  //Tab栏显示状态
    private var mTabLayoutAnimator: ValueAnimator? = null


    /**
     * The login strip and loading view begin hidden; the delayed HANDLE_ACTIONBAR_HEIGHT message
     * sizes them and decides whether the strip appears.
     */
    override fun initViewOrEvent(view: View) {
        mActivity = activity as AppHomeActivity
        StatusBarCompat.translucentStatusBar(mActivity, true, true)
        rlHomeLogin.visibility = View.GONE
        loadingTextView.visibility = View.GONE
        mHandler?.sendEmptyMessageDelayed(HANDLE_ACTIONBAR_HEIGHT, 200)
        mRlJobSearch.alpha = 0.8f
        // ViewPager raises any limit below 1 to 1, so the neighbouring pages are still kept alive.
        mHomeViewPager.setOffscreenPageLimit(0)
        // Bound once per view: the indicator passes page events to whichever navigator it holds.
        ViewPagerHelper.bind(mMiLabel, mHomeViewPager)
        HomeUtil.initBuryingPointPara(mActivity)
        mHomeBanner = HomeBannerUtil(this, mActivity)
        // Called last, so any presenter callback already finds mActivity and mHomeBanner assigned.
        mPresenter.paramDispose()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        mPresenter.setFragmentVisible(isVisible)
        // When the fragment becomes visible, the first-apply check runs again. When it is hidden,
        // the filter popup is closed so it does not stay over another screen.
        if (isVisible) {
            checkFirstApply()
        } else {
            hidePopUpWindow()
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter.onResume()
    }

    /**
     * 标记首页的刷新状态
     */
    fun refreshFragment(refreshWin: Boolean) {
        // Only sets the two static flags in HomeUtil; this method does no refresh itself.
        HomeUtil.REFRESH_HOME = true
        HomeUtil.REFRESH_HOME_WIN = refreshWin
    }

    /**
     * 切换Tab
     */
    private fun smoothScrollTab(code: String) {
        if (mMiLabel == null || mHomeViewPager == null)
            return
        // The presenter converts the tab code into a pager index.
        mHomeViewPager.setCurrentItem(mPresenter.getPageIndex(code))
        // The direct tab code is cleared after one use, so a later showFragAndNavi does not jump
        // and scroll to the top again.
        if (!TextUtils.isEmpty(AppHomeActivity.mDirectTabCode)) {
            AppHomeActivity.mDirectTabCode = ""
            // 滚动到顶部
            getCurHomePage().scrollToPos(0)
        }
    }

    /**
     * 获取当前显示的Fragment
     */
    fun getCurHomePage(): HomePageFragment {
        // If the pager has no adapter, or its current item is outside 0 to count-1, a new
        // HomePageFragment that is not attached is returned instead of null. For example, with 3
        // tabs and current item 3 the fallback is used, so callers never receive null but may act
        // on a page that is not shown.
        var curPageFragment: HomePageFragment? = null
        if (mHomeViewPager != null && mHomeViewPager.getCurrentItem() != -1 && mHomeFragmentAdapter != null && mHomeViewPager.getCurrentItem() < mHomeFragmentAdapter!!.getCount()) {
            curPageFragment = mHomeFragmentAdapter!!.getItem(mHomeViewPager.getCurrentItem()) as HomePageFragment
        }
        if (curPageFragment == null)
            curPageFragment = HomePageFragment()
        return curPageFragment
    }

    //加载HomeFragmentAdapter
    override fun showFragAndNavi() {
        // Pages are added in the order of HomeUtil.tabInterestResult, each with this fragment as
        // its scroll callback.
        mHomeFragmentAdapter = HomeFragmentAdapter(childFragmentManager)
        for (dataItem in HomeUtil.tabInterestResult) {
            mHomeFragmentAdapter?.addFragment(dataItem, this)
        }
        // 添加Fragment和onPageChangeListener
        if (mHomeViewPager != null && mMiLabel != null) {
            mHomeViewPager.setAdapter(mHomeFragmentAdapter)
            //加载HomeNavigatorAdapter
            val commonNavigator = CommonNavigator(mActivity)
            // Padding is -4dp on the left and 44dp on the right. Adjust mode is off, so tabs keep
            // their natural width and scroll instead of being stretched to fill the indicator.
            commonNavigator.setLeftPadding(DisplayUtil.dip2px(-4f, mActivity).toInt())
            commonNavigator.setRightPadding(DisplayUtil.dip2px(44f, mActivity).toInt())
            commonNavigator.setAdjustMode(false)
            commonNavigator.setAdapter(
                    HomeNavigatorAdapter(mHomeViewPager))
            // The old listener is removed before the new one is attached, so a rebuild leaves
            // exactly one listener.
            mPageChangeListener?.let { mHomeViewPager.removeOnPageChangeListener(it) }
            mPageChangeListener = HomePageChangeImpl(this)
            mHomeViewPager.addOnPageChangeListener(mPageChangeListener!!)
            mMiLabel.setNavigator(commonNavigator)
            // A direct tab code makes the pager jump to that tab, which also clears the code.
            if (!"".equals(AppHomeActivity.mDirectTabCode)) {
                smoothScrollTab(AppHomeActivity.mDirectTabCode)
            }
            // Sets the filter button state for whichever page is now current.
            mBtLabelClickAble()
        }
    }

    /**
     * activity是否正常
     */
    override fun activityNotNull(): Boolean =
            if (::mActivity.isInitialized && !mActivity.isFinishing && !mActivity.isDestroyed)
                /**
                 * False before initViewOrEvent has run or while the activity is finishing or
                 * destroyed; the navigation methods below check it before starting anything.
                 */
                true
            else false


    /**
     * 7天内简历推荐指引
     */
    override fun showRecommendJobWithin7Days() {
        mActivity.showRecommendJobWithin7Days()
    }

    override fun newCompleteResumeFlow(has_user_info: Boolean, has_degree: Boolean, has_working_experience: Boolean, has_school_experience: Boolean, source: String, requestCode: Int) {
        CompleteExperienceActivity.newCompleteResumeFlow(mActivity, has_user_info, has_degree, has_working_experience, has_school_experience, source, requestCode)
    }

    override fun showUserBaseInfoActivity() {
        UserBaseInfoActivity.showActivity(mActivity)
    }

    override fun showKeywordsAssociateAcitivty(homeParam: JobSearchHomeParam, allParam: JobSearchAllParam, isHomeTab: Boolean) {
        HomeKeywordsAssociateActivity.showKeywordsAssociate(mActivity, homeParam, allParam, isHomeTab)
    }

    /**
     * The current page's list is returned only when it holds more than one item; with 0 or 1 items
     * the result is null.
     */
    override fun getHomeAdapterData(): List<DataItemDetail>? {
        if (getCurHomePage().mHomePageAdapter != null && getCurHomePage().mHomePageAdapter.data.size > 1) {
            return getCurHomePage().mHomePageAdapter.data
        }
        return null
    }

    override fun JobOperationTask(from: String, jobId: String, jobIds: String) {
        // The block given to the task marks jobId as applied and redraws the current page's list
        // so the new state appears.
        val jobOperationTask = JobOperationTask(mActivity) {
            JobOperationTask.setApplyState(jobId, true)
            if (getCurHomePage().mHomePageAdapter != null)
                getCurHomePage().mHomePageAdapter.notifyDataSetChanged()
        }
        // Applies to every id in jobIds, tagging the request with the source from and the fixed
        // value "list".
        jobOperationTask.applyJobs(jobIds, from, "list")
    }

    /**
     * 按Tab埋点并滚动到指定位置
     *
     * @param tabPosition Tab位置
     * @param itemPosition
     */
    fun scrollAndUpdate(tabPosition: Int, itemPosition: Int) {
        // Records a statistics event for the tab's code, then scrolls the current page (not
        // necessarily the page at tabPosition) to itemPosition.
        val dataItem = HomeUtil.tabInterestResult.getItem(tabPosition)
        HomeUtil.buryingPoint(mActivity, dataItem.getString("code"), HomeUtil.homePageMap)
        getCurHomePage().scrollToPos(itemPosition)
    }


    /**
     * 根据Tab滚动状态状态切换标签栏为正常状态或placeHolder状态
     *
     * @param state
     */
    override fun pageScrollLabelBarVisiSwitch(state: Int, tabCode: String?) {
        if (tabCode == null || mVgScrollbar == null || mHomeViewPager == null)
            return
        // Placeholder mode applies when the pager's scroll state is -2, -1 or 0 and the presenter
        // says this tab hides its label bar; otherwise normal mode applies. Each branch acts only
        // when the mode actually changes, so repeated scroll callbacks do no extra work. A state
        // of -1 forces placeholder mode even if the scroll bar is already gone.
        if ((HomePageChangeImpl.PAGER_SCROLL_STATE == -2 || HomePageChangeImpl.PAGER_SCROLL_STATE == -1 || HomePageChangeImpl.PAGER_SCROLL_STATE == 0) && mPresenter.hideLabelItem(tabCode)) {    //Tab已在最顶部
            if (mVgScrollbar.visibility == View.VISIBLE || state == -1) { //启用placeholder
                mAblHome.setBackgroundColor(getContext()?.getResources()!!.getColor(R.color.white));
                mVgActionbar.setBackgroundColor(getContext()?.getResources()!!.getColor(R.color.white));
                mRlJobSearch.setBackgroundResource(R.drawable.common_corners_17_5_red_ff3362);
                mVgScrollbar.setVisibility(View.GONE);
                // Swiping between tabs is disabled while in placeholder mode and enabled again in
                // normal mode.
                mHomeViewPager.setScrollEnable(false);
            }
        } else {    //Tab处于非最顶部
            if (mVgScrollbar.visibility == View.GONE) { //启用正常标签栏
                mAblHome.setBackgroundColor(getContext()?.getResources()!!.getColor(R.color.grey_f5f6f8));
                mVgActionbar.setBackgroundColor(getContext()?.getResources()!!.getColor(R.color.grey_f5f6f8));
                mRlJobSearch.setBackgroundResource(R.drawable.common_corners_15_grey_efefef);
                mVgScrollbar.setVisibility(View.VISIBLE);
                mHomeViewPager.setScrollEnable(true);
                // The prompt strip is re-evaluated when the normal label bar returns.
                setHomeEntrance();
            }
        }
    }

    /**
     * Tab栏显示切换
     *
     * @param state false 表示隐藏
     * @param state true 表示显示
     */
    override fun pageTabLayoutVisiSwitch(state: Boolean): Boolean {
        // Returns true only when a new animation was started; it returns false if the state is
        // unchanged or the activity or its views are unavailable.
        if (mTabLayoutVisable == state) {//无状态改变
            return false
        } else if (!::mActivity.isInitialized || mActivity.isFinishing || mActivity.isDestroyed ||
                mActivity.llTabLayout == null || tvOneClickApply == null || mLlHomeFloatBtn == null) {
            return false
        } else {
            // Any running animator is cancelled first, so two animators never compete over the
            // height. The new one starts from whatever height the bar has reached.
            if (mTabLayoutAnimator != null) {
                try {
                    mTabLayoutAnimator?.cancel()
                } catch (e: Exception) {
                }
                mTabLayoutAnimator = null
            }
            // The flag is updated before the animation runs, so a repeated call with the same
            // state returns early even mid-animation.
            mTabLayoutVisable = state
            if (state) {
                // Animates from the current height up to the activity's stored full height, so an
                // interrupted hide reverses smoothly.
                mTabLayoutAnimator = ValueAnimator.ofInt(mActivity.llTabLayout.height, mActivity.mTabLayoutHeight)
                mTabLayoutAnimator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    // Requires the tab bar's parent to be a LinearLayout; each frame writes the
                    // height and requests a new layout.
                    val layoutParams = mActivity.llTabLayout.layoutParams as LinearLayout.LayoutParams
                    layoutParams.height = value
                    mActivity.llTabLayout.requestLayout()
                })
                mTabLayoutAnimator?.setDuration(ANIMATION_DURATION.toLong())
                with(mTabLayoutAnimator) { this?.start() }
                // Returns the floating buttons and the one-click apply button to their resting
                // positions.
                mLlHomeFloatBtn.animate().translationY(0f).translationX(0f).setDuration(ANIMATION_DURATION.toLong()).start()
                tvOneClickApply.animate().translationY(0f).setUpdateListener { animation -> tvOneClickApply.requestLayout() }.setDuration(ANIMATION_DURATION.toLong()).start()
            } else {
                mTabLayoutAnimator = ValueAnimator.ofInt(mActivity.llTabLayout.height, 0)
                mTabLayoutAnimator?.addUpdateListener {
                    val value = it.animatedValue as Int
                    val layoutParams: LinearLayout.LayoutParams = mActivity.llTabLayout.layoutParams as LinearLayout.LayoutParams
                    layoutParams.height = value
                    mActivity.llTabLayout.requestLayout()
                }
                mTabLayoutAnimator?.setDuration(ANIMATION_DURATION.toLong())
                mTabLayoutAnimator?.start()
                // When the tab bar hides, the floating buttons move up by the tab bar height and
                // 58dp to the right. While they are shifted right, a tap only slides them back
                // (see onViewClicked).
                mLlHomeFloatBtn.animate().translationY(-mActivity.mTabLayoutHeight.toFloat()).translationX(DisplayUtil.dip2px(mActivity, 58f)).setDuration(ANIMATION_DURATION.toLong()).start()
                // Moves the apply button down by its bottom margin minus 20dp. For example, a 60
                // px margin with 20dp equal to 40 px moves it down 20 px.
                tvOneClickApply.animate().translationY(((tvOneClickApply.layoutParams as RelativeLayout.LayoutParams).bottomMargin - DisplayUtil.dip2px(mActivity, 20f)).toFloat())
                        .setUpdateListener { animation -> tvOneClickApply.requestLayout() }.setDuration(ANIMATION_DURATION.toLong()).start()
            }
            return true
        }
    }

    /**
     * 确认筛选条件
     */
    override fun onPopupSureClick(selectedJobTerm: DataItemResult?, selectedWorkYear: DataItemResult?, selectedDegree: DataItemResult?, selectedWelfare: DataItemResult?) {
        // The popup is closed first, then the current page applies the selections and is scrolled
        // using the fixed argument as written.
        hidePopUpWindow()
        getCurHomePage().homeFilterPopDispose(true, selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare)
        getCurHomePage().scrollToPos(2020410)
    }

    override fun onSelectedClick(selectedJobTerm: DataItemResult?, selectedWorkYear: DataItemResult?, selectedDegree: DataItemResult?, selectedWelfare: DataItemResult?) {
        // Updates only the badge count while choices are being made; nothing is applied until
        // confirm.
        mTvCornerMarkVisi(selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare)
    }

    /**
     * HomeActivity回调控制控件显示
     */
    fun onLoadingCallback(isScrollBarLoading: Boolean) {
        // The loading view is shown at once only while the scroll bar is visible, and any pending
        // hide is cancelled. Otherwise the hide is delayed by 500 ms, so a quick restart of
        // loading keeps it on screen without flicker.
        if (isScrollBarLoading && mVgScrollbar != null && mVgScrollbar.getVisibility() == View.VISIBLE) {
            mHandler?.removeMessages(HANDLE_LOADING_CALLBACK)
            loadingTextView.visibility = View.VISIBLE
        } else {
            if (mHandler != null) {
                mHandler?.sendEmptyMessageDelayed(HANDLE_LOADING_CALLBACK, 500)
            }
        }
    }

    override fun mBtnVisible(visibility: Int) {
        mBtnActivity.visibility = visibility
    }

    override fun mBtnResumeAnalysisVisible(visibility: Int) {
        mBtnResumeAnalysis?.visibility = visibility
    }

    override fun mBtnLoadImageView(imgUrl: String) {
        // Glide is bound to this fragment, so the load follows the fragment's lifecycle.
        Glide.with(this).load(imgUrl).into(mBtnActivity)
    }

    override fun mBtnResumeAnalysisLoadImageView(imgUrl: String) {
        Glide.with(this).load(imgUrl).into(mBtnResumeAnalysis)
    }


    override fun mTvJobSearchSetText(text: String) {
        mTvJobSearch.setText(text)
    }

    override fun mTvJobSearchSetHint(res: Int) {
        mTvJobSearch.setHint(res)
    }

    override fun hasPermissions(permission: String): Boolean {
        return PermissionUtil.hasPermissions(mActivity, permission)
    }

    override fun showWebPage(url: String, iconUrl: String, title: String) {
        if (activityNotNull())
            ShowWebPageActivity.showWebPage(mActivity, url, iconUrl, title)
    }

    override fun systemShowWebPage(url: String) {
        if (activityNotNull())
            ShowWebPageActivity.systemShowWebPage(mActivity, url)
    }

    override fun requestHomeAdsInfoSuccess(homeAds: DataJsonResult) {
        // The ads data must be stored before festivalDataUpdate, which works from mHomeBanner's
        // data.
        mHomeBanner.mHomeAds = homeAds
        mHomeBanner.festivalDataUpdate()
    }

    override fun isLabelIndicatorEmpty(): Boolean {
        // True only when the indicator has no child views, for example before any navigator has
        // been attached.
        return mMiLabel != null && mMiLabel.childCount == 0
    }

    override fun mVgScrollbarVisible(visibility: Int) {
        mVgScrollbar.visibility = visibility
    }

    override fun checkFirstApply() {
        HomeUtil.checkFirstApply(mActivity)
    }

    override fun showWaitingTips(tips: String, task: AsyncTask<String, Int, DataItemResult>?, onKeyListener: DialogInterface.OnKeyListener?) {
        if (activityNotNull()) {
            TipDialog.showWaitingTips(mActivity, tips, task, onKeyListener)
        }
    }

    override fun mLlErrorVisible(visibility: Int) {
        mLlError?.visibility = visibility
    }

    override fun mLlEmptyVisible(visibility: Int) {
        mLlEmpty?.visibility = visibility
    }

    override fun mHomeViewPagerVisible(visibility: Int) {
        mHomeViewPager?.visibility = visibility
    }

    override fun showInterestTabActivity(){
        if (activityNotNull())
            InterestTabActivity.showActivity(mActivity)
    }

    override fun finishActivity() {
        if (activityNotNull())
            mActivity.finish()
    }

    override fun mTvErrorSetText(text: String) {
        mTvError?.text = text
    }

    override fun showUnreadPointView(tabIndex: Int, isShow: Boolean, type: Int, unreadNum: Int) {
        mActivity.showUnreadPointView(tabIndex, isShow, type, unreadNum)
    }

    /**
     * 悬浮按钮活动标签
     */
    fun refreshFloatActivityButton(ad: DataItemResult?) {
        mPresenter.refreshFloatActivityButton(ad)
    }
    /**
     * 悬浮按钮面诊标签
     */
    fun refreshJobDiagnoseButton(ad: DataItemResult?) {
        mPresenter.refreshJobDiagnoseButton(ad)
    }


    @OnClick(R.id.btn_resume_analysis,R.id.btn_home_activity, R.id.ib_home_label, R.id.rl_home_search, R.id.tv_one_click_apply, R.id.tv_refresh, R.id.transparent_view)
    fun onViewClicked(view: View) {
        ButtonBlockUtil.block300ms(view)

        when (view.id) {
            // Syncs the badge with the current page's selections (only when that page has a
            // presenter) and closes the popup. If the floating buttons are shifted right, the
            // first tap only slides them back, and a second tap triggers the action.
            R.id.btn_resume_analysis -> {
                if (getCurHomePage().presenterNotnull()) {
                    mTvCornerMarkVisi(getCurHomePage().getSelectedJobTerm(), getCurHomePage().getSelectedWorkYear(), getCurHomePage().getSelectedDegree(), getCurHomePage().getSelectedWelfare())
                }
                hidePopUpWindow()
                if (mLlHomeFloatBtn.translationX > 0)
                    mLlHomeFloatBtn.animate().translationX(0f).setDuration(200).start()
                else
                    mPresenter.btnResumeAnalysisClick()
            }
            R.id.btn_home_activity -> {
                if (getCurHomePage().presenterNotnull()) {
                    mTvCornerMarkVisi(getCurHomePage().getSelectedJobTerm(), getCurHomePage().getSelectedWorkYear(), getCurHomePage().getSelectedDegree(), getCurHomePage().getSelectedWelfare())
                }
                hidePopUpWindow()
                if (mLlHomeFloatBtn.translationX > 0)
                    mLlHomeFloatBtn.animate().translationX(0f).setDuration(200).start()
                else
                    mPresenter.btnHomeActivityClick()
            }
        //标签
            R.id.fl_label_rect -> {
                smoothScrollTab("" + view.tag)
                getCurHomePage().scrollToPos(0)
                if (getCurHomePage().getIsVisibled())
                    getCurHomePage().startGetData()
            }
        //标签筛选按钮
            R.id.ib_home_label -> {
                // Acts as a toggle: a second tap closes the open popup.
                if (mFilterPopWindow != null) {
                    hidePopUpWindow()
                } else {
                    StatisticsClickEvent.setEvent("homepage_screen")
                    mBtLabel.setImageResource(R.drawable.home_menu_choose_mb_choose)
                    mTranspanentView.setVisibility(View.VISIBLE);
                    // The popup opens preset with the current page's selections, and this fragment
                    // receives its confirm and selection callbacks.
                    mFilterPopWindow = HomeFilterPopWindow.showPopWindow(mActivity, view, getCurHomePage().getSelectedJobTerm(), getCurHomePage().getSelectedWorkYear(), getCurHomePage().getSelectedDegree(), getCurHomePage().getSelectedWelfare());
                    mFilterPopWindow?.setPopupSureClickListener(this)
                    mFilterPopWindow?.show()
                }
            }
        //主页搜索框
            R.id.rl_home_search -> {
                if (getCurHomePage().presenterNotnull()) {
                    mTvCornerMarkVisi(getCurHomePage().getSelectedJobTerm(), getCurHomePage().getSelectedWorkYear(), getCurHomePage().getSelectedDegree(), getCurHomePage().getSelectedWelfare())
                }
                hidePopUpWindow()
                mPresenter.showKeywordsAssociateAcitivty()
            }
        //一键申请
            R.id.tv_one_click_apply -> mPresenter.tvOneApplyClick()
        //失败按钮
            R.id.tv_refresh -> {
                // The scroll bar is hidden before the presenter reloads the label data.
                mVgScrollbar.visibility = View.GONE
                mPresenter.startGetLabelData()
            }
            R.id.transparent_view -> {
                if (getCurHomePage().presenterNotnull()) {
                    mTvCornerMarkVisi(getCurHomePage().getSelectedJobTerm(), getCurHomePage().getSelectedWorkYear(), getCurHomePage().getSelectedDegree(), getCurHomePage().getSelectedWelfare())
                }
                hidePopUpWindow()
            }
            else -> {
            }
        }
    }

    /**
     * Resets the button icon, hides the overlay and drops the popup reference. It does nothing
     * when no popup is open, so repeated calls are harmless.
     */
    fun hidePopUpWindow() {
        if (mFilterPopWindow != null) {
            mBtLabel.setImageResource(R.drawable.home_menu_choose_mb)
            mTranspanentView.setVisibility(View.GONE);
            mFilterPopWindow?.hidden()
            mFilterPopWindow = null
        }
    }

    /**
     * 更新筛选角标
     */
    fun mTvCornerMarkVisi(selectedJobTerm: DataItemResult?, selectedWorkYear: DataItemResult?, selectedDegree: DataItemResult?, selectedWelfare: DataItemResult?) {
        if (mTvCornerMark == null)
            return
        // Counts the filter categories that have at least one selected item. For example, 2 job
        // terms, 1 degree and no other choices give a badge of "2".
        var total: Int = 0
        if (selectedJobTerm != null && selectedJobTerm.dataCount > 0)
            total++
        if (selectedWorkYear != null && selectedWorkYear.dataCount > 0)
            total++
        if (selectedDegree != null && selectedDegree.dataCount > 0)
            total++
        if (selectedWelfare != null && selectedWelfare.dataCount > 0)
            total++
        if (total > 0) {
            mTvCornerMark.visibility = View.VISIBLE
            mTvCornerMark.text = "" + total
        } else {
            // INVISIBLE rather than GONE, so the badge keeps its space and the layout does not
            // shift.
            mTvCornerMark.visibility = View.INVISIBLE
        }
    }

    /**
     * 更新筛选按钮状态
     */
    fun mBtLabelClickAble() {
        // Does nothing when the current page has no presenter. For the two fixed page titles, the
        // filter button is disabled and the badge is hidden; for any other page, both are
        // restored.
        if (getCurHomePage().presenterNotnull()) {
            if ("名企".contentEquals(getCurHomePage().getPageTitle()) || "51闪面".contentEquals(getCurHomePage().getPageTitle())) {
                mBtLabel.setImageResource(R.drawable.home_menu_choose_mb_none)
                mBtLabel.isEnabled = false
                mTvCornerMark.visibility = View.INVISIBLE
            } else {
                mBtLabel.setImageResource(R.drawable.home_menu_choose_mb)
                mBtLabel.isEnabled = true
                mTvCornerMarkVisi(getCurHomePage().getSelectedJobTerm(), getCurHomePage().getSelectedWorkYear(), getCurHomePage().getSelectedDegree(), getCurHomePage().getSelectedWelfare())
            }
        }
    }
    private fun setHomeEntrance() {
        if (rlHomeLogin == null || tvTitle == null || tvNext == null)
            return
        // Three states: not logged in shows a login prompt, logged in without an interest tab
        // shows an interest-tab prompt, and otherwise the strip is hidden.
        if (!UserCoreInfo.hasLogined()) {
            rlHomeLogin.visibility = View.VISIBLE
            tvTitle.setText(R.string.home_login_tips)
            tvNext.setText(R.string.home_login)
            tvNext.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Passes the fragment's context, which is null if the fragment is detached
                    // when the button is tapped.
                    UserLoginActivity.showLoginActivity(context, null)
                }
            })
        } else if (UserCoreInfo.hasInterestTab() == 0) {
            rlHomeLogin.visibility = View.VISIBLE
            tvTitle.setText(R.string.home_interest_tab_tips)
            tvNext.setText(R.string.home_interest_tab)
            tvNext.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showInterestTabActivity()
                }
            })
        } else
            rlHomeLogin.visibility = View.GONE
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pending messages are dropped so their callbacks do not touch views after destroy.
        // Setting mHandler to null turns later calls through mHandler?. into no-ops.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    override fun createPresenter(): HomeContract.Presenter {
        // Each call creates a new anonymous subclass of HomePresenter.
        return object : HomePresenter() {}
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }
}
