package jobs.android.logutils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LogUtils {

    private static final String LOG_TAG = "MddLogUtil";
    private static final String LOG_FILE_NAME = "MddLog";

    private static final Executor logger = Executors.newSingleThreadExecutor();
    private static final SimpleDateFormat LOG_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private static final SimpleDateFormat FILE_SUFFIX = new SimpleDateFormat("yyyy-MM-dd");

    private static Boolean mEnableLog = false;
    private static Boolean mLogToFile = false;

    private static int mLogLevel = Log.VERBOSE;

    private static String mLogFilePath;
    private static String mPackageName = "";

    private static boolean mRunOnSingleThread = true;

    public static void setLogConfig(boolean enableLog, boolean runOnSingleThread, boolean logToFile, Context context) {
        mEnableLog = enableLog;
        mRunOnSingleThread = runOnSingleThread;
        mLogToFile = logToFile;
        if (mLogToFile) {
            mPackageName = context.getPackageName();
            mLogFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + mPackageName;
        }
    }

    /**
     * 设置Log级别
     *
     * @param level （Log.VERBOSE,Log.DEBUG,Log.INFO,Log.WARN,Log.ERROR）
     */
    public static void setLevel(int level) {
        mLogLevel = level;
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param msg The message you would like logged.
     */
    public static void v(Object msg) {
        v(LOG_TAG, msg);
    }

    /**
     * Send a VERBOSE log message with the exception stack
     *
     * @param tr The exception .
     */
    public static void v(Throwable tr) {
        v(LOG_TAG, tr);
    }

    /**
     * Send a VERBOSE log message with tag.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     */
    public static void v(String tag, Object msg) {
        v(tag, msg, null);
    }

    /**
     * Send a VERBOSE log message with tag
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param tr  The exception stack
     */
    public static void v(String tag, Throwable tr) {
        v(tag, null, tr);
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     * @param tr   An exception to log. If it's not null, it will be appended to the content of <var>msg</var>
     */
    public static void v(String tag, Object msg, Throwable tr) {
        log(tag, msg == null ? "" : msg.toString(), tr, Log.VERBOSE);
    }

    /**
     * Send a DEBUG log message.
     *
     * @param msg The message you would like logged.
     */
    public static void d(Object msg) {
        d(LOG_TAG, msg);
    }

    /**
     * Send a DEBUG log message with the exception stack
     *
     * @param tr The exception .
     */
    public static void d(Throwable tr) {
        d(LOG_TAG, tr);
    }

    /**
     * Send a DEBUG log message with tag.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     */
    public static void d(String tag, Object msg) {
        d(tag, msg, null);
    }

    /**
     * Send a DEBUG log message with tag
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param tr  The exception stack
     */
    public static void d(String tag, Throwable tr) {
        d(tag, null, tr);
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     * @param tr   An exception to log. If it's not null, it will be appended to the content of <var>msg</var>
     */
    public static void d(String tag, Object msg, Throwable tr) {
        log(tag, msg == null ? "" : msg.toString(), tr, Log.DEBUG);
    }

    /**
     * Send an INFO log message.
     *
     * @param msg The message you would like logged.
     */
    public static void i(Object msg) {
        i(LOG_TAG, msg);
    }

    /**
     * Send an INFO log message with the exception stack
     *
     * @param tr The exception .
     */
    public static void i(Throwable tr) {
        i(LOG_TAG, tr);
    }

    /**
     * Send an INFO log message with tag.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     */
    public static void i(String tag, Object msg) {
        i(tag, msg, null);
    }

    /**
     * Send a INFO log message with tag
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param tr  The exception stack
     */
    public static void i(String tag, Throwable tr) {
        i(tag, null, tr);
    }

    /**
     * Send a INFO log message.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     * @param tr   An exception to log. If it's not null, it will be appended to the content of <var>msg</var>
     */
    public static void i(String tag, Object msg, Throwable tr) {
        log(tag, msg == null ? "" : msg.toString(), tr, Log.INFO);
    }

    /**
     * Send a WARN log message.
     *
     * @param msg The message you would like logged.
     */
    public static void w(Object msg) {
        w(LOG_TAG, msg);
    }

    /**
     * Send a WARN log message with the exception stack
     *
     * @param tr The exception .
     */
    public static void w(Throwable tr) {
        w(LOG_TAG, tr);
    }

    /**
     * Send a WARN log message with tag.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     */
    public static void w(String tag, Object msg) {
        w(tag, msg, null);
    }

    /**
     * Send a WARN log message with tag
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param tr  The exception stack
     */
    public static void w(String tag, Throwable tr) {
        w(tag, null, tr);
    }

    /**
     * Send a WARN log message.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     * @param tr   An exception to log. If it's not null, it will be appended to the content of <var>msg</var>
     */
    public static void w(String tag, Object msg, Throwable tr) {
        log(tag, msg == null ? "" : msg.toString(), tr, Log.WARN);
    }

    /**
     * Send an ERROR log message.
     *
     * @param msg The message you would like logged.
     */
    public static void e(Object msg) {
        e(LOG_TAG, msg);
    }

    /**
     * Send an ERROR log message with the exception stack
     *
     * @param tr The exception .
     */
    public static void e(Throwable tr) {
        e(LOG_TAG, tr);
    }

    /**
     * Send an ERROR log message with tag.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     */
    public static void e(String tag, Object msg) {
        e(tag, msg, null);
    }

    /**
     * Send a ERROR log message with tag
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param tr  The exception stack
     */
    public static void e(String tag, Throwable tr) {
        e(tag, null, tr);
    }

    /**
     * Send an ERROR log message.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param msg  The message you would like logged.
     * @param tr   An exception to log. If it's not null, it will be appended to the content of <var>msg</var>
     */
    public static void e(String tag, Object msg, Throwable tr) {
        log(tag, msg == null ? "" : msg.toString(), tr, Log.ERROR);
    }

    private static void log(final String tag, final String msg, final Throwable tr, final int level) {
        if (!mEnableLog) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mLogLevel <= level) {
                    Log.println(level, tag, msg + (tr == null ? "" : "\n") + Log.getStackTraceString(tr));
                }

                if (mLogToFile) {
                    String pidTid = android.os.Process.myPid() + "-" + android.os.Process.myTid();
                    log2File(pidTid, level, tag, msg + (tr == null ? "" : "\n") + Log.getStackTraceString(tr));
                }
            }
        };

        if (mRunOnSingleThread) {
            logger.execute(runnable);
        } else {
            runnable.run();
        }
    }

    private synchronized static void log2File(String pidTid, int level, String tag, String content) {
        if (TextUtils.isEmpty(mLogFilePath)) {
            return;
        }

        Date date = new Date();
        String fileSuffix = FILE_SUFFIX.format(date);
        String levelStr = "";
        switch (level) {
            case Log.VERBOSE:
                levelStr = "V";
                break;
            case Log.DEBUG:
                levelStr = "D";
                break;
            case Log.INFO:
                levelStr = "I";
                break;
            case Log.WARN:
                levelStr = "W";
                break;
            case Log.ERROR:
                levelStr = "E";
                break;
            case Log.ASSERT:
                levelStr = "A";
                break;
            default:
                break;
        }
        String formatstr = LOG_FORMAT.format(date) + " " + pidTid + "/" + mPackageName + " " + levelStr + "/" + tag + ": " + content;

        File file = new File(mLogFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File logFile = new File(mLogFilePath, LOG_FILE_NAME + fileSuffix + ".txt");
        try {
            FileWriter fw = new FileWriter(logFile, true);
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                bw.write(formatstr);
                bw.newLine();
            } finally {
                bw.close();
                fw.close();
            }
        } catch (Exception e) {
        }

    }
}
