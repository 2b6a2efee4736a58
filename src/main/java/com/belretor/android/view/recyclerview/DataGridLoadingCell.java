/*
 * Builds the loading trailer row in code rather than from a layout. A full-width row centers a
 * horizontal pair made of a small spinner and gray text, and each bind sets a fixed loading text.
 */
package com.belretor.android.view.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;

public final class DataGridLoadingCell extends DataGridCell {

    @Override
    public final int getCellViewLayoutID() {

        // Zero because the view is built by hand in createCellView, not inflated.
        return 0;
    }

    /**
     * Assigned only in createCellView, so createCellView must run before bindData uses it.
     */
    private TextView mTextView = null;

    @Override
    public final View createCellView() {

        final Context context = mAdapter.getContext();

        LinearLayout cellView = new LinearLayout(context);
        // Match-parent width lets the outer row span the whole list, so the inner pair can be
        // centered in it.
        AbsListView.LayoutParams loParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        cellView.setLayoutParams(loParams);
        cellView.setGravity(Gravity.CENTER);

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);

        ViewGroup.LayoutParams paramsT = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 18 dp is converted to pixels for the current display and applied on all four sides of
        // the text.
        final int padding = DisplayUtil.dip2px(18, mAdapter.getContext());

        mTextView.setLayoutParams(paramsT);
        mTextView.setGravity(Gravity.LEFT | Gravity.CENTER);
        mTextView.setPadding(padding, padding, padding, padding);
        mTextView.setTextColor(ColorStateList.valueOf(Color.parseColor("#777777")));

        mTextView.setTextSize(14);

        layout.addView(progressBar);
        layout.addView(mTextView);

        cellView.addView(layout);

        return cellView;
    }

    @Override
    public final void bindView() {
    }

    @Override
    public final void bindData() {

        mTextView.setText("数据加载中…");
    }
}
