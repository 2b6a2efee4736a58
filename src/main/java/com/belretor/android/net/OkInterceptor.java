/*
 * Wraps each OkHttp call in optional handler hooks: the handler may swap the outgoing Request
 * before chain.proceed, then sees the Response afterwards.
 */
package com.belretor.android.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkInterceptor implements Interceptor{
    RequestHandler mRequestHandler;
    public OkInterceptor(RequestHandler requestHandler){
        mRequestHandler=requestHandler;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request mRequest=chain.request();
        if(mRequestHandler!=null)
         mRequest=mRequestHandler.onBeforeRequest(mRequest,chain);
        Response mResponse=chain.proceed(mRequest);
        if(mRequestHandler!=null)
        mRequestHandler.onAfterRequest(mResponse,mResponse.toString(),chain);
        return mResponse;
    }
}
