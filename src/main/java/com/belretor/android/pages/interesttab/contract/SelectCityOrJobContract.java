/*
 * Declares the view, model and presenter roles for a two-pane picker of cities, job functions or
 * industries, where a tab code selects the category, an entry chosen on the left drives the
 * request for the right list, and keyword search plus guess-you-like suggestions supplement both.
 * Failures reach the view as the tab code, keyword or type that failed rather than as an error
 * message.
 */
package com.belretor.android.pages.interesttab.contract;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public interface SelectCityOrJobContract {

    interface View extends BaseView {

        public void getLeftDataSuccess(DataItemResult dataItemResult);

        public void getLeftDataFail(String leftDataTabCode);

        public void getRightDataSuccess(DataItemResult rightDataDataItemResult);

        public void getRightDataFail(String rightDataTabCode);

        public void getLeftSearchDataSuccess(DataItemResult dataItemResult);

        public void getLeftSearchDataFail(String keyword, String leftDataType);

        public void getGuessYouLikeSuccess(DataItemResult dataItemResult);

    }

    /**
     * SelectCityOrJobModel implements these; the argument of getGuessYouLike is sent as the
     * funtype parameter, so the keyword here travels as a funtype value, not as free search text.
     */
    interface Model extends BaseModel {
        //获取左侧数据
        public Observable<DataJsonResult> getLeftData(int tabCode);

        //获取右侧数据
        public Observable<DataJsonResult> getRightData(int tabCode, String leftDataId, String leftDataType);

        //搜索
        public Observable<DataJsonResult> getLeftSearchData(String keyword);

        //猜你喜欢
        public Observable<DataJsonResult> getGuessYouLike(String keyword);
    }

    abstract class Presenter extends BasePresenter<View, Model>{

        public abstract void getLeftData(int leftDataTabCode);

        public abstract void getRightData(int rightDataTabCode, String rightDataId, String rightDataType);

        public abstract void getLeftSearchData(String keyword);

        public abstract void getGuessYouLike(String keyword);

        public abstract void cancelGuessYouLike();

    }
}
