/*
 * Wraps one TRTCCloud instance. The caller builds it with the cloud, the room parameters and a
 * scene, sets a listener, then calls initTRTCManager to register it as the SDK listener. After
 * that, each overridden SDK callback is passed straight to the TRTCCloudManagerListener when one
 * is set. Preview, audio, room entry and volume evaluation are thin calls into the same cloud.
 * destroy detaches both listeners but does not leave the room; that takes exitRoom.
 */
package com.cysanix.aiinterview.trtc;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * Drives one TRTC session for the interview: local camera and microphone, entering and leaving the
 * room, and hands the SDK's events on to the screen's TRTCCloudManagerListener.
 */
public class TRTCCloudManager extends TRTCCloudListener {
    /**
     * Milliseconds between volume reports while evaluation is on; the SDK call below passes 0 to
     * turn it off.
     */
    private static final int VOLUME_EVALUATION_INTERVAL = 300;

    private Context mContext;
    private TRTCCloud mTRTCCloud;
    /**
     * Replaced by each enterRoom call, so it holds the last parameters used to enter.
     */
    private TRTCCloudDef.TRTCParams mTRTCParams;
    /**
     * Passed as the scene to every enterRoom call.
     */
    private int mAppScene;
    private TRTCCloudManagerListener mTRTCListener;
    private TXCloudVideoView mLocalPreviewView;
    /**
     * Never changed here, so the preview always uses the front camera.
     */
    private boolean mIsFrontCamera = true;

    public TRTCCloudManager(Context context, TRTCCloud trtcCloud, TRTCCloudDef.TRTCParams trtcParams, int appScene) {
        mContext = context;
        mTRTCCloud = trtcCloud;
        mTRTCParams = trtcParams;
        mAppScene = appScene;
    }

    public void setTRTCListener(TRTCCloudManagerListener listener) {
        mTRTCListener = listener;
    }

    public void initTRTCManager() {
        // Must be called before entering the room, or the SDK's events never reach this object or
        // the screen's listener.
        mTRTCCloud.setListener(this);
    }

    public void setLocalPreviewView(TXCloudVideoView previewView) {
        mLocalPreviewView = previewView;
    }

    public void startLocalPreview() {
        // Uses the view set by setLocalPreviewView, so call that first.
        mTRTCCloud.startLocalPreview(mIsFrontCamera, mLocalPreviewView);
    }

    public void stopLocalPreview() {
        mTRTCCloud.stopLocalPreview();
    }

    public void startLocalAudio() {
        mTRTCCloud.startLocalAudio();
    }

    public void stopLocalAudio() {
        mTRTCCloud.stopLocalAudio();
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params) {
        mTRTCParams = params;
        mTRTCCloud.enterRoom(params, mAppScene);
    }

    public void exitRoom() {
        mTRTCCloud.exitRoom();
    }

    public void enableAudioVolumeEvaluation(boolean enable) {
        // When enable is true, reports come every 300 ms through onUserVoiceVolume; when false, 0
        // is passed.
        mTRTCCloud.enableAudioVolumeEvaluation(enable ? VOLUME_EVALUATION_INTERVAL : 0);
    }

    public void destroy() {
        // Clearing both sides stops late SDK callbacks from reaching a closed screen. Every
        // forwarder below checks mTRTCListener for null.
        mTRTCCloud.setListener(null);
        mTRTCListener = null;
    }

    /**
     * Each override below only forwards its arguments unchanged, and does nothing while no
     * listener is set.
     */
    @Override
    public void onEnterRoom(long result) {
        if (mTRTCListener != null) mTRTCListener.onEnterRoom(result);
    }

    @Override
    public void onExitRoom(int reason) {
        if (mTRTCListener != null) mTRTCListener.onExitRoom(reason);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        if (mTRTCListener != null) mTRTCListener.onError(errCode, errMsg, extraInfo);
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        if (mTRTCListener != null) mTRTCListener.onRemoteUserEnterRoom(userId);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        if (mTRTCListener != null) mTRTCListener.onRemoteUserLeaveRoom(userId, reason);
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        if (mTRTCListener != null) mTRTCListener.onUserVideoAvailable(userId, available);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        if (mTRTCListener != null) mTRTCListener.onUserAudioAvailable(userId, available);
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        if (mTRTCListener != null) mTRTCListener.onNetworkQuality(localQuality, remoteQuality);
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        if (mTRTCListener != null) mTRTCListener.onUserVoiceVolume(userVolumes, totalVolume);
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {
        if (mTRTCListener != null) mTRTCListener.onStatistics(statistics);
    }

    @Override
    public void onConnectionLost() {
        if (mTRTCListener != null) mTRTCListener.onConnectionLost();
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        if (mTRTCListener != null) mTRTCListener.onRecvCustomCmdMsg(userId, cmdID, seq, message);
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
        if (mTRTCListener != null) mTRTCListener.onRecvSEIMsg(userId, data);
    }
}
