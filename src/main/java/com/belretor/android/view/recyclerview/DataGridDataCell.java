/*
 * Builds the cell view in code: a full-width LinearLayout holding one TextView with 18dp padding
 * on every side, 14sp text, left-aligned and vertically centred. bindData then writes the row's
 * "title" into that view. mTextView is set only in createCellView, so bindData must run after it.
 */
package com.belretor.android.view.recyclerview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;

/**
 * Stand-in for the missing default data cell, written from its subclasses: a full-width row with
 * one text view, mTextView, which shows the row's "title".
 */
public class DataGridDataCell extends DataGridCell {
    protected TextView mTextView;

    @Override
    public View createCellView() {
        LinearLayout layout = new LinearLayout(mAdapter.getContext());
        // AbsListView.LayoutParams are used because the cell is a child of a list-style adapter
        // view.
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mTextView = new TextView(mAdapter.getContext());
        final int padding = DisplayUtil.dip2px(18, mAdapter.getContext());
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTextView.setPadding(padding, padding, padding, padding);
        mTextView.setTextSize(14);
        layout.addView(mTextView);
        return layout;
    }

    @Override
    public void bindView() {
    }

    @Override
    public void bindData() {
        // A null detail clears the text, so a reused view keeps no earlier title.
        mTextView.setText(mDetail == null ? "" : mDetail.getString("title"));
    }
}
