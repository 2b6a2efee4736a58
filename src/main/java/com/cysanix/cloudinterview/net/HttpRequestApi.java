/*
 * Declares the interview service's POST endpoints for a Retrofit client. Each one takes a field
 * map and emits the parsed DataJsonResult through an RxJava Observable, so callers build the map
 * and then subscribe.
 */
package com.cysanix.cloudinterview.net;

import java.util.Map;

import io.reactivex.Observable;
import jobs.android.dataitem.DataJsonResult;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Calls of the cloud interview service (base URL given by the callers); every call posts the room
 * credentials of RequestUtils.addAuthorityPost with its own fields.
 */
public interface HttpRequestApi {
    @FormUrlEncoded
    @POST("interview/create_link.php")
    Observable<DataJsonResult> createLink(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("interview/get_room_runtime_info.php")
    Observable<DataJsonResult> getRoomRuntimeInfo(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("interview/update_link_status.php")
    Observable<DataJsonResult> updateLinkStatus(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("interview/get_link_status.php")
    Observable<DataJsonResult> getInterviewLinkStatus(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("interview/finish_room.php")
    Observable<DataJsonResult> finishRoom(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("interview/set_controls.php")
    Observable<DataJsonResult> setControls(@FieldMap Map<String, Object> body);
}
