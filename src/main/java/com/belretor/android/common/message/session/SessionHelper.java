/*
 * Wires the app's chat behaviour into the NIM SDK and its UIKit. init() registers a custom
 * attachment parser, one view holder per custom attachment class, a session click listener,
 * forward and revoke filters and a revoke observer, then installs the shared one-to-one
 * customization. That customization is built lazily in getP2pCustomization(). The same object is
 * handed to UIKit both at init and whenever startP2PSession opens a chat. Its isAllowSendMessage
 * hook sends each outgoing message through checkLocalAntiSpam, which may rewrite, flag or block
 * the message before it is sent.
 */
package com.belretor.android.common.message.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.belretor.android.common.message.NimCache;
import com.belretor.android.common.message.session.extension.CustomAttachParser;
import com.belretor.android.common.message.session.extension.CustomAttachment;
import com.belretor.android.common.message.session.extension.InterviewAttachment;
import com.belretor.android.common.message.session.extension.JobCardAttachment;
import com.belretor.android.common.message.session.extension.MyResumeAttachment;
import com.belretor.android.common.message.session.extension.AssessmentAttachment;
import com.belretor.android.common.message.session.extension.QuickInterviewAttachment;
import com.belretor.android.common.message.session.extension.StickerAttachment;
import com.belretor.android.common.message.session.extension.VideoInterviewAttachment;
import com.belretor.android.common.message.session.viewholder.MsgViewHolderAssessment;
import com.belretor.android.common.message.session.viewholder.MsgViewHolderQuickInterview;
import com.belretor.android.common.message.session.viewholder.MsgViewHolderSticker;
import com.belretor.android.common.message.session.viewholder.MsgViewHolderVideoInterview;
import com.belretor.android.common.message.session.viewholder.MsgViewHolderDefCustom;
import com.belretor.android.common.message.session.viewholder.MsgViewHolderInterview;
import com.belretor.android.common.message.session.viewholder.MsgViewHolderJobCard;
import com.belretor.android.common.message.session.viewholder.MsgViewHolderMyResume;
import com.belretor.android.common.message.session.viewholder.MsgViewHolderTip;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageHelper;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;

/**
 * 会话窗口的一些操作，都集中在这里
 */
public class SessionHelper {
    /*-------------------session相关---------*/
    public static final boolean USE_LOCAL_ANTISPAM = true;





    /**
     * ********************************* 初始化 ***************************************
     */

    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();
        // 设置会话中点击事件响应处理
        setSessionListener();
        // 注册消息转发过滤器
        registerMsgForwardFilter();
        // 注册消息撤回过滤器
        registerMsgRevokeFilter();
        // 注册消息撤回监听器
        registerMsgRevokeObserver();
        // The cached customization is passed here and again in startP2PSession, so both paths
        // share one object, and a change made through getP2pCustomization affects chats opened
        // either way.
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());
    }

    /**
     * ********************************* 扩展消息 ***************************************
     */

    // 注册自定义消息的ViewHolder
    private static void registerViewHolders() {
        // Tip messages get their own holder. The item holders below are keyed by attachment class,
        // so a new attachment type needs its own line here to get a matching holder.
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
        // The base CustomAttachment class is paired with the default custom holder, while each
        // subclass that follows gets a dedicated one.
        NimUIKit.registerMsgItemViewHolder(CustomAttachment.class, MsgViewHolderDefCustom.class);
        NimUIKit.registerMsgItemViewHolder(JobCardAttachment.class, MsgViewHolderJobCard.class);
        NimUIKit.registerMsgItemViewHolder(InterviewAttachment.class, MsgViewHolderInterview.class);
        NimUIKit.registerMsgItemViewHolder(MyResumeAttachment.class, MsgViewHolderMyResume.class);
        NimUIKit.registerMsgItemViewHolder(AssessmentAttachment.class, MsgViewHolderAssessment.class);
        NimUIKit.registerMsgItemViewHolder(QuickInterviewAttachment.class, MsgViewHolderQuickInterview.class);
        NimUIKit.registerMsgItemViewHolder(VideoInterviewAttachment.class, MsgViewHolderVideoInterview.class);
        NimUIKit.registerMsgItemViewHolder(StickerAttachment.class, MsgViewHolderSticker.class);
    }

    /**
     * ********************************* 会话窗口 ***************************************
     */

    private static void setSessionListener() {
        SessionEventListener listener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // 一般用于打开用户资料页面
                message.getFromAccount();
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
                // 一般用于群组@功能，或者弹出菜单，做拉黑，加好友等功能
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {
            }
        };

        // The listener is set through a static UIKit setter, so the same callbacks apply to the
        // sessions UIKit opens.
        NimUIKit.setSessionListener(listener);
    }

    /**
     * The cached one-to-one customization is created on the first getP2pCustomization call and
     * reused by every later call.
     */
    private static SessionCustomization p2pCustomization;

    /**
     * The object is built only when the cache is empty, but actions, the sticker flag and the
     * background are reassigned on every call. Any actions list set on this object elsewhere is
     * therefore replaced by a new empty one each time a chat is started.
     */
    private static SessionCustomization getP2pCustomization() {
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }

                // Returning false matches the cancel-send case of checkLocalAntiSpam. Since
                // USE_LOCAL_ANTISPAM is fixed at true, the early return never runs and every
                // message goes through the check.
                @Override
                public boolean isAllowSendMessage(IMMessage message) {
                    if (!USE_LOCAL_ANTISPAM) {
                        return true;
                    }

                    return checkLocalAntiSpam(message);
                }
            };
        }

        ArrayList<BaseAction> actions = new ArrayList<>();
        p2pCustomization.actions = actions;
        p2pCustomization.withSticker = true;
        p2pCustomization.backgroundColor = Color.parseColor("#F5F5F5");
        return p2pCustomization;
    }


    /**
     * Asks the SDK's local word check about the message text, with "**" as the second argument,
     * and turns the returned operator into the send decision, editing the message in place where
     * needed. For example, operator 1 copies the result's content into the message and allows it,
     * and 3 flags it as client anti-spam and allows it. Operator 2 refuses the message, and any
     * other value, 0 included, allows it unchanged.
     */
    private static boolean checkLocalAntiSpam(IMMessage message) {
        MsgService msgService = NIMClient.getService(MsgService.class);
        LocalAntiSpamResult s = msgService.checkLocalAntiSpam(message.getContent(), "**");
        // A null result is treated as operator 0, which falls to the default branch and lets the
        // message through unmodified. This also keeps s from being dereferenced below when it is
        // null.
        int operator = s == null ? 0 : s.getOperator();
        switch (operator) {
            case 1: // replace
                message.setContent(s.getContent());
                return true;
            case 2: // cancel send
                return false;
            case 3: // client anti spam
                message.setClientAntiSpam(true);
                return true;
            default:
                return true;
        }
    }

    /**
     * *********************************
     * 消息转发过滤器 *******************************
     */
    private static void registerMsgForwardFilter() {
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Only incoming messages whose attachment is still transferring or has failed are
                // excluded from forwarding. Outgoing messages, and incoming ones with any other
                // attachment status, pass this filter.
                if (message.getDirect() == MsgDirectionEnum.In && (message.getAttachStatus() == AttachStatusEnum.transferring || message.getAttachStatus() == AttachStatusEnum.fail)) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * *********************************
     * 消息撤回过滤器 *******************************
     */
    private static void registerMsgRevokeFilter() {
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Revoking is ignored in a session whose id equals the account held by NimCache.
                // When NimCache holds no account, the comparison is skipped and revoking is
                // allowed.
                if (NimCache.getAccount() != null && NimCache.getAccount().equals(message.getSessionId())) {
                    return true;
                }
                return false;
            }
        });
    }

    private static void registerMsgRevokeObserver() {
        Observer<RevokeMsgNotification> revokeMessageObserver = new Observer<RevokeMsgNotification>() {
            @Override
            public void onEvent(RevokeMsgNotification message) {
                // Null notifications are dropped; otherwise the revoked message and the revoking
                // account go to UIKit's MessageHelper.
                if (message == null) {
                    return;
                }
                MessageHelper.getInstance().onRevokeMessage(message.getMessage(), message.getRevokeAccount());
            }
        };
        // The true flag registers the observer, and nothing here unregisters it, so it stays
        // active after init returns.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeMessageObserver, true);
    }

    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, null);
    }

    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        // Opens a one-to-one chat with account through UIKit using the shared customization.
        // anchor is passed through unchanged and may be null.
        NimUIKit.startChatting(context, account, SessionTypeEnum.P2P, getP2pCustomization(), anchor);
    }


}
