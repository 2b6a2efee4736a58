/*
 * Declares the Model, View and Presenter roles for reading and saving a resume's education
 * entries. Unlike the basic-information contract, the read also takes a page parameter map, which
 * the Presenter passes through to the Model. Each request ends in its own Success or Fail View
 * callback, with Success given a DataItemResult rather than the raw DataJsonResult.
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
 * method：教育背景网络请求接口
 */
public interface ResumeEducationContract
{
	interface Model extends BaseModel {
		Observable<DataJsonResult> getEducation (Map<String, Object> aPageParamMap);
		Observable<DataJsonResult> setEducation (Map<String, Object> aPageParamMap,Map<String, Object> callBackParams);
	}

	interface View extends BaseView {
		void getEducationSuccess (DataItemResult result);
		void getEducationFail (String errMsg, boolean isNetError, DataJsonResult t);
		void setEducationSuccess (DataItemResult result);
		void setEducationFail (String errMsg, boolean isNetError, DataJsonResult t);
	}

	abstract class Presenter extends BasePresenter<View, Model> {
		public abstract void getEducation (Map<String, Object> aPageParamMap);
		public abstract void setEducation (Map<String, Object> aPageParamMap,Map<String, Object> callBackParams);
	}
}
