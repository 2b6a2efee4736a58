package jobs.android.retrofitnetwork;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The stand-in server setting: when the JVM property "mdd.server" (or the environment variable
 * MDD_SERVER) names a base URL, a request to a host ending in ".example" goes there instead, with
 * the same path and query and the original host in the header X-Mdd-Host. Unset, requests pass
 * unchanged.
 */
public class MddServerInterceptor implements Interceptor {

    /** The same setting for the app's loads that skip OkHttp (WebView, jsoup, the video player): a URL of a
     *  *.example host becomes one of the set server, same path and query; any other URL is returned as it is. */
    public static String serverUrl(String url) {
        String server = System.getProperty("mdd.server", System.getenv("MDD_SERVER"));
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (base == null || parsed == null || !parsed.host().endsWith(".example")) {
            return url;
        }
        String prefix = base.encodedPath().endsWith("/") ? base.encodedPath().substring(0, base.encodedPath().length() - 1) : base.encodedPath();
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).encodedPath(prefix + parsed.encodedPath()).build().toString();
    }

    /** Whether the URL is one of the set server (scheme, host and port), a page that stands for a *.example one. */
    public static boolean isServerUrl(String url) {
        String server = System.getProperty("mdd.server", System.getenv("MDD_SERVER"));
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return base != null && parsed != null && parsed.scheme().equals(base.scheme()) && parsed.host().equals(base.host()) && parsed.port() == base.port();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty("mdd.server", System.getenv("MDD_SERVER"));
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        String host = request.url().host();
        if (base == null || !host.endsWith(".example")) {
            return chain.proceed(request);
        }
        String prefix = base.encodedPath().endsWith("/") ? base.encodedPath().substring(0, base.encodedPath().length() - 1) : base.encodedPath();
        // the app sends some query characters bare (e.g. "|" in tracecode) that the stand-in's URI parser refuses
        String query = request.url().encodedQuery();
        StringBuilder escapedQuery = new StringBuilder();
        for (char c : (query == null ? "" : query).toCharArray()) escapedQuery.append("|{}^`\\".indexOf(c) < 0 ? "" + c : String.format("%%%02X", (int) c));
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port())
                .encodedPath(prefix + request.url().encodedPath()).encodedQuery(query == null ? null : escapedQuery.toString()).build();
        return chain.proceed(request.newBuilder().url(url).header("X-Mdd-Host", host).build());
    }
}
