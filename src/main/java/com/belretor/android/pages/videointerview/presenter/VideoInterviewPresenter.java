/*
 * Keeps the video interview list and its paging state, and turns refresh and load-more requests
 * into model calls. Both entry points set the page to request and then call initData. On success,
 * initData either replaces the list for page 1 or appends to it, then updates the empty panel and
 * the end-of-list state. A response for a page other than the one currently requested is
 * discarded, so a refresh overrides a pending load-more. A failure shows the error panel only when
 * no page has loaded yet.
 */
package com.belretor.android.pages.videointerview.presenter;

import android.view.View;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.videointerview.VideoInterviewContract;
import com.belretor.android.pages.videointerview.model.VideoInterviewModel;
import com.belretor.android.view.dialog.TipDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public class VideoInterviewPresenter extends VideoInterviewContract.Presenter {

    List<DataItemDetail> mDataList = new ArrayList<>();

    int mCurrentPageNo = 0;//成功请求到的当前页码

    int mRequestPageNo = 1;//需要请求的页码

    int totalcount = 0;
    /**
     * Recomputed from totalcount on every success and compared with mCurrentPageNo to decide when
     * load-more has reached the end.
     */
    int mTotalPageNo = 1;
    final int pageSize = 10;

    @Override
    protected VideoInterviewContract.Model createModel() {
        return new VideoInterviewModel();
    }

    @Override
    public void loadMoreListener() {
        // Asks for the page after the last one that loaded, so a failed load-more retries the same
        // page.
        mRequestPageNo = mCurrentPageNo + 1;
        initData();
    }

    @Override
    public void refreshListener() {
        mCurrentPageNo = 0;
        mRequestPageNo = 1;
        // Pushing the cleared list to the view first scrolls it to the top and shows no rows until
        // page 1 arrives.
        mDataList.clear();
        mWeakReference.get().setNewData(mDataList);
        initData();
    }

    private void initData() {
        // Captured per request so the callback can tell whether it still matches mRequestPageNo
        // when it returns.
        final int requestPageNo = mRequestPageNo;
        mModel.initData(mRequestPageNo, pageSize).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Registers the subscription in the base presenter's composite disposable.
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuc(DataJsonResult jsonResult) {
                if (!mWeakReference.get().activityNotNull())
                    return;
                // Drops a response for a page that is no longer the one being requested.
                if (requestPageNo != mRequestPageNo)
                    return;

                mWeakReference.get().stopRefresh();

                UserCoreInfo.setNotifyVideoInterviewed(false);

                DataItemResult dataList = jsonResult.toDataItemResult();
                totalcount = dataList.detailInfo.getInt("totalcount");
                // Example: totalcount 23 gives ceil(2.3) = 3 pages. A totalcount of 0 gives 0
                // pages, so the first successful load already ends load-more.
                mTotalPageNo = (int) Math.ceil(totalcount / (float) pageSize);
                List<DataItemDetail> list = dataList.getDataList();
                if (mRequestPageNo == 1) { //刷新
                    mDataList.clear();
                    mDataList.addAll(list);
                    mWeakReference.get().setNewData(mDataList);
                    mCurrentPageNo = 1;
                } else {//加载更多
                    mDataList.addAll(list);
                    mWeakReference.get().notifyDataSetChanged();
                    mCurrentPageNo++;
                }

                if (mDataList.size() <= 0) {
                    mWeakReference.get().mLlErrorVisible(View.GONE);
                    mWeakReference.get().mLlEmptyVisible(View.VISIBLE);
                } else {
                    mWeakReference.get().mLlEmptyVisible(View.GONE);
                    mWeakReference.get().mLlErrorVisible(View.GONE);
                }
                if (mCurrentPageNo >= mTotalPageNo) {
                    mWeakReference.get().loadMoreEnd();
                }
            }

            @Override
            public void onFail(String errorMsg, boolean isNet, DataJsonResult result) {
                if (!mWeakReference.get().activityNotNull())
                    return;
                mWeakReference.get().stopRefresh();
                // A current page of 0 means nothing has loaded yet, so the whole error panel is
                // shown. Otherwise the loaded rows stay, and only the load-more footer reports the
                // failure, with a tip for network errors.
                if (mCurrentPageNo == 0) {
                    mWeakReference.get().mLlEmptyVisible(View.GONE);
                    mWeakReference.get().mLlErrorVisible(View.VISIBLE);
                } else {
                    if (isNet) {
                        TipDialog.showTips(errorMsg);
                    }
                    mWeakReference.get().loadMoreFail();
                }
            }
        });
    }


}
