/*
 * Callback for a grid item click, given the recycler view, the clicked view and its position.
 */
package com.belretor.android.view.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {
	void onItemClickListener(RecyclerView parent, View view, int position);
}
