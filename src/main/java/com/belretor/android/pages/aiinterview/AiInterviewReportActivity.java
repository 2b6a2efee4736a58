/*
 * Shows a paged list of AI interview reports fetched from a server, with pull-down refresh,
 * automatic load-more and an edit mode for selecting and deleting reports. setupViews wires the
 * views and listeners, then calls autoRefresh; the refresh listener resets paging and calls
 * getData for page 1, and load-more calls getData for the page after the last loaded one.
 * getData's callbacks keep the paging fields, the shared list and the empty, error and list views
 * in step. The edit flag is shared with the inner adapter, which draws select icons and stores
 * each pick in the item's "selected" flag; deleteSelectedReport sends the picked ids and then
 * refreshes. onDestroy posts an RxBus event.
 */
package com.belretor.android.pages.aiinterview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.OnClickFastLimit;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.UpdateAiReportStatusEvent;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.ptr.WaterDropRefreshLayout;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

/**
 * 面试报告
 */
public class AiInterviewReportActivity extends MddBasicActivity {

    /**
     * Sent as "pagesize" and used to turn totalcount into a page count, e.g. 61 reports give
     * ceil(61 / 30) = 3 pages.
     */
    private static final int PAGE_SIZE = 30;

    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.srl_home)
    SimpleRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_home_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.ll_delete)
    LinearLayout mLlDelete;
    @BindView(R.id.btn_delete)
    TextView mBtnDelete;

    /**
     * Inner adapter that reads mIsInEditMode while binding rows.
     */
    AiReportAdapter mAdapter;

    /**
     * Handed to the adapter by setNewData(list) on page 1, so appends from later pages land here
     * too; selection, deletion and the edit guard all read this list as the shown set.
     */
    private List<DataItemDetail> list = new LinkedList<>();

    /**
     * Stays 0 until a non-empty page 1 arrives, then rises by one for each appended page;
     * load-more requests the page after this one.
     */
    private int mCurrentPageNo = 0;//已经加载的列表页码,从1开始

    /**
     * getData copies this into a final local so each reply knows which page it answers.
     */
    private int mRequestPageNo = 1;//要请求的列表页码

    private int totalcount = 0;//总的数据数,用来计算总的数据页数，然后根据页数判断是否停止加载

    /**
     * Starts at 1 so the first paging check works before any reply has arrived.
     */
    private int mTotalPageNo = 1;

    /**
     * While true, load-more and pull-down stay off and rows show select icons.
     */
    boolean mIsInEditMode = false; //是否处于编辑模式

    /**
     * Cleared when a list request starts and set again on success or failure, so the edit button
     * is ignored while a request is in flight.
     */
    private boolean mRequestingData = false;//用来记录是否请求过数据，部分按钮的点击事件要在请求过数据之后才可以响应



    /**
     * Starts the screen with no extras, which is consistent with onInitParams reading nothing.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AiInterviewReportActivity.class);
        activity.startActivity(intent);

    }

    @Override
    protected void onInitParams(Bundle params) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ai_interview_report);

        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        StatisticsClickEvent.setEvent("aireportlist");

        // Binding must follow setContentView so the views exist, and must come before any bound
        // field is used below.
        ButterKnife.bind(this);

        setTitle(R.string.activity_title_ai_interview_report);

        //编辑按钮
        mTopView.setRightTitle(R.string.ai_interview_edit_btn);
        mTopView.getRightButton().setTextColor(getResources().getColor(R.color.black_333333));
        mTopView.getRightButton().setOnClickListener(v -> {
            // Leaving edit mode is always allowed once data has answered; entering it needs at
            // least one report. For example, an empty list outside edit mode returns here.
            if (!mRequestingData || !(mIsInEditMode || list.size() > 0)) {
                return;
            }
            mIsInEditMode = !mIsInEditMode;
            // Leaving edit mode clears every selection, so the next edit starts with nothing
            // picked.
            if (!mIsInEditMode) {
                for (DataItemDetail item : list) {
                    item.setBooleanValue("selected", false);
                }
                mAdapter.setEnableLoadMore(true);
                mRefreshLayout.setPullDownEnable(true);
                mLlDelete.setVisibility(View.GONE);
            } else {
                // Entering edit mode freezes paging and refresh so the list cannot change under
                // the user's selection.
                mAdapter.setEnableLoadMore(false);
                mRefreshLayout.setPullDownEnable(false);
                mLlDelete.setVisibility(View.VISIBLE);
            }
            // Redraws every row so convert can apply the new icon visibility and margins.
            mAdapter.notifyDataSetChanged();

            mTopView.setRightTitle(mIsInEditMode ? R.string.ai_interview_finish_edit_btn : R.string.ai_interview_edit_btn);
        });

        //RecyclerView初始化
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the first successful page 1 reply supplies the list.
        mAdapter = new AiReportAdapter(null);
        mAdapter.bindToRecyclerView(mRecyclerView);

        //设置RecyclerView更多数据自动加载
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is derived from the last page loaded, so after a failed load-more
                // the same page is requested again.
                mRequestPageNo = mCurrentPageNo + 1;

                getData();
            }
        }, mRecyclerView);

        //设置Header刷新
        mRefreshLayout.setPullUpEnable(false);
        mRefreshLayout.setOnRefreshListener(new WaterDropRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // A refresh discards paging progress and asks for page 1; page 1 success replaces
                // the list.
                mCurrentPageNo = 0;
                mRequestPageNo = 1;
                getData();
            }
        });

        mTvRefresh.setOnClickListener(new View.OnClickListener() {
            @OnClickFastLimit
            @Override
            public void onClick(View v) {
                // Retry from the error view: brings the list container back before refreshing,
                // because failure handling hid it.
                mRefreshLayout.setVisibility(View.VISIBLE);
                mLlError.setVisibility(View.GONE);
                mRefreshLayout.autoRefresh();
            }
        });

        mRefreshLayout.autoRefresh();

        mTvEmpty.setText(getResources().getString(R.string.ai_interview_no_data));

        mIvEmpty.setImageResource(R.drawable.ai_report_void);

        // Asks for confirmation first; only the OK button runs the deletion, and the other button
        // does nothing.
        mBtnDelete.setOnClickListener(v -> {
            List<DialogButtonBean> btns = new ArrayList<>();
            btns.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok), () -> {
                deleteSelectedReport();
            }));
            btns.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null));
            TipDialog.showPureTextMixTipDialog(mActivity, null, getString(R.string.ai_interview_delete_remind), btns, false);
        });

    }

    //删除编辑模式下选中的数据
    private void deleteSelectedReport() {
        if (list == null || list.size() <= 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        List<DataItemDetail> removeList = new ArrayList<>();

        // Collects the ids of the picked reports with a trailing comma, e.g. picks "a" and "b"
        // give "a,b,", and removeList keeps the matching objects for the local removal.
        for (DataItemDetail itemDetail : list) {
            if (itemDetail.getBoolean("selected")) {
                sb.append(itemDetail.getString("reportid")).append(",");
                removeList.add(itemDetail);
            }
        }

        // Nothing picked: shows a hint and sends no request.
        if (sb.length() <= 0) {
            TipDialog.showTips(mActivity, getString(R.string.ai_interview_delete_tips));
            return;
        }
        TipDialog.showWaitingTips(AiInterviewReportActivity.this);
        // Drops the trailing comma, turning "a,b," into "a,b"; this is safe because the check
        // above has proved at least one id was appended.
        sb.deleteCharAt(sb.length() - 1);

        // Account credentials go in the query map, and the comma-joined ids go in the body map.
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("reportid", sb.toString());
        MddRetrofit.getHttpRequest("https://appapi.example/app/").delReport(params, bodyParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // Removes only the items that were selected when the request was made. If
                        // that empties the list or more pages remain, a refresh reloads page 1 so
                        // the empty state can show and later pages line up again.
                        list.removeAll(removeList);
                        mAdapter.notifyDataSetChanged();
                        if (list.size() <= 0 || mCurrentPageNo < mTotalPageNo) {
                            mRefreshLayout.autoRefresh();
                        }
                        TipDialog.hiddenWaitingTips();

                    }

                    @Override
                    public void onFail(String msg, boolean isNet, DataJsonResult result) {
                        // On failure nothing is removed and the selections stay, so the user can
                        // retry.
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(mActivity, msg);

                    }
                });

    }

    /**
     * Loads one page of reports, choosing it from mRequestPageNo. Page 1 replaces the list and
     * later pages append to it, and both paths update the paging fields that load-more and the
     * delete refresh rely on.
     */
    public void getData() {
        mRequestingData = false;
        final int requestPageNo = mRequestPageNo;
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("pagesize", PAGE_SIZE);
        params.put("pageno", mRequestPageNo);
        MddRetrofit.getHttpRequest("https://appapi.example/app/").get_report_list(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // Replies that arrive after the activity is destroyed are ignored, so no
                        // views are touched.
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        mRefreshLayout.stopRefresh();
                        // Pull-down is turned back on after each successful load, unless editing.
                        mRefreshLayout.setPullDownEnable(!mIsInEditMode);
                        mAdapter.loadMoreComplete();

                        DataItemResult dataItemResult = result.toDataItemResult();

                        // The total count comes from the reply's detailInfo, not from the list
                        // size, so the page count covers pages that have not been loaded yet.
                        totalcount = dataItemResult.detailInfo.getInt("totalcount");
                        //计算总页数
                        mTotalPageNo = (int) Math.ceil((totalcount / (float) PAGE_SIZE));

                        List<DataItemDetail> dataItemDetails = dataItemResult.getDataList();

                        if (requestPageNo == 1) {
                            // An empty page 1 swaps the list container for the empty view; the
                            // list and mCurrentPageNo are left as they were.
                            if (dataItemResult.getDataCount() == 0) {
                                mLlEmpty.setVisibility(View.VISIBLE);
                                mLlError.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.GONE);
                            } else {
                                // Clears and refills the same list object rather than creating a
                                // new one, so the adapter and the other methods keep sharing it.
                                list.clear();
                                list.addAll(dataItemDetails);
                                mAdapter.setNewData(list);
                                mCurrentPageNo = 1;
                            }

                        } else if (requestPageNo == mCurrentPageNo + 1) {
                            // A later page is appended only right after the last loaded one, so a
                            // reply that a refresh overtook is dropped.
                            mAdapter.addData(dataItemDetails);
                            mCurrentPageNo ++;
                        }
                        //如果已经达到表中数据总的页数，则停止自动加载
                        if (mCurrentPageNo >= mTotalPageNo) {
                            mAdapter.loadMoreEnd();
                        }
                        // Load-more is re-enabled after each reply unless edit mode is on.
                        mAdapter.setEnableLoadMore(!mIsInEditMode);
                        mRequestingData = true;
                    }

                    @Override
                    public void onFail(String msg, boolean isNet, DataJsonResult result) {
                        // A page 1 failure replaces the list container: a network failure shows
                        // the error view with its refresh button, and any other failure shows the
                        // empty view.
                        if (requestPageNo == 1) {
                            mRefreshLayout.stopRefresh();
                            mAdapter.loadMoreComplete();
                            if (isNet) {
                                //列表请求异常
                                mRefreshLayout.setVisibility(View.GONE);
                                mLlEmpty.setVisibility(View.GONE);
                                mLlError.setVisibility(View.VISIBLE);
                            } else {
                                //空数据
                                mRefreshLayout.setVisibility(View.GONE);
                                mLlEmpty.setVisibility(View.VISIBLE);
                                mLlError.setVisibility(View.GONE);
                            }
                        } else {
                            mRefreshLayout.stopRefresh();
                            // A later-page failure keeps the list and marks load-more as failed;
                            // mCurrentPageNo is unchanged, so the next load-more asks for the same
                            // page.
                            mRefreshLayout.setPullDownEnable(true);
                            mAdapter.loadMoreComplete();
                            //加载更多的异常提示
                            if (isNet) {
                                TipDialog.showTips(msg);
                            }
                            mAdapter.loadMoreFail();
                        }
                        mRequestingData = true;
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        //通知报告状态已更新
        RxBus.getInstance().post("UpdateAiReportStatusEvent", new UpdateAiReportStatusEvent(""));

    }

    public class AiReportAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public AiReportAdapter(List<DataItemDetail> data) {
            super(R.layout.item_interview_report_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail itemDetail) {
            RelativeLayout rlContent = helper.getView(R.id.rl_content);
            LinearLayout llReportItem = helper.getView(R.id.ll_report_item);
            TextView tvDate = helper.getView(R.id.tv_date);
            ImageView ivNew = helper.getView(R.id.iv_new);
            ImageView ivSelect = helper.getView(R.id.select_icon);
            TextView tvJob = helper.getView(R.id.tv_job);
            TextView tvInterviewType = helper.getView(R.id.tv_interview_type);
            TextView tvScore = helper.getView(R.id.tv_score);

            if (mIsInEditMode) {
                // Edit mode shows the select icon from the item's "selected" flag and shrinks the
                // margins to 0 dp left and 3 dp right; normal mode hides the icon and uses 24 dp
                // on each side.
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(itemDetail.getBoolean("selected"));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llReportItem.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = DisplayUtil.dip2px(3f, mActivity);
            } else {
                ivSelect.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llReportItem.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(24f, mActivity);
                layoutParams.rightMargin = DisplayUtil.dip2px(24f, mActivity);
            }

            tvDate.setText(itemDetail.getString("createdate"));

            ivNew.setVisibility(itemDetail.getBoolean("isnew") ? View.VISIBLE : View.GONE);

            tvJob.setText(itemDetail.getString("categoryname"));

            // A type of 0 shows the practice label, and any other value shows the apply label.
            tvInterviewType.setText(itemDetail.getInt("type") == 0 ? getString(R.string.ai_interview_practice_interview) : getString(R.string.ai_interview_apply_interview));

            tvScore.setText(itemDetail.getString("totalscore"));

            rlContent.setOnClickListener(new View.OnClickListener() {
                @OnClickFastLimit
                @Override
                public void onClick(View v) {
                    StatisticsClickEvent.setEvent("aireportlist_check");
                    if (mIsInEditMode) {
                        // In edit mode a tap flips the item's flag and its icon directly, without
                        // notifying the adapter, so only this row changes.
                        boolean isSelected = itemDetail.getBoolean("selected");
                        itemDetail.setBooleanValue("selected", !isSelected);
                        ivSelect.setSelected(!isSelected);
                    } else {
                        // Outside edit mode the "new" marker is cleared locally before the
                        // report's link opens in a web page.
                        itemDetail.setBooleanValue("isnew", false);
                        ivNew.setVisibility(View.GONE);
                        ShowWebPageActivity.showWebPage(mActivity, "", ShowWebPageActivity.TYPE_URL, itemDetail.getString("reportlink"));
                    }
                }
            });

        }
    }

}
