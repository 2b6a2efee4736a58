/*
 * Declares the Retrofit calls used for bundle updates: the config list relative to the base URL, a
 * download from any full URL, and a download from a fixed path.
 */
package jobs.android.reactnative;

import io.reactivex.Observable;

import jobs.android.dataitem.DataJsonResult;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

interface ReactRequestApi {

    String LIVE_BASE_URL = "https://appapi.example/live/";

    @GET("app/get_rn_config.php")
    Observable<DataJsonResult> getRnConfig();

    @GET
    Observable<ResponseBody> downloadFileWithDynamicUrlSync(@Url String downloadUrl);

    @GET("/resource/example.zip")
    Observable<ResponseBody> downloadFileWithFixedUrl();
}
