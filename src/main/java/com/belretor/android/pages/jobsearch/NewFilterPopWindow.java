/*
 * Shows a two-pane location filter popup for job search: the left list holds districts (landmark
 * tab) or subway lines (subway tab), and the right grid holds the landmarks or stations of the
 * chosen left entry. Each list is loaded by a SilentTask that reads the dictionary cache first,
 * falls back to ApiDataDict and writes good results back to the cache. Every task records its
 * hashCode in the static mUIThreadID when started, and onTaskFinished drops any result whose task
 * is no longer the latest. Selections from both tabs live in mSelectedPoint, and a right-grid tap
 * or the reset button packs the choice into a Bundle for the PopItemClick callback and hides the
 * popup. Construction must run initParams before initView, because initView starts the first
 * left-list load, which reads the mode and selection that initParams sets.
 */
package com.belretor.android.pages.jobsearch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.common.api.ApiDataDict;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.location.AppLocation;
import com.belretor.android.common.location.BaiduLocationManager;
import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.old.list.DataListCell;
import com.belretor.android.old.list.DataListView;
import com.belretor.android.pages.jobdetail.view.AnimationPopwindow;
import com.belretor.android.pages.jobsearch.jobsearch_util.JobSearchLocationSelectedPoint;
import com.belretor.android.view.CommonTabView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.recyclerview.DataGridCell;
import com.belretor.android.view.recyclerview.DataSectionGridView;
import com.belretor.android.view.recyclerview.OnItemClickListener;
import com.belretor.android.view.recyclerview.OnItemEmptyClickListener;
import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.task.SilentTask;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

public class NewFilterPopWindow {

    /**
     * Hash of the most recently started task; static, so it is shared by every instance, and
     * starting a task in one popup makes the pending tasks of another stale.
     */
    protected static long mUIThreadID ;
    protected View mRootView;
    protected TextView mResetTx ;
    /**
     * Created in initPopupWindow; show, hidden and the click handlers all dereference it, so it
     * must exist before any of them run.
     */
    protected AnimationPopwindow mPopWindow;
    protected View mView;
    /**
     * Set by show and cleared by hidden; hasShowing also consults the popup's own isShowing state.
     */
    protected boolean mIsShow;
    /**
     * Vertical offset passed to showAtLocation, computed once in initPopupWindow.
     */
    protected int mHeight;
    protected int mWidth;
    protected CommonTabView mTabView = null;
    //true 左侧为landmark false 左侧为subway
    boolean mIsLandmarkSelected = false;
    /**
     * While true, finished loads scroll the left list and right grid to the remembered selection;
     * a left-list tap sets it false so the user's scroll position is kept, and a tab switch sets
     * it back to true.
     */
    protected boolean mIsCenter = true;
    //所有数据
    protected JobSearchAllParam mAllParam = null;
    //首页数据
    protected JobSearchHomeParam mSearchHomeParam = null;
    //左边listview
    protected DataListView mLeftListView = null;
    /**
     * Boolean key that LandmarkTask sets on every nearby item, so the right-grid click handler
     * knows to attach the current coordinates.
     */
    private final static String NEARBY = "nearby";
    /**
     * Area code and name of the right-grid content, set by LandmarkTask.onTaskFinished and copied
     * onto landmark items that the user taps.
     */
    private String mCurrentareacode = "";
    private String mCurrentareavalue = "";
    /**
     * Holds both tabs' left and right selections plus the active-tab flag; the reset button
     * replaces it with a fresh instance, which drops all remembered choices.
     */
    JobSearchLocationSelectedPoint mSelectedPoint = new JobSearchLocationSelectedPoint();
    //右边RecyclerView
    protected DataSectionGridView mRightRecyclerView = null;
    protected LoadingTextView mLoadingText = null;
    protected LinearLayout mLayout = null;
    protected LoadingTextView mRightLoadingText = null;
    protected TextView mSureTx = null ;
    protected TextView  tvSwitchCity= null ;
    protected LinearLayout llSwitchCity = null ;
    protected PopItemClick mCallBack = null;

    /**
     * Last loaded left-list data per tab; passing them to startLeftListTask lets a tab switch
     * reuse the data without another fetch, and the left click handler rebinds them to move the
     * highlight.
     */
    DataItemResult mLandmarkResult ;
    DataItemResult mSubwayResult ;
    //附近 经纬度
    private String mLonLat = "" ;

    /**
     * Public entry point; it only builds the popup, so the caller still has to call show to
     * display it.
     */
    public static NewFilterPopWindow showPopWindow(Activity activity,View view, JobSearchAllParam param
            , JobSearchHomeParam searchHomeParam ,DataItemResult dateItemResult
            , boolean isLeftSelected, PopItemClick popItemClick){
        return new NewFilterPopWindow(activity, view,param,searchHomeParam,dateItemResult,isLeftSelected,popItemClick);
    }

    private NewFilterPopWindow(Activity activity, View view, JobSearchAllParam param
            , JobSearchHomeParam searchHomeParam ,DataItemResult dateItemResult
            , boolean isLeftSelected, PopItemClick popItemClick){
        // This path starts with no area code or value, and the dataItemResult, when present,
        // becomes the point result sent back in every callback Bundle.
        initParams(view,param,searchHomeParam,dateItemResult,isLeftSelected,"","","",popItemClick);
        initView(activity,popItemClick);
    }
    protected NewFilterPopWindow(Activity activity, View view, JobSearchAllParam param
            , JobSearchHomeParam searchHomeParam
            ,String code ,String value
            ,String currentareavalue
            ,PopItemClick popItemClick ){
        // Used by subclasses; the left pane always opens on the subway tab because isLeftSelected
        // is passed as false.
        initParams(view,param,searchHomeParam,null,false,code,value,currentareavalue,popItemClick);
        initView(activity,popItemClick);
    }

    protected void initParams(View view , JobSearchAllParam param ,JobSearchHomeParam searchHomeParam ,DataItemResult dateItemResult
            , boolean isLeftSelected,
                              String code,
                              String value,
                              String currentareavalue,
                              PopItemClick popItemClick ){
        // mView is the anchor whose window show uses for showAtLocation.
        mView = view ;
        mAllParam = param ;
        mSearchHomeParam = searchHomeParam;
        // The selection object's flag and mIsLandmarkSelected start equal; initLeftListView reads
        // the former to pick the first dictionary to load.
        mSelectedPoint.setmIsLeftSelected(isLeftSelected);
        if(dateItemResult != null){
            mSelectedPoint.setmPointResult(dateItemResult);
        }

        mIsLandmarkSelected = isLeftSelected ;
        mCallBack = popItemClick ;

    }

    protected void initView(Activity activity,PopItemClick popItemClick){
        // Inflated without a parent, then handed to initPopupWindow as the popup's content before
        // any child view is looked up.
        mRootView = LayoutInflater.from(activity).inflate(R.layout.new_common_popup_list_view,null);
        initPopupWindow((MddBasicActivity) activity,mRootView);

        mLoadingText = (LoadingTextView) mRootView.findViewById(R.id.loadingview);
        mLoadingText.setBackground(R.color.white_ffffff);
        mLayout =  mRootView.findViewById(R.id.layout) ;
        mRightLoadingText = (LoadingTextView) mRootView.findViewById(R.id.loadingview2);
        mRightLoadingText.setBackground(R.color.white_ffffff);
        mResetTx = (TextView)mRootView.findViewById(R.id.reset_tx);

        // Reset sends the whole current city as the result, marked with jobareacode, after
        // discarding every remembered selection and switching to landmark mode, so the Bundle's
        // dictType is the landmark one and its point comes from the new empty selection.
        mResetTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallBack != null){
                    DataItemDetail detail = new DataItemDetail();
                    detail.setStringValue("code", mAllParam.mCurrentCityCode);
                    detail.setStringValue("value", mAllParam.mCurrentCityValue);
                    detail.setBooleanValue("jobareacode",true);
                    mSelectedPoint = new JobSearchLocationSelectedPoint();
                    mIsLandmarkSelected = true ;
                    mCallBack.onPopItemClick(setCallBackResultData(detail));
                    hidden();
                    // After dismissing, the popup is made non-focusable again and update applies
                    // that change.
                    mPopWindow.setFocusable(false);
                    mPopWindow.update();
                }
            }
        });
        mSureTx = (TextView)mRootView.findViewById(R.id.sure_tx) ;

        // The switch-city row is shown only on the landmark tab; startLeftListTask and the tab
        // handler keep its visibility in step with the mode.
        tvSwitchCity = (TextView) mRootView.findViewById(R.id.tv_switch_city);
        llSwitchCity = mRootView.findViewById(R.id.ll_switch_city);
        tvSwitchCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCallBack){
                    mCallBack.onSwitchCityClick();
                }
            }
        });

        // Both buttons start disabled; a landmark or subway task enables reset when it finishes,
        // and each start of those tasks disables it again.
        mResetTx.setClickable(false);
        mSureTx.setClickable(false);

        // The order matters: the tab view and right grid must be set up before initLeftListView,
        // because it starts the load whose completion fills both panes.
        initTopView(mRootView);
        initRightRecyclerView(popItemClick,mRootView);
        initLeftListView(mRootView);
    }
    //初始化左侧Listview
    protected void initLeftListView(View view){
        // Sets up the left list and starts its first load for the active tab; at construction time
        // the cached result fields are still null, so the task reads the cache or calls the API.
        mLeftListView = (DataListView) view.findViewById(R.id.stuffixlist);
        mLeftListView.setDivider(null);
        mLeftListView.setAllowItemFastDoubleClick(true);
        mLeftListView.setDataCellClass(leftCell.class,this);
        if (mSelectedPoint.getmIsLeftSelected()){
            mIsLandmarkSelected = true;
            startLeftListTask("dd_district", mLandmarkResult);
        }else {
            mIsLandmarkSelected = false;
            startLeftListTask("dd_line_landmark",mSubwayResult);
        }
        // A tap marks the entry with its position and hasSelected, stores it as the tab's left
        // choice, rebinds the list so the highlight moves, and starts the matching right-pane load
        // while the grid shows a loading view.
        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mRightLoadingText.showLoadingView();
                mRightRecyclerView.setVisibility(View.GONE);
                DataItemDetail detail = (DataItemDetail)parent.getItemAtPosition(position);
                detail.setIntValue("index" ,position);
                // Turned off so the right grid is not scrolled to an old index when the new data
                // arrives.
                mIsCenter = false ;
                if (mIsLandmarkSelected){
                    detail.setBooleanValue("hasSelected",true);
                    mSelectedPoint.setmLandmarkLeftValue(detail);
                    mLeftListView.replaceData(mLandmarkResult);
                    // In the landmark list, position 1 opens the nearby range and position 2 the
                    // city's hot landmarks; any other position, including 0, loads the landmarks
                    // of that entry's code, and a code equal to the current city gives a single
                    // whole-city item.
                    switch (position) {
                        case 1: startLandMarkTask("JobSearchRange", "nearby");
                            break;
                        case 2: startLandMarkTask("dd_hot_landmark", mAllParam.mCurrentCityCode);
                            break;
                        default: startLandMarkTask("dd_landmark", detail.getString("code"));
                            break;
                    }
                }else {
                    detail.setBooleanValue("hasSelected",true);
                    mSelectedPoint.setmSubwayLeftValue(detail);
                    mLeftListView.replaceData(mSubwayResult);
                    startSubWayTask(detail.getString("code"));
                }
            }
        });
    }

    /**
     * Disables reset and registers the new task as the latest before running it, so an older
     * subway or landmark result that finishes later is ignored.
     */
    final void startSubWayTask(String line){
        mResetTx.setClickable(false);
        SubWayTask task = new SubWayTask(line);
        mUIThreadID = task.hashCode();
        task.execute(new String[]{""});
    }

    /**
     * Same as startSubWayTask; the dict name picks the fetch path inside LandmarkTask and the code
     * is the cache key and request argument.
     */
    final void startLandMarkTask(String dict , String code){
        mResetTx.setClickable(false);
        LandmarkTask task = new LandmarkTask(dict,code);
        mUIThreadID = task.hashCode();
        task.execute(new String[]{""});
    }

    //初始化右侧RecyclerView
    protected void initRightRecyclerView(PopItemClick popItemClick ,View layout){
        // Sets up the right grid as a single column; tapping an item adds area context and its
        // position, stores it as the tab's right choice, reports it, and closes the popup.
        mRightRecyclerView = layout.findViewById(R.id.subitem_list);
        mRightRecyclerView.setGridSpanSize(1);
        // Returning true from the empty-area listener makes taps outside any item do nothing.
        mRightRecyclerView.setOnItemEmptyClickListener(new OnItemEmptyClickListener() {
            @Override
            public boolean onItemEmptyClickListener(View view) {
                return true;
            }
        });
        mRightRecyclerView.setDataRecyclerCell(SubItemPickCell.class,this);
        mRightRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(RecyclerView recyclerView, View view, int position) {
                if(popItemClick != null){
                    // The position is saved as index so isSelectedCell can scroll back to this
                    // item when the popup reloads.
                    DataItemDetail item = mRightRecyclerView.getDataList().getItem(position);
                    item.setIntValue("index",position);
                    if (mIsLandmarkSelected){
                        // Landmark items carry the area of the list they came from, taken from the
                        // last LandmarkTask result.
                        item.setStringValue("currentareacode", mCurrentareacode);
                        item.setStringValue("currentareavalue", mCurrentareavalue);

                        // Nearby items also get the coordinates that LandmarkTask stored as
                        // "lng,lat", or an empty string if none were found.
                        if (item.getBoolean(NEARBY)){
                            item.setStringValue("lonlat",mLonLat);
                            item.setStringValue("value",item.getString("value"));
                        }
                        mSelectedPoint.setmLandmarkRightValue(item);
                    }else {
                        // Subway items take the area from the left list's detailInfo; when that
                        // list never loaded, these keys are left unset.
                        if (mSubwayResult != null) {
                            item.setStringValue("currentareacode",mSubwayResult.detailInfo.getString("currentareacode"));
                            item.setStringValue("currentareavalue",mSubwayResult.detailInfo.getString("currentareavalue"));
                        }
                        mSelectedPoint.setmSubwayRightValue(item);
                    }
                    popItemClick.onPopItemClick(setCallBackResultData(item));
                }

                // The popup closes after a tap even when no callback was given.
                hidden();
                mPopWindow.setFocusable(false);
                mPopWindow.update();
            }
        });
    }

    /**
     * Labels the two tabs, selects the subway tab when the popup opens in that mode, and reloads
     * the left list whenever the user switches tab.
     */
    protected void initTopView(View layout){
        mTabView = layout.findViewById(R.id.job_search_top_tab_view);
        mTabView.setTabTitle(AppMain.getApp().getString(R.string.jobsearch_filter_location_landmark),AppMain.getApp().getString(R.string.jobsearch_filter_location_subway), 2);
        mTabView.setRightLayoutClick();
        if(!mIsLandmarkSelected){
            mTabView.setRightTabSelect();
        }
        mTabView.setCommonCallBack(new CommonTabView.CommonTabClick() {
            @Override
            public void onCommonTabClick(int id) {
                //在这边判断地铁的使用状况
                switch (id){
                    // Switching to the landmark tab hides both panes behind loading views and
                    // reloads districts, reusing mLandmarkResult if it was already loaded.
                    case R.id.left_layout:
                        mIsCenter = true ;
                        mIsLandmarkSelected = true;
                        mSelectedPoint.setmIsLeftSelected(true);
                        mLoadingText.setVisibility(View.VISIBLE);
                        mLayout.setVisibility(View.GONE);
                        mRightLoadingText.setVisibility(View.VISIBLE);
                        mRightRecyclerView.setVisibility(View.GONE);
                        startLeftListTask("dd_district",mLandmarkResult);
                        llSwitchCity.setVisibility(View.VISIBLE);
                        break;
                    case R.id.right_layout:
                        // When mUseLandMarkStatus is 3 the subway tab is not entered; a tip is
                        // shown and the current tab stays selected.
                        if(mAllParam.mUseLandMarkStatus == 3){
                            TipDialog.showTips(AppMain.getApp().getString(R.string.jobsearch_filter_tips_no_subway));
                        }else{
                            mTabView.setRightTabSelect();
                            mIsCenter = true ;
                            mIsLandmarkSelected = false;
                            mSelectedPoint.setmIsLeftSelected(false);
                            mLoadingText.setVisibility(View.VISIBLE);
                            mLayout.setVisibility(View.GONE);
                            mRightLoadingText.setVisibility(View.VISIBLE);
                            mRightRecyclerView.setVisibility(View.GONE);
                            startLeftListTask("dd_line_landmark",mSubwayResult);
                            llSwitchCity.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Every left-list load goes through here, so the switch-city row always matches the mode at
     * the moment of the load; a non-null result skips the fetch in InitListViewTask.
     */
    protected void startLeftListTask(String dict, DataItemResult result){
        if (mIsLandmarkSelected){
            llSwitchCity.setVisibility(View.VISIBLE);
        }else {
            llSwitchCity.setVisibility(View.GONE);
        }
        InitListViewTask task = new InitListViewTask(dict, result);
        task.execute(new String[]{""});
        // The id is recorded only after execute is called, unlike the right-pane starters.
        mUIThreadID = task.hashCode();
    }

    /**
     * Loads the stations of one subway line for the right grid.
     */
    private class SubWayTask extends SilentTask {
        private String mLine ;
        private SubWayTask(String line ){
            mLine = line ;
        }
        @Override
        protected DataItemResult doInBackground(String... strings) {
            // Cache key is city code + "dd_line_landmark" + line; for city C1 and line L2 it is
            // "C1dd_line_landmarkL2", so lines of different cities never collide.
            DataItemResult data = AppCoreInfo.getDictDB().getDictCache("dd_line_landmark",mAllParam.mCurrentCityCode+"dd_line_landmark"+mLine);
            if(data == null){
                data = ApiDataDict.get_dd_line_landmark(mAllParam.mCurrentCityCode,mLine).toDataItemResult();
                // Only error-free, non-empty results are cached, so a failed or empty fetch is
                // retried on the next open.
                if(!data.hasError && data.getDataCount() > 0){
                    AppCoreInfo.getDictDB().setDictCache("dd_line_landmark",mAllParam.mCurrentCityCode+"dd_line_landmark"+mLine,data);
                }
            }
            return data;
        }

        @Override
        protected void onTaskFinished(DataItemResult dataItemResult) {
            // Results from tasks that are no longer the latest are dropped without touching the
            // views.
            if(hashCode() == mUIThreadID){
                mResetTx.setClickable(true);
                if(dataItemResult.hasError){
                    mRightLoadingText.showErrorLoadingView(dataItemResult.message, R.color.grey_999999, 14);
                    // Retry restarts the same line, which registers a new task id.
                    mRightLoadingText.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                        @Override
                        public void onCommonLoadClick(int type) {
                            startSubWayTask(mLine);
                        }
                    });
                }else{

                    mRightLoadingText.setVisibility(View.GONE);
                    mRightRecyclerView.setVisibility(View.VISIBLE);
                    mRightRecyclerView.setSpanSize(1);
                    mRightRecyclerView.replaceData(dataItemResult);
                    // Scrolls the grid to the remembered station only while mIsCenter is true.
                    isSelectedCell(dataItemResult);
                }
            }
        }
    }

    /**
     * Loads the right grid for the landmark tab; mDict picks among hot landmarks, the nearby range
     * ("JobSearchRange") and one area's landmarks, and for nearby it also resolves the user's
     * coordinates and checks they lie in the searched city.
     */
    private class LandmarkTask extends SilentTask {
        /**
         * Holds the nearby-specific message shown on error or empty results; other dictionaries
         * use the result's own message.
         */
        private String mErrorMessage;
        private String mDict;
        private String mCode;

        private LandmarkTask(String dict, String code){
            mDict = dict;
            mCode = code;
        }

        @Override
        protected DataItemResult doInBackground(String... strings) {
            DataItemResult data;
            // The nearby range is cached under the "dd_search" table with key mCode, not under its
            // dict name.
            if (TextUtils.equals("JobSearchRange", mDict)) {
                data = AppCoreInfo.getDictDB().getDictCache("dd_search", mCode);
            } else {
                data = AppCoreInfo.getDictDB().getDictCache(mDict, mCode);
            }
            if (data == null){
                switch (mDict){
                    // Hot landmarks need no extra items; onTaskFinished treats the whole city as
                    // their area.
                    case "dd_hot_landmark":
                        data = ApiDataDict.get_dd_hot_landmark(mCode);
                        break;
                    // Every nearby item is flagged so a tap can attach coordinates; the loop runs
                    // over indices below maxCount.
                    case "JobSearchRange":
                        data = ApiDataDict.get_dd_search("nearby").getChildResult("nearby");
                        for (int i = 0;i<data.maxCount ;i++ ) {
                            data.getItem(i).setBooleanValue("nearby",true);
                        }
                        // Without location permission the result becomes an error with a fixed
                        // message, even though the range list itself was fetched.
                        if (!LocationUtil.hasAccessLocationPermission(AppActivities.getCurrentActivity())){
                            data.hasError = true;
                            mErrorMessage = "未开启定位服务";
                        }else {
                            // Coordinates are used only when the latest "job" location lies in the
                            // city being searched; otherwise maxCount is set to 0 so
                            // onTaskFinished shows the mismatch message as an empty state instead
                            // of the list.
                            if (LocationUtil.locationSuccess() && LocationUtil.fetchRecentLocationInfo("job") != null) {
                                if (LocationUtil.fetchRecentLocationInfo("job").getString("code").equals(mAllParam.mCurrentCityCode)){
                                    AppLocation location = BaiduLocationManager.getCurrentLocation();
                                    if (location != null) {
                                        mLonLat = location.lng + "," + location.lat;
                                    }
                                }else {
                                    data.maxCount = 0;
                                    mErrorMessage = AppMain.getApp().getString(R.string.jobsearch_filter_location_nearbyarea_not_same_with_searcharea);
                                }
                            }else {
                                // A failed or missing location fix becomes an error carrying the
                                // message LocationUtil reports.
                                data.hasError = true;
                                mErrorMessage = LocationUtil.getErrorMessage();
                            }

                        }
                        break;
                    default:
                        // A code equal to the current city yields one whole-city item with
                        // jobareacode set, and the same city as the area in detailInfo, without
                        // calling the API.
                        if (mCode.equals(mAllParam.mCurrentCityCode)){
                            data = new DataItemResult();
                            DataItemDetail dataItemDetail = new DataItemDetail();
                            dataItemDetail.setBooleanValue("jobareacode",true);
                            dataItemDetail.setStringValue("code",mAllParam.mCurrentCityCode);
                            dataItemDetail.setStringValue("value",mAllParam.mCurrentCityValue);
                            data.addItem(dataItemDetail);
                            data.detailInfo.setStringValue("currentareacode", mAllParam.mCurrentCityCode);
                            data.detailInfo.setStringValue("currentareavalue",mAllParam.mCurrentCityValue);
                        }else {
                            // Other codes fetch that area's landmarks, and a whole-area entry
                            // built from the response's currentareacode and currentareavalue is
                            // put first.
                            data = ApiDataDict.get_dd_landmark(mCode);

                            DataItemDetail dataItemDetail = new DataItemDetail();
                            dataItemDetail.setBooleanValue("jobareacode",true);
                            dataItemDetail.setStringValue("code",data.detailInfo.getString("currentareacode"));
                            dataItemDetail.setStringValue("value",data.detailInfo.getString("currentareavalue"));

                            // With an empty list the entry is appended, otherwise inserted at 0;
                            // either way it ends up at position 0.
                            if(data.getDataCount() <1) {
                                data.addItem(dataItemDetail);
                            }else {
                                data.addItem(0,dataItemDetail);
                            }
                        }
                        break;
                }

                //去除后端传给我的空数据
                for (int i = 0 ;i<data.getDataCount();i++){
                    // Removes items with an empty code; the index is stepped back after each
                    // removal so the item that shifted into place is checked too, e.g. codes ["",
                    // "", "a"] leave only "a".
                    if("".equals(data.getItem(i).getString("code"))){
                        data.removeByIndex(i);
                        i--;
                    }
                }

                // Caches only error-free, non-empty data; for nearby, maxCount must also be
                // positive, so a list hidden by the city mismatch is not cached.
                if(!data.hasError && data.getDataCount() > 0
                        && (data.maxCount > 0 || !TextUtils.equals("JobSearchRange", mDict))){
                    if (TextUtils.equals("JobSearchRange", mDict)) {
                        AppCoreInfo.getDictDB().setDictCache("dd_search", mCode, data);
                    } else {
                        AppCoreInfo.getDictDB().setDictCache(mDict, mCode, data);
                    }
                }
            }else {
                // On a cache hit the nearby list is reused, but the location checks still run
                // because the coordinates and city can change between opens.
                if (mDict.equals("JobSearchRange")){
                    if (LocationUtil.fetchRecentLocationInfo("job") != null && LocationUtil.fetchRecentLocationInfo("job").getString("code").equals(mAllParam.mCurrentCityCode)){
                        // A current location newer than 10 minutes (10 × 60 × 1000 = 600000 ms
                        // since mRecentLocationTime) is used directly; an older one falls back to
                        // the general location-success check.
                        if (BaiduLocationManager.getCurrentLocation() != null
                                && Math.abs(System.currentTimeMillis() - LocationUtil.mRecentLocationTime) < (10 * 60 * 1000)){
                            mLonLat = BaiduLocationManager.getCurrentLocation().lng + "," + BaiduLocationManager.getCurrentLocation().lat;
                        }else if (LocationUtil.locationSuccess()) {
                            if (LocationUtil.fetchRecentLocationInfo("job").getString("code").equals(mAllParam.mCurrentCityCode)){
                                AppLocation location = BaiduLocationManager.getCurrentLocation();
                                if (location != null) {
                                    mLonLat = location.lng + "," + location.lat;
                                }
                            }else {
                                data.maxCount = 0;
                                mErrorMessage = AppMain.getApp().getString(R.string.jobsearch_filter_location_nearbyarea_not_same_with_searcharea);
                            }
                        }else {
                            data.hasError = true;
                            mErrorMessage = LocationUtil.getErrorMessage();
                        }
                    }else if (LocationUtil.fetchRecentLocationInfo("job") == null){
                        // No recent "job" location at all is reported as an error with
                        // LocationUtil's message.
                        data.hasError = true;
                        mErrorMessage = LocationUtil.getErrorMessage();
                    }else {
                        // A recent location in a different city hides the list behind the mismatch
                        // message, as on the fetch path.
                        data.maxCount = 0;
                        mErrorMessage = AppMain.getApp().getString(R.string.jobsearch_filter_location_nearbyarea_not_same_with_searcharea);
                    }
                }
            }

            return data;
        }

        @Override
        protected void onTaskFinished(DataItemResult dataItemResult) {
            // Stale results are ignored; for the latest one, reset is re-enabled and the current
            // area is recorded before any view changes.
            if(hashCode() == mUIThreadID){
                mResetTx.setClickable(true);
                if (mDict != null){
                    // Hot landmarks span the whole city, so the city itself is the area; other
                    // lists take it from the result's detailInfo.
                    if (mDict.equals("dd_hot_landmark")){
                        mCurrentareacode = mAllParam.mCurrentCityCode;
                        mCurrentareavalue = mAllParam.mCurrentCityValue;
                    }else {
                        mCurrentareacode = dataItemResult.detailInfo.getString("currentareacode");
                        mCurrentareavalue = dataItemResult.detailInfo.getString("currentareavalue");
                    }
                }

                if(dataItemResult.hasError){
                    mRightRecyclerView.setVisibility(View.GONE);
                    // Errors offer a retry that reruns the same dictionary and code.
                    mRightLoadingText.showErrorLoadingView("JobSearchRange".equals(mDict) ? mErrorMessage : dataItemResult.message, R.color.grey_999999, 14);
                    mRightLoadingText.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                        @Override
                        public void onCommonLoadClick(int type) {
                            startLandMarkTask(mDict,mCode);
                        }
                    });
                }else{
                    // maxCount 0 means the list is hidden; the nearby case shows its mismatch
                    // message and others show the area name followed by a no-landmark tip, and
                    // this empty view offers no retry.
                    if (dataItemResult.maxCount == 0){
                        mRightRecyclerView.setVisibility(View.GONE);
                        mRightLoadingText.showErrorLoadingView("JobSearchRange".equals(mDict) ? mErrorMessage : mCurrentareavalue + AppMain.getApp().getString(R.string.jobsearch_filter_location_no_landmark_tips), R.color.grey_999999, 14);
                        mRightLoadingText.setLoadingViewIsClickable(false);
                    }else {
                        mRightRecyclerView.setSpanSize(1);
                        mRightLoadingText.setVisibility(View.GONE);
                        mRightRecyclerView.setVisibility(View.VISIBLE);
                        mRightRecyclerView.replaceData(dataItemResult);
                        isSelectedCell(dataItemResult);
                    }
                }
            }
        }
    }

    /**
     * Loads the left list for the active tab (dd_district or dd_line_landmark) and, once shown,
     * triggers the matching right-pane load.
     */
    protected class InitListViewTask extends SilentTask {
        private String mDict = "" ;
        private DataItemResult mResult ;
        public InitListViewTask(String dict,DataItemResult result){
            mDict = dict ;
            mResult = result;
        }
        @Override
        protected DataItemResult doInBackground(String... strings) {
            // A preloaded result skips the fetch; otherwise the cache is read with the city code
            // as key, then the API is called, with an empty line argument asking for every subway
            // line of the city.
            if(mResult == null){
                mResult = AppCoreInfo.getDictDB().getDictCache(mDict,mAllParam.mCurrentCityCode);
                if(mResult == null){
                    if(mDict.equals("dd_district")){
                        mResult = ApiDataDict.get_dd_district(mAllParam.mCurrentCityCode).getChildResult("resultbody");
                    }else{
                        mResult = ApiDataDict.get_dd_line_landmark(mAllParam.mCurrentCityCode,"").toDataItemResult();
                    }
                }
            }
            return mResult;
        }

        @Override
        protected void onTaskFinished(DataItemResult dataItemResult) {
            // Only the latest task updates the views; a retry passes null so the data is fetched
            // again.
            if(hashCode() == mUIThreadID){
                if(dataItemResult.hasError){
                    mLoadingText.showErrorLoadingView(dataItemResult.message, R.color.grey_999999, 14);
                    mLoadingText.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                        @Override
                        public void onCommonLoadClick(int type) {
                            startLeftListTask(mDict, null);
                        }
                    });
                }else{
                    if (dataItemResult.getDataCount() == 0){
                        mLoadingText.showErrorLoadingView(AppMain.getApp().getString(R.string.common_text_data_is_empty), R.color.grey_999999, 14);
                        mLoadingText.setLoadingViewIsClickable(false);
                    }else {
                        // Non-empty results are written to the cache with the city code as key,
                        // whether or not they came from there.
                        AppCoreInfo.getDictDB().setDictCache(mDict,mAllParam.mCurrentCityCode,mResult);
                        if(mIsLandmarkSelected){
                            mLandmarkResult = dataItemResult;
                            // When no left choice is remembered yet (empty code), the first entry
                            // becomes the default; on the landmark tab it also becomes the right
                            // choice used for highlighting.
                            if (mSelectedPoint.getmLandmarkLeftValue().getString("code").isEmpty()){
                                mSelectedPoint.setmLandmarkLeftValue(dataItemResult.getItem(0));
                                mSelectedPoint.setmLandmarkRightValue(dataItemResult.getItem(0));
                            }
                        }else {
                            mSubwayResult = dataItemResult;
                            if (mSelectedPoint.getmSubwayLeftValue().getString("code").isEmpty()){
                                mSelectedPoint.setmSubwayLeftValue(dataItemResult.getItem(0));
                            }
                        }

                        // The left list is shown and centred first, then loadRightViewData starts
                        // the right pane for the current left choice.
                        mLayout.setVisibility(View.VISIBLE);
                        mLoadingText.setVisibility(View.GONE);
                        mLeftListView.replaceData(dataItemResult);
                        isLeftViewCenter();
                        loadRightViewData();
                    }

                }
            }
        }

        /**
         * Centres the left list only while mIsCenter is true; for landmarks a stored index above 0
         * wins, otherwise the row whose code matches the home page job area is used.
         */
        private void isLeftViewCenter() {
            if (mIsCenter){
                int index = 0 ;
                if(mIsLandmarkSelected){
                    index = mSelectedPoint.getmLandmarkLeftValue().getInt("index") > 0 ? mSelectedPoint.getmLandmarkLeftValue().getInt("index") : getLandmarkSelectedIndex();
                }else {
                    index = mSelectedPoint.getmSubwayLeftValue().getInt("index");
                }

                setSelectedCellCenter(index,true);
            }
        }
    }

    /**
     * Right-grid cell that highlights the item whose code matches the active tab's right choice.
     */
    protected class SubItemPickCell extends DataGridCell {
        protected TextView mValue = null;
        @Override
        public void bindData() {
            if(mIsLandmarkSelected){
                if (mDetail.getString("code").equals(mSelectedPoint.getmLandmarkRightValue().getString("code"))){
                    mValue.setSelected(true);
                }else {
                    mValue.setSelected(false);
                }
            }else {
                if (mDetail.getString("code").equals(mSelectedPoint.getmSubwayRightValue().getString("code"))){
                    mValue.setSelected(true);
                }else {
                    mValue.setSelected(false);
                }
            }
            mValue.setText(mDetail.getString("value"));
        }

        @Override
        public void bindView() {
            mValue = (TextView) findViewById(R.id.left_textview);
        }

        @Override
        public int getCellViewLayoutID() {
            return R.layout.new_ui_data_dict_item;
        }
    }

    /**
     * Left-list cell that highlights and fake-bolds the entry whose code matches the active tab's
     * left choice; the left click handler calls replaceData so these bindings rerun.
     */
    private class leftCell extends DataListCell {
        protected TextView mValue = null;

        @Override
        public void bindData() {
            TextPaint textPaint = mValue.getPaint();
            if(mIsLandmarkSelected){
                if (mDetail.getString("code").equals(mSelectedPoint.getmLandmarkLeftValue().getString("code"))){
                    mValue.setSelected(true);
                    if (textPaint !=null) {
                        textPaint.setFakeBoldText(true);
                    }
                }else {
                    mValue.setSelected(false);
                    if (textPaint !=null) {
                        textPaint.setFakeBoldText(false);
                    }
                }

            }else {
                if (mDetail.getString("code").equals(mSelectedPoint.getmSubwayLeftValue().getString("code"))){
                    mValue.setSelected(true);
                    if (textPaint !=null) {
                        textPaint.setFakeBoldText(true);
                    }
                }else {
                    mValue.setSelected(false);
                    if (textPaint !=null) {
                        textPaint.setFakeBoldText(false);
                    }
                }
            }
            mValue.setText(mDetail.getString("value"));
        }

        @Override
        public void bindView() {
            mValue = (TextView) findViewById(R.id.left_textview);
        }

        @Override
        public int getCellViewLayoutID() {
            return R.layout.filter_popwindow_single_textview_line_layout;
        }
    }

    /**
     * mHeight is the status bar plus 2 × 44dp plus 1 px; with a 72 px status bar and density 3
     * that is 72 + 264 + 1 = 337.
     */
    private void initPopupWindow(MddBasicActivity activity,View view) {
        mHeight = DisplayUtil.getStatusBarHeight(activity);
        mHeight += DisplayUtil.dip2px(44 , activity ) *2;
        mHeight += 1;
        mWidth = DisplayUtil.getScreenWidth(activity);
        // MATCH_PARENT is -1, so subtracting it adds 1: on a 1080 px wide screen at density 3 this
        // gives 1080 − 30 + 1 = 1051.
        mWidth = mWidth - DisplayUtil.dip2px(10, activity ) - RecyclerView.LayoutParams.MATCH_PARENT;
        int height = DisplayUtil.dip2px(378 , activity );
        // The popup spans the full width with a fixed 378dp height and starts non-focusable.
        mPopWindow = new AnimationPopwindow(view, RecyclerView.LayoutParams.MATCH_PARENT, height);
        mPopWindow.setFocusable(false);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(AppMain.getApp().getResources(),(Bitmap)null));
        mPopWindow.setAnimationStyle(R.style.popwindow_anim);
    }


    /**
     * Packs a selection for PopItemClick: dictType follows the active tab, and the Bundle carries
     * the item, the tab flag, a fixed dataDictCallback flag and the point result stored by
     * initParams.
     */
    protected Bundle setCallBackResultData(DataItemDetail popItem){
        Bundle bundle = new Bundle();
        String dictType = "";
        if (mIsLandmarkSelected){
            dictType = "dd_hot_landmark";
        }else {
            dictType = "dd_line_landmark";
        }
        bundle.putString("dictType",dictType);
        bundle.putParcelable("resultDataItem",popItem);
        bundle.putBoolean("dataDictCallback",true);
        bundle.putBoolean("isLandmarkSelected",mIsLandmarkSelected);
        bundle.putParcelable("point",mSelectedPoint.getmPointResult());
        return bundle;
    }

    /**
     * Does nothing while already showing; otherwise places the popup at the top-start of the
     * anchor's window with mWidth and mHeight as offsets.
     */
    public void show(){
        if(hasShowing()){
            return;
        }
        mPopWindow.showAtLocation(mView , Gravity.TOP|Gravity.START
                ,  mWidth , mHeight );
        mIsShow = true ;
    }
    public void hidden(){
        if(hasShowing()){
            mPopWindow.dismiss();
            mIsShow = false;
        }
    }

    /**
     * Showing counts as true if either the local flag or the popup itself says so, so a popup
     * dismissed by the system while the flag is still set also counts as showing.
     */
    private boolean hasShowing(){
        if(!mIsShow && (mPopWindow == null ||  !mPopWindow.isShowing())){
            return false ;
        }
        return true ;
    }

    /**
     * Picks the right-pane load from the remembered left choice: nearby and hot landmark flags
     * select those lists, a user-picked entry loads its own code, and with no pick the home page
     * job area is loaded.
     */
    protected void loadRightViewData(){
        if (mSelectedPoint.getmIsLeftSelected()){
            DataItemDetail detail = mSelectedPoint.getmLandmarkLeftValue();
            if (detail.getBoolean("hasSelected")){
                if (detail.getString("isnearby").equals("1")){
                    startLandMarkTask("JobSearchRange","nearby");
                }else if (detail.getString("ishotlandmark").equals("1")){
                    startLandMarkTask("dd_hot_landmark",mAllParam.mCurrentCityCode);
                }else {
                    startLandMarkTask("dd_landmark",detail.getString("code"));
                }
            }else {
                if (detail.getString("isnearby").equals("1")){
                    startLandMarkTask("JobSearchRange","nearby");
                }else if (detail.getString("ishotlandmark").equals("1")){
                    startLandMarkTask("dd_hot_landmark",mAllParam.mCurrentCityCode);
                }else {
                    startLandMarkTask("dd_landmark",mSearchHomeParam.getJobarea());
                }
            }

        }else {
            startSubWayTask(mSelectedPoint.getmSubwayLeftValue().getString("code"));
        }
    }

    /**
     * Returns the last row whose code equals the home page job area, or 0 when there is no match
     * or the district list has not loaded.
     */
    private int getLandmarkSelectedIndex() {
        int index = 0 ;

        if(mLandmarkResult != null){
            for ( int i = 0 ; i < mLandmarkResult.getDataCount() ; i++){
                if (mLandmarkResult.getItem(i).getString("code").equals(mSearchHomeParam.getJobarea())){
                    index = i ;
                }
            }
        }

        return index ;
    }

    /**
     * Scrolls the right grid to the active tab's remembered right index, only for non-empty data
     * and while mIsCenter is true.
     */
    private void isSelectedCell(DataItemResult dataItemResult) {
        if(dataItemResult.getDataCount() > 0 && mIsCenter){
            int index = 0;
            if(mIsLandmarkSelected){
                index = mSelectedPoint.getmLandmarkRightValue().getInt("index");
            }else {
                index = mSelectedPoint.getmSubwayRightValue().getInt("index");
            }
            setSelectedCellCenter(index,false);
        }
    }

    protected void setSelectedCellCenter(int position,boolean isLeft) {
        // Offset that puts a row mid-screen: half of the screen height minus 44dp and the status
        // bar, minus half a 46dp row; at 2400 px height, density 3 and a 72 px status bar this is
        // (2400 − 132 − 72) / 2 − 138 / 2 = 1098 − 69 = 1029.
        int middleLine = (DisplayUtil.getScreenHeight(AppMainForMdd.getInstance())
                        - (int) (44 * DisplayUtil.getScreenDensity(AppMainForMdd.getInstance()))
                        - DisplayUtil.getStatusBarHeight(AppMainForMdd.getInstance())) / 2
                        - (int)(46 * DisplayUtil.getScreenDensity(AppMainForMdd.getInstance())) / 2;
        if (isLeft){
            // Below API 21 the left list is not moved at all; the right grid just scrolls the item
            // into view, without using the offset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mLeftListView.setSelectionFromTop(position,middleLine);
            }
        }else {
            mRightRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * Callback to the host; this class calls only onPopItemClick(Bundle) and onSwitchCityClick.
     */
    public interface PopItemClick{
        void onPopItemClick(Bundle bundle);
        void onPopItemClick();

        void onSwitchCityClick();
    }

}
