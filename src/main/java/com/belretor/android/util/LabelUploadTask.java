/*
 * Uploads the user's interest labels (area, function type, salary, welfare) as a background task.
 * The constructors fill any label not passed in from the labels saved in UserCoreInfo and turn
 * each label into a URL string with LabelUtil.getUrlStr. onPreExecute shows a waiting dialog and
 * doInBackground sends the strings through ApiUser.set_interest_data. On success onTaskFinished
 * sets the home refresh flags, saves the labels locally and calls the callback; on failure it
 * shows one error tip. onPostExecute hides the waiting dialog.
 */
package com.belretor.android.util;

import android.content.Context;

import jobs.android.dataitem.DataItemResult;
import com.belretor.module.modulebase.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.api.ApiUser;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import jobs.android.statistics.StatisticsClickEvent;
import com.belretor.android.view.dialog.TipDialog;

/**
 * 标签上传类
 */
public class LabelUploadTask extends SilentTask {

    /**
     * Called only after a successful upload, and given the server's result message.
     */
    public interface OnLabelUploadCallback {
        void uploadCallbackAction(String msg);
    }

    private DataItemResult jobareaInterestResult, funtypeInterestResult, saltypeInterestResult, welfareInterestResult, recommendFuntypeResult;
    private String jobareaInterestString, funtypeInterestString, saltypeInterestString, welfareInterestString;
    /**
     * needHomeRefreshWin starts as true, but every constructor path assigns it anyway.
     */
    private boolean isCustomizeSalary, needHomeRefreshWin = true;
    private OnLabelUploadCallback onUploadCallback;

    /**
     * 单个标签上传（区域只用传区域，职能只用传职能）
     *
     * @param labelSymbol 标签类型
     * @param labelParam  对应的参数（区域只用传区域）
     */
    public LabelUploadTask(Context context, String labelSymbol, DataItemResult labelParam, OnLabelUploadCallback onUploadCallback) {
        // Only "SELECTED_LABEL_JOBAREA" or "SELECTED_LABEL_FUNTYPE" place labelParam in a slot.
        // Any other symbol leaves all four slots null, so every label comes from the saved ones.
        this(context, "SELECTED_LABEL_JOBAREA".equals(labelSymbol) ? labelParam : null, "SELECTED_LABEL_FUNTYPE".equals(labelSymbol) ? labelParam : null, null, null, onUploadCallback);
    }
    /**
     * @param jobareaInterestResult  区域标签（为空时取已保存的区域标签）
     * @param funtypeInterestResult  职能标签（为空时取已保存的职能标签）
     * @param saltypeInterestResult  薪酬标签（为空时取已保存的薪酬标签）
     * @param welfareInterestResult  福利标签（为空时取已保存的福利标签）
     * @param onUploadCallback 上传标签之后的回调
     */
    public LabelUploadTask(Context context, DataItemResult jobareaInterestResult, DataItemResult funtypeInterestResult, DataItemResult saltypeInterestResult, DataItemResult welfareInterestResult, OnLabelUploadCallback onUploadCallback) {
        // Passes no recommended function type and keeps the switch to the home recommend channel
        // on.
        this(context, jobareaInterestResult, funtypeInterestResult, saltypeInterestResult, welfareInterestResult, null, true, onUploadCallback);
    }

    /**
     * @param jobareaInterestResult  区域标签（为空时取已保存的区域标签）
     * @param funtypeInterestResult  职能标签（为空时取已保存的职能标签）
     * @param saltypeInterestResult  薪酬标签（为空时取已保存的薪酬标签）
     * @param welfareInterestResult  福利标签（为空时取已保存的福利标签）
     * @param recommendFuntypeResult 是否选择了推荐职能，若是此字段传推荐的职能
     * @param needHomeRefreshWin     是否需要切换到首页推荐频道
     * @param onUploadCallback       上传标签之后的回调
     */
    public LabelUploadTask(Context context, DataItemResult jobareaInterestResult, DataItemResult funtypeInterestResult, DataItemResult saltypeInterestResult, DataItemResult welfareInterestResult, DataItemResult recommendFuntypeResult, boolean needHomeRefreshWin, OnLabelUploadCallback onUploadCallback) {
        // The context must really be an MddBasicActivity, or this cast throws ClassCastException.
        super((MddBasicActivity) context);
        if (null == jobareaInterestResult) {
            jobareaInterestResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOBAREA");
        }
        if (null == funtypeInterestResult) {
            funtypeInterestResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_FUNTYPE");
        }
        if (null == saltypeInterestResult) {
            saltypeInterestResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_SALTYPE");
        }
        if (null == welfareInterestResult) {
            welfareInterestResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_WELFARE");
        }
        // 有自定义薪资时清空已选薪资编码
        if (!"".equals(saltypeInterestResult.detailInfo.getString("inputsalary"))) {
            // This changes the passed-in (or saved) result object itself. The cleared code and
            // value are what setSelectedLabel later stores on success.
            saltypeInterestResult.detailInfo.setStringValue("code", "");
            saltypeInterestResult.detailInfo.setStringValue("value", "");
        }
        this.jobareaInterestResult = jobareaInterestResult;
        this.funtypeInterestResult = funtypeInterestResult;
        this.saltypeInterestResult = saltypeInterestResult;
        this.welfareInterestResult = welfareInterestResult;
        this.recommendFuntypeResult = recommendFuntypeResult;
        this.needHomeRefreshWin = needHomeRefreshWin;
        this.onUploadCallback = onUploadCallback;
        this.jobareaInterestString = LabelUtil.getUrlStr(jobareaInterestResult);
        this.funtypeInterestString = LabelUtil.getUrlStr(funtypeInterestResult);
        this.saltypeInterestString = LabelUtil.getUrlStr(saltypeInterestResult);
        this.welfareInterestString = LabelUtil.getUrlStr(welfareInterestResult);
        // Any serialized salary that contains a hyphen, for example "3000-5000", counts as custom.
        // This decides which upload parameter carries the salary.
        isCustomizeSalary = saltypeInterestString.contains("-");
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown before the request starts, and onPostExecute hides it again.
        TipDialog.showWaitingTips(curActivity, curActivity.getString(R.string.common_text_uploading_interest_labels), this);

    }

    @Override
    protected DataItemResult doInBackground(String... params) {
        // The salary string fills exactly one of the last two parameters. For example, "3000-5000"
        // goes in the fourth with the fifth empty, while a value with no hyphen goes in the fifth
        // with the fourth empty.
        return ApiUser.set_interest_data(jobareaInterestString, funtypeInterestString, welfareInterestString, isCustomizeSalary ? saltypeInterestString : "", isCustomizeSalary ? "" : saltypeInterestString).toDataItemResult();
    }

    @Override
    protected void onTaskFinished(DataItemResult result) {
        // Success needs both no error and statusCode 1; any other status takes the error branch.
        if (!result.hasError && result.statusCode == 1) {
            // These static flags ask for a home page refresh, and REFRESH_HOME_WIN follows the
            // needHomeRefreshWin constructor argument.
            HomeUtil.REFRESH_HOME = true;
            HomeUtil.REFRESH_HOME_WIN = needHomeRefreshWin;
            // 埋点: 选择了推荐职能
            if (LabelUtil.containOrNot(funtypeInterestResult, recommendFuntypeResult)) {
                StatisticsClickEvent.setEvent("label_cainixiangyao_yonghu");
            }

            // Labels are saved locally only after the server accepts them, so a failed upload
            // keeps the labels saved before.
            UserCoreInfo.setSelectedLabel(jobareaInterestResult, funtypeInterestResult, saltypeInterestResult, welfareInterestResult);
            // The callback is optional, and it is never called on failure.
            if (null != onUploadCallback) {
                onUploadCallback.uploadCallbackAction(result.message);
            }

        } else {
            // Only one tip is shown: the first non-empty field error, checked in the order area,
            // function type, salary, welfare. If all four are empty, the general result message is
            // shown.
            String err_area = result.detailInfo.getString("err_area");
            String err_funtype = result.detailInfo.getString("err_funtype");
            String err_salarytype = result.detailInfo.getString("err_salarytype");
            String err_welfare = result.detailInfo.getString("err_welfare");
            if (!err_area.isEmpty()) {
                TipDialog.showTips(err_area);
            } else if (!err_funtype.isEmpty()) {
                TipDialog.showTips(err_funtype);
            } else if (!err_salarytype.isEmpty()) {
                TipDialog.showTips(err_salarytype);
            } else if (!err_welfare.isEmpty()) {
                TipDialog.showTips(err_welfare);
            } else {
                TipDialog.showTips(result.message);
            }
        }
    }

    @Override
    protected void onPostExecute(DataItemResult result) {
        // The waiting dialog is hidden before the superclass post-execute step runs.
        TipDialog.hiddenWaitingTips();
        super.onPostExecute(result);
    }
}
