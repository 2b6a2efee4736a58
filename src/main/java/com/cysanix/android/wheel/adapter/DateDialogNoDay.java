/*
 * Shows a year-and-month picker built from two wheels and reports the chosen pair through
 * OnYearOrMonthChangeListener. The constructor only stores the title and listener, setEndString
 * can add an extra last year entry, and showDateDialog runs initView, which builds and shows the
 * dialog. initView reads today's year and month and takes the starting selection from a
 * "year-month" title, falling back to today. Both scroll listeners share one rule: when today's
 * year is selected and dates are limited, the month is pulled back to no later than today's month.
 * Selecting the extra end entry hides the month wheel, and confirm then passes the end string
 * itself as the year.
 */
package com.cysanix.android.wheel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cysanix.android.dialog.BaseDialog;
import com.cysanix.android.dialog.R;
import com.cysanix.android.wheel.ScrollableView;
import com.cysanix.android.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DateDialogNoDay extends BaseDialog {
    /**
     * Today's year and month, refreshed on every initView; when dateNoLimited is set, currentYear
     * is then raised by limitCount to widen the year list.
     */
    private int currentYear;
    private int currentMonth;

    /**
     * Starting selection parsed from mTitle; dataMonth is a 1-based month number.
     */
    private int dataYear;
    private int dataMonth;

    /** 滚动条 */
    WheelView mWheelViewYear, mWheelViewMonth;

    /** 年份适配器 */
    private ArrayWheelAdapter yearAdapter;

    /** 月份适配器 */
    private ArrayWheelAdapter monthAdapter;

    /** 结束字符串 */
    String mEndString = "";

    /** 是否选中结束 */
    private boolean mIsInEnd = false;

    /** 标题 */
    private String mTitle;

    /** 确认取消的回调 */
    OnYearOrMonthChangeListener mOnYearOrMonthChangeListener;

    /**
     * Nothing is built here; the views exist only after showDateDialog runs initView.
     */
    public DateDialogNoDay(Context context, String title,
                           OnYearOrMonthChangeListener onYearOrMonthChangeListener) {
        super(context);
        this.mTitle = title;
        this.mOnYearOrMonthChangeListener = onYearOrMonthChangeListener;
    }


    /**
     * 设置结束字符串
     *
     * @param endString
     */
    public void setEndString(String endString, boolean isInEnd) {
        // Must be called before showDateDialog, since initView reads both values once while
        // filling the year list and choosing the start row.
        this.mEndString = endString;
        this.mIsInEnd = isInEnd;
    }

    public void showDateDialog() {
        initView(mContext);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        setContentView(R.layout.year_and_month_choice);
        mWheelViewYear = findViewById(R.id.wheelViewYear);
        mWheelViewMonth = findViewById(R.id.wheelViewMonth);

        /** currentYear、currentMonth 为当前年、月 */
        String myFormatString = "yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(myFormatString, Locale.getDefault());
        // Index 0 of the split holds the year and index 1 the month as 1 to 12.
        String[] stringDate = formatter.format(new Date()).split("-");
        currentYear = Integer.parseInt(stringDate[0]);
        currentMonth = Integer.parseInt(stringDate[1]);

        /** 监听年滚动为结束响应事件 */
        mWheelViewYear.setScrollListener(new ScrollableView.ScrollListener() {

            @Override
            public void onScrollEnd(View v) {
                int currentMonthInt = getNumOfString(mWheelViewMonth.getCurrentItemString());
                String currentYearString = mWheelViewYear.getCurrentItemString();
                // Matches the end string by text, so a year row whose text equals mEndString
                // counts as the end entry.
                if (TextUtils.isEmpty(mEndString) || !mEndString.equals(currentYearString)) {
                    mWheelViewMonth.setVisibility(View.VISIBLE);
                    int currentYearInt = getNumOfString(currentYearString);
                    // Example: if today's month is 5 and the wheel shows 11 in today's year,
                    // currentMonthInt becomes 5 and row index 4 is set, because wheel rows are
                    // zero-based. The row is set again even when no clamp was needed.
                    if (currentYear == currentYearInt && !dateNoLimited) {
                        if (currentMonthInt > currentMonth) {
                            currentMonthInt = currentMonth;
                        }
                        mWheelViewMonth.setCurrentValue(currentMonthInt - 1);
                    }
                } else {//选中结束
                    // The end entry carries no month, so the month wheel is hidden; its value is
                    // still read on confirm.
                    mWheelViewMonth.setVisibility(View.INVISIBLE);
                }
            }
        });

        /** 监听月滚动为结束响应事件 */
        mWheelViewMonth.setScrollListener(new ScrollableView.ScrollListener() {

            @Override
            public void onScrollEnd(View v) {
                // Same rule as the year listener, so scrolling the month past today's month in
                // today's year snaps it back.
                int currentMonthInt = getNumOfString(mWheelViewMonth.getCurrentItemString());
                String currentYearString = mWheelViewYear.getCurrentItemString();
                if (TextUtils.isEmpty(mEndString) || !mEndString.equals(currentYearString)) {
                    mWheelViewMonth.setVisibility(View.VISIBLE);
                    int currentYearInt = getNumOfString(currentYearString);
                    if (currentYear == currentYearInt && !dateNoLimited) {
                        if (currentMonthInt > currentMonth) {
                            currentMonthInt = currentMonth;
                        }
                        mWheelViewMonth.setCurrentValue(currentMonthInt - 1);
                    }
                } else {//选中结束
                    mWheelViewMonth.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 标题中没有日期时使用当前年月，解析数据
        if (!mTitle.contains("-")) {
            // The title is overwritten, so a later showDateDialog sees the filled-in value; any
            // other title must start with numeric year and month parts, or parseInt throws
            // NumberFormatException.
            mTitle = currentYear + "-" + toDateNum(currentMonth);
        }
        String[] dateString = mTitle.split("-");
        dataYear = Integer.parseInt(dateString[0]);
        dataMonth = Integer.parseInt(dateString[1]);

        // 判断是否有日期限制
        if (dateNoLimited) {
            // Must run before getYearData, which builds the year list from currentYear.
            currentYear += limitCount;
        }
        ArrayList<String> yearArrayList = getYearData(currentYear);

        // 判断是否非结束
        if (!TextUtils.isEmpty(mEndString)) {
            // Appended last, so its row is yearArrayList.size() - 1, as used for the start
            // selection below.
            yearArrayList.add(mEndString);
        }
        yearAdapter = new ArrayWheelAdapter(yearArrayList);
        mWheelViewYear.setAdapter(yearAdapter);

        ArrayList<String> monthArrayList = getMonthData();
        monthAdapter = new ArrayWheelAdapter(monthArrayList);
        String dataYearString;
        if (!TextUtils.isEmpty(mEndString) && mIsInEnd) {
            mWheelViewYear.setCurrentValue(yearArrayList.size() - 1);
            mWheelViewMonth.setVisibility(View.INVISIBLE);
        } else {
            dataYearString = dataYear + mContext.getResources().getString(R.string.year);
            // The row is found by matching the displayed text "dataYear + year suffix"; if that
            // year isn't in the list, indexOf yields -1, which is passed on as is.
            int dataYearInt = getYearData(currentYear).indexOf(dataYearString);
            mWheelViewYear.setCurrentValue(dataYearInt);
            mWheelViewMonth.setVisibility(View.VISIBLE);
        }
        mWheelViewMonth.setAdapter(monthAdapter);
        // 根据数据初始化 wheelView
        String dataMonthString = toDateNum(dataMonth) + mContext.getResources().getString(R.string.month);
        // Located by text the same way, using the month number formatted by toDateNum plus the
        // month suffix.
        int dataMonthInt = getMonthData().indexOf(dataMonthString);
        mWheelViewMonth.setCurrentValue(dataMonthInt);

        TextView setBtn = findViewById(R.id.settingButton);
        setBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener, confirm does nothing and the dialog stays open; focus is
                // cleared before the wheels are read.
                if (mOnYearOrMonthChangeListener != null) {
                    mWheelViewYear.clearFocus();
                    mWheelViewMonth.clearFocus();
                    String currentYearString = mWheelViewYear.getCurrentItemString();
                    // A normal year row is reduced to its number; for the end entry the raw end
                    // string is sent as the year, with whatever month the hidden wheel still
                    // holds.
                    if (TextUtils.isEmpty(mEndString) || !mEndString.equals(currentYearString)) {
                        mOnYearOrMonthChangeListener.setDate("" + getNumOfString(mWheelViewYear.getCurrentItemString()),
                                toDateNum(getNumOfString(mWheelViewMonth.getCurrentItemString())));
                    } else {
                        mOnYearOrMonthChangeListener.setDate(mWheelViewYear.getCurrentItemString(),
                                toDateNum(getNumOfString(mWheelViewMonth.getCurrentItemString())));
                    }
                    dismiss();
                }
            }
        });
        TextView cancelBtn = findViewById(R.id.cancelButton);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // initView itself reads resources through mContext; this check only decides whether to
        // show.
        if (context != null) {
            show();
        }
    }

    public interface OnYearOrMonthChangeListener {
        /**
         * 返回改变的 值
         *
         * @param year  年
         * @param month 月
         */
        void setDate(String year, String month);
    }
}
