/*
 * Runs a live interview room. On creation it marks this user's video, audio and status on
 * UserInfoManager, builds two video grids split by role, enters the TRTC room as anchor, and
 * starts local audio and preview once permissions allow. TRTC callbacks place each remote stream
 * in the grid matching that user's role, and IM commands from TIMUtils update member status
 * through UserInfoManager. Leaving goes through ExitDialog to exitRoom, which sends an offline
 * command, tears down TRTC and finishes; onDestroy does the same teardown if exitRoom never ran.
 */
package com.cysanix.cloudinterview.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysanix.cloudinterview.CloudInterview;
import com.cysanix.cloudinterview.R;
import com.cysanix.cloudinterview.UserInfoManager;
import com.cysanix.cloudinterview.common.app.InterviewBaseActivity;
import com.cysanix.cloudinterview.pages.tabicon.TabIconHelper;
import com.cysanix.cloudinterview.tim.TIMUtils;
import com.cysanix.cloudinterview.trtc.sdkadapter.TRTCCloudManager;
import com.cysanix.cloudinterview.trtc.sdkadapter.TRTCCloudManagerListener;
import com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout.TRTCVideoLayoutManager;
import com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout.UserItem;
import com.cysanix.cloudinterview.trtc.utils.StatusBarUtil;
import com.cysanix.cloudinterview.util.PermissionUtils;
import com.cysanix.cloudinterview.view.dialog.ExitCallback;
import com.cysanix.cloudinterview.view.dialog.ExitDialog;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.List;

import jobs.android.tipdialog.TipDialog;

/**
 * The interview itself: this user joins the TRTC room (camera and microphone on) and sees the
 * interviewers and job seekers who are in it; the room's commands move members in and out.
 */
public class TRTCVideoRoomActivity extends InterviewBaseActivity implements TRTCCloudManagerListener,
        UserInfoManager.TIMCmdListener, UserInfoManager.UserInfoChangeListener, View.OnClickListener {

    private String mUserId;
    private TRTCCloud mTRTCCloud;
    private TRTCCloudManager mTRTCCloudManager;
    private TRTCVideoLayoutManager mInterviewerLayout;
    private TRTCVideoLayoutManager mJobSeekerLayout;
    private TabIconHelper mTabIconHelper;
    /**
     * Set once the local preview starts, so later permission results do not allocate a second view
     * for this user.
     */
    private boolean mHasStartPreview;
    /**
     * Set by exitRoom and by onDestroy, so the TRTC teardown runs only once across both paths.
     */
    private boolean mHasExitRoom;

    @Override
    protected void onInterviewActivityCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.cloud_interview_activity_video_room);
        StatusBarUtil.setTranslucentStatus(this);

        UserInfoManager info = UserInfoManager.getInstance();
        mUserId = info.getUserIdFromTencent();
        info.setUserVideoAvailable(mUserId, true);
        info.setUserAudioAvailable(mUserId, true);
        info.setUserStatus(mUserId, 0);

        TextView title = findViewById(R.id.room_title);
        if (!TextUtils.isEmpty(info.getRoomName())) {
            title.setText(info.getRoomName());
        }
        findViewById(R.id.room_back).setOnClickListener(this);

        mInterviewerLayout = findViewById(R.id.trtc_interviewer_layout);
        mJobSeekerLayout = findViewById(R.id.trtc_job_seeker_layout);
        UserItem self = info.getUserItem(mUserId);
        // This role is used for both grids. It is the role on this user's UserItem, or, when there
        // is no item yet, 1 if getInterviewRole() is 1 and 0 otherwise; for example, interview
        // role 2 with no item gives 0.
        int myRole = self != null ? self.getRole() : (info.getInterviewRole() == 1 ? 1 : 0);
        for (TRTCVideoLayoutManager layout : new TRTCVideoLayoutManager[]{mInterviewerLayout, mJobSeekerLayout}) {
            layout.setMySelfUserId(mUserId);
            // The interviewer grid gets role 1 and the job-seeker grid gets role 0, and each is
            // told this user's own role.
            layout.setUserRole(layout == mInterviewerLayout ? 1 : 0, myRole);
            layout.initView();
        }

        RecyclerView rvTabIcons = findViewById(R.id.rv_tab_icons);
        mTabIconHelper = new TabIconHelper(this, rvTabIcons);
        mTabIconHelper.showYourself();

        // The listeners are added here and removed in onDestroy, so UserInfoManager stops calling
        // this activity once it is destroyed.
        info.addTIMCmdListenerListener(this);
        info.addUserInfoChangeListener(this);

        // The params carry the app id, this user, the signature and the room id from
        // UserInfoManager; the two trailing strings are empty.
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(info.getSdkAppId(), mUserId, info.getUserSig(),
                info.getRoomId(), "", "");
        // The anchor role lets this user publish camera and microphone, not only watch.
        params.role = TRTCCloudDef.TRTCRoleAnchor;
        mTRTCCloud = TRTCCloud.sharedInstance(this);
        mTRTCCloudManager = new TRTCCloudManager(this, mTRTCCloud, params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        mTRTCCloudManager.setTRTCListener(this);
        mTabIconHelper.setTRTCCloudManager(mTRTCCloudManager);
        mTRTCCloudManager.enterRoom(params);
        // Volume evaluation produces the onUserVoiceVolume callbacks, which feed updateAudioVolume
        // on the grid holding each user.
        mTRTCCloudManager.enableAudioVolumeEvaluation(true);
        // Audio and video start here only if permission is held; otherwise
        // onRequestPermissionsResult starts them once the user grants it.
        if (PermissionUtils.checkAudioPermission(this)) {
            mTRTCCloudManager.startLocalAudio();
        }
        startPreviewIfAllowed();
    }

    /**
     * Picks the grid for a user. Role 1 goes to the interviewer grid; any other role, or an
     * unknown user, goes to the job-seeker grid.
     */
    private TRTCVideoLayoutManager layoutOf(String userId) {
        UserItem user = UserInfoManager.getInstance().getUserItem(userId);
        return user != null && user.getRole() == 1 ? mInterviewerLayout : mJobSeekerLayout;
    }

    /**
     * Starts the camera preview in this user's own grid cell at most once, and only when video
     * permission is held. Both onCreate and onRequestPermissionsResult call it.
     */
    private void startPreviewIfAllowed() {
        if (!mHasStartPreview && PermissionUtils.hasVideoPermission(this)) {
            mHasStartPreview = true;
            // Allocates the big-stream view for this user and marks video on, then hands that view
            // to TRTC as the preview target.
            TXCloudVideoView view = layoutOf(mUserId).allocCloudVideoView(mUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            layoutOf(mUserId).updateVideoStatus(mUserId, true);
            mTRTCCloudManager.setLocalPreviewView(view);
            mTRTCCloudManager.startLocalPreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tab icons are redrawn on every resume so they reflect state that changed while the
        // screen was hidden.
        mTabIconHelper.refreshTabIcons();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed first, so no command or change reaches this activity during
        // teardown.
        UserInfoManager.getInstance().removeTIMCmdListener(this);
        UserInfoManager.getInstance().removeUserInfoChangeListener(this);
        // TRTC is torn down here only if exitRoom has not done it; when the activity closes
        // another way, for example by the system, this stops preview and audio and leaves the
        // room.
        if (!mHasExitRoom && mTRTCCloudManager != null) {
            mHasExitRoom = true;
            mTRTCCloudManager.stopLocalPreview();
            mTRTCCloudManager.stopLocalAudio();
            mTRTCCloudManager.exitRoom();
            mTRTCCloudManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it opens the same exit dialog as the title's back
        // button.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_back) {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        new ExitDialog(this, UserInfoManager.getInstance().getUserItem(mUserId), new ExitCallback() {
            @Override
            public void onPauseOrContinueClick() {
            }

            @Override
            public void onLeaveClick() {
                // A waiting tip covers the status update, and exitRoom runs only once the update
                // callback fires.
                TipDialog.showWaitingTips(TRTCVideoRoomActivity.this, getString(R.string.cloud_interview_end_now));
                // Reports link status 3 for this user, with the current interview role, before
                // leaving.
                CloudInterview.updateLinkStatus(3, UserInfoManager.getInstance().getInterviewRole(), mUserId,
                        new CloudInterview.updateStatusFinishCallBack() {
                            @Override
                            public void onUpdateStatusFinish() {
                                TipDialog.hiddenWaitingTips();
                                exitRoom();
                            }
                        });
            }

            @Override
            public void onEndClick() {
                // Ending the room exits only on success; on failure the message is shown and the
                // user stays in the room.
                CloudInterview.finishRoom(TRTCVideoRoomActivity.this, new CloudInterview.FinishRoomCallBack() {
                    @Override
                    public void finishRoomSuccess() {
                        exitRoom();
                    }

                    @Override
                    public void finishRoomFailed(int code, String message) {
                        TipDialog.showTips(TRTCVideoRoomActivity.this, message);
                    }
                });
            }
        }).show();
    }

    private void exitRoom() {
        // Sends the offline command to the group before the TRTC teardown. IM is uninitialised
        // from its callback whether or not sending succeeded, so the message goes out before
        // logout.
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
        // Uses the same order as onDestroy: stop preview and audio, leave, then destroy. Setting
        // mHasExitRoom makes the later onDestroy skip the teardown.
        mTRTCCloudManager.stopLocalPreview();
        mTRTCCloudManager.stopLocalAudio();
        mTRTCCloudManager.exitRoom();
        mTRTCCloudManager.destroy();
        mHasExitRoom = true;
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mTabIconHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Audio is retried on every permission result, and the preview through
        // startPreviewIfAllowed, so granting a permission later starts it without reopening the
        // screen.
        if (PermissionUtils.hasAudioPermission(this)) {
            mTRTCCloudManager.startLocalAudio();
        }
        startPreviewIfAllowed();
    }

    @Override
    public void onTIMCmdArrive(String cmd, List<String> userIds, UserItem userItem) {
        // Commands arrive from TIMUtils.resolveCmd with the ids parsed from the userids array;
        // unknown commands are ignored.
        switch (cmd) {
            case "CMD_INTERVIEW_MOVE_TO_WAIT":
                // Listed users get status 1. This user leaves the room only when listed and its
                // interview role is not 1, so with role 1 the move only updates status.
                UserInfoManager.getInstance().setUserStatus(userIds, 1);
                if (userIds != null && userIds.contains(mUserId) && UserInfoManager.getInstance().getInterviewRole() != 1) {
                    exitRoom();
                }
                break;
            case "CMD_INTERVIEW_MOVE_IN":
                UserInfoManager.getInstance().setUserStatus(userIds, 0);
                break;
            case "CMD_INTERVIEW_OFFLINE":
                UserInfoManager.getInstance().setUserStatus(userIds, 3);
                break;
            case "CMD_INTERVIEW_SYN":
                TIMUtils.sendTIMCmd("CMD_INTERVIEW_ACK", null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserStatusChanged(int status) {
        mTabIconHelper.refreshTabIcons();
    }

    @Override
    public void onUserVideoAvailableChanged(String userId, boolean available) {
        layoutOf(userId).updateVideoStatus(userId, available);
    }

    @Override
    public void onUserAudioAvailableChanged(String userId, boolean available) {
        mTabIconHelper.refreshTabIcons();
    }

    @Override
    public void onEnterRoom(long result) {
        // A non-negative result means entry succeeded, and only then is the online command sent to
        // the group.
        if (result >= 0) {
            TIMUtils.sendTIMCmd("CMD_INTERVIEW_ONLINE", null);
        }
    }

    @Override
    public void onExitRoom(int reason) {
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        TipDialog.showTips(this, errMsg);
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        // A remote stream goes to the grid of its user's role. An existing big-stream view is
        // reused and otherwise one is allocated, so repeated availability events do not add cells.
        TRTCVideoLayoutManager layout = layoutOf(userId);
        if (available) {
            TXCloudVideoView view = layout.findCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            if (view == null) {
                view = layout.allocCloudVideoView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            }
            mTRTCCloud.startRemoteView(userId, view);
        } else {
            mTRTCCloud.stopRemoteView(userId);
        }
        UserInfoManager.getInstance().setUserVideoAvailable(userId, available);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        UserInfoManager.getInstance().setUserAudioAvailable(userId, available);
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {
    }

    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        // Entering the TRTC room sets the user's status to 0, the same value CMD_INTERVIEW_MOVE_IN
        // uses.
        UserInfoManager.getInstance().setUserStatus(userId, 0);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        // Frees the user's big-stream cell in the grid for their role; their status is left
        // unchanged here.
        layoutOf(userId).recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] message) {
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        mInterviewerLayout.updateNetworkQuality(remoteQuality);
        mJobSeekerLayout.updateNetworkQuality(remoteQuality);
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        for (TRTCCloudDef.TRTCVolumeInfo info : userVolumes) {
            // An empty userId in the volume list stands for the local user, so it is mapped to
            // mUserId before the grid is chosen.
            String id = TextUtils.isEmpty(info.userId) ? mUserId : info.userId;
            layoutOf(id).updateAudioVolume(id, info.volume);
        }
    }
}
