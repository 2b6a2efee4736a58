/*
 * Retrofit service that posts a form-encoded image check, sending one map as URL query parameters
 * and another as form fields, and returns the parsed result as an RxJava Observable.
 */
package com.netease.nim.uikit.api;

import io.reactivex.Observable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UIKitHttpRequestApi {

    public static final String JOB_APP_API_URL = "https://appapi.recruit.example/api/";

    @FormUrlEncoded
    @POST("util/check_image.php")
    Observable<DataJsonResult> check_image(@QueryMap Map<String,Object> config, @FieldMap Map<String,Object> params);
}
