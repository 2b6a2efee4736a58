/*
 * Shows a list of job intents. refreshListener empties the list and requests the first page
 * through ResumeJobIntentListModel. A successful response replaces mDataList and pushes it to the
 * view. It then hides the empty and error areas and adds a footer when few items came back. A
 * failure shows the error area. Both callbacks do nothing if the view reports no live activity.
 */
package com.belretor.android.pages.resume.presenter;

import android.view.View;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.resume.ResumeJobIntentListContract;
import com.belretor.android.pages.resume.model.ResumeJobIntentListModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;

public class ResumeJobIntentListPresenter extends ResumeJobIntentListContract.Presenter {


    /**
     * The single list instance handed to the view by setNewData; it is cleared and refilled in
     * place rather than replaced.
     */
    List<DataItemDetail> mDataList = new ArrayList<>();
    /**
     * Last page loaded: 0 before any success, set to 1 after one.
     */
    int mCurrentPageNo = 0;
    /**
     * Page number sent to the model, reset to 1 on every refresh; pageSize asks for at most 10
     * items per request.
     */
    int mRequestPageNo = 1;
    final int pageSize = 10;

    @Override
    protected ResumeJobIntentListContract.Model createModel() {
        return new ResumeJobIntentListModel();
    }


    @Override
    public void refreshListener() {
        // Resetting the counters and pushing the emptied list before requesting makes old rows
        // disappear while the first page loads.
        mCurrentPageNo = 0;
        mRequestPageNo = 1;
        mDataList.clear();
        mWeakReference.get().setNewData(mDataList);
        initData();
    }

    private void initData() {
        mModel.initData(mRequestPageNo, pageSize).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult t) {
                // Returning early when the view reports no live activity means a late response
                // changes neither the list nor the counters.
                if (!mWeakReference.get().activityNotNull()) {
                    return;
                }
                mWeakReference.get().stopRefresh();
                List<DataItemDetail> list = t.getChildResult("resultbody").getDataList();
                // Clearing again before addAll makes each response replace the list rather than
                // add to it.
                mDataList.clear();
                mDataList.addAll(list);
                mWeakReference.get().setNewData(mDataList);
                mCurrentPageNo = 1;
                mWeakReference.get().mLlEmptyVisible(View.GONE);
                mWeakReference.get().mLlErrorVisible(View.GONE);
                // For example, 2 items gives 2 < 3, so addFooter runs; 10 items does not; an empty
                // page also gets the footer.
                if (mDataList.size() < 3) {
                    mWeakReference.get().addFooter();
                }
            }

            @Override
            public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                if (!mWeakReference.get().activityNotNull()) {
                    return;
                }
                // Failure leaves mDataList and both page counters as they were, and shows the
                // error area in place of the empty area.
                mWeakReference.get().stopRefresh();
                mWeakReference.get().mLlEmptyVisible(View.GONE);
                mWeakReference.get().mLlErrorVisible(View.VISIBLE);
            }
        });
    }
}
