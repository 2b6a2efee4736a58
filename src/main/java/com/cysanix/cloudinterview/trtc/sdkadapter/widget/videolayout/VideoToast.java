/*
 * Shows short or long centered toasts with a custom inflated view; a process-wide flag, on by
 * default, silences both public entry points.
 */
package com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cysanix.cloudinterview.R;

public class VideoToast {
    /**
     * Static, so turning it off through setIsShow suppresses toasts everywhere until it is turned
     * back on.
     */
    private static boolean isShow = true;

    public static boolean isIsShow() {
        return isShow;
    }

    public static void setIsShow(boolean isShow) {
        VideoToast.isShow = isShow;
    }

    public static void show(Context context, String content) {
        if (isIsShow()) {
            show(context, content, Toast.LENGTH_SHORT);
        }
    }

    public static void showLong(Context context, String content) {
        if (isIsShow()) {
            show(context, content, Toast.LENGTH_LONG);
        }
    }

    private static void show(Context context, String content, int duration) {
        // Inflated with no parent because the toast holds the view; the layout must contain a
        // TextView with id toastTextView.
        View toastView = LayoutInflater.from(context).inflate(R.layout.cloud_interview_video_toast_layout, null);
        TextView toastTextView = (TextView) toastView.findViewById(R.id.toastTextView);
        toastTextView.setText(content);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);//居中显示
        toast.setDuration(duration);
        toast.setView(toastView);
        toast.show();
    }
}
