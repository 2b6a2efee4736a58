// Stand-in for Tencent TRTC TRTCCloud (plain: no audio/video here). Room and device calls succeed at once and
// are reported to the listener on the main thread.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud sInstance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TRTCCloudListener listener;
    public TRTCCloudDef.TRTCParams room;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) sInstance = new TRTCCloud();
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        sInstance = null;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void setListener(TRTCCloudListener l) {
        listener = l;
    }

    /**
     * This always reports success as onEnterRoom(1) on the main thread without connecting, while
     * the real SDK passes elapsed milliseconds, or a negative code on failure.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        room = params;
        main.post(() -> { if (listener != null) listener.onEnterRoom(1); });
    }

    public void exitRoom() {
        room = null;
        main.post(() -> { if (listener != null) listener.onExitRoom(0); });
    }

    public void switchRole(int role) {
        if (room != null) room.role = role;
    }

    /**
     * This and the following device and view calls do nothing here, while the real SDK drives the
     * camera, microphone and video views.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void stopAllRemoteView() {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void stopAudioRecording() {
    }

    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        return room != null;
    }
}
