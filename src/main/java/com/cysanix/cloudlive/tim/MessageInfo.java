/*
 * Holds one live chat message: the sender's id, name and live role, whether it is the user's own
 * message, the IM message id, and the text.
 */
package com.cysanix.cloudlive.tim;

/**
 * One chat line of the live room: sender, its live role, the IM message id and the text.
 */
public class MessageInfo {
    private String userId;
    private String userName;
    private int userRole;
    private boolean self;
    /**
     * Starts as "" and the setter turns null into "", so getMsgId never returns null.
     */
    private String msgId = "";
    private String text;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        // Null becomes "", so code that compares message ids cannot hit a null here.
        this.msgId = msgId == null ? "" : msgId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
