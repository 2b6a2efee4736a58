/*
 * Shows a frame-filling layout with a centred spinner above a text line and switches it between a
 * loading state and an error state. mShowingError records which state is shown. A click on the
 * layout acts only in the error state, and only while clicking is enabled and a CommonLoadClick is
 * set. It then returns the view to loading before calling back, so repeated clicks don't trigger
 * more retries. Construction leaves the view visible in the loading state.
 */
package com.cysanix.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belretor.android.R;

/**
 * Stand-in for the missing page loading view, written from its callers: it shows a spinner with a
 * loading text (showLoadingView), or an error message that, while clickable, calls the
 * CommonLoadClick set with setOnLoadingClick (showErrorLoadingView); hiddenLoadingView hides it.
 */
public class LoadingTextView extends FrameLayout implements View.OnClickListener {
    /**
     * This inner layout fills the frame, carries the background colour and receives the clicks.
     */
    private final LinearLayout mBgLayout;
    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    private CommonLoadClick mCommonLoadClick;
    /**
     * Defaults to true, and setLoadingViewIsClickable(false) leaves the error state inert.
     */
    private boolean mClickable = true;
    /**
     * This is true from showErrorLoadingView until the next showLoadingView, and it gates onClick.
     */
    private boolean mShowingError;

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgLayout = new LinearLayout(context);
        mBgLayout.setOrientation(LinearLayout.VERTICAL);
        mBgLayout.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mBgLayout.addView(mProgressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mBgLayout.addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mBgLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBgLayout.setOnClickListener(this);
        // The view starts out showing the spinner until the page calls hiddenLoadingView or an
        // error method.
        showLoadingView();
    }

    public LinearLayout getmBgLayout() {
        return mBgLayout;
    }

    /**
     * This takes a colour resource id, not a colour value, and colours the inner layout rather
     * than the frame; its int parameter keeps it apart from View.setBackground(Drawable).
     */
    public void setBackground(int colorRes) {
        mBgLayout.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void showLoadingView() {
        mShowingError = false;
        setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setTextColor(Color.GRAY);
        // The colour is reset to grey here but the text size is not, so a size set by an earlier
        // showErrorLoadingView call stays in effect.
        mTextView.setText(R.string.common_loading);
    }

    public void showErrorLoadingView(String message) {
        // Passing 0 for both keeps grey text and the current text size.
        showErrorLoadingView(message, 0, 0);
    }

    /**
     * Error state without a message of the caller's (ApplySuccessActivity): the general error text.
     */
    public void showErrorLoadingView() {
        showErrorLoadingView(getResources().getString(R.string.common_error_unkown_reason));
    }

    /**
     * colorRes and textSizeSp of 0 keep the default colour and size.
     */
    public void showErrorLoadingView(String message, int colorRes, int textSizeSp) {
        mShowingError = true;
        setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        // colorRes 0 means grey, and any other value is resolved as a colour resource.
        mTextView.setTextColor(colorRes != 0 ? getResources().getColor(colorRes) : Color.GRAY);
        // Only a positive size is applied, so 0 or a negative value keeps whatever size the text
        // last had.
        if (textSizeSp > 0) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
        mTextView.setText(message);
    }

    public void hiddenLoadingView() {
        setVisibility(View.GONE);
    }

    public void setOnLoadingClick(CommonLoadClick commonLoadClick) {
        mCommonLoadClick = commonLoadClick;
    }

    public void setLoadingViewIsClickable(boolean clickable) {
        mClickable = clickable;
    }

    @Override
    public void onClick(View v) {
        // Only an error state retries; a click while loading does nothing.
        if (mShowingError && mClickable && mCommonLoadClick != null) {
            // Switching to loading first clears mShowingError, so further clicks do nothing until
            // the next error is shown.
            showLoadingView();
            // The callback always receives type 0.
            mCommonLoadClick.onCommonLoadClick(0);
        }
    }

    public interface CommonLoadClick {
        void onCommonLoadClick(int type);
    }
}
