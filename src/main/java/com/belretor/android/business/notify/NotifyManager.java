/*
 * Turns a push JSON message into a confirm dialog, or stores it to be shown later. handleNotify
 * copies the fields into a Bundle and into the static mDetail in parallel, and drops the message
 * if its key is already cached. sendNotify then starts NotifyConfirmDialogActivity when the app is
 * in the foreground with a current activity, and otherwise saves mDetail to the CACHE_NOTIFY_LIST
 * cache. wheatherNeedShowNextNotify, called after a dialog button, purges old entries and shows
 * the last cached message. Display retries every 300 ms while the current activity is finishing,
 * and waits 3500 ms when the home page is not in the activity path.
 */
package com.belretor.android.business.notify;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belretor.module.modulebase.app.AppActivities;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.module.modulebase.app.AppUtil;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.ObjectSessionStore;
import com.cysanix.android.commonutils.Md5;
import com.cysanix.android.databaseutils.DataAppCacheDB;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.openimage.view.OpenImageActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NotifyManager {

	/**
	 * Overwritten by every handleNotify call and read afterwards by sendNotify, so overlapping
	 * calls share one instance.
	 */
	private static DataItemDetail mDetail;
	
	private static int mNotifyCount = 0;
	
	/**
	 * Created lazily and shared by the retry loops of showNotify and showNextNotify.
	 */
	private static Timer mTimer;
	
	/**
	 * Returns true only when the trimmed content is non-empty; any exception while reading leaves
	 * content as "" and yields false.
	 */
	public static boolean isValidPushMessage(JSONObject json) {
		String content = "";
		try {
			content = json.optString("content").trim();
		}
		catch(Throwable e) {
			AppUtil.print(e);
		}
		if(content.length() > 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public void handleNotify(JSONObject json) {
       
        mNotifyCount++;
        
        Bundle bundle = new Bundle();
       
        mDetail = new DataItemDetail();
        
        String type = "";
		String content = "";
		String badge = "";
		String url = "";
		String ok_button_text = "";
		String cancel_button_text = "";
		String title = "";
		String messageid = "";
		String pushtag = "";
        
    	try {
    		if(json.has("content")) {
    			content = json.getString("content").trim();
			}
    		if(json.has("title")) {
    			title = json.getString("title").trim();
			}
    		if(json.has("messageid")) {
    			messageid = json.getString("messageid").trim();
			}
			if(json.has("pushtype")) {
				type = json.getString("pushtype").trim();
			}
			if(json.has("badge")) {
				badge = json.getString("badge").trim();
			}
			if(json.has("pushurl")) {
				url = json.getString("pushurl").trim();
			}
			if(json.has("ok_button_text")) {
				ok_button_text = json.getString("ok_button_text").trim();
			}
			if(json.has("cancel_button_text")) {
				cancel_button_text = json.getString("cancel_button_text").trim();
			}
			if(json.has("pushtag")) {
				pushtag = json.getString("pushtag").trim();
			}
			
			// A URL message is keyed by the MD5 of the whole JSON, so two pushes differing in any
			// field are kept apart; any other message is keyed by its pushtype, so only one can be
			// cached per type.
			String key = "";
			if(type.equalsIgnoreCase("inurl") || type.equalsIgnoreCase("outurl")) {
				 key = Md5.md5(json.toString().getBytes());
			}
			else {
				key = type;
			}
			
			DataItemDetail inDetail = AppCoreInfo.getCacheDB().getItemCache("CACHE_NOTIFY_LIST", key);
			// A message whose key is already cached is dropped without a dialog.
			if(inDetail != null) return;
			boolean isValid = judgeValidity(badge, type, url);
			if(!isValid) {
				setStringValue(bundle,mDetail,"notifytype",key);
				setBooleanValue(bundle,mDetail,"haserror",true);
			}
			else {
				setBooleanValue(bundle,mDetail,"haserror",false);
				if("inurl".equals(type)){
					setStringValue(bundle,mDetail,"notifytype","CACHE_NOTIFY_INURL");
				}
				else if("outurl".equals(type)) {
					setStringValue(bundle,mDetail,"notifytype","CACHE_NOTIFY_OUTURL");
				}
				else {
					// A valid type other than inurl or outurl is still marked haserror, so its
					// dialog shows only the single close button.
					setStringValue(bundle,mDetail,"notifytype",key);
					setBooleanValue(bundle,mDetail,"haserror",true);
				}
			}
			
			setStringValue(bundle,mDetail,"pushurl",url);
			setStringValue(bundle,mDetail,"pushtype",type);
			setStringValue(bundle,mDetail,"ok_button_text",ok_button_text);
			setStringValue(bundle,mDetail,"cancel_button_text",cancel_button_text);
			setStringValue(bundle,mDetail,"content",content);
			setStringValue(bundle,mDetail,"title",title);
			// The Bundle gets a session token for the key, while messageUniqueKeyTag keeps the raw
			// key for caching.
			setStringValue(bundle,mDetail,"messageUniqueKey",ObjectSessionStore.insertObject(key));
			setStringValue(bundle,mDetail,"messageUniqueKeyTag",key);
			setStringValue(bundle,mDetail,"badge",badge);
			setStringValue(bundle,mDetail,"messageid",messageid);
			setStringValue(bundle,mDetail,"pushtag",pushtag);
			
		} 
		catch(Throwable e) {
			AppUtil.print(e);
			return;
		}	
    	// This runs only when every field was read and set without an exception.
    	sendNotify(bundle);
    	
	}
 
	/**
	 * Writes each value to both targets, so the dialog intent and the cached record stay
	 * identical.
	 */
	private void setStringValue(Bundle bundle,DataItemDetail mDetail, String key, String value) {
		bundle.putString(key, value);
		mDetail.setStringValue(key, value);
	}
	
	private void setBooleanValue(Bundle bundle,DataItemDetail mDetail, String key, boolean value) {
		bundle.putBoolean(key, value);
		mDetail.setBooleanValue(key, value);
	}
	
	private void sendNotify(Bundle msg) {
		Intent intent = new Intent(AppMainForMdd.getApp(), NotifyConfirmDialogActivity.class);
		intent.putExtras(msg);
		// A message goes straight to the dialog only when the process is foreground and an
		// activity is tracked; otherwise it is cached below.
		if(isAppOnForeground()&&AppActivities.getCurrentActivity()!=null) {
			showNotify(intent);
		}
		else {
			// All three branches save the record the same way, under its messageUniqueKeyTag.
			if(msg.getString("pushtype").equals("inurl")) {
				judgeCacheStates("CACHE_NOTIFY_INURL",mDetail);
			}
			else if (msg.getString("pushtype").equals("outurl")) {
				judgeCacheStates("CACHE_NOTIFY_OUTURL",mDetail);
			}
			else {
				judgeCacheStates("CACHE_NOTIFY_ERROR",mDetail);
			}
		}
	}
	
	private void judgeCacheStates(String type,DataItemDetail mDetail) {
		// The session token is replaced by the raw key before saving, because showNextNotify wraps
		// it in a fresh token when the record is shown.
		mDetail.setStringValue("messageUniqueKey", mDetail.getString("messageUniqueKeyTag"));
		AppCoreInfo.getCacheDB().saveItemCache("CACHE_NOTIFY_LIST", mDetail.getString("messageUniqueKeyTag"), mDetail);
	}
	
	private void showNotify(final Intent intent) {
		if(AppActivities.getCurrentActivity()==null) return;
		// While the current activity is finishing, this rechecks every 300 ms on the shared timer.
		if(AppActivities.getCurrentActivity().isFinishing()) {
			if(mTimer==null) {
				mTimer = new Timer();
			}
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					showNotify(intent);
				}
			},300);
		}
		else {
			// If the home page is in the activity path and the image viewer is not, the dialog
			// starts at once; otherwise it starts after 3500 ms from whichever activity is current
			// by then.
			if(AppActivities.getActivityPath().contains(AppUtil.getClassName(AppHomeActivity.class)) && !AppActivities
					.getActivityPath().contains(AppUtil.getClassName(OpenImageActivity.class))) {
				Activity activity = AppActivities.getCurrentActivity();
				if (activity != null) {
					activity.startActivity(intent);
				}
			}
			else {
				final Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {
		
					@Override
					public void run() {
						// Cancelling the one-shot timer ends its thread once this task has run.
						timer.cancel();
						Activity activity = AppActivities.getCurrentActivity();
						if (activity != null) {
							activity.startActivity(intent);
						}
					}
				};
				
				timer.schedule(timerTask, 3500);
			}
		}	
	}
	
	/**
	 * A pushtype is required, and inurl or outurl also need a URL: "inurl" with an empty URL gives
	 * false, and "hrmessage" with no URL gives true.
	 */
	private boolean judgeValidity(String badage,String pushtype, String pushurl) {
		//有type才有效，inurl/outurl类型还必须带url
		if(pushtype==null||pushtype.length()<1) return false;
		if(pushtype.equals("inurl")||pushtype.equals("outurl")) {
			if(pushurl==null||pushurl.length()<1) {
				return false;
			}
			else {
				return true;
			}
		}
		else {
			return true;
		}
	}
	
	private boolean isNum(String str){
		Pattern pattern = Pattern.compile("[0-9]*");
		if(!pattern.matcher(str).matches()){
			return false;
		}
		return true;
	}
	
	/**
	 * Scans the running processes for this package with foreground importance; a missing manager
	 * or process list counts as background.
	 */
	private boolean isAppOnForeground() {   
	    Context activity = AppMainForMdd.getApp().getApplicationContext();   
	    ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);   
	    String packageName = AppMainForMdd.getApp().getPackageName();   
	    if (activityManager == null) {  
	        return false;  
	    }  
	    List<RunningAppProcessInfo> appProcesses =activityManager.getRunningAppProcesses(); 
	    
	    if (appProcesses == null) {  
	        return false;  
	    }  
       
	    for (RunningAppProcessInfo appProcess : appProcesses) {  
            
	        if (appProcess.processName.equals(packageName) && appProcess.importance ==  
	                RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
	            return true;  
	        }  
	    }  
           
	    return false;  
	}  
	
	public void wheatherNeedShowNextNotify() {
		DataAppCacheDB dataAppCacheDB = AppCoreInfo.getCacheDB();
		// Drops DATA_BIN_VALUE entries older than 1*2*24*60*60*1000 = 172,800,000 ms, that is, two
		// days.
		dataAppCacheDB.clearBinDataType("DATA_BIN_VALUE", null,1*2*24*60*60*1000);
		DataItemResult popupNotifyData = dataAppCacheDB.getCacheItemList("DATA_BIN_VALUE", "CACHE_NOTIFY_LIST", 30, 1);
		// Shows a message only when at least one cached entry remains.
		if(popupNotifyData!=null&&popupNotifyData.maxCount>=1) {
			showNextNotify(popupNotifyData);
		}
	}
	
	private void showNextNotify(final DataItemResult result) {
		if(AppActivities.getCurrentActivity()==null) return;
		if(AppActivities.getCurrentActivity().isFinishing()) {
			if(mTimer==null) {
				mTimer = new Timer();
			}
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					showNextNotify(result);
				}
			},300);
		}
		else {
			// Takes the last item in the result, index maxCount-1; with maxCount 3 that is index
			// 2. Its dialog removes that entry, so the next call moves on to another one.
			DataItemDetail detail = result.getItem(result.maxCount-1);
			if(detail!=null) {
				Intent intent = new Intent(AppActivities.getCurrentActivity(), NotifyConfirmDialogActivity.class);
				Bundle msg = new Bundle();
				msg.putString("pushurl", detail.getString("pushurl"));
				msg.putString("pushtype", detail.getString("pushtype"));
				msg.putString("ok_button_text", detail.getString("ok_button_text"));
				msg.putString("cancel_button_text", detail.getString("cancel_button_text"));
				msg.putString("content", detail.getString("content"));
				msg.putString("title", detail.getString("title"));
				msg.putString("notifytype", detail.getString("notifytype"));
				msg.putString("messageid", detail.getString("messageid"));
				msg.putString("pushtag", detail.getString("pushtag"));
				// Wraps the cached raw key in a new session token, which the dialog turns back
				// into the key to clear its cache entry.
				msg.putString("messageUniqueKey", ObjectSessionStore.insertObject(detail.getString("messageUniqueKey")));
				msg.putBoolean("haserror", detail.getBoolean("haserror"));
				intent.putExtras(msg);
				showNotify(intent);
			}
		}
	}
	
}
