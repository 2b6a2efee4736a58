/*
 * Job-intention model. The save, read and delete requests forward caller maps, and the two
 * salary-dictionary requests take no parameters. Each method returns an Observable subscribed on a
 * new thread and observed on the Android main thread. Between them, the intention calls and the
 * two salary calls use three different base addresses.
 */
package com.belretor.android.pages.resume.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.resume.ResumeJobIntentContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

/**
 * 求职意向Model
 */
public class ResumeJobIntentModel implements ResumeJobIntentContract.Model {

	@Override
	public Observable<DataJsonResult> setIntent(Map<String, Object> header, Map<String, Object> intentInfoMap) {
		return MddRetrofit.getHttpRequest("https://sapi.example/")
				.save_new_intention(header, intentInfoMap)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<DataJsonResult> getIntent(Map<String, Object> intentInfoMap) {
		return MddRetrofit.getHttpRequest("https://sapi.example/")
				.get_newintention_info(intentInfoMap)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取月薪字段
	 */
	@Override
	public Observable<DataJsonResult> getMonthSalaryDict() {
		// No parameter map is sent here, unlike the intention calls.
		return MddRetrofit.getHttpRequest("https://appapi.example/app/")
				.get_dd_saltype()
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<DataJsonResult> getYearSalaryDict() {
		// This uses a different base address from getMonthSalaryDict, although both take no
		// parameters.
		return MddRetrofit.getHttpRequest("https://appapi.example/api/")
				.get_dd_yearsalary()
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<DataJsonResult> delIntent(Map<String, Object> header, Map<String, Object> hashMap) {
		// The header and body maps go to del_new_intention in that order, the same as in
		// setIntent.
		return MddRetrofit.getHttpRequest("https://sapi.example/")
				.del_new_intention(header, hashMap)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

}
