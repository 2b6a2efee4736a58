/*
 * Shows the user's job intentions as a pull-to-refresh list and opens the editing screen for a
 * tapped row or for the footer. setupViews binds the views, configures the adapter and refresh
 * layout, and starts a refresh whose listener hands loading to the presenter. The presenter
 * reports back through stopRefresh, setNewData, addFooter and the empty and error visibility
 * callbacks. An RxBus subscription reloads the list when a job-intent change event arrives, and
 * item taps pass through an AvoidFastClickAspectJ aspect before the click body runs.
 */
package com.belretor.android.pages.resume.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.JobIntentChangeEvent;
import com.belretor.android.pages.resume.ResumeJobIntentListContract;
import com.belretor.android.pages.resume.presenter.ResumeJobIntentListPresenter;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ResumeJobIntentListActivity extends MddBasicMVPActivity<ResumeJobIntentListContract.View, ResumeJobIntentListContract.Presenter> implements ResumeJobIntentListContract.View, BaseQuickAdapter.OnItemClickListener {

    /**
     * Static description of the onItemClick join point, filled once in the static initializer and
     * reused for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.refreshlayout)
    SimpleRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    /**
     * Row offering to add another intention; created in setupViews and attached to the adapter
     * only when the presenter calls addFooter.
     */
    RelativeLayout mFooterView;

    JobIntentListAdapter mAdapter;
    /**
     * Row most recently tapped; it is overwritten on each click, even with null if the adapter
     * holds a null entry.
     */
    DataItemDetail itemDetail;

    static {
        ajc$preClinit();
    }

    // AspectJ 织入所需的 onItemClick 连接点静态信息
    private static void ajc$preClinit() {
        Factory factory = new Factory("ResumeJobIntentListActivity.java", ResumeJobIntentListActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.belretor.android.pages.resume.activity.ResumeJobIntentListActivity",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 181);
    }

    /**
     * Starts the list screen with an explicit intent and no extras, which matches onInitParams
     * having nothing to read.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ResumeJobIntentListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsClickEvent.setEvent("olinterview");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Order matters: the content view must be set before ButterKnife.bind, which searches the
        // window's decor view for the annotated IDs, and the bound fields are used right after.
        setContentView(R.layout.activity_video_interview);
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mTopview.setAppTitle("管理求职意向");
        mTvEmpty.setText("还没求职意向记录哦~");
        mIvEmpty.setImageResource(R.drawable.resume_found);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated without a parent so it can later be handed to the adapter as a footer view.
        mFooterView = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_resume_intent_addmore, null);
        mFooterView.setOnClickListener(v -> {
            ButtonBlockUtil.block300ms(v);
            // Opens the editor with a null intention id, unlike row clicks, which pass the row's
            // intentionid.
            ResumeJobIntentActivity.showActivity(ResumeJobIntentListActivity.this, null);
        });

        mAdapter = new JobIntentListAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The list loads in one piece because load-more and pull-up are both off, so only a
        // pull-down or autoRefresh starts a load.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(this);
        mRefreshLayout.setPullUpEnable(false);
        mRefreshLayout.setOnRefreshListener(() -> mPresenter.refreshListener());
        // Starts the first load as soon as the screen is set up.
        mRefreshLayout.autoRefresh();
        // Listens to every message on the shared RxBus stream but acts only on job-intent change
        // events; errors and completion are ignored.
        RxBus.getInstance().toObservable(RxBus.Message.class).subscribe(new Observer<RxBus.Message>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept in mCompositeDisposable so that disposing that container also ends this
                // subscription.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(RxBus.Message message) {
                if (message == null) {
                    return;
                }
                String tag = message.getTag();

                if (("JobIntentChangeEvent".contentEquals(tag))) {
                    JobIntentChangeEvent event = (JobIntentChangeEvent) message.getEvent();
                    // Only the msg value "change" causes a reload; other job-intent events are
                    // dropped. The cast assumes that every message with this tag carries a
                    // JobIntentChangeEvent.
                    if (event.msg.equals("change")) {
                        mRefreshLayout.autoRefresh();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @OnClick(R.id.tv_refresh)
    public void onViewClick() {
        // The error panel is hidden before the retry starts, and only mLlErrorVisible shows it
        // again.
        mLlError.setVisibility(View.GONE);
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void stopRefresh() {
        // Ends both the pull-to-refresh animation and any load-more state in the adapter.
        mRefreshLayout.stopRefresh();
        mAdapter.loadMoreComplete();
    }

    @Override
    public void setNewData(List<DataItemDetail> list) {
        // The footer is removed before the data is replaced, so new data has no footer until the
        // presenter calls addFooter afterwards. The list then scrolls back to the first row.
        mAdapter.removeFooterView(mFooterView);
        mAdapter.setNewData(list);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void addFooter() {
        mAdapter.addFooterView(mFooterView);
    }

    @Override
    public void mLlEmptyVisible(int visible) {
        mLlEmpty.setVisibility(visible);
    }

    @Override
    public void mLlErrorVisible(int visible) {
        mLlError.setVisibility(visible);
    }

    @Override
    public boolean activityNotNull() {
        // Tells the presenter whether it may still touch the views: false once the activity is
        // missing, finishing or destroyed.
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    @Override
    protected ResumeJobIntentListContract.Presenter createPresenter() {
        return new ResumeJobIntentListPresenter();
    }

    /**
     * Binds one DataItemDetail per row using the item_resume_intent layout.
     */
    public class JobIntentListAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {
        private JobIntentListAdapter() {
            super(R.layout.item_resume_intent);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            String functionName = item.getString("expectfuntypename");
            String expectareaname = item.getString("expectareaname");
            item.getString("expectcustomsalary");
            boolean isconfirmed = item.getBoolean("isconfirmed");
            // An empty job name or area falls back to the wait-confirmed placeholder string
            // instead of leaving a blank cell.
            if (!TextUtils.isEmpty(functionName)) {
                helper.setText(R.id.tv_job_name, functionName);
            } else {
                helper.setText(R.id.tv_job_name, R.string.resume_job_intent_job_wait_confirmed);
            }

            if (!TextUtils.isEmpty(expectareaname)) {
                helper.setText(R.id.tv_job_area, expectareaname);
            } else {
                helper.setText(R.id.tv_job_area, R.string.resume_job_intent_place_wait_confirmed);
            }

            helper.setText(R.id.tv_job_salary, item.getString("expectsalary_str"));
            // Confirmed rows are fully opaque with no state icon. Unconfirmed rows fade the three
            // texts to half alpha, show the state icon and log a statistics event on every bind,
            // so scrolling can log it more than once.
            if (isconfirmed) {
                helper.getView(R.id.iv_interview_state).setVisibility(View.GONE);
                helper.setAlpha(R.id.tv_job_name, 1.0f);
                helper.setAlpha(R.id.tv_job_salary, 1.0f);
                helper.setAlpha(R.id.tv_job_area, 1.0f);
            } else {
                StatisticsClickEvent.setEvent("jianli_qiuzhiyixiang_daiqueren");
                helper.setAlpha(R.id.tv_job_name, 0.5f);
                helper.setAlpha(R.id.tv_job_salary, 0.5f);
                helper.setAlpha(R.id.tv_job_area, 0.5f);
                helper.getView(R.id.iv_interview_state).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 列表项的点击事件
     */
    static final void onItemClick_aroundBody0(ResumeJobIntentListActivity activity, BaseQuickAdapter adapter, View view,
                                              int position, JoinPoint joinPoint) {
        // position must be a valid index into the adapter's data; a null entry is stored in
        // itemDetail but opens nothing.
        DataItemDetail detail = (DataItemDetail) adapter.getData().get(position);
        activity.itemDetail = detail;
        if (detail != null) {
            // Unconfirmed intentions log an extra statistics event first; both cases then open the
            // editor with the row's intentionid.
            if (!detail.getBoolean("isconfirmed")) {
                StatisticsClickEvent.setEvent("jianli_qiuzhiyixiang_clickdaiqueren");
            }
            ResumeJobIntentActivity.showActivity(activity, activity.itemDetail.getString("intentionid"));
        }
    }

    // 经 AvoidFastClickAspectJ 切面转发，防止快速重复点击
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Packs the click into a join point and closure; the click body runs only if the aspect's
        // advice proceeds with the closure, so the aspect decides whether this tap is handled.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] closureArgs = {this, adapter, view, Conversions.intObject(position), joinPoint};
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new ResumeJobIntentListActivity$AjcClosure1(closureArgs)
                .linkClosureAndJoinPoint(69648));
    }
}
