/*
 * Turns plain clicks into double-click callbacks: a click under 500 ms after the previous one
 * calls onDoubleClick.
 */
package com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {

    private static final long DOUBLE_TIME = 500L;

    /**
     * Static, so one timestamp is shared by every instance and every view it listens to.
     */
    private static long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTimeMills = System.currentTimeMillis();
        //计算两次点击时间间隔，如果间隔小于设置的时间间隔则视为双击事件
        if (currentTimeMills - lastClickTime < DOUBLE_TIME) {
            onDoubleClick(view);
        }
        lastClickTime = currentTimeMills;
    }

    public abstract void onDoubleClick(View v);
}
