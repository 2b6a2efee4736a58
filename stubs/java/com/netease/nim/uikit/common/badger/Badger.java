// Stand-in for NetEase UIKit Badger: keeps the launcher badge count (no launcher here).
package com.netease.nim.uikit.common.badger;

public class Badger {
    public static int count;

    public static void updateBadgerCount(int unread) {
        count = Math.max(0, unread);
    }
}
