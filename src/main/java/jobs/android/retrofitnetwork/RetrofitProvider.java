/*
 * Process-wide cache that builds and reuses Retrofit instances and their OkHttp clients.
 * getRetrofit finds a stored config equal in content and returns its Retrofit, or builds one on a
 * client from getClient, which keeps one OkHttpClient per base URL built from the optional
 * OkHttpConfig. The caches, config list and okHttpConfig are guarded by the instance's monitor,
 * which clearCache also takes. Call setOkHttpConfig before the first request for a base URL, since
 * cached clients are not rebuilt until clearCache.
 */
package jobs.android.retrofitnetwork;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit的配置类
 */
public class RetrofitProvider {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile RetrofitProvider instance;

    /**
     * Keyed by RetrofitConfig identity, since that class overrides neither equals nor hashCode;
     * lookups must use the instance stored in configList.
     */
    private Map<RetrofitConfig, Retrofit> retrofitMap = new HashMap<>();//存储Retrofit的映射
    private List<RetrofitConfig> configList = new ArrayList<>();//存储Retrofit配置项
    private Map<String, OkHttpClient> clientMap = new HashMap<>();//存储OkHttpClient的映射
    private OkHttpConfig okHttpConfig;//OkHttp配置项
    private Context applicationContext;//application级别上下文

    private static final long connectTimeoutMills = 10_000;//网络链接默认超时间
    private static final long readTimeoutMills = 10_000;//默认读取时间

    private RetrofitProvider() {}

    /**
     * 单例模式
     */
    public static RetrofitProvider getInstance() {
        if (instance == null) {
            synchronized (RetrofitProvider.class) {
                if (instance == null) {
                    instance = new RetrofitProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 配置OkHttp配置项
     */
    public void setOkHttpConfig(OkHttpConfig config) {
        this.okHttpConfig = config;
    }

    /**
     * 配置ApplicationContext
     */
    public void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * 默认获取Retrofit实例
     */
    public Retrofit getRetrofit(String baseUrl) {
        // Skips Gson with no factory class, so the result uses DataConvertFactory.
        return getRetrofit(baseUrl, true, null);
    }

    /**
     * 获取Retrofit实例
     */
    public synchronized Retrofit getRetrofit(String baseUrl, boolean forbiddenGson, Class<? extends Converter.Factory> factoryClass) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalStateException("baseUrl can not be null");
        }
        RetrofitConfig retrofitConfig = new RetrofitConfig(baseUrl, forbiddenGson, factoryClass);
        RetrofitConfig config = null;
        if (configList != null) {
            for (RetrofitConfig item : configList) {
                if (retrofitConfig.contentEquals(item)) {
                    config = item;
                    break;
                }
            }
        }
        // Swapping in the stored instance is what lets the identity-keyed map hit; a freshly built
        // config would never be found.
        retrofitConfig = config == null ? retrofitConfig : config;
        if (retrofitMap.get(retrofitConfig) != null) {
            return retrofitMap.get(retrofitConfig);
        }
        // Built only on a cache miss; the client is shared with any earlier Retrofit for the same
        // base URL.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient(baseUrl));
        //设置RxJava
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        //设置数据解析器
        if (!forbiddenGson) {
            // factoryClass is ignored here, though it still separates cache keys.
            builder.addConverterFactory(GsonConverterFactory.create());
        } else {
            // 自定义自己的factory
            if (factoryClass != null) {
                // Needs an accessible no-argument constructor; any failure to instantiate falls
                // back to DataConvertFactory.
                try {
                    builder.addConverterFactory(factoryClass.newInstance());
                } catch (Exception e) {
                    builder.addConverterFactory(new DataConvertFactory());
                }
            } else {
                builder.addConverterFactory(new DataConvertFactory());
            }
        }
        Retrofit retrofit = builder.build();
        configList.add(retrofitConfig);
        retrofitMap.put(retrofitConfig, retrofit);
        return retrofit;
    }

    /**
     * 获取OkHttpClient实例
     */
    private synchronized OkHttpClient getClient(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalStateException("baseUrl can not be null");
        }
        // Only the first call for a base URL reads okHttpConfig; later calls return that client
        // even if the config has changed.
        if (clientMap.get(baseUrl) != null) {
            return clientMap.get(baseUrl);
        }
        // Example: a config returning 0 for the connect timeout gets the 10_000 ms default, while
        // 5000 is used as is.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置最大链接时长
        builder.connectTimeout((okHttpConfig != null && okHttpConfig.configConnectTimeoutMills() > 0) ?
                okHttpConfig.configConnectTimeoutMills() : connectTimeoutMills, TimeUnit.MILLISECONDS);
        //设置最大读取时长
        builder.readTimeout((okHttpConfig != null && okHttpConfig.configReadTimeoutMills() > 0) ?
                okHttpConfig.configReadTimeoutMills() : readTimeoutMills, TimeUnit.MILLISECONDS);
        // 设置cookie
        CookieJar cookieJar = okHttpConfig == null ? null : okHttpConfig.configCookie();
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        // 配置自定义SSLSocketFactory
        if (okHttpConfig != null) {
            // The config gets the builder itself to apply its HTTPS settings.
            okHttpConfig.configHttps(builder);
        }
        // 设置OkHttp拦截器
        RequestHandler handler = okHttpConfig == null ? null : okHttpConfig.configHandler();
        if (handler != null) {
            builder.addInterceptor(new OkInterceptor(handler));
        }
        // 设置其他拦截器
        Interceptor[] interceptors = okHttpConfig == null ? null : okHttpConfig.configInterceptors();
        if (interceptors != null && interceptors.length != 0) {
            // Application interceptors run in the order added: the handler wrapper, these, the
            // logger, then MddServerInterceptor, which sees the request last.
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        // 设置日志拦截器
        if (okHttpConfig != null && okHttpConfig.configLogEnable()) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        builder.addInterceptor(new MddServerInterceptor());
        OkHttpClient client = builder.build();
        clientMap.put(baseUrl, client);
        return client;
    }

    /**
     * 清除配置&缓存
     */
    public static void clearCache() {
        // Locks the same monitor as the synchronized instance methods, so clearing cannot
        // interleave with a lookup or build.
        synchronized (RetrofitProvider.getInstance()) {
            RetrofitProvider.getInstance().retrofitMap.clear();
            RetrofitProvider.getInstance().clientMap.clear();
            RetrofitProvider.getInstance().configList.clear();
            // Clients built after this use the default timeouts and no interceptors besides
            // MddServerInterceptor until setOkHttpConfig is called again.
            RetrofitProvider.getInstance().okHttpConfig = null;
        }
    }
}
