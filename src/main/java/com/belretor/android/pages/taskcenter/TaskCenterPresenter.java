/*
 * Presenter for the task center that loads the user's task list and claims privileges for finished
 * tasks, and reports each result to the view held in mWeakReference. Both requests send the
 * account id and key, run off the main thread and deliver on the main thread. Their disposables go
 * into mCompositeDisposable. A successful load marks the first task of each type and then passes
 * the list and two countdown strings to the view.
 */
package com.belretor.android.pages.taskcenter;

import android.view.View;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public class TaskCenterPresenter extends TaskCenterContract.Presenter {

    /**
     * Holds the last task list the server returned; each successful load replaces it.
     */
    private List<DataItemDetail> mTaskList = new ArrayList<>();

    /**
     * 被查看简历虚拟刷新倒计时
     */
    private String mWhosawrsmTime = "";
    /**
     * 简历虚拟刷新倒计时
     */
    private String mRsmrefreshTime = "";

    @Override
    protected TaskCenterContract.Model createModel() {
        return new TaskCenterModel();
    }

    /**
     * 获取任务列表
     */
    @Override
    public void getTaskDataList() {
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("accountid", UserCoreInfo.getAccountid());
        pairs.put("key", UserCoreInfo.getKey());

        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can touch the view.
        MddRetrofit.getHttpRequest("https://api.jobapp.example/mobile/")
                .getUserTasks(pairs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        // The view hears of success before the payload is checked, so it is
                        // notified even when the result carries no list.
                        mWeakReference.get().getTaskListSuccess();
                        DataItemResult dataItemResult = dataJsonResult.toDataItemResult();
                        if (dataItemResult != null && dataItemResult.getDataList() != null) {
                            mTaskList = dataItemResult.getDataList();
                            // Marks the group headers in place before the list goes to the view,
                            // so the view sees the isfirst flags.
                            refreshTaskListContent(mTaskList);

                            // Both countdowns come from the result's detailInfo rather than from
                            // any single task item.
                            mWhosawrsmTime = dataItemResult.detailInfo.getString("remain_whosawrsm");

                            mRsmrefreshTime = dataItemResult.detailInfo.getString("remain_rsmrefresh");

                            mWeakReference.get().updateListData(mTaskList, mWhosawrsmTime, mRsmrefreshTime);
                        }
                    }

                    @Override
                    public void onFail(String message, boolean isNet, DataJsonResult dataJsonResult) {
                        mWeakReference.get().getTackListFail(message);
                    }
                });
    }

    /**
     * 领取已完成任务的特权
     * @param taskId taskId
     */
    @Override
    public void claimPrivilegeOfFinishedTask(final int taskId, final View clickedView) {
        // Shows the tip dialog before the request starts; both callbacks hide it first thing.
        mWeakReference.get().showTipDialog();
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("accountid", UserCoreInfo.getAccountid());
        pairs.put("key", UserCoreInfo.getKey());
        pairs.put("taskid", taskId);
        // Unlike the list load, this request subscribes on a new thread rather than the io
        // scheduler.
        MddRetrofit.getHttpRequest("https://api.jobapp.example/mobile/").finishUserTask(pairs)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        mWeakReference.get().hideTipDialog();
                        mWeakReference.get().showTips(dataJsonResult.getMessage());
                        // Passes the tapped view back so the view layer can update that item.
                        mWeakReference.get().claimPrivilegeOfFinishedSuccess(clickedView);
                    }

                    @Override
                    public void onFail(String s, boolean isNet, DataJsonResult dataJsonResult) {
                        mWeakReference.get().hideTipDialog();
                        // Only a failure with isNet false and status code 6 opens the create-resume
                        // dialog; every other failure shows the message s.
                        if (!isNet && dataJsonResult.getStatusCode() == 6) {
                            // 没有简历,引导用户先创建简历.
                            mWeakReference.get().showCreateResumeDialog(taskId, clickedView);
                        } else {
                            mWeakReference.get().showTips(s);
                        }
                    }
                });
    }

    /**
     * 更新任务列表状态
     */
    private void refreshTaskListContent(List<DataItemDetail> taskList) {
        /**
         * 用于更新标题
         */
        String preType = "";
        // Sets isfirst on each item whose type differs from the item just before it; types A, A,
        // B, A mark items 0, 2 and 3. Because preType starts empty, a leading item with an empty
        // type is not marked. The loop only sets flags and never clears them.
        for (DataItemDetail itemDetail : taskList) {
            if (!preType.equals(itemDetail.getString("type"))) {
                preType = itemDetail.getString("type");
                itemDetail.setBooleanValue("isfirst", true);
            }
        }
    }


}
