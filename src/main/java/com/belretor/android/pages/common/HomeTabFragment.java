/*
 * Shows one job-list tab of the home page. The title passed to newInstance decides which search is
 * sent, and the results are drawn as a RecyclerView whose rows have several types. A pull-down,
 * the automatic first load, a tap on the tips banner or a newly confirmed address all reset to
 * page 1 and call getServerData, which builds the query map and hands the resulting Observable to
 * adapterData; the adapter's load-more callback calls getServerData again for the next page.
 * adapterData adds marker rows for the label header, nearby header, empty and error states, may
 * start GetAds to splice in an advert row, then replaces or extends the adapter data. Scroll and
 * load state for the tab is kept in static HomeFragment maps keyed by title, and the nearby tips
 * banner is animated through MyHandler messages.
 */
package com.belretor.android.pages.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.misc.loc.AppLocation;
import com.cysanix.lib_v1.task.SilentTask;
import com.cysanix.lib_v1.task.TaskCallBack;
import com.belretor.android.R;
import com.belretor.android.api.ApiMarket;
import com.belretor.android.api.ApiUtil;
import com.belretor.android.api.HttpRequestApi;
import com.belretor.android.base.BaseLazyFragment;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.external.loc.BaiduLocationManager;
import com.belretor.android.external.loc.LocationUtil;
import com.belretor.android.net.BaseObserver;
import com.belretor.android.net.RetrofitProvider;
import com.belretor.android.pages.interesttab.LabelEditActivity;
import com.belretor.android.pages.interesttab.adapter.LabelChoiceAdapter;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.ui.ShowWebPageActivity;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.InterestLabelUtil;
import com.belretor.android.util.JobCellPresentUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.dialog.NearjobAddressDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.recycler.BaseMultiItemAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseQuickAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the list for a single tab. The host sets the three callbacks below, and the fragment
 * itself handles row taps, clicks on views inside rows and the confirm from the address dialog.
 */
public class HomeTabFragment extends BaseLazyFragment implements
        View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener,
        NearjobAddressDialog.OnNearjobAddressOK {
    /**
     * Receives clicks on tv_label_rect, passed on from onClick; while it is null those clicks are
     * dropped.
     */
    private View.OnClickListener onClickListener;
    /**
     * Given the latest scroll state and this tab's title on every onScrolled event.
     */
    private OnScrollCallback onScrollCallback;
    /**
     * Notified after page 1 data replaces the list and on every scroll-state change.
     */
    private OnPlaceholdVisiSwitch onPlaceholdVisiSwitch;

    /**
     * The stored title is the only per-instance argument: getServerData and getFromType branch on
     * it, and every HomeFragment map used below is keyed by it.
     */
    public static HomeTabFragment newInstance(String title) {
        HomeTabFragment homeTabFragment = new HomeTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        homeTabFragment.setArguments(bundle);
        return homeTabFragment;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.onClickListener = clickListener;
    }

    public void setScrollCallback(OnScrollCallback scrollCallback) {
        this.onScrollCallback = scrollCallback;
    }

    public void setPlaceholdVisiSwitch(OnPlaceholdVisiSwitch onPlaceholdVisiSwitch) {
        this.onPlaceholdVisiSwitch = onPlaceholdVisiSwitch;
    }

    /**
     * getArguments() is dereferenced directly, so an instance made without arguments throws here;
     * instances should come from newInstance.
     */
    private String getTitle() {
        return getArguments().getString("title");
    }

    private HomeViewPagerAdapter mVPagerAdapter;
    /**
     * Holds the list from the last response or placeholder build; adapterData reassigns it on
     * every response, so later code works on whichever response arrived last.
     */
    private List<DataItemDetail> mHomeItemDetails;
    private HttpRequestApi mHttpRequestApi;
    private Activity mActivity;

    /**
     * Filled by GetAds from the first advert item and read by the ADVERT_ITEM click handlers and
     * the image load.
     */
    private String mAdvertId = "";
    private String mAdUrl = "";
    private String mAdImgUrl = "";
    private String mJumptype = "";

    private int mEmptyItemHeight = 0;
    /**
     * Next page to request. refreshData resets it to 1, and bindViewAndDatas advances it only
     * after a full page arrives.
     */
    private int mPageNo = 1;
    /**
     * Comma-separated code strings built from HomeFragment's interest results in initViewOrEvent
     * and sent as query values. They are assigned only there in this class, so this tab picks up
     * interest changes only when its view is created again.
     */
    private String mJobareaInterestStr;
    private String mFuntypeInterestStr;
    private String mSaltypeInterestStr;
    private String mWelfareInterestStr;
    /**
     * First code of the jobarea and funtype interest lists, replaced in getServerData by
     * tab-specific or location-derived codes and passed to GetAds.
     */
    private String mJobareaPara;
    private String mFuntypePara;
    /**
     * Values echoed by the page 1 response and sent back when requesting later pages of the 高薪
     * tab.
     */
    private String mSearchsaltype = "";
    private String mSearchfuntype_highsalary = "";
    /**
     * While true, the next nearby request geocodes the saved address. okCallback or a successful
     * geocode sets it false so the coordinate pair is used directly, and using the pair sets it
     * back to true.
     */
    private boolean keepGetLonlat = true;

    private RecyclerView mRvHomeTab;
    private SimpleRefreshLayout mSrlHome;
    /**
     * Longitude then latitude joined by a comma. It is sent as lonlat and handed to each job cell
     * for distance display on the nearby tab.
     */
    private String mLonLat = "";
    private String mSearchradius = "";
    private String mSearchfuntype = "";
    private String mNearjobmessage = "";
    private String mNearjobAddress = "";
    /**
     * Message codes for MyHandler that drive the nearby tips banner; handleGo keeps at most one
     * pending message per code.
     */
    private final static int NEARJOB_TIPS_UPDATE = 1;
    private final static int NEARJOB_TIPS_HIDE = 0;
    private final static int NEARJOB_REFRESH_START = 2;
    private final static int NEARJOB_REFRESH_STOP = 3;
    /**
     * Assigned in nearjobTips from the most recently bound nearby row, so they stay null until
     * such a row has been bound.
     */
    private RelativeLayout mRlNearTipsLayout;
    private TextView mTvNearTipsMsg;
    private ImageView mIvNearTipsRefresh;

    private MyHandler myHandler;

    /**
     * Text shown by the ERROR_PAGE row; a null or empty value falls back to the reload string
     * resource.
     */
    private String mErrorMsg;
    /**
     * Sent as pagesize and compared with the received row count to decide whether another page
     * exists.
     */
    private static final int mPageCapacity = 30;
    /**
     * An advert is fetched only when page 1 has more than this many rows, and GetAds inserts it at
     * index mAdPos + 1.
     */
    private final static int mAdPos = 5;
    /**
     * View types stored in each row's adaptertype value. HomeViewPagerAdapter maps each to a
     * layout, and the four page-state types share a single layout.
     */
    private final static int NORMAL_ITEM = 0;
    private final static int LABEL_ITEM = 1;
    private final static int NEARJOB_ITEM = 2;
    private final static int ADVERT_ITEM = 3;
    private final static int EMPTY_ITEM = 4;
    private final static int NEARJOB_EMPTY_PAGE = 5;
    private final static int EMPTY_PAGE = 6;
    private final static int ERROR_PAGE = 7;
    private final static int LOADING_PAGE = 8;

    @Override
    protected void initViewOrEvent(View view) {
        mSrlHome = view.findViewById(R.id.srl_home);
        mRvHomeTab = view.findViewById(R.id.rv_home_data);
        mActivity = getActivity();
        // The default Handler constructor binds to the calling thread's Looper, so MyHandler's
        // view updates run on the thread that runs this method.
        myHandler = new MyHandler();
        mRvHomeTab.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvHomeTab.setBackgroundResource(R.color.white);
        mRvHomeTab.addOnScrollListener(new VPagerScrollImpl());
        // Starts with no data; the placeholder rows below fill it before any request is made.
        mVPagerAdapter = new HomeViewPagerAdapter(null);
        mVPagerAdapter.bindToRecyclerView(mRvHomeTab);
        mVPagerAdapter.setOnItemClickListener(this);
        // GetNewData is registered before startGetData so the layout's autoRefresh has a listener.
        // No request is sent directly from this method.
        GetNewData refreshListener = new GetNewData(mSrlHome);
        mSrlHome.setOnRefreshListener(refreshListener);

        mJobareaInterestStr = InterestLabelUtil.getUrlStr(HomeFragment.jobareaInterestResult);
        mFuntypeInterestStr = InterestLabelUtil.getUrlStr(HomeFragment.funtypeInterestResult);
        mSaltypeInterestStr = InterestLabelUtil.getUrlStr(HomeFragment.saltypeInterestResult);
        mWelfareInterestStr = InterestLabelUtil.getUrlStr(HomeFragment.welfareInterestResult);

        // Keeps only the first code of each list, for the advert request and as defaults until
        // getServerData overrides them.
        mJobareaPara = mJobareaInterestStr.split(",")[0];
        mFuntypePara = mFuntypeInterestStr.split(",")[0];

        // Resets this tab's entries in the shared HomeFragment maps before the first load writes
        // to them.
        initFlagPara();

        //占位界面
        mHomeItemDetails = new ArrayList<>();
        // Placeholder shown until the first response: the label row, then a loading row.
        addResultDetail(mHomeItemDetails, LABEL_ITEM);
        addResultDetail(mHomeItemDetails, LOADING_PAGE);
        mVPagerAdapter.replaceData(mHomeItemDetails);
        startGetData();
    }

    /**
     * Compares the title with the localized nearby label. Once the fragment is detached it returns
     * false, so nearby-only UI work stops.
     */
    private boolean isNearjobPage() {
        if (!isAdded() || getActivity() == null) {
            return false;
        } else {
            return getActivity().getString(R.string.label_nearby).equals(getTitle());
        }
    }

    /**
     * Zeroes the top-item position, offset and height and the page size for this title, and clears
     * the loaded and advert flags. scrollToPos and onItemClick read these entries.
     */
    private void initFlagPara() {
        String blockTitle = getTitle();
        HomeFragment.mPageSizeMap.put(blockTitle, 0);
        HomeFragment.mTopItemPosMap.put(blockTitle, 0);
        HomeFragment.mTopItemOffsetMap.put(blockTitle, 0);
        HomeFragment.mTopItemHeightMap.put(blockTitle, 0);
        HomeFragment.mPageLoadedMap.put(blockTitle, false);
        HomeFragment.mPageAdedMap.put(blockTitle, false);
    }

    private void startGetData() {
        if (mSrlHome != null) {
            mSrlHome.autoRefresh();
        }
    }

    /**
     * Starts the nearby spinner first and marks the tab unloaded, so scrollToPos uses its unloaded
     * offset. It then requests page 1. The load-more listener is created once and attached again
     * on each refresh.
     */
    private void refreshData() {
        //刷新/重新加载
        if (isNearjobPage()) {
            handleGo(NEARJOB_REFRESH_START, 0);
        }
        HomeFragment.mPageLoadedMap.put(getTitle(), false);
        mPageNo = 1;
        getServerData();

        if (mRvHomeTab != null) {
            if (mGetMoreData == null) {
                mGetMoreData = new GetMoreData();
            }
            mVPagerAdapter.setOnLoadMoreListener(mGetMoreData, mRvHomeTab);
        }
    }

    /**
     * Builds the query for mPageNo. Account id, key, page number and page size are sent for every
     * tab; the other values depend on the title.
     */
    private void getServerData() {
        mHttpRequestApi = RetrofitProvider
                .getInstance()
                .getRetrofit("https://appapi.recruit.example/app/", true)
                .create(HttpRequestApi.class);

        Map<String, String> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        map.put("pageno", "" + mPageNo);
        map.put("pagesize", "" + mPageCapacity);

        // A String switch compares with equals. Titles matching none of the four literals fall to
        // default, where the title is first turned into a code.
        switch (getTitle()) {
            case "最新":
                map.put("upsalary", "1");
                map.put("issuedate", "0");
                map.put("jobarea", mJobareaInterestStr);
                map.put("funtype", mFuntypeInterestStr);
                map.put("saltype", mSaltypeInterestStr);
                map.put("welfare", "");

                adapterData(mHttpRequestApi.getSearchJobList(map));
                break;
            case "高薪":
                // Page 1 clears values echoed by an earlier page 1 and asks for the highsalary
                // index search; later pages omit indexsearchtype.
                if (mPageNo == 1) {
                    mSearchsaltype = "";
                    mSearchfuntype_highsalary = "";
                    map.put("indexsearchtype", "highsalary");
                }
                map.put("jobarea", mJobareaInterestStr);
                // funtype is left out when page 1 reported a searchfuntype of 0.
                if (!"0".equals(mSearchfuntype_highsalary)) {
                    map.put("funtype", mFuntypeInterestStr);
                }
                // On page 1 mSearchsaltype has just been cleared, so the interest saltype is sent.
                // Later pages send the saltype page 1 returned, if it was non-empty.
                map.put("saltype", "".equals(mSearchsaltype) ? mSaltypeInterestStr : mSearchsaltype);
                map.put("welfare", "");
                adapterData(mHttpRequestApi.getSearchJobList(map));
                break;
            case "名企":
                map.put("upsalary", "1");
                // 名企 uses its own endpoint with only the common values and upsalary.
                adapterData(mHttpRequestApi.getMingqiJobList(map));
                break;
            case "附近":
                // The nearby query needs blocking geocoding and location calls, so it is built
                // inside a one-item Observable on the io scheduler. The map is filled on that
                // thread, and adapterData is called from there and moves delivery to the main
                // thread.
                Observable.fromArray(1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(@NonNull Integer integer) throws Exception {
                                // Page 1 clears the radius and funtype echoed earlier and asks for
                                // the nearjob index search; later pages send the radius page 1
                                // returned.
                                if (mPageNo == 1) {
                                    mSearchradius = "";
                                    mSearchfuntype = "";
                                    map.put("indexsearchtype", "nearjob");
                                } else {
                                    map.put("radius", mSearchradius);
                                }

                                // The saved address is read again on every nearby request, so
                                // nearjobTips shows the value stored under NEAR_ADDRESS_KEY at the
                                // time of the last request.
                                mNearjobAddress = AppCoreInfo.getCoreDB().getStrValue("CORE_NEAR_ADDRESS",
                                        NearjobAddressDialog.NEAR_ADDRESS_KEY);
                                // Geocodes a non-blank saved address unless okCallback already
                                // supplied coordinates. mLonLat is replaced only when the result
                                // has no error and a status code of 1.
                                if (keepGetLonlat && mNearjobAddress != null && !"".equals(mNearjobAddress.trim())) {
                                    DataJsonResult lonlatResult = ApiUtil.get_lonlat(mNearjobAddress);
                                    DataItemResult lonlatResultItem = lonlatResult.toDataItemResult();
                                    if (lonlatResultItem != null && !lonlatResultItem.hasError
                                            && lonlatResultItem.statusCode == 1) {
                                        mLonLat = lonlatResultItem.detailInfo.getString("lonlat");
                                        keepGetLonlat = false;
                                    }
                                }
                                // A comma-bearing pair from the dialog or the geocode is sent with
                                // an empty jobarea. The flag is reset, so the next request
                                // geocodes the saved address again.
                                if (!keepGetLonlat && mLonLat.contains(",")) {
                                    AppLocation baiduLocationInfo = new AppLocation();
                                    baiduLocationInfo.lng = Double.valueOf(mLonLat.split(",")[0]);
                                    baiduLocationInfo.lat = Double.valueOf(mLonLat.split(",")[1]);
                                    keepGetLonlat = true;
                                    mJobareaPara = "";
                                } else {
                                    // Otherwise the current device location is used. mLonLat
                                    // changes only when the network is available and the
                                    // coordinates are not both Double.MIN_VALUE (printed as
                                    // 4.9E-324); if not, the previous mLonLat is sent. jobarea
                                    // comes from LocationUtil.fetchLocationListFromServer for that
                                    // location.
                                    AppLocation baiduLocationInfo = BaiduLocationManager.getCurrentLocation();
                                    if (baiduLocationInfo != null && BaseObserver.isNetworkEnable()) {
                                        if (!"4.9E-324,4.9E-324".equals(baiduLocationInfo.lng + "," + baiduLocationInfo.lat)) {
                                            mLonLat = baiduLocationInfo.lng + "," + baiduLocationInfo.lat;
                                        }
                                    }
                                    mJobareaPara = InterestLabelUtil.getUrlStr(LocationUtil.fetchLocationListFromServer(baiduLocationInfo));
                                }
                                map.put("lonlat", mLonLat);
                                map.put("jobarea", mJobareaPara);
                                // As on the 高薪 tab, funtype is omitted when page 1 returned a
                                // searchfuntype of 0.
                                if (!"0".equals(mSearchfuntype)) {
                                    map.put("funtype", mFuntypeInterestStr);
                                }
                                map.put("saltype", mSaltypeInterestStr);
                                map.put("welfare", "");
                                map.put("upsalary", "1");

                                adapterData(mHttpRequestApi.getSearchJobList(map));
                            }
                        });
                break;
            default:
                //默认为搜索职位
                map.put("jobarea", mJobareaInterestStr);
                map.put("funtype", mFuntypeInterestStr);
                map.put("saltype", mSaltypeInterestStr);
                map.put("welfare", mWelfareInterestStr);
                String tag = getTitle();
                //处理当前pagetag，有城市、职位、福利code的情况
                tag = HomeFragment.getTitleCode(tag);
                // The length of the code picks the parameter. Six digits replace jobarea; four
                // digits replace funtype and add relevantfuntype; two digits replace saltype. Any
                // other numeric length keeps the interest values, and a code that fails to parse
                // as an int is sent as welfare.
                try {
                    int code = Integer.valueOf(tag);
                    if (tag.length() == 6) {
                        mJobareaPara = tag;
                        map.put("jobarea", tag);
                    } else if (tag.length() == 4) {
                        map.put("indexsearchtype", "relevantfuntype");
                        mFuntypePara = tag;
                        map.put("funtype", tag);
                    } else if (tag.length() == 2) {
                        map.put("saltype", tag);
                    }
                } catch (NumberFormatException e) {
                    map.put("welfare", tag);
                }
                map.put("upsalary", "1");
                adapterData(mHttpRequestApi.getSearchJobList(map));
                break;
        }
    }

    /**
     * Subscribes on io and delivers on the main thread. Both callbacks end in bindViewAndDatas,
     * which replaces or appends depending on mPageNo.
     */
    private void adapterData(Observable<JSONObject> o) {
        o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        // The load-more and pull-refresh indicators are stopped before the list is
                        // rebuilt, whatever page this was.
                        mVPagerAdapter.loadMoreComplete();

                        stopViewRefresh();
                        // A missing resultbody is treated as an empty result instead of failing.
                        DataItemResult resultBody = dataJsonResult.getChildResult("resultbody");
                        if (resultBody == null) {
                            resultBody = new DataItemResult();
                        }
                        mHomeItemDetails = resultBody.getDataList();

                        // On page 1 the label row goes in at index 0, so job rows on that page
                        // start at index 1.
                        if (mPageNo == 1) {
                            addResultDetail(mHomeItemDetails, LABEL_ITEM, 0);
                        }

                        // With the error flag set, the received rows are kept and an ERROR_PAGE
                        // row is appended; the echoed search values below are not read.
                        if (resultBody.hasError) {
                            addResultDetail(mHomeItemDetails, ERROR_PAGE);
                            mErrorMsg = resultBody.message;
                        } else {
                            // Starts after the label row on page 1 and at 0 otherwise, setting
                            // adaptertype 0, the NORMAL_ITEM type.
                            for (int i = (mPageNo == 1) ? 1 : 0; i < mHomeItemDetails.size() - 1; i++) {
                                mHomeItemDetails.get(i).setIntValue("adaptertype", 0);
                            }

                            if (mPageNo == 1) {
                                // Only page 1 reads these echoed search values; getServerData
                                // sends them back on later pages.
                                mSearchsaltype = getJsonSubstr(dataJsonResult, "searchsaltype");
                                mSearchradius = getJsonSubstr(dataJsonResult, "searchradius");
                                if (isNearjobPage()) {
                                    // The same searchfuntype key fills a different field depending
                                    // on the tab, so the nearby and 高薪 tabs each keep their own
                                    // copy.
                                    mSearchfuntype = getJsonSubstr(dataJsonResult, "searchfuntype");
                                } else {
                                    mSearchfuntype_highsalary = getJsonSubstr(dataJsonResult, "searchfuntype");
                                }
                                mNearjobmessage = getJsonSubstr(dataJsonResult, "nearjobmessage");

                                // More than one row means at least one job besides the label. On
                                // the nearby tab the first job row becomes NEARJOB_ITEM, which
                                // draws the address header and then the job cell. With more than
                                // mAdPos rows (the label plus at least five jobs) an advert is
                                // requested. Otherwise an EMPTY_ITEM footer is added and the final
                                // size is recorded for this title.
                                if (mHomeItemDetails.size() > 1) {
                                    if (isNearjobPage()) {
                                        mHomeItemDetails.get(1).setIntValue("adaptertype", NEARJOB_ITEM);
                                    }
                                    if (mHomeItemDetails.size() > mAdPos) {
                                        new GetAds(mJobareaPara, mFuntypePara).execute();
                                    } else {
                                        addResultDetail(mHomeItemDetails, EMPTY_ITEM);
                                        HomeFragment.mPageSizeMap.put(getTitle(), mHomeItemDetails.size());
                                    }
                                } else {
                                    // Only the label row came back, so an empty-page row is added;
                                    // the nearby tab uses the variant that carries the address
                                    // header.
                                    addResultDetail(mHomeItemDetails, isNearjobPage() ? NEARJOB_EMPTY_PAGE : EMPTY_PAGE);
                                }
                            }
                        }

                        bindViewAndDatas();
                    }

                    @Override
                    public void onFail(String message, boolean fail, DataJsonResult jsonResult) {
                        if (mVPagerAdapter != null) {
                            mVPagerAdapter.loadMoreFail();
                        }
                        stopViewRefresh();
                        // A failed later page only marks load-more as failed and keeps the rows
                        // already shown.
                        if (mPageNo > 1) {
                            return;
                        }
                        // A page 1 failure replaces the list with the label row and an error row.
                        // mErrorMsg supplies the text shown by ERROR_PAGE.
                        mHomeItemDetails = new ArrayList<>();
                        addResultDetail(mHomeItemDetails, LABEL_ITEM);
                        addResultDetail(mHomeItemDetails, ERROR_PAGE);
                        mErrorMsg = message;

                        bindViewAndDatas();
                    }

                    // Hides the waiting dialog that okCallback may have shown, then hands the rows
                    // to the adapter.
                    private void bindViewAndDatas() {
                        //隐藏等待提示框
                        TipDialog.hiddenWaitingTips();

                        // Page 1 replaces the whole list and clears the advert flag for this
                        // title; later pages append. The count includes marker rows. For example,
                        // 29 jobs on page 1 plus the label make 30, which is not below
                        // mPageCapacity, so mPageNo becomes 2. Three jobs plus the label and the
                        // EMPTY_ITEM make 5, so load-more ends.
                        if (mHomeItemDetails.size() > 0) {
                            if (mPageNo == 1) {
                                HomeFragment.mPageLoadedMap.put(getTitle(), true);
                                HomeFragment.mPageAdedMap.put(getTitle(), false);
                                initVPAdapterData(mHomeItemDetails);
                            } else {
                                mVPagerAdapter.addData(mHomeItemDetails);
                            }

                            if (mHomeItemDetails.size() < mPageCapacity) {
                                mVPagerAdapter.loadMoreEnd();
                            } else {
                                mPageNo++;
                            }
                        } else {
                            mVPagerAdapter.loadMoreEnd();
                        }
                    }
                });
    }

    /**
     * Appends a marker row that carries only adaptertype.
     */
    private List<DataItemDetail> addResultDetail(List<DataItemDetail> source, int adaptertype) {
        return addResultDetail(source, adaptertype, -1);
    }

    /**
     * Inserts the marker at idx, or appends when idx is -1. A null source is swapped for a new
     * list, so callers passing a list that may be null must use the return value. For example, idx
     * 0 on [job, job] gives [marker, job, job].
     */
    private List<DataItemDetail> addResultDetail(List<DataItemDetail> source, int adaptertype, int idx) {
        if (source == null) {
            source = new ArrayList<>();
        }

        DataItemDetail dataItemDetail = new DataItemDetail();
        dataItemDetail.setIntValue("adaptertype", adaptertype);
        if (idx == -1) {
            source.add(dataItemDetail);
        } else {
            source.add(idx, dataItemDetail);
        }
        return source;
    }

    /**
     * Stops the pull-refresh indicator; on the nearby tab the banner spinner stops 500 ms later
     * through MyHandler.
     */
    private void stopViewRefresh() {
        if (mSrlHome != null) {
            mSrlHome.stopRefresh();
        }
        if (isNearjobPage()) {
            handleGo(NEARJOB_REFRESH_STOP, 500);
        }
    }

    /**
     * Reads a top-level response value as text; any JSONException from the lookup gives an empty
     * string.
     */
    private String getJsonSubstr(DataJsonResult dataJsonResult, String key) {
        try {
            return dataJsonResult.get(key).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Replaces all rows and notifies the placeholder switch. It then scrolls to row 1 when this
     * tab is not the one HomeFragment marks as current, or when HomeFragment flags the label row
     * as hidden.
     */
    private void initVPAdapterData(List<DataItemDetail> source) {
        mVPagerAdapter.replaceData(source);

        if (onPlaceholdVisiSwitch != null) {
            onPlaceholdVisiSwitch.placeholdVisiSwitch();
        }
        if (!getTitle().equals(HomeFragment.mCurrentPageTitle) || HomeFragment.BOO_LABEL_ITEM_HIDDEN) {
            scrollToPos(1);
        }
    }

    private void addEmptyItem(RecyclerView rv) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) rv.getLayoutManager());
        int firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        //判断是否是要显示最后一个Item或当前停靠在第一个
        if (firstCompletelyVisible == 0
                && mHomeItemDetails != null
                && layoutManager.getChildCount() == mHomeItemDetails.size()) {
            int allHeight = DeviceUtil.dip2px(42);
            for (int i = 1; i < mHomeItemDetails.size(); i++) {
                View child = layoutManager.getChildAt(i);
                allHeight += child.getHeight();
            }
            mEmptyItemHeight = layoutManager.getHeight() - allHeight;
            if (mEmptyItemHeight > 0) {
                initVPAdapterData(addResultDetail(mHomeItemDetails, EMPTY_ITEM));
            }
        }
    }

    public void smoothScrollToTop() {
        smoothScrollToPos(0);
    }

    /**
     * Animated scroll; it does nothing before initViewOrEvent has found the list.
     */
    public void smoothScrollToPos(int pos) {
        if (mRvHomeTab != null) {
            mRvHomeTab.smoothScrollToPosition(pos);
        }
    }

    /**
     * Position 0 always jumps to the top. Other positions move only when the recorded top item for
     * this title is 0 or 1, so a list already scrolled further down keeps its place. The offset is
     * 42 dp once the page has loaded and -10 dp before that. A title with no recorded state does
     * not move.
     */
    public void scrollToPos(int pos) {
        String blockTitle = getTitle();
        if (mRvHomeTab != null) {
            if (pos == 0) {
                ((LinearLayoutManager) mRvHomeTab.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            } else if (HomeFragment.mTopItemPosMap.get(blockTitle) != null
                    && HomeFragment.mPageLoadedMap.get(blockTitle) != null) {
                if ((HomeFragment.mTopItemPosMap.get(blockTitle) == 0
                        || HomeFragment.mTopItemPosMap.get(blockTitle) == 1)) {
                    if (HomeFragment.mPageLoadedMap.get(blockTitle)) {
                        ((LinearLayoutManager) mRvHomeTab.getLayoutManager()).scrollToPositionWithOffset(pos, DeviceUtil.dip2px(42));
                    } else {
                        ((LinearLayoutManager) mRvHomeTab.getLayoutManager()).scrollToPositionWithOffset(pos, DeviceUtil.dip2px(-10));
                    }
                }
            }
        }
    }

    /**
     * Maps an adapter position to an index among the rows that have a jobid. One is subtracted for
     * the label row, and one more when an advert was inserted and the position lies past it. With
     * the ad at row 6, tapping row 7 gives 7 - 1 = 6, which exceeds mAdPos, so the index is 5, the
     * sixth job. The full list of job rows goes to the detail screen with that index.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ArrayList<DataItemDetail> listIds = new ArrayList<>();
        // Position 0 is the label row and opens nothing.
        if (position > 0) {
            position --;
            if (position > mAdPos && HomeFragment.mPageAdedMap.get(getTitle()) != null
                    && HomeFragment.mPageAdedMap.get(getTitle())) {
                position --;
            }
            List<DataItemDetail> homeItemDetails = mVPagerAdapter.getData();
            for (DataItemDetail detail : homeItemDetails) {
                if (!TextUtils.isEmpty(detail.getString("jobid"))) {
                    listIds.add(detail);
                }
            }
            // Guards against positions past the last job row, such as marker rows at the end.
            if (position < listIds.size()) {
                if (!TextUtils.isEmpty(listIds.get(position).getString("jobid"))) {
                    JobDetailActivity.showActivity(mActivity, listIds, position, getFromType());
                    HomeFragment.buryingPoint(getTitle(), HomeFragment.mHomeXiangQingMap);
                }
            }
        }
    }

    /**
     * Handles clicks from views given this fragment as their listener, such as the nearby address
     * row and tips banner wired in nearjobTips.
     */
    @Override
    public void onClick(View v) {
        ButtonBlockUtil.block300ms(v);
        switch (v.getId()) {
            case R.id.rl_nearjob_address:
                // An empty saved address logs the fill-in event, otherwise the edit event. The
                // dialog starts from the current address and reports back through okCallback.
                if ("".equals(mNearjobAddress)) {
                    StatisticsClickEvent.setEvent("home_dizhi_lijitianxie");
                } else {
                    StatisticsClickEvent.setEvent("home_dizhi_bianji");
                }
                NearjobAddressDialog nearjobAddressDialog = new NearjobAddressDialog(mActivity, mNearjobAddress);
                nearjobAddressDialog.setOnNearjobAddressOK(this);
                nearjobAddressDialog.show();
                break;
            case R.id.tv_label_rect:
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                break;
            // Both ids trigger a full reload from page 1.
            case R.id.tv_refresh:
            case R.id.rl_near_tips_layout:
                refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mVPagerAdapter != null) {
            mVPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void okCallback(final String lonlatStr) {
        mLonLat = lonlatStr;
        keepGetLonlat = false;
        TipDialog.showWaitingTips(mActivity,
                mActivity.getResources().getString(R.string.common_text_data_loading)
                , null
                , new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        return true;
                    }
                });
        refreshData();
    }

    /**
     * Maps the tab code to the source tag sent with job detail and apply calls. The three fixed
     * codes are checked first. After that, six-digit numeric codes map to city, four-digit codes
     * to job type, and codes that fail to parse to welfare; other numeric lengths give an empty
     * string.
     */
    private String getFromType() {
        String fromType = "";
        String tag = HomeFragment.getTitleCode(getTitle());
        if (HomeFragment.CODE_FAMOUS.equals(tag)) {
            fromType = "home_famouscompany";
        } else if (HomeFragment.CODE_NEARBY.equals(tag)) {
            fromType = "home_near";
        } else if (HomeFragment.CODE_NEWEST.equals(tag)) {
            fromType = "home_latest";
        } else {
            try {
                int code = Integer.valueOf(tag);
                if (tag.length() == 6) {
                    fromType = "home_interestedcity";
                } else if (tag.length() == 4) {
                    fromType = "home_interestedjob";
                }
            } catch (NumberFormatException e) {
                fromType = "home_interestedwelfare";
            }
        }
        return fromType;
    }

    /**
     * Binds each row according to its adaptertype. mInitBooMap holds a single flag for this
     * adapter's title, so the label grid is set up on the first LABEL_ITEM bind only.
     */
    private class HomeViewPagerAdapter extends BaseMultiItemAdapter<DataItemDetail, BaseViewHolder> {
        private String title;
        private Map<String, Boolean> mInitBooMap;

        public HomeViewPagerAdapter(List data) {
            super(data);
            mInitBooMap = new HashMap<>();
            this.title = getTitle();
            mInitBooMap.put(title, false);

            // The four page-state types share one layout, and convert toggles which of its text
            // views are shown.
            addItemType(NORMAL_ITEM, R.layout.common_cell_job);
            addItemType(LABEL_ITEM, R.layout.label_choice_adapter);
            addItemType(NEARJOB_ITEM, R.layout.cell_nearjob);
            addItemType(ADVERT_ITEM, R.layout.home_advert_item);
            addItemType(EMPTY_ITEM, R.layout.common_layout_except);
            addItemType(NEARJOB_EMPTY_PAGE, R.layout.cell_nearjob_empty_page);
            addItemType(EMPTY_PAGE, R.layout.common_layout_except);
            addItemType(ERROR_PAGE, R.layout.common_layout_except);
            addItemType(LOADING_PAGE, R.layout.common_layout_except);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final DataItemDetail itemDetail) {
            switch (baseViewHolder.getItemViewType()) {
                // There is no break here: the nearby empty page also runs the EMPTY_PAGE code,
                // showing the address header and both message lines.
                case NEARJOB_EMPTY_PAGE:
                    nearjobTips(baseViewHolder);
                case EMPTY_PAGE:
                    TextView tvTopMsg = baseViewHolder.getView(R.id.tv_top);
                    TextView tvBottomMsg = baseViewHolder.getView(R.id.tv_bottom);
                    tvTopMsg.setVisibility(View.VISIBLE);
                    tvBottomMsg.setVisibility(View.VISIBLE);
                    break;
                case LOADING_PAGE:
                    break;
                case ERROR_PAGE:
                    TextView tvErrorMsg = baseViewHolder.getView(R.id.tv_top);
                    if (mErrorMsg == null || "".equals(mErrorMsg)) {
                        tvErrorMsg.setText(R.string.error_click_to_reload);
                    } else {
                        tvErrorMsg.setText(mErrorMsg);
                    }
                    tvErrorMsg.setVisibility(View.VISIBLE);
                    break;
                case LABEL_ITEM:
                    // Replaces any click listener on the row root with one that does nothing, so
                    // taps on the label row background trigger no action.
                    baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    ImageButton ibHomeLabel = baseViewHolder.getView(R.id.ib_home_label);
                    ibHomeLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StatisticsClickEvent.setEvent("home_biaoqian_bianji");
                            LabelEditActivity.showActivity(mActivity);
                        }
                    });
                    RecyclerView rvLcAdapterData = baseViewHolder.getView(R.id.rv_lcadapter_data);
                    // Only the first bind sets up the grid, so the decoration and adapter are not
                    // added again when the row is rebound.
                    if (mInitBooMap != null && mInitBooMap.get(title) != null && !mInitBooMap.get(title)) {
                        mInitBooMap.put(title, true);

                        // Three columns of interest labels; label taps are sent to this fragment
                        // as the item click listener.
                        rvLcAdapterData.setLayoutManager(new GridLayoutManager(
                                mActivity, 3));
                        rvLcAdapterData.addItemDecoration(new InterestLabelUtil.CustomItemDecoration(3, 6, 28));
                        LabelChoiceAdapter labelChoiceAdapter = new LabelChoiceAdapter(mActivity);
                        labelChoiceAdapter.addAdapterData(HomeFragment.tabInterestResult, title);
                        labelChoiceAdapter.setOnItemClickListener(HomeTabFragment.this);
                        rvLcAdapterData.setAdapter(labelChoiceAdapter);
                    }
                    break;
                case EMPTY_ITEM:
                    TextView tvEmptyItemBottom = baseViewHolder.getView(R.id.tv_bottom);
                    tvEmptyItemBottom.setVisibility(View.VISIBLE);
                    break;
                case ADVERT_ITEM:
                    ViewGroup vHomeAdvert = baseViewHolder.getView(R.id.rl_home_advert);
                    // A tap on the container reports the ad id through ApiMarket.adtrace on a new
                    // thread, keeping that call off the main thread.
                    vHomeAdvert.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //广告点击触发
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ApiMarket.adtrace(mAdvertId, "");
                                }
                            }).start();
                        }
                    });
                    ImageView vIvHomeAdvert = baseViewHolder.getView(R.id.iv_home_advert);
                    // The image opens mAdUrl in the in-app web page when jumptype is inurl, or
                    // through an ACTION_VIEW intent when it is outurl; any other jumptype does
                    // nothing.
                    vIvHomeAdvert.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAdUrl != null) {
                                if ("inurl".equals(mJumptype)) {
                                    ShowWebPageActivity.showWebPage(mActivity, "", mAdUrl);
                                } else if ("outurl".equals(mJumptype)) {
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    Uri uri = Uri.parse(mAdUrl);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    // The local advertising drawable serves as both placeholder and error image,
                    // so the row shows an image even when mAdImgUrl fails to load.
                    RequestOptions requestOptions = new RequestOptions()
                            .centerInside()
                            .error(R.drawable.common_list_advertising)
                            .placeholder(R.drawable.common_list_advertising)
                            .disallowHardwareConfig()
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                    Glide.with(mActivity).load(mAdImgUrl)
                            .apply(requestOptions)
                            .into(vIvHomeAdvert);
                    vHomeAdvert.setVisibility(View.VISIBLE);
                    break;
                // There is no break: a NEARJOB_ITEM binds the address header and then the normal
                // job cell.
                case NEARJOB_ITEM:
                    nearjobTips(baseViewHolder);
                case NORMAL_ITEM:
                    JobCellPresentUtil.showJobCell(baseViewHolder, itemDetail, mActivity, "jobwelfare", true,
                            isNearjobPage(), mLonLat);
                    final TextView tvJobName = baseViewHolder.getView(R.id.tv_job_name);
                    // Both branches set the drawable because holders are recycled and would
                    // otherwise keep the previous row's label.
                    if (itemDetail.getBoolean("ismingqi")) {
                        tvJobName.setCompoundDrawablesWithIntrinsicBounds(
                                mActivity.getResources().getDrawable(R.drawable.common_home_warn_bg_label),
                                null, null, null);
                    } else {
                        tvJobName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    TextView tvApply = baseViewHolder.getView(R.id.tv_apply);
                    // These codes are read at bind time and captured for the apply request.
                    final int degreecode = itemDetail.getInt("degreecode");
                    final int workyearcode = itemDetail.getInt("workyearcode");
                    tvApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeFragment.buryingPoint(title, HomeFragment.mHomeToudiMap);
                            // Only rows whose isapply is not 1 start an apply. When a job type
                            // exists it is appended to the job id after a colon; for example,
                            // jobid 123 with jobtype 2 becomes 123:2. The hosting activity must be
                            // an MddBasicActivity, or the cast throws.
                            if (!"1".equals(itemDetail.getString("isapply"))) {
                                String jobId = itemDetail.getString("jobid");
                                final String funtypeCode = itemDetail.getString("funtypecode");
                                String jobIdType = jobId;
                                if (!TextUtils.isEmpty(itemDetail.getString("jobtype"))) {
                                    jobIdType += ":" + itemDetail.getString("jobtype");
                                }
                                JobOperationTask jobOperationTask = new JobOperationTask(
                                        (MddBasicActivity) mActivity, new TaskCallBack() {
                                    @Override
                                    public void onTaskFinished(DataItemResult result) {
                                        // On success the row is marked applied locally and the
                                        // whole adapter rebinds to show it. The job cache is then
                                        // updated and checkFirstApply is called with 500.
                                        if (result != null && !result.hasError) {
                                            itemDetail.setStringValue("isapply", "1");
                                            notifyDataSetChanged();
                                            JobOperationTask.synchroJobsCacheBoolean(itemDetail.getString("jobid"),
                                                    "isapply", true);
                                            HomeFragment.checkFirstApply(mActivity, 500);
                                        }
                                    }
                                });
                                jobOperationTask.applyJobs(jobIdType,
                                        getFromType(), "list",
                                        funtypeCode, workyearcode, degreecode);
                            }
                        }
                    });
                    break;
                default:
            }
        }

        /**
         * Binds the nearby address header and stores this row's tips views in fragment fields so
         * MyHandler can animate them. With no saved address, the header asks for one in red and
         * the tips banner reloads on tap, showing the server's nearjobmessage if there is one.
         * With an address, it shows the address in blue and hides the banner if it is visible.
         */
        private void nearjobTips(BaseViewHolder baseViewHolder) {
            RelativeLayout nearjobLayout = baseViewHolder.getView(R.id.rl_nearjob_address);
            TextView nearjobAddressTop = baseViewHolder.getView(R.id.tv_nearjob_address1);
            TextView nearjobAddressBottom = baseViewHolder.getView(R.id.tv_nearjob_address2);
            nearjobLayout.setOnClickListener(HomeTabFragment.this);

            mRlNearTipsLayout = baseViewHolder.getView(R.id.rl_near_tips_layout);
            if ("".equals(mNearjobAddress)) {
                nearjobAddressTop.setText(R.string.nearjob_address);
                nearjobAddressTop.setTextColor(mActivity.getResources().getColor(R.color.red_ff8585));
                nearjobAddressBottom.setText(R.string.nearjob_address_fillin);

                mTvNearTipsMsg = baseViewHolder.getView(R.id.tv_near_tips_msg);
                mIvNearTipsRefresh = baseViewHolder.getView(R.id.iv_near_tips_refresh);
                mRlNearTipsLayout.setOnClickListener(HomeTabFragment.this);
                if (!"".equals(mNearjobmessage)) {
                    updateNearjobTips(mNearjobmessage);
                }
            } else {
                nearjobAddressTop.setText(mActivity.getResources().getString(R.string.nearjob_address_now)
                        + mNearjobAddress);
                nearjobAddressTop.setTextColor(mActivity.getResources().getColor(R.color.blue_1087e2));
                nearjobAddressBottom.setText(R.string.nearjob_address_edit);
                if (mRlNearTipsLayout.getVisibility() == View.VISIBLE) {
                    handleGo(NEARJOB_TIPS_HIDE, 0);
                }
            }
        }
    }

    /**
     * Created once in refreshData and reused as the adapter's load-more listener.
     */
    private GetMoreData mGetMoreData;

    /**
     * Requests page mPageNo, which bindViewAndDatas advanced after the previous full page.
     */
    private class GetMoreData implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            getServerData();
        }
    }

    /**
     * Reloads only while the refresh layout itself is visible.
     */
    private class GetNewData implements SimpleRefreshLayout.OnRefreshListener {
        private View curView;

        public GetNewData(View curView) {
            this.curView = curView;
        }

        @Override
        public void onPullDownToRefresh() {
            if (curView.getVisibility() == View.VISIBLE) {
                refreshData();
            }
        }
    }

    /**
     * Fetches the first advert for page 1 and splices it into the list. pageItems captures the
     * list that is current when the task is constructed, so an ad arriving after another response
     * has replaced mHomeItemDetails is not inserted.
     */
    private class GetAds extends SilentTask {
        private String jobarea;
        private String funtype;
        DataJsonResult jsonResult;
        private final List<DataItemDetail> pageItems = mHomeItemDetails;

        public GetAds(String jobarea, String funtype) {
            this.jobarea = jobarea;
            this.funtype = funtype;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs the blocking ad call and keeps the raw result so onTaskFinished can read listads
         * from it.
         */
        @Override
        protected DataItemResult doInBackground(String... strings) {
            jsonResult = ApiMarket.get_ads(jobarea, funtype);
            return jsonResult.toDataItemResult();
        }

        @Override
        protected void onTaskFinished(DataItemResult dataItemResult) {
            // An ad row is added only when there was no error, the status code is 1, and the id,
            // url and image url are all non-empty.
            if (!dataItemResult.hasError) {
                if (dataItemResult.statusCode == 1) {
                    DataItemResult listAdsItemResult = jsonResult.getChildResult("listads");
                    DataItemDetail listAdItem = listAdsItemResult.getItem(0);
                    mAdvertId = listAdItem.getString("adid"); //获取推广id
                    mAdUrl = listAdItem.getString("url"); //获取详情路径
                    mAdImgUrl = listAdItem.getString("imgurl"); //获取图片路径
                    mJumptype = listAdItem.getString("jumptype"); //获取跳转类型

                    if (mAdvertId != null && !"".equals(mAdvertId)
                            && mAdUrl != null && !"".equals(mAdUrl)
                            && mAdImgUrl != null && !"".equals(mAdImgUrl)) {
                        if (pageItems == mHomeItemDetails && mHomeItemDetails.size() > mAdPos) {
                            // The ad goes at mAdPos + 1, which is index 6, because index 0 holds
                            // the interest label row. It is inserted only if the page 1 list is
                            // still current and has more than mAdPos rows when the ad arrives.
                            addResultDetail(mHomeItemDetails, ADVERT_ITEM, mAdPos + 1); //列表的第一个Item是顶部的兴趣标签
                            HomeFragment.mPageAdedMap.put(getTitle(), true);
                            mVPagerAdapter.replaceData(mHomeItemDetails);
                        }
                    }
                }
            }
        }
    }

    /**
     * Pending messages with the same code are removed first, so repeated calls keep only the
     * newest one; a second stop scheduled at 500 ms replaces an earlier pending stop.
     */
    private void handleGo(int goWhat, long goDelay) {
        myHandler.removeMessages(goWhat);
        myHandler.sendEmptyMessageDelayed(goWhat, goDelay);
    }

    /**
     * Runs the nearby banner animations. Every case reads views assigned in nearjobTips, and the
     * surrounding catch discards any exception thrown while a message is handled.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case NEARJOB_REFRESH_START:
                        // Only a visible banner spins: a full turn about the icon's centre each
                        // second, repeating without end (repeat count -1). The banner stays
                        // unclickable until NEARJOB_REFRESH_STOP.
                        if (mRlNearTipsLayout.getVisibility() == View.VISIBLE) {
                            mRlNearTipsLayout.setClickable(false);
                            RotateAnimation rotateAnimation = new RotateAnimation(
                                    0, 360f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            rotateAnimation.setDuration(1000);
                            rotateAnimation.setInterpolator(new LinearInterpolator());
                            rotateAnimation.setRepeatCount(-1);
                            mIvNearTipsRefresh.startAnimation(rotateAnimation);
                        }
                        break;
                    case NEARJOB_REFRESH_STOP:
                        // Clears the spin and makes the banner clickable again.
                        if (mRlNearTipsLayout.getVisibility() == View.VISIBLE) {
                            mIvNearTipsRefresh.clearAnimation();
                            mRlNearTipsLayout.setClickable(true);
                        }
                        break;
                    case NEARJOB_TIPS_HIDE:
                        // Shrinks the banner vertically toward its top edge over 500 ms, then sets
                        // it GONE after the same delay, so its space is freed once the animation
                        // has ended.
                        if (mRlNearTipsLayout.getVisibility() == View.VISIBLE) {
                            Animation scaleAnimationOut = new ScaleAnimation(1, 1, 1, 0,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.0f);
                            scaleAnimationOut.setDuration(500);
                            mRlNearTipsLayout.startAnimation(scaleAnimationOut);
                            mRlNearTipsLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRlNearTipsLayout.setVisibility(View.GONE);
                                }
                            }, 500);
                        }
                        break;
                    case NEARJOB_TIPS_UPDATE:
                        // Sets the text, schedules the spinner stop, and slides a hidden banner in
                        // by growing it downward from zero height at its top edge.
                        mTvNearTipsMsg.setText((String) msg.obj);
                        handleGo(NEARJOB_REFRESH_STOP, 500);
                        if (mRlNearTipsLayout.getVisibility() == View.GONE) {
                            /**
                             * 第一个参数fromXScale为动画起始时 X坐标上的伸缩尺寸
                             * 第二个参数toXScale为动画结束时 X坐标上的伸缩尺寸
                             * 第三个参数fromYScale为动画起始时Y坐标上的伸缩尺寸
                             * 第四个参数toYScale为动画结束时Y坐标上的伸缩尺寸
                             * 以上四种属性值
                             *          0.0表示收缩到没有
                             *          1.0表示正常无伸缩
                             *          值小于1.0表示收缩
                             *          值大于1.0表示放大
                             * 第五个参数pivotXType为动画在X轴相对于物件位置类型
                             * 第六个参数pivotXValue为动画相对于物件的X坐标的开始位置
                             * 第七个参数pivotYType为动画在Y轴相对于物件位置类型
                             * 第八个参数pivotYValue为动画相对于物件的Y坐标的开始位置
                             */
                            Animation scaleAnimationIn = new ScaleAnimation(1, 1, 0, 1,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.0f);
                            scaleAnimationIn.setDuration(500);
                            mRlNearTipsLayout.startAnimation(scaleAnimationIn);

                            mRlNearTipsLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends the text through myHandler, so the update takes the same path and thread as the other
     * banner messages.
     */
    private void updateNearjobTips(String tips) {
        Message msg = new Message();
        msg.what = NEARJOB_TIPS_UPDATE;
        msg.obj = tips;
        myHandler.sendMessage(msg);
    }

    /**
     * Publishes this tab's scroll state to HomeFragment and to the host callbacks.
     */
    private class VPagerScrollImpl extends RecyclerView.OnScrollListener {
        /**
         * Holds -1 until the first state change, and that value is what onScrollCallback receives
         * for any scroll before then.
         */
        int PAGE_SCROLL_STATE = -1;
        String pageTitle;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            pageTitle = getTitle();
            PAGE_SCROLL_STATE = newState;

            if (onPlaceholdVisiSwitch != null) {
                onPlaceholdVisiSwitch.placeholdVisiSwitch();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Records the adapter position, top offset and height of the first attached child
            // under this title; with no child attached, all three are 0. scrollToPos later reads
            // the position.
            pageTitle = getTitle();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int topItemPosition = 0;
            int topItemOffset = 0;
            int topItemHeight = 0;
            View topChildAt = layoutManager.getChildAt(0);
            if (topChildAt != null) {
                topItemPosition = layoutManager.getPosition(topChildAt);
                topItemOffset = topChildAt.getTop();
                topItemHeight = topChildAt.getHeight();
            }

            HomeFragment.mTopItemPosMap.put(pageTitle, topItemPosition);
            HomeFragment.mTopItemOffsetMap.put(pageTitle, topItemOffset);
            HomeFragment.mTopItemHeightMap.put(pageTitle, topItemHeight);
            if (onScrollCallback != null) {
                onScrollCallback.scrollCallAction(PAGE_SCROLL_STATE, pageTitle);
            }
        }

        private void springBack() {
            if (HomeFragment.mPageSizeMap.get(pageTitle) != null
                    && HomeFragment.mTopItemPosMap.get(pageTitle) != null
                    && HomeFragment.mPageSizeMap.get(pageTitle) > 2
                    && HomeFragment.mPageSizeMap.get(pageTitle)
                    - HomeFragment.mTopItemPosMap.get(pageTitle) == 1) {
                smoothScrollToPos(HomeFragment.mPageSizeMap.get(pageTitle) - 2);
            }
        }
    }

    //添加监听今后topitem变化上推至顶部列表随之到顶的监听
    interface OnScrollCallback {
        void scrollCallAction(int scrollState, String pageTitle);
    }

    /**
     * Implemented by the host; called with no arguments when the list is replaced on page 1 and
     * when the scroll state changes.
     */
    interface OnPlaceholdVisiSwitch {
        void placeholdVisiSwitch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }
}
