/*
 * Shows a pull-to-refresh list of preferred jobs for the current account. From it the user can
 * apply to one job from its row, apply to a batch of not-yet-applied jobs at once, open job
 * details, open settings or open apply records. setupViews binds the views and starts the first
 * refresh, whose listener calls getBetterJobDataList. That fetch fills mBetterJobDataList, which
 * the adapter displays and oneKeyApply scans. When an apply succeeds, applyJobs marks the matching
 * entries as applied, and isApplyFlag stops onResume from redrawing the list while an apply is
 * pending.
 */
package com.belretor.android.pages.betterjob;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.task.TaskCallBack;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;
import com.belretor.android.pages.applyrecord.ApplyRecordActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.JobCellPresentUtil;
import jobs.android.statistics.StatisticsClickEvent;
import com.cysanix.android.view.apply.ApplyLayout;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.ptr.WaterDropRefreshLayout;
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


public class BetterJobListActivity extends MddBasicActivity implements BaseQuickAdapter.OnItemChildClickListener
		, View.OnClickListener {

	/**
	 * Upper bound on how many jobs one batch apply sends. It is static, so a positive
	 * "maxapplynum" from any fetch replaces it for every later instance in the same process.
	 */
	private static int MAX_APPLY_COUNT = 30;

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
	TextView mTvErrorRefresh;// error中的刷新按钮


	@BindView(R.id.apply_view)
	LinearLayout mApplyLl;
	@BindView(R.id.tv_apply)
	TextView mTvApply;
	@BindView(R.id.tv_select)
	TextView mTvSelect;

	private BetterJobAdapter mAdapter;
	/**
	 * The same list object is handed to the adapter and scanned by oneKeyApply. Entries are
	 * changed in place (isapply set to 1) when an apply succeeds, so both sides see the new state.
	 */
	private List<DataItemDetail> mBetterJobDataList = new ArrayList<>();
	/**
	 * Set when applyJobs starts a task and cleared in that task's callback.
	 */
	private boolean isApplyFlag = false;

	private String mFrom;

	/**
	 * Starts this screen. The "from" extra is read back in onInitParams and later passed to the
	 * apply task as its source.
	 */
	public static void showActivity(Activity context,String from) {
		Intent intent = new Intent();
		intent.setClass(context, BetterJobListActivity.class);
		intent.putExtra("from",from);
		context.startActivity(intent);
	}

	@Override
	protected void onInitParams(Bundle extras) {
		mFrom = extras.getString("from");
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_better_job_list);
		ButterKnife.bind(this);
		mTopview.setAppTitle(getString(R.string.my_better_job));
		mTopview.setRightTitle(R.string.my_setting);
		mTopview.setRightButtonClick(true);
		LightStatusBarCompat.setLightStatusBar(getWindow(), true);
		mTvEmpty.setText(R.string.common_text_data_is_empty);
		mTvErrorRefresh.setOnClickListener(this);
		mTvApply.setOnClickListener(this);
		mTvSelect.setOnClickListener(this);

		mApplyRecordRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new BetterJobAdapter();
		mAdapter.setOnItemChildClickListener(this);
		// Row child clicks (apply button, content area) are routed to onItemChildClick through the
		// listener set just above.
		mAdapter.bindToRecyclerView(mApplyRecordRecyclerView);

		// 首次进入先自动刷新一次数据
		mRefreshLayout.autoRefresh();
		mRefreshLayout.setOnRefreshListener(new WaterDropRefreshLayout.OnRefreshListener() {
			@Override
			public void onPullDownToRefresh() {
				getBetterJobDataList();
			}
		});
		// The batch-apply bar stays hidden until a fetch returns at least one job.
		setOneKeyApplyBtnEnable(false);
	}

	/**
	 * Sends the account id and key, runs the request on the io scheduler and delivers the result
	 * on the main thread, because the callbacks touch views directly.
	 */
	private void getBetterJobDataList() {
		Map<String,Object> param = new HashMap<>();
		param.put("accountid", UserCoreInfo.getAccountid());
		param.put("key", UserCoreInfo.getKey());
		RetrofitProvider.getInstance()
				.getRetrofit("https://appapi.example/app/", true, null)
				.create(HttpRequestApi.class)
				.getBetterJobList(param)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<DataJsonResult>() {

					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onSuc(DataJsonResult dataJsonResult) {
						mRefreshLayout.stopRefresh();
						// Pulling is switched off after the first successful load. After that, the
						// refresh button in the error panel is the only reload path on this
						// screen.
						mRefreshLayout.setEnabled(false);
						mLlError.setVisibility(View.GONE);
						List<DataItemDetail> list = dataJsonResult.getChildResult("resultbody").getDataList();
						// Only a value above zero overrides the cap; zero or a negative value
						// keeps the current one.
						if (dataJsonResult.getInt("maxapplynum") > 0) {
							MAX_APPLY_COUNT = dataJsonResult.getInt("maxapplynum");
						}

						// An empty result shows the server message in the empty panel and hides
						// the batch bar. The list is still cleared and reset below, so stale rows
						// disappear.
						if (list.size() <= 0) {
							mLlEmpty.setVisibility(View.VISIBLE);
							mTvEmpty.setText(dataJsonResult.getMessage());
							setOneKeyApplyBtnEnable(false);
						} else {
							mLlEmpty.setVisibility(View.GONE);
							setOneKeyApplyBtnEnable(true);
						}
						mBetterJobDataList.clear();
						mBetterJobDataList.addAll(list);
						mAdapter.setNewData(mBetterJobDataList);
					}

					@Override
					public void onFail(String errorMsg, boolean isNetError, DataJsonResult dataJsonResult) {
						// On failure the old rows stay in the adapter; only the error panel and
						// its message are shown.
						mRefreshLayout.stopRefresh();
						mTvError.setText(errorMsg);
						mLlError.setVisibility(View.VISIBLE);
						mLlEmpty.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// The apply button sends just this row's job and passes its ApplyLayout, so success
		// animates that view instead of redrawing every row. The content area opens details with a
		// one-item list at index 0.
		switch (view.getId()) {
			case R.id.tv_apply:
				StatisticsClickEvent.setEvent("youxuan_toudi");
				ArrayList<DataItemDetail> jobList = new ArrayList<>();
				jobList.add((DataItemDetail) adapter.getItem(position));
				applyJobs(jobList, (ApplyLayout) view);
				break;
			case R.id.content_rl:
				ArrayList<DataItemDetail> detailJobList = new ArrayList<>();
				detailJobList.add((DataItemDetail) adapter.getItem(position));
				StatisticsClickEvent.setEvent("youxuan_xiangqing");
				JobDetailActivity.showActivity(this, detailJobList, 0);
				break;
		}
	}

	private void setOneKeyApplyBtnEnable(boolean isEnable) {
		// Guards calls made when the bar is not bound, for example after unbind has set mApplyLl
		// to null.
		if (mApplyLl == null) {
			return;
		}
		if (isEnable) {
			mApplyLl.setVisibility(View.VISIBLE);
		} else {
			mApplyLl.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rightButton:
				BetterJobManagerActivity.showActivity(this);
				break;
			// This is the bottom batch-apply button registered in setupViews, not the per-row
			// apply buttons, which go to onItemChildClick.
			case R.id.tv_apply:
				StatisticsClickEvent.setEvent("youxuan_yijian_toudi");
				oneKeyApply();
				break;
			case R.id.tv_refresh:
				//刷新数据
				mRefreshLayout.autoRefresh();
				mLlError.setVisibility(View.GONE);
				break;
			case R.id.tv_select:
				ApplyRecordActivity.showActivity(this);
				break;
		}
	}

	/**
	 * 一键投递
	 */
	private void oneKeyApply() {
		// Walks the rows in order, skipping those without a jobid or already applied (isapply ==
		// 1), and stops at MAX_APPLY_COUNT. Example: with a cap of 30 and 50 rows of which 5 are
		// applied, the first 30 of the 45 unapplied rows are sent. If none qualify, a toast is
		// shown instead.
		List<DataItemDetail> jobList = new ArrayList<>();
		for (DataItemDetail detail : mBetterJobDataList) {
			if (TextUtils.isEmpty(detail.getString("jobid"))) {
				continue;
			}
			if (detail.getInt("isapply") == 1) {
				continue;
			}
			jobList.add(detail);
			if (jobList.size() >= MAX_APPLY_COUNT) {
				break;
			}
		}

		if (jobList.size() > 0) {
			applyJobs(jobList, null);
		} else {
			Toast.makeText(this, "暂无可投递职位，请加载更多可投递职位", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 投递简历
	 *
	 * @param jobList 工作列表
	 */
	private void applyJobs(List<DataItemDetail> jobList, ApplyLayout applyLayout) {
		//更新的时候需要从jobList中获取jobid（多个）来更新自己的状态。
		final String jobs = JobOperationTask.getJobsId(jobList);
		// Two id strings come from the same list: this one is sent in the request, while jobs is
		// later split on commas to find the rows to mark.
		String applyJobs = JobOperationTask.getApplyJobsId(jobList);
		isApplyFlag = true;
		JobOperationTask task = new JobOperationTask(BetterJobListActivity.this, new TaskCallBack() {
			@Override
			public void onTaskFinished(DataItemResult dataItemResult) {
				TipDialog.hiddenWaitingTips();
				isApplyFlag = false;

				// A null or error result changes nothing, so those rows keep their old isapply
				// value.
				if (dataItemResult != null && !dataItemResult.hasError) {
					JobOperationTask.setApplyState(jobs, true);
					// 更新状态
					String[] jobsids = jobs.split(",");
					// Each returned id is compared with every row, so duplicate rows for one job
					// are all marked.
					for (String jobid : jobsids) {
						for (DataItemDetail detail : mBetterJobDataList) {
							if (!TextUtils.isEmpty(jobid) && jobid.equals(detail.getString("jobid"))) {
								detail.setIntValue("isapply", 1);
							}
						}
					}
					// A single-row apply plays the tapped view's animation. A batch apply has no
					// view, so all rows are redrawn to show the new state.
					if (applyLayout != null) {
						applyLayout.showAnimator();
					} else {
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		task.applyJobs(applyJobs, mFrom, "list");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新列表以展示投递职位的状态
		if (mAdapter != null && !isApplyFlag) {
			// Skipped while an apply is pending; the task callback updates the rows when it
			// finishes.
			mAdapter.notifyDataSetChanged();
		}
		StatisticsClickEvent.setEvent("youxuan");
	}

	/**
	 * An inner class so that convert can reach the activity's mActivity. Each row uses the
	 * common_cell_job layout filled by JobCellPresentUtil, and registers the apply button and
	 * content area as child click targets.
	 */
	public class BetterJobAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

		public BetterJobAdapter() {
			super(R.layout.common_cell_job);
		}

		@Override
		protected void convert(BaseViewHolder helper, DataItemDetail item) {
			JobCellPresentUtil.showJobCell(helper, item, mActivity
					, "jobwelfare", true, false, false, true, true, false);
			// 添加事件
			helper.addOnClickListener(R.id.tv_apply)
					.addOnClickListener(R.id.content_rl);
		}
	}
}
