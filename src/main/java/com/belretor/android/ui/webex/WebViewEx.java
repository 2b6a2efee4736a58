/*
 * WebView subclass that queues JavaScript strings and runs one of them every 100 ms on the UI
 * thread, and that routes platform page and Chrome callbacks through two inner client classes to
 * optional delegates of this package's own WebChromeClient and WebViewClient types. Page scripts
 * read Java-side data through prompt(): commitToJSCommand stores a JSON string under a sequence
 * number, and a prompt of PROMPT_DOMAIN plus that number is answered with the stored string, which
 * is removed at the same time. The command list is shared by caller threads and a Timer thread
 * under its own lock, and finishTimer ends that Timer thread.
 */
package com.belretor.android.ui.webex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.misc.SdkUtil;
import com.cysanix.lib_v1.net.http.DataHttpUri;
import com.cysanix.settings.AppUrlScheme;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WebViewEx extends WebView {
	/**
	 * A PROMPT_DOMAIN prompt followed only by digits asks for a stored JSON string by sequence
	 * number; PROMPT_INTERFACE followed by ':' carries the names collected by removeAllInterface.
	 */
	public static final String PROMPT_DOMAIN = "51job:";
	public static final String PROMPT_INTERFACE = "51interface:";
	protected WebChromeClient mWebChromeClient = null;
	protected WebViewClient mWebViewClient = null;
	/**
	 * Next key for commitToJSCommand; it only grows, so a key is not handed out twice while the
	 * view lives.
	 */
	private int mSequence = 0;
	private SparseArray<String> mOperSequence = new SparseArray<String>();
	/**
	 * FIFO of scripts waiting for the timer; every access locks this list because callers and the
	 * Timer thread both change it.
	 */
	private final List<String> mJavaScriptCommands = new ArrayList<String>();
	private final Timer mJsCallTimer = new Timer();
	private TimerTask mTask;

	public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WebViewEx(Context context) {
		super(context);
		init(context);
	}

	public void executeJavaScriptString(String jscript) {
		if (TextUtils.isEmpty(jscript))
			return;
		synchronized (mJavaScriptCommands) {
			// 防止重复提交相同命令
			if (mJavaScriptCommands.size() > 0 && jscript
					.equals(mJavaScriptCommands.get(mJavaScriptCommands.size() - 1))) {
				return;
			}
			mJavaScriptCommands.add(jscript);
		}
	}

	private void init(Context context) {
		// In the layout editor preview nothing else is set up: no settings, clients or timer.
		if (isInEditMode())
			return;
		setWebView();
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		clearHistory();
		// The platform clients are installed once here through super; the public setters below
		// only change the delegates these forward to.
		super.setWebChromeClient(new WebChromeClientEx());
		super.setWebViewClient(new WebViewClientEx());
		post(new Runnable() {
			public void run() {
				startJsTimer();
			}
		});
		WebviewProxyUtil.syncDebugProxySettings();

	}

	private void startJsTimer() {
		mTask = new TimerTask() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				synchronized (mJavaScriptCommands) {

					// One command per tick, taken from the head of the list.
					if (mJavaScriptCommands.size() < 1)
						return;
					final String jsCmd = mJavaScriptCommands.get(0);
					mJavaScriptCommands.remove(0);
					// evaluateJavascript and loadUrl are called on the UI thread, so the command
					// is posted there from the Timer thread.
					post(new Runnable() {
						public void run() {
							// 4.4及以上优先用 evaluateJavascript 执行, 失败时退回 loadUrl
							if (SdkUtil.isKitKatPlus()) {
								try {
									evaluateJavascript(jsCmd, null);
								} catch (Throwable e) {
									loadUrl("javascript: " + jsCmd);
								}

							} else {
								loadUrl("javascript: " + jsCmd);
							}
						}
					});
				}
			}
		};
		// First run after 100 ms, then every 100 ms, so ten queued commands take about one second
		// to drain.
		mJsCallTimer.schedule(mTask, 100, 100); // 每100毫秒执行一次
	}

	private void setWebView() {
		WebSettings webSettings = getSettings();
		// Appends an app token and the app version code to the default user agent.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " 51jobapp/" + AppUtil.appVersionCode());
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		// JavaScript must be on for the queued commands and the prompt bridge to run.
		webSettings.setJavaScriptEnabled(true);

	}

	/**
	 * Overloads the platform setter with this package's type and only stores the delegate; the
	 * inherited setter taking the platform type still exists and would replace WebChromeClientEx.
	 */
	public void setWebChromeClient(WebChromeClient client) {
		mWebChromeClient = client;
	}

	public void setWebViewClient(WebViewClient client) {
		mWebViewClient = client;
	}

	public SparseArray<String> getOperSequence() {
		return mOperSequence;
	}

	public int getSequence() {
		return mSequence;
	}

	/**
	 * Removes what it returns, so each stored string is handed out once; a missing or already
	 * taken key yields null.
	 */
	public String getPrescribedString(int seq) {
		String s = mOperSequence.get(seq);
		mOperSequence.remove(seq);
		return s;
	}

	public void commitToJSCommand(JSONObject js) {
		commitToJSCommand(js, null);
	}
	public void commitToJSCommand(JSONObject js, JsCommandCallback jsCallback) {
		// With mSequence 3 the JSON is stored under 3, afterCommand still sees getSequence() == 3,
		// and the counter becomes 4 only afterwards.
		mOperSequence.put(mSequence, js.toString());
		if (null != jsCallback) {
			jsCallback.afterCommand();
		}
		mSequence++;
	}
	
	public static interface JsCommandCallback {
		void afterCommand();
	};

	/**
	 * A cancelled java.util.Timer cannot schedule again, so call this only when the view is done;
	 * startJsTimer afterwards would throw IllegalStateException.
	 */
	public void finishTimer() {
		if (null != mJsCallTimer) {
			mJsCallTimer.cancel();
		}
		if (null != mTask) {
			mTask.cancel();
		}
	}

	/**
	 * 处理js调用Android的代码, 供内部控件处理
	 */
	private boolean handleJsInterface(WebView mWebView, String url,
			String message, String defaultValue, JsPromptResult result) {
		// True only when the prompt is answered here; false lets onJsPrompt try the delegate and
		// then the default.
		boolean retSuc = false;
		if (TextUtils.isEmpty(message)) {
			return retSuc;
		}
		// The prefix tested equals the literal searched next, so start is 0: a message of that
		// prefix plus "a:b" leaves "a:b", split into [a, b].
		if (message.startsWith(PROMPT_INTERFACE + ":")) {
			int start = message.indexOf("51interface::");
			message = message.substring(start + "51interface::".length());
			String[] items = message.split(":");
			if (items != null && items.length > 0) {
				for (String javascriptInterface : items) {
				}
				result.confirm("");
				retSuc = true;
			}
			result.cancel();
		} else if (message.startsWith(PROMPT_DOMAIN) && DataHttpUri.isTrustedUrl(url)) { // js调用Android 取值
			// Anchored pattern: the message must be the prefix plus digits only, e.g. prefix plus
			// "12" asks for key 12; a number too large for int throws in parseInt, is caught, and
			// retSuc stays false.
			Pattern pattern = Pattern.compile("^"+PROMPT_DOMAIN+"(\\d+)$");
			Matcher matcher = pattern.matcher(message);
			if(matcher.find()){
				try {
					int sequence = Integer.parseInt(matcher.group(1));
					result.confirm(getPrescribedString(sequence));
					retSuc = true;
				} catch (Throwable e) {

				}
				result.cancel();
			}
		}
		return retSuc;
	}
	/**
	 * 收集页面 window 中暴露的Java对象名, 通过 prompt 回传
	 */
	private void removeAllInterface(){
		StringBuilder jsShell=new StringBuilder();
		// For each window property the script calls getClass(); only values where that call
		// succeeds append ":name" to objstr.
		jsShell.append("var objpre='").append(PROMPT_INTERFACE).append("';var objstr='';")
				.append("for(var obj in window){try{window[obj].getClass();objstr+=':'+obj;}catch(e){}};");
		// prompt fires only when at least one name was collected, and the script goes through the
		// same timer queue as other commands.
		executeJavaScriptString(jsShell.toString()+"if(objstr.length > 1){prompt(objpre+objstr);}");
	}
	public class WebChromeClientEx extends android.webkit.WebChromeClient {
		public final void onProgressChanged(WebView view, int newProgress) {
			if (mWebChromeClient != null) {
				mWebChromeClient.onProgressChanged(view, newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		public final boolean onJsPrompt(WebView view, String url,
				String message, String defaultValue, JsPromptResult result) {
			// The built-in bridge gets the prompt before the delegate, and the platform default
			// comes last.
			if (view instanceof WebViewEx) {
				// 处理webview本身处理
				if (handleJsInterface(view, url, message, defaultValue, result)) {
					return true;
				}
				// 如需要, 客户端处理
				if (mWebChromeClient != null
						&& mWebChromeClient.onJsPrompt(view, url, message,
								defaultValue, result)) {
					return true;
				}
			}
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		public final void onReceivedTitle(WebView mWebView, String title) {
			if (mWebChromeClient != null) {
				mWebChromeClient.onReceivedTitle(mWebView, title);
			}
		}
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			if(mWebChromeClient!=null&&mWebChromeClient.onJsAlert(view, url, message, result)){
				return true;
			}
			// With no delegate, or one returning false, a TipDialog shows the message and confirms
			// on click; true is returned in every case, so the platform's own alert never appears.
			TipDialog.showAlert(message, new TipDialogActivity.DialogActivityOnClickLisenter() {
				@Override
				public void onClick(int tag) {
					result.confirm();
					
				}
			});
			return true;
		}
        @Override
        public boolean onShowFileChooser(
        		WebView mWebView,
        		ValueCallback<Uri[]> filePathCallback,
        		android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        	// Once a delegate is set, true is returned whatever the delegate returns.
        	if(mWebChromeClient!=null){
        		mWebChromeClient.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
        		return true;
        	}
            return super.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
        }
        /**
         * Prompt the user to either granted, denied, or cancelled for PermissionRequest.RESOURCE_GEOLOCATION. 
         * @param origin
         * @param callback
         */

        public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
        	if(mWebChromeClient!=null){
        		mWebChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        	}
		}
	}
	private class WebViewClientEx extends android.webkit.WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start queues the name-collecting script before the delegate is told.
			removeAllInterface();
			if (mWebViewClient != null) {
				mWebViewClient.onPageStarted(view, url, favicon);
			}
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (mWebViewClient != null) {
				mWebViewClient.onPageFinished(view, url);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// view.getUrl() is the page now shown, not the target url; an app-native URL is
			// consumed by returning true unless that page passes isTrustedUrl.
			if (AppUrlScheme.isAppNativeURI(url) && !DataHttpUri.isTrustedUrl(view.getUrl())) {
				//scheme协议只能在信任域名上
				//不再调用系统打开原生页面,阻止调用
				return true;
			}
			// The delegate may take over any URL that was not blocked above.
			if (mWebViewClient != null) {
				if(mWebViewClient.shouldOverrideUrlLoading(view, url)){
					return true;
				}

			}
			
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView mWebView, int errorCode,
				String description, String failingUrl) {
			if (mWebViewClient != null) {
				mWebViewClient.onReceivedError(mWebView, errorCode,
						description, failingUrl);
			}
			super.onReceivedError(mWebView, errorCode, description,
					failingUrl);
		}

	}

	public String get51JobUrlSchmePrefix() {
		return "./51jobapp:";
	}

}
