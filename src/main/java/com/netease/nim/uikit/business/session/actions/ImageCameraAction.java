/*
 * Input-panel action that takes a photo with the camera and sends it as an image message. onClick
 * checks the camera permission before letting the parent picker run. onPicked then builds the
 * message in the same way as the album action.
 */
package com.netease.nim.uikit.business.session.actions;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class ImageCameraAction extends PickImageAction {
	public ImageCameraAction() {
		super(R.drawable.nim_message_plus_video_selector, R.string.input_panel_photo_camera,true);
		this.setPickType(1);
	}

	protected void onPicked(File file) {
		IMMessage message;
		// A null container skips the chat-room branch and falls through to MessageBuilder.
		if (this.getContainer() != null && this.getContainer().sessionType == SessionTypeEnum.ChatRoom) {
			message = ChatRoomMessageBuilder.createChatRoomImageMessage(this.getAccount(), file, file.getName());
		} else {
			message = MessageBuilder.createImageMessage(this.getAccount(), this.getSessionType(), file, file.getName());
		}

		this.sendMessage(message);
	}

	@Override
	public void onClick() {
		// Without camera permission, this click asks for camera and storage permission through
		// MPermission with request code 100 and does not open the picker. Only a click with the
		// permission already granted reaches the parent picker.
		if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
			MPermission.with(this.getContainer().activity)
				.permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.setRequestCode(100)
				.request();
		}else{
			super.onClick();
		}
	}

}
