/*
 * Declares the Model, View and Presenter roles for the second resume-creation step. Model methods
 * return Observables of raw DataJsonResult, and the View has one Success and one Fail callback per
 * request. Success callbacks take DataItemResult, so a Presenter implementation, tied to both
 * roles through BasePresenter, has to derive one from each DataJsonResult before reporting it.
 */
package com.belretor.android.pages.resume;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

/**
 * method：创建简历第二步网络请求接口
 */
public interface CreateResume2Contract
{
	interface Model extends BaseModel {
		Observable<DataJsonResult> getRecommendJobs();
		Observable<DataJsonResult> saveResumeGuideTwo (Map<String, Object> aPageParamMap,Map<String, Object> callBackParams);
		Observable<DataJsonResult> geDdMymark ();
	}

	interface View extends BaseView {
		void saveResumeGuideTwoSuccess (DataItemResult result);
		void saveResumeGuideTwoFail (String errMsg, boolean isNetError, DataJsonResult t);
		void getRecommendJobsSuccess (DataItemResult result);
		void getRecommendJobsFail (String errMsg, boolean isNetError, DataJsonResult t);
		void geDdMymarkSuccess(DataItemResult result);
		/**
		 * Each Fail callback carries the message, whether it was a network error, and the raw
		 * result.
		 */
		void geDdMymarkFail (String errMsg, boolean isNetError, DataJsonResult t);
	}

	abstract class Presenter extends BasePresenter<View, Model> {
		public abstract void getRecommendJobs ();
		public abstract void saveResumeGuideTwo(Map<String, Object> aPageParamMap,Map<String, Object> callBackParams);
		public abstract void geDdMymark();
	}
}
