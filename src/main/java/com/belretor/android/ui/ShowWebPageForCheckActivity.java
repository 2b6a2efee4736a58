/*
 * Opens a URL in a web page screen whose back key and top-bar left button are turned off, and can
 * report back when that screen really finishes. Callers go through the static showWebPage methods.
 * A native app URI is handed to AppUrlScheme with the current activity, and no page opens. Any
 * other URL goes into the intent extras with its title and the caller's class name. A callback
 * can't travel in an intent, so it is parked in ObjectSessionStore and only its key is sent;
 * onInitParams pops it into mCallBack and onDestroy runs it.
 */
package com.belretor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppUrlScheme;
import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.data.ObjectSessionStore;

public class ShowWebPageForCheckActivity extends ShowWebPageActivity
{
	public interface ResumeWebFinishCallBack {
		public void onFinish();
	}
	
	/**
	 * Stays null when the page was opened without a callback, so onDestroy then does nothing.
	 */
	private ResumeWebFinishCallBack mCallBack = null;
	
	public static void showWebPage(Activity activity,String title, String url)
	{
		if(AppUrlScheme.isAppNativeURI(url)) {
			AppUrlScheme.parserAppNativeURI(AppActivities.getCurrentActivity(),url);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("URL", url);
			bundle.putString("rootActivity",AppUtil.getClassName(activity));
			intent.putExtras(bundle);
			intent.setClass(activity, ShowWebPageForCheckActivity.class);
			activity.startActivity(intent);
		}
	}
	
	public static void showWebPage(Activity activity,String title, String url,ResumeWebFinishCallBack callBack)
	{
		if(AppUrlScheme.isAppNativeURI(url)) {
			AppUrlScheme.parserAppNativeURI(AppActivities.getCurrentActivity(),url);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if(callBack != null) {
				// With no callback, no "callback" extra is written, so onInitParams later looks up
				// a null key.
				bundle.putString("callback", ObjectSessionStore.insertObject(callBack));
			}
			bundle.putString("title", title);
			bundle.putString("URL", url);
			bundle.putString("rootActivity",AppUtil.getClassName(activity));
			intent.putExtras(bundle);
			intent.setClass(activity, ShowWebPageForCheckActivity.class);
			activity.startActivity(intent);
		}
	}
	
	@Override
	protected void initView(Bundle savedInstanceState)
	{
		super.initView(savedInstanceState);
		// The base view set-up runs first, then the left button of the shared top bar is hidden.
		mCommonTopView.setLeftButtonVisible(false);
	}
	
	@Override
	protected void onInitParams(final Bundle bundle)
	{
		super.onInitParams(bundle);
		// The key comes from showWebPage or from a previous onDestroy of this page, so the
		// callback follows the page across recreation.
		mCallBack = (ResumeWebFinishCallBack) ObjectSessionStore.popObject(bundle.getString("callback"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is answered false without reaching super, so the base class never handles it
			// and the key doesn't close the page; every other key goes on to super.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Fires once, after the base teardown, and is cleared so a second call can't repeat it.
		// A page destroyed to be recreated (e.g. turned) stores the callback again under a new
		// key, which the recreated page pops.
		if(mCallBack != null) {
			if(isFinishing()) {
				mCallBack.onFinish();
			} else {
				getIntent().putExtra("callback", ObjectSessionStore.insertObject(mCallBack));
			}
			mCallBack = null;
		}
	}
}
