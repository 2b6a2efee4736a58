/*
 * Declares the Model, View and Presenter roles for adding and editing a work-experience entry:
 * looking up trades, loading the work-description dictionary, and reading and saving one entry.
 * Unlike the other resume contracts, every Success callback here receives the raw DataJsonResult.
 */
package com.belretor.android.pages.resume;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

/**
 * method：添加、编辑工作经验网络请求接口
 */
public interface ResumeExperienceContract
{
	interface Model extends BaseModel {
		Observable<DataJsonResult> getTrade (Map<String, Object> aPageParamMap);
		Observable<DataJsonResult> getDdWorkdescribe ();
		Observable<DataJsonResult> getExpDetail(Map<String, Object> pageParam);
		Observable<DataJsonResult> setExpDetail (Map<String, Object> aPageParamMap,Map<String, Object> callBackParams);
	}

	interface View extends BaseView {
		/**
		 * The Model's getTrade has no isCompany parameter, so a Presenter must keep the flag it
		 * was given and pass it on here.
		 */
		void getTradeSuccess (DataJsonResult result, boolean isCompany);
		void getTradeFail (String errMsg, boolean isNetError, DataJsonResult t);
		void getDdWorkdescribeSuccess(DataJsonResult result);
		void getDdWorkdescribeFail(String errMsg, boolean isNetError, DataJsonResult t);
		void getExpDetailSuccess (DataJsonResult result);
		void getExpDetailFail (String errMsg, boolean isNetError, DataJsonResult t);
		void setExpDetailSuccess(DataJsonResult result);
		void setExpDetailFail(String errMsg, boolean isNetError, DataJsonResult t);
	}

	abstract class Presenter extends BasePresenter<View, Model> {
		public abstract void getTrade (Map<String, Object> aPageParamMap, boolean isCompany);
		public abstract void getDdWorkdescribe ();
		public abstract void getExpDetail (Map<String, Object> pageParam);
		public abstract void setExpDetail (Map<String, Object> aPageParamMap, Map<String, Object> callBackParams);
	}
}
