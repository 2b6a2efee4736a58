/*
 * Hosts the home tab of AppHomeActivity. It fetches the user's interest tags, builds one
 * HomePageFragment per tab inside a pager with a scrolling label bar, and wires the search bar,
 * the two floating image buttons and one-click apply. The usual flow is onResume → checkVersion →
 * startGetLabelData → getBetterResume → updateHomeStyle → initTabInterestResult → showFragAndNavi,
 * and each step runs only after the previous request succeeds. Tab lists and refresh flags live in
 * static HomeUtil fields, which getPageIndex, scrollAndUpdate and the child pages read later.
 * Child pages call back into pageScrollLabelBarVisiSwitch, pageTabLayoutVisiSwitch and
 * onLoadingCallback to toggle the label bar, animate the activity's bottom tab layout and show the
 * loading text.
 */
package com.belretor.android.pages.common;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.misc.Tips;
import com.cysanix.lib_v1.net.NetworkManager;
import com.cysanix.lib_v1.permission.PermissionUtil;
import com.cysanix.lib_v1.theadpool.CommonThreadPool;
import com.cysanix.lib_v1.upgrade.AppVersionCheck;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.BaseLazyFragment;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.pages.categorylabel.util.CategoryLabelUtil;
import com.belretor.android.pages.common.home.HomePageFragment;
import com.belretor.android.pages.common.home.adapter.HomeFragmentAdapter;
import com.belretor.android.pages.common.home.adapter.HomeNavigatorAdapter;
import com.belretor.android.pages.common.home.impl.HomePageChangeImpl;
import com.belretor.android.pages.common.home.util.HomeBannerUtil;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.pages.interesttab.InterestTabActivity;
import com.belretor.android.pages.interesttab.LabelEditActivity;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.pages.jobsearch.CityChoiceActivity;
import com.belretor.android.pages.jobsearch.HomeKeywordsAssociateActivity;
import com.belretor.android.pages.jobsearch.JobSearchAllParam;
import com.belretor.android.pages.jobsearch.JobSearchHomeParam;
import com.belretor.android.pages.popularbusiness.util.PopularBusinessUtil;
import com.belretor.android.pages.resume.UpdateResume1Activity;
import com.belretor.android.pages.resume.UserBaseInfoActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.DisplayUtil;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.UpgradeTool;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.mixdialog.DialogButtonBean;
import com.belretor.android.view.tablayout.NoScrollViewPager;
import com.netease.nim.uikit.statusbar.StatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONObject;

/**
 * 首页fragment
 */
public class HomeFragment extends BaseLazyFragment implements View.OnClickListener, HomePageFragment.OnPageScrollCallback, HomePageFragment.OnLoadingCallback {

    /**
     * Floating activity image inside mLlHomeFloatBtn; it is hidden when refreshFloatActivityButton
     * gets null, otherwise loaded from the item's imgurl.
     */
    @BindView(R.id.btn_home_activity)           ImageView mBtnActivity;
    @BindView(R.id.ll_home_float_btn)           LinearLayout mLlHomeFloatBtn;
    @BindView(R.id.btn_resume_analysis)         ImageView mBtnResumeAnalysis;

    @BindView(R.id.ib_home_label)               ImageButton mBtLabel;
    @BindView(R.id.tv_home_search)              TextView mTvJobSearch;
    @BindView(R.id.rl_home_search)              ViewGroup mRlJobSearch;
    /**
     * Holds one HomePageFragment per tab; pageScrollLabelBarVisiSwitch enables swiping only while
     * the label bar is shown.
     */
    @BindView(R.id.nsvp_home)                   NoScrollViewPager mHomeViewPager;

    @BindView(R.id.abl_home)                    AppBarLayout mAblHome;
    @BindView(R.id.ll_home_actionbar)           ViewGroup mVgActionbar;
    @BindView(R.id.ll_home_placeholder)         ViewGroup mVgPlaceholder;
    /**
     * Label bar container. It is hidden at the start of every label fetch and whenever the top
     * banner still covers it, and its visibility also gates the loading text in onLoadingCallback.
     */
    @BindView(R.id.ll_home_scrollbar)           public ViewGroup mVgScrollbar;
    @BindView(R.id.mi_home_label)               MagicIndicator mMiLabel;
    /**
     * Loading text placed just under the label bar; HFHandler hides it through
     * HANDLE_LOADING_CALLBACK.
     */
    @BindView(R.id.loading_textView)            ViewGroup loadingTextView;

    @BindView(R.id.ll_error)                    LinearLayout mLlError;
    @BindView(R.id.ll_empty)                    LinearLayout mLlEmpty;
    @BindView(R.id.tv_error)                    TextView mTvError;
    @BindView(R.id.tv_refresh)                  TextView mTvRefresh;

    /**
     * One-click apply button; pageTabLayoutVisiSwitch slides it down and back together with the
     * activity's bottom tab layout.
     */
    @BindView(R.id.tv_one_click_apply)          public TextView tvOneClickApply;

    /**
     * Message codes for HFHandler: 1 applies the delayed action bar and margin layout, 2 hides the
     * loading text.
     */
    final private int HANDLE_ACTIONBAR_HEIGHT = 1;
    final private int HANDLE_LOADING_CALLBACK = 2;  //加载状态回调

    /**
     * Set in initViewOrEvent; network callbacks check it for null or destroyed before touching
     * views, because they can arrive after the activity has gone.
     */
    AppHomeActivity mActivity;
    /**
     * Both search params go to the keyword association page from the search bar; onResume resets
     * the post channel and restores the saved form data on each resume.
     */
    JobSearchAllParam mAllParam = new JobSearchAllParam();
    JobSearchHomeParam mSearchHomeParam = new JobSearchHomeParam();

    private HomeFragmentAdapter mHomeFragmentAdapter;
    /**
     * Kept so that showFragAndNavi can remove the old listener before adding a new one; otherwise
     * each tab rebuild would stack another listener on the pager.
     */
    private HomePageChangeImpl mHomePageChangeImpl;

    /**
     * Makes checkVersion run the full version check only on the first onResume of this fragment
     * instance.
     */
    private boolean mHaveCheckVersion = false;
    public boolean isFromUrlScheme = true;  //定制化选标签是否来源于url_scheme, true-从url_scheme来的，false-非从url_scheme来的

    public HomeBannerUtil mHomeBanner;
    /**
     * Starts true and follows onFragmentVisibleChange; onResume fetches labels and checks first
     * apply only while it is true.
     */
    private boolean mFragmentVisible = true;//记录home页是不是在最上层
    /**
     * A null URL makes a click on the activity button do nothing beyond restoring a collapsed
     * button pair.
     */
    private String mActivityButtonUrl = null;
    /**
     * Jump type: "inurl" opens the in-app web page, "outurl" opens the system browser, and any
     * other value opens nothing.
     */
    private String mActivityButtonUrlType = "inurl";
    private String mResumeAnalysisButtonUrl = null;
    private String mResumeAnalysisButtonUrlType = "inurl";
    private HFHandler mHFHandler;

    /**
     * Reused buffer of jobs picked by oneClickApply; it is cleared at the start of each run and
     * capped at 30 entries.
     */
    private List<DataItemDetail> mOneClickApplyList = new ArrayList<>(); //一键投递list

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Handler created in initViewOrEvent with the no-argument constructor, so it runs its messages
     * on the thread that created it, the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private class HFHandler extends android.os.Handler {
        @Override
        public void handleMessage(android.os.Message msg) {

            if (msg.what == HANDLE_ACTIONBAR_HEIGHT) {
                // 56 dp keeps the action bar height. The label bar starts 76 dp from the top and
                // the loading text 118 dp from the top, which is 42 dp lower, the label bar height
                // also used in hideLabelItem.
                int heightActionbar = (int) DisplayUtil.dip2px(mActivity, 56);
                mVgActionbar.setMinimumHeight(heightActionbar);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVgScrollbar.getLayoutParams();
                lp.setMargins(0, (int) DisplayUtil.dip2px(mActivity, 76), 0, 0);
                mVgScrollbar.setLayoutParams(lp);

                RelativeLayout.LayoutParams lpLoadingText = (RelativeLayout.LayoutParams) loadingTextView.getLayoutParams();
                lpLoadingText.setMargins(0, (int) DisplayUtil.dip2px(mActivity, 118), 0, 0);
                loadingTextView.setLayoutParams(lpLoadingText);

            } else if (msg.what == HANDLE_LOADING_CALLBACK) {

                // This message runs 500 ms after it was posted, so the view field is checked
                // before use.
                if (loadingTextView != null) {
                    loadingTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        this.mFragmentVisible = isVisible;
        if (mFragmentVisible) {
            HomeUtil.checkFirstApply(mActivity);
            StatisticsClickEvent.setEvent("homepage");
        }
    }

    @Override
    public void initViewOrEvent(View view) {
        // The cast requires the host to be AppHomeActivity; any other host throws
        // ClassCastException here.
        mActivity = (AppHomeActivity) getActivity();
        StatusBarCompat.translucentStatusBar(mActivity, true, true);
        mHomeBanner = new HomeBannerUtil(this, mActivity);
        loadingTextView.setVisibility(View.GONE);

        HomeUtil.initBuryingPointPara(mActivity);

        mRlJobSearch.setOnClickListener(this);
        mBtLabel.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);
        mBtnActivity.setOnClickListener(this);
        mBtnResumeAnalysis.setOnClickListener(this);
        tvOneClickApply.setOnClickListener(this);
        // The handler is created once per instance; onDestroy clears its queue and nulls it.
        if(mHFHandler == null){
            mHFHandler = new HFHandler();
        }
        // The margin and height setup waits 200 ms after view setup and is applied in HFHandler.
        mHFHandler.sendEmptyMessageDelayed(HANDLE_ACTIONBAR_HEIGHT, 200);
        mRlJobSearch.setAlpha(0.8f);

        mHomeViewPager.setOffscreenPageLimit(0);
        // Bound once per view: the indicator passes page events to whichever navigator it holds.
        ViewPagerHelper.bind(mMiLabel, mHomeViewPager);
        // Must exist before onResume calls checkVersion, because the version callbacks use it.
        mUpgradeTool = new UpgradeTool();
        // The floating buttons start from cached items, so they can show before the ads request
        // refreshes them; a null cache result hides them.
        refreshFloatActivityButton(HomeBannerUtil.getValidItemsCache("CACHE_HOME_ACTIVITY_BUTTON", "activitybutton"));
        refreshJobDiagnoseButton(HomeBannerUtil.getValidItemsCache("CACHE_HOME_JOB_DIAGNOSE", "jobdiagnose"));
    }

    /**刷新活动按钮*/
    public void refreshFloatActivityButton(DataItemResult activityData) {
        // Null hides the button and clears its URL, so the click handler has nothing to open.
        if (activityData == null) {
            mBtnActivity.setVisibility(View.GONE);
            mActivityButtonUrl = null;
        } else {
            // Glide is bound to this fragment, so the load follows the fragment's lifecycle.
            Glide.with(HomeFragment.this).
                    load(activityData.detailInfo.getString("imgurl")).into(mBtnActivity);
            mBtnActivity.setVisibility(View.VISIBLE);
            mActivityButtonUrl = activityData.detailInfo.getString("url");
            // jumptype is read again in onClick to pick between the in-app web page and the system
            // browser.
            mActivityButtonUrlType = activityData.detailInfo.getString("jumptype");
        }
    }

    public void refreshJobDiagnoseButton(DataItemResult autoDiagnoser) {// 职位诊断接入
        // Same rules as refreshFloatActivityButton, applied to the resume analysis button and its
        // own URL fields.
        if(autoDiagnoser == null) {
            mBtnResumeAnalysis.setVisibility(View.GONE);
            mResumeAnalysisButtonUrl = null;
        } else {
            Glide.with(HomeFragment.this).
                    load(autoDiagnoser.detailInfo.getString("imgurl")).into(mBtnResumeAnalysis);
            mBtnResumeAnalysis.setVisibility(View.VISIBLE);
            mResumeAnalysisButtonUrl = autoDiagnoser.detailInfo.getString("url");
            mResumeAnalysisButtonUrlType = autoDiagnoser.detailInfo.getString("jumptype");
        }
    }

    UpgradeTool mUpgradeTool;

    @Override
    public void onResume() {
        super.onResume();
        if (isFragmentVisible()) {
            StatisticsClickEvent.setEvent("homepage");
        }

        // A non-null search text view means the views are bound. The search box then shows the
        // restored keywords when getAppForegroundOpen is true; otherwise only the stored keywords
        // are cleared and the text view is left as is.
        if (mTvJobSearch != null) {
            mAllParam.setPostchannel("0000");
            mSearchHomeParam.restoreFormData();
            if (UserCoreInfo.getAppForegroundOpen()) {
                String keywords = mSearchHomeParam.getKeywords();
                // Empty keywords clear the text so that the "search all" hint shows.
                if (keywords.length() > 0) {
                    mTvJobSearch.setText(keywords);
                } else {
                    mTvJobSearch.setText("");
                    mTvJobSearch.setHint(R.string.jobsearch_filter_hint_all_content);
                }
            } else {
                mSearchHomeParam.setKeywords("");
            }
        }
        // checkVersion reads HomeUtil.REFRESH_HOME before startGetLabelData clears it in
        // onPreGetLabelData, so one resume with the flag set refreshes both ads and labels.
        checkVersion();
        if (UserCoreInfo.hasLogined()) {

            // True while the indicator has no children, meaning tabs have not been built yet.
            // Example: on the first resume after login, 0 children and visible leads to a fetch; a
            // later resume with tabs present skips it unless REFRESH_HOME is set.
            boolean timeQualification = (mMiLabel != null && mMiLabel.getChildCount() == 0);
            if ((mFragmentVisible && timeQualification) || HomeUtil.REFRESH_HOME) {//首页可见且标签为空，或需要刷新首页时才去获取数据
                startGetLabelData();
            }

            if (mFragmentVisible) {
                HomeUtil.checkFirstApply(mActivity);
            }
        }
    }

    private void checkVersion() {
        // First call: version check plus ads request. Later calls: only an ads request on a pool
        // thread, and only when REFRESH_HOME is set.
        if(!mHaveCheckVersion) {
            mHaveCheckVersion = true;
            initNetWorkRelated();
        } else if(HomeUtil.REFRESH_HOME){
            CommonThreadPool.run(new Runnable() {
                @Override
                public void run() {
                    mHomeBanner.requestHomeAdsInfo();
                }
            });
        }
    }

    private void initNetWorkRelated() {
        // 联网查询最新版本信息
        if (NetworkManager.networkIsConnected()) {
            // The version check needs both a connection and write storage permission. The ads
            // request at the end runs in every case.
            if (PermissionUtil.hasPermissions(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                AppVersionCheck.autoCheckAppVersion(new AppVersionCheck.UpgradeAction() {
                    @Override
                    public void versionCheckSuccess(AppVersionCheck.VERSION_CHECK_STATUS status, DataItemDetail dataItemDetail) {
                        // With no detail there is nothing to show, and the onVersionCheckFinish
                        // notice is also skipped.
                        if(dataItemDetail == null) {
                            return;
                        }

                        // 非强制升级
                        if (status == AppVersionCheck.VERSION_CHECK_STATUS.NORMAL_UPGRADE) {
                            mUpgradeTool.normalUpgradeInfo(dataItemDetail);
                        } else if (status == AppVersionCheck.VERSION_CHECK_STATUS.FORCEUP_UPGRADE) {
                            // 强制升级
                            mUpgradeTool.forceUpgradeInfo(dataItemDetail);
                        }
                        // Tells the activities the check finished after any upgrade dialog was
                        // triggered; a status that is neither upgrade kind still sends it.
                        AppActivities.noticeActivity("onVersionCheckFinish", false);
                    }

                    @Override
                    protected void privacyUpdateCheckSuccess(DataItemDetail dataItemDetail) {
                        // Privacy update dialog: it shows the content text with a button that
                        // opens the returned url in the in-app web page and a dismiss button. It
                        // is skipped if the activity is already gone.
                        if(mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                            return;
                        }
                        String url = dataItemDetail.getString("url");
                        String content = dataItemDetail.getString("content");
                        List<DialogButtonBean> listButtons = new ArrayList<>();
                        listButtons.add(DialogButtonBean.getTextButtonBean(mActivity.getString(R.string.version_check_privacy_tips_go_for_detail),
                                () -> ShowWebPageActivity.showWebPage(mActivity, mActivity.getString(R.string.version_check_privacy_tips_title), ShowWebPageActivity.TYPE_URL, url)));
                        listButtons.add(DialogButtonBean.getNegativeTextButtonBean(mActivity.getString(R.string.version_check_privacy_tips_i_know), null));
                        TipDialog.showPureTextMixTipDialog(mActivity, null, content,
                                listButtons, false);
                    }
                });
            }
        }
        mHomeBanner.requestHomeAdsInfo();
    }

    @Override
    public void onClick(View view) {
        // Every click first goes through block300ms on the clicked view.
        ButtonBlockUtil.block300ms(view);
        switch (view.getId()) {
            case R.id.ib_home_label: //定制化选项
                StatisticsClickEvent.setEvent("home_biaoqian_bianji");
                LabelEditActivity.showActivity(mActivity);
                break;
            case R.id.tv_refresh: // 刷新tab
                startGetLabelData();
                break;
            // The tag of the label views holds a tab code. The pager jumps to that tab, reloads
            // the page if it is visible, then scrolls it to the top.
            case R.id.fl_label_rect: //标签矩形框
            case R.id.tv_label_rect: // 全部选项
                smoothScrollTab("" + view.getTag());
                if (getCurHomePage().isVisibled) {
                    getCurHomePage().startGetData();
                }
                getCurHomePage().scrollToPos(0);
                break;
            case R.id.btn_home_activity: // 首页浮动图片按钮
                StatisticsClickEvent.setEvent("floatingicon");
                // A positive translationX means pageTabLayoutVisiSwitch pushed the buttons 58 dp
                // to the right. The first tap only slides them back; a second tap opens the URL.
                if (mLlHomeFloatBtn.getTranslationX() > 0) {
                    //往右压缩，复原
                    mLlHomeFloatBtn.animate().translationX(0).setDuration(200).start();
                    return;
                }
                if (mActivityButtonUrl != null && mActivity != null) {
                    if ("inurl".equals(mActivityButtonUrlType)) {
                        ShowWebPageActivity.showWebPage(mActivity, getString(R.string.common_text_webview_processing), ShowWebPageActivity.TYPE_URL, mActivityButtonUrl);
                    } else if ("outurl".equals(mActivityButtonUrlType)) {
                        ShowWebPageActivity.systemShowWebPage(mActivity,mActivityButtonUrl);
                    }
                }
                break;
            case R.id.rl_home_search: // 搜索
                StatisticsClickEvent.setEvent("home_sousuo");
                HomeKeywordsAssociateActivity.showKeywordsAssociate(mActivity, mSearchHomeParam, mAllParam, true);
                break;
            case R.id.btn_resume_analysis: // 智能诊断
                if (mLlHomeFloatBtn.getTranslationX() > 0) {
                    //往右压缩，复原
                    mLlHomeFloatBtn.animate().translationX(0).setDuration(200).start();
                    return;
                }
                if (mResumeAnalysisButtonUrl != null && mActivity != null) {
                    if ("inurl".equals(mResumeAnalysisButtonUrlType)) {
                        ShowWebPageActivity.showWebPage(mActivity,
                                getString(R.string.common_text_webview_processing), ShowWebPageActivity.TYPE_URL, mResumeAnalysisButtonUrl);
                    } else if ("outurl".equals(mResumeAnalysisButtonUrlType)) {
                        ShowWebPageActivity.systemShowWebPage(mActivity,mResumeAnalysisButtonUrl);
                    }
                }
                break;
            case R.id.tv_one_click_apply:
                // 一键投递埋点
                StatisticsClickEvent.setEvent("home_yijian_toudi");
                // One-click apply needs a login; otherwise an alert offers to open the login page.
                if (UserCoreInfo.hasLogined()) {
                    oneClickApply();
                } else {
                    TipDialog.showAlert(getResources().getString(R.string.usermanager_login_tips_should_login), (which) -> UserLoginActivity.showLoginActivity(getContext(), null));
                }
                break;
        }
    }


    // 一键投递
    private void oneClickApply() {
        // The list is cleared so each run starts from the current page only.
        mOneClickApplyList.clear();
        // The current page needs more than one item; a page with a single item shows the "no job
        // to apply" tip.
        if (getCurHomePage().mHomePageAdapter != null
                && getCurHomePage().mHomePageAdapter.getData().size() > 1) {
            for (int i = 0; i < getCurHomePage().mHomePageAdapter.getData().size(); i++) {
                DataItemDetail dataItemDetail = getCurHomePage().mHomePageAdapter.getData().get(i);
                // 判断有没有投递过的，0-没投过，1-投过了
                int isApply = 0;
                // A job counts as applied if its own isapply flag is set or the local apply state
                // for its jobid says so.
                if (dataItemDetail.getBoolean("isapply") || JobOperationTask.getApplyState(dataItemDetail.getString("jobid"))) {
                    isApply = 1;
                }

                //面试的不能一键投递
                boolean isInterview = dataItemDetail.getBoolean("interview");

                // Only adaptertype 0 items are taken; a missing adaptertype falls back to a
                // non-zero default, so such items are skipped. Interview items and applied jobs
                // are skipped too.
                if (isApply == 0 && dataItemDetail.getInt("adaptertype", 1640228) == 0 && !isInterview) {
                    mOneClickApplyList.add(dataItemDetail);
                    // The scan stops once 30 jobs are collected. Example: with 50 eligible jobs,
                    // only the first 30 in list order are applied to.
                    if (mOneClickApplyList.size() >= 30) {
                        break;
                    }
                }
            }
            if (mOneClickApplyList.size() > 0) {
                TipDialog.showWaitingTips(mActivity, getString(R.string.common_text_applying));
                // xjobid marks local apply state in the callback, while jobids is the value sent
                // with the apply request.
                String xjobid = JobOperationTask.getJobsId(mOneClickApplyList);
                final String jobids = JobOperationTask.getApplyJobsId(mOneClickApplyList);
                // On success every picked job is marked applied locally, the waiting tip is hidden
                // and the current page's list is redrawn so the applied state shows.
                new JobOperationTask(mActivity, dataItemResult -> {
                    //更新本地数据集
                    JobOperationTask.setApplyState(xjobid, true);
                    Tips.hiddenWaitingTips(mActivity);
                    if (getCurHomePage().mHomePageAdapter != null) {
                        getCurHomePage().mHomePageAdapter.notifyDataSetChanged();
                    }
                }).applyJobs(jobids, HomeUtil.getFromTypeByCode(getCurHomePage().mHomePageAdapter.mPageCode), "list");
            } else {
                TipDialog.showTips(R.string.jobsearch_result_no_job_available);
            }
        } else {
            TipDialog.showTips(getString(R.string.job_detail_no_apply_job));
        }

    }

    private void smoothScrollTab(String tabType) {
        // Unknown codes land on tab 0 through getPageIndex.
        if (mMiLabel != null && mHomeViewPager != null) {
            mHomeViewPager.setCurrentItem(getPageIndex(tabType));
            //此处处理蹦床后的逻辑
            if (!TextUtils.isEmpty(AppHomeActivity.mDirectTabCode)) {
                AppHomeActivity.mDirectTabCode = "";
                getCurHomePage().scrollToPos(0);
            }
        }
    }

    private int getPageIndex(String tabType) {
        // Linear search over HomeUtil.tabInterestResult that returns the first tab whose code
        // matches, or 0 when none does. Example: with newest, famous and nearby shown, "nearby"
        // gives index 2.
        for (int i = 0; i < HomeUtil.tabInterestResult.getDataCount(); i++) {
            if (HomeUtil.tabInterestResult.getItem(i).getString("code").equals(tabType)) {
                return i;
            }
        }
        return 0;
    }

    public HomePageFragment getCurHomePage() {
        // When the pager or adapter is not ready, or the index is out of range, a new detached
        // HomePageFragment is returned, so callers never get null. Its page adapter can still be
        // null, which oneClickApply checks.
        HomePageFragment curHomePage = new HomePageFragment();
        int index;
        if (mHomeViewPager != null && (index = mHomeViewPager.getCurrentItem()) != -1 && mHomeFragmentAdapter != null && index < mHomeFragmentAdapter.getCount()) {
            curHomePage = (HomePageFragment) mHomeFragmentAdapter.getItem(index);
        }
        return curHomePage;
    }

    private void onPreGetLabelData() {
        // The business and category data are requested alongside the tag request, since
        // updateHomeStyle later asks both helpers about the funtype tags.
        PopularBusinessUtil.getBusinessFuntype(); //获取funtype 交易区相关数据
        CategoryLabelUtil.getCategoryLabels(); //获取 类目相关数据
        // The blocking dialog shows unless this is a silent refresh (REFRESH_HOME true and
        // REFRESH_HOME_WIN false). Its key listener returns true, so the back key cannot dismiss
        // it.
        if (!HomeUtil.REFRESH_HOME || HomeUtil.REFRESH_HOME_WIN) {
            TipDialog.showWaitingTips(mActivity, mActivity.getString(R.string.common_text_getting_interest_tags), null, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }
        // Resetting both flags means the next fetch shows the dialog again unless another code
        // path sets up a silent refresh.
        HomeUtil.REFRESH_HOME = false;
        HomeUtil.REFRESH_HOME_WIN = true;
    }

    private void startGetLabelData() {
        // The label bar stays hidden while tabs are rebuilt; pageScrollLabelBarVisiSwitch shows it
        // again once pages scroll.
        mVgScrollbar.setVisibility(View.GONE);
        onPreGetLabelData();
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("statistic", 1);
        params.put("upsalary", 1);

        // The request runs on a new thread and its result is delivered on the main thread, so the
        // callbacks may touch views.
        RetrofitProvider.getInstance().getRetrofit("https://appapi.jobapp.example/api/", true)
                .create(HttpRequestApi.class)
                .getInterestData(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Subscriptions go into the base class's mCompositeDisposable, so they can
                        // be disposed together with the fragment.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        if(mActivity==null||mActivity.isDestroyed())return;
                        // A result that cannot be converted shows the empty layout and a failure
                        // tip instead of tabs.
                        if (dataJsonResult.toDataItemResult() == null) {
                            TipDialog.hiddenWaitingTips();
                            mLlError.setVisibility(View.GONE);
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mHomeViewPager.setVisibility(View.GONE);
                            TipDialog.showTips(R.string.common_text_getting_interest_tags_fail);
                        } else {
                            mLlError.setVisibility(View.GONE);
                            mLlEmpty.setVisibility(View.GONE);
                            mHomeViewPager.setVisibility(View.VISIBLE);
                            //如果不需要定制化了，则获取最佳简历
                            if (dataJsonResult.getStatusCode() == 1) {
                                getBetterResume(dataJsonResult);
                            } else if (dataJsonResult.getStatusCode() == 0 && !isFromUrlScheme) {
                                TipDialog.hiddenWaitingTips();
                                InterestTabActivity.showActivity(mActivity);
                                mActivity.finish();
                            } else {
                                TipDialog.hiddenWaitingTips();
                            }
                        }
                        /**
                         * 就算异常情况下也要切换
                         */
                        isFromUrlScheme = true;
                        isFromUrlScheme = false;
                    }

                    @Override
                    public void onFail(String msg, boolean netError, DataJsonResult dataJsonResult) {
                        // A failure shows the error layout with the server message; the refresh
                        // text retries through onClick.
                        if(mActivity==null||mActivity.isDestroyed())return;
                        TipDialog.hiddenWaitingTips();
                        mTvError.setText(msg);
                        mLlError.setVisibility(View.VISIBLE);
                        mLlEmpty.setVisibility(View.GONE);
                        mHomeViewPager.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Second request of the chain. The interest data from startGetLabelData is carried through
     * unchanged so updateHomeStyle can build tabs from it.
     */
    public void getBetterResume(DataJsonResult interestData) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());

        RetrofitProvider.getInstance().getRetrofit("https://appapi.jobapp.example/api/", true)
                .create(HttpRequestApi.class)
                .getBestResume(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        if(mActivity==null||mActivity.isDestroyed())return;
                        TipDialog.hiddenWaitingTips();
                        // The redirects and tab building below all wait for this second request.
                        // Without resume data only the tabs are built.
                        DataItemResult bestResume = dataJsonResult.toDataItemResult();
                        if (bestResume == null) {
                            updateHomeStyle(interestData);
                            return;
                        }
                        DataItemDetail itemDetail = bestResume.detailInfo;
                        //获得userid
                        UserCoreInfo.setMyUserid(itemDetail.getString("userid"));
                        //走unreadpointview的逻辑
                        if ("2".equals(itemDetail.getString("hasedu")) || "2".equals(itemDetail.getString("haswork"))) {
                            mActivity.showUnreadPointView(2, true, 0, 1);
                        } else {
                            mActivity.showUnreadPointView(2, false, 0, 0);
                        }
                        //最佳简历走完全流程，获取从业年限

                        ResumeFragment.workYear = itemDetail.getString("startworkyear");

                        // When the resume needs an update, only the update page opens, and tabs
                        // are not built in this pass.
                        if (itemDetail.getBoolean("isneedupdate")) {
                            UpdateResume1Activity.showActivity(mActivity);
                        } else {
                            updateHomeStyle(interestData);
                            // 在有需要并且符合条件的情况下，展示近7天高相匹职位推荐
                            if(mActivity!=null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                                // The 7-day recommendation runs only after tabs are built and
                                // while the activity is still alive.
                                mActivity.showRecommendJobWithin7Days();
                            }
                        }
                    }
                    @Override
                    public void onFail(String msg, boolean netError, DataJsonResult dataJsonResult) {
                        if(mActivity==null||mActivity.isDestroyed())return;
                        TipDialog.hiddenWaitingTips();
                        // A non-network failure opens the base info page; a network error only
                        // shows the message.
                        if (!netError) {
                            UserBaseInfoActivity.showActivity(mActivity);
                        } else {
                            TipDialog.showTips(msg);
                        }
                    }
                });
    }

    private void updateHomeStyle(DataJsonResult dataJsonResult) {
        //如果为定制化页面获取城市接口则需要屏蔽频繁城市显示的情况
        if (!LabelUtil.containAllOrNot(HomeUtil.jobareaInterestResult, dataJsonResult.getChildResult("area"))
                || !LabelUtil.containOrNot(dataJsonResult.getChildResult("area"), HomeUtil.jobareaInterestResult)) {
            if (dataJsonResult.getChildResult("area") != null &&
                    dataJsonResult.getChildResult("area").isValidListData()) {
                DataItemResult frequentJobs; //动态获取频繁城市
                frequentJobs = LabelUtil.onlyCity(dataJsonResult.getChildResult("area"));
                // The city list is reversed in place before it is handed to CityChoiceActivity.
                Collections.reverse(frequentJobs.getDataList());
                CityChoiceActivity.frequentCity(frequentJobs);
            }
        }


        //获取进去的标签选项
        HomeUtil.jobareaInterestResult = dataJsonResult.getChildResult("area");
        HomeUtil.funtypeInterestResult = dataJsonResult.getChildResult("funtype");
        HomeUtil.saltypeInterestResult = dataJsonResult.getChildResult("salary");
        HomeUtil.welfareInterestResult = dataJsonResult.getChildResult("welfare");
        //计算出选中的标签
        UserCoreInfo.setSelectedLabel(HomeUtil.jobareaInterestResult, HomeUtil.funtypeInterestResult, HomeUtil.saltypeInterestResult, HomeUtil.welfareInterestResult);
        // 处理交易区以及3.0类目频道数据
        HomeUtil.SHOW_ITEM_BUSINESS = PopularBusinessUtil.showPopularBusiness(HomeUtil.funtypeInterestResult);
        HomeUtil.SHOW_ITEM_CATEGORY = CategoryLabelUtil.showCategory(HomeUtil.funtypeInterestResult);

        // The statistic child's detail carries the showtab flags that decide which fixed tabs
        // appear.
        DataItemResult jsonResult = dataJsonResult.getChildResult("statistic");
        //往newtabinterestresult中塞数据
        initTabInterestResult(jsonResult.detailInfo);
        showFragAndNavi();

    }

    //初始化显示标签数据
    private void initTabInterestResult(DataItemDetail statisticItem) {
        // The tab list is rebuilt from scratch each time. Order: newest, famous, nearby, interview
        // (each only if its flag is "1"), then funtypes unless the first one has code "9999", then
        // areas. Example: flags 1,0,1,0 with funtypes A,B and area X give newest, nearby, A, B, X.
        HomeUtil.tabInterestResult = new DataItemResult();
        addTabItem(HomeUtil.tabInterestResult, "1".equals(statisticItem.getString("showtab_newest")), "newest"); //最新标签
        addTabItem(HomeUtil.tabInterestResult, "1".equals(statisticItem.getString("showtab")), "famous"); //知名企业标签
        addTabItem(HomeUtil.tabInterestResult, "1".equals(statisticItem.getString("showtab_nearby")), "nearby"); //附近标签
        addTabItem(HomeUtil.tabInterestResult, "1".equals(statisticItem.getString("showtab_interview")), "interview"); //面试邀约
        //判断funtypeInterestResult是否成功
        if (HomeUtil.funtypeInterestResult != null && HomeUtil.funtypeInterestResult.getDataCount() > 0) {
            //判断funtypeInterestResult是否是“全部选项”
            if (!"9999".equals(HomeUtil.funtypeInterestResult.getItem(0).getString("code"))) {
                HomeUtil.tabInterestResult.appendItems(HomeUtil.funtypeInterestResult);
            }
        }
        HomeUtil.tabInterestResult.appendItems(HomeUtil.jobareaInterestResult);

        //埋点
        for (DataItemDetail itemResult : HomeUtil.tabInterestResult) {
            String aleardyCode = itemResult.getString("code");
            //商圈
            if (PopularBusinessUtil.hasBusiItem(aleardyCode)) {
                StatisticsClickEvent.setEvent("home_tradingarea_appear");
            }
            //类目
            if (CategoryLabelUtil.hasCateItem(aleardyCode)) {
                StatisticsClickEvent.setEvent("home_category_appear");
            }
        }
    }

    //标签顺序：最新  知名  附近  面试
    private void addTabItem(DataItemResult tabResult, boolean isVisi, String tabName) {
        // Only tabs flagged visible are added, with the code set to the tab name and a display
        // value from string resources.
        if (isVisi) {
            DataItemDetail itemDetail = new DataItemDetail();
            itemDetail.setStringValue("code", tabName);
            if ("famous".equals(tabName)) {
                itemDetail.setStringValue("value", mActivity.getString(R.string.label_famous));
            } else if ("newest".equals(tabName)) {
                itemDetail.setStringValue("value", mActivity.getString(R.string.label_newest));
            } else if ("nearby".equals(tabName)) {
                itemDetail.setStringValue("value", mActivity.getString(R.string.label_nearby));
            } else if ("interview".equals(tabName)) {
                itemDetail.setStringValue("value", mActivity.getString(R.string.label_interview));
            }
            tabResult.addItem(itemDetail);
        }
    }

    private void showFragAndNavi() {
        // Each rebuild creates a new adapter on the child fragment manager, with one page per tab
        // and this fragment as its scroll and loading callback.
        mHomeFragmentAdapter = new HomeFragmentAdapter(getChildFragmentManager());
        for (DataItemDetail tabItem : HomeUtil.tabInterestResult) {
            mHomeFragmentAdapter.addFragment(tabItem,this);
        }
        if (mHomeViewPager != null && mMiLabel != null) {
            mHomeViewPager.setAdapter(mHomeFragmentAdapter);
            final CommonNavigator commonNavigator = new CommonNavigator(mActivity);
            // Padding of -4 dp left and 44 dp right with adjust mode off, so tabs keep their own
            // widths and the row scrolls.
            commonNavigator.setLeftPadding(DeviceUtil.dip2px(-4));
            commonNavigator.setRightPadding(DeviceUtil.dip2px(44));
            commonNavigator.setAdjustMode(false);
            HomeNavigatorAdapter homeNavigatorAdapter = new HomeNavigatorAdapter(mHomeViewPager);
            commonNavigator.setAdapter(homeNavigatorAdapter);

            if (mHomePageChangeImpl != null) {
                // The old listener is removed first so that page changes are not handled twice
                // after a rebuild.
                mHomeViewPager.removeOnPageChangeListener(mHomePageChangeImpl);
            }
            mHomePageChangeImpl = new HomePageChangeImpl(this);
            mHomeViewPager.addOnPageChangeListener(mHomePageChangeImpl);

            mMiLabel.setNavigator(commonNavigator);
            // A non-empty direct tab code makes the pager jump to that tab.
            if (!"".equals(AppHomeActivity.mDirectTabCode)) {
                smoothScrollTab(AppHomeActivity.mDirectTabCode);
            }
        }
    }

    //完成埋点逻辑
    public void scrollAndUpdate(int position, int smoothYPos) {
        // Position must be a valid index into HomeUtil.tabInterestResult. The page's code drives
        // the statistics event, and then the current page scrolls to smoothYPos.
        DataItemDetail titem = HomeUtil.tabInterestResult.getItem(position);
        HomeUtil.buryingPoint(mActivity, titem.getString("code"), HomeUtil.homePageMap); //各标签埋点
        getCurHomePage().scrollToPos(smoothYPos);
    }

    /**
     * 通过tab对应的fragment下各自的卡片数据，判断KA是否隐藏。
     * 即判断顶部卡片的dx+height与滑到除去标签栏高度的位置做比较，是否显示tab标签栏。
     */
    private boolean hideLabelItem(String pageTabCode) {
        // Returns true, meaning the label bar may hide, when any stored value for the page is
        // missing or the top item is not the banner.
        if (HomeUtil.pageTopItemPosMap.get(pageTabCode) == null ||
                HomeUtil.pageTopItemHeightMap.get(pageTabCode) == null
                || HomeUtil.pageTopItemOffsetMap.get(pageTabCode) == null)
            return true;

        //判断当前的KA是否是banner，否直接隐藏，是的话具体判断
        boolean isBannerItem = HomeUtil.pageTopItemPosMap.get(pageTabCode) == HomeUtil.visi_home_banner;
        //如果是banner，就判断Y的位置是否大于标签栏高度42dp，小于等于隐藏。
        //如果不是banner，直接隐藏。
        if (isBannerItem) {
            // For a banner, hiding holds while its bottom (offset + height) is still below 42 dp.
            // Example: offset -100 px, height 300 px and 42 dp = 126 px give 200 > 126, so it
            // returns true.
            return HomeUtil.pageTopItemOffsetMap.get(pageTabCode) + HomeUtil.pageTopItemHeightMap.get(pageTabCode) > DeviceUtil.dip2px(42);
        } else {
            return true;
        }
    }

    /***********顶针回调相关方法 BEGIN*****************/
    @SuppressLint("ResourceAsColor")
    @Override
    public void pageScrollLabelBarVisiSwitch(int firstVisiPos, String label) {
        if(label == null || mVgScrollbar == null || mHomeViewPager == null){
            return;
        }
        // The label bar hides only when the pager's scroll state is -2, -1 or 0 and hideLabelItem
        // allows it; any other state shows the bar.
        if ((HomePageChangeImpl.PAGER_SCROLL_STATE == -2
                || HomePageChangeImpl.PAGER_SCROLL_STATE == -1
                || HomePageChangeImpl.PAGER_SCROLL_STATE == 0)
                && hideLabelItem(label)) {
            // Changes apply only on a real switch, or when firstVisiPos is -1, which forces the
            // hidden style even when the bar is already gone.
            if (mVgScrollbar.getVisibility() == View.VISIBLE || firstVisiPos == -1) {
                mAblHome.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                mVgActionbar.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                mRlJobSearch.setBackgroundResource(R.drawable.common_corners_17_5_red_ff3362);
                mVgScrollbar.setVisibility(View.GONE);
                mHomeViewPager.setScrollEnable(false);
            }
        } else {
            // Showing the bar also switches to the grey backgrounds and re-enables swiping between
            // tabs.
            if (mVgScrollbar.getVisibility() == View.GONE) {
                mAblHome.setBackgroundColor(getContext().getResources().getColor(R.color.grey_f5f6f8));
                mVgActionbar.setBackgroundColor(getContext().getResources().getColor(R.color.grey_f5f6f8));
                mRlJobSearch.setBackgroundResource(R.drawable.common_corners_15_grey_efefef);
                mVgScrollbar.setVisibility(View.VISIBLE);
                mHomeViewPager.setScrollEnable(true);
            }
        }
    }
    /***********顶针相关方法 END*****************/
    
    /***********蹦床相关方法 BEGIN*****************/
    private ValueAnimator mTabLayoutAnimator;

    /**
     * Last requested visibility of the bottom tab layout; it starts true, matching the layout at
     * creation.
     */
    private boolean mTabLayoutVisable = true;
    private final int ANIMATION_DURATION = 200;    //动画时长

    /**
     * TabLayout 的显示隐藏切换
     */
    @Override
    public boolean pageTabLayoutVisiSwitch(boolean visiBackToTop) {

        // Returns false without animating when the state is unchanged or any needed view is
        // missing, and true once the animations start.
        if(mTabLayoutVisable == visiBackToTop) {
            return false;
        }

        if(mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed() || mActivity.llTabLayout == null ||
                tvOneClickApply == null || mLlHomeFloatBtn == null) {
            return false;
        }

        //若动画正在执行，则立即停止当前动画，如果存在且正在执行动画的话
        if(mTabLayoutAnimator != null) {
            try {
                mTabLayoutAnimator.cancel();
            } catch (Exception ex) {
                //do nothing
            }
            mTabLayoutAnimator = null;
        }
        // The state is stored before animating, so a repeated call with the same value returns at
        // the first check.
        mTabLayoutVisable = visiBackToTop;
        if(visiBackToTop) {

            // Animating from the current height means a reversal in mid-animation continues from
            // where the last one stopped.
            mTabLayoutAnimator = ValueAnimator.ofInt(mActivity.llTabLayout.getHeight(), mActivity.mTabLayoutHeight);
            mTabLayoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    ((LinearLayout.LayoutParams)mActivity.llTabLayout.getLayoutParams()).height = value;
                    mActivity.llTabLayout.requestLayout();
                }
            });
            mTabLayoutAnimator.setDuration(ANIMATION_DURATION);
            mTabLayoutAnimator.start();

            mLlHomeFloatBtn.animate().translationY(0).translationX(0).setDuration(ANIMATION_DURATION).start();

            tvOneClickApply.animate().translationY(0).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    tvOneClickApply.requestLayout();
                }
            }).setDuration(ANIMATION_DURATION).start();

        } else{

            // Hiding shrinks the tab layout to 0 height over the same 200 ms.
            mTabLayoutAnimator = ValueAnimator.ofInt(mActivity.llTabLayout.getHeight(), 0);
            mTabLayoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    ((LinearLayout.LayoutParams)mActivity.llTabLayout.getLayoutParams()).height = value;
                    mActivity.llTabLayout.requestLayout();
                }
            });
            mTabLayoutAnimator.setDuration(ANIMATION_DURATION);
            mTabLayoutAnimator.start();

            // The floating buttons move up by the tab height and 58 dp to the right; onClick
            // treats this positive translationX as the collapsed state.
            mLlHomeFloatBtn.animate().translationY(-mActivity.mTabLayoutHeight).translationX(DisplayUtil.dip2px(mActivity, 58)).setDuration(ANIMATION_DURATION).start();

            // The apply button moves down by its bottom margin minus 20 dp. Example: a 60 dp
            // margin moves it 40 dp down.
            tvOneClickApply.animate().translationY(((RelativeLayout.LayoutParams)tvOneClickApply.getLayoutParams()).bottomMargin - DisplayUtil.dip2px(mActivity, 20))
                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            tvOneClickApply.requestLayout();
                        }
                    }).setDuration(ANIMATION_DURATION).start();
        }
        return true;
    }
    /***********蹦床相关方法 END*****************/

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all pending messages stops HFHandler work after destruction; a null handler
        // makes onLoadingCallback skip posting.
        mHFHandler.removeCallbacksAndMessages(null);
        mHFHandler = null;
    }

    //加载是否结束的回调（避免过多逻辑影响效率，仅调用方解决不同操作的顺序问题，此方法只作为对结果的回调）
    //(该回调意在延迟500ms隐藏loading，避免快速滚动效果中对卡片展示产生影响)
    @Override
    public void onLoadingCallback(String pageCode, boolean isLoading) {
        // Loading while the label bar is visible cancels any pending hide and shows the text. Any
        // other call posts a hide 500 ms later. Example: a load ends, then a new one starts 300 ms
        // later; the new start cancels that hide and the text stays.
        if(isLoading && mVgScrollbar != null && mVgScrollbar.getVisibility() == View.VISIBLE){
             if (mHFHandler != null) {
                 mHFHandler.removeMessages(HANDLE_LOADING_CALLBACK);
             }
             loadingTextView.setVisibility(View.VISIBLE);
        }else if(mHFHandler != null){
            mHFHandler.sendEmptyMessageDelayed(HANDLE_LOADING_CALLBACK, 500);
        }
    }
}
