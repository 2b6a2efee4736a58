/*
 * Builds a ReactRequestApi proxy from the Retrofit instance that RetrofitProvider returns for the
 * given base URL.
 */
package jobs.android.reactnative;

import jobs.android.retrofitnetwork.RetrofitProvider;

class ReactRetrofit {

    public static ReactRequestApi getHttpRequest(String baseUrl) {
        return RetrofitProvider.getInstance().getRetrofit(baseUrl).create(ReactRequestApi.class);
    }
}
