/*
 * Shows a dialog with year, month and day wheels, preset from a date string, and passes the picked
 * values to a callback. The constructor only stores the string and listener; showDateDialog builds
 * and shows the dialog through initView. initView reads today's date and adds scroll listeners
 * that rebuild the month and day wheels so their ranges follow the chosen year and month. It then
 * fills the wheels from the string and wires a confirm button that reports the date and a cancel
 * button that only closes the dialog.
 */
package com.cysanix.android.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cysanix.android.dialog.BaseDialog;
import com.cysanix.android.dialog.R;
import com.cysanix.android.wheel.ScrollableView;
import com.cysanix.android.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 选择日期
 *
 */
public class DateDialog extends BaseDialog {

    /**
     * Today's date, filled by initView and used as the upper bound the wheels are compared
     * against; currentYear is raised by limitCount when dateNoLimited is set.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * The date parsed from mTitle, used only to preselect the wheels.
     */
    private int dataYear;
    private int dataMonth;
    private int dataDay;
    WheelView mWheelViewYear;
    WheelView mWheelViewMonth;
    WheelView mWheelViewDay;
    OnYearOrMonthChangeListener mOnYearOrMonthChangeListener;
    private String mTitle;

    /**
     * @param context     触发Dialog的Activity
     * @param dateString  时间字符串
     * @param onYearOrMonthChangeListener 日期选择回调
     */
    public DateDialog(Context context, String dateString,OnYearOrMonthChangeListener onYearOrMonthChangeListener)  {
        super(context);
        // Despite its name, mTitle holds the date string that initView splits on "-", in the form
        // yyyy-MM-dd or yyyy-MM.
        mTitle=dateString;
        this.mOnYearOrMonthChangeListener=onYearOrMonthChangeListener;
    }

    public void showDateDialog() {
        // Views are inflated here rather than in the constructor, so each call rebuilds the
        // content and shows the dialog again.
        initView(mContext);
    }
    @Override
    protected void initView(Context context) {
        super.initView(context);
        setContentView(R.layout.date_choice);
        mWheelViewYear = (WheelView) findViewById(R.id.wheelViewYear);
        mWheelViewMonth = (WheelView) findViewById(R.id.wheelViewMonth);
        mWheelViewDay = (WheelView) findViewById(R.id.wheelViewDay);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        Date date = new Date();
        String str = formatter.format(date);
        // Formatting today as yyyy-MM-dd and splitting on "-" yields three numeric parts, so index
        // 0 is the year, 1 the month and 2 the day.
        String[] strings= str.split("-");
        currentYear = Integer.parseInt(strings[0]);
        currentMonth = Integer.parseInt(strings[1]);
        currentDay = Integer.parseInt(strings[2]);
        mWheelViewYear.setScrollListener(new ScrollableView.ScrollListener() {
            @Override
            public void onScrollEnd(View view) {
                // The locals shadow the fields, so DateDialog.this is used for today's values. If
                // the chosen year is the current year, later months are dropped and the month is
                // clamped. The day limit is today's day when the month is also current, otherwise
                // lastDay.
                int lastDay=getLastDay(getNumOfString(mWheelViewYear.getCurrentItemString()),getNumOfString(mWheelViewMonth.getCurrentItemString()));
                int currentDay = getNumOfString(mWheelViewDay.getCurrentItemString());
                int currentMonth = getNumOfString(mWheelViewMonth.getCurrentItemString());
                if (DateDialog.this.currentYear==getNumOfString(mWheelViewYear.getCurrentItemString())){
                    mWheelViewMonth.setAdapter(new ArrayWheelAdapter(getMonthData(DateDialog.this.currentMonth)));
                    if (currentMonth>DateDialog.this.currentMonth)
                        currentMonth=DateDialog.this.currentMonth;
                    if (currentMonth==DateDialog.this.currentMonth){
                        mWheelViewDay.setAdapter(new ArrayWheelAdapter(getDayData(DateDialog.this.currentDay)));
                        if (currentDay>DateDialog.this.currentDay)
                            currentDay=DateDialog.this.currentDay;
                    }else {
                        mWheelViewDay.setAdapter(new ArrayWheelAdapter(getDayData(lastDay)));
                        currentDay=currentDay<=lastDay?currentDay:lastDay;
                    }
                }else {
                    mWheelViewMonth.setAdapter(new ArrayWheelAdapter(getMonthData()));
                    mWheelViewDay.setAdapter(new ArrayWheelAdapter(getDayData(lastDay)));
                    currentDay=currentDay<=lastDay?currentDay:lastDay;
                }
                // Wheel positions are zero-based, so value n is selected at index n-1; for
                // example, day 30 goes to index 29.
                mWheelViewMonth.setCurrentValue(currentMonth-1);
                mWheelViewDay.setCurrentValue(currentDay-1);
            }
        });
        mWheelViewMonth.setScrollListener(new ScrollableView.ScrollListener() {
            @Override
            public void onScrollEnd(View view) {
                // Only the day wheel is rebuilt here, because a month change can alter the number
                // of days while the year and month wheels stay valid.
                int lastDay=getLastDay(getNumOfString(mWheelViewYear.getCurrentItemString()),getNumOfString(mWheelViewMonth.getCurrentItemString()));
                int currentDay = getNumOfString(mWheelViewDay.getCurrentItemString());
                if (DateDialog.this.currentYear==getNumOfString(mWheelViewYear.getCurrentItemString())){
                    if (DateDialog.this.currentMonth==getNumOfString(mWheelViewMonth.getCurrentItemString())){
                        if (currentDay>DateDialog.this.currentDay)
                            currentDay=DateDialog.this.currentDay;
                        mWheelViewDay.setAdapter(new ArrayWheelAdapter(getDayData(DateDialog.this.currentDay)));
                        mWheelViewDay.setCurrentValue(currentDay-1);
                        // Returning skips the general lastDay path below, which would otherwise
                        // replace the today-capped list.
                        return;
                    }
                }
                mWheelViewDay.setAdapter(new ArrayWheelAdapter(getDayData(lastDay)));
                // The day is clamped to the new month's range; for example, day 31 with a lastDay
                // of 30 becomes 30 and is selected at index 29.
                currentDay=currentDay<=lastDay?currentDay:lastDay;
                mWheelViewDay.setCurrentValue(currentDay-1);

            }
        });
        // A string without "-" is replaced by today's date, so the parsing below always finds at
        // least a year and a month.
        if (!mTitle.contains("-"))
            mTitle=currentYear+"-"+toDateNum(currentMonth)+"-"+toDateNum(currentDay);
        strings = mTitle.split("-");
        dataYear = Integer.parseInt(strings[0]);
        dataMonth = Integer.parseInt(strings[1]);
        // A two-part yyyy-MM string takes today's day, and that day is also appended to mTitle.
        if (strings.length<3){
            dataDay=currentDay;
            mTitle=mTitle+"-"+toDateNum(currentDay);
        }else
            dataDay= Integer.parseInt(strings[2]);
        if (dateNoLimited){
            // The += changes the field itself, so the listeners also use the raised year as their
            // bound. The raise does not build up over repeated calls, because initView first
            // resets currentYear from today's date.
            mWheelViewYear.setAdapter(new ArrayWheelAdapter(getYearData(currentYear+=limitCount)));
            // Items are found by their label text, which is the number plus the localized year,
            // month or day suffix from resources.
            mWheelViewYear.setCurrentValue(getYearData(currentYear).indexOf(dataYear+mContext.getResources().getString(R.string.year)));
            mWheelViewMonth.setAdapter(new ArrayWheelAdapter(getMonthData()));
            mWheelViewMonth.setCurrentValue(getMonthData().indexOf(toDateNum(dataMonth)+mContext.getResources().getString(R.string.month)));
            mWheelViewDay.setAdapter(new ArrayWheelAdapter(getDayData(getLastDay(dataYear,dataMonth))));
            mWheelViewDay.setCurrentValue(getDayData(getLastDay(dataYear,dataMonth)).indexOf(toDateNum(dataDay)+mContext.getResources().getString(R.string.day)));
        }else {
            mWheelViewYear.setAdapter(new ArrayWheelAdapter(getYearData(currentYear)));
            mWheelViewYear.setCurrentValue(getYearData(currentYear).indexOf(dataYear+mContext.getResources().getString(R.string.year)));
            // In limited mode, a preset date in the current year limits the month wheel to the
            // current month, and the day wheel to today when the month also matches.
            if (currentYear==dataYear){
                mWheelViewMonth.setAdapter(new ArrayWheelAdapter(getMonthData(this.currentMonth)));
                if (currentMonth==dataMonth)
                    mWheelViewDay.setAdapter(new ArrayWheelAdapter(getDayData(currentDay)));
                else
                    mWheelViewDay.setAdapter(new ArrayWheelAdapter(getDayData(getLastDay(dataYear,dataMonth))));
            }
            else {
                mWheelViewMonth.setAdapter(new ArrayWheelAdapter(getMonthData()));
                mWheelViewDay.setAdapter(new ArrayWheelAdapter(getDayData(getLastDay(dataYear,dataMonth))));
            }
            mWheelViewMonth.setCurrentValue(getMonthData().indexOf(toDateNum(dataMonth)+mContext.getResources().getString(R.string.month)));
            mWheelViewDay.setCurrentValue(getDayData(getLastDay(dataYear,dataMonth)).indexOf(toDateNum(dataDay)+mContext.getResources().getString(R.string.day)));
        }
        TextView settingButton= (TextView) findViewById(R.id.settingButton);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the confirm button does nothing and the dialog stays open.
                if (mOnYearOrMonthChangeListener!=null){
                    mWheelViewYear.clearFocus();
                    mWheelViewMonth.clearFocus();
                    mWheelViewDay.clearFocus();
                    // The year is passed as a plain number string, while the month and day go
                    // through toDateNum, the helper also used to build their labels.
                    mOnYearOrMonthChangeListener.setDate(getNumOfString(mWheelViewYear.getCurrentItemString())+"",toDateNum(getNumOfString(mWheelViewMonth.getCurrentItemString())),toDateNum(getNumOfString(mWheelViewDay.getCurrentItemString())));
                    dismiss();
                }
            }
        });
        TextView cancelButton= (TextView) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The dialog is shown only when a context was given; the views are built either way.
        if(context != null){
            show();
        }
    }
    /**
     * 选择任意年月日的回调
     *
     */
    public interface OnYearOrMonthChangeListener {
        /**
         * Receives the confirmed year, month and day as strings.
         */
        void setDate(String year, String month, String day);
    }
}
