/*
 * Drives one job-list tab of a home screen. It builds request parameters from the page's code and
 * title, cached interest labels and popup filter selections, fetches pages of 30 jobs through the
 * model, and turns each response into adapter rows for the view held in mWeakReference. Besides
 * job rows, the list holds typed placeholder rows (header, nearby bar, category labels, ad,
 * footer, empty and error rows) that addResultDetail inserts, and mPageItemStartPos counts the
 * ones before the first job so clicks map back to jobs. paramDispose must run first; refreshData
 * resets to page 1 and calls initData, whose response flows through getServerData, optionally
 * getGetAdsData, then bindViewAndDatas, which advances mPageNo for the next load.
 */
package com.belretor.android.pages.common.home.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.location.AppLocation;
import com.belretor.android.common.location.BaiduLocationManager;
import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.pages.categorylabel.util.CategoryLabelUtil;
import com.belretor.android.pages.common.home.HomePageContract;
import com.belretor.android.pages.common.home.model.HomePageModel;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.view.dialog.NearjobAddressDialog;
import com.belretor.android.view.dialog.TipDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.statistics.StatisticsClickEvent;

import org.json.JSONException;

public class HomePagePresenter extends HomePageContract.Presenter {
    private boolean isVisibled;
    private String status;
    /**
     * Comma-separated interest lists built in paramDispose from the shared HomeUtil results and
     * sent as the jobarea, funtype, saltype, inputsalary and welfare parameters.
     */
    private String mFuntypeInterestStr, mSaltypeInterestStr, mWelfareInterestStr, mInputSaltypeInterestStr, mJobareaInterestStr;
    /**
     * First entries of the jobarea and funtype interest lists, used as the ad request filter;
     * initData overrides them for the nearby page and for numeric city or function page codes.
     */
    private String mJobareaPara, mFuntypePara;
    /**
     * Values the server returns with page 1 (see getServerData) and that later pages reuse;
     * initData clears them on page 1 so the first page always starts from the interest defaults.
     */
    private String mSearchsaltype="", mSearchfuntype_highsalary="", mSearchradius="", mSearchfuntype="";
    private String mNearjobMsg = "", mNearjobAddress = "";
    private String mPageCode = "", mPageTitle = "", mPageCategory = "";//页面code,页面标题,筛选类别
    /**
     * Rows of the page being bound; each response replaces the list, so getGetAdsData compares
     * references with it to drop stale ad results.
     */
    private List<DataItemDetail> mHomeItemDetails;
    private DataItemDetail mAdDetail;
    /**
     * Count of page rows placed before the first job row; reset to 0 on a page-1 success and
     * raised by each addResultDetail call with hasChangePos true. Example: header, nearby bar and
     * category row give 3.
     */
    private int mPageItemStartPos;
    /**
     * True once an ad row has been inserted after the fifth job, which itemClick uses to step over
     * that row.
     */
    private boolean mPageAded = false;
    private int mPageSize;
    /**
     * Number of rows the server returned, counted before any placeholder is added; fewer than 30
     * means this was the last page.
     */
    private int mDataSize;
    private String mErrorMsg;
    /**
     * Page to request next; refreshData sets it to 1 and bindViewAndDatas raises it only after a
     * full page of 30.
     */
    private int mPageNo;

    /**
     * Popup filter selections, replaced only when homeFilterPopDispose sees a change, and added to
     * every request by popupFilter.
     */
    private DataItemResult selectedJobTerm;
    private DataItemResult selectedWorkYear;
    private DataItemResult selectedDegree;
    private DataItemResult selectedWelfare;

    @Override
    protected HomePageContract.Model createModel() {
        return new HomePageModel();
    }

    @Override
    public void rxBus() {
        // Listens on the app-wide RxBus; both handled tags reload from page 1, but only while the
        // activity exists and this is the nearby page. The disposable joins mCompositeDisposable
        // so the subscription ends with it.
        RxBus.getInstance().toObservable(RxBus.Message.class)
                .subscribe(new Observer<RxBus.Message>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable != null){
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(RxBus.Message _message) {
                        if (_message!=null){
                            switch (_message.getTag()){
                                case "NearbyAddressChangeEvent":
                                    // An address change also shows a loading tip before reloading;
                                    // its touch-cancel listener returns true for every event.
                                    if (mWeakReference.get().activityNotNull()&&isNearjobPage()){
                                        mWeakReference.get().showWaitingTips("加载中", null, new TipDialog.OnDialogCancelListener() {
                                            @Override
                                            public boolean onTouchCancel(DialogInterface dialog, int which, KeyEvent event) {
                                                return true;
                                            }
                                        });
                                        refreshData(false);
                                    }
                                    break;
                                case "HomePageFragmentChangeEvent"://刷新数据
                                    if (mWeakReference.get().activityNotNull()&&isNearjobPage()){
                                        refreshData(false);
                                    }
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
    }

    @Override
    public void paramDispose() {
        // The title, not the code, keys the shared HomeUtil maps and selects the request branch in
        // initData.
        mPageCode = mWeakReference.get().getArgStr("page_title_code");
        mPageTitle = mWeakReference.get().getArgStr("page_title_value");
        mPageCategory = CategoryLabelUtil.getCachePageCategory(mPageCode);
        //初始化头部TabLayout
        HomeUtil.pageTopItemHeightMap.put(mPageTitle, 0);
        HomeUtil.pageTopItemOffsetMap.put(mPageTitle, 0);
        HomeUtil.pageTopItemPosMap.put(mPageTitle, 1);
        //初始化默认筛选地点
        mJobareaInterestStr = LabelUtil.getUrlStr(HomeUtil.jobareaInterestResult);
        //初始化默认行业；
        mFuntypeInterestStr = LabelUtil.getUrlStr(HomeUtil.funtypeInterestResult);
        //初始化默认薪资；
        mSaltypeInterestStr = LabelUtil.getUrlStr(HomeUtil.saltypeInterestResult);
        if (HomeUtil.saltypeInterestResult != null && HomeUtil.saltypeInterestResult.detailInfo != null) {
            mInputSaltypeInterestStr = HomeUtil.saltypeInterestResult.detailInfo.getString("inputsalary");
        }
        //初始化默认福利；
        mWelfareInterestStr = LabelUtil.getUrlStr(HomeUtil.welfareInterestResult);

        //设置页面分类过滤
        mJobareaPara = mJobareaInterestStr.split(",")[0];
        mFuntypePara = mFuntypeInterestStr.split(",")[0];

        // Until the first response the list holds only a header row (type 1) and a type 9 row, and
        // stays invisible until bindViewAndDatas shows it. These two calls raise mPageItemStartPos
        // to 2, but a page-1 success resets it.
        mHomeItemDetails = new ArrayList<>();
        addResultDetail(mHomeItemDetails, 1);
        addResultDetail(mHomeItemDetails, 9);
        mWeakReference.get().setNewData(mHomeItemDetails);
        mWeakReference.get().setVisibility(View.INVISIBLE);
    }

    @Override
    public void getServerData(Observable<DataJsonResult> jobs) {
        // Success and failure both rebuild mHomeItemDetails and end in bindViewAndDatas; if the
        // view is gone by then, the rows are built but never bound.
        Observer<DataJsonResult> observer=new MddBaseObserver<DataJsonResult>() {

            @Override
            public void onSuc(DataJsonResult resultItem) {
                // A missing resultbody is treated as an empty result, so the empty-row path below
                // runs instead of a null dereference.
                DataItemResult result = resultItem.getChildResult("resultbody");
                if (result == null) {
                    result = new DataItemResult();
                }
                mHomeItemDetails = result.getDataList();
                mDataSize = mHomeItemDetails.size();
                // On page 1 the header row goes in front of the jobs at index 0 and counts as a
                // page row, so mPageItemStartPos becomes 1.
                if (mPageNo == 1) {
                    //首页自有的各种子项,第一页数据第一项处设置头部预加载项
                    mPageItemStartPos = 0;
                    mPageAded = false;
                    addResultDetail(mHomeItemDetails, 1, mPageItemStartPos);
                }
                // A server error reported inside a successful response appends an error row (type
                // 8) that does not move the job start index.
                if (result.hasError) {
                    addResultDetail(mHomeItemDetails, 8, false);
                    mErrorMsg = result.message;
                } else {
                    // Marks server rows as job rows (type 0); on page 1 index 0 is the header just
                    // inserted, so the loop starts at 1.
                    for (int i = mPageNo == 1 ? 1 : 0; i < mHomeItemDetails.size(); i++) {
                        mHomeItemDetails.get(i).setIntValue("adaptertype", 0);
                    }
                    // Search values returned with page 1 are kept for later pages; searchfuntype
                    // goes to a different field on the nearby page than elsewhere, matching the
                    // field each initData branch reads.
                    if (mPageNo == 1) {
                        mSearchsaltype = getJsonSubstr(resultItem, "searchsaltype");
                        mSearchradius = getJsonSubstr(resultItem, "searchradius");
                        if (isNearjobPage()) {
                            mSearchfuntype = getJsonSubstr(resultItem, "searchfuntype");
                        } else {
                            mSearchfuntype_highsalary = getJsonSubstr(resultItem, "searchfuntype");
                        }
                        mNearjobMsg = getJsonSubstr(resultItem, "nearjobmessage");
                        // Each page-1 insertion at mPageItemStartPos lands after the earlier ones
                        // and raises the index: header at 0, nearby bar at 1, category row at 2,
                        // giving a start index of 3.
                        if (isNearjobPage()) {
                            addResultDetail(mHomeItemDetails, 3, mPageItemStartPos);
                        }
                        if (CategoryLabelUtil.hasCateItem(mPageCode)) {//添加职能标签列表项
                            addResultDetail(mHomeItemDetails, 5, mPageItemStartPos);
                        }
                        //添加广告项
                        if (mHomeItemDetails.size() > mPageItemStartPos) {
                            if (mHomeItemDetails.size() >= mPageItemStartPos + 5)
                                getGetAdsData();
                            else {
                                addResultDetail(mHomeItemDetails, 6, false);
                                mPageSize = mHomeItemDetails.size();
                            }
                        } else {
                            addResultDetail(mHomeItemDetails, 7, false);
                        }
                    }
                }
                if (mWeakReference == null || mWeakReference.get() == null) {
                    return;
                }
                // The view's success hook runs before the rows are bound.
                mWeakReference.get().getServerDataSuccess(resultItem);
                bindViewAndDatas(true);
            }

            @Override
            public void onFail(String errMsg, boolean canRetry, DataJsonResult resultItem) {
                // A failure replaces the rows with placeholders, none of which change
                // mPageItemStartPos. The nearby page shows the error text in its nearby bar plus a
                // footer; other pages show an error row.
                mHomeItemDetails = new ArrayList<>();
                if (mPageNo == 1)
                    addResultDetail(mHomeItemDetails, 1, false);
                if (isNearjobPage()) {
                    addResultDetail(mHomeItemDetails, 3, false);
                    mNearjobMsg = errMsg;
                    addResultDetail(mHomeItemDetails, 6, false);
                } else {
                    addResultDetail(mHomeItemDetails, 8, false);
                    mErrorMsg = errMsg;
                }
                // The status is kept for getStatus only when the failure carries a result.
                if (resultItem != null)
                    status = resultItem.getString("status");
                if (mWeakReference == null || mWeakReference.get() == null) {
                    return;
                }
                bindViewAndDatas(false);
                // On page 1 the error is shown inside the list by bindViewAndDatas; only later
                // pages report it to the view, along with canRetry.
                if (mPageNo > 1) {
                    mWeakReference.get().getServerDataFailure(errMsg, canRetry, resultItem);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable != null){
                    mCompositeDisposable.add(d);
                }
            }
        };
        mModel.getServerData(jobs).subscribe(observer);
    }

    @Override
    public void getGetAdsData() {
        // Captures the list the ad belongs to; if a refresh or next page replaces mHomeItemDetails
        // before the response, the reference check drops the ad.
        final List<DataItemDetail> adPageDetails = mHomeItemDetails;
        mModel.getGetAdsData(mJobareaPara, mFuntypePara).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable != null){
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onSuc(DataJsonResult result) {
                DataItemResult adItemResult = result.getChildResult("listads");
                if (adItemResult == null || adItemResult.getDataCount() <= 0 || adPageDetails != mHomeItemDetails) {
                    return;
                }
                mAdDetail = adItemResult.getItem(0);
                // The ad is used only when its adid, url and imgurl are all non-empty and the list
                // still holds five job rows after the start index.
                if ("".equals(mAdDetail.getString("adid")) || "".equals(mAdDetail.getString("url"))
                        || "".equals(mAdDetail.getString("imgurl")) || mHomeItemDetails.size() < mPageItemStartPos + 5) {
                    return;
                }
                // Inserted right after the fifth job row without moving mPageItemStartPos;
                // itemClick accounts for it through mPageAded instead.
                addResultDetail(mHomeItemDetails, 2, mPageItemStartPos + 5, false);
                mPageAded = true;
                if (mWeakReference == null || mWeakReference.get() == null) {
                    return;
                }
                mWeakReference.get().setNewData(mHomeItemDetails);
                // Inserting the ad rebinds the whole list through setNewData, so the load-more end
                // state is set again when the page was short.
                if (mDataSize < 30) {
                    mWeakReference.get().loadMoreEnd();
                }
            }

            // Ad failures are ignored, and the list simply has no ad row.
            @Override
            public void onFail(String errMsg, boolean canRetry, DataJsonResult resultItem) {

            }
        });
    }

    @Override
    public void refreshData(boolean simulateRefresh) {
        mWeakReference.get().onLoadingCallback(true);
        // The extra handleGo(2, 0L) call happens only on a nearby page when the caller asks for a
        // simulated refresh, as homeFilterPopDispose does.
        if (isNearjobPage() && simulateRefresh) {
            mWeakReference.get().handleGo(2, 0L);
        }
        //刷新标签
        mWeakReference.get().findCategoryLabelFragment(false, false);
        // Drops a remembered category that the page's category list no longer offers, so the
        // request does not filter by it.
        if (!CategoryLabelUtil.getHomeCategoryItems(mPageCode).contains(mPageCategory)) {
            mPageCategory = "";
        }
        // Starts over from page 1 and clears the status left by any earlier failure before
        // requesting.
        mPageNo = 1;
        status = "";
        // The one-click apply button stays hidden until bindViewAndDatas asks the view to update
        // it.
        mWeakReference.get().tvOneClickApplyVisible(View.INVISIBLE);
        initData();
    }

    @Override
    public void homeFilterPopDispose(boolean isReset, DataItemResult jobterm, DataItemResult workYear, DataItemResult edu, DataItemResult welfare) {
        // Skips the reload only for a reset whose four selections all match the current ones; any
        // other call stores the new selections and refreshes. Example: pressing reset with nothing
        // selected sends no request.
        if (!isReset || !popupSelectEquals(jobterm, selectedJobTerm) || !popupSelectEquals(workYear, selectedWorkYear)
                || !popupSelectEquals(edu, selectedDegree) || !popupSelectEquals(welfare, selectedWelfare)) {
            selectedJobTerm = jobterm;
            selectedWorkYear = workYear;
            selectedDegree = edu;
            selectedWelfare = welfare;
            refreshData(true);
        }
    }

    @Override
    public boolean isNearjobPage() {
        // The page code, not the title, decides nearby-page behavior in the callbacks, while
        // initData switches on the title.
        return "nearby".equals(mPageCode);
    }

    @Override
    public String getPageCode() {
        return mPageCode;
    }

    @Override
    public String getPageTitle() {
        return mPageTitle;
    }

    @Override
    public String getPageCategory() {
        return mPageCategory;
    }

    @Override
    public DataItemDetail getAdDetail() {
        return mAdDetail;
    }

    @Override
    public String getNearjobAddress() {
        return mNearjobAddress;
    }

    @Override
    public String getNearjobMsg() {
        return mNearjobMsg;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public void setIsVisibled(boolean isVisibled) {
        this.isVisibled = isVisibled;
    }

    @Override
    public boolean getIsVisibled() {
        return isVisibled;
    }

    @Override
    public void initData() {
        // The pagesize of 30 is the same number bindViewAndDatas and getGetAdsData compare
        // mDataSize with to detect the last page.
        HttpRequestApi apiService = MddRetrofit.getHttpRequest("https://appapi.example/app/");
        final Map<String, Object> mapnew = new HashMap<>();
        mapnew.put("accountid", UserCoreInfo.getAccountid());
        mapnew.put("key", UserCoreInfo.getKey());
        mapnew.put("pageno", mPageNo+"");
        mapnew.put("pagesize", "30");
        mapnew.put("categorykeyword", mPageCategory);

        // The branch is chosen by page title; every branch passes the map through popupFilter,
        // which can overwrite welfare with the popup selection.
        switch (mPageTitle) {
            case "名企"://名企讯达二级页面
                mapnew.put("upsalary", "1");
                mapnew.put("tracecode", "home|famouscojoblist|famouscojoblist");
                getServerData(apiService.getMingqiJobList(
                        popupFilter(mapnew, selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare)));
                break;
            case "高薪"://高薪专区
                // On page 1 the stored search values are cleared, so the first page uses the
                // interest saltype and funtype and later pages use what page 1 returned; a
                // returned funtype of "0" makes later pages omit funtype.
                if (mPageNo == 1) {
                    mSearchsaltype = "";
                    mSearchfuntype_highsalary = "";
                    mapnew.put("indexsearchtype", "highsalary");
                }
                mapnew.put("jobarea", mJobareaInterestStr);
                if (!"0".equals(mSearchfuntype_highsalary)) {
                    mapnew.put("funtype", mFuntypeInterestStr);
                }
                mapnew.put("saltype", "".equals(mSearchsaltype) ? mSaltypeInterestStr : mSearchsaltype);
                // inputsalary is sent only while no server saltype is stored.
                if (TextUtils.isEmpty(mSearchsaltype) && !TextUtils.isEmpty(mInputSaltypeInterestStr)) {
                    mapnew.put("inputsalary", mInputSaltypeInterestStr);
                }
                mapnew.put("welfare", "");
                getServerData(apiService.getSearchJobList(
                        popupFilter(mapnew, selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare)));
                break;
            case "附近"://附近页面
                // A one-item Observable runs the parameter work once on Schedulers.io(), and the
                // request is then issued from that thread.
                Observable.fromArray(1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                if (mCompositeDisposable != null){
                                    mCompositeDisposable.add(d);
                                }
                            }

                            @Override
                            public void onNext(Integer integer) {
                                // Page 1 clears the stored radius and funtype; later pages send
                                // back the radius that page 1 returned.
                                if (mPageNo == 1) {
                                    mSearchradius = "";
                                    mSearchfuntype = "";
                                    mapnew.put("indexsearchtype", "nearjob");
                                } else {
                                    mapnew.put("radius", mSearchradius);
                                }
                                //补充地图地址和经纬度
                                mNearjobAddress = NearjobAddressDialog.getCacheAddress(NearjobAddressDialog.NEAR_ADDRESS_KEY);
                                String jobarea = "", lonlat = NearjobAddressDialog.getCacheAddress(NearjobAddressDialog.NEAR_ADDRESS_LONLAT_KEY);
                                // Without a cached lng,lat pair the last known location is used,
                                // but only with network, location permission and coordinates other
                                // than Double.MIN_VALUE in both fields (printed as 4.9E-324);
                                // jobarea and the ad filter are then derived from that location.
                                // With a cached pair, jobarea stays empty.
                                if (!lonlat.contains(",")) {
                                    AppLocation location = BaiduLocationManager.getLastLocation();
                                    if (location != null && BaseObserver.isNetworkEnable() && mWeakReference.get().hasAccessLocationPermission()
                                            && !"4.9E-324,4.9E-324".equals((location.lng + "") + "," + (location.lat + ""))) {
                                        lonlat = location.lng + "," + (location.lat + "");
                                    }
                                    //补充当前经纬度对应的城市默认值
                                    mJobareaPara = LabelUtil.getUrlStr(LocationUtil.fetchLocationListFromServer(location, false));
                                    jobarea = mJobareaPara;
                                } else {
                                    AppLocation location = new AppLocation();
                                    location.lng = Double.valueOf(lonlat.split(",")[0]);
                                    location.lat = Double.valueOf(lonlat.split(",")[1]);
                                }
                                mapnew.put("lonlat", lonlat);
                                mapnew.put("jobarea", jobarea);

                                // As on the high-salary page, funtype is left out when page 1
                                // returned a searchfuntype of "0".
                                if (!"0".equals(mSearchfuntype)) {
                                    mapnew.put("funtype", mFuntypeInterestStr);
                                }
                                mapnew.put("saltype", mSaltypeInterestStr);
                                if (!TextUtils.isEmpty(mInputSaltypeInterestStr))
                                    mapnew.put("inputsalary", mInputSaltypeInterestStr);
                                mapnew.put("welfare", "");
                                mapnew.put("upsalary", "1");
                                mapnew.put("tracecode", "home|nearjoblist|nearjoblist");
                                getServerData(apiService.getSearchJobList(
                                        popupFilter(mapnew, selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare)));
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case "最新"://最新讯达二级页面
                mapnew.put("upsalary", "1");
                mapnew.put("issuedate", "0");
                mapnew.put("jobarea", mJobareaInterestStr);
                mapnew.put("funtype", mFuntypeInterestStr);
                mapnew.put("saltype", mSaltypeInterestStr);
                if (!TextUtils.isEmpty(mInputSaltypeInterestStr))
                    mapnew.put("inputsalary", mInputSaltypeInterestStr);
                mapnew.put("welfare", "");
                mapnew.put("tracecode", "home|latestjoblist|latestjoblist");
                getServerData(apiService.getSearchJobList(popupFilter(mapnew, selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare)));
                break;
            case "51闪面"://51闪面页面
                mapnew.put("upsalary", "1");
                mapnew.put("indexsearchtype", "interview");
                mapnew.put("jobarea", mJobareaInterestStr);
                mapnew.put("funtype", mFuntypeInterestStr);
                mapnew.put("saltype", mSaltypeInterestStr);
                if (!TextUtils.isEmpty(mInputSaltypeInterestStr))
                    mapnew.put("inputsalary", mInputSaltypeInterestStr);
                mapnew.put("welfare", "");
                getServerData(apiService.getSearchJobList(popupFilter(mapnew, selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare)));
                break;
            default://默认讯达二级页面
                mapnew.put("jobarea", mJobareaInterestStr);
                mapnew.put("funtype", mFuntypeInterestStr);
                mapnew.put("saltype", mSaltypeInterestStr);
                if (!TextUtils.isEmpty(mInputSaltypeInterestStr))
                    mapnew.put("inputsalary", mInputSaltypeInterestStr);
                mapnew.put("welfare", mWelfareInterestStr);
                // Numeric page codes are told apart by length: 6 digits replace jobarea and the ad
                // filter, 4 digits replace funtype and the ad filter, 2 digits replace saltype,
                // and other lengths keep the interest values. Non-numeric codes are sent as
                // welfare.
                if (LabelUtil.isNum(mPageCode)) {//数字code按长度区分标签类型
                    if (mPageCode.length() == 6) { //城市标签
                        mJobareaPara = mPageCode;
                        mapnew.put("jobarea", mJobareaPara);
                        mapnew.put("tracecode", "home|interestedcitylist|interestedcitylist");
                    } else if (mPageCode.length() == 4) {
                        mapnew.put("indexsearchtype", "relevantfuntype");
                        mFuntypePara = mPageCode;
                        mapnew.put("funtype", mFuntypePara);
                        mapnew.put("tracecode", "home|interestedjoblist|interestedjoblist");
                    } else if (mPageCode.length() == 2) { //工资
                        mapnew.put("saltype", mPageCode);
                    }
                } else {//非数字code作为福利
                    mapnew.put("welfare", mPageCode);
                }
                mapnew.put("upsalary", "1");
                getServerData(apiService.getSearchJobList(
                        popupFilter(mapnew, selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare)));
                break;
        }
    }

    /**
     * Binds the current rows and updates list state. After a success, page 1 replaces the adapter
     * data and later pages append; a page under 30 server rows ends loading more, and a full page
     * advances mPageNo. After a failure only page 1 is bound, with loading ended so the adapter
     * shows its placeholder. Either way the label fragment and one-click button are refreshed.
     */
    private void bindViewAndDatas(boolean isSuccess) {
        TipDialog.hiddenWaitingTips();
        mWeakReference.get().setSplashBuried(true);
        mWeakReference.get().setVisibility(View.VISIBLE);
        if (isSuccess) {
            if (mHomeItemDetails.size() > 0) {
                if (mPageNo == 1) {
                    mWeakReference.get().onLoadingCallback(false);
                    mWeakReference.get().setNewData(mHomeItemDetails);
                } else {
                    mWeakReference.get().addData(mHomeItemDetails);
                }
                // mDataSize leaves out placeholder rows, so 30 jobs plus a header still count as a
                // full page.
                if (mDataSize < 30) {
                    mWeakReference.get().loadMoreEnd();
                } else {
                    mPageNo++;
                }
            } else {
                //当数据为空时请求加载更多结束,mAdapter自动出现占位框
                mWeakReference.get().loadMoreEnd();
            }
        } else if (mPageNo == 1) {
            mWeakReference.get().stopRefresh();
            mWeakReference.get().onLoadingCallback(false);
            mWeakReference.get().setNewData(mHomeItemDetails);
            mWeakReference.get().loadMoreEnd();//当数据为空时请求加载更多结束,mAdapter自动出现占位框
        }
        mWeakReference.get().findCategoryLabelFragment(true, true);
        // isVisibled is set after every bind, whether it followed a success or a failure.
        isVisibled = true;
        mWeakReference.get().oneClickApplyVisi();
    }

    @Override
    public void onClickLabel(String clickCategory) {
        // Clicking the current category, or the empty "all" category, clears the selection; any
        // other category selects it. The choice is cached per page code and the label fragment is
        // updated, but no reload happens here.
        if (clickCategory.equals(mPageCategory)) {
            mPageCategory = "";
            CategoryLabelUtil.setCachePageCategory(mPageCode, "");
            mWeakReference.get().updateCategoryLabelFragment(mPageCategory, clickCategory);
        } else {//当点击"全部",当前页面类别置空
            if (TextUtils.isEmpty(clickCategory)) {
                CategoryLabelUtil.setCachePageCategory(mPageCode, "");
                mWeakReference.get().updateCategoryLabelFragment("", mPageCategory);
                mPageCategory = "";
            } else {
                mPageCategory = clickCategory;
                CategoryLabelUtil.setCachePageCategory(mPageCode, clickCategory);
                mWeakReference.get().updateCategoryLabelFragment(mPageCategory, clickCategory);
            }
        }
    }

    @Override
    public void oneClickeApplyVisi() {
        // The button is hidden first, then shown only if some job row (adaptertype 0) has neither
        // its isapply flag nor a recorded apply state. Rows without an adaptertype read a nonzero
        // default and are skipped, and the "interview" page code never shows the button.
        mWeakReference.get().tvOneClickApplyVisible(View.INVISIBLE);
        if ("interview".equals(getPageCode())) return;
        if (mWeakReference.get().getHomeAdapterData() == null) return;
        for (int i = 0; i < mWeakReference.get().getHomeAdapterData().size(); i++) {
            DataItemDetail dd = mWeakReference.get().getHomeAdapterData().get(i);
            boolean canApply = dd.getBoolean("isapply") || JobOperationTask.getApplyState(dd.getString("jobid"));//投递按钮状态
            int mAdaptertype = dd.getInt("adaptertype", 1640228);
            if (!canApply && mAdaptertype == 0) {//未投递的显示(非广告)
                mWeakReference.get().tvOneClickApplyVisible(View.VISIBLE);
                break;
            }
        }
    }

    //页面点击
    @Override
    public void itemClick(int pos, boolean isAd) {
        // Maps an adapter position to the job list passed to the detail page. Example: 3 page rows
        // before the jobs and an ad after the fifth job; position 9 gives 6, minus 1 for the ad,
        // which is the sixth job at index 5.
        ArrayList<DataItemDetail> datas = new ArrayList<>();
        // Positions of the header rows open nothing.
        if (pos > 0 && pos >= mPageItemStartPos) {
            int realpos = pos - mPageItemStartPos;
            if (mPageAded && realpos >= 5) {//如果含有广告项且为后续项时
                //切换前数据索引-1
                realpos = realpos - 1;
            }
            // Only rows with a jobid are kept, which removes placeholder and ad rows so the
            // indexes count jobs only.
            for (DataItemDetail detail : mWeakReference.get().getHomeAdapterData()) {
                if (!TextUtils.isEmpty(detail.getString("jobid"))) {//去掉广告占位项
                    datas.add(detail);
                }
            }
            if (realpos < datas.size() && realpos >= 0 && !TextUtils.isEmpty(datas.get(realpos).getString("jobid"))) {
                // Rows with an interview value open interviewurl in a web page instead; an ad
                // click records its own statistics event rather than the page burying point.
                if (!TextUtils.isEmpty(datas.get(realpos).getString("interview"))) {//闪面项,显示网页详情
                    if (isAd) {
                        StatisticsClickEvent.setEvent("homepage_shanmianad_xiangqing");
                    } else {
                        mWeakReference.get().buryingPoint(mPageCode);
                    }
                    mWeakReference.get().showWebPage("网页正在载入中", ShowWebPageActivity.TYPE_URL, datas.get(realpos).getString("interviewurl"));
                    return;
                }
                mWeakReference.get().buryingPoint(mPageCode);
                mWeakReference.get().showJobDetailActivity(datas, realpos);
            }
        }
    }

    @Override
    public DataItemResult getSelectedJobTerm() {
        return selectedJobTerm;
    }

    @Override
    public DataItemResult getSelectedWorkYear() {
        return selectedWorkYear;
    }

    @Override
    public DataItemResult getSelectedDegree() {
        return selectedDegree;
    }

    @Override
    public DataItemResult getSelectedWelfare() {
        return selectedWelfare;
    }

    /**
     * Placeholder rows carry only an adaptertype; pos -1 appends, and by default the row counts
     * toward mPageItemStartPos.
     */
    private void addResultDetail(List<DataItemDetail> datas, int adaptertype) {
        addResultDetail(datas, adaptertype, -1);
    }

    /**
     * Appends without moving mPageItemStartPos, as used for footer, empty, error and failure rows.
     */
    private void addResultDetail(List<DataItemDetail> datas, int adaptertype, boolean hasChangePos) {
        addResultDetail(datas, adaptertype, -1, hasChangePos);
    }

    /**
     * Inserts at pos and counts the row toward mPageItemStartPos.
     */
    private void addResultDetail(List<DataItemDetail> datas, int adaptertype, int pos) {
        addResultDetail(datas, adaptertype, pos, true);
    }

    /**
     * @param datas   新增项列表
     * @param pos     新增项位置
     * @param adaptertype
     * @param hasChangePos 是否更改位置索引
     */
    private void addResultDetail(List<DataItemDetail> datas, int adaptertype, int pos, boolean hasChangePos) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        DataItemDetail detail = new DataItemDetail();
        detail.setIntValue("adaptertype", adaptertype);
        if (pos == -1) {
            datas.add(detail);
        } else {
            datas.add(pos, detail);
        }

        if (hasChangePos) {//当前新增项属于页面项,自增索引
            mPageItemStartPos++;
        }
    }

    private String getJsonSubstr(DataJsonResult jsonObject, String targetStr) {
        try {
            // Returns the value's string form, or an empty string when the key is missing and get
            // throws JSONException.
            return jsonObject.get(targetStr).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private Map<String, Object> popupFilter(Map<String, Object> datas,
                                              DataItemResult jobterm,
                                              DataItemResult workYear,
                                              DataItemResult edu,
                                              DataItemResult welfare) {
        // Each filter is added only when it holds at least one item; welfare replaces whatever the
        // page branch put there.
        if (jobterm != null && (jobterm.getDataCount() > 0))
            datas.put("jobterm", LabelUtil.getUrlStr(jobterm));
        if (workYear != null && (workYear.getDataCount() > 0))
            datas.put("workyear", LabelUtil.getUrlStr(workYear));
        if (edu != null && (edu.getDataCount() > 0))
            datas.put("degree", LabelUtil.getUrlStr(edu));
        if (welfare != null && (welfare.getDataCount() > 0))
            datas.put("welfare", LabelUtil.getUrlStr(welfare));
        return datas;
    }

    private boolean popupSelectEquals(DataItemResult firstResult, DataItemResult secondResult) {
        // Two selections are equal when both are null or hold no valid list data, or when
        // LabelUtil.containAllOrNot passes in both directions.
        return contentAllNullOrEmpty(firstResult, secondResult) || (LabelUtil.containAllOrNot(firstResult, secondResult) && LabelUtil.containAllOrNot(secondResult, firstResult));
    }

    /**
     * @return true:表示A和B都为空或者没数据
     * false:表示A和B不是都空或都没数据
     */
    private boolean contentAllNullOrEmpty(DataItemResult result, DataItemResult resultB) {
        // Null counts the same as a result without valid list data.
        return (!(result != null && result.isValidListData())) && (!(resultB != null && resultB.isValidListData()));
    }

}
