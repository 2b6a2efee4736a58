package jobs.android.speedtest;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The speed test's request: fetch a test URL as it is.
 */
public interface HttpRequestApi {
    @GET
    Observable<ResponseBody> getRandomData(@Url String url);
}
