/*
 * Loads the city sections and handles a city choice. getData fetches the area response, then
 * setCache prefers cached hot and per-letter results and falls back to the response, caching what
 * it uses. onTaskFinished then picks the empty, error or list view and fills the adapter: hot
 * first, then each letter, then frequent cities at the front. itemClick logs the chosen section,
 * saves the city to the frequent list kept in the dictionary cache, and returns it to the view.
 */
package com.belretor.android.pages.jobsearch.citychoicemvp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.databaseutils.DataAppDictDB;
import com.belretor.android.R;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.util.LabelUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;

public class CityChoicePresenter extends CityChoiceContract.Presenter {

    private DataAppDictDB dataAppDictDB;
    /**
     * Latest response from success or failure; the fallback for any cache entry that is missing,
     * errored or empty.
     */
    private DataJsonResult jsonResult;
    private String mSelectCode;
    private String mSelectName;
    private List<String> mLetters;


    @Override
    protected CityChoiceContract.Model createModel() {
        return new CityChoiceModel();
    }

    @Override
    public void onInitParams(Bundle savedInstanceState) {
        // Missing keys become "", so mSelectCode is never null when handed to the adapter.
        mSelectCode = savedInstanceState.getString("selectCode") == null ? "" : savedInstanceState.getString("selectCode");
        mSelectName = savedInstanceState.getString("selectName") == null ? "" : savedInstanceState.getString("selectName");
    }

    @Override
    public void getData() {
        getAreaData();
    }

    @Override
    public void setLetters(List<String> letters) {
        // Keeps its own copy, so later changes to the caller's list do not affect it.
        this.mLetters = new ArrayList<>(letters);
    }

    @Override
    public void itemClick(final String title, View v) {
        // The section title, matched against the frequent and hot labels, decides which event is
        // logged; titles of other sections log nothing.
        if (mWeakReference.get().getViewString(R.string.dictpicker_normal_gps_type_frequent).contentEquals(title)) {
            StatisticsClickEvent.setEvent("selectcity_historycity");
        } else if (mWeakReference.get().getViewString(R.string.dictpicker_normal_gps_type_hotcity).contentEquals(title)) {
            StatisticsClickEvent.setEvent("selectcity_hotcity");
        }
        DataItemDetail resultData = new DataItemDetail();
        // The tapped view must be a TextView whose tag holds the city code and whose text holds
        // the name.
        resultData.setStringValue("subcode", "" + v.getTag());
        resultData.setStringValue("subvalue", "" + ((TextView) v).getText());

        // 常用城市添加
        DataItemResult dataItem = new DataItemResult();
        DataItemDetail dataItemDetail = new DataItemDetail();
        dataItemDetail.setStringValue("code", "" + v.getTag());
        dataItemDetail.setStringValue("value", "" + ((TextView) v).getText());
        dataItem.addItem(dataItemDetail);
        // Recorded before the result is returned, since setCallBackResultData finishes the screen.
        frequentCity(dataItem);

        mWeakReference.get().setCallBackResultData(resultData);
    }

    /**
     * 常用城市添加
     *
     * @param dataItem
     */
    private void frequentCity(DataItemResult dataItem) {
        DataAppDictDB dataAppDictDB = AppCoreInfo.getDictDB();
        // 查询常用城市
        DataItemResult mDataItemResultFrequentCity = dataAppDictDB.getDictCache("dd_area", "FREQUENT_CITY");
        if (mDataItemResultFrequentCity == null) {
            mDataItemResultFrequentCity = new DataItemResult();
        }

        // 拼接数据（数据相关，超过8个截掉后面）（获取到的最新数据放最前面，原有的被挤出顶替）
        if (mDataItemResultFrequentCity.isValidListData()) {
            // 去掉重复数据
            LabelUtil.removeDuplicateItem(mDataItemResultFrequentCity, dataItem);
            // 依然添加在前面位置
            mDataItemResultFrequentCity.addItemList(0, dataItem.getDataList());
        } else {
            mDataItemResultFrequentCity.addItemList(dataItem.getDataList());
        }
        if (mDataItemResultFrequentCity.getDataList().size() > 8) {
            mDataItemResultFrequentCity.subDataList(0, 8);
        }

        // 缓存
        dataAppDictDB.setDictCache("dd_area", "FREQUENT_CITY", mDataItemResultFrequentCity);
    }

    private void getAreaData() {
        mModel
                .getAreaData()
                .subscribe(new MddBaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected with the presenter's other disposables, so the subscription
                        // can be released with them.
                        mCompositeDisposable.add(d);

                    }

                    @Override
                    public void onSuc(DataJsonResult value) {
                        jsonResult = value;
                        // A failed request reaches setCache through onFail, so the cached
                        // sections are still built.
                        CityChoicePresenter.this.setCache();
                    }

                    @Override
                    public void onFail(String errorMsg, boolean isNet, DataJsonResult dataResult) {
                        // dataResult may still carry usable data or an error; setCache checks
                        // hasError before using any part of it.
                        jsonResult = dataResult;
                        CityChoicePresenter.this.setCache();
                    }
                });
    }

    /**
     * A cached hot list wins; only a null, errored or empty cache entry is replaced from a
     * response without error, and only a child result without error is written back.
     */
    private void setCache() {
        dataAppDictDB = AppCoreInfo.getDictDB();
        DataItemResult hotCityData = dataAppDictDB.getDictCache("dd_area", "HOT_CITY");
        if ((hotCityData == null || hotCityData.hasError || hotCityData.getDataCount() == 0)
                && jsonResult != null && jsonResult.toDataItemResult() != null
                && !jsonResult.toDataItemResult().hasError) {
            hotCityData = jsonResult.getChildResult("hot");
            if (hotCityData != null && !hotCityData.hasError) {
                dataAppDictDB.setDictCache("dd_area", "HOT_CITY", hotCityData);
            }
        }

        onTaskFinished(hotCityData);
    }

    /**
     * Only the hot-city result picks the view state: null or empty shows the empty view, an error
     * shows its message, otherwise the list sections are built.
     */
    private void onTaskFinished(DataItemResult dataItemResult) {
        if (dataItemResult == null || dataItemResult.getDataCount() == 0) {
            mWeakReference.get().mRlCityChoiceVisible(View.GONE);
            mWeakReference.get().mLlErrorVisible(View.GONE);
            mWeakReference.get().mLlEmptyVisible(View.VISIBLE);
        } else {
            mWeakReference.get().mLlEmptyVisible(View.GONE);

            if (dataItemResult.hasError) {
                mWeakReference.get().mRlCityChoiceVisible(View.GONE);
                mWeakReference.get().setTvErrorText(dataItemResult.message);
                mWeakReference.get().mLlErrorVisible(View.VISIBLE);
            } else {
                mWeakReference.get().mRlCityChoiceVisible(View.VISIBLE);
                mWeakReference.get().mLlErrorVisible(View.GONE);

                mWeakReference.get().addAdapterData(mWeakReference.get().
                                getViewString(R.string.dictpicker_normal_gps_type_hotcity),
                        dataItemResult, mSelectCode);
                mWeakReference.get().setTvCityTitle(mWeakReference.get().
                        getViewString(R.string.dictpicker_normal_gps_type_hotcity));

                // Starts at index 2, so the first two letters get no section lookup here.
                for (int i = 2; i < mLetters.size(); i++) {
                    //缓存
                    DataItemResult letterData = dataAppDictDB.getDictCache("dd_area", mLetters.get(i));
                    if ((letterData == null || letterData.hasError || letterData.getDataCount() == 0)
                            && jsonResult != null && jsonResult.toDataItemResult() != null
                            && !jsonResult.toDataItemResult().hasError) {
                        letterData = jsonResult.getChildResult(mLetters.get(i));
                        if (letterData != null && !letterData.hasError) {
                            dataAppDictDB.setDictCache("dd_area", mLetters.get(i), letterData);
                        }
                    }
                    // Whatever letterData remains, cached, fresh, errored or null, is handed to
                    // the adapter.
                    mWeakReference.get().addAdapterData(mLetters.get(i), letterData, mSelectCode);
                }

                DataItemResult frequentCity = AppCoreInfo.getDictDB().getDictCache("dd_area", "FREQUENT_CITY");
                // This overrides the hot-city title set above, matching the frequent section about
                // to sit at the top.
                mWeakReference.get().setTvCityTitle(mWeakReference.get().
                        getViewString(R.string.dictpicker_normal_gps_type_frequent));
                mWeakReference.get().addAdapterDataToFirst(mWeakReference.get().
                                getViewString(R.string.dictpicker_normal_gps_type_frequent),
                        frequentCity, mSelectCode);
            }
        }
    }
}
