/*
 * Declares the model, view and presenter roles for one page of the home feed. The presenter is
 * typed on this contract's View and Model, which supply server data as RxJava Observables of
 * DataJsonResult. A request Observable can be handed to Presenter.getServerData and on to
 * Model.getServerData, and the outcome is reported through View.getServerDataSuccess or
 * getServerDataFailure. The presenter also holds the page's filter selections, page code, title
 * and category, along with the near-job address and message.
 */
package com.belretor.android.pages.common.home;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public interface HomePageContract {

    interface Model extends BaseModel {
        /**
         * Takes the request Observable from the caller and returns an Observable, so this method
         * wraps whatever request it is given rather than choosing the endpoint.
         */
        Observable<DataJsonResult> getServerData(Observable<DataJsonResult> tObservable);

        /**
         * The presenter's getGetAdsData takes no arguments, so an implementation supplies the URL
         * and the category itself, for example from getPageCategory.
         */
        Observable<DataJsonResult> getGetAdsData(String home_ads_url, String pageCategory);
    }

    interface View extends BaseView {

        /**
         * setNewData takes a whole list while addData takes a batch, so a refresh and a following
         * page go through different calls.
         */
        void setNewData(List<DataItemDetail> datas);

        String getArgStr(String argName);

        void showWebPage(final String title, String url, String supportdialog);

        void addData(List<DataItemDetail> adData);

        void loadMoreEnd();

        void stopRefresh();

        void onLoadingCallback(boolean isLoading);

        void getServerDataSuccess(DataJsonResult dataJsonResult);

        /**
         * Failure reports a notice, whether to show it as a dialog, and the raw DataJsonResult, so
         * the view can inspect the response itself.
         */
        void getServerDataFailure(String notice, boolean isDialog, DataJsonResult taskResult);

        List<DataItemDetail> getHomeAdapterData();

        void setSplashBuried(boolean isSplash);

        void showWaitingTips(String notice, AsyncTask<String, Integer, DataItemResult> tasktoPause, DialogInterface.OnKeyListener onKeyListener);

        void tvOneClickApplyVisible(int visibil);

        /**
         * Receives both a position and an item id, so the view can resolve the clicked row either
         * way.
         */
        void handleGo(int position, long itemId);

        void findCategoryLabelFragment(boolean isVisibil, boolean isCategory);

        void oneClickApplyVisi();

        void showJobDetailActivity(ArrayList<DataItemDetail> jobViewDatas, int position);

        boolean activityNotNull();

        void setVisibility(int visibil);

        boolean hasAccessLocationPermission();

        boolean presenterNotnull();

        void buryingPoint(String eventTags);

        void updateCategoryLabelFragment(String categoryCode, String categoryName);


    }

    /**
     * Being nested in an interface, this abstract class is implicitly public and static, so it can
     * be subclassed without an enclosing instance.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void initData();

        public abstract void oneClickeApplyVisi();

        public abstract String getPageCode();

        public abstract String getPageTitle();

        /**
         * The four getSelected* getters match the four DataItemResult parameters of
         * homeFilterPopDispose, one getter per filter dimension.
         */
        public abstract DataItemResult getSelectedJobTerm();

        public abstract DataItemResult getSelectedWorkYear();

        public abstract DataItemResult getSelectedDegree();

        public abstract DataItemResult getSelectedWelfare();

        /**
         * isdefault comes before the selections so an implementation can tell a reset from a user
         * choice while receiving all four current results.
         */
        public abstract void homeFilterPopDispose(boolean isdefault, DataItemResult selectedJobTerm,
                                                  DataItemResult selectedWorkYear, DataItemResult selectedDegree, DataItemResult selectedWelfare);

        public abstract boolean isNearjobPage();

        public abstract String getNearjobAddress();

        public abstract String getNearjobMsg();

        public abstract String getErrorMsg();

        public abstract String getStatus();

        /**
         * isRefresh is the only thing separating a reload from a follow-up fetch here; both go
         * through this one entry point.
         */
        public abstract void refreshData(boolean isRefresh);

        public abstract void getServerData(Observable<DataJsonResult> tObservable);

        public abstract String getPageCategory();

        public abstract DataItemDetail getAdDetail();

        public abstract boolean getIsVisibled();

        public abstract void getGetAdsData();

        public abstract void setIsVisibled(boolean isVisibled);

        public abstract void rxBus(); //接收RxBus的数据

        public abstract void onClickLabel(final String labelCode);

        public abstract void paramDispose();

        /**
         * isOneClick separates a one-click apply from an ordinary item tap at the same position.
         */
        public abstract void itemClick(int position, boolean isOneClick);

    }
}
