/*
 * Activity that shows a WebView under an optional title bar. It is started through showActivity
 * with url, pageType and hideTitle extras. onCreate wires the back icon to onBackPressed, which
 * steps back through the WebView history before leaving the activity, and sets the title text from
 * each page title the WebView receives. The url goes through MddServerInterceptor.serverUrl before
 * loading; with no url extra nothing loads.
 */
package com.cysanix.livechannel.pages.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cysanix.livechannel.app.LiveChannelBaseActivity;

import jobs.android.livechannel.R;

/**
 * Web page opened from a video (the company's video collection): a title bar with back and the
 * page's title over a WebView; hideTitle shows the page alone.
 */
public class LiveChannelShowWebActivity extends LiveChannelBaseActivity {
    private WebView mWebView;

    public static void showActivity(Activity activity, String url, int pageType, boolean hideTitle) {
        Intent intent = new Intent(activity, LiveChannelShowWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("pageType", pageType);
        intent.putExtra("hideTitle", hideTitle);
        activity.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_channel_activity_show_web);
        final TextView title = findViewById(R.id.live_channel_web_tv_title);
        findViewById(R.id.live_channel_web_title_bar).setVisibility(
                getIntent().getBooleanExtra("hideTitle", false) ? View.GONE : View.VISIBLE);
        findViewById(R.id.live_channel_web_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = findViewById(R.id.live_channel_web_view);
        // JavaScript and DOM storage are turned on so scripted pages and their web storage can
        // run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps loading inside this WebView instead of handing
        // them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                // Runs for every page title received, including after goBack, so the bar follows
                // the page shown.
                title.setText(text);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(jobs.android.retrofitnetwork.MddServerInterceptor.serverUrl(url));
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before onCreate assigned the WebView.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before super.onDestroy so its resources are released while
            // the activity is still alive.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
