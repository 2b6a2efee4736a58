/*
 * List cell that caches its text view in bindView and then, in bindData, shows the detail's
 * "value" string there.
 */
package com.belretor.android.view.cells;

import android.view.View;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.old.list.DataListCell;

public class NewSingleTextCell extends DataListCell{

	protected TextView mValue = null;
	protected View mDividerLine = null;
	protected View mSelectedLine = null;

	@Override
	public void bindData() {
		// bindView must run first, since mValue stays null until then; the divider and selected
		// lines are found but never changed.
		mValue.setText(mDetail.getString("value"));
	}

	@Override
	public int getCellViewLayoutID() {
		return R.layout.new_dict_single_textview_line_layout;
	}

	@Override
	public void bindView() {
		mValue = (TextView) findViewById(R.id.left_textview);
		mDividerLine = findViewById(R.id.divider_line);
		mSelectedLine = findViewById(R.id.selected_line);
	}
}
