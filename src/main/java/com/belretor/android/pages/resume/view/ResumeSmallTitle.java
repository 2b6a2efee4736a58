/*
 * Shows a title row with an optional subtitle, both read from XML attributes when the view is
 * inflated. Each TextView is hidden when its attribute is missing or empty, and is shown with that
 * text otherwise. Only the subtitle is kept in a field, so only its visibility can change later,
 * through setSubTitleVisi.
 */
package com.belretor.android.pages.resume.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretor.android.R;

/**
 *  通用small title
 */
public class ResumeSmallTitle extends LinearLayout {


    /**
     * The only child kept after construction.
     */
    TextView tv_sub_title;

    public ResumeSmallTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.resume_small_title, this, true);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        tv_sub_title = rootView.findViewById(R.id.tv_sub_title);
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.resumeItemSmallTitle);
        String title = ta.getString(R.styleable.resumeItemSmallTitle_smallTitle);
        String sub_title = ta.getString(R.styleable.resumeItemSmallTitle_smallSubTitle);
        ta.recycle();
        // A missing attribute gives null, which isEmpty treats the same as "", so the row
        // collapses with GONE.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(GONE);
        } else {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(title);
        }
        if (TextUtils.isEmpty(sub_title)) {
            tv_sub_title.setVisibility(GONE);
        } else {
            tv_sub_title.setVisibility(VISIBLE);
            tv_sub_title.setText(sub_title);
        }

    }

    /**
     * Only toggles visibility; showing a subtitle that had no text leaves an empty view in the
     * row.
     */
    public void setSubTitleVisi(boolean isShow){
        if(isShow){
            tv_sub_title.setVisibility(VISIBLE);
        }else {
            tv_sub_title.setVisibility(GONE);
        }
    }

}
