/*
 * Suppresses repeated taps. The block methods make a view unclickable and re-enable it with a
 * delayed post on that view. isFastDoubleClick compares against one shared timestamp.
 */
package com.cysanix.android.commonutils;

import android.view.View;

public class ButtonBlockUtil {

    public static void block300ms(final View button) {
        if (button == null) {
            return;
        }
        button.setClickable(false);
        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setClickable(true);
            }
        }, 300);
    }

    /**
     * timeout is in milliseconds. The view stays unclickable until that post runs.
     */
    public static void blockNms(final View button,int timeout) {
        if (button == null) {
            return;
        }
        button.setClickable(false);
        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setClickable(true);
            }
        }, timeout);
    }

    private static long lastClickTime = 0;

    /**
     * The timestamp is static and is updated even when true is returned. Because of this, steady
     * taps under 500 ms apart on any views keep returning true.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
