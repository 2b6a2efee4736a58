/*
 * Builds a dialog in code and pins it to the bottom of the screen: a white row with an EditText
 * that takes all spare width, followed by a padded send label. Tapping send trims the input and
 * ignores blank text. It passes the rest to the listener set through setmOnTextSendListener, then
 * clears the field and dismisses. With no listener set, non-blank text is still cleared and the
 * dialog still closes.
 */
package com.cysanix.cloudlive.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.cloudlive.R;

/**
 * Text input of the live chat, shown at the bottom over the keyboard; Send hands the text on.
 */
public class InputTextMsgDialog extends Dialog {
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundColor(Color.WHITE);
        root.setGravity(Gravity.CENTER_VERTICAL);
        final EditText input = new EditText(context);
        TextView send = new TextView(context);
        // 12dp converted to pixels with the screen density, e.g. 36px at density 3.0; the int cast
        // truncates any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        send.setPadding(pad, pad, pad, pad);
        send.setText(R.string.cloud_live_chat_send);
        // Width 0 with weight 1 lets the field take all width the send label leaves over.
        root.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(send);
        setContentView(root);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Whitespace-only input trims to empty and returns here, so the dialog stays open
                // and the typed text is kept.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (mOnTextSendListener != null) {
                    mOnTextSendListener.onTextSend(text);
                }
                // The field is cleared before dismiss, so reopening this same dialog starts empty.
                input.setText("");
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            // BOTTOM gravity places the dialog window along the lower edge instead of the centre.
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }
}
