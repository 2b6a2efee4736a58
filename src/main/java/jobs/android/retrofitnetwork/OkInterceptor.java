/*
 * Wraps a RequestHandler as an OkHttp interceptor, letting it replace the outgoing request before
 * the chain proceeds and look at the response afterwards; with a null handler, requests and
 * responses pass through unchanged.
 */
package jobs.android.retrofitnetwork;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp简单使用的拦截器，可以在请求前携带token,在请求之后统一解析错误code/msg等
 */
public class OkInterceptor implements Interceptor {

    RequestHandler mRequestHandler;

    public OkInterceptor(RequestHandler requestHandler) {
        this.mRequestHandler = requestHandler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = mRequestHandler != null ? mRequestHandler.onBeforeRequest(request, chain) : request;
        Response response = chain.proceed(request);
        if (mRequestHandler != null) {
            // The handler gets the response's toString summary, not its body.
            mRequestHandler.onAfterRequest(response, response.toString(), chain);
        }
        return response;
    }

}
