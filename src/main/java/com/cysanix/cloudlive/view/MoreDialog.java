/*
 * Builds a list dialog in code and pins it to the bottom of the screen. It shows an optional grey
 * title line, one line per item with that item's "name" field, and a final cancel line. Tapping an
 * item closes the dialog and then reports the item's list position and the item itself to the
 * listener. Cancel only closes. The short constructor passes a null title and null cancel text,
 * which drops the title line and uses the platform cancel string.
 */
package com.cysanix.cloudlive.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.cloudlive.R;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;

/**
 * Bottom sheet of choices (each item's "name"), with an optional title and a cancel line.
 */
public class MoreDialog extends Dialog {

    public interface onMoreClickListener {
        void onMoreClick(int position, DataItemDetail dataItemDetail);
    }

    public MoreDialog(Activity activity, List<DataItemDetail> items, onMoreClickListener listener) {
        // Delegates with no title and no custom cancel text.
        this(activity, null, null, items, listener);
    }

    public MoreDialog(Activity activity, String title, String cancelText, final List<DataItemDetail> items,
                      final onMoreClickListener listener) {
        super(activity, R.style.cloud_live_LinkDialog);
        // 14dp in pixels, used as equal padding on every line.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The title line is added only for non-empty text, and it has no click listener.
        if (!TextUtils.isEmpty(title)) {
            root.addView(line(activity, title, pad, 0xFF999999));
        }
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the loop index lets each click listener keep its own position, e.g.
            // the third line reports 2.
            final int position = i;
            TextView item = line(activity, items.get(i).getString("name"), pad, 0xFF333333);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The item is read from the list at click time by the captured position, so
                    // the list given to the constructor is read again on each tap.
                    if (listener != null) listener.onMoreClick(position, items.get(position));
                }
            });
            root.addView(item);
        }
        // A null or empty cancelText falls back to android.R.string.cancel.
        TextView cancel = line(activity, TextUtils.isEmpty(cancelText) ? activity.getString(android.R.string.cancel) : cancelText,
                pad, 0xFF333333);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Shared builder for the title, item and cancel lines: centred text in the given colour with
     * equal padding on all sides.
     */
    private static TextView line(Activity activity, String text, int pad, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
