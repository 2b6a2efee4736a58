/*
 * Declares the Model, View and Presenter roles for reading and saving a resume's basic
 * information. Each Model request returns an Observable of DataJsonResult, and a Presenter
 * implementation reports it to the View through the matching Success or Fail callback. Only the
 * save takes the page and callback parameter maps.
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
 * method：基本信息网络请求接口
 */
public interface ResumeBaseInfoContract
{
	interface Model extends BaseModel {
		Observable<DataJsonResult> getBaseInfo();
		Observable<DataJsonResult> setBaseInfo (Map<String, Object> aPageParamMap,Map<String, Object> callBackParams);
	}

	interface View extends BaseView {
		void getBaseInfoSuccess (DataItemResult result);
		void getBaseInfoFail (String errMsg, boolean isNetError, DataJsonResult t);
		void setBaseInfoSuccess (DataItemResult result);
		void setBaseInfoFail (String errMsg, boolean isNetError, DataJsonResult t);
	}

	abstract class Presenter extends BasePresenter<View, Model> {
		public abstract void getBaseInfo ();
		public abstract void setBaseInfo (Map<String, Object> aPageParamMap, Map<String, Object> callBackParams);
	}
}
