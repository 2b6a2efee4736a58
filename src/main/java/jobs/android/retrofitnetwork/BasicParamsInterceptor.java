/*
 * Adds configured headers, query parameters and body fields to each request passing through this
 * OkHttp interceptor. The nested Builder fills four collections on one interceptor instance, and
 * intercept reads them on every call. Custom headers are set first, debug headers may follow, and
 * raw header lines are appended last. Query params then go into the URL, and for POST form or
 * multipart bodies the extra fields are placed ahead of the original ones. The maps are HashMaps
 * shared by all requests, so the order of added params follows hash order, not insertion order.
 */
package jobs.android.retrofitnetwork;

import android.text.TextUtils;

import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppOpenTrace;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.device.DeviceUtil;
import com.belretor.module.modulebase.net.NetworkManager;
import com.belretor.module.modulebase.settings.LocalSettings;
import com.cysanix.android.commonutils.Md5;
import com.cysanix.android.commonutils.StrUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * The constructor is private, so instances come only from Builder, which fills the package-visible
 * collections below.
 */
public class BasicParamsInterceptor implements Interceptor {
    /**
     * Added to the URL of every request whatever its method; its "uuid" key also gates the debug
     * headers.
     */
    Map<String, String> queryParamsMap = new HashMap<>();

    /**
     * Body fields, injected only into POST requests whose body is a FormBody or MultipartBody.
     */
    Map<String, String> paramsMap = new HashMap<>();
    Map<String, String> headerParamsMap = new HashMap<>();
    /**
     * Raw "Name: value" lines; Builder only checks that each contains a colon before storing it.
     */
    List<String> headerLinesList = new ArrayList<>();

    private BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // Starts from the original request so that method, body and tags carry over; every later
        // rebuild goes through this same builder, so header, URL and body changes accumulate.
        Request.Builder requestBuilder = originalRequest.newBuilder();

        // Copies the original headers, so the added ones merge with them instead of replacing the
        // whole set.
        Headers.Builder headerBuilder = originalRequest.headers().newBuilder();
        if (headerParamsMap.size() > 0) {
            //添加自定义的Header
            for (Map.Entry<String, String> item : headerParamsMap.entrySet()) {
                // set() replaces any same-named header already on the request.
                headerBuilder.set(item.getKey(), item.getValue());
            }
        }

        if (AppUtil.allowDebug()) {
            // Debug headers are added after the custom headers but before the raw lines, all on
            // the same builder.
            addDebugInfo(originalRequest, headerBuilder);
        }

        if (headerLinesList.size() > 0) {
            for (String line : headerLinesList) {
                // Raw lines are appended with add(), after the custom and debug headers; duplicate
                // names are kept.
                headerBuilder.add(line);
            }
        }

        // Headers are installed before any build, so both branches below carry them.
        requestBuilder.headers(headerBuilder.build());

        //添加请求参数
        Request request = originalRequest;
        if (queryParamsMap.size() > 0) {
            // Query params are appended, so a name already in the URL is sent twice.
            request = injectParamsIntoUrl(originalRequest.url().newBuilder(), requestBuilder, queryParamsMap);
        } else {
            request = requestBuilder.build();
        }
        // For example, with params {a=1} and an original form body b=2, the form branch below
        // sends a=1&b=2.
        if (paramsMap != null) {
            // Bodies are rewritten only for POST, and only FormBody or MultipartBody; other bodies
            // pass through unchanged.
            if (paramsMap.size() > 0 && request.method().equals("POST")) {
                if (request.body() instanceof FormBody) {
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();

                    // Interceptor params come before the original fields. Duplicate names are both
                    // sent.
                    if (paramsMap.size() > 0) {
                        for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                            formBodyBuilder.add(item.getKey(), item.getValue());
                        }
                    }

                    FormBody originalFormBody = (FormBody) request.body();
                    // An empty original form yields a body holding only the interceptor fields.
                    int size = originalFormBody.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            formBodyBuilder.add(originalFormBody.name(i), originalFormBody.value(i));
                        }
                    }

                    RequestBody formBody = formBodyBuilder.build();
                    requestBuilder.post(formBody);

                    // Building from requestBuilder keeps the URL that injectParamsIntoUrl set on
                    // it as well as the new headers, and swaps in the new body.
                    request = requestBuilder.build();
                } else if (request.body() instanceof MultipartBody) {
                    // The rebuilt multipart is always FORM type with a new boundary, and the
                    // original parts follow the added fields.
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                        multipartBuilder.addFormDataPart(item.getKey(), item.getValue());
                    }

                    // Original parts, including file parts, are reused as they are, with their own
                    // part headers.
                    List<MultipartBody.Part> parts = ((MultipartBody) request.body()).parts();
                    if (parts != null && parts.size() > 0) {
                        for (MultipartBody.Part part : parts) {
                            multipartBuilder.addPart(part);
                        }
                    }

                    RequestBody formBody = multipartBuilder.build();
                    requestBuilder.post(formBody);

                    request = requestBuilder.build();
                }
            }
        }

        // The request handed on is the rewritten one, or the header-only rebuild when no body
        // change applied.
        return chain.proceed(request);
    }

    private void addDebugInfo(Request originalRequest, Headers.Builder builder) {
        // Debug headers need a configured "uuid" query param, debug mode, Wi-Fi and a URL on one
        // of the two request domains.
        if (!queryParamsMap.containsKey("uuid")) {
            return;
        }

        if (originalRequest != null && AppUtil.allowDebug() && NetworkManager.isWIFI()) {
            try {
                // This is a substring test on the whole URL, so a domain that appears in the path
                // or query also matches; any exception while reading the URI skips all debug
                // headers.
                if (!originalRequest.url().uri().toString().contains(LocalSettings.REQUEST_DOMAIN)
                        && !originalRequest.url().uri().toString().contains(LocalSettings.SHARED_REQUEST_DOMAIN)) {
                    return;
                }
            } catch (Throwable e) {
                // ignore call &uri
                return;
            }

            // Every debug header uses add(), so a header with the same name already on the request
            // is kept alongside it.
            builder.add("Debug-UUID", DeviceUtil.getUUID());
            builder.add("Debug-UDID", DeviceUtil.getUDID());

            // The GUID header is skipped when there is no value to send.
            if (DeviceUtil.getAppGuid() != null) {
                builder.add("Debug-GUID", DeviceUtil.getAppGuid());
            }

            builder.add("Debug-Partner", AppMain.getPartner());
            builder.add("Debug-ProductName", LocalSettings.APP_PRODUCT_NAME);

            // The operator name is escaped because OkHttp rejects header values that contain
            // control or non-ASCII characters.
            builder.add("Debug-NetworkOperators", encodeHeadInfo(DeviceUtil.getSimOperatorName()));
            builder.add("Debug-IsWiFi", NetworkManager.isWIFI() ? "1" : "0");

            builder.add("Debug-VersionName", AppUtil.appVersionName());
            builder.add("Debug-ClientName", AppOpenTrace.getClientName());

            builder.add("Debug-Device", DeviceUtil.getDeviceModel());

            builder.add("Debug-Mac", DeviceUtil.getMacAddr());
            builder.add("Debug-Page-Path", AppActivities.getActivityPath());
            builder.add("Debug-OS", "Android OS " + DeviceUtil.getOSMainVersion());

            if (AppUtil.appSignatures() != null) {
                // The signature string is lowercased, then hashed with MD5 over its
                // default-charset bytes.
                builder.add("Debug-Signatures",
                        Md5.md5(StrUtil.toLower(AppUtil.appSignatures()).getBytes()));

            }

            // Install time and size are read from the app's package file.
            builder.add("Debug-Install-Time", AppUtil.getFileModifyTime(AppUtil.getPackagePath()));
            builder.add("Debug-Package-Size", AppUtil.getFileSize(AppUtil.getPackagePath()));
        }

    }

    private static String encodeHeadInfo(String headInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        int headInfoSize = headInfo.length();

        for (int i = 0; i < headInfoSize; i++) {
            char c = headInfo.charAt(i);

            if (c > '\u001f' && c < '\u007f') {
                stringBuilder.append(c);
            } else {
                // Because charAt reads UTF-16 units, a character above U+FFFF comes out as two
                // surrogate escapes.
                stringBuilder.append(String.format("\\u%04x", (int) c));
            }
        }

        return stringBuilder.toString();
    }

    /**
     * True only for a POST with a body whose subtype is x-www-form-urlencoded.
     */
    private boolean canInjectIntoBody(Request request) {
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false;
        }
        RequestBody body = request.body();
        if (body == null) {
            return false;
        }
        MediaType mediaType = body.contentType();
        if (mediaType == null) {
            return false;
        }
        // Only the subtype is compared, so "application/x-www-form-urlencoded; charset=utf-8" also
        // passes, because parameters are not part of it.
        if (!TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded")) {
            return false;
        }
        return true;
    }

    /**
     * Besides returning the built request, this sets the new URL on the shared requestBuilder,
     * which later body rebuilds rely on.
     */
    private Request injectParamsIntoUrl(HttpUrl.Builder httpUrlBuilder, Request.Builder requestBuilder,
                                        Map<String, String> paramsMap) {
        if (paramsMap.size() > 0) {
            for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                // OkHttp percent-encodes both the key and the value here.
                httpUrlBuilder.addQueryParameter(item.getKey(), item.getValue());
            }

            requestBuilder.url(httpUrlBuilder.build());
            return requestBuilder.build();
        }

        // Returns null for an empty map; intercept only calls this with a non-empty one.
        return null;
    }

    /**
     * A null body gives "", and a write failure gives "did not work".
     */
    private static String bodyToString(final RequestBody request) {
        try {
            // The body is written into an in-memory buffer and then read back as UTF-8 text.
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Each add method writes straight into the single interceptor; a put with an existing key
     * replaces that key's earlier value.
     */
    public static class Builder {
        BasicParamsInterceptor interceptor;

        public Builder() {
            interceptor = new BasicParamsInterceptor();
        }


        public Builder addParam(String key, String value) {
            interceptor.paramsMap.put(key, value);
            return this;
        }

        public Builder addParamsMap(Map<String, String> paramsMap) {
            interceptor.paramsMap.putAll(paramsMap);
            return this;
        }

        public Builder addHeaderParam(String key, String value) {
            interceptor.headerParamsMap.put(key, value);
            return this;
        }

        public Builder addHeaderParamsMap(Map<String, String> headerParamsMap) {
            interceptor.headerParamsMap.putAll(headerParamsMap);
            return this;
        }

        public Builder addHeaderLine(String headerLine) {
            // Only the colon is checked here. Headers.Builder parses the line on each intercept,
            // so a malformed line is rejected when the interceptor is configured rather than at
            // request time.
            int index = headerLine.indexOf(":");
            if (index == -1) {
                throw new IllegalArgumentException("Unexpected header: " + headerLine);
            }
            interceptor.headerLinesList.add(headerLine);
            return this;
        }

        public Builder addHeaderLinesList(List<String> headerLinesList) {
            // Lines before a bad one are already added when the exception is thrown.
            for (String headerLine : headerLinesList) {
                int index = headerLine.indexOf(":");
                if (index == -1) {
                    throw new IllegalArgumentException("Unexpected header: " + headerLine);
                }
                interceptor.headerLinesList.add(headerLine);
            }

            return this;
        }

        public Builder addQueryGetParam(String key, String value) {
            // Despite the method name, these params are appended to requests of every method, not
            // only GET.
            interceptor.queryParamsMap.put(key, value);
            return this;
        }

        public Builder addQueryParamsMap(Map<String, String> queryParamsMap) {
            interceptor.queryParamsMap.putAll(queryParamsMap);
            return this;
        }


        /**
         * Returns the same instance the builder keeps mutating, so later builder calls still
         * change it.
         */
        public BasicParamsInterceptor build() {
            return interceptor;
        }
    }
}
