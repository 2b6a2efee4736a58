/*
 * Drives the job app's home screen: it loads interest labels and builds the tab list, checks the
 * app version, fetches home ads, shows two floating buttons from cache, and runs one-click apply
 * over the listed jobs. Work flows from onResume through checkVersion and startGetLabelData; label
 * success runs updateHomeStyle and then getBetterResume, which decides whether to open the
 * resume-completion or recommendation flow. A waiting tip opened in startGetLabelData is closed by
 * whichever callback ends that chain. Shared state lives in HomeUtil statics: REFRESH_HOME,
 * REFRESH_HOME_WIN, the interest results and tabInterestResult, which getPageIndex and
 * hideLabelItem read later. Each model call adds its Disposable to mCompositeDisposable when that
 * set exists.
 */
package com.belretor.android.pages.common.presenter

import android.text.TextUtils
import android.view.View
import com.cysanix.android.commonutils.DateUtil
import com.cysanix.android.commonutils.DisplayUtil
import com.cysanix.android.databaseutils.AppCoreInfo
import com.belretor.android.AppMainForMdd
import com.belretor.android.aspectj.CheckPrivacy
import com.belretor.android.aspectj.NeedLogin
import com.belretor.android.common.net.MddBaseObserver
import com.belretor.android.pages.categorylabel.util.CategoryLabelUtil
import com.belretor.android.pages.common.AppHomeActivity
import com.belretor.android.pages.common.HomeContract
import com.belretor.android.pages.common.home.util.HomeBannerUtil
import com.belretor.android.pages.common.home.util.HomeUtil
import com.belretor.android.pages.common.model.HomeModel
import com.belretor.android.pages.common.view.ResumeFragment
import com.belretor.android.pages.jobdetail.util.JobOperationTask
import com.belretor.android.pages.jobsearch.JobSearchAllParam
import com.belretor.android.pages.jobsearch.JobSearchHomeParam
import com.belretor.android.pages.jobsearch.citychoicemvp.CityChoiceActivity
import com.belretor.android.pages.popularbusiness.util.PopularBusinessUtil
import com.belretor.android.pages.resumecomplete.CompleteExperienceActivity
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.pages.webpage.ShowWebPageActivity
import com.belretor.android.util.LabelUtil
import com.belretor.android.util.UpgradeTool
import com.belretor.android.view.dialog.TipDialog
import com.belretor.module.modulebase.net.NetworkManager
import com.belretor.module.modulebase.theadpool.CommonThreadPool
import com.belretor.module.modulebase.upgrade.AppVersionCheck
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.Collections
import jobs.android.dataitem.DataItemDetail
import jobs.android.dataitem.DataItemResult
import jobs.android.dataitem.DataJsonResult
import jobs.android.statistics.StatisticsClickEvent

open class HomePresenter : HomeContract.Presenter() {
    companion object Static {
        @JvmStatic
        fun updateCompleteResumeShowTime() {
            // Stores the current time, passed through DateUtil.shrinkTimePlaces, keyed by the
            // current account id, so each account keeps its own once-per-day record.
            AppCoreInfo.getCoreDB().setIntValue("CORE_USER_CREATE_RESUME_SHOW_TIME", UserCoreInfo.getAccountid(), DateUtil.shrinkTimePlaces(System.currentTimeMillis()))
        }

        @JvmStatic
        fun hasUserBaseInfoShownToday(): Boolean {
            // Reads the value written by updateCompleteResumeShowTime for this account.
            var bignum = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_CREATE_RESUME_SHOW_TIME", UserCoreInfo.getAccountid())
            var todayZero = Calendar.getInstance()
            todayZero.set(Calendar.HOUR_OF_DAY, 0)
            todayZero.set(Calendar.MINUTE, 0)
            todayZero.set(Calendar.SECOND, 0)
            todayZero.set(Calendar.MILLISECOND, 0)
            var todayZeroTimerStamp = todayZero.getTimeInMillis()

            // Today's local midnight goes through the same shrinkTimePlaces call as the stored
            // value, so the two compare on one scale. The result is true only when the stored time
            // is later than midnight, that is, when it was saved today.
            return DateUtil.shrinkTimePlaces(todayZeroTimerStamp) - bignum < 0
        }
    }

    /**
     * Search parameters handed to the keyword-association page; onResume resets the post channel
     * and restores the form data on every resume.
     */
    var mAllParam = JobSearchAllParam()
    var mSearchHomeParam = JobSearchHomeParam()
    //fragment是否处于可见状态
    private var mFragmentVisible = true
    /**
     * Set on the first checkVersion call, so the version check and the unconditional ads request
     * run only once per presenter instance.
     */
    private var mHaveCheckVersion = false
    /**
     * Null means the floating activity button has nothing to open, and btnHomeActivityClick then
     * does nothing.
     */
    private var mActivityButtonUrl: String? = null
    /**
     * Overwritten with the server's jumptype. Only "inurl" and "outurl" lead anywhere on click;
     * any other value makes the click a no-op.
     */
    private var mActivityButtonUrlType = "inurl"
    private var mResumeAnalysisButtonUrl: String? = null
    private var mResumeAnalysisButtonUrlType = "inurl"
    /**
     * Reused across calls; oneClickApply clears it first, so it only ever holds the current batch.
     */
    private var mOneClickApplyList: MutableList<DataItemDetail> = mutableListOf()
    /**
     * Becomes true once getBetterResume has opened either the recommendation flow or the
     * complete-resume flow, so neither opens again for this presenter.
     */
    private var mHasShowLogicActivity: Boolean = false

    override fun createModel(): HomeContract.Model {
        return HomeModel()
    }

    override fun paramDispose() {
        // A null from the cache hides the button and clears its URL, so stale or missing cache
        // entries leave no clickable button.
        refreshFloatActivityButton(HomeBannerUtil.getValidItemsCache(
                "CACHE_HOME_ACTIVITY_BUTTON", "activitybutton"))
        refreshJobDiagnoseButton(HomeBannerUtil.getValidItemsCache(
                "CACHE_HOME_JOB_DIAGNOSE", "jobdiagnose"))
    }

    override fun refreshFloatActivityButton(result: DataItemResult?) {
        if (result == null) {
            // Only the URL is cleared here, not the jump type, because clicks check the URL first.
            mWeakReference.get().mBtnVisible(View.GONE)
            mActivityButtonUrl = null
        } else {
            mWeakReference.get().mBtnLoadImageView(result.detailInfo.getString("imgurl"))
            mWeakReference.get().mBtnVisible(View.VISIBLE)
            mActivityButtonUrl = result.detailInfo.getString("url")
            mActivityButtonUrlType = result.detailInfo.getString("jumptype")
        }
    }

    override fun refreshJobDiagnoseButton(result: DataItemResult?) {
        // The diagnose button shows only when all three hold: a cached result exists, personal
        // recommendation is enabled, and the user is logged in. Otherwise it is hidden and its URL
        // is cleared.
        if (result == null || !UserCoreInfo.isPersonalRecommendEnable() ||
                !UserCoreInfo.hasLogined()) {
            mWeakReference.get().mBtnResumeAnalysisVisible(View.GONE)
            mResumeAnalysisButtonUrl = null
        } else {
            mWeakReference.get().mBtnResumeAnalysisLoadImageView(result.detailInfo.getString("imgurl"))
            mWeakReference.get().mBtnResumeAnalysisVisible(View.VISIBLE)
            mResumeAnalysisButtonUrl = result.detailInfo.getString("url")
            mResumeAnalysisButtonUrlType = result.detailInfo.getString("jumptype")
        }
    }

    override fun getFragmentVisible(): Boolean {
        return mFragmentVisible
    }

    override fun setFragmentVisible(recycled: Boolean) {
        // The parameter is stored as the visibility flag as it stands. onResume reads this flag to
        // decide on the label reload and on checkFirstApply.
        mFragmentVisible = recycled
    }

    override fun onResume() {
        StatisticsClickEvent.setEvent("homepage")

        mAllParam.setPostchannel("0000")
        mSearchHomeParam.restoreFormData()
        // When the app was not opened from the foreground, the keyword restored by restoreFormData
        // is cleared again.
        if (!UserCoreInfo.getAppForegroundOpen()) {
            mSearchHomeParam.setKeywords("")
        }

        // Must run before the label block below, because startGetLabelData resets
        // HomeUtil.REFRESH_HOME to false. checkVersion needs to see the flag first to refetch ads.
        checkVersion()

        // `&&` binds tighter than `||`, so HomeUtil.REFRESH_HOME alone forces a label reload even
        // while the fragment is hidden. The other path needs the fragment visible and
        // isLabelIndicatorEmpty() true.
        if (mFragmentVisible && mWeakReference.get().isLabelIndicatorEmpty() || HomeUtil.REFRESH_HOME) {
            //直接隐藏滚动条，再重新拉取标签
            mWeakReference.get().mVgScrollbarVisible(View.GONE)
            // Hiding the scrollbar first keeps it off screen while the labels reload.
            startGetLabelData()
        }

        if (UserCoreInfo.hasLogined() && mFragmentVisible) {
            //每次回到首页都判断
            mWeakReference.get().checkFirstApply()
        }
    }

    private fun checkVersion() {
        if (!mHaveCheckVersion) {//打开一次只检查一次
            mHaveCheckVersion = true

            if (NetworkManager.networkIsConnected()) {
                // Only runs with a network connection. The ads request further down still fires on
                // the first call even when offline.
                AppVersionCheck.autoCheckAppVersion(object : AppVersionCheck.UpgradeAction() {
                    override fun versionCheckSuccess(status: AppVersionCheck.VERSION_CHECK_STATUS?,
                                                     detail: DataItemDetail?) {
                        // A null detail ends the callback, so no upgrade UI appears. Statuses
                        // other than the two upgrade kinds also do nothing.
                        if (detail == null) {
                            return
                        }

                        if (status === AppVersionCheck.VERSION_CHECK_STATUS.NORMAL_UPGRADE) {
                            UpgradeTool().normalUpgradeInfo(detail)
                        } else if (status === AppVersionCheck.VERSION_CHECK_STATUS.FORCEUP_UPGRADE) {
                            UpgradeTool().forceUpgradeInfo(detail)
                        }
                    }

                    override fun privacyUpdateCheckSuccess(detail: DataItemDetail?) {
                        // The first privacy-update callback only records that the check happened.
                        // Every later one asks for the privacy update dialog.
                        if (!UserCoreInfo.hasFirstCheckPrivacyUpdate()) {
                            UserCoreInfo.setFirstCheckPrivacyUpdate(true)
                        } else {
                            UserCoreInfo.setNeedUpdatePrivacyDialog(true)
                        }
                    }
                })
            }

            //只有第一次会走
            requestHomeAdsInfo()
        } else if (HomeUtil.REFRESH_HOME) {
            // Later refreshes only happen while HomeUtil.REFRESH_HOME is set, and they issue the
            // request from CommonThreadPool rather than the calling thread.
            CommonThreadPool.run(Runnable {
                requestHomeAdsInfo()
            })
        }
    }

    override fun requestHomeAdsInfo() {
        mModel.requestHomeAdsInfo().subscribe(object : MddBaseObserver<DataJsonResult>() {
            override fun onSubscribe(disposable: Disposable) {
                // Registering the disposable lets the composite cancel the request. If the
                // composite is null, the subscription is simply not tracked.
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.add(disposable)
                }
            }

            override fun onSuc(result: DataJsonResult) {
                mWeakReference.get().requestHomeAdsInfoSuccess(result)
            }

            // A failed ads request is ignored, so the previous ads state stays on screen.
            override fun onFail(message: String, isNet: Boolean, result: DataJsonResult) {}
        })
    }

    override fun startGetLabelData() {
        /**
         * 拉取商圈类数据
         */
        PopularBusinessUtil.getBusinessFuntype()

        /**
         * 分类信息，
         */
        CategoryLabelUtil.getCategoryLabels()

        // The tip is skipped only when REFRESH_HOME is true and REFRESH_HOME_WIN is false.
        // Example: REFRESH_HOME=true with WIN=false shows no tip; the flags are then reset below,
        // so the next call has REFRESH_HOME=false and shows it.
        if (!HomeUtil.REFRESH_HOME || HomeUtil.REFRESH_HOME_WIN) {
            // The key listener returns true for every key, so key presses are consumed while the
            // waiting tip is up.
            mWeakReference.get().showWaitingTips("正在获取兴趣标签", null){
                dialog, keyCode, event -> true
            }
        }
        //消耗
        HomeUtil.REFRESH_HOME = false
        HomeUtil.REFRESH_HOME_WIN = true

        mModel.startGetLabelData().subscribe(object: MddBaseObserver<DataJsonResult>() {
            override fun onSubscribe(disposable: Disposable) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.add(disposable)
                }
            }

            override fun onSuc(result: DataJsonResult) {
                // An empty payload is treated as "no labels". The error view is hidden, the empty
                // view is shown, and the pager is hidden.
                if (result.toDataItemResult() == null) {
                    //data为null
                    TipDialog.hiddenWaitingTips()
                    mWeakReference.get().mLlErrorVisible(View.GONE)
                    mWeakReference.get().mLlEmptyVisible(View.VISIBLE)
                    mWeakReference.get().mHomeViewPagerVisible(View.GONE)
                    TipDialog.showTips("获取兴趣标签失败")
                } else {
                    mWeakReference.get().mLlErrorVisible(View.GONE)
                    mWeakReference.get().mLlEmptyVisible(View.GONE)
                    mWeakReference.get().mHomeViewPagerVisible(View.VISIBLE)
                    // statusCode is saved as the interest-tab state. hideLabelItem later compares
                    // it with 0 to pick its threshold.
                    UserCoreInfo.setHasInterestTab(result.statusCode)

                    updateHomeStyle(result)

                    if (UserCoreInfo.hasLogined() && UserCoreInfo.hasAgreePrivacy() &&
                            UserCoreInfo.isPersonalRecommendEnable()) {
                        // In this branch the waiting tip stays open, and getBetterResume's
                        // callbacks close it. Every other path closes it here.
                        getBetterResume()
                    } else {
                        TipDialog.hiddenWaitingTips()
                    }
                }
            }

            override fun onFail(msg: String, isError: Boolean, result: DataJsonResult) {
                TipDialog.hiddenWaitingTips()

                // The failure message goes into the error view, and only the error view stays
                // visible.
                mWeakReference.get().mTvErrorSetText(msg)
                mWeakReference.get().mLlErrorVisible(View.VISIBLE)
                mWeakReference.get().mLlEmptyVisible(View.GONE)
                mWeakReference.get().mHomeViewPagerVisible(View.GONE)
            }
        })
    }

    override fun getBetterResume() {
        mModel.getBetterResume().subscribe(object : MddBaseObserver<DataJsonResult>() {
            override fun onSubscribe(disposable: Disposable) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.add(disposable)
                }
            }

            override fun onSuc(result: DataJsonResult) {
                // Hidden before the null check so the tip closes even when the payload has no
                // detail.
                TipDialog.hiddenWaitingTips()
                val detailInfo = result.toDataItemResult()?.detailInfo ?: return

                UserCoreInfo.setMyUserid(detailInfo.getString("userid"))
                // A value of "2" for either education or work shows the tab-2 unread dot with
                // count 1. Otherwise the dot is cleared with count 0.
                if ("2" == detailInfo.getString("hasedu") || "2" == detailInfo.getString("haswork")) {
                    mWeakReference.get().showUnreadPointView(2, true, AppHomeActivity.UNREAD_TYPE_POINT, 1)
                } else {
                    mWeakReference.get().showUnreadPointView(2, false, AppHomeActivity.UNREAD_TYPE_POINT, 0)
                }

                ResumeFragment.workYear = detailInfo.getString("startworkyear")

                // The flag is set only inside this block, so while no activity is present a later
                // getBetterResume call still gets its chance.
                if (mWeakReference.get().activityNotNull() &&
                        !mHasShowLogicActivity) {
                    // When the complete-resume page was already shown today, the recommendation
                    // flow opens instead.
                    if (CompleteExperienceActivity.hasResumeCompleteShownToday()) {
                        mWeakReference.get().showRecommendJobWithin7Days()
                    } else {
                        // Work counts as present when haswork is 1 or hasworkyear is 2. The other
                        // flags require exactly 1.
                        val hasWork = detailInfo.getInt("haswork") == 1 || detailInfo.getInt("hasworkyear") == 2
                        val hasEdu = detailInfo.getInt("hasedu") == 1
                        val hasSelfInfo = detailInfo.getInt("hasselfinfo") == 1
                        val hasSelfPhoto = detailInfo.getInt("hasattachphoto") == 1

                        val resumeImproveText = detailInfo.getString("resumeimprovetext")

                        mWeakReference.get().newCompleteResumeFlow(hasWork, hasSelfPhoto, hasEdu, hasSelfInfo, resumeImproveText, 2)
                    }

                    mHasShowLogicActivity = true
                }
            }

            override fun onFail(message: String, isError: Boolean, result: DataJsonResult) {
                TipDialog.hiddenWaitingTips()
                // The non-error failure path shows the base-info page at most once per day per
                // account, recording the time right after showing it.
                if (!isError) {
                    //每天显示一次
                    if (!HomePresenter.hasUserBaseInfoShownToday()) {
                        mWeakReference.get().showUserBaseInfoActivity()
                        HomePresenter.updateCompleteResumeShowTime()
                    }

                    //userid为空时显示
                    if (TextUtils.isEmpty(UserCoreInfo.getMyUserid())) {
                        mWeakReference.get().showUnreadPointView(2, true, AppHomeActivity.UNREAD_TYPE_POINT, 0)
                    }
                } else {
                    // The error path only shows the message, with no once-per-day page.
                    TipDialog.showTips(message)
                }
            }
        })
    }

    /**
     * 更新首页Tab样式
     */
    private fun updateHomeStyle(result: DataJsonResult) {
        /**
         * 1.地区兴趣标签有变化时，刷新常用城市
         */
        if (!(LabelUtil.containAllOrNot(HomeUtil.jobareaInterestResult, result.getChildResult("area")) &&
                        LabelUtil.containOrNot(result.getChildResult("area"), HomeUtil.jobareaInterestResult)) &&
                null != result.getChildResult("area") && result.getChildResult("area").isValidListData) {
            // The new area list changed when the two LabelUtil containment checks do not both pass
            // against the previous result, and it is a valid list. Its cities are then reversed
            // and saved as frequent cities.
            var cities = LabelUtil.onlyCity(result.getChildResult("area"))
            Collections.reverse(cities.dataList)

            //刷新更新的城市
            CityChoiceActivity.frequentCity(cities)
        }

        // The cache is replaced only after the comparison above, because that comparison needs the
        // previous area result.
        HomeUtil.jobareaInterestResult = result.getChildResult("area")
        HomeUtil.funtypeInterestResult = result.getChildResult("funtype")
        HomeUtil.saltypeInterestResult = result.getChildResult("salary")
        HomeUtil.welfareInterestResult = result.getChildResult("welfare")

        UserCoreInfo.setSelectedLabel(HomeUtil.jobareaInterestResult,
                HomeUtil.funtypeInterestResult,
                HomeUtil.saltypeInterestResult,
                HomeUtil.welfareInterestResult)

        /**
         * 2.是否显示商圈类标签
         */
        HomeUtil.SHOW_ITEM_BUSINESS = PopularBusinessUtil.showPopularBusiness(HomeUtil.funtypeInterestResult)

        /**
         * 3.是否显示分类标签
         */
        HomeUtil.SHOW_ITEM_CATEGORY = CategoryLabelUtil.showCategory(HomeUtil.funtypeInterestResult)

        /**
         * 4.初始化Tab信息
         */
        val statistic = result.getChildResult("statistic").detailInfo

        // The statistic child's flags choose the fixed tabs. showFragAndNavi runs only after
        // tabInterestResult is rebuilt.
        initTabInterestResult(statistic)

        /**
         *  5.显示Tab与NaviBottom
         */
        mWeakReference.get().showFragAndNavi()
    }

    /**
     * 初始化Tab显示信息
     */
    private fun initTabInterestResult(detail: DataItemDetail) {
        // Rebuilt from scratch each time. Order: newest, famous, nearby and interview (each only
        // when its flag is "1"), then function labels, then area labels. Example: flags 1,0,1,1
        // produce newest, nearby, interview, followed by the labels.
        HomeUtil.tabInterestResult = DataItemResult()
        addTabItem(HomeUtil.tabInterestResult, "1" == detail.getString("showtab_newest"), "newest")
        addTabItem(HomeUtil.tabInterestResult, "1" == detail.getString("showtab"), "famous")
        addTabItem(HomeUtil.tabInterestResult, "1" == detail.getString("showtab_nearby"), "nearby")
        addTabItem(HomeUtil.tabInterestResult, "1" == detail.getString("showtab_interview"), "interview")

        /**
         * 职能标签首项不是9999时，追加职能标签
         */
        if (null != HomeUtil.funtypeInterestResult && HomeUtil.funtypeInterestResult.dataCount > 0 &&
                "9999" != HomeUtil.funtypeInterestResult.getItem(0).getString("code")) {
            HomeUtil.tabInterestResult.appendItems(HomeUtil.funtypeInterestResult)
        }

        HomeUtil.tabInterestResult.appendItems(HomeUtil.jobareaInterestResult)

        /**
         * 统计标签曝光情况
         */
        for (detail in HomeUtil.tabInterestResult) {
            val code = detail.getString("code")

            //检查并增加了商圈类数据
            if (PopularBusinessUtil.hasBusiItem(code)) {
                StatisticsClickEvent.setEvent("home_tradingarea_appear")
            }

            //检查并增加了分类数据
            if (CategoryLabelUtil.hasCateItem(code)) {
                StatisticsClickEvent.setEvent("home_category_appear")
            }
        }
    }

    private fun addTabItem(inter: DataItemResult, addOrNot: Boolean, code: String) {
        if (addOrNot) {
            val detail = DataItemDetail()
            detail.setStringValue("code", code)
            // Only the four fixed codes get a display value. addTabItem is called with exactly
            // those four codes.
            if ("famous" == code) {
                detail.setStringValue("value", "名企")
            } else if ("newest" == code) {
                detail.setStringValue("value", "最新")
            } else if ("nearby" == code) {
                detail.setStringValue("value", "附近")
            } else if ("interview" == code) {
                //新增51闪面
                detail.setStringValue("value", "51闪面")
            }

            inter.addItem(detail)
        }
    }

    override fun hideLabelItem(code: String): Boolean {
        // If any of the three maps lacks the code, the item is treated as hidden and true is
        // returned.
        if (null != HomeUtil.pageTopItemPosMap.get(code) && null != HomeUtil.pageTopItemHeightMap.get(code) && null != HomeUtil.pageTopItemOffsetMap.get(code)) {
            // True only when the stored position equals HomeUtil.VISI_HOME_BANNER. For any other
            // position the method returns false.
            val visible = HomeUtil.pageTopItemPosMap.get(code)!!.toInt() == HomeUtil.VISI_HOME_BANNER
            /**
             * 位于Banner时，底部超出顶部栏高度则返回true
             **/
            if (visible) {
                // At the banner, the item counts as hidden when offset plus height exceeds the
                // threshold: 92dp when logged out or when hasInterestTab() is 0, otherwise 42dp.
                // Example: if dip2px(92F) gives 184, offset 200 and height 90 give 290 > 184, so
                // true.
                return if (!UserCoreInfo.hasLogined()) {
                    HomeUtil.pageTopItemOffsetMap.get(code)!!.toInt() + HomeUtil.pageTopItemHeightMap.get(code)!!.toInt() > DisplayUtil.dip2px(92F, AppMainForMdd.getInstance())
                } else if (UserCoreInfo.hasInterestTab() == 0) {
                    HomeUtil.pageTopItemOffsetMap.get(code)!!.toInt() + HomeUtil.pageTopItemHeightMap.get(code)!!.toInt() > DisplayUtil.dip2px(92F, AppMainForMdd.getInstance())
                } else {
                    HomeUtil.pageTopItemOffsetMap.get(code)!!.toInt() + HomeUtil.pageTopItemHeightMap.get(code)!!.toInt() > DisplayUtil.dip2px(42F, AppMainForMdd.getInstance())
                }
            }
            return visible
        }

        return true
    }

    override fun showKeywordsAssociateAcitivty(){
        StatisticsClickEvent.setEvent("home_sousuo")
        mWeakReference.get().showKeywordsAssociateAcitivty(mSearchHomeParam, mAllParam, true)
    }

    override fun btnHomeActivityClick() {
        StatisticsClickEvent.setEvent("floatingicon")
        if (mActivityButtonUrl != null) {
            // Both "inurl" and "outurl" are matched exactly. "inurl" opens the in-app web page;
            // "outurl" hands the URL to the system.
            if ("inurl".equals(mActivityButtonUrlType)) {
                mWeakReference.get().showWebPage("网页正在载入中", ShowWebPageActivity.TYPE_URL, mActivityButtonUrl)
            } else if ("outurl".equals(mActivityButtonUrlType)) {
                mWeakReference.get().systemShowWebPage(mActivityButtonUrl)
            }
        }
    }

    override fun btnResumeAnalysisClick() {
        // No statistics event is sent here, unlike btnHomeActivityClick. The URL and type rules
        // are the same.
        if (mResumeAnalysisButtonUrl != null) {
            if ("inurl".equals(mResumeAnalysisButtonUrlType)) {
                mWeakReference.get().showWebPage("网页正在载入中", ShowWebPageActivity.TYPE_URL, mResumeAnalysisButtonUrl)
            } else if ("outurl".equals(mResumeAnalysisButtonUrlType)) {
                mWeakReference.get().systemShowWebPage(mResumeAnalysisButtonUrl)
            }
        }
    }

    override fun tvOneApplyClick() {
        StatisticsClickEvent.setEvent("home_yijian_toudi")
        oneClickApply()
    }

    @CheckPrivacy
    @NeedLogin
    private fun oneClickApply() {
        mOneClickApplyList.clear()
        val list = mWeakReference.get().getHomeAdapterData()

        if (list != null) {
            var i = 0
            while (i < list.size) {
                val detail = list.get(i)

                // A job counts as applied if the item says so or if JobOperationTask reports an
                // apply state for its jobid.
                val isapply = detail.getBoolean("isapply") || (JobOperationTask.getApplyState(detail.getString("jobid")))
                val isInterview = detail.getBoolean("interview")
                // Only items whose adaptertype reads as 0 qualify. The second argument is the
                // fallback used by getInt.
                val isCommonItem = detail.getInt("adaptertype", 1640228) == 0
                if (!isapply && isCommonItem && !isInterview) {
                    mOneClickApplyList.add(detail)
                }

                i++

                if (mOneClickApplyList.size >= 30) {
                    break
                }
            }

            if (mOneClickApplyList.size > 0) {
                mWeakReference.get().showWaitingTips("申请中", null, null)

                val jobsId = JobOperationTask.getJobsId(mOneClickApplyList)
                val applyJobsId = JobOperationTask.getApplyJobsId(mOneClickApplyList)

                // The trace code comes only from the first selected job, while the id strings
                // cover the whole batch.
                mWeakReference.get().JobOperationTask(mOneClickApplyList.get(0).getString("tracecode"), jobsId, applyJobsId)
            } else {
                // Two different tips appear: a null adapter list gives one message, and a list
                // with no qualifying jobs gives the other.
                TipDialog.showTips("暂无可申请职位")
            }
        } else {
            TipDialog.showTips("当前没有可申请的职位")
        }
    }

    override fun getPageIndex(code: String): Int {
        // Returns the index of the first tab whose code matches, following the order built in
        // initTabInterestResult.
        for (i in 0 until HomeUtil.tabInterestResult.dataCount) {
            if (HomeUtil.tabInterestResult.getItem(i).getString("code").equals(code)) {
                return i
            }
        }

        // Both an unknown code and an empty tab list map to page 0.
        return 0
    }
}
