/*
 * Builds the user's personal-centre page from the values cached in UserCoreInfo: the name and info
 * line, the avatar, the resume-open switch, the red points and the rows that open other screens.
 * Becoming visible, onResume and login changes all go through changeData or getData. These call
 * setMyInfo for the text, schedule the red-point check and may start an avatar download, whose
 * progress is kept in mAvatarLoadStatus. Tapping the resume switch runs getBetterResume, which may
 * show a confirmation dialog and then runs setUserSituationTask to store the new open status. A
 * picked photo passes through onActivityResult to SetAvatorTask, and a successful upload starts
 * getAvatartask to reload the picture.
 */
package com.belretor.android.pages.common.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.belretor.module.modulebase.misc.BitmapUtil;
import com.belretor.android.R;
import com.belretor.android.common.base.BaseLazyFragment;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.ChangeResumeStituationEvent;
import com.belretor.android.pages.aiinterview.AiInterviewHallActivity;
import com.belretor.android.pages.applyrecord.ApplyRecordActivity;
import com.belretor.android.pages.appsetting.view.MySettingsActivity;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.companyblacklist.view.CompanyBlackListActivity;
import com.belretor.android.pages.feedback.FeedBackActivity;
import com.belretor.android.pages.jobcollection.JobCollectionActivity;
import com.belretor.android.pages.jobviewed.JobViewedActivity;
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity;
import com.belretor.android.pages.resumeviewed.ResumeViewedActivity;
import com.belretor.android.pages.share.ShareActivity;
import com.belretor.android.pages.taskcenter.TaskCenterActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.android.pages.videointerview.view.VideoInterviewActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.util.GetMyInfoTask;
import com.belretor.android.util.ImageUploadCheckUtil;
import com.belretor.android.util.ImageUtil;
import com.belretor.android.util.TextUtil;
import com.belretor.android.util.UserPicturePicker;
import jobs.android.statistics.StatisticsClickEvent;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.cysanix.android.view.ObservableScrollView;
import com.belretor.android.view.dialog.TipDialog;
import com.cysanix.android.commonutils.DisplayUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的页面（个人中心）
 */
public class MyFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Open-status codes kept in mOpenstatus and sent as the openstatus parameter. Only
     * RESUMESTATUS_FORALL draws the switch in its focused (on) state; any other code draws it off.
     */
    public static final String RESUMESTATUS_FORALL = "0";
    public static final String RESUMESTATUS_FORSELF = "3";
    public static final String RESUMESTATUS_FOR51JOB = "2";
    /**
     * Views bound from fragment_my. Several delayed or network callbacks test mTvName or these
     * fields for null to tell whether the views are still bound before they touch them.
     */
    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.iv_open_resume)
    ImageView mIvOpenResume;
    @BindView(R.id.tv_apply_record)
    TextView mTvApplyRecord;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.scrollview)
    ObservableScrollView mScrollview;
    @BindView(R.id.tv_who_watch_me)
    TextView mTvWhoWatchMe;
    @BindView(R.id.iv_resume_red_point)
    ImageView mIvResumeRedPoint;
    @BindView(R.id.tv_job_viewed)
    TextView tvJobViewed;
    @BindView(R.id.tv_task_center)
    TextView tvTaskCenter;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_invite)
    TextView mTvInvite;
    @BindView(R.id.tv_company_shield)
    TextView tvCompanyShield;
    @BindView(R.id.tv_feed_back)
    TextView mTvFeedBack;
    @BindView(R.id.ll_looking_for_job)
    LinearLayout mLlLookingForJob;
    @BindView(R.id.rl_my_trtc)
    RelativeLayout mRlMyTrtc;
    @BindView(R.id.iv_trtc_point)
    ImageView mIvTrtcRedPoint;
    @BindView(R.id.tv_my_interview)
    TextView mTvMyInterview;
    @BindView(R.id.divider_my_interview)
    View mDividerMyInterview;
    @BindView(R.id.iv_super_power)
    ImageView mIvSuperPower;
    @BindView(R.id.ll_ai_interview_hall)
    LinearLayout mLlAiInterviewHall;
    @BindView(R.id.tv_ai_interview_subtitle)
    TextView mTvAiInterviewSubtitle;
    @BindView(R.id.ll_my_toplayout)
    LinearLayout mLlTopLayout;
    @BindView(R.id.tv_my_top_btn)
    TextView mTvTopButton;
    @BindView(R.id.tv_my_top_tip)
    TextView mTvTopTip;
    @BindView(R.id.iv_icon_setting)
    ImageView mIvIconSetting;

    /**
     * Set by a cast in initViewOrEvent, so a host other than AppHomeActivity throws
     * ClassCastException there. Network callbacks test it for null or destroyed before they update
     * the page.
     */
    private AppHomeActivity mActivity;
    /**
     * Starts as RESUMESTATUS_FORALL. setMyInfo only replaces it with a non-empty cached value, so
     * an empty cache value keeps the previous one. setUserSituationTask updates it after a
     * successful save.
     */
    private String mOpenstatus = "0";
    /**
     * Created when the avatar is tapped, or created lazily in onActivityResult if that has not
     * happened on this instance.
     */
    private UserPicturePicker mPhotoPicker = null;
    /**
     * Filled by the picker's backPicPath callback. onActivityResult reads it for both the camera
     * result and the crop result, so it must be set before either arrives.
     */
    private String mPicPath = "";
    /**
     * The crop output and the camera shot. SetAvatorTask passes both to removeTempPhoto once an
     * upload finishes, whether it succeeds or fails.
     */
    private File mCutPicFile = null;
    private File mCameraFile = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewOrEvent(View view) {
        // 初始化参数、事件
        mActivity = (AppHomeActivity) getActivity();
        // 增加状态栏的高度
        mTopview.setPadding(0, DisplayUtil.getStatusBarHeight(getContext()), 0, 0);
        // Height is the status-bar height, plus 44dp, plus 1px. For example, a 72px status bar at
        // density 3 gives 72 + 132 + 1 = 205px. The matching top padding keeps the title row below
        // the status bar.
        mTopview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(getContext()) + DisplayUtil.dip2px(44, getActivity()) + 1));
        // Every row uses this fragment as its listener, so onClick picks the action by view id.
        // The online-interview row and the my-interview row get their listeners in setMyInfo
        // instead, because that method also decides whether they are shown.
        mTvApplyRecord.setOnClickListener(this);
        mTvCollect.setOnClickListener(this);
        mIvOpenResume.setOnClickListener(this);
        mTvInvite.setOnClickListener(this);
        mTvFeedBack.setOnClickListener(this);
        mTvWhoWatchMe.setOnClickListener(this);
        mIvIcon.setOnClickListener(this);
        tvJobViewed.setOnClickListener(this);
        tvTaskCenter.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvCompanyShield.setOnClickListener(this);
        mIvSuperPower.setOnClickListener(this);
        mLlAiInterviewHall.setOnClickListener(this);
        mIvIconSetting.setOnClickListener(this);
        mTvTopButton.setOnClickListener(this);
        mTopview.setRightTitle(R.string.my_setting);
        mTopview.getRightButton().setTextColor(getResources().getColor(R.color.black_333333));
        // onClick treats R.id.rightButton and the settings icon as one case, so both open the
        // settings screen.
        mTopview.getRightButton().setOnClickListener(this);
        mTopview.setLeftButtonVisible(false);//隐藏返回键
        mTopview.setBottomDividerVisible(false);
        mScrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The page title appears only after the content has scrolled past 40dp. At density
                // 3 that is 120px: y = 121 shows the title, and y ≤ 120 clears it.
                if (y > DisplayUtil.dip2px(40, getActivity())) {
                    mTopview.setAppTitle(R.string.my_title);                                    //显示，我的两个字
                } else {
                    mTopview.setAppTitle("");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            changeData(true);
            recordStatisticsClickEvent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFragmentVisible()) {
            recordStatisticsClickEvent();
        }
        changeData(false);
    }

    public void recordStatisticsClickEvent() {
        StatisticsClickEvent.setEvent("my");
    }

    /**
     * Runs setMyInfo at once, then the red-point check 300ms later, then the avatar load only when
     * asked. setImage itself skips the download if one is running or an avatar is already set.
     * Task-centre visibility depends on the flag being exactly 1.
     */
    public void changeData(boolean isRefreshAvatar) {
        setMyInfo();

        onWhoWathMyResume();
        if (isRefreshAvatar) {
            setImage();
        }
        // 是否显示任务中心
        if (UserCoreInfo.shouldShowTaskCenter() == 1) {
            tvTaskCenter.setVisibility(View.VISIBLE);
        } else {
            tvTaskCenter.setVisibility(View.GONE);
        }
    }

    /**
     * isRefreshInfo fetches the profile from the server first; isRefreshAvatar also reloads the
     * avatar once the profile is set.
     */
    public void getData(final boolean isRefreshInfo, final boolean isRefreshAvatar) {
        if (!isRefreshInfo) {
            changeData(isRefreshAvatar);
            return;
        }
        // Waits 300ms on a Handler tied to the calling thread's Looper before starting the profile
        // fetch. On failure nothing changes, so the page keeps its current values.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GetMyInfoTask task = new GetMyInfoTask();
                task.getData(new GetMyInfoTask.MyInfoResult() {
                    @Override
                    public void onSuccess(DataItemDetail detail) {
                        // The reply can arrive after the fragment has been detached or its views
                        // unbound. In that case nothing is redrawn.
                        if (mActivity == null || !MyFragment.this.isAdded() || mTvName == null) {
                            return;
                        }

                        setMyInfo();
                        if (isRefreshAvatar) {
                            setImage();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {

                    }
                });
            }
        }, 300);
    }

    /**
     * Called when the user logs in or out: a new account needs its own avatar and profile.
     */
    public void changeDataByLoginStatus(boolean hasLogin) {
        // The reset comes before the view check, so the next setImage call downloads the new
        // account's avatar even if the views are not bound yet.
        mAvatarLoadStatus = AVATAR_STATUS_NOT_REQUEST;
        if (mTvName == null) {
            return;
        }
        if (hasLogin) {
            // After login, fetch the profile and then reload the avatar. After logout, redraw from
            // the local cache and show the gender default picture without any network call.
            getData(true, true);
        } else {
            setMyInfo();
            setAvatarByGender();
        }
    }

    /**
     * Lets other code move the avatar state machine. Setting AVATAR_STATUS_NOT_REQUEST, for
     * example, makes the next setImage call download again.
     */
    public void setAvatarLoadStatus(int status) {
        mAvatarLoadStatus = status;
    }

    public void onWhoWathMyResume() {
        // Waits 300ms, then reads the two notify flags. The null checks cover views that were
        // unbound during the delay. INVISIBLE rather than GONE keeps the space each red point
        // takes in the layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 是否显示简历红点
                if (mIvResumeRedPoint != null) {
                    if (UserCoreInfo.hasNotifyResumeViewed()) {
                        mIvResumeRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        mIvResumeRedPoint.setVisibility(View.INVISIBLE);
                    }
                }
                //  是否显示在线面试红点
                if (mIvTrtcRedPoint != null) {
                    if (UserCoreInfo.hasNotifyVideoInterviewed()) {
                        mIvTrtcRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        mIvTrtcRedPoint.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }, 300);
    }

    /**
     * Passes the argument as the openstatus value, with an empty situation code and value. Because
     * of that, the follow-up prompt in setUserSituationTask.onTaskFinished, which needs both to be
     * non-empty, never shows for this path.
     */
    public void changeUserSituation(String situation) {
        TipDialog.showWaitingTips(getActivity(), getString(R.string.common_text_tips_saving));
        new setUserSituationTask(true, situation, "", "").executeOnPool();
    }

    public void setMyInfo() {
        // A non-empty user id means a resume exists: show its name and the switch state. Otherwise
        // the name falls back to the mobile phone, or to the display name when the phone is empty.
        if (!TextUtils.isEmpty(UserCoreInfo.getMyUserid())) {
            mTvName.setText(UserCoreInfo.getMyName());
            if (!TextUtils.isEmpty(UserCoreInfo.getMyOpenstatus())) {
                mOpenstatus = UserCoreInfo.getMyOpenstatus();
            }

            // Only "0" turns the switch on. For example, a cached "3" or "2" draws the unselected
            // image.
            if (mOpenstatus.equals(RESUMESTATUS_FORALL)) {
                mIvOpenResume.setImageResource(R.drawable.common_item_select_focus);
            } else {
                mIvOpenResume.setImageResource(R.drawable.common_item_select);
            }
        } else {
            if (TextUtils.isEmpty(UserCoreInfo.getMobilePhone())) {
                mTvName.setText(UserCoreInfo.getDisplayUserName());
            } else {
                mTvName.setText(UserCoreInfo.getMobilePhone());
            }
        }

        // The info line joins work years and area name with " · " as the separator.
        mTvInfo.setText(TextUtil.formatDividerString(" · ", UserCoreInfo.getMyWorkYear(), UserCoreInfo.getMyAreaname()));

        Drawable drawable = null;
        // Gender "1" picks the women icon. Every other value, including an empty one, picks the
        // men icon.
        if (!TextUtils.isEmpty(UserCoreInfo.getMyGender()) && UserCoreInfo.getMyGender().equals("1")) {
            drawable = getResources().getDrawable(R.drawable.common_item_women);
        } else {
            drawable = getResources().getDrawable(R.drawable.common_item_men);
        }
        mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // 在线面试
        mRlMyTrtc.setOnClickListener(this);
        // 是否显示我的面试
        if ("1".equals(UserCoreInfo.getMyInterview())) {
            mTvMyInterview.setVisibility(View.VISIBLE);
            mDividerMyInterview.setVisibility(View.VISIBLE);
            mTvMyInterview.setOnClickListener(this);
        } else {
            mTvMyInterview.setVisibility(View.GONE);
            mDividerMyInterview.setVisibility(View.GONE);
        }
        // Both flags are compared with the string "1". A null or any other value hides the banner
        // or the subtitle.
        mIvSuperPower.setVisibility("1".equals(UserCoreInfo.getshowSuperPowerBanner()) ? View.VISIBLE : View.GONE);
        mTvAiInterviewSubtitle.setVisibility("1".equals(UserCoreInfo.getMyIsNewReport()) ? View.VISIBLE : View.GONE);
        // Logged out, the top strip offers the login.
        mLlTopLayout.setVisibility(UserCoreInfo.hasLogined() ? View.GONE : View.VISIBLE);

    }

    //头像加载状态
    private final int AVATAR_STATUS_NOT_REQUEST = 0;
    private final int AVATAR_STATUS_REQUESTING = 1;
    private final int AVATAR_STATUS_REQUESTED_AND_SET = 2;// 已设置头像
    private final int AVATAR_STATUS_REQUESTED_NOT_SET = 3;// 未设置头像
    private int mAvatarLoadStatus = AVATAR_STATUS_NOT_REQUEST;

    /**
     * Downloads only from state 0 or 3. During a running download (1), or after one succeeded (2),
     * nothing happens, which stops repeated visibility changes from starting duplicate requests.
     * From state 3 the gender default is drawn first and then the download is retried.
     */
    private void setImage() {
        if (mAvatarLoadStatus == AVATAR_STATUS_NOT_REQUEST) {
            new getAvatartask("").executeOnPool();
        } else if (mAvatarLoadStatus == AVATAR_STATUS_REQUESTED_NOT_SET) {
            setAvatarByGender();
            new getAvatartask("").executeOnPool();
        }
    }

    /**
     * Downloads the avatar bytes and draws them. message is shown as a tip only after a successful
     * decode: setImage passes "" so no tip appears, while SetAvatorTask passes the upload's server
     * message.
     */
    public class getAvatartask {
        String message = "";

        public getAvatartask(String result) {
            message = result;
        }

        private byte[] mImageData = null;

        public void executeOnPool() {
            // The state is set to requesting before the subscription, so a setImage call made
            // while the reply is pending does nothing. The request runs on a new thread, and the
            // result is delivered on the main thread.
            mAvatarLoadStatus = AVATAR_STATUS_REQUESTING;
            MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/")
                    .get_avatar(getUserQueryMap())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<byte[]>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Added to the fragment's composite so the subscription can be
                            // disposed together with the others.
                            mCompositeDisposable.add(disposable);
                        }

                        @Override
                        public void onNext(byte[] bytes) {
                            // Both data and error end in onTaskFinished. An error clears the
                            // bytes, so it takes the same path as an empty reply.
                            mImageData = bytes;
                            onTaskFinished(null);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mImageData = null;
                            onTaskFinished(null);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        protected void onTaskFinished(DataItemResult result) {
            // If the host is gone, this returns before changing the state, so mAvatarLoadStatus
            // stays at requesting.
            if (MyFragment.this.mActivity == null || mActivity.isDestroyed()) {
                return;
            }

            // Closes the waiting tips that SetAvatorTask opened before its upload.
            TipDialog.hiddenWaitingTips();
            // Three outcomes. Bytes that decode are drawn and give state 2. Bytes that fail to
            // decode give state 3 and leave the current image alone. No bytes draw the gender
            // default and give state 3.
            if (mImageData != null && mImageData.length > 0) {
                Bitmap tmp = BitmapUtil.getBitmapForBytes(mImageData);

                if (tmp != null) {
                    if (!TextUtils.isEmpty(message)) {
                        TipDialog.showTips(message);
                    }

                    mIvIcon.setImageBitmap(tmp);
                    mIvIcon.requestLayout();
                    mAvatarLoadStatus = AVATAR_STATUS_REQUESTED_AND_SET;
                } else {
                    mAvatarLoadStatus = AVATAR_STATUS_REQUESTED_NOT_SET;
                }

                // Drops the downloaded bytes once they have been decoded.
                mImageData = null;
            } else {
                setAvatarByGender();
                mAvatarLoadStatus = AVATAR_STATUS_REQUESTED_NOT_SET;
            }
        }
    }

    private Map<String, Object> getUserQueryMap() {
        // Builds a new mutable map on every call, so setUserSituationTask can add userid and
        // openstatus without changing the map any other request gets.
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        return map;
    }

    /**
     * Uses the same gender rule as the name icon in setMyInfo: "1" picks the girl picture,
     * anything else the boy picture.
     */
    private void setAvatarByGender() {
        if (!TextUtils.isEmpty(UserCoreInfo.getMyGender()) && UserCoreInfo.getMyGender().equals("1")) {
            mIvIcon.setImageResource(R.drawable.my_head_girl);
        } else {
            mIvIcon.setImageResource(R.drawable.my_head_boy);
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Routes each click by view id. Most cases open another screen with the host activity, and
        // several record a statistics event first.
        switch (v.getId()) {
            //头像
            case R.id.iv_icon:
                StatisticsClickEvent.setEvent("my_touxiang");
                setPersonalPhoto();
                break;
            //公开简历
            case R.id.iv_open_resume:
                // Does not flip the switch locally. getBetterResume asks the server first and then
                // picks the new status.
                getBetterResume();
                break;
            case R.id.tv_apply_record:
                ApplyRecordActivity.showActivity((MddBasicActivity) getActivity());
                break;
            case R.id.tv_collect:
                JobCollectionActivity.showActivity((MddBasicActivity) getActivity());
                break;
            case R.id.tv_who_watch_me:
                ResumeViewedActivity.showActivity(getActivity(), null);
                break;
            case R.id.tv_invite:
                ShareActivity.showActivity((MddBasicActivity) getActivity());
                break;
            case R.id.tv_feed_back:
                FeedBackActivity.showActivity(getActivity());
                break;
            case R.id.rightButton:
            case R.id.iv_icon_setting:
                MySettingsActivity.showActivity((MddBasicActivity) getActivity());
                break;
            case R.id.ll_ai_interview_hall:
                AiInterviewHallActivity.showActivity(getActivity());
                break;
            case R.id.iv_super_power:
                // Opens a redirect web page with an empty title, identified only by the
                // "superpower" key.
                ShowWebPageActivity.showWebPage(getActivity(), "", ShowWebPageActivity.TYPE_REDIRECT, "superpower");
                break;
            case R.id.tv_my_top_btn:
                UserLoginActivity.showLoginActivity(getActivity(), null);
                break;
            case R.id.tv_job_viewed:
                JobViewedActivity.showActivity((MddBasicActivity) getActivity());
                break;
            case R.id.tv_task_center:
                TaskCenterActivity.showActivity((MddBasicActivity) getActivity());
                break;
            case R.id.tv_help:
                ShowWebPageActivity.showWebPage(getActivity(), getString(R.string.my_help), ShowWebPageActivity.TYPE_REDIRECT, "help");
                break;
            case R.id.tv_company_shield:
                CompanyBlackListActivity.showActivity(getActivity());
                break;
            case R.id.rl_my_trtc:// 在线面试
                StatisticsClickEvent.setEvent("my_olinterview");
                VideoInterviewActivity.showActivity(getActivity());
                break;
            case R.id.tv_my_interview: // 我的面试
                StatisticsClickEvent.setEvent("my_interview");
                ShowWebPageActivity.showWebPage(getActivity(), getString(R.string.my_interview), ShowWebPageActivity.TYPE_REDIRECT, "interview");
                break;
            default:
                break;
        }
    }

    //更换头像
    private void setPersonalPhoto() {
        // A new picker on every tap. The chosen file path comes back through backPicPath into
        // mPicPath, and the camera, crop or gallery result then arrives in onActivityResult.
        mPhotoPicker = new UserPicturePicker(mActivity, R.string.personal_photopicker_title);
        mPhotoPicker.showPickerChoice(new UserPicturePicker.PictureCallback() {
            @Override
            public void deletePhoto() {
            }

            @Override
            public void backPicPath(String picpath) {
                mPicPath = picpath;
            }

            @Override
            public void backPicUri(Uri imageUri) {
            }
        }, false);
    }

    private void getBetterResume() {
        // The waiting tips stay up until setUserSituationTask finishes, until the dialog's
        // positive button is tapped, or until onFail runs.
        TipDialog.showWaitingTips(mActivity, getString(R.string.common_text_tips_saving));
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        MddRetrofit.getHttpRequest("https://appapi.example/api/").getBestResume(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        // Skips the whole update once the host is destroyed, so the cached user id
                        // and situation stay unchanged in that case.
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }

                        // 出现推荐简历
                        final DataItemResult result = dataJsonResult.toDataItemResult();
                        // The reply's userid and situation are cached before any decision, so
                        // later calls see them even if the user cancels the dialog.
                        String UserID = result.detailInfo.getString("userid");
                        String Situation = result.detailInfo.getString("situation");
                        UserCoreInfo.setMySituation(Situation);
                        UserCoreInfo.setMyUserid(UserID);
                        //缓存工作经验
                        ResumeFragment.workYear = result.detailInfo.getString("startworkyear");

                        // Decision table. If the resume is open to all and situation is "0", ask
                        // first (the dialog below). If it is open to all with any other situation,
                        // switch straight to RESUMESTATUS_FOR51JOB. If it is not open to all,
                        // switch to RESUMESTATUS_FORALL and pass the situation on so the task may
                        // offer to change it.
                        if (mOpenstatus.equals(RESUMESTATUS_FORALL)) {
                            if (Situation.equals("0")) {
                                List<DialogButtonBean> buttons = new ArrayList<>();
                                buttons.add(DialogButtonBean.getTextButtonBean(getActivity().getString(R.string.change_resume_openstatus_yes), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                                    @Override
                                    public void onBtnClick() {
                                        TipDialog.hiddenWaitingTips();
                                    }
                                }));
                                buttons.add(DialogButtonBean.getNegativeTextButtonBean(getActivity().getString(R.string.change_resume_openstatus_no), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                                    @Override
                                    public void onBtnClick() {
                                        // The change is made on the NEGATIVE button. The POSITIVE
                                        // button only closes the waiting tips and leaves the
                                        // status unchanged.
                                            // The task starts 300 ms after the dialog click rather
                                            // than directly inside the click callback.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new setUserSituationTask(true, RESUMESTATUS_FOR51JOB, result.detailInfo.getString("situation"), result.detailInfo.getString("situationvalue")).executeOnPool();
                                                }
                                            }, 300);
                                    }
                                }));
                                // The dialog leaves the waiting tips shown. Only the positive
                                // button's listener hides them, and the negative path relies on
                                // setUserSituationTask to hide them.
                                TipDialog.showPureTextMixTipDialog(getActivity(), getActivity().getString(R.string.common_text_message_tips), getActivity().getString(R.string.tips_when_change_resume_openstatus), buttons, false);
                            } else {
                                // No prompt here because the situation is not "0". The same
                                // situation and situationvalue are passed on, but since the target
                                // status is not FORALL the task will not ask about them.
                                new setUserSituationTask(true, RESUMESTATUS_FOR51JOB, result.detailInfo.getString("situation"), result.detailInfo.getString("situationvalue")).executeOnPool();
                            }
                        } else {
                            //简历当前不公开时，设置为所有人可见
                            new setUserSituationTask(true, RESUMESTATUS_FORALL, result.detailInfo.getString("situation"), result.detailInfo.getString("situationvalue")).executeOnPool();
                        }
                    }

                    @Override
                    public void onFail(String message, boolean isServerError, DataJsonResult dataJsonResult) {
                        // The tips are hidden before the host check, so they close even when the
                        // dialog below cannot be shown.
                        TipDialog.hiddenWaitingTips();

                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }

                        // A failure that is not a server error but comes with a reply body is
                        // taken to mean there is no resume to open, so the user is offered to
                        // create one. Without a body the failure stays silent. Server errors only
                        // show their message, and only when it is non-empty.
                        if (!isServerError) {
                            if (dataJsonResult == null) {
                                return;
                            }

                            // 没有推荐简历
                            final DataItemResult result = dataJsonResult.toDataItemResult();
                            String titleTips = getActivity().getString(R.string.tips_when_change_resume_openstatus_has_no_resume_create_now);
                            List<DialogButtonBean> buttons = new ArrayList<>();
                            buttons.add(DialogButtonBean.getTextButtonBean(getActivity().getString(R.string.common_text_create_now), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                                @Override
                                public void onBtnClick() {
                                        //处理创建简历; the new resume is picked up through the
                                        // "resume_create" MyInfoChangeEvent, which calls getData.
                                        UserBaseInfoActivity.showActivity(getActivity());
                                }
                            }));
                            // The "no thanks" button is given no listener.
                            buttons.add(DialogButtonBean.getNegativeTextButtonBean(getActivity().getString(R.string.common_text_no_thanks), null));
                            TipDialog.showPureTextMixTipDialog(getActivity(), getActivity().getString(R.string.common_text_message_tips), titleTips, buttons, false);
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                TipDialog.showTips(message);
                            }
                        }
                    }
                });
    }

    //设置简历公开状态
    public class setUserSituationTask {
        /**
         * openStatus is the value sent. situationCode and situationValue only decide whether the
         * follow-up prompt about the job-hunting situation appears after a successful save.
         */
        String openStatus;
        boolean isWaitingDialog;
        String situationCode;
        String situationValue;

        public setUserSituationTask(boolean waitingDialog, String opStatus, String valueCode, String value) {
            isWaitingDialog = waitingDialog;
            openStatus = opStatus;
            situationCode = valueCode;
            situationValue = value;
        }

        public void executeOnPool() {
            // The request carries accountid and key from getUserQueryMap, plus the cached user id
            // and the target open status.
            Map<String, Object> map = getUserQueryMap();
            map.put("userid", UserCoreInfo.getMyUserid());
            map.put("openstatus", openStatus);
            MddRetrofit.getHttpRequest("https://api.example/api/").set_resume_openstatus(map)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MddBaseObserver<DataJsonResult>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            mCompositeDisposable.add(disposable);
                        }

                        @Override
                        public void onSuc(DataJsonResult jsonResult) {
                            // The server message is copied into the result so that onTaskFinished
                            // can show it as the success tip.
                            DataItemResult result = jsonResult.toDataItemResult();
                            result.message = jsonResult.getMessage();
                            onTaskFinished(result);
                        }

                        @Override
                        public void onFail(String message, boolean isCancelled, DataJsonResult jsonResult) {
                            // Failures become an error result carrying the callback's message, so
                            // onTaskFinished handles both paths in one place.
                            DataItemResult result = new DataItemResult();
                            result.hasError = true;
                            result.message = message;
                            onTaskFinished(result);
                        }
                    });
        }

        protected void onTaskFinished(DataItemResult result) {
            // Closes the tips that the caller opened before starting the task.
            if (isWaitingDialog) {
                TipDialog.hiddenWaitingTips();
            }

            // On error the message is shown and nothing is stored, so mOpenstatus, the cache and
            // the switch icon keep their old status.
            if (result == null || result.hasError) {
                if (result != null) {
                    TipDialog.showTips(result.message);
                }

                return;
            }

            TipDialog.showTips(result.message);
            // The new status is stored in the field and in UserCoreInfo even when the views are
            // gone. Only the icon update and the statistic are skipped then.
            mOpenstatus = openStatus;
            UserCoreInfo.setMyOpenstatus(mOpenstatus);

            if (MyFragment.this.mActivity != null && !MyFragment.this.mActivity.isDestroyed() && mTvName != null) {
                if (mOpenstatus.equals(RESUMESTATUS_FORALL)) {
                    //TD - 开启简历
                    StatisticsClickEvent.setEvent("gongkaijianli_kaiqi");
                    mIvOpenResume.setImageResource(R.drawable.common_item_select_focus);
                } else {
                    //TD - 关闭简历
                    StatisticsClickEvent.setEvent("gongkaijianli_guanbi");
                    mIvOpenResume.setImageResource(R.drawable.common_item_select);
                }
            }

            //简历已公开且求职状态不是0时，提示确认修改求职状态
            if (openStatus.equals(RESUMESTATUS_FORALL) && !TextUtils.isEmpty(situationCode) && !TextUtils.isEmpty(situationValue) && !situationCode.equals("0")) {
                //TD - 开放简历提示弹框
                StatisticsClickEvent.setEvent("gongkaijianli_zhuangtai");
                List<DialogButtonBean> buttons = new ArrayList<>();
                buttons.add(DialogButtonBean.getTextButtonBean(getActivity().getString(R.string.change_resume_openstatus_yes_2), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                            //TD - 确认修改
                            StatisticsClickEvent.setEvent("gongkaijianli_zhuangtai_queren");
                            // Confirming posts a ChangeResumeStituationEvent with code "0" on the
                            // RxBus under the key "ChangeResumeStituationEvent". This page does
                            // not change the situation itself.
                            RxBus.getInstance().post("ChangeResumeStituationEvent", new ChangeResumeStituationEvent("0", "正在找工作"));
                    }
                }));
                buttons.add(DialogButtonBean.getNegativeTextButtonBean(getActivity().getString(R.string.change_resume_openstatus_no_2), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                            //TD - 取消修改
                            StatisticsClickEvent.setEvent("gongkaijianli_zhuangtai_quxiao");
                    }
                }));
                // Both buttons record their own statistics event. Only the confirm button posts
                // the change.
                TipDialog.showPureTextMixTipDialog(getActivity(), getString(R.string.common_text_message_tips), getString(R.string.tips_when_change_resume_openstatus_2), buttons, false);
            }
        }
    }

    //存储头像
    private class SetAvatorTask {
        /**
         * mPhoto holds the compressed upload bytes that execute encodes. The bitmap is kept
         * alongside them.
         */
        private byte[] mPhoto = null;
        private Bitmap mBitmap;

        private SetAvatorTask(Bitmap bitmap, byte[] photoData) {
            mPhoto = photoData;
            mBitmap = bitmap;
        }

        private void execute(String... params) {
            // The tips opened here are closed either by the error branch of onTaskFinished or by
            // getAvatartask once the new picture is downloaded.
            TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
            Map<String, Object> bodyMap = new HashMap<>();
            // The photo bytes are Base64-encoded with the DEFAULT flag into the request body.
            // Account id and key travel separately as query values.
            bodyMap.put("photo", Base64.encodeToString(mPhoto, Base64.DEFAULT));
            MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/")
                    .set_avatar(getUserQueryMap(), bodyMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MddBaseObserver<DataJsonResult>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            mCompositeDisposable.add(disposable);
                        }

                        @Override
                        public void onSuc(DataJsonResult jsonResult) {
                            // Success builds a new result that carries only the server message.
                            // onTaskFinished reads hasError to tell the two paths apart.
                            DataItemResult result = new DataItemResult();
                            result.message = jsonResult.getMessage();
                            onTaskFinished(result);
                        }

                        @Override
                        public void onFail(String message, boolean isCancelled, DataJsonResult jsonResult) {
                            DataItemResult result = new DataItemResult();
                            result.hasError = true;
                            result.message = message;
                            onTaskFinished(result);
                        }
                    });
        }

        protected void onTaskFinished(DataItemResult result) {
            // If the host is destroyed, this returns before the temp files are removed.
            if (MyFragment.this.mActivity == null || mActivity.isDestroyed()) {
                return;
            }

            // On error the tips are closed and the message shown. On success the avatar is
            // downloaded again with the server message, and getAvatartask closes the tips and
            // shows that message after decoding.
            if (result.hasError) {
                TipDialog.hiddenWaitingTips();
                TipDialog.showTips(result.message);
            } else {
                //设置成功后需要进行网络请求实时显示头像
                new getAvatartask(result.message).executeOnPool();
            }
            //删除拍照的临时文件
            UserPicturePicker.removeTempPhoto(mCutPicFile, mCameraFile);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UserPicturePicker.CAMERA_WITH_DATA
                && Activity.RESULT_OK == resultCode) {
            // The camera result relies on mPicPath from the picker callback. An empty path shows
            // an unknown-error tip and stops here.
            if (mPicPath == null || mPicPath.length() < 1) {
                TipDialog.showTips(R.string.common_error_unkown_reason);
                return;
            }

            mCameraFile = new File(mPicPath);
            // A missing file at that path, for example when the camera saved nothing, also shows
            // the unknown-error tip.
            if (mCameraFile == null || !mCameraFile.exists()) {
                TipDialog.showTips(R.string.common_error_unkown_reason);
                return;
            }

            // mPhotoPicker is only assigned in setPersonalPhoto, so it is created here when that
            // has not run on this instance.
            if (mPhotoPicker == null) {
                mPhotoPicker = new UserPicturePicker(mActivity, R.string.personal_photopicker_title);
            }
            mPhotoPicker.cutImageFromFile(mCameraFile);
        } else if (requestCode == UserPicturePicker.PHOTO_RESULT_WITH_DATA
                && Activity.RESULT_OK == resultCode) {
            // Any non-zero result from the size check stops the upload here without a tip from
            // this method.
            if (ImageUploadCheckUtil.checkFileSizeAndByte(mPicPath) != 0) {
                return;
            }

            // Remembered so that SetAvatorTask can remove the crop output after the upload.
            mCutPicFile = new File(mPicPath);

            Bitmap bitmap = null;
            byte[] datas = null;

            bitmap = ImageUtil.getUploadBitmapForPath(mPicPath);
            // The bitmap is decoded from the cropped file, then turned into upload bytes by
            // ImageUtil with the arguments 330 and 270.
            datas = ImageUtil.getUploadBytesForBitmap(bitmap, 330, 270);

            // If either decoding or byte conversion yields null, a failure tip is shown and
            // nothing is uploaded.
            if (datas == null || bitmap == null) {
                TipDialog.showTips(R.string.personal_summary_modify_photo_fail);
                return;
            }
            // 开始设置头像
            new SetAvatorTask(bitmap, datas).execute("");
        } else if (requestCode == UserPicturePicker.PHOTO_SELECT_WITH_DATA && Activity.RESULT_OK == resultCode) {
            //直接相册选取逻辑，没有先前的拍照参数
            if (data == null || data.getData() == null) {
                // A gallery result without a data URI cannot be cropped, so a selection-failure
                // tip is shown.
                TipDialog.showTips(R.string.resume_summary_select_photo_fail);
                return;
            }
            if (mPhotoPicker == null) {
                mPhotoPicker = new UserPicturePicker(mActivity, R.string.personal_photopicker_title);
            }

            // The path is resolved only for the validity check. Cropping starts from the original
            // URI, and only when the check returns 0.
            String picturePath = UserPicturePicker.getPhotoBitmapPath(data);
            //检查图片是否合法
            if (ImageUploadCheckUtil.checkFileSizeAndByteBeforeCut(picturePath) == 0) {
                mPhotoPicker.cutImageFromUrI(data.getData());
            }
        }
    }

}
