/*
 * Declares the MVP contract for the nearby-address page: a Model whose initData yields an
 * Observable of JSON results, a View listing the widget operations and dialogs the page exposes,
 * and an abstract Presenter bound to both through BasePresenter's View and Model type parameters.
 * Presenter methods take UI events such as clicks, resume and activity results. View methods are
 * the only route shown by which results reach the screen.
 */
package com.belretor.android.pages.nearbyaddress;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.cysanix.android.dialog.DialogButtonBean;
import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public interface NearbyAddressContract {
    interface Model extends BaseModel {
        Observable<DataJsonResult> initData();
    }

    interface View extends BaseView {
        boolean activityNoNull();

        void activityFinish();

        boolean hasAccessLocationPermission();

        void mLlAddressHistorySetVisible(int visible);

        /**
         * Replaces the shown history list; the items are DataItemDetail records like those
         * NearbyAddressAdapter renders.
         */
        void setNewData(List<DataItemDetail> historyList);

        String mTvCurrentAddressTitleGetText();

        void mTvCurrentAddressTitleSetText(String title);

        String mTvCurrentAddressGetText();

        void mTvCurrentAddressSetText(String title);

        void tvCitySetText(String current_city);

        /**
         * Receives the AsyncTask whose work the waiting tip covers, along with the key listener
         * for the tip dialog.
         */
        void showWaitingTips(String tips, AsyncTask<String, Integer, DataItemResult> asyncTask, DialogInterface.OnKeyListener onKeyListener);

        void showCityChoiceActivity(String cityId, String cityName);

        void requestLocationPermission();

        void showPureTextMixTipDialog(String title, String msg, List<DialogButtonBean> dataList, boolean callbackAll);

        void showPopWindow(String keyword);

        void initAssociate();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void initData();

        public abstract void clearAddress();

        public abstract void onResume();

        public abstract void tv_current_addressClickEvent();

        public abstract void itemClick(DataItemDetail item);

        public abstract void ll_cityClickEvent();

        public abstract boolean getIsCurrentLocation();

        public abstract void paramDispose(int requestCode);

        public abstract void activityResult(Intent data);

        public abstract void tv_start_locationClickEvent();

        /**
         * Receives one suggestion from the associate popup list, the same SuggestionInfo type that
         * NearbyAddressPopAdapter binds.
         */
        public abstract void popupItemClick(SuggestionResult.SuggestionInfo mAssociateList);
    }
}
