// Stand-in for NetEase UIKit DropManager (drag-to-clear unread bubbles): nothing to release here.
package com.netease.nim.uikit.common.ui.drop;

public class DropManager {
    private static final DropManager INSTANCE = new DropManager();

    public static DropManager getInstance() {
        return INSTANCE;
    }

    public void destroy() {
    }
}
