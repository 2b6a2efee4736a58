/*
 * Shows a web page inside the app with a title bar, a progress bar, an error layout with retry,
 * and an optional share button. Callers go through showWebPage, which either hands an app-native
 * URI to AppUrlScheme or builds a redirect URL with SpliceUrl and starts this activity with extras
 * that onInitParams reads back. setupViews wires the views and WebView clients and loads the URL.
 * In parallel, it fetches the same page with Jsoup to decide on the share button. The WebView
 * clients, RetryClickListener and mHandler share the loading flags and the parsed document. Clicks
 * pass through AvoidFastClickAspectJ before onClick_aroundBody0 runs.
 */
package com.belretor.android.pages.webpage;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cysanix.android.commonutils.DateUtil;
import com.cysanix.android.commonutils.Md5;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.api.URLBuilder;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.business.contentshare.ShareDialogActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.webex.WebViewEx;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.device.DeviceUtil;
import com.belretor.module.modulebase.misc.handler.MessageHandler;
import com.belretor.module.modulebase.net.NetworkManager;
import com.belretor.module.modulebase.net.http.DataHttpUri;
import com.belretor.module.modulebase.theadpool.CommonThreadPool;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.statusbar.LightStatusBarCompat;
import jobs.android.urlscheme.AppUrlScheme;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ShowWebPageActivity extends MddBasicActivity implements View.OnClickListener{

    /**
     * Static description of the onClick(View) execution; onClick uses it to build the JoinPoint
     * handed to the click aspect.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Fills ajc$tjp_0 when the class is initialized, before any onClick can use it.
        ajc$preClinit();
    }

    /**
     * Request code that ties requestAccessLocationPermission to the matching branch in
     * onRequestPermissionsResult.
     */
    public static int REQUEST_CODE_ACCESS_LOCATION_PERMISSION = 101;
    /**
     * Page address taken from the "URL" extra; loaded in setupViews, fetched again by getMateName
     * and checked for null in onPageFinished.
     */
    protected String URL = "";
    /**
     * SpliceUrl compares its type argument to these two values; any other value adds neither a url
     * nor a type parameter.
     */
    public static String TYPE_URL = "url";
    public static String TYPE_REDIRECT = "type";
    private String mTitle = "";

    /**
     * Origin and callback saved from the last geolocation prompt so the permission result can
     * answer it later.
     */
    private String mOrigin;
    private GeolocationPermissions.Callback mGeolocationPermissionsCallback;
    ProgressBar mProgressBar;
    protected WebViewEx mWebView = null;
    protected CommonTopView mCommonTopView;
    private RelativeLayout mWebViewLayout;
    /** 关闭当前页面图标按钮 */
    protected ImageView mTopCloseButton;
    protected LinearLayout mErrorLayout;
    protected TextView mErrorText;
    /**
     * Set by onReceivedError and cleared by RetryClickListener and by each
     * shouldOverrideUrlLoading; onPageFinished reads it to choose between the page and the error
     * views.
     */
    protected boolean mHasLoadError = false;
    protected String mErrorMessage = "";
    /**
     * Set by RetryClickListener so that the next onPageStarted hides the error layout once, then
     * resets it.
     */
    protected boolean mShowLoading = false;

    private final int HANDLER_MSG_SET_TITLE = 1;
    private final int HANDLER_MSG_SHOW_SHARE = 2;
    private final int HANDLER_MSG_HIDE_SHARE = 3;
    /**
     * Parsed page and its id=share elements, written on a pool thread by getMateName and read by
     * the share button's click.
     */
    private Document mDocument = null;
    private Elements mElements = null;
    /**
     * When true, titles reported by the page replace the title bar text; comes from the
     * setWebExtern extra.
     */
    private boolean setWebExtern = true;

    private static void ajc$preClinit() {
        Factory factory = new Factory("ShowWebPageActivity.java", ShowWebPageActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.webpage.ShowWebPageActivity", "android.view.View", "view", "", "void"), 578);
    }

    /**
     * Keeps the previous title when the new one is null, empty or blank, but still posts
     * HANDLER_MSG_SET_TITLE, so the handler shows whatever mTitle holds.
     */
    public void setTitleByWebExtern(String title){
        if (!TextUtils.isEmpty(title) && title.trim().length()>0){
            mTitle = title;
        }
        mHandler.sendEmptyMessage(HANDLER_MSG_SET_TITLE);
    }

    public static void showWebPage(Activity activity,String pageTitle, String type,
                                   String urlText ){
        // Always lets titles reported by the web content replace the title bar text.
        showWebPage( activity,pageTitle, type, urlText,
                true);
    }

    /**
     * @param setTitle
     *            是否设置页面上的title
     * */
    public static void showWebPage(Activity activity,String pageTitle, String type,
                                   String urlText ,boolean setTitle){
        // App-native URIs are handed to AppUrlScheme and open no web page; everything else becomes
        // a redirect URL. The setTitle flag travels on as the setWebExtern extra.
        if (AppUrlScheme.isAppNativeURI(urlText)){
            AppUrlScheme.parserAppURI(urlText);
        }
        else{
            String url = SpliceUrl(type, urlText);
            showWebPage(activity,pageTitle, url,setTitle);
        }
    }

    private static void showWebPage(Activity activity,String pageTitle, String url ,boolean setWebExtern) {
        // Extra keys must match the ones onInitParams reads: "title", "URL" and "setWebExtern";
        // "rootActivity" records the caller's class name.
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("title", pageTitle);
        bundle.putString("URL", url);
        bundle.putBoolean("setWebExtern", setWebExtern);
        //记录来源Activity
        bundle.putString("rootActivity", AppUtil.getClassName(activity));
        intent.putExtras(bundle);
        intent.setClass(activity, ShowWebPageActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Opens the same redirect URL in whatever app handles ACTION_VIEW instead of this activity; if
     * none can be started, the call just returns.
     */
    public static void systemShowWebPage(Activity activity,String urlText){
        String url = SpliceUrl(TYPE_URL, urlText);
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(url));
            activity.startActivity(intent);
        } catch (Throwable e) {
        }
    }


    /**
     * Builds the redirect URL: the target as a parameter chosen by type, then account id, key,
     * appsign and URLBuilder's extra parameters. Example: type "url" with urlText "a b" adds
     * "url=a+b", since URLEncoder turns a space into a plus sign; type "type" with "5" adds
     * "type=5" unencoded.
     */
    public static String SpliceUrl(String type,String urlText){
        String url = "https://appapi.jobsite.example/mobile/"+"util/"+"redirect.php?";

        if (type.equals(TYPE_URL)){
            url += "url="+ URLEncoder.encode(urlText);
        }

        if (type.equals(TYPE_REDIRECT)){
            url += "type="+ urlText;
        }

        url += "&accountid="+ UserCoreInfo.getAccountid() +"&&key="+UserCoreInfo.getKey()
                +"&appsign="+ generateAppSign() + URLBuilder.appendUrl();
        return url;
    }
    /**
     * Signs in two rounds: Md5.md5 over account id, partner and log time, then Md5.md5 over that
     * digest, the device UUID and "app". The log time in hex is appended, and the whole result is
     * lowercased. Example: a log time of 1000 appends "3e8".
     */
    private static String generateAppSign() {
        String sign = "";
        String accountid = UserCoreInfo.getAccountid();
        String partner =  AppMain.getPartner();
        // Log time is the current clock passed through DateUtil.shrinkTimePlaces; the same string
        // is hashed and later parsed back to a long for the hex suffix.
        String logtime = Long.toString(DateUtil.shrinkTimePlaces(Calendar.getInstance().getTimeInMillis()));
        String guid = DeviceUtil.getUUID();
        try {
            String accountpartner = accountid + partner + logtime;
            sign = Md5.md5(accountpartner.getBytes());
            sign = Md5.md5((sign + guid+ "app").getBytes()) + Long.toHexString((Long.parseLong(logtime)));

        } catch (Exception e) {

        }

        return sign.toLowerCase();
    }

    /**
     * Subclasses can override this to use another layout, as long as it holds the view ids that
     * initView looks up.
     */
    protected  void setView(){
        setContentView(R.layout.show_webpage_layout);
    }

    @Override
    protected void onInitParams(Bundle params) {
        // Reads the extras written by the private showWebPage.
        URL =params.getString("URL");
        mTitle =params.getString("title");
        setWebExtern =params.getBoolean("setWebExtern");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Order matters: the content view must exist before initView finds views. initView assigns
        // mCommonTopView and mWebView, which initRightView and initWebView use. Clients are
        // installed before loadUrl so the first load reports progress, titles and errors.
        setView();
        initView(savedInstanceState);
        initRightView();
        initWebView();
        LightStatusBarCompat.setLightStatusBar(getWindow(),true);
        mWebView.loadUrl(jobs.android.retrofitnetwork.MddServerInterceptor.serverUrl(URL));
        getMateName(URL);
    }

    /**
     * The share button starts hidden; getMateName shows it only if the page has an id=share
     * element. Its taps go through onClick.
     */
    protected  void initRightView(){
        mCommonTopView.setRightImageResource(R.drawable.common_navigation_icon_share);
        mCommonTopView.setRightImageButtonVisible(false);
        mCommonTopView.getRightImageButton().setOnClickListener(this);
    }

    /**
     * Applies the title and share-button changes posted by setTitleByWebExtern and getMateName;
     * messages are skipped when the handling thread is interrupted.
     */
    private MessageHandler mHandler = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                /** 正常状态 */
                switch (msg.what) {
                    case HANDLER_MSG_HIDE_SHARE: {
                        mCommonTopView.setRightImageButtonVisible(false);
                        break;
                    }
                    case HANDLER_MSG_SHOW_SHARE: {
                        mCommonTopView.setRightImageButtonVisible(true);
                        break;
                    }
                    case HANDLER_MSG_SET_TITLE: {
                        mCommonTopView.setAppTitle(mTitle);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    protected void getMateName(final String url){
        CommonThreadPool.run(new Runnable() {
            @Override
            public void run() {
                try {

                    if ((!url.startsWith("http://"))&&(!url.startsWith("https://"))){
                        return;
                    }
                    mDocument = Jsoup.connect(jobs.android.retrofitnetwork.MddServerInterceptor.serverUrl(url)).get();
                    mElements = mDocument.select("[id=share]");
                    if ("share".equals(mElements.attr("id"))){
                        mHandler.sendEmptyMessage(HANDLER_MSG_SHOW_SHARE);
                    }else{
                        mHandler.sendEmptyMessage(HANDLER_MSG_HIDE_SHARE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * The title bar shows a processing text until a non-empty title is known. Taps anywhere on the
     * error layout go to RetryClickListener.
     */
    protected void initView(Bundle savedInstanceState) {
        String pageTitle = getString(R.string.common_text_webview_processing);
        if(mTitle.length() > 0)
            pageTitle = mTitle;
        mWebView = findViewById(R.id.resume_preview_webview);
        mWebViewLayout = findViewById(R.id.webview_layout);
        /** 显示关闭图标按钮 */
        mTopCloseButton = findViewById(R.id.top_close_image);
        mTopCloseButton.setVisibility(View.VISIBLE);
        mTopCloseButton.setOnClickListener(this);
        mCommonTopView = findViewById(R.id.top_view);
        mCommonTopView.setAppTitle(pageTitle);
        mProgressBar = findViewById(R.id.progress_bar);
        mErrorLayout = findViewById(R.id.webview_error_layout);
        mErrorText  = findViewById(R.id.error_text);
        mErrorLayout.setOnClickListener(new RetryClickListener(this));

    }

    /**
     * Pending file chooser callback; set in onShowFileChooser, then answered and cleared in
     * onActivityResultAboveL.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    public void initWebView() {
        mWebView.setWebChromeClient(new WebChromeClient() {

            // Returning true means the page waits for uploadMessageAboveL to receive a value. That
            // happens when the image picker returns, with null on cancel.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]>
                    filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                mOrigin = origin;
                mGeolocationPermissionsCallback = callback;
                //申请定位权限
                if (hasAccessLocationPermission()) {
                    mGeolocationPermissionsCallback.invoke(mOrigin, true, false);
                } else {
                    requestAccessLocationPermission();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                if (setWebExtern) {
                    String urlTitle = title;
                    // Titles that are empty or look like a URL are replaced with the app name.
                    if (TextUtils.isEmpty(urlTitle) || urlTitle.startsWith("http://") || urlTitle.startsWith("https://")) {
                        urlTitle = getString(R.string.app_name);
                    }
                    setTitleByWebExtern(urlTitle);
                }
            }

            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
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
                valueAnimator.start();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                List<DialogButtonBean> btns = new ArrayList<>();
                btns.add(DialogButtonBean.getTextButtonBean("知道了", new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        result.confirm();
                    }
                }));
                TipDialog.showPureTextMixTipDialog(AppActivities.getCurrentActivity(), "信息提示", message, btns, false);
                return true;
            }
        });
        setWebViewClient();
    }

    /**
     * Picks an image with ACTION_PICK; the result returns to onActivityResult under
     * FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_PICK,null);
        i.setType("image/*");
        startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
    }

    protected void setWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                mHasLoadError = false;
                // App-native links run only when the current page passes DataHttpUri.isTrustedUrl;
                // either way, returning true keeps the WebView from loading them. tel: links go to
                // an ACTION_VIEW intent. Any other URL returns false, so the WebView loads it
                // itself.
                if(AppUrlScheme.isAppNativeURI(url)){
                    if (!DataHttpUri.isTrustedUrl(view.getUrl())){
                        return true;
                    }
                    AppUrlScheme.parserAppURI(url);
                    return true;
                }

                if(url.startsWith("tel:")){
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                // Only after a retry: hides the error layout once and clears the flag.
                if(mShowLoading) {
                    mErrorLayout.setVisibility(View.GONE);
                    mShowLoading = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Hides the WebView and records the failure, and onPageFinished later picks the
                // message; a blank description falls back to an unknown-error text.
                mWebView.setVisibility(View.GONE);
                mHasLoadError = true;
                mErrorMessage = description.trim().length() <= 0 ? getString(R.string.webpage_unknown_exception) : description;
                mErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished load without an error shows the page and hides the error layout.
                if(URL != null && !mHasLoadError) {
                    mWebViewLayout.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                    mErrorLayout.setVisibility(View.GONE);
                }
                // An error with no rendered content shows the error layout. Message priority is no
                // network first, then the description from onReceivedError, then a URL analysis
                // text. Example: a failure while offline shows the network text even if a
                // description was received.
                if(mHasLoadError && view.getContentHeight() == 0) {
                    String errorMessage = null;
                    if(!NetworkManager.networkIsConnected()) {
                        errorMessage = getString(R.string.webpage_network_exception);
                    }else if(mErrorMessage.length() > 0) {
                        errorMessage = mErrorMessage;
                    }else {
                        errorMessage = getString(R.string.webpage_url_analysis_error);
                    }
                    mErrorText.setText(errorMessage);
                    mWebView.setVisibility(View.GONE);
                    mWebViewLayout.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load rather than proceeding.
                handler.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image picker result is handled here.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {

            if (null == uploadMessageAboveL)
                return;
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }

        }
    }

    /**
     * Collects picked URIs from every ClipData item, but a data string, when present, replaces
     * that list with its single URI. A cancel or a missing intent delivers null. The callback is
     * cleared after one delivery, so a later result cannot answer it again.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    protected void backToParentActivity(){
        // Back walks the WebView history first and finishes the activity only when there is no
        // page to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            SoftKeyboardUtil.hideInputMethod(this);
            finish();
        }
    }

    /**
     * Click body reached through ShowWebPageActivityClickClosure. The close button hides the
     * keyboard and finishes. The share button builds share fields from attributes of the id=share
     * element and the document title. It relies on mElements and mDocument, which getMateName sets
     * before posting HANDLER_MSG_SHOW_SHARE to show the button.
     */
    static final void onClick_aroundBody0(ShowWebPageActivity activity, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.top_close_image:
                SoftKeyboardUtil.hideInputMethod(activity);
                activity.finish();
                break;
            case R.id.rightImageButton:
            {
                DataItemDetail dataItemDetail = new DataItemDetail();
                dataItemDetail.setStringValue("share_url",activity.mElements.attr("share_url"));
                dataItemDetail.setStringValue("share_img",activity.mElements.attr("share_img"));
                dataItemDetail.setStringValue("title",activity.mDocument.title());
                dataItemDetail.setStringValue("smssharetxt",activity.mElements.attr("sharetxt")+activity.mElements.attr("share_url"));
                dataItemDetail.setStringValue("weibosharetxt",activity.mElements.attr("sharetxt")+activity.mElements.attr("share_url"));
                dataItemDetail.setStringValue("emailsharesubject",activity.mElements.attr("sharetitle"));
                dataItemDetail.setStringValue("emailsharetxt",activity.mElements.attr("sharetxt")+activity.mElements.attr("share_url"));
                dataItemDetail.setStringValue("qqsharesubject",activity.mElements.attr("sharetitle"));
                dataItemDetail.setStringValue("qqsharetxt",activity.mElements.attr("sharetxt"));
                dataItemDetail.setStringValue("weixinsharetxt",activity.mElements.attr("sharetxt"));
                dataItemDetail.setStringValue("weixinsharesubject",activity.mElements.attr("sharetitle"));
                dataItemDetail.setStringValue("pengyousharetxt",activity.mElements.attr("sharetxt"));
                dataItemDetail.setStringValue("pengyousharesubject",activity.mElements.attr("sharetitle"));
                ShareDialogActivity.showShareDialogActivity(activity, dataItemDetail);
                break;
            }
        }
    }

    //通过切面防止快速重复点击
    @Override
    public void onClick(View v) {
        // Builds the JoinPoint for this call and packs it with the activity and view in the order
        // ShowWebPageActivityClickClosure reads them; AvoidFastClickAspectJ then decides whether
        // onClick_aroundBody0 runs.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AvoidFastClickAspectJ aspectOf = AvoidFastClickAspectJ.aspectOf();
        Object[] state = new Object[]{this, v, joinPoint};
        aspectOf.avoidViewFastClick(new ShowWebPageActivityClickClosure(state).linkClosureAndJoinPoint(69648));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroyWebView(mWebViewLayout);
        }
    }

    /**
     * 定位权限申请的回调接口
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers the saved geolocation prompt. It allows only when the first grant result is
        // granted, and an empty result array counts as denied.
        if(requestCode == REQUEST_CODE_ACCESS_LOCATION_PERMISSION){
            if(mGeolocationPermissionsCallback != null){
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //将geolocation的origin参数置为true，表示当前赋予一次定位权限，webView下次需要定位时还是要请求native
                    mGeolocationPermissionsCallback.invoke(mOrigin, true, false);
                }else{
                    mGeolocationPermissionsCallback.invoke(mOrigin, false, false);
                }
            }
        }
    }

    /**
     * 检查定位权限
     * */
    private boolean hasAccessLocationPermission(){
        // Only fine location is checked, although the request asks for both coarse and fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 申请定位权限
     * */
    private void requestAccessLocationPermission(){
        // Below API level M, permissions are granted at install, so the prompt is allowed at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果没有获取精确位置权限，需要申请权限
            String permissions[] = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            mActivity.requestPermissions(permissions, REQUEST_CODE_ACCESS_LOCATION_PERMISSION);
        } else {
            if(mGeolocationPermissionsCallback != null) {
                mGeolocationPermissionsCallback.invoke(mOrigin, true, false);
            }
        }
    }
}
