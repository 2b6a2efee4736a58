/*
 * Defines the task center's contract: the View callbacks that the activity implements and the
 * abstract Presenter that loads tasks and claims rewards. BasePresenter's View and Model type
 * parameters tie the two together.
 */
package com.belretor.android.pages.taskcenter;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;

/**
 * Description:
 * 任务中心的Contract类
 */
public interface TaskCenterContract {

    interface Model extends BaseModel{
    }

    /**
     * Inside this interface the name View means this interface, so the Android view type is
     * written in full as android.view.View.
     */
    interface View extends BaseView{
        /**
         * 获得Task任务之后
         */
        void getTaskListSuccess();

        /**
         * 展示网络请求加载提示
         */
        void showTipDialog();

        /**
         * 隐藏网络请求加载提示
         */
        void hideTipDialog();

        /**
         * Shows a plain message; the activity passes it to TipDialog.showTips.
         */
        void showTips(String content);

        /**
         * 获得任务列表失败
         */
        void getTackListFail(String errorMsg);

        /**
         * 更新列表数据的
         */
        void updateListData(List<DataItemDetail> dataItemDetails, String whosawrsmTime, String rsmrefreshTime);

        /**
         * 展示没有简历的情况
         */
        void showCreateResumeDialog(int taskId, android.view.View view);

        /**
         * 完成任务领取奖励成功
         */
        void claimPrivilegeOfFinishedSuccess(android.view.View view);
    }

    /**
     * An abstract class rather than an interface, so it can extend BasePresenter; the activity
     * supplies TaskCenterPresenter as the implementation.
     */
    abstract class Presenter extends BasePresenter<View,Model>{

        /**
         * 获得任务列表的
         */
        public abstract void getTaskDataList();

        /**
         * 领取完成任务特权的
         */
        public abstract void claimPrivilegeOfFinishedTask(int taskId, android.view.View view);
    }
}
