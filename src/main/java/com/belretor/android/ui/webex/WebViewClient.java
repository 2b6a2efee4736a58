/*
 * Abstract base of page-event hooks that WebViewEx's internal platform client forwards to after
 * its own handling; every default does nothing, and shouldOverrideUrlLoading returns false so
 * WebViewEx falls through to the platform behaviour.
 */
package com.belretor.android.ui.webex;

import android.graphics.Bitmap;
import android.webkit.WebView;

public abstract class WebViewClient {

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}
	
	public void onPageFinished(WebView view, String url) {
	}

	public void onReceivedError(WebView mWebView, int errorCode,
			String description, String failingUrl) {
		
	}

}
