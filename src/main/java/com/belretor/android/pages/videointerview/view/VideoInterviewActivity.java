/*
 * Shows the user's video interview records in a pull-to-refresh list with paged loading, handing
 * all data work to the presenter and rendering what it reports. Each row shows the interview
 * state, the HR or company, the time and the link. Each row also has buttons to add the interview
 * to the device calendar and to join it, either by copying a link and invite code or by opening a
 * cloud interview room. Adding to the calendar needs runtime permissions. When they are missing,
 * the tapped row is stored and added once the permission result arrives.
 */
package com.belretor.android.pages.videointerview.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.view.common.CommonTopView;
import com.cysanix.cloudinterview.CloudInterview;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.jobdetail.CompanyDetailActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.videointerview.VideoInterviewContract;
import com.belretor.android.pages.videointerview.presenter.VideoInterviewPresenter;
import com.belretor.android.util.CalendarUtil;
import com.belretor.android.util.CopyTextUtil;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;
import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.device.DeviceUtil;
import com.belretor.module.modulebase.permission.PermissionUtil;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;

import java.util.List;

import jobs.android.cloudarouter.cloudinterview.CloudInterviewService;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

public class VideoInterviewActivity extends MddBasicMVPActivity<VideoInterviewContract.View, VideoInterviewContract.Presenter> implements VideoInterviewContract.View {

    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.refreshlayout)
    SimpleRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;

    VideoInterviewAdapter mAdapter;

    /**
     * Starts this screen with no extras, so setupViews always begins with a fresh load from page
     * 1.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VideoInterviewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsClickEvent.setEvent("olinterview");
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_interview);
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mTopview.setAppTitle("视频面试");
        mTvEmpty.setText("还没视频面试记录哦~");
        mIvEmpty.setImageResource(R.drawable.common_video_none);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoInterviewAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.loadMoreListener();
        }, mRecyclerView);
        mRefreshLayout.setPullUpEnable(false);
        mRefreshLayout.setOnRefreshListener(() -> {
            mPresenter.refreshListener();
        });
        mRefreshLayout.autoRefresh();
    }

    @OnClick(R.id.ll_error)
    public void onViewClick() {
        mLlError.setVisibility(View.GONE);
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected VideoInterviewContract.Presenter createPresenter() {
        return new VideoInterviewPresenter();
    }

    @Override
    public void stopRefresh() {
        mRefreshLayout.stopRefresh();
        mAdapter.loadMoreComplete();
    }

    @Override
    public void setNewData(List<DataItemDetail> data) {
        mAdapter.setNewData(data);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreEnd() {
        mAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        mAdapter.loadMoreFail();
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
        return !(mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed());
    }

    public class VideoInterviewAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        private VideoInterviewAdapter() {
            super(R.layout.item_video_interview);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final DataItemDetail item) {
            final String coid = item.getString("coid");
            final String interviewStatus = item.getString("interviewstatus");
            // Statuses 0 and 1 show the calendar and join buttons, and 2 and 3 hide them. Any
            // other value changes none of these views.
            switch (interviewStatus) {
                case "0"://未到时间
                    ((ImageView) helper.getView(R.id.iv_interview_state)).setImageResource(R.drawable.common_label_wait);
                    helper.getView(R.id.tv_calendar).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_interview_room).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_calendar).setVisibility(View.VISIBLE);
                    break;
                case "1"://正在进行
                    ((ImageView) helper.getView(R.id.iv_interview_state)).setImageResource(R.drawable.common_label_for);
                    helper.getView(R.id.tv_calendar).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_interview_room).setVisibility(View.VISIBLE);
                    break;
                case "2"://已结束
                    ((ImageView) helper.getView(R.id.iv_interview_state)).setImageResource(R.drawable.common_label_end);
                    helper.getView(R.id.tv_calendar).setVisibility(View.GONE);
                    helper.getView(R.id.tv_interview_room).setVisibility(View.GONE);
                    break;
                case "3"://已取消
                    ((ImageView) helper.getView(R.id.iv_interview_state)).setImageResource(R.drawable.common_label_cancel);
                    helper.getView(R.id.tv_calendar).setVisibility(View.GONE);
                    helper.getView(R.id.tv_interview_room).setVisibility(View.GONE);
                    break;
            }
            String logourl = item.getString("logourl");
            String hrname = item.getString("hrname");
            // With an HR name, the row shows the name above the company name, with a 67dp end
            // margin and an HR avatar placeholder. Without one, the company name takes the HR name
            // slot, the company line is hidden, the margin shrinks to 8dp and a company picture
            // placeholder is used.
            if (!TextUtils.isEmpty(hrname)) {
                LinearLayout.LayoutParams hrParams = (LinearLayout.LayoutParams) helper.getView(R.id.tv_hr_name).getLayoutParams();
                hrParams.height = DisplayUtil.dip2px(44, mActivity);
                hrParams.setMarginEnd(DisplayUtil.dip2px(67, mActivity));
                helper.getView(R.id.tv_hr_name).setLayoutParams(hrParams);
                helper.getView(R.id.tv_company_name).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_hr_name, hrname);
                helper.setText(R.id.tv_company_name, item.getString("coname"));
                Glide.with(mActivity).load(logourl).apply(new RequestOptions().placeholder(R.drawable.common_head_hr).error(R.drawable.common_head_hr)).into((ImageView) helper.getView(R.id.iv_icon));
            } else {
                LinearLayout.LayoutParams hrParams = (LinearLayout.LayoutParams) helper.getView(R.id.tv_hr_name).getLayoutParams();
                hrParams.height = DisplayUtil.dip2px(44, mActivity);
                hrParams.setMarginEnd(DisplayUtil.dip2px(8, mActivity));
                helper.getView(R.id.tv_hr_name).setLayoutParams(hrParams);
                helper.getView(R.id.tv_company_name).setVisibility(View.GONE);
                helper.setText(R.id.tv_hr_name, item.getString("coname"));
                Glide.with(mActivity).load(logourl).apply(new RequestOptions().placeholder(R.drawable.job_picture_big).error(R.drawable.job_picture_big)).into((ImageView) helper.getView(R.id.iv_icon));
            }
            helper.setText(R.id.tv_desc, item.getString("content"));
            // The prefix "面试时间: " is six characters, so interviewtime.length() + 6 equals the full
            // text length. A 16-character time gives a 22-character text and the range 5 to 22.
            helper.setText(R.id.tv_interview_time, CopyTextUtil.boldStr("面试时间: " + item.getString("interviewtime"), 5, item.getString("interviewtime").length() + 6));
            if (!TextUtils.isEmpty(item.getString("interviewurl"))) {
                helper.getView(R.id.tv_interview_link).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_interview_link, "面试链接: " + item.getString("interviewurl"));
            } else {
                helper.getView(R.id.tv_interview_link).setVisibility(View.GONE);
            }
            // The label shows the added state only when perms pass and CalendarUtil finds an event
            // titled with the company name plus the "-视频面试" suffix. Otherwise the button stays
            // enabled for adding.
            if (PermissionUtil.hasPermissions(VideoInterviewActivity.this, perms)
                    && CalendarUtil.hasCalendarEvent(VideoInterviewActivity.this, item, item.getString("coname") + "-视频面试")) {
                helper.setText(R.id.tv_calendar, "已添加到日历");
                helper.getView(R.id.tv_calendar).setEnabled(false);
                helper.setTextColor(R.id.tv_calendar, getResources().getColor(R.color.black_999999));
            } else {
                helper.setText(R.id.tv_calendar, "添加到日历");
                helper.getView(R.id.tv_calendar).setEnabled(true);
                helper.setTextColor(R.id.tv_calendar, getResources().getColor(R.color.black_333333));
            }
            final String interviewType = item.getString("interviewtype");
            // Type "1" is a link interview: the join button copies the link, and the invite code
            // line appears only when a code is present. Any other type is treated as a room
            // interview with the code line hidden.
            if ("1".contentEquals(interviewType)) {//链接面试
                helper.setText(R.id.tv_interview_room, "复制面试链接");
                helper.getView(R.id.tv_interview_code).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getString("interviewcode"))) {
                    helper.getView(R.id.tv_interview_code).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_interview_code, "邀请码: " + item.getString("interviewcode"));
                }
            } else {//房间面试
                helper.setText(R.id.tv_interview_room, "前往面试间");
                helper.getView(R.id.tv_interview_code).setVisibility(View.GONE);
            }
            // Opens the company page for this row's coid from whichever activity is current, with
            // a fixed source tag.
            helper.getView(R.id.rl_title).setOnClickListener(view ->
                    CompanyDetailActivity.showActivity((MddBasicActivity) AppActivities.getCurrentActivity(), coid, 0, "onlineinterview|onlineinterview"));
            helper.getView(R.id.tv_calendar).setOnClickListener(view -> {
                // When perms pass, the event is written at once and the label switches to its
                // added state without rebinding the row. Otherwise the permission result handler
                // finishes the job.
                if (PermissionUtil.hasPermissions(mActivity, perms)) {
                    StatisticsClickEvent.setEvent("olinterview_calendar");
                    CalendarUtil.add_calendar_action_by_database(VideoInterviewActivity.this, item, item.getString("coname") + "-视频面试", 1);
                    helper.setText(R.id.tv_calendar, "已添加到日历");
                    helper.getView(R.id.tv_calendar).setEnabled(false);
                    helper.setTextColor(R.id.tv_calendar, getResources().getColor(R.color.black_999999));
                } else {
                    // remember the clicked item so the permission result adds this interview
                    itemDetail = item;
                    CalendarUtil.requestPermission(VideoInterviewActivity.this, 1);
                }
            });
            helper.getView(R.id.tv_interview_room).setOnClickListener(view -> {
                // For link interviews, the URL and invite code are copied to the clipboard
                // separated by two spaces, and the room launch below is skipped.
                if ("1".contentEquals(interviewType)) {
                    StatisticsClickEvent.setEvent("olinterview_copy");
                    ClipboardUtil.clipboardCopyText(mContext, item.getString("interviewurl") + "  " + item.getString("interviewcode"));
                    TipDialog.showTips("已复制至剪贴板");
                    return;
                }
                StatisticsClickEvent.setEvent("olinterview_room");
                // Otherwise joins the room by roomid, passing the account id and a credential made
                // of the account id and key joined by "|". Only failure is reported, as a short
                // toast of the error message.
                CloudInterview.startCloudInterview(item.getString("roomid"), UserCoreInfo.getAccountid(), UserCoreInfo.getAccountid() + "|" + UserCoreInfo.getKey(),
                        "1302", 0, VideoInterviewActivity.this, new CloudInterviewService.StartCloudInterviewListener() {
                            @Override
                            public void startCloudInterviewSuccess() {
                            }

                            @Override
                            public void startCloudInterviewFailed(int errorCode, String errorMessage) {
                                Toast.makeText(VideoInterviewActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }, "YOUR_CLIENT_ID", AppMain.getPartner(), DeviceUtil.getUUID(), String.valueOf(AppUtil.appVersionCode()));
            });
        }
    }

    /**
     * The row whose calendar tap triggered a permission request, read when the permission result
     * arrives.
     */
    DataItemDetail itemDetail;
    /**
     * Checked both when binding a row's calendar label and before writing an event.
     */
    public final String[] perms = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (itemDetail != null && PermissionUtil.hasPermissions(this, perms)) {
            StatisticsClickEvent.setEvent("olinterview_calendar");
            CalendarUtil.add_calendar_action_by_database(this, itemDetail, itemDetail.getString("coname") + "-视频面试", 1);
            mAdapter.notifyDataSetChanged();
        }
    }
}
