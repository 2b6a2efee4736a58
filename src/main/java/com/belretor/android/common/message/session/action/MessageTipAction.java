/*
 * Adds an action that sends a tip message rather than a custom card. The tip text travels in the
 * remote extension under the key content, unread counting is turned off, and the status is set to
 * success before the message is sent.
 */
package com.belretor.android.common.message.session.action;

import com.belretor.android.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 小提示
 */
public class MessageTipAction extends BaseAction {

    public MessageTipAction() {
        super(R.drawable.news_write_photo_pressed, R.string.message_send_tip);
    }

    @Override
    public void onClick() {
        String text = "这是一条自定义tip";

        final Map<String, Object> pushPayload = new HashMap<>(1);
        pushPayload.put("content", text);

        IMMessage message = MessageBuilder.createTipMessage(getAccount(), SessionTypeEnum.P2P);
        message.setRemoteExtension(pushPayload);
        CustomMessageConfig config = new CustomMessageConfig();
        // With enableUnreadCount false, this message does not add to the session's unread total.
        config.enableUnreadCount = false;
        message.setConfig(config);
        // The status is set here so the message goes to sendMessage already marked as success.
        message.setStatus(MsgStatusEnum.success);
        sendMessage(message);

    }
}
