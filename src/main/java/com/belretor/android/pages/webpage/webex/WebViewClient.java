/*
 * Abstract base class with empty page-load callbacks, so subclasses override only what they need;
 * by default shouldOverrideUrlLoading returns false and claims no URL.
 */
package com.belretor.android.pages.webpage.webex;

import android.graphics.Bitmap;
import android.webkit.WebView;

public abstract class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {}

    public void onPageFinished(WebView view, String url) {}

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}

}
