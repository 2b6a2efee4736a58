// Stand-in for NetEase IM SDK MessageBuilder: new outgoing messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        IMMessage m = new IMMessage(sessionId, type, MsgTypeEnum.text);
        m.setContent(text);
        return m;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file, String displayName) {
        IMMessage m = new IMMessage(sessionId, type, MsgTypeEnum.image);
        m.setAttachment(new ImageAttachment(file.getAbsolutePath(), displayName));
        return m;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, String content, MsgAttachment attachment) {
        IMMessage m = new IMMessage(sessionId, type, MsgTypeEnum.custom);
        m.setContent(content);
        m.setAttachment(attachment);
        return m;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum type) {
        return new IMMessage(sessionId, type, MsgTypeEnum.tip);
    }
}
