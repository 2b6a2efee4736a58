// Stand-in for NetEase UIKit MessageHelper: a revoked message leaves a tip in its session.
package com.netease.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageHelper {
    private static final MessageHelper INSTANCE = new MessageHelper();

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    public void onRevokeMessage(IMMessage item, String revokeAccount) {
        if (item == null) return;
        IMMessage tip = MessageBuilder.createTipMessage(item.getSessionId(), item.getSessionType());
        // The tip names the raw account, where the UIKit helper shows a display name.
        tip.setContent((revokeAccount == null ? item.getFromAccount() : revokeAccount) + " recalled a message");
        tip.setTime(item.getTime());
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
    }
}
