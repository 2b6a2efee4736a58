/*
 * Builds a bottom dialog with a label and a seek bar from 0 to 9. Each change is passed to the
 * listener as the smoothing style, the level, and the level scaled to between 0 and 1.
 */
package com.cysanix.cloudlive.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cysanix.cloudlive.R;

/**
 * The anchor's beauty setting: a smoothing level 0-9, applied as it is moved.
 */
public class BeautyDialog extends Dialog {
    /**
     * The style sent with every change, so only the smoothing style is set from here.
     */
    private static final int BEAUTY_STYLE_SMOOTH = 0;
    private OnButtonListener mListener;

    public interface OnButtonListener {
        void onButtonClick(int beautyStyle, int beautyValue, float beautyFactor);
    }

    public BeautyDialog(Activity activity) {
        super(activity, R.style.cloud_live_LinkDialog);
        // 16 dp becomes pixels, for example 32 px at density 2.0.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        final TextView value = new TextView(activity);
        SeekBar seekBar = new SeekBar(activity);
        // The range is 0 to 9, the levels this dialog offers.
        seekBar.setMax(9);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The label stays empty until the first change, because the bar's starting value
                // is never shown.
                value.setText(String.valueOf(progress));
                // With no listener set, moving the bar only updates the label.
                if (mListener != null) {
                    // fromUser is not checked, so changes made in code also reach the listener.
                    // The factor is progress / 9, for example 3 gives about 0.333 and 9 gives 1.0.
                    mListener.onButtonClick(BEAUTY_STYLE_SMOOTH, progress, progress / 9f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        root.addView(value);
        root.addView(seekBar);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The window is pinned to the bottom so the dialog leaves the video above it visible.
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setButtonListener(OnButtonListener listener) {
        mListener = listener;
    }
}
