/*
 * Callback for a click that reports a string together with the clicked view.
 */
package com.belretor.android.view.recyclerview;

import android.view.View;

public interface OnItemClickListener2 {
	void onItemClick(String str, View view);
}
