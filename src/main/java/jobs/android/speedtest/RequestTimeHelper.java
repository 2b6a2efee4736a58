/*
 * Measures the network timing phases of a list of URLs and reports them as one JSON string.
 * testUrlFromJsonArray parses id and URL pairs and passes them to testSomeRequests.
 * testSomeRequests starts one testRequest task per URL on the shared executor and waits for them.
 * Each URL task fires five cache-busting requests through a client whose OkHttp event listener
 * writes millisecond timestamps for each call into callMap. Once those requests finish or the wait
 * runs out, the task averages the phase durations of the matching calls and appends one result
 * object to a shared array, which the outer task then serializes for the listener before clearing
 * callMap.
 */
package jobs.android.speedtest;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.logutils.LogUtils;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * One instance holds a single callMap, so runs that overlap on the same instance share timings,
 * and each run clears the others' timings when it finishes.
 */
@SuppressWarnings("ALL") class RequestTimeHelper {
    /**
     * Used both as the number of requests per URL and as the number of seconds a URL task waits
     * for them.
     */
    private final int REQUEST_TIME = 5;

    /**
     * Runs both the outer task and every per-URL task; the outer task holds one thread while it
     * waits, so URL tasks make progress only on the executor's other threads.
     */
    private ExecutorService executorService;
    // Written from the calls' threads while the executor tasks copy and clear it.
    private Map<Call, DataItemDetail> callMap = new ConcurrentHashMap<>();

    /**
     * Called on an executor thread, at most once per testSomeRequests run, with a JSON object
     * string whose "data" array holds one entry per finished URL.
     */
    public interface ResultListener {
        void onSuccess(String result);
    }

    public RequestTimeHelper(ExecutorService executorService) {
        this.executorService = executorService;
    }

    /**
     * check http requests
     *
     * @param urlJsonArray: [{"id": 1, "request_domain" : "http://xxx.xx.xx.xx"}, {}, ...]
     * @param resultListener
     */
    public void testUrlFromJsonArray(String urlJsonArray, ResultListener resultListener) {
        try {
            JSONArray array = new JSONArray(urlJsonArray);
            // An empty array starts nothing, and the listener is never called.
            if (array.length() > 0) {
                List<String> urlList = new ArrayList<>();
                List<String> idList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // getString throws JSONException when a key is missing, which aborts the whole
                    // array so no URL is tested; Android's getString turns a numeric id such as 1
                    // into "1".
                    JSONObject jsonObject = (JSONObject)array.get(i);
                    String url = jsonObject.getString("request_domain");
                    String id = jsonObject.getString("id");

                    // Skips an entry when either value is empty, which keeps urlList and idList
                    // aligned by index.
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(id)) {
                        urlList.add(url);
                        idList.add(id);
                    }
                }
                testSomeRequests(urlList, idList, resultListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the url several times and puts the averaged timings into the json array.
     *
     * @param url
     * @param id
     * @param jsonArray
     * @param countDownLatch
     */
    private void testRequest(String url, String id, JSONArray jsonArray, CountDownLatch countDownLatch) {
        // An unusable URL or array still counts the caller's latch down, so the outer wait does
        // not sit out its full timeout for a URL that never ran.
        if (TextUtils.isEmpty(url) || jsonArray == null || countDownLatch == null) {
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
            return;
        }

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // One count per request, reached from either onError or onComplete.
                CountDownLatch localCountDownLatch = new CountDownLatch(REQUEST_TIME);

                for (int i = 0; i < REQUEST_TIME; i++) {
                    String connectToken = "?";
                    if (url.contains("?")) {
                        connectToken = "&";
                    }
                    String noCacheQuery = connectToken + "random-no-cache=" + new Random().nextInt(9)
                            + "ab" + new Random().nextInt(9) + "c";
                    // Every request builds a fresh OkHttpClient through getRetrofit, so each one
                    // gets its own connection pool and its connect phases are measured again.
                    // subscribeOn(newThread) runs the request off this thread, so the loop only
                    // starts the requests and the latch below does the waiting.
                    getRetrofit(BASE_URL)
                            .create(HttpRequestApi.class)
                            .getRandomData(url + noCacheQuery)
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<ResponseBody>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }

                                @Override
                                public void onNext(ResponseBody value) {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.d("axx", "onError: " + url + " " + e.getMessage());
                                    localCountDownLatch.countDown();
                                }

                                @Override
                                public void onComplete() {
                                    LogUtils.d("axx", "onComplete: " + url);

                                    localCountDownLatch.countDown();
                                }
                            });
                }

                // The await ends after five seconds even if requests are still running; a call
                // that is still in flight stays in callMap, and any timestamp it has not yet
                // recorded reads as 0 below.
                try {
                    // 计算接口耗时
                    localCountDownLatch.await(REQUEST_TIME, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LogUtils.e(e);
                }

                // 配置测试数据
                LinkedHashMap<Call, DataItemDetail> tempMap = new LinkedHashMap<>(callMap);
                // The snapshot above lets this loop iterate while listeners keep writing to
                // callMap.
                long dnsTime = 0;
                long tcpTime = 0;
                long sslTime = 0;
                long ttfb = 0;
                long firstPackage = 0;
                long transmission = 0;
                long response = 0;
                int callCount = 0;
                for (Call call : tempMap.keySet()) {
                    if (call != null && call.request().url().toString().contains(url)) {
                        DataItemDetail dataItemDetail = tempMap.get(call);
                        if (dataItemDetail != null) {
                            // Every value is the difference of two wall-clock stamps in
                            // milliseconds, and a missing key reads as 0: dnsStart 1000 and dnsEnd
                            // 1030 give a dns time of 30.
                            long tempDnsTime = getLong(dataItemDetail,  "dnsEndTime")
                                            - getLong(dataItemDetail,  "dnsStartTime");
                            // A plain http call has no TLS phase: its tcp time ends at connectEnd.
                            long tempTcpTime = getLong(dataItemDetail, dataItemDetail.hasKey("secureConnectStartTime")
                                    ? "secureConnectStartTime" : "connectEndTime")
                                    - getLong(dataItemDetail,  "connectStartTime");
                            // For plain http both secure stamps are absent, so the ssl time comes
                            // out as 0 - 0 = 0.
                            long tempSslTime = getLong(dataItemDetail,  "secureConnectEndTime")
                                    - getLong(dataItemDetail,  "secureConnectStartTime");
                            // ttfb runs from the start of the request headers to the start of the
                            // response headers; first_package and response are both measured from
                            // dnsStart, so they include the dns, connect and ssl phases.
                            long tempTtfb = getLong(dataItemDetail, "responseHeadersStartTime")
                                    - getLong(dataItemDetail, "requestHeadersStartTime");
                            long tempFirstPackage = getLong(dataItemDetail, "responseHeadersStartTime")
                                    - getLong(dataItemDetail, "dnsStartTime");
                            long tempTransmission = getLong(dataItemDetail, "responseBodyEndTime")
                                    - getLong(dataItemDetail, "responseHeadersStartTime");
                            long tempResponse = getLong(dataItemDetail, "responseBodyEndTime")
                                    - getLong(dataItemDetail, "dnsStartTime");

                            LogUtils.d("axx", url + "  dns: " + tempDnsTime + " tcp: " + tempTcpTime + " ssl: " + tempSslTime);
                            dnsTime = dnsTime + tempDnsTime;
                            tcpTime = tcpTime + tempTcpTime;
                            sslTime = sslTime + tempSslTime;
                            ttfb = ttfb + tempTtfb;
                            firstPackage = firstPackage + tempFirstPackage;
                            transmission = transmission + tempTransmission;
                            response = response + tempResponse;
                            callCount ++;
                        }
                    }
                }
                // Integer division truncates: dns totals of 90 over 4 calls give 22. With no
                // matching call every field stays 0 and "times" is 0.
                if (callCount > 0) {
                    dnsTime = dnsTime / callCount;
                    tcpTime = tcpTime / callCount;
                    sslTime = sslTime / callCount;
                    ttfb = ttfb / callCount;
                    firstPackage = firstPackage / callCount;
                    transmission = transmission / callCount;
                    response = response / callCount;
                }

                // 测试数据装换为Json对象
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("address", url);
                    jsonObject.put("id", id);
                    // "times" counts the calls found in the map, not REQUEST_TIME; callFailed
                    // removes failed calls, so five requests with two failures report 3.
                    jsonObject.put("times", callCount);
                    jsonObject.put("dns", dnsTime);
                    jsonObject.put("tcp", tcpTime);
                    jsonObject.put("ssl", sslTime);
                    jsonObject.put("ttfb", ttfb);
                    jsonObject.put("first_package", firstPackage);
                    jsonObject.put("transmission", transmission);
                    jsonObject.put("response", response);
                    // The url tasks share the array, and the outer task may be serializing it.
                    synchronized (jsonArray) {
                        jsonArray.put(jsonObject);
                    }

                    LogUtils.d("axx", "testRequest: " + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both success and a JSONException, so the outer latch is counted
                // down exactly once for this URL.
                countDownLatch.countDown();
            }
        });
    }

    /**
     * test requests
     * @param urlList: api url list which is going to be tested
     * @param idList
     * @param resultListener
     */
    public void testSomeRequests(List<String> urlList,
                                 List<String> idList,
                                 final ResultListener resultListener) {
        // A null or empty list returns without submitting anything, so the listener is never
        // called.
        if (urlList == null || urlList.size() < 1) {
            return;
        }

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // idList must hold an id at every index of urlList, because the ids are paired
                // with the URLs by position.
                CountDownLatch countDownLatch = new CountDownLatch(urlList.size());
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < urlList.size(); i++) {
                    // testRequest only submits work and returns, so this loop ends quickly and the
                    // measuring happens on other executor threads.
                    testRequest(urlList.get(i), idList.get(i), jsonArray, countDownLatch);
                }

                try {
                    // After at most six seconds the result is reported with whatever entries
                    // exist. The entries appear in the order the URL tasks finished, not in input
                    // order, and a task that finishes later appends after the report has been
                    // sent.
                    countDownLatch.await(6, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                JSONObject jsonObjectResult = new JSONObject();
                try {
                    jsonObjectResult.put("messageName", "urlsession_info");
                    // Holding the array's lock while serializing keeps a URL task from appending
                    // partway through toString.
                    synchronized (jsonArray) {
                        jsonObjectResult.put("data", jsonArray);
                        if (resultListener != null) {
                            resultListener.onSuccess(jsonObjectResult.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // clear data
                callMap.clear();
            }
        });
    }

    private long getLong(DataItemDetail dataItemDetail, String key) {
        // Every stored value is a millisecond count written as a decimal string, and an absent key
        // falls back to "0", so the parse sees only digits.
        return Long.valueOf(dataItemDetail.getString(key, "0"));
    }

    /**
     * Base URL for Retrofit; the tested address travels in the argument to getRandomData.
     */
    private final String BASE_URL = "https://live.jobs.example";

    private Retrofit getRetrofit(String url) {
        // The three-second connect, read and write timeouts fall inside the five-second wait in
        // testRequest, and the interceptor logs only request and response headers.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))
                .eventListener(new EventListener() {
                    @Override
                    public void callStart(Call call) {
                        LogUtils.d("callStart ");
                        // Creates the entry that every later event writes into; the events below
                        // record nothing for a call with no entry, for example one already removed
                        // by callFailed or cleared at the end of a run.
                        callMap.put(call, new DataItemDetail());
                    }

                    @Override
                    public void dnsStart(Call call, String domainName) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            // Stores the current wall-clock time in milliseconds as a string,
                            // which getLong parses back.
                            dataItemDetail.setStringValue("dnsStartTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("dnsStart ");
                    }

                    @Override
                    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            dataItemDetail.setStringValue("dnsEndTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("dnsEnd");
                    }

                    @Override
                    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            dataItemDetail.setStringValue("connectStartTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("connectStart " + inetSocketAddress.toString());
                    }

                    @Override
                    public void secureConnectStart(Call call) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            // Whether this key is present decides where testRequest ends the tcp
                            // phase.
                            dataItemDetail.setStringValue("secureConnectStartTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("secureConnectStart ");
                    }

                    @Override
                    public void secureConnectEnd(Call call, Handshake handshake) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            dataItemDetail.setStringValue("secureConnectEndTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("secureConnectEnd ");
                    }

                    @Override
                    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            dataItemDetail.setStringValue("connectEndTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("connectEnd ");
                    }

                    @Override
                    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            dataItemDetail.setStringValue("connectFailedTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("connectFailed ");
                    }

                    @Override
                    public void requestHeadersStart(Call call) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            dataItemDetail.setStringValue("requestHeadersStartTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("requestHeadersStart ");
                    }

                    @Override
                    public void requestHeadersEnd(Call call, Request request) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            dataItemDetail.setStringValue("requestHeadersEndTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("requestHeadersEnd ");
                    }

                    @Override
                    public void requestBodyStart(Call call) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            dataItemDetail.setStringValue("requestBodyStartTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("requestBodyStart ");
                    }

                    @Override
                    public void requestBodyEnd(Call call, long byteCount) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            dataItemDetail.setStringValue("requestBodyEndTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("requestBodyEnd ");
                    }

                    @Override
                    public void responseHeadersStart(Call call) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            // This stamp ends ttfb and first_package and begins transmission in
                            // testRequest's averages.
                            dataItemDetail.setStringValue("responseHeadersStartTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("responseHeadersStart ");
                    }

                    @Override
                    public void responseHeadersEnd(Call call, Response response) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            dataItemDetail.setStringValue("responseHeadersEndTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("responseHeadersEnd " + response.request().url());
                    }

                    @Override
                    public void responseBodyStart(Call call) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            dataItemDetail.setStringValue("responseBodyStartTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("responseBodyStart ");
                    }

                    @Override
                    public void responseBodyEnd(Call call, long byteCount) {
                        DataItemDetail dataItemDetail = callMap.get(call);
                        if (dataItemDetail != null) {
                            // This stamp ends both transmission and response, so a call whose body
                            // has not finished has both of them computed from 0.
                            dataItemDetail.setStringValue("responseBodyEndTime", System.currentTimeMillis() + "");
                        }
                        LogUtils.d("responseBodyEnd ");
                    }

                    @Override
                    public void callEnd(Call call) {
                        // The entry is kept, so a successful call stays in callMap until
                        // testSomeRequests clears it.
                        LogUtils.d("callEnd ");
                    }

                    @Override
                    public void callFailed(Call call, IOException ioe) {
                        LogUtils.d("callFailed ");
                        // Dropping the entry keeps the failed call out of both the averages and
                        // "times".
                        callMap.remove(call);
                    }
                }).build();

        // The RxJava2 adapter lets getRandomData return a type that testRequest can subscribe to
        // with an Observer.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
