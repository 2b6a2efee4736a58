// Stand-in for NetEase IM SDK CustomMessageConfig: per-message switches.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableUnreadCount = true;
    public boolean enableHistory = true;
    public boolean enablePush = true;
}
