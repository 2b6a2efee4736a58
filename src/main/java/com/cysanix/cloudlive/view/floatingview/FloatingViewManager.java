/*
 * Singleton reached through get() that adds a small dark-backed text view to an Activity's content
 * frame and removes it again. attach adds at most one such view per activity, found by a fixed
 * view id, and then tells the listener to hide the live room. detach removes the view if present
 * and tells the listener to show the room. Tapping the view finishes the activity it sits in. One
 * listener is shared by all activities, so the last one set receives every call.
 */
package com.cysanix.cloudlive.view.floatingview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cysanix.cloudlive.R;

/**
 * Small "live" window shown over the host app's pages opened from a live room; tapping it goes
 * back to the room.
 */
public class FloatingViewManager {
    private static final FloatingViewManager sInstance = new FloatingViewManager();
    private FloatingBackListener mListener;

    public interface FloatingBackListener {
        void showLiveRoom();

        void hideLiveRoom();
    }

    public static FloatingViewManager get() {
        return sInstance;
    }

    public void setFloatingBackListener(FloatingBackListener listener) {
        mListener = listener;
    }

    public void attach(final Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The id lookup returns early when the view is already there, so a repeat attach neither
        // adds a second view nor calls hideLiveRoom.
        if (content == null || content.findViewById(R.id.cloud_live_floating_view) != null) {
            return;
        }
        TextView view = new TextView(activity);
        view.setId(R.id.cloud_live_floating_view);
        view.setText(R.string.cloud_live_floating_back);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only finishes the activity; whatever screen lies beneath it comes back.
                activity.finish();
            }
        });
        content.addView(view, params);
        if (mListener != null) {
            mListener.hideLiveRoom();
        }
    }

    public void detach(Activity activity) {
        View view = activity.findViewById(R.id.cloud_live_floating_view);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // showLiveRoom is called whether or not a view was found to remove.
        if (mListener != null) {
            mListener.showLiveRoom();
        }
    }
}
