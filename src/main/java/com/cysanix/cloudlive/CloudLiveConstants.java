package com.cysanix.cloudlive;

/**
 * Shared values of the live module.
 */
public class CloudLiveConstants {
    /** a web page opened from the live room with the ordinary title bar */
    public static final int LIVE_WEB_TYPE_NORMAL = 0;
}
