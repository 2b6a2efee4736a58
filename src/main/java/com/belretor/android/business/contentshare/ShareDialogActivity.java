/*
 * Shows a bottom-anchored grid of four share targets (WeChat friend, WeChat moments, QQ, Weibo)
 * and sends the content item from the launching intent to the chosen app through that app's SDK. A
 * tap runs onItemClick, which logs a statistics event and checks that the app is installed and the
 * network is up. It then calls initImageView, which fills mThumb (and, for QQ image shares, saves
 * it to a file whose path goes in mImageLocalUrl). Next, shareAfterInitImage dispatches to the
 * per-platform builder and finishes the activity. The item, content type and thumbnail are shared
 * fields read by every builder, and results come back through the Weibo callbacks, onNewIntent,
 * onActivityResult and QQShareListener.
 */
package com.belretor.android.business.contentshare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.net.NetworkManager;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.pages.taskcenter.TaskCenterActivity;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.recycler.adapter.base.BaseQuickAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.statusbar.StatusBarCompat;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own grid click listener, close-button listener and Weibo result callback, so every
 * share path and its result handling live in this one activity.
 */
public class ShareDialogActivity extends MddBasicActivity implements BaseQuickAdapter.OnItemClickListener
        , View.OnClickListener, WbShareCallback {
    /**
     * Key inside mItem naming the screen a share starts from; onItemClick compares its value with
     * the SHARE_FROM constants to pick the statistics event, and any other value logs nothing.
     */
    public static final String SHARE_FROM_STRING = "shareFrom";
    public static final int SHARE_FROM_JOB_DETAIL = 0;
    public static final int SHARE_FROM_COMPANY_DETAIL = 1;
    /**
     * Codes stored under "shareType" in each grid entry; shareAfterInitImage tests the literal 4
     * for Weibo, so SHARE_TYPE_SINA_WEIBO has to stay 4 for that dispatch to keep working.
     */
    private static final int SHARE_TYPE_WECHAT = 1;
    private static final int SHARE_TYPE_WECHAT_TIMELINE = 2;
    private static final int SHARE_TYPE_QQ = 3;
    private static final int SHARE_TYPE_SINA_WEIBO = 4;
    /**
     * Package names passed to isPackageAvailable, both to choose a coloured or grey icon and to
     * decide at tap time whether sharing can go ahead.
     */
    private static final String WB_APP_NAME = "com.sina.weibo";
    private static final String QQ_APP_NAME = "com.tencent.mobileqq";
    private static final String WX_APP_NAME = "com.tencent.mm";
    //分享内容可以是文字，或图片
    public static final int SHARE_CONTENT_TYPE_CONTENT = 0;
    /**
     * onInitParams accepts only these two values; anything else leaves mContentType at
     * SHARE_CONTENT_TYPE_CONTENT.
     */
    public static final int SHARE_CONTENT_TYPE_IMAGE = 1;
    @BindView(R.id.share_dialog_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    /**
     * SDK handles created in setupViews; the share builders and result handlers use them later
     * without null checks.
     */
    private IWXAPI mApi;
    private Tencent mTencent;
    private WbShareHandler mWbShareHandler;
    /**
     * Replaced by getShareList in setupViews; its order fixes the grid positions that onItemClick
     * reads back by index.
     */
    private List<DataItemDetail> mShareList = new ArrayList<>();
    private DataItemDetail mItem;
    /**
     * Bitmap used as the shared image or thumbnail; initImageView sets it before each share,
     * except for QQ content shares, which never read it.
     */
    private Bitmap mThumb = null;
    /**
     * Read from mItem in setupViews and only used to choose statistics event names.
     */
    private int mShareFrom;
    private int mContentType = SHARE_CONTENT_TYPE_CONTENT;
    //qq分享的图片本地路径，如果有的话
    private String mImageLocalUrl = null;

    //启动ShareDialogActivity
    public static void showShareDialogActivity(Activity activity, DataItemDetail item) {
        // Puts no "contentType" extra, so onInitParams reads 0 and the share is text/web content.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mItem", item);
        intent.setClass(activity, ShareDialogActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    //启动ShareDialogActivity
    public static void showShareDialogActivity(Activity activity, DataItemDetail item, int contentType) {
        // Same launch as the other overload but also passes contentType, which onInitParams
        // validates against the two SHARE_CONTENT_TYPE values.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mItem", item);
        bundle.putInt("contentType", contentType);
        intent.setClass(activity, ShareDialogActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle params) {
        // With no extras mItem stays null; setupViews then fails when it reads the share source
        // from it.
        if (params != null) {
            try {
                mItem = params.getParcelable("mItem");
                // getInt returns 0 for a missing key, which equals SHARE_CONTENT_TYPE_CONTENT.
                int contentType = params.getInt("contentType");
                // Example: a contentType of 5 is ignored and the default content mode stays in
                // effect.
                if (contentType == SHARE_CONTENT_TYPE_IMAGE || contentType == SHARE_CONTENT_TYPE_CONTENT) {
                    mContentType = contentType;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        //设置状态栏透明(先设置透明，需要时在关闭)
        StatusBarCompat.setStatusBarColor(this, ResourcesCompat.getColor(getResources(), R.color.transparent, null), true);
        // The layout is set and bound before the window is resized, so the attributes below apply
        // to the inflated dialog content.
        setContentView(R.layout.activity_share_dialog);
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.share_activity_fade_in, R.anim.share_activity_fade_out);
        //设置位于底部，宽度全屏
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Below Android O the window wraps its content; on O and later it is fixed at 195 dp,
        // converted to pixels by DeviceUtil.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            wl.height = DeviceUtil.dip2px(195);
        }
        // Full screen width, pinned to the bottom, with the activity behind dimmed by 0.6.
        wl.width = DeviceUtil.getScreenPixelsWidth();
        wl.gravity = Gravity.BOTTOM;
        wl.dimAmount = 0.6f;
        window.setAttributes(wl);

        //init微信api
        if (AppUtil.allowDebug()) {
            // The WeChat API has to be registered here before shareWebpage calls sendReq on mApi.
            mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            mApi.registerApp("YOUR_WECHAT_APP_ID");
        } else {
            mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            mApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        //init tencent qq
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        //sina weibo
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
        // The Weibo SDK is installed before the share handler is created and registered, and that
        // handler is used by weiboFriendShare and the result methods.
        WbSdk.install(this, authInfo);
        mWbShareHandler = new WbShareHandler(this);
        mWbShareHandler.registerApp();

        // Installed apps are checked now to pick icon colours; onItemClick checks again at tap
        // time.
        mShareList = getShareList();
        // mItem must be non-null here, or this call throws and the activity fails during setup.
        mShareFrom = mItem.getInt(SHARE_FROM_STRING);
        //init recyclerView
        BaseQuickAdapter adapter = new ShareAdapter(R.layout.item_share_dialog, mShareList);
        adapter.setOnItemClickListener(this);
        // Four columns, so the four targets from getShareList fill one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(adapter);
        mBtnClose.setOnClickListener(this);
    }

    /**
     * 检查手机上是否安装了指定的软件
     * @param packageName：应用包名
     * @return
     */
    public static boolean isPackageAvailable(String packageName) {
        // Walks the full installed-package list on each call, with a linear name match; it returns
        // false when the PackageManager or the list is null.
        final PackageManager packageManager = AppMainForMdd.getInstance().getPackageManager();
        if (packageManager != null) {
            List<PackageInfo> p = packageManager.getInstalledPackages(0);
            if (p != null) {
                for (PackageInfo pInfo : p) {
                    if (pInfo.packageName.equals(packageName))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds exactly four entries in a fixed order, each holding an icon id (coloured if the app
     * is installed, grey if not), a shareType code and a label for ShareAdapter. Grey entries stay
     * clickable, and onItemClick answers them with an alert.
     */
    private List<DataItemDetail> getShareList() {
        List<DataItemDetail> shareList = new ArrayList<>();
        //分享到微信好友
        DataItemDetail weixinShareItem = new DataItemDetail();
        if (isPackageAvailable(WX_APP_NAME)) {
            weixinShareItem.setIntValue("imageId", R.drawable.share_icon_weixin);
        } else {
            weixinShareItem.setIntValue("imageId", R.drawable.share_icon_weixin_grey);
        }
        weixinShareItem.setIntValue("shareType", SHARE_TYPE_WECHAT);
        weixinShareItem.setStringValue("shareText", getString(R.string.share_text_wx));
        shareList.add(weixinShareItem);

        //分享到微信朋友圈
        DataItemDetail weixinTimeLineShareItem = new DataItemDetail();
        if (isPackageAvailable(WX_APP_NAME)) {
            weixinTimeLineShareItem.setIntValue("imageId", R.drawable.share_icon_pengyou);
        } else {
            weixinTimeLineShareItem.setIntValue("imageId", R.drawable.share_icon_pengyou_grey);
        }
        weixinTimeLineShareItem.setIntValue("shareType", SHARE_TYPE_WECHAT_TIMELINE);
        weixinTimeLineShareItem.setStringValue("shareText", getString(R.string.share_text_wx_timeline));
        shareList.add(weixinTimeLineShareItem);

        //分享到QQ
        DataItemDetail qqShareItem = new DataItemDetail();
        if (isPackageAvailable(QQ_APP_NAME)) {
            qqShareItem.setIntValue("imageId", R.drawable.share_icon_qq);
        } else {
            qqShareItem.setIntValue("imageId", R.drawable.share_icon_qq_grey);
        }
        qqShareItem.setIntValue("shareType", SHARE_TYPE_QQ);
        qqShareItem.setStringValue("shareText", getString(R.string.share_text_qq));
        shareList.add(qqShareItem);

        //分享到微博
        DataItemDetail weiboShareItem = new DataItemDetail();
        if (isPackageAvailable(WB_APP_NAME)) {
            weiboShareItem.setIntValue("imageId", R.drawable.share_icon_sina);
        } else {
            weiboShareItem.setIntValue("imageId", R.drawable.share_icon_sina_grey);
        }
        weiboShareItem.setIntValue("shareType", SHARE_TYPE_SINA_WEIBO);
        weiboShareItem.setStringValue("shareText", getString(R.string.share_text_sina_weibo));
        shareList.add(weiboShareItem);

        return shareList;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped entry is read from the adapter's data by position, and its shareType selects
        // the branch.
        DataItemDetail item = (DataItemDetail) adapter.getData().get(position);
        switch (item.getInt("shareType")) {

            case SHARE_TYPE_WECHAT:
                // Statistics are logged before the availability checks, so a tap is counted even
                // when sharing then stops.
                if (mShareFrom == SHARE_FROM_JOB_DETAIL) {
                    StatisticsClickEvent.setEvent("xiangqing_fenxiang_wechat");
                } else if (mShareFrom == SHARE_FROM_COMPANY_DETAIL) {
                    StatisticsClickEvent.setEvent("gongsi_fenxiang_wechat");
                }
                // Installation is checked again at tap time, so a change since the grid was built
                // still shows the right alert instead of calling a missing app.
                if (isPackageAvailable(WX_APP_NAME)) {
                    if (NetworkManager.networkIsConnected()) {
                        // Sharing goes ahead only with a connection; otherwise a tip is shown and
                        // the dialog stays open.
                        initImageView(SHARE_TYPE_WECHAT);
                    } else {
                        TipDialog.showTips(R.string.share_no_network_to_authorize);
                    }
                } else {
                    TipDialog.showAlert(getString(R.string.share_err_wx_not_exist));
                }
                break;
            case SHARE_TYPE_WECHAT_TIMELINE:
                if (mShareFrom == SHARE_FROM_JOB_DETAIL) {
                    StatisticsClickEvent.setEvent("xiangqing_fenxiang_moments");
                } else if (mShareFrom == SHARE_FROM_COMPANY_DETAIL) {
                    StatisticsClickEvent.setEvent("gongsi_fenxiang_moments");
                }
                if (isPackageAvailable(WX_APP_NAME)) {
                    if (NetworkManager.networkIsConnected()) {
                        initImageView(SHARE_TYPE_WECHAT_TIMELINE);
                    } else {
                        TipDialog.showTips(R.string.share_no_network_to_authorize);
                    }
                } else {
                    TipDialog.showAlert(getString(R.string.share_err_wx_timeline_not_exist));
                }
                break;
            case SHARE_TYPE_QQ:
                if (mShareFrom == SHARE_FROM_JOB_DETAIL) {
                    StatisticsClickEvent.setEvent("xiangqing_fenxiang_qq");
                } else if (mShareFrom == SHARE_FROM_COMPANY_DETAIL) {
                    StatisticsClickEvent.setEvent("gongsi_fenxiang_qq");
                }
                if (isPackageAvailable(QQ_APP_NAME)) {
                    if (NetworkManager.networkIsConnected()) {
                        initImageView(SHARE_TYPE_QQ);
                    } else {
                        TipDialog.showTips(R.string.share_no_network_to_authorize);
                    }
                } else {
                    TipDialog.showAlert(getString(R.string.share_err_qq_not_exist));
                }

                break;
            case SHARE_TYPE_SINA_WEIBO:
                if (mShareFrom == SHARE_FROM_JOB_DETAIL) {
                    StatisticsClickEvent.setEvent("xiangqing_fenxiang_sina");
                } else if (mShareFrom == SHARE_FROM_COMPANY_DETAIL) {
                    StatisticsClickEvent.setEvent("gongsi_fenxiang_sina");
                }
                if (isPackageAvailable(WB_APP_NAME)) {
                    if (NetworkManager.networkIsConnected()) {
                        initImageView(SHARE_TYPE_SINA_WEIBO);

                    } else {
                        TipDialog.showTips(R.string.share_no_network_to_authorize);
                    }
                } else {
                    TipDialog.showAlert(getString(R.string.share_err_wb_not_exist));
                }
                break;
            // Entries without a known shareType do nothing.
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener; it ends the activity without
        // sharing.
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
        }
    }

    /**
     * In image mode the thumbnail alone is sent as the media object. In content mode the message
     * carries the "weibosharetxt" text, the thumbnail as its image, and a webpage object from
     * getWebpageObj. Both modes need mThumb to be set by initImageView first.
     */
    private void weiboFriendShare() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        final ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(mThumb);

        if (mContentType == SHARE_CONTENT_TYPE_IMAGE) {
            weiboMessage.mediaObject = imageObject;
        } else {
            TextObject textObject = new TextObject();
            textObject.text = mItem.getString("weibosharetxt");
            weiboMessage.textObject = textObject;
            weiboMessage.imageObject = imageObject;
            weiboMessage.mediaObject = getWebpageObj();
        }
        mWbShareHandler.shareMessage(weiboMessage, false);
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID gives each shared webpage object its own identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "";
        mediaObject.description = mItem.getString("weibosharetxt");
        // 设置缩略图
        try {
            // Any Throwable from setting the thumbnail is logged and swallowed, so the webpage
            // object is still returned and the share still sent.
            mediaObject.setThumbImage(mThumb);
        } catch (Throwable th) {
            AppUtil.print(th);
        }
        String shareUrl = mItem.getString("share_url");
        mediaObject.actionUrl = shareUrl;
        return mediaObject;
    }

    @Override
    public void onWbShareSuccess() {
        TipDialog.showTips(R.string.share_success);
        // Success shows a tip and records the share in TaskCenterActivity, the same as the QQ
        // listener's onComplete.
        TaskCenterActivity.recordSuccessfulShare();
    }

    @Override
    public void onWbShareCancel() {
        TipDialog.showTips(R.string.share_cancel);

    }

    @Override
    public void onWbShareFail() {
        TipDialog.showTips(R.string.share_failed);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes a relaunching intent to the Weibo handler so its result reaches onWbShareSuccess,
        // onWbShareCancel or onWbShareFail on this activity.
        mWbShareHandler.doResultIntent(intent, this);
    }

    /**
     * Image mode sends the saved local file path with req_type 5. Content mode sends req_type 1
     * with title, summary and target URL from mItem, plus an image URL. The result goes to
     * mIUiListener.
     */
    private void qqFriendShare() {
        final Bundle params = new Bundle();
        if (mContentType == SHARE_CONTENT_TYPE_IMAGE) {
            params.putInt("req_type", 5);
            params.putInt("cflag", 1);
            params.putInt("cflag", 2);
            params.putString("imageLocalUrl", mImageLocalUrl);
        } else {
            params.putInt("req_type", 1);
            params.putString("title", mItem.getString("qqsharesubject"));
            params.putString("summary", mItem.getString("qqsharetxt"));
            params.putString("targetUrl", mItem.getString("share_url"));
            params.putString("appName", "sample_app_adr");
            // A null or empty share_img falls back to the fixed logo URL, so the QQ share always
            // carries an image URL.
            if (!TextUtils.isEmpty(mItem.getString("share_img")) && mItem.getString("share_img").length() > 0) {
                params.putString("imageUrl", mItem.getString("share_img"));
            } else {
                params.putString("imageUrl", "https://img.cdn.example/logo/app-logo-120.png");
            }
        }
        // The QQ result comes back through onActivityResult to mIUiListener.
        mTencent.shareToQQ(this, params, mIUiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10103：QQ分享的请求码
        if (requestCode == 10103) {
            // Any other request code goes to the Weibo handler, as in onNewIntent.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        } else {
            //微博
            mWbShareHandler.doResultIntent(data, this);
        }
    }

    /**
     * QQ content shares, and QQ image shares whose file is already saved, skip image loading and
     * share at once. All other cases show a waiting tip and fill mThumb, either by downloading
     * share_img through Glide as a bitmap or, when there is no share_img, by decoding the bundled
     * logo. The share starts once the image is ready.
     */
    private void initImageView(final int type) {
        // With no item it returns quietly: no tip, no share, and the dialog stays open.
        if (mItem == null) {
            return;
        }
        if ((mContentType != SHARE_CONTENT_TYPE_IMAGE && type == SHARE_TYPE_QQ)
                || (mContentType == SHARE_CONTENT_TYPE_IMAGE && type == SHARE_TYPE_QQ && !TextUtils.isEmpty(mImageLocalUrl))) {
            shareAfterInitImage(type);
        } else {
            TipDialog.showWaitingTips(this);
            if (mItem.getString("share_img") != null && mItem.getString("share_img").length() > 0) {
                // The request is built on the current activity from AppActivities rather than on
                // this one directly.
                Glide.with(AppActivities.getCurrentActivity())
                        .asBitmap()
                        .load(mItem.getString("share_img"))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // A failed download only hides the waiting tip; no share is sent
                                // and the dialog stays open for another tap.
                                TipDialog.hiddenWaitingTips(mActivity);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Only a non-null bitmap moves the share on; returning false in
                                // both callbacks leaves Glide's normal handling in place.
                                if (resource != null) {
                                    mThumb = resource;
                                    // The bitmap is written to a file just once, on the first QQ
                                    // image share, and the path is kept in mImageLocalUrl for
                                    // qqFriendShare and later taps.
                                    if (type == SHARE_TYPE_QQ && TextUtils.isEmpty(mImageLocalUrl)) {
                                        mImageLocalUrl = saveBitmap(mThumb, getString(R.string.activity_title_share_img_name));
                                    }
                                    shareAfterInitImage(type);
                                }
                                return false;
                            }
                        }).submit();
            } else {
                // With no share_img the bundled logo is decoded synchronously, and the share
                // continues on this thread.
                mThumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                shareAfterInitImage(type);

            }
        }
    }

    /**
     * 储存图片到手机，存储成功后不扫描
     */
    public static String saveBitmap(Bitmap bitmap, String bitmapname) {
        return saveBitmap(bitmap, bitmapname, false, null);
    }

    /**
     * Writes the bitmap as a lossless PNG named bitmapname plus ".png" in the public Pictures
     * directory, replacing any file with that name. It returns the path only when compress
     * succeeds, and null when storage isn't mounted or any exception is thrown. When isScanning is
     * set and activity is non-null it broadcasts a media-scanner request for the new file.
     */
    public static String saveBitmap(Bitmap bitmap, String bitmapname, boolean isScanning, Activity activity) {
        String bitmapLocationPath = null;
        FileOutputStream fos = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            try {
                String bmfilepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .getPath();
                File file = new File(bmfilepath);
                // The result of mkdirs isn't checked; if the directory can't be made, opening the
                // stream throws and the method returns null.
                if (!file.exists()) {
                    file.mkdirs();
                }
                //注意这里不要加JPEG格式
                File bitmapFile = new File(file, bitmapname + ".png");
                fos = new FileOutputStream(bitmapFile);
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    if (isScanning && activity != null) {
                        Uri localUri = Uri.fromFile(bitmapFile);
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        activity.sendBroadcast(localIntent);
                    }
                    bitmapLocationPath = bitmapFile.getPath();
                }

            } catch (Exception e) {

            } finally {
                // The stream is flushed and closed even when compress failed, and errors while
                // closing are ignored.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (Exception e2) {

                    }
                }
            }
        }
        return bitmapLocationPath;
    }

    /**
     * Hides the waiting tip, sends the share, then always finishes the dialog; types 1 and 2 go to
     * shareWebpage.
     */
    private void shareAfterInitImage(int type) {
        TipDialog.hiddenWaitingTips(this);
        if (type == 4) {
            weiboFriendShare();
        } else if (type == SHARE_TYPE_QQ) {
            qqFriendShare();
        } else {
            shareWebpage(type);
        }
        finish();
    }

    /**
     * Returns null for a null bitmap. It first tries PNG; while the bytes exceed 32 KiB it
     * re-encodes as JPEG at quality 100, 90, down to 0. Example: a 50 KB PNG is retried as JPEG
     * 100 at 40 KB, then as JPEG 90 at 30 KB, which fits, and the loop stops with per at 80. If
     * even quality 0 is too big, it starts over with the bundled logo.
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        if (bm == null) {
            return null;
        } else {
            int per = 100;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, per, baos);

            //循环判断如果压缩后图片是否大于32kb,大于继续压缩
            while (baos.toByteArray().length > 32 * 1024 && per >= 0) {
                baos.reset();//重置baos即清空baos
                bm.compress(Bitmap.CompressFormat.JPEG, per, baos);//这里压缩to%，把压缩后到数据存放到baos中
                per -= 10;//每次都减少10
            }
            // Reached only after quality 0 was tried, when per has dropped to -10, and the result
            // is still over 32 KiB.
            if (per < 0 && baos.size() > (32 * 1024)) {
                try {
                    baos.close();
                } catch (Exception e) {
                }
                return bitmap2Bytes(BitmapFactory.decodeResource(AppMainForMdd.getInstance().getResources(), R.drawable.logo));
            }
            // The array is copied out before the stream is closed and returned.
            byte[] data = baos.toByteArray();
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }
    }

    /**
     * Image mode sends mThumb as a WeChat image object. Content mode sends a webpage object with a
     * title and description chosen by type and a thumbnail limited to 32 KiB by bitmap2Bytes. The
     * transaction tag starts with "img" or "webpage". The scene is set only for the two WeChat
     * types.
     */
    private void shareWebpage(int type) {
        WXMediaMessage wx_msg = new WXMediaMessage();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (mContentType == SHARE_CONTENT_TYPE_IMAGE) {
            req.transaction = buildTransaction("img");
            WXImageObject imgObj = new WXImageObject(mThumb);
            wx_msg.mediaObject = imgObj;
        } else {
            req.transaction = buildTransaction("webpage");
            WXWebpageObject webPage = new WXWebpageObject();
            String shareUrl = mItem.getString("share_url");
            // A null or whitespace-only share_url falls back to the fixed address; otherwise the
            // trimmed URL is used.
            if (shareUrl == null || "".equals(shareUrl.trim())) {
                webPage.webpageUrl = "http://app.example";
            } else {
                webPage.webpageUrl = mItem.getString("share_url").trim();
            }

            wx_msg.mediaObject = webPage;
            //设置微信title
            if (type == SHARE_TYPE_WECHAT_TIMELINE) {
                wx_msg.title = mItem.getString("pengyousharesubject");
                wx_msg.description = mItem.getString("pengyousharetxt");
            } else if (type == SHARE_TYPE_WECHAT) {
                wx_msg.title = mItem.getString("weixinsharesubject");
                wx_msg.description = mItem.getString("weixinsharetxt");
            }
            try {
                // A Throwable while building the thumbnail is logged and thumbData stays unset, so
                // the request is still sent.
                wx_msg.thumbData = bitmap2Bytes(mThumb);
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        }
        req.message = wx_msg;
        if (type == SHARE_TYPE_WECHAT_TIMELINE) {
            //分享到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (type == SHARE_TYPE_WECHAT) {
            //分享给好友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        mApi.sendReq(req);
    }

    /**
     * Appends the current time in milliseconds to the type, e.g. "img" at 123456 gives
     * "img123456"; a null type gives just the digits.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * One listener instance is passed both to shareToQQ and to Tencent.onActivityResultData, so
     * the QQ result reaches the same handler.
     */
    private IUiListener mIUiListener = new QQShareListener();

    /**
     * As a static nested class it holds no reference to the activity; it only shows a tip and, on
     * completion, records the share.
     */
    public static class QQShareListener implements IUiListener {

        @Override
        public void onCancel() {
            TipDialog.showTips(R.string.share_cancel);
        }

        @Override
        public void onComplete(Object response) {
            TipDialog.showTips(R.string.share_success);
            TaskCenterActivity.recordSuccessfulShare();
        }

        @Override
        public void onError(UiError uiError) {
            TipDialog.showTips(R.string.share_failed);
        }
    }


    /**
     * Binds each entry from getShareList to a grid cell, using the stored label and icon id.
     */
    protected class ShareAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public ShareAdapter(@LayoutRes int layoutResId, List<DataItemDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            // The label and icon come from the "shareText" and "imageId" values set in
            // getShareList.
            helper.setText(R.id.tv_share_btn, item.getString("shareText"));
            helper.setImageResource(R.id.img_share_btn, item.getInt("imageId"));
        }
    }
}
