/*
 * Shows app-wide feedback from static methods: a centered custom toast, one shared waiting dialog,
 * a permission-refusal dialog, and mixed text and image dialogs described as JSON. The waiting
 * dialog, and the task and disposable it may cancel, live in static fields. A show call must
 * therefore be matched by hiddenWaitingTips, or by a back press, which runs stopCurrentTask,
 * unsubscribe and hiddenWaitingTips in that order. Toasts replace each other through the shared
 * toast field. The mixed dialogs are handed to MixTipDialogActivity as a JSON object built by
 * MixedDialogJSONHelper.
 */
package com.belretor.android.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.dialog.MixedDialogJSONHelper;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemResult;

import org.json.JSONObject;

public class TipDialog {
	/**
	 * The one waiting dialog shared by all callers; it is replaced only when none is showing or
	 * its owner activity is destroyed.
	 */
	private static CustomProgressDialog mLoadingDialog;
	/**
	 * The last toast shown, kept so the next showTips call or hiddenTips can cancel it first.
	 */
	private static Toast mToast;
	/**
	 * Task cancelled by stopCurrentTask; it is set only when a new waiting dialog is created and
	 * is cleared when that dialog is hidden.
	 */
	public static AsyncTask<String, Integer, DataItemResult> mCurrentTask;
	/**
	 * Disposable disposed by unsubscribe, with the same lifetime as the stored task.
	 */
	public static Disposable mDisposable;
	private static AlertDialog mGlobalDialog;
	
	//显示简单Toast
	public static void showTips(int resid){
		// A null activity makes the full overload fall back to the application context.
		showTips(null, resid);
	}
	
	public static void showTips(Activity activity,int resid){
		// The string is read from the application, not from the activity, before delegating with a
		// short duration.
		showTips(activity, AppMain.getApp().getString(resid), Toast.LENGTH_SHORT);
	}

	public static void showTips(String msg){
		showTips(null, msg);
	}
	
	public static void showTips(Activity activity,String msg){
		showTips(activity, msg, Toast.LENGTH_SHORT);
	}
	
	/**
	 * 底部没有按钮，不需要点击关闭的Toast
	 * */
	public static void showTips(Context activity,final String msg,final int duration){
		// Without a context the application instance is used, so a toast can be shown from code
		// that holds no activity.
		if(activity == null) {
			activity = AppMainForMdd.getApp();
		}
		// Null or empty text shows nothing and leaves any current toast alone.
		if(msg == null || msg.isEmpty()) {
			return;
		}
		// The view is inflated on the calling thread; only the toast itself is created on the main
		// thread below.
		final LayoutInflater inflate = LayoutInflater.from(activity);
		final View view = inflate.inflate(R.layout.tip_toast_layout, null);
		((TextView) view.findViewById(R.id.toastTextView)).setText(msg);
		// Cancelling first keeps toasts from queueing, so a new tip replaces the visible one at
		// once.
		if (mToast != null) {
			mToast.cancel();
		}
		final Context finalContext = activity;
		// subscribeOn the main thread makes the single emission, and so the toast creation, run
		// there even when showTips is called from a worker thread.
		Observable.fromArray(1).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
			@Override
			public void accept(Integer integer) throws Exception {
				mToast = new Toast(finalContext);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.setDuration(duration);
				mToast.setView(view);
				mToast.show();
			}
		});

	}

	/**
	 * Hides the tip toast now showing, if any (used by MyFragment before it opens a dialog).
	 */
	public static void hiddenTips(){
		if (mToast != null) {
			mToast.cancel();
		}
	}

	public static void showWaitingTips(){
		showWaitingTips(null, null, null, null, null);
	}

	public static void showWaitingTips(Activity activity){
		showWaitingTips(activity, null,null,null, null);
	}

	public static void showWaitingTips(AsyncTask<String, Integer, DataItemResult> connectTask){
		showWaitingTips(null, null, connectTask, null, null);
	}

	public static void showWaitingTips(Activity activity,AsyncTask<String, Integer, DataItemResult> connectTask){
		showWaitingTips(activity, null, connectTask, null, null);
	}

	public static void showWaitingTips(Activity activity,String msg, DialogInterface.OnKeyListener onKeyListener){
		showWaitingTips(activity, msg, null, onKeyListener, null);
	}

	public static void showWaitingTips( String content){
		showWaitingTips(null, content);
	}

	public static void showWaitingTips(Activity activity, String content){
		showWaitingTips( activity, content, null,null, null);
	}

	public static void showWaitingTips(String msg, AsyncTask<String, Integer, DataItemResult> connectTask){
		showWaitingTips(null, msg, connectTask, null, null);
	}

	public static void showWaitingTips(Activity activity, String msg, AsyncTask<String, Integer, DataItemResult> connectTask){
		showWaitingTips(activity, msg, connectTask, null, null);
	}

	public static void showWaitingTips(Activity activity, String msg, Disposable disposable){
		showWaitingTips(activity, msg, null, null, disposable);
	}

	public static void showWaitingTips(String msg, AsyncTask<String, Integer, DataItemResult> connectTask, DialogInterface.OnKeyListener onKeyListener){
		showWaitingTips(null, msg, connectTask, onKeyListener, null);
	}

	public static void showWaitingTips(Activity activity, String msg, AsyncTask<String, Integer, DataItemResult> connectTask, DialogInterface.OnKeyListener onKeyListener){
		showWaitingTips(activity, msg, connectTask, onKeyListener, null);
	}

	public synchronized static void showWaitingTips(Activity activity, final String msg, final AsyncTask<String, Integer, DataItemResult> connectTask, final DialogInterface.OnKeyListener onKeyListener, final Disposable disposable){
		final Activity finalActivity;
		// A finishing activity cannot host a dialog, so the current activity from AppActivities is
		// used instead; if that one is also null or finishing, nothing is shown.
		if(activity != null && !activity.isFinishing()) {
			finalActivity = new WeakReference<>(activity).get();
		} else {
			finalActivity = AppActivities.getCurrentActivity();
		}

		if(finalActivity != null && !finalActivity.isFinishing()){
			// The class lock covers only choosing the activity and posting this runnable; the
			// dialog fields are read and written later, on the UI thread.
			finalActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					String content;
					// An empty message falls back to the common loading text.
					if(msg == null || msg.length() < 1){
						content = finalActivity.getString(R.string.common_loading);
					}else{
						content = msg;
					}
					// While a dialog is already showing, only its text changes. The task,
					// disposable and key listener passed by this call are ignored, and the first
					// caller's ones stay in effect. A dialog whose owner activity is destroyed is
					// replaced.
					if(mLoadingDialog != null && mLoadingDialog.isShowing() && !mLoadingDialog.getOwnerActivity().isDestroyed()){
						mLoadingDialog.setMessage(content);
					}else{
						mCurrentTask = connectTask;
						mDisposable = disposable;
						mLoadingDialog = new CustomProgressDialog(finalActivity, content);
						if(onKeyListener != null){
							mLoadingDialog.setOnKeyListener(onKeyListener);
						}else{
							// Default back-key handling cancels the task, disposes the
							// subscription, then hides the dialog. Returning false leaves the key
							// unconsumed, so the dialog's own back handling still runs.
							mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event) {
									if(keyCode == KeyEvent.KEYCODE_BACK){
										stopCurrentTask();
										unsubscribe();
										hiddenWaitingTips();
									}
									return false;
								}
							});
						}
					}

				}
			});
		}
	}

	/**
	 * Dismisses only while the dialog has an owner activity that is not destroyed. If the owner is
	 * destroyed, the dialog and the task references are dropped.
	 */
	public synchronized static void hiddenWaitingTips(){
		// When the owner activity is null nothing happens and the fields keep their values; in
		// every other case all three fields are cleared.
		if(mLoadingDialog != null && mLoadingDialog.getOwnerActivity() != null){
			if(!mLoadingDialog.getOwnerActivity().isDestroyed()){
				mLoadingDialog.dismiss();
			}
			mLoadingDialog = null;
			mCurrentTask = null;
			mDisposable = null;
		}
	}

	public synchronized static void hiddenWaitingTips(Activity activity){
		// Only the activity that owns the dialog can hide it, so a call from any other activity
		// leaves the dialog and its task untouched.
		if(mLoadingDialog != null && activity == mLoadingDialog.getOwnerActivity() && activity != null){
			if(!activity.isDestroyed()){
				mLoadingDialog.dismiss();
			}
			mLoadingDialog = null;
			mCurrentTask = null;
			mDisposable = null;
		}
	}
	
	public synchronized static void stopCurrentTask(){
		if(mCurrentTask != null){
			try {
				// cancel(true) lets the running task be interrupted. Any throwable goes to
				// AppUtil.print, and the reference is cleared either way, so a second call does
				// nothing.
				mCurrentTask.cancel(true);
			} catch (Throwable e) {
				AppUtil.print(e);
			}
			mCurrentTask = null;
		}
	}

	public synchronized static void unsubscribe() {
		if(mDisposable != null){
			try {
				// Same pattern as stopCurrentTask: failures go to AppUtil.print, and the field is
				// cleared so a repeated call does nothing.
				mDisposable.dispose();
			} catch (Throwable e) {
				AppUtil.print(e);
			}
			mDisposable = null;
		}
	}

	/**
	 * @param grantResults 当放置的权限中有拒绝授权的情况时才弹窗
	 */
	public static void showPermissionRefuseDialog(
			Activity activity, String[] permissions, int[] grantResults){
		// Nothing is shown for a missing activity or empty arrays.
		if(activity == null || permissions == null
				|| permissions.length < 1 || grantResults == null || grantResults.length <1){
			return;
		}

		//判断至少有一个未被授权
		boolean hasRefuse = false;
		// The dialog appears only if at least one result is PERMISSION_DENIED; an all-granted
		// request returns here.
		for(int result : grantResults){
			if(result == PackageManager.PERMISSION_DENIED){
				hasRefuse = true;
				break;
			}
		}
		if(!hasRefuse){
			return;
		}

		//拼接内容
		List<DialogButtonBean> dialogButtonBeans = new ArrayList<>();
		dialogButtonBeans.add(DialogButtonBean.getTextButtonBean(activity.getString(R.string.permission_denied_dialog_btn_go_to_setting),
				() -> {
					// The settings button opens this app's details page in system settings; any
					// exception from startActivity is caught, so the tap then does nothing.
					Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
					intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
					try {
						activity.startActivity(intent);
					}catch (Exception e){
					}
				}));
		dialogButtonBeans.add(DialogButtonBean.getNegativeTextButtonBean(activity.getString(R.string.permission_denied_dialog_btn_cancel), null));
		StringBuilder contentBuilder = new StringBuilder();
		int refuseCount = 0;
		boolean hasStorage = false;
		boolean hasLocation = false;
		boolean hasCalendar = false;
		for(int i = 0; i < permissions.length; i++){
			String permission = permissions[i];
			if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
				// The length and count saved before this permission let its separator be rolled
				// back when nothing is added for it.
				int startLength = contentBuilder.length();
				int countBefore = refuseCount;
				// A separator goes before every entry except the first.
				if(refuseCount > 0){
					contentBuilder.append(activity.getString(R.string.permission_denied_dialog_content_split));
				}
				// Storage, location and calendar each appear once, however many of their
				// permissions are refused. Phone state, microphone and camera add their text each
				// time they occur, and any other permission adds nothing.
				switch (permission){
					case Manifest.permission.WRITE_EXTERNAL_STORAGE:
					case Manifest.permission.READ_EXTERNAL_STORAGE:
						if(!hasStorage){
							contentBuilder.append(activity.getString(R.string.permission_denied_dialog_content_storage));
							refuseCount++;
							hasStorage = true;
						}
						break;

					case Manifest.permission.ACCESS_COARSE_LOCATION:
					case Manifest.permission.ACCESS_FINE_LOCATION:
						if(!hasLocation){
							contentBuilder.append(activity.getString(R.string.permission_denied_dialog_content_location));
							refuseCount++;
							hasLocation = true;
						}
						break;

					case Manifest.permission.WRITE_CALENDAR:
					case Manifest.permission.READ_CALENDAR:
						if(!hasCalendar){
							contentBuilder.append(activity.getString(R.string.permission_denied_dialog_content_calendar));
							refuseCount++;
							hasCalendar = true;
						}
						break;

					case Manifest.permission.READ_PHONE_STATE:
						contentBuilder.append(activity.getString(R.string.permission_denied_dialog_content_phone_state));
						refuseCount++;
						break;

					case Manifest.permission.RECORD_AUDIO:
						contentBuilder.append(activity.getString(R.string.permission_denied_dialog_content_microphone));
						refuseCount++;
						break;

					case Manifest.permission.CAMERA:
						contentBuilder.append(activity.getString(R.string.permission_denied_dialog_content_camera));
						refuseCount++;
						break;
				}
				// Nothing was added, so the separator is trimmed. Example: CAMERA,
				// READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE all refused give camera,
				// separator, storage; the third appends a separator, finds storage already listed,
				// and is cut back to that text.
				if(refuseCount == countBefore){
					contentBuilder.setLength(startLength);
				}
			}
		}
		// Shown as a non-cancelable pure-text dialog with the settings and cancel buttons.
		showPureTextMixTipDialog(activity,
				activity.getString(R.string.permission_denied_dialog_title), contentBuilder.toString(), dialogButtonBeans, false);
	}

	/**
	 * 显示仅文字的混合样式弹窗
	 */
	public static void showPureTextMixTipDialog(Activity activity, String title, String content, List<DialogButtonBean> dialogButtonBeans, boolean cancelable) {
		// Each mixed-dialog helper only builds the JSON description and hands it to
		// showMixTipDialog.
		showMixTipDialog(activity, MixedDialogJSONHelper.generatePureTextDialogJSON(title, content, dialogButtonBeans, cancelable));
	}

	/**
	 * 显示仅图片的混合样式弹窗
	 */
	public static void showPureImgMixTipDialog(Activity activity, List<DialogButtonBean> dialogButtonBeans, Object imgInfo, boolean cancelable) {
		showMixTipDialog(activity, MixedDialogJSONHelper.generatePureImageDialogJSON(dialogButtonBeans, imgInfo, cancelable));
	}

	/**
	 * 显示图片+文字的混合样式弹窗
	 */
	public static void showTextImgMixTipDialog(Activity activity, String title, String content, Object imgInfo, List<DialogButtonBean> dialogButtonBeans, boolean cancelable) {
		showMixTipDialog(activity, MixedDialogJSONHelper.generateImgTextDialogJSON(title, content, imgInfo, dialogButtonBeans, cancelable));
	}

	/**
	 * 展示混合样式弹窗
	 */
	public static void showMixTipDialog(Activity activity, JSONObject jsonObject) {
		// The activity and JSON are passed on unchanged, with fixed extra arguments false and
		// null.
		MixTipDialogActivity.showMixedTipDialog(activity, jsonObject, false, null);
	}

	/**
	 * Returns false when no dialog is stored or when isShowing throws; the throwable goes to
	 * AppUtil.print.
	 */
	public synchronized static boolean isAlertShowing(){
		if(mGlobalDialog != null){
			try {
				return mGlobalDialog.isShowing();
			} catch (Throwable e) {
				AppUtil.print(e);
			}
		}
		return false;
	}

	/**
	 * Same checks as isAlertShowing, applied to the waiting dialog.
	 */
	public synchronized static boolean isWatingDialogShowing(){
		if(mLoadingDialog != null){
			try {
				return mLoadingDialog.isShowing();
			} catch (Throwable e) {
				AppUtil.print(e);
			}
		}
		return false;
	}


	/** A waiting dialog's key listener told as a cancel on touch. */
	public interface OnDialogCancelListener extends DialogInterface.OnKeyListener {
		/**
		 * Receives the key code in place of which; its return value becomes onKey's result, so
		 * returning true consumes the key.
		 */
		boolean onTouchCancel(DialogInterface dialog, int which, KeyEvent event);

		@Override
		default boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return onTouchCancel(dialog, keyCode, event);
		}
	}
}
