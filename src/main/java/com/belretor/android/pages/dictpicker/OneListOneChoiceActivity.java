/*
 * Shows a one-choice list of dictionary entries of one type and returns the tapped entry's code
 * and name to the caller. showActivity starts the page for a result. onInitParams reads the
 * extras, and setupViews binds the layout and starts an automatic refresh that calls getData.
 * getData fills SalaryTypeAdapter from the dictionary cache when it holds rows, and otherwise from
 * a network request whose result is then cached. Each row's SalaryTypeItemClickListener sets the
 * result and finishes, and the error panel's retry text reloads through RefreshClickListener.
 */
package com.belretor.android.pages.dictpicker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.ptr.WaterDropRefreshLayout;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statusbar.LightStatusBarCompat;

//单一列表选择，结果返回所选项的代号和名称
public class OneListOneChoiceActivity extends MddBasicActivity {

    /**
     * Dictionary type, used as both cache keys and as the first argument of get_dd.
     * SalaryTypeItemClickListener echoes it back in the result, so it stays package-visible.
     */
    String mDictType;

    /**
     * OneListOneChoiceActivity_ViewBinding writes these fields directly, so they cannot be
     * private, and they are null after unbind.
     */
    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refreshlayout)
    SimpleRefreshLayout mRefreshlayout;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    /**
     * Code of the entry shown with a check mark. It is an empty string when the caller passed
     * none, so no row is marked unless a row's own code is empty.
     */
    String mSelectCode;
    SalaryTypeAdapter mAdapter;

    /**
     * The extra keys here must match those read in onInitParams, and the choice comes back in the
     * caller's onActivityResult under requestCode.
     */
    public static void showActivity(MddBasicActivity activity, String dictType, String selectCode, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("dictType", dictType);
        intent.putExtra("selectCode", selectCode);
        intent.setClass(activity, OneListOneChoiceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        mDictType = getIntent().getStringExtra("dictType");
        mSelectCode = getIntent().getStringExtra("selectCode");
        if (TextUtils.isEmpty(mSelectCode)) {
            mSelectCode = "";
        } else {
            mSelectCode = savedInstanceState.getString("selectCode");
        }

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because the binding looks the views up
        // in the window's decor view.
        setContentView(R.layout.activity_salary_type);
        ButterKnife.bind(this);

        // Only the job-status type sets a title. mDictType must be non-null here, or equals
        // throws.
        if (mDictType.equals("dd_jobstatus")) {
            setTitle(R.string.activity_title_job_status);
            mDictType = "dd_jobstatus";
        }

        initViewOrEvent();
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
    }

    private void initViewOrEvent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mAdapter = new SalaryTypeAdapter();
        mAdapter.bindToRecyclerView(mRecyclerview);
        // Starting in the data state keeps the refresh layout visible while the first load runs.
        showView("data");

        mRefreshlayout.setBackgroundColor(getResources().getColor(R.color.white));
        mRefreshlayout.autoRefresh();
        mRefreshlayout.setOnRefreshListener(new WaterDropRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                getData();
            }
        });
        // The pull gesture is switched off, so loads start from the autoRefresh calls here and in
        // RefreshClickListener.
        mRefreshlayout.setPullDownEnable(false);


        mTvRefresh.setOnClickListener(new RefreshClickListener(this));

    }


    public void getData() {


        //读取缓存,存在优先显示缓存
        DataItemResult dataItemResult = null;
        // The cache is looked up with the dict type as both keys. A non-empty cached list is shown
        // and the method returns, so no request is made while the cache holds rows.
        dataItemResult = AppCoreInfo.getDictDB().getDictCache(mDictType, mDictType);
        if (dataItemResult != null && dataItemResult.getDataList() != null && dataItemResult.getDataList().size() > 0) {
            //有数据，显示
            mAdapter.loadMoreComplete();
            mAdapter.loadMoreEnd();
            mRefreshlayout.stopRefresh();
            List<DataItemDetail> itemDetailList = dataItemResult.getDataList();

            showView("data");
            // A first row whose code is empty is dropped before display. For example, rows with
            // codes "", "1" and "2" show as two rows.
            if (TextUtils.isEmpty(dataItemResult.getDataList().get(0).getString("code"))) {
                itemDetailList.remove(0);
            }
            mAdapter.setNewData(itemDetailList);
            return;
        }


        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());

        // The request runs on a new thread and its callbacks run on the main thread, so the view
        // updates below happen on the UI thread.
        MddRetrofit.
                getHttpRequest("https://appapi.jobsite.example/app/").
                get_dd(mDictType, params).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        final DataItemResult itemResult = dataJsonResult.toDataItemResult();

                        //缓存
                        AppCoreInfo.getDictDB().setDictCache(mDictType, mDictType, itemResult);
                        // The result is cached before this check. A response that arrives after
                        // the page is gone still fills the cache for the next open, and only the
                        // view work is skipped.
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        mAdapter.loadMoreComplete();
                        mAdapter.loadMoreEnd();
                        mRefreshlayout.stopRefresh();
                        List<DataItemDetail> itemDetailList = itemResult.getDataList();
                        showView("data");
                        // This applies the same first-row rule as the cache path, guarded against
                        // a null or empty list. A null list still reaches setNewData as is.
                        if (itemDetailList != null && itemDetailList.size() > 0
                                && TextUtils.isEmpty(itemResult.getDataList().get(0).getString("code"))) {
                            itemDetailList.remove(0);
                        }
                        mAdapter.setNewData(itemDetailList);
                    }

                    @Override
                    public void onFail(String errMessage, boolean isNetWorkError, DataJsonResult dataJsonResult) {
                        // On failure the error panel replaces the list and shows the observer's
                        // message.
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        mAdapter.loadMoreComplete();
                        mAdapter.loadMoreEnd();
                        mRefreshlayout.stopRefresh();
                        showView("error");
                        mTvError.setText(errMessage);
                    }
                });


    }

    /**
     * "data" shows the refresh layout, while "error" and "empty" show their own panel and hide the
     * layout. Any other string leaves every visibility unchanged.
     */
    public void showView(String state) {
        if (state.equals("data")) {
            mLlError.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.GONE);
            mRefreshlayout.setVisibility(View.VISIBLE);
        } else if (state.equals("error")) {
            mLlEmpty.setVisibility(View.GONE);
            mLlError.setVisibility(View.VISIBLE);
            mRefreshlayout.setVisibility(View.GONE);
        } else if (state.equals("empty")) {
            mLlEmpty.setVisibility(View.VISIBLE);
            mLlError.setVisibility(View.GONE);
            mRefreshlayout.setVisibility(View.GONE);
        }
    }


    /**
     * Being an inner class, the adapter reads the activity's mSelectCode. It uses each row's
     * "value" as the title and its "code" for the check mark.
     */
    public class SalaryTypeAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {


        public SalaryTypeAdapter() {
            super(R.layout.item_salary_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            LinearLayout rootView = (LinearLayout) helper.getView(R.id.ll_item_root_view);
            ImageView selectView = (ImageView) helper.getView(R.id.iv_selected);
            // For example, a selectCode of "2" checks only the row with code "2". The else branch
            // is needed because a recycled row view keeps the visibility set for an earlier row.
            if (item.getString("code").equals(mSelectCode)) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_title, item.getString("value"));

            // A new listener is made on every bind, so a recycled view returns the item it now
            // shows.
            rootView.setOnClickListener(new SalaryTypeItemClickListener(OneListOneChoiceActivity.this, item));
        }
    }

}
