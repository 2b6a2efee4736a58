/*
 * Both showDialog variants build a non-cancelable AlertDialog and map its positive, neutral and
 * negative buttons to the listener's confirm, middle and cancel calls. They return the shown
 * dialog, or null without showing it when the activity is finishing. The first takes up to three
 * buttons; the second puts a vertical image-and-caption view under the message and has only a
 * confirm button.
 */
package com.cysanix.aiinterview.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The interview's prompt dialog: a title, a text and up to three buttons, or one button under an
 * image with its caption.
 */
public class AiInterviewDialog {

    public interface OnBtnClickListener {
        void onConfirmBtnClick();

        void onMiddleBtnClick();

        void onCancelBtnClick();
    }

    public static AlertDialog showDialog(Activity activity, String title, CharSequence content, String confirmText,
                                         String middleText, String cancelText, final OnBtnClickListener listener) {
        // Not cancelable, so back or a touch outside cannot close it; only a button does, and
        // AlertDialog dismisses the dialog after any button click.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setCancelable(false);
        builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null listener, each button only closes the dialog.
                if (listener != null) listener.onConfirmBtnClick();
            }
        });
        // A null text leaves that button out; the confirm button is always added.
        if (middleText != null) {
            builder.setNeutralButton(middleText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.onMiddleBtnClick();
                }
            });
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.onCancelBtnClick();
                }
            });
        }
        // Checked after building, so a finishing activity gets null and nothing is shown; callers
        // must allow for null.
        return activity.isFinishing() ? null : builder.show();
    }

    public static AlertDialog showDialog(Activity activity, String title, CharSequence content, String confirmText,
                                         int imageRes, String imageName, final OnBtnClickListener listener) {
        // The image and caption are stacked and centred horizontally, then set as the dialog's
        // custom view below the message text.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(activity);
        image.setImageResource(imageRes);
        layout.addView(image);
        TextView name = new TextView(activity);
        name.setText(imageName);
        layout.addView(name);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setView(layout)
                .setCancelable(false)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onConfirmBtnClick();
                    }
                });
        return activity.isFinishing() ? null : builder.show();
    }
}
