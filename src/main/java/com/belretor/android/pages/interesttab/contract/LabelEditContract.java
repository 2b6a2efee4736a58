/*
 * Declares the view, model and presenter roles for a screen that edits a user's interest labels:
 * preferred cities, job functions, salary and welfare tags. The presenter sits between the other
 * two, since it is a BasePresenter typed on this View and Model. The model hands back
 * Observable<DataJsonResult> requests. The view is given DataItemResult sets to render, along with
 * progress, error and layout-visibility switches. LabelEditModel in the same package implements
 * the Model declared here.
 */
package com.belretor.android.pages.interesttab.contract;

import android.content.Intent;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public interface LabelEditContract {

    /**
     * Rendering callbacks come in init/update pairs for each of the four sections (city, job,
     * salary, welfare), the init methods building the hot-option lists and the update methods
     * showing the current selection; the remaining methods toggle layouts, tips and the activity's
     * lifecycle.
     */
    interface View extends BaseView {
        /**
         * 初始化热门城市view
         * @param hotCityResult
         */
        void initHotCityView(DataItemResult hotCityResult);

        /**
         * 更新城市展示
         * @param dataItemResult
         */
        void updateCityView(DataItemResult dataItemResult);

        /**
         * 初始化热门职能view
         * @param hotJobResult
         */
        void initHotJobView(DataItemResult hotJobResult, Map<String, String> selectedJobMap);

        /**
         * 更新工作选择的展示
         * @param selectedResult
         * @param urlMap
         */
        void updateJobView(DataItemResult selectedResult, Map<String, String> urlMap);

        /**
         * 初始化热门薪资view
         * @param salaryResult
         */
        void initHotSalaryView(DataItemResult salaryResult);

        /**
         * 更新薪资选择的展示
         * @param selectedResult
         */
        void updateSalaryView(DataItemResult selectedResult);

        /**
         * 初始化标签及其状态
         * @param welfareResult
         */
        void initWelfareView(DataItemResult welfareResult);

        /**
         * 更新福利标签展示
         * @param welfareResult
         */
        void updateWelfareView(DataItemResult welfareResult);

        /**
         * 显示等待提示
         */
        void showWaitingTips();

        /**
         * 显示保存进度窗
         * @param disposable 用于取消网络请求
         */
        void showSavingTips(Disposable disposable);

        /**
         * 显示错误信息
         * @param error
         */
        void showError(String error);

        /**
         * 隐藏等待提示
         */
        void hiddenWaitingTips();

        /**
         * 当前的Activity 是否被销毁了
         * @return
         */
        boolean activityIsDestroyed();

        /**
         * 结束Activity
         */
        void finishActivity();

        /**
         * 隐藏标签的内容及提示保存按钮的，展示空页面
         * @param visibility
         */
        void labelEditLayoutVisible(int visibility);

        /**
         * 显示或隐藏空布局
         * @param visibility
         */
        void emptyLayoutVisible(int visibility);

        /**
         * 底部的操作按钮PopupWindow 显示时，需要将空布局的背景色设置改为白色
         */
        void emptyLayoutWhite();

        /**
         * 更新显示内容的滚动布局
         * @param visibility
         */
        void customScrollViewVisible(int visibility);

        /**
         * 更新猜你喜欢的布局
         * @param hotWorkResult
         * @param highSalaryJobResult
         * @param urlMap
         */
        void addGuessYouLikeJob(DataItemResult hotWorkResult, DataItemResult highSalaryJobResult, Map<String, String> urlMap);

        /**
         * 删除底部的所有数据
         */
        void removeGuessYouLikeJob();

        /**
         * 通知首页刷新页面
         */
        void needHomeRefreshWin();

        /**
         * 获取数据出错页面
         * @param visibility
         */
        void errorLayoutVisible(int visibility);

        /**
         * 隐藏保存按钮，展示暂无完善信息
         */
        void interestHotCityEmpty();
    }

    /**
     * Each method returns a request observable; in LabelEditModel every one subscribes on a new
     * thread and delivers on the Android main thread, so a subscriber can update the view
     * directly.
     */
    interface Model extends BaseModel {
        Observable<DataJsonResult> getInterestHotFunTypeAndSalary();

        /**
         * The hot job selection is flattened into one funtype string by LabelUtil.getUrlStr before
         * sending, together with the account id and key.
         */
        Observable<DataJsonResult> guessYouLike(DataItemResult hotJob);

        /**
         * isCustom decides which salary field carries data: true sends the typed value from the
         * detailInfo of selectedSalaryResult under inputsalary, false sends the selection string
         * under salarytype; the other field is always sent blank.
         */
        Observable<DataJsonResult> setInterestData(boolean isCustom, DataItemResult hotWorkResult,
                                                   DataItemResult selectedSalaryResult,
                                                   DataItemResult welfareResult,
                                                   DataItemResult selectedCityResult);

        Observable<DataJsonResult> getInterestHotCity();
    }

    /**
     * Declares the operations a screen calls on its presenter: loading and saving, handling
     * activity results for the city, job and salary pickers, and reading or seeding the current
     * selections.
     */
    abstract class Presenter extends BasePresenter<View, Model>{

        public abstract void initData();

        public abstract void saveData();

        public abstract void activityResultCity();

        public abstract void activityResultJob();

        /**
         * Only the salary result receives the returned Intent; the city and job variants take no
         * arguments.
         */
        public abstract void activityResultSalary(Intent intent);

        public abstract boolean dataHasChanged();

        public abstract DataItemResult getSelectedCityResult();

        public abstract DataItemResult getSelectedJobResult();

        public abstract DataItemResult getSelectedSalaryResult();

        public abstract DataItemResult getSelectedWelfareResult();

        public abstract void getInterestHotCity();

        public abstract void startGetGuessYouLike();

        public abstract void cancelGuessYouLike();

        /**
         * These setters take raw Map types, so key and value types are not checked at compile
         * time.
         */
        public abstract void setSelectedCityMap(Map map);

        public abstract void setSelectedJobMap(Map map);

        public abstract void guessLikeSelectedMapPut(String key, String value);

        public abstract void guessLikeSelectedMapRemove(String key);

        public abstract boolean isCustomizeSalary();

        public abstract void setCustomizeSalary(boolean customizeSalary);

    }
}
