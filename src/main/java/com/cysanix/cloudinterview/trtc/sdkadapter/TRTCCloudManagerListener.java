/*
 * Callback contract of the room screens. TRTCCloudManager calls the methods matching the SDK
 * events it overrides, passing the SDK's arguments unchanged, and only between setTRTCListener and
 * destroy. A screen that also implements TRTCCloudManager.IView receives local mute and
 * volume-evaluation changes through that interface as well.
 */
package com.cysanix.cloudinterview.trtc.sdkadapter;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * Room events that TRTCCloudManager hands on to the interview room screens.
 */
public interface TRTCCloudManagerListener {
    /**
     * result is the SDK's value as received, with no translation by the manager.
     */
    void onEnterRoom(long result);

    void onExitRoom(int reason);

    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onFirstVideoFrame(String userId, int streamType, int width, int height);

    void onUserSubStreamAvailable(String userId, boolean available);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    void onStatistics(TRTCStatistics statistics);

    void onConnectionLost();

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);

    void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message);

    void onRecvSEIMsg(String userId, byte[] message);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);
}
