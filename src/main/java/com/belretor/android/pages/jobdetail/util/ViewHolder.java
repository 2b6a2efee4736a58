/*
 * Holds the tab-name text view found by id in a given item view, so the lookup is done once.
 */
package com.belretor.android.pages.jobdetail.util;

import android.view.View;
import android.widget.TextView;

import com.belretor.android.R;

public class ViewHolder {
    public TextView tvTabName;

    public ViewHolder(View view) {
        tvTabName = (TextView) view.findViewById(R.id.tv_tab_name);
    }
}
