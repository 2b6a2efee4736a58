/*
 * Declares the model, view and presenter roles for the app's home screen as one contract. The
 * presenter is typed on this contract's View and Model, so an implementation reaches both through
 * BasePresenter. Data requests come back from the Model as RxJava Observables of DataJsonResult,
 * and the View exposes visibility, text, navigation and dialog hooks the presenter can drive.
 * Several Model and Presenter methods share names (getBetterResume, startGetLabelData,
 * requestHomeAdsInfo), pairing each presenter action with the model request of the same name.
 */
package com.belretor.android.pages.common;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;
import com.belretor.android.pages.jobsearch.JobSearchAllParam;
import com.belretor.android.pages.jobsearch.JobSearchHomeParam;

import io.reactivex.Observable;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public interface HomeContract {

    /**
     * Each request yields an Observable, so nothing here blocks; results arrive to whoever
     * subscribes.
     */
    interface Model extends BaseModel {
        Observable<DataJsonResult> getBetterResume();

        Observable<DataJsonResult> startGetLabelData();

        /**
         * Its DataJsonResult matches the argument of View.requestHomeAdsInfoSuccess, so a
         * successful emission can be handed to the view unchanged.
         */
        Observable<DataJsonResult> requestHomeAdsInfo();

    }

    interface View extends BaseView {

        void newCompleteResumeFlow(boolean is_resume, boolean is_bindphone, boolean is_push_show_job, boolean msg_push_client
                , String keywords, int redirect_work_exp);

        void mBtnLoadImageView(String url);

        void mBtnResumeAnalysisLoadImageView(String url);

        /**
         * The visibility setters take the int the underlying widget expects rather than a boolean,
         * so callers pass a visibility value, not a flag.
         */
        void mBtnVisible(int visibil);

        void mVgScrollbarVisible(int visibil);

        void mBtnResumeAnalysisVisible(int visibil);

        void mHomeViewPagerVisible(int visibil);

        void mLlErrorVisible(int visibil);

        void mTvJobSearchSetHint(int hint);

        void mTvJobSearchSetText(String text);

        void mTvErrorSetText(String text);

        void mLlEmptyVisible(int visibil);

        void showFragAndNavi();

        void checkFirstApply();

        void finishActivity();

        /**
         * The running AsyncTask is passed alongside the key listener, so the waiting tips are tied
         * to that specific task.
         */
        void showWaitingTips(String notice, AsyncTask<String, Integer, DataItemResult> tasktoPause, DialogInterface.OnKeyListener onKeyListener);

        void showWebPage(final String title, String url, String supportdialog);

        void systemShowWebPage(String url);

        /**
         * Both search parameter objects travel together with the flag, so the opened screen
         * receives home and full search settings at once.
         */
        void showKeywordsAssociateAcitivty(JobSearchHomeParam jobSearchHomeParam, JobSearchAllParam jobSearchAllParam, boolean isShowJobCalculation);

        boolean hasPermissions(String permission);

        List<DataItemDetail> getHomeAdapterData();

        void showUserBaseInfoActivity();

        void showUnreadPointView(int tabIndex, boolean isShow, int type, int unreadNum);

        void JobOperationTask(String jobId, String optType, String ajaxUserId);

        /**
         * Lets the presenter check that the hosting activity exists before issuing UI calls
         * through the other hooks.
         */
        boolean activityNotNull();

        void showRecommendJobWithin7Days();

        void requestHomeAdsInfoSuccess(DataJsonResult dataJsonResult);

        void showInterestTabActivity();

        boolean isLabelIndicatorEmpty();

    }

    /**
     * An implementation must supply every abstract hook below. onResume and setFragmentVisible are
     * the points at which screen lifecycle and visibility changes reach the presenter.
     */
    abstract static class Presenter extends BasePresenter<View, Model> {
        public abstract void onResume();

        public abstract void paramDispose();

        public abstract void getBetterResume();

        /**
         * Both refresh hooks take a DataItemResult, so the buttons are redrawn from an already
         * fetched result rather than by issuing a request.
         */
        public abstract void refreshFloatActivityButton(DataItemResult result);

        public abstract void refreshJobDiagnoseButton(DataItemResult result);

        public abstract void btnHomeActivityClick();

        public abstract void tvOneApplyClick();

        public abstract void btnResumeAnalysisClick();

        public abstract void startGetLabelData();

        public abstract void requestHomeAdsInfo();

        /**
         * Paired with getFragmentVisible; the presenter keeps the flag itself, so the getter
         * returns whatever the last set call stored.
         */
        public abstract void setFragmentVisible(boolean isFragmentVisible);

        public abstract boolean getFragmentVisible();

        public abstract void showKeywordsAssociateAcitivty();

        public abstract boolean hideLabelItem(String getlabelName);

        /**
         * 根据指定的tab名字在找到对应的index
         */
        public abstract int getPageIndex(String targetName);

    }
}
