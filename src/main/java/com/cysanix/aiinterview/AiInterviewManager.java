/*
 * Process-wide holder for the state of one interview session: the launch parameters set by
 * AiInterview, the video room credentials and timing values, the question list, the launching
 * activity and the lifecycle listener. The single instance is built through a nested holder class,
 * which the JVM initializes on the first getInstance call, so no explicit locking is needed. The
 * activity is held only through a weak reference, so the manager does not keep it alive. clearAll
 * ends a session by dropping the activity, notifying and dropping the listener and discarding the
 * questions, while every other field keeps its value.
 */
package com.cysanix.aiinterview;

import android.app.Activity;

import java.lang.ref.WeakReference;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

public class AiInterviewManager {
    private String userId;  // 腾讯云视频 用户ID
    private int appId;  // 腾讯云视频 APPID
    private int roomId;  // 腾讯云视频 房间号
    private String userSig;  // 腾讯云视频 签名
    private String streamId;  // 腾讯云视频 流ID
    private int answerTime;  // 用户回答问题的时间
    private int aiInterviewId;  // 面试记录id
    private String welcomeAudioLink;  // Ai 播放的欢迎语
    /**
     * Holds the job id text exactly as AiInterview stored it, not its parsed number.
     */
    private String jobId;
    
    private int aiInterviewCategoryId;
    private String accountId;
    private String key;
    private String productName;
    private String partner;
    private String uuid;
    private String version;
    private String source;
    
    private DataItemResult interviewQuestions;
    /**
     * A weak reference lets the activity be garbage-collected even while this singleton lives on.
     */
    private WeakReference<Activity> context;
    private AiInterview.AiInterviewLifecycleListener lifecycleListener;
    
    /**
     * Private, so the holder class is the only place an instance is created.
     */
    private AiInterviewManager(){}
    public static AiInterviewManager getInstance() {
        return AiInterviewManagerHolder.instance;
    }
    /**
     * The holder class is initialized only when getInstance first reads it, which gives lazy
     * creation without synchronization.
     */
    private static class AiInterviewManagerHolder {
        private static AiInterviewManager instance = new AiInterviewManager();
    }
    
    /**
     * Credentials, ids and launch parameters are not reset here and keep their last values until a
     * setter overwrites them.
     */
    public void clearAll() {
        if (context != null) {
            context.clear();
            context = null;
        }
        if (lifecycleListener != null) {
            // The listener is told the interview is over before it is released, so a second
            // clearAll sends no further callback.
            lifecycleListener.onAiInterviewOver();
            lifecycleListener = null;
        }
        interviewQuestions = null;
    }
    
    //---------------------  Getter & Setter -----------------------
    public String getUserId() {
        return userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public int getAppId() {
        return appId;
    }
    
    public void setAppId(int appId) {
        this.appId = appId;
    }
    
    public int getRoomId() {
        return roomId;
    }
    
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
    
    public String getUserSig() {
        return userSig;
    }
    
    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
    
    public String getStreamId() {
        return streamId;
    }
    
    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }
    
    public int getAnswerTime() {
        return answerTime;
    }
    
    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }
    
    public int getAiInterviewId() {
        return aiInterviewId;
    }
    
    public void setAiInterviewId(int aiInterviewId) {
        this.aiInterviewId = aiInterviewId;
    }
    
    public String getWelcomeAudioLink() {
        return welcomeAudioLink;
    }
    
    public void setWelcomeAudioLink(String welcomeAudioLink) {
        this.welcomeAudioLink = welcomeAudioLink;
    }
    
    public String getAccountId() {
        return accountId;
    }
    
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    
    public String getKey() {
        return key;
    }
    
    public void setKey(String key) {
        this.key = key;
    }
    
    public String getProductName() {
        return productName;
    }
    
    public void setProductName(String productName) {
        this.productName = productName;
    }
    
    public String getPartner() {
        return partner;
    }
    
    public void setPartner(String partner) {
        this.partner = partner;
    }
    
    public String getUuid() {
        return uuid;
    }
    
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    
    public String getVersion() {
        return version;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    public int getAiInterviewCategoryId() {
        return aiInterviewCategoryId;
    }
    
    public void setAiInterviewCategoryId(int aiInterviewCategoryId) {
        this.aiInterviewCategoryId = aiInterviewCategoryId;
    }
    
    public String getJobId() {
        return jobId;
    }
    
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
    
    public String getSource() {
        return source;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    public Activity getContext() {
        // Returns null if no activity was set, clearAll ran, or the activity has already been
        // collected.
        if (context == null){
            return null;
        }
        return context.get();
    }
    
    public void setContext(Activity activity) {
        // A null activity clears the field instead of wrapping null, so getContext takes its early
        // null return.
        if (activity == null) {
            this.context = null;
        }else {
            this.context = new WeakReference<Activity>(activity);
        }
    }
    
    public void setLifecycleListener(AiInterview.AiInterviewLifecycleListener listener) {
        this.lifecycleListener = listener;
    }
    
    public void setInterviewQuestions(DataItemResult interviewQuestions) {
        this.interviewQuestions = interviewQuestions;
    }
    
    /**
     * A missing list and an empty list both give 0.
     */
    public int getInterviewQuestionCount() {
        if (interviewQuestions != null && interviewQuestions.getDataCount() > 0) {
            return interviewQuestions.getDataCount();
        }
        return 0;
    }
    
    /**
     * The number is 1-based and shifted to the list's 0-based index, so num 1 reads item 0 and num
     * 3 reads item 2.
     */
    public DataItemDetail getInterviewQuestion(int num) {  // num 从 1起始
        if (interviewQuestions != null && interviewQuestions.getDataCount() > 0) {
            return interviewQuestions.getItem(num-1);
        }
        return null;
    }
}
