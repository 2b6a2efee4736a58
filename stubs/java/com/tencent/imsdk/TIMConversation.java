// Stand-in for Tencent IM TIMConversation: a C2C or group conversation; sending goes through the in-process server.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    public TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager.getInstance().send(this, msg, callback);
    }

    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager.getInstance().send(this, msg, callback);
    }

    public void setReadMessage(TIMMessage msg, TIMCallBack callback) {
        // setReadMessage only answers success here; the Tencent IM SDK also marks the messages
        // read.
        TIMManager.getInstance().answer(callback, 0, null);
    }
}
