/*
 * Wraps the IM SDK for a live room. It initializes the SDK once in the main process, logs in,
 * joins the room's group and opens the right page for the user's role and the live status. It then
 * sorts incoming messages and hands the parsed results to the CloudLiveManager singleton, which
 * also supplies every id, the user signature and the room state read here. Outgoing text goes to
 * the group as is, while commands are wrapped in a JSON envelope with "type" and "data" keys, the
 * same shape resolveCustomCmd decodes. The expected order is initTIM, then loginTIM (which chains
 * the profile update and the group join), and unInitTIM at teardown. Stored history messages are
 * drained one at a time through resolveHistoryMessages.
 */
package com.cysanix.cloudlive.tim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.cysanix.cloudlive.CloudLive;
import com.cysanix.cloudlive.CloudLiveManager;
import com.cysanix.cloudlive.R;
import com.cysanix.cloudlive.net.HttpRequestApi;
import com.cysanix.cloudlive.pages.PermissionCheckTransparentActivity;
import com.cysanix.cloudlive.pages.audience.LiveRoomAudienceActivity;
import com.cysanix.cloudlive.pages.web.LiveNoticeActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessagePriority;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.session.SessionWrapper;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;
import jobs.android.tipdialog.TipDialog;

import org.json.JSONObject;

public class TIMUtils {

    private static final String TAG = "TIMUtils";

    /**
     * Error code from applyJoinGroup that is treated as success, so joining a group the user
     * already belongs to still runs the normal routing.
     */
    private static final int ALREADY_GROUP_MEMBER = 10013;
    private static final int INVALID_GROUP_ID = 10015;


    /**
     * A null context returns before anything is touched. SDK init and the user config run only
     * when the SDK is not yet initialized and this is the main process. In every other case only
     * the message listener is registered again.
     */
    public static void initTIM(Context context) {
        if (context == null) {
            return;
        }

        if (!TIMManager.getInstance().isInited()) {
            if (SessionWrapper.isMainProcess(context.getApplicationContext())) {
                // Log directory is <external storage root>/<package name>/TIMLog, built with the
                // platform path separator.
                String logPath = Environment.getExternalStorageDirectory().getPath() + File.separator + context.getPackageName() + File.separator + "TIMLog";
                int appId = CloudLiveManager.getInstance().getImAppId();
                //初始化imsdk
                TIMSdkConfig config = new TIMSdkConfig(appId).enableLogPrint(false)
                        .setLogLevel(0)
                        .setLogPath(logPath);
                TIMManager.getInstance().init(context.getApplicationContext(), config);
                // Friendship manager is initialized right after the SDK, because profile reads and
                // writes below (getSingleUserProfile, modifySelfProfile) go through it.
                TIMFriendshipManager.getInstance().init();
                TIMUserConfig userConfig = new TIMUserConfig();
                // Group tips listener: only Join events for the current live group count. The
                // joining user's profile is fetched asynchronously, and the nickname and role are
                // forwarded as a member-enter event. Lookup failures are ignored, so that member
                // is simply not announced.
                userConfig.setGroupEventListener(new TIMGroupEventListener() {

                    @Override
                    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                        // Tips from any other group id are dropped; TextUtils.equals also makes a
                        // null group id on either side a non-match.
                        if (elem != null && TextUtils.equals(elem.getGroupId(), CloudLiveManager.getInstance().getImGroupId())) {
                            if (elem.getTipsType() == TIMGroupTipsType.Join) { //用户加入
                                String userId = elem.getOpUser();
                                getSingleUserProfile(userId, new UserProfileListener() {
                                    @Override
                                    public void onSuccess(TIMUserProfile profile) {
                                        if (profile != null) {
                                            CloudLiveManager.getInstance().onTIMMemberEnter(userId, profile.getNickName(), (int) profile.getRole());
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });
                            }
                        }
                    }
                });

                // Attaches the group listener, through the user config, to the SDK instance that
                // was just initialized.
                TIMManager.getInstance().setUserConfig(userConfig);
            }
        }

        // Removing before adding keeps the single static listener from being registered twice when
        // initTIM runs more than once, so each message is dispatched only once.
        TIMManager.getInstance().removeMessageListener(mListener);
        TIMManager.getInstance().addMessageListener(mListener);
    }

    public static void unInitTIM() {
        // The listener is removed first so nothing is dispatched during teardown. unInit runs in
        // both logout callbacks, so the SDK is torn down whether logout succeeds or fails.
        TIMManager.getInstance().removeMessageListener(mListener);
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

    //登录
    public static void loginTIM(Context context, CloudLive.StartCloudLiveListener callback) {
        // Logs in with the live user id and the IM signature held by CloudLiveManager. On success,
        // the callback and the hiding of the waiting tips are left to applyJoinGroup, at the end
        // of the chain.
        String identifier = CloudLiveManager.getInstance().getLiveUserId();
        String userSig = CloudLiveManager.getInstance().getImUserSig();

        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Error code 6208 starts another login with the same arguments. Any other code
                // reports failure with that code and the generic can't-enter message, then hides
                // the waiting dialog.
                if (code == 6208) { //自动重新登录
                    loginTIM(context, callback);
                    return;
                }

                if (callback != null) {
                    callback.startCloudLiveFailed(code, context.getString(R.string.cloud_live_result_message_can_not_enter_live_room));
                }
                TipDialog.hiddenWaitingTips();
            }

            @Override
            public void onSuccess() {

                //登录成功后更新用户信息
                updateTIMUserProfile();
                //申请加群
                applyJoinGroup(context, callback);
            }
        });
    }

    //更新用户信息
    public static void updateTIMUserProfile() {
        // Stores the display name as the profile nickname and the numeric role in the role tag. It
        // is skipped when the name is null or the role is negative. The result callback is null,
        // so a failed write goes unreported.
        String identifier = CloudLiveManager.getInstance().getUserName();
        int role = CloudLiveManager.getInstance().getUserRole();
        if (identifier != null && role >= 0) {
            //修改自己的资料
            HashMap<String, Object> profileMap = new HashMap<>();
            //昵称
            profileMap.put("Tag_Profile_IM_Nick", identifier);
            //角色
            profileMap.put("Tag_Profile_IM_Role", role);
            TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, null);
        }
    }

    //设置用户信息的 横竖屏 状态
    public static void updateIsHorizontalToUserProfile(boolean isHorizontal) {
        String identifier = CloudLiveManager.getInstance().getUserName();
        int role = CloudLiveManager.getInstance().getUserRole();
        // Only role 3 writes the orientation flag. It is kept in the self-signature field as "1"
        // for horizontal and "0" otherwise.
        if (identifier != null && role == 3) {
            HashMap<String, Object> profileMap = new HashMap<>();
            profileMap.put("Tag_Profile_IM_SelfSignature",isHorizontal ? "1" : "0");
            TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, null);
        }

    }

    private static void applyJoinGroup(Context context, CloudLive.StartCloudLiveListener callback) {
        // An empty group id fails with code -1002 before any SDK call is made, and the waiting
        // dialog is hidden as in the other failure paths.
        String groupId = CloudLiveManager.getInstance().getImGroupId();
        if (TextUtils.isEmpty(groupId)) {
            if (callback != null) {
                callback.startCloudLiveFailed(-1002, context.getString(R.string.cloud_live_result_message_can_not_enter_live_room));
            }
            TipDialog.hiddenWaitingTips();

            return;
        }


        // The join request carries an empty reason string.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The already-member code calls onSuccess directly, so the same page routing and
                // success callback run as for a fresh join.
                if (code == ALREADY_GROUP_MEMBER) { //已经是群聊成员
                    onSuccess();
                    return;
                }

                if (callback != null) {
                    callback.startCloudLiveFailed(code, context.getString(R.string.cloud_live_result_message_can_not_enter_live_room));
                }
                TipDialog.hiddenWaitingTips();
            }

            @Override
            public void onSuccess() {

                // Routing: for role 3, a getLiveStatusStart value of 1 opens the permission check
                // page, otherwise a live status of 1 opens the notice page. For other roles,
                // status 2 opens the audience room and status 1 the notice page. Any other status
                // opens nothing but still reports success.
                int liveStatus = CloudLiveManager.getInstance().getLiveStatus();

                if (CloudLiveManager.getInstance().getUserRole() == 3) {
                    if (CloudLiveManager.getInstance().getLiveStatusStart() == 1) {
                        Intent intent = new Intent(context, PermissionCheckTransparentActivity.class);
                        context.startActivity(intent);
                    }else if (liveStatus == 1) {
                        // The context is cast to Activity here, so a caller reaching this branch
                        // must have passed an Activity.
                        LiveNoticeActivity.showActivity((Activity) context);
                    }
                } else {
                    if (liveStatus == 2) {
                        Intent intent = new Intent(context, LiveRoomAudienceActivity.class);
                        context.startActivity(intent);
                    } else if (liveStatus == 1) {
                        LiveNoticeActivity.showActivity((Activity) context);
                    }
                }
                // The success callback and the hiding of the waiting tips come after the page has
                // been started.
                if (callback != null) {
                    callback.startCloudLiveSuccess();
                }
                TipDialog.hiddenWaitingTips();
            }
        });

    }


    //退出群聊
    public static void quitGroup() {
        // Leaves the group currently held by CloudLiveManager; both outcomes are ignored.
        TIMGroupManager.getInstance().quitGroup(CloudLiveManager.getInstance().getImGroupId(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }


    /**
     * One shared instance, so initTIM and unInitTIM remove exactly the listener that was added.
     * C2C messages are marked read before they are dispatched, and messages of any other
     * conversation type are dropped. It returns true for every batch, including null or empty
     * ones.
     */
    private static TIMMessageListener mListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            if (list != null && list.size() > 0) {
                for (TIMMessage message : list) {

                    TIMConversationType type = message.getConversation().getType();

                    if (type == TIMConversationType.C2C) { //会话类型

                        message.getConversation().setReadMessage(message, null);

                        onReceiveC2CMessage(message);//点对点消息
                    } else if (type == TIMConversationType.Group) {
                        onReceiveGroupMessage(message);
                    }
                }
            }
            return true;
        }
    };

    private static void onReceiveC2CMessage(TIMMessage message) {
        // Only the first element decides the handling: custom goes to command parsing as C2C, text
        // to chat parsing, and any other type is ignored.
        if (message.getElementCount() > 0) {
            TIMElem elem = message.getElement(0);

            if (elem.getType() == TIMElemType.Custom) {//自定义
                resolveCustomCmd(message, TIMConversationType.C2C);
            } else if (elem.getType() == TIMElemType.Text) {//文本

                resolveTextMessage(message);
            }
        }

    }

    private static void onReceiveGroupMessage(TIMMessage message) {
        // Group messages are handled only when their conversation peer is the current live group
        // id; messages from other groups are ignored.
        if (message.getConversation() != null && TextUtils.equals(message.getConversation().getPeer(), CloudLiveManager.getInstance().getImGroupId())) {
            if (message.getElementCount() > 0) {
                TIMElem elem = message.getElement(0);

                if (elem.getType() == TIMElemType.Text) {//文本
                    resolveTextMessage(message);
                } else if (elem.getType() == TIMElemType.Custom) {//自定义
                    resolveCustomCmd(message, TIMConversationType.Group);
                }
            }
        }
    }

    /**
     * Callback for getSingleUserProfile. onError carries no code or description.
     */
    public interface UserProfileListener {
        void onSuccess(TIMUserProfile profile);

        void onError();
    }

    public static void getSingleUserProfile(String userId, final UserProfileListener callBack) {

        // A null callback returns without sending any request, since nobody would receive the
        // result.
        if (callBack == null) return;
        List<String> users = new ArrayList<>();
        users.add(userId);

        // Success requires a non-empty list whose first profile is non-null; every other outcome
        // calls onError. Callers' onSuccess therefore always gets a non-null profile.
        TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError();
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                if (timUserProfiles != null && timUserProfiles.size() > 0) {
                    TIMUserProfile profile = timUserProfiles.get(0);
                    if (profile != null) {
                        callBack.onSuccess(profile);
                    } else {
                        callBack.onError();
                    }
                } else {
                    callBack.onError();
                }
            }
        });
    }


    /**
     * Builds a chat line with the locator-based id, the text and a self flag from comparing the
     * sender with the live user id. It is forwarded only after the sender's profile lookup
     * succeeds, so the nickname and role are filled in. A failed lookup drops the line.
     */
    private static void resolveTextMessage(TIMMessage message) {
        if (message.getElementCount() > 0) {
            TIMElem elem = message.getElement(0);

            if (elem.getType() == TIMElemType.Text) {//文本
                TIMTextElem textElem = (TIMTextElem) elem;

                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setMsgId(getMsgId(message));
                messageInfo.setText(textElem.getText());
                messageInfo.setSelf(TextUtils.equals(message.getSender(), CloudLiveManager.getInstance().getLiveUserId()));

                // Each message waits on its own asynchronous lookup, so lines can reach
                // CloudLiveManager in a different order from the one in which they arrived.
                getSingleUserProfile(message.getSender(), new UserProfileListener() {
                    @Override
                    public void onSuccess(TIMUserProfile profile) {
                        messageInfo.setUserName(profile.getNickName());
                        messageInfo.setUserRole((int) profile.getRole());

                        CloudLiveManager.getInstance().onTIMMessageArrive(messageInfo);
                    }

                    @Override
                    public void onError() {

                    }
                });

            }
        }
    }

    /**
     * Handles only the first stored item. resolveSingleHistoryMessage removes that item and calls
     * back here, so the list drains one item at a time in order. The next item starts only after
     * any profile lookup for the current one has finished. A null or empty list ends the chain.
     */
    public static void resolveHistoryMessages() {
        DataItemResult messages = CloudLiveManager.getInstance().getLiveMessages();
        if (messages != null) {
            List<DataItemDetail> dataList = messages.getDataList();
            if (dataList != null && dataList.size() > 0) {
                resolveSingleHistoryMessage(dataList.get(0));
            }
        }
    }

    public static void resolveSingleHistoryMessage(DataItemDetail itemDetail) {
        final String groupId = CloudLiveManager.getInstance().getImGroupId();
        MessageInfo messageInfo = new MessageInfo();
        String itemGroupId = itemDetail.getString("groupid");
        String nickname = itemDetail.getString("nickname");
        // An item whose groupid differs from the current group is removed and skipped, and
        // draining continues with the next item.
        if (!TextUtils.equals(itemGroupId, groupId)) {

            CloudLiveManager.getInstance().getLiveMessages().removeItem(itemDetail);
            resolveHistoryMessages();
            return;
        }
        messageInfo.setMsgId(itemDetail.getString("messageid"));
        messageInfo.setText(itemDetail.getString("content"));
        messageInfo.setSelf(TextUtils.equals(itemDetail.getString("userid"), CloudLiveManager.getInstance().getLiveUserId()));

        // The role comes from the item when present; the default of -1 marks it absent, so the
        // role stays unset.
        int role = itemDetail.getInt("role", -1);
        if (role >= 0) {
            messageInfo.setUserRole(role);
        }
        // Without a stored nickname, the profile is fetched. On success the profile's nickname and
        // role override the item's values; on error the item is removed without being shown. Both
        // paths continue the drain. With a nickname, the item is forwarded at once.
        if (TextUtils.isEmpty(nickname)) {
            getSingleUserProfile(itemDetail.getString("userid"), new UserProfileListener() {
                @Override
                public void onSuccess(TIMUserProfile profile) {

                    messageInfo.setUserName(profile.getNickName());
                    messageInfo.setUserRole((int) profile.getRole());
                    CloudLiveManager.getInstance().getLiveMessages().removeItem(itemDetail);
                    CloudLiveManager.getInstance().onTIMMessageArrive(messageInfo);

                    TIMUtils.resolveHistoryMessages();

                }

                @Override
                public void onError() {
                    CloudLiveManager.getInstance().getLiveMessages().removeItem(itemDetail);
                    TIMUtils.resolveHistoryMessages();
                }
            });
        } else {
            messageInfo.setUserName(nickname);
            CloudLiveManager.getInstance().getLiveMessages().removeItem(itemDetail);
            CloudLiveManager.getInstance().onTIMMessageArrive(messageInfo);

            TIMUtils.resolveHistoryMessages();

        }


    }

    /**
     * The custom element bytes are parsed as a JSON envelope, and its "data" value is parsed again
     * as a JSON object. Any parse failure is caught and the message is dropped silently. Unknown
     * types and cmds are ignored.
     */
    private static void resolveCustomCmd(TIMMessage message, TIMConversationType type) {
        if (message.getElementCount() > 0) {
            TIMElem elem = message.getElement(0);

            if (elem.getType() == TIMElemType.Custom) {//自定义
                TIMCustomElem customElem = (TIMCustomElem) elem;
                try {
                    JSONObject envelope = new JSONObject(new String(customElem.getData()));
                    String msgType = envelope.optString("type");

                    if ("TYPE_CUSTOM_CMD_MSG".equals(msgType)) {
                        JSONObject data = new JSONObject(envelope.optString("data"));
                        String cmd = data.optString("cmd");

                        if (type == TIMConversationType.C2C) {//点对点
                            // C2C commands must carry a roomId equal to the current room,
                            // otherwise they are dropped. Senders write roomId as a string, and
                            // optInt turns a numeric string such as "1234" into 1234; a missing
                            // roomId reads as 0.
                            long roomId = data.optInt("roomId");

                            if (roomId != CloudLiveManager.getInstance().getTrtcRoomId()) {
                                return;
                            }

                            switch (cmd) {
                                // Link-mic requests are accepted from any sender; the sender id,
                                // nickname and reason are forwarded.
                                case "CMD_JOBLIVE_REQUEST_LINK_MIC":
                                    String reason = data.optString("reason");
                                    CloudLiveManager.getInstance().onTIMCmdArrive("TYPE_CUSTOM_CMD_MSG", cmd, message.getSender(), message.getSenderNickname(), reason);
                                    break;
                                case "CMD_JOBLIVE_RESPONSE_LINK_MIC":
                                    // Response and mic kick-out commands are honored only when
                                    // isFromAnchor matches the sender.
                                    if (!isFromAnchor(message)) {
                                        break;
                                    }
                                    // Senders write accept as "1" or "0". optInt reads "1" as 1,
                                    // giving true; a missing value defaults to 0, giving false.
                                    boolean allowed = data.optInt("accept", 0) == 1;
                                    String responseReason = data.optString("reason");
                                    CloudLiveManager.getInstance().onTIMCmdArrive("TYPE_CUSTOM_CMD_MSG", cmd, allowed, responseReason);
                                    break;
                                case "CMD_JOBLIVE_KICKOUT_MIC":
                                    if (!isFromAnchor(message)) {
                                        break;
                                    }
                                    CloudLiveManager.getInstance().onTIMCmdArrive("TYPE_CUSTOM_CMD_MSG", cmd);
                                    break;
                                // Anchor kick-out has no sender check, unlike the two cases above.
                                case "CMD_JOBLIVE_KICKOUT_ANCHOR":
                                    CloudLiveManager.getInstance().onTIMCmdArrive("TYPE_CUSTOM_CMD_MSG", cmd);
                                    break;
                            }

                        } else if (type == TIMConversationType.Group) {

                            switch (cmd) {

                                case "CMD_JOBLIVE_DELETE_MSG":

                                    // msgIds is pipe-separated, e.g. "57-12345|58-999" gives two
                                    // ids in the same seq-rand form getMsgId produces. The pipe is
                                    // escaped because split takes a regex. An empty value forwards
                                    // nothing.
                                    String msgIds = data.optString("msgIds");
                                    if (!TextUtils.isEmpty(msgIds)) {
                                        String[] ids = msgIds.split("\\|");
                                        ArrayList<String> messageIds = new ArrayList<>(Arrays.<String>asList(ids));
                                        CloudLiveManager.getInstance().onTIMCmdArrive("TYPE_CUSTOM_CMD_MSG", cmd, messageIds);
                                    }

                                    break;
                                case "CMD_JOBLIVE_END":
                                    CloudLiveManager.getInstance().onTIMCmdArrive("TYPE_CUSTOM_CMD_MSG", cmd);
                                    break;
                                case "CMD_JOBLIVE_UPDATE_ROOMINFO":

                                    // buttons stays null when the "button" array is missing or its
                                    // conversion throws. The update is still forwarded with the
                                    // hot value.
                                    DataItemResult buttons = null;

                                    try {
                                        buttons = new DataJsonResult().toDataItemResultFromJSONArray(data.optJSONArray("button"));

                                    } catch (Exception e) {

                                    }

                                    String hot = data.optString("hot");
                                    CloudLiveManager.getInstance().onTIMCmdArrive("TYPE_CUSTOM_CMD_MSG", cmd, hot, buttons);

                                    break;
                                case "CMD_JOBLIVE_START":
                                    CloudLiveManager.getInstance().onTIMCmdArrive("TYPE_CUSTOM_CMD_MSG", cmd);
                                    break;
                                case "CMD_JOBLIVE_KICKOUT_AUDIENCE":
                                    CloudLiveManager.getInstance().onTIMCmdArrive("TYPE_CUSTOM_CMD_MSG", cmd);
                                    break;
                                case "CMD_JOBLIVE_WINNING_CARD":
                                    // Only the url field is read into the winning card.
                                    WinningCardInfo winningCardInfo = new WinningCardInfo();
                                    winningCardInfo.setUrl(data.optString("url"));

                                    CloudLiveManager.getInstance().onWinningCardMessageArrive(winningCardInfo);
                                    break;
                            }

                        }

                    } else if ("TYPE_CUSTOM_SYSTEM_MSG".equals(msgType)) {
                        // System message, shown as a chat line named after msgPre and never marked
                        // as self. The role is 0 when the field is missing.
                        JSONObject data = new JSONObject(envelope.optString("data"));
                        String fromUserName = data.optString("msgPre");
                        String msg = data.optString("msg");
                        int role = data.optInt("role");

                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setMsgId(getMsgId(message));
                        messageInfo.setText(msg);
                        messageInfo.setSelf(false);

                        messageInfo.setUserName(fromUserName);
                        messageInfo.setUserRole(role);

                        CloudLiveManager.getInstance().onTIMMessageArrive(messageInfo);

                    } else if ("TYPE_CUSTOM_RN_MSG".equals(msgType)) {
                        // The raw "data" string is wrapped in a DataJsonResult without further
                        // checks.
                        String data = envelope.optString("data");

                        DataJsonResult rnResult = new DataJsonResult(data);
                        CloudLiveManager.getInstance().onRNMessageArrive(rnResult);


                    }
                } catch (Exception e) {

                }

            }
        }
    }

    public static void sendTextMessage(String content, Activity activity) {
        // Sends plain text to the live group at normal priority. When no group conversation exists
        // (empty group id or SDK not initialized), nothing is sent and no feedback is shown.
        TIMMessage message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(content);
        message.addElement(textElem);
        message.setPriority(TIMMessagePriority.Normal);

        if (getGroupConversation() != null) {
            getGroupConversation().sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {

                    // Failure shows a tip on the passed activity; the message is not added to the
                    // chat.
                    TipDialog.showTips(activity, activity.getString(R.string.cloud_live_chat_send_message_fail));
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    // On success the chat line for the user's own message is built locally from
                    // CloudLiveManager values. Its id comes from getMsgId on the sent message, the
                    // same format used for received messages.
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setUserId(CloudLiveManager.getInstance().getLiveUserId());
                    messageInfo.setUserName(CloudLiveManager.getInstance().getUserName());
                    messageInfo.setUserRole(CloudLiveManager.getInstance().getUserRole());
                    messageInfo.setSelf(true);
                    if (timMessage != null) {
                        messageInfo.setMsgId(getMsgId(timMessage));
                        TIMElem elem = timMessage.getElement(0);
                        // The text is taken only when the first element of the sent message is
                        // text; otherwise the line is forwarded without text.
                        if (timMessage.getElement(0).getType() == TIMElemType.Text) {

                            messageInfo.setText(((TIMTextElem) elem).getText());
                        }
                    }

                    CloudLiveManager.getInstance().onTIMMessageArrive(messageInfo);
                }
            });
        }

    }

    //公聊会话
    private static TIMConversation getGroupConversation() {
        // Returns null when the group id is empty or the SDK is not initialized. Callers treat
        // null as "don't send".
        String groupId = CloudLiveManager.getInstance().getImGroupId();
        if (!TextUtils.isEmpty(groupId) && TIMManager.getInstance().isInited()) {
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);

            return conversation;
        }
        return null;
    }

    //点对点会话
    private static TIMConversation getC2CConversation(String userId) {

        // Same rule for one-to-one conversations: an empty user id or an uninitialized SDK gives
        // null.
        if (!TextUtils.isEmpty(userId) && TIMManager.getInstance().isInited()) {
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId);

            return conversation;
        }
        return null;
    }
    //获取主播会话
    private static TIMConversation getAnchorConversation() {
        // Null when the anchor id is empty, in which case sendRequestLinkMic sends nothing.
        return getC2CConversation(CloudLiveManager.getInstance().getAnchorUserId());
    }

    //申请连麦 发给主播
    public static void sendRequestLinkMic(String reason, TIMValueCallBack<TIMMessage> imCallBack) {
        // roomId is sent as a string, which the receiver's optInt converts back. A null or empty
        // reason becomes "". The request goes to the anchor as an online message.
        JSONObject data = new JSONObject();
        try {
            data.put("cmd", "CMD_JOBLIVE_REQUEST_LINK_MIC");
            data.put("reason", TextUtils.isEmpty(reason) ? "" : reason);
            data.put("roomId", String.valueOf(CloudLiveManager.getInstance().getTrtcRoomId()));
        } catch (Exception e) {
        }
        sendTIMConversationCmd(getAnchorConversation(), "TYPE_CUSTOM_CMD_MSG", data, imCallBack, true);
    }

    //回复主播连麦申请  接受或拒绝
    public static void sendResponseLinkMic(String userId, boolean accept, String reason, TIMValueCallBack<TIMMessage> imCallBack) {
        JSONObject data = new JSONObject();
        try {
            data.put("cmd", "CMD_JOBLIVE_RESPONSE_LINK_MIC");
            // accept is encoded as the string "1" or "0", matching the receiver's optInt check
            // against 1.
            data.put("accept", accept ? "1" : "0");
            data.put("reason", TextUtils.isEmpty(reason) ? "" : reason);
            data.put("roomId", String.valueOf(CloudLiveManager.getInstance().getTrtcRoomId()));
        } catch (Exception e) {
        }
        sendTIMConversationCmd(getC2CConversation(userId), "TYPE_CUSTOM_CMD_MSG", data, imCallBack, true);
    }
    //主播踢出连麦用户
    public static void sendKickOutMic(String userId, TIMValueCallBack<TIMMessage> imCallBack) {
        // Sent to the given user as an online message, with the room id that receivers check
        // against their own room.
        JSONObject data = new JSONObject();
        try {
            data.put("cmd", "CMD_JOBLIVE_KICKOUT_MIC");
            data.put("roomId", String.valueOf(CloudLiveManager.getInstance().getTrtcRoomId()));
        } catch (Exception e) {
        }
        sendTIMConversationCmd(getC2CConversation(userId), "TYPE_CUSTOM_CMD_MSG", data, imCallBack, true);
    }

    //直播开始
    public static void sendLiveStart(TIMValueCallBack<TIMMessage> imCallBack) {
        // Live start and end go to the whole group through sendMessage rather than as online
        // messages.
        JSONObject data = new JSONObject();
        try {
            data.put("cmd", "CMD_JOBLIVE_START");
        } catch (Exception e) {
        }
        sendTIMConversationCmd(getGroupConversation(), "TYPE_CUSTOM_CMD_MSG", data, imCallBack, false);
    }
    //直播结束
    public static void sendLiveEnd(TIMValueCallBack<TIMMessage> imCallBack) {
        JSONObject data = new JSONObject();
        try {
            data.put("cmd", "CMD_JOBLIVE_END");
        } catch (Exception e) {
        }
        sendTIMConversationCmd(getGroupConversation(), "TYPE_CUSTOM_CMD_MSG", data, imCallBack, false);
    }
    //发送IM 命令&消息
    //online=true 时以在线消息发送
    public static void sendTIMConversationCmd(TIMConversation conversation, String type, JSONObject data, TIMValueCallBack<TIMMessage> imCallBack, boolean online) {
        // The envelope holds "data" as a nested object. The receiver's optString("data") returns
        // that object's JSON text, which resolveCustomCmd parses again.
        JSONObject envelope = new JSONObject();
        try {
            envelope.put("type", type);
            envelope.put("data", data);
        } catch (Exception e) {
        }

        TIMMessage message = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        // Encoded with the platform default charset, matching the new String(bytes) used on the
        // receiving side. Commands use high priority.
        customElem.setData(envelope.toString().getBytes());
        message.setPriority(TIMMessagePriority.High);
        message.addElement(customElem);
        // With a null conversation the message is dropped and imCallBack is never called, so
        // callers get no result.
        if (conversation != null) {
            if (online) {
                conversation.sendOnlineMessage(message, imCallBack);
            } else {
                conversation.sendMessage(message, imCallBack);
            }
        }
    }

    //消息是否由主播发出
    private static boolean isFromAnchor(TIMMessage message) {
        // An empty anchor id returns false, so no sender counts as the anchor.
        String anchorUserId = CloudLiveManager.getInstance().getAnchorUserId();
        return !TextUtils.isEmpty(anchorUserId) && TextUtils.equals(message.getSender(), anchorUserId);
    }

    //IM消息号
    private static String getMsgId(TIMMessage message) {
        // The id is "seq-rand" from the message locator, e.g. seq 57 and rand 12345 give
        // "57-12345". A null message or a missing locator gives "".
        if (message == null) return "";

        TIMMessageLocator timMessageLocator = message.getMessageLocator();
        if (timMessageLocator != null) {
            return timMessageLocator.getSeq() + "-" + timMessageLocator.getRand();
        }
        return "";
    }

    public static void eventCallBack(String tag){
        // Reports an event tag together with the account id, key and live id, plus the shared
        // request fields added by addCommonRequestField.
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", CloudLiveManager.getInstance().getAccountId());
        params.put("key", CloudLiveManager.getInstance().getKey());
        params.put("liveid", CloudLiveManager.getInstance().getLiveId());
        params.put("tag", tag);
        CloudLive.addCommonRequestField(params);

        HttpRequestApi requestApi = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/live/").create(HttpRequestApi.class);

        // Subscription and observation both run on the io scheduler, and every result is ignored,
        // so the call is fire-and-forget.
        requestApi.getLiveCallBack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuc(DataJsonResult result) {

                    }

                    @Override
                    public void onFail(String msg, boolean isJsonError, DataJsonResult dataJsonResult) {

                    }
                });
    }

}
