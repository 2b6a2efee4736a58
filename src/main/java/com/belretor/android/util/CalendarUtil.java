/*
 * Adds an interview reminder to the device calendar, checks whether such an event already exists,
 * and requests calendar and storage permissions. The add and check methods both parse the item's
 * "interviewtime" field with the same pattern. Both match events by title plus start time, so
 * hasCalendarEvent finds an added event only when given the same title and time. Adding needs
 * WRITE_CALENDAR. Without it, the method only requests that permission with the caller's request
 * code and inserts nothing, so the caller has to call it again after the permission result.
 */
package com.belretor.android.util;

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
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.statistics.StatisticsClickEvent;

/**
 * 操作日历帮助类
 */
public class CalendarUtil {


    /**
     * 添加日历提醒
     */
    public static void add_calendar_action_by_database(Activity activity, DataItemDetail detail, String title, int requestCode) {
        // Parses "yyyy/MM/dd HH:mm" in the default time zone. On a malformed value the error is
        // only printed and the start falls back to 0, the epoch.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = null;
        try {
            date = sf.parse(detail.getString("interviewtime"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long startMillis = 0;
        if (date != null) {
            startMillis = date.getTime();
        }
        // The event lasts one minute: it ends 60 * 1000 ms after the start.
        long endMillis = startMillis + (60 * 1000);
        // This check comes after parsing, so a null activity returns having done nothing beyond
        // possibly printing a parse error.
        if (activity == null) {
            return;
        }
        ContentResolver cr = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, detail.getString("content"));
        values.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        // Targets the calendar whose row id is 1.
        values.put(CalendarContract.Events.CALENDAR_ID, 1); // calendar_id
        // The event time zone is the device default, the same zone the start time was parsed in.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        //add to calendar

        //校验日历读写权限
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // The returned URI ends with the new event's row id. Both the reminder and the view
            // intent use that id.
            Uri newEvent = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            if (newEvent != null) {
                long id = Long.parseLong(newEvent.getLastPathSegment());
                ContentValues reminderValues = new ContentValues();
                // The alert fires 120 minutes, that is two hours, before the start.
                reminderValues.put(CalendarContract.Reminders.MINUTES, 120);
                reminderValues.put(CalendarContract.Reminders.EVENT_ID, id);
                reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);

                StatisticsClickEvent.setEvent("other_tianjiarili");
                //查看URL，跳转到事件页面
                Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                // Opens the new event in the calendar app, passing its begin and end times as
                // extras.
                activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(uri)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis));
            }
        } else {//请求权限
            // The answer arrives in the activity's onRequestPermissionsResult with this
            // requestCode.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR}, requestCode);
        }
    }

    //通过查询数据库所有事件，判断指定的event是否存在
    public static boolean hasCalendarEvent(Activity activity, DataItemDetail detail, String title) {
        ContentResolver cr = activity.getContentResolver();
        // Queries every event on the device with all columns and no filter, then scans them in
        // Java.
        Uri uri = Uri.parse("content://com.android.calendar/events");
        Cursor cursor = cr.query(uri, null, null, null, null);
        boolean hasEvent = false;
        if (cursor != null && cursor.getCount() > 0) {
            // The start is parsed only when at least one event exists. It uses the same pattern
            // and the same fallback of 0 as the add path, so equal strings give equal millis.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            Date date = null;
            try {
                date = sf.parse(detail.getString("interviewtime"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long startMillis = 0;
            if (date != null) {
                startMillis = date.getTime();
            }
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // A match needs the same title and the same start in milliseconds, and the first
                // match stops the scan. TextUtils.equals treats two nulls as equal, so a null
                // title matches an event that has no title.
                if (TextUtils.equals(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE)), title) &&
                        cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART)) == startMillis) {
                    hasEvent = true;
                    break;
                }
            }
        }
        // The cursor is closed on every normal path, including when it had no rows.
        if (cursor != null) {
            cursor.close();
        }
        return hasEvent;
    }


    /**
     * 请求日历和存储权限
     */
    public static void requestPermission(Activity activity, int requestCode) {
        // Each flag is true when that permission is not yet granted.
        boolean read_calendar_denied = false;
        boolean write_calendar_denied = false;
        boolean read_storage_denied = false;
        boolean write_storage_denied = false;
        // Activity.checkSelfPermission exists only from API 23, so older versions use
        // ContextCompat for the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            read_calendar_denied = PackageManager.PERMISSION_GRANTED !=
                    activity.checkSelfPermission(Manifest.permission.READ_CALENDAR);
            write_calendar_denied = PackageManager.PERMISSION_GRANTED !=
                    activity.checkSelfPermission(Manifest.permission.WRITE_CALENDAR);
            write_storage_denied = PackageManager.PERMISSION_GRANTED !=
                    activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            read_storage_denied = PackageManager.PERMISSION_GRANTED !=
                    activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            read_calendar_denied =
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED;
            write_calendar_denied =
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED;
            write_storage_denied =
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            read_storage_denied =
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        }
        if (read_calendar_denied || write_calendar_denied || read_storage_denied || write_storage_denied) {
            String[] permissions = null;
            // Only the pair with a gap is requested. For example, with calendar granted and
            // storage denied, only the two storage permissions are asked for. If both pairs have a
            // gap, all four are asked for. One denied member is enough to request its whole pair.
            if (!read_calendar_denied && !write_calendar_denied) {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (!read_storage_denied && !write_storage_denied) {
                permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            } else {
                permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            // When nothing is denied, no request is made and no callback follows.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
