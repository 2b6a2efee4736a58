/*
 * Presenter for a screen where the user picks a home address or the current location, then hands
 * the choice back through RxBus and closes the activity. paramDispose runs first: it sets jumpFrom
 * and the city fields from the cached address, or from a location lookup when no address is
 * cached, and it fills the history list. A chosen address can come from a search suggestion, a
 * history row or the current-address row. Each path ends in setCallBackResultData, which posts
 * events chosen by jumpFrom and finishes the activity. The city fields are shared state that
 * location results, the city chooser and the suggestion handler all read or overwrite.
 */
package com.belretor.android.pages.nearbyaddress.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.belretor.android.common.location.BaiduLocationManager;
import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.HomePageFragmentChangeEvent;
import com.belretor.android.common.rxbus.event.JobDetailDialogChangeEvent;
import com.belretor.android.common.rxbus.event.NearbyAddressChangeEvent;
import com.belretor.android.pages.nearbyaddress.NearbyAddressContract;
import com.belretor.android.pages.nearbyaddress.model.NearbyAddressModel;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.view.dialog.NearjobAddressDialog;
import com.belretor.android.view.dialog.TipDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;

public class NearbyAddressPresenter extends NearbyAddressContract.Presenter {

    /**
     * Address saved in the core DB under CORE_NEAR_ADDRESS; paramDispose replaces a missing entry
     * with an empty detail so that the later getString calls have an object to read from.
     */
    DataItemDetail cacheAddressDetail;

    /**
     * City name and code that popupItemClick copies into each saved address and ll_cityClickEvent
     * passes to the city chooser; set from the cache, a location result or activityResult.
     */
    public String cacheAddressCity;
    public String cacheAddressCityCode;

    /**
     * Read only by setCallBackResultData to decide which events to post.
     */
    int jumpFrom;

    int clickLocation;//当前位置点击

    /**
     * Set to 1 by tv_start_locationClickEvent so that a successful locate returns its address at
     * once; paramDispose sets it to 0, so an automatic locate only updates the labels.
     */
    int isBack;

    /**
     * True when the presenter starts a fresh location fetch (an empty lookup result or the
     * onResume retry); false after the city chooser is opened. Exposed through
     * getIsCurrentLocation.
     */
    boolean isCurrentLocation;

    @Override
    protected NearbyAddressContract.Model createModel() {
        return new NearbyAddressModel();
    }

    @Override
    public void paramDispose(int jumpFrom) {
        this.jumpFrom = jumpFrom;

        //获取保存的缓存地址
        cacheAddressDetail = AppCoreInfo.getCoreDB().getItemCache("CORE_NEAR_ADDRESS",NearjobAddressDialog
                .NEAR_ADDRESS_KEY);
        // With no entry, the empty detail has no address key, so the else branch below runs.
        if(cacheAddressDetail==null){
            cacheAddressDetail = new DataItemDetail();
        }
        if(!TextUtils.isEmpty(cacheAddressDetail.getString(NearjobAddressDialog.NEAR_ADDRESS_KEY))){
            cacheAddressCityCode = cacheAddressDetail.getString(NearjobAddressDialog.NEAR_ADDRESS_CITY_CODE);
            cacheAddressCity = cacheAddressDetail.getString(NearjobAddressDialog.NEAR_ADDRESS_CITY);
            mWeakReference.get().mTvCurrentAddressSetText(cacheAddressDetail.getString(NearjobAddressDialog.NEAR_ADDRESS_KEY));
            mWeakReference.get().mTvCurrentAddressTitleSetText("当前住址");
        }else{
            //没有历史记录，进入当前定位
            cacheAddressCityCode = "000000";
            cacheAddressCity = "全国";
            mWeakReference.get().mTvCurrentAddressSetText("定位中...");
            mWeakReference.get().mTvCurrentAddressTitleSetText("当前定位");
            isBack = 0;
            // Locates automatically only with permission and a last known fix; otherwise the label
            // shows the not-yet-located text, which tv_current_addressClickEvent refuses to
            // return.
            if(mWeakReference.get().hasAccessLocationPermission()&&BaiduLocationManager.getLastLocation()!=null){
                mWeakReference.get().showWaitingTips("定位中", null, (di, i, event) -> true);
                initData();
            }else{
                mWeakReference.get().mTvCurrentAddressSetText("尚未获取定位");
            }

        }

        // Runs in both branches, so the city label always reflects the cached or fallback city.
        mWeakReference.get().tvCitySetText(cacheAddressCity);
        initAddress();
        mWeakReference.get().initAssociate();
    }

    @Override
    public void initData() {
        //初始化地址
        mModel.initData().subscribe(new MddBaseObserver<DataJsonResult>(){
            @Override
            public void onSubscribe(Disposable d) {
                // Kept in the composite disposable so the request is tracked with the presenter's
                // other subscriptions.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult result) {
                // Drops the result when the activity is no longer available, before any UI call.
                if (!mWeakReference.get().activityNoNull()) return;
                TipDialog.hiddenWaitingTips();
                DataItemResult data = result.toDataItemResult();
                // The first item supplies the city code and name; the address label changes only
                // when the result carries an address string.
                if (data != null && data.getDataCount() > 0) {
                    cacheAddressCityCode = data.getItem(0).getString("code");
                    cacheAddressCity = data.getItem(0).getString("value");
                    mWeakReference.get().tvCitySetText(cacheAddressCity);
                    mWeakReference.get().showPopWindow(cacheAddressCity);
                    if (result.getString("address")!=null) {
                        mWeakReference.get().mTvCurrentAddressTitleSetText("当前定位");
                        mWeakReference.get().mTvCurrentAddressSetText(result.getString("address"));
                        // For a user-started locate, removes the stored address so it does not
                        // replace the located one, then returns the located address with the
                        // current-location title.
                        if(isBack==1){
                            AppCoreInfo.getCoreDB().removeItemCache("CORE_NEAR_ADDRESS",NearjobAddressDialog.NEAR_ADDRESS_KEY);
                            setCallBackResultData("当前定位",result.getString("address"));
                        }
                    }
                } else {
                    // An empty lookup triggers a new location fetch and marks the presenter as
                    // waiting on it.
                    isCurrentLocation = true;
                    LocationUtil.fetchAndNoticeLocationInfo();
                }
            }

            @Override
            public void onFail(String message, boolean isNet, DataJsonResult resultjson) {
                // On failure the label shows the retry text, which also makes the current-address
                // row unselectable.
                if (!mWeakReference.get().activityNoNull()) return;
                TipDialog.hiddenWaitingTips();
                TipDialog.showTips("定位失败，请重试");
                mWeakReference.get().mTvCurrentAddressSetText("定位失败，请重试");
            }
        });
    }

    @Override
    public void popupItemClick(SuggestionResult.SuggestionInfo suggestionInfo) {
        // Builds a history entry from the suggestion and the current city, saves it as the chosen
        // address and adds it to the history list.
        StatisticsClickEvent.setEvent("address_association");
        DataItemDetail itemDetail = new DataItemDetail();
        itemDetail.setStringValue(NearjobAddressDialog.NEAR_ADDRESS_CITY_CODE, cacheAddressCityCode);//城市code
        itemDetail.setStringValue(NearjobAddressDialog.NEAR_ADDRESS_CITY, cacheAddressCity);//城市名称
        // Stored as "longitude,latitude", longitude first; a point at 116.4, 39.9 is saved as
        // "116.4,39.9".
        itemDetail.setStringValue(NearjobAddressDialog.NEAR_ADDRESS_LONLAT_KEY, suggestionInfo.getPt().longitude + "," + suggestionInfo
                .getPt().latitude);//经纬度
        itemDetail.setStringValue(NearjobAddressDialog.NEAR_ADDRESS_KEY,suggestionInfo.getKey());
        // Uses the suggestion key as the address text when the suggestion has no address.
        if(!TextUtils.isEmpty(suggestionInfo.getAddress())) {
            itemDetail.setStringValue(NearjobAddressDialog.NEAR_ADDRESS_KEY_ADDRESS, suggestionInfo.getAddress());
        }else{//为空
            itemDetail.setStringValue(NearjobAddressDialog.NEAR_ADDRESS_KEY_ADDRESS, suggestionInfo.getKey());
        }
        AppCoreInfo.getCoreDB().saveItemCache("CORE_NEAR_ADDRESS",NearjobAddressDialog.NEAR_ADDRESS_KEY,itemDetail);
        DataItemResult allItemResult = AppCoreInfo.getCacheDB().getItemsCache("dict_area_detail", "dict_area_detail");
        // Merges the entry into history, keyed on the address key, so a repeated pick does not add
        // a duplicate.
        allItemResult = LabelUtil.removeDuplicateAndAdd(allItemResult, itemDetail, NearjobAddressDialog.NEAR_ADDRESS_KEY,
                suggestionInfo.getKey());
        // History is cut back with subDataList(0, 10) once it holds more than ten entries; an
        // eleventh entry triggers the cut.
        if (allItemResult.getDataCount() > 10) {
            allItemResult.subDataList(0, 10);
        }
        AppCoreInfo.getCacheDB().saveItemsCache("dict_area_detail", "dict_area_detail", allItemResult);
        setCallBackResultData("当前住址",suggestionInfo.getKey());
    }

    @Override
    public void itemClick(DataItemDetail itemDetail) {


        StatisticsClickEvent.setEvent("address_history");
        // Same save and merge as popupItemClick, but the clicked item is stored unchanged and the
        // history list is not trimmed.
        String address = itemDetail.getString(NearjobAddressDialog.NEAR_ADDRESS_KEY);
        //保存用户历史记录
        AppCoreInfo.getCoreDB().saveItemCache("CORE_NEAR_ADDRESS",NearjobAddressDialog.NEAR_ADDRESS_KEY,itemDetail);

        DataItemResult allItemResult = AppCoreInfo.getCacheDB().getItemsCache("dict_area_detail", "dict_area_detail");
        allItemResult = LabelUtil.removeDuplicateAndAdd(allItemResult, itemDetail, NearjobAddressDialog.NEAR_ADDRESS_KEY,
                address);
        AppCoreInfo.getCacheDB().saveItemsCache("dict_area_detail", "dict_area_detail", allItemResult);
        setCallBackResultData("当前住址",address);
    }

    @Override
    public void ll_cityClickEvent() {
        StatisticsClickEvent.setEvent("address_city");
        // The chosen city comes back through activityResult, not through a location fetch, so the
        // flag is cleared.
        isCurrentLocation = false;
        mWeakReference.get().showCityChoiceActivity(cacheAddressCityCode, cacheAddressCity);
    }

    @Override
    public void tv_current_addressClickEvent() {
        StatisticsClickEvent.setEvent("address_current");
        // Proceeds only when the label holds neither the failure text nor the not-yet-located
        // text.
        if(!("定位失败，请重试".contentEquals(mWeakReference.get().mTvCurrentAddressGetText())||"尚未获取定位".contentEquals(mWeakReference.get().mTvCurrentAddressGetText()))){
            //如果是当前定位,需要移除本地存储数据
            if("当前定位".contentEquals(mWeakReference.get().mTvCurrentAddressTitleGetText())){
                // A current-location choice removes the stored address, so the next paramDispose
                // starts from location again.
                AppCoreInfo.getCoreDB().removeItemCache("CORE_NEAR_ADDRESS",NearjobAddressDialog.NEAR_ADDRESS_KEY);
            }
            // Returns the row title and the address text as the result.
            setCallBackResultData(mWeakReference.get().mTvCurrentAddressTitleGetText(), mWeakReference.get()
                    .mTvCurrentAddressGetText());
        }
    }

    @Override
    public void tv_start_locationClickEvent() {
        // clickLocation makes onResume locate again, for example after returning from the
        // permission request. It is reset to 0 once that locate has been handled.
        clickLocation = 1;
        isBack = 1;

        if(mWeakReference.get().hasAccessLocationPermission()){
            clickLocation = 0;
            mWeakReference.get().mTvCurrentAddressSetText("定位中...");
            mWeakReference.get().showWaitingTips("定位中", null, (di, i, event) -> true);
            // Starts a fresh fetch when no fix exists; otherwise asks the model to resolve the
            // last fix into a city and address.
            if(BaiduLocationManager.getLastLocation()==null){
                LocationUtil.fetchAndNoticeLocationInfo();
            }else{
                initData();
            }
        }else{
            // Without permission the flag stays 1, so onResume retries once the permission screen
            // closes.
            clickLocation = 1;
            mWeakReference.get().mTvCurrentAddressSetText("定位中...");
            mWeakReference.get().requestLocationPermission();
        }
        StatisticsClickEvent.setEvent("address_location");
    }

    @Override
    public void onResume() {
        StatisticsClickEvent.setEvent("address");
        if(clickLocation==1){
            clickLocation = 0;
            // Permission still missing after the request shows the failure text instead of
            // locating.
            if(mWeakReference.get().hasAccessLocationPermission()){
                mWeakReference.get().showWaitingTips("定位中", null, (di, i, event) -> true);
                isCurrentLocation = true;
                LocationUtil.fetchAndNoticeLocationInfo();
            }else{
                mWeakReference.get().mTvCurrentAddressSetText("定位失败，请重试");
            }
        }

    }


    @Override
    public boolean getIsCurrentLocation() {
        return isCurrentLocation;
    }

    @Override
    public void activityResult(Intent data) {
        // Acts only on a data-dictionary callback whose dictType is dd_area; any other result is
        // ignored.
        if(data==null) return;
        Bundle bundle = data.getExtras();
        if(bundle.getBoolean("dataDictCallback")){
            DataItemDetail resultDetail = bundle.getParcelable("resultDataItem");
            String dictCode = bundle.getString("dictType");
            if("dd_area".equals(dictCode)) {
                // subcode and subvalue become the city code and name, which later suggestion picks
                // will store.
                String cId = resultDetail.getString("subcode");
                String resultCity = resultDetail.getString("subvalue");
                cacheAddressCityCode = cId;
                cacheAddressCity = resultCity;

                if(mWeakReference.get().activityNoNull()) {
                    mWeakReference.get().tvCitySetText(resultCity);
                    mWeakReference.get().showPopWindow(resultCity);
                }

            }
        }


    }

    /**
     * 搜索区域历史
     */
    private void initAddress() {
        // A missing cache becomes an empty result, which is not valid list data, so the history
        // section is hidden.
        DataItemResult allItemResult = AppCoreInfo.getCacheDB().getItemsCache("dict_area_detail", "dict_area_detail");
        if (null == allItemResult) allItemResult = new DataItemResult();
        if (allItemResult.isValidListData()) {
            mWeakReference.get().mLlAddressHistorySetVisible(View.VISIBLE);
            mWeakReference.get().setNewData(allItemResult.getDataList());
        } else {
            mWeakReference.get().mLlAddressHistorySetVisible(View.GONE);
        }
    }

    /**
     * 清除历史搜索地址
     */
    @Override
    public void clearAddress() {
        // Confirming clears the stored history and hides the section; cancelling does nothing.
        List<DialogButtonBean> buttonBeans = new ArrayList<>();
        buttonBeans.add(DialogButtonBean.getTextButtonBean("确定", new MixTipDialogActivity.MixDialogOnBtnClickListener() {
            @Override
            public void onBtnClick() {
                AppCoreInfo.getCacheDB().clearItemsDataType("dict_area_detail", "dict_area_detail", 0);
                mWeakReference.get().mLlAddressHistorySetVisible(View.GONE);
            }
        }));
        buttonBeans.add(DialogButtonBean.getNegativeTextButtonBean("取消", new MixTipDialogActivity.MixDialogOnBtnClickListener() {
            @Override
            public void onBtnClick() {

            }
        }));
        mWeakReference.get().showPureTextMixTipDialog("", "是否清空历史住址？", buttonBeans, false);
    }

    /**
     * 返回参数封装
     * @param address
     * @param addressName
     */
    private void setCallBackResultData(String address,String addressName){
        // When jumpFrom equals 10009, the chosen title and address go to the job-detail dialog and
        // the home page is told to refresh; any other value posts only an address-change event
        // with an empty string. The activity finishes in every case.
        if(jumpFrom==10009) {
            RxBus.getInstance().post("JobDetailDialogChangeEvent", new JobDetailDialogChangeEvent
                    (address, addressName));
            //通知首页刷新
            RxBus.getInstance().post("HomePageFragmentChangeEvent", new HomePageFragmentChangeEvent
                    (""));
        }else{
            RxBus.getInstance().post("NearbyAddressChangeEvent", new NearbyAddressChangeEvent(""));
        }
        mWeakReference.get().activityFinish();
    }
}
