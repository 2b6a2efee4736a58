package jobs.android.retrofitnetwork;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;

/**
 * HttpClient 配置项
 */
public interface OkHttpConfig {
    /**
     * 读取请求超时
     *
     * @return mills
     */
    long configReadTimeoutMills();

    /**
     * 连接超时
     *
     * @return mills
     */
    long configConnectTimeoutMills();

    /**
     * 请求 Log 开关，生产环境下请关闭
     */
    boolean configLogEnable();

    /**
     * Cookie管理器
     */
    CookieJar configCookie();

    /**
     * 拦截器
     */
    Interceptor[] configInterceptors();

    /**
     * 全局统一请求处理
     */
    RequestHandler configHandler();

    /**
     * 强制给于的HTTPS支持
     */
    void configHttps(OkHttpClient.Builder builder);

    /**
     * 数据转换器，可以添加 Gson 等其他转换器
     */
    default Converter.Factory configConvertFactory() {
        return null;
    }
}
