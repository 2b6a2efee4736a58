// Stand-in for Tencent IM TIMGroupManager: joining and quitting groups on the in-process server.
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Any group id joins at once here, without an existence check or approval.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        TIMManager m = TIMManager.getInstance();
        if (m.getLoginUser() == null) m.answer(callback, 6014, "not logged in");
        else if (!m.groups.add(groupId)) m.answer(callback, 10013, "already a group member");
        else m.answer(callback, 0, null);
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        TIMManager m = TIMManager.getInstance();
        m.answer(callback, m.groups.remove(groupId) ? 0 : 10007, "not a group member");
    }
}
