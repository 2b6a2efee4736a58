/*
 * Acts as one process-wide hub for a cloud live session: it holds the room credentials and
 * live-room details set by callers, keeps the current Activity and host-app hooks, and fans
 * incoming IM messages, custom commands and video-playback changes out to registered listeners.
 * Producers call the on...Arrive methods or the video setters, and each one loops over the
 * matching listener list, so listeners must be added before events arrive to receive them. The
 * user-item list and video state are guarded by their own lock objects, while the pop-up map is a
 * synchronized map. clearAll ends a session by firing the over-callback once and emptying all
 * shared collections so the same instance can be reused.
 */
package com.cysanix.cloudlive;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.cysanix.cloudlive.pages.share.ShareDataBean;
import com.cysanix.cloudlive.tim.MessageInfo;
import com.cysanix.cloudlive.tim.WinningCardInfo;
import com.cysanix.cloudlive.util.VideoTimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.reactnative.ReactManager;

public class CloudLiveManager {

    /**
     * The JVM initializes this holder class only on the first getInstance call, so the single
     * instance is created lazily and exactly once without explicit locking.
     */
    private static class CloudLiveManagerHolder {
        private static CloudLiveManager instance = new CloudLiveManager();
    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private CloudLiveManager() {

    }

    public static CloudLiveManager getInstance() {
        return CloudLiveManagerHolder.instance;
    }

    private CloudLiveRoom cloudLiveRoom;

    public void setCloudLiveRoom(CloudLiveRoom cloudLiveRoom) {
        this.cloudLiveRoom = cloudLiveRoom;
    }

    public CloudLiveRoom getCloudLiveRoom() {
        return cloudLiveRoom;
    }

    /**
     * Resets session state between lives: listener lists, user items and pop-up entries are
     * emptied but the list objects are kept, so later add calls still work without null checks;
     * credential and live-info fields are not touched here and keep their values until
     * overwritten.
     */
    public void clearAll() {
        liveButtons = null;
        if (context != null) {
            context.clear();
            context = null;
        }
        callback = null;
        appOperation = null;
        // The over-callback is notified before being dropped, so each registered callback is told
        // about the end at most once, even if clearAll runs again.
        if (overCallback != null) {
            overCallback.onCloudLiveOver();
            overCallback = null;
        }
        if (messageListenerList != null) {
            messageListenerList.clear();
        }
        if (cmdListenerList != null) {
            cmdListenerList.clear();
        }
        if (userItemList != null) {
            userItemList.clear();
        }
        if (videoPlayStatusListenerList != null) {
            videoPlayStatusListenerList.clear();
        }
        if (rnPopWindowMap != null) {
            rnPopWindowMap.clear();
        }
        ReactManager.clear();
        // Video state goes back to its field defaults: not playing, looping on, and total length
        // 0, which makes updateVideoPlayShowTime report a null time and getRelativeTimeOfVideo
        // return -1 until a new length is set.
        isPlayingVideo = false;
        isVideoLoop = true;
        videoTotalTimeMs = 0;
        CloudLive.isBeingLinkMic = false;
    }

    /**
     * -1 means no role has been set yet; guestHasComeIn treats role 2 on a user item as a guest.
     */
    private int userRole = -1;
    private int trtcAppId;
    private int trtcRoomId;
    private String trtcUserSig;//包含该主播的角色信息
    private String imGroupId;
    private int imAppId;
    private String imUserSig;//包含该主播的角色信息
    private String userName;
    //云直播信息
    private int liveId;
    private String liveUserId;
    private String liveAvatar;
    private String liveName;
    private int liveHot;
    private String liveUrlNotice;
    private String liveUrlEnd;
    /**
     * Kept apart from liveStatus so the state at entry can still be read after liveStatus is
     * changed during the session.
     */
    private int liveStatusStart;//直播开始的状态
    private int liveStatus;//0(预告),1(直播中),2(直播结束)
    private String liveStreamId;
    private String anchorUserId;
    private int liveType;
    private String obsStreamUrl;
    private int onlyMessage;

    private String accountId;
    private String key;
    private String productName;
    private String partner;
    private String uuid;
    private String version;

    private ShareDataBean shareDataBean;
    private String liveShareImg;
    //按钮列表
    private DataItemResult liveButtons;
    //附加的可点击留言列表
    private DataItemResult liveMessages;
    //附加的RN信息
    private DataJsonResult explainCard;

    //持有的Activity
    private WeakReference<Activity> context;
    //会中事件回调
    private CloudLive.StartCloudLiveListener callback;
    //App通达
    private AppOperation appOperation;

    private CloudLive.CloudLiveOverListener overCallback;
    //RN卡片弹窗Map
    private Map<String, PopupWindow> rnPopWindowMap = Collections.synchronizedMap(new HashMap<String, PopupWindow>());

    private List<TIMMessageListener> messageListenerList = new ArrayList<>();
    private List<TIMCmdListener> cmdListenerList = new ArrayList<>();

    /**
     * Separate lock objects let user-item updates and video-state updates proceed without blocking
     * each other.
     */
    private final Object userItemLock = new Object();
    private List<UserItem> userItemList = new ArrayList<>();

    private final Object videoPlayStatusLock = new Object();
    private boolean isPlayingVideo = false;
    private boolean isVideoLoop = true;
    private long videoTotalTimeMs;
    private List<VideoPlayStatusListener> videoPlayStatusListenerList = new ArrayList<>();

    /**
     * Listener lists allow duplicates: adding the same listener twice makes it receive each event
     * twice, and one remove call removes only the first copy.
     */
    public void removeTIMMessageListener(TIMMessageListener timMessageListener) {
        messageListenerList.remove(timMessageListener);
    }

    public void addTIMMessageListener(TIMMessageListener timMessageListener) {
        messageListenerList.add(timMessageListener);
    }

    public void removeTIMCmdListener(TIMCmdListener timCmdListener) {
        cmdListenerList.remove(timCmdListener);
    }

    public void addTIMCmdListener(TIMCmdListener timCmdListener) {
        cmdListenerList.add(timCmdListener);
    }

    public void removeVideoPlayStatusListener(VideoPlayStatusListener videoPlayStatusListener) {
        videoPlayStatusListenerList.remove(videoPlayStatusListener);
    }

    public void addVideoPlayStatusListener(VideoPlayStatusListener videoPlayStatusListener) {
        videoPlayStatusListenerList.add(videoPlayStatusListener);
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getTrtcAppId() {
        return trtcAppId;
    }

    public void setTrtcAppId(int trtcSdkAppId) {
        this.trtcAppId = trtcSdkAppId;
    }

    public int getTrtcRoomId() {
        return trtcRoomId;
    }

    public void setTrtcRoomId(int trtcRoomId) {
        this.trtcRoomId = trtcRoomId;
    }

    public String getTrtcUserSig() {
        return trtcUserSig;
    }

    public void setTrtcUserSig(String trtcUserSig) {
        this.trtcUserSig = trtcUserSig;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public int getImAppId() {
        return imAppId;
    }

    public void setImAppId(int imAppId) {
        this.imAppId = imAppId;
    }

    public String getImUserSig() {
        return imUserSig;
    }

    public void setImUserSig(String imUserSig) {
        this.imUserSig = imUserSig;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public String getLiveAvatar() {
        return liveAvatar;
    }

    public void setLiveAvatar(String liveAvatar) {
        this.liveAvatar = liveAvatar;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public int getLiveHot() {
        return liveHot;
    }

    public void setLiveHot(int liveHot) {
        this.liveHot = liveHot;
    }

    public String getLiveUrlNotice() {
        return liveUrlNotice;
    }

    public void setLiveUrlNotice(String liveUrlNotice) {
        this.liveUrlNotice = liveUrlNotice;
    }

    public String getLiveUrlEnd() {
        return liveUrlEnd;
    }

    public void setLiveUrlEnd(String liveUrlEnd) {
        this.liveUrlEnd = liveUrlEnd;
    }

    /**
     * 直播开始时候的状态
     */
    public int getLiveStatusStart() {
        return liveStatusStart;
    }

    public void setLiveStatusStart(int liveStatusStart) {
        this.liveStatusStart = liveStatusStart;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public DataItemResult getLiveButtons() {
        return liveButtons;
    }

    public void setLiveButtons(DataItemResult liveButtons) {
        this.liveButtons = liveButtons;
    }

    public String getLiveStreamId() {
        return liveStreamId;
    }

    public void setLiveStreamId(String liveStreamId) {
        this.liveStreamId = liveStreamId;
    }

    public String getAnchorUserId() {
        return anchorUserId;
    }

    public void setAnchorUserId(String anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getObsStreamUrl() {
        return obsStreamUrl;
    }

    public void setObsStreamUrl(String obsStreamUrl) {
        this.obsStreamUrl = obsStreamUrl;
    }

    public int getOnlyMessage() {
        return onlyMessage;
    }

    public void setOnlyMessage(int onlyMessage) {
        this.onlyMessage = onlyMessage;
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

    public ShareDataBean getShareDataBean() {
        return shareDataBean;
    }

    public void setShareDataBean(ShareDataBean shareDataBean) {
        this.shareDataBean = shareDataBean;
    }

    public String getLiveShareImg() {
        return liveShareImg;
    }

    public void setLiveShareImg(String liveShareImg) {
        this.liveShareImg = liveShareImg;
    }

    public DataItemResult getLiveMessages() {
        return liveMessages;
    }

    public void setLiveMessages(DataItemResult liveMessages) {
        this.liveMessages = liveMessages;
    }

    public DataJsonResult getExplainCard() {
        return explainCard;
    }

    public void setExplainCard(DataJsonResult explainCard) {
        this.explainCard = explainCard;
    }

    /**
     * Returns null both when no Activity was ever set and when the weakly held one has already
     * been collected.
     */
    public Activity getContext() {
        if (context == null) {
            return null;
        }
        return context.get();
    }

    /**
     * Passing null clears the reference instead of wrapping null, so getContext's null check
     * covers both cases.
     */
    public void setContext(Activity context) {
        if (context == null) {
            this.context = null;
        } else {
            this.context = new WeakReference<Activity>(context);
        }
    }

    public CloudLive.StartCloudLiveListener getCallback() {
        return callback;
    }

    public void setCallback(CloudLive.StartCloudLiveListener callback) {
        this.callback = callback;
    }

    public void setOverCallback(CloudLive.CloudLiveOverListener overCallback) {
        this.overCallback = overCallback;
    }

    public AppOperation getAppOperation() {
        return appOperation;
    }

    public void setAppOperation(AppOperation appOperation) {
        this.appOperation = appOperation;
    }

    /**
     * The entry is removed before dismissing, so a second call with the same key finds nothing and
     * does nothing. Dismissal is posted through the content view, which runs it on that view's UI
     * thread and lets this method be called from any thread; a window with no content view is
     * dropped from the map without being dismissed.
     */
    public void hideAnRemoveRnPopWindow(String popWindowKey) {
        final PopupWindow popupWindow = rnPopWindowMap.remove(popWindowKey);
        if (popupWindow != null && popupWindow.getContentView() != null) {
            popupWindow.getContentView().post(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            });
        }
    }

    public void addRnPopWindow(String popWindowKey, PopupWindow popupWindow) {
        rnPopWindowMap.put(popWindowKey, popupWindow);
    }

    /**
     * 视频播放
     */
    public boolean isPlayingVideo() {
        synchronized (videoPlayStatusLock) {
            return isPlayingVideo;
        }
    }

    /**
     * Listeners are told only when the value actually changes, so repeated calls with the same
     * value are silent; callbacks run while the video lock is held.
     */
    public void setPlayingVideo(boolean playingVideo) {
        synchronized (videoPlayStatusLock) {
            if (isPlayingVideo != playingVideo) {
                isPlayingVideo = playingVideo;
                if (videoPlayStatusListenerList != null && videoPlayStatusListenerList.size() > 0) {
                    for (VideoPlayStatusListener videoPlayStatusListener : videoPlayStatusListenerList) {
                        videoPlayStatusListener.onPlayStatusChange(isPlayingVideo);
                    }
                }
            }
        }
    }

    public boolean isVideoLoop() {
        synchronized (videoPlayStatusLock) {
            return isVideoLoop;
        }
    }

    /**
     * Like setPlayingVideo, this notifies only on a real change, unlike toggleVideoLoop, which
     * always flips the flag and always notifies.
     */
    public void setVideoLoop(boolean videoLoop) {
        synchronized (videoPlayStatusLock) {
            if (isVideoLoop != videoLoop) {
                isVideoLoop = videoLoop;
                for (VideoPlayStatusListener videoPlayStatusListener : videoPlayStatusListenerList) {
                    videoPlayStatusListener.onPlayLoopChange(isVideoLoop);
                }
            }
        }
    }

    /**
     * Flips looping and reports the new value to every video listener on each call.
     */
    public void toggleVideoLoop() {
        synchronized (videoPlayStatusLock) {
            isVideoLoop = !isVideoLoop;
            if (videoPlayStatusListenerList != null && videoPlayStatusListenerList.size() > 0) {
                for (VideoPlayStatusListener videoPlayStatusListener : videoPlayStatusListenerList) {
                    videoPlayStatusListener.onPlayLoopChange(isVideoLoop);
                }
            }
        }
    }

    /**
     * A value of 0 or less means the length is unknown, which the time methods below treat as
     * playback not started.
     */
    public void setVideoTotalTimeMs(long videoTotalTimeMs) {
        this.videoTotalTimeMs = videoTotalTimeMs;
    }

    /**
     * Builds a "played/total" label for listeners, but only while playback is flagged as running.
     * The position is wrapped into the clip length so looping playback restarts the count: with a
     * total of 60000 ms and a position of 125000 ms, 125000 % 60000 gives 5000, and that is
     * formatted before the slash. If the total is unknown the listeners receive null instead of a
     * label.
     */
    public void updateVideoPlayShowTime(long currentVideoPlayTimeMs) {
        if (!isPlayingVideo) {
            return;
        }
        String playOnTime = null;
        if (videoTotalTimeMs <= 0) {
            //这样处理了播放没开始的情况
        } else {
            currentVideoPlayTimeMs = currentVideoPlayTimeMs % videoTotalTimeMs;
            String playTime = VideoTimeUtils.getVideoPlayTimeByMs(currentVideoPlayTimeMs);
            String totalTime = VideoTimeUtils.getVideoPlayTimeByMs(videoTotalTimeMs);
            playOnTime = playTime + "/" + totalTime;
        }
        if (videoPlayStatusListenerList != null && videoPlayStatusListenerList.size() > 0) {
            for (VideoPlayStatusListener videoPlayStatusListener : videoPlayStatusListenerList) {
                videoPlayStatusListener.onPlayTimeChange(playOnTime);
            }
        }
    }

    /**
     * Maps an ever-growing progress value into the current loop: 125000 with a 60000 ms clip gives
     * 5000. Returns -1 when the clip length is not yet known, which also avoids a modulo by zero.
     */
    public long getRelativeTimeOfVideo(long currentProgressTime) {
        if (videoTotalTimeMs <= 0) {
            return -1;
        }
        return currentProgressTime % videoTotalTimeMs;
    }

    /**
     * Dispatches custom IM commands by their sub-command string; any other cmdType or an empty
     * subCmd is ignored, as is an unknown sub-command. The datas array is positional and its
     * layout depends on the sub-command, as read in each case below.
     */
    public void onTIMCmdArrive(String cmdType, String subCmd, Object... datas) {
        if ("TYPE_CUSTOM_CMD_MSG".equals(cmdType)) {
            if (TextUtils.isEmpty(subCmd)) {
                return;
            }
            switch (subCmd) {
                case "CMD_JOBLIVE_KICKOUT_MIC":
                    if (cmdListenerList != null && cmdListenerList.size() > 0) {
                        for (TIMCmdListener cmdListener : cmdListenerList) {
                            cmdListener.onTIMKickOutMic();
                        }
                    }
                    break;
                case "CMD_JOBLIVE_REQUEST_LINK_MIC":
                    // Expects datas as applicant id, name and avatar strings. A short array or
                    // wrong type throws inside the try, so no listener is called; an exception
                    // thrown by a listener here is swallowed as well, and the remaining listeners
                    // are skipped.
                    try {
                        String applyId = (String) datas[0];
                        String applyName = (String) datas[1];
                        String applyAvatar = (String) datas[2];
                        if (cmdListenerList != null && cmdListenerList.size() > 0) {
                            for (TIMCmdListener cmdListener : cmdListenerList) {
                                cmdListener.onTIMRequestLinkMic(applyId, applyName, applyAvatar);
                            }
                        }
                    } catch (Exception e) {
                        //数据格式不对时忽略
                    }
                    break;
                case "CMD_JOBLIVE_RESPONSE_LINK_MIC":
                    // Expects datas[0] as a Boolean and datas[1] as the manager name; a null first
                    // element fails on unboxing and the whole command is dropped.
                    try {
                        boolean agree = (Boolean) datas[0];
                        String managerName = (String) datas[1];
                        if (cmdListenerList != null && cmdListenerList.size() > 0) {
                            for (TIMCmdListener cmdListener : cmdListenerList) {
                                cmdListener.onTIMResponseLinkMic(agree, managerName);
                            }
                        }
                    } catch (Exception e) {
                        //数据格式不对时忽略
                    }
                    break;
                case "CMD_JOBLIVE_END":
                    if (cmdListenerList != null && cmdListenerList.size() > 0) {
                        for (TIMCmdListener cmdListener : cmdListenerList) {
                            cmdListener.onTIMLiveEnd();
                        }
                    }
                    break;
                case "CMD_JOBLIVE_START":
                    if (cmdListenerList != null && cmdListenerList.size() > 0) {
                        for (TIMCmdListener cmdListener : cmdListenerList) {
                            cmdListener.onTIMLiveStart();
                        }
                    }
                    break;
                case "CMD_JOBLIVE_DELETE_MSG":
                    // Expects datas[0] to be a list of message ids; the cast is unchecked, so a
                    // list holding other element types is only detected where a listener reads its
                    // items.
                    try {
                        @SuppressWarnings("unchecked")
                        List<String> deleteIds = (List<String>) datas[0];
                        if (cmdListenerList != null && cmdListenerList.size() > 0) {
                            for (TIMCmdListener cmdListener : cmdListenerList) {
                                cmdListener.onTIMDeleteMsgs(deleteIds);
                            }
                        }
                    } catch (Exception e) {
                        //数据格式不对时忽略
                    }
                    break;
                case "CMD_JOBLIVE_KICKOUT_ANCHOR":
                    if (cmdListenerList != null && cmdListenerList.size() > 0) {
                        for (TIMCmdListener cmdListener : cmdListenerList) {
                            cmdListener.onTIMKickOutAnchor();
                        }
                    }
                    break;
                case "CMD_JOBLIVE_KICKOUT_AUDIENCE":
                    if (cmdListenerList != null && cmdListenerList.size() > 0) {
                        for (TIMCmdListener cmdListener : cmdListenerList) {
                            cmdListener.onTIMKickOutAllAudience();
                        }
                    }
                    break;
                case "CMD_JOBLIVE_UPDATE_ROOMINFO":
                    // Expects the room id string followed by the new room info; both are passed
                    // through unchanged to every command listener.
                    try {
                        String updateRoomId = (String) datas[0];
                        DataItemResult roomInfoResult = (DataItemResult) datas[1];
                        if (cmdListenerList != null && cmdListenerList.size() > 0) {
                            for (TIMCmdListener cmdListener : cmdListenerList) {
                                cmdListener.onTIMRoomInfoUpdate(updateRoomId, roomInfoResult);
                            }
                        }
                    } catch (Exception e) {
                        //数据格式不对时忽略
                    }
                    break;
            }
        }
    }

    /**
     * Custom card payloads go to the command listeners, not the message listeners; a null payload
     * is dropped before any listener is called.
     */
    public void onRNMessageArrive(DataJsonResult dataJsonResult) {
        if (dataJsonResult == null) {
            return;
        }
        if (cmdListenerList != null && cmdListenerList.size() > 0) {
            for (TIMCmdListener cmdListener : cmdListenerList) {
                cmdListener.onRnCardArrive(dataJsonResult);
            }
        }
    }

    public void onWinningCardMessageArrive(WinningCardInfo winningCardInfo) {
        if (winningCardInfo == null) {
            return;
        }
        if (cmdListenerList != null && cmdListenerList.size() > 0) {
            for (TIMCmdListener cmdListener : cmdListenerList) {
                cmdListener.onWinningCardArrive(winningCardInfo);
            }
        }
    }

    /**
     * Chat messages and member entries are the only events delivered to TIMMessageListener; both
     * skip empty input before looping.
     */
    public void onTIMMessageArrive(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }
        if (messageListenerList != null && messageListenerList.size() > 0) {
            for (TIMMessageListener messageListener : messageListenerList) {
                messageListener.onTIMMessageArrive(messageInfo);
            }
        }
    }

    public void onTIMMemberEnter(String userId, String userName, int userRole) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (messageListenerList != null && messageListenerList.size() > 0) {
            for (TIMMessageListener messageListener : messageListenerList) {
                messageListener.onTIMMemberEnter(userId, userName, userRole);
            }
        }
    }

    /**
     * Returns the backing list itself rather than a copy, so the lock covers only reading the
     * reference and later add or remove calls are visible through it.
     */
    public List<UserItem> getUserItemList() {
        synchronized (userItemLock) {
            return userItemList;
        }
    }

    public int getUserItemSize() {
        synchronized (userItemLock) {
            if (userItemList == null) {
                return 0;
            }
            return userItemList.size();
        }
    }

    /**
     * Recreates the list if it was ever null, so adding always succeeds; entries with the same
     * user id are not merged.
     */
    public void addUserItem(UserItem userItem) {
        synchronized (userItemLock) {
            if (userItemList == null) {
                userItemList = new ArrayList<>();
            }
            userItemList.add(userItem);
        }
    }

    /**
     * Returns the first entry whose id matches, or null for an empty list, an empty userId, or no
     * match.
     */
    public UserItem getUserItem(String userId) {
        synchronized (userItemLock) {
            if (userItemList == null || userItemList.size() < 1) {
                return null;
            } else {
                if (TextUtils.isEmpty(userId)) {
                    return null;
                }
                for (UserItem userItem : userItemList) {
                    if (userId.equals(userItem.getUserId())) {
                        return userItem;
                    }
                }
                return null;
            }
        }
    }

    /**
     * Walks the whole list with the iterator's own remove, so every entry with that id is removed,
     * not only the first, without a concurrent-modification error.
     */
    public void removeUserItem(String userId) {
        synchronized (userItemLock) {
            if ((userItemList == null || userItemList.isEmpty()) && !TextUtils.isEmpty(userId)) {
                return;
            }
            Iterator<UserItem> ite = userItemList.iterator();
            while (ite.hasNext()) {
                UserItem next = ite.next();
                if (next.getUserId().equals(userId)) {
                    ite.remove();
                }
            }
        }
    }

    public void clearAllUserItem() {
        synchronized (userItemLock) {
            if (userItemList != null) {
                userItemList.clear();
            }
        }
    }

    /**
     * True as soon as any tracked user has role 2; an empty or null list means no guest.
     */
    public boolean guestHasComeIn() {
        synchronized (userItemLock) {
            if (userItemList == null || userItemList.size() < 1) {
                return false;
            } else {
                for (UserItem userItem : userItemList) {
                    //2为嘉宾角色
                    if (userItem.getUserRole() == 2) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Only the play-state change is abstract; time and loop callbacks default to doing nothing, so
     * a subclass overrides just the ones it needs.
     */
    public static abstract class VideoPlayStatusListener {

        public abstract void onPlayStatusChange(boolean isPlaying);

        /**
         * Receives null when the clip length is unknown, so implementations must handle a missing
         * label.
         */
        public void onPlayTimeChange(String playTimeShow) {

        }

        public void onPlayLoopChange(boolean isLoop) {

        }

    }

    /**
     * Every callback is an empty default, so a listener subclass reacts only to the commands it
     * overrides and silently ignores the rest.
     */
    public static abstract class TIMCmdListener {

        public void onTIMLiveEnd() {

        }

        public void onTIMLiveStart() {

        }

        public void onTIMKickOutMic() {

        }

        public void onTIMKickOutAnchor() {

        }

        public void onTIMKickOutAllAudience() {

        }

        public void onTIMRequestLinkMic(String applyId, String applyName, String applyAvatar) {

        }

        public void onTIMResponseLinkMic(boolean agree, String targetName) {

        }

        public void onTIMRoomInfoUpdate(String updateRoomId, DataItemResult updateRoomInfo) {

        }

        public void onTIMDeleteMsgs(List<String> deleteMsgs) {

        }

        public void onRnCardArrive(DataJsonResult data) {

        }

        public void onWinningCardArrive(WinningCardInfo winningCardInfo) {

        }

    }

    /**
     * Unlike the command listener, implementers must provide both methods, one for chat messages
     * and one for members entering the room.
     */
    public interface TIMMessageListener {

        void onTIMMessageArrive(MessageInfo messageInfo);

        void onTIMMemberEnter(String userId, String userName, int userRole);
    }

    /**
     * Reports the outcome of a host-app login started through AppOperation.appLogin, returning the
     * user id and signature on success.
     */
    public interface AppLoginListener {

        void onLoginSuccess(String userid, String userSig);

        void onLoginFail();
    }

    /**
     * Hooks the host app supplies so the live module can ask it to log in or to open a scheme URL;
     * stored by setAppOperation and dropped by clearAll.
     */
    public interface AppOperation {

        void appLogin(AppLoginListener appLoginListener);

        void appResolveScheme(String url);
    }
}
