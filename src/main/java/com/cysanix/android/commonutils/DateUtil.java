/*
 * Date and time helpers: timestamp and string conversion, "today"/"yesterday" labelling of server
 * dates, a once-per-day flag kept in AppCoreInfo's store, and mapping the clock to fixed day
 * periods. It also adds a timed calendar event with a reminder through the system calendar
 * provider, gated by login and calendar permission, checks whether such an event exists, and
 * requests calendar and storage permissions. The labelling methods parse through getDateFormat and
 * compare calendar year and day of year.
 */
package com.cysanix.android.commonutils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.module.modulebase.app.AppMain;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import jobs.android.statistics.StatisticsClickEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Period keys returned by getCurrentTimePeriod. DEFAULT_PERIOD is returned when the clock is
     * outside every range or falls exactly on a boundary.
     */
    public static final String DEFAULT_PERIOD = "";
    public static final String FIRST_PERIOD = "eight_2_twelve";
    public static final String SECOND_PERIOD = "twelve_2_sixteen";
    public static final String THIRD_PERIOD = "sixteen_2_nineteen";
    public static final String FOURTH_PERIOD = "nineteen_2_twenty_two";
    public static String[] TimePeriod = {FIRST_PERIOD,SECOND_PERIOD,THIRD_PERIOD,FOURTH_PERIOD};

    private static final String DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_MM_DD = "MM/dd";
    private static final String DATE_FORMAT_MM_DD_HH_SS = "MM/dd HH:mm";
    private static final String DATE_FORMAT_HH_MM = "HH:mm";
    public static final String DATE_FORMAT_YYYY_MM_DD_CN = "yyyy年MM月dd日";
    /**
     * Holds this thread's most recent formatter from getDateFormat. It is replaced on every call
     * rather than reused.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();

    public static String getCurrentTime() {
        // Precision is the hour, for example "...-09" for any time from 09:00 to 09:59.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH");
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * Return the current Unix timestamp in seconds.
     */
    public static String getNowTimeStamp() {
        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
        return String.valueOf(time);
    }

    /**
     * 日期格式字符串转换成时间戳
     *
     * @param date_str 字符串日期
     * @param format   如：yyyy-MM-dd HH:mm:ss
     */
    public static String date2TimeStamp(String date_str, String format) {
        // Any failure, including a null or unparseable date_str, is printed and leaves the empty
        // string as the result.
        String timestamp = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(date_str);
            // Milliseconds are divided by 1000, so the result is whole seconds with any fraction
            // truncated.
            timestamp = String.valueOf(date.getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * 时间戳转换成日期格式字符串
     *
     * @param seconds   精确到秒的字符串
     */
    public static String timeStamp2Date(String seconds, String formatStr) {
        // An empty or null format falls back to "yyyy-MM-dd HH:mm:ss".
        if (TextUtils.isEmpty(formatStr)) {
            formatStr = DATE_FORMAT_YYYY_MM_DD_HH_MM_SS;
        }
        // The seconds are scaled to milliseconds, so "60" becomes 60000. Non-numeric input throws
        // NumberFormatException, which is not caught here.
        Long timestamp = Long.parseLong(seconds) * 1000;
        String date = new SimpleDateFormat(formatStr, Locale.CHINA)
                .format(new Date(timestamp));
        return date;
    }

    /**
     * 判断给定字符串时间是否为今日
     *
     * @return boolean
     */
    public static boolean IsToday(String sdate, String format)
            throws ParseException {
        boolean isToday = false;
        Calendar today = Calendar.getInstance(); // 今天
        today.setTime(new Date(System.currentTimeMillis()));
        Calendar cDefinedDate = Calendar.getInstance();
        // A ParseException propagates to the caller. Because parse reads from the start of the
        // text, a "yyyy-MM-dd" format also accepts strings with a trailing time.
        cDefinedDate.setTime(getDateFormat(format).parse(sdate));
        // Matching both year and day of year is needed, since the same day-of-year number recurs
        // every year.
        if (cDefinedDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            int cDefinedDateDay = cDefinedDate.get(Calendar.DAY_OF_YEAR);
            int todayDay = today.get(Calendar.DAY_OF_YEAR);
            int intevalDay = cDefinedDateDay - todayDay;
            if (intevalDay == 0)
                isToday = true;
        }
        return isToday;
    }

    /**
     * 判断给定字符串时间是否为昨日
     *
     * @return boolean
     */
    public static boolean IsYesterday(String sdate, String format) throws ParseException {
        boolean isYesterday = false;
        // 获取今天的日期
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));
        // Calendar.add rolls across the year boundary, so on the first day of a year "yesterday"
        // carries the previous year's number and the year check still works.
        today.add(Calendar.DAY_OF_YEAR, -1);
        // 指定某个日期
        Calendar cDefinedDate = Calendar.getInstance();
        cDefinedDate.setTime(getDateFormat(format).parse(sdate));
        // 对比年份
        if (cDefinedDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            // A match needs the same calendar year and day of year as the day before today.
            int cDefinedDateDay = cDefinedDate.get(Calendar.DAY_OF_YEAR);
            int todayDay = today.get(Calendar.DAY_OF_YEAR);
            int intevalDay = cDefinedDateDay - todayDay;
            if (intevalDay == 0)
                isYesterday = true;
        }
        return isYesterday;
    }

    /**
     * 根据Key格式化服务器返回数据中的时间数据
     */
    public static DataItemResult formatResultTime(DataItemResult result, String key) {
        // Null, failed or empty results are returned untouched. Otherwise each item's value under
        // key is rewritten in place, and the same object is returned.
        if (result != null && !result.hasError && !result.isEmpty()) {
            DataItemDetail entity;
            for (int i = 0; i < result.getDataCount(); i++) {
                entity = result.getItem(i);
                String time = entity.getString(key);
                try {
                    if (DateUtil.IsToday(time, DATE_FORMAT_YYYY_MM_DD)) {
                        entity.setStringValue(key, AppMain.getApp().getString(R.string.common_text_today));
                    } else if (DateUtil.IsYesterday(time, DATE_FORMAT_YYYY_MM_DD)) {
                        entity.setStringValue(key, AppMain.getApp().getString(R.string.common_text_yesterday));
                    } else {
                        SimpleDateFormat sdf1_month = new SimpleDateFormat(DATE_FORMAT_MM_DD);
                        SimpleDateFormat sdf_from = getDateFormat(DATE_FORMAT_YYYY_MM_DD);
                        entity.setStringValue(key, sdf1_month.format(sdf_from.parse(time)));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 格式化时间
     */
    public static String formatTime(String time) {
        // Starts as the input so that a parse failure returns it unchanged. A null time is not
        // caught here.
        String time_return = time;
        try {
            if (DateUtil.IsToday(time, DATE_FORMAT_YYYY_MM_DD)) {
                time_return = AppMain.getApp().getString(R.string.common_text_today);
            } else if (DateUtil.IsYesterday(time, DATE_FORMAT_YYYY_MM_DD)) {
                time_return = AppMain.getApp().getString(R.string.common_text_yesterday);
            } else {
                SimpleDateFormat sdf_to = new SimpleDateFormat(DATE_FORMAT_MM_DD);
                SimpleDateFormat sdf_from = getDateFormat(DATE_FORMAT_YYYY_MM_DD);
                time_return = sdf_to.format(sdf_from.parse(time));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time_return;
    }

    private static SimpleDateFormat getDateFormat(String pattern) {
        // Because remove() runs first, the null check always passes. Each call therefore builds a
        // new formatter for pattern with the China locale, stores it for this thread and returns
        // it. Formatters returned earlier stay usable because each one is a separate object.
        DateLocal.remove();
        if (DateLocal.get() == null) {
            DateLocal.set(new SimpleDateFormat(pattern, Locale.CHINA));
        }
        return DateLocal.get();
    }

    /**
     * Input must be "yyyy-MM-dd HH:mm:ss". Today gives the today label plus " HH:mm", yesterday
     * gives the yesterday label plus " HH:mm", and older dates give "MM/dd HH:mm". Example: an
     * older "...-03-05 09:30:00" becomes "03/05 09:30". Any exception returns the input unchanged.
     */
    public static String getFormatDate(String date) {
        String sdfFrom = DATE_FORMAT_YYYY_MM_DD_HH_MM_SS;
        try {
            if (DateUtil.IsToday(date, sdfFrom)) {
                SimpleDateFormat sdf_to = getDateFormat(DATE_FORMAT_HH_MM);
                SimpleDateFormat sdf_from = getDateFormat(DATE_FORMAT_YYYY_MM_DD_HH_MM_SS);
                date = AppMain.getApp().getString(R.string.common_text_today) +
                        " " + sdf_to.format(sdf_from.parse(date));
            } else if (DateUtil.IsYesterday(date, sdfFrom)) {
                SimpleDateFormat sdf_to = getDateFormat(DATE_FORMAT_HH_MM);
                SimpleDateFormat sdf_from = getDateFormat(DATE_FORMAT_YYYY_MM_DD_HH_MM_SS);
                date = AppMain.getApp().getString(R.string.common_text_yesterday) +
                        " " + sdf_to.format(sdf_from.parse(date));
            } else {
                SimpleDateFormat sdf_to = getDateFormat(DATE_FORMAT_MM_DD_HH_SS);
                SimpleDateFormat sdf_from = getDateFormat(DATE_FORMAT_YYYY_MM_DD_HH_MM_SS);
                date = sdf_to.format(sdf_from.parse(date));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same rules as getFormatDate but without the time: the today or yesterday label, or "MM/dd"
     * for older dates. The input is returned unchanged on any exception.
     */
    public static String getFormatDateMMdd(String time) {
        String sdfFrom = DATE_FORMAT_YYYY_MM_DD_HH_MM_SS;
        try {
            if (DateUtil.IsToday(time, sdfFrom)) {
                time = AppMain.getApp().getString(R.string.common_text_today);
            } else if (DateUtil.IsYesterday(time, sdfFrom)) {
                time = AppMain.getApp().getString(R.string.common_text_yesterday);
            } else {
                SimpleDateFormat sdf_to = getDateFormat(DATE_FORMAT_MM_DD);
                SimpleDateFormat sdf_from = getDateFormat(DATE_FORMAT_YYYY_MM_DD_HH_MM_SS);
                time = sdf_to.format(sdf_from.parse(time));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * True when the stored value, written by setNaturalDayTime, is earlier than today's local
     * midnight. Both sides go through shrinkTimePlaces, so they are compared in the same 31-bit
     * seconds units. Example: a value stored at 23:00 the previous day is below midnight, so this
     * returns true.
     */
    public static boolean notInOneNaturalDay(String section, String key) {
        long lastTime = AppCoreInfo.getCoreDB().getIntValue(section, key);
        Calendar now = Calendar.getInstance();

        // Zeroing every field below the day moves the calendar to 00:00:00.000 today in the
        // default time zone.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        long todayZeroTime = DateUtil.shrinkTimePlaces(now.getTimeInMillis());

        return todayZeroTime > lastTime;
    }

    public static void setNaturalDayTime(String section, String key) {
        // Records the current time in the same unit that notInOneNaturalDay compares against.
        AppCoreInfo.getCoreDB().setIntValue(section, key, DateUtil.shrinkTimePlaces(System.currentTimeMillis()));
    }

    public static long shrinkTimePlaces(long time) {
        // Converts milliseconds to whole seconds, then keeps the low 31 bits so the value fits a
        // non-negative int. Example: 1,500,000 ms becomes 1500. The value wraps once the seconds
        // pass 2^31 - 1.
        return (time / 1000) & 0x7fffffff;
    }

    public static String getCurrentTimePeriod() {
        String mCurrentPeriod = DEFAULT_PERIOD;
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_HH_MM);
        try {
            // Formatting the time as "HH:mm" and parsing it back puts now on the same base day as
            // the boundary times. Only the time of day, truncated to the minute, is compared.
            Date now = sdf.parse(sdf.format(new Date()));
            Date beginTime_first = sdf.parse("08:00");
            Date endTime_first = sdf.parse("12:00");
            Date beginTime_second = sdf.parse("12:00");
            Date endTime_second = sdf.parse("16:00");
            Date beginTime_third = sdf.parse("16:00");
            Date endTime_third = sdf.parse("19:00");
            Date beginTime_fourth = sdf.parse("19:00");
            Date endTime_fourth = sdf.parse("22:00");

            // Bounds are exclusive through belongCalendar, so exactly 08:00, 12:00, 16:00 or 19:00
            // matches no range and the result stays DEFAULT_PERIOD. Example: 10:15 gives
            // FIRST_PERIOD, while 07:30 or 22:10 gives DEFAULT_PERIOD.
            if(belongCalendar(now, beginTime_first, endTime_first)){
                mCurrentPeriod = FIRST_PERIOD;
            }else if(belongCalendar(now, beginTime_second, endTime_second)){
                mCurrentPeriod = SECOND_PERIOD;
            }else if(belongCalendar(now, beginTime_third, endTime_third)){
                mCurrentPeriod = THIRD_PERIOD;
            }else if(belongCalendar(now, beginTime_fourth, endTime_fourth)){
                mCurrentPeriod = FOURTH_PERIOD;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mCurrentPeriod;
    }

    /**
     * Strictly between start and end. A time equal to either bound returns false.
     */
    public static boolean belongCalendar(Date nowTime, Date startTime, Date endTime){
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    /*
     ** 调用系统日历添加事件
    */
    public static void add_calendar_action_by_database(final Activity activity, DataItemDetail info, String title, final int requestCode) {
        // "interviewtime" must be "yyyy/MM/dd HH:mm". A parse failure is printed and leaves the
        // start at 0 ms.
        SimpleDateFormat sdf_from = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date interviewDateTime = null;
        try {
            interviewDateTime = sdf_from.parse(info.getString("interviewtime"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //开始时间
        long startMills = interviewDateTime == null ? 0 : interviewDateTime.getTime();
        //结束时间
        long endMills = startMills + 60 * 1000;

        // This check comes after parsing, so a null activity still parses the time but then writes
        // nothing.
        if (activity == null)
            return;
        final ContentResolver mContentResolver = activity.getContentResolver();
        final ContentValues contentValues = new ContentValues();
        contentValues.put(CalendarContract.Events.DTSTART, startMills);
        contentValues.put(CalendarContract.Events.DTEND, endMills);
        contentValues.put(CalendarContract.Events.TITLE, title);
        contentValues.put(CalendarContract.Events.DESCRIPTION, info.getString("content"));
        contentValues.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        // The event values are built once and shared by both branches below, including the one
        // that runs inside the login callback.
        contentValues.put(CalendarContract.Events.CALENDAR_ID, 1); //添加日历卡账户id
        contentValues.put(CalendarContract.Events.EVENT_TIMEZONE,  TimeZone.getDefault().getID());//这个是时区，必须有，
        final long finalEndMills = endMills;
        final long finalStartMills = startMills;

        // Without a login, the insert steps run inside the callback handed to the login screen.
        // When that callback runs depends on UserLoginActivity.
        if (!UserCoreInfo.hasLogined()) {
            UserLoginActivity.showLoginActivity(AppMainForMdd.getInstance(), () -> {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    // The event is inserted only if WRITE_CALENDAR is already granted. Otherwise
                    // the permission is requested with requestCode and nothing is written, so the
                    // caller has to call again once the grant arrives.
                    Uri resultUri = mContentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues);
                    if (resultUri != null) {
                        // The provider returns the new event's URI, whose last path segment is its
                        // numeric id. The reminder row and the view intent both use this id.
                        long eventId = Long.parseLong(resultUri.getLastPathSegment());
                        //添加日历提醒
                        ContentValues values = new ContentValues();
                        // An alert reminder 120 minutes before the start is linked to the new
                        // event.
                        values.put(CalendarContract.Reminders.MINUTES, 120);
                        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                        mContentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
                        StatisticsClickEvent.setEvent("other_tianjiarili");
                        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                        // Opens the new event in a calendar viewer, passing the same start and end
                        // so the displayed span matches the inserted one.
                        Intent it = new Intent(Intent.ACTION_VIEW).setData(uri);
                        it.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, finalStartMills);
                        it.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, finalEndMills);
                        activity.startActivity(it);
                    }
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR}, requestCode);
                }
            });


        } else {
            // Logged-in path: the same permission check, insert, reminder and view steps as the
            // callback, run immediately.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                Uri resultUri = mContentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues);
                if (resultUri != null) {
                    long eventId = Long.parseLong(resultUri.getLastPathSegment());
                    //添加日历提醒
                    ContentValues values = new ContentValues();
                    values.put(CalendarContract.Reminders.MINUTES, 120);
                    values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                    values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    mContentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
                    StatisticsClickEvent.setEvent("other_tianjiarili");
                    Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                    Intent it = new Intent(Intent.ACTION_VIEW).setData(uri);
                    it.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMills);
                    it.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMills);
                    activity.startActivity(it);
                }
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR}, requestCode);
            }
        }

    }


    //查询指定标题的Event
    public static boolean hasCalendarEvent(Activity activity, DataItemDetail mInfo, String title) {
        // Reads every row of the calendar provider's events table. A null or empty cursor returns
        // false before the interview time is parsed.
        ContentResolver cr = activity.getContentResolver();
        Uri url = Uri.parse("content://com.android.calendar/events");
        Cursor cur = cr.query(url,
                null, null, null, null);
        if (cur == null)
            return false;
        if (cur.getCount() <= 0) {
            cur.close();
            return false;
        }

        SimpleDateFormat sdf_from = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date interviewDateTime = null;
        try {
            interviewDateTime = sdf_from.parse(mInfo.getString("interviewtime"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //开始时间
        long startMills = interviewDateTime == null ? 0 : interviewDateTime.getTime();
        cur.moveToFirst();
        // A match needs both an equal title and a start equal to the millisecond. The cursor is
        // closed on each return path.
        while (!cur.isAfterLast()) {
            String eventTitle = cur.getString(cur.getColumnIndex("title"));
            long selectTime = cur.getLong(cur.getColumnIndex("dtstart"));
            if (TextUtils.equals(eventTitle, title) && selectTime == startMills) {
                cur.close();
                return true;
            }
            cur.moveToNext();
        }
        cur.close();
        return false;
    }

    public static void requestPermission(Activity activity, int requestCode) {
        // Each flag is 1 when its permission is missing and 0 when granted.
        int hasPermissionReadCalendar = 0, hasPermissionWriteCalendar = 0, hasPermissionWriteStorage = 0, hasPermissionReadStorage = 0;

        // From API 23 the activity's own permission check is used, and below that ContextCompat's.
        if (Build.VERSION.SDK_INT >= 23) {
            hasPermissionReadCalendar = activity.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED ? 1 : 0;
            hasPermissionWriteCalendar = activity.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED ? 1 : 0;
            hasPermissionWriteStorage = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ? 1 : 0;
            hasPermissionReadStorage = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ? 1 : 0;
        } else {
            hasPermissionReadCalendar = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED ? 1 : 0;
            hasPermissionWriteCalendar = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED ? 1 : 0;
            hasPermissionWriteStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ? 1 : 0;
            hasPermissionReadStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ? 1 : 0;
        }

        if (hasPermissionReadCalendar != 0 || hasPermissionWriteCalendar != 0 || hasPermissionReadStorage != 0 || hasPermissionWriteStorage != 0) {
            String[] permissions;
            // Permissions are requested in pairs: calendar, storage, or both when each group has
            // at least one missing. Example: only READ_EXTERNAL_STORAGE missing requests both
            // storage permissions. Nothing is requested when all four are granted.
            if ((hasPermissionReadCalendar != 0 || hasPermissionWriteCalendar != 0) && (hasPermissionReadStorage != 0 || hasPermissionWriteStorage != 0)) {
                permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (hasPermissionReadCalendar != 0 || hasPermissionWriteCalendar != 0) {
                permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            } else {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }

    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 for January to 12 for December.
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, hence the + 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; text that does not parse gives the current time.
     */
    public static Date praseYmdhms(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD_HH_MM_SS, Locale.CHINA).parse(date);
        } catch (Exception e) {
            return new Date();
        }
    }

    /**
     * The date as "MM-dd HH:mm".
     */
    public static String getMdhmLink(Date date) {
        return fromDate(date, "MM-dd HH:mm", Locale.CHINA);
    }

    /**
     * A new formatter is made per call, so the format and locale apply only to this call. A null
     * date is not handled here.
     */
    public static String fromDate(Date date, String format, Locale locale) {
        return new SimpleDateFormat(format, locale).format(date);
    }
}
