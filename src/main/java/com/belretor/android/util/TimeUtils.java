/*
 * Reports today's year, month (1 to 12, from the "MM" pattern) and day by formatting the current
 * date as "yyyy-MM-dd" and splitting it. The three static fields are rewritten by each getter call
 * before being read, so each value reflects the moment of that call. getToDay returns the same
 * formatted text directly.
 */
package com.belretor.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static int mYear;
    private static int mMonth;
    private static int mDay;

    public static int getCurrentYear() {
        initCurrentTime();
        return mYear;
    }

    public static int getCurrentMonth() {
        initCurrentTime();
        return mMonth;
    }

    public static int getCurrentDay() {
        initCurrentTime();
        return mDay;
    }

    /**
     * Runs on every getter call instead of once, so the cached fields never hold an earlier day's
     * values. The split yields exactly three numeric parts in year, month, day order.
     */
    private static void initCurrentTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String time = dateFormat.format(new Date());
        String[] split = time.split("-");
        mYear = Integer.parseInt(split[0]);
        mMonth = Integer.parseInt(split[1]);
        mDay = Integer.parseInt(split[2]);
    }

    public static String getToDay(){
        Date date=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        String time=sdf.format(date);
        return time;
    }
}
