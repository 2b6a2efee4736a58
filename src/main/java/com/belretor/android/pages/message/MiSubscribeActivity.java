/*
 * Shows a paged list of subscription messages, where each message row holds its own nested list of
 * recommended jobs. A pull-down refresh asks for page 1 and load-more asks for the page after the
 * last one loaded, and both go through getApplyRecordDataList, which fetches one page with
 * Retrofit and RxJava. On success the JSON is turned into DataItemResult objects, which replace or
 * extend mMiSubscribeDataList, and mCurrentPageNo moves forward. mRequestPageNo holds the page
 * being requested and mCurrentPageNo the last page accepted, and the response callbacks read both.
 * Child clicks from the outer rows and from the nested job rows all arrive at onItemChildClick,
 * which opens more jobs, label editing or job detail, or applies for a job.
 */
package com.belretor.android.pages.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.misc.Tips;
import com.cysanix.lib_v1.task.TaskCallBack;
import com.belretor.android.R;
import com.belretor.android.api.HttpRequestApi;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.net.BaseObserver;
import com.belretor.android.net.RetrofitProvider;
import com.belretor.android.pages.interesttab.LabelEditActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.util.JobCellPresentUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.recycler.adapter.base.BaseQuickAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * function:订阅消息列表页
 */
public class MiSubscribeActivity extends MddBasicActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    /**
     * 每页默认条数
     */
    private static final int PAGE_SIZE = 30;


    /**
     * Set by ButterKnife inside setupViews, so none of these view fields can be used before
     * ButterKnife.bind has run.
     */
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
    /**
     * 订阅列表适配器
     */
    private MiSubscribeAdapter mAdapter;
    /**
     * 订阅列表数据
     */
    private List<DataItemResult> mMiSubscribeDataList = new ArrayList<>();
    /**
     * 当前页码
     */
    private int mCurrentPageNo = 0;
    /**
     * 请求的页码
     */
    private int mRequestPageNo = 0;
    /**
     * Source tag passed on to job detail and to the apply request; it stays "subscription" unless
     * the launching intent carries a "from" extra.
     */
    private String mFrom = "subscription";

    /**
     * Adds no "from" extra, so the page keeps its default source tag.
     */
    public static void showActivity(Activity showFromActivity) {
        Intent intent = new Intent();
        intent.setClass(showFromActivity, MiSubscribeActivity.class);
        showFromActivity.startActivity(intent);
    }

    /**
     * The tag is stored under "from", the same key onInitParams reads back.
     */
    public static void showActivity(Activity showFromActivity, String from) {
        Intent intent = new Intent();
        intent.setClass(showFromActivity, MiSubscribeActivity.class);
        intent.putExtra("from", from);
        showFromActivity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        // The default argument keeps the current value when the bundle has no "from" entry.
        mFrom = bundle.getString("from", mFrom);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mi_subscribe);
        // Must run before any @BindView field is touched below, or those fields are still null.
        ButterKnife.bind(this);

        mTopview.setAppTitle(getString(R.string.mi_subscribe_title));
        mTopview.setRightTitle(getString(R.string.mi_subscribe_right_setting_title));
        // The right button reaches onClick with the rightButton id and opens the subscription
        // settings.
        mTopview.getRightButton().setOnClickListener(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        mTvEmpty.setText(R.string.mi_subscribe_empty_hint);
        mTvErrorRefresh.setOnClickListener(this);

        mApplyRecordRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MiSubscribeAdapter();
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for one page past the last accepted page; for example, once pages 1 and 2
                // are shown mCurrentPageNo is 2, so page 3 is requested.
                mRequestPageNo = mCurrentPageNo + 1;
                getApplyRecordDataList();
            }
        });
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mApplyRecordRecyclerView);

        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new SimpleRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // A pull-down always restarts at page 1, which makes onSuc replace the list
                // instead of appending to it.
                mRequestPageNo = 1;
                getApplyRecordDataList();
            }
        });
    }


    private void getApplyRecordDataList() {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("accountid", UserCoreInfo.getAccountid());
        arguments.put("key", UserCoreInfo.getKey());
        arguments.put("pagesize", PAGE_SIZE);
        // The page number comes from mRequestPageNo, which the caller sets before the call; pages
        // are counted from 1.
        arguments.put("pageno", mRequestPageNo);

        String baseUrl = "https://api.jobs.example/subscribe/";
        // The request runs on a new thread and the callbacks come back on the main thread, because
        // they change views and the adapter.
        RetrofitProvider.getInstance().getRetrofit(baseUrl, true).create(HttpRequestApi.class).getMiSubscribeList(arguments)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {

            // The Disposable is not kept, so the request is not tied to the activity lifecycle
            // here.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuc(DataJsonResult dataResult) {
                // Both progress indicators are stopped before parsing, so a parse failure below
                // still leaves no spinner running.
                mRefreshLayout.stopRefresh();
                mAdapter.loadMoreComplete();
                // Any successful response clears the unread flag for subscription messages.
                UserCoreInfo.setUnreadMiSubscribe(false);
                List<DataItemResult> newApplyRecordDataList = new ArrayList<>();
                int totalCount;
                try {
                    JSONObject resultBody = dataResult.getJSONObject("resultbody");
                    totalCount = resultBody.getInt("totalcount");
                    JSONArray items = resultBody.getJSONArray("items");
                    for (int k = 0; k < items.length(); k++) {
                        DataItemResult item = formatThisStupidJsonResultToDataItemResult(items.getJSONObject(k));
                        newApplyRecordDataList.add(item);
                    }
                } catch (Exception e) {
                    // On a parse failure the list and page counters stay as they were, so the next
                    // load-more asks for the same page again.
                    e.printStackTrace();
                    return;
                }

                // The empty view appears only when the first page reports a total of zero or less;
                // any other successful page hides it.
                if (mRequestPageNo == 1 && totalCount <= 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                    mCurrentPageNo = 1;
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }

                // Page 1 replaces the whole list and resets the counter to 1, while a later page
                // is appended and the counter goes up by one.
                if (mRequestPageNo == 1) {
                    mMiSubscribeDataList.clear();
                    mMiSubscribeDataList.addAll(newApplyRecordDataList);
                    mAdapter.setNewData(mMiSubscribeDataList);
                    mCurrentPageNo = 1;
                } else {
                    mMiSubscribeDataList.addAll(newApplyRecordDataList);
                    mAdapter.notifyDataSetChanged();
                    mCurrentPageNo++;
                }

                // Load-more is ended once every reported item is shown or a page comes back short.
                if (mMiSubscribeDataList.size() >= totalCount || newApplyRecordDataList.size() < PAGE_SIZE) {
                    // Example with totalcount 65 and PAGE_SIZE 30: pages 1 and 2 give 60 rows,
                    // then page 3 returns 5 rows, so the list has 65 rows and 5 is less than 30.
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String hint, boolean show, DataJsonResult errorResult) {
                mRefreshLayout.stopRefresh();
                // The load-more footer is reset only when the failed request was for a later page;
                // a failed first page only needs the refresh spinner stopped.
                if (mRequestPageNo > 1) {
                    mAdapter.loadMoreComplete();
                }

                // The error panel appears only while no page has been accepted yet; after that, a
                // failure keeps the rows already shown.
                if (mCurrentPageNo == 0) {
                    mTvError.setText(hint);
                    mLlError.setVisibility(View.VISIBLE);
                    mLlEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The outer rows register the check-more and label-edit views for clicks, and the nested
        // job rows register tv_apply and content_rl.
        switch (view.getId()) {
            case R.id.item_mi_subscribe_check_more:
                //查看更多
                StatisticsClickEvent.setEvent("dingyue_gengduo");
                JobRecommendActivity.showActivity(this, "subscription_morejobs");
                break;
            case R.id.tv_apply:
                //投递职位
                StatisticsClickEvent.setEvent("dingyue_toudi");
                List<DataItemDetail> list = new ArrayList<>();
                // For tv_apply and content_rl the adapter is the nested job adapter, so the item
                // is a DataItemDetail and position counts within that message's job list.
                list.add((DataItemDetail) adapter.getItem(position));
                // The tapped TextView is passed along so it can be disabled and relabelled once
                // the apply succeeds.
                applyJobs(list, (TextView) view);
                break;
            case R.id.item_mi_subscribe_change_interest_label_ll:
                //点击编辑按钮
                LabelEditActivity.showActivity(this);
                break;
            case R.id.content_rl:
                ArrayList<DataItemDetail> jobArrayList = new ArrayList<>();
                jobArrayList.add((DataItemDetail) adapter.getItem(position));
                StatisticsClickEvent.setEvent("dingyue_xiangqing");
                // Job detail gets a one-item list and index 0, so it shows only the tapped job.
                JobDetailActivity.showActivity(this, jobArrayList, 0, mFrom);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refresh:
                // The error panel is hidden and a fresh refresh starts, which will request page 1
                // again.
                mRefreshLayout.autoRefresh();
                mLlError.setVisibility(View.GONE);
                break;
            case R.id.rightButton:
                StatisticsClickEvent.setEvent("dingyue_dingzhi");
                SubscribeSettingActivity.showActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Rebinding the outer rows builds new nested adapters, and those reread the local
            // apply state, so a job applied for on another screen shows as applied here.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void applyJobs(List<DataItemDetail> jobList, TextView view) {
        final String mSelectedJobID = JobOperationTask.getJobsId(jobList);
        String encryptJobIdStr = JobOperationTask.getApplyJobsId(jobList);

        int workYearCode = 0;
        int degreeCode = 0;
        String funTypeCode = "0";
        // Degree, work-year and function-type codes are read only when exactly one job is given;
        // otherwise they stay 0, 0 and "0".
        if (jobList.size() == 1) {
            degreeCode = jobList.get(0).getInt("degreecode");
            workYearCode = jobList.get(0).getInt("workyearcode");
            funTypeCode = jobList.get(0).getString("funtypecode");
        }

        new JobOperationTask(MiSubscribeActivity.this, new TaskCallBack() {
            @Override
            public void onTaskFinished(DataItemResult resultItem) {
                Tips.hiddenWaitingTips(mActivity);
                // Only a non-null result without an error marks the job as applied.
                if (resultItem != null && !resultItem.hasError) {
                    // Records the apply under the job id, so later binds of RecommendJobAdapter
                    // show this job as applied even before the server data changes.
                    JobOperationTask.setApplyState(mSelectedJobID, true);
                    view.setEnabled(false);
                    view.setText(getString(R.string.common_text_applyed));
                }
            }
        }).applyJobs(encryptJobIdStr, mFrom, "list", funTypeCode, workYearCode, degreeCode);
    }

    /**
     * Builds one message row from one JSON item: scalar fields go into detailInfo and the "jobs"
     * array becomes the child list.
     */
    private DataItemResult formatThisStupidJsonResultToDataItemResult(JSONObject json) {
        if (json == null)
            return null;

        DataItemResult item = new DataItemResult();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next() + "";
            Object o = json.opt(key);
            // Every scalar is stored as a string, and booleans become "1" or "0"; for example
            // {"message":"hi","count":3,"read":true} is stored as "hi", "3" and "1". Nested
            // objects, arrays and JSON null are not stored.
            if (o instanceof String) {
                item.detailInfo.setStringValue(key, (String) o);
            } else if (o instanceof Integer) {
                item.detailInfo.setStringValue(key, String.valueOf((int) o));
            } else if (o instanceof Long) {
                item.detailInfo.setStringValue(key, String.valueOf((long) o));
            } else if (o instanceof Boolean) {
                item.detailInfo.setStringValue(key, ((boolean) o) ? "1" : "0");
            } else if (o instanceof Double) {
                item.detailInfo.setStringValue(key, String.valueOf((double) o));
            }
        }

        // Each entry of "jobs" becomes one DataItemDetail: a scalar entry becomes its item text,
        // and an object entry has its scalar fields copied one level deep.
        JSONArray array = json.optJSONArray("jobs");
        if (array != null) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                Object data = array.opt(i);
                // Null entries are skipped and produce no child.
                if (data == null)
                    continue;

                DataItemDetail itemDetail = new DataItemDetail();
                if (data instanceof String) {
                    itemDetail.setItemText((String) data);
                } else if (data instanceof Integer) {
                    itemDetail.setItemText((String.valueOf((int) data)));
                } else if (data instanceof Long) {
                    itemDetail.setItemText((String.valueOf((long) data)));
                } else if (data instanceof Boolean) {
                    itemDetail.setItemText((((boolean) data) ? "1" : "0"));
                } else if (data instanceof Double) {
                    itemDetail.setItemText((String.valueOf((double) data)));
                } else if (data instanceof JSONObject) {
                    JSONObject obj = (JSONObject) data;
                    Iterator<String> entries = obj.keys();
                    while (entries.hasNext()) {
                        String key = entries.next() + "";
                        Object value = obj.opt(key);
                        if (value instanceof String) {
                            itemDetail.setStringValue(key, (String) value);
                        } else if (value instanceof Integer) {
                            itemDetail.setStringValue(key, String.valueOf((int) value));
                        } else if (value instanceof Long) {
                            itemDetail.setStringValue(key, String.valueOf((long) value));
                        } else if (value instanceof Boolean) {
                            itemDetail.setStringValue(key, ((boolean) value) ? "1" : "0");
                        } else if (value instanceof Double) {
                            itemDetail.setStringValue(key, String.valueOf((double) value));
                        }
                    }
                }
                // An entry of any other type, such as a nested array, is still added as an empty
                // detail, so the child count matches the array length apart from skipped nulls.
                item.addItem(itemDetail);
            }
        }
        return item;
    }

    /**
     * Binds the outer message rows; each row shows the message text and date and hosts its own
     * nested job list.
     */
    public class MiSubscribeAdapter extends BaseQuickAdapter<DataItemResult, BaseViewHolder> {

        public MiSubscribeAdapter() {
            super(R.layout.item_mi_subscribe);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemResult item) {
            helper.setText(R.id.item_mi_subscribe_invite_des, item.detailInfo.getString("message"));
            helper.setText(R.id.item_mi_subscribe_time, item.detailInfo.getString("createdate"));

            RecyclerView recommendRecyclerView = helper.getView(R.id.item_mi_subscribe_recycler_view);
            // The label-edit strip is shown and made clickable only in the row at layout position
            // 0; every other row hides it.
            if (helper.getLayoutPosition() == 0) {
                //如果是第一个
                helper.getView(R.id.item_mi_subscribe_change_interest_label_ll).setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.item_mi_subscribe_change_interest_label_ll);
            } else {
                helper.getView(R.id.item_mi_subscribe_change_interest_label_ll).setVisibility(View.GONE);
            }
            recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            // A new nested adapter is built on each bind from a copy of the row's job list, so
            // changes made by the nested adapter do not reach item.getDataList().
            RecommendJobAdapter adapter = new RecommendJobAdapter();
            adapter.setNewData(new ArrayList<>(item.getDataList()));
            // Nested child clicks are forwarded to mActivity cast to the click-listener interface,
            // so they end up in onItemChildClick.
            adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) mActivity);
            adapter.bindToRecyclerView(recommendRecyclerView);
            helper.addOnClickListener(R.id.item_mi_subscribe_check_more);
        }
    }

    public class RecommendJobAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public RecommendJobAdapter() {
            super(R.layout.common_cell_job_thin_bottom_line);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail jobDetailItem) {
            // A job counts as applied if the server flag says so or if an apply was recorded
            // locally for its jobid.
            jobDetailItem.setBooleanValue("isapply", jobDetailItem.getBoolean("isapply")
                    || JobOperationTask.getApplyState(jobDetailItem.getString("jobid")));
            JobCellPresentUtil.showJobCell(helper, jobDetailItem, mActivity, "jobtag");

            // Both the apply button and the cell body are registered for clicks, and
            // onItemChildClick tells them apart by view id.
            helper.addOnClickListener(R.id.tv_apply)
                    .addOnClickListener(R.id.content_rl);
        }
    }
}
