/*
 * Creates HttpRequestApi instances: base URLs that contain the gateway prefix get a Retrofit with
 * DataConvertFactory attached, and all others use the provider's default Retrofit.
 */
package com.belretor.android.common.net;

import com.belretor.android.common.api.HttpRequestApi;

import jobs.android.retrofitnetwork.RetrofitProvider;

public class MddRetrofit {

    public static HttpRequestApi getHttpRequest(String baseUrl) {
        if (baseUrl.contains("https://gateway.example/rest/")) {
            return RetrofitProvider.getInstance().getRetrofit(baseUrl, true, DataConvertFactory.class).create(HttpRequestApi.class);
        } else {
            return RetrofitProvider.getInstance().getRetrofit(baseUrl).create(HttpRequestApi.class);
        }
    }

}
