/*
 * Holds home-page state shared through static fields, the mapping from home tab labels to
 * statistics event names, and a one-time app-rating prompt. initBuryingPointPara fills three
 * label-keyed maps, and buryingPoint later picks one label from a tab type, looks it up in
 * whichever of those maps the caller passes, and records a click event. checkFirstApply reads a
 * stored flag on a delay, shows the rating dialog only when the flag is 1, then moves the flag to
 * 2. All fields are static, so every caller in the process reads and writes the same maps and
 * flags.
 */
package com.belretor.android.pages.common.home.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.belretor.android.R;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemResult;
import jobs.android.statistics.StatisticsClickEvent;

public class HomeUtil {
    public static boolean REFRESH_HOME = false;
    public static boolean REFRESH_HOME_WIN = true;
    public static int VISI_HOME_BANNER = 0;
    public static boolean SHOW_ITEM_CATEGORY = false;
    public static boolean SHOW_ITEM_BUSINESS = false;

    /**
     * Starts as an empty result, while the four interest results below start as null, so code
     * reading them must handle null until they are assigned.
     */
    public static DataItemResult tabInterestResult = new DataItemResult();
    //同步获取的兴趣标签
    public static DataItemResult funtypeInterestResult = null;
    public static DataItemResult saltypeInterestResult = null;
    public static DataItemResult jobareaInterestResult = null;
    public static DataItemResult welfareInterestResult = null;

    public static Map<String, Integer> pageTopItemPosMap = new HashMap<String, Integer>();
    public static Map<String, Integer> pageTopItemOffsetMap = new HashMap<String, Integer>();
    public static Map<String, Integer> pageTopItemHeightMap = new HashMap<String, Integer>();

    public static final int PAGE_CAPACITY = 30;//每页加载的数量

    public static final int HEIGHT_SCROLLBAR_DP = 42;
    public static final int HEIGHT_SCROLLBAR_DP_ENTRANCE = 92;
    public static final int HEIGHT_LOADING_DP = 52;

    /**
     * Item codes 0–6 and page codes 7–9 do not overlap, so one int can hold either an item type or
     * a page state.
     */
    public static final int ITEM_NORMAL = 0;
    public static final int ITEM_LABEL = 1;
    public static final int ITEM_ADVERT = 2;
    public static final int ITEM_NEARTIPS = 3;
    public static final int ITEM_BUSINESS = 4;
    public static final int ITEM_CATEGORY = 5;//热门行业
    public static final int ITEM_EMPTY = 6;//空白填充

    public static final int PAGE_EMPTY = 7;//空页面
    public static final int PAGE_ERROR = 8;//错误页面
    public static final int PAGE_LOADING = 9;

    /**
     * Keyed by the localized label text from string resources rather than by a fixed code, so
     * lookups must resolve the same resources as the Context used to fill the map.
     */
    public static Map<String, String> homePageMap = new HashMap<String, String>() ;
    public static Map<String, String> homePageItemToudiMap = new HashMap<String, String>();
    public static Map<String, String> homePageItemXiangQingMap = new HashMap<String, String>();

    /**
     * Each of the three maps gets the same seven label keys, so buryingPoint finds an entry
     * whichever map it is given; put overwrites, so calling this again just refills the same
     * entries. Until this runs the maps are empty, and buryingPoint sends nothing.
     */
    public static void initBuryingPointPara(Context context) {
        homePageMap.put(context.getString(R.string.label_famous),"home_mingqi_tab");
        homePageMap.put(context.getString(R.string.label_newest),"home_zuixin_tab");
        homePageMap.put(context.getString(R.string.label_nearby),"home_fujin_tab");
        homePageMap.put(context.getString(R.string.label_interview),"homepage_shanmian_tab");
        homePageMap.put(context.getString(R.string.label_funtype),"home_zhineng_tab");
        homePageMap.put(context.getString(R.string.label_welfare),"home_fuli_tab");
        homePageMap.put(context.getString(R.string.label_jobarea),"home_chengshi_tab");


        homePageItemToudiMap.put(context.getString(R.string.label_famous),"home_mingqi_toudi");
        homePageItemToudiMap.put(context.getString(R.string.label_newest),"home_zuixin_toudi");
        homePageItemToudiMap.put(context.getString(R.string.label_nearby),"home_fujin_toudi");
        homePageItemToudiMap.put(context.getString(R.string.label_interview),"homepage_shanmian_baoming");
        homePageItemToudiMap.put(context.getString(R.string.label_funtype),"home_zhineng_toudi");
        homePageItemToudiMap.put(context.getString(R.string.label_welfare),"home_fuli_toudi");
        homePageItemToudiMap.put(context.getString(R.string.label_jobarea),"home_chengshi_toudi");


        homePageItemXiangQingMap.put(context.getString(R.string.label_famous),"home_mingqi_xiangqing");
        homePageItemXiangQingMap.put(context.getString(R.string.label_newest),"home_zuixin_xiangqing");
        homePageItemXiangQingMap.put(context.getString(R.string.label_nearby),"home_fujin_xiangqing");
        homePageItemXiangQingMap.put(context.getString(R.string.label_interview),"homepage_shanmian_xiangqing");
        homePageItemXiangQingMap.put(context.getString(R.string.label_funtype),"home_zhineng_xiangqing");
        homePageItemXiangQingMap.put(context.getString(R.string.label_welfare),"home_fuli_xiangqing");
        homePageItemXiangQingMap.put(context.getString(R.string.label_jobarea),"home_chengshi_xiangqing");
    }

    public static void checkFirstApply(final Activity activity) {
        checkFirstApply(activity,0);
    }
    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one, and the check and dialog run later on that same thread after delayTime
     * milliseconds.
     */
    public static void checkFirstApply(final Activity activity,int delayTime){
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断第一次投递成功后，清掉
                if (AppCoreInfo.getCoreDB().getIntValue("CORE_FIRST_APPLY", "CORE_FIRST_APPLY", 0) == 1) {
                    List<DialogButtonBean> listBtns = new ArrayList<DialogButtonBean>();
                    // Opens the store listing for this app's own package; FLAG_ACTIVITY_NEW_TASK
                    // lets the launch proceed outside the current task.
                    DialogButtonBean toPraise = DialogButtonBean.getTextButtonBean("五星好评", new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                        @Override
                        public void onBtnClick() {
                            try {
                                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } catch (Throwable t) {
                                TipDialog.showTips(activity.getString(R.string.my_setting_tips_no_app_market));
                            }
                        }
                    });
                    listBtns.add(toPraise);
                    // A null listener gives this button no click action of its own.
                    DialogButtonBean nowNot = DialogButtonBean.getNegativeTextButtonBean("再看看", null);
                    listBtns.add(nowNot);
                    TipDialog.showPureTextMixTipDialog(activity, "请鼓励一个", "如果米多多对你有帮助，就来评分吧\r\n30秒要鼓励程序猿做得更好", listBtns, false);
                    // Written right after the dialog is shown, whichever button is chosen, so the
                    // prompt appears at most once per value of 1 stored.
                    AppCoreInfo.getCoreDB().setIntValue("CORE_FIRST_APPLY", "CORE_FIRST_APPLY", 2L);
                }
            }
        }, delayTime);
    }

    /**
     * Turns a tab type into one label string, looks that label up in headerMap, and records the
     * stored event name. The four fixed names map directly; when LabelUtil.isNum accepts
     * labelType, its length decides: six characters such as "010000" pick the job-area label, four
     * pick the function-type label, and three or any other length leave pointMsg null so no event
     * is sent. Any other string falls to the welfare label.
     */
    public static void buryingPoint(Context mContext, String labelType, Map<String,String> headerMap) {
        String pointMsg = null;
        if(headerMap == null) return;
        if("famous".equals(labelType)) {
            pointMsg = headerMap.get(mContext.getString(R.string.label_famous));
        } else if("newest".equals(labelType)) {
            pointMsg = headerMap.get(mContext.getString(R.string.label_newest));
        } else if("nearby".equals(labelType)) {
            pointMsg = headerMap.get(mContext.getString(R.string.label_nearby));
        }else if("interview".equals(labelType)) {
            pointMsg = headerMap.get(mContext.getString(R.string.label_interview));
        }else if(LabelUtil.isNum(labelType)){
            if (labelType.length() == 6){
                pointMsg = headerMap.get(mContext.getString(R.string.label_jobarea));
            }else if (labelType.length() == 4){
                pointMsg = headerMap.get(mContext.getString(R.string.label_funtype));
            }else if(labelType.length() == 3){

            }
        }else {
            pointMsg = headerMap.get(mContext.getString(R.string.label_welfare));
        }

        // A null or empty lookup result, for example when the maps were never filled, sends no
        // event.
        if(pointMsg != null && !"".equals(pointMsg)) {
            StatisticsClickEvent.setEvent(pointMsg);
        }
    }
}
