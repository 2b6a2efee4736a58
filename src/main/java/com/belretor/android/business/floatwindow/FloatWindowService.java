/*
 * A service that, outside the hours 0–10, periodically picks a recommended job and shows it in a
 * FloatWindow over the home activity while the app is in the foreground. A Timer tick calls
 * refreshRecommendJobInfo, which fetches a fresh list at most once a day (otherwise it reuses the
 * cache). It filters out jobs already shown elsewhere, then calls showFloatWindow, which moves to
 * the main thread before touching views. Each shown job is taken off the head of the queue, and
 * the queue is saved to the cache and its id recorded. If the home page is not showing, the timer
 * stops and a flag is left on AppHomeActivity; the home page can later send a message through the
 * static handler to resume. The service stops itself once the queue is empty.
 */
package com.belretor.android.business.floatwindow;

import android.annotation.SuppressLint;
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
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.belretor.android.R;
import com.belretor.android.api.HttpRequestApi;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.net.BaseObserver;
import com.belretor.android.net.RetrofitProvider;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.util.ActivityStateUtil;
import com.belretor.android.util.DateUtil;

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

import org.json.JSONObject;

public class FloatWindowService extends Service {

    /**
     * Handled by FloatWindowServiceHandler and sent by sendMsgToShowFloatWindowFromAppHome.
     */
    private static final int MSG_SHOW_FLOAT_WINDOW_FROM_APPHOME = 0x0;  //表示应该在主页显示其对应的floatwindow

    /**
     * 86400 seconds, the minimum gap between network refreshes.
     */
    private final int SECONDS_OF_A_DAY = 24 * 60 * 60;  //一天之内的秒数

    private final int SERVICE_NOTIFICATION_ID = 2;

    /**
     * Quiet hours run from hour 0 up to, but not including, hour 10.
     */
    private final int BEGIN_HOUR_OF_NOT_SHOW = 0; //在该小时不显示
    private final int END_HOUR_OF_NOT_SHOW = 10; //结束于该小时不显示

    /**
     * Interval in seconds, multiplied by 1000 for Timer. Being static, it keeps its value between
     * service instances.
     */
    public static long delayTime = 300;  //默认5分钟显示一次

    /**
     * Queue of jobs still to show; item 0 is shown next, and changes are saved to the job-list
     * cache.
     */
    private DataItemResult mDataItemResult = null;

    private Timer mTimer;
    private TimerTask mTimerTask;

    private FloatWindow mFloatWindow;
    private Disposable mDisposable;
    /**
     * Static so the static send method can reach the running instance; it is null before onCreate
     * and after onDestroy.
     */
    private static Handler mHandler;

    /**
     * Stops a later tick from starting a second refresh while one is still pending.
     */
    private boolean isRefreshAndShowing = false;

    /**
     * 创建 Service 时调用
     */
    @Override
    public void onCreate() {
        //Android O 及以上以前台服务运行
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a started background service must call startForeground soon after it
            // starts, with a notification that names an existing channel.
            String channelId = "float_window";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.job_recommend_title), NotificationManager.IMPORTANCE_LOW));
            startForeground(SERVICE_NOTIFICATION_ID, new Notification.Builder(this, channelId)
                    .setSmallIcon(R.drawable.logo).build());
        }

        //读取本地配置的显示间隔
        int frequency = UserCoreInfo.getJobRecommendFloatWindowFrequency();
        // Zero or a negative value keeps the current delayTime.
        if (frequency > 0) {
            delayTime = frequency;
        }

        // Created in onCreate on the main thread, so its messages are handled there.
        mHandler = new FloatWindowServiceHandler();

        // Starts from the cached queue so a show can happen before any network refresh.
        mDataItemResult = AppCoreInfo.getCoreDB().getItemsCache("CORE_USER_RECOMMEND_JOB_LIST", UserCoreInfo.getAccountid());
    }

    /**
     * A TimerTask cannot be scheduled twice, so every new schedule gets a new task.
     */
    private void newTimerTask() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                //休息时间段内不显示
                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // For example, hour 9 skips the tick, and hour 10 goes on to refresh.
                if (currentHour >= BEGIN_HOUR_OF_NOT_SHOW && currentHour < END_HOUR_OF_NOT_SHOW) {
                    return;
                }

                // Runs on the Timer's own thread, not the main thread.
                refreshRecommendJobInfo();
            }
        };
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Does nothing when no service instance is alive.
     */
    public static void sendMsgToShowFloatWindowFromAppHome() {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(MSG_SHOW_FLOAT_WINDOW_FROM_APPHOME);  //触发的是showFloatWindowFromAppHome()
            message.sendToTarget();
        }
    }

    private void showFloatWindowFromAppHome() {
        //当前在主页且应用处于前台时才显示
        Activity activity = AppActivities.getCurrentActivity();
        // Only the home activity, not finishing, with the app in the foreground, may show the
        // window.
        if (!(activity instanceof AppHomeActivity) || activity.isFinishing() || !ActivityStateUtil.isAppOnForeground(activity.getApplicationContext())) {
            return;
        }

        //显示FloatWindow
        if (mDataItemResult != null && mDataItemResult.getDataList() != null && mDataItemResult.getDataList().size() > 0) {
            showFloatWindowAndRemoveItem(activity);

            //如果还有数据，则从此时开始，每隔delayTime时间检查一次界面状态，若合适，则弹出FloatWindow
            if (mDataItemResult.getDataList().size() > 0) {
                cancelTimer();
                mTimer = new Timer();

                newTimerTask();
                mTimer.scheduleAtFixedRate(mTimerTask, delayTime * 1000, 1000 * delayTime);
            }
        } else { //否则，结束这个Service
            // An empty or missing queue ends the service.
            stopSelf();
        }
        // Cleared in every case, so the home page does not send the request again.
        AppHomeActivity.setShouldShowRecommendJob(false);
    }

    @SuppressLint("CheckResult")
    private void showFloatWindow() {
        if (mDataItemResult != null && mDataItemResult.getDataList() != null && mDataItemResult.getDataList().size() > 0
                && AppActivities.getCurrentActivity() != null) {
            // One item is emitted only to run the consumer on the main thread after leaving the
            // Timer thread.
            Observable.fromArray(new Integer[]{1})
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            Activity activity = AppActivities.getCurrentActivity();
                            if (!(activity instanceof AppHomeActivity) || activity.isFinishing() || !ActivityStateUtil.isAppOnForeground(activity.getApplicationContext())) {
                                // Periodic checks stop here, and showing waits for the home page
                                // to send the show message.
                                AppHomeActivity.setShouldShowRecommendJob(true);
                                cancelTimer();
                                return;
                            }
                            //显示FloatWindow
                            showFloatWindowAndRemoveItem(activity);

                            // The last job was just shown, so there is nothing left to schedule.
                            if (mDataItemResult.getDataList().size() <= 0) {
                                cancelTimer();
                                stopSelf();
                            }
                        }
                    });
        } else {
            // With no job or no current activity, there is nothing to show, so the service ends.
            cancelTimer();
            stopSelf();
        }
    }

    /**
     * 显示FloatWindow，移除所显示的item, 并记录
     * @param activity
     */
    private void showFloatWindowAndRemoveItem(Activity activity) {
        // The head item is always the one shown. A null head leaves the queue untouched.
        DataItemDetail itemDetail = mDataItemResult.getItem(0);
        if (itemDetail == null) {
            return;
        }
        mFloatWindow = new FloatWindow(activity, itemDetail);
        mFloatWindow.showFloatWindow();

        //记录已经展示过的item
        changeShowedJobIds(itemDetail, "CORE_USER_RECOMMEND_SHOWED_JOB_IDS");

        //展示之后，再删除掉这个已经展示过的item
        mDataItemResult.removeItem(itemDetail);
        // Saving right away means a restart does not show the same job again.
        AppCoreInfo.getCoreDB().saveItemsCache("CORE_USER_RECOMMEND_JOB_LIST", UserCoreInfo.getAccountid(), mDataItemResult);
    }

    /**
     * 记录当前职位为已显示
     * @param itemDetail  当前职位
     * @param showedJobIdsKey   存储已展示过的职位id的key
     */
    public static void changeShowedJobIds(DataItemDetail itemDetail, String showedJobIdsKey) {
        // Appends the job id to a comma-joined list stored per account; an empty job id records
        // nothing.
        String showedJobId = itemDetail.getString("jobid");
        if (TextUtils.isEmpty(showedJobId)) {
            return;
        }

        String historyShowedJobIdsStr = AppCoreInfo.getCoreDB().getStrValue(showedJobIdsKey, UserCoreInfo.getAccountid());
        if (!TextUtils.isEmpty(historyShowedJobIdsStr)) {
            // For example, a stored "11,22" plus job 33 becomes "11,22,33".
            historyShowedJobIdsStr += ",";
        }
        historyShowedJobIdsStr += showedJobId;

        AppCoreInfo.getCoreDB().setStrValue(showedJobIdsKey, UserCoreInfo.getAccountid(), historyShowedJobIdsStr);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start replaces any earlier timer, so repeated starts do not stack schedules.
        cancelTimer();

        mTimer = new Timer();

        newTimerTask();
        // The first tick comes 10 s after the start, then every delayTime seconds.
        mTimer.scheduleAtFixedRate(mTimerTask, 10 * 1000, delayTime * 1000);

        return START_NOT_STICKY;  //被系统杀死后不自动重启
    }

    private void refreshRecommendJobInfo() {
        // The flag is cleared on each path below: right away in the cached branch, in the
        // callbacks for a network fetch.
        if(isRefreshAndShowing){
            return;
        }
        isRefreshAndShowing=true;

        //刷新推荐职位数据
        int refreshDay = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_RECOMMEND_JOB_REFRESH_TIME",UserCoreInfo.getAccountid());
        Calendar calendar = Calendar.getInstance();
        long currentData = DateUtil.shrinkTimePlaces(calendar.getTimeInMillis());
        // Refreshes once the stored refresh stamp is at least SECONDS_OF_A_DAY old.
        if(currentData-refreshDay>=SECONDS_OF_A_DAY){
            Map<String,Object> requestData = new HashMap<>();
            requestData.put("accountid",UserCoreInfo.getAccountid());
            requestData.put("key",UserCoreInfo.getKey());
            requestData.put("type",1);
            requestData.put("pagesize",10);

            RetrofitProvider.getInstance().getRetrofit("https://appapi.service.example/app/",true)
                    .create(HttpRequestApi.class)
                    .getRecommendJobs(requestData)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<JSONObject>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Kept so onDestroy can cancel a request still in flight.
                            mDisposable=disposable;
                        }

                        @Override
                        public void onSuc(DataJsonResult dataJsonResult)  {
                            // Replaces the whole queue with the server's result.
                            mDataItemResult = dataJsonResult.getChildResult("resultbody");

                            //移除已展示过的item
                            String history = AppCoreInfo.getCoreDB().getStrValue("CORE_USER_RECOMMEND_MING_QI_SHOWED_JOB_IDS", UserCoreInfo.getAccountid());
                            // Drops jobs whose ids appear in either of the two other shown-id
                            // records.
                            removeShowedItem(history);
                            history = AppCoreInfo.getCoreDB().getStrValue("CORE_USER_RECOMMEND_JOB_WITHIN_7_DAYS_SHOWED_JOB_IDS", UserCoreInfo.getAccountid());
                            removeShowedItem(history);
                            // The fresh list is cached, and this service's own shown-id record is
                            // then cleared because it described the old list.
                            AppCoreInfo.getCoreDB().saveItemsCache("CORE_USER_RECOMMEND_JOB_LIST",UserCoreInfo.getAccountid(),mDataItemResult);

                            //清空已展示过的职位id记录
                            AppCoreInfo.getCoreDB().removeStrItem("CORE_USER_RECOMMEND_SHOWED_JOB_IDS", UserCoreInfo.getAccountid());

                            //记录刷新时间为今日10点，因为0:00～10:00不允许显示推荐职位
                            calendar.set(Calendar.HOUR_OF_DAY, END_HOUR_OF_NOT_SHOW);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            // Stamped as 10:00 today whatever hour the fetch ran, so the next
                            // fetch is due a full day after that 10:00 mark.
                            AppCoreInfo.getCoreDB().setIntValue("CORE_USER_RECOMMEND_JOB_REFRESH_TIME",UserCoreInfo.getAccountid(),DateUtil.shrinkTimePlaces(calendar.getTimeInMillis()));

                            showFloatWindow();

                            isRefreshAndShowing = false;
                        }

                        @Override
                        public void onFail(String msg, boolean tokenInvalid, DataJsonResult result) {
                            // The stamp is not updated on failure, so the next tick tries the
                            // network again.
                            isRefreshAndShowing = false;
                        }
                    });
        }else {
            // Without a network fetch, only the within-7-days record filters the cached queue.
            String history = AppCoreInfo.getCoreDB().getStrValue("CORE_USER_RECOMMEND_JOB_WITHIN_7_DAYS_SHOWED_JOB_IDS", UserCoreInfo.getAccountid());
            removeShowedItem(history);
            showFloatWindow();
            isRefreshAndShowing = false;
        }
    }

    /**
     * 根据已展示的item的id，从DataItemResult中移除展示过的item
     * @param history  已展示过的item的id
     */
    private void removeShowedItem(String history) {
        // With nothing to filter, it returns early.
        if(mDataItemResult==null||mDataItemResult.getDataList()==null||mDataItemResult.getDataCount()<=0){
            return;
        }
        if(!TextUtils.isEmpty(history)){
            String[] ids = history.split(",");
            // Matches are collected first and removed afterwards, so the list is not changed while
            // it is being iterated.
            ArrayList<DataItemDetail> removeItems=new ArrayList<>();
            for (String id:ids) {
                for (DataItemDetail itemDetail:mDataItemResult) {
                    String jobid=itemDetail.getString("jobid");
                    // Items with no job id are collected on every pass. With history "a,b" and a
                    // list of a, c and an id-less item, c is the only job kept.
                    if(TextUtils.isEmpty(jobid)){
                        removeItems.add(itemDetail);
                        continue;
                    }
                    if(jobid.equals(id)){
                        removeItems.add(itemDetail);
                    }
                }
            }
            for (DataItemDetail removeItem:removeItems) {
                mDataItemResult.removeItem(removeItem);
            }
        }
    }

    /**
     * Service 销毁时调用
     */
    @Override
    public void onDestroy() {
        // Hides the window, cancels any pending fetch and the timer, and drops queued show
        // requests.
        super.onDestroy();
        if (mFloatWindow != null) {
            mFloatWindow.hideFloatWindow();
        }
        try {
            if(mDisposable != null && !mDisposable.isDisposed()){
                mDisposable.dispose();
            }
        } catch (Exception e) {}
        cancelTimer();
        mHandler.removeMessages(MSG_SHOW_FLOAT_WINDOW_FROM_APPHOME);
        // With the static handler null, later show requests from the home page are ignored.
        mHandler = null;
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and the next scheduling
     * creates a new one.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            try {
                mTimer.cancel();
            } catch (Exception e) {}
            mTimer = null;
        }
    }

    /**
     * Sends the show message to the instance method on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private class FloatWindowServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_FLOAT_WINDOW_FROM_APPHOME:
                    showFloatWindowFromAppHome();
                    break;
                default:
                    break;
            }
        }
    }
}
