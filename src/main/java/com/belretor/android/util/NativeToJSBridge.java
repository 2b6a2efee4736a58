/*
 * Links a WebViewEx page with native code. Instance methods push a JSON command to the page: the
 * object gets a "func" key and is committed to the view. After the commit, a script posted to the
 * view's thread fetches it back through prompt with the view's sequence number and calls the named
 * window function with it. Static handlers read their parameters from a DataItemDetail: they log a
 * user in, return current user info to a JS callback through a bridge kept in ObjectSessionStore,
 * do so only when logged in, or close the current activity and run a native URI.
 */
package com.belretor.android.util;

import android.text.TextUtils;

import com.belretor.module.modulebase.app.AppActivities;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.urlscheme.AppUrlScheme;
import com.cysanix.settings.URLCallBack;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.pages.webpage.webex.WebViewEx;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeToJSBridge {
	private WebViewEx mWebViewEx;

	public NativeToJSBridge(WebViewEx webview) {
		mWebViewEx = webview;
	}
	
	public void SetPageTitle(String title){
		// Null or blank titles are ignored; others are trimmed.
		String realTitle = title==null?"" :title.trim();
		if (TextUtils.isEmpty(realTitle))
			return;
		try{
		   // On any other host context the cast throws, and the catch turns the call into nothing.
		   ShowWebPageActivity act = (ShowWebPageActivity)mWebViewEx.getContext();
		   if(act instanceof ShowWebPageActivity) act.setTitleByWebExtern(realTitle);
		}catch(Throwable e) {;}
	}

	public void callJavaScriptFunc(String ns, JSONObject obj) {
		try {
			// The "func" key overwrites any existing one in the caller's object; on JSONException
			// the command is not sent.
			obj.put("func", ns);
			commitToJSCommand(obj);
		} catch (JSONException e) {
		}

	}
    /**
     * 提交命令后, 由页面通过 prompt('51job:' + sequence) 取回结果,
     * 再调用结果中 func 指定的 JS 函数
     * @param obj 后台交互对象
     */
	private void commitToJSCommand(JSONObject obj) {
		mWebViewEx.commitToJSCommand(obj, new WebViewEx.JsCommandCallback() {
			@Override
			public void afterCommand() {
				StringBuffer execJS = new StringBuffer(); 
	            // The page script evaluates the prompt's reply into result and calls
	            // window[result.func](result); an empty reply does nothing, and script errors are
	            // silently caught.
	            execJS.append("var cmd = prompt('51job:" + mWebViewEx.getSequence() + "');")
			          .append("try{").append("var result;")
	                  .append("if(cmd && cmd.length > 0){")
	                  .append("eval('result=' + cmd + ';');")
	                  .append("window[result.func](result);")
	                  .append("}")
	                  .append("} catch(e){").append("}");
				executeJavaScriptString(execJS.toString());
			}
		});
	}

	private void executeJavaScriptString(final String execJS) {
		// Posting runs the script on the view's UI thread, where WebView calls must be made.
		mWebViewEx.post(new Runnable() {
			@Override
			public void run() {
				mWebViewEx.executeJavaScriptString(execJS);
			}
		});
	}

	/*
	 * 自动登录接口
	 */
	public static boolean set_user_info(DataItemDetail paramItem) {
		// Any current user is logged out before the external one is set; true is returned even
		// when fields are missing and nothing changes.
		DataItemResult mLoginUserResult = getUserInfoFromExtern(paramItem);
		if (mLoginUserResult != null) {
			if (UserCoreInfo.hasLogined()) {
				UserCoreInfo.userLogout(); // 注销原来的用户
			}

			UserCoreInfo
					.setUserLoginInfo(mLoginUserResult, Boolean.valueOf(false));
			UserCoreInfo.setUserName(paramItem.getString("username"));
		}
		return true;
	}

	private static DataItemResult getUserInfoFromExtern(
			DataItemDetail paramItem) {
		// accountid、key、username
		String accountid = paramItem.getString("accountid");
		String key = paramItem.getString("key");
		String username = paramItem.getString("username");

		// All three fields must be non-empty; the whole paramItem, with all its keys, becomes the
		// login detail.
		if (accountid.length() > 0 && key.length() > 0
				&& username.length() > 0) {
			DataItemResult mLoginUserResult = new DataItemResult();
			mLoginUserResult.detailInfo.append(paramItem);
			return mLoginUserResult;
		}
		return null;
	}

	/*
	 * 原生提供外部返回用户登录信息的接口
	 */
	public static boolean webview_fetch_user_info(DataItemDetail paramItem) {
		Object externCallObj = ObjectSessionStore.popObject(paramItem.getString("externCallObj"));
		// Without a stored bridge there is no way to reach the page, so false is returned.
		if (!(externCallObj != null && (externCallObj instanceof NativeToJSBridge))) {
			return false;
		}

		NativeToJSBridge returnHandle = (NativeToJSBridge) externCallObj;
		// JS函数
		String callback = paramItem.getString("callback");
		if(TextUtils.isEmpty(callback))
			return false;

		// hasLogined lets the page tell a logged-out state from empty account values.
		final JSONObject userInfoObj = new JSONObject();
		try {
			userInfoObj.put("accountid", UserCoreInfo.getAccountid());
			userInfoObj.put("key", UserCoreInfo.getKey());
			userInfoObj.put("mobilephone", UserCoreInfo.getMobilePhone());
			userInfoObj.put("email", UserCoreInfo.getEmail());
			userInfoObj.put("hasLogined", UserCoreInfo.hasLogined());

			returnHandle.callJavaScriptFunc(callback, userInfoObj);
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

	/*
	 * 原生提供外部自动登录并回调的接口: login
	 */
	public static boolean webview_login_and_callback(DataItemDetail paramItem) {
		// When no user is logged in, nothing is sent to the page, but true is still returned.
		if (UserCoreInfo.hasLogined()) {
			webview_fetch_user_info(paramItem);
		}

		return true;
	}

	/*
	 * 原生提供外部关闭当前remote_page并执行参数命令的接口: exit
	 */
	public static boolean webview_exit_and_runcmd(DataItemDetail paramItem) {
		String externStr = paramItem.getString("cmd");
        if (TextUtils.isEmpty(externStr))
        	return false;
	    
        // The activity is finished before cmd is parsed; if cmd is not a native URI, closing is
        // all that happens.
        AppActivities.getCurrentActivity().finish();
        
        if (AppUrlScheme.isAppNativeURI(externStr))
             AppUrlScheme.parserAppNativeURI(URLCallBack.class, externStr);
		return true;
	}
	
	
}
