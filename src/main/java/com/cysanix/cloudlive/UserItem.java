package com.cysanix.cloudlive;

/**
 * A member on the live stage (anchor or co-host/guest, role 2) with the name IM gave.
 */
public class UserItem {
    private final String userId;
    private final String userName;
    private final int userRole;

    public UserItem(String userId, String userName, int userRole) {
        this.userId = userId;
        this.userName = userName;
        this.userRole = userRole;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserRole() {
        return userRole;
    }
}
