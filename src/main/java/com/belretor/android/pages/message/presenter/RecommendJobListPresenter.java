/*
 * Drives a recommended-job list screen in a fixed order. getUseResumeId runs first and stores the
 * trace code, and only its success starts getRecommendJob, which fills mDataItemList and pushes it
 * to the view. Each failure records which request failed in mErrorRequest, so refreshData retries
 * from that step. applyAll scans the loaded list for up to 30 jobs that are neither applied for
 * nor in interview and hands their ids to the view. All view calls go through mWeakReference, and
 * subscriptions are added to mCompositeDisposable.
 */
package com.belretor.android.pages.message.presenter;

import android.view.View;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.pages.message.contract.RecommendJobListContract;
import com.belretor.android.pages.message.model.RecommendJobListModel;
import com.belretor.android.view.dialog.TipDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public class RecommendJobListPresenter extends RecommendJobListContract.Presenter {

    /**
     * Set only by getUseResumeId; until then it is null and getRecommendJob sends it as tracecode.
     */
    private String commentCode;

    /**
     * 网络请求异常源：0 简历请求，1 职位推荐请求
     */
    private int mErrorRequest = 0;

    /**
     * 空页面当前状态
     */
    private int mEmptyStatus = 0;

    /**
     * 数据
     */
    private List<DataItemDetail> mDataItemList = new ArrayList<>();

    /**
     * 能够执行一键申请的职位
     */
    private List<DataItemDetail> mOneClickApplyList = new ArrayList<>();

    @Override
    protected RecommendJobListContract.Model createModel() {
        return new RecommendJobListModel();
    }

    @Override
    public void getRecommendJob() {
        mWeakReference.get().getDataStart();
        mModel.getRecommendJob(commentCode).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the subscription with the presenter's other disposables instead of
                // dropping it.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult result) {
                mWeakReference.get().loadingViewVisible(View.GONE);
                DataItemResult resultBody = result.getChildResult("resultbody");
                // If resultbody is missing, the previous list stays in place and is judged for
                // emptiness as it stands.
                if (resultBody != null) {
                    mDataItemList = resultBody.getDataList();
                }
                if (mDataItemList.size() == 0) {
                    // Empty status 1 marks a successful load with no jobs; the resume-failure path
                    // uses 0.
                    mEmptyStatus = 1;
                    mWeakReference.get().setEmptyLayoutStatus(mEmptyStatus);
                } else {
                    // Tags rows for the adapter: the first item gets type 1 and every later one
                    // type 2, so three jobs become 1, 2, 2.
                    for (int i = 0; i < mDataItemList.size(); i++) {
                        if (i == 0) {
                            mDataItemList.get(i).setIntValue("adaptertype", 1);
                        } else {
                            mDataItemList.get(i).setIntValue("adaptertype", 2);
                        }
                    }
                    mWeakReference.get().refreshTheContent(mDataItemList);
                }

            }

            @Override
            public void onFail(String errorMsg, boolean isNet, DataJsonResult dataJsonResult) {
                // Marks the job request as the failed step so refreshData retries getRecommendJob
                // without repeating the resume request.
                mErrorRequest = 1;
                mWeakReference.get().loadingViewVisible(View.GONE);
                mWeakReference.get().setTvError(errorMsg);
                mWeakReference.get().llErrorVisible(View.VISIBLE);
            }
        });
    }

    @Override
    public void refreshData() {
        // mErrorRequest starts at 0, so a refresh before any failure restarts the full chain from
        // the resume request.
        if (mErrorRequest == 0) {
            getUseResumeId(commentCode);
        } else if (mErrorRequest == 1) {
            getRecommendJob();
        }
    }

    @Override
    public int getEmptyStatus() {
        return mEmptyStatus;
    }

    @Override
    public void applyAll() {
        // Cleared first so repeated taps do not pile up jobs from earlier scans.
        mOneClickApplyList.clear();
        if (mDataItemList != null) {
            for (int i = 0; i < mDataItemList.size(); i++) {
                DataItemDetail item = mDataItemList.get(i);
                boolean isapply = item.getBoolean("isapply") ? true : false;
                if (!isapply) {
                    // A job counts as applied when either its own isapply flag or
                    // JobOperationTask's stored state for its jobid says so.
                    isapply = JobOperationTask.getApplyState(item.getString("jobid"));
                }
                boolean interview = item.getBoolean("interview");
                if (!isapply && !interview) {
                    mOneClickApplyList.add(item);
                    // Scanning stops as soon as 30 jobs are collected; later jobs in the list are
                    // not examined.
                    if (mOneClickApplyList.size() >= 30) {
                        break;
                    }
                }
            }
            if (mOneClickApplyList.size() > 0) {
                mWeakReference.get().showWaitingTips("申请中", null, null);
                String stringJobId = JobOperationTask.getJobsId(mOneClickApplyList);
                String strApplyJobId = JobOperationTask.getApplyJobsId(mOneClickApplyList);
                // The trace code of the first selected job is used for the whole batch.
                mWeakReference.get().JobOperationTask(mOneClickApplyList.get(0).getString("tracecode"), stringJobId, strApplyJobId);
            } else {
                TipDialog.showTips("暂无可申请职位");
            }
        } else {
            TipDialog.showTips("当前没有可申请的职位");
        }
    }

    @Override
    public ArrayList<DataItemDetail> getDataItemList() {
        // Returns the presenter's own list rather than a copy, so changes made by the caller are
        // seen by applyAll.
        return (ArrayList<DataItemDetail>) mDataItemList;
    }

    @Override
    public void getUseResumeId(String comment) {
        // Stored for getRecommendJob and for later retries through refreshData.
        commentCode = comment;
        mWeakReference.get().getDataStart();
        mModel.getUseResumeId().subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult result) {
                // The resume response itself is not read; success only starts the job request.
                getRecommendJob();
            }

            @Override
            public void onFail(String errorMsg, boolean isNet, DataJsonResult dataJsonResult) {
                mErrorRequest = 0;
                mWeakReference.get().loadingViewVisible(View.GONE);
                // A non-network failure shows the empty layout with status 0, while a network
                // failure shows the error text and hides the empty layout.
                if (!isNet) {
                    mEmptyStatus = 0;
                    mWeakReference.get().setEmptyLayoutStatus(mEmptyStatus);
                    mWeakReference.get().llEmptyVisible(View.VISIBLE);
                    mWeakReference.get().llErrorVisible(View.GONE);
                } else {
                    mWeakReference.get().llEmptyVisible(View.GONE);
                    mWeakReference.get().setTvError(errorMsg);
                    mWeakReference.get().llErrorVisible(View.VISIBLE);
                }
            }
        });
    }
}
