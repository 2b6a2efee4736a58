/*
 * Extends JobWebView to tag the user agent, keep a numbered record of JSON commands, and offer to
 * save images the user long-presses. After a long press on an image, a confirm dialog appears.
 * Confirming makes Glide load the image once to learn whether it is a GIF, then download its raw
 * file. copyFile copies that file into the public Pictures directory on an io thread. Back on the
 * main thread it shows a tip and asks the media scanner to index the file. mSequence and
 * mOperSequence are shared only by getSequence and commitToJSCommand.
 */
package com.belretor.android.pages.webpage.webex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebSettings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.jobwebview.JobWebView;
import com.belretor.android.R;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.app.AppUtil;
import com.netease.nim.uikit.support.glide.GlideApp;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class WebViewEx extends JobWebView implements View.OnLongClickListener{
    /**
     * Number given to the next committed command. It starts at 0, rises by one per commit and is
     * never reset.
     */
    private int mSequence = 0;
    /**
     * Maps each command's sequence number to its JSON text. Entries are never removed here.
     */
    private SparseArray<String> mOperSequence = new SparseArray<String>();

    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebViewEx(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        // In a layout editor preview, the settings and app helpers are skipped.
        if (!isInEditMode()) {
            WebSettings webSettings = getSettings();
            String currentUserAgent = webSettings.getUserAgentString();
            // For example, an agent "X" with version code 120 becomes "X 51mddapp/120".
            webSettings.setUserAgentString(currentUserAgent + " 51mddapp/" + AppUtil.appVersionCode());
            setOnLongClickListener(this);
        }
    }

    /** Runs a script in the page; null or empty scripts are ignored. */
    public void executeJavaScriptString(String jscript) {
        if (TextUtils.isEmpty(jscript))
            return;
        // No result callback is given, so whatever the script returns is discarded.
        evaluateJavascript(jscript, null);
    }

    public int getSequence() {
        return mSequence;
    }

    public void commitToJSCommand(JSONObject js, JsCommandCallback jsCallback) {
        // The entry is stored under the current number before afterCommand runs, so the callback
        // sees getSequence() equal to this command's number. For example, the first commit is
        // stored at 0, the callback reads 0, and afterwards the value is 1.
        mOperSequence.put(mSequence, js.toString());
        if (null != jsCallback) {
            jsCallback.afterCommand();
        }
        mSequence++;
    }

    public static interface JsCommandCallback {
        void afterCommand();
    };

    @Override
    public boolean onLongClick(View v) {
        // For both image hit types, getExtra holds the image URL used when saving.
        final HitTestResult hitTestResult = getHitTestResult();                // 如果是图片类型或者是带有图片链接的类型

        // For any other hit type the method returns false, so the long click is not consumed.
        if (hitTestResult.getType() == HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // The dialog needs a current activity. If there is none, the method falls through to
            // return false.
            final Activity activity = AppActivities.getCurrentActivity();
            if (activity != null)
            {
                List<DialogButtonBean> buttonBeans = new ArrayList<>();
                buttonBeans.add(DialogButtonBean.getTextButtonBean(activity.getString(R.string.common_text_ok), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        // The user may confirm after the activity is gone, and Glide.with rejects
                        // a destroyed activity, so the request is skipped in that case.
                        if (activity != null && !activity.isDestroyed())
                        {
                            final String picUrl = hitTestResult.getExtra();

                            // This first load only checks whether Glide decodes the image as a
                            // GifDrawable, which picks the saved file's extension. The raw bytes
                            // come from the second request in download.
                            Glide.with(activity).load(picUrl).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    TipDialog.showTips(R.string.webpage_save_image_fail);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    boolean isGif = (resource instanceof GifDrawable);
                                    download(activity, picUrl, isGif);
                                    return false;
                                }
                            }).submit();
                        }
                    }
                }));
                buttonBeans.add(DialogButtonBean.getNegativeTextButtonBean(activity.getString(R.string.common_text_no),null));
                TipDialog.showPureTextMixTipDialog(activity, activity.getString(R.string.common_text_message_confirm), activity.getString(R.string.webpage_save_image),buttonBeans,false);
                // True consumes the long click, so no other long-press handling runs once the
                // dialog is shown.
                return true;
            }
        }
        return false;
    }

    private void download(Activity activity, String picUrl, final boolean isGif){
        if (activity != null && !activity.isDestroyed()) {
            // Glide's download yields the cached source file rather than a decoded image, so the
            // copied bytes keep the image's original encoding.
            GlideApp.with(activity).download(picUrl).listener(new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    TipDialog.showTips(R.string.webpage_save_image_fail);
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    copyFile(resource, isGif);
                    return false;
                }
            }).submit();
        }
    }

    /**
     * io操作
     */
    public void copyFile(final File oldFile, final boolean isGif) {
        // One-element arrays let the subscribe body assign the streams and the new file, while the
        // finally action and the observer read them. Captured locals must be effectively final, so
        // plain variables would not work here.
        final FileInputStream[] fileInputStream = {null};
        final FileOutputStream[] fileOutputStream = {null};
        final File[] fileNew = {null};
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int byteread;

                // mkdirs' result is not checked. If the directory cannot be made, opening the
                // output stream throws, and the error reaches onError.
                String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // Only isGif chooses the extension, so every image that is not a GIF is named
                // .jpg, for example mdd_h5_pic_<millis>.jpg.
                final String fileName = "mdd_h5_pic_" + System.currentTimeMillis() + (isGif ? ".gif" : ".jpg");

                fileNew[0] = new File(dir, fileName);
                fileInputStream[0] = new FileInputStream(oldFile);
                fileOutputStream[0] = new FileOutputStream(fileNew[0]);
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((byteread = fileInputStream[0].read(buffer)) > 0) {
                    fileOutputStream[0].write(buffer, 0, byteread);
                }
                // A single value marks success, and onNext then checks the file.
                emitter.onNext(1);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    try {
                        if (fileInputStream[0] != null) {
                            fileInputStream[0].close();
                        }
                        if (fileOutputStream[0] != null) {
                            fileOutputStream[0].close();
                        }
                    } catch (Exception e) {
                        TipDialog.showTips(R.string.webpage_save_image_fail);
                    }
                    }
                })
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // The success tip and the scan happen only if the new file exists on disk.
                        if (fileNew[0] != null && fileNew[0].exists()) {
                            TipDialog.showTips(R.string.webpage_save_image_success);
                            broadcase(fileNew[0]);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from opening, reading or writing the files ends here with
                        // the failure tip.
                        TipDialog.showTips(R.string.webpage_save_image_fail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Broadcasts a media-scan request for the saved file so it is indexed and appears in gallery
     * apps. Exceptions are only printed.
     */
    public void broadcase(File file) {
    if (getContext() != null) {
        try {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        getContext().sendBroadcast(scanIntent);
    } catch (Exception e) {
        e.printStackTrace();
    }
    }

}
}
