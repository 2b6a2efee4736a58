/*
 * Runs an in-app upgrade. A dialog offers the new version, and the user's tap calls checkIntent.
 * That either opens the installer for an apk already on disk whose md5 matches, or downloads the
 * apk while a notification shows progress and then opens the installer. forceUpgradeInfo or
 * normalUpgradeInfo must run first, because they fill the version, file name, expected md5 and
 * directory fields that every later step reads. The notification fields are created when a
 * download starts and cleared once it finishes.
 */
package com.belretor.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cysanix.android.commonutils.Md5;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.util.update.DownloadApkUtil;
import com.belretor.android.util.update.DownloadListener;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.settings.LocalSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;

public class UpgradeTool {

    private NotificationManager mNotificationManager;
    private Notification mNotification;

    /**
     * Filled by the two upgrade-info methods. mFilePath always ends with "/" once set, so
     * mFilePath + mFileName forms a full path. mValid is the expected md5 that a file on disk is
     * compared against.
     */
    private String mVersionName;
    private String mFileName;
    private String mFilePath;
    private String mValid;

    /**
     * Every notify and cancel uses this id, so each progress update replaces the same notification
     * entry instead of adding a new one.
     */
    private static final int NOTIFICATION_ID = 291;

    /**
     * Reads the server's version data into the fields before the dialog is shown, because the
     * button's click handler relies on them. Only a single upgrade button is offered, with no
     * cancel button. The dialog is skipped when no activity is current.
     */
    public void forceUpgradeInfo(final DataItemDetail clientInfo) {
        mVersionName = clientInfo.getString("versionname").trim();
        // The name here comes from a literal prefix, while normalUpgradeInfo takes its prefix from
        // LocalSettings, so the two paths may look for different files.
        mFileName = "51mdd_adr-" + mVersionName + ".apk";
        mValid = clientInfo.getString("valid").trim();

        setFilePath();

        String remark = clientInfo.getString("updatelog").trim();
        String msg = String.format(AppMain.getApp().getString(R.string.version_check_tips_force_upgrade), mVersionName, remark);

        List<DialogButtonBean> buttons = new ArrayList<>();
        buttons.add(DialogButtonBean.getTextButtonBean(AppMainForMdd.getApp().getString(R.string.version_check_button_force_upgrade), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
            @Override
            public void onBtnClick() {
                checkIntent(clientInfo);
            }
        }));
        Activity curActivity = AppActivities.getCurrentActivity();
        if(curActivity != null) {
            TipDialog.showPureTextMixTipDialog(curActivity, AppMainForMdd.getApp().getString(R.string.version_check_tips_new_version), msg, buttons, false);
        }
    }


    /**
     * Works like forceUpgradeInfo but adds a negative cancel button whose listener is null.
     */
    public void normalUpgradeInfo(final DataItemDetail clientInfo) {
        mVersionName = clientInfo.getString("versionname").trim();
        mFileName = LocalSettings.APP_PRODUCT_NAME + "-" + mVersionName + ".apk";
        mValid = clientInfo.getString("valid").trim();

        setFilePath();

        String remark = clientInfo.getString("updatelog").trim();
        String msg = String.format(AppMain.getApp().getString(R.string.version_check_tips_has_new_version), mVersionName, remark);

        List<DialogButtonBean> buttons = new ArrayList<>();
        buttons.add(DialogButtonBean.getTextButtonBean(AppMainForMdd.getApp().getString(R.string.version_check_button_confirm_upgrade), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
            @Override
            public void onBtnClick() {
                checkIntent(clientInfo);
            }
        }));
        buttons.add(DialogButtonBean.getNegativeTextButtonBean(AppMainForMdd.getApp().getString(R.string.version_check_button_cancel_upgrade), null));
        Activity curActivity = AppActivities.getCurrentActivity();
        if(curActivity != null) {
            TipDialog.showPureTextMixTipDialog(curActivity, AppMainForMdd.getApp().getString(R.string.version_check_tips_new_version), msg, buttons, false);
        }
    }

    /**
     * Returns without starting anything while DownloadApkUtil.isUpgradeing is set. The listener's
     * later callbacks use mNotification and mNotificationManager, which only initNotification
     * assigns from onStartDownload. This means onStartDownload has to fire before any other
     * callback.
     */
    private void downloadApk(DataItemDetail clientInfo) {
        if (DownloadApkUtil.isUpgradeing) {
            return;
        }

        String downloadurl = clientInfo.getString("downloadurl").trim();
        DownloadApkUtil downloadTool = new DownloadApkUtil();
        downloadTool.download(downloadurl, mFilePath, mFileName, mValid, new DownloadListener() {
            // Starts at 0, so a first progress report of 0 is skipped, since onStartDownload
            // already shows 0.
            private int oldprogress = 0;

            @Override
            public void onStartDownload() {
                initNotification();
                mNotification.contentView.setProgressBar(R.id.download_progressbar, 100,0, false);
                mNotification.contentView.setTextViewText(R.id.download_text_apkname, mFileName);
                mNotification.contentView.setTextViewText(R.id.download_progress_text,
                        0 + AppMainForMdd.getApp().getString(R.string.common_text_percent));
                // Ongoing keeps the notification from being swiped away while the download runs.
                mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
                mNotification.contentIntent = PendingIntent.getActivity(AppMainForMdd.getApp(), mNotification.hashCode(), new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                mNotificationManager.notify(NOTIFICATION_ID, mNotification);
            }

            @Override
            public void onProgress(int progress) {
                // Repeated reports of the same percentage are dropped, so the notification is only
                // re-sent when the visible number changes.
                if(oldprogress == progress)
                    return;
                oldprogress = progress;

                mNotification.contentView.setProgressBar(R.id.download_progressbar, 100, progress, false);
                mNotification.contentView.setTextViewText(R.id.download_progress_text,
                        progress + AppMainForMdd.getApp().getString(R.string.common_text_percent));
                mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
                mNotification.contentIntent = PendingIntent.getActivity(AppMainForMdd.getApp(), mNotification.hashCode(), new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                mNotificationManager.notify(NOTIFICATION_ID, mNotification);
            }

            @Override
            public void onFinishDownload() {
                mNotification.contentView.setViewVisibility(R.id.download_progressbar, View.GONE);
                mNotification.contentView.setTextViewText(R.id.download_text_apkname, mFileName);
                mNotification.contentView.setTextViewText(R.id.download_progress_text
                        , AppMain.getApp().getString(R.string.version_check_tips_download_success_install));

                // Clears the ongoing flag and sets auto-cancel so the finished notification can be
                // dismissed. Its tap intent now opens the installer for the downloaded file.
                mNotification.flags &= ~Notification.FLAG_ONGOING_EVENT;
                mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                mNotification.contentIntent = PendingIntent.getActivity(AppMainForMdd.getApp(), mNotification.hashCode(),
                        getIntentFromFile(mFilePath + mFileName), PendingIntent.FLAG_UPDATE_CURRENT);
                mNotificationManager.notify(NOTIFICATION_ID, mNotification);

                // Cancels the notification and nulls both notification fields, so a later download
                // has initNotification build them again. The installer is then launched directly.
                destroyNotification();
                installAPK();
            }

            @Override
            public void onFail(String errMsg) {
                // Leaves the notification in place but dismissible, with the error text where the
                // percentage was. Its tap intent is an empty Intent.
                mNotification.flags &= ~Notification.FLAG_ONGOING_EVENT;
                mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                mNotification.contentView.setViewVisibility(R.id.download_progressbar, View.GONE);
                mNotification.contentView.setTextViewText(R.id.download_text_apkname, mFileName);
                mNotification.contentView.setTextViewText(R.id.download_progress_text, errMsg);
                mNotification.contentIntent = PendingIntent.getActivity(AppMainForMdd.getApp(), mNotification.hashCode(),
                        new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
                mNotificationManager.notify(NOTIFICATION_ID, mNotification);
            }
        });

    }

    /**
     * Checks run in this order: external storage mounted, target directory created and present,
     * then file name confined to that directory. A null mFilePath makes new File throw, and the
     * Throwable catch turns that into the unknown-error alert.
     */
    public void checkIntent(final DataItemDetail clientInfo) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            showAlert(AppMain.getApp().getString(R.string.version_check_tips_no_sdcard));
            return;
        }
        try {
            final File file = new File(mFilePath);
            if (!file.exists()) {
                file.mkdirs();
            }


            if (TextUtils.isEmpty(mFilePath) || !file.exists()) {
                showAlert(AppMain.getApp().getString(R.string.version_check_tips_unkown_error));
                return;
            }

            // Rejects names that resolve outside mFilePath, for example "../x.apk", before any
            // file is hashed or written.
            if (TextUtils.isEmpty(mFileName) || !isInsideFilePath(mFileName)) {
                showAlert(AppMain.getApp().getString(R.string.version_check_tips_unkown_error));
                return;
            }

            // Reuse an already downloaded apk if its md5 matches, otherwise download it
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    // RxJava 2 does not accept null from onNext, so a missing md5 is sent as ""
                    // instead. That value then differs from mValid unless mValid is empty as well.
                    String md5 = Md5.md5_file(mFilePath + mFileName);
                    emitter.onNext(md5 == null ? "" : md5);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String md5) throws Exception {
                            // The comparison runs on the main thread because of observeOn, so it
                            // is safe to start an activity or build the download notification from
                            // here.
                            if (mValid.equals(md5)) {
                                if (AppActivities.getCurrentActivity() != null) {
                                    AppActivities.getCurrentActivity().startActivity(getIntentFromFile(mFilePath + mFileName));
                                }
                            } else {
                                downloadApk(clientInfo);
                            }
                        }
                    });
        } catch (Throwable e) {
            showAlert(AppMain.getApp().getString(R.string.version_check_tips_unkown_error));
        }
    }

    /**
     * Both paths are made canonical, which resolves "..", "." and symlinks. The name passes only
     * when its resolved parent is exactly the base directory. For example, base "/d/Download" with
     * "a.apk" passes, while "sub/a.apk" resolves to parent "/d/Download/sub" and fails.
     */
    private boolean isInsideFilePath(String fileName) throws IOException {
        File base = new File(mFilePath).getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        return base.equals(target.getParentFile());
    }

    /**
     * Launch errors are only logged. The success alert with the download directory is shown
     * whether or not the installer started.
     */
    private void installAPK() {

        try {
            if (AppActivities.getCurrentActivity() != null) {
                AppActivities.getCurrentActivity().startActivity(getIntentFromFile(mFilePath + mFileName));
            }
        } catch (Throwable e) {
            AppUtil.print(e);
        }

        showAlert(AppMain.getApp().getString(R.string.version_check_tips_download_success) + mFilePath);
    }

    /**
     * Android O and later need a notification channel before anything can be posted, so the
     * channel is created first and the builder is tied to its id. Earlier versions use the older
     * constructor. The custom RemoteViews layout supplies the progress bar and text views that the
     * download callbacks update.
     */
    private void initNotification() {
        mNotificationManager = (NotificationManager) AppMainForMdd.getApp().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel adrchannel = new NotificationChannel("1", "51mdd_adr",
                    NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(adrchannel);

            mNotification = new Notification.Builder(AppMainForMdd.getApp().getApplicationContext(), adrchannel.getId())
                    .setSmallIcon(R.drawable.logo)
                    .setTicker(AppMainForMdd.getApp().getString(R.string.version_check_tips_going_now))
                    .setWhen(System.currentTimeMillis())
                    .build();
        } else {
            mNotification = new Notification(R.drawable.logo, AppMainForMdd.getApp().getString(R.string.version_check_tips_going_now),
                    System.currentTimeMillis());
        }


        mNotification.contentView = new RemoteViews(AppMainForMdd.getApp().getPackageName(), R.layout.download_notify_dialog);

        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        // An empty Intent is used so that tapping the notification does nothing while the download
        // is running. The notification's hash code serves as the PendingIntent request code.
        mNotification.contentIntent = PendingIntent.getActivity(AppMainForMdd.getApp(), mNotification.hashCode(), new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    private void destroyNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
            mNotificationManager = null;
        }

        if (mNotification != null) {
            mNotification = null;
        }
    }

    public static Intent getIntentFromFile(String filepath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces any existing flags, so it must come before the addFlags call below or
        // the read grant would be lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            File file = new File(filepath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(
                        AppMainForMdd.getApp(),
                        AppMain.getApp().getPackageName() + ".fileprovider",
                        file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
        } catch (Throwable e) {
            AppUtil.print(e);
        }

        return intent;
    }

    /**
     * Prefers the public Downloads directory and falls back to the first external cache directory.
     * A trailing "/" is added, so "/x/Download" becomes "/x/Download/" and file names can be
     * appended directly. If neither directory is available, mFilePath keeps its previous value,
     * which is null on first use.
     */
    private void setFilePath() {
        File downloadsFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        if(downloadsFile.exists()) {
            mFilePath = downloadsFile.getAbsolutePath();
            if(!mFilePath.endsWith("/"))
                mFilePath += "/";
        }else{
            File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(AppMainForMdd.getInstance());
            if(externalCacheDirs != null && externalCacheDirs.length > 0) {
                mFilePath = externalCacheDirs[0].getAbsolutePath();
                if(!mFilePath.endsWith("/"))
                    mFilePath += "/";
            }
        }
    }

    /**
     * Silently does nothing when there is no current activity, the activity is finishing, or the
     * text is null or empty. runOnUiThread lets download callbacks and the catch blocks call this
     * from any thread.
     */
    private void showAlert(final String content) {
        Activity activity = AppActivities.getCurrentActivity();
        if (activity == null || activity.isFinishing() || content == null || content.length() < 1)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("信息提示");
                builder.setMessage(content);
                builder.setPositiveButton("确定", null);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(null);
                dialog.show();
            }
        });

    }


}
