/*
 * Declares the live channel service's Retrofit endpoints, all resolved against the base URL
 * constant, each returning an RxJava Observable of a JSON object. Query maps go in the URL, and
 * the two form-encoded POSTs also send a field map as the body.
 */
package com.cysanix.livechannel.net;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface HttpRequestApi {
    /**
     * Ends with a slash so that the relative paths below resolve under the live directory.
     */
    String LIVE_CHANNEL_API_URL = "https://appapi.livechannel.example/live/";

    @GET("channel/get_video_list.php")
    Observable<JSONObject> getVideoList(@QueryMap Map<String, Object> data);

    @FormUrlEncoded
    @POST("channel/set_video_favorite.php")
    Observable<JSONObject> setVideoFavorite(@QueryMap Map<String, Object> data, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("channel/set_video_process.php")
    Observable<JSONObject> setVideoProcess(@QueryMap Map<String, Object> data, @FieldMap Map<String, Object> fields);

    @GET("callback/trace.php")
    Observable<JSONObject> callbackTrace(@QueryMap Map<String, Object> data);
}
