/*
 * Shows the task center: a pull-to-refresh task list under a header with two privilege times, and
 * an error panel with a retry button. The presenter loads data and reports back through the View
 * callbacks: updateListData fills the header and adapter, and the success and failure callbacks
 * stop the spinner. Item button, header and retry clicks pass through a fast-click aspect, which
 * runs the static aroundBody methods through closures. Each task's integer status decides its
 * button label, its enabled state and what a click does. mIsFromCreateResume links the
 * create-resume dialog to onStart, so one automatic refresh is skipped on return.
 */
package com.belretor.android.pages.taskcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.ptr.WaterDropRefreshLayout;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description:任务中心的activity
 */
public class TaskCenterActivity extends MddBasicMVPActivity<TaskCenterContract.View, TaskCenterContract.Presenter> implements
        TaskCenterContract.View, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * Static descriptions of the two intercepted methods, built once in ajc$preClinit and shared
     * by every join point that onItemChildClick and onClick create.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshlayout)
    SimpleRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.tv_refresh)
    TextView mTvErrorRefresh;

    private TaskListAdapter mAdapter;
    /**
     * Header text views that updateListData fills with the two privilege time strings.
     */
    private TextView mTvPrivilegeTime;
    private TextView mTvResumeTopTime;
    /**
     * Inflated once in setupViews and handed to the adapter again on each list update.
     */
    private View mTaskCenterHeader;
    /**
     * Status codes read from each item's status field; they drive the button label and enabled
     * state in convert and the branch taken on click.
     */
    private final int TASK_STATUS_NOT_FINISHED = 0;  //未完成
    private final int TASK_STATUS_FINISHED_NOT_CLAIMED = 1; //已完成，未领取奖励
    private final int TASK_STATUS_FINISHED_AND_CLAIMED = 2; //已完成并领取奖励
    private final int TASK_STATUS_NOT_ACCESSIBLE = 3; //任务不可达

    //"谁看过我的简历"的特权时间，点击头部时传给对话框
    private String mWhosawrsmTime = "";

    //刷新简历的时间
    private String mRsmrefreshTime = "";

    //从创建简历返回到个人任务中心，不需要再次刷新
    private boolean mIsFromCreateResume = false;

    static {
        // Runs in the static initializer, so the static parts exist before any click handler
        // builds a join point.
        ajc$preClinit();
    }

    //初始化AspectJ织入的连接点信息
    private static void ajc$preClinit() {
        Factory factory = new Factory("TaskCenterActivity.java", TaskCenterActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemChildClick", "com.belretor.android.pages.taskcenter.TaskCenterActivity",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 163);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.taskcenter.TaskCenterActivity",
                        "android.view.View", "view", "", "void"), 200);
    }

    /**
     * Starts the page with no extras, which is why onInitParams has nothing to read.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, TaskCenterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so coming back from another screen counts as a new view.
        StatisticsClickEvent.setEvent("task");  //任务中心pv统计
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_center);
        // ButterKnife.bind must follow setContentView, since it finds the bound views in the
        // inflated layout.
        ButterKnife.bind(this);
        mTopview.setAppTitle(getString(R.string.task_center_title));
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        //初始化头部
        mTaskCenterHeader = getLayoutInflater().inflate(R.layout.task_center_header, null);
        // The header is inflated without a parent, so it appears only once updateListData gives it
        // to the adapter.
        mTvPrivilegeTime = (TextView) mTaskCenterHeader.findViewById(R.id.tv_resume_viewed_time);
        mTvResumeTopTime = (TextView) mTaskCenterHeader.findViewById(R.id.tv_resume_top_time);
        // Both header rows and the error panel's retry text go to onClick, which switches on the
        // view id.
        mTaskCenterHeader.findViewById(R.id.ll_resume_viewed).setOnClickListener(this);
        mTaskCenterHeader.findViewById(R.id.ll_resume_top).setOnClickListener(this);

        mTvErrorRefresh.setOnClickListener(this);

        //初始化RecycleView以及Adapter
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TaskListAdapter();
        mAdapter.setEnableLoadMore(false); //不支持加载更多
        // Clicks on child views registered in convert, here the tv_apply button, arrive at
        // onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Shows the refresh state at once; each later pull-down asks the presenter for the task
        // list again.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new WaterDropRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                mPresenter.getTaskDataList();
            }
        });
    }

    /**
     * 对立即申请的点击事件进行处理，经AvoidFastClickAspectJ防止快速重复点击
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The click logic does not run here: the arguments and a join point are packed into a
        // closure and handed to the aspect, which reaches onItemChildClick_aroundBody0 through the
        // closure's run.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order must match the casts in TaskCenterActivity$AjcClosure1.run.
        Object[] state = {this, adapter, view, Conversions.intObject(position), joinPoint};
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new TaskCenterActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    static final void onItemChildClick_aroundBody0(TaskCenterActivity activity, BaseQuickAdapter adapter, View view,
                                                   int position, JoinPoint joinPoint) {
        // Only tv_apply has a child-click listener in convert, so any other id falls through.
        if (view.getId() == R.id.tv_apply) {
            // Briefly blocks the button, a second guard on top of the aspect.
            ButtonBlockUtil.block300ms(view);
            DataItemDetail dataItemDetail = (DataItemDetail) adapter.getItem(position);
            // If getItem finds no item at this position, the click is dropped.
            if (null == dataItemDetail) {
                return;
            }

            // Both values come from the server item. For example, status 0 with taskid 7 logs
            // task_share3_go and opens that task's link, while status 1 with taskid 7 logs
            // task_share3_receive and asks the presenter to claim.
            int status = dataItemDetail.getInt("status");
            int taskId = dataItemDetail.getInt("taskid");

            // Statuses 2 and 3 do nothing here, matching the disabled button that convert shows
            // for them.
            if (status == activity.TASK_STATUS_NOT_FINISHED) {

                // Only task ids 6 to 8 are logged; any other id still opens its link.
                switch (taskId) {
                    case 6:
                        StatisticsClickEvent.setEvent("task_share1_go");  //任务中心分享大学生模块
                        break;
                    case 7:
                        StatisticsClickEvent.setEvent("task_share3_go");   //任务中心分享小程序
                        break;
                    case 8:
                        StatisticsClickEvent.setEvent("task_research_go");  //参与调研
                        break;
                    default:
                        break;
                }

                String webPageUrl = dataItemDetail.getString("link");
                // Opens the task's link in the web page screen with an empty title.
                ShowWebPageActivity.showWebPage(activity, "", ShowWebPageActivity.TYPE_URL, webPageUrl);
            } else if (status == activity.TASK_STATUS_FINISHED_NOT_CLAIMED) {
                //领取奖励，统计事件
                switch (taskId) {
                    // Task id 5 is logged only on claiming. The claim is sent for every id, and
                    // the button is passed to the presenter along with the id.
                    case 5:
                        StatisticsClickEvent.setEvent("task_login_receive");      //领取特权
                        break;
                    case 6:
                        StatisticsClickEvent.setEvent("task_share1_receive");      //领取特权
                        break;
                    case 7:
                        StatisticsClickEvent.setEvent("task_share3_receive");      //领取特权
                        break;
                    case 8:
                        StatisticsClickEvent.setEvent("task_research_receive");    //领取特权
                        break;
                    default:
                        break;
                }

                //领取相应的特权
                activity.mPresenter.claimPrivilegeOfFinishedTask(taskId, view);
            }
        }
    }


    /**
     * 任务列表的ReyclerView的Adapter
     */
    private class TaskListAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        /**
         * Every row uses the item_task_info layout; the header is added separately through
         * setHeaderView.
         */
        TaskListAdapter() {
            super(R.layout.item_task_info);
        }

        /**
         * Recycled rows keep their earlier state, so title visibility and button state are set on
         * every bind instead of relying on layout defaults.
         */
        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            //判断是否显示任务栏的标题栏
            if (item.getBoolean("isfirst")) {
                helper.getView(R.id.ll_task_title).setVisibility(View.VISIBLE);
                // isfirst marks the first task of a section, and its type picks the daily or
                // special heading.
                if ("daily".equals(item.getString("type"))) {
                    helper.setText(R.id.tv_task_type, R.string.task_center_daily_task_title);  //日常任务的
                } else if ("special".equals(item.getString("type"))) {
                    helper.setText(R.id.tv_task_type, R.string.task_center_special_task_title); //专题任务
                }
            } else {
                helper.getView(R.id.ll_task_title).setVisibility(View.GONE);
            }

            //图片图标
            Glide.with(mActivity).load(item.getString("image"))
                    .apply(new RequestOptions().placeholder(R.drawable.task_default).error(R.drawable.task_default))
                    .into((ImageView) helper.getView(R.id.img_task));

            //任务名称
            helper.setText(R.id.tv_task_name, item.getString("title"));
            //任务描述
            helper.setText(R.id.tv_task_description, item.getString("desc"));

            //任务进度
            String process = item.getString("process");
            // For example, a process of 2/5 shows 2 in red and /5 in grey.
            helper.setText(R.id.tv_task_process, getSpannableStringForProcess(process));

            //操作按钮
            TextView viewApply = helper.getView(R.id.tv_apply);
            // Each known status sets both label and enabled state: 0 and 1 keep the button
            // clickable, while 2 and 3 disable it.
            if (item.getInt("status") == TASK_STATUS_NOT_FINISHED) {
                viewApply.setText(R.string.task_center_btn_text_go_finish);
                viewApply.setEnabled(true);
            } else if (item.getInt("status") == TASK_STATUS_FINISHED_NOT_CLAIMED) {
                viewApply.setText(R.string.task_center_btn_text_go_claim);
                viewApply.setEnabled(true);
            } else if (item.getInt("status") == TASK_STATUS_FINISHED_AND_CLAIMED) {
                viewApply.setText(R.string.task_center_btn_text_claimed);
                viewApply.setEnabled(false);
            } else if (item.getInt("status") == TASK_STATUS_NOT_ACCESSIBLE) {
                viewApply.setText(R.string.task_center_btn_text_not_accessible);
                viewApply.setEnabled(false);
            }
            // Registered on every bind so that taps reach onItemChildClick with the row position.
            helper.addOnClickListener(R.id.tv_apply);
        }
    }

    /**
     * 对于特权时长的字符串，获得不同字号的富文本字符串
     *
     * @param sourceStr
     * @return
     */
    private SpannableString getSpannableStringForPrivilegeTime(String sourceStr) {
        SpannableString spannableString = new SpannableString(sourceStr);
        // All characters but the last are sized 30 and the last is sized 13, treating it as a
        // unit. For example, in 15d the 15 is large and the d small. A string shorter than two
        // characters gets no spans.
        if (sourceStr.length() >= 2) {
            //字体大小
            Float textSizePrivilegeTimeNum = 30f;
            Float textSizePrivilegeTimeUnit = 13f;
            // The true flag makes AbsoluteSizeSpan read the size as dip rather than pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(textSizePrivilegeTimeNum.intValue(), true), 0, sourceStr.length() - 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSizePrivilegeTimeUnit.intValue(), true), sourceStr.length() - 1,
                    sourceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 对于任务完成进度的字符串，获得不同颜色的富文本字符串
     *
     * @param sourceStr
     * @return
     */
    private SpannableString getSpannableStringForProcess(String sourceStr) {
        SpannableString spannableString = new SpannableString(sourceStr);
        int position = sourceStr.indexOf("/");
        // The slash splits the done count from the total: text before it is red, and the slash and
        // the rest are grey. A missing slash (indexOf gives -1), a slash at index 0, or a string
        // under three characters such as 1/ leaves the text uncoloured.
        if (position > 0 && sourceStr.length() >= 3) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff5740)), 0, position,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_999999)), position,
                    sourceStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 点击事件，经AvoidFastClickAspectJ防止快速重复点击
     */
    @Override
    public void onClick(View v) {
        // Same pattern as onItemChildClick: the aspect reaches onClick_aroundBody2 through
        // TaskCenterActivity$AjcClosure3, whose run reads this array in this order.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new TaskCenterActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody2(TaskCenterActivity activity, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            // Retry hides the error panel and starts a refresh; getTackListFail shows the panel
            // again if the load fails.
            case R.id.tv_refresh:
                activity.mRefreshLayout.autoRefresh();
                activity.mLlError.setVisibility(View.GONE);
                break;
            case R.id.ll_resume_viewed:   //弹出对话框
                StatisticsClickEvent.setEvent("resumeview_click");  //任务中心谁看过我的时间
                //弹出对应的dialog，传入mWhosawrsmTime的初始值
                TaskCenterDialogActivity.showTaskPrivilegeDialog(activity, 0, activity.mWhosawrsmTime);
                break;
            // Types 0 and 1 pick the dialog for the viewed and top privileges, and each dialog
            // gets the time string last stored by updateListData.
            case R.id.ll_resume_top:
                StatisticsClickEvent.setEvent("resumerefresh_click");  //刷新简历时间领特权
                //弹出对应的dialog,传入mRsmrefreshTime的初始值
                TaskCenterDialogActivity.showTaskPrivilegeDialog(activity, 1, activity.mRsmrefreshTime);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //如果是从创建简历回来，则修改该成员变量为false即可
        if (mIsFromCreateResume) {
            // Skips exactly one refresh: the flag is set when the create-resume form opens and is
            // cleared here on return.
            mIsFromCreateResume = false;
        } else {
            // The null checks avoid a refresh before setupViews has bound the views and created
            // the adapter.
            if (null != mAdapter && null != mRefreshLayout) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    protected TaskCenterContract.Presenter createPresenter() {
        // The presenter created here is the mPresenter that the refresh and claim calls use.
        return new TaskCenterPresenter();
    }

    @Override
    public void getTaskListSuccess() {
        // Both outcomes stop the spinner; success also hides an error panel left by an earlier
        // failure.
        mRefreshLayout.stopRefresh();
        mLlError.setVisibility(View.GONE);
    }

    /**
     * 展示网络请求加载提示
     */
    @Override
    public void showTipDialog() {
        TipDialog.showWaitingTips(this);
    }

    /**
     * 隐藏网络请求加载提示
     */
    @Override
    public void hideTipDialog() {
        TipDialog.hiddenWaitingTips(mActivity);
    }

    @Override
    public void showTips(String content) {
        TipDialog.showTips(content);
    }

    @Override
    public void getTackListFail(String errorMsg) {
        mRefreshLayout.stopRefresh();
        // The presenter's message is shown in the error panel, whose retry text goes through
        // onClick.
        mTvError.setText(errorMsg);
        mLlError.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateListData(List<DataItemDetail> dataItemDetails,
                               String whosawrsmTime, String rsmrefreshTime) {
        // Stored so that the header dialogs opened in onClick receive the latest times.
        mWhosawrsmTime = whosawrsmTime;
        mRsmrefreshTime = rsmrefreshTime;
        mTvPrivilegeTime.setText(getSpannableStringForPrivilegeTime(mWhosawrsmTime));
        mTvResumeTopTime.setText(getSpannableStringForPrivilegeTime(mRsmrefreshTime));

        // Setting the same header view again keeps it above the rows on each reload, and
        // setNewData replaces the rows rather than appending to them.
        mAdapter.setHeaderView(mTaskCenterHeader);
        mAdapter.setNewData(dataItemDetails);
    }

    /**
     * 展示创建简历的对话框
     *
     * @param taskId
     * @param view
     */
    @Override
    public void showCreateResumeDialog(int taskId, View view) {
        List<DialogButtonBean> dialogButtonBeans = new ArrayList<>();
        // Setting mIsFromCreateResume before the form opens makes onStart skip the refresh once
        // when the user returns.
        dialogButtonBeans.add(DialogButtonBean.getTextButtonBean(getString(R.string.task_center_no_resume_ok), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
            @Override
            public void onBtnClick() {
                //弹出创建简历的页面
                mIsFromCreateResume = true;
                UserBaseInfoActivity.showActivity(mActivity);
            }
        }));

        // The negative button carries no action of its own.
        dialogButtonBeans.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.task_center_no_resume_no), null));

        TipDialog.showPureTextMixTipDialog(mActivity, null, getString(R.string.task_center_no_resume_hint),
                dialogButtonBeans, false);
    }

    /**
     * 领取特权成功
     *
     * @param view
     */
    @Override
    public void claimPrivilegeOfFinishedSuccess(View view) {
        // Disabling the button at once stops a second claim on it before the list reloads.
        view.setEnabled(false);  //该view设置false表示不会响应点击事件

        // The reload is posted 200 ms later on the refresh layout, so it runs on the main thread
        // after this callback returns.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.autoRefresh();
            }
        }, 200);
    }

    /**
     * 记录一次成功分享的事件
     */
    public static void recordSuccessfulShare() {
        // Static, so share flows can record the event without an activity; it sends the account id
        // and key with a data type of share.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("accountid", UserCoreInfo.getAccountid());
        paramsMap.put("key", UserCoreInfo.getKey());
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("type", "share");
        String API_HOST = "https://appapi.example/api/";
        // Subscription and observation both use the IO scheduler, so none of the observer
        // callbacks run on the main thread.
        MddRetrofit.getHttpRequest(API_HOST).setEventRecord(paramsMap, dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    /**
                     * 请求成功
                     * @param dataJsonResult
                     */
                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                    }

                    /**
                     * 请求失败
                     * @param errorMsg
                     * @param isTipError
                     * @param dataJsonResult
                     */
                    @Override
                    public void onFail(String errorMsg, boolean isNet, DataJsonResult dataJsonResult) {
                    }
                });
    }

}
