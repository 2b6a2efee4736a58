/*
 * Lets the user pick a city and returns it as an "dd_area" dictionary result to the activity that
 * started it through showActivity. setupViews binds the views and starts GetDataTask, which loads
 * the hot-city list and then fills the adapter with sections in this order: GPS, frequent cities,
 * hot cities, then one section per side-bar letter. Each section is read from the dictionary cache
 * first and falls back to the API result. The GPS row is the shared mGpsDataItem, which
 * startGetLocation, onLocationChanged and onItemClick update in place before refreshing the
 * adapter. A click caches the city as frequent and finishes with RESULT_OK.
 */
package com.belretor.android.pages.jobsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.db.DataAppDictDB;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.common.api.ApiDataDict;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.pages.jobsearch.adapter.CityChoiceAdapter;
import com.belretor.android.pages.usermanager.area.WaveSideBar;
import com.belretor.android.util.AppLanguageUtil;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.recyclerview.OnItemClickListener2;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import java.util.Arrays;
import java.util.List;

public class CityChoiceActivity extends MddBasicActivity implements View.OnClickListener, OnItemClickListener2 {

    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.rl_city_choice)
    RelativeLayout mRlCityChoice;
    @BindView(R.id.tv_city_title)
    TextView mTvCityTitle;
    @BindView(R.id.rv_city_choice_data)
    RecyclerView mRvCityChoiceData;
    @BindView(R.id.letters_side_bar)
    WaveSideBar mLettersSideBar;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    /**
     * Side-bar letters from R.array.citySideBarLetters; GetDataTask skips the first two entries
     * when it builds letter sections.
     */
    private List<String> mLetters;
    private CityChoiceAdapter mCityChoiceAdapter;
    private String mSelectCode;
    private String mSelectName;
    /**
     * GPS row shared with the adapter. "GPS" marks the row as present, "GPS_RESULT" means a
     * location was found, "GPS_ERROR" means locating failed, and "value"/"code" hold the text and
     * city code.
     */
    private DataItemDetail mGpsDataItem = new DataItemDetail();


    private LinearLayoutManager linearLayoutManager;
    /**
     * Height of the floating section title, refreshed on each scroll-state change and used to push
     * the title up when the next item reaches it.
     */
    private int headHeight;
    /**
     * Adapter position that the floating title currently describes; it starts at 0, the GPS
     * section.
     */
    private int mCurrentPosition = 0;

    @Override
    protected void onInitParams(Bundle bundleExtra) {
        // Null extras become "" so the adapter always gets a non-null code when it marks the
        // current selection.
        mSelectCode = bundleExtra.getString("selectCode") == null ? "" : bundleExtra.getString("selectCode");
        mSelectName = bundleExtra.getString("selectName") == null ? "" : bundleExtra.getString("selectName");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_city_choice);
        ButterKnife.bind(this);
        initViewOrEvent();
    }

    private void initViewOrEvent() {
        mTopView.getGoBackButton().setVisibility(View.VISIBLE);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        String[] stringArray = getResources().getStringArray(R.array.citySideBarLetters);
        mLetters = Arrays.asList(stringArray);
        mCityChoiceAdapter = new CityChoiceAdapter(this);
        mCityChoiceAdapter.setOnItemClickListener(this);
        mRvCityChoiceData.setAdapter(mCityChoiceAdapter);
        mRvCityChoiceData.setLayoutManager(new GridLayoutManager(this, 1));
        mRvCityChoiceData.getChildCount();
        mLettersSideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Jumps so the first item of the touched letter's section is at the top; -1 (no
                // such section) or an empty adapter leaves the list where it is.
                int position = mCityChoiceAdapter.getPositionForSection(letter);
                if (position != -1 && mCityChoiceAdapter.getItemCount() != 0) {
                    LinearLayoutManager lm = (LinearLayoutManager) mRvCityChoiceData.getLayoutManager();
                    lm.scrollToPositionWithOffset(position, 0);
                }
            }

        });
        //获取最上面一个头
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvCityChoiceData.setLayoutManager(linearLayoutManager);

        mRvCityChoiceData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //在滚动条变化的时候得到头部的高度
                headHeight = mTvCityTitle.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                //得到下一个Item的View
                View view = linearLayoutManager.findViewByPosition(mCurrentPosition + 1);
                if (view != null) {
                    if (view.getTop() <= headHeight) {
                        //动态地修改头部的顶部距离
                        mTvCityTitle.setY(-(headHeight - view.getTop()));
                    } else {
                        mTvCityTitle.setY(0);
                    }
                }

                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // Only when the first visible item changes are the title text and side-bar index
                // updated, so text is not reset on every scroll pixel. Position 0 highlights "#"
                // instead of its title.
                if (mCurrentPosition != firstVisibleItemPosition) {
                    mCurrentPosition = firstVisibleItemPosition;
                    mTvCityTitle.setY(0);
                    String title = mCityChoiceAdapter.getTitle(mCurrentPosition);
                    mTvCityTitle.setText(title);
                    String index;
                    if (mCurrentPosition == 0) {
                        index = "#";

                    } else {
                        index = title;
                    }
                    mLettersSideBar.setIndex(index);
                }
            }
        });

        mTvRefresh.setOnClickListener(this);
        new GetDataTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsClickEvent.setEvent("selectcity");
    }

    @Override
    public void onClick(View v) {
        // Blocks the view for 300 ms so a quick double tap on refresh does not start two loading
        // tasks.
        ButtonBlockUtil.block300ms(v);
        switch (v.getId()) {
            case R.id.tv_refresh:
                new GetDataTask().execute();
                break;
        }
    }

    /**
     * Starts a new location request and puts the GPS row back into its pending state (no result,
     * no error, empty text); onLocationChanged fills it in later.
     */
    private void startGetLocation() {
        LocationUtil.fetchAndNoticeLocationInfo();
        mGpsDataItem.setStringValue("value", "");
        mGpsDataItem.setBooleanValue("GPS_RESULT", false);
        mGpsDataItem.setBooleanValue("GPS_ERROR", false);

    }

    @Override
    protected void onLocationChanged() {
        DataItemDetail recent = LocationUtil.fetchRecentLocationInfo("job");
        setLocationResult(recent);
    }

    /**
     * A null location marks the row as an error and shows LocationUtil's message. Otherwise it
     * takes the Chinese name ("value") when the language status is "c", or "evalue" in any other
     * case, plus the city code. notifyDataSetChanged redraws the row because the adapter holds
     * this same object.
     */
    private void setLocationResult(DataItemDetail recent) {
        if (recent == null) {
            mGpsDataItem.setBooleanValue("GPS_RESULT", false);
            mGpsDataItem.setBooleanValue("GPS_ERROR", true);
            String msg = LocationUtil.getErrorMessage();
            mGpsDataItem.setStringValue("value", msg);
        } else {
            mGpsDataItem.setBooleanValue("GPS_RESULT", true);
            mGpsDataItem.setBooleanValue("GPS_ERROR", false);
            if (AppLanguageUtil.getLanguageStatus().equals("c")) {
                mGpsDataItem.setStringValue("value", recent.getString("value"));
            } else {
                mGpsDataItem.setStringValue("value", recent.getString("evalue"));
            }
            mGpsDataItem.setStringValue("code", recent.getString("code"));
        }
        mCityChoiceAdapter.notifyDataSetChanged();
    }

    /**
     * 用于这里的区分是不同的标题对应的code判断的，如果有改动这里也需要改动
     */
    @Override
    public void onItemClick(String type, View v) {

        //定位尚未成功时，出错则重新定位
        if (getString(R.string.dictpicker_normal_gps_type_gps).equals(type)) {
            // While the GPS row has no location yet, tapping it never selects anything: after an
            // error it restarts locating, and while still pending it is ignored. Once a location
            // exists, the tap falls through and is selected like any other city.
            if ((mGpsDataItem.getBoolean("GPS"))) {
                if (!mGpsDataItem.getBoolean("GPS_RESULT")) {
                    if (mGpsDataItem.getBoolean("GPS_ERROR")) {
                        startGetLocation();
                        mCityChoiceAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
        // Records which section was tapped for statistics; a tap on the GPS section sends no event
        // here.
        if (getString(R.string.dictpicker_normal_gps_type_frequent).contentEquals(type)) {
            StatisticsClickEvent.setEvent("selectcity_historycity");
        } else if (getString(R.string.dictpicker_normal_gps_type_hotcity).contentEquals(type)) {
            StatisticsClickEvent.setEvent("selectcity_hotcity");
        } else if (!getString(R.string.dictpicker_normal_gps_type_gps).equals(type)) {
            StatisticsClickEvent.setEvent("selectcity_allcity");
        }


        DataItemDetail selectDataItem = new DataItemDetail();
        // The clicked view must be a TextView whose tag is the city code and whose text is the
        // city name; the same pair is returned to the caller and cached as a frequent city.
        selectDataItem.setStringValue("subcode", v.getTag() + "");
        selectDataItem.setStringValue("subvalue", ((TextView) v).getText() + "");

        //缓存城市
        DataItemDetail dataItem = new DataItemDetail();
        DataItemResult dataItems = new DataItemResult();
        dataItem.setStringValue("code", v.getTag() + "");
        dataItem.setStringValue("value", ((TextView) v).getText() + "");
        dataItems.addItem(dataItem);
        frequentCity(dataItems);

        setCallBackResultData(selectDataItem);

    }

    protected void setCallBackResultData(DataItemDetail selectDataItem) {

        Bundle extras = new Bundle();
        extras.putString("dictType", "dd_area");
        extras.putParcelable("resultDataItem", selectDataItem);
        extras.putBoolean("dataDictCallback", true);
        // BasicActivityFinish receives RESULT_OK with the bundle, so the caller's onActivityResult
        // can read "resultDataItem" under the "dd_area" type.
        BasicActivityFinish(Activity.RESULT_OK, extras);
    }

    //常用城市缓存：新选的排在最前，最多保留8个
    public static void frequentCity(DataItemResult dataItemResult) {
        DataItemResult data = AppCoreInfo.getDictDB().getDictCache("dd_area", "FREQUENT_CITY");
        if (data == null) {
            data = new DataItemResult();
        }
        // When cached entries exist, LabelUtil.removeDuplicateItem is applied first and the new
        // items are then put at the front. With 8 cached cities and a new one, the list grows to 9
        // and is cut back to the first 8, dropping the oldest.
        if (data.isValidListData()) {
            LabelUtil.removeDuplicateItem(data, dataItemResult);
            data.addItemList(0, dataItemResult.getDataList());
        } else {
            data.addItemList(dataItemResult.getDataList());
        }
        if (data.getDataList().size() > 8) {
            data.subDataList(0, 8);
        }
        AppCoreInfo.getDictDB().setDictCache("dd_area", "FREQUENT_CITY", data);
    }

    /**
     * Loads the city data off the UI path and builds the list sections when it finishes.
     * jsonResult is kept so onTaskFinished can fill letter sections that are missing from the
     * cache.
     */
    private class GetDataTask extends SilentTask {


        private DataJsonResult jsonResult;
        private DataAppDictDB dataAppDictDB;

        @Override
        protected DataItemResult doInBackground(String... str) {
            int langtype = 1;
            String dayqly = "";
            // The API is called even when the hot-city cache is usable, because jsonResult is also
            // the fallback for every letter section.
            jsonResult = ApiDataDict.get_dd_area(dayqly, langtype);
            DataItemResult result = null;
            dataAppDictDB = AppCoreInfo.getDictDB();
            //优先走缓存
            result = dataAppDictDB.getDictCache("dd_area", "HOT_CITY");
            // The cached hot list is used unless it is missing, has an error or is empty. In that
            // case the "hot" child of a successful API response replaces it and is cached; a
            // failed response leaves the cached value (possibly null) as the result.
            if (result == null || result.hasError || result.getDataCount() == 0) {
                if (jsonResult.toDataItemResult() != null && !jsonResult.toDataItemResult().hasError) {
                    result = jsonResult.getChildResult("hot");
                    if (result != null && !(result.hasError)) {
                        dataAppDictDB.setDictCache("dd_area", "HOT_CITY", result);
                    }
                }
            }
            return result;
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // A null or empty hot-city result shows the empty view. A non-empty result that
            // carries an error shows its message in the error view, where tv_refresh can rerun
            // this task.
            if (result != null && result.getDataCount() != 0) {
                mLlEmpty.setVisibility(View.GONE);
                if (result.hasError) {
                    mRlCityChoice.setVisibility(View.GONE);
                    mTvError.setText(result.message);
                    mLlError.setVisibility(View.VISIBLE);
                } else {
                    mRlCityChoice.setVisibility(View.VISIBLE);
                    mLlError.setVisibility(View.GONE);
                    // Marks the GPS row as present so onItemClick applies its locating checks, and
                    // starts locating before the row is added as the first section.
                    mGpsDataItem.setBooleanValue("GPS", true);
                    mGpsDataItem.setBooleanValue("currentLocation", true);
                    startGetLocation();
                    DataItemResult dataItemResult1 = new DataItemResult();
                    dataItemResult1.addItem(mGpsDataItem);
                    mCityChoiceAdapter.addAdapterDatas(getString(R.string.dictpicker_normal_gps_type_gps), dataItemResult1, mSelectCode);
                    mTvCityTitle.setText(R.string.dictpicker_normal_gps_type_gps);
                    DataItemResult data = AppCoreInfo.getDictDB().getDictCache("dd_area", "FREQUENT_CITY");
                    mCityChoiceAdapter.addAdapterDatas(getString(R.string.dictpicker_normal_gps_type_frequent), data, mSelectCode);
                    mCityChoiceAdapter.addAdapterDatas(getString(R.string.dictpicker_normal_gps_type_hotcity), result, mSelectCode);
                    // Each letter section follows the same cache-first rule as the hot list, and a
                    // result taken from the API is written back to the cache for later openings.
                    for (int i = 2; i < mLetters.size(); i++) {
                        result = dataAppDictDB.getDictCache("dd_area", mLetters.get(i));
                        if (result == null || result.hasError || result.getDataCount() == 0) {
                            if (jsonResult.toDataItemResult() != null && !jsonResult.toDataItemResult().hasError) {
                                result = jsonResult.getChildResult(mLetters.get(i));
                                if (result != null && !(result.hasError)) {
                                    dataAppDictDB.setDictCache("dd_area", mLetters.get(i), result);
                                }
                            }
                        }
                        mCityChoiceAdapter.addAdapterDatas(mLetters.get(i), result, mSelectCode);
                    }
                }
            } else {
                mRlCityChoice.setVisibility(View.GONE);
                mLlError.setVisibility(View.GONE);
                mLlEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the picker for a result. selectCode and selectName come back through onInitParams, and
     * the chosen city is returned under requestCode.
     */
    public static void showActivity(Activity activity, int requestCode, String dictType, String selectCode, String selectName) {
        Intent intent = new Intent(activity, CityChoiceActivity.class);
        Bundle extras = new Bundle();
        extras.putString("rootActivityName", AppUtil.getClassName(activity));
        extras.putString("dictType", dictType);
        extras.putString("selectCode", selectCode);
        extras.putString("selectName", selectName);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }


}
