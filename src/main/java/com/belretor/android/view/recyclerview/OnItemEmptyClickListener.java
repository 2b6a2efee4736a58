/*
 * Callback for a click on the empty cell; it returns a boolean to its caller.
 */
package com.belretor.android.view.recyclerview;

import android.view.View;

public interface OnItemEmptyClickListener {
	boolean onItemEmptyClickListener(View view);
}
