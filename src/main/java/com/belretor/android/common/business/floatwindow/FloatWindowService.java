/*
 * Periodically shows recommended jobs one at a time in a FloatWindow over the home activity, then
 * stops once none are left. onStartCommand schedules a Timer whose ticks, outside the 0-10 o'clock
 * quiet hours, call refreshRecommendJobInfo. That method either fetches a fresh queue (at most
 * once per day) or filters the cached one, then calls showFloatWindow. showFloatWindow moves to
 * the main thread and shows the first job that has an id and has not been applied to, removing it
 * from the persisted queue. When the home screen is not in front, the timer is cancelled and a
 * flag is set; the home screen then requests a show through the static handler, which restarts the
 * timer.
 */
package com.belretor.android.common.business.floatwindow;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.cysanix.android.commonutils.DateUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.R;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.ActivityStateUtil;
import com.belretor.module.modulebase.app.AppActivities;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

/**
 * @Description:悬浮窗服务
 */


public class FloatWindowService extends Service {

    private Timer mTimer;
    /**
     * A cancelled Timer cannot be reused and a TimerTask can be scheduled only once, so every
     * reschedule calls cancelTimer and newTimerTask and builds a new Timer.
     */
    private TimerTask mTimerTask;

    /**
     * Compared with a difference of shrinkTimePlaces values, which this check treats as seconds.
     */
    private final int SECONDS_OF_A_DAY = 86400;

    /**
     * Seconds between timer ticks; 300 gives a tick every 5 minutes until onCreate replaces it
     * with a positive stored frequency. It is static, so the value outlives one service instance.
     */
    public static long delayTime = 300;

    private final int SERVICE_NOTIFICATION_ID = 2;

    //悬浮窗消息
    private static final int MSG_SHOW_FLOAT_WINDOW_FROM_APPHOME = 0;

    private final int BEGIN_HOUR_OF_NOT_SHOW = 0;
    /**
     * Quiet hours are [0, 10): a tick at 09:59 does nothing, and one at 10:00 proceeds.
     */
    private final int END_HOUR_OF_NOT_SHOW = 10;

    public FloatWindowService() {
    }

    /**
     * Created in onCreate, so its looper is the service's main thread and home-screen requests are
     * handled there.
     */
    private class FloatWindowServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_FLOAT_WINDOW_FROM_APPHOME:
                    showFloatWindowFromAppHome();
                    break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a foreground notification must name an existing channel.
            String channelId = "float_window";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.job_recommend_title), NotificationManager.IMPORTANCE_LOW));
            // Below Android 8 the service runs without a foreground notification.
            startForeground(SERVICE_NOTIFICATION_ID, new Notification.Builder(this, channelId)
                    .setSmallIcon(R.drawable.logo).build());
        }

        // A zero or negative stored frequency keeps the current delayTime.
        int persistTime = UserCoreInfo.getJobRecommendFloatWindowFrequency();
        if (persistTime > 0) {
            delayTime = persistTime;
        }

        // The static handler is set only while the service exists; onDestroy nulls it, making
        // sendMsgToShowFloatWindowFromAppHome a no-op until the next onCreate.
        mHandler = new FloatWindowServiceHandler();

        // Loads the cached queue for this account, so jobs can be shown before any network
        // refresh.
        mDataItemResult = AppCoreInfo.getCoreDB().getItemsCache("CORE_USER_RECOMMEND_JOB_LIST",
                UserCoreInfo.getAccountid());
    }

    private void newTimerTask() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Hour in the device's default time zone.
                int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (nowHour >= BEGIN_HOUR_OF_NOT_SHOW && nowHour < END_HOUR_OF_NOT_SHOW){
                    //BEGIN_HOUR_OF_NOT_SHOW到END_HOUR_OF_NOT_SHOW之间不显示悬浮窗
                    return;
                }
                refreshRecommendJobInfo();
            }
        };
    }

    public static void sendMsgToShowFloatWindowFromAppHome(){
        if (mHandler != null){
            mHandler.obtainMessage(MSG_SHOW_FLOAT_WINDOW_FROM_APPHOME).sendToTarget();
        }
    }

    /**
     * Handles a request from the home screen, acting only when AppHomeActivity is current, not
     * finishing and the app is in the foreground; otherwise the show-request flag is left as it
     * was.
     */
    private void showFloatWindowFromAppHome(){
        if (!UserCoreInfo.hasLogined() || !UserCoreInfo.isPersonalRecommendEnable()) {
            return;
        }

        Activity currentActivity = AppActivities.getCurrentActivity();
        if (currentActivity instanceof AppHomeActivity && !currentActivity.isFinishing()
                && ActivityStateUtil.isAppOnForeground(currentActivity.getApplicationContext())) {
            if (mDataItemResult == null || mDataItemResult.getDataList() == null ||
                    mDataItemResult.getDataList().size() <= 0){
                // With nothing left to show, the service ends.
                stopSelf();
            } else {
                showFloatWindowAndRemoveItem(currentActivity);
                if (mDataItemResult.getDataList().size() > 0) {
                    // Restarting the timer makes the next timed show a full interval away: with
                    // delayTime 300 the first tick is 300000 ms later, not the 10 s used by
                    // onStartCommand.
                    cancelTimer();
                    mTimer = new Timer();
                    newTimerTask();
                    mTimer.scheduleAtFixedRate(mTimerTask, delayTime * 1000, delayTime * 1000);
                }
            }
            // The request is cleared whether a window was shown or the service stopped.
            AppHomeActivity.setShouldShowRecommendJob(false);
        }
    }


    /**
     * Reached from the timer thread or the network callback; the checks run on the caller's
     * thread, then the Observable delivers one item on the main thread, where the window is built.
     */
    private void showFloatWindow() {
        if (!UserCoreInfo.hasLogined() || !UserCoreInfo.isPersonalRecommendEnable()) {
            return;
        }
        if (mDataItemResult == null || mDataItemResult.getDataList() == null ||
                mDataItemResult.getDataList().size() <= 0 || AppActivities.getCurrentActivity() == null) {
            // Also stops when no activity is current, not only when the queue is empty.
            cancelTimer();
            stopSelf();
            return;
        }

        Observable.fromArray(1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        Activity currentActivity = AppActivities.getCurrentActivity();
                        if (!(currentActivity instanceof AppHomeActivity) ||
                                currentActivity.isFinishing() || !ActivityStateUtil
                                .isAppOnForeground(currentActivity.getApplicationContext())) {
                            // Home is not in front: the flag asks AppHomeActivity to request a
                            // show later, and periodic showing stays stopped until
                            // showFloatWindowFromAppHome restarts the timer.
                            AppHomeActivity.setShouldShowRecommendJob(true);
                            cancelTimer();
                            return;
                        }

                        showFloatWindowAndRemoveItem(currentActivity);
                        // The shown item has just been removed, so an empty queue now ends the
                        // timer and the service.
                        if (mDataItemResult.getDataList().size() <= 0) {
                            cancelTimer();
                            stopSelf();
                        }
                    }
                });
    }


    private FloatWindow mFloatWindow;
    /**
     * Queue of jobs still to show, head first; each show removes the head and persists the rest
     * for this account.
     */
    private DataItemResult mDataItemResult = null;
    /**
     * Set while a refresh and show is in progress so overlapping ticks return early; cleared after
     * the show or on request failure.
     */
    private boolean isRefreshAndShowing = false;

    /**
     * Walks the head of the queue: items with no job id, or already applied to, are dropped and
     * the method recurses; the first valid one is shown, its id is recorded, then it is removed
     * and the queue saved. Example: [A without id, B applied, C] drops A and B and shows C,
     * leaving an empty saved queue. Recursion stops when getItem(0) yields null.
     */
    private void showFloatWindowAndRemoveItem(Activity activity) {
        DataItemDetail itemDetail = mDataItemResult.getItem(0);
        if (itemDetail == null) {
            return;
        }
        String jobId = itemDetail.getString("jobid");
        if (TextUtils.isEmpty(jobId)
                ||
                JobOperationTask.getApplyState(jobId)) {
            mDataItemResult.removeItem(itemDetail);
            // In the skip branch the cache is saved only once the queue is empty; otherwise the
            // later show branch saves it.
            if (mDataItemResult.getDataCount() <= 0) {
                AppCoreInfo.getCoreDB().saveItemsCache("CORE_USER_RECOMMEND_JOB_LIST",
                        UserCoreInfo.getAccountid(), mDataItemResult);
            }
            showFloatWindowAndRemoveItem(activity);
        } else {
            mFloatWindow = new FloatWindow(activity, itemDetail);
            mFloatWindow.showFloatWindow();
            changeShowedJobIds(itemDetail, "CORE_USER_RECOMMEND_SHOWED_JOB_IDS");
            mDataItemResult.removeItem(itemDetail);
            AppCoreInfo.getCoreDB().saveItemsCache("CORE_USER_RECOMMEND_JOB_LIST",
                    UserCoreInfo.getAccountid(), mDataItemResult);
        }
    }

    /**
     * Appends a job id to the comma-separated list stored under cacheName for the current account,
     * so "123" becomes "123,456"; items without an id are ignored, and duplicates are not checked.
     */
    public static void changeShowedJobIds(DataItemDetail itemDetail, String cacheName) {
        String jobId = itemDetail.getString("jobid");
        if (TextUtils.isEmpty(jobId)){
            return;
        }

        String jobIds = AppCoreInfo.getCoreDB().getStrValue(cacheName,UserCoreInfo.getAccountid());
        jobIds = (TextUtils.isEmpty(jobIds) ? jobIds : (jobIds + ",")) + jobId;
        AppCoreInfo.getCoreDB().setStrValue(cacheName,UserCoreInfo.getAccountid(),jobIds);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start replaces the schedule: first tick after 10 s, then every delayTime seconds.
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        cancelTimer();
        mTimer = new Timer();
        newTimerTask();
        mTimer.scheduleAtFixedRate(mTimerTask,10*1000,delayTime * 1000);
        return START_NOT_STICKY;
    }

    /**
     * Runs on the timer thread. Fetches a fresh queue at most once per day and otherwise filters
     * the cached one, then tries to show.
     */
    private void refreshRecommendJobInfo() {
        if (isRefreshAndShowing){
            return;
        }
        isRefreshAndShowing = true;
        int lastRefreshDate = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_RECOMMEND_JOB_REFRESH_TIME",
                UserCoreInfo.getAccountid());
        final Calendar cal = Calendar.getInstance();
        //刷新推荐岗位信息
        if (DateUtil.shrinkTimePlaces(cal.getTimeInMillis()) - lastRefreshDate >= SECONDS_OF_A_DAY) {
            Map<String, Object> params = new HashMap<>();
            params.put("accountid", UserCoreInfo.getAccountid());
            params.put("key", UserCoreInfo.getKey());
            // Asks for one page of 10 recommendations of type 1 for this account.
            params.put("type", 1);
            params.put("pagesize", 10);
            params.put("tracecode", "other|other|famcorecomlist");
            MddRetrofit.getHttpRequest("https://appapi.example/api/")
                    .getRecommendJobs(params)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MddBaseObserver<DataJsonResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so onDestroy can dispose of an unfinished request.
                            mDisposable = d;
                        }

                        @Override
                        public void onSuc(DataJsonResult data) {
                            mDataItemResult = data.getChildResult("resultbody");
                            // The fresh list replaces the queue after dropping ids stored under
                            // the two other shown-id caches; this service's own shown-id list is
                            // then cleared, since the new queue starts over.
                            removeShowedItem(AppCoreInfo.getCoreDB().getStrValue("CORE_USER_RECOMMEND_MING_QI_SHOWED_JOB_IDS",UserCoreInfo.getAccountid()));
                            removeShowedItem(AppCoreInfo.getCoreDB().getStrValue("CORE_USER_RECOMMEND_JOB_WITHIN_7_DAYS_SHOWED_JOB_IDS",UserCoreInfo.getAccountid()));
                            AppCoreInfo.getCoreDB().saveItemsCache("CORE_USER_RECOMMEND_JOB_LIST", UserCoreInfo.getAccountid(), mDataItemResult);
                            AppCoreInfo.getCoreDB().removeStrItem("CORE_USER_RECOMMEND_SHOWED_JOB_IDS", UserCoreInfo.getAccountid());

                            // Records 10:00 today, not the request time, so the daily check lines
                            // up with the end of quiet hours.
                            cal.set(Calendar.HOUR_OF_DAY, 10);
                            cal.set(Calendar.MINUTE, 0);
                            cal.set(Calendar.SECOND, 0);
                            cal.set(Calendar.MILLISECOND, 0);
                            AppCoreInfo.getCoreDB().setIntValue("CORE_USER_RECOMMEND_JOB_REFRESH_TIME", UserCoreInfo.getAccountid(),
                                    DateUtil.shrinkTimePlaces(cal.getTimeInMillis()));
                            showFloatWindow();
                            isRefreshAndShowing = false;
                        }

                        @Override
                        public void onFail(String message,boolean isRetry,DataJsonResult back) {
                            // The queue is left unchanged; clearing the flag lets the next tick
                            // try again.
                            isRefreshAndShowing = false;
                        }
                    });
        } else {
            // Without a refresh, only the 7-day shown ids are filtered out of the cached queue.
            removeShowedItem(AppCoreInfo.getCoreDB().getStrValue("CORE_USER_RECOMMEND_JOB_WITHIN_7_DAYS_SHOWED_JOB_IDS",UserCoreInfo.getAccountid()));
            showFloatWindow();
            isRefreshAndShowing = false;
        }
    }

    /**
     * Collects matches first and removes them afterwards, so the queue is not changed while being
     * iterated. Items with no job id are removed too. Example: ids "1,3" on [1, 2, 3] leaves [2].
     */
    private void removeShowedItem(String jobIds) {
        if (mDataItemResult != null && mDataItemResult.getDataList() != null && mDataItemResult.getDataCount() > 0
                && !TextUtils.isEmpty(jobIds)) {
            String[] jobIdList = jobIds.split(",");
            ArrayList<DataItemDetail> delList = new ArrayList<>();

            for (String jobId : jobIdList) {
                for (DataItemDetail itemDetail : mDataItemResult) {
                    String realJobId = itemDetail.getString("jobid");
                    if (TextUtils.isEmpty(realJobId)) {
                        delList.add(itemDetail);
                        continue;
                    }

                    if (realJobId.equals(jobId)) {
                        delList.add(itemDetail);
                    }
                }
            }

            for (DataItemDetail delItem : delList) {
                mDataItemResult.removeItem(delItem);
            }
        }
    }


    private Disposable mDisposable;
    private static Handler mHandler;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mFloatWindow) {
            mFloatWindow.hideFloatWindow();
        }
        try {
            if (null != mDisposable && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        } catch (Exception e) {
        }
        cancelTimer();
        mHandler.removeMessages(MSG_SHOW_FLOAT_WINDOW_FROM_APPHOME);
        mHandler = null;
    }

    /**
     * Nulls the field even if cancel throws, so the next schedule always builds a new Timer.
     */
    private void cancelTimer() {
        if (null != mTimer) {
            try {
                mTimer.cancel();
            } catch (Exception e) {
            } finally {
                mTimer = null;
            }
        }
    }

}
