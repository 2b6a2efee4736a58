/*
 * Wraps one real-time audio and video session for the interview, built from the credentials held
 * in AiInterviewManager. The constructor reads the user id, app id, signature, room id and stream
 * id from the manager, builds room parameters with the anchor role, and hands them to a
 * TRTCCloudManager. The activity receives room events only if it implements
 * TRTCCloudManagerListener. Callers start local preview and audio, enter the room per question,
 * exit, and finish with doCleanWork. Because values are read in the constructor, the manager must
 * be filled before this object is created.
 */
package com.cysanix.aiinterview;

import android.app.Activity;

import com.cysanix.aiinterview.trtc.TRTCCloudManager;
import com.cysanix.aiinterview.trtc.TRTCCloudManagerListener;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import jobs.android.dataitem.DataItemDetail;

public class AiInterviewRoom {
    private AiInterviewManager mAiInterviewManager;
    private Activity mActivity;
    private TRTCCloud mTRTCCloud;
    private TRTCCloudManager mTRTCCloudManager;
    private TRTCCloudDef.TRTCParams mTRTCParams;
    private String mUserId;
    
    public AiInterviewRoom(Activity activity) {
        mActivity = activity;
        mAiInterviewManager = AiInterviewManager.getInstance();
        mUserId = mAiInterviewManager.getUserId();
        initTRTCSDK();
    }
    
    private void initTRTCSDK() {
        mTRTCCloud = TRTCCloud.sharedInstance(mActivity);
    
        mTRTCParams = new TRTCCloudDef.TRTCParams(mAiInterviewManager.getAppId(), mUserId,
                mAiInterviewManager.getUserSig(), mAiInterviewManager.getRoomId(), "", "");
        // The anchor role lets this user publish camera and microphone streams rather than only
        // watch.
        mTRTCParams.role = TRTCCloudDef.TRTCRoleAnchor;  // 观众：TRTCCloudDef.TRTCRoleAudience  // 主播：TRTCCloudDef.TRTCRoleAnchor
        // 直播主流ID
        mTRTCParams.streamId = mAiInterviewManager.getStreamId();
        
        mTRTCCloudManager = new TRTCCloudManager(mActivity, mTRTCCloud, mTRTCParams, 1);
        // Event callbacks are wired only when the hosting activity implements the listener
        // interface; otherwise none are set.
        if (mActivity instanceof TRTCCloudManagerListener) {
            mTRTCCloudManager.setTRTCListener((TRTCCloudManagerListener) mActivity);
        }
        mTRTCCloudManager.initTRTCManager();
    }
    
    public void startLocalPreviewAndAudio(TXCloudVideoView localPreView) {
        mTRTCCloudManager.setLocalPreviewView(localPreView);
        mTRTCCloudManager.startLocalPreview();  // 开始本地摄像头采集并预览
        mTRTCCloudManager.startLocalAudio();  // 开始本地实时音频流上行
    }
    
    /**
     * num: 当前面试问题的索引 从1开始
     * round：当前模拟面试第几轮
     * 以当前面试问题的 recordid + 当前模拟面试的轮数  作为录制标识。
     * @param num
     * @param round
     */
    public void enterRoom(int num, int round) {
        DataItemDetail detail = AiInterviewManager.getInstance().getInterviewQuestion(num);
        if (detail != null) {
            // With recordid "123" and round 2, the suffix becomes "123_r2". If no question exists
            // for num, the previous value stays in the shared params.
            mTRTCParams.userDefineRecordId = detail.getString("recordid") + "_r" + round;  // 用户的自定义录制文件名，用来拼接到录制文件名的结尾
        }
        // 启动房间
        mTRTCCloudManager.enterRoom(mTRTCParams);
        // Volume evaluation is switched on after every room entry.
        mTRTCCloudManager.enableAudioVolumeEvaluation(true);
    }
    
    public void exitRoom() {
        mTRTCCloudManager.exitRoom();
    }
    
    /**
     * Capture stops first, then the room is left, then the manager is destroyed, and nothing here
     * creates a new one.
     */
    public void doCleanWork() {
        mTRTCCloudManager.stopLocalPreview();
        mTRTCCloudManager.stopLocalAudio();
        mTRTCCloudManager.exitRoom();
        mTRTCCloudManager.destroy();
    }
}
