package com.belretor.android.ui.webex;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Listener type for WebViewEx.setWebChromeClient; the inner WebChromeClientEx forwards platform
 * callbacks here, and a false return hands the event back to WebViewEx.
 */
public abstract class WebChromeClient {
	
    /**
     * Tell the client to open a file chooser.
     * @param filePathCallback A callback to be invoked when the file chooser is ready.
     * @param fileChooserParams Describes the mode of file chooser to be opened, and options to be
     *            used with it.
     * @return This method should return true if filePathCallback will be invoked, false to cancel
     *         the file chooser.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        // WebChromeClientEx ignores this return value and reports true whenever a client is set,
        // so an override must still invoke filePathCallback itself.
        return true;
    }
	
    /**
     * 告诉客户端当前JS报警对话框。
     * 
     * 加载URL的参数是当前页面的URL。 
     *
     * message 指明JavaScript对话框显示信息。
     * result 通知WebView JavaScript结果的。
     *
     * 返回true警报将取代之前的一个(不显示)。否则，一个默认的警报对话框将显示。
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning false makes WebViewEx show its own TipDialog alert, not the platform dialog.
        return false;
    }

    /**
     * 告诉客户端当前JS确认对话框。
     * 
     * 加载URL的参数是当前页面的URL。 
     *
     * message 指明JavaScript对话框显示信息。
     * result 通知WebView JavaScript结果的。
     * 
     * 返回true确认除将取代之前的一个(不显示)。否则，一个默认的警报对话框将显示。
     */
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    	return false;
    }

    /**
     * 告诉客户端当前JS提示对话框。
     * 
     * 加载URL的参数是当前页面的URL。 
     *
     * message 指明JavaScript对话框显示信息。
     * defaultValue 显示在编辑字段中的默认值。
     * result 通知WebView JavaScript结果的。
     *
     * 如果在一段时间内使用 JsPromptResult 结果计算过了提示对话框创建不应继续使用结果。
     * 
     * 返回true如果客户端想处理JS提示框(不显示)。否则，一个默认的提示对话框将显示和 
     *        JsPromptResult 的实例作为参数传递。
     */
    public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
    	// Reached only for prompts the WebViewEx bridge did not claim; false falls back to the
    	// platform prompt.
    	return false;
    }
	public void onProgressChanged(WebView mWebView, int newProgress) {
	}
	public void onReceivedTitle(WebView mWebView, String title) {
	}
	/**
	 * Prompt the user to either granted, denied, or cancelled for PermissionRequest.RESOURCE_GEOLOCATION. 
	 * @param origin
	 * @param callback
	 */
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
	}

}
