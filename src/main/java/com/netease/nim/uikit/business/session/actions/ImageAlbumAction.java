/*
 * Input-panel action that sends an image picked from the photo album. The parent picker hands the
 * chosen file to onPicked, which builds an image message for the current session and sends it.
 */
package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class ImageAlbumAction extends PickImageAction {
    public ImageAlbumAction() {
        super(R.drawable.nim_message_plus_photo_selector, R.string.input_panel_photo_album, true);
        this.setPickType(0);
    }

    protected void onPicked(File file) {
        IMMessage message;
        // Chat rooms use the chat-room builder, which takes no session type. A missing container,
        // or any other session type, goes through MessageBuilder with the current session type.
        if (this.getContainer() != null && this.getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            message = ChatRoomMessageBuilder.createChatRoomImageMessage(this.getAccount(), file, file.getName());
        } else {
            message = MessageBuilder.createImageMessage(this.getAccount(), this.getSessionType(), file, file.getName());
        }

        this.sendMessage(message);
    }
}
