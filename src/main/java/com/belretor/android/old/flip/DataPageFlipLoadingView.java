/*
 * Builds a loading row in code: a small ProgressBar followed by a TextView inside a horizontal
 * LinearLayout, which is centered in this view. Both constructors call init, which creates the
 * children and adds them, so each call to init adds another row. No text is set on the TextView
 * here.
 */
package com.belretor.android.old.flip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;

public class DataPageFlipLoadingView extends LinearLayout {
    private ProgressBar mProgressBar = null;
    private TextView mTextView = null;

    public DataPageFlipLoadingView(Context context) {
        super(context);

        init(context);
    }

    public DataPageFlipLoadingView(Context context, AttributeSet attrset) {
        super(context, attrset);

        init(context);
    }

    public void init(Context context) {
        ViewGroup.LayoutParams mPlayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // These params only fill the parent once this view is attached with them; the gravity
        // below centers the inner row within that space.
        setLayoutParams(mPlayoutParams);
        setGravity(Gravity.CENTER);

        LinearLayout mLinearLayout = new LinearLayout(context);
        ViewGroup.LayoutParams mplayoutparams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(mplayoutparams);
        mLinearLayout.setGravity(Gravity.CENTER);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // progressBarStyleSmall is passed as the default style attribute, which gives the small
        // spinner rather than the default size.
        mProgressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleSmall);
        // The variable is reassigned to a fresh params object, so each child gets its own instance
        // instead of sharing the row's.
        mplayoutparams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mProgressBar.setLayoutParams(mplayoutparams);

        mTextView = new TextView(context);
        mplayoutparams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 18dp is converted to pixels with DisplayUtil and used as padding on all four sides of
        // the text.
        int intPadding = DisplayUtil.dip2px(18f, context);
        mTextView.setLayoutParams(mplayoutparams);
        mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTextView.setPadding(intPadding, intPadding, intPadding, intPadding);
        mTextView.setTextColor(ColorStateList.valueOf(Color.parseColor("#456456")));
        mTextView.setTextSize(14f);

        // The order of addView calls puts the spinner to the left of the text in the horizontal
        // row.
        mLinearLayout.addView(mProgressBar);
        mLinearLayout.addView(mTextView);
        this.addView(mLinearLayout);
    }

}
