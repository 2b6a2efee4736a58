/*
 * Attachment model for resume images. getImageList and uploadImage build accountid, key and userid
 * from UserCoreInfo, while delImage forwards a caller map. uploadImage wraps the file in a
 * multipart part and sends it along with the parameter map. All three methods return Observables
 * subscribed on a new thread and observed on the Android main thread.
 */
package com.belretor.android.pages.resume.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.resume.ResumeUploadImageContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ResumeUploadImageModel implements ResumeUploadImageContract.Model {

	@Override
	public Observable<DataJsonResult> getImageList() {
		Map<String, Object> map = new HashMap<>();
		// These are the same three UserCoreInfo values that uploadImage uses, read fresh on each
		// call.
		map.put("accountid", UserCoreInfo.getAccountid());
		map.put("key", UserCoreInfo.getKey());
		map.put("userid", UserCoreInfo.getMyUserid());
		return MddRetrofit.getHttpRequest("https://appapi.example/app/")
				.get_attach_list(map)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<DataJsonResult> uploadImage(File file) {
		// The parameter map and the file part are passed to set_user_attach as separate arguments.
		Map<String, Object> options = new HashMap<>();
		options.put("accountid", UserCoreInfo.getAccountid());
		options.put("key", UserCoreInfo.getKey());
		options.put("userid", UserCoreInfo.getMyUserid());
		//创建 RequestBody，用于封装 请求RequestBody
		RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
		//MultipartBody.Part 和后端约定好Key，这里的 attachfile 不是一个文件名，而是 key
		MultipartBody.Part multipartBody=MultipartBody.Part.createFormData("attachfile",file.getName(),requestBody);
		// createFormData is given file.getName(), so the part carries only the file name, not its
		// path.
		return MddRetrofit.getHttpRequest("https://appapi.example/app/")
				.set_user_attach(options,multipartBody)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<DataJsonResult> delImage(Map<String, Object> delImageMap) {
		return MddRetrofit.getHttpRequest("https://appapi.example/app/")
				.del_user_attach(delImageMap)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}
}
