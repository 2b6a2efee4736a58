// Stand-in for NetEase IM SDK ChatRoomMessageBuilder.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.File;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName) {
        ChatRoomMessage m = new ChatRoomMessage(roomId, MsgTypeEnum.image);
        m.setAttachment(new ImageAttachment(file.getAbsolutePath(), displayName));
        return m;
    }
}
