/*
 * Shows one tab of a home job feed: builds search parameters from the tab's code, title, selected
 * category and the user's interest labels, fetches pages of 30 jobs through Retrofit and RxJava,
 * and binds them into a RecyclerView adapter. Non-job rows (a top row, nearby tip, category
 * labels, end, empty or error rows) are inserted around the jobs. refreshData resets to page one
 * and calls getServerData, which hands each request to adapterData; GetMoreData calls
 * getServerData again for later pages, and mPageNo advances after each full page.
 * mPageItemStartPos counts the rows before the first job and, with mPageAded and mAdPos, maps a
 * clicked adapter position back to a job. Load state is kept per title in HomeUtil's shared maps,
 * a Handler animates the nearby tips bar, and an optional banner header built from cached items
 * rotates only while the tab is visible.
 */
package com.belretor.android.pages.common.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.misc.loc.AppLocation;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.BaseLazyFragment;
import com.belretor.android.common.location.BaiduLocationManager;
import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.pages.categorylabel.CategoryLabelFragment;
import com.belretor.android.pages.categorylabel.util.CategoryLabelUtil;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.common.HomeFragment;
import com.belretor.android.pages.common.home.adapter.HomePageAdapter;
import com.belretor.android.pages.common.home.impl.HomePageScrollImpl;
import com.belretor.android.pages.common.home.task.HomePageGetAdsTask;
import com.belretor.android.pages.common.home.util.HomeAdverModel;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.convenientbanner.ConvenientBanner;
import com.belretor.android.view.convenientbanner.holder.CBViewHolderCreator;
import com.belretor.android.view.convenientbanner.holder.Holder;
import com.belretor.android.view.dialog.NearjobAddressDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.recycler.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends BaseLazyFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, NearjobAddressDialog.OnNearjobAddrDialogCallback, CategoryLabelFragment.CategoryLabelCallBack {
    private static final String LISTENER_CLICK               = "LISTENER_CLICK";
    private static final String LISTENER_LOADING             = "LISTENER_LOADING";
    private static final String LISTENER_SCROLL              = "LISTENER_SCROLL";

    /**
     * Argument keys for the tab item's "code" and "value", written by newInstance and read back
     * through getArgStr.
     */
    private static final String PAGE_TITLE_CODE              = "page_title_code";
    private static final String PAGE_TITLE_VALUE             = "page_title_value";

    /** 广告位置 */
    public static final int     mAdPos                       = 5;
    /**
     * Cleared on each refresh and set from the "status" field of a failed page-one response.
     */
    public String status;
    public ImageView          mIvNearTipsRefresh;
    private GetMoreData       mGetMoreData;
    /**
     * Blocks onClickLabel from the start of a label-triggered load until bindViewAndDatas
     * finishes, so only one category load runs at a time.
     */
    boolean                                     categoryClickable;

    public HomePageAdapter  mHomePageAdapter;
    /**
     * 服务器返回的错误信息
     */
    public String           mErrorMsg;
    /**
     * 是否在主页中插入广告页
     */
    public boolean          mPageAded;
    /**
     * 列表中职位条目的起始位置
     */
    public int mPageItemStartPos;

    /**
     * 基本参数
     */
    public String mPageCode = "";
    /**
     * Category keyword sent as "categorykeyword"; starts from the cached choice for this page code
     * and is reset to empty when the code no longer offers it.
     */
    public String mPageCategory = "";
    public String mPageTitle = "";
    /**
     * 1-based number of the next page to request; refreshData sets it to 1 and bindViewAndDatas
     * increments it only after a full page.
     */
    public int                mPageNo;
    public int                mPageSize;


    public DataItemDetail mAdDetail;
    public   List<DataItemDetail>             mHomeItemDetails;
    /**
     * Comma-joined interest label strings sent as search filters; filled once in initViewOrEvent
     * from HomeUtil's interest results.
     */
    private  String                           mJobareaInterestStr;
    private  String                           mFuntypeInterestStr;
    private  String                           mSaltypeInterestStr;
    private  String                           mWelfareInterestStr;
    /**
     * First entry of the funtype and jobarea interest strings; the default and nearby branches of
     * getServerData overwrite them from the page code or the location list.
     */
    public   String                           mFuntypePara;
    public   String                           mJobareaPara;
    public boolean            isVisibled;
    /**
     * Set true whenever a response is bound and false in onResume when the adapter's apply flag is
     * clear.
     */
    public boolean        isSplashBuried;
    private Activity mActivity;

    @BindView(R.id.rv_home_data) RecyclerView           recyclerView;
    @BindView(R.id.srl_home)     SimpleRefreshLayout    mSrlHome;
    /**
     * Created on the main thread in initViewOrEvent, so its messages run on that thread; nulled in
     * onDestroy.
     */
    private HTFHandler                     mHTFHandler;
    private static final int NEARJOB_TIPS_HIDE     = 0; /** 消息 隐藏附近refresh布局 */
    private static final int NEARJOB_TIPS_UPDATE   = 1; /** 消息 更新 附近refresh布局--(开启动画) */
    private static final int NEARJOB_REFRESH_START = 2; /** 消息 refresh开始刷新，关闭点击事件，开启动画 */
    private static final int NEARJOB_REFRESH_STOP  = 3; /** 消息 refresh结束刷新，开启点击事件，关闭动画 */
    /**
     * Tips bar views are public and assigned outside this class; until then they are null, and
     * HTFHandler's catch absorbs the resulting exception.
     */
    public RelativeLayout mRlNearTipsLayout          = null;
    public LinearLayout   mLlNearTipsLayout          = null;
    public TextView         mTvNeartips                = null;
    /** 广告轮播图 */
    ConvenientBanner<DataItemDetail>            mConvenientBanner;
    public        HomeFragment mHomeFragment;

    /**
     * Values the server returns with page one, kept so later pages of the same search send the
     * same radius, salary and function filters.
     */
    private String mSearchsaltype                = "";
    private String mSearchfuntype_highsalary     = "";
    private String mSearchradius                 = "";
    private String mSearchfuntype                = "";
    /**
     * Message for the nearby tip row: taken from "nearjobmessage" on success, or from the failure
     * message on the nearby page.
     */
    public String mNearjobMsg                   = "";
    public String mNearjobAddress               = "";

    public void setHomeFragment(HomeFragment homeFragment) {
        this.mHomeFragment = homeFragment;
    }

    /**
     * Builds a tab from a list item: its "code" and "value" go into the arguments, and the parent
     * HomeFragment is set directly rather than through the bundle.
     */
    public static HomePageFragment newInstance(DataItemDetail dataItemDetail, HomeFragment homeFragment) {
        HomePageFragment homePageFragment = new HomePageFragment();
        Bundle args = new Bundle();
        args.putString(PAGE_TITLE_CODE, dataItemDetail.getString("code"));
        args.putString(PAGE_TITLE_VALUE, dataItemDetail.getString("value"));
        homePageFragment.setArguments(args);
        homePageFragment.setHomeFragment(homeFragment);
        return homePageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens on the app-wide bus for two tags; each one triggers a refresh only when this tab
        // is the nearby page. The subscription goes into mCompositeDisposable, which the base
        // class owns.
        RxBus.getInstance().toObservable(RxBus.Message.class).subscribe(new Observer<RxBus.Message>() {
            @Override public void onSubscribe(Disposable d) { mCompositeDisposable.add(d); }

            @Override public void onNext(RxBus.Message message) {
                if (message != null) {
                    switch (message.getTag()) {
                        case "NearbyAddressChangeEvent":
                            if (isNearjobPage()) { //如果是附近，更新数据
                                // The key listener returns true for every key, back included, so
                                // the waiting dialog stays until bindViewAndDatas hides it.
                                TipDialog.showWaitingTips(mActivity, mActivity.getResources().getString(R.string.common_text_data_loading), null, new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        return true;
                                    }
                                });
                                refreshData();
                            }
                            break;
                        case "HomePageFragmentChangeEvent":
                            if (isNearjobPage()) {
                                refreshData();
                            }
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) { }

            @Override public void onComplete() { }
        });


    }

    /**
     * Returns "" instead of null for a missing argument, so mPageCode and mPageTitle are never
     * null in the string comparisons below.
     */
    private String getArgStr(String key) {
        String result_str = getArguments().getString(key);
        return result_str == null ? "" : result_str;
    }

    /**
     * 当前页面是否 附近
     */
    private boolean isNearjobPage() {
        // Decided by the page code, while getServerData picks its branch by the page title.
        return "nearby".equals(mPageCode);
    }

    @Override
    protected void initViewOrEvent(View view) {
        // The handler must exist before any refresh, because refreshData posts to it through
        // handleGo on the nearby page.
        mActivity = getActivity();
        mHTFHandler = new HTFHandler();

        mPageCode     = getArgStr(PAGE_TITLE_CODE);
        mPageTitle    = getArgStr(PAGE_TITLE_VALUE);
        mPageCategory = CategoryLabelUtil.getCachePageCategory(mPageCode);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setBackgroundResource(R.color.white);
        // Pull to refresh and startGetData's autoRefresh both lead here; pull-up paging is turned
        // off because the adapter's load-more listener does the paging.
        mSrlHome.setOnRefreshListener(this::refreshData);
        mSrlHome.setPullUpEnable(false);
        // One object serves as both scroll and touch listener; it gets the fragment itself so it
        // can read its fields.
        HomePageScrollImpl scroll_listener = new HomePageScrollImpl(this);
        recyclerView.addOnScrollListener(scroll_listener);
        recyclerView.setOnTouchListener(scroll_listener);
        mHomePageAdapter = new HomePageAdapter(null,HomePageFragment.this);
        //--banner
        if(HomeUtil.visi_home_banner==1) {
            // The header must be inflated before updateBanner, which looks up the banner view
            // inside it; with the flag off there is no header and no banner.
            headerView = mActivity.getLayoutInflater().inflate(R.layout.home_banner_layout, (ViewGroup) recyclerView.getParent(), false);
            updateBanner();
            mHomePageAdapter.addHeaderView(headerView);
        }
        mHomePageAdapter.bindToRecyclerView(recyclerView);
        mHomePageAdapter.setOnItemClickListener(this);
        /**
         * 更新数据，更改搜索参数
         */
        mJobareaInterestStr = LabelUtil.getUrlStr(HomeUtil.jobareaInterestResult);
        mFuntypeInterestStr = LabelUtil.getUrlStr(HomeUtil.funtypeInterestResult);
        mSaltypeInterestStr = LabelUtil.getUrlStr(HomeUtil.saltypeInterestResult);
        mWelfareInterestStr = LabelUtil.getUrlStr(HomeUtil.welfareInterestResult);
        // split on an empty string yields one empty element, so with no interest labels these
        // fields become "" instead of failing.
        mJobareaPara = mJobareaInterestStr.split(",")[0];
        mFuntypePara = mFuntypeInterestStr.split(",")[0];

        /** 存入map 初始化数据 */
        //-- 加载过标识map
        HomeUtil.pageLoadedMap.put(mPageTitle, false);
        // These per-title entries are shared through HomeUtil, so two tabs with the same title
        // would share their loaded flag and scroll state.
        HomeUtil.pageTopItemHeightMap.put(mPageTitle, 0);
        HomeUtil.pageTopItemOffsetMap.put(mPageTitle, 0);
        HomeUtil.pageTopItemPosMap.put(mPageTitle, 1);

        // Placeholder rows of types 1 and 9 fill the list until the first response replaces it;
        // each call bumps mPageItemStartPos, which onSuc resets to 0 for page one.
        mHomeItemDetails = new ArrayList<>();
        addResultDetail(mHomeItemDetails, 1);
        addResultDetail(mHomeItemDetails, 9);
        mHomePageAdapter.replaceData(mHomeItemDetails);
        // Kept hidden until onFragmentFirstVisible or bindViewAndDatas makes it visible.
        recyclerView.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onFragmentFirstVisible() {
        // If the parent's mVgScrollbar is visible, the list stays hidden and loads without the
        // refresh animation; otherwise it is shown and loads through the refresh layout. A
        // non-null parent must be a HomeFragment or the cast throws.
        super.onFragmentFirstVisible();
        isVisibled = false;
        if (getParentFragment() != null) {
            HomeFragment parentFragment = (HomeFragment) getParentFragment();
            if (parentFragment.mVgScrollbar == null || parentFragment.mVgScrollbar.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
                startGetData();
            } else {
                refreshData();
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            startGetData();
        }
    }

    /**
     * Starts the refresh layout's auto refresh; its listener, set in initViewOrEvent, is
     * refreshData.
     */
    public void startGetData() {
        if (mSrlHome != null) {
            mSrlHome.autoRefresh();
        }
    }

    /**
     * Starts over from page one: marks the title not loaded, reports loading to the parent, starts
     * the nearby spinner, disables the category labels and sends the first request.
     */
    public void refreshData() {
        HomeUtil.pageLoadedMap.put(mPageTitle, false);
        if (mHomeFragment != null)
            mHomeFragment.onLoadingCallback(mPageTitle, true);
        if (isNearjobPage()) {
            handleGo(NEARJOB_REFRESH_START, 0);
        }
        if (isAdded()) {
            CategoryLabelFragment categoryLabelFragment = (CategoryLabelFragment) getChildFragmentManager().findFragmentByTag("CategoryLabelFragment");
            if (categoryLabelFragment != null)
                categoryLabelFragment.setCategoryLabelAndMoreEnable(false);
        }
        // Drops a cached category that this page code no longer lists, so the request does not
        // filter on a stale keyword.
        if (!CategoryLabelUtil.getHomeCategoryItems(mPageCode).contains(mPageCategory)) {
            mPageCategory = "";
        }
        mPageNo = 1;
        status = "";
        getServerData();
        if (recyclerView != null) {
            // The load-more listener is created once and set again on each refresh, so paging
            // resumes after loadMoreEnd.
            if (mGetMoreData == null) {
                mGetMoreData = new GetMoreData();
            }
            mHomePageAdapter.setOnLoadMoreListener(mGetMoreData, recyclerView);
        }
    }

    /**
     * 获取服务器数据
     */
    private void getServerData() {
        // Builds the search parameters common to every tab, then switches on the page title for
        // the extra filters and the endpoint. Each branch passes its Observable to adapterData,
        // which subscribes.
        HttpRequestApi builder = RetrofitProvider.getInstance()
                .getRetrofit("https://appapi.jobsite.example/app/", true)
                .create(HttpRequestApi.class);
        //-- 搜索参数设置
        Map<String, String> searchParams = new HashMap<>();
        searchParams.put("accountid", UserCoreInfo.getAccountid()); // 添加 登陆id
        searchParams.put("key", UserCoreInfo.getKey());
        searchParams.put("pageno", "" + mPageNo);
        // Page size is fixed at 30; bindViewAndDatas treats fewer than 30 rows as the last page.
        searchParams.put("pagesize", "30");
        searchParams.put("categorykeyword", mPageCategory);
        Observable<JSONObject> myObservable;
        switch (mPageTitle) {
            case "最新":
                searchParams.put("upsalary", "1");
                searchParams.put("issuedate", "0");
                searchParams.put("jobarea", mJobareaInterestStr);
                searchParams.put("funtype", mFuntypeInterestStr);
                searchParams.put("saltype", mSaltypeInterestStr);
                searchParams.put("welfare", "");
                myObservable = builder.getSearchJobList(searchParams);
                adapterData(myObservable);
                break;
            case "名企":
                searchParams.put("upsalary", "1");
                myObservable = builder.getMingqiJobList(searchParams);
                adapterData(myObservable);
                break;
            case "51闪面":
                searchParams.put("upsalary", "1");
                searchParams.put("indexsearchtype", "interview");
                searchParams.put("jobarea", mJobareaInterestStr);
                searchParams.put("funtype", mFuntypeInterestStr);
                searchParams.put("saltype", mSaltypeInterestStr);
                searchParams.put("welfare", "");
                myObservable = builder.getSearchJobList(searchParams);
                adapterData(myObservable);
                break;
            case "高薪":
                // "indexsearchtype" goes only with page one; later pages reuse the salary type and
                // function flag that page one's response returned.
                if (mPageNo == 1) {
                    mSearchsaltype = "";
                    mSearchfuntype_highsalary = "";
                    searchParams.put("indexsearchtype", "highsalary");
                }
                searchParams.put("jobarea", mJobareaInterestStr);
                // When page one returned "0" for searchfuntype, the funtype filter is left out of
                // later pages.
                if (!"0".equals(mSearchfuntype_highsalary)) { searchParams.put("funtype", mFuntypeInterestStr); }

                if ("".equals(mSearchsaltype)) {
                    searchParams.put("saltype", mSaltypeInterestStr);
                } else {
                    searchParams.put("saltype", mSearchsaltype);
                }

                searchParams.put("welfare", "");
                myObservable = builder.getSearchJobList(searchParams);
                adapterData(myObservable);
                break;
            case "附近":
                // Reading the address cache and looking up a location list may block, so this
                // branch runs on the io scheduler and subscribes to the search from there.
                Observable.fromArray(1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(integer -> {
                            // Page one resets the stored radius and function flag; later pages
                            // send the radius page one returned.
                            if (mPageNo == 1) {
                                mSearchradius = "";
                                mSearchfuntype = "";
                                searchParams.put("indexsearchtype", "nearjob"); //参数：indexsearchtype 类型只有在第一次才发
                            } else {
                                searchParams.put("radius", mSearchradius);
                            }

                            // 设置地址：有缓存的经纬度用缓存的，否则在定位可用时用百度的 lastlocation
                            mNearjobAddress = NearjobAddressDialog.getCacheAddress(NearjobAddressDialog.NEAR_ADDRESS_KEY);
                            String lonLatStr = NearjobAddressDialog.getCacheAddress(NearjobAddressDialog.NEAR_ADDRESS_LONLAT_KEY);
                            String jobareaStr;
                            // 无缓存经纬度时从定位获取 jobarea
                            if (!lonLatStr.contains(",")) {
                                // Without cached coordinates, the jobarea filter comes from the
                                // location list that LocationUtil returns for the last known
                                // location.
                                AppLocation appLocation = BaiduLocationManager.getLastLocation();
                                // Coordinates are used only with network, location permission, and
                                // a fix that is not Double.MIN_VALUE in both axes; otherwise
                                // lonLatStr stays the cached value.
                                if (appLocation!=null&&BaseObserver.isNetworkEnable()&&
                                        LocationUtil.hasAccessLocationPermission(mActivity) &&
                                        !"4.9E-324,4.9E-324".equals(appLocation.lng + "," + appLocation.lat)) { //定位成功
                                    lonLatStr = appLocation.lng + "," + appLocation.lat;
                                }
                                List<DataItemDetail> dataItemDetails = LocationUtil
                                        .fetchLocationListFromServer(appLocation, false);
                                mJobareaPara = LabelUtil.getUrlStr(dataItemDetails);
                                jobareaStr = mJobareaPara;
                            } else {
                                // With cached "lng,lat" coordinates the search goes by lonlat
                                // alone and jobarea is sent empty.
                                AppLocation appLocation = new AppLocation();
                                appLocation.lng   = Double.valueOf(lonLatStr.split(",")[0]);
                                appLocation.lat   = Double.valueOf(lonLatStr.split(",")[1]);
                                jobareaStr        = "";
                            }
                            searchParams.put("lonlat", lonLatStr);

                            searchParams.put("jobarea", jobareaStr);

                            // The stored function flag "0" from page one removes the funtype
                            // filter, as on the high salary page.
                            if (!"0".equals(mSearchfuntype)) {
                                searchParams.put("funtype", mFuntypeInterestStr);
                            }

                            searchParams.put("saltype", mSaltypeInterestStr);
                            searchParams.put("welfare", "");
                            searchParams.put("upsalary", "1");

                            adapterData(builder.getSearchJobList(searchParams));
                        }, throwable -> adapterData(Observable.<JSONObject>error(throwable)));
                break;
            default:
                searchParams.put("jobarea", mJobareaInterestStr);
                searchParams.put("funtype", mFuntypeInterestStr);
                searchParams.put("saltype", mSaltypeInterestStr);
                searchParams.put("welfare", mWelfareInterestStr);
                // Numeric page codes pick the filter by length: 6 digits set jobarea, 4 set
                // funtype with the "relevantfuntype" search type, 2 set saltype, and other lengths
                // add nothing; a non-numeric code is sent as welfare.
                if (LabelUtil.isNum(mPageCode)) {
                    if (mPageCode.length() == 6) {
                        mJobareaPara = mPageCode;
                        searchParams.put("jobarea", mPageCode);
                    } else if (mPageCode.length() == 4) {
                        searchParams.put("indexsearchtype", "relevantfuntype");
                        mFuntypePara = mPageCode;
                        searchParams.put("funtype", mPageCode);
                    } else if (mPageCode.length() == 2) {
                        searchParams.put("saltype", mPageCode);
                    }
                } else {
                    searchParams.put("welfare", mPageCode);
                }
                searchParams.put("upsalary", "1");
                adapterData(builder.getSearchJobList(searchParams));
                break;
        }
    }

    private void adapterData(Observable<JSONObject> myObservable) {
        // Runs the request on io and delivers on the main thread; the subscription is added to
        // mCompositeDisposable, and BaseObserver calls back onSuc or onFail.
        myObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult mDataJsonResult) {
                        // Both the refresh spinner and the load-more footer are stopped first,
                        // whatever the response holds.
                        mHomePageAdapter.loadMoreComplete();
                        stopViewRefresh();
                        // A missing "resultbody" becomes an empty result, so the code below takes
                        // the no-jobs path instead of failing.
                        DataItemResult mDataItemResult = mDataJsonResult.getChildResult("resultbody");
                        if (mDataItemResult == null) {
                            mDataItemResult = new DataItemResult();
                        }
                        mHomeItemDetails = mDataItemResult.getDataList();
                        //非1页,不需要头部信息
                        if (mPageNo == 1) {
                            // Page one is rebuilt from scratch: the start position resets before
                            // the type-1 row goes in at index 0, which moves it to 1.
                            mPageItemStartPos = 0;
                            mPageAded = false;
                            addResultDetail(mHomeItemDetails, 1, mPageItemStartPos);
                        }
                        // An error result gets an error row appended after the jobs; addPos is
                        // false so the start position is unchanged.
                        if (mDataItemResult.hasError) {
                            //多添加一个错误提示条目
                            addResultDetail(mHomeItemDetails, 8, false);
                            mErrorMsg = mDataItemResult.message;
                        } else {
                            //分页数据
                            for (int i = mPageNo == 1 ? 1 : 0; i < mHomeItemDetails.size(); i++) {
                                // On page one the loop starts at 1 to skip the row just inserted
                                // at index 0; it runs before the nearby and category rows are
                                // added, so those keep their own types.
                                mHomeItemDetails.get(i).setIntValue("adaptertype", 0); //item类型 0
                            }

                            // Each row below is inserted at mPageItemStartPos, just before the
                            // first job, and moves it up by one; e.g. a nearby page with category
                            // labels ends with the start position at 3.
                            if (mPageNo == 1) { //只需要第一页保存参数
                                mSearchsaltype = getJsonSubstr(mDataJsonResult, "searchsaltype");
                                mSearchradius = getJsonSubstr(mDataJsonResult, "searchradius");
                                if (isNearjobPage()) {
                                    mSearchfuntype = getJsonSubstr(mDataJsonResult, "searchfuntype");
                                } else {
                                    mSearchfuntype_highsalary = getJsonSubstr(mDataJsonResult, "searchfuntype");
                                }
                                // 读取 nearjobmessage
                                mNearjobMsg = getJsonSubstr(mDataJsonResult, "nearjobmessage");
                                if (isNearjobPage()) { //如果是附近
                                    /** 添加附近 提示一个item */
                                    addResultDetail(mHomeItemDetails, 3, mPageItemStartPos);
                                }

                                //@处理首页分类标签
                                if(CategoryLabelUtil.hasCateItem(mPageCode)) {
                                    addResultDetail(mHomeItemDetails, 5, mPageItemStartPos);
                                }

                                // Jobs exist only when the list is longer than the start position.
                                // With a start of 2, 7 or more rows start the ads task, 3 to 6
                                // rows get a type-6 row appended, and 2 rows get a type-7 row.
                                if (mHomeItemDetails.size() > mPageItemStartPos) { // 是否有职位数据
                                    /** 职位数据至少 mAdPos 条才加载广告 */
                                    if (mHomeItemDetails.size() >= mPageItemStartPos + mAdPos) {
                                        new HomePageGetAdsTask(HomePageFragment.this).execute();
                                    } else { //少于 mAdPos 不添加广告
                                        addResultDetail(mHomeItemDetails, 6, false);
                                        mPageSize = mHomeItemDetails.size();
                                    }
                                } else {
                                    addResultDetail(mHomeItemDetails, 7, false);
                                }
                            }
                        }
                        bindViewAndDatas();
                    }

                    @Override
                    public void onFail(String msg, boolean is_need_handler, DataJsonResult mResultObj) {
                        if (mHomePageAdapter != null) {
                            mHomePageAdapter.loadMoreFail();
                        }
                        stopViewRefresh();
                        // A later page that fails adds no rows; the load-more footer offers the
                        // retry.
                        if (mPageNo > 1) {
                            return;
                        }
                        // Page one is rebuilt as a type-1 row and then the nearby tip with a
                        // type-6 row, or an error row, carrying the failure message.
                        mHomeItemDetails = new ArrayList<DataItemDetail>();
                        if (mPageNo == 1) {
                            addResultDetail(mHomeItemDetails, 1, false);
                        }
                        if (isNearjobPage()) {
                            addResultDetail(mHomeItemDetails, 3, false);
                            mNearjobMsg = msg;
                            addResultDetail(mHomeItemDetails, 6, false);
                        } else {
                            addResultDetail(mHomeItemDetails, 8, false);
                            mErrorMsg = msg;
                        }
                        if (mResultObj != null) {
                            // The response body may be null when the failure happened before a
                            // reply, so status is read only when one exists.
                            status = mResultObj.getString("status");
                        }
                        bindViewAndDatas();
                    }

                    // Shared by both callbacks: hides the waiting dialog, shows the list, replaces
                    // it on page one or appends on later pages, marks the title loaded, and
                    // re-enables category labels and the apply button.
                    private void bindViewAndDatas() {
                        TipDialog.hiddenWaitingTips();
                        isSplashBuried = true;
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        if (mHomeItemDetails.size() > 0) {
                            if (mPageNo == 1) {
                                //一页显示方式不同
                                initVPAdapterData(mHomeItemDetails);
                            } else {
                                mHomePageAdapter.addData(mHomeItemDetails);
                            }
                            // The count includes inserted rows on page one, so 29 jobs plus the
                            // type-1 row reach 30 and another page is requested.
                            if (mHomeItemDetails.size() < 30) {
                                mHomePageAdapter.loadMoreEnd();
                            } else {
                                mPageNo++;
                            }
                        } else {
                            mHomePageAdapter.loadMoreEnd();
                        }
                        //刷新完毕
                        HomeUtil.pageLoadedMap.put(mPageTitle, true);
                        // Labels are re-enabled only while the fragment is attached, since the
                        // child fragment manager needs it.
                        if (isAdded()) {
                            categoryClickable = true;
                            CategoryLabelFragment categoryLabelFragment = (CategoryLabelFragment) getChildFragmentManager().findFragmentByTag("CategoryLabelFragment");
                            if (categoryLabelFragment != null)
                                categoryLabelFragment.setCategoryLabelAndMoreEnable(true);
                        }

                        // 设置【全部申请】一键投递按钮是否显示
                        isVisibled = true;
                        onOneClickApplyVisi();
                    }
                });
    }

    /**
     * Overloads: position -1 means append, and addPos decides whether mPageItemStartPos moves; the
     * int form always moves it, the boolean form always appends.
     */
    private List<DataItemDetail> addResultDetail(List<DataItemDetail> dataList, int adaptertype) {
        return addResultDetail(dataList, adaptertype, -1);
    }

    private List<DataItemDetail> addResultDetail(List<DataItemDetail> dataList, int adaptertype, boolean addPos) {
        return addResultDetail(dataList, adaptertype, -1, addPos);
    }

    private List<DataItemDetail> addResultDetail(List<DataItemDetail> dataList, int adaptertype, int posistion) {
        return addResultDetail(dataList, adaptertype, posistion, true);
    }

    /**
     * 页面基础条目
     */
    public List<DataItemDetail> addResultDetail(List<DataItemDetail> dataList, int adaptertype,
                                                int posistion, boolean addPos) {
        // Creates a bare row that carries only its "adaptertype", inserts it, and returns the same
        // list; a null list is replaced by a new one that only the return value holds.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        DataItemDetail mDataItemDetail = new DataItemDetail();
        mDataItemDetail.setIntValue("adaptertype", adaptertype);
        if (posistion == -1) {
            dataList.add(mDataItemDetail);
        } else {
            dataList.add(posistion, mDataItemDetail);
        }
        // 起始位置+1
        if (addPos) {
            // Counts rows placed before the jobs, which onItemClick and the ad check depend on;
            // appended footer rows pass false.
            mPageItemStartPos++;
        }
        return dataList;
    }

    private void stopViewRefresh() {
        //停止刷新状态
        if (mSrlHome != null) {
            mSrlHome.stopRefresh();
        }
    }

    /**
     * A missing key throws JSONException and yields "", so unset server parameters read as empty.
     */
    private String getJsonSubstr(DataJsonResult mDataJsonResult, String key) {
        try {
            return mDataJsonResult.get(key).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 初始化adapter数据
     */
    private void initVPAdapterData(List<DataItemDetail> mHomeItemDetails) {
        // Reports loading finished to the parent, then replaces the whole adapter list, since page
        // one discards earlier pages.
        if (mHomeFragment != null)
            mHomeFragment.onLoadingCallback(mPageTitle, false);
        if (mHomePageAdapter != null) {
            mHomePageAdapter.replaceData(mHomeItemDetails);
        }
    }

    /** 使用系统的方法，滑动到指定的position */
    public void smoothScrollToPos(int position) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /** 使用系统的方法，滑动到指定的position **/
    public void scrollToPos(int position) {
        if (recyclerView != null) {
            // Position 0 jumps straight to the top; any other position is scrolled to 41 dp below
            // the top, and only when the first fully visible row comes before position + 1.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (position == 0) { //0的话，直接滑到顶部
                layoutManager.scrollToPositionWithOffset(0, 0);
            } else { //有offset
                if (layoutManager.findFirstCompletelyVisibleItemPosition() < position + 1) {
                    layoutManager.scrollToPositionWithOffset(position, DeviceUtil.dip2px(41));
                }
            }
        }
    }

    /**
     * 设置一键投递按钮的显示状态
     */
    public void onOneClickApplyVisi() {
        // The button is hidden first and shown only when some adapter row of type 0 is not applied
        // yet; there is no button without a parent, and no change from INVISIBLE on the
        // "interview" page.
        if (getParentFragment() != null) {
            HomeFragment parentFragment = (HomeFragment) getParentFragment();
            if (parentFragment.tvOneClickApply != null) {
                parentFragment.tvOneClickApply.setVisibility(View.INVISIBLE);
            } else {
                return;
            }

            if ("interview".equals(mPageCode)) { // 闪面不显示 一键申请
                return;
            }

            if (mHomePageAdapter != null && mHomePageAdapter.getData().size() > 1) {
                for (int i = 0; i < mHomePageAdapter.getData().size(); i++) {
                    DataItemDetail dataItemDetail = mHomePageAdapter.getData().get(i);
                    // A job counts as applied if the row says so or JobOperationTask has recorded
                    // an apply for its jobid.
                    boolean is_apply_state = dataItemDetail.getBoolean("isapply") ||
                            JobOperationTask.getApplyState(dataItemDetail.getString("jobid"));
                    // not apply state
                    if (!is_apply_state &&
                            dataItemDetail.getInt("adaptertype", 1640228) == 0) {
                        // The default passed to getInt is nonzero, so rows without an adaptertype
                        // are never job rows.
                        parentFragment.tvOneClickApply.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 首页点击
     */
    @Override //首页的条目点击进入 职位详情
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks are blocked for 300 ms to avoid double opens; rows before mPageItemStartPos are
        // not jobs and are ignored.
        ButtonBlockUtil.block300ms(view);

        ArrayList<DataItemDetail> dataList = new ArrayList<>();
        if (position > 0) {
            //0为头部，不跳转到职位详情
            if (position < mPageItemStartPos) {
                return;
            }
            // e.g. with a start of 2 and an ad row, position 8 gives 6, and because 6 is at least
            // mAdPos it drops to 5, the sixth job.
            int tmpPos = position - mPageItemStartPos;
            if (mPageAded) { //减去 广告
                if (tmpPos >= mAdPos) {
                    tmpPos -= 1;
                }
            }
            // The index applies to the list of rows that have a jobid, so header, tip, ad and
            // footer rows are skipped.
            for (DataItemDetail itemDetail : mHomePageAdapter.getData()) {
                if (!TextUtils.isEmpty(itemDetail.getString("jobid"))) {
                    dataList.add(itemDetail);
                }
            }

            // Positions past the last job, or rows without a jobid, do nothing.
            if (tmpPos >= dataList.size() || tmpPos < 0
                    || TextUtils.isEmpty(dataList.get(tmpPos).getString("jobid"))) {
                return;
            }
            // Rows with an "interview" value open their interview URL in a web page instead of the
            // job detail screen.
            if (!TextUtils.isEmpty(dataList.get(tmpPos).getString("interview"))) {
                //51闪面,首页和各个分类页都进行统计
                if (mHomePageAdapter.isNewjobPage()) { //最新页
                    StatisticsClickEvent.setEvent("homepage_shanmianad_xiangqing");
                } else { // 各分类或标页
                    HomeUtil.buryingPoint(mActivity, mPageCode, HomeUtil.homePageItemXiangQingMap);
                }
                ShowWebPageActivity.showWebPage(mActivity, mActivity.getString(R.string.common_text_webview_processing)
                        , ShowWebPageActivity.TYPE_URL, dataList.get(tmpPos).getString("interviewurl"));
            } else {
                HomeUtil.buryingPoint(mActivity, mPageCode, HomeUtil.homePageItemXiangQingMap);
                // 详情入口标记 来源
                JobDetailActivity.showActivity(mActivity, dataList, tmpPos, HomeUtil.getFromTypeByCode(mPageCode));
            }
        }
    }

    @Override
    public void onClick(View v) {
        ButtonBlockUtil.block300ms(v);
        // Label clicks are passed to the parent, which owns that bar.
        switch (v.getId()) {
            case R.id.tv_refresh:
                refreshData();
                break;
            case R.id.fl_label_rect:
            case R.id.tv_label_rect:
                if (mHomeFragment != null)
                    mHomeFragment.onClick(v);
                break;
        }
    }

    /**
     * 页面tips click listener
     */
    public void popNearjobAddressDialog() {
        // The click event differs for an empty address and an existing one; the dialog calls
        // okCallback once the address is confirmed.
        if ("".equals(mNearjobAddress)) {
            StatisticsClickEvent.setEvent("home_dizhi_lijitianxie");
        } else {
            StatisticsClickEvent.setEvent("home_dizhi_bianji");
        }
        //确认后回调 okCallback
        NearjobAddressDialog nearjobAddressDialog = new NearjobAddressDialog(mActivity, mNearjobAddress, HomePageFragment.this);
        nearjobAddressDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the nearby page, location is fetched again on resume when AppHomeActivity asks for it
        // and permission is granted.
        if (isNearjobPage() && AppHomeActivity.isNearbyPageLocation) {
            if (LocationUtil.hasAccessLocationPermission(mActivity)) { //有权限
                LocationUtil.fetchAndNoticeLocationInfo();
            }
        }
        // Rebinding every row picks up apply states changed on other screens.
        if (mHomePageAdapter != null && !mHomePageAdapter.isApplyFlag()) {
            isSplashBuried = false;
            mHomePageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 地址确认后刷新附近数据
     */
    @Override
    public void okCallback() {
        // Same key-consuming waiting dialog as for the bus event, hidden once the new data is
        // bound.
        TipDialog.showWaitingTips(mActivity, mActivity.getResources().getString(R.string.common_text_data_loading), null, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        refreshData();
    }

    @Override
    public void onClickLabel(String labelRect) {
        // Ignored while a previous label load is running. Clicking the selected label again clears
        // it, an empty label clears the selection, and any other label becomes the cached
        // category; each case reloads.
        if (!categoryClickable)
            return;
        if (labelRect.equals(mPageCategory)) {
            mPageCategory = "";
            CategoryLabelUtil.setCachePageCategory(mPageCode, "");
            if (isAdded()) {
                CategoryLabelFragment categoryLabelFragment = (CategoryLabelFragment) getChildFragmentManager().findFragmentByTag("CategoryLabelFragment");
                if (categoryLabelFragment != null)
                    categoryLabelFragment.updateCategoryLabelFragment(mPageCategory, labelRect);
            }
        } else {
            // The label fragment gets the old category before it is cleared, so it can unmark that
            // label.
            if (TextUtils.isEmpty(labelRect)) {
                CategoryLabelUtil.setCachePageCategory(mPageCode, "");
                if (isAdded()) {
                    CategoryLabelFragment categoryLabelFragment = (CategoryLabelFragment) getChildFragmentManager().findFragmentByTag("CategoryLabelFragment");
                    if (categoryLabelFragment != null)
                        categoryLabelFragment.updateCategoryLabelFragment("", mPageCategory);
                }
                mPageCategory = "";
            } else {
                mPageCategory = labelRect;
                CategoryLabelUtil.setCachePageCategory(mPageCode, labelRect);
                if (isAdded()) {
                    CategoryLabelFragment categoryLabelFragment = (CategoryLabelFragment) getChildFragmentManager().findFragmentByTag("CategoryLabelFragment");
                    if (categoryLabelFragment != null)
                        categoryLabelFragment.updateCategoryLabelFragment(mPageCategory, labelRect);
                }
            }
        }
        // Cleared here and set again in bindViewAndDatas after the load completes.
        categoryClickable = false;
        startGetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this handleGo does nothing, since it checks for a null handler.
        mHTFHandler = null;
    }

    /** 显示附近的Tips */
    public void showNearjobTips() {
        // Sends NEARJOB_TIPS_UPDATE at once, which shows the bar and queues the spinner stop.
        Message msg = new Message();
        msg.what = NEARJOB_TIPS_UPDATE;
        mHTFHandler.sendMessage(msg);
    }

    /** 移除同类消息后延迟 sendNum 毫秒发送 */
    private void handleGo(int what, long sendNum) {
        // Removing queued messages of the same kind first means only the latest request of that
        // kind runs.
        if (mHTFHandler != null) {
            mHTFHandler.removeMessages(what);
            mHTFHandler.sendEmptyMessageDelayed(what, sendNum);
        }
    }

    /**
     * Runs the nearby tips bar transitions; any exception, such as the tip views still being null,
     * is swallowed.
     */
    private class HTFHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case NEARJOB_TIPS_HIDE:
                        // Collapses the bar toward its top edge over 500 ms, then sets it GONE
                        // when the animation ends.
                        if (mRlNearTipsLayout.getVisibility() == View.VISIBLE) {
                            Animation immediatelyPopDialogAnimation = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
                            immediatelyPopDialogAnimation.setDuration(500);
                            mRlNearTipsLayout.startAnimation(immediatelyPopDialogAnimation);
                            mRlNearTipsLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRlNearTipsLayout.setVisibility(View.GONE);
                                }
                            }, 500);
                        }
                        break;
                    case NEARJOB_REFRESH_START:
                        // Clicks are turned off during a refresh so a new one cannot start; the
                        // icon spins once per second until NEARJOB_REFRESH_STOP clears it.
                        if (mRlNearTipsLayout.getVisibility() == View.VISIBLE) { //仅在用户可见时关闭点击
                            mRlNearTipsLayout.setClickable(false);
                            mLlNearTipsLayout.setClickable(false);
                            if (mIvNearTipsRefresh.getVisibility() == View.VISIBLE) {
                                RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                rotateAnimation.setDuration(1000);
                                rotateAnimation.setInterpolator(new LinearInterpolator());
                                rotateAnimation.setRepeatCount(Animation.INFINITE);
                                mIvNearTipsRefresh.startAnimation(rotateAnimation);
                            }
                        }
                        break;
                    case NEARJOB_REFRESH_STOP:
                        if (mRlNearTipsLayout.getVisibility() == View.VISIBLE) { //仅在用户可见时处理
                            if (mIvNearTipsRefresh.getVisibility() == View.VISIBLE)
                                mIvNearTipsRefresh.clearAnimation();
                            //恢复点击
                            mRlNearTipsLayout.setClickable(true);
                            mLlNearTipsLayout.setClickable(true);
                        }
                        break;
                    case NEARJOB_TIPS_UPDATE:
                        // Queues the spinner stop 500 ms later and expands the bar only when it
                        // was GONE, so repeated updates do not replay the animation.
                        handleGo(NEARJOB_REFRESH_STOP, 500);
                        if (mRlNearTipsLayout.getVisibility() == View.GONE) { //仅从不可见状态恢复
                            Animation immediatelyPopDialogAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
                            immediatelyPopDialogAnimation.setDuration(500);
                            mRlNearTipsLayout.startAnimation(immediatelyPopDialogAnimation);
                            mRlNearTipsLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Builds the banner once from the cached "homebanner" list; with no cached items, or a banner
     * already built, it does nothing.
     */
    private void updateBanner() {

        DataItemResult mHomeAdverItemResult = AppCoreInfo.getCacheDB().getItemsCache("CACHE_HOME_FEAGMENT_BANNER", "homebanner");
        if (mConvenientBanner == null && mHomeAdverItemResult != null && mHomeAdverItemResult.getDataList().size() > 0) {
            mConvenientBanner = headerView.findViewById(R.id.cb_images);
            bannerCount = mHomeAdverItemResult.getDataList().size();
            mConvenientBanner.setPages(new CBViewHolderCreator<ImageHolderView>() {
                @Override
                public ImageHolderView createHolder(View itemView) {
                    return new ImageHolderView(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.home_item_banner;
                }
            }, mHomeAdverItemResult.getDataList())
                    //设置两个点图片作为翻页指示器
                    .setPageIndicator(new int[]{R.drawable.common_home_banner_point_normal, R.drawable.common_home_banner_point_focusl})
                    //设置指示器的方向
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setPointViewVisible(false);

            // Page dots and auto turning every 4000 ms are enabled only for two or more images.
            if (bannerCount > 1) {
                mConvenientBanner.setPointViewVisible(true);
                //开始自动翻页
                mConvenientBanner.startTurning(4000);
            }
        }
    }


    /**
     * One banner page: shows the item's "imgurl" with rounded corners and opens its ad link when
     * tapped.
     */
    public class ImageHolderView extends Holder<DataItemDetail> {
        ImageView imageView;
        RequestOptions options;

        public ImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {

            imageView = itemView.findViewById(R.id.iv_banner);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // The same drawable serves as placeholder and error image; the corner transform uses
            // radius 16 and margin 0.
            options = (RequestOptions) new RequestOptions().error(R.drawable.home_banner_error)
                    .placeholder(R.drawable.home_banner_error);
            options = options.transform(new RoundedCornersTransformation(16,0));

        }

        @Override
        public void updateUI(DataItemDetail data) {
            // Glide is not started for a finishing or destroyed activity, since it cannot load
            // into one.
            if (mActivity != null && !mActivity.isFinishing()
                    && !mActivity.isDestroyed()) {
                itemView.setOnClickListener(v -> HomeAdverModel.openAdsUrl(data, mActivity));
                Glide.with(mActivity)
                        .load(data.getString("imgurl"))
                        .apply(options)
                        .into(imageView);
            }

        }
    }

    /**
     * Number of cached banner items, used to decide whether the banner turns.
     */
    int bannerCount;
    View headerView ;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    public interface OnLoadingCallback {
        void onLoadingCallback(String pageTitle, boolean isLoading);
    }

    public interface OnPageScrollCallback {
        boolean pageTabLayoutVisiSwitch(boolean isVisi);

        void pageScrollLabelBarVisiSwitch(int dy, String mPageTitle);
    }

    /**
     * Each load-more request fetches mPageNo, which bindViewAndDatas has already advanced past the
     * last full page.
     */
    private class GetMoreData implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            getServerData();
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Turning resumes only when visible with more than one image; hidden tabs always stop it
        // and hide the dots.
        if(isVisible && mConvenientBanner != null && bannerCount > 1) {
            mConvenientBanner.setPointViewVisible(true);
            mConvenientBanner.startTurning();
        }else if(mConvenientBanner != null ){
            mConvenientBanner.setPointViewVisible(false);
            mConvenientBanner.stopTurning();
        }
    }

}
