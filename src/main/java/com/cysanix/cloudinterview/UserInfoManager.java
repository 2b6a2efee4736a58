/*
 * Holds the state of one cloud interview session in a single process-wide instance: launch
 * parameters, credentials, room data, the local user's suspend flags, video encoding settings and
 * the list of participants. The participant list is built from a server JSON reply by
 * resolveUserItemList and stored by setUserItemList. Per-user setters then update entries in that
 * list and notify every registered UserInfoChangeListener. Incoming IM messages, IM commands and
 * permission grants are passed on to their own listener lists. Most methods that touch the
 * participant list lock the instance. clearAll ends a session by nulling the session strings,
 * firing the over-callback once and emptying the icon, participant and permission-listener lists.
 */
package com.cysanix.cloudinterview;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.cysanix.cloudinterview.tim.MessageInfo;
import com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout.UserItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jobs.android.cloudarouter.cloudinterview.CloudInterviewService;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;

public class UserInfoManager {
    private static final String TAG = "UserInfoManager";
    private Application application;
    /**
     * Held through a WeakReference so this long-lived singleton does not keep the Activity
     * reachable; clearAll clears the reference and then drops it.
     */
    private WeakReference<Activity> context;
    private String productName = "";//来源标记
    private String interviewRoomId = "";//房间ID
    private String accountId = "";//用户Id
    private String interviewUserData = "";
    private String clientType = "";//客户端类型
    private String clientUserAgent = "";
    private int interviewRole = 0;
    private String authorizeCode = "";//鉴权码
    /**
     * setIconList stores the caller's list itself, with no copy, so the clear() in clearAll also
     * empties that caller's list.
     */
    private List<CloudInterviewService.InterviewTabIcon> iconList = new ArrayList<>();
    private CloudInterviewService.StartCloudInterviewListener callback;
    /**
     * clearAll calls this listener and then sets it to null, so one registration is notified at
     * most once through clearAll.
     */
    private CloudInterviewService.CloudInterviewOverListener overCallback;

    private int sdkAppId;
    private String userSig;
    /**
     * Compared with participant ids in resolveUserItemList and isMyself to pick out the local
     * user; clearAll sets it to null, after which neither method matches any id.
     */
    private String userIdFromTencent = "";

    private int roomId;
    private String roomName;

    private int sdkIMAppId;
    private String imUserSig;

    /**
     * These three flags describe the local user; resolveUserItemList overwrites them when server
     * data contains an entry whose id equals userIdFromTencent.
     */
    private boolean isSuspendVideo = false;
    private boolean isSuspendAudio = false;
    private boolean isSuspendReceiving = false;

    private boolean isLineUp;

    private boolean isSupportSuspend = true;//是否支持暂停屏蔽音视频功能
    private boolean isSupportIM = true;//是否支持IM功能

    /**
     * Session-level status with a default of 2; it is separate from the status kept on each
     * UserItem and is not reset by clearAll.
     */
    private int status = 2;//面试流程状态

    /**
     * -1 means not set; setResolution changes it only for a recognised size string, and clearAll
     * puts both values back to -1.
     */
    private int resolution = -1;
    private int bitrate = -1;

    /**
     * After setUserItemList it holds the interviewers first, then the jobseekers, in server order.
     */
    private List<UserItem> userItemList = new ArrayList<>();

    /**
     * Plain ArrayLists with no duplicate check: a listener added twice is notified twice, and each
     * remove call takes out only its first occurrence.
     */
    private List<UserInfoChangeListener> changeListenerList = new ArrayList<>();
    private List<TIMMessageListener> messageListenerList = new ArrayList<>();
    private List<TIMCmdListener> cmdListenerList = new ArrayList<>();
    private List<PermissionListener> permissionListenerList = new ArrayList<>();

    /**
     * onUserStatusChanged receives only the new status value, not the ids of the users that
     * changed.
     */
    public interface UserInfoChangeListener {
        void onUserStatusChanged(int status);

        void onUserVideoAvailableChanged(String userId, boolean available);

        void onUserAudioAvailableChanged(String userId, boolean available);
    }

    public interface TIMMessageListener {
        void onTIMMessageArrive(MessageInfo messageInfo);
    }

    public interface TIMCmdListener {
        void onTIMCmdArrive(String cmd, List<String> userIds, UserItem userItem);
    }

    public interface PermissionListener {
        void onPermissionGranted(String type);
    }

    /**
     * The private constructor leaves the holder class as the only place in this code that creates
     * an instance.
     */
    private UserInfoManager() {
    }

    /**
     * Uses the holder idiom: the JVM creates the instance once, when UserInfoManagerHolder is
     * first initialised, and class initialisation makes that creation thread-safe without locking
     * here.
     */
    public static UserInfoManager getInstance() {
        return UserInfoManagerHolder.instance;
    }

    public void removeUserInfoChangeListener(UserInfoChangeListener listener) {
        changeListenerList.remove(listener);
    }

    public void addUserInfoChangeListener(UserInfoChangeListener listener) {
        changeListenerList.add(listener);
    }

    public void removeTIMMessageListener(TIMMessageListener listener) {
        messageListenerList.remove(listener);
    }

    public void addTIMMessageListener(TIMMessageListener listener) {
        messageListenerList.add(listener);
    }

    public void removeTIMCmdListener(TIMCmdListener listener) {
        cmdListenerList.remove(listener);
    }

    public void addTIMCmdListenerListener(TIMCmdListener listener) {
        cmdListenerList.add(listener);
    }

    public void removePermissionListener(PermissionListener listener) {
        permissionListenerList.remove(listener);
    }

    public void addPermissionListener(PermissionListener listener) {
        permissionListenerList.add(listener);
    }

    /**
     * Calls each non-null listener in registration order and passes the type string on unchanged;
     * with no listeners it does nothing.
     */
    public void notifyPermissionGranted(String type) {
        if (permissionListenerList != null && permissionListenerList.size() > 0) {
            for (PermissionListener listener : permissionListenerList) {
                if (listener != null) {
                    listener.onPermissionGranted(type);
                }
            }
        }
    }

    /**
     * 清空所有数据，目前无法确保所有数据都赋空值
     */
    public void clearAll() {
        // After this method the string getters return null rather than their empty-string
        // defaults, so callers must compare them in a null-safe way.
        productName = null;
        interviewRoomId = null;
        accountId = null;
        interviewUserData = null;
        clientType = null;
        clientUserAgent = null;
        authorizeCode = null;
        userIdFromTencent = null;
        callback = null;
        // When this callback runs, the strings above are already null, but userSig, imUserSig,
        // roomName, resolution, bitrate, context and the lists still hold their old values.
        if (overCallback != null) {
            overCallback.onCloudInterviewOver();
            overCallback = null;
        }
        userSig = null;
        imUserSig = null;
        roomName = null;
        resolution = -1;
        bitrate = -1;
        if (context != null) {
            context.clear();
            context = null;
        }
        application = null;
        // The lists are emptied in place rather than replaced, so any reference a caller obtained
        // earlier, such as from getUserItemList, also becomes empty. The change, message and
        // command listeners stay registered, and ids, suspend flags, roomId and status are not
        // reset.
        if (iconList != null) {
            iconList.clear();
        }
        if (userItemList != null) {
            userItemList.clear();
        }
        if (permissionListenerList != null) {
            permissionListenerList.clear();
        }
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getInterviewRoomId() {
        return interviewRoomId;
    }

    public void setInterviewRoomId(String interviewRoomId) {
        this.interviewRoomId = interviewRoomId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getInterviewUserData() {
        return interviewUserData;
    }

    public void setInterviewUserData(String interviewUserData) {
        this.interviewUserData = interviewUserData;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public int getInterviewRole() {
        return interviewRole;
    }

    public void setInterviewRole(int interviewRole) {
        this.interviewRole = interviewRole;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public String getUserIdFromTencent() {
        return userIdFromTencent;
    }

    public void setUserIdFromTencent(String userIdFromTencent) {
        this.userIdFromTencent = userIdFromTencent;
    }

    public boolean isSuspendVideo() {
        return isSuspendVideo;
    }

    public void setSuspendVideo(boolean suspendVideo) {
        isSuspendVideo = suspendVideo;
    }

    public boolean isSuspendAudio() {
        return isSuspendAudio;
    }

    public void setSuspendAudio(boolean suspendAudio) {
        isSuspendAudio = suspendAudio;
    }

    public boolean isSuspendReceiving() {
        return isSuspendReceiving;
    }

    public void setSuspendReceiving(boolean suspendReceiving) {
        isSuspendReceiving = suspendReceiving;
    }

    public CloudInterviewService.StartCloudInterviewListener getCallback() {
        return callback;
    }

    public void setCallback(CloudInterviewService.StartCloudInterviewListener callback) {
        this.callback = callback;
    }

    public CloudInterviewService.CloudInterviewOverListener getOverCallback() {
        return overCallback;
    }

    public void setOverCallback(CloudInterviewService.CloudInterviewOverListener overCallback) {
        this.overCallback = overCallback;
    }

    public WeakReference<Activity> getContext() {
        return context;
    }

    public void setContext(WeakReference<Activity> context) {
        this.context = context;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public List<CloudInterviewService.InterviewTabIcon> getIconList() {
        return iconList;
    }

    public void setIconList(List<CloudInterviewService.InterviewTabIcon> iconList) {
        this.iconList = iconList;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isLineUp() {
        return isLineUp;
    }

    public void setLineUp(boolean lineUp) {
        isLineUp = lineUp;
    }

    public int getSdkIMAppId() {
        return sdkIMAppId;
    }

    public void setSdkIMAppId(int sdkIMAppId) {
        this.sdkIMAppId = sdkIMAppId;
    }

    public String getImUserSig() {
        return imUserSig;
    }

    public void setImUserSig(String imUserSig) {
        this.imUserSig = imUserSig;
    }

    public int getResolution() {
        return resolution;
    }

    /**
     * 设置分辨率，格式为"宽*高"，例如640*360；高大于宽时先交换两者，未知格式不做修改
     *
     * @param size
     */
    public void setResolution(String size) {
        // A null or empty size returns at once and leaves the previous resolution in place.
        if (TextUtils.isEmpty(size)) {
            return;
        }
        try {
            // The separator is escaped because split takes a regex. For "360*640", h=640 is
            // greater than w=360, so size becomes "640*360". A missing part or a non-numeric part,
            // including one with spaces, throws; the catch then returns without changing anything.
            String[] width_height = size.split("\\*");
            int h = Integer.valueOf(width_height[1]);
            int w = Integer.valueOf(width_height[0]);
            if (h > w) {
                // The swapped string is rebuilt from the first two parts only, so extra parts are
                // dropped: "360*640*1" becomes "640*360". Without a swap, "640*360*1" keeps its
                // extra part and falls to the default branch below.
                size = width_height[1] + "*" + width_height[0];
            }
        } catch (Exception e) {
            return;
        }
        // Mapping happens in two steps: the size string gives an index from 0 to 18, then the
        // index gives the stored code. For example, "640*360" gives 16 and then 108, and
        // "1280*720" gives 18 and then 112. Any size not listed returns early and leaves
        // resolution unchanged.
        int res = -1;
        switch (size) {
            case "120*120":
                res = 0;
                break;
            case "160*160":
                res = 1;
                break;
            case "270*270":
                res = 2;
                break;
            case "480*480":
                res = 3;
                break;
            case "160*120":
                res = 4;
                break;
            case "240*180":
                res = 5;
                break;
            case "280*210":
                res = 6;
                break;
            case "320*240":
                res = 7;
                break;
            case "400*300":
                res = 8;
                break;
            case "480*360":
                res = 9;
                break;
            case "640*480":
                res = 10;
                break;
            case "960*720":
                res = 11;
                break;
            case "160*90":
                res = 12;
                break;
            case "256*144":
                res = 13;
                break;
            case "320*180":
                res = 14;
                break;
            case "480*270":
                res = 15;
                break;
            case "640*360":
                res = 16;
                break;
            case "960*540":
                res = 17;
                break;
            case "1280*720":
                res = 18;
                break;
            default:
                return;
        }
        switch (res) {
            case 0:
                this.resolution = 1;
                break;
            case 1:
                this.resolution = 3;
                break;
            case 2:
                this.resolution = 5;
                break;
            case 3:
                this.resolution = 7;
                break;
            case 4:
                this.resolution = 50;
                break;
            case 5:
                this.resolution = 52;
                break;
            case 6:
                this.resolution = 54;
                break;
            case 7:
                this.resolution = 56;
                break;
            case 8:
                this.resolution = 58;
                break;
            case 9:
                this.resolution = 60;
                break;
            case 10:
                this.resolution = 62;
                break;
            case 11:
                this.resolution = 64;
                break;
            case 12:
                this.resolution = 100;
                break;
            case 13:
                this.resolution = 102;
                break;
            case 14:
                this.resolution = 104;
                break;
            case 15:
                this.resolution = 106;
                break;
            case 16:
                this.resolution = 108;
                break;
            case 17:
                this.resolution = 110;
                break;
            case 18:
                this.resolution = 112;
                break;
            default:
                break;
        }

    }

    public int getBitrate() {
        return bitrate;
    }

    /**
     * Stored as given with no range check; -1 stays the unset value after clearAll.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * Returns the live list without a copy or a lock, so any change a caller makes is a change to
     * the stored participants.
     */
    public List<UserItem> getUserItemList() {
        return userItemList;
    }

    /**
     * Recreates the list if it is null. There is no check for an existing userId, so getUserItem
     * returns the earlier of two entries with the same id.
     */
    public void addUserItem(UserItem item) {
        synchronized (this) {
            if (userItemList == null) {
                userItemList = new ArrayList<>();
            }
            userItemList.add(item);
        }
    }

    /**
     * Parsing happens outside the lock with isGetDataFromServer set to true, so every entry gets
     * status 2, no availability is merged from the current list, and the local suspend flags may
     * be overwritten. The contents are then replaced in place under the lock, and a reply that
     * fails to parse leaves the list empty.
     */
    public void setUserItemList(DataJsonResult result) {
        List<UserItem> temp = resolveUserItemList(result, true);
        synchronized (this) {
            if (userItemList == null) {
                userItemList = new ArrayList<>();
            }
            userItemList.clear();
            userItemList.addAll(temp);
        }
    }

    /**
     * Builds UserItems from data.interviewers, with role 1 and an ismaster flag, and from
     * data.jobseekers, with role 0. When isGetDataFromServer is true, status is always 2;
     * otherwise it comes from linkstatus, defaulting to 2, and audio and video availability are
     * copied from matching entries in the current list. The current list is not modified.
     */
    public List<UserItem> resolveUserItemList(DataJsonResult result, boolean isGetDataFromServer) {
        List<UserItem> interviewerList = new ArrayList<>();
        List<DataItemDetail> dataItemResultInterviewerInfos = null;
        List<DataItemDetail> dataItemResultJobseekerInfos = null;
        try {
            // Any exception while reading, such as a missing data object, is swallowed and leaves
            // this list null.
            dataItemResultInterviewerInfos = result.toDataItemResultFromJSONArray(result.optJSONObject("data").optJSONArray("interviewers")).getDataList();
        } catch (Exception e) {
        }
        try {
            dataItemResultJobseekerInfos = result.toDataItemResultFromJSONArray(result.optJSONObject("data").optJSONArray("jobseekers")).getDataList();
        } catch (Exception e) {
        }
        // Both arrays must be read; if either is null, the result is empty even when the other one
        // has entries.
        if (dataItemResultInterviewerInfos != null && dataItemResultJobseekerInfos != null) {
            for (DataItemDetail detail : dataItemResultInterviewerInfos) {
                String userId = detail.getString("interviewerid");
                // Entries without an id are skipped, so the result can be shorter than the arrays.
                if (!TextUtils.isEmpty(userId)) {
                    UserItem userItem = new UserItem(
                            1,
                            detail.getString("interviewerid"),
                            detail.getString("interviewername"),
                            detail.getInt("ismaster", 0) == 1,
                            isGetDataFromServer ? 2 : detail.getInt("linkstatus", 2));
                    interviewerList.add(userItem);

                    // getInstance() returns this same object here because the constructor is
                    // private. The suspend flags are written only for the entry whose id equals
                    // userIdFromTencent.
                    String id = UserInfoManager.getInstance().getUserIdFromTencent();
                    if (isGetDataFromServer && userId.equals(id)) {
                        boolean isSuspendAudio = detail.getInt("issuspendaudio", 0) == 1;
                        boolean isSuspendVideo = detail.getInt("issuspendvideo", 0) == 1;
                        boolean isSuspendReceiving = detail.getInt("issuspendreceiving", 0) == 1;
                        UserInfoManager.getInstance().setSuspendAudio(isSuspendAudio);
                        UserInfoManager.getInstance().setSuspendVideo(isSuspendVideo);
                        UserInfoManager.getInstance().setSuspendReceiving(isSuspendReceiving);
                    }
                }

            }
            for (DataItemDetail detail : dataItemResultJobseekerInfos) {
                String userId = detail.getString("jobseekerid");
                if (!TextUtils.isEmpty(userId)) {
                    UserItem userItem = new UserItem(
                            0,
                            detail.getString("jobseekerid"),
                            detail.getString("jobseekername"),
                            isGetDataFromServer ? 2 : detail.getInt("linkstatus", 2));
                    interviewerList.add(userItem);
                    String id = UserInfoManager.getInstance().getUserIdFromTencent();
                    // Jobseeker entries carry the same three suspend fields, so the local user is
                    // matched whether it is listed as an interviewer or as a jobseeker.
                    if (isGetDataFromServer && userId.equals(id)) {
                        boolean isSuspendAudio = detail.getInt("issuspendaudio", 0) == 1;
                        boolean isSuspendVideo = detail.getInt("issuspendvideo", 0) == 1;
                        boolean isSuspendReceiving = detail.getInt("issuspendreceiving", 0) == 1;
                        UserInfoManager.getInstance().setSuspendAudio(isSuspendAudio);
                        UserInfoManager.getInstance().setSuspendVideo(isSuspendVideo);
                        UserInfoManager.getInstance().setSuspendReceiving(isSuspendReceiving);
                    }
                }
            }
            // The lock covers reading the current list during the merge. For example, if the
            // current list has user "a" with video on, the new item for "a" also gets video on.
            // New ids that are not in the list keep the UserItem constructor defaults.
            synchronized (this) {
                //合并当前数据
                if (!isGetDataFromServer && userItemList.size() > 0) {
                    for (UserItem item : userItemList) {
                        for (UserItem interviewer : interviewerList) {
                            if (interviewer.getUserId().equals(item.getUserId())) {
                                interviewer.setAudioAvailable(item.isAudioAvailable());
                                interviewer.setVideoAvailable(item.isVideoAvailable());
                            }
                        }
                    }
                }
                return interviewerList;
            }
        } else {
            return interviewerList;
        }
    }

    /**
     * Appends to the current list without clearing it or taking the lock.
     */
    public void setTestUserList(List<UserItem> userItemList) {
        this.userItemList.addAll(userItemList);
    }

    /**
     * Returns the first entry whose id matches, or null for an empty id, an empty list or no
     * match. It does not lock; the callers in this class call it from inside their synchronized
     * blocks.
     */
    public UserItem getUserItem(String userId) {
        UserItem userItem = null;
        if (userItemList == null
                || userItemList.size() < 1
                || TextUtils.isEmpty(userId)) {
            return null;
        }
        for (UserItem item : userItemList) {
            if (userId.equals(item.getUserId())) {
                userItem = item;
                break;
            }
        }
        return userItem;
    }

    /**
     * Returns a new list of the users whose status is 0, with role 1 first and role 0 after, each
     * group in stored order; users with any other role are left out. For example, [J1 role 0
     * status 0, I1 role 1 status 0, I2 role 1 status 2] gives [I1, J1].
     */
    public List<UserItem> getInterviewingUserList() {
        synchronized (this) {
            List<UserItem> list = new ArrayList<>();
            if (userItemList.size() < 1) {
                return list;
            }
            List<UserItem> interviewerList = new ArrayList<>();
            List<UserItem> jobseekerList = new ArrayList<>();
            for (UserItem item : userItemList) {
                if (item.getStatus() == 0) {
                    if (item.getRole() == 1) {
                        interviewerList.add(item);
                    } else if (item.getRole() == 0) {
                        jobseekerList.add(item);
                    }
                }
            }
            list.addAll(interviewerList);
            list.addAll(jobseekerList);
            return list;
        }
    }

    /**
     * Listeners are called only when the user exists, and they are called even if the value did
     * not change. They run on the caller's thread while the instance lock is held.
     */
    public void setUserVideoAvailable(String userId, boolean isAvailable) {
        synchronized (this) {
            UserItem user = getUserItem(userId);
            if (user != null) {
                user.setVideoAvailable(isAvailable);
                if (changeListenerList != null && changeListenerList.size() > 0) {
                    for (UserInfoChangeListener listener : changeListenerList) {
                        listener.onUserVideoAvailableChanged(userId, isAvailable);
                    }
                }
            }
        }
    }

    public void setUserAudioAvailable(String userId, boolean isAvailable) {
        synchronized (this) {
            UserItem user = getUserItem(userId);
            if (user != null) {
                user.setAudioAvailable(isAvailable);
                if (changeListenerList != null && changeListenerList.size() > 0) {
                    for (UserInfoChangeListener listener : changeListenerList) {
                        listener.onUserAudioAvailableChanged(userId, isAvailable);
                    }
                }
            }
        }
    }

    /**
     * The stored status is written only when it differs, but every listener is told the new status
     * in any case, even when userId is unknown.
     */
    public void setUserStatus(String userId, int status) {
        synchronized (this) {
            UserItem user = getUserItem(userId);
            if (user != null) {
                if (user.getStatus() != status) {
                    user.setStatus(status);
                }
            }
            if (changeListenerList != null && changeListenerList.size() > 0) {
                for (UserInfoChangeListener listener : changeListenerList) {
                    listener.onUserStatusChanged(status);
                }
            }
        }
    }

    /**
     * A null or empty id list does nothing. Otherwise all matching users are updated first, and
     * each listener is then notified once for the batch rather than once per user.
     */
    public void setUserStatus(List<String> userIds, int status) {
        if (userIds != null && userIds.size() >= 1) {
            synchronized (this) {
                for (String userId : userIds) {
                    UserItem user = getUserItem(userId);
                    if (user != null) {
                        if (user.getStatus() != status) {
                            user.setStatus(status);
                        }
                    }
                }
                if (changeListenerList != null && changeListenerList.size() > 0) {
                    for (UserInfoChangeListener listener : changeListenerList) {
                        listener.onUserStatusChanged(status);
                    }
                }
            }
        }
    }

    /**
     * 判断是否为自己
     *
     * @param userId
     */
    public boolean isMyself(String userId) {
        // Returns false for an empty id, and also after clearAll, when userIdFromTencent is null,
        // because equals(null) is false.
        if (TextUtils.isEmpty(userId))
            return false;

        if (userId.equals(userIdFromTencent)) {
            return true;
        } else {
            return false;
        }
    }

    private static class UserInfoManagerHolder {
        private static UserInfoManager instance = new UserInfoManager();
    }

    /**
     * An empty command is dropped. userIds and userItem are passed on unchecked and may be null;
     * dispatch does not take the instance lock.
     */
    public void onTIMCmdArrive(String cmd, List<String> userIds, UserItem userItem) {
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        if (cmdListenerList != null && cmdListenerList.size() > 0) {
            for (TIMCmdListener listener : cmdListenerList) {
                listener.onTIMCmdArrive(cmd, userIds, userItem);
            }
        }
    }

    /**
     * A null message is dropped before dispatch; every listener receives the same MessageInfo
     * object.
     */
    public void onTIMMessageArrive(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }
        if (messageListenerList != null && messageListenerList.size() > 0) {
            for (TIMMessageListener listener : messageListenerList) {
                listener.onTIMMessageArrive(messageInfo);
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getClientUserAgent() {
        return clientUserAgent;
    }

    public void setClientUserAgent(String clientUserAgent) {
        this.clientUserAgent = clientUserAgent;
    }

    public boolean isSupportSuspend() {
        return isSupportSuspend;
    }

    public void setSupportSuspend(boolean supportSuspend) {
        isSupportSuspend = supportSuspend;
    }

    public boolean isSupportIM() {
        return isSupportIM;
    }

    public void setSupportIM(boolean supportIM) {
        isSupportIM = supportIM;
    }
}
