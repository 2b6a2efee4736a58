/*
 * Base activity that sets up a page in a fixed order and owns the resources it tears down.
 * onCreate passes any intent extras to onInitParams, then calls setupViews, then looks up the
 * goback and app_title views, attaching the back-click listener and filling an empty title.
 * Waiting tips, the mask dialog, AsyncTasks in mTaskList and Rx subscriptions in
 * mCompositeDisposable are released in onDestroy, and the mask dialog and waiting tips also in
 * finish. Each onResume tries to report the push-notification state to the server, at most once a
 * minute per process and with at most one successful send per calendar day.
 */
package com.belretor.android.common.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.cysanix.android.commonutils.DateUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.R;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.AppLanguageUtil;
import com.belretor.android.view.dialog.MaskDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.device.DeviceUtil;
import com.belretor.module.modulebase.misc.BasicActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public abstract class MddBasicActivity extends BasicActivity {
    /**
     * Static, so the one-minute throttle is shared by all activities in the process; starting at 0
     * lets the first onResume go through.
     */
    private static long lastSendPushStatus = 0;
    private Bitmap mBitmapBg = null;
    /**
     * Holds the dialog from the latest addMask call; finish and onDestroy dismiss it if it is
     * showing.
     */
    protected MaskDialog mMaskDialog;
    /**
     * Subclasses add their tasks here; onDestroy cancels each one not yet cancelled, with
     * interruption allowed.
     */
    public List<AsyncTask> mTaskList = new ArrayList<>();
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    public Activity mActivity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // onInitParams is skipped entirely when there are no extras, so subclasses must not rely
        // on it to set defaults.
        if(intent!=null && intent.getExtras()!=null)
        {
            onInitParams(intent.getExtras());
        }
        // The goback and app_title lookups below run after setupViews, so the views it sets up are
        // the ones searched.
        setupViews(savedInstanceState);
        View goback = findViewById(R.id.goback);
        if(goback!=null)
        {
            goback.setOnClickListener(new GobackClickListener(this));
        }
        {
            TextView tvAppTitle = (TextView)findViewById(R.id.app_title);
            // The title is applied only when the view's text is empty after trimming, so a title
            // set in the layout or in setupViews is kept.
            if(tvAppTitle!=null && tvAppTitle instanceof TextView && tvAppTitle.getText().toString().trim().length()<1)
            {
                setTitle();
            }
        }
    }

    protected abstract void onInitParams(Bundle bundle);

    protected abstract void setupViews(Bundle savedInstanceState);

    /**
     * 权限相关
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Every permission result is also handed to TipDialog, which can show a dialog for refused
        // permissions.
        TipDialog.showPermissionRefuseDialog(this,permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        TipDialog.hiddenWaitingTips(this);
        if (mMaskDialog != null && mMaskDialog.isShowing()) {
            mMaskDialog.dismiss();
        }
        for (AsyncTask task : mTaskList) {
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }

        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }

        super.onDestroy();
    }

    protected void addMask(String key, @DrawableRes int resMaskBg) {
        // The dialog field is overwritten even with null; a dialog is shown only when one is
        // returned and the activity is not finishing.
        mMaskDialog = MaskDialog.checkUserFirstPop(key, this);
        if (mMaskDialog != null && !this.isFinishing()) {
            mMaskDialog.setImageViewCenter(resMaskBg);
            mMaskDialog.show();
        }
    }

    protected void addMask(String key, @DrawableRes int resMaskBg, DialogInterface.OnDismissListener onDismissListener) {
        mMaskDialog = MaskDialog.checkUserFirstPop(key, this);
        if (mMaskDialog != null && !this.isFinishing()) {
            mMaskDialog.setImageViewCenter(resMaskBg);
            mMaskDialog.setOnDismissListener(onDismissListener);
            mMaskDialog.show();
        }
    }

    protected void addMask(String key, int top, int right, int bottom) {
        // Uses a left margin of 0.
        addMask(key, 0, top, right, bottom);
    }

    public void addMask(String key, int left, int top, int right, int bottom) {
        // With the en_US language the method returns early, so no mask is shown and mMaskDialog
        // keeps its previous value.
        if (AppLanguageUtil.mLanguageType == AppLanguageUtil.LANGUAGE_TYPE.en_US) {
            return;
        }
        mMaskDialog = MaskDialog.checkUserFirstPop(key, this);
        if (mMaskDialog != null && !this.isFinishing()) {
            mMaskDialog.setImageViewMarign(left, top, right, bottom);
            mMaskDialog.show();
        }
    }

    @Override
    public void finish() {
        TipDialog.hiddenWaitingTips(this);
        if (mMaskDialog != null && mMaskDialog.isShowing()) {
            mMaskDialog.dismiss();
        }
        super.finish();
    }

    protected void gobackButtonClick() {
        backToParentActivity();
    }

    @Deprecated
    protected void setTitle() {
        String title = (String) getTitle();
        setTitle(title);
    }

    @Deprecated
    @Override
    public void setTitle(int titleId) {
        String sTitle = getString(titleId);
        setTitle(sTitle);
    }

    @Deprecated
    public void setTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.app_title);
        // A missing title view or a null title leaves the screen unchanged.
        if (tvTitle != null) {
            if (title != null) {
                tvTitle.setText(title);
            }
        }
    }

    /**
     * resume \ pause 生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; sendPushStatus decides whether anything is actually sent.
        sendPushStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onBasicActivityResult(int requestCode, Bundle data) {
        super.onBasicActivityResult(requestCode, data);
    }

    protected void netWorkStateChange(boolean isNetWorkOk) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBitmapBg != null && !mBitmapBg.isRecycled()) {
            boolean bo = mBitmapBg.isRecycled();
        }
    }

    protected void onUserStatusChanged(Integer status) {

    }

    protected void onLocationChanged() {
    }


    protected void sendPushStatus() {
        // Worked case: a resume at time t passes and stores t; a resume at t plus 30 seconds
        // returns here; one at t plus 61 seconds goes on. The timestamp is stored before the
        // request, so a failed request also blocks retries for a minute.
        if (System.currentTimeMillis() - lastSendPushStatus < 60 * 1000) {
            return;
        }
        lastSendPushStatus = System.currentTimeMillis();
        // Sets the calendar to today's local midnight, the start of the current day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long lastSendPushStatusTime = AppCoreInfo.getCoreDB().getIntValue("lastSendPushStatusTime", "lastSendPushStatusTime");
        long currentSendTime = DateUtil.shrinkTimePlaces(calendar.getTimeInMillis());
        // Both values go through shrinkTimePlaces, so they compare on the same scale. If the last
        // success was today at 09:00, today's midnight is not later, so nothing is sent; after the
        // next midnight the check passes and a new report goes out.
        if (currentSendTime <= lastSendPushStatusTime) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("token", "");
        params.put("status", String.valueOf(UserCoreInfo.getPushNotify()));
        params.put("bundleid", AppUtil.packageName());
        params.put("systemstatus", DeviceUtil.isNotificationEnabled(AppMain.getApp()));
        params.put("pushfrom", "");

        // The request runs on the IO scheduler and its result is delivered on the main thread.
        MddRetrofit.getHttpRequest("https://appapi.example/api/").setPushNotifyInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    // The disposable is not added to mCompositeDisposable, so onDestroy does not
                    // cancel this request.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuc(DataJsonResult response) {
                        // The send time is stored only on success; after a failure the stored time
                        // stays old, so the next resume after a minute tries again.
                        long sendTime = DateUtil.shrinkTimePlaces(System.currentTimeMillis());
                        AppCoreInfo.getCoreDB().setIntValue("lastSendPushStatusTime", "lastSendPushStatusTime", sendTime);
                    }

                    @Override
                    public void onFail(String errMsg, boolean isNetError, DataJsonResult o) {

                    }
                });
    }


    /**
     * 返回页面的改造
     *
     */
    public void finishWithResult(Bundle bundle) {
        BasicActivityFinish(bundle);
    }

    /**
     * 返回页面的改造
     *
     * @param requestCode
     */
    public void finishWithResult(int requestCode,Bundle bundle) {
        BasicActivityFinish(requestCode,bundle);
    }
}
