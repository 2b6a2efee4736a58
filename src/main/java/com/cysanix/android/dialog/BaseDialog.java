/*
 * Bottom-anchored date-picker dialog base with helpers that build labelled year, month and day
 * lists. Numbers are zero-padded and followed by a resource suffix. getLastDay and isLeapYear size
 * the day list, and getNumOfString turns a label back into its number.
 */
package com.cysanix.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseDialog extends Dialog{
    public Context mContext = null;
    public boolean dateNoLimited = false;//期望是否不限
    public int limitCount = 0;//0 不限
    public boolean mNeedSoFar;//是否需要加入至今

    public BaseDialog(Context context) {
        // With no theme argument, the dialog uses notify_confirm_dialog_theme.
        super(context, R.style.notify_confirm_dialog_theme);
        mContext = context;
    }

    public BaseDialog(Context context,int theme) {
        super(context, theme);
        mContext = context;
    }

    protected void initView(Context context) {
        // Android requires the window feature to be requested before setContentView, so this line
        // must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_choice);
        setCanceledOnTouchOutside(true);
        Window wl = this.getWindow();
        WindowManager.LayoutParams lp = wl.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = LayoutParams.MATCH_PARENT;
        wl.setWindowAnimations(R.style.date_animation);
        // The edited attributes are written back here so the bottom gravity and full width take
        // effect.
        wl.setAttributes(lp);
    }
    /**
     * Sets both limit fields together; a count of 0 stands for no limit.
     */
    public void setDateNoLimited(boolean noLimited, int count){
        dateNoLimited = noLimited;
        limitCount = count;
    }

    public ArrayList<String> getYearData(int mYear){
        ArrayList<String> monthArray= new ArrayList<String>();
        // Counts up from 1946 to mYear inclusive, so 1948 gives three entries and any year before
        // 1946 gives an empty list.
        for(int i=1946;i<=mYear;i++){
            monthArray.add(String.valueOf(i)+mContext.getResources().getString(R.string.year));
        }
        return monthArray;
    }

    public ArrayList<String> getMonthData(){
        ArrayList<String> monthArray= new ArrayList<String>();
        for(int i=1;i<=12;i++){
            monthArray.add(toDateNum(i)+mContext.getResources().getString(R.string.month));
        }
        return monthArray;
    }

    public ArrayList<String> getMonthData(int cMonth){
        ArrayList<String> monthArray= new ArrayList<String>();
        // Lists months 1 through cMonth, and is empty when cMonth is below 1.
        for(int i=1;i<=cMonth;i++){
            monthArray.add(toDateNum(i)+mContext.getResources().getString(R.string.month));
        }
        return monthArray;
    }

    public ArrayList<String> getDayData(int day){
        ArrayList<String> dayArray= new ArrayList<String>();
        // The count usually comes from getLastDay, for example 29 for February 2024.
        for(int i=1; i<=day; i++){
            dayArray.add(toDateNum(i)+mContext.getResources().getString(R.string.day));
        }
        return dayArray;
    }

    /**
     * 最后一天
     * @param mYear
     * @param mMonth
     * @return
     */
    public int getLastDay(int mYear, int mMonth){
        int day = 0;
        if(mMonth==2){
            day = isLeapYear(mYear)?29:28;
        } else if(mMonth==1 || mMonth==3 || mMonth==5 || mMonth==7 || mMonth==8 || mMonth==10 || mMonth==12){
            day =  31;
        } else{
            day =  30;
        }
        return day;
    }

    /**
     * 是否是闰年
     * @param year
     * @return
     */
    public boolean isLeapYear(int year){
        // 2000 is a leap year because it divides by 400, 1900 is not, and 2024 is because it
        // divides by 4 and not by 100.
        return ((year%100 == 0) && (year%400 == 0))||((year%100!=0)&&(year%4==0));
    }

    /**
     * 转换为两位数
     * @param num
     * @return
     */
    public String toDateNum(int num){
        // 7 becomes "07", while 12 is returned as "12".
        if(num<10){
            return "0"+num;
        }else{
            return num+"";
        }
    }

    public int getNumOfString(String data){
        String regEx="[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(data);
        // Every non-digit is removed, so a label such as "05" plus a month suffix parses to 5. A
        // label with no digits leaves an empty string, and parseInt then throws
        // NumberFormatException.
        data = m.replaceAll("").trim();
        return Integer.parseInt(data);
    }
}
