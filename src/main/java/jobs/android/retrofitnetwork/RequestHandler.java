/*
 * Declares hooks around an OkHttp call: one returns the Request to send, the other receives the
 * Response.
 */
package jobs.android.retrofitnetwork;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//请求拦截器
public interface RequestHandler {
    Request onBeforeRequest(Request request, Interceptor.Chain chain);
    Response onAfterRequest(Response response, String body, Interceptor.Chain chain);
}
