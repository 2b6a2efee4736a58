/*
 * Shows the signed-in user's video interviews as a paged list and lets each row add the interview
 * to the device calendar, copy its link, or open its interview room. initData fetches one page at
 * a time; mRequestPageNo picks the page, and onSuc either replaces or appends to mDataList, then
 * moves mCurrentPageNo forward. Pull-to-refresh and the error view's retry button reset paging to
 * page 1, and the adapter's load-more callback asks for the next page. Adding to the calendar
 * needs WRITE_CALENDAR: without it the tapped row is kept in itemDetail, and
 * onRequestPermissionsResult finishes the insert once the permission is granted.
 */
package com.belretor.android.pages.videointerview;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cysanix.cloudinterview.CloudInterview;
import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.permission.PermissionUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.pages.jobdetail.CompanyDetailActivityNew;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.android.util.CopyTextUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.recycler.adapter.base.BaseQuickAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class VideoInterviewActivity extends MddBasicActivity implements View.OnClickListener {
    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshlayout)
    SimpleRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.tv_refresh)
    TextView mTvErrorRefresh;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    VideoInterviewAdapter mAdapter;
    List<DataItemDetail> mDataList = new ArrayList<>();
    /**
     * Last page merged into mDataList, or 0 while nothing has loaded yet; onFail reads 0 to choose
     * the full-screen error view over a load-more failure.
     */
    int mCurrentPageNo = 0;
    /**
     * Page number that initData sends. Load-more sets it to mCurrentPageNo + 1 and refresh sets it
     * to 1; onSuc reads it to decide whether to replace the list or append to it.
     */
    int mRequestPageNo = 1;
    int totalcount = 0;
    /**
     * Recomputed from totalcount on every successful response and compared with mCurrentPageNo to
     * stop load-more.
     */
    int mTotalPageNo = 1;
    /**
     * Sent as "pagesize", but onSuc derives the page count with a literal 10, so the two values
     * must change together.
     */
    final int pageSize = 10;

    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VideoInterviewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Runs on every return to the screen, so the statistics event counts each time it is shown,
     * not only the first launch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatisticsClickEvent.setEvent("olinterview");
    }

    @Override
    protected void onInitParams(Bundle bundle) {

    }

    /**
     * Binds the views, then wires the two paging paths: adapter load-more for the next page and
     * the refresh layout for a reload from page 1.
     */
    @Override
    protected void setupViews(Bundle bundle) {
        setContentView(R.layout.activity_video_interview);
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mTopview.setAppTitle("视频面试");
        mTvEmpty.setText("还没视频面试记录哦~");
        mIvEmpty.setImageResource(R.drawable.common_video_none);
        mTvErrorRefresh.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoInterviewAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The load-more callback requests the page after the last one that loaded, so a failed
        // page is asked for again on the next attempt.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(() -> {
            mRequestPageNo = mCurrentPageNo + 1;
            initData();
        }, mRecyclerView);
        // Pull-up is turned off here because paging is done by the adapter's load-more, not by the
        // refresh layout.
        mRefreshLayout.setPullUpEnable(false);
        // A refresh clears the list before loading, so rows from earlier pages cannot remain above
        // the reloaded page 1.
        mRefreshLayout.setOnRefreshListener(() -> {
            mCurrentPageNo = 0;
            mRequestPageNo = 1;
            mDataList.clear();
            mAdapter.setNewData(mDataList);
            initData();
        });
        // No direct initData call is made here; the first load depends on the refresh listener
        // above running.
        mRefreshLayout.autoRefresh();
    }

    /**
     * A result code of RESULT_OK or 1 from a launched screen hides the empty and error views,
     * clears the adapter and reloads from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK || resultCode == 1) {
            mLlEmpty.setVisibility(View.GONE);
            mLlError.setVisibility(View.GONE);
            mAdapter.setNewData(null);
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Binds one interview record to a row and attaches that row's click actions.
     */
    public class VideoInterviewAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {
        private VideoInterviewAdapter() {
            super(R.layout.item_video_interview);
        }

        /**
         * Reads all values from the record's string fields; rows are recycled, so every view that
         * one branch changes is set again in the other branch.
         */
        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            String coid = item.getString("coid");
            String interviewstatus = item.getString("interviewstatus");

            // Status "0" and "1" show both the calendar and room buttons, while "2" and "3" hide
            // them. Any other value changes none of these views, so the row keeps whatever it
            // showed before it was recycled.
            switch (interviewstatus) {
                case "0"://等待面试label_wait
                    ((ImageView) helper.getView(R.id.iv_interview_state)).setImageResource(R.drawable.common_label_wait);
                    helper.getView(R.id.tv_calendar).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_interview_room).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_calendar).setVisibility(View.VISIBLE);
                    break;
                case "1": //label_for正在面试
                    ((ImageView) helper.getView(R.id.iv_interview_state)).setImageResource(R.drawable.common_label_for);
                    helper.getView(R.id.tv_calendar).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_interview_room).setVisibility(View.VISIBLE);
                    break;
                case "2":  //面试结束label_end
                    ((ImageView) helper.getView(R.id.iv_interview_state)).setImageResource(R.drawable.common_label_end);
                    helper.getView(R.id.tv_calendar).setVisibility(View.GONE);
                    helper.getView(R.id.tv_interview_room).setVisibility(View.GONE);
                    break;
                case "3": //已取消label_cancel
                    ((ImageView) helper.getView(R.id.iv_interview_state)).setImageResource(R.drawable.common_label_cancel);
                    helper.getView(R.id.tv_calendar).setVisibility(View.GONE);
                    helper.getView(R.id.tv_interview_room).setVisibility(View.GONE);
                    break;
            }
            String logourl = item.getString("logourl");
            String hrname = item.getString("hrname");
            // With an HR name, that name goes in the title, the company name appears below it, the
            // end margin is 67dp and the HR head placeholder is used. Without one, the company
            // name takes the title with an 8dp margin and the job picture placeholder.
            if(!TextUtils.isEmpty(hrname)){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.tv_hr_name).getLayoutParams();
                params.height = DeviceUtil.dip2px(44);
                params.setMarginEnd(DeviceUtil.dip2px(67));
                helper.getView(R.id.tv_hr_name).setLayoutParams(params);
                helper.getView(R.id.tv_company_name).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_hr_name, hrname);
                helper.setText(R.id.tv_company_name, item.getString("coname"));
                Glide.with(mActivity).load(logourl).apply(new RequestOptions().placeholder(R.drawable.common_head_hr).error(R.drawable.common_head_hr)).into((ImageView) helper.getView(R.id.iv_icon));
            }else{
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.tv_hr_name).getLayoutParams();
                params.height = DeviceUtil.dip2px(44);
                params.setMarginEnd(DeviceUtil.dip2px(8));
                helper.getView(R.id.tv_hr_name).setLayoutParams(params);
                helper.getView(R.id.tv_company_name).setVisibility(View.GONE);
                helper.setText(R.id.tv_hr_name, item.getString("coname"));
                Glide.with(mActivity).load(logourl).apply(new RequestOptions().placeholder(R.drawable.job_picture_big).error(R.drawable.job_picture_big)).into((ImageView) helper.getView(R.id.iv_icon));
            }
            helper.setText(R.id.tv_desc, item.getString("content"));
            helper.setText(R.id.tv_interview_time, CopyTextUtil.boldStr("面试时间: " + item.getString("interviewtime"), 5, item.getString("interviewtime").length() + 6));
            // The link line is shown only when the record has a non-empty "interviewurl".
            if (!TextUtils.isEmpty(item.getString("interviewurl"))) {
                helper.getView(R.id.tv_interview_link).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_interview_link, "面试链接: " + item.getString("interviewurl"));
            } else {
                helper.getView(R.id.tv_interview_link).setVisibility(View.GONE);
            }
            // A non-empty cache value stored under the record's roomid marks the interview as
            // already added, and the button is then disabled and greyed.
            if (!TextUtils.isEmpty(AppCoreInfo.getCacheDB().getStrValue("cache_video_interview_add_calendar", item.getString("roomid")))) {
                helper.setText(R.id.tv_calendar, "已添加到日历");
                helper.getView(R.id.tv_calendar).setEnabled(false);
                helper.setTextColor(R.id.tv_calendar, getResources().getColor(R.color.black_999999));
            } else {
                helper.setText(R.id.tv_calendar, "添加到日历");
                helper.getView(R.id.tv_calendar).setEnabled(true);
                helper.setTextColor(R.id.tv_calendar, getResources().getColor(R.color.black_333333));
            }

            // Type "1" is a link interview, whose button copies the link and which may show an
            // invite code; every other type opens the in-app room.
            String interviewtype = item.getString("interviewtype");
            if ("1".contentEquals(interviewtype)) {
                helper.setText(R.id.tv_interview_room, "复制面试链接");
                helper.getView(R.id.tv_interview_code).setVisibility(View.GONE);
                if(!TextUtils.isEmpty(item.getString("interviewcode"))){
                    helper.getView(R.id.tv_interview_code).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_interview_code, "邀请码: " +item.getString("interviewcode"));
                }
            } else {
                helper.setText(R.id.tv_interview_room, "前往面试间");
                helper.getView(R.id.tv_interview_code).setVisibility(View.GONE);
            }
            // Opens the company page for this row's coid, launched from the current foreground
            // activity.
            helper.getView(R.id.rl_title).setOnClickListener(v -> CompanyDetailActivityNew.showActivity((MddBasicActivity) AppActivities.getCurrentActivity(), coid, 0));
            // With the permission, the insert runs at once and the label is re-read from the
            // cache. Without it, the record is saved so that the permission callback can finish
            // the insert.
            helper.getView(R.id.tv_calendar).setOnClickListener(view -> {
                boolean hasPermission = PermissionUtil.hasPermissions(getOuterActivity().mActivity, getOuterActivity().perms);
                if (hasPermission) {
                    StatisticsClickEvent.setEvent("olinterview_calendar");
                    // The "added" cache entry is written only once the event insert succeeds, so
                    // the row shows "已添加到日历" only after a real calendar entry exists.
                    add_calendar_action_by_database(item);
                    if (!TextUtils.isEmpty(AppCoreInfo.getCacheDB().getStrValue("cache_video_interview_add_calendar", item.getString("roomid")))) {
                        helper.setText(R.id.tv_calendar, "已添加到日历");
                        helper.getView(R.id.tv_calendar).setEnabled(false);
                        helper.setTextColor(R.id.tv_calendar, getOuterActivity().getResources().getColor(R.color.black_999999));
                    }
                } else {
                    // Only the most recently tapped row is kept; a second tap before the
                    // permission answer replaces it.
                    itemDetail = item;
                    getOuterActivity().requestPermission();
                }
            });

            // interviewtype is captured when the row is bound, so the click acts on the type shown
            // in the row.
            helper.getView(R.id.tv_interview_room).setOnClickListener(view -> {
                if ("1".contentEquals(interviewtype)) {
                    StatisticsClickEvent.setEvent("olinterview_copy");
                    // The copied text is the link, two spaces, then the invite code.
                    ClipboardUtil.clipboardCopyText(mContext, item.getString("interviewurl") + "  " + item.getString("interviewcode"));
                    TipDialog.showTips("已复制至剪贴板");
                } else {
                    StatisticsClickEvent.setEvent("olinterview_room");
                    // The room is joined with the record's roomid, the account id, and the account
                    // id joined to the key with "|". Only failures are handled, by showing the
                    // returned message as a toast.
                    CloudInterview.startCloudInterview(item.getString("roomid"), UserCoreInfo.getAccountid(), UserCoreInfo.getAccountid() + "|" + UserCoreInfo.getKey(),
                            "1302", 0, getOuterActivity(), new CloudInterview.StartCloudInterviewListener() {
                                @Override
                                public void startCloudInterviewSuccess() {

                                }

                                @Override
                                public void startCloudInterviewFailed(int i, String s) {
                                    Toast.makeText(getOuterActivity(), s, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });

        }

        /**
         * Lets the adapter's lambdas reach the activity's fields, perms and requestPermission.
         */
        private VideoInterviewActivity getOuterActivity() {
            return VideoInterviewActivity.this;
        }
    }

    /**
     * Requests page mRequestPageNo for the signed-in account on the io scheduler and handles the
     * result on the main thread.
     */
    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("pageno", mRequestPageNo);
        params.put("pagesize", pageSize);
        RetrofitProvider.getInstance().getRetrofit("https://appapi.recruit.example/api/", true)
                .create(HttpRequestApi.class)
                .get_video_interview(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    // The subscription goes into the activity's mCompositeDisposable, which ties
                    // it to the activity.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }
                    // Every response first ends the refresh spinner and the load-more state, then
                    // clears the video-interview notify flag.
                    @Override
                    public void onSuc(DataJsonResult result) {
                        mRefreshLayout.stopRefresh();
                        mAdapter.loadMoreComplete();
                        UserCoreInfo.setNotifyVideoInterviewed(false);
                        DataItemResult itemResult = result.toDataItemResult();
                        totalcount = itemResult.detailInfo.getInt("totalcount");
                        // Pages are rounded up; for example totalcount 23 gives ceil(2.3) = 3
                        // pages, and totalcount 0 gives 0 pages.
                        mTotalPageNo = (int) Math.ceil(totalcount / 10f);
                        List list = itemResult.getDataList();
                        //赋值列表
                        if (mRequestPageNo == 1) {
                            mDataList.clear();
                            mDataList.addAll(list);
                            mAdapter.setNewData(mDataList);
                            mRecyclerView.scrollToPosition(0);
                            mCurrentPageNo = 1;
                        } else {
                            mDataList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            mCurrentPageNo++;
                        }
                        // The empty view depends on the whole list, not this page, so an empty
                        // later page leaves the loaded rows visible.
                        if (mDataList.size() <= 0) {
                            mLlError.setVisibility(View.GONE);
                            mLlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                            mLlError.setVisibility(View.GONE);
                        }

                        // With 3 pages, load-more ends once the third page merges. With 0 pages,
                        // the first response already reaches 1 >= 0, so load-more ends alongside
                        // the empty view.
                        if (mCurrentPageNo >= mTotalPageNo) {
                            mAdapter.loadMoreEnd();
                        }
                    }

                    // If nothing has loaded yet, the full-screen error view with its retry button
                    // replaces the list. Otherwise only load-more is marked failed and the rows
                    // stay.
                    @Override
                    public void onFail(String errorStr, boolean blockToast, DataJsonResult data) {
                        mRefreshLayout.stopRefresh();
                        mAdapter.loadMoreComplete();
                        if (mCurrentPageNo == 0) {
                            mLlEmpty.setVisibility(View.GONE);
                            mLlError.setVisibility(View.VISIBLE);
                        } else {
                            // The message dialog appears only when blockToast is true.
                            if (blockToast) {
                                TipDialog.showTips(errorStr);
                            }
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    //添加到日历
    DataItemDetail itemDetail;
    final String calenderURL = "content://com.android.calendar/calendars";
    final String calenderEventURL = "content://com.android.calendar/events";
    /**
     * The single permission checked by the row click, requestPermission and the permission
     * callback.
     */
    public final String[] perms = {Manifest.permission.WRITE_CALENDAR};

    /**
     * Static, and it works on AppActivities.getCurrentActivity() rather than on its caller, so it
     * can run from the permission callback or the login callback alike.
     */
    public static void add_calendar_action_by_database(DataItemDetail item) {
        // Parses "interviewtime" as "yyyy/MM/dd HH:mm" in the device's default time zone; a value
        // that doesn't parse ends the method without adding anything.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date1 = null;
        try {
            date1 = simpleDateFormat1.parse(item.getString("interviewtime"));
        }catch (ParseException e){
            e.printStackTrace();
        }
        if (date1 == null) {
            return;
        }
        long staTime = date1.getTime();
        // The event lasts one minute from the interview start.
        long endTime = staTime + 60 * 1000;
        final Activity currentAct = AppActivities.getCurrentActivity();
        if (currentAct == null) {
            return;
        }
        final ContentResolver cr = currentAct.getContentResolver();
        final ContentValues cv = new ContentValues();
        cv.put(CalendarContract.Events.DTSTART, staTime);
        cv.put(CalendarContract.Events.DTEND, endTime);
        cv.put(CalendarContract.Events.TITLE, item.getString("coname") + "在线面试");
        cv.put(CalendarContract.Events.DESCRIPTION, item.getString("content"));
        cv.put(CalendarContract.Events.HAS_ALARM, 1);
        // The event is written to calendar id 1, using the device's default time zone id.
        cv.put(CalendarContract.Events.CALENDAR_ID, 1);
        String eventTimeZone = TimeZone.getDefault().getID();
        cv.put(CalendarContract.Events.EVENT_TIMEZONE, eventTimeZone);

        // If the user is not signed in, the login screen opens and the insert runs in its
        // callback; permission is checked again there because it may have changed meanwhile.
        if (!UserCoreInfo.hasLogined()) {
            UserLoginActivity.showLoginActivity(AppMainForMdd.getInstance(), () -> {
                if (ActivityCompat.checkSelfPermission(currentAct, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, cv);
                    if (uri != null) {
                        // The "added" marker is written only when the insert returns a row URI,
                        // with roomid as both key and value.
                        AppCoreInfo.getCacheDB().setStrValue("cache_video_interview_add_calendar", item.getString("roomid"), item.getString("roomid"));
                        // The new event's id is the last segment of the returned URI and is needed
                        // to attach the reminder.
                        long id = Long.parseLong(uri.getLastPathSegment());
                        ContentValues values = new ContentValues();//提醒的数据获取
                        // The reminder is an alert 120 minutes before the start.
                        values.put(CalendarContract.Reminders.MINUTES, 2 * 60);
                        values.put(CalendarContract.Reminders.EVENT_ID, id);
                        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                        cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
                        StatisticsClickEvent.setEvent("other_tianjiarili");
                        // Opens the new event in the calendar app, passing the same begin and end
                        // times as extras.
                        Uri stringBuilder = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                        currentAct.startActivity(new Intent(Intent.ACTION_VIEW).setData(stringBuilder).putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, staTime)
                                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime));
                    }
                } else {
                    // Request code 1 goes to the current activity's permission callback, which
                    // does not check the code.
                    ActivityCompat.requestPermissions(currentAct, new String[]{Manifest.permission.WRITE_CALENDAR}, 1);
                }
            }, true);
        } else {
            // Same insert, reminder and view steps as in the login callback, run at once for a
            // signed-in user.
            if (ActivityCompat.checkSelfPermission(currentAct, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, cv);
                if (uri != null) {
                    AppCoreInfo.getCacheDB().setStrValue("cache_video_interview_add_calendar", item.getString("roomid"), item.getString("roomid"));
                    long id = Long.parseLong(uri.getLastPathSegment());
                    ContentValues values = new ContentValues();//提醒的数据获取
                    values.put(CalendarContract.Reminders.MINUTES, 2 * 60);
                    values.put(CalendarContract.Reminders.EVENT_ID, id);
                    values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
                    StatisticsClickEvent.setEvent("other_tianjiarili");
                    Uri stringBuilder = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                    currentAct.startActivity(new Intent(Intent.ACTION_VIEW).setData(stringBuilder).putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, staTime)
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime));
                }
            } else {
                ActivityCompat.requestPermissions(currentAct, new String[]{Manifest.permission.WRITE_CALENDAR}, 1);
            }
        }

    }


    /**
     * Asks for WRITE_CALENDAR only when it is not yet granted; despite its name, isHavePermission
     * is true when the permission is missing.
     */
    public void requestPermission() {
        boolean isHavePermission = true;
        // On API 23 and above the framework check is used, and the support-library check is used
        // below it.
        if (Build.VERSION.SDK_INT >= 23) {
            isHavePermission = mActivity.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED;
        } else {
            isHavePermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED;
        }
        if (isHavePermission) {
            ActivityCompat.requestPermissions(this, perms, 1);
        }
    }

    /**
     * Ignores the request code. If a row is waiting and the permission is now held, it finishes
     * that row's insert and rebinds all rows so that the cached "added" label shows.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (itemDetail != null && PermissionUtil.hasPermissions(this, perms)) {
            StatisticsClickEvent.setEvent("olinterview_calendar");
            add_calendar_action_by_database(itemDetail);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The retry button hides the error view and reloads through the refresh listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                mLlError.setVisibility(View.GONE);
                mRefreshLayout.autoRefresh();
                break;
        }
    }

}
