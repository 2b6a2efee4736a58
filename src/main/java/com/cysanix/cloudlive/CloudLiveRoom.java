/*
 * Runs one screen's part in the live's TRTC room: it enters and leaves the room as anchor or
 * audience, shows local and remote video in views taken from a LiveVideoLayoutManager, and can
 * send a local video file played by MediaPlayer instead of the camera. TRTC calls come back to
 * this object because it registers itself as the shared TRTCCloud's listener, and doCleanWork
 * removes it again. mVideoUsers records which remote users currently send video, so their views
 * can be rebuilt when the layout manager is replaced. Playback progress and the user list are
 * pushed into CloudLiveManager, which other screens read.
 */
package com.cysanix.cloudlive;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.cysanix.cloudlive.tim.TIMUtils;
import com.cysanix.cloudlive.widget.LiveVideoLayoutManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The live's TRTC room as one screen uses it: the anchor's camera or a played video file, the
 * audience watching, co-hosts linking their microphone and camera, and leaving.
 */
public class CloudLiveRoom extends TRTCCloudListener {
    private final Activity mActivity;
    private LiveVideoLayoutManager mVideoLayoutManager;
    private final TRTCCloud mTRTCCloud;
    private final TRTCCloudDef.TRTCParams mParams;
    /**
     * Bound to the main looper, so the play-time task runs on the UI thread together with the
     * MediaPlayer calls.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Read by startPreview on every start, so a value flipped by switchCamera also applies to a
     * later preview that has not started yet.
     */
    private boolean mFrontCamera = true;
    /**
     * Set as soon as enterRoom is called, without waiting for TRTC to confirm. It keeps the enter
     * and exit wrappers from running twice.
     */
    private boolean mInRoom;
    private MediaPlayer mMediaPlayer;
    private final String mSelfUserId;
    /**
     * Insertion order is kept and duplicates are ignored, so setVideoLayoutManager re-attaches
     * each video user once, in the order their video arrived.
     */
    private final Set<String> mVideoUsers = new LinkedHashSet<>();

    /**
     * Reposts itself every 1000 ms while a player exists and sends the position in ms to the
     * manager. stopCustomVideo and doCleanWork remove it before the player is released.
     */
    private final Runnable mPlayTimeTask = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null) {
                CloudLiveManager.getInstance().updateVideoPlayShowTime(mMediaPlayer.getCurrentPosition());
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public CloudLiveRoom(Activity activity, LiveVideoLayoutManager videoLayoutManager) {
        mActivity = activity;
        CloudLiveManager manager = CloudLiveManager.getInstance();
        mSelfUserId = manager.getLiveUserId();
        mTRTCCloud = TRTCCloud.sharedInstance(activity);
        // Without this registration, the user enter, leave and video callbacks below would never
        // reach this room.
        mTRTCCloud.setListener(this);
        mParams = new TRTCCloudDef.TRTCParams(manager.getTrtcAppId(), mSelfUserId, manager.getTrtcUserSig(),
                manager.getTrtcRoomId(), "", "");
        mParams.streamId = manager.getLiveStreamId();
        // At construction mVideoUsers is still empty, so this only sets the anchor id and turns
        // remote audio on.
        setVideoLayoutManager(videoLayoutManager, true);
    }

    /**
     * When show is false, all remote views stop and remote audio is muted. When show is true,
     * every user in mVideoUsers gets a view from the new manager and audio is unmuted.
     */
    public void setVideoLayoutManager(LiveVideoLayoutManager videoLayoutManager, boolean show) {
        mVideoLayoutManager = videoLayoutManager;
        mVideoLayoutManager.setAnchorUserId(CloudLiveManager.getInstance().getAnchorUserId());
        if (!show) {
            mTRTCCloud.stopAllRemoteView();
        } else {
            for (String userId : mVideoUsers) {
                mTRTCCloud.startRemoteView(userId, mVideoLayoutManager.allocVideoView(userId));
            }
        }
        muteVoice(!show);
    }

    private boolean isAnchor() {
        // A user role of 3 counts as the anchor. This decides the TRTC role in enterRoom and
        // whether the camera preview is restarted.
        return CloudLiveManager.getInstance().getUserRole() == 3;
    }

    public void startPreview() {
        mTRTCCloud.startLocalPreview(mFrontCamera, mVideoLayoutManager.allocVideoView(mSelfUserId));
    }

    public void startAudio() {
        mTRTCCloud.startLocalAudio();
    }

    public void enterRoom() {
        // The role is read again on each entry, so it follows the user's current role in
        // CloudLiveManager.
        mParams.role = isAnchor() ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience;
        mTRTCCloud.enterRoom(mParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        mInRoom = true;
    }

    public void enterRoomOrStartStreamPlay() {
        if (!mInRoom) {
            enterRoom();
        }
    }

    public void exitRoomOrStopStreamPlay() {
        if (mInRoom) {
            mTRTCCloud.stopAllRemoteView();
            mTRTCCloud.exitRoom();
            mInRoom = false;
        }
    }

    public void switchCamera(Activity activity, boolean showDialog) {
        // The flag flips even when nothing is published. The preview restarts at once only for the
        // anchor or during a link-mic.
        mFrontCamera = !mFrontCamera;
        if (isAnchor() || CloudLive.isBeingLinkMic) {
            mTRTCCloud.stopLocalPreview();
            startPreview();
        }
    }

    public void setBeauty(int beautyStyle, int beautyValue, float beautyFactor) {
        mTRTCCloud.getBeautyManager().setBeautyStyle(beautyStyle);
        mTRTCCloud.getBeautyManager().setBeautyLevel(beautyValue);
    }

    /** Mutes the live's sound here (the room is hidden behind a host-app page), or turns it on again. */
    public void muteVoice(boolean mute) {
        mTRTCCloud.muteAllRemoteAudio(mute);
    }

    /** The audience member comes on stage: camera and microphone go out. */
    public void startLinkMic() {
        // The role must become anchor before the camera and microphone are published. stopLinkMic
        // undoes these steps in reverse order.
        mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
        startPreview();
        startAudio();
    }

    public void stopLinkMic() {
        mTRTCCloud.stopLocalPreview();
        mTRTCCloud.stopLocalAudio();
        // The local view slot is returned before the role drops back to audience, so the layout no
        // longer holds this user's own view.
        mVideoLayoutManager.recycleVideoView(mSelfUserId);
        mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
    }

    /** Plays a video file into the live instead of the camera; startLive also opens the room. */
    public void openVideoFile(Uri uri, int width, int height, boolean startLive, SurfaceView surfaceView) {
        // Any earlier player is released first. For the anchor that also restarts the camera
        // preview, which the next line stops again so the file's picture replaces it.
        stopCustomVideo();
        mTRTCCloud.stopLocalPreview();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mActivity, uri);
            mMediaPlayer.setDisplay(surfaceView.getHolder());
            mMediaPlayer.setLooping(CloudLiveManager.getInstance().isVideoLoop());
            // prepare is synchronous. A file that cannot be opened or decoded throws here and
            // lands in the catch.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // The duration and the 1-second position updates let the manager show, for example,
            // "01:30" of "05:00".
            CloudLiveManager.getInstance().setVideoTotalTimeMs(mMediaPlayer.getDuration());
            CloudLiveManager.getInstance().setPlayingVideo(true);
            mHandler.post(mPlayTimeTask);
        } catch (Exception e) {
            // On failure the half-built player is released and, for the anchor, the camera preview
            // comes back. The room is not entered even if startLive was set.
            stopCustomVideo();
            return;
        }
        if (startLive) {
            enterRoom();
        }
    }

    public void stopCustomVideo() {
        // The callbacks are removed before the release, so the timer never reads a released
        // player.
        mHandler.removeCallbacks(mPlayTimeTask);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            CloudLiveManager.getInstance().setPlayingVideo(false);
            // Only the anchor goes back to the camera. Others publish nothing after the file
            // stops.
            if (isAnchor()) {
                startPreview();
            }
        }
    }

    public void toggleVideoPlayLoop() {
        CloudLiveManager.getInstance().toggleVideoLoop();
        if (mMediaPlayer != null) {
            // The new loop setting reaches a running player at once. Otherwise it is read when the
            // next file opens.
            mMediaPlayer.setLooping(CloudLiveManager.getInstance().isVideoLoop());
        }
    }

    /** Leaves the room and closes the screen; leaveIm also leaves the live's chat group. */
    public void exitRoom(boolean leaveIm) {
        // Cleanup runs before the IM group is left and the screen finishes, so no TRTC callback
        // arrives for a finished activity.
        doCleanWork();
        if (leaveIm) {
            TIMUtils.quitGroup();
            TIMUtils.unInitTIM();
        }
        mActivity.finish();
    }

    /**
     * Unlike stopCustomVideo, this does not restart the camera preview, because the room is being
     * torn down.
     */
    public void doCleanWork() {
        mHandler.removeCallbacks(mPlayTimeTask);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            CloudLiveManager.getInstance().setPlayingVideo(false);
        }
        mTRTCCloud.stopLocalPreview();
        mTRTCCloud.stopLocalAudio();
        // The exit is guarded by mInRoom, so calling doCleanWork more than once does not exit
        // twice.
        exitRoomOrStopStreamPlay();
        // The listener is cleared last. Any later callbacks from the shared TRTCCloud no longer
        // reach this object.
        mTRTCCloud.setListener(null);
    }

    @Override
    public void onRemoteUserEnterRoom(final String userId) {
        TIMUtils.getSingleUserProfile(userId, new TIMUtils.UserProfileListener() {
            @Override
            public void onSuccess(TIMUserProfile profile) {
                // Removing first keeps one item per user when the same user enters again.
                CloudLiveManager.getInstance().removeUserItem(userId);
                CloudLiveManager.getInstance().addUserItem(new UserItem(userId,
                        profile != null ? profile.getNickName() : userId, profile != null ? (int) profile.getRole() : 2));
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        CloudLiveManager.getInstance().removeUserItem(userId);
        mVideoUsers.remove(userId);
        mTRTCCloud.stopRemoteView(userId);
        // The view slot is returned only here. When a user's video merely turns off, the slot
        // stays allocated.
        mVideoLayoutManager.recycleVideoView(userId);
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        if (available) {
            // If a user's video returns, the set ignores the duplicate, and allocVideoView is
            // asked again for that user's view.
            mVideoUsers.add(userId);
            TXCloudVideoView view = mVideoLayoutManager.allocVideoView(userId);
            mTRTCCloud.startRemoteView(userId, view);
        } else {
            mVideoUsers.remove(userId);
            // The remote view stops but the slot is not recycled, so a user whose camera goes off
            // keeps their place in the layout.
            mTRTCCloud.stopRemoteView(userId);
        }
    }
}
