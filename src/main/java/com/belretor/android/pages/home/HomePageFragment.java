/*
 * Shows one tab of the home job list, along with an optional advert banner header and a tip layer
 * for the nearby page. newInstance packs the tab code, title and callbacks into arguments, and
 * initViewOrEvent unpacks them and seeds placeholder rows. The first visible moment, a pull, a
 * label click or an address change all lead to refreshData. refreshData resets to page 1 and calls
 * getServerData, which builds request parameters by page title and passes the Observable to
 * adapterData. Its observer tags rows with an "adaptertype", inserts marker rows ahead of the jobs
 * (counted in mPageItemStartPos), hands the list to the adapter and advances mPageNo after a full
 * page. Search values echoed by the page 1 response are kept in fields and reused by later pages,
 * and HTFHandler animates the nearby tips on the main thread.
 */
package com.belretor.android.pages.home;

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

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.misc.loc.AppLocation;
import com.belretor.android.R;
import com.belretor.android.api.ApiUtil;
import com.belretor.android.api.HttpRequestApi;
import com.belretor.android.base.BaseLazyFragment;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.common.eventbus.HomePageFragmentChangeEvent;
import com.belretor.android.external.loc.BaiduLocationManager;
import com.belretor.android.external.loc.LocationUtil;
import com.belretor.android.net.BaseObserver;
import com.belretor.android.net.RetrofitProvider;
import com.belretor.android.pages.categorylabel.CategoryLabelFragment;
import com.belretor.android.pages.categorylabel.util.CategoryLabelUtil;
import com.belretor.android.pages.common.HomeFragment;
import com.belretor.android.pages.common.home.HomeAdverModel;
import com.belretor.android.pages.home.adapter.HomePageAdapter;
import com.belretor.android.pages.home.impl.HomePageScrollImpl;
import com.belretor.android.pages.home.task.HomePageGetAdsTask;
import com.belretor.android.pages.home.util.HomeUtil;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends BaseLazyFragment implements
        View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener,
        NearjobAddressDialog.OnNearjobAddrDialogCallback,
        CategoryLabelFragment.CategoryLabelCallBack {

    /**
     * Argument keys. The three listener keys hold only string handles returned by
     * ObjectSessionStore, not the listener objects themselves.
     */
    private static final String PAGE_TITLE_CODE = "page_title_code";
    private static final String PAGE_TITLE_VALUE = "page_title_value";
    private static final String LISTENER_CLICK = "LISTENER_CLICK";
    private static final String LISTENER_SCROLL = "LISTENER_SCROLL";
    private static final String LISTENER_LOADING = "LISTENER_LOADING";

    /**
     * Cleared when the fragment first becomes visible, and set true after each response has been
     * bound to the adapter.
     */
    public boolean isVisibled;

    @BindView(R.id.srl_home)
    SimpleRefreshLayout mSrlHome;
    @BindView(R.id.rv_home_data)
    RecyclerView recyclerView;

    /**
     * Message codes for HTFHandler. handleGo also uses them to drop a pending message of the same
     * code before it posts a new one.
     */
    private static final int NEARJOB_TIPS_HIDE = 0;
    private static final int NEARJOB_TIPS_UPDATE = 1;
    private static final int NEARJOB_REFRESH_START = 2;
    private static final int NEARJOB_REFRESH_STOP = 3;

    /**
     * Index, counted from the first job row, at which a page-1 advert row sits when mPageAded is
     * set. onItemClick subtracts one for taps past it.
     */
    public final static int mAdPos = 5;

    /**
     * Comma-joined interest codes built from HomeUtil's cached interest results. They are sent as
     * filters by most page types.
     */
    private String mJobareaInterestStr;
    private String mFuntypeInterestStr;
    private String mSaltypeInterestStr;
    private String mWelfareInterestStr;
    /**
     * First entry of the matching interest list, e.g. "a,b" gives "a". Overwritten by a 6- or
     * 4-digit page code, or by the located area on the nearby page.
     */
    public String mFuntypePara;
    public String mJobareaPara;

    /**
     * Rows of the latest response only. Each reply replaces this list, and page 1 hands it to the
     * adapter whole while later pages append it.
     */
    public List<DataItemDetail> mHomeItemDetails;
    public DataItemDetail mAdDetail;

    public HomePageAdapter mHomePageAdapter;
    private GetMoreData mGetMoreData;

    private Activity mActivity;

    public OnLoadingCallback mOnLoadingCallback;
    public OnPageScrollCallback mOnPageScrollCallback;
    private View.OnClickListener mOnClickListener;

    /**
     * The handler reads these tip views inside a catch-all, so while they are null its messages
     * change nothing.
     */
    public ImageView mIvNearTipsRefresh = null;
    private HTFHandler mHTFHandler;

    /**
     * mPageNo is the next page to request. It goes back to 1 on refresh and goes up only after a
     * reply of 30 or more rows.
     */
    public int mPageNo, mPageSize;
    public String mPageCode = "";
    public String mPageTitle = "";
    public String mPageCategory = "";
    /**
     * mPageAded marks that page 1 holds an inserted advert row. It is reset on every page-1 reply.
     */
    public boolean mPageAded;
    /**
     * Text for the error row (adaptertype 8), taken from either the response message or the
     * failure message.
     */
    public String mErrorMsg;
    /**
     * Count of marker rows placed ahead of the first job row. onItemClick subtracts it to map an
     * adapter position to a job index.
     */
    public int mPageItemStartPos;
    /**
     * Values echoed by the page 1 response. Later pages of the high-salary and nearby tabs reuse
     * them, and page 1 clears them first.
     */
    private String mSearchsaltype = "";
    private String mSearchfuntype_highsalary = "";
    private String mSearchradius = "";
    private String mSearchfuntype = "";
    /**
     * Message and address used by the nearby page. An empty address sends a different statistics
     * event in popNearjobAddressDialog.
     */
    public String mNearjobMsg = "";
    public String mNearjobAddress = "";


    public RelativeLayout mRlNearTipsLayout = null;
    public LinearLayout mLlNearTipsLayout = null;

    /**
     * 生产该Fragment
     */
    public static HomePageFragment newInstance(DataItemDetail dataItemDetail, View.OnClickListener onClickListener, OnPageScrollCallback pageScrollCallback, OnLoadingCallback onLoadingCallback) {

        // dataItemDetail must be non-null; its "code" and "value" entries become the page code and
        // title. Listeners go into ObjectSessionStore, so only a string key travels in the Bundle,
        // and initViewOrEvent pops them back.
        HomePageFragment fragment = new HomePageFragment();

        Bundle bundle = new Bundle();
        bundle.putString(PAGE_TITLE_CODE, dataItemDetail.getString("code"));
        bundle.putString(PAGE_TITLE_VALUE, dataItemDetail.getString("value"));
        if (onClickListener != null)
            bundle.putString(LISTENER_CLICK, ObjectSessionStore.insertObject(onClickListener));
        if (pageScrollCallback != null)
            bundle.putString(LISTENER_SCROLL, ObjectSessionStore.insertObject(pageScrollCallback));
        if (onLoadingCallback != null)
            bundle.putString(LISTENER_LOADING, ObjectSessionStore.insertObject(onLoadingCallback));

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    private String getArgStr(String key) {
        // A missing argument yields "" rather than null, so the string compares in getServerData
        // and onClickLabel never see null.
        String value = getArguments().getString(key);
        return value == null ? "" : value;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initViewOrEvent(View rootView) {
        // Kept so that callbacks and the banner holder can use the activity without calling
        // getActivity again.
        mActivity = getActivity();

        mHTFHandler = new HTFHandler();

        mPageCode = getArgStr(PAGE_TITLE_CODE);
        mPageTitle = getArgStr(PAGE_TITLE_VALUE);

        // Restores the category label last chosen for this page code. refreshData drops it if the
        // page's category list no longer holds it.
        mPageCategory = CategoryLabelUtil.getCachePageCategory(mPageCode);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));//设置管理器
        recyclerView.setBackgroundResource(R.color.white);

        //下拉刷新监听
        mSrlHome.setOnRefreshListener(this::refreshData);
        mSrlHome.setPullUpEnable(false);

        // One object serves as both the scroll listener and the touch listener. It gets this
        // fragment so it can reach the public fields and callbacks.
        HomePageScrollImpl homePageScrollImpl = new HomePageScrollImpl(HomePageFragment.this);

        recyclerView.addOnScrollListener(homePageScrollImpl);
        recyclerView.setOnTouchListener(homePageScrollImpl);

        mHomePageAdapter = new HomePageAdapter(null, this);
        // The banner header is added before bindToRecyclerView, and only when the banner flag
        // equals 1. updateBanner fills it from the cached banner list.
        if (HomeUtil.visi_home_banner == 1) { //检测是否显示广告
            headerView = mActivity.getLayoutInflater().inflate(R.layout.home_banner_layout, (ViewGroup) recyclerView.getParent(), false);
            updateBanner();
            mHomePageAdapter.addHeaderView(headerView);
        }
        mHomePageAdapter.bindToRecyclerView(recyclerView);
        mHomePageAdapter.setOnItemClickListener(this);


        // Pops the listeners that newInstance stored. Any listener passed as null was never
        // stored, and the matching field is then whatever popObject returns for that key.
        mOnClickListener = (View.OnClickListener) ObjectSessionStore.popObject(getArguments().getString(LISTENER_CLICK));
        mOnPageScrollCallback = (OnPageScrollCallback) ObjectSessionStore.popObject(getArguments().getString(LISTENER_SCROLL));
        mOnLoadingCallback = (OnLoadingCallback) ObjectSessionStore.popObject(getArguments().getString(LISTENER_LOADING));


        //从配置中取符合兴趣的参数
        mJobareaInterestStr = LabelUtil.getUrlStr(HomeUtil.jobareaInterestResult);
        mFuntypeInterestStr = LabelUtil.getUrlStr(HomeUtil.funtypeInterestResult);
        mSaltypeInterestStr = LabelUtil.getUrlStr(HomeUtil.saltypeInterestResult);
        mWelfareInterestStr = LabelUtil.getUrlStr(HomeUtil.welfareInterestResult);


        // Only the first code of each list is kept here. An empty interest string splits to a
        // single empty entry, so the field becomes "".
        mJobareaPara = mJobareaInterestStr.split(",")[0];
        mFuntypePara = mFuntypeInterestStr.split(",")[0];


        //初始化各个首页页面是否初始化过的标记
        HomeUtil.pageLoadedMap.put(mPageTitle, false);
        HomeUtil.pageTopItemHeightMap.put(mPageTitle, 0);
        HomeUtil.pageTopItemOffsetMap.put(mPageTitle, 0);
        HomeUtil.pageTopItemPosMap.put(mPageTitle, 1);


        // Two placeholder rows (types 1 and 9) are shown before any data arrives. Each call raises
        // mPageItemStartPos, giving 2, until the page-1 reply resets it to 0.
        mHomeItemDetails = new ArrayList<>();
        addResultDetail(mHomeItemDetails, 1);
        addResultDetail(mHomeItemDetails, 9);
        mHomePageAdapter.replaceData(mHomeItemDetails);

    }

    /**
     * 初始化页面数据
     */
    @Override
    protected void onFragmentFirstVisible() {
        // Chooses between refreshing at once and starting the refresh layout's auto-refresh.
        super.onFragmentFirstVisible();

        isVisibled = false;
        if (getParentFragment() != null) {
            // Assumes the parent fragment is a HomeFragment. The cast throws if it is any other
            // fragment type.
            HomeFragment homeFragment = (HomeFragment) getParentFragment();

            // While the parent's scrollbar is visible, data is fetched straight away without the
            // pull-to-refresh animation.
            if (homeFragment.mVgScrollbar != null && homeFragment.mVgScrollbar.getVisibility() == View.VISIBLE) {
                //滚动栏可见时直接刷新数据
                refreshData();
                return;
            }
        }
        startGetData();
    }

    /**
     * 开始获取数据
     */
    public void startGetData() {
        // Only asks the refresh layout to auto-refresh; it never calls refreshData itself. It does
        // nothing before the views are bound.
        if (mSrlHome != null) {
            mSrlHome.autoRefresh();
        }
    }

    /**
     * 下拉刷新
     */
    public void refreshData() {
        //初始化状态
        HomeUtil.pageLoadedMap.put(mPageTitle, false);
        // The loading callback gets true here. initVPAdapterData later reports false once page 1
        // has been handed to the adapter.
        if (mOnLoadingCallback != null)
            mOnLoadingCallback.onLoadingCallback(mPageTitle, true);

        //设置附近职位刷新状态
        if (isNearjobPage()) {
            // Starts spinning the nearby tip's refresh icon. NEARJOB_TIPS_UPDATE later queues
            // NEARJOB_REFRESH_STOP.
            handleGo(HomePageFragment.NEARJOB_REFRESH_START, 0);
        }

        // Category labels are disabled while a load is running, and bindViewAndDatas enables them
        // again.
        if (isAdded()) {
            CategoryLabelFragment categoryLabelFragment = (CategoryLabelFragment) getChildFragmentManager().findFragmentByTag("CategoryLabelFragment");
            if (categoryLabelFragment != null) {
                categoryLabelFragment.setCategoryLabelAndMoreEnable(false);
            }
        }

        // A category that the page's current list no longer offers is dropped, so no stale filter
        // is sent.
        List<String> currPageCategoryList = CategoryLabelUtil.getHomeCategoryItems(mPageCode);
        if (!currPageCategoryList.contains(mPageCategory))
            mPageCategory = "";

        // A refresh always starts again from page 1. The load-more listener then requests the
        // pages that follow.
        mPageNo = 1;
        getServerData();

        //绑定加载更多监听
        if (recyclerView != null) {
            // The GetMoreData instance is created once and rebound on each refresh. It simply
            // calls getServerData with the current mPageNo.
            if (mGetMoreData == null)
                mGetMoreData = new GetMoreData();
            mHomePageAdapter.setOnLoadMoreListener(mGetMoreData, recyclerView);
        }
    }

    /**
     * 访问服务端
     */
    private void getServerData() {

        HttpRequestApi mApi = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/jobs/", true).create(HttpRequestApi.class);
        Map<String, String> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());

        params.put("pageno", "" + mPageNo);
        // The page size of 30 matches the row count that bindViewAndDatas checks before it
        // advances mPageNo.
        params.put("pagesize", "30");
        params.put("categorykeyword", mPageCategory);

        Observable<JSONObject> resultObservable;
        // Chooses the endpoint and filters by page title: the first three titled cases, the nearby
        // case, and a default that reads the page code.
        switch (mPageTitle) {
            case "最新":
                params.put("upsalary", "1");
                params.put("issuedate", "0");
                params.put("jobarea", mJobareaInterestStr);
                params.put("funtype", mFuntypeInterestStr);
                params.put("saltype", mSaltypeInterestStr);
                params.put("welfare", "");

                resultObservable = mApi.getSearchJobList(params);
                adapterData(resultObservable);
                break;
            case "名企":
                params.put("upsalary", "1");
                resultObservable = mApi.getMingqiJobList(params);
                adapterData(resultObservable);
                break;
            case "高薪":
                // Only page 1 asks for the high-salary search type and clears the echoed values,
                // so they are re-read from its reply.
                if (mPageNo == 1) {
                    mSearchsaltype = "";
                    mSearchfuntype_highsalary = "";
                    params.put("indexsearchtype", "highsalary");
                }

                params.put("jobarea", mJobareaInterestStr);
                // When the page-1 reply echoed searchfuntype "0", later pages omit the funtype
                // filter altogether.
                if (!"0".equals(mSearchfuntype_highsalary))
                    params.put("funtype", mFuntypeInterestStr);
                // Later pages send the salary type echoed by page 1. When nothing was echoed, they
                // fall back to the interest salary list.
                params.put("saltype", ("".equals(mSearchsaltype) ? mSaltypeInterestStr : mSearchsaltype));
                params.put("welfare", "");

                resultObservable = mApi.getSearchJobList(params);
                adapterData(resultObservable);
                break;
            case "附近":
                // The nearby request runs on an io thread because it reads the core DB and may
                // geocode the saved address with a blocking call.
                Observable.fromArray(1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(integer -> {
                            // Page 1 asks for the nearby search and clears the echoed radius and
                            // funtype. Later pages send the radius that page 1 returned.
                            if (mPageNo == 1) {
                                mSearchradius = "";
                                mSearchfuntype = "";
                                params.put("indexsearchtype", "nearjob");
                            } else {
                                params.put("radius", mSearchradius);
                            }

                            String lonlat = "";

                            // 判断是否手动设定了附近职位地址
                            mNearjobAddress = AppCoreInfo.getCoreDB().getStrValue("CORE_NEAR_ADDRESS", NearjobAddressDialog.NEAR_ADDRESS_KEY);// 设定的附近职位街道、门牌
                            lonlat = AppCoreInfo.getCoreDB().getStrValue("CORE_NEAR_ADDRESS", NearjobAddressDialog.NEAR_ADDRESS_LONLAT_KEY);// 设定的附近职位经纬度

                            // Coordinates are taken in order: the stored pair, then a geocode of
                            // the stored address (cached when statusCode is 1), then the current
                            // location.
                            if (!lonlat.contains(",") && mNearjobAddress != null && !"".equals(mNearjobAddress.trim())) {
                                DataJsonResult result = ApiUtil.get_lonlat(mNearjobAddress);

                                DataItemResult lonlatResult = result.toDataItemResult();
                                if (lonlatResult != null && !lonlatResult.hasError && lonlatResult.statusCode == 1) {
                                    lonlat = lonlatResult.detailInfo.getString("lonlat");
                                    AppCoreInfo.getCoreDB().setStrValue("CORE_NEAR_ADDRESS", NearjobAddressDialog.NEAR_ADDRESS_LONLAT_KEY, lonlat);
                                }
                            }

                            String jobarea = "";
                            // A value with no comma is treated as having no coordinates.
                            if (!lonlat.contains(",")) {
                                // 没有经纬度，使用当前定位
                                AppLocation appLocation = BaiduLocationManager.getCurrentLocation();
                                // The current location is used only with a network. A point whose
                                // two parts both read Double.MIN_VALUE is skipped.
                                if (appLocation != null && BaseObserver.isNetworkEnable()) {
                                    String pointLonLat = appLocation.lng + "," + appLocation.lat;
                                    if (!"4.9E-324,4.9E-324".equals(pointLonLat))
                                        lonlat = pointLonLat;
                                }
                                // The area is filled only on this branch. When coordinates were
                                // stored, jobarea is sent as an empty string.
                                jobarea = LabelUtil.getUrlStr(LocationUtil.fetchLocationListFromServer(appLocation, false));
                                mJobareaPara = jobarea;
                            } else {
                                //已设定经纬度
                                double lng = Double.valueOf(lonlat.split(",")[0]);
                                double lat = Double.valueOf(lonlat.split(",")[1]);
                                AppLocation appLocation = new AppLocation();
                                appLocation.lng = lng;
                                appLocation.lat = lat;
                            }
                            params.put("lonlat", lonlat);
                            params.put("jobarea", jobarea);


                            if (!"0".equals(mSearchfuntype))
                                params.put("funtype", mFuntypeInterestStr);

                            params.put("saltype", mSaltypeInterestStr);
                            params.put("welfare", "");
                            params.put("upsalary", "1");
                            Observable<JSONObject> resultObservable1 = mApi.getSearchJobList(params);
                            adapterData(resultObservable1);
                        }, throwable -> adapterData(Observable.<JSONObject>error(throwable)));
                break;
            default:
                params.put("jobarea", mJobareaInterestStr);
                params.put("funtype", mFuntypeInterestStr);
                params.put("saltype", mSaltypeInterestStr);
                params.put("welfare", mWelfareInterestStr);

                /*
                 地区：6位数字
                 职能：4位数字
                 薪资：2位数字
                 福利待遇：非数字
                 */

                if (LabelUtil.isNum(mPageCode)) {
                    if (mPageCode.length() == 6) {
                        mJobareaPara = mPageCode;
                        params.put("jobarea", mPageCode);
                    } else if (mPageCode.length() == 4) {
                        params.put("indexsearchtype", "relevantfuntype");
                        mFuntypePara = mPageCode;
                        params.put("funtype", mPageCode);
                    } else if (mPageCode.length() == 2) {
                        params.put("saltype", mPageCode);
                    }
                } else {
                    params.put("welfare", mPageCode);
                }
                params.put("upsalary", "1");
                resultObservable = mApi.getSearchJobList(params);
                adapterData(resultObservable);
                break;
        }
    }


    /**
     * 职位列表观察者
     */
    private void adapterData(Observable<JSONObject> resultObservable) {

        // The request runs on io and its result is handled on the main thread, so the adapter and
        // views are touched only there.
        resultObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adds the subscription to the base class's composite so it can be
                        // disposed together with the others.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        mHomePageAdapter.loadMoreComplete();

                        stopViewRefresh();

                        DataItemResult result = dataJsonResult.getChildResult("resultbody");
                        if (result == null)
                            result = new DataItemResult();

                        // A missing "resultbody" yields an empty result, and the code below then
                        // treats the page as holding no jobs.
                        mHomeItemDetails = result.getDataList();

                        // For page 1, a type-1 row goes in at index 0 and mPageItemStartPos
                        // becomes 1.
                        if (mPageNo == 1) {
                            mPageItemStartPos = 0;
                            mPageAded = false;

                            addResultDetail(mHomeItemDetails, 1, mPageItemStartPos);
                        }

                        if (result.hasError) {
                            //添加错误提示
                            addResultDetail(mHomeItemDetails, 8, false);
                            mErrorMsg = result.message;
                        } else {
                            // Every row after the page-1 marker is tagged as a job row (type 0).
                            // onOneClickApplyVisi looks only at that type.
                            int startPos = 0;
                            if (mPageNo == 1) {
                                startPos = 1;
                            }

                            for (int i = startPos; i < mHomeItemDetails.size(); i++) {
                                mHomeItemDetails.get(i).setIntValue("adaptertype", 0);
                            }

                            if (mPageNo == 1) {
                                mSearchsaltype = getJsonSubstr(dataJsonResult, "searchsaltype");
                                mSearchradius = getJsonSubstr(dataJsonResult, "searchradius");
                                if (isNearjobPage()) {
                                    mSearchfuntype = getJsonSubstr(dataJsonResult, "searchfuntype");
                                } else {
                                    mSearchfuntype_highsalary = getJsonSubstr(dataJsonResult, "searchfuntype");
                                }

                                mNearjobMsg = getJsonSubstr(dataJsonResult, "nearjobmessage");

                                // The nearby address row and the category row are both inserted at
                                // the current start position, and each one pushes the jobs down.
                                // With both present, the order is type 1, type 3, type 5, and the
                                // jobs begin at index 3.
                                if (isNearjobPage()) {
                                    //添加地址组件【附近】
                                    addResultDetail(mHomeItemDetails, 3, mPageItemStartPos);
                                }

                                if (CategoryLabelUtil.hasCateItem(mPageCode))
                                    //添加分类组件
                                    addResultDetail(mHomeItemDetails, 5, mPageItemStartPos);

                                // With at least mAdPos job rows, the advert task runs. With fewer,
                                // a type-6 footer is appended and mPageSize records the row count.
                                // With no jobs, a type-7 row is appended. None of these is counted
                                // as a start row.
                                if (mHomeItemDetails.size() > mPageItemStartPos) {
                                    if (mHomeItemDetails.size() >= (mPageItemStartPos + mAdPos)) {
                                        //下载插入的广告数据
                                        HomePageGetAdsTask hpgatask = new HomePageGetAdsTask(HomePageFragment.this);
                                        hpgatask.execute();
                                    } else {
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
                    public void onFail(String errorMsg, boolean isTokenExpired, DataJsonResult dataJsonResult) {
                        // Marks the load-more footer as failed so that a later page can be
                        // retried.
                        if (mHomePageAdapter != null)
                            mHomePageAdapter.loadMoreFail();

                        stopViewRefresh();
                        // A later page that fails adds no rows; the load-more footer offers the
                        // retry.
                        if (mPageNo > 1) {
                            return;
                        }
                        // On a page 1 failure the list is rebuilt with no job rows: a type-1 row
                        // and then the error row. Neither is counted in mPageItemStartPos, and
                        // mErrorMsg keeps the text for that row.
                        mHomeItemDetails = new ArrayList<>();
                        //添加错误提示
                        if (mPageNo == 1)
                            addResultDetail(mHomeItemDetails, 1, false);

                        addResultDetail(mHomeItemDetails, 8, false);
                        mErrorMsg = errorMsg;
                        bindViewAndDatas();
                    }

                    private void bindViewAndDatas() {
                        TipDialog.hiddenWaitingTips();

                        if (mHomeItemDetails.size() > 0) {
                            // Page 1 replaces the whole adapter list, and later pages are appended
                            // to it.
                            if (mPageNo == 1)
                                initVPAdapterData(mHomeItemDetails);
                            else
                                mHomePageAdapter.addData(mHomeItemDetails);

                            // The count includes marker rows. So on page 1, 28 jobs plus two
                            // marker rows reach 30 and mPageNo moves to 2.
                            if (mHomeItemDetails.size() < 30) {
                                mHomePageAdapter.loadMoreEnd();
                            } else {
                                mPageNo = mPageNo + 1;
                            }
                        } else {
                            mHomePageAdapter.loadMoreEnd();
                        }

                        // The page is marked loaded whether the reply succeeded or failed.
                        // onMessage reads this map before it refreshes.
                        HomeUtil.pageLoadedMap.put(mPageTitle, true);

                        if (isAdded()) {
                            // Label clicks are accepted again only here, after a response has been
                            // bound.
                            categoryClickable = true;
                            CategoryLabelFragment categoryLabelFragment = (CategoryLabelFragment) getChildFragmentManager().findFragmentByTag("CategoryLabelFragment");
                            if (categoryLabelFragment != null) {
                                categoryLabelFragment.setCategoryLabelAndMoreEnable(true);
                            }
                        }

                        isVisibled = true;

                        onOneClickApplyVisi();
                    }
                });
    }

    private void stopViewRefresh() {
        if (mSrlHome != null)
            mSrlHome.stopRefresh();
    }

    private class GetMoreData implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            getServerData();
        }
    }

    private List<DataItemDetail> addResultDetail(List<DataItemDetail> resultDatas, int adapterType) {
        // Appends the row and counts it in mPageItemStartPos.
        return addResultDetail(resultDatas, adapterType, -1);
    }

    private List<DataItemDetail> addResultDetail(List<DataItemDetail> resultDatas, int adapterType, boolean isAddPageStartPos) {
        // Appends the row and lets the caller choose whether it counts. Footer rows pass false so
        // that job indexes stay right.
        return addResultDetail(resultDatas, adapterType, -1, isAddPageStartPos);
    }

    private List<DataItemDetail> addResultDetail(List<DataItemDetail> resultDatas, int adapterType, int index) {
        // Inserts the row at the given index and counts it as a start row.
        return addResultDetail(resultDatas, adapterType, index, true);
    }

    public List<DataItemDetail> addResultDetail(List<DataItemDetail> resultDatas, int adapterType, int index, boolean isAddPageStartPos) {
        // With a null list, a new list is created and only the returned list holds the row. Index
        // -1 means append, and any other index inserts there.
        if (resultDatas == null)
            resultDatas = new ArrayList<>();

        DataItemDetail dataItemDetail = new DataItemDetail();
        dataItemDetail.setIntValue("adaptertype", adapterType);
        if (index == -1)
            resultDatas.add(dataItemDetail);
        else
            resultDatas.add(index, dataItemDetail);

        if (isAddPageStartPos)
            mPageItemStartPos++;

        return resultDatas;
    }

    private String getJsonSubstr(DataJsonResult dataJsonResult, String key) {
        // Returns "" when the key is absent, that is, when get throws JSONException.
        try {
            return dataJsonResult.get(key).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private boolean isNearjobPage() {
        return "nearby".equals(mPageCode);
    }

    private void initVPAdapterData(List<DataItemDetail> datas) {
        // Reports that loading has finished before the page-1 data is shown.
        if (mOnLoadingCallback != null)
            mOnLoadingCallback.onLoadingCallback(mPageTitle, false);

        if (mHomePageAdapter != null)
            mHomePageAdapter.replaceData(datas);
    }

    public void smoothScrollToPos(int pos) {
        if (recyclerView != null)
            recyclerView.smoothScrollToPosition(pos);
    }

    public void scrollToPos(int pos) {
        if (recyclerView != null) {
            LinearLayoutManager mLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());

            // Position 0 scrolls to the very top. Any other position scrolls only when the first
            // fully visible row comes before it, leaving a 41dp offset; for example, with pos 3
            // and first row 2 it scrolls, and with first row 5 it does nothing.
            if (pos == 0) {
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            } else {
                int firstPos = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstPos < pos + 1) {
                    mLayoutManager.scrollToPositionWithOffset(pos, DeviceUtil.dip2px(41));
                }
            }
        }
    }

    /**
     * 更新一键申请显示状态
     */
    public void onOneClickApplyVisi() {
        if (getParentFragment() != null) {
            HomeFragment homeFragment = (HomeFragment) getParentFragment();
            // Does nothing until the parent has its one-click-apply view.
            if (homeFragment.tvOneClickApply == null)
                return;

            homeFragment.tvOneClickApply.setVisibility(View.INVISIBLE);
            // The button is hidden first and shown only if some job row (type 0) is not yet
            // applied for. A row counts as applied when it carries isapply or the job's apply
            // state is recorded by JobOperationTask. A row with no adaptertype gets a nonzero
            // default and is skipped.
            if (mHomePageAdapter.getData().size() > 1) {
                for (int i = 0; i < mHomePageAdapter.getData().size(); i++) {
                    DataItemDetail jobDetail = mHomePageAdapter.getData().get(i);

                    boolean isapply = jobDetail.getBoolean("isapply") || JobOperationTask.getApplyState(jobDetail.getString("jobid"));
                    int adapterType = jobDetail.getInt("adaptertype", 1640228);

                    if (!isapply && adapterType == 0) {
                        homeFragment.tvOneClickApply.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Blocks the tapped view for 300 ms, which stops a double tap from opening the detail page
        // twice.
        ButtonBlockUtil.block300ms(view);

        ArrayList<DataItemDetail> tempItemDetails = new ArrayList<>();

        // Turns the adapter position into an index among rows that have a jobid. Example: with
        // start position 2 and an advert row, position 8 becomes 6 and then 5. Positions inside
        // the marker rows are ignored.
        if (position > 0) {
            if (position < mPageItemStartPos)
                return;
            position = position - mPageItemStartPos;

            if (mPageAded && position >= mAdPos)
                position--;

            for (DataItemDetail itemDetail : mHomePageAdapter.getData()) {
                if (!TextUtils.isEmpty(itemDetail.getString("jobid"))) {
                    tempItemDetails.add(itemDetail);
                }
            }

            if (position < tempItemDetails.size() && position >= 0 && !TextUtils.isEmpty(tempItemDetails.get(position).getString("jobid"))) {
                // The detail screen gets every job row plus the chosen index, so it can move
                // between jobs.
                JobDetailActivity.showActivity(mActivity, tempItemDetails, position, HomeUtil.getFromTypeByCode(mPageCode));

                //埋点统计
                HomeUtil.buryingPoint(mActivity, mPageCode, HomeUtil.homePageItemXiangQingMap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ButtonBlockUtil.block300ms(v);
        switch (v.getId()) {
            // The refresh button reloads the list, the tip layout opens the address dialog, and
            // the label views are forwarded to the click listener passed to newInstance.
            case R.id.tv_refresh:
                refreshData();
                break;
            case R.id.rl_neartips_layout:
                popNearjobAddressDialog();
                break;
            case R.id.tv_label_rect:
            case R.id.fl_label_rect:
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                break;
        }
    }

    /**
     * 修改附近工作地址
     */
    public void popNearjobAddressDialog() {
        if ("".equals(mNearjobAddress)) {                                   //点击【立即填写】
            StatisticsClickEvent.setEvent("home_dizhi_lijitianxie");
        } else {                                                            //点击【更改】
            StatisticsClickEvent.setEvent("home_dizhi_bianji");
        }

        // This fragment is the dialog callback. Confirming the dialog calls okCallback, which
        // reloads the list.
        NearjobAddressDialog nearjobAddressDialog = new NearjobAddressDialog(mActivity, mNearjobAddress, this);
        nearjobAddressDialog.show();
    }

    /**
     * 页面恢复时刷新列表
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mHomePageAdapter != null) {
            // Redraws the list on return so that apply states are current, except while the
            // adapter's apply flag is set.
            if (!mHomePageAdapter.isApplyFlag())
                mHomePageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void okCallback() {
        // A waiting tip whose key listener consumes every key stays up until bindViewAndDatas
        // hides it.
        TipDialog.showWaitingTips(mActivity, mActivity.getResources().getString(R.string.common_text_data_loading), null, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        refreshData();
    }

    /**
     * False from a label click until bindViewAndDatas finishes, and also before the first
     * response, so label clicks are ignored while a load is running.
     */
    boolean categoryClickable;

    /**
     * 分类标签被点击
     */
    @Override
    public void onClickLabel(String category) {
        if (!categoryClickable)
            return;

        // Tapping the selected label again clears it. An empty label also clears it, and the old
        // value is passed to the label fragment before the field is reset. Any other label becomes
        // the selection. In every case, the choice is cached per page code.
        if (category.equals(mPageCategory)) {
            mPageCategory = "";
            CategoryLabelUtil.setCachePageCategory(mPageCode, "");

            if (isAdded()) {
                CategoryLabelFragment categoryLabelFragment = (CategoryLabelFragment) getChildFragmentManager().findFragmentByTag("CategoryLabelFragment");
                if (categoryLabelFragment != null) {
                    categoryLabelFragment.updateCategoryLabelFragment(mPageCategory, category);
                }
            }
        } else if (TextUtils.isEmpty(category)) {
            CategoryLabelUtil.setCachePageCategory(mPageCode, "");

            if (isAdded()) {
                CategoryLabelFragment categoryLabelFragment = (CategoryLabelFragment) getChildFragmentManager().findFragmentByTag("CategoryLabelFragment");
                if (categoryLabelFragment != null) {
                    categoryLabelFragment.updateCategoryLabelFragment("", mPageCategory);
                }
            }


            mPageCategory = "";
        } else {
            mPageCategory = category;
            CategoryLabelUtil.setCachePageCategory(mPageCode, mPageCategory);

            if (isAdded()) {
                CategoryLabelFragment categoryLabelFragment = (CategoryLabelFragment) getChildFragmentManager().findFragmentByTag("CategoryLabelFragment");
                if (categoryLabelFragment != null) {
                    categoryLabelFragment.updateCategoryLabelFragment(mPageCategory, category);
                }
            }

        }

        // Blocks further label clicks, then reloads through the refresh layout with the new
        // category.
        categoryClickable = false;
        startGetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // With the handler nulled, handleGo does nothing after destroy. onCreate registered the
        // EventBus subscriber, and it is unregistered here.
        mHTFHandler = null;

        EventBus.getDefault().unregister(this);
    }

    public interface OnLoadingCallback {
        /**
         * Receives true when a refresh starts and false when page-1 data is shown.
         */
        void onLoadingCallback(String title, boolean isloading);
    }

    public interface OnPageScrollCallback {

        boolean pageTabLayoutVisiSwitch(boolean isHomePage);//判断tab头是否应该进入隐藏

        void pageScrollLabelBarVisiSwitch(int visiblePos, String itemCategory);//筛选头的切换

    }

    /**
     * 显示附近职位提示
     */
    public void showNearjobTips() {
        // Sent at once, not through handleGo, so an earlier message of the same code is not
        // removed first.
        Message message = new Message();
        message.what = HomePageFragment.NEARJOB_TIPS_UPDATE;

        mHTFHandler.sendMessage(message);
    }

    //处理附近职位提示图层的动画
    private class HTFHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    //隐藏附近职位提示图层
                    case HomePageFragment.NEARJOB_TIPS_HIDE:
                        // Shrinks the tip layer vertically toward its top edge over 500 ms, then
                        // makes it GONE once the animation has run.
                        if (mRlNearTipsLayout.getVisibility() == View.VISIBLE) {
                            Animation translateAnimation_y = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                            translateAnimation_y.setDuration(500);
                            mRlNearTipsLayout.startAnimation(translateAnimation_y);
                            mRlNearTipsLayout.postDelayed(new Runnable() {
                                public void run() {
                                    mRlNearTipsLayout.setVisibility(View.GONE);
                                }
                            }, 500);
                        }
                        break;
                    //显示附近职位提示图层
                    case HomePageFragment.NEARJOB_TIPS_UPDATE:
                        // Queues the stop of the refresh spinner 500 ms ahead, then grows the tip
                        // layer in when it is hidden.
                        handleGo(HomePageFragment.NEARJOB_REFRESH_STOP, 500);
                        if (mRlNearTipsLayout.getVisibility() == View.GONE) {
                            Animation translateAnimation_y1 = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                            translateAnimation_y1.setDuration(500);
                            mRlNearTipsLayout.startAnimation(translateAnimation_y1);
                            mRlNearTipsLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    //开始搜索
                    case HomePageFragment.NEARJOB_REFRESH_START:
                        // While the search runs, the tip layer stops taking clicks and the refresh
                        // icon spins one full turn per second without end.
                        if (mRlNearTipsLayout.getVisibility() == View.VISIBLE) {
                            mRlNearTipsLayout.setClickable(false);
                            mLlNearTipsLayout.setClickable(false);
                            if (mIvNearTipsRefresh.getVisibility() == View.VISIBLE) {
                                RotateAnimation translateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                translateAnimation.setDuration(1000);
                                translateAnimation.setInterpolator(new LinearInterpolator());
                                translateAnimation.setRepeatCount(Animation.INFINITE);
                                mIvNearTipsRefresh.startAnimation(translateAnimation);
                            }
                        }
                        break;
                    //结束搜索
                    case HomePageFragment.NEARJOB_REFRESH_STOP:
                        // Stops the spinner and lets the tip layer take clicks again.
                        if (mRlNearTipsLayout.getVisibility() == View.VISIBLE) {
                            if (mIvNearTipsRefresh.getVisibility() == View.VISIBLE) {
                                mIvNearTipsRefresh.clearAnimation();
                            }
                            mRlNearTipsLayout.setClickable(true);
                            mLlNearTipsLayout.setClickable(true);
                        }
                        break;
                }
            } catch (Exception ignore) {
            }
        }
    }

    private void handleGo(int param, long delayMillis) {
        if (mHTFHandler != null) {
            // Drops any pending message with the same code, so repeated calls collapse into one
            // delayed message.
            mHTFHandler.removeMessages(param);
            mHTFHandler.sendEmptyMessageDelayed(param, delayMillis);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HomePageFragmentChangeEvent event) {
        // Refreshes only after the page keyed by the nearby label's title has been marked loaded.
        if (HomeUtil.pageLoadedMap.get(mActivity.getString(R.string.label_nearby))) {
            refreshData();
        }
    }

    /**
     * 首页广告类
     */
    View headerView;
    /**
     * Created once, from the cached banner list. bannerCount decides whether the banner auto-turns
     * and shows its indicator points.
     */
    ConvenientBanner<DataItemDetail> mConvenientBanner;
    int bannerCount;

    public class ImageHolderView extends Holder<DataItemDetail> {
        RequestOptions options;
        ImageView imageView;

        public ImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //配置图片参数
            options = new RequestOptions()
                    .error(R.drawable.home_banner_error)//默认图片
                    .placeholder(R.drawable.home_banner_error)
                    .transform(new RoundedCornersTransformation(16, 0));
        }

        @Override
        public void updateUI(DataItemDetail itemDetail) {
            // Skips binding once the activity is finishing or destroyed, because Glide.with
            // rejects a destroyed activity.
            if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed())
                return;

            itemView.setOnClickListener(v -> {
                Activity activity = getOuterFragment().mActivity;

                //打开广告链接
                HomeAdverModel.openAdsUrl(itemDetail, activity);
            });
            Glide.with(mActivity)
                    .load(itemDetail.getString("imgurl"))
                    .apply(options)
                    .into(imageView);
        }

        private HomePageFragment getOuterFragment() {
            return HomePageFragment.this;
        }
    }

    /**
     * 更新广告Banner展示
     */
    private void updateBanner() {

        //广告banner源数据
        DataItemResult homeBannerResult = AppCoreInfo.getCacheDB().getItemsCache("CACHE_HOME_FEAGMENT_BANNER", "homebanner");

        // Runs only once per fragment, and not at all when the cache holds no banner items.
        if (mConvenientBanner != null || homeBannerResult == null || homeBannerResult.getDataList().size() <= 0)
            return;

        mConvenientBanner = (ConvenientBanner) headerView.findViewById(R.id.cb_images);
        //广告banner自定义界面配置
        bannerCount = homeBannerResult.getDataList().size();
        mConvenientBanner.setPages(
                new CBViewHolderCreator<ImageHolderView>() {
                    @Override
                    public ImageHolderView createHolder(View itemView) {
                        return new ImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.home_item_banner;
                    }
                }, homeBannerResult.getDataList())
                .setPageIndicator(new int[]{R.drawable.common_home_banner_point_normal, R.drawable.common_home_banner_point_focusl})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //先设置不可见，避免闪现
                .setPointViewVisible(false);

        //启动广告banner自动轮播
        if (bannerCount > 1) {
            mConvenientBanner.setPointViewVisible(true);
            mConvenientBanner.startTurning(4000);
        }
    }

    /**
     * 广告banner轮置控制
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Turning resumes only while the page is visible and has several banners. Otherwise the
        // points are hidden and turning stops.
        if (isVisible && mConvenientBanner != null && bannerCount > 1) {
            mConvenientBanner.setPointViewVisible(true);
            mConvenientBanner.startTurning();
        } else if (mConvenientBanner != null) {
            mConvenientBanner.setPointViewVisible(false);
            mConvenientBanner.stopTurning();
        }
    }
}
