/*
 * Sends content to WeChat and QQ through their SDKs: mini-program cards, web pages and images.
 * Every public share method first checks that the target app is installed and a network is
 * connected, and shows a tip dialog when not. It then creates the SDK client lazily and builds the
 * request. When a network image is needed, the request is built and sent from inside the
 * image-load listener. The WeChat key or QQ app id must be set before the first share or install
 * check, because each client is created once and keeps the value set at that moment. QQ results
 * come back through doResultIntent to a listener that calls the stored callback.
 */
package jobs.android.sharedialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.belretor.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cysanix.android.commonutils.DisplayUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import jobs.android.logutils.LogUtils;
import jobs.android.tipdialog.TipDialog;

/**
 * QQ分享
 * 微信分享
 */
public class ShareTool {


    /**
     * 直接分享给微信好友
     */
    public static final int SCENE_WECHAT = 0;
    /**
     * 分享到微信朋友圈
     */
    public static final int SCENE_WECHAT_TIMELINE = 1;

    /**
     * 微信包名
     */
    public static final String WX_APP_NAME = "com.tencent.mm";
    /**
     * QQ 包名
     */
    public static final String QQ_APP_NAME = "com.tencent.mobileqq";

    /**
     * Created on first use by initWXApi and reused for every later WeChat call.
     */
    private IWXAPI mApi;
    private String mWxAppKey;
    /**
     * Callback of the most recent QQ share. Each new QQ share overwrites it, and the listener
     * clears it after the first successful completion.
     */
    private ShareCallBack mShareCallBack;
    private Tencent mTencent;
    private String mQqAppId;
    /**
     * Fallback image resource. It is used when a thumbnail URL is empty and when a bitmap can't be
     * compressed under its size limit; loadNetworkShareImg treats a value that isn't positive as
     * no logo.
     */
    private int mLogoDrawableId;
    private Activity mActivity;

    /**
     * The activity is the context for the SDK clients, string resources, tip dialogs and Glide, so
     * it must stay alive while a share is in progress.
     */
    public ShareTool(Activity activity, int logoDrawable) {
        this.mActivity = activity;
        this.mLogoDrawableId = logoDrawable;
    }

    /**
     * Only takes effect if it is called before the WeChat client exists; once initWXApi has run,
     * changing the key does not affect the cached client.
     */
    public void configWechatShare(String wxAppKey) {
        mWxAppKey = wxAppKey;
    }

    public void configQQShare(String qqAppId) {
        mQqAppId = qqAppId;
    }

    /**
     * Synchronized so that racing first calls create and register only one client, registering it
     * with the same key it was created with.
     */
    private synchronized void initWXApi() {
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(mActivity, mWxAppKey, true);
            mApi.registerApp(mWxAppKey);
        }
    }

    /**
     * Same lazy, single-creation rule as initWXApi, using the QQ app id current at first use.
     */
    private synchronized void initQQApi() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(mQqAppId, mActivity);
        }
    }

    /**
     * 分享小程序给微信好友
     */
    public void shareMiniProgramToWX(String webPageUrl, String userName, String path, String title,
                                     String desc, View bitmapView) {
        // The check already shows its own tip, so the method returns without any further message.
        if (!checkNetAndShareAppStatus(WX_APP_NAME)) {
            return;
        }
        initWXApi();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Assigns the class constant SCENE_WECHAT directly, not the SDK scene constant that the
        // other WeChat methods map it to.
        req.scene = SCENE_WECHAT;
        // Yields "miniProgram" followed by the current millisecond count, so two requests in the
        // same millisecond get the same transaction.
        req.transaction = buildTransaction("miniProgram");

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webPageUrl;
        // release版 0
        miniProgramObj.miniprogramType = 0;
        // 小程序原始id
        miniProgramObj.userName = userName;
        miniProgramObj.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = desc;
        try {
            // The view is rendered at a fixed 230×184 dp and compressed with a 128 KB limit; any
            // failure is logged and the card is sent without a thumbnail.
            Bitmap bmp = createShareBitmapByLayoutView(mActivity, bitmapView);
            msg.thumbData = bitmap2Bytes(mActivity, bmp, 128);
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        req.message = msg;
        mApi.sendReq(req);
    }

    /**
     * 分享网页 时的图片
     */
    private interface ImgLoadListener {

        /**
         * Called with the loaded bitmap, either from Glide's listener or synchronously with the
         * decoded logo when the URL is empty.
         */
        void onImgLoadSuccess(Bitmap bitmap);

        /**
         * Called when Glide fails, when the logo can't be decoded, or when the URL is empty and
         * there is no positive logo id.
         */
        void onImgLoadFail();
    }

    /**
     * 分享网页到微信
     */

    public void shareContentToWX(final int wxScene, final String webPageUrl, final String tumbImageUrl,
                                 final String title, final String desc) {
        if (!checkNetAndShareAppStatus(WX_APP_NAME)) {
            return;
        }

        initWXApi();

        // Nothing is sent until the thumbnail resolves; an empty thumbnail URL falls back to the
        // logo drawable.
        loadNetworkShareImg(tumbImageUrl, new ImgLoadListener() {
            @Override
            public void onImgLoadSuccess(Bitmap bitmap) {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Any wxScene other than the two constants leaves scene at the request's default
                // value.
                if (wxScene == SCENE_WECHAT) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (wxScene == SCENE_WECHAT_TIMELINE) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                req.transaction = buildTransaction("webpage");

                WXWebpageObject webPageObj = new WXWebpageObject();
                webPageObj.webpageUrl = webPageUrl;

                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = webPageObj;
                wxMediaMessage.title = title;
                wxMediaMessage.description = desc;

                try {
                    // Uses the 32 KB default limit; on failure the page is still sent, without
                    // thumbData.
                    wxMediaMessage.thumbData = bitmap2Bytes(mActivity, bitmap);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }

                req.message = wxMediaMessage;
                mApi.sendReq(req);
            }

            @Override
            public void onImgLoadFail() {
                // A failed thumbnail load aborts the share entirely, unlike a compression failure.
                TipDialog.showTips(mActivity, mActivity.getString(R.string.lib_jobs_share_failed));
            }
        });
    }

    /**
     * 分享图片到微信，支持本地图片和网络图片
     *
     * @param wxScene 分享位置
     * @param picUrl  图片地址
     */
    public void sharePicToWX(final int wxScene, Object picUrl) {
        // A null picUrl returns silently, with no tip and before the install check.
        if (picUrl == null) {
            return;
        }
        if (!checkNetAndShareAppStatus(WX_APP_NAME)) {
            return;
        }
        initWXApi();

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (wxScene == SCENE_WECHAT) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (wxScene == SCENE_WECHAT_TIMELINE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        req.transaction = buildTransaction("img");
        final WXMediaMessage msg = new WXMediaMessage();

        // Only String and Bitmap are handled; any other type passes the install check and then
        // does nothing.
        if (picUrl instanceof String) {

            String imgUrl = (String) picUrl;

            boolean localImg = isLocalImg(imgUrl);

            WXImageObject imgObj = new WXImageObject();

            if (localImg) {
                imgObj.imagePath = imgUrl;
                msg.mediaObject = imgObj;
                req.message = msg;
                mApi.sendReq(req);
            } else {
                loadNetworkShareImg(imgUrl, new ImgLoadListener() {
                    @Override
                    public void onImgLoadSuccess(Bitmap bitmap) {
                        // The full-size bitmap is wrapped as is; no size reduction is applied on
                        // this path.
                        msg.mediaObject = new WXImageObject(bitmap);
                        req.message = msg;
                        mApi.sendReq(req);
                    }

                    @Override
                    public void onImgLoadFail() {
                        TipDialog.showTips(mActivity, mActivity.getString(R.string.lib_jobs_share_failed));
                    }
                });
            }

        } else if (picUrl instanceof Bitmap) {
            msg.mediaObject = new WXImageObject((Bitmap) picUrl);
            req.message = msg;
            mApi.sendReq(req);
        }

    }


    /**
     * 分享链接到QQ好友
     */
    public void shareContentToQQ(String targetUrl, String imageUrl, String title, String summary,
                                 String appName, ShareCallBack shareCallBack) {
        if (!checkNetAndShareAppStatus(QQ_APP_NAME)) {
            return;
        }
        initQQApi();

        mShareCallBack = shareCallBack;

        Bundle params = new Bundle();
        // The keys and req_type values are raw literals passed straight to the QQ SDK's shareToQQ.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("appName", appName);
        params.putString("imageUrl", imageUrl);
        // The listener reports through the shared mShareCallBack field, so a second share started
        // before the first finishes redirects success to the newer callback.
        mTencent.shareToQQ(mActivity, params, getTencentShareListener());
    }


    /**
     * 分享图片到QQ好友
     */
    public void sharePicToQQ(String imgUrl, String appName, ShareCallBack shareCallBack) {

        // An empty URL returns silently, so this path never reaches the logo fallback used by the
        // WeChat methods.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        if (!checkNetAndShareAppStatus(QQ_APP_NAME)) {
            return;
        }

        initQQApi();

        mShareCallBack = shareCallBack;

        boolean localImg = isLocalImg(imgUrl);

        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        bundle.putString("appName", appName);

        if (localImg) {
            bundle.putString("imageLocalUrl", imgUrl);
            mTencent.shareToQQ(mActivity, bundle, getTencentShareListener());
        } else {

            loadNetworkShareImg(imgUrl, new ImgLoadListener() {
                @Override
                public void onImgLoadSuccess(Bitmap bitmap) {
                    // The QQ image share is given a local path, so the network image is first
                    // written as a PNG in the public Pictures directory under a fixed resource
                    // name, replacing the previous file.
                    String localUrl = saveBitmap(bitmap, mActivity.getString(R.string.lib_jobs_share_img_name));
                    bundle.putString("imageLocalUrl", localUrl);
                    mTencent.shareToQQ(mActivity, bundle, getTencentShareListener());
                }

                @Override
                public void onImgLoadFail() {
                    TipDialog.showTips(mActivity, mActivity.getString(R.string.lib_jobs_share_failed));
                }
            });
        }
    }


    /**
     * 分享监听
     */
    private synchronized IUiListener getTencentShareListener() {
        // A new listener is made per share, but all of them read and clear the same field.
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The callback fires at most once per share: it is cleared right after success, so
                // a repeated completion does nothing. Error and cancel only show tips and keep the
                // callback.
                if (mShareCallBack != null) {
                    mShareCallBack.shareCallBackSuccess();
                    mShareCallBack = null;
                }
            }

            @Override
            public void onError(UiError uiError) {
                TipDialog.showTips(mActivity, mActivity.getString(R.string.lib_jobs_share_failed));
            }

            @Override
            public void onCancel() {
                TipDialog.showTips(mActivity, mActivity.getString(R.string.lib_jobs_share_cancel));
            }

            // Warnings are ignored.
            @Override
            public void onWarning(int code) {

            }
        };
    }


    /**
     * Installation is checked first, and the network only when the app is installed, so at most
     * one tip is shown. An unknown package name yields a null errorMsg and a false result.
     */
    private boolean checkNetAndShareAppStatus(String packageName) {
        String errorMsg = null;
        if (WX_APP_NAME.equals(packageName)) {
            errorMsg = mActivity.getString(R.string.lib_jobs_share_wechat_not_installed);
        } else if (QQ_APP_NAME.equals(packageName)) {
            errorMsg = mActivity.getString(R.string.lib_jobs_share_qq_not_installed);
        }

        boolean isConnectWork;
        if (isPackageAvailable(packageName)) {
            if (networkIsConnected(mActivity)) {
                isConnectWork = true;
            } else {
                isConnectWork = false;
                TipDialog.showTips(mActivity, mActivity.getString(R.string.lib_jobs_share_network_not_connected));
            }
        } else {
            isConnectWork = false;
            TipDialog.showTips(mActivity, errorMsg);
        }

        return isConnectWork;
    }

    /**
     * 处理回调，必须在onActivityResult调用
     */

    public void doResultIntent(int requestCode, int resultCode, Intent data) {
        // Only request code 10103 is forwarded to the QQ SDK; all other results are ignored here.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    /**
     * 是否安装了微信|QQ
     */

    public boolean isPackageAvailable(String packageName) {
        boolean isPackage = false;
        // A switch on a String throws NullPointerException for null. Names other than the two
        // package constants return false without creating any client.
        switch (packageName) {
            case WX_APP_NAME:
                initWXApi();
                isPackage = mApi.isWXAppInstalled();
                break;
            case QQ_APP_NAME:
                initQQApi();
                isPackage = mTencent.isQQInstalled(mActivity);
                break;
        }
        return isPackage;
    }


    private void loadNetworkShareImg(String imgUrl, ImgLoadListener loadListener) {
        // The waiting dialog is shown before any branch runs and is hidden in each branch after
        // the listener has been called.
        TipDialog.showWaitingTips(mActivity);
        if (!TextUtils.isEmpty(imgUrl)) {
            // submit() loads without a view target, so the result arrives only through this
            // listener. Returning false lets Glide continue its normal handling.
            Glide.with(mActivity).asBitmap().load(imgUrl).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                            boolean isFirstResource) {
                    if (loadListener != null) {
                        loadListener.onImgLoadFail();
                    }
                    TipDialog.hiddenWaitingTips();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    // A null resource hides the dialog without calling either listener method.
                    if (resource != null && loadListener != null) {
                        loadListener.onImgLoadSuccess(resource);
                    }
                    TipDialog.hiddenWaitingTips();
                    return false;
                }
            }).submit();
        } else {
            // An empty URL uses the logo drawable instead of Glide. With no positive logo id,
            // the load is reported as failed.
            if (mLogoDrawableId > 0) {
                // decodeResource can return null, for example for a resource that is not a bitmap;
                // that is reported as a load failure.
                Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), mLogoDrawableId);
                if (loadListener != null) {
                    if (bmp != null) {
                        loadListener.onImgLoadSuccess(bmp);
                    } else {
                        loadListener.onImgLoadFail();
                    }
                }
                TipDialog.hiddenWaitingTips();
            } else {
                if (loadListener != null) {
                    loadListener.onImgLoadFail();
                }
                TipDialog.hiddenWaitingTips();
            }
        }
    }

    public Bitmap createShareBitmapByLayoutView(Activity context, View view) {
        // The size is forced to exactly 230×184 dp whatever the view's own layout params say.
        // Laying the view out before drawing makes this work for a view that was never attached to
        // a window.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(DisplayUtil.dip2px(230f, context), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DisplayUtil.dip2px(184f, context), View.MeasureSpec.EXACTLY));
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
        return bitmap;
    }

    private String buildTransaction(final String type) {
        // A null type gives only the millisecond count; otherwise the type is used as a prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Bitmap to byte[].默认大小为 32 KB
     */
    private byte[] bitmap2Bytes(Activity activity, Bitmap icon) {
        return bitmap2Bytes(activity, icon, 32);
    }

    /**
     * Tries PNG first, then JPEG at quality 100, 90, …, 0 until the bytes fit. For example, with
     * maxSizeK = 32 the limit is 32768 bytes, and at most 11 JPEG attempts run before options
     * reaches -10.
     */
    private byte[] bitmap2Bytes(Activity activity, Bitmap bitmap, int maxSizeK) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        int options = 100;
        while (baos.toByteArray().length > maxSizeK * 1024 && options >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        // Reached only when even JPEG quality 0 is too large. The logo is then encoded with the 32
        // KB default, even when the caller asked for 128 KB.
        if (options < 0 && baos.size() > maxSizeK * 1024) {
            try {
                baos.close();
            } catch (Exception e) {
            }
            Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), mLogoDrawableId);
            return bitmap2Bytes(activity, logo);
        }

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Saves without a media-scanner broadcast; this is the path the QQ share uses.
     */
    private String saveBitmap(Bitmap bitmap, String name) {
        return saveBitmap(bitmap, name, false, null);
    }

    public String saveBitmap(final Bitmap bitmap, String name, boolean refreshPicDirectory, Activity activity) {
        String savePath;
        File filePic;
        // Writing happens only when external storage is mounted; otherwise null is returned.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            try {
                String rootPath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath();
                File file = new File(rootPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Appends ".png" to the name, so saving twice with the same name overwrites the
                // earlier file.
                filePic = new File(file, name + ".png");
                fos = new FileOutputStream(filePic);
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    if (refreshPicDirectory && activity != null) {
                        Uri uri = Uri.fromFile(filePic);
                        // The scan broadcast, sent only when requested and when an activity is
                        // given, lets gallery apps see the new file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        activity.sendBroadcast(intent);
                    }
                } else {
                    return null;
                }
                savePath = filePic.getPath();
            } catch (Exception e) {
                return null;
            } finally {
                // Flush and close run on every path that opened the stream, including the early
                // null return, and any errors from them are ignored.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            return null;
        }
        return savePath;
    }

    /**
     * When no network is active, getActiveNetworkInfo returns null and the resulting
     * NullPointerException is caught, so the method returns false.
     */
    public boolean networkIsConnected(Activity activity) {
        try {
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return networkInfo.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    private boolean isLocalImg(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        } else {
            return true;
        }
    }
}
