/*
 * Hosts the app's bottom-tab home screen: four fixed pages (home, messages, resume, my) shown
 * through a non-swiping pager, plus an optional "activity" tab inserted at tab position 2 that
 * opens a web page instead of a page. Tab indexes and pager indexes therefore differ whenever five
 * tabs exist, and most tab logic maps between them. onCreate subscribes to RxBus events that
 * refresh the four fragment fields, then handles a new-user tab redirect and any app URL scheme in
 * the launching intent. The activity also starts or stops FloatWindowService with the login state,
 * fetches location for job search defaults, may show a seven-day job recommendation list, and
 * routes photo-picker results to the resume or my fragment.
 */
package com.belretor.android.pages.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.cysanix.android.commonutils.DateUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.business.floatwindow.FloatWindowService;
import com.belretor.android.common.business.xiaomipush.GetXiaoMiPushMessage;
import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.ChangeOpenStatusEvent;
import com.belretor.android.common.rxbus.event.ChangeResumeStituationEvent;
import com.belretor.android.common.rxbus.event.LoginStatusChangeEvent;
import com.belretor.android.common.rxbus.event.MyInfoChangeEvent;
import com.belretor.android.common.rxbus.event.NearbyAddressChangeEvent;
import com.belretor.android.pages.common.home.util.HomeBannerUtil;
import com.belretor.android.pages.common.view.HomeFragment;
import com.belretor.android.pages.common.view.MessageFragment;
import com.belretor.android.pages.common.view.MyFragment;
import com.belretor.android.pages.common.view.ResumeFragment;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.pages.jobrecommend.JobRecommendPageActivity;
import com.belretor.android.pages.jobsearch.JobSearchHomeParam;
import com.belretor.android.pages.resumeviewed.ResumeViewdUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.util.AppLanguageUtil;
import com.belretor.android.util.GetMyInfoTask;
import com.belretor.android.util.StateListSelector;
import com.belretor.android.util.UserPicturePicker;
import com.belretor.android.view.tablayout.NoScrollViewPager;
import com.belretor.module.modulebase.permission.PermissionUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statistics.StatisticsUtil;
import jobs.android.statusbar.LightStatusBarCompat;
import jobs.android.urlscheme.AppUrlScheme;


public class AppHomeActivity extends MddBasicActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Non-null only after checkUserStatus has started the service while logged in; stopService
     * uses it on logout and in onDestroy.
     */
    private Intent floatServiceIntent;

    /**
     * Tab position of the last real page selected; the activity tab at position 2 is never stored
     * here, and the value shifts by one when that tab is inserted or removed.
     */
    private int mLastSelectedTabIndex;

    /**
     * Indexed by fixed slot 0..3 (home, message, resume, my), never by a five-tab position;
     * mIconGif uses the same order and is indexed by pager page.
     */
    private int[] mIcon = new int[]{R.drawable.tab_select_home, R.drawable.tab_select_talk, R.drawable.tab_select_resume, R.drawable.tab_select_my};
    private int[] mIconGif = new int[]{R.drawable.home_menu_home_focus_gif, R.drawable.home_menu_talk_focus_gif, R.drawable.home_menu_resume_focus_gif, R.drawable.home_menu_my_focus_gif};

    /**
     * Titles by tab position: four entries without the activity tab, five with it, and mTitles
     * points at whichever set refreshTabLayoutForActivityIcon last chose.
     */
    private final String[] TITLES = {"首页", "消息", "简历", "我的"};
    private final String[] TITLES_CONTAIN_ACTIVITY = {"首页", "消息", "活动", "简历", "我的"};
    private String[] mTitles = TITLES;

    /**
     * Maximum gap between two reselections of the home tab for tabDoubleClickEvent to count them
     * as a double tap.
     */
    private static final int DOUBLE_INTERVAL_TIME_MS = 300;

    private HomePagerAdapter mHomeFragmentAdapter;
    /**
     * Server-supplied tab skin; null means the default icons are in use, and only then do
     * selection changes swap in the animated gif icons.
     */
    private DataItemResult mTabLayoutCache;

    /**
     * Static flags read by onLocationChanged to decide which caller asked for a location fix.
     */
    public static boolean isCurrentLocation;
    public static boolean isNearbyPageLocation;
    private DataItemDetail mGpsDataItem = new DataItemDetail();
    /**
     * Reselection counter for tabDoubleClickEvent: 0 or 1 between taps, reset once a second tap is
     * handled.
     */
    private int count = 0;
    /**
     * Starts at 1 and is shared by the nearby-page and job-location retries, so each path allows
     * exactly one retry before giving up.
     */
    private int mLocationCount = 1;
    private boolean isGetMyInfoSuccess = false;
    private boolean serviceHasStarted = false;
    private long firstClickTime;
    private long secondClickTime;
    /**
     * Set just before re-selecting the previous tab after the activity tab is tapped, so the
     * nested onTabSelected skips the gif and the click statistic, then clears the flag.
     */
    private boolean mIsFakeSelect = false;   //标识点击非自身动作
    /**
     * True until the first onTabSelected after creation or onNewIntent, so programmatic
     * redirection does not log a click statistic.
     */
    private boolean mIsFirstInSelect = true; // 标识第一次进入
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    HomeFragment mHomeFragment;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    MyFragment mMyFragment;
    MessageFragment mMessageFragment;
    ResumeFragment mResumeFragment;
    /**
     * Static, so it survives across instances; set to famous in onCreate for recent new users or
     * to the redirect_tabcode extra on URL-scheme launches.
     */
    public static String mDirectTabCode = "";//新用户登录是默认直接跳到某tab界面的tabcode存储。
    public final static int UNREAD_TYPE_POINT = 0;           // 小红点
    public final static int UNREAD_TYPE_NUM_POINT = 1;       // 带数字的小红点

    @BindView(R.id.ll_tab_layout)
    public LinearLayout llTabLayout;

    public int mTabLayoutHeight; //底部 tab 栏高度

    // 活动
    private String mActivityIconUrl = null;
    /**
     * How the activity tab's link opens: inurl in the in-app web page, outurl in the system
     * browser; reset to inurl whenever the activity tab is removed.
     */
    private String mActivityIconUrlType = "inurl";

    /**
     * Starts the home screen with no extras, so mFirstposition stays 0 and the home tab is
     * selected.
     */
    public static void showActivity(Activity act) {
        Intent mIntent = new Intent();
        mIntent.setClass(act, AppHomeActivity.class);
        act.startActivity(mIntent);
    }

    /**
     * Extras such as firstposition, istohome and redirect_tabcode in the bundle drive which tab is
     * selected after creation.
     */
    public static void showNewHomeActivity(Activity act, Bundle bundle) {
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        mIntent.setClass(act, AppHomeActivity.class);
        act.startActivity(mIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Subscribed before super.onCreate so events posted during setup are not missed; the
        // disposable goes into mCompositeDisposable, which the base activity owns.
        RxBus.getInstance().toObservable(RxBus.Message.class).subscribe(new Observer<RxBus.Message>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(RxBus.Message message) {
               // Most cases call the fragment fields without a null check, so they rely on
               // initViewOrEvent having created all four fragments; only the my_info branch checks
               // mMyFragment.
               if(message!=null){
                   switch (message.getTag()){
                       case "MyInfoChangeEvent":
                           MyInfoChangeEvent myInfoChangeEvent=(MyInfoChangeEvent) message.getEvent();
                           // The msg values are independent checks, not else-if, but each msg
                           // matches at most one of them.
                           if(myInfoChangeEvent.msg.equals("change")){
                               checkMyPageRedPoint();
                           }
                           if(myInfoChangeEvent.msg.equals("resume_create")){
                               mMyFragment.getData(true,true);
                               mResumeFragment.getBetterResumeWithrefresh();
                               checkMyPageRedPoint();
                           }
                           if(myInfoChangeEvent.msg.equals("my_info")){
                               if(mMyFragment!=null){
                                   mMyFragment.getData(true,true);
                               }
                           }

                           break;
                       case "ResumeChangeEvent":
                           mResumeFragment.refresh();
                           break;
                       case "ChangeResumeStituationEvent":
                           ChangeResumeStituationEvent changeResumeStituationEvent=(ChangeResumeStituationEvent) message.getEvent();
                           mResumeFragment.setResumeSituation(changeResumeStituationEvent.code, true);   //修改求职状态
                           break;
                       case "ChangeOpenStatusEvent":
                           //修改求职状态
                           ChangeOpenStatusEvent changeOpenStatusEvent=(ChangeOpenStatusEvent) message.getEvent();
                           mMyFragment.changeUserSituation(changeOpenStatusEvent.msg);
                           break;
                       case "UpdateAiReportStatusEvent":  //更新实力报告
                           mMyFragment.getData(true,false);
                           break;
                       case "LoginStatusChangeEvent":
                           //登录状态刷新
                           LoginStatusChangeEvent loginStatusChangeEvent=(LoginStatusChangeEvent) message.getEvent();
                           // On logout the message count badge (slot 1) and resume dot (slot 2)
                           // are hidden; the my-tab dot is left as is because checkMyPageRedPoint
                           // does nothing when logged out.
                           if(!loginStatusChangeEvent.hasLogin){ //取消登录状态
                               //第一个参数：第几个tab 第二个：是否显示 第三个：RED_POINT_TYPE 类型 第四个表示未读数量
                               showUnreadPointView(1, false, AppHomeActivity.UNREAD_TYPE_NUM_POINT, 0); // 消息数量
                               showUnreadPointView(2, false, AppHomeActivity.UNREAD_TYPE_POINT, 0);
                           }
                           // Runs before the fragment refreshes so the float window service is
                           // started or stopped to match the new login state.
                           checkUserStatus();
                           mMessageFragment.refreshFragmentByLoginStatus();  // 刷新消息界面
                           mResumeFragment.refreshFragmentByLoginStatus();  // 简历
                           mHomeFragment.refreshFragment(true);
                           mMyFragment.changeDataByLoginStatus(loginStatusChangeEvent.hasLogin);
                           updateTabActivityAndJobDiagnose();  //登录&注销后需要及时展示或隐藏活动和AI诊断
                         break;
                       case "PrivacyStatusChangeEvent":
                           mMessageFragment.refreshFragmentByLoginStatus();  // 刷新消息界面
                           mHomeFragment.refreshFragment(true);
                           break;
                       case "PersonalRecommendChangeEvent":
                           mMessageFragment.refreshPersonalRecommend();  // 刷新消息界面
                           mHomeFragment.refreshFragment(true);

                           updateTabActivityAndJobDiagnose();  //开关开启or关闭，刷新活动和AI诊断的展示状态
                           break;
                       case "ResumeDeleteEvent":
                           //删除简历 刷新
                           mResumeFragment.refreshFragmentByLoginStatus();  // 刷新简历界面
                           mMyFragment.setAvatarLoadStatus(0);
                           mMyFragment.getData(true, true);
                           break;
                   }
               }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        // 新用户登录后24小时内，默认跳到 famous tab
        int lastNewUserLogin = AppCoreInfo.getCoreDB().getIntValue("NEW_USER_LOGIN_TIME", UserCoreInfo.getAccountid());
        // A stored value of 0 or below means no new-user login was recorded for this account, so
        // no redirect is forced.
        if (lastNewUserLogin > 0) {
            // Both times are in shrinkTimePlaces units; a gap under 86400 (24 * 3600) of them
            // forces the famous tab redirect.
            if ((DateUtil.shrinkTimePlaces(System.currentTimeMillis()) - lastNewUserLogin) < 24 * 3600) {
                mDirectTabCode = "famous";
            }
        }
        super.onCreate(savedInstanceState);
        // A restored state means the URI was already handled before recreation; copying the flag
        // into the intent makes processAppURLSchema skip it.
        if (savedInstanceState != null && savedInstanceState.getBoolean("HasProcessedAppURLSchema")) {
            getIntent().putExtra("HasProcessedAppURLSchema", true);
        }
        // Queued rather than run now, so parsing happens after onCreate returns and the views
        // exist.
        initURISchema();//启动时处理url scheme
        clearRecommendMingQiData();
    }

    /**
     * 更新活动，以及AI诊断的图标展示，针对未登录状态，隐私开关状态，或者AI推荐开关状态的切换时，动态刷新
     */
    private void updateTabActivityAndJobDiagnose() {
        //活动
        DataItemResult mTabLayoutCacheForActivity = HomeBannerUtil.getValidItemsCache("CACHE_HOME_ACTIVITY_ICON", "activityicon");
        // Re-evaluates whether the activity tab should exist, since that also depends on the
        // personal recommend switch and login state.
        refreshTabLayoutForActivityIcon(mTabLayoutCacheForActivity);
        //AI诊断
        DataItemResult jobDiagnoseItem = HomeBannerUtil.getValidItemsCache("CACHE_HOME_JOB_DIAGNOSE", "jobdiagnose");
        // Requires mHomeFragment to be created, so this must run after initViewOrEvent.
        mHomeFragment.refreshJobDiagnoseButton(jobDiagnoseItem);//刷新AI诊断图标展示以及埋点
    }

    /**
     * 名企推荐的展示时间早于今天零点时，清除已展示的职位ID记录
     */
    private void clearRecommendMingQiData() {
        String mingqiShows=AppCoreInfo.getCoreDB().getStrValue("CORE_USER_RECOMMEND_MING_QI_SHOWED_JOB_IDS", UserCoreInfo.getAccountid());
        // Nothing recorded means nothing to clear, so the show-time lookup is skipped.
        if(TextUtils.isEmpty(mingqiShows)){
           return;
        }
        int lastShowDateInInt = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_RECOMMEND_MING_QI_JOBS_SHOW_TIME", UserCoreInfo.getAccountid());
        Calendar todZero = Calendar.getInstance();
        todZero.set(Calendar.HOUR_OF_DAY, 0);
        todZero.set(Calendar.MINUTE, 0);
        todZero.set(Calendar.SECOND, 0);
        todZero.set(Calendar.MILLISECOND, 0);
        // Today's midnight in shrinkTimePlaces units, comparable to the stored show time.
        long todayZeroTimeInInt = DateUtil.shrinkTimePlaces(todZero.getTimeInMillis());
        long hasShowItems = todayZeroTimeInInt - lastShowDateInInt;
        // Example: a last show time before today's midnight gives a positive difference and clears
        // the list; a show time later today gives a negative one and keeps it.
        if (hasShowItems >= 0) {  //跨天后清除已展示记录
            AppCoreInfo.getCoreDB().removeStrItem("CORE_USER_RECOMMEND_MING_QI_SHOWED_JOB_IDS", UserCoreInfo.getAccountid());
        }
    }

    /**
     * Static so FloatWindowService-related code can set it from outside; cleared on logout by
     * checkUserStatus.
     */
    private static boolean shouldShowRecommendJob = false;
    private boolean mSkipJobRecommendWithin7Day = false;        // 跳过7日推荐
    private boolean mHasJobRecommendRequested = false;          // 当前运行期已经请求过7日推荐

    /**
     * Runs at most one request per activity instance and only once the stored show time is at or
     * before today's midnight, using the same midnight comparison as clearRecommendMingQiData.
     */
    public void showRecommendJobWithin7Days() {
        if (mSkipJobRecommendWithin7Day || mHasJobRecommendRequested) {
            return;
        }

        int lastShowDateInInt = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_RECOMMEND_JOB_WITHIN_7_DAYS_SHOW_TIME", UserCoreInfo.getAccountid());
        Calendar todZero = Calendar.getInstance();
        todZero.set(Calendar.HOUR_OF_DAY, 0);
        todZero.set(Calendar.MINUTE, 0);
        todZero.set(Calendar.SECOND, 0);
        todZero.set(Calendar.MILLISECOND, 0);
        long todayZeroTimeInInt = DateUtil.shrinkTimePlaces(todZero.getTimeInMillis());
        long hasShowItems = todayZeroTimeInInt - lastShowDateInInt;

        // A zero or positive gap means the list was last shown on an earlier day, or the stored
        // time equals midnight exactly.
        if (hasShowItems >= 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("accountid", UserCoreInfo.getAccountid());
            map.put("key", UserCoreInfo.getKey());
            map.put("type", 2);
            // 职位推荐点击追踪代码
            map.put("tracecode", "other|other|applicationrecomlist");

            Observable<DataJsonResult> getJobObservable = MddRetrofit.getHttpRequest("https://appapi.jobapp.example/api/")
                    .getRecommendJobs(map);
            getJobObservable.subscribeOn(Schedulers.io()) // 定在IO线程请求网络
                    .observeOn(AndroidSchedulers.mainThread()) // 定在主线程展示数据
                    .subscribe(new MddBaseObserver<DataJsonResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mCompositeDisposable.add(d);
                            // Set when the request subscribes, not when it succeeds, so a failed
                            // request is not retried in this instance.
                            mHasJobRecommendRequested = true;
                        }

                        @Override
                        public void onSuc(DataJsonResult dataJsonResult) {
                            ArrayList<DataItemDetail> itemlist = new ArrayList<>();
                            DataItemResult itemResult = dataJsonResult.getChildResult("resultbody");

                            // The 7-day shown-ID list is cleared before filtering, so only the
                            // famous-company and general shown lists are checked below.
                            AppCoreInfo.getCoreDB().removeStrItem("CORE_USER_RECOMMEND_JOB_WITHIN_7_DAYS_SHOWED_JOB_IDS", UserCoreInfo.getAccountid());

                            if (itemResult != null && itemResult.getDataCount() > 0) {
                                // 跳过已展示或已申请的职位
                                for(DataItemDetail itemDetail : itemResult.getDataList()) {
                                    // A job is kept only if its jobid is non-empty, appears in
                                    // neither shown list, and has not been applied to.
                                    if (!hasThisJobInfoShowed(itemDetail) && !JobOperationTask.getApplyState(itemDetail.getString("jobid"))) {
                                        itemlist.add(itemDetail);
                                    }
                                }

                                // The page opens only while this activity is alive and at least
                                // one job survives filtering; otherwise nothing is shown.
                                if (!isFinishing() && itemlist.size() > 0) {
                                    JobRecommendPageActivity.showActivity(mActivity, 1, "other|other|applicationrecomlist", itemlist);
                                }
                            }
                        }

                        @Override
                        public void onFail(String exceptionMessage, boolean isValidateServer, DataJsonResult dataJsonResult) {

                        }
                    });
        }
    }

    //判断职位是否已在推荐中展示过，jobid 为空时视为已展示
    private boolean hasThisJobInfoShowed(DataItemDetail itemDetail) {
        String jobid = itemDetail.getString("jobid");
        if(TextUtils.isEmpty(jobid)){
            return true;
        }
        // Stored lists are comma-separated job IDs; matching is exact string equality per entry,
        // so IDs with surrounding spaces would not match.
        String mingQiShowed=AppCoreInfo.getCoreDB().getStrValue("CORE_USER_RECOMMEND_MING_QI_SHOWED_JOB_IDS", UserCoreInfo.getAccountid());
        if(!TextUtils.isEmpty(mingQiShowed)){
            String[] mingQiJobIds=mingQiShowed.split(",");
            for (int i = 0; i < mingQiJobIds.length; i++) {
                String jobId=mingQiJobIds[i];
                if(jobid.equals(jobId)){
                    return true;
                }
            }
        }

        String jobIds=AppCoreInfo.getCoreDB().getStrValue("CORE_USER_RECOMMEND_SHOWED_JOB_IDS", UserCoreInfo.getAccountid());
        if(!TextUtils.isEmpty(jobIds)){
            String[] allJobIds=jobIds.split(",");
            for (int i = 0; i < allJobIds.length; i++) {
                String jobId=allJobIds[i];
                if(jobid.equals(jobId)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must be installed before initURISchema, because the queued task reads
        // getIntent() when it runs.
        setIntent(intent);
        initURISchema();
        Intent m_intent = getIntent();
        if(m_intent!=null){
            Bundle extra=m_intent.getExtras();
            if(extra!=null){
                isJumpFromUrlschemeToHomeActivity=extra.getBoolean("istohome",false);
                // getInt returns 0 when the extra is absent, so a new intent without firstposition
                // selects the home tab.
                mFirstposition=extra.getInt("firstposition");
                Serializable freeNotificationUrl=extra.getSerializable("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                // A notification content extra always overrides firstposition and selects the
                // message tab.
                if(freeNotificationUrl!=null){
                    mFirstposition=1;//进入消息界面
                }
                // Reset so the redirect selection below does not log a click statistic.
                mIsFirstInSelect = true;
                if(null!=mTabLayout){
                    // Skipped until views are bound; on first creation initViewOrEvent performs
                    // the redirect instead.
                    reDirectFirstPosition();
                }
                if(isJumpFromUrlschemeToHomeActivity){
                    // Read after the redirect, so it only affects later consumers of
                    // mDirectTabCode, not the tab chosen here.
                    String tabCode=extra.getString("redirect_tabcode");
                    mDirectTabCode=tabCode==null?"":tabCode;
                }
            }
        }
    }

    /**
     * A fixed-slot index, not a tab position; reDirectFirstPosition maps slots 2 and 3 past the
     * activity tab when it exists.
     */
    private int mFirstposition = 0;//0是默认主页标记，1是默认消息标记,2是默认简历标记,3是默认我的标记
    private boolean isJumpFromUrlschemeToHomeActivity = false;

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Reads from the bundle the base activity supplies; getInt and getBoolean default to 0 and
        // false for missing keys.
        mFirstposition=savedInstanceState.getInt("firstposition");
        mSkipJobRecommendWithin7Day=savedInstanceState.getBoolean("skipJobRecommendWithin7Day");

        isJumpFromUrlschemeToHomeActivity=savedInstanceState.getBoolean("istohome",false);
        Serializable freeNotificationUrl=savedInstanceState.getSerializable("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if(freeNotificationUrl!=null){
            mFirstposition=1;//进入消息界面
        }
        if(isJumpFromUrlschemeToHomeActivity){
            String tabCode=savedInstanceState.getString("redirect_tabcode");
            mDirectTabCode=tabCode==null?"":tabCode;
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Order matters: views are bound before initViewOrEvent uses mTabLayout and mViewPager.
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        initViewOrEvent();
        StatisticsUtil.setLog(UserCoreInfo.getAccountid(), "51mdd_adr-event");
        ResumeViewdUtil.startCheck();
        if (UserCoreInfo.hasLogined()) {
            // Push extras are processed only for logged-in users.
            getPushInfo();
        }
        // Starts the float window service when logged in, or stops it and clears the recommend
        // flag when not.
        checkUserStatus();
    }

    private void getPushInfo() {
        if (null != mTabLayout) {
            // Runs only when the intent carries a non-empty pushtype extra.
            if (null != getIntent() && getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("pushtype"))) {    // pushtype为小米推送内容key
                mTabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the two-second delay the activity may be finishing or destroyed,
                        // so the message is dropped then; the extras come from whichever intent is
                        // current at that moment.
                        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                            GetXiaoMiPushMessage.submitToActivity(getIntent().getExtras(), mActivity);
                        }
                    }
                }, 2 * 1000);
            }
        }
    }

    // 需要动态申请的权限
    public final String[] perms = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
    };


    /**
     * 申请获取GPS定位信息权限
     */
    public void requestLocationPermission() {
        // Returns early when fine location is already granted; otherwise asks with request code 1,
        // and onRequestPermissionsResult handles the answer.
        if (false == (ContextCompat.checkSelfPermission(AppHomeActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        } else {
            ActivityCompat.requestPermissions(AppHomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
    }

    public static void setShouldShowRecommendJob(boolean result){
        shouldShowRecommendJob=result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMyInfo();
        checkMyPageRedPoint();
        // All three conditions must hold: the service started, a recommendation was flagged, and
        // personal recommendations are enabled.
        if(serviceHasStarted && shouldShowRecommendJob && UserCoreInfo.isPersonalRecommendEnable()){
            FloatWindowService.sendMsgToShowFloatWindowFromAppHome();
        }
    }


    private void checkUserStatus() {
        if (UserCoreInfo.hasLogined()){
            // Starts the service at most once per logged-in period; serviceHasStarted resets only
            // on logout.
            if(!serviceHasStarted){
                floatServiceIntent = new Intent(mActivity, FloatWindowService.class);
                // From Android O the service must be started as a foreground service.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                    startForegroundService(floatServiceIntent);
                }
                else{
                    startService(floatServiceIntent);
                }
                serviceHasStarted = true;
            }
        }else{
            if(floatServiceIntent != null){
                stopService(floatServiceIntent);
            }
            serviceHasStarted=false;
            // Also clears the static recommend flag so onResume cannot ask the float window to
            // show after logout.
            shouldShowRecommendJob=false;
        }
    }

    public void initViewOrEvent() {
        // The fragments must exist before the adapter is set, because HomePagerAdapter.getItem
        // returns these fields.
        mHomeFragment = new HomeFragment();

        mMessageFragment = new MessageFragment();

        mResumeFragment = new ResumeFragment();

        mMyFragment = new MyFragment();

        mHomeFragmentAdapter = new HomePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mHomeFragmentAdapter);
        mViewPager.setScrollEnable(false);
        // With four pages a limit of 3 keeps every page alive, so switching tabs never recreates a
        // fragment.
        mViewPager.setOffscreenPageLimit(3);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addOnTabSelectedListener(this);
        // mFirstposition is a page index here, valid for the four-page adapter whatever the tab
        // count.
        mViewPager.setCurrentItem(mFirstposition);
        //根据缓存数据个性化 TabIcons
        mTabLayoutCache = HomeBannerUtil.getValidItemsCache("CACHE_HOME_TABLAYOUT", "tablebaricon");
        // Creates the four base tabs, skinned or default, before the activity tab may be inserted
        // at position 2.
        refreshTabIcons(mTabLayoutCache);

        //根据缓存数据个性化 TabLayout
        DataItemResult mTabLayoutCacheForActivity = HomeBannerUtil.getValidItemsCache("CACHE_HOME_ACTIVITY_ICON", "activityicon");
        refreshTabLayoutForActivityIcon(mTabLayoutCacheForActivity);
        // Runs last, once the final tab count is known, so slot-to-position mapping is correct.
        reDirectFirstPosition();
    }

    private void reDirectFirstPosition() {
        TabLayout.Tab tab = null;
        // Example: with five tabs, slot 3 maps to 5 - 4 + 3 = 4 and slot 2 to 3; with four tabs
        // both map to themselves.
        if(mFirstposition>=2){
            //根据真实tab count来重定向
            tab=mTabLayout.getTabAt(mTabLayout.getTabCount() - 4 + mFirstposition);
        }else if (mFirstposition >= 0){
            tab=mTabLayout.getTabAt(mFirstposition);
        }else {
            tab = mTabLayout.getTabAt(0);
        }
        if (tab != null) {
            // Any tab other than home calls pageTabLayoutVisiSwitch(true) on the home fragment
            // before selecting.
            if(mFirstposition != 0){
                if(mHomeFragment != null){
                    mHomeFragment.pageTabLayoutVisiSwitch(true);
                }
            }
            // Triggers onTabSelected, which moves the pager; mIsFirstInSelect suppresses the click
            // statistic.
            tab.select();
        }

    }

    /**
     * Applies default titles, grey-to-accent text colors and static icons, creating a tab only
     * where none exists at the mapped position so repeated calls reuse tabs.
     */
    private void initCommonTabs() {
        for (int i = 0; i < mIcon.length; i++) {

            final int getIndex = getIndexForFixedTabs(i);
            TabLayout.Tab tab = mTabLayout.getTabAt(getIndex);
            boolean isNeedAddTab = false;
            if (tab == null) {
                tab = mTabLayout.newTab();
                isNeedAddTab = true;
            }

            View view = getTabCustomView(tab);
            TextView textView = (TextView) view.findViewById(R.id.text_title);
            // Title uses the mapped position because mTitles includes the activity title when five
            // tabs exist, while mIcon uses the fixed slot.
            textView.setText(mTitles[getIndex]);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_icon);
            ColorStateList csl = getResources().getColorStateList(R.color.color_selector_grey_666666_to_color_accent);
            textView.setTextColor(csl);
            imageView.setImageResource(mIcon[i]);
            if (isNeedAddTab) {
                mTabLayout.addTab(tab);
            }


        }
    }

    /**
     * Applies a server tab skin from cached images, or the default look when dataItem is null; the
     * result is stored in mTabLayoutCache, which later decides whether gif icons play.
     */
    public void refreshTabIcons(final DataItemResult dataItem) {
        mTabLayoutCache = dataItem;
        if (dataItem == null) {
            mTabLayout.setBackground(null);
            mTabLayout.setBackgroundColor(Color.WHITE);
            initCommonTabs();
            return;
        }

        // The background image loads asynchronously, so it may appear after the tab icons are set.
        Glide.with(this).load(dataItem.detailInfo.getString("imgurl"))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mTabLayout.setBackground(resource);
                    }
                });

        // Expects four items in slot order; a missing item leaves that tab's icon as it was but
        // still sets its title.
        for (int i = 0; i < 4; i++) {
            DataItemDetail item = dataItem.getItem(i);
            final int getIndex = getIndexForFixedTabs(i);
            TabLayout.Tab tab = mTabLayout.getTabAt(getIndex);
            boolean isNeedAddTab = false;
            if (tab == null) {
                tab = mTabLayout.newTab();
                isNeedAddTab = true;
            }

            View view = getTabCustomView(tab);
            TextView textView = (TextView) view.findViewById(R.id.text_title);
            textView.setText(mTitles[getIndex]);
            if (item != null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.image_icon);

                // normalcache and focuscache are local file paths; decodeFile yields null if a
                // file is missing or cannot be decoded.
                Bitmap cacheNormalStateBitmap = BitmapFactory.decodeFile(item.getString("normalcache"));
                Bitmap cacheFocusStateBitmap = BitmapFactory.decodeFile(item.getString("focuscache"));
                if (cacheNormalStateBitmap == null || cacheFocusStateBitmap == null) {
                    // One unusable cached image discards the whole skin cache and redoes every tab
                    // with the defaults, then stops this loop.
                    AppCoreInfo.getCacheDB().removeItemsCache("CACHE_HOME_TABLAYOUT", "tablebaricon");
                    refreshTabIcons(null);
                    return;
                }

                Drawable cacheNormalStateDrawable = new BitmapDrawable(null, cacheNormalStateBitmap);
                Drawable cacheFocusStateDrawable = new BitmapDrawable(null, cacheFocusStateBitmap);


                imageView.setImageDrawable(StateListSelector.getDrawableSelector(cacheNormalStateDrawable, cacheFocusStateDrawable));
                // Text colors come from the skin's color and focuscolor strings, applied as normal
                // and focused states of a color selector.
                textView.setTextColor(StateListSelector.getColorSelector(Color.parseColor(mTabLayoutCache.detailInfo.getString("color")), Color.parseColor(mTabLayoutCache.detailInfo.getString("focuscolor"))));
            }
            if (isNeedAddTab) {
                mTabLayout.addTab(tab);
            }
        }
    }

    private int getIndexForFixedTabs(int index) {
        // Slots 0 and 1 never move; slots 2 and 3 shift by the extra title count. Example: with
        // five titles, 2 becomes 3 and 3 becomes 4; with four titles nothing changes.
        return index >= 2 ? index + (mTitles.length - 4) : index;
    }

    /**
     * Inflates tab_title_layout once per tab and reuses it afterwards, so later refreshes update
     * the same views.
     */
    private View getTabCustomView(final TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.tab_title_layout, null);
            tab.setCustomView(view);
        }

        return view;
    }

    public void refreshTabLayoutForActivityIcon(final DataItemResult dataItem) {
        // The activity tab needs both cached activity data and personal recommendations enabled;
        // mTitles switches first so later index mapping uses the right length.
        if (dataItem != null && UserCoreInfo.isPersonalRecommendEnable()) {
            mTitles = TITLES_CONTAIN_ACTIVITY;
        } else {
            mTitles = TITLES;
        }

        if (dataItem != null && UserCoreInfo.isPersonalRecommendEnable()) {
            refreshActivityIcon(dataItem);
        } else {
            // Only removes when a fifth tab exists, so calling this repeatedly without activity
            // data is harmless.
            if (mTabLayout != null && mTabLayout.getTabCount() > 4) {
                mTabLayout.removeTabAt(2);
                // A remembered selection after position 2 moves down by one to keep pointing at
                // the same page's tab.
                if (mLastSelectedTabIndex > 2) {
                    mLastSelectedTabIndex--;
                }
                mActivityIconUrl = null;
                mActivityIconUrlType = "inurl";
            }
        }
    }

    private void refreshActivityIcon(final DataItemResult dataItem) {
        final TabLayout.Tab tab;
        // Inserts the activity tab at position 2 only if it is not already there, otherwise reuses
        // the existing tab, so repeated refreshes do not add duplicates.
        if (mTabLayout.getTabCount() < 5) {
            tab = mTabLayout.newTab();
            mTabLayout.addTab(tab, 2);
            // A remembered selection at or after position 2 moves up by one because the insertion
            // shifted those tabs right.
            if (mLastSelectedTabIndex >= 2) {
                mLastSelectedTabIndex++;
            }
        } else {
            tab = mTabLayout.getTabAt(2);
        }

        if (tab != null) {
            View view = tab.getCustomView();
            if (view == null) {
                view = LayoutInflater.from(this).inflate(R.layout.tab_title_layout, null);
                tab.setCustomView(view);
            }
            ImageView home_activity = (ImageView) view.findViewById(R.id.vs_home_activity);
            // The activity tab shows only its loaded image in vs_home_activity; its title text is
            // not set here.
            Glide.with(this).load(dataItem.detailInfo.getString("imgurl")).into(home_activity);
            home_activity.setVisibility(View.VISIBLE);
            // Stored for onTabSelected, which opens this link when the activity tab is tapped.
            mActivityIconUrl = dataItem.detailInfo.getString("url");
            mActivityIconUrlType = dataItem.detailInfo.getString("jumptype");
        }
    }

    public void refreshMessageFragmentMachineChatIcon() {
        if (mMessageFragment != null) {
            mMessageFragment.hideOrShowMachineIcon();
        }
    }


    /**
     * tab 上的小红点或未读数字
     *
     * @param tabIndex tabLayout 界面的第index个
     * @param isShow  是否显示
     * @param type    UNREAD_TYPE_POINT 为右上角小红点，UNREAD_TYPE_NUM_POINT 为带数字的小红点
     * @param unreadNum unread message number. this argument will be used to show when status ==UNREAD_TYPE_NUM_POINT
     */
    public void showUnreadPointView(final int tabIndex, boolean isShow, int type,int unreadNum) {
        // Out-of-range slots are ignored silently, including every call made before the tab layout
        // is bound.
        if (mTabLayout == null || tabIndex < 0 || tabIndex > (mTabLayout.getTabCount() - 1)) {
            return;
        }

        boolean actualIsShow = isShow;
        int actualIndex = tabIndex;
        // tabIndex is a fixed-slot index. Slots 2 and 3 shift by the number of extra tabs: with five
        // tabs, 3 becomes 4. The bounds check above runs against the real count before this shift.
        if (tabIndex >= 2 && tabIndex <= 3 && mTabLayout.getTabCount() > 4) {
            actualIndex = tabIndex + (mTabLayout.getTabCount() - 4);
        }
        TabLayout.Tab tab = mTabLayout.getTabAt(actualIndex);
        if (tab == null) return;
        View view = tab.getCustomView();
        if (view != null) {
            //带提醒小图标（无数字） 即右上角小图标
            View view_point = view.findViewById(R.id.image_unread_point);
            //带提醒数字小图标
            TextView view_num_point = (TextView) view.findViewById(R.id.text_unread_num_point);
            // Each type hides the other badge first, so a tab never shows both at once.
            switch (type) {
                case UNREAD_TYPE_POINT:
                    view_num_point.setVisibility(View.GONE);
                    // A visible badge is hidden as INVISIBLE only when isShow is false; a hidden
                    // one becomes visible only when isShow is true. A GONE badge asked to hide
                    // stays GONE.
                    if (view_point.getVisibility() == View.VISIBLE) {
                        actualIsShow = isShow;
                        if (!actualIsShow)
                            view_point.setVisibility(View.INVISIBLE);
                    } else {
                        actualIsShow = isShow;
                        if (actualIsShow)
                            view_point.setVisibility(View.VISIBLE);
                    }
                    break;
                case UNREAD_TYPE_NUM_POINT:
                    view_point.setVisibility(View.GONE);
                    // The count text is set even when hiding, so a later show would display the
                    // last number written.
                    view_num_point.setText(String.valueOf(unreadNum));
                    if (view_num_point.getVisibility() == View.VISIBLE) {
                        actualIsShow = isShow;
                        if (!actualIsShow)
                            view_num_point.setVisibility(View.INVISIBLE);
                    } else {
                        actualIsShow = isShow;
                        if (actualIsShow)
                            view_num_point.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        // With the activity tab present, positions 3 and 4 map to pages 2 and 3, one lower.
        if (mTabLayout.getTabCount() > 4 && pos > 2) {
            mViewPager.setCurrentItem(pos - 1);
            mLastSelectedTabIndex = pos;
            if (mIsFakeSelect) {
                //如果是假选择，则不用插入gif
            } else {
                // Gifs only play with the default icons; a server skin keeps its own state
                // drawables.
                if (mTabLayoutCache == null && tab.getCustomView() != null) {
                    ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.image_icon);
                    loadGif(imageView, pos - 1);
                }
            }
        } else if (mTabLayout.getTabCount() > 4 && pos == 2) {
            // Tapping the activity tab does not keep it selected: the previous real tab is
            // re-selected, which runs onTabSelected again for that tab before this call continues.
            TabLayout.Tab selectTab = mTabLayout.getTabAt(mLastSelectedTabIndex);
            if (null != selectTab) {
                try {
                    mIsFakeSelect = true;
                    // The try block discards any exception from the nested selection, so the link
                    // below still opens.
                    selectTab.select();
                } catch (Exception e) {

                }
            }

            // The link opens after the selection is restored; an empty URL or an unknown jump type
            // opens nothing.
            if (!TextUtils.isEmpty(mActivityIconUrl)) {
                if ("inurl".equals(mActivityIconUrlType)) {
                    ShowWebPageActivity.showWebPage(mActivity, getString(R.string.common_text_webview_processing), ShowWebPageActivity.TYPE_URL, mActivityIconUrl);
                } else if ("outurl".equals(mActivityIconUrlType)) {
                    ShowWebPageActivity.systemShowWebPage(this, mActivityIconUrl);
                }
            }
        } else {
            mViewPager.setCurrentItem(pos);
            mLastSelectedTabIndex = pos;
            if (mIsFakeSelect) {
                //如果是假选择，则不用插入gif
            } else {
                if (mTabLayoutCache == null && tab.getCustomView() != null) {
                    ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.image_icon);
                    loadGif(imageView, pos);
                }
            }
        }

        if (mIsFirstInSelect) {
            mIsFirstInSelect = false;
        } else {
            // The nested fake re-selection lands here with pos equal to mLastSelectedTabIndex, so
            // it clears the flag without logging; the outer activity-tab call then logs activity.
            if (pos == mLastSelectedTabIndex && mIsFakeSelect) {
                mIsFakeSelect = false;
            } else {
                if (pos == 0) {
                    StatisticsClickEvent.setEvent("navigation_home");
                }
                else if (pos == 1) {
                    StatisticsClickEvent.setEvent("message");
                }
                else if (mTabLayout.getTabCount() > 4 && pos == 2) {
                    StatisticsClickEvent.setEvent("activity");
                }
                else if (pos == (mTabLayout.getTabCount() - 2)) {
                    StatisticsClickEvent.setEvent("resume");
                }
                else if (pos == (mTabLayout.getTabCount() - 1)) {
                    StatisticsClickEvent.setEvent("personalcenter");
                }
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Restores the static icon on the tab being left, undoing the gif; skipped for skinned
        // tabs.
        if (mTabLayoutCache == null && tab.getCustomView() != null) {
            int pos = tab.getPosition();
            int tabCount = mTabLayout.getTabCount();
            ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.image_icon);
            int actualPos = pos;
            // Example: with five tabs, leaving position 4 loads mIcon[3]; the activity tab at 2
            // has no icon in mIcon and is skipped.
            if (tabCount > 4 && pos > 2) {
                actualPos = pos - (tabCount - 4);
            } else if (tabCount > 4 && pos == 2) {
                return;
            }
            imageView.setImageResource(mIcon[actualPos]);
        }

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Only reselecting the home tab is tracked for a double tap.
        int currentTabIndex = tab.getPosition();
        if (currentTabIndex == 0) {
            tabDoubleClickEvent(); //双击事件
        }
    }

    private void tabDoubleClickEvent() {
        // Example: reselect at 1000 ms sets count 1; at 1200 ms the 200 ms gap is under 300, so
        // the home page scrolls and count resets; a gap of 500 ms instead makes the second tap the
        // new first one.
        count++;
        if (1 == count) {
            firstClickTime = System.currentTimeMillis();
        } else if (2 == count) {
            secondClickTime = System.currentTimeMillis();
            if (secondClickTime - firstClickTime < DOUBLE_INTERVAL_TIME_MS) {
                if(null!=mHomeFragment){
                    // Scrolls whichever page the home fragment currently shows.
                    mHomeFragment.getCurHomePage().smoothScrollToPos();
                }

                count = 0;
                firstClickTime = 0;
            } else {
                // 间隔过长，第二次点击作为新的第一次点击
                firstClickTime = secondClickTime;
                count = 1;
            }
            secondClickTime = 0;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The request code and arrays are not consulted; the current grant state of perms decides
        // between fetching a location and using the default one.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (PermissionUtil.hasPermissions(this, perms)) {
            startGetLocation();
        } else {
            setDefaultLocationInfo();
        }
    }

    public void getMyInfo() {
        if (UserCoreInfo.hasLogined()) {
            // Fetches once per activity instance until a success; a failure leaves the flag false
            // so the next onResume tries again.
            if (!isGetMyInfoSuccess) {
                new GetMyInfoTask().getData(new GetMyInfoTask.MyInfoResult() {
                    @Override
                    public void onSuccess(DataItemDetail initData) {
                        isGetMyInfoSuccess = true;
                        // Rechecks the my-tab dot with the freshly fetched info.
                        checkMyPageRedPoint();
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        isGetMyInfoSuccess = false;
                    }
                });
            }
        }
    }

    /**
     * Mutates and returns the same result object; null passes through. Example: with 10 items and
     * number 5, maxCount becomes 5 and indices 9 down to 6 are removed, leaving indices 0 to 5.
     */
    public static DataItemResult removeDataListCount(int number, DataItemResult dataItemResult) {
        if (dataItemResult != null) {
            if (dataItemResult.getDataCount() > number - 1) {
                dataItemResult.maxCount = number;
                for (int i = dataItemResult.getDataCount() - 1; i > number; --i) {
                    dataItemResult.removeByIndex(i);
                }

            }
        }
        return dataItemResult;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is always consumed here and handed to appConfirmExit instead of finishing
                // the activity.
                AppMainForMdd.appConfirmExit();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查“我的”tab 是否需要显示小红点
     */
    public void checkMyPageRedPoint() {
        // When logged out the dot is left unchanged.
        if (UserCoreInfo.hasLogined()) {
            if (UserCoreInfo.hasNotifyResumeViewed() || UserCoreInfo.hasNotifyVideoInterviewed() || "1".equals(UserCoreInfo.getMyIsNewReport())) {
                // Slot 3 is the my tab; showUnreadPointView maps it to the last tab when the
                // activity tab exists.
                showUnreadPointView(3, true, UNREAD_TYPE_POINT,1);
                if(mMyFragment!=null){
                    mMyFragment.onWhoWathMyResume();
                }

            } else {
                showUnreadPointView(3, false, UNREAD_TYPE_POINT,0);
            }
        }

    }

    /**
     * pos is a pager page index 0..3 into mIconGif; the gif bypasses both caches and is set to
     * loop once.
     */
    private void loadGif(ImageView imageView, int pos) {

        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Glide.with(mActivity).asGif().load(mIconGif[pos]).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource != null) {
                    resource.setLoopCount(1);
                }
                // Returning false lets Glide go on to put the gif into the target itself.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).apply(requestOptions).into((Target) new NoReplayDrawableImageViewTarget(imageView));
    }

    /**
     * 展示 gif 只展示一次
     */
    private class NoReplayDrawableImageViewTarget extends DrawableImageViewTarget {
        NoReplayDrawableImageViewTarget(ImageView view) {
            super(view);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the float window service if it was started for this instance.
        if(floatServiceIntent != null){
            stopService(floatServiceIntent);
        }
        super.onDestroy();
    }

    /**
     * 初始化 处理 url scheme 处理
     */
    private void initURISchema() {
        // A fresh Timer per call runs the task once on its own thread with no delay, cancels
        // itself, and then posts the real work to the UI thread, so parsing happens after the
        // current lifecycle callback returns.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        processAppURLSchema(getIntent().getExtras());
                    }
                });
            }
        }, 0);
    }
    /**
     * Parses the intent's data URI at most once per instance: the HasProcessedAppURLSchema extra,
     * set after a state restore, skips it, and a missing URI does nothing.
     */
    private  void processAppURLSchema(Bundle savedInstanceState){
        if (savedInstanceState != null) {
            boolean hasProcessedAppURLSchema=savedInstanceState.getBoolean("HasProcessedAppURLSchema");
            if(hasProcessedAppURLSchema){
                return;
            }
        }
        Intent intent=getIntent();
        if(intent==null){
            return;
        }
        try {
            String url=intent.getDataString();
            if(null==url){
                return;
            }
            // Any exception thrown while parsing is discarded, so a malformed URI leaves the home
            // screen as it is.
            AppUrlScheme.parserAppURI(url);
        }catch (Exception exception){

        }

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super is not called, so a recreated activity restores no pages: the pager's pages must
        // be the fragment fields that initViewOrEvent creates and the event handlers call.
        if(outState!=null){
            // Always true, so after recreation onCreate copies it into the intent and the URI is
            // not handled a second time.
            outState.putBoolean("HasProcessedAppURLSchema",true);
        }
    }




    /**
     * 启动获取坐标
     */
    private void startGetLocation() {

        // A saved job location wins outright and no fix is requested.
        if(LocationUtil.hasSavedLocation("job")){
            DataItemDetail defaultItem = LocationUtil.getSavedLocation("job");
            JobSearchHomeParam.mHomeAreaCode = defaultItem.getString("code");
            JobSearchHomeParam.mHomeAreaValue = defaultItem.getString("value");
        }
        else{
            // Marks the request as the job-location one, so onLocationChanged applies the result
            // to JobSearchHomeParam.
            isCurrentLocation = true;
            LocationUtil.fetchAndNoticeLocationInfo();

            // Resets the GPS item to an unresolved, error-free state while the fix is pending.
            mGpsDataItem.setStringValue("value","");
            mGpsDataItem.setBooleanValue("GPS_RESULT", false);
            mGpsDataItem.setBooleanValue("GPS_ERROR", false);
        }

    }

    @Override
    protected void onLocationChanged() {
        //定位结果返回之后，再进行 isNearbyPageLocation 区分
        if (isNearbyPageLocation) {
            // Example: mLocationCount starts at 1, so the first callback retries and sets it to 2;
            // the next one stops, clears the flag and posts an empty NearbyAddressChangeEvent.
            if (mLocationCount < 2) {
                LocationUtil.fetchAndNoticeLocationInfo();

                mGpsDataItem.setStringValue("value","");
                mGpsDataItem.setBooleanValue("GPS_RESULT", false);
                mGpsDataItem.setBooleanValue("GPS_ERROR", false);
                mLocationCount++;
            } else {
                isNearbyPageLocation = false;
                RxBus.getInstance().post("NearbyAddressChangeEvent", new NearbyAddressChangeEvent(""));
                return;
            }
        }

        // If a nearby-page retry was started above, this still runs for a pending job-location
        // request.
        if (isCurrentLocation) {
            // A location saved meanwhile takes precedence over the fetched one.
            if (LocationUtil.hasSavedLocation("job")) {
                DataItemDetail defaultItem = LocationUtil.getSavedLocation("job");
                JobSearchHomeParam.mHomeAreaCode = defaultItem.getString("code");
                JobSearchHomeParam.mHomeAreaValue = defaultItem.getString("value");
            } else {
                setLocationResult(LocationUtil.fetchRecentLocationInfo("job"));
            }
        }
    }

    /**
     * A null result records the error and retries once through startGetLocation, then falls back
     * to the default location; a result fills the GPS item and the job search area.
     */
    private void setLocationResult(DataItemDetail dataDetailItem) {
        if (dataDetailItem == null) {
            mGpsDataItem.setBooleanValue("GPS_RESULT", false);
            mGpsDataItem.setBooleanValue("GPS_ERROR", true);
            mGpsDataItem.setStringValue("value", LocationUtil.getErrorMessage());

            if (mLocationCount < 2) {
                startGetLocation();
                mLocationCount++;
            }
            else {
                setDefaultLocationInfo();
            }
        }
        else {
            mGpsDataItem.setBooleanValue("GPS_RESULT", true);
            mGpsDataItem.setBooleanValue("GPS_ERROR", false);
            // Language status c selects the value field; any other status uses evalue.
            if (AppLanguageUtil.getLanguageStatus().equals("c")) {
                mGpsDataItem.setStringValue("value", dataDetailItem.getString("value"));
            } else {
                mGpsDataItem.setStringValue("value", dataDetailItem.getString("evalue"));
            }
            mGpsDataItem.setStringValue("code", dataDetailItem.getString("code"));

            JobSearchHomeParam.mHomeAreaCode = mGpsDataItem.getString("code");
            JobSearchHomeParam.mHomeAreaValue = mGpsDataItem.getString("value");
        }
    }

    private void setDefaultLocationInfo() {
        // Used when permission is refused or both location attempts fail.
        DataItemDetail defaultItem = LocationUtil.getDefaultLocationInfo("job");
        JobSearchHomeParam.mHomeAreaCode = defaultItem.getString("code");
        JobSearchHomeParam.mHomeAreaValue = defaultItem.getString("value");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //针对简历部分上传图片
        if (UserPicturePicker.WHERE_PHOTO == 0 || UserPicturePicker.WHERE_PHOTO == R.string.resume_photopicker_title || requestCode == ResumeFragment.REQUESTCODE) {
            if(mResumeFragment != null){
                mResumeFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (UserPicturePicker.WHERE_PHOTO == R.string.personal_photopicker_title) {
            if(mMyFragment != null){
                mMyFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Serves the four fixed pages from the activity's fragment fields, so the pager and the RxBus
     * handlers work on the same instances.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        private Fragment mCurrentFragment;

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return mHomeFragment;
            } else if (position == 1) {
                return mMessageFragment;
            } else if (position == 2) {
                return mResumeFragment;
            } else {
                return mMyFragment;
            }
        }

        @Override
        public int getCount() {
            // Always four pages; the activity tab never has a page.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes mTitles by page position, so it reads whichever title set is current.
            return mTitles[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager currently treats as primary, for getmCurrentFragment.
            mCurrentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getmCurrentFragment() {
            return mCurrentFragment;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //获取tabLayout高度
        if(mTabLayoutHeight <=0 ){
            mTabLayoutHeight = llTabLayout.getHeight();
        }
    }
}
