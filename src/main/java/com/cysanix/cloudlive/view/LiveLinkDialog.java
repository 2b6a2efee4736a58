/*
 * Builds a vertical confirm dialog in code: a title, the content, and a right-aligned button row
 * with cancel placed before OK. Callers configure it with chained setters that each return this.
 * setButtonText(okText) gives one-button mode by hiding cancel, and setButtonText(okText,
 * cancelText) gives two buttons. Every click dismisses first and then calls listeners. OK fires
 * the two-button listener's ok callback and the one-button listener when either is set, while
 * cancel reaches only the two-button listener.
 */
package com.cysanix.cloudlive.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.cloudlive.R;

/**
 * The live room's confirm dialog: title, text and one button, or OK and cancel.
 */
public class LiveLinkDialog extends Dialog {
    private final TextView mTvTitle;
    private final TextView mTvContent;
    private final TextView mBtnOk;
    private final TextView mBtnCancel;
    /**
     * Two-button listener; receives both OK and cancel taps.
     */
    private OnOkButtonListener mOkListener;
    /**
     * One-button listener; receives only OK taps, independently of mOkListener.
     */
    private OnOneButtonListener mOneListener;

    public interface OnOkButtonListener {
        void onButtonOkClick();

        void onButtonCancelClick();
    }

    public interface OnOneButtonListener {
        void onButtonClick();
    }

    public LiveLinkDialog(Context context) {
        super(context, R.style.cloud_live_LinkDialog);
        // 16dp in pixels; it pads the root, the content gets half of it above and all of it below,
        // and the buttons get half vertically.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(17);
        mTvContent = new TextView(context);
        mTvContent.setPadding(0, pad / 2, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        // END gravity pushes the buttons to the trailing edge; cancel is added first, so it sits
        // left of OK.
        buttons.setGravity(Gravity.END);
        mBtnCancel = new TextView(context);
        mBtnOk = new TextView(context);
        mBtnCancel.setPadding(pad, pad / 2, pad, pad / 2);
        mBtnOk.setPadding(pad, pad / 2, pad, pad / 2);
        mBtnOk.setTextColor(0xFF017AFF);
        buttons.addView(mBtnCancel);
        buttons.addView(mBtnOk);
        root.addView(mTvTitle);
        root.addView(mTvContent);
        root.addView(buttons);
        setContentView(root);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callbacks, so the dialog is already closing when
                // listener code runs.
                dismiss();
                if (mOkListener != null) mOkListener.onButtonOkClick();
                // Both listeners are checked separately, so setting both makes one OK tap call two
                // callbacks.
                if (mOneListener != null) mOneListener.onButtonClick();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOkListener != null) mOkListener.onButtonCancelClick();
            }
        });
    }

    public LiveLinkDialog setText(String title, String content) {
        mTvTitle.setText(title);
        // A null or empty title hides the title view so no blank line is left above the content;
        // the content is set either way.
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTvContent.setText(content);
        return this;
    }

    public LiveLinkDialog setButtonText(String okText) {
        mBtnOk.setText(okText);
        // One-button mode: cancel is hidden, so its click listener and onButtonCancelClick cannot
        // be reached.
        mBtnCancel.setVisibility(View.GONE);
        return this;
    }

    public LiveLinkDialog setButtonText(String okText, String cancelText) {
        mBtnOk.setText(okText);
        mBtnCancel.setText(cancelText);
        // Visibility is restored so a dialog earlier put into one-button mode shows cancel again.
        mBtnCancel.setVisibility(View.VISIBLE);
        return this;
    }

    public LiveLinkDialog setOkButtonListener(OnOkButtonListener listener) {
        mOkListener = listener;
        return this;
    }

    public LiveLinkDialog setOneButtonListener(OnOneButtonListener listener) {
        mOneListener = listener;
        return this;
    }
}
