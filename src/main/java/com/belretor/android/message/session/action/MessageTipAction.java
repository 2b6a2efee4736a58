/*
 * Sends a tip message carrying fixed text in its remote extension under the key "content". The tip
 * is configured so it does not add to the unread count and is marked successful before sending.
 */
package com.belretor.android.message.session.action;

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
 * 气泡小贴士
 */
public class MessageTipAction extends BaseAction {

    public MessageTipAction() {
        // Passes the icon and title resources to BaseAction.
        super(R.drawable.news_write_photo_pressed, R.string.message_send_tip);
    }

    @Override
    public void onClick() {
        //这里把想要给用户看的文字内容填入到SendMessage Tip的内容当中即可
        Map<String, Object> content = new HashMap<>(1);
        content.put("content", "这是一条自定义tip");
        // The session type is fixed to P2P rather than taken from getSessionType. The tip is
        // therefore built as one-to-one even if the action is shown in another kind of session.
        IMMessage tip = MessageBuilder.createTipMessage(getAccount(), SessionTypeEnum.P2P);
        tip.setRemoteExtension(content);

        //tip不计入未读数
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        // A fresh config with only enableUnreadCount changed is attached, so the tip is created
        // with that setting off.
        tip.setConfig(config);

        tip.setStatus(MsgStatusEnum.success);
        sendMessage(tip);
    }
}
