/*
 * Shows a paged list of recommended jobs fetched from a remote API, and lets the user apply to one
 * job or to a batch of unapplied jobs at once. Pull-to-refresh asks for page 1, and the adapter's
 * load-more asks for the page after the last one loaded. Both go through getJobRecommendDataList,
 * whose success callback either replaces or extends mJobRecommendDataList, the list the adapter
 * shows. The single apply and the batch apply both end in applyJobs, which on success marks the
 * matching rows in that same list as applied and redraws them. Each response may also raise
 * MAX_APPLY_COUNT, the cap on a batch apply.
 */
package com.belretor.android.pages.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.belretor.module.modulebase.task.TaskCallBack;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.bumptech.glide.Glide;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;
import com.belretor.android.pages.applyrecord.ApplyRecordActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.util.JobCellPresentUtil;
import jobs.android.statistics.StatisticsClickEvent;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.view.dialog.TipDialog;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import jobs.android.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class JobRecommendActivity extends MddBasicActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * Rows asked for per request; a page shorter than this tells the adapter that no more pages
     * remain.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Static, so a cap taken from one response stays for later instances in the same process; it
     * keeps 30 until a response reports a positive maxapplynum.
     */
    private static int MAX_APPLY_COUNT = 30; //默认最大一键投递个数
    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.recyclerview)
    RecyclerView mApplyRecordRecyclerView;
    @BindView(R.id.refreshlayout)
    SimpleRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.tv_refresh)
    TextView mTvErrorRefresh;
    @BindView(R.id.apply_view)
    LinearLayout mApplyLl;
    @BindView(R.id.tv_apply)
    TextView mTvApply;
    @BindView(R.id.tv_select)
    TextView mTvSelect;
    @BindView(R.id.top_image)
    ImageView mTopBanner;

    /**
     * Holds every loaded row; the adapter displays this same list after setNewData, and
     * oneKeyApply and applyJobs read and update it.
     */
    private List<DataItemDetail> mJobRecommendDataList = new ArrayList<>();
    /**
     * mCurrentPageNo is the last page loaded with success (0 until the first success);
     * mRequestPageNo is the page of the pending request, which the callbacks read to choose
     * between replacing and appending.
     */
    private int mCurrentPageNo = 0, mRequestPageNo = 0;
    private RecommendJobAdapter mAdapter;
    private String mFrom;

    /**
     * The "from" extra is the source tag that applyJobs later sends with every apply request.
     */
    public static void showActivity(Activity activity, String from) {
        Intent intent = new Intent();
        intent.setClass(activity, JobRecommendActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Keeps the source tag for applyJobs, which passes it to each apply request.
        mFrom = savedInstanceState.getString("from");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_job_recommend);
        // Must run after setContentView and before any bound field is used, or those fields are
        // still null.
        ButterKnife.bind(this);
        mTopview.setAppTitle(getString(R.string.job_recommend_title));
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        Glide.with(this).load(R.drawable.news_subscribe_banner).into(mTopBanner);

        mTvEmpty.setText(R.string.mi_subscribe_empty_hint);
        mTvErrorRefresh.setOnClickListener(this);
        mTvApply.setOnClickListener(this);
        mTvSelect.setOnClickListener(this);
        mApplyRecordRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecommendJobAdapter();
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last successful one, so after a failed load-more the
                // next attempt asks for the same page again.
                mRequestPageNo = mCurrentPageNo + 1;
                getJobRecommendDataList();
            }
        });
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mApplyRecordRecyclerView);

        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new SimpleRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down always restarts at page 1, which makes the success callback replace
                // the list instead of appending to it.
                mRequestPageNo = 1;
                getJobRecommendDataList();
            }
        });


        // The batch-apply bar stays hidden until a response brings rows.
        setOneKeyApplyBtnEnable(false);
    }

    /**
     * Sends the account id, key, page size and page number, runs the request on the IO scheduler
     * and delivers the result on the main thread, where the callbacks update the views.
     */
    private void getJobRecommendDataList() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("accountid", UserCoreInfo.getAccountid());
        paramsMap.put("key", UserCoreInfo.getKey());
        paramsMap.put("pagesize", PAGE_SIZE);
        paramsMap.put("pageno", mRequestPageNo);
        RetrofitProvider.getInstance().getRetrofit("https://api.app.example/app/", true, null)
                .create(HttpRequestApi.class)
                .getRecommendJobList(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {

                    @Override
                    public void onSuc(DataJsonResult dataItemResult) {
                        mRefreshLayout.stopRefresh();
                        mAdapter.loadMoreComplete();
                        mLlError.setVisibility(View.GONE);

                        // Rows of this page come from the "resultbody" child of the response.
                        List<DataItemDetail> dataList = dataItemResult.getChildResult("resultbody").getDataList();
                        // Only a positive value replaces the cap, so a zero or missing maxapplynum
                        // keeps the cap already in use.
                        if (dataItemResult.getInt("maxapplynum") > 0) {
                            MAX_APPLY_COUNT = dataItemResult.getInt("maxapplynum");
                        }
                        int size = dataList.size();
                        // The empty panel shows only when page 1 has no rows; an empty later page
                        // keeps the rows already shown and leaves the apply bar visible.
                        if (mRequestPageNo == 1 && size <= 0) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mCurrentPageNo = 1;
                            setOneKeyApplyBtnEnable(false);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                            setOneKeyApplyBtnEnable(true);
                        }

                        // Page 1 replaces the list and later pages append to it; for example, two
                        // full pages give 60 rows and mCurrentPageNo 2.
                        if (mRequestPageNo == 1) {
                            mJobRecommendDataList.clear();
                            mJobRecommendDataList.addAll(dataList);
                            mAdapter.setNewData(mJobRecommendDataList);
                            mCurrentPageNo = 1;
                        } else {
                            mJobRecommendDataList.addAll(dataList);
                            mAdapter.notifyDataSetChanged();
                            mCurrentPageNo++;
                        }

                        // For example, 12 rows (fewer than 30) stop load-more at once; a full page
                        // of 30 leaves it on, and the next request returns fewer rows and ends it.
                        if (size < PAGE_SIZE) {
                            mAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFail(String msg, boolean isNetError, DataJsonResult dataItemResult) {
                        mRefreshLayout.stopRefresh();
                        // The load-more footer is only reset when the failed request was a later
                        // page.
                        if (mRequestPageNo > 1) {
                            mAdapter.loadMoreComplete();
                        }
                        // The error panel appears only if no page has ever loaded; otherwise the
                        // rows already shown stay on screen.
                        if (mCurrentPageNo == 0) {
                            mTvError.setText(msg);
                            mLlError.setVisibility(View.VISIBLE);
                            mLlEmpty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_apply:
                StatisticsClickEvent.setEvent("dingyue_dan_toudi");
                //单个投递
                List<DataItemDetail> jobRecommendList = new ArrayList<>();
                // A one-item list takes the same apply path as the batch apply.
                jobRecommendList.add((DataItemDetail) adapter.getItem(position));
                applyJobs(jobRecommendList);
                break;
            case R.id.content_rl:
                ArrayList<DataItemDetail> detailJobList = new ArrayList<>();
                detailJobList.add((DataItemDetail) adapter.getItem(position));
                StatisticsClickEvent.setEvent("dingyue_gengduo_xiangqing");
                // The detail screen gets a one-item list, opened at index 0.
                JobDetailActivity.showActivity(JobRecommendActivity.this, detailJobList, 0);
                break;
            default:
                break;
        }
    }

    private void setOneKeyApplyBtnEnable(boolean enable) {
        if (enable) {
            mApplyLl.setVisibility(View.VISIBLE);
        } else {
            mApplyLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                // Retrying hides the error panel and starts again from a page-1 refresh.
                mRefreshLayout.autoRefresh();
                mLlError.setVisibility(View.GONE);
                break;
            case R.id.tv_apply:
                StatisticsClickEvent.setEvent("dingyue_yijian_toudi");
                //MAX_APPLY_COUNT最大投递个数，接收后台返回值
                String applyMessage;
                // The prompt shows the current cap, which the latest response may have raised.
                applyMessage = String.format(getString(R.string.common_text_one_click_apply), MAX_APPLY_COUNT);
                List<DialogButtonBean> buttons = new ArrayList<>();
                buttons.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_confirm_apply),
                        new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                            @Override
                            public void onBtnClick() {//确定
                                StatisticsClickEvent.setEvent("dingyue_yijian_toudi_queren");
                                // The batch is built only after the user confirms.
                                oneKeyApply();
                            }
                        }));
                buttons.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no),
                        new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                            @Override
                            public void onBtnClick() {//取消
                                StatisticsClickEvent.setEvent("dingyue_yijian_toudi_quxiao");
                            }
                        }));
                TipDialog.showPureTextMixTipDialog(this, getString(R.string.common_text_message_prompt), applyMessage, buttons, true);
                break;
            case R.id.tv_select:
                ApplyRecordActivity.showActivity(JobRecommendActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * Walks the loaded rows in order, skipping rows with an empty jobid or isapply 1, and stops
     * once MAX_APPLY_COUNT rows are taken. For example, with 45 rows loaded, 5 already applied and
     * a cap of 30, the first 30 of the 40 eligible rows are sent. Only loaded rows count, so when
     * none are eligible the toast asks the user to load more.
     */
    private void oneKeyApply() {

        List<DataItemDetail> appliedJobs = new ArrayList<>();
        for (DataItemDetail dataItem : mJobRecommendDataList) {
            //一键投递跳过已投递和无职位ID的职位
            if (TextUtils.isEmpty(dataItem.getString("jobid"))
                    ||
                    dataItem.getInt("isapply") == 1
                    ) {
                continue;
            }
            appliedJobs.add(dataItem);
            if (appliedJobs.size() >= MAX_APPLY_COUNT) {
                break;
            }
        }
        if (appliedJobs.size() > 0) {
            applyJobs(appliedJobs);
        } else {
            Toast.makeText(JobRecommendActivity.this, "暂无可投递职位，请加载更多可投递职位", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The ids go to the task as comma-joined strings.
     */
    private void applyJobs(List<DataItemDetail> list) {
        // The id string from getJobsId is kept to mark rows after success, while jobNumber from
        // getApplyJobsId is what goes to the request.
        final String mSelectedJobID = JobOperationTask.getJobsId(list);
        String jobNumber = JobOperationTask.getApplyJobsId(list);
        new JobOperationTask(JobRecommendActivity.this, new TaskCallBack() {
            @Override
            public void onTaskFinished(DataItemResult result) {
                // The waiting tip is hidden whatever the outcome.
                TipDialog.hiddenWaitingTips();
                // A null result or an error leaves every row's apply state unchanged.
                if (result != null && !result.hasError) {
                    //mSelectedJobID 后台格式为1,2,3,4,5 故处理为集合
                    //投递成功后缓存职位投递状态
                    JobOperationTask.setApplyState(mSelectedJobID, true);
                    // Each id is compared with every loaded row, so duplicate rows are all marked;
                    // empty pieces from the split are skipped.
                    String[] mAppliedJobIDs = mSelectedJobID.split(",");
                    for (String jobID : mAppliedJobIDs) {
                        for (DataItemDetail dataItem : mJobRecommendDataList) {
                            if (!TextUtils.isEmpty(jobID) && jobID.equals(dataItem.getString("jobid"))) {
                                dataItem.setIntValue("isapply", 1);
                            }
                        }
                    }
                    //刷新列表显示投递状态
                    mAdapter.notifyDataSetChanged();
                }
            }
        }).applyJobs(jobNumber, mFrom, "list");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume that happens before setupViews has created the adapter;
        // otherwise every row is redrawn.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Declared as an inner class so each row can reach the activity's resources; every row uses
     * the common_cell_job layout.
     */
    public class RecommendJobAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public RecommendJobAdapter() {
            super(R.layout.common_cell_job);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            JobCellPresentUtil.showJobCell(helper, item, mActivity, "jobwelfare");
            TextView title = helper.getView(R.id.tv_job_name);
            // Rows with ismingqi 1 get a label drawable left of the title; others have it cleared,
            // because a recycled holder would otherwise keep the label of its previous row.
            if (item.getInt("ismingqi") == 1) {
                title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_home_warn_bg_label), null, null, null);
            } else {
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // Registering these two ids sends their taps to onItemChildClick with the row's
            // position.
            helper.addOnClickListener(R.id.tv_apply)
                    .addOnClickListener(R.id.content_rl);
        }
    }
}
