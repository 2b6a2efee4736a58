/*
 * Base activity that subclasses extend by supplying onInitParams and setupViews, which onCreate
 * calls in that order before wiring the goback view and filling a blank app_title. Each onResume
 * may upload the push-notify setting, throttled by a static timestamp and a stored day value, and
 * starts location when no location is known. finish and onDestroy both dismiss waiting tips and
 * the mask dialog, and onDestroy also cancels tracked AsyncTasks and clears the Rx disposables.
 * The remaining hooks are empty, for subclasses to override.
 */
package com.belretor.android.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.misc.BasicActivity;
import com.cysanix.lib_v1.misc.Tips;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.api.ApiUtil;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.business.usermanager.UserLoginUtil;
import com.belretor.android.external.loc.BaiduLocationManager;
import com.belretor.android.external.loc.MultiLocationManager;
import com.belretor.android.pages.appsetting.ModifyUserMobileActivity;
import com.belretor.android.util.ActivityHashCodeUtil;
import com.belretor.android.util.ActivityStateUtil;
import com.belretor.android.util.AppLanguageUtil;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.DateUtil;
import com.belretor.android.view.dialog.MaskDialog;
import com.belretor.android.view.dialog.TipDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class MddBasicActivity extends BasicActivity {

    private Bitmap mBitmapBg = null;

    /**
     * Tasks a subclass adds here are cancelled with interruption in onDestroy, and null entries
     * are skipped.
     */
    public List<AsyncTask> mTaskList = new ArrayList<AsyncTask>();

    protected MaskDialog mMaskDialog;

    /**
     * Static, so the one-minute throttle in sendPushStatus is shared by every instance of every
     * subclass in the process; starting at 0 lets the first resume pass.
     */
    private static long lastSendPushStatus = 0;

    protected abstract void onInitParams(Bundle params);

    protected abstract void setupViews(Bundle savedInstanceState);

    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Sends the current push-notify flag in the background, and on success records the shrunk
     * current time, which sendPushStatus compares against.
     */
    private class set_push_setting extends SilentTask {

        public set_push_setting() {
            super(MddBasicActivity.this);
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            String openpush = String.valueOf(UserCoreInfo.getPushNotify());
            return ApiUtil.set_pushnotify_info(openpush, "", "");
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // Only a successful result records the time, so after a failure a later resume past
            // the throttle can send again.
            if (!result.hasError) {
                long nowDay = DateUtil.shrinkTimePlaces(System.currentTimeMillis());
                AppCoreInfo.getCoreDB().setIntValue("lastSendPushStatusTime", "lastSendPushStatusTime", nowDay);
            }

        }
    }

    protected Activity mActivity = this;

    @SuppressWarnings("unused")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = null;
        // onInitParams runs only when the intent carries extras, so subclasses must not assume it
        // was called.
        if (getIntent() != null && getIntent().getExtras() != null) {
            params = getIntent().getExtras();
            onInitParams(params);
        }

        // The goback and app_title lookups below only find views in the layout that setupViews
        // installs, so it must run first.
        setupViews(savedInstanceState);

        View gobackView = this.findViewById(R.id.goback);
        if (gobackView != null) {
            gobackView
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            // The tapped view goes through ButtonBlockUtil before the overridable
                            // gobackButtonClick runs.
                            ButtonBlockUtil.block300ms(v);
                            gobackButtonClick();
                        }
                    });
        }

        View tv = this.findViewById(R.id.app_title);
        if (tv != null && tv instanceof TextView) {
            String title = ((TextView) tv).getText().toString().trim();
            // The activity title is applied only when the layout text is blank after trimming, so
            // "  " counts as empty.
            if (title.length() < 1) {
                setTitle();
            }
        }
    }

    @Override
    public int getStatusBarHeight() {
        int result = 0;
        // 获取状态栏高度的资源id
        int resourceId = getBaseContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getBaseContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        Tips.hiddenWaitingTips(this);
        TipDialog.hiddenWaitingTips(this);

        if (mMaskDialog != null && mMaskDialog.isShowing()) {
            mMaskDialog.dismiss();
        }

        // cancel(true) allows interrupting a running task; tasks already cancelled are skipped,
        // and the list itself is not cleared.
        for (AsyncTask task : mTaskList) {
            if (task == null) {
                continue;
            }
            if (!task.isCancelled()) {
                task.cancel(true);
            }
        }

        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }

        super.onDestroy();
    }

    protected void addMask(String MaskType, int imgId) {
        // A null dialog means nothing is shown, and a finishing activity also gets no dialog.
        mMaskDialog = MaskDialog.checkUserFirstPop(MaskType, this);
        if (mMaskDialog == null || isFinishing()) {
            return;
        }
        mMaskDialog.setImageViewCenter(imgId);
        mMaskDialog.show();
    }

    protected void addMask(String MaskType, int imgId, DialogInterface.OnDismissListener onDismissListener) {
        mMaskDialog = MaskDialog.checkUserFirstPop(MaskType, this);
        if (mMaskDialog == null || isFinishing()) {
            return;
        }
        mMaskDialog.setImageViewCenter(imgId);
        mMaskDialog.setOnDismissListener(onDismissListener);
        mMaskDialog.show();
    }

    protected void addMask(String MaskType, int up, int right, int bottom) {
        // Delegates with a left margin of 0.
        addMask(MaskType, 0, up, right, bottom);
    }

    public void addMask(String MaskType, int left, int up, int right, int bottom) {
        //英文环境下不显示引导蒙层
        if(AppLanguageUtil.mLanguageType == AppLanguageUtil.LANGUAGE_TYPE.en_US){
            return;
        }
        mMaskDialog = MaskDialog.checkUserFirstPop(MaskType, this);
        if (mMaskDialog == null || isFinishing()) {
            return;
        }
        mMaskDialog.setImageViewMarign(left, up, right, bottom);
        mMaskDialog.show();

    }

    @Override
    public void finish() {
        // Same tip and mask cleanup as onDestroy, so dialogs close before the window goes away;
        // tasks are not cancelled here.
        Tips.hiddenWaitingTips(this);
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
        // Routes the activity title through setTitle(String) into app_title.
        this.setTitle((String) getTitle());
    }

    @Deprecated
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    @Deprecated
    public void setTitle(final String title) {

        TextView tv = (TextView) this.findViewById(R.id.app_title);
        // A missing view or null title leaves the text unchanged.
        if (tv != null && title != null) {
            tv.setText(title);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        sendPushStatus();
        //如果处于非后台状态 且定位信息为null
        boolean isFront = ActivityStateUtil.isAppOnForeground(this.getApplicationContext());
        // Location starts only in the foreground, when neither manager has a last location and
        // none is updating, so repeated resumes don't start overlapping requests.
        if (isFront && BaiduLocationManager.getLastLocation() == null && MultiLocationManager.getManager().getLastLocation() == null && !MultiLocationManager.getManager().isAnyUpdating()) {
            MultiLocationManager.getManager().startLocation();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onBasicActivityResult(final int requestCode, final Bundle data) {
        super.onBasicActivityResult(requestCode, data);
        // The request code for ModifyUserMobileActivity comes from ActivityHashCodeUtil; a missing
        // continueLogin key reads as false, so no auto-login happens.
        if (ActivityHashCodeUtil.getActivityResultCode(ModifyUserMobileActivity.class) == requestCode) {
            boolean isContinueLogin = data.getBoolean("continueLogin");
            if (isContinueLogin)
                UserLoginUtil.autoLogin();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBitmapBg != null && !mBitmapBg.isRecycled()) {
            mBitmapBg.isRecycled();
        }
    }

    /**
     * Empty hooks for subclasses; nothing in this class calls them.
     */
    protected void onLocationChanged() {
    }

    protected void netWorkStateChange(boolean isConnected) {
    }

    protected void onUserStatusChanged(Integer type) {
    }

    protected void sendPushStatus() {
        // The window is 60,000 ms: a resume at 10:00:00 runs the check, one at 10:00:30 is
        // skipped. The timestamp updates before the day check, so the window restarts even when
        // nothing is sent.
        if ((System.currentTimeMillis() - lastSendPushStatus) >= 1 * 60 * 1000) {
            lastSendPushStatus = System.currentTimeMillis();
            // Today's midnight, after DateUtil.shrinkTimePlaces, is compared with the value stored
            // by the last successful set_push_setting, and the task runs only when it is greater.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long lastTime = AppCoreInfo.getCoreDB().getIntValue("lastSendPushStatusTime", "lastSendPushStatusTime");
            if (DateUtil.shrinkTimePlaces(cal.getTimeInMillis()) > lastTime) {
                new set_push_setting().execute();
            }
        }
    }

    /**
     * Both overloads hand the result bundle, and optionally a request code, to
     * BasicActivityFinish.
     */
    public void finishWithResult(Bundle data) {
        BasicActivityFinish(data);
    }

    public void finishWithResult(int requestCode, Bundle data) {
        BasicActivityFinish(requestCode, data);
    }


}
