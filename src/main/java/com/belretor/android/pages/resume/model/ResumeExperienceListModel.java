/*
 * Work-experience list model. getExperienceList fetches the list with parameters built from
 * UserCoreInfo, and delExperience sends a caller-built map to del_workexp_info. Both return
 * Observables subscribed on a new thread and observed on the Android main thread.
 */
package com.belretor.android.pages.resume.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.resume.ResumeExperienceListContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class ResumeExperienceListModel implements ResumeExperienceListContract.Model {

	@Override
	public Observable<DataJsonResult> getExperienceList() {
		// The map is rebuilt on each call, so the current accountid, key and userid are used.
		Map<String, Object> resultMap = new HashMap<>();
		resultMap.put("accountid", UserCoreInfo.getAccountid());
		resultMap.put("key", UserCoreInfo.getKey());
		resultMap.put("userid", UserCoreInfo.getMyUserid());
		return MddRetrofit.getHttpRequest("https://appapi.example/app/")
				.get_workexp_list(resultMap)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<DataJsonResult> delExperience(Map<String, Object> resultMap) {
		// This request uses a different base address from getExperienceList.
		return MddRetrofit.getHttpRequest("https://appapi.example/api/")
				.del_workexp_info(resultMap)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}
}
