package com.cysanix.cloudlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "... joined" line that slides across the live room when someone enters (the animation is
 * driven by LiveBottomFragment).
 */
public class JoinUserTextview extends TextView {
    public JoinUserTextview(Context context) {
        super(context);
    }

    public JoinUserTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }
}
