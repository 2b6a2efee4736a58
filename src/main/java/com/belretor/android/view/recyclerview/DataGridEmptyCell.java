/*
 * Shows the empty-state row by reusing the data cell's view, centering its text in gray. It
 * displays the adapter's message, or a fixed fallback when that message is blank.
 */
package com.belretor.android.view.recyclerview;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

public class DataGridEmptyCell extends DataGridDataCell {

    @Override
    public final View createCellView() {

        final View cellView =  super.createCellView();
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(ColorStateList.valueOf(Color.parseColor("#777777")));

        return cellView;
    }

    @Override
    public final void bindData() {

        // The message belongs to the adapter's shared result, not to this row. After trimming, a
        // blank message falls back to the fixed text.
        String message = mAdapter.getRecyclerData().message.trim();

        if (message.length() < 1) {
            message = "数据为空！";
        }

        mTextView.setText(message);
    }
}
