/*
 * Retrofit declaration of the logging call. set_log posts the postMap entries as form-encoded
 * fields to util/set_log.php under JOB_APP_API_URL, adds the queryMap entries to the URL and emits
 * the parsed DataJsonResult.
 */
package jobs.android.statistics;

import io.reactivex.Observable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface StatisticsHttpRequestApi {


    String JOB_APP_API_URL = "https://appapi.example/api/";

    /**
     * 打点请求
     */
    @FormUrlEncoded
    @POST("util/set_log.php")
    Observable<DataJsonResult> set_log(@QueryMap Map<String, Object> queryMap,
                                               @FieldMap Map<String, Object> postMap);


}
