/*
 * Declares the Model, View and Presenter roles for listing a resume's work experiences and
 * deleting one. The list request takes no parameters, and deletion takes a page parameter map. A
 * Presenter implementation reports each result to the View as a DataItemResult on success or as an
 * error message, network-error flag and raw result on failure.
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
 * method：工作经验列表网络请求接口
 */
public interface ResumeExperienceListContract
{
	interface Model extends BaseModel {
		Observable<DataJsonResult> getExperienceList();
		Observable<DataJsonResult> delExperience(Map<String, Object> aPageParamMap);
	}

	interface View extends BaseView {
		void getExperienceListSuccess (DataItemResult result);
		void getExperienceListFail (String errMsg, boolean isNetError, DataJsonResult t);
		void delExperienceSuccess (DataItemResult result);
		void delExperienceFail (String errMsg, boolean isNetError, DataJsonResult t);
	}

	abstract class Presenter extends BasePresenter<View, Model> {
		public abstract void getExperienceList();
		public abstract void delExperience(Map<String, Object> aPageParamMap);
	}
}
