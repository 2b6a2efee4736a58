/*
 * Hosts a web-based network speed test page in a WebView and answers its JavaScript requests with
 * native measurements. showActivity packs launch values into extras, and onCreate reads them into
 * fields, asks for location permission, configures the WebView and loads a redirect URL built from
 * those fields. The page calls the mJSBridgeForAndroid bridge to start ping and device-info
 * collection or request timing. That work runs on a shared cached thread pool, and each result is
 * posted back to the UI thread and delivered through callJsFunc as a handleMessageFromNative call.
 * onDestroy stops the pool and tears down the WebView.
 */
package jobs.android.speedtest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cysanix.android.commonutils.UrlEncode;
import com.cysanix.android.jobwebview.JobWebView;
import com.cysanix.android.view.LoadingTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jobs.android.statusbar.LightStatusBarCompat;
import jobs.android.tipdialog.TipDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back and close icons, which onClick tells apart by view
 * id.
 */
public class SpeedTestWebActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Identifies this activity's permission request so that onRequestPermissionsResult can pick
     * out its own results.
     */
    private final int PERMISSION_REQUEST_CODE = 5151;
    /**
     * Permissions wanted at start; requestPermissionsExcludeGranted asks only for those not
     * already granted.
     */
    private final String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};

    private LinearLayout llRoot;
    private ImageView btnBack;
    private ImageView btnClose;
    private TextView tvTitle;
    private JobWebView jwvContent;
    private LoadingTextView loadingTextView;
    /**
     * Shared by the ping tasks, device-info reporting and RequestTimeHelper; it is created in
     * onCreate and shut down in onDestroy.
     */
    private ExecutorService executorService;

    private RequestTimeHelper requestTimeHelper;


    /**
     * Launch values read from the intent extras in onCreate and sent, URL-encoded, as query
     * parameters of the page URL; cs holds the token passed to showActivity.
     */
    private String accountId, key, uuid, productName, tag, activity, cs;


    /**
     * Shorter entry point that leaves accountId, key and uuid null; onCreate turns those nulls
     * into empty strings, because Bundle.getString with a default returns the default for a null
     * value.
     */
    public static void showActivity(Activity context, String productName, String tag, String activity, String token) {
        showActivity(context, null, null, null, productName, tag, activity, token);
    }

    /**
     * Stores each argument under a fixed extra key that onCreate reads back, with the token going
     * under "cs"; the new activity is started from the given Activity.
     */
    public static void showActivity(Activity context, String accountId, String key, String uuid, String productName, String tag, String activity, String token) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("accountId", accountId);
        bundle.putString("key", key);
        bundle.putString("uuid", uuid);
        bundle.putString("productName", productName);
        bundle.putString("tag", tag);
        bundle.putString("activity", activity);
        bundle.putString("cs", token);

        intent.setClass(context, SpeedTestWebActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_speed_test_page);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        Bundle extras = getIntent().getExtras();
        // Without extras, every launch field stays null rather than empty.
        if (extras != null) {
            accountId = extras.getString("accountId", "");
            key = extras.getString("key", "");
            uuid = extras.getString("uuid", "");
            productName = extras.getString("productName", "");
            tag = extras.getString("tag", "");
            activity = extras.getString("activity", "");
            cs = extras.getString("cs", "");
        }

        // A cached pool creates threads on demand, so the outer ping task can block on its latch
        // while the per-domain ping tasks still get threads of their own.
        executorService = Executors.newCachedThreadPool();
        requestTimeHelper = new RequestTimeHelper(executorService);

        jwvContent = findViewById(R.id.speed_test_jwv);
        loadingTextView = findViewById(R.id.speed_test_loading_tv);
        llRoot = findViewById(R.id.ll_root);
        btnBack = findViewById(R.id.iv_back);
        btnClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);

        btnBack.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        // 申请权限
        requestPermissionsExcludeGranted();

        // Appends " speedtest" to the default user agent; this is skipped when the view is in
        // layout editor mode.
        if (!jwvContent.isInEditMode()) {
            WebSettings settings = jwvContent.getSettings();
            String userAgentString = settings.getUserAgentString();
            settings.setUserAgentString(userAgentString + " speedtest");
        }

        // Exposes WebAndroidToJs to page scripts under this name; injected objects appear only
        // after the next page load, so this has to happen before loadUrl.
        jwvContent.addJavascriptInterface(new WebAndroidToJs(), "mJSBridgeForAndroid");
        jwvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(title) || title.startsWith("http://") || title.startsWith("https://")) {
                    title = getString(R.string.speed_test_title);
                }
                if (tvTitle != null) {
                    tvTitle.setText(title);
                }
            }
        });
        jwvContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                // Marks the page as loaded so that a later permission grant can resend device
                // info; the loading text is hidden at the same time.
                pageHasFinished = true;
                loadingTextView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of images, scripts or other subresources are ignored; only a main-frame
                // failure shows the error tip and closes the activity.
                if (!request.isForMainFrame()) {
                    return;
                }
                TipDialog.showTips(SpeedTestWebActivity.this, getString(R.string.speed_test_title_error));
                finish();
            }

        });
        String urlStr = getRedirectUrl();
        jwvContent.loadUrl(jobs.android.retrofitnetwork.MddServerInterceptor.serverUrl(urlStr));
    }

    /**
     * 申请权限, 已通过的权限将自动排除
     */
    private void requestPermissionsExcludeGranted() {
        // Collects only ungranted permissions; when all are already granted, no request is made
        // and no result for this request code arrives.
        List<String> permissions = new ArrayList<>();
        for (String per : perms) {
            if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(per);
            }
        }
        if (permissions.size() < 1) {
            return;
        }

        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    /**
     * Builds the page URL with every launch field URL-encoded, in the fixed order accountid, key,
     * uuid, productname, tag, activity, cs.
     */
    private String getRedirectUrl() {
        return "https://appapi.jobs.example/miduoduo/util/redirect.php?type=speedtest&" +
                "accountid="+ UrlEncode.encode(accountId) +"&" +
                "key="+ UrlEncode.encode(key) +"&" +
                "uuid="+ UrlEncode.encode(uuid) +"&" +
                "productname="+ UrlEncode.encode(productName) +"&" +
                "tag="+ UrlEncode.encode(tag) +"&" +
                "activity="+ UrlEncode.encode(activity) +"&" +
                "cs="+ UrlEncode.encode(cs);
    }

    /**
     * Pings each listed domain in parallel and sends one ping_info message. The input is a JSON
     * array of objects with a ping_domain key; for example, with
     * [{"ping_domain":"a"},{"ping_domain":""}], the empty entry only counts the latch down, so the
     * result holds a single object for "a".
     */
    private void pingSomeDomain(String pingTestJson) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray pingData = new JSONArray(pingTestJson);
                    // An empty array sends nothing to the page.
                    if (pingData.length() < 1) {
                        return;
                    }

                    // The latch counts one per entry; skipped entries and finished ping tasks
                    // count down, and JSON errors inside a task are caught before its countDown,
                    // so await can return before the timeout.
                    CountDownLatch pingCountDownLatch = new CountDownLatch(pingData.length());

                    final JSONArray pingResult = new JSONArray();
                    for (int i = 0; i < pingData.length(); i++) {
                        JSONObject pingObj = (JSONObject) pingData.get(i);
                        // getString throws when an entry lacks ping_domain, and the cast throws
                        // when an element is not an object; the outer catch then ends the loop and
                        // no ping_info message is sent.
                        final String pingDomain = pingObj.getString("ping_domain");

                        if (TextUtils.isEmpty(pingDomain)) {
                            pingCountDownLatch.countDown();
                            continue;
                        }


                        executorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                PingResult pingResultDomain = PingTool.pingDomain(pingDomain);
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("ping_domain", pingDomain);
                                    // A null ping result still produces an entry with empty
                                    // strings for all three measurements, so a domain whose ping
                                    // failed is still listed.
                                    if (pingResultDomain != null) {
                                        jsonObject.put("ping", "" + pingResultDomain.getAvgRTT());
                                        jsonObject.put("network_mdev", "" + pingResultDomain.getMdevRTT());
                                        jsonObject.put("packet_loss_rat", pingResultDomain.getPacketLost());
                                    } else {
                                        jsonObject.put("ping", "");
                                        jsonObject.put("network_mdev", "");
                                        jsonObject.put("packet_loss_rat", "");
                                    }
                                    // Ping tasks finish on different pool threads, so appends to
                                    // the shared array are serialised by locking the array itself.
                                    synchronized (pingResult) {
                                        pingResult.put(jsonObject);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                pingCountDownLatch.countDown();
                            }
                        });
                    }

                    // Waits at most 15 seconds and ignores whether the count reached zero; after a
                    // timeout the message holds only the domains finished so far.
                    pingCountDownLatch.await(15, TimeUnit.SECONDS);

                    final JSONObject pingTotalJson = new JSONObject();
                    pingTotalJson.put("messageName", "ping_info");
                    synchronized (pingResult) {
                        // Copies the results by reparsing their text under the lock, so tasks
                        // still running after a timeout cannot change the array being sent.
                        pingTotalJson.put("data", new JSONArray(pingResult.toString()));
                    }

                    // evaluateJavascript has to run on the WebView's thread, so the message is
                    // posted there.
                    jwvContent.post(new Runnable() {
                        @Override
                        public void run() {
                            callJsFunc(pingTotalJson.toString());
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上报设备信息
     */
    private void reportDeviceInfo() {

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Device info is read on a pool thread, and only the finished string is posted to
                // the UI thread.
                final String deviceInfo = getDeviceInfo();

                jwvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        callJsFunc(deviceInfo);
                    }
                });
            }
        });

    }

    /**
     * 构建 "device_info" 消息, data 中包含 manufacturer, device_model, os_version,
     * network_type, wifi_name, ip_address, memory_used_rat
     *
     * @return 消息的 JSON 字符串, 出错时返回空字符串
     */
    private String getDeviceInfo() {
        DeviceUtil deviceUtil = new DeviceUtil(SpeedTestWebActivity.this);
        try {
            final JSONObject deviceInfoObj = new JSONObject();
            deviceInfoObj.put("messageName", "device_info");
            JSONObject deviceInfoDataObj = new JSONObject();

            // The manufacturer field takes the SIM operator name from DeviceUtil.
            deviceInfoDataObj.put("manufacturer", deviceUtil.getSimOperatorName());
            deviceInfoDataObj.put("device_model", deviceUtil.getDeviceModel());
            deviceInfoDataObj.put("os_version", deviceUtil.getOSMainVersion());
            deviceInfoDataObj.put("network_type", deviceUtil.getNetworkType());
            deviceInfoDataObj.put("wifi_name", deviceUtil.getWifiName());
            deviceInfoDataObj.put("ip_address", deviceUtil.getLocalIpAddress());
            deviceInfoDataObj.put("memory_used_rat", deviceUtil.getAvailMemory());

            deviceInfoObj.put("data", deviceInfoDataObj);

            return deviceInfoObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty return makes callJsFunc run handleMessageFromNative() with no argument.
        return "";
    }


    private void callJsFunc(String paramsJson) {
        // paramsJson is inserted as raw script text, so it must be a JSON literal; for
        // {"messageName":"ping_info","data":[]} the script becomes
        // handleMessageFromNative({"messageName":"ping_info","data":[]}).
        String methodJsonStr = "javascript:handleMessageFromNative(" + paramsJson + ")";
        // The script's return value is ignored.
        jwvContent.evaluateJavascript(methodJsonStr, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }


    /**
     * Written in onPageFinished and read in onRequestPermissionsResult, both on the main thread.
     */
    private boolean pageHasFinished = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (executorService != null) {
            // shutdownNow interrupts running tasks; an outer ping task waiting on its latch then
            // gets an InterruptedException, which its handler catches, so that task sends nothing.
            executorService.shutdownNow();
        }

        if (jwvContent != null) {
            jwvContent.destroyWebView(llRoot);
        }
    }

    @Override
    public void onClick(View v) {
        // Back first steps through WebView history and closes the activity only when there is
        // none; close always finishes.
        if (v.getId() == R.id.iv_back) {
            if (jwvContent != null && jwvContent.canGoBack()) {
                jwvContent.goBack();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    private class WebAndroidToJs {

        @JavascriptInterface
        public String startSpeedTest(String pingTestJson) {
            // 开启ping 测试
            pingSomeDomain(pingTestJson);

            // 上报设备信息
            reportDeviceInfo();

            return "";
        }

        @JavascriptInterface
        public void getRequestDomain(String domainJsonArray) {
            if (requestTimeHelper != null) {
                requestTimeHelper.testUrlFromJsonArray(domainJsonArray, new RequestTimeHelper.ResultListener() {
                    @Override
                    public void onSuccess(final String resultJson) {
                        jwvContent.post(new Runnable() {
                            @Override
                            public void run() {
                                callJsFunc(resultJson);
                            }
                        });
                    }
                });
            }
        }

        @JavascriptInterface
        public void jumpToNetworkSetting() {
            // Lets the page send the user to a settings screen through DeviceUtil.
            DeviceUtil.goToSetting(SpeedTestWebActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                Boolean permissionResult = false;
                // One granted entry is enough to set the flag; an empty grantResults array, as
                // when the request is interrupted, leaves it false.
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        permissionResult = true;
                        break;
                    }
                }

                if (permissionResult) {
                    // Device info is sent again only after the page has finished loading; before
                    // that, nothing is resent here.
                    if (pageHasFinished) {
                        reportDeviceInfo();
                    }
                }

                break;
            default:
                break;
        }

    }

}
