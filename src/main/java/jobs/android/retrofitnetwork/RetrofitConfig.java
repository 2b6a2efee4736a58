/*
 * Holds the three settings that pick which cached Retrofit RetrofitProvider hands out: base URL,
 * whether Gson is skipped, and the converter factory class.
 */
package jobs.android.retrofitnetwork;

import retrofit2.Converter;

/**
 * RetrofitProvide 配置类
 */
public class RetrofitConfig {

    private String baseUrl;
    private boolean forbiddenGson;

    private Class<? extends Converter.Factory> convertFactory;

    public RetrofitConfig(String baseUrl, boolean forbiddenGson, Class<? extends Converter.Factory> convertFactory) {
        this.baseUrl = baseUrl;
        this.forbiddenGson = forbiddenGson;
        this.convertFactory = convertFactory;
    }

    /**
     * Used in place of equals, which is not overridden; a null baseUrl on this side never matches,
     * and factory classes compare by identity, so two nulls match.
     */
    public boolean contentEquals(RetrofitConfig config) {
        return config != null && baseUrl != null
                && baseUrl.equals(config.baseUrl)
                && forbiddenGson == config.forbiddenGson
                && convertFactory == config.convertFactory;
    }

    @Override
    public String toString() {
        return super.toString() + " : baseUrl  = " + baseUrl + "; forbiddenGson = " + forbiddenGson + "; factory = "
                + (convertFactory == null ? "null" : convertFactory.getName());
    }

}
