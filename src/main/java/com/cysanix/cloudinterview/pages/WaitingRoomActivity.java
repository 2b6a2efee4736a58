/*
 * Shows the local user's camera preview in an interview waiting area while listening for chat
 * messages and signalling commands, until the user is moved into the video room or leaves.
 * Creation reads the user id from UserInfoManager, builds the views and both timers, registers
 * listeners, creates the TRTCCloudManager, and then starts the preview only once the video
 * permission is held. Tapping the screen slides the title and bottom bars out or back in, and a
 * three-second DownTimer hides them again. Incoming text messages open a popup that a five-second
 * DownTimer dismisses. A move-in command fetches room info, opens TRTCVideoRoomActivity and tears
 * this room down, while leaving first waits for a status update and then sends the offline
 * command.
 */
package com.cysanix.cloudinterview.pages;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.cloudinterview.CloudInterview;
import com.cysanix.cloudinterview.R;
import com.cysanix.cloudinterview.UserInfoManager;
import com.cysanix.cloudinterview.common.app.InterviewActivities;
import com.cysanix.cloudinterview.common.app.InterviewBaseActivity;
import com.cysanix.cloudinterview.pages.member.MembersActivity;
import com.cysanix.cloudinterview.pages.tabicon.TabIconHelper;
import com.cysanix.cloudinterview.tim.MessageInfo;
import com.cysanix.cloudinterview.tim.TIMUtils;
import com.cysanix.cloudinterview.trtc.sdkadapter.ConfigHelper;
import com.cysanix.cloudinterview.trtc.sdkadapter.TRTCCloudManager;
import com.cysanix.cloudinterview.trtc.sdkadapter.TRTCCloudManagerListener;
import com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout.UserItem;
import com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout.VideoToast;
import com.cysanix.cloudinterview.trtc.utils.StatusBarUtil;
import com.cysanix.cloudinterview.util.DownTimer;
import com.cysanix.cloudinterview.util.PermissionUtils;
import com.cysanix.cloudinterview.view.dialog.ExitCallback;
import com.cysanix.cloudinterview.view.dialog.ExitDialog;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.tipdialog.TipDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The activity is its own listener for the TRTC manager, for UserInfoManager's message, command
 * and user-info callbacks, and for view clicks. Of those callbacks, only onError,
 * onTIMMessageArrive, onTIMCmdArrive and onUserVideoAvailableChanged change anything; the rest
 * have empty bodies.
 */
public class WaitingRoomActivity extends InterviewBaseActivity implements
        TRTCCloudManagerListener,
        TRTCCloudManager.IView,
        UserInfoManager.TIMCmdListener,
        UserInfoManager.TIMMessageListener,
        UserInfoManager.UserInfoChangeListener,
        View.OnClickListener {

    /**
     * Passed unchanged into the TRTCCloudManager constructor, and nothing here reassigns it.
     */
    private int mAppScene = 0;
    /**
     * Filled in onInterviewActivityCreate and used for the room params, for matching move-in
     * commands, for the video-available check and for the leave status update.
     */
    private String mUserId = "";
    private TRTCCloud         mTRTCCloud;             // SDK 核心类
    private TRTCCloudManager  mTRTCCloudManager;
    private TRTCCloudDef.TRTCParams mTRTCParams;

    /**
     * timer hides the title and bottom bars 3 s after it starts, and popTimer hides the message
     * popup 5 s after a popup is shown.
     */
    private DownTimer timer;
    private DownTimer popTimer;

    private Button roomBack;
    private TextView roomTitle;
    private TextView nameTv;
    private TXCloudVideoView localVideoView;
    private RelativeLayout titleLayout;
    private LinearLayout bottomLayout;
    private ValueAnimator titleAnimator;
    private ValueAnimator bottomAnimator;
    /**
     * Status bar height plus 44dp, computed once in initView. showTitleLayout animates the title
     * back up to this height.
     */
    private int titleLayoutHeight;
    /**
     * Starts true because both bars are shown on creation. Every call to dismissTitleLayout or
     * showTitleLayout flips it.
     */
    private boolean titleVisible = true;
    /**
     * While this is true, setPopLayoutText leaves the popup's position and text as they are.
     */
    private boolean popLayoutVisible = false;
    /**
     * checkPermissionAndStartPreview runs from creation, from onStart and after every permission
     * result. This flag keeps the preview from being started a second time.
     */
    private boolean hasStartPreview = false;
    private RelativeLayout popLayout;
    private ImageView popArrow;
    private TextView imNameText;
    private TextView imPopText;
    private String roomName;
    private String userName;

    private RelativeLayout rootLayout;
    private RelativeLayout mLlNoVideo;
    private ImageView noVideoBg;
    private ImageView noVideoHead;

    private RecyclerView mRvTabIcons;
    private TabIconHelper mTabIconHelper;

    @Override
    protected void onInterviewActivityCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.cloud_interview_activity_watiing_room);
        StatusBarUtil.setTranslucentStatus(this);

        mUserId = UserInfoManager.getInstance().getUserIdFromTencent();
        UserInfoManager.getInstance().setUserVideoAvailable(mUserId,true);

        initTimer();
        initView();

        // The command and user-info listeners live until onDestroy. The message listener is
        // attached separately in onStart.
        UserInfoManager.getInstance().addTIMCmdListenerListener(this);
        UserInfoManager.getInstance().addUserInfoChangeListener(this);

        initTRTCSDK();

        // mTabIconHelper is created in initView, so it is already set here.
        if (mTabIconHelper != null) {
            mTabIconHelper.setTRTCCloudManager(mTRTCCloudManager);
        }
        // If the video permission is missing, the no-video layout stays visible and
        // onRequestPermissionsResult tries again.
        checkPermissionAndStartPreview();
    }
    // 初始化视图
    private void initView() {
        roomTitle = findViewById(R.id.room_title);
        roomName = UserInfoManager.getInstance().getRoomName();
        if (!TextUtils.isEmpty(roomName)) {
            roomTitle.setText(roomName);
        }
        mUserId = UserInfoManager.getInstance().getUserIdFromTencent();
        UserItem userItem = UserInfoManager.getInstance().getUserItem(mUserId);
        if (userItem != null) {
            userName = userItem.getUserName();
        }
        nameTv = findViewById(R.id.user_name);
        if (!TextUtils.isEmpty(userName)) {
            // The name row is filled only when the user item exists and has a non-empty name. The
            // name is formatted into the job seeker title string.
            String userNamesFirst = String.format(getString(R.string.cloud_interview_job_seeker_title), userName);

            nameTv.setText(userNamesFirst);
        }

        mRvTabIcons = findViewById(R.id.rv_tab_icons);
        mTabIconHelper = new TabIconHelper(this, mRvTabIcons);
        mTabIconHelper.showYourself();

        rootLayout = findViewById(R.id.root_layout);

        titleLayout = findViewById(R.id.title_layout);
        bottomLayout = findViewById(R.id.tab_layout);

        mLlNoVideo = findViewById(R.id.no_video_layout);

        noVideoBg = findViewById(R.id.no_video_bg);
        noVideoHead = findViewById(R.id.no_video_head);
        // These placeholder images are visible until the preview starts or the local video is
        // reported available.
        noVideoBg.setImageResource(R.drawable.cloud_interview_other_default_bg);
        noVideoHead.setImageResource(R.drawable.cloud_interview_other_default);

        // 标题栏高度 = 状态栏高度 + 44dp
        titleLayoutHeight = DisplayUtil.getStatusBarHeight(this) + DisplayUtil.dip2px(44, this);
        // For example, a 72px status bar at density 3 gives 72 + 132 = 204px.
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        titleLayoutParams.height = titleLayoutHeight;
        titleLayout.setLayoutParams(titleLayoutParams);
        // Both bars are raised so they draw above the full-screen video view beneath them.
        titleLayout.bringToFront();
        bottomLayout.bringToFront();

        roomBack = findViewById(R.id.room_back);
        localVideoView = findViewById(R.id.trtc_tc_cloud_view);

        popArrow = findViewById(R.id.pop_arrow);
        imNameText = findViewById(R.id.im_name_text);
        imPopText = findViewById(R.id.im_text);
        popLayout = findViewById(R.id.im_pop_layout);

        // All three click targets go through onClick and end in onClick_aroundBody0.
        popLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        roomBack.setOnClickListener(this);
    }

    /**
     * The full height of the bottom bar in dp; at density 3 this is 420px. The bottom animations
     * run between this value and 0.
     */
    private final int BOTTOM_POP_LAYOUT_HEIGHT_DP = 140;
    // 设置弹出框文字
    private void setPopLayoutText(String name, String text) {
        // A message that arrives while the popup is already showing does not replace it. Only the
        // tab icons are refreshed.
        if (!popLayoutVisible) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popLayout.getLayoutParams();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popArrow.getLayoutParams();
            int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
            // The popup is anchored at 30% of the screen width. The integer division happens
            // first: 1080 / 5 = 216, then 216 * 1.5 = 324.
            int maginLeft = (int) (mScreenWidth / 5 * 1.5);

            // The width is measured on the longer of the name and the message so both lines fit.
            // The text view briefly holds that longer string and is given the real message below.
            String longerText = name.length() > text.length() ? name : text;
            imPopText.setText(longerText);
            Paint paint = new Paint();
            paint.setTextSize(imPopText.getTextSize());
            float width = paint.measureText(longerText) + DisplayUtil.dip2px(16,WaitingRoomActivity.this);
            float roomLeftOfAnchor = (maginLeft - DisplayUtil.dip2px(16,WaitingRoomActivity.this));
            // The popup is centred on the anchor when half its width fits between the anchor and a
            // 16dp edge. For example, at density 3 with the anchor at 324: roomLeftOfAnchor = 276,
            // and a width of 348 gives leftMargin = 324 - 174 = 150. Otherwise the popup is pinned
            // 16dp from the left and its right margin is set to 20% of the screen.
            if (roomLeftOfAnchor > width / 2) {
                layoutParams.leftMargin = maginLeft - (int) (width / 2);
            } else {
                layoutParams.leftMargin = DisplayUtil.dip2px(16, WaitingRoomActivity.this);
                layoutParams.rightMargin = (int) ((mScreenWidth * 0.4) / 2);
            }
            popLayout.setLayoutParams(layoutParams);

            // The arrow's margin is relative to the popup, so it is the anchor minus 5dp minus the
            // popup's left margin. With the example above at density 3: 324 - 15 - 150 = 159,
            // which puts the arrow 5dp left of the anchor on screen.
            params.leftMargin = maginLeft - DisplayUtil.dip2px(5, WaitingRoomActivity.this) - layoutParams.leftMargin;
            popArrow.setLayoutParams(params);

            popLayout.setVisibility(View.VISIBLE);
            imNameText.setText(name);
            imPopText.setText(text);
            // The popup is hidden by popTimer's onFinish unless a tap on it hides it first.
            popTimer.start();
            popLayoutVisible = !popLayoutVisible;
        }
        // This runs for every non-self text message, whether or not a new popup was shown.
        mTabIconHelper.refreshTabIcons();
    }

    /**
     * Does nothing when the popup is already hidden, so both the timer's finish and a tap on the
     * popup can call it. INVISIBLE keeps the popup's space in the layout.
     */
    private void dismissPopLayout() {
        if (popLayoutVisible) {
            popLayout.setVisibility(View.INVISIBLE);
            popTimer.clearTimer();
            popLayoutVisible = !popLayoutVisible;
        }
    }

    private void initTRTCSDK() {
        int appId = UserInfoManager.getInstance().getSdkAppId();
        String userSign = UserInfoManager.getInstance().getUserSig() ;
        int roomId = UserInfoManager.getInstance().getRoomId();
        // 进房必要参数
        mTRTCParams = new TRTCCloudDef.TRTCParams(appId, mUserId, userSign, roomId, "","");

        // 初始化 SDK 的主要业务接口类
        mTRTCCloud = TRTCCloud.sharedInstance(this);
        // The manager reports SDK events back to this activity through setTRTCListener. exitRoom
        // destroys it and sets it to null.
        mTRTCCloudManager = new TRTCCloudManager(WaitingRoomActivity.this, mTRTCCloud, mTRTCParams, mAppScene);
        mTRTCCloudManager.setTRTCListener(this);
        mTRTCCloudManager.enableGSensor(false);
        TXBeautyManager beautyManager = mTRTCCloud.getBeautyManager();
        beautyManager.setBeautyStyle(1);
        beautyManager.setBeautyLevel(5);
        beautyManager.setWhitenessLevel(1);
    }

    /**
     * The bar timer starts at once, so the bars hide about 3 s after creation unless tapped first.
     * The interval callbacks of both timers are empty; popTimer starts only when a popup is shown.
     */
    private void initTimer() {
        timer = new DownTimer();
        timer.setTotalTime(3000);
        timer.setIntervalTime(1000);
        timer.setTimerListener(new DownTimer.TimeListener() {
            @Override
            public void onInterval(long time) {
            }

            @Override
            public void onFinish() {
                // The user may already have hidden the bars by tapping, in which case there is
                // nothing to dismiss.
                if (titleVisible) {
                    dismissTitleLayout();
                }
            }
        });
        timer.start();

        popTimer = new DownTimer();
        popTimer.setTotalTime(5000);
        popTimer.setIntervalTime(1000);
        popTimer.setTimerListener(new DownTimer.TimeListener() {
            @Override
            public void onInterval(long time) {
            }

            @Override
            public void onFinish() {
                if (popLayoutVisible) {
                    dismissPopLayout();
                }
            }
        });
    }

    /**
     * Cancelling both running animators first ensures only the new pair writes layout heights. The
     * auto-hide timer is restarted only when the bars are shown again.
     */
    private void titleLayoutVisible() {
        if (titleAnimator != null) {
            titleAnimator.cancel();
            titleAnimator = null;
        }
        if (bottomAnimator != null) {
            bottomAnimator.cancel();
            bottomAnimator = null;
        }
        if (titleVisible) {
            dismissTitleLayout();
        } else {
            showTitleLayout();
            timer.start();
        }
    }

    /**
     * The bottom bar shrinks from 140dp and the title from its current drawn height, both to 0
     * over 200 ms. titleVisible flips immediately, not when the animation ends.
     */
    private void dismissTitleLayout() {
        bottomAnimator = ValueAnimator.ofInt(DisplayUtil.dip2px(BOTTOM_POP_LAYOUT_HEIGHT_DP, this), 0);
        bottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                bottomLayout.setLayoutParams(params);
            }
        });
        bottomAnimator.setDuration(200);
        bottomAnimator.start();

        titleAnimator = ValueAnimator.ofInt(titleLayout.getHeight(), 0);
        titleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                // The height is changed on the existing params object, so requestLayout is enough
                // to apply it.
                titleLayout.requestLayout();
            }
        });
        titleAnimator.setDuration(200);
        titleAnimator.start();
        titleVisible = !titleVisible;
    }

    /**
     * The reverse of dismissTitleLayout: both bars grow from 0 to their full heights over 200 ms.
     */
    private void showTitleLayout() {
        bottomAnimator = ValueAnimator.ofInt(0, DisplayUtil.dip2px(BOTTOM_POP_LAYOUT_HEIGHT_DP, this));
        bottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                bottomLayout.setLayoutParams(params);
            }
        });
        bottomAnimator.setDuration(200);
        bottomAnimator.start();

        titleAnimator = ValueAnimator.ofInt(0, titleLayoutHeight);
        titleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                titleLayout.requestLayout();
            }
        });
        titleAnimator.setDuration(200);
        titleAnimator.start();
        titleVisible = !titleVisible;
    }

    private void startLocalPreview() {
        // The preview view must be bound before the preview starts so the frames have a target.
        mTRTCCloudManager.setLocalPreviewView(localVideoView);
        mTRTCCloudManager.startLocalPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes transient audio focus if other music is playing whenever the screen comes back.
        stopOtherMusic();
        mTabIconHelper.refreshTabIcons();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The message listener is attached only while the activity is started, so chat popups
        // appear only then. Commands keep arriving through the command listener until onDestroy.
        UserInfoManager.getInstance().addTIMMessageListener(this);
        // This covers returning after granting the permission elsewhere. hasStartPreview blocks a
        // repeat start.
        checkPermissionAndStartPreview();
    }

    @Override
    protected void onStop() {
        UserInfoManager.getInstance().removeTIMMessageListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        UserInfoManager.getInstance().removeTIMCmdListener(this);
        UserInfoManager.getInstance().removeUserInfoChangeListener(this);
        // No offline command is sent here. If a leave or a move-in already tore the room down, the
        // manager is null and exitRoom returns early.
        exitRoom(false);
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
        }

        if (popTimer != null) {
            popTimer.cancel();
        }
    }

    // 结束通话
    private void exitRoom(boolean sendQuitCmd) {
        // When requested, the offline command is sent and TIM is uninitialised in both the error
        // and the success callback. The TRTC teardown below does not wait for that send to finish.
        if(sendQuitCmd) {
            TIMUtils.sendTIMCmd("CMD_INTERVIEW_OFFLINE", null, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    TIMUtils.unInitTIM();
                }

                @Override
                public void onSuccess(TIMMessage message) {
                    TIMUtils.unInitTIM();
                }
            });
        }

        // The manager is null after an earlier call, so a second call only does the optional
        // command send above.
        if (null == mTRTCCloudManager)
            return;

        // The steps run in order: stop the preview, clear the recording flag and stop recording,
        // stop local audio, exit the room, destroy the manager, and drop the reference.
        mTRTCCloudManager.stopLocalPreview();
        ConfigHelper.getInstance().getAudioConfig().setRecording(false);
        mTRTCCloudManager.stopAudioRecording();
        mTRTCCloudManager.stopLocalAudio();
        mTRTCCloudManager.exitRoom();
        mTRTCCloudManager.destroy();
        mTRTCCloudManager = null;
    }

    // 停止其他音乐
    private void stopOtherMusic() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (audioManager.isMusicActive()) {
            // The request uses a null listener, so this activity gets no focus-change callbacks.
            // It is made only while music is active.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void updateLeaveStatusAndExit() {
        // Exiting waits for the status-update callback. Only then is the offline command sent, the
        // activity finished and the waiting tip hidden.
        TipDialog.showWaitingTips(this, getString(R.string.cloud_interview_end_now));

        CloudInterview.updateLinkStatus(3, UserInfoManager.getInstance().getInterviewRole(), mUserId, new CloudInterview.updateStatusFinishCallBack() {
            @Override
            public void onUpdateStatusFinish() {
                exitRoom(true);
                finish();

                TipDialog.hiddenWaitingTips();
            }
        });
    }

    private void showExitDialog() {
        UserItem userItem = UserInfoManager.getInstance().getUserItem(mUserId);

        // Of the dialog's three callbacks, only the leave click does anything here.
        ExitDialog dialog = new ExitDialog(this, userItem, new ExitCallback() {
            @Override
            public void onPauseOrContinueClick() {
            }

            @Override
            public void onLeaveClick() {
                updateLeaveStatusAndExit();
            }

            @Override
            public void onEndClick() {
            }
        });
        dialog.show();
    }

    /**
     * The error dialog has a single button, and it takes the same leave path as the exit dialog.
     */
    private void showErrorDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.cloud_interview_error_dialog_title));
        dialog.setMessage(getString(R.string.cloud_interview_error_dialog_text));
        dialog.setPositiveButton(getString(R.string.cloud_interview_error_dialog_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                updateLeaveStatusAndExit();
            }
        });
        dialog.create().show();
    }

    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onError(int errCode, final String errMsg, Bundle extraInfo) {
        // Every SDK error, whatever its code or message, opens the same dialog.
        showErrorDialog();
    }

    @Override
    public void onEnterRoom(long result) {
    }

    @Override
    public void onExitRoom(int reason) {
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
    }

    // 处理消息
    @Override
    public void onTIMMessageArrive(MessageInfo message) {
        // Messages this user sent are not shown in the popup.
        if (message.isSelf()) {
            return;
        }

        String userNamesFirst;
        // User type 1 gets the job seeker title format. Any other type gets the interviewer title.
        if (message.getUserType() == 1) {
            userNamesFirst = String.format(getString(R.string.cloud_interview_job_seeker_title), message.getUserName());
        } else {
            userNamesFirst = String.format(getString(R.string.cloud_interview_interviewer_title), message.getUserName());
        }
        // Only text elements reach the popup. Other element types are dropped.
        if (message.getElement() instanceof TIMTextElem) {
            setPopLayoutText(userNamesFirst, ((TIMTextElem) message.getElement()).getText());
        }
    }

    @Override
    public void onUserStatusChanged(int action) {
    }

    @Override
    public void onAudioVolumeEvaluationChange(boolean enable) {
    }

    @Override
    public void onMuteLocalAudio(boolean mute) {
    }

    @Override
    public void onMuteLocalVideo(boolean mute) {
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {
    }

    // 信令消息处理
    @Override
    public void onTIMCmdArrive(String cmdType, List<String> userIdsList, UserItem userItem) {
        switch (cmdType) {
            // 移动到视频面试区
            case "CMD_INTERVIEW_MOVE_IN":
                // Only a non-empty id list that contains this user triggers the move. Move-ins for
                // other users are ignored.
                if (userIdsList == null || userIdsList.size() == 0) {
                    return;
                }
                if (userIdsList.contains(mUserId)) {
                    moveIn();
                }
                break;
            // 移动到等待区
            case "CMD_INTERVIEW_MOVE_TO_WAIT":
                // Records the listed users in UserInfoManager with status 1. The offline case
                // below uses status 3.
                UserInfoManager.getInstance().setUserStatus(userIdsList, 1);
                break;
            // 下线
            case "CMD_INTERVIEW_OFFLINE":
                UserInfoManager.getInstance().setUserStatus(userIdsList, 3);
                break;
            case "CMD_INTERVIEW_SYN":
                // Answers a sync command straight away with an ACK and no callback.
                TIMUtils.sendTIMCmd("CMD_INTERVIEW_ACK", null);
                break;
            default:
                break;
        }
    }

    private void moveIn() {
        // The key listener returns true for every key, so the back key cannot close the tip while
        // the move is in progress.
        TipDialog.showWaitingTips(this,getString(R.string.cloud_interview_entering_video_room_now), new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        // Success and failure both continue into the video room. On success with a non-null
        // result, the user list is refreshed first.
        CloudInterview.getRoomRuntimeInfo(new CloudInterview.GetRoomRuntimeInfoCallBack() {
            @Override
            public void getRoomRuntimeInfoSuccess( DataJsonResult result) {
                if (result != null) {
                    UserInfoManager.getInstance().setUserItemList(result);
                }

                startActivityToVideoRoom();
            }

            @Override
            public void getRoomRuntimeInfoFailed() {
                startActivityToVideoRoom();
            }
        });
    }

    private void startActivityToVideoRoom() {
        // The video room is started before this room is torn down. exitRoom(false) sends no
        // offline command, because the user stays in the interview.
        Intent intent = new Intent(this, TRTCVideoRoomActivity.class);
        startActivity(intent);

        // Asks InterviewActivities to finish MembersActivity, which may have been opened from the
        // popup.
        InterviewActivities.finishTheActivity(MembersActivity.class);

        exitRoom(false);
        finish();

        TipDialog.hiddenWaitingTips();
        VideoToast.show(this, getString(R.string.cloud_interview_you_have_entered_interview_area));
    }


    @Override
    public void onUserVideoAvailableChanged(String userId, boolean available) {
        // Only the local user's availability matters here. Available video hides the no-video
        // layout; unavailable video shows it.
        if (mUserId != null && mUserId.equals(userId))
            mLlNoVideo.setVisibility(available ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onUserAudioAvailableChanged(String userId, boolean available) {

    }

    @Override
    public void onBackPressed() {
        // Back always opens the exit dialog. super is not called, so the back key alone never
        // finishes the activity.
        showExitDialog();
    }

    // 点击经防快速点击切面转发到 onClick_aroundBody0
    @Override
    public void onClick(View view) {
        // The join point carries this activity and the clicked view. The aspect receives them in
        // args, in the same order onClick_aroundBody0 takes them.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.avoidViewFastClick(new WaitingRoomActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Filled by the static initializer below before any click can happen.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("WaitingRoomActivity.java", WaitingRoomActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cysanix.cloudinterview.pages.WaitingRoomActivity", "android.view.View", "v", "", "void"), 658);
    }
    /**
     * A static method, so it receives the activity explicitly. It dispatches on the view id. A
     * popup tap opens the member list with the waiting-room origin flag and then hides the popup.
     */
    static final void onClick_aroundBody0(WaitingRoomActivity waitingRoomActivity, View view, JoinPoint joinPoint){
        int id = view.getId();
        if (id == R.id.room_back) {
            waitingRoomActivity.showExitDialog();
        } else if (id == R.id.im_pop_layout) {
            MembersActivity.showActivity(waitingRoomActivity, MembersActivity.FROM_WAITING_ROOM);
            waitingRoomActivity.dismissPopLayout();
        } else if (id == R.id.root_layout) {
            waitingRoomActivity.titleLayoutVisible();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is passed to the tab helper first, then the preview is tried again, which
        // succeeds only once the video permission is held.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mTabIconHelper != null)
            mTabIconHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

        checkPermissionAndStartPreview();
    }

    private void checkPermissionAndStartPreview() {
        //已持有权限
        if (PermissionUtils.hasVideoPermission(this) && !hasStartPreview && mTRTCCloudManager != null) {
            // The flag is set before starting, so any later call returns without doing anything.
            // GONE then removes the no-video layout from the layout.
            hasStartPreview = true;
            mLlNoVideo.setVisibility(View.GONE);
            mTabIconHelper.refreshTabIcons();
            startLocalPreview();
        }
    }
}
