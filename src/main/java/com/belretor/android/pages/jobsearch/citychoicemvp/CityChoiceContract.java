/*
 * Defines the city picker's MVP roles. Model supplies the area request as an Observable, View
 * exposes the screen operations the presenter drives, and Presenter is an abstract class over
 * BasePresenter tied to both. The activity implements View, CityChoicePresenter extends Presenter
 * and CityChoiceModel implements Model.
 */
package com.belretor.android.pages.jobsearch.citychoicemvp;

import android.os.Bundle;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public interface CityChoiceContract {

    interface Model extends BaseModel {

        Observable<DataJsonResult> getAreaData();
    }

    interface View extends BaseView {

        String getViewString(int resId);

        /**
         * Receives the chosen city; the activity finishes the screen with it.
         */
        void setCallBackResultData(DataItemDetail resultData);

        void addAdapterData(String title, DataItemResult dataItem, String selectCode);

        /**
         * Inserts a section ahead of all others, where the plain add appends it.
         */
        void addAdapterDataToFirst(String title, DataItemResult dataItem, String selectCode);

        /**
         * These take a View visibility constant such as View.GONE or View.VISIBLE.
         */
        void mRlCityChoiceVisible(int visible);

        void mLlErrorVisible(int visible);

        void mLlEmptyVisible(int visible);

        void setTvErrorText(String text);

        void setTvCityTitle(String text);

    }

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void itemClick(final String title, android.view.View v);

        public abstract void getData();

        public abstract void onInitParams(Bundle savedInstanceState);

        /**
         * Must be called before getData, since the sections are built by walking this list.
         */
        public abstract void setLetters(List<String> letters);
    }
}
