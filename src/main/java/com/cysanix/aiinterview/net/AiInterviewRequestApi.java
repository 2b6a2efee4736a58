/*
 * Retrofit interface for the interview backend, with one GET that records behaviour from query
 * parameters and three form-encoded POSTs for abandon, end and start. Each POST takes the shared
 * request fields as query parameters and its own values as form fields. Every call returns an
 * Observable of the generic JSON result.
 */
package com.cysanix.aiinterview.net;

import io.reactivex.Observable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface AiInterviewRequestApi {
    /**
     * Base URL handed to RetrofitProvider; the endpoint paths below are resolved against it, so it
     * must keep its trailing slash.
     */
    String AI_INTERVIEW_API_URL = "https://appapi.interview.example/api/";

    @GET("ai/behavior_records.php")
    Observable<DataJsonResult> behaviorRecords(@QueryMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("ai/interview_abandon.php")
    Observable<DataJsonResult> interviewAbandon(@QueryMap Map<String, Object> commonParams,
                                                @FieldMap Map<String, Object> formParams);

    @FormUrlEncoded
    @POST("ai/interview_end.php")
    Observable<DataJsonResult> interviewEnd(@QueryMap Map<String, Object> commonParams,
                                                @FieldMap Map<String, Object> formParams);

    @FormUrlEncoded
    @POST("ai/interview_start.php")
    Observable<DataJsonResult> interviewStart(@QueryMap Map<String, Object> commonParams,
                                              @FieldMap Map<String, Object> formParams);
}
