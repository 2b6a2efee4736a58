/*
 * Helpers for interest labels in four categories: city, job function, salary and welfare.
 * UploadInterestTask fills any missing category from the selection stored in UserCoreInfo. It
 * turns each category into comma-separated codes via getLabelResultMap and getUrlStr, and posts
 * them with ApiUser.set_interest_data. On success it stores the selection and sets the home
 * refresh flags. The static helpers convert between DataItemResult objects, ordered code-to-value
 * maps and upload strings, skipping the CUSTOMIZE_LABEL_KEY placeholder. They also fill and
 * refresh paired LineBreakLayouts: one holds the chosen labels, and the other the candidates whose
 * enabled state follows the chosen set. CustomItemDecoration adds grid spacing and divider lines
 * to a RecyclerView.
 */
package com.belretor.android.util;

import com.belretor.module.modulebase.app.AppMain;
import com.cysanix.android.commonutils.DisplayUtil;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import com.belretor.module.modulebase.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.api.ApiUser;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.common.home.util.HomeUtil;
import jobs.android.statistics.StatisticsClickEvent;
import com.cysanix.android.view.common.CommonTopView;
import com.cysanix.android.view.LineBreakLayout;
import com.belretor.android.view.dialog.TipDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class InterestLabelUtil{

    private static final String TAG = "InterestLabelUtil";

    /**
     * The waiting tip shown in onPreExecute is hidden in onPostExecute, and onTaskFinished decides
     * between closing, showing the server message or showing a field error.
     */
    public static class UploadInterestTask extends SilentTask {
        private DataItemResult jobareaInterestResult;
        private DataItemResult funtypeInterestResult;
        private DataItemResult saltypeInterestResult;
        private DataItemResult welfareInterestResult;
        /**
         * Used only to check whether any chosen function came from the recommendations, for a
         * statistics event; null simply means no event.
         */
        private DataItemResult recommendFuntypeResult; //新增推荐职能的信息 数据结果
        private String jobareaInterestString;
        private String funtypeInterestString;
        private String saltypeInterestString;
        private String welfareInterestString;
        private boolean needClose;
        private boolean isCustomizeSalary; //是否手动输入薪资
        /**
         * Copied into HomeUtil.REFRESH_HOME_WIN only when the upload succeeds.
         */
        private boolean needHomeRefreshWin = true; //设置成true 代表后面都可以进行刷新浮层的显示  默认是true

        public UploadInterestTask(Activity activity, DataItemResult jobareaInterestResult,
                                  DataItemResult funtypeInterestResult, DataItemResult saltypeInterestResult,
                                  DataItemResult welfareInterestResult,DataItemResult recommendFuntypeResult,
                                  boolean needClose,boolean needHomeRefreshWin){
            // The activity is cast to MddBasicActivity, so passing any other Activity throws
            // ClassCastException.
            super((MddBasicActivity) activity);

            // A null category means keep what is stored: it is loaded from UserCoreInfo under the
            // matching key, so unchanged categories are re-sent as they are.
            if(jobareaInterestResult == null){
                jobareaInterestResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_CITY");
            }

            if(funtypeInterestResult == null){
                funtypeInterestResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOB");
            }

            if(saltypeInterestResult == null){
                saltypeInterestResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_SALARY");
            }

            if(welfareInterestResult == null){
                welfareInterestResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_WELFARE");
            }

            //自定义薪资情况下，code替换值和值清空
            if(!"".equals(saltypeInterestResult.detailInfo.getString(INPUTSALARY))){
                // Blanking code and value makes getLabelResultMap key the salary by the typed
                // range itself; e.g. inputsalary "5000-8000" gives the map
                // {"5000-8000":"5000-8000"} and the upload string "5000-8000".
                saltypeInterestResult.detailInfo.setStringValue("code","");
                saltypeInterestResult.detailInfo.setStringValue("value","");
            }

            this.jobareaInterestResult = jobareaInterestResult;
            this.funtypeInterestResult = funtypeInterestResult;

            this.saltypeInterestResult = saltypeInterestResult;
            this.welfareInterestResult = welfareInterestResult;

            this.recommendFuntypeResult = recommendFuntypeResult;
            this.needClose = needClose;
            this.needHomeRefreshWin = needHomeRefreshWin;

            // The upload strings are built once here, so later edits to the result objects are
            // stored on success but are not what was sent.
            this.jobareaInterestString = getUrlStr(this.jobareaInterestResult);
            this.funtypeInterestString = getUrlStr(this.funtypeInterestResult);

            this.saltypeInterestString = getUrlStr(this.saltypeInterestResult);
            this.welfareInterestString = getUrlStr(this.welfareInterestResult);

            // A hyphen marks a typed salary range; e.g. "5000-8000" sets this true, while a plain
            // salary code without a hyphen leaves it false.
            isCustomizeSalary = saltypeInterestString.contains(CUSTOMIZE_SALARY_SEPARATOR);

        }

        public UploadInterestTask(Activity activity,  String labelType,
                                  DataItemResult jobResult){
            // Picks which slot receives jobResult by label type; any other type, such as salary or
            // welfare, leaves all four null, so all four are reloaded from storage and
            // re-uploaded.
            this(activity,"SELECTED_LABEL_CITY".equals(labelType)?jobResult:null,
                    "SELECTED_LABEL_JOB".equals(labelType)?jobResult:null, null, null);
        }

        public UploadInterestTask(Activity activity, DataItemResult jobareaInterestResult,
                                  DataItemResult funtypeInterestResult, DataItemResult saltypeInterestResult,
                                  DataItemResult welfareInterestResult){
            // Defaults: no recommendation check, the activity stays open, and the home refresh
            // window is allowed.
            this(activity,jobareaInterestResult,funtypeInterestResult,
                    saltypeInterestResult,welfareInterestResult,null,false,true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            TipDialog.showWaitingTips(curActivity, curActivity.getString(R.string.common_text_uploading_interest_labels),this);
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            // The salary string goes into exactly one of the last two arguments: the fourth for a
            // typed range and the fifth for a coded salary, with the other sent empty.
            return ApiUser.set_interest_data(jobareaInterestString,
                    funtypeInterestString, welfareInterestString,
                    isCustomizeSalary?saltypeInterestString:"",isCustomizeSalary?"":saltypeInterestString)
                    .toDataItemResult();
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // Success needs both no error flag and statusCode 1; anything else falls into the
            // field-error branch.
            if(!result.hasError && result.statusCode == 1){
                HomeUtil.REFRESH_HOME = true;
                HomeUtil.REFRESH_HOME_WIN = needHomeRefreshWin;

                //添加推荐职能埋点SET EVENT
                if(InterestLabelUtil.containOrNot(funtypeInterestResult,
                        recommendFuntypeResult)){
                    StatisticsClickEvent.setEvent("label_cainixiangyao_yonghu");
                }
                // The local selection is only replaced after the server accepts it, so a failed
                // upload keeps the old stored labels.
                UserCoreInfo.setSelectedLabel(jobareaInterestResult, funtypeInterestResult,
                        saltypeInterestResult, welfareInterestResult);

                if(needClose) {
                    curActivity.finish();
                } else {
                    TipDialog.showTips(result.message);
                }
            } else {
                // Field errors are checked in a fixed order (area, function, salary, welfare), and
                // only the first non-empty one is shown; with none, the generic server message
                // appears.
                String errLbl = "";
                errLbl = result.detailInfo.getString("err_area");
                if (!errLbl.isEmpty()) {
                    TipDialog.showTips(errLbl);
                } else {
                    errLbl = result.detailInfo.getString("err_funtype");
                    if (!errLbl.isEmpty()) {
                        TipDialog.showTips(errLbl);
                    } else {

                        errLbl = result.detailInfo.getString("err_salarytype");
                        if (!errLbl.isEmpty()) {
                            TipDialog.showTips(errLbl);
                        } else {
                            errLbl = result.detailInfo.getString("err_welfare");
                            if (!errLbl.isEmpty()) {
                                TipDialog.showTips(errLbl);
                            } else {
                                TipDialog.showTips(result.message);
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(DataItemResult result) {
            // The waiting tip is hidden before the superclass handling runs.
            TipDialog.hiddenWaitingTips();
            super.onPostExecute(result);
        }
    }

    public final static int LABEL_FLAG_HEAD_DP = 6;
    /**
     * Cap shown in the selection count text for every category except salary, which uses 1.
     */
    public final static int SELECTED_LABEL_MAX  = 3;
    public final static String ALL_FUNTYPE_CODE = "9999";
    public final static int INTEREST_CITY = 4001;
    public final static int INTEREST_JOB = 4002;
    public final static int INTEREST_SALARY = 4003;
    public final static int INTEREST_WELFARE = 4004;
    /**
     * Key in detailInfo holding a typed salary range; an empty value means a coded salary.
     */
    public final static String INPUTSALARY = "inputsalary";
    public final static String CUSTOMIZE_SALARY_SEPARATOR = "-";
    /**
     * Placeholder key that setSelectedLabel, getMapResult and getUrlStr all skip, so it is never
     * stored or uploaded.
     */
    public final static String CUSTOMIZE_LABEL_KEY = "-99999999";



    /**
     * Salary is kept as a single detailInfo record: each non-placeholder key overwrites the last,
     * so only the final key in iteration order survives. E.g. {"-99999999":x, "5000-8000":y}
     * stores inputsalary "5000-8000" with code and value empty. A null map stores an empty result,
     * and other types are stored as an item list via getMapResult.
     */
    public static void setSelectedLabel(String labelType, Map<String, String> mLabelBeanMap) {
        if (labelType.equals("SELECTED_LABEL_SALARY")) {
            DataItemResult selectedSaltypeResult = new DataItemResult();
            if (mLabelBeanMap != null) {
                for (String keyStr : mLabelBeanMap.keySet()) {
                    if (!CUSTOMIZE_LABEL_KEY.equals(keyStr)) {

                        //自定义薪资
                        if (keyStr.contains(CUSTOMIZE_SALARY_SEPARATOR)) {
                            selectedSaltypeResult.detailInfo.setStringValue(INPUTSALARY, keyStr);
                            selectedSaltypeResult.detailInfo.setStringValue("code", "");
                            selectedSaltypeResult.detailInfo.setStringValue("value", "");
                        } else {
                            selectedSaltypeResult.detailInfo.setStringValue(INPUTSALARY, "");
                            selectedSaltypeResult.detailInfo.setStringValue("code", keyStr);
                            selectedSaltypeResult.detailInfo.setStringValue("value", mLabelBeanMap.get(keyStr));
                        }

                    }
                }

            }


            UserCoreInfo.setSelectedLabel(labelType, selectedSaltypeResult);


        } else {
            UserCoreInfo.setSelectedLabel(labelType, getMapResult(mLabelBeanMap));
        }
    }


    public static boolean showDataView(LineBreakLayout mInterestLayout, LineBreakLayout mFunctionLayout,
                                       DataItemResult editResult,DataItemResult selectLabelResult) {
        return showDataView(mInterestLayout, mFunctionLayout, editResult, selectLabelResult, true);
    }

    public static boolean showDataView(LineBreakLayout mInterestLayout, LineBreakLayout mFunctionLayout,
                                       DataItemResult editResult,DataItemResult selectLabelResult,boolean isShowAnim) {
        // The visibility changes and the candidate labels are applied before the null checks, so a
        // false return can still leave the layouts changed.
        Map<String,String> mLabelBeanMap = getLabelResultMap(editResult);
        mInterestLayout.setVisibility(View.VISIBLE);
        mFunctionLayout.setVisibility(View.VISIBLE);

        for (int i = selectLabelResult.getDataCount() - 1; i >= 0; i--) {
            DataItemDetail item = selectLabelResult.getItem(i);
            mFunctionLayout.addLabel(item.getString("code"), item.getString("value"),0);
        }

        Map<String, String> allLabels = mInterestLayout.getAllLabels();
        if (mInterestLayout == null || mFunctionLayout == null || allLabels == null || mLabelBeanMap == null) {
            return false;
        }
        // The edit result's labels are put into the map returned by getAllLabels; updateLabels
        // then redraws, and updateLabelEnabled receives the merged map.
        for (String key : mLabelBeanMap.keySet()) {
            allLabels.put(key, mLabelBeanMap.get(key));
        }
        mInterestLayout.updateLabels(isShowAnim);
        mFunctionLayout.updateLabelEnabled(allLabels);
        return true;
    }

    /**
     * 通用刷新label布局 可带自定义
     */
    public static Boolean refreshDataView(Context context, LineBreakLayout mInterestLayout, LineBreakLayout mFunctionLayout, String labelType, String key) {
        // A null interest layout returns false before anything is redrawn.
        if (mInterestLayout == null) {
            return false;
        }
        mInterestLayout.updateLabels(true);
        // An empty key means no typed label to mark, so no drawable is set.
        if(mFunctionLayout!= null && !"".equals(key)){
            setCustomizeLeftDrawable(context,key,mFunctionLayout);
        }
        mFunctionLayout.updateLabelEnabled(mInterestLayout.getAllLabels());
        return true;
    }


    /**
     * 通用刷新label布局
     */
    public static Boolean refreshDataView(Context context, LineBreakLayout mInterestLayout, LineBreakLayout mFunctionLayout, String labelType) {
        return refreshDataView(context, mInterestLayout, mFunctionLayout, labelType, "");
    }

    /**
     * 设置自定义薪资图片  通用
     */
    public static void setCustomizeLeftDrawable(Context context, String key, LineBreakLayout mFunctionLayout) {
        if (mFunctionLayout == null) {
            return;
        }
        // Only a TextView label gets the left drawable; any other view, or a missing key, is left
        // unchanged.
        View view = mFunctionLayout.getLabelView(key);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            Drawable left = context.getResources().getDrawable(R.drawable.resume_picture_fire);
            tv.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        }
    }

    /**
     * 设置数字提示
     */
    public static void setNumberInfoText(Context context, int interestType, TextView mNumberInfo,
                                         LineBreakLayout mInterestLayout) {
        Map<String, String> mLabelBeanMap = mInterestLayout.getAllLabels();
        if (mLabelBeanMap == null || context == null || mNumberInfo == null) {
            return;
        }
        // E.g. two selected cities format the text with (2, 3), while a salary selection formats
        // with (1, 1).
        if (interestType == INTEREST_SALARY) {
            mNumberInfo.setText(String.format(context.getString(R.string.common_text_label_selected),
                    mLabelBeanMap.size(), 1));
        } else {
            mNumberInfo.setText(String.format(context.getString(R.string.common_text_label_selected),
                    mLabelBeanMap.size(), SELECTED_LABEL_MAX));
        }
    }

    //lbl布局   编辑结果


    public static Map<String,String> getLabelResultMap(DataItemResult result){
        // LinkedHashMap keeps insertion order, which getUrlStr relies on when joining codes. A
        // null or error result gives an empty map.
        Map<String,String> map = new LinkedHashMap<String,String>();
        if(result == null || result.hasError)return map;
        String code = result.detailInfo.getString("code");
        String value = result.detailInfo.getString("value");
        String inputsalary = result.detailInfo.getString(INPUTSALARY);
        // Precedence: a non-blank typed salary first (keyed by itself if the code is blank, else
        // by the code), then a single code and value pair in detailInfo, and finally the item list
        // with trimmed codes and values.
        if (inputsalary != null && !"".equals(inputsalary.trim())) {
            if ("".equals(code.trim())) {
                map.put(inputsalary, inputsalary);
            } else {
                map.put(code, inputsalary);
            }
        } else if (code != null && !"".equals(code.trim()) && value != null && !"".equals(value.trim())) {
            map.put(code,value);
        } else {
            for (DataItemDetail item : result.getDataList()) {
                map.put(item.getString("code").trim(),item.getString("value").trim());
            }
        }

        return map;
    }

    public static DataItemResult getMapResult(Map<String,String> map){
        return getMapResult(map,false);
    }

    //lbl布局 map集合转化为标准dataitemResult的类型数据
    public static DataItemResult getMapResult(Map<String,String> map,boolean addHead){
        DataItemResult result = new DataItemResult();
        // A null or empty map yields an empty DataItemResult, never null.
        if(map == null || map.size() <= 0)return result;

        for(Map.Entry<String, String> entry:map.entrySet()){
            if(!CUSTOMIZE_LABEL_KEY.equals(entry.getKey())){
                DataItemDetail item = new DataItemDetail();
                // Concatenating with "" turns a null key or value into the text "null" instead of
                // failing.
                item.setStringValue("code", entry.getKey()+ "");
                item.setStringValue("value",entry.getValue() +"");

                // With addHead each later entry is inserted at the front, so a map a, b, c becomes
                // items c, b, a.
                if(addHead){
                    if(result.getDataCount() == 0){
                        result.addItem(item);
                    }else{
                        result.addItem(0, item);
                    }
                }else{
                    result.addItem(item);
                }
            }
        }
        return result;
    }

    //lbl布局   编辑结果dataitemResult 转化为 urlstr字符串
    public static String getUrlStr(DataItemResult result){
        return getUrlStr(getLabelResultMap(result));
    }

    public static String getUrlStr(Map<String,String> map){
        return getUrlStr(map,false);
    }

    //lbl布局   获取传递给后台 入库的字符串  getmapresult结果的map结果 默认是不插入头部
    public static String getUrlStr(Map<String,String> map ,boolean addhead){
        StringBuffer sb = new StringBuffer();
        // Keys are joined with commas and the placeholder key is skipped; a null or empty map
        // gives "".
        if(map == null || map.size() == 0)return sb.toString();
        for(String key:map.keySet()){
            if(!CUSTOMIZE_LABEL_KEY.equals(key)){
                if(sb.length() == 0) {
                    sb.append(key);
                }else{
                    // With addhead the first key stays last and each later key is prepended: keys
                    // a, b, c give "c,b,a", while the default gives "a,b,c".
                    if(addhead){
                        sb.insert(0,key + ",");
                    }else{
                        sb.append("," +
                                key);
                    }
                }
            }
        }
        return sb.toString();
    }

    public static int getWidthPX(int headpadding, int lablenum, int space) {
        // Width per label is the screen width minus padding on both sides and lablenum-1 gaps,
        // divided by lablenum with integer division. E.g. a 1080px screen at density 3, 15dp
        // padding and 10dp space, with 3 labels: (1080-90-60)/3 = 310px. lablenum must be at least
        // 1.
        return (DisplayUtil.getScreenWidth(AppMain.getApp()) - DisplayUtil.dip2px(headpadding, AppMain.getApp()) * 2 - DisplayUtil.dip2px(space, AppMain.getApp()) * (lablenum - 1)) / lablenum;
    }
    /**
     * 通用  标签的字符串显示
     */
    public static void setLabelText(TextView textView,String label){
        int needLine = 7;
        // Labels of up to 5 characters are shown at 16sp unchanged, and longer ones at 12sp.
        if(label.length() > 5){
            textView.setTextSize(12);
            StringBuilder appendStr = null;
            // Labels over 7 characters break after the 7th. E.g. a 10-character label becomes 7 +
            // newline + 3 = 11 characters and is kept. A 16-character label becomes 17 characters,
            // over 15, so it is cut to its first 14 (7 characters, the newline and 6 more) plus
            // "...".
            if(label.length() > needLine){
                appendStr = new StringBuilder(label.substring(0,needLine));
                appendStr.append("\n");
                appendStr.append(label.substring(needLine));
                if(appendStr.toString().length() > 15){
                    appendStr = new StringBuilder(appendStr.toString().substring(0,14));
                    appendStr.append("...");
                }
            }else{
                appendStr = new StringBuilder(label);
            }
            textView.setText(appendStr);
        }else{
            textView.setTextSize(16);
            textView.setText(label);
        }
    }


    /**
     * 更新label界面的布局
     */
    public static void updateLabelTopView(CommonTopView topView) {
        ImageButton goBack = (ImageButton) topView.findViewById(R.id.goback);
        // Padding values are in dp and converted to pixels for the current display.
        goBack.setPaddingRelative(DisplayUtil.dip2px(10, AppMain.getApp()), DisplayUtil.dip2px(8, AppMain.getApp()), DisplayUtil.dip2px(10, AppMain.getApp()), DisplayUtil.dip2px(14, AppMain.getApp()));
        //去除下划线
        LinearLayout dividerLine = (LinearLayout) topView.findViewById(R.id.topview_devider_line);
        dividerLine.setVisibility(View.GONE);
    }


    /**
     * 选择的标签对象中要排除的数据
     */
    public static DataItemResult removeDuplicate(DataItemResult selectResult, DataItemResult excludedResult) {
        // Nothing is removed unless both results are non-empty; selectResult is changed in place
        // and returned.
        if (excludedResult != null && excludedResult.getDataCount() > 0 && selectResult != null && selectResult.getDataCount() > 0) {
            for (DataItemDetail item : excludedResult) {
                if (InterestLabelUtil.containOrNot(selectResult, item.getString("code")))
                    selectResult.removeItem(item);
            }
        }
        return selectResult;
    }

    /**
     * 去除某个对象
     */
    public static void removeSpecity(DataItemResult other, String code) {
        if (other == null || code == null) {
            return;
        }
        // Walks from the count down to 0; the first pass, at i equal to the count, is skipped by
        // the bound check. Going backwards means removing one item does not shift the ones still
        // to be visited, so every matching item is removed.
        int i = other.getDataCount();
        while (true) {
            if (i < other.getDataCount() && code.equals(other.getItem(i).getString("code"))) {
                other.removeByIndex(i);
            }
            if (i == 0) {
                break;
            }
            i--;
        }
    }


    /**
     * 删除无效的编码
     */
    public static DataItemResult removeInvalid(DataItemResult result, String code) {
        // A null result is replaced by a new empty one, so callers always get a non-null result.
        if (result == null) {
            result = new DataItemResult();
            return result;
        }
        if (code == null) {
            return result;
        }
        // The code must have at least 2 characters. The first two are the prefix, and zeros is
        // built to match the length of the rest.
        String prefix = code.substring(0, 2);
        StringBuilder zeros = new StringBuilder("");
        for (int j = prefix.length(); j < code.length(); j++) {
            zeros.append("0");
        }
        //此处根据编码来判断是否是无限类
        if (zeros.toString().equals(code.substring(prefix.length()))) {
            for (int i = result.getDataCount() - 1; i >= 0; i--) {
                if (result.getItem(i).getString("code").startsWith(prefix)) {
                    result.removeByIndex(i);
                }
            }
        } else {
            for (int i = 0; i < result.getDataCount(); i++) {
                if (result.getItem(i).getString("code").equals(prefix + zeros)) {
                    result.removeByIndex(i);
                }
            }
        }

        return result;
    }

    /**
     * 判断dataItemResult 结果中是否包含某些数据
     */
    public static boolean containOrNot(DataItemResult result, DataItemResult contain) {
        // True if any code in contain appears in result; a null or empty result, or a null or
        // empty contain, gives false.
        if (result == null || result.getDataCount() <= 0 || contain == null || contain.getDataCount() <= 0) {
            return false;
        }

        for (DataItemDetail item : contain) {
            if (containOrNot(result, item.getString("code"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断某个对象是否被选择了
     */
    public static boolean containOrNot(DataItemResult result, String code) {
        // Exact code match only; a null or empty code always gives false.
        if (result == null || result.getDataCount() <= 0 || code == null || "".equals(code)) {
            return false;
        }
        for (DataItemDetail item : result) {
            if (code.equals(item.getString("code"))) {
                return true;
            }
        }
        return false;
    }


    /**
     * 从标签布局中移除编辑结果对应的所有标签
     */
    public static void removeLblResult(LineBreakLayout range, DataItemResult remove) {
        if (range == null || remove == null) {
            return;
        }
        //将移除的编辑信息转化为map结构
        Set<Map.Entry<String, String>> removes = getLabelResultMap(remove).entrySet();
        for (Map.Entry<String, String> removeEntry : removes) {
            range.removeLabel(removeEntry.getKey() + "");
        }
    }

    /**
     * 从分组数据集中添加数据
     */
    public static void addLblResult(LineBreakLayout range, DataItemResult selected, DataItemResult compre) {
        // Selected items go first at positions 0, 1, ... and are passed index+1 as well.
        // Candidates are then added from the next index onward.
        int index = 0;
        Map<String, String> contains = new HashMap<String, String>();
        //先添加选择对象的标签文本数据
        for (DataItemDetail item : selected) {
            String code = item.getString("code");
            String value = item.getString("value");
            contains.put(code, value);
            range.addLabel(code, value, index, index + 1);
            index++;
        }

        //然后添加对比系数的所有标签的文本数据
        for (DataItemDetail item : compre) {
            String code = item.getString("code");
            String value = item.getString("value");
            // A candidate is skipped if either its code or its displayed value is already among
            // the selected, so the same text under another code is not shown twice.
            if (!contains.containsKey(code) && !contains.containsValue(value)) {
                range.addLabel(code, value, index++);
            }
        }
    }


    /**
     * Divider mode draws grey lines of common_divider_line_1px height under children; space mode
     * adds grid offsets. Unset int fields stay 0, so the bottom offset is just whichever of the
     * spacing or divider height is active.
     */
    public static class CustomItemDecoration extends RecyclerView.ItemDecoration {
        private Paint dividerPaint;
        private boolean needDivider;
        private int deviderHeight;
        private Context context;
        private int vertSpacePX;
        private int horiSpacePX;
        private boolean needSpace;
        private int lineSize;

        /**
         * Divider only: needSpace stays false, so no left offset is added and vertSpacePX stays 0.
         */
        public CustomItemDecoration(Context context) {
            needSpace = false;
            initDivider(context);
        }

        public CustomItemDecoration(int lineSize, int spacingDP) {
            needDivider = false;
            initSpace(lineSize, spacingDP, spacingDP);
        }

        public CustomItemDecoration(int lineSize, int vertSpacing, int horiSpacing) {
            needDivider = false;
            initSpace(lineSize, vertSpacing, horiSpacing);
        }

        public CustomItemDecoration(Context context, int lineSize, int spacingDP) {
            initDivider(context);
            initSpace(lineSize, spacingDP, spacingDP);
        }

        public CustomItemDecoration(Context context, int lineSize, int vertSpacing, int horiSpacing) {
            initDivider(context);
            initSpace(lineSize, vertSpacing, horiSpacing);
        }

        private void initDivider(Context context) {
            needDivider = true;
            this.context = context;
            dividerPaint = new Paint();
            dividerPaint.setColor(context.getResources().getColor(R.color.grey_dcdcdc));
            deviderHeight = context.getResources().getDimensionPixelSize(R.dimen.common_divider_line_1px);
        }

        private void initSpace(int lineSize, int vertSpacing, int horiSpacing) {
            needSpace = true;
            this.lineSize = lineSize;
            vertSpacePX = DisplayUtil.dip2px(vertSpacing, AppMain.getApp());
            // The horizontal spacing is split by lineSize and multiplied by the column. E.g.
            // lineSize 3 and 12dp at density 2 give 24/3 = 8px, so columns 0, 1, 2 get left
            // offsets 0, 8, 16px. lineSize must not be 0.
            horiSpacePX = DisplayUtil.dip2px(horiSpacing, AppMain.getApp()) / lineSize;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = vertSpacePX + deviderHeight;
            if (needSpace) {
                outRect.left = horiSpacePX * (parent.getChildLayoutPosition(view) % lineSize);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            if (needDivider) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                // Stops before the last child, so no divider is drawn below the last attached
                // view.
                for (int j = 0; j < parent.getChildCount() - 1; j++) {
                    c.drawRect(left, parent.getChildAt(j).getBottom(), right, parent.getChildAt(j).getBottom() + deviderHeight, dividerPaint);
                }
            }
        }
    }
}
