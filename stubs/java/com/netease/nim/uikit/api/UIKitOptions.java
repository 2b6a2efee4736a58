// Stand-in for NetEase UIKit UIKitOptions.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public boolean aitEnable, aitTeamMember, aitIMRobot, aitChatRoomRobot, initAsync;
    public int messageLeftBackground, messageRightBackground;
}
