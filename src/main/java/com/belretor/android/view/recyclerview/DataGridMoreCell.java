package com.belretor.android.view.recyclerview;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

/**
 * Footer row shown while more pages remain. Its text comes from the adapter's message, with a
 * fixed fallback.
 */
public class DataGridMoreCell extends DataGridDataCell {

    @Override
    public final View createCellView() {

        final View cellView =  super.createCellView();
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(ColorStateList.valueOf(Color.parseColor("#777777")));

        return cellView;
    }

    @Override
    public final void bindData() {

        // Trimmed, so whitespace alone does not suppress the fallback.
        String message = mAdapter.getRecyclerData().message.trim();

        if (message.length() < 1) {
            message = "Opps，加载失败，重试~";
        }

        mTextView.setText(message);
    }
}
