/*
 * Resume base-info model. getBaseInfo builds its own request parameters from UserCoreInfo, while
 * setBaseInfo forwards the caller's two maps. Both return Observables subscribed on a new thread
 * and observed on the Android main thread.
 */
package com.belretor.android.pages.resume.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.resume.ResumeBaseInfoContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

/**
 * 基础信息Model
 */
public class ResumeBaseInfoModel implements ResumeBaseInfoContract.Model {
	/**
	 * Holds the simple class name, so a subclass gets its own name here; nothing in this class
	 * reads it.
	 */
	protected String TAG = getClass().getSimpleName();
	
	@Override
	public Observable<DataJsonResult> getBaseInfo() {
		Map<String, Object> resumeInfoMap = new HashMap<>();
		// accountid, key and userid all come from UserCoreInfo when the call is made, not when the
		// model is created.
		resumeInfoMap.put("accountid", UserCoreInfo.getAccountid());
		resumeInfoMap.put("key", UserCoreInfo.getKey());
		resumeInfoMap.put("userid", UserCoreInfo.getMyUserid());
		return MddRetrofit.getHttpRequest("https://appapi.example/app/").
				get_base_info(resumeInfoMap).subscribeOn(Schedulers.newThread()).
				observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<DataJsonResult> setBaseInfo(Map<String, Object> basicInfoMap, Map<String, Object> addressMap) {
		return MddRetrofit.getHttpRequest("https://appapi.example/app/")
				.set_base_info(basicInfoMap, addressMap)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}
}
