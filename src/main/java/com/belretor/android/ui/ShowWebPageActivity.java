/*
 * Shows a web page in an embedded WebView, reached through a redirect URL signed with the user's
 * account id, key and a time-based signature. The static showWebPage overloads either hand
 * app-native URIs to the scheme parser or pack title, URL and title flag into a Bundle that
 * onInitParams reads back, after which setupViews builds the views, configures the WebView and
 * loads the URL. The WebView clients route native and tel: links, and switch between the page and
 * an error panel through the shared mHasLoadError flag. After each finished page, the page is
 * fetched again with OkHttp so a body that starts with a known four-byte marker can be decrypted
 * and loaded in its place. Worker threads and network callbacks post to mHandler, which applies
 * title, share-button and decrypted-HTML changes to the views. File picking and location prompts
 * are carried across activity results and permission results.
 */
package com.belretor.android.ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.data.digest.Md5;
import com.cysanix.lib_v1.data.encrypt.CQEncrypt;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.misc.handler.MessageHandler;
import com.cysanix.lib_v1.net.NetworkManager;
import com.cysanix.settings.AppUrlScheme;
import com.belretor.android.R;
import com.belretor.android.api.URLBuilder;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.contentshare.ShareDialogActivity;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.ui.webex.WebChromeClient;
import com.belretor.android.ui.webex.WebViewEx;
import com.belretor.android.util.DateUtil;
import com.belretor.android.util.LogUtils;
import com.belretor.android.util.NativeToJSBridge;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.view.CommonTopView;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSource;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * The activity is its own click listener, serving the share button in the top view and the close
 * image.
 */
public class ShowWebPageActivity extends MddBasicActivity implements View.OnClickListener {
    /**
     * Type values read by SpliceUrl: TYPE_URL puts the value URL-encoded under url=, and
     * TYPE_REDIRECT puts it as-is under type=.
     */
    public static String TYPE_URL = "url";
    public static String TYPE_REDIRECT = "type";
    /**
     * Address loaded by setupViews, taken from the "URL" extra; onPageFinished shows the page only
     * while it is non-null.
     */
    protected String URL = "";
    private String mTitle = "";

    protected WebViewEx mWebView = null;
    private RelativeLayout mWebViewLayout;
    protected LinearLayout mErrorLayout;
    protected TextView mErrorText;

    /**
     * Set by onReceivedError and cleared on each new navigation and on a retry tap; onPageFinished
     * uses it to choose between the page and the error panel.
     */
    protected boolean mHasLoadError = false;
    protected String mErrorMessage = "";
    /**
     * Set by the retry tap and consumed once by onPageStarted, which then hides the error panel.
     */
    protected boolean mShowLoading = false;
    protected ImageView mTopCloseButton;
    protected CommonTopView mCommonTopView;

    protected NativeToJSBridge mExternCallObj = null;
    private ProgressBar mProgressBar;

    /**
     * Request code that ties the image picker result back to the pending file-chooser callback.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Message codes handled by mHandler; each posts one kind of view change from code that may run
     * off the handler's thread.
     */
    private final int HANDLER_MSG_SET_TITLE = 1;
    private final int HANDLER_MSG_SHOW_SHARE = 2;
    private final int HANDLER_MSG_HIDE_SHARE = 3;
    private final int HANDLER_MSG_LOAD_HTML = 4; // 表示Html中有解密数据
    /**
     * Origin and callback from the last geolocation prompt, kept so the answer can be given later
     * in onRequestPermissionsResult.
     */
    private String mOrigin;
    private GeolocationPermissions.Callback mGeolocationPermissionsCallback;
    /**
     * Filled by getMateName on its worker thread and read by onClick to build the share data.
     */
    private Document mDocument = null;
    private Elements mElements = null;
    /**
     * Defaults to true but is always overwritten from the launching Bundle; when false, page
     * titles never replace the given title.
     */
    private boolean setWebExtern = true;
    /**
     * Written from the OkHttp callback thread and read when HANDLER_MSG_LOAD_HTML is handled; set
     * to null when that fetch fails.
     */
    private String mHtmlData;

    /**
     * 设置网页标题
     *
     * @param localTitle
     */
    public void setTitleByWebExtern(String localTitle) {
        // Only a non-null, non-blank title replaces mTitle, yet the message is sent anyway, so a
        // title of "  " re-applies the previous title.
        if (!TextUtils.isEmpty(localTitle) && localTitle.trim().length() > 0)
            mTitle = localTitle;
        // The view is updated in handleMessage rather than here, whichever thread calls this
        // method.
        mHandler.sendEmptyMessage(HANDLER_MSG_SET_TITLE);
    }

    public static void showWebPage(Activity currentActivity, String title,
                                   String key, String path) {
        // Defaults setWebExtern to true, so page titles replace the given title.
        showWebPage(currentActivity, title, key, path, true);
    }

    /**
     * 显示网页
     *
     * @param currentActivity
     * @param title           标题
     * @param type            指建URL还是地址模式
     * @param value
     * @param setWebExtern    是否需要设置自定义标题
     */
    public static void showWebPage(Activity currentActivity, String title,
                                   String type, String value, boolean setWebExtern) {
        // App-native URIs are dispatched with the current top activity rather than
        // currentActivity, and no web page is opened for them.
        if (AppUrlScheme.isAppNativeURI(value)) {
            AppUrlScheme.parserAppNativeURI(AppActivities.getCurrentActivity(), value);
            return;
        }

        String strUrl = SpliceUrl(type, value);
        showWebPage(currentActivity, title, strUrl, setWebExtern);
    }

    /**
     * Takes an already built URL; the Bundle keys "title", "URL" and "setWebExtern" must match
     * those read in onInitParams.
     */
    private static void showWebPage(Activity currentActivity, String title,
                                    String strUrl, boolean setWebExtern) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("URL", strUrl);
        bundle.putBoolean("setWebExtern", setWebExtern);
        // Stores the caller's class name under "rootActivity" alongside the page parameters.
        bundle.putString("rootActivity",
                AppUtil.getClassName(currentActivity));
        intent.putExtras(bundle);
        intent.setClass(currentActivity, ShowWebPageActivity.class);
        currentActivity.startActivity(intent);
    }

    /**
     * Opens the spliced URL in an external viewer instead of this activity; any failure, such as
     * no app handling ACTION_VIEW, is swallowed.
     */
    public static void systemShowWebPage(Activity currentActivity, String value) {
        String strUrl = SpliceUrl(TYPE_URL, value);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(strUrl));
            currentActivity.startActivity(intent);
        } catch (Throwable ex) {
        }
    }

    /**
     * 拼接url
     *
     * @param type  url redirect
     * @param value 具体网址
     * @return
     */
    public static String SpliceUrl(String type, String value) {
        // The result is the base redirect path, one type parameter, then account, key, signature
        // and common parameters. For example, type TYPE_URL and value "a b" give
        // "...redirect.php?url=a+b&accountid=<id>&&key=<key>&appsign=<sign>", followed by whatever
        // URLBuilder.appendUrl() adds. A type that matches neither constant adds no parameter
        // before "&accountid=", and a null type throws at type.equals.
        final StringBuilder builder = new StringBuilder("https://appapi.example/app/");
        builder.append("util/redirect.php?");
        if (type.equals(TYPE_URL)) {
            builder.append("url=");
            builder.append(URLEncoder.encode(value));
        }
        if (type.equals(TYPE_REDIRECT)) {
            builder.append("type=");
            builder.append(value);
        }
        builder.append("&accountid=");
        builder.append(UserCoreInfo.getAccountid());
        builder.append("&&key=");
        builder.append(UserCoreInfo.getKey());
        builder.append("&appsign=");
        builder.append(generateAppSign());
        builder.append(URLBuilder.appendUrl());
        return builder.toString();
    }

    /**
     * 生成sign 算法 md5(md5(accountid + partner + 时间) + uuid + "app") + 时间的十六进制
     */
    private static String generateAppSign() {
        // Stays empty if hashing throws, so the call then returns an empty signature rather than
        // failing.
        String appsign = "";
        // Time value shrunk by DateUtil before use; the same value feeds both the hash input and
        // the hex suffix.
        long millis = DateUtil.shrinkTimePlaces(Calendar.getInstance().getTimeInMillis());
        String accountid = UserCoreInfo.getAccountid();
        String partner = AppCoreInfo.getPartner();
        String uuid = DeviceUtil.getUUID();
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(accountid)
                    .append(partner)
                    .append(millis);

            // The inner MD5 covers accountid, partner and millis joined as text; the outer MD5
            // covers that result plus the uuid plus "app"; the hex of millis is then appended. For
            // example, millis 1700000 ends the signature with "19f0a0".
            appsign = Md5.md5((Md5.md5(builder.toString().getBytes()) + uuid + "app").getBytes()) + Long.toHexString(millis);
        } catch (Exception e) {
        }
        return appsign.toLowerCase();
    }

    /**
     * Subclasses may override this to use another layout, which must still hold every id that
     * initView looks up.
     */
    protected void setView() {
        setContentView(R.layout.show_webpage_layout);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        // A missing "title" leaves mTitle null, and initView then fails on mTitle.length(), so
        // every launcher must supply it; a missing "setWebExtern" reads as false.
        URL = bundle.getString("URL");
        mTitle = bundle.getString("title");
        setWebExtern = bundle.getBoolean("setWebExtern");
    }

    @Override
    protected void setupViews(Bundle paramBundle) {
        // Order matters: initView finds mWebView, initWebView installs the clients on it, and only
        // then is the first URL loaded, so the first load already passes through the clients.
        setView();
        initView(paramBundle);
        initWebView();
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mWebView.loadUrl(URL);
    }

    /**
     * 默认不显示 检查是否存在分享按钮需要动态判断
     */
    protected void initRightView() {
        // The share button starts hidden and becomes visible only when HANDLER_MSG_SHOW_SHARE
        // arrives after a page's share element has been found.
        mCommonTopView.setRightImageResource(R.drawable.common_navigation_icon_share);
        mCommonTopView.setRightImageButtonVisible(false);
        mCommonTopView.getRightImageButton().setOnClickListener(this);
    }

    /**
     * Fetches the page again with jsoup on a new thread and shows the share button only if an
     * element with id "share" exists. Elements.attr reads the first match, giving "" when there is
     * none, which selects the hide message. Non-http(s) URLs and IOExceptions send no message, so
     * the button keeps its last state.
     */
    protected void getMateName(final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        return;
                    }
                    // These fields are assigned before any show message is sent, so onClick sees
                    // them set once the button is visible.
                    mDocument = Jsoup.connect(url).get();
                    mElements = mDocument.select("[id=share]");
                    final String elementID = mElements.attr("id");
                    if ("share".equals(elementID)) {
                        mHandler.sendEmptyMessage(HANDLER_MSG_SHOW_SHARE);
                    } else {
                        mHandler.sendEmptyMessage(HANDLER_MSG_HIDE_SHARE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    protected void initView(Bundle bundle) {
        // While no title is given, a processing placeholder is shown until a page title arrives.
        String title = mTitle.length() > 0 ? mTitle : getString(R.string.common_text_webview_processing);
        mWebView = (WebViewEx) findViewById(R.id.resume_preview_webview);
        mWebViewLayout = (RelativeLayout) findViewById(R.id.webview_layout);

        mTopCloseButton = (ImageView) findViewById(R.id.top_close_image);
        mTopCloseButton.setVisibility(View.VISIBLE);
        mTopCloseButton.setOnClickListener(this);
        mCommonTopView = (CommonTopView) findViewById(R.id.top_view);
        mCommonTopView.setAppTitle(title);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mErrorLayout = (LinearLayout) findViewById(R.id.webview_error_layout);
        mErrorText = (TextView) findViewById(R.id.error_text);
        // Retry tap: clears the error flag and sets mShowLoading so the next onPageStarted hides
        // this panel, then blanks the view, shows the progress bar and reloads.
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHasLoadError = false;
                mShowLoading = true;
                mWebView.clearView();
                mProgressBar.setVisibility(View.VISIBLE);
                mWebView.reload();
            }
        });
    }

    public void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // Scripts may open windows, and the settings below turn on JavaScript, database, DOM
        // storage and geolocation.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Set the JavaScript switch,enabled for true
        webSettings.setJavaScriptEnabled(true);

        // Enable database storage API function
        webSettings.setDatabaseEnabled(true);

        // Set the geolocation permissions
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // Use built-in zoom mechanism

        webSettings.setSupportZoom(true);
        // Pinch zoom works without on-screen zoom buttons, and wide pages are scaled out to fit
        // the screen width.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //android5.0以上以兼容模式加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, mixed content is loaded in compatibility mode; older versions keep
            // their default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Bridge bound to this WebView; the webview_ methods hand it out through
        // ObjectSessionStore.
        mExternCallObj = new NativeToJSBridge(mWebView);

        mWebView.setWebChromeClient(new WebChromeClient() {
            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is kept until onActivityResultAboveL answers it; returning true
                // tells the WebView the app will deliver the chosen files.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

            // 定位功能需要与JS交互
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The origin and callback are saved first, because the answer may only come after
                // a runtime permission request. Access is granted at once with retain false when
                // the permission is already held; otherwise the request is made and answered in
                // onRequestPermissionsResult.
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                mOrigin = origin;
                mGeolocationPermissionsCallback = callback;
                if (hasAccessLocationPermission()) {
                    mGeolocationPermissionsCallback.invoke(mOrigin, true, false);
                } else {
                    requestAccessLocationPermission();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String localTitle) {
                // Page titles reach the top bar only when the launcher asked for it.
                if (setWebExtern) {
                    setTitleByWebExtern(localTitle);
                }
            }

            //带进度条的代码
            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The animated value itself is not used: every frame sets the bar to newProgress,
                // and at 100 every frame queues a hide 300 ms later.
                final ValueAnimator animator = ValueAnimator.ofInt(0, 100);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mProgressBar.setProgress(newProgress);
                        if (newProgress == 100) {
                            mProgressBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressBar.setVisibility(View.INVISIBLE);
                                }
                            }, 300);
                        }
                    }
                });
                animator.start();
            }
        });

        setWebViewClient();
    }

    private void openImageChooserActivity() {
        // Picks a single image; the result comes back through onActivityResult with
        // FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setType("image/*");
        startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Pending file-chooser callback; null while no chooser is open, and set back to null once
     * answered.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    protected void setWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Each navigation starts without an error. App-native URIs and tel: links are
                // handled here and stop the WebView, while every other URL returns false so the
                // WebView loads it itself.
                mHasLoadError = false;
                if (AppUrlScheme
                        .isAppNativeURI(url)) {
                    AppUrlScheme.parserAppNativeURI(
                            ShowWebPageActivity.this, url);
                    return true;
                } else if (url.startsWith("tel:")) {
                    // A tel: URL is passed whole to ACTION_VIEW; a failure to start the activity
                    // is not caught here.
                    Intent callPhone = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(callPhone);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                // Only the load started by a retry tap hides the error panel here; other loads
                // leave it to onPageFinished.
                if (mShowLoading) {
                    mErrorLayout.setVisibility(View.GONE);
                    mShowLoading = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String errorUrl) {
                // Hides the page and records the description, or a generic message when it is
                // blank; the text shown is chosen later in onPageFinished.
                mWebView.setVisibility(View.GONE);
                mHasLoadError = true;
                mErrorMessage = description.trim().length() > 0 ?
                        description : getString(R.string.webpage_unknown_exception);
                mErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // A load without error shows the page and starts the encrypted-content check for
                // the finished URL.
                if (null != URL && !mHasLoadError) {
                    // 检查CQ加密并显示解密结果
                    checkCQEncryption(url);
                    mWebViewLayout.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                    mErrorLayout.setVisibility(View.GONE);
                }

                if (mHasLoadError) {
                    // The error panel is shown only when nothing was rendered. Without a network,
                    // a network message is shown; otherwise the recorded description, falling back
                    // to a parse-error text when it is empty.
                    if (webView.getContentHeight() == 0) {
                        String showText = "";
                        if (!NetworkManager.networkIsConnected()) {
                            showText = getString(R.string.webpage_network_exception);
                        } else {
                            showText = mErrorMessage.length() > 0 ? mErrorMessage
                                    : getString(R.string.webpage_url_analysis_error);
                        }

                        mErrorText.setText(showText);
                        mWebView.setVisibility(View.GONE);
                        mWebViewLayout.setVisibility(View.GONE);
                        mErrorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding, so the page is not
                // shown over a bad certificate.
                handler.cancel(); // 证书错误时拒绝加载
            }
        });
    }

    /**
     * 检查网址是否是以CQ加密过
     *
     * @param url
     */
    private void checkCQEncryption(String url) {
        // Only http(s) pages are fetched again; other schemes are left as the WebView rendered
        // them.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return;
        }

        // Fetches the URL a second time, asynchronously with a new client, so the WebView's own
        // load is not blocked.
        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed fetch clears mHtmlData, so a later load message has nothing to load.
                mHtmlData = null;
            }

            @SuppressLint("CheckResult")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    byte[] headBytes = new byte[4];
                    BufferedSource bufSource = responseBody.source();

                    try {
                        // read may return fewer than four bytes, leaving zeros in headBytes. The
                        // bytes are decoded with the default charset and compared to two markers
                        // ignoring case; on a match the rest of the body is read and joined after
                        // the header, so CQEncrypt sees the full payload.
                        bufSource.read(headBytes, 0, 4);
                        String signStr = new String(headBytes);
                        if (signStr.equalsIgnoreCase("CQEC") || signStr.equalsIgnoreCase("CQEN")) { // 是CQ加密的内容
                            byte[] restBytes = responseBody.bytes();
                            byte[] cqReceivedData = new byte[headBytes.length + restBytes.length];
                            System.arraycopy(headBytes, 0, cqReceivedData, 0, headBytes.length);
                            System.arraycopy(restBytes, 0, cqReceivedData, headBytes.length, restBytes.length);
                            if (CQEncrypt.isCQEncryptedData(cqReceivedData)) {
                                byte[] cqResponseData = CQEncrypt.decrypt(cqReceivedData);
                                if (cqResponseData != null) {
                                    mHtmlData = new String(cqResponseData);
                                    // The decrypted text replaces the page only via mHandler;
                                    // decrypt returning null leaves the page as it is.
                                    mHandler.sendEmptyMessage(HANDLER_MSG_LOAD_HTML);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.d("CQEncrypt", e.getStackTrace());
                    } finally{
                        // The body stream is closed on every path, including bodies without the
                        // marker and failures while decrypting.
                        Util.closeQuietly(responseBody.byteStream());
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image chooser request is handled, and only while a callback is pending;
        // cancelled or empty results are sorted out in onActivityResultAboveL.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessageAboveL) return;
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        // Clip data items are taken first, but a non-null data string replaces them with a single
        // URI. Cancelling, or getting no intent, delivers null, which the WebView takes as no
        // selection. The callback is cleared afterwards so the next chooser can store a new one.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    protected void backToParentActivity() {
        // Back walks the WebView history first and closes the activity only when there is none
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            SoftKeyboardUtil.hidenInputMethod(this);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        // Builds share data from attributes of the "share" elements and the page title found by
        // getMateName. SMS, Weibo and email texts are sharetxt followed by share_url, while QQ,
        // WeChat and Moments texts use sharetxt alone; missing attributes give "".
        if (id == R.id.rightImageButton) {
            final DataItemDetail data = new DataItemDetail();
            data.setStringValue("share_url", mElements.attr("share_url"));
            data.setStringValue("share_img", mElements.attr("share_img"));
            data.setStringValue("title", mDocument.title());
            data.setStringValue("smssharetxt", mElements.attr("sharetxt") + mElements.attr("share_url"));
            data.setStringValue("weibosharetxt", mElements.attr("sharetxt") + mElements.attr("share_url"));

            data.setStringValue("emailsharesubject", mElements.attr("sharetitle"));
            data.setStringValue("emailsharetxt", mElements.attr("sharetxt") + mElements.attr("share_url"));

            data.setStringValue("qqsharesubject", mElements.attr("sharetitle"));
            data.setStringValue("qqsharetxt", mElements.attr("sharetxt"));

            data.setStringValue("pengyousharetxt", mElements.attr("sharetxt"));
            data.setStringValue("weixinsharesubject", mElements.attr("sharetitle"));

            data.setStringValue("weixinsharetxt", mElements.attr("sharetxt"));
            data.setStringValue("pengyousharesubject", mElements.attr("sharetitle"));

            ShareDialogActivity.showShareDialogActivity(ShowWebPageActivity.this, data);
        } else if (id == R.id.top_close_image) {
            SoftKeyboardUtil.hidenInputMethod(this);
            finish();
        }
    }

    /**
     * 销毁Webview
     */
    @Override
    protected void onDestroy() {
        // The WebView is detached from its layout before being stopped, cleared and destroyed.
        super.onDestroy();
        if (null != mWebView) {
            if (mWebViewLayout != null) {
                mWebViewLayout.removeView(mWebView); //remove the webview from parent.
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.finishTimer();
            mWebView.destroy();
        }
    }

    @Override
    protected void onBasicActivityResult(int requestId, Bundle bundle) {
        // When the returning activity sets isBackForResult, this page closes as well.
        if (bundle.getBoolean("isBackForResult")) {
            finish();
            return;
        }
    }

    /**
     * Receives messages from the title setter, the share-check thread and the OkHttp callback, and
     * skips them when the current thread is interrupted.
     */
    private MessageHandler mHandler = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                final int id = msg.what;

                switch (id) {
                    case HANDLER_MSG_SET_TITLE:
                        mCommonTopView.setAppTitle(mTitle);
                        break;
                    case HANDLER_MSG_SHOW_SHARE: {
                        mCommonTopView.setRightImageButtonVisible(true);
                        break;
                    }
                    case HANDLER_MSG_HIDE_SHARE: {
                        mCommonTopView.setRightImageButtonVisible(false);
                        break;
                    }
                    case HANDLER_MSG_LOAD_HTML: {
                        // 显示CQ解密内容
                        if (mHtmlData != null) {
                            // The decrypted HTML is loaded as a UTF-8 text/html document in place
                            // of the fetched page.
                            mWebView.loadData(mHtmlData, "text/html; charset=UTF-8", null);
                        }

                        break;
                    }
                }
            }
        }
    };

    /**
     * 请求定位权限的请求码
     */
    public static int REQUEST_CODE_ACCESS_LOCATION_PERMISSION = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides the answer; given the request order that is
        // ACCESS_COARSE_LOCATION. An empty result array denies access.
        if (requestCode == REQUEST_CODE_ACCESS_LOCATION_PERMISSION) {
            if (mGeolocationPermissionsCallback != null) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mGeolocationPermissionsCallback.invoke(mOrigin, true, false);
                } else {
                    mGeolocationPermissionsCallback.invoke(mOrigin, false, false);
                }
            }
        }
    }

    private boolean hasAccessLocationPermission() {
        // Checks the fine-location permission through the base activity's mActivity, using
        // ContextCompat below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
    }

    // 请求定位权限
    private void requestAccessLocationPermission() {
        // Both coarse and fine location are requested from API 23 on; below that there is no
        // runtime prompt, so the page is granted access directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mActivity.requestPermissions(new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_ACCESS_LOCATION_PERMISSION);
        } else {
            if (mGeolocationPermissionsCallback != null) {
                mGeolocationPermissionsCallback.invoke(mOrigin, true, false);
            }
        }
    }

    public boolean webview_fetch_user_info(final DataItemDetail aData) {
        // Stores the bridge in ObjectSessionStore and passes the returned key in aData under
        // "externCallObj"; returns false.
        aData.setStringValue("externCallObj", ObjectSessionStore.insertObject(mExternCallObj));
        return false;
    }

    public boolean webview_login_and_callback(final DataItemDetail aData) {
        // Same as webview_fetch_user_info: the bridge's session key goes into aData under
        // "externCallObj", and the method returns false.
        aData.setStringValue("externCallObj", ObjectSessionStore.insertObject(mExternCallObj));
        return false;
    }

    public boolean webview_exit_and_runcmd(final DataItemDetail aData) {
        // Stores this activity, not the bridge, and passes its session key in aData under
        // "webPageContext"; returns false.
        aData.setStringValue("webPageContext", ObjectSessionStore.insertObject(this));
        return false;
    }

}
