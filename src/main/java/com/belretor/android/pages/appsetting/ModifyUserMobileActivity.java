/*
 * Lets the user bind a new mobile number to the account. On start it loads an image captcha. The
 * code button sends an encrypted form request for an SMS code and starts a one-second countdown,
 * in which a daemon Timer posts messages to a handler that updates the button. Saving sends the
 * number, SMS code and nation code; on success it updates the stored user info, notifies an
 * optional callback and finishes with a result bundle. Credentials come from UserCoreInfo, falling
 * back to the launch extras, and each request's Disposable is added to mCompositeDisposable.
 */
package com.belretor.android.pages.appsetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.data.encoding.Base64;
import com.cysanix.lib_v1.data.encoding.UrlEncode;
import com.cysanix.lib_v1.data.encrypt.CQEncrypt;
import com.cysanix.lib_v1.misc.BitmapUtil;
import com.cysanix.lib_v1.misc.handler.MessageHandler;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.area.NationSelectConstant;
import com.belretor.android.util.ActivityHashCodeUtil;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.CommonTextWatcher;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.dialog.TipDialog;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Note	：修改用户绑定手机
 */

public class ModifyUserMobileActivity extends MddBasicActivity implements View.OnClickListener{
	/**
	 * Message code that each timer tick sends, and the only code the countdown handler reacts to.
	 */
	private final static int HANDLER_WHAT = 0x100;
	/**
	 * Sent as the "type" form field of the SMS-code request.
	 */
	private final static String IDENTIFY_TYPE = "2";
	private final static int COMMON_FAILED = 0;
	private final static int MOBILE_HAS_BIND = 2;
	/**
	 * Status code of a failed SMS-code request that makes the screen load a fresh image captcha.
	 */
	private final static int INENTIFYCODE_WRONG = 4;
	/**
	 * Seconds left in the countdown; set by startRecord and decremented once per handled tick.
	 */
	private int mTimerCount;
	/**
	 * Stays null until the first request, which fills it with the default nation; its "code" value
	 * is sent as mobilenation.
	 */
	private DataItemDetail mMobileNationDetail;
	/**
	 * Captcha text captured when the code button is pressed, then sent as verifycode in the
	 * SMS-code request.
	 */
	private String mIdentifyCode;
	/**
	 * Account ID and key from the launch extras, or "" when absent; they are used only when
	 * UserCoreInfo holds empty values.
	 */
	private String mAccountID;
	private String mKey;
	private EditText mNewMobileEditText;//新手机号输入框
	private ImageView mIdentifyPic;//验证码图片
	private ProgressBar mProgressBar;
	private EditText mIdentifyImgCodeEdittext;//验证码图片输入框
	private EditText mIdentifyCodeEdittext;//验证码输入框
	private TextView mMobileIdentifyCodeBtn;//验证码按钮
	private byte[] mBs;
	private DataItemResult mOperateList = new DataItemResult();
	private Button mSaveBtn;
	private CommonTopView mTopView;
	private Timer mTimer;
	private RecordTimeTask mRecordTimeTask;
	private UserBindCallBack mCallBack = null;
	/**
	 * Every launch variant derives its request code from the caller's class through
	 * ActivityHashCodeUtil.
	 */
	public static void showActivity(Activity activity){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(activity, ModifyUserMobileActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, ActivityHashCodeUtil.getActivityResultCode(activity.getClass()));		
	}
	/**
	 * The callback object cannot go into a Bundle, so it is stored in ObjectSessionStore and only
	 * its key travels as the "callback" extra.
	 */
	public static void showActivity(Activity activity, UserBindCallBack callback){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (callback != null) {
			String key = ObjectSessionStore.insertObject(callback);
			bundle.putString("callback", key);
		}
		intent.setClass(activity, ModifyUserMobileActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, ActivityHashCodeUtil.getActivityResultCode(activity.getClass()));		
	}
	/**
	 * Passes account ID and key for callers with no logged-in user; both non-empty makes
	 * finishSetResult report continueLogin as true.
	 */
	public static void showActivity(Activity activity, String accountid, String key){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("accountID", accountid);
		bundle.putString("key", key);
		intent.setClass(activity, ModifyUserMobileActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, ActivityHashCodeUtil.getActivityResultCode(activity.getClass()));		
	}


	@Override
	protected void onInitParams(Bundle bd) {
		String keySession = "";
		
		keySession = bd.getString("callback");
		// Takes back the callback stored by showActivity; mCallBack can stay null, and its one use
		// checks for that.
		mCallBack = (UserBindCallBack)ObjectSessionStore.popObject(keySession);
		// Missing extras become "" so the later "".equals checks give the fallback and
		// continueLogin logic a defined value.
		mAccountID = bd.getString("accountID") == null ? "" : bd.getString("accountID");
		mKey = bd.getString("key") == null ? "" : bd.getString("key");
	}

	@Override
	protected void setupViews(Bundle recover) {
		setContentView(R.layout.activity_bind_user_mobile);
		mTopView = findViewById(R.id.topview);
		mNewMobileEditText = this.findViewById(R.id.user_new_mobile_edt);
		CommonTextWatcher.bind(mNewMobileEditText, R.id.new_mobile_content_clean);
		mIdentifyCodeEdittext = this.findViewById(R.id.user_new_mobile_identify_code_edt);
		CommonTextWatcher.bind(mIdentifyCodeEdittext,R.id.new_mobile_identify_code_content_clean);

		mTopView.setAppTitle(R.string.my_setting_bind_phone_title);
		LightStatusBarCompat.setLightStatusBar(this.getWindow(), true);

		mMobileIdentifyCodeBtn = this.findViewById(R.id.user_new_mobile_identify_code_btn);
		mMobileIdentifyCodeBtn.setOnClickListener(this);
		mProgressBar = this.findViewById(R.id.loading_progressbar);
		mIdentifyPic = this.findViewById(R.id.user_identify_picture);
		mIdentifyPic.setOnClickListener(this);
		mSaveBtn = this.findViewById(R.id.save_user_mobile_btn);
		mSaveBtn.setOnClickListener(this);

		mIdentifyImgCodeEdittext = this.findViewById(R.id.user_identify_confirm);
		CommonTextWatcher.bind(mIdentifyImgCodeEdittext,R.id.confirm_identify_content_clean);
		// While a tip or waiting dialog shows, the action is consumed and nothing happens. A
		// key-down event is consumed so that a hardware Enter saves once, on key-up. An IME action
		// with no event saves directly.
		mIdentifyCodeEdittext.setOnEditorActionListener((v, actionId, event) -> {
			//判断是否有提示框显示
			if (TipDialog.isAlertShowing() || TipDialog.isWatingDialogShowing()) {

			} else {
				if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
					return true;
				} else if (event != null && KeyEvent.ACTION_UP == event.getAction()) {					modifyMobile();
					return false;
				}
				modifyMobile();
			}
			return true;
		});
		mOperateList.clear();
		DataItemDetail item = new DataItemDetail();
		item.setStringValue("title",getString(R.string.usermanager_login_forgot_byemail));
		item.setBooleanValue("isemail",true);
		mOperateList.addItem(item);

		DataItemDetail item2 = new DataItemDetail();
		item2.setStringValue("title",getString(R.string.usermanager_login_forgot_bymobile));
		mOperateList.addItem(item2);

		// The image captcha is fetched as soon as the views exist, so the user can read it before
		// requesting an SMS code.
		getIdentifyPicture();
	}
	//获取验证码
	private void getIdentifyCode(){
		// Logged-in credentials win; the extras are used only when UserCoreInfo returns an empty
		// string.
		String strAccount = "".equals(UserCoreInfo.getAccountid()) ? mAccountID : UserCoreInfo.getAccountid();
		String strkey = "".equals(UserCoreInfo.getKey()) ? mKey : UserCoreInfo.getKey();
		final String mobilePhone = mNewMobileEditText.getText().toString().trim();
		if(mMobileNationDetail==null){
			mMobileNationDetail = NationSelectConstant.defaultMobileNation();
		}
		Map<String, Object> header = new HashMap<>();
		header.put("accountid",strAccount);
		header.put("key",strkey);
		// Fields are URL-encoded and joined into one form string, e.g. number 13800000000 with
		// captcha ab12 gives "mobilephone=13800000000&type=2&verifycode=ab12&mobilenation=" plus
		// the encoded nation code and the verification flag.
		String strParams = "mobilephone=" + UrlEncode.encode(mobilePhone)
				+"&type=" + UrlEncode.encode(IDENTIFY_TYPE)+"&verifycode=" + UrlEncode.encode(mIdentifyCode)
				+ "&mobilenation=" + UrlEncode.encode(mMobileNationDetail.getString("code"))
				+ "&is_need_verification=" + UrlEncode.encode("1");
		// The form bytes are encrypted before sending; if encrypt returns null, the body stays
		// null.
		byte[] bs = CQEncrypt.encrypt(strParams.getBytes(), false);
		RequestBody body = null;
		if (bs != null) {
			MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
			body = RequestBody.create(mediaType, bs);
		}

		RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/",true).create(HttpRequestApi.class)
				.getPhoneVerifycode(header,body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<JSONObject>() {
					@Override
					public void onSubscribe(Disposable d) {
						mCompositeDisposable.add(d);
					}

					@Override
					public void onSuc(DataJsonResult t) {
						String serviceTime = t.getString("time");

						// The server's "time" field sets the countdown length in seconds.
						startRecord(Integer.valueOf(serviceTime));
						TipDialog.showTips(t.getMessage());
					}

					@Override
					public void onFail(String code, boolean isLogicError,DataJsonResult t) {
						TipDialog.showTips(t.getMessage());

						// After status 4, a new captcha image is loaded, and the load clears the
						// captcha field.
						if(t.getStatusCode() == INENTIFYCODE_WRONG){
							getIdentifyPicture();
						}
						// Re-enables the button that onClick disabled before the request; on
						// success it stays disabled until the countdown ends.
						mMobileIdentifyCodeBtn.setEnabled(true);
					}
				});
	}
	/**
	 * Starts the countdown shown on the code button. With time 60, the button reads 60, then 59
	 * after the first tick a second later, and so on. After the 60th tick it reaches 0 and the
	 * handler restores the button.
	 */
	private void startRecord(int serviceTime){
		if(mTimer==null){
			if(mRecordTimeTask!=null){
				mRecordTimeTask.cancel();
			}
		}
		mTimerCount = serviceTime;
		mMobileIdentifyCodeBtn.setTextColor(getResources().getColor(R.color.grey_999999));
		mMobileIdentifyCodeBtn.setText(String.format(getString(R.string.common_text_identify_btn_front), serviceTime));
		mRecordTimeTask = new RecordTimeTask();
		// A daemon timer thread does not keep the process alive. The first tick comes after one
		// second, then one per second.
		mTimer = new Timer(true);
		mTimer.schedule(mRecordTimeTask, 1000, 1000);//等待1000ms再执行，每1000ms执行一次
	}
	@SuppressLint("HandlerLeak")
	private MessageHandler mRecordTimeHandle = new MessageHandler(){
		public void handleMessage(Message msg) {
			if(HANDLER_WHAT == msg.what){
				mTimerCount--;
				mMobileIdentifyCodeBtn.setText(String.format(getString(R.string.common_text_identify_btn_front), mTimerCount));
				// Once the count drops below 1, the task and timer are cancelled and cleared, and
				// the button gets back its accent color, label and enabled state.
				if (mTimerCount < 1 && mRecordTimeTask != null) {
					mRecordTimeTask.cancel();
					mRecordTimeTask = null;
					if (mTimer != null) {
						mTimer.cancel();
					}
					mTimer = null;
					mMobileIdentifyCodeBtn.setTextColor(getResources().getColor(R.color.colorAccent));
					mMobileIdentifyCodeBtn.setText(getString(R.string.usermanager_register_identify_code));
					mMobileIdentifyCodeBtn.setClickable(true);
					mMobileIdentifyCodeBtn.setEnabled(true);
				}
			}
		}
	};
	/**
	 * The timer task that sends HANDLER_WHAT once per tick.
	 */
	private class RecordTimeTask extends TimerTask{
		@Override
		public void run() {
			mRecordTimeHandle.sendEmptyMessage(HANDLER_WHAT);
		}
	};
	/**
	 * Unlike the SMS-code request, this sends plain map parameters with no encryption. The waiting
	 * dialog shown here is hidden by onFail.
	 */
	private void setNewMobile(final String newMobilePhone,String identifyCode){
			if(mMobileNationDetail==null) mMobileNationDetail= NationSelectConstant.defaultMobileNation();

			TipDialog.showWaitingTips(this,getString(R.string.common_text_tips_processing));
			String mobileNation = mMobileNationDetail.getString("code");
			String strAccount = "".equals(UserCoreInfo.getAccountid()) ? mAccountID : UserCoreInfo.getAccountid();
			String strkey = "".equals(UserCoreInfo.getKey()) ? mKey : UserCoreInfo.getKey();
			Map<String, Object> header = new HashMap<>();
			header.put("accountid",strAccount);
			header.put("key",strkey);
			Map<String, Object> params = new HashMap<>();
			params.put("mobilephone",newMobilePhone);
			params.put("verifycode",identifyCode);
			params.put("mobilenation",mobileNation);
		RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/",true).create(HttpRequestApi.class)
				.modifyUserPhone(header,params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<JSONObject>() {
					@Override
					public void onSubscribe(Disposable d) {
						mCompositeDisposable.add(d);
					}
					@Override
					public void onSuc(DataJsonResult t) {
						// The new number is written to UserCoreInfo before the callback runs and
						// the screen finishes, so both see the updated binding.
						UserCoreInfo.setMobilePhone(newMobilePhone);
						UserCoreInfo.setUserMobilePhone(newMobilePhone);
						UserCoreInfo.setBindMobilephone(true);
						SoftKeyboardUtil.hidenInputMethod(ModifyUserMobileActivity.this);
						if (mCallBack != null)
							mCallBack.onBindSuccess();

						ModifyUserMobileActivity.this.finishSetResult();
						TipDialog.showTips(t.getMessage());
					}

					@Override
					public void onFail(String code, boolean isLogicError, DataJsonResult t) {
						TipDialog.hiddenWaitingTips(ModifyUserMobileActivity.this);
						// Shows the failure code string rather than the result message.
						TipDialog.showTips(code);
					}
				});
	}
	//保存手机号
	private void modifyMobile(){
		String mobilePhone = mNewMobileEditText.getText().toString().trim();
		String identifyImgCode = mIdentifyImgCodeEdittext.getText().toString().trim();
		String identifyCode = mIdentifyCodeEdittext.getText().toString().trim();

		// Checks run in order: number, image captcha, SMS code. The first empty one shows its tip
		// and stops the save. The image captcha is only checked for presence here.
		if(mobilePhone.length() < 1){
			TipDialog.showTips(getString(R.string.usermanager_mobile_mobile_error));
		}else if(identifyImgCode.length() < 1){
			TipDialog.showTips(getString(R.string.usermanager_email_identify_error));
		}else if(identifyCode.length() < 1){
			TipDialog.showTips(getString(R.string.usermanager_mobile_identify_error));
		}else{
			SoftKeyboardUtil.hidenInputMethod(this);
			setNewMobile(mobilePhone,identifyCode);
		}
	}

	@Override
	protected void onBasicActivityResult(int requestCode, Bundle args) {
		// When a returning activity sets isBackForResult, this screen closes as well.
		boolean isBackForResult = args.getBoolean("isBackForResult");
		if(isBackForResult){
			SoftKeyboardUtil.hidenInputMethod(this);
			finish();
		}
	}

	@Override
	protected void backToParentActivity() {
		SoftKeyboardUtil.hidenInputMethod(this);
		finish();
	}
	/**
	 * Builds the result for the caller: the trimmed number, and continueLogin true only when both
	 * extras were non-empty, as with the three-argument showActivity.
	 */
	private void finishSetResult() {
		Bundle bd = new Bundle();
		bd.putString("mobile",mNewMobileEditText.getText().toString().trim());

		if(!("").equals(mAccountID)&&!("").equals(mKey))
			bd.putBoolean("continueLogin",true);
		else
			bd.putBoolean("continueLogin",false);

		this.BasicActivityFinish(ActivityHashCodeUtil.getActivityResultCode(ModifyUserMobileActivity.class), bd);
	}

	@Override
	public void onClick(View v) {
		// Blocks the tapped view for 300 ms against double taps.
		ButtonBlockUtil.block300ms(v);
		switch(v.getId()){
			case R.id.user_new_mobile_identify_code_btn:
				// Captures the captcha text before validation; getIdentifyCode reads it from this
				// field.
				mIdentifyCode = mIdentifyImgCodeEdittext.getText().toString().trim();
				if(mNewMobileEditText.getText().toString().trim().equals("")){
					TipDialog.showTips(getString(R.string.usermanager_register_tips_mobile_identify_input));
				}else if(mIdentifyCode.length() < 1){
					TipDialog.showTips(getString(R.string.usermanager_reset_verifyImgcode));
				}else{
					// Disabled so no second request starts; re-enabled on failure or when the
					// countdown ends.
					mMobileIdentifyCodeBtn.setEnabled(false);
					getIdentifyCode();
				}
				break;
			case R.id.user_identify_picture:
				getIdentifyPicture();
				break;
			case R.id.save_user_mobile_btn:

				modifyMobile();
				break;
			default:
				break;
		}

	}
	/**
	 * While the request runs, the image is hidden, the progress bar shown, the captcha field
	 * cleared and image taps blocked. "verifydata" is Base64-decoded into the image. Empty data, a
	 * null decode or a failed request shows the failure drawable instead.
	 */
	private void getIdentifyPicture(){
		mProgressBar.setVisibility(View.VISIBLE);
		mIdentifyPic.setVisibility(View.INVISIBLE);
		mIdentifyImgCodeEdittext.setText("");
		mIdentifyPic.setEnabled(false);
		Map<String, Object> params = new HashMap<>();
		params.put("type","1");

		RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/",true).create(HttpRequestApi.class)
				.getVerificationInfo(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<JSONObject>() {
					@Override
					public void onSubscribe(Disposable d) {
						mCompositeDisposable.add(d);
					}

					@Override
					public void onSuc(DataJsonResult t) {
						mProgressBar.setVisibility(View.INVISIBLE);
						mIdentifyPic.setVisibility(View.VISIBLE);
						mIdentifyPic.setEnabled(true);
						if(!"".equals(t.getString("verifydata"))){
							mBs = Base64.decode(t.getString("verifydata"));
							if (mBs != null) {
								Bitmap bm = BitmapUtil.getBitmapForBytes(mBs);
								mIdentifyPic.setImageBitmap(bm);
							} else {
								mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
							}
						}else{
							mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
						}
					}

					@Override
					public void onFail(String code, boolean isLogicError, DataJsonResult t) {
						mProgressBar.setVisibility(View.INVISIBLE);
						mIdentifyPic.setVisibility(View.VISIBLE);
						mIdentifyPic.setEnabled(true);
						mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
						// A tip appears only when the failure carries a non-empty code.
						if (!TextUtils.isEmpty(code))
							TipDialog.showTips(code);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops new ticks from being scheduled after the screen is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mRecordTimeTask = null;
		super.onDestroy();
	}

	/**
	 * Notified once when the new number is bound, just before the screen finishes.
	 */
	public interface UserBindCallBack{
		void onBindSuccess();
	}

}
