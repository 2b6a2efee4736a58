/*
 * Wraps the Tencent IM SDK for one interview room, whose group id comes from UserInfoManager.
 * initTIM sets up the SDK and a message listener, loginTIM logs in and joins the group before
 * fetching room info, and unInitTIM quits the group, logs out and shuts the SDK down. Outgoing
 * commands and chat go to the group conversation. Incoming group messages become MessageInfo
 * entries in the shared static list or are parsed into commands, and both are passed on to
 * UserInfoManager. The static list and the unread flag persist until unInitTIM clears them.
 */
package com.cysanix.cloudinterview.tim;

import android.content.Context;
import android.text.TextUtils;

import com.cysanix.cloudinterview.CloudInterview;
import com.cysanix.cloudinterview.R;
import com.cysanix.cloudinterview.UserInfoManager;
import com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout.UserItem;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessagePriority;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jobs.android.cloudarouter.cloudinterview.CloudInterviewService;
import jobs.android.tipdialog.TipDialog;

/**
 * Tencent IM of the interview room: the room's group carries the chat (text messages) and the
 * room commands (custom messages {"cmd": ..., "userids": [...]}) between its members.
 */
public class TIMUtils {
    /**
     * The applyJoinGroup error code that the join path treats as success.
     */
    private static final int ALREADY_GROUP_MEMBER = 10013;

    /**
     * Shared chat history of the room. It is appended by sendMessageInfo's success callback and by
     * the listener, and cleared by unInitTIM.
     */
    public static List<MessageInfo> messageInfoList = new ArrayList<>();
    /**
     * Set when a message from another member arrives; unInitTIM resets it to false.
     */
    public static boolean hasUnReadMessage = false;

    public static void initTIM(Context context) {
        if (context == null) {
            return;
        }
        // Init runs only when the SDK is not yet initialised; later calls only rebind the
        // listener.
        if (!TIMManager.getInstance().isInited()) {
            TIMManager.getInstance().init(context.getApplicationContext(),
                    new TIMSdkConfig(UserInfoManager.getInstance().getSdkIMAppId()).enableLogPrint(false));
        }
        // Removing before adding keeps a single listener registered when initTIM runs more than
        // once.
        TIMManager.getInstance().removeMessageListener(mListener);
        TIMManager.getInstance().addMessageListener(mListener);
    }

    public static void unInitTIM() {
        TIMManager.getInstance().removeMessageListener(mListener);
        messageInfoList.clear();
        hasUnReadMessage = false;
        // The group is quit before logout, and the quit result is not awaited.
        String groupId = getGroupId();
        if (!TextUtils.isEmpty(groupId)) {
            TIMGroupManager.getInstance().quitGroup(groupId, null);
        }
        // unInit runs in both logout callbacks, so the SDK is shut down even when logout fails.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                TIMManager.getInstance().unInit();
            }

            @Override
            public void onSuccess() {
                TIMManager.getInstance().unInit();
            }
        });
    }

    /**
     * Logs in, joins the room's group, then reads the room's members and opens the room.
     */
    public static void loginTIM(final Context context, String userId, String userSig,
                                final CloudInterviewService.StartCloudInterviewListener callback) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                onEnterFailed(context, code, callback);
            }

            @Override
            public void onSuccess() {
                TIMGroupManager.getInstance().applyJoinGroup(getGroupId(), "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        // Already being a member counts as joined: calling this callback's own
                        // onSuccess continues to the room info request.
                        if (code == ALREADY_GROUP_MEMBER) {
                            onSuccess();
                            return;
                        }
                        onEnterFailed(context, code, callback);
                    }

                    @Override
                    public void onSuccess() {
                        // Joining the group is the last IM step; getRoomRuntimeInfo then receives
                        // the caller's listener to finish entry.
                        CloudInterview.getRoomRuntimeInfo(context, callback);
                    }
                });
            }
        });
    }

    private static void onEnterFailed(Context context, int code, CloudInterviewService.StartCloudInterviewListener callback) {
        if (callback != null) {
            // Any login or join failure reports the SDK code with one generic message and hides
            // any waiting tip.
            callback.startCloudInterviewFailed(code, context.getString(R.string.cloud_interview_result_message_unknown));
        }
        TipDialog.hiddenWaitingTips();
    }

    /**
     * The room name is the group id. With no name, the numeric room id as text is used; for
     * example, an empty name and room 1234 give "1234".
     */
    private static String getGroupId() {
        String roomName = UserInfoManager.getInstance().getRoomName();
        return TextUtils.isEmpty(roomName) ? String.valueOf(UserInfoManager.getInstance().getRoomId()) : roomName;
    }

    private static TIMConversation getGroupConversation() {
        // Returns null before init, so the send methods stop early instead of reaching an
        // uninitialised SDK.
        if (!TIMManager.getInstance().isInited()) {
            return null;
        }
        return TIMManager.getInstance().getConversation(TIMConversationType.Group, getGroupId());
    }

    public static void sendTIMCmd(String cmd, List<String> userIds) {
        sendTIMCmd(cmd, userIds, null);
    }

    public static void sendTIMCmd(String cmd, List<String> userIds, TIMValueCallBack<TIMMessage> callBack) {
        TIMConversation conversation = getGroupConversation();
        // Without IM the callback gets error -1 at once, so exitRoom's callback still runs
        // unInitTIM.
        if (conversation == null) {
            if (callBack != null) {
                callBack.onError(-1, "IM not ready");
            }
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("cmd", cmd);
            // Null ids become an empty array, so the payload still carries a userids field.
            data.put("userids", new JSONArray(userIds == null ? new ArrayList<String>() : userIds));
        } catch (Exception e) {
        }
        TIMMessage message = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        // The JSON text goes out as bytes in the platform default charset, and resolveCmd decodes
        // it with the same default.
        customElem.setData(data.toString().getBytes());
        message.addElement(customElem);
        // Commands use high priority and chat uses normal priority.
        message.setPriority(TIMMessagePriority.High);
        conversation.sendMessage(message, callBack);
    }

    public static void sendMessageInfo(String text) {
        TIMConversation conversation = getGroupConversation();
        if (conversation == null || TextUtils.isEmpty(text)) {
            return;
        }
        TIMMessage message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        message.addElement(textElem);
        message.setPriority(TIMMessagePriority.Normal);
        // A sent message is added to the history, marked as this user's own, only on success;
        // nothing is recorded on failure.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                MessageInfo info = toMessageInfo(timMessage, UserInfoManager.getInstance().getUserIdFromTencent());
                info.setSelf(true);
                messageInfoList.add(info);
                UserInfoManager.getInstance().onTIMMessageArrive(info);
            }
        });
    }

    private static MessageInfo toMessageInfo(TIMMessage message, String senderId) {
        MessageInfo info = new MessageInfo();
        info.setUserId(senderId);
        // Name and role come from the sender's UserItem when it is known; an unknown sender gets
        // the IM nickname and type 1.
        UserItem user = UserInfoManager.getInstance().getUserItem(senderId);
        if (user != null) {
            info.setUserName(user.getUserName());
            // IM roles as set at room entry: 0 lead interviewer, 2 interviewer, 1 job seeker
            info.setUserType(user.getRole() == 1 ? (user.isMaster() ? 0 : 2) : 1);
        } else {
            info.setUserName(message.getSenderNickname());
            info.setUserType(1);
        }
        // The time is the local arrival time in seconds, not the message's server time.
        info.setMsgTime(System.currentTimeMillis() / 1000);
        // Only the first element is kept.
        info.setElement(message.getElement(0));
        return info;
    }

    private static TIMMessageListener mListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            if (list == null) {
                return false;
            }
            for (TIMMessage message : list) {
                // Skips messages outside this room's group and messages with no elements. Only
                // text and custom first elements are handled; other types are ignored.
                if (message.getConversation() == null || message.getConversation().getType() != TIMConversationType.Group
                        || !TextUtils.equals(message.getConversation().getPeer(), getGroupId())
                        || message.getElementCount() < 1) {
                    continue;
                }
                TIMElem elem = message.getElement(0);
                if (elem.getType() == TIMElemType.Text) {
                    MessageInfo info = toMessageInfo(message, message.getSender());
                    info.setSelf(UserInfoManager.getInstance().isMyself(message.getSender()));
                    messageInfoList.add(info);
                    // Messages from this user do not set the unread flag.
                    if (!info.isSelf()) {
                        hasUnReadMessage = true;
                    }
                    UserInfoManager.getInstance().onTIMMessageArrive(info);
                } else if (elem.getType() == TIMElemType.Custom) {
                    resolveCmd(message, (TIMCustomElem) elem);
                }
            }
            return true;
        }
    };

    private static void resolveCmd(TIMMessage message, TIMCustomElem elem) {
        try {
            JSONObject data = new JSONObject(new String(elem.getData()));
            List<String> userIds = new ArrayList<>();
            JSONArray ids = data.optJSONArray("userids");
            // A missing userids array yields an empty list, and optString returns each entry as
            // text.
            for (int i = 0; ids != null && i < ids.length(); i++) {
                userIds.add(ids.optString(i));
            }
            // A payload that is not valid JSON throws and is caught, so no command is dispatched.
            UserInfoManager.getInstance().onTIMCmdArrive(data.optString("cmd"), userIds,
                    UserInfoManager.getInstance().getUserItem(message.getSender()));
        } catch (Exception e) {
        }
    }
}
