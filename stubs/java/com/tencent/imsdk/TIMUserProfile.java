// Stand-in for Tencent IM TIMUserProfile: nickname and role of a user.
package com.tencent.imsdk;

public class TIMUserProfile {
    private final String identifier;
    String nickName;
    long role;

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
        nickName = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public long getRole() {
        return role;
    }
}
