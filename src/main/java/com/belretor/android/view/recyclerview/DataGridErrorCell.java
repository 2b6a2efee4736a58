/*
 * Shows the error row by reusing the data cell's view, centering its text in gray. It displays the
 * adapter's message, or a fixed retry prompt when that message is blank.
 */
package com.belretor.android.view.recyclerview;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

public class DataGridErrorCell extends DataGridDataCell {

    @Override
    public final View createCellView() {

        final View cellView =  super.createCellView();
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(ColorStateList.valueOf(Color.parseColor("#777777")));

        return cellView;
    }

    @Override
    public final void bindData() {

        // This is the message appendData copies from a failed result. After trimming, a blank one
        // falls back to the fixed text.
        String message = mAdapter.getRecyclerData().message.trim();

        if (message.length() < 1) {
            message = "Opps，加载失败，重试~";
        }

        mTextView.setText(message);
    }
}
