/*
 * Abstract base class whose methods are do-nothing defaults for web page UI events: load progress,
 * page title, file chooser, geolocation prompt and JavaScript alert, prompt and confirm dialogs.
 * Subclasses override only the events they handle. It mirrors the android.webkit.WebChromeClient
 * method signatures but does not extend that class.
 */
package com.belretor.android.pages.webpage.webex;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public abstract class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {}

    public void onReceivedTitle(WebView view, String title) {}

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        // The default reports the file chooser as handled (true), unlike the three JavaScript
        // dialog hooks below, which all return false.
        return true;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {}

    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        return false;
    }
}
