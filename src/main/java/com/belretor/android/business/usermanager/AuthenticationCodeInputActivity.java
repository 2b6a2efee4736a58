/*
 * Screen where the user types an SMS code to log in or register by phone. The static launcher
 * stores the login callback and passes only its key; onInitParams rebuilds the phone fields and
 * countdown length from the Bundle it receives, and initView starts a countdown that keeps the
 * resend link disabled. A complete code triggers loginByPhone, which saves the login and closes
 * the login screens. Tapping the resend link calls getSmsCode, whose reply sets time and restarts
 * the countdown. The fields time and timer and the enabled state of mCountDownTv are shared by
 * these paths.
 */
package com.belretor.android.business.usermanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.data.encoding.UrlEncode;
import com.cysanix.lib_v1.data.encrypt.CQEncrypt;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.belretor.android.R;
import com.belretor.android.api.HttpRequestApi;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.net.BaseObserver;
import com.belretor.android.net.RetrofitProvider;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.VerificationCodeView;
import com.belretor.android.view.dialog.TipDialog;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 类功能描述:验证码输入界面
 */
public class AuthenticationCodeInputActivity extends MddBasicActivity implements
        VerificationCodeView.InputCompleteListener, View.OnClickListener{
    /** 验证码输入View */
    private VerificationCodeView mVerificationCodeView;
    /** 关闭按钮 */
    private ImageButton mCloseIv;
    /** 倒计时View */
    private TextView mCountDownTv;
    /** 手机号提示 */
    private TextView mPhoneNumberRemindTv;
    /** 手机号文本 */
    private TextView mPhoneNumberTv;
    /** 注册类型 */
    private static final String REGISTER_TYPE = "1";
    /** 登录类型 */
    private static final String LOGIN_TYPE = "3";
    /** 登录方式 */
    private static final int LOGIN_BY_PHONE = 3;
    /** 验证码 */
    private String sms_code;
    /** 是否为新手机 */
    private static final String TYPE_IS_NEW_PHONE = "1";
    /** 字符拼接 */
    private StringBuilder builder;
    /** 手机号显示文本 */
    private String telephoneNumber;
    /** 倒计时 */
    private CountDownTimer timer;
    /** 秒数 */
    private int time;
    /** 国家名称 */
    private String nation;
    /** 电话号码 */
    private String mobilephone;
    /** 验证码已发送文本 */
    private String sendStr;
    /** 校验码 */
    private String verifycode;
    /** 是否从登录界面跳入的 */
    private boolean mFromLogin;
    /** 国家区号 */
    private String nationCode;

    /**
     * Callback taken back from ObjectSessionStore by key. It is set to null after the first
     * successful login, so onLoginSuccess runs at most once per screen.
     */
    private UserLoginActivity.UserLoginCallBack mCallBack;

    /**
     * The callback object is not put into the Intent. It is inserted into ObjectSessionStore, and
     * only the returned key travels as the "callback" string. The caller's bundle must be non-null
     * and is changed by this call, since the key is written into it before it is copied into the
     * Intent.
     */
    public static void showAuthenticationCodeInputActivity(Activity activity,UserLoginActivity.UserLoginCallBack callBack,Bundle bundle){
        Intent intent = new Intent();
        String callbackKey = ObjectSessionStore.insertObject(callBack);
        bundle.putString("callback", callbackKey);
        intent.putExtras(bundle);
        intent.setClass(activity, AuthenticationCodeInputActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim
                .page_resumefirst_enter_anim, R.anim.page_resumefirst_exit_anim);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Fields are set only when the bundle is non-null. Otherwise they keep their defaults,
        // with time at 0 and the strings null.
        if (savedInstanceState != null) {
            mobilephone = savedInstanceState.getString("mobilephone");
            nation = savedInstanceState.getString("nation");
            nationCode = savedInstanceState.getString("nationCode");
            verifycode = savedInstanceState.getString("verifycode");
            mFromLogin = savedInstanceState.getBoolean("fromLogin");
            // The countdown length arrives as a string. When it is missing or empty it falls back
            // to 60 seconds, and a non-numeric value makes Integer.valueOf throw
            // NumberFormatException.
            String sec = savedInstanceState.getString("time");
            if (TextUtils.isEmpty(sec)) {
                sec = "60";
            }
            time = Integer.valueOf(sec);
            // Looks up the callback that showAuthenticationCodeInputActivity stored, using the key
            // saved under "callback".
            mCallBack = (UserLoginActivity.UserLoginCallBack) ObjectSessionStore.popObject(savedInstanceState.getString("callback"));
            builder = new StringBuilder();

            // Groups the number for display as 3, 4 and the rest. For example, "13812345678"
            // becomes nation + " 138 1234 5678". With 3 to 7 digits the second group runs to the
            // end and there is no tail, and fewer than 3 characters makes substring(0, 3) throw.
            builder.append(mobilephone);
            String tele = "";
            if (mobilephone.length() > 7) {
                tele  = " " + builder.substring(7, mobilephone.length());
            }
            telephoneNumber = nation + " " + builder.substring(0, 3) + " " + builder.substring(3, mobilephone.length () < 7 ? mobilephone.length () : 7) + tele;
            // The builder is emptied and reused to hold the "code sent" tip followed by the
            // formatted number.
            builder.delete(0, builder.length());
            sendStr = getResources().getString(R.string.usermanager_user_sms_code_send_tips);
            builder.append(sendStr).append(telephoneNumber);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authentication_code_input);
        // initView looks views up with findViewById, so it must run after setContentView.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化View
     */
    private void initView() {
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mVerificationCodeView = findViewById(R.id.verificationCodeView);
        /** 根据屏幕宽度动态设置控件样式 */
        int r = (DeviceUtil.getScreenPixelsWidth() - DeviceUtil.dip2px(64) - DeviceUtil
                .dip2px(240)) / 10;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVerificationCodeView
                .getLayoutParams();
        layoutParams.leftMargin = DeviceUtil.dip2px(32) - r;
        layoutParams.rightMargin = DeviceUtil.dip2px(32) - r;
        mVerificationCodeView.setLayoutParams(layoutParams);
        mCountDownTv = findViewById(R.id.count_down_tv);
        mCloseIv = findViewById(R.id.close_ib);
        mPhoneNumberRemindTv = findViewById(R.id.phone_number_remind_tv);
        mPhoneNumberTv = findViewById(R.id.phone_number_tv);
        mPhoneNumberRemindTv.setText(sendStr);
        mPhoneNumberTv.setText(telephoneNumber);
        // The resend link starts disabled and is enabled only by onFinish, so a new code cannot be
        // requested while the countdown runs.
        mCountDownTv.setEnabled(false);
        initClickEvent();
        // Counts down time seconds in one-second ticks, showing the whole seconds left (l / 1000)
        // followed by the tip text. When it finishes, the link turns to the accent color and
        // offers a resend.
        timer = new CountDownTimer((long) time * 1000, 1000) {
            @Override
            public void onTick(long l) {
                mCountDownTv.setTextColor(getResources().getColor(R.color.grey_999999));
                mCountDownTv.setText(l / 1000 + getResources().getString(R.string.usermanager_user_get_verify_code_tips));
            }

            @Override
            public void onFinish() {
                mCountDownTv.setEnabled(true);
                mCountDownTv.setTextColor(getResources().getColor(R.color.colorAccent));
                mCountDownTv.setText(getResources().getString(R.string.usermanager_user_get_verify_code_again));
            }
        }.start();
    }

    /**
     * Builds a countdown from time as it is now; it is not started here.
     */
    private CountDownTimer createTimer() {
        // Same countdown behaviour as the timer in initView, built from the current time so that
        // the server-supplied value from getSmsCode is used.
        return new CountDownTimer((long) time * 1000, 1000) {
            @Override
            public void onTick(long l) {
                mCountDownTv.setTextColor(getResources().getColor(R.color.grey_999999));
                mCountDownTv.setText(l / 1000 + getResources().getString(R.string.usermanager_user_get_verify_code_tips));
            }

            @Override
            public void onFinish() {
                mCountDownTv.setEnabled(true);
                mCountDownTv.setTextColor(getResources().getColor(R.color.colorAccent));
                mCountDownTv.setText(getResources().getString(R.string.usermanager_user_get_verify_code_again));
            }
        };
    }

    /**
     * 初始化事件
     */
    private void initClickEvent() {
        mCloseIv.setOnClickListener(this);
        mVerificationCodeView.setInputCompleteListener(this);
        mCountDownTv.setOnClickListener(this);
    }

    @Override
    public void inputSuccess(String s) {
        SoftKeyboardUtil.hidenInputMethod(this);
        sms_code = s;
        loginByPhone();
    }

    /**
     * 验证码登录
     */
    private void loginByPhone() {
        // Sends the nation code, not the display name, together with the number and the typed
        // code.
        Map<String, Object> params = new HashMap<>();
        params.put("mobilephone", mobilephone);
        params.put("nation", nationCode);
        params.put("sms_code", sms_code);
        RetrofitProvider.getInstance().getRetrofit("https://appapi.jobsite.example/api/", true).create(HttpRequestApi.class).loginByPhone(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is added to the activity's disposables and handed to
                        // the waiting dialog, so that both can end the request.
                        mCompositeDisposable.add(d);
                        TipDialog.showWaitingTips(AuthenticationCodeInputActivity.this, getString(R.string.usermanager_user_in_verification_tips), d);
                    }

                    @Override
                    public void onSuc(DataJsonResult resultJson) {
                        TipDialog.hiddenWaitingTips();
                        StatisticsClickEvent.setEvent("login_suc");
                        if (mCountDownTv != null){
                            mCountDownTv.setEnabled(false);
                        }
                        // An is_newphone value of "1" shows the registration-success tip; any
                        // other value shows the server's message.
                        String isNewPhone = resultJson.getString("is_newphone");
                        if (isNewPhone.equals(TYPE_IS_NEW_PHONE)){
                            TipDialog.showTips(getString(R.string.usermanager_user_register_success_txt));
                        }else{
                            TipDialog.showTips(resultJson.getMessage());
                        }
                        UserCoreInfo.setBindMobilephone(true);
                        UserCoreInfo.setUserMobilePhone(mobilephone);
                        UserCoreInfo.setUserLoginInfo(resultJson.toDataItemResult(), false, 1);
                        // The login time is overwritten on every login, but NEW_USER_LOGIN_TIME is
                        // written only when no positive value is stored yet, so it keeps the first
                        // login for the account.
                        AppCoreInfo.getCoreDB().setIntValue("CORE_USER_LOGIN_TIME", UserCoreInfo.getAccountid(), UserLoginUtil.getTime(System.currentTimeMillis()));
                        int time = AppCoreInfo.getCoreDB().getIntValue("NEW_USER_LOGIN_TIME", UserCoreInfo.getAccountid());
                        if (time <= 0) {
                            AppCoreInfo.getCoreDB().setIntValue("NEW_USER_LOGIN_TIME", UserCoreInfo.getAccountid(), UserLoginUtil.getTime(System.currentTimeMillis()));
                        }
                        // Closes the registration screen, notifies the caller once, then closes
                        // the login screen and this screen.
                        AppActivities.finishTheActivity(UserRegisterActivity.class);
                        if(mCallBack != null) {
                            mCallBack.onLoginSuccess();
                            mCallBack = null;

                            if (isNewPhone.equals(TYPE_IS_NEW_PHONE)){
                            }
                        }
                        AppActivities.finishTheActivity(UserLoginActivity.class);
                        finish();

                    }

                    @Override
                    public void onFail(String errorMsg, boolean netError, DataJsonResult resultJson) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(errorMsg);
                        // Clears the typed code so the user can enter it again after a failed
                        // attempt.
                        mVerificationCodeView.reSetInputState();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close_ib:
                finish();
                break;
            case R.id.count_down_tv:
                // Disabled before the request to stop repeated taps. It is enabled again on
                // failure, when the waiting dialog is cancelled with back, or when the restarted
                // countdown finishes.
                mCountDownTv.setEnabled(false);
                getSmsCode();
                break;
            default: break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void getSmsCode() {
        // accountid and key go in a separate map, while the phone fields form a URL-encoded form
        // string that is encrypted into the body.
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());

        // 待加密的请求参数
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("mobilephone=").append(UrlEncode.encode(mobilephone)).append("&");
        // type is "3" when the screen was opened from login and "1" otherwise.
        strBuilder.append("type=").append(UrlEncode.encode(mFromLogin ? LOGIN_TYPE : REGISTER_TYPE)).append("&");
        strBuilder.append("verifycode=").append(UrlEncode.encode(verifycode)).append("&");
        strBuilder.append("mobilenation=").append(UrlEncode.encode(nationCode)).append("&");
        strBuilder.append("is_need_verification=").append(UrlEncode.encode("1"));

        byte[] edata = CQEncrypt.encrypt(strBuilder.toString().getBytes(), false);
        RequestBody body = null;
        // If encryption returns null, body stays null and the request is still sent.
        if (edata != null){
            body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), edata);
        }

        RetrofitProvider.getInstance().getRetrofit("https://appapi.jobsite.example/api/", true).create(HttpRequestApi.class).getPhoneVerifycode(map,body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                        mCompositeDisposable.add(d);
                        // Pressing back while waiting disposes the request, re-enables the resend
                        // link and hides the dialog. Returning false leaves the key to the
                        // dialog's own handling.
                        TipDialog.showWaitingTips(AuthenticationCodeInputActivity.this,
                                getString(R.string.usermanager_user_sms_code_loading_tips),
                                new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            if (d != null){
                                                d.dispose();
                                            }
                                            if (mCountDownTv != null) {
                                                mCountDownTv.setEnabled(true);
                                            }
                                            TipDialog.hiddenWaitingTips();
                                        }
                                        return false;
                                    }
                                });
                    }

                    @Override
                    public void onSuc(DataJsonResult resultJson) {
                        TipDialog.hiddenWaitingTips();
                        String timeStr = resultJson.getString("time");
                        // The server's "time" value, in seconds, becomes the new countdown length;
                        // a non-numeric value makes Integer.valueOf throw.
                        time = Integer.valueOf(timeStr);
                        // The existing timer is replaced by one built with the countdown the
                        // server returned.
                        if (timer != null){
                            // The old countdown is cancelled before the new one starts, so only
                            // one ticks on the text view. This replacement happens only when a
                            // timer exists.
                            timer.cancel();
                            timer = createTimer().start();
                        }
                        // Shows the keyboard focused on the first child of the code view so the
                        // user can type the new code at once.
                        SoftKeyboardUtil.showInputMethod(AuthenticationCodeInputActivity.this, mVerificationCodeView.getChildAt(0));
                        TipDialog.showTips(resultJson.getMessage());
                    }

                    @Override
                    public void onFail(String errorMsg, boolean netError, DataJsonResult resultJson) {
                        TipDialog.hiddenWaitingTips();
                        mCountDownTv.setEnabled(true);
                        TipDialog.showTips(errorMsg);
                    }
                });
    }

    @Override
    public void finish() {
        // Hides the keyboard and cancels the countdown when the screen closes. Setting timer to
        // null lets onDestroy skip a second cancel.
        super.finish();
        SoftKeyboardUtil.hidenInputMethod(this);
        // 清除倒计时
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown again if finish did not already clear it, so no tick runs after
        // the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

}
