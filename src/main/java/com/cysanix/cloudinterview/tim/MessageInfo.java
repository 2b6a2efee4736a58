package com.cysanix.cloudinterview.tim;

import com.tencent.imsdk.TIMElem;

/**
 * One chat message of the interview room: who sent it (id, name, IM role: 0 lead interviewer,
 * 2 interviewer, 1 job seeker), when (seconds) and its first element.
 */
public class MessageInfo {
    private String userId;
    private String userName;
    private int userType;
    private boolean self;
    private long msgTime;
    private TIMElem element;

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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public TIMElem getElement() {
        return element;
    }

    public void setElement(TIMElem element) {
        this.element = element;
    }
}
