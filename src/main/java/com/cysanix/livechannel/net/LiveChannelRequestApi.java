/*
 * Declares the Retrofit endpoints of the video service, relative to LIVE_CHANNEL_API_URL, each
 * returning an RxJava Observable of the parsed JSON. The query maps carry the common fields from
 * addCommonRequestField, and the two POST calls send their payload as form-encoded fields.
 */
package com.cysanix.livechannel.net;

import io.reactivex.Observable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LiveChannelRequestApi {

    String LIVE_CHANNEL_API_URL = "https://appapi.livechannel.example/live/";

    /**
     * VideoPlayerActivity passes collectionid, videoid and prev/after counts to page around one
     * video.
     */
    @GET("channel/get_video_list.php")
    Observable<DataJsonResult> getVideoList(@QueryMap Map<String, Object> stringObjectMap);

    @GET("callback/trace.php")
    Observable<DataJsonResult> callbackTrace(@QueryMap Map<String, Object> stringObjectMap);

    /**
     * FormUrlEncoded is needed for FieldMap; the common fields stay in the query string and the
     * payload goes in the body.
     */
    @FormUrlEncoded
    @POST("channel/set_video_process.php")
    Observable<DataJsonResult> setVideoProcess(@QueryMap Map<String, Object> stringObjectMap,
                                               @FieldMap Map<String, Object> stringObjectMapFields);

    @FormUrlEncoded
    @POST("channel/set_video_favorite.php")
    Observable<DataJsonResult> setVideoFavorite(@QueryMap Map<String, Object> stringObjectMap,
                                                @FieldMap Map<String, Object> stringObjectMapFields);
}
