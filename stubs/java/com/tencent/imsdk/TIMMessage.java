// Stand-in for Tencent IM TIMMessage: elements, sender, conversation and locator of a message.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private String sender;
    private TIMConversation conversation;
    private TIMMessagePriority priority = TIMMessagePriority.Normal;
    private TIMMessageLocator locator;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    public String getSender() {
        return sender;
    }

    /** Sets who sent it (the stand-in's server does this; tests use it for incoming messages). */
    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderNickname() {
        return TIMFriendshipManager.getInstance().profile(sender).getNickName();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public void setPriority(TIMMessagePriority priority) {
        this.priority = priority;
    }

    public TIMMessageLocator getMessageLocator() {
        return locator;
    }

    void setMessageLocator(TIMMessageLocator locator) {
        this.locator = locator;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }
}
