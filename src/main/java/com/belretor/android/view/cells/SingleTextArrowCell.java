/*
 * List cell that shows the detail's "value" text beside an arrow. bindView caches the views that
 * bindData later updates. The divider line is hidden on the last row and on a row followed by a
 * section header.
 */
package com.belretor.android.view.cells;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.old.list.DataListCell;

public class SingleTextArrowCell extends DataListCell {
	protected TextView mValue = null;
	protected ImageView mArraw = null;
	protected View mDividerLine = null;

	@Override
	public void bindData() {
		int dataCount = mAdapter.getListData().getDataCount();
		// Example with 5 items: position 4 hides the divider, and position 2 hides it only if item
		// 3 has issection true. The bounds check keeps getItem in range.
		if (mPosition == dataCount - 1 || ((mPosition + 1 < dataCount) && mAdapter
				.getItem(mPosition + 1).getBoolean("issection"))) {
			mDividerLine.setVisibility(View.GONE);
		} else {
			mDividerLine.setVisibility(View.VISIBLE);
			mDividerLine
					.setBackgroundResource(R.drawable.common_grey_line_marginleft16);
		}
		mValue.setText(mDetail.getString("value"));
	}

	@Override
	public int getCellViewLayoutID() {
		return R.layout.common_single_textview_arraw_line_layout;
	}

	@Override
	public void bindView() {
		mValue = (TextView) findViewById(R.id.left_textview);
		mArraw = (ImageView) findViewById(R.id.arrow);
		mDividerLine = findViewById(R.id.divider_line);
	}
}
