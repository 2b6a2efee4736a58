/*
 * Shows a resume preview in a WebView with a three-entry share grid, and turns the loaded page
 * into an image to share or save. The WebViewClient callbacks keep mWebViewLoadFinished and
 * mHasLoadError up to date, and these gate every share tap. Clicks are not handled inline:
 * onItemClick and onClick wrap their arguments in AspectJ closures for the click aspect, whose
 * advice may proceed to performItemClick or performViewClick. mShareBitmap and mImageLocalUrl
 * cache the page capture and the saved file, so later taps reuse them. A share that needs storage
 * permission is resumed in onRequestPermissionsResult, keyed by its request code.
 */
package com.belretor.android.pages.resume;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.taskcenter.TaskCenterActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.pages.webpage.webex.WebViewEx;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;
import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.misc.handler.MessageHandler;
import com.belretor.module.modulebase.net.NetworkManager;
import com.belretor.module.modulebase.net.http.DataHttpUri;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.sharedialog.ShareCallBack;
import jobs.android.sharedialog.ShareTool;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;
import jobs.android.urlscheme.AppUrlScheme;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * **简历分享界面**
 */

public class ResumeShareActivity extends MddBasicActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    //分享操作类型
    private final static int SHARE_TYPE_WECHAT = 1; //微信
    /**
     * Together with SHARE_TYPE_WECHAT above, these codes are stored under "shareType" in each grid
     * item, and performItemClick's switch matches on them.
     */
    private final static int SHARE_TYPE_QQ = 2; //QQ
    private final static int SHARE_TYPE_SAVE_PIC =3; //保存到相册
    private ShareTool shareTool; //分享管具类
    /**
     * Request code of the gallery pick started by openImageChooserActivity. onActivityResult
     * routes this code to the page's file chooser and every other code to shareTool.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * The file-chooser callback given by the page. It is kept until the pick result arrives, then
     * answered once and cleared.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * These two request codes tell onRequestPermissionsResult which action to resume: saving the
     * picture or sharing it through QQ.
     */
    public static int REQUEST_CODE_WRITE_STORAGE_PERMISSION_FROM_SAVE_PIC = 202; //弹出权限对话框请求码
    public static int REQUEST_CODE_WRITE_STORAGE_PERMISSION_FROM_QQ_SHARE = 303; //弹出权限对话框请求码
    public static String TYPE_URL = "url"; //纯链接类型
    public static String TYPE_REDIRECT = "type"; //含有类型的链接

    //防快速点击切面所用的连接点
    private static JoinPoint.StaticPart itemClickStaticPart;
    private static JoinPoint.StaticPart viewClickStaticPart;

    static {
        // These static parts describe the intercepted onItemClick and onClick executions. Each
        // click builds its JoinPoint from them.
        Factory factory = new Factory("ResumeShareActivity.java", ResumeShareActivity.class);
        itemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.belretor.android.pages.resume.ResumeShareActivity",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 251);
        viewClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resume.ResumeShareActivity",
                        "android.view.View", "view", "", "void"), 577);
    }

    @BindView(R.id.resume_preview_webview)
    WebViewEx mWebView;
    @BindView(R.id.webview_layout)
    RelativeLayout mWebViewLayout;
    /**
     * The only message code handleMessage acts on.
     */
    private final int HANDLER_MSG_SET_TITLE = 1;
    /**
     * Set in setupViews to the spliced page path. onPageFinished reveals the WebView only while it
     * is non-null and no error was recorded.
     */
    protected String URL = "";
    private String mTitle = "";
    protected String mErrorMessage = "";
    /**
     * onReceivedTitle forwards the page's title only while this is true.
     */
    private boolean setWebExtern = false;
    /**
     * Set by onReceivedError and cleared by a reload or a link navigation. While it is true,
     * performItemClick ignores share taps.
     */
    protected boolean mHasLoadError = false;
    /**
     * Set by performReload so that the next onPageStarted hides the error layout once, then resets
     * it.
     */
    protected boolean mShowLoading = false;
    private List<DataItemDetail> mShareList = new ArrayList<>();
    /**
     * Page capture made on first need and reused, so repeated shares do not redraw the WebView.
     */
    private Bitmap mShareBitmap = null;
    private String mImageFileName = null;
    /**
     * Path of the saved image. It is non-null only after a successful save, so it serves both as
     * the SHARE_TYPE_QQ share path and as the "already saved" flag.
     */
    private String mImageLocalUrl = null;
    /**
     * False from onPageStarted until onPageFinished. Capturing before then would draw a page that
     * is still loading.
     */
    private boolean mWebViewLoadFinished = false; //标记WebView加载状态，加载完成后才能做相关操作
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.webview_error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.error_text)
    TextView mErrorText;
    @BindView(R.id.top_close_image)
    ImageView mTopCloseButton;
    @BindView(R.id.top_view)
    CommonTopView mCommonTopView;
    @BindView(R.id.share_dialog_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * setTitleByWebExtern posts HANDLER_MSG_SET_TITLE here, so the top view's title is set in
     * handleMessage rather than in the caller. Other message codes are ignored.
     */
    private MessageHandler mHandler = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            // A message handled on an interrupted thread is dropped without touching the view.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            switch (msg.what) {
                case HANDLER_MSG_SET_TITLE:
                    mCommonTopView.setAppTitle(mTitle);
                    break;
            }
        }
    };

    public void setTitleByWebExtern(String title) {
        // A null, empty or blank title such as "  " (trimmed length 0) keeps the previous mTitle.
        // The message is still sent, so the current title is applied again.
        if (!TextUtils.isEmpty(title) && title.trim().length() > 0) {
            mTitle = title;
        }

        mHandler.sendEmptyMessage(HANDLER_MSG_SET_TITLE);
    }

    /**
     * 开启该activity静态方法
     *
     * @param activity
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ResumeShareActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 初始化参数
     *
     * @param bundle
     */
    @Override
    protected void onInitParams(Bundle bundle) {
        //无操作
    }

    /**
     * 设置布局
     */
    protected void setView() {
        // This must run before any bound field is used, because ButterKnife.bind fills every
        // @BindView field from this layout.
        setContentView(R.layout.activity_resume_share);
        ButterKnife.bind(this);
    }

    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {

        //系统级
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This is called before setView inflates the WebView, so that captureWebViewLollipop
            // can draw the whole document and not only the visible part.
            WebView.enableSlowWholeDocumentDraw();
        }

        setView();

        // mTitle is set before initView, so the top bar shows this title instead of the processing
        // text.
        mTitle = getString(R.string.resume_share_title);
        initView(savedInstanceState);
        initWebView();
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        // URL keeps the spliced path, while the WebView loads the form returned by
        // MddServerInterceptor.serverUrl.
        String url = ShowWebPageActivity.SpliceUrl(ShowWebPageActivity.TYPE_REDIRECT, "newresumepreview");
        URL = url;
        mWebView.loadUrl(jobs.android.retrofitnetwork.MddServerInterceptor.serverUrl(url));

        //初始化分享接口
        shareTool = new ShareTool(this, R.drawable.logo);
        shareTool.configWechatShare("YOUR_WECHAT_APP_ID");
        shareTool.configQQShare("YOUR_QQ_APP_ID");

        mShareList = getShareList();
        ShareAdapter adapter = new ShareAdapter(R.layout.item_share_dialog, mShareList);
        adapter.setOnItemClickListener(this);
        // Three columns put the three share entries on one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 获取分享列表
     *
     * @return
     */
    private List<DataItemDetail> getShareList() {
        // Each item carries imageId and shareText, which ShareAdapter.convert shows, and
        // shareType, which performItemClick switches on. A missing app only greys its icon; the
        // entry stays in the list.
        List<DataItemDetail> list = new ArrayList<>();

        //微信
        DataItemDetail wxItem = new DataItemDetail();
        //判断微信是否安装，未安装微信则设置为灰色
        if (shareTool.isPackageAvailable("com.tencent.mm")) {
            wxItem.setIntValue("imageId", R.drawable.share_icon_weixin);
        } else {
            wxItem.setIntValue("imageId", R.drawable.share_icon_weixin_grey);
        }
        wxItem.setIntValue("shareType", SHARE_TYPE_WECHAT);
        wxItem.setStringValue("shareText", getString(R.string.share_text_wx));
        list.add(wxItem);

        //QQ
        DataItemDetail qqItem = new DataItemDetail();
        if (shareTool.isPackageAvailable("com.tencent.mobileqq")) {
            qqItem.setIntValue("imageId", R.drawable.share_icon_qq);
        } else {
            qqItem.setIntValue("imageId", R.drawable.share_icon_qq_grey);
        }
        qqItem.setIntValue("shareType", SHARE_TYPE_QQ);
        qqItem.setStringValue("shareText", getString(R.string.share_text_qq));
        list.add(qqItem);

        //保存到相册
        DataItemDetail saveItem = new DataItemDetail();
        saveItem.setIntValue("imageId", R.drawable.share_icon_save);
        saveItem.setIntValue("shareType", SHARE_TYPE_SAVE_PIC);
        saveItem.setStringValue("shareText", getString(R.string.share_text_save_to_pic));
        list.add(saveItem);

        return list;
    }

    //分享列表点击的实际处理
    static final void performItemClick(ResumeShareActivity activity, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        // Taps are ignored until a page has finished loading without error, so a capture never
        // runs on a partial or failed page.
        if (!activity.mWebViewLoadFinished || activity.mHasLoadError){
            return;
        }
        // position indexes the adapter's data, which is mShareList in the order getShareList built
        // it: 0 is SHARE_TYPE_WECHAT, 1 is SHARE_TYPE_QQ, 2 is SHARE_TYPE_SAVE_PIC.
        int shareType = ((DataItemDetail) adapter.getData().get(position)).getInt("shareType");
        switch (shareType){
            case SHARE_TYPE_WECHAT:
                // Logs the click event, then captures the page only once and sends the cached
                // bitmap.
                StatisticsClickEvent.setEvent("jianli_share_wechat");
                //截图
                if (activity.mShareBitmap == null) {
                    activity.mShareBitmap = activity.captureWebViewLollipop(activity.mWebView);
                }
                //分享图片到微信好友
                activity.shareTool.sharePicToWX(0, activity.mShareBitmap);
                break;

            case SHARE_TYPE_QQ:
                StatisticsClickEvent.setEvent("jianli_share_qq");
                // This share needs a saved file path. Without storage permission it requests it
                // and returns, and onRequestPermissionsResult with
                // REQUEST_CODE_WRITE_STORAGE_PERMISSION_FROM_QQ_SHARE later saves the file and
                // shares it.
                if (activity.mImageLocalUrl == null){
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        activity.createResumeLongPicture();
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_STORAGE_PERMISSION_FROM_QQ_SHARE);
                        return;
                    }
                }
                // The callback records the share in TaskCenterActivity only when the share tool
                // reports success.
                activity.shareTool.sharePicToQQ(activity.mImageLocalUrl, "51mdd_adr", new ShareCallBack() {
                    @Override
                    public void shareCallBackSuccess() {
                        TaskCenterActivity.recordSuccessfulShare();
                    }
                });
                break;

            case SHARE_TYPE_SAVE_PIC:
                StatisticsClickEvent.setEvent("jianli_share_pic");
                //保存
                if (activity.mImageLocalUrl != null){
                    TipDialog.showTips(activity, R.string.resume_share_save_pic_success);
                }else {
                    //分享时未获取相册权限，样保存的时候去生成，先检查权限
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        //创建长图
                        activity.createResumeLongPicture();
                        //弹窗提示
                        activity.checkSavePicSuccess();
                    } else {
                        //去申请权限
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_STORAGE_PERMISSION_FROM_SAVE_PIC);
                    }
                }
                break;

            default:
                break;
        }
    }

    //给adapter设置监听，经切面过滤快速重复点击后再处理
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is boxed through Conversions, and the state order (activity, adapter, view,
        // position, joinPoint) must match the casts in ItemClickClosure.run.
        JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, adapter, view, Conversions.intObject(position), joinPoint};
        // The advice decides whether the closure runs. Only then does performItemClick execute.
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Judges success only by whether mImageLocalUrl is set, so it must be called after
     * createResumeLongPicture.
     */
    private void checkSavePicSuccess() {
        if (mImageLocalUrl != null) {
            TipDialog.showTips(ResumeShareActivity.this, R.string.resume_share_save_pic_success);
        } else {
            TipDialog.showTips(ResumeShareActivity.this, R.string.resume_share_save_pic_fail);
        }
    }

    /**
     * 创建简历长图
     */
    private void createResumeLongPicture() {
        // Shows a waiting tip, captures the page if no bitmap is cached yet, and saves it through
        // shareTool. If the capture fails, mImageLocalUrl stays null and the caller's check
        // reports failure. The tip is hidden at the end either way.
        TipDialog.showWaitingTips(ResumeShareActivity.this, getString(R.string.common_loading));
        if (mShareBitmap == null){
            mShareBitmap = captureWebViewLollipop(mWebView);
        }

        if (mShareBitmap != null) {
            if (TextUtils.isEmpty(mImageFileName)) {
                // The name is fixed on first save, for example "mddResume" plus the current
                // milliseconds. Later saves reuse it.
                mImageFileName = "mddResume" + System.currentTimeMillis();
            }
            mImageLocalUrl = shareTool.saveBitmap(mShareBitmap, mImageFileName, true, ResumeShareActivity.this);
        }
        TipDialog.hiddenWaitingTips(ResumeShareActivity.this);
    }

    /**
     * Android 5.0截屏
     *
     * @param webView
     * @return
     */
    private Bitmap captureWebViewLollipop(WebView webView) {
        Bitmap bitmap;
        // The bitmap height is the content height times the zoom scale, rounded. For example, 1001
        // × 1.5 = 1501.5, plus 0.5 gives 1502 after truncation.
        float scale = webView.getScale();
        int height = (int) (webView.getContentHeight() * scale + 0.5);
        try {
            // RGB_565 takes 2 bytes per pixel. A 1080 × 1502 capture needs about 3.2 MB, half of
            // what ARGB_8888 would need.
            bitmap = Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            webView.draw(canvas);
        } catch (Exception | OutOfMemoryError e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 初始化界面
     *
     * @param savedInstanceState
     */
    protected void initView(Bundle savedInstanceState) {
        // An empty mTitle falls back to the processing text.
        String title = mTitle.length() > 0 ? mTitle : getString(R.string.common_text_webview_processing);
        mTopCloseButton.setVisibility(View.VISIBLE);
        mTopCloseButton.setOnClickListener(this);
        mCommonTopView.setAppTitle(title);

        // Tapping the error layout reloads the page through ReloadClickListener and its aspect
        // closure.
        mErrorLayout.setOnClickListener(new ReloadClickListener(ResumeShareActivity.this));
    }

    //点击事件的实际处理
    static final void performViewClick(ResumeShareActivity activity, View v, JoinPoint joinPoint) {
        // Only the top close image is handled: the keyboard is hidden before the activity
        // finishes.
        if (v.getId() == R.id.top_close_image) {
            //关闭输入法
            SoftKeyboardUtil.hideInputMethod(activity);
            activity.finish();
        }
    }

    //经切面过滤快速重复点击后再处理
    @Override
    public void onClick(View v) {
        // The state order (activity, view, joinPoint) must match the casts in
        // ViewClickClosure.run.
        JoinPoint joinPoint = Factory.makeJP(viewClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new ViewClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * 加载WebView
     */
    public void initWebView() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            // For Android 5.0
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is kept for onActivityResultAboveL. Returning true tells the
                // WebView that the app will answer it.
                uploadMessageAboveL = filePath;
                openImageChooserActivity();
                return true;
            }

            public void onReceivedTitle(WebView view, String innerTitle) {
                if (setWebExtern)
                    setTitleByWebExtern(innerTitle);
            }

            public void onProgressChanged(WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Each animation frame sets the same newProgress value. When that value is 100,
                // the bar is hidden 300 ms after the frame.
                ValueAnimator value = ValueAnimator.ofInt(0, 100);
                value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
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
                value.start();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                List<DialogButtonBean> okButtonList = new ArrayList<>();
                // The page's script stays blocked until result.confirm runs, so the dialog's only
                // button confirms it. Returning true stops the WebView from showing its own alert.
                okButtonList.add(DialogButtonBean.getTextButtonBean("知道了", new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        result.confirm();
                    }
                }));
                TipDialog.showPureTextMixTipDialog(AppActivities.getCurrentActivity(), "信息提示", message, okButtonList, false);
                return true;
            }
        });
        setWebViewClient();
    }

    /**
     * 打开系统图库
     */
    private void openImageChooserActivity() {
        // Any gallery app able to pick an image answers this with FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setType("image/*");
        startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * 设置 WebViewClient
     */
    protected void setWebViewClient() {

        mWebView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // A non-app tel: link opens through ACTION_VIEW and is dropped if no app
                        // handles it. Other non-app links return false, so the WebView loads them
                        // itself. App-scheme links always return true, so the WebView never loads
                        // them, and they are parsed only when the current page's URL passes
                        // isTrustedUrl.
                        mHasLoadError = false;
                        if (!AppUrlScheme.isAppNativeURI(url)) {
                            if (url.startsWith("tel:")) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                }
                                return true;
                            } else
                                return false;
                        } else {
                            //如果是APP的scheme, 只处理来自可信页面的请求
                            if (!DataHttpUri.isTrustedUrl(view.getUrl())) {
                                return true;
                            } else {
                                AppUrlScheme.parserAppURI(url);
                            }
                        }
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        if (mShowLoading) {
                            mErrorLayout.setVisibility(View.GONE);
                            mShowLoading = false;
                        }
                        // Share taps are blocked from here until onPageFinished.
                        mWebViewLoadFinished = false;
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        mWebView.setVisibility(View.GONE);
                        mHasLoadError = true;
                        // A blank description falls back to the unknown-exception text, and
                        // onPageFinished may show it.
                        mErrorMessage = description.trim().length() > 0 ? description : getString(R.string.webpage_unknown_exception);
                        mErrorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The page is revealed only if no error was recorded during this load.
                        if (URL != null && !mHasLoadError) {
                            mWebViewLayout.setVisibility(View.VISIBLE);
                            mWebView.setVisibility(View.VISIBLE);
                            mErrorLayout.setVisibility(View.GONE);
                        }

                        // The error view is shown only for a failed load with no content. The
                        // message is chosen in order: no network, then the stored error
                        // description, then a URL-analysis message.
                        if (mHasLoadError && view.getContentHeight() == 0) {
                            String errorMessage;
                            if (!NetworkManager.networkIsConnected())
                                errorMessage = getString(R.string.webpage_network_exception);
                            else if (mErrorMessage.length() > 0) {
                                errorMessage = mErrorMessage;
                            } else
                                errorMessage = getString(R.string.webpage_url_analysis_error);
                            mErrorText.setText(errorMessage);
                            mWebView.setVisibility(View.GONE);
                            mWebViewLayout.setVisibility(View.GONE);
                            mErrorLayout.setVisibility(View.VISIBLE);
                        }
                        // This is set even after an error, but performItemClick also checks
                        // mHasLoadError.
                        mWebViewLoadFinished = true;

                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        handler.cancel(); //证书校验失败时不继续加载
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The image-pick result goes to the page's chooser callback. Every other code goes to
        // shareTool, which handles the share apps' results.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessageAboveL)
                return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            }
        } else if (shareTool != null) {
            shareTool.doResultIntent(requestCode, resultCode, intent);
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // On cancel, or when no intent comes back, null is delivered, which still completes the
        // chooser request. When both are present, a non-null data string replaces the clip list
        // with that single URI.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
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
        // Clearing the callback makes a later result with the same code return early.
        uploadMessageAboveL = null;
    }

    @Override
    protected void backToParentActivity() {
        // Back first steps through the WebView's history, and closes the activity only when no
        // history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            SoftKeyboardUtil.hideInputMethod(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The layout is passed along with the WebView being destroyed.
        if (mWebView != null) {
            mWebView.destroyWebView(mWebViewLayout);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults counts as a denial in both branches.
        if (requestCode == REQUEST_CODE_WRITE_STORAGE_PERMISSION_FROM_SAVE_PIC){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //创建长图
                createResumeLongPicture();
                //弹窗提示
                checkSavePicSuccess();
            } else {
                TipDialog.showTips(ResumeShareActivity.this, R.string.resume_share_save_pic_fail);
            }

        }else if (requestCode == REQUEST_CODE_WRITE_STORAGE_PERMISSION_FROM_QQ_SHARE){
            // After permission is granted, the image is saved and its path is passed to the share.
            // If saving fails, mImageLocalUrl stays null.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //创建长图
                createResumeLongPicture();
                //QQ好友分享
                shareTool.sharePicToQQ(mImageLocalUrl, "51mdd_adr", new ShareCallBack() {
                    @Override
                    public void shareCallBackSuccess() {
                        TaskCenterActivity.recordSuccessfulShare();
                    }
                });
            } else {
                TipDialog.showTips(ResumeShareActivity.this, R.string.share_failed);
            }
        }
    }

    /**
     * 分享列表适配器
     */
    protected class ShareAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {
        /**
         * Binds each share item into item_share_dialog using the keys that getShareList set.
         */
        public ShareAdapter(int layoutResId, List<DataItemDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            // Reads shareText and imageId, the keys that getShareList writes for every entry.
            helper.setText(R.id.tv_share_btn, item.getString("shareText"));
            helper.setImageResource(R.id.img_share_btn, item.getInt("imageId"));
        }
    }
}
