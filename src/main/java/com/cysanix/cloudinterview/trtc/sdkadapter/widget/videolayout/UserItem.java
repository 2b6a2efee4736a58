/*
 * Mutable per-member record: role, ids, names and the master flag are fixed at construction, while
 * status and audio/video availability have setters for later updates. ExitDialog reads role and
 * isMaster to decide which buttons to offer.
 */
package com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout;

/**
 * One member of the interview room: role (1 interviewer, 0 job seeker), ids and names from the
 * server, link status (0 in the interview, 2 not linked, ...) and what the member's streams show.
 */
public class UserItem {
    private int role;
    private String userId;
    private String userName;
    /**
     * ExitDialog offers the end button only when this is true and role is 1.
     */
    private boolean isMaster;
    private int status;
    /**
     * Both availability flags start false until their setters are called.
     */
    private boolean audioAvailable;
    private boolean videoAvailable;
    /**
     * Starts false and is only read through isFillMode.
     */
    private boolean fillMode;

    public UserItem(int role, String userId, String userName, boolean isMaster, int status) {
        this.role = role;
        this.userId = userId;
        this.userName = userName;
        this.isMaster = isMaster;
        this.status = status;
    }

    /**
     * Members built this way are never master, so ExitDialog offers them no end button.
     */
    public UserItem(int role, String userId, String userName, int status) {
        this(role, userId, userName, false, status);
    }

    public int getRole() {
        return role;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAudioAvailable() {
        return audioAvailable;
    }

    public void setAudioAvailable(boolean audioAvailable) {
        this.audioAvailable = audioAvailable;
    }

    public boolean isVideoAvailable() {
        return videoAvailable;
    }

    public void setVideoAvailable(boolean videoAvailable) {
        this.videoAvailable = videoAvailable;
    }

    public boolean isFillMode() {
        return fillMode;
    }
}
