/*
 * Shows one pushed message as a confirm dialog and acts on the user's answer. notifyCheck reads
 * the intent extras built by NotifyManager and reports receipt on a background thread. It then
 * fills the title, content and buttons, and removes the message's entries from the
 * CACHE_NOTIFY_LIST cache. Each button reports type "1" or "0", closes the dialog and asks
 * NotifyManager to show the next cached message; the sure button also navigates by pushtype. The
 * back key and touches outside the window are consumed, and onNewIntent reruns notifyCheck for a
 * newer message while the dialog is already open.
 */
package com.belretor.android.business.notify;

import com.belretor.module.modulebase.app.AppMain;
import com.cysanix.android.commonutils.DisplayUtil;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretor.module.modulebase.app.AppActivities;
import com.cysanix.android.databaseutils.AppCoreInfo;
import jobs.android.dataitem.ObjectSessionStore;
import com.belretor.module.modulebase.misc.BaseDataProcess;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.resumeviewed.ResumeViewedActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;

public class NotifyConfirmDialogActivity extends MddBasicActivity{
	
	/**
	 * Codes passed as the feedback type to util_push_feedback: sure sends "1", cancel sends "0".
	 */
	private static final String SURE_BUTTON = "1";
	private static final String CANCEL_BUTTON = "0";
	
	private TextView mSureButton;
	private TextView mCancelButton;
	/**
	 * Used in both layouts: it is the only button when haserror is set, and otherwise it reports
	 * "1" and closes without navigating.
	 */
	private TextView mNothingButton;
	private TextView mTitleView;
	private TextView mContentText;
	private RelativeLayout mBoth;
	private RelativeLayout mSingle;
	
	@Override
	protected void setupViews(Bundle savedInstanceState) {
		
		setContentView(R.layout.notify_confirm_dialog);
		
		mSureButton = (TextView) findViewById(R.id.sure);
		mCancelButton = (TextView) findViewById(R.id.cancel);
		mNothingButton = (TextView) findViewById(R.id.no);
		mTitleView = (TextView) findViewById(R.id.text);
		mContentText = (TextView) findViewById(R.id.content);
		
		mBoth = (RelativeLayout) findViewById(R.id.both);
		mSingle = (RelativeLayout) findViewById(R.id.single);
		
		
		notifyCheck();
	}
	
	
	
	private void notifyCheck() {
		if(getIntent() == null) return;
    	final Bundle bundle = getIntent().getExtras();
    	if(bundle == null) {
    		return;
    	}
    	final String ok_button_text = bundle.getString("ok_button_text");
    	final String cancel_button_text = bundle.getString("cancel_button_text");  
		final String messageid = bundle.getString("messageid");
    	final String pushtag = bundle.getString("pushtag");
    	final String pushfrom = bundle.getString("from");
    	
    	// The receipt report carries an empty type and runs before the content check, so it is
    	// sent even when no dialog content follows.
    	Thread thread = new Thread(new Runnable() {
            
            @Override
            public void run() {
            	BaseDataProcess.util_push_feedback(messageid, "", "", pushtag, 1,pushfrom);
            }
        });
        thread.start();
        
        String content = bundle.getString("content");
        // Without content, nothing below runs, so no text is replaced and no click listener is
        // set.
        if(content == null) return;
        if(mTitleView != null) {
        	String title = bundle.getString("title");
        	if(!TextUtils.isEmpty(title)) {
        		mTitleView.setText(title);
        	}
        	else {
        		 mTitleView.setText(R.string.themore_pushsetting_push_notify);
        	}
        }
    	// The extra holds a session token from ObjectSessionStore; the object stored under it is
    	// the message's cache key. When that key is empty and this is the only activity, home
    	// opens and this dialog finishes, but the method still continues to the lines below.
    	String messageUniqueKey = (String) ObjectSessionStore.popObject(bundle.getString("messageUniqueKey"));
    	if(TextUtils.isEmpty(messageUniqueKey)&&AppActivities.getActivityStackSize()==1) {
			Intent mainIntent = new Intent(this, AppHomeActivity.class);
			startActivity(mainIntent);
			finish();
		}
		final String notifytype = bundle.getString("notifytype");
		// For error messages notifytype equals the cache key, but for URL messages it is a fixed
		// tag, so the messageUniqueKey removal below is what matches their MD5 key.
		if(!TextUtils.isEmpty(notifytype)){
			AppCoreInfo.getCacheDB().removeItemCache("CACHE_NOTIFY_LIST", notifytype);
		}
		if(!TextUtils.isEmpty(messageUniqueKey)) {
			AppCoreInfo.getCacheDB().removeItemCache("CACHE_NOTIFY_LIST", messageUniqueKey);
		}
    	
    	if(!TextUtils.isEmpty(ok_button_text)) {
			mSureButton.setText(ok_button_text);
    	}
    	if(!TextUtils.isEmpty(cancel_button_text)) {
    		mCancelButton.setText(cancel_button_text);
    	}
    	mContentText.setText(content);
    	mContentText.setMovementMethod(new ScrollingMovementMethod());
    	// Caps the height at the screen height minus 300 dp in pixels, so long text scrolls inside
    	// the dialog; for example, 1920 px at density 3 gives 1920 - 900 = 1020 px.
    	mContentText.setMaxHeight((int)(DisplayUtil.getScreenHeight(AppMain.getApp()) - 
    			  300 *DisplayUtil.getScreenDensity(AppMain.getApp())));
    	boolean haserror = bundle.getBoolean("haserror");
    	// NotifyManager sets haserror for an invalid message and for any pushtype other than inurl
    	// or outurl, leaving one close button.
    	if(haserror) {
			mBoth.setVisibility(View.GONE);
			mSingle.setVisibility(View.VISIBLE);
	    	mNothingButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
    	}
    	else {
    		mBoth.setVisibility(View.VISIBLE);
			mSingle.setVisibility(View.GONE);
    		mSureButton.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				FeedBackPushType(bundle,messageid,SURE_BUTTON,pushtag,pushfrom);
    				submitToActivity(bundle);
    				// Runs after the dialog finishes, so a later cached message can be opened from
    				// the activity that is then current.
    				new NotifyManager().wheatherNeedShowNextNotify();
    			}
    		});
        	
        	mNothingButton.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				FeedBackPushType(bundle,messageid,SURE_BUTTON,pushtag,pushfrom);
    				finish();
    				new NotifyManager().wheatherNeedShowNextNotify();
    			}
    		});
        	
        	mCancelButton.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				FeedBackPushType(bundle,messageid,CANCEL_BUTTON,pushtag,pushfrom);
    				finish();
    				new NotifyManager().wheatherNeedShowNextNotify();
    			}
    		});
    	}
		
       
	}
	
	/**
	 * Unlike the receipt report, this report is sent only when messageid is non-empty.
	 */
	private static void FeedBackPushType(final Bundle msg,final String messageid,final String type,final String pushtag,
			final String pushfrom) {
		if(!TextUtils.isEmpty(messageid)) {
			Thread thread = new Thread() {
	            public void run() {
	            	BaseDataProcess.util_push_feedback(messageid, type, "", pushtag, 1,pushfrom);
	            }	
	        };
	        thread.start();
		}
	}
     
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onInitParams(Bundle savedInstanceState) {
	}
 
	
	@Override
	protected void onNewIntent(Intent intent) {
		// When this dialog is the only activity, the new message is dropped and the home screen
		// opens instead.
		if(AppActivities.getActivityStackSize()==1) {
			Intent mainIntent = new Intent(this, AppHomeActivity.class);
			startActivity(mainIntent);
			finish();
		}
		else {
			// notifyCheck reads getIntent(), so the new message's intent is set first.
			setIntent(intent);
			notifyCheck();
			super.onNewIntent(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so that only the buttons close the dialog; every other key
		// returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		else {
			return false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press outside the window, including the slop margin, is consumed here rather than
		// passed to the base class.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
			return true;
		}
		
		return super.onTouchEvent(event);
	}
	
	/**
	 * Touch coordinates are relative to the window, so a point counts as outside when it lies
	 * beyond the decor view's edges plus the touch slop; with a width of 800 and slop 16, x = 817
	 * is outside and x = 816 is not.
	 */
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > decorView.getWidth() + slop)
				|| (y > decorView.getHeight() + slop);
	}

	/**
	 * Finishes first, then opens a target that depends on pushtype; hrmessage and any unlisted
	 * type just close the dialog.
	 */
	private void submitToActivity(Bundle msg) {
		finish();

		String type = msg.getString("pushtype");
		if("inurl".equals(type)){
			//首先省道提醒推送钮先判断app内跳转还是app外跳转
			ShowWebPageActivity.showWebPage(this, "", ShowWebPageActivity.TYPE_URL, msg.getString("pushurl"));
		}else if("outurl".equals(type)){
			//app外跳转获取推送url根据intent.action.View来跳转浏览器
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(msg.getString("pushurl")));
			// outurl hands pushurl to any app that handles ACTION_VIEW for that Uri.
			startActivity(intent);
		}else if("hrmessage".equals(type)){
			//消息通知不做跳转
		}else if("resumeview".equals(type)){
			//跳转查看过我的简历
			ResumeViewedActivity.showActivity(this, "other|other|viewjoblist");
		}
		return;
	}
	
	
}
