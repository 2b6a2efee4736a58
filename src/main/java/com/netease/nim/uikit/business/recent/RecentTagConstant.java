/*
 * Long tags for marking recent chat sessions: the sticky tag is 1, and the four always-on-top
 * variants take the values 2 through 5.
 */
package com.netease.nim.uikit.business.recent;

public class RecentTagConstant {
    // 聊天会话标志
    public static final long RECENT_TAG_STICKY = 1L;                           // 0000 0001 置顶
    public static final long RECENT_TAG_ALWAYS_TOP_INTERVIEW_51 = 2L;
    public static final long RECENT_TAG_ALWAYS_TOP_WECHAT_SUBSRIBE = 3L;
    public static final long RECENT_TAG_ALWAYS_TOP_MIXIAOMI = 4L;
    public static final long RECENT_TAG_ALWAYS_TOP_MIDINGYUE = 5L;

}
