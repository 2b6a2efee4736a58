/*
 * A title row inflated from a layout. A title string and a hide-line flag are read from its
 * styleable attributes, and the divider line is hidden when the flag is set.
 */
package com.belretor.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretor.android.R;

public class SmallTitleView extends RelativeLayout {

    private View line;

    public SmallTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmallTitleView);
        // Read by index: index 1 is the title and index 0 is the hide-line flag. The flag defaults
        // to false, so the line shows unless it is requested hidden.
        String title = a.getString(1);
        boolean isHideLine = a.getBoolean(0, false);

        // Recycled before inflation because the values have already been copied into locals.
        a.recycle();
        init(context, title, isHideLine);
    }

    private void init(Context context, String title, boolean isHideLine){
        View view = LayoutInflater.from(context).inflate(R.layout.small_title_layout, this);
        TextView tvTitle = view.findViewById(R.id.title);
        line = view.findViewById(R.id.line);
        tvTitle.setText(title);

        if (isHideLine){
            line.setVisibility(GONE);
        }
    }
}
