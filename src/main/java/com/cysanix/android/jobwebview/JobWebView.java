package com.cysanix.android.jobwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for the missing web view base of the web pages, written from its callers: a WebView
 * with JavaScript and DOM storage on, and destroyWebView to tear it down when its page closes.
 */
public class JobWebView extends WebView {

    public JobWebView(Context context) {
        super(context);
        init();
    }

    public JobWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JobWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) {
            return;
        }
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void destroyWebView(ViewGroup parent) {
        stopLoading();
        if (parent != null) {
            parent.removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
