/*
 * Shows a web page for the live in a WebView. The URL comes from the intent or from a subclass's
 * getUrl, and links with the host app's scheme are handed to the host app instead of being loaded.
 * With showType 2 the window is moved to the bottom at half the screen height, and back navigation
 * moves through the page history before the screen closes.
 */
package com.cysanix.cloudlive.pages.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cysanix.cloudlive.common.app.LiveBaseActivity;
import com.cysanix.cloudlive.pages.web.util.AppUrlScheme;

/**
 * Web page opened from the live room: showType 1 fills the screen, 2 takes the lower half over the
 * room. Links of the host app inside it go to the host app.
 */
public class LiveShowWebAcitivty extends LiveBaseActivity {
    protected WebView mWebView;

    public static void showActivity(Activity activity, String url, int showType, int webType) {
        Intent intent = new Intent(activity, LiveShowWebAcitivty.class);
        intent.putExtra("url", url);
        intent.putExtra("showType", showType);
        intent.putExtra("webType", webType);
        activity.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String link = request.getUrl().toString();
                // Returning true tells the WebView not to load the link itself. Other links return
                // false and load in place.
                if (AppUrlScheme.isAppNativeURI(link)) {
                    AppUrlScheme.parserAppURI(link);
                    return true;
                }
                return false;
            }
        });
        setContentView(mWebView);
        // With no showType extra, the default is 1 and the page keeps the full window.
        if (getIntent().getIntExtra("showType", 1) == 2) {
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            // The height is half the display in pixels, for example 1920 / 2 = 960.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 2);
        }
        String url = getUrl();
        // A missing URL leaves the WebView empty and does not fail.
        if (url != null) {
            // The URL goes through MddServerInterceptor.serverUrl before it is loaded.
            mWebView.loadUrl(jobs.android.retrofitnetwork.MddServerInterceptor.serverUrl(url));
        }
    }

    /**
     * Subclasses override this to supply a URL that does not come from the intent.
     */
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base class unregisters the screen.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
