/*
 * Runs a repeating one-minute timer on a static Handler, which uploads buffered click events
 * through SetLogTask under the current account id and log type. setLog sets both values and
 * restarts the timer, and stopSchedule ends it.
 */
package jobs.android.statistics;

import android.os.Handler;

/**
 * 打点工具类
 */

public class StatisticsUtil {

    public static String LOG_TYPE = "";

    private static String mAccountId = "";

    /**
     * new Handler() binds to the Looper of the thread that first loads this class, and the
     * runnable runs on that thread.
     */
    private static Handler mHandler = new Handler();

    private static Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Re-posting first keeps the timer firing every minute, even on runs that send
            // nothing.
            mHandler.postDelayed(runnable, 60 * 1000);

            if (StatisticsClickEvent.getEvent().isEmpty())
                return;

            new SetLogTask().execute(mAccountId, LOG_TYPE, StatisticsClickEvent.getEvent());

        }
    };

    /**
     * 每分钟上传一次记录的点击事件
     *
     * @param accountId 账号id
     * @param statisticsLogType 打点类型
     */
    public static void setLog(String accountId, String statisticsLogType) {
        LOG_TYPE = statisticsLogType;
        mAccountId = accountId;

        // Removing first keeps repeated setLog calls from stacking several timers.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 60 * 1000);
    }

    public static void stopSchedule() {
        mHandler.removeCallbacks(runnable);
    }

    public static void setAccountId(String accountId) {
        mAccountId = accountId;
    }
}
