/*
 * Lets a user sign in with an SMS code sent to a phone number passed in the launch bundle.
 * showAuthenticationCodeInputActivity parks the login callback in ObjectSessionStore and starts
 * the screen, then onInitParams reads the bundle and formats the number before setupViews builds
 * the views and starts a resend countdown. When the code view reports a full code, loginByPhone
 * posts it, and on success it stores the user data, fires the callback and closes both this screen
 * and UserLoginActivity. Taps on the countdown text, once it is enabled, pass through the click
 * aspect to geeSenseSuccess, which requests a new code and restarts the countdown with the
 * server's interval.
 */
package com.belretor.android.pages.usermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.LoginStatusChangeEvent;
import com.belretor.android.util.geetest.SenseBotUtils;
import com.belretor.android.util.geetest.SignFor51;
import com.belretor.android.view.VerificationCodeView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.device.DeviceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 输入验证码界面
 */
public class AuthenticationCodeInputActivity extends MddBasicActivity implements
        VerificationCodeView.InputCompleteListener, View.OnClickListener {

    /**
     * Compared with the is_newphone field of the login reply to choose between the
     * register-success tip and the server's own message.
     */
    private static final String TYPE_IS_NEW_PHONE = "1";

    // Join point of onClick, used by the fast-click guard aspect
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Reports a complete code through inputSuccess, and is reset by onFail so the user can type
     * the code again.
     */
    private VerificationCodeView mVerificationCodeView;
    private TextView mCountDownTv, mPhoneNumberRemindTv, mPhoneNumberTv;
    private ImageButton mCloseIv;
    /**
     * Created in initView and rebuilt after a successful resend; finish cancels it and sets it to
     * null, so a later resend reply starts no new timer.
     */
    private CountDownTimer timer;

    /**
     * mobilephone is the raw number and telephoneNumber is its spaced display form; nation is only
     * shown as a display prefix, while nationCode is what both requests send.
     */
    private String telephoneNumber, mobilephone, nation, nationCode, sendStr, sms_code;
    private StringBuilder builder;
    /**
     * Countdown length in seconds, defaulting to 60 and later replaced by the interval from a
     * successful resend.
     */
    private int time;
    /**
     * Popped from ObjectSessionStore, and set to null after its single onLoginSuccess call.
     */
    private UserLoginActivity.UserLoginCallBack mCallBack;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static join-point data describing onClick's signature, which onClick passes to
     * Factory.makeJP on every tap.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("AuthenticationCodeInputActivity.java", AuthenticationCodeInputActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.belretor.android.pages.usermanager.AuthenticationCodeInputActivity", "android.view.View", "view", "",
                "void"), 184);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        // With a null bundle every field read here stays null, and the later formatting and
        // requests would use those nulls.
        if (bundle != null) {
            mobilephone = bundle.getString("mobilephone");
            nation = bundle.getString("nation");
            nationCode = bundle.getString("nationCode");
            // A missing or empty "time" falls back to 60 seconds; a value that is not a number
            // makes Integer.valueOf throw.
            time = Integer.valueOf(TextUtils.isEmpty(bundle.getString("time")) ? "60" : bundle.getString("time"));
            mCallBack = (UserLoginActivity.UserLoginCallBack) ObjectSessionStore.popObject(bundle.getString("callback"));
            builder = new StringBuilder();
            builder.append(mobilephone);
            // Splits the number as 3 + 4 + rest: with nation "+86", "13812345678" becomes "+86 138
            // 1234 5678", and "13812" becomes "+86 138 12". The number needs at least three
            // characters, or substring(0, 3) throws.
            String endStr = mobilephone.length() > 7 ? (" " + builder.substring(7, mobilephone.length())) : "";
            telephoneNumber = nation + " " + builder.substring(0, 3) + " " + builder.substring(3,
                    mobilephone.length() < 7 ? mobilephone.length() : 7) + endStr;
            // The builder is cleared and refilled with the send tip followed by the formatted
            // number.
            builder.delete(0, builder.length());
            sendStr = getResources().getString(R.string.usermanager_user_sms_code_send_tips);
            builder.append(sendStr).append(telephoneNumber);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authentication_code_input);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        /** 白底黑字 */
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mVerificationCodeView = (VerificationCodeView) findViewById(R.id.verificationCodeView);
        // What is left of the screen width after 64dp of padding and eight 30dp slots; for
        // example, at 1080px and density 3 this is 1080 - 192 - 720 = 168px.
        int screenWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(64f, this)
                - DisplayUtil.dip2px(30f * 8f, this);
        // The code view's side margins shrink by a tenth of that spare width, so 168px gives 96 -
        // 16 = 80px on each side.
        int horizontalPadding = screenWidth / 10;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVerificationCodeView.getLayoutParams();
        //左右边距16dp+父容器边距DP16
        layoutParams.leftMargin = DisplayUtil.dip2px(32f, this) - horizontalPadding;
        layoutParams.rightMargin = DisplayUtil.dip2px(32f, this) - horizontalPadding;
        mVerificationCodeView.setLayoutParams(layoutParams);
        mCountDownTv = (TextView) findViewById(R.id.count_down_tv);
        mCloseIv = (ImageButton) findViewById(R.id.close_ib);
        mPhoneNumberRemindTv = (TextView) findViewById(R.id.phone_number_remind_tv);
        mPhoneNumberTv = (TextView) findViewById(R.id.phone_number_tv);
        mPhoneNumberRemindTv.setText(sendStr);
        mPhoneNumberTv.setText(telephoneNumber);
        // Resending stays disabled until the first countdown finishes.
        mCountDownTv.setEnabled(false);
        initClickEvent();
        // Counts time seconds in one-second ticks; onTick shows the whole seconds left, so 59,400
        // ms shows "59" followed by the tip text.
        timer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mCountDownTv.setTextColor(getResources().getColor(R.color.grey_999999));
                mCountDownTv.setText((millisUntilFinished / 1000) + getResources().getString(R.string.usermanager_user_get_verify_code_tips));
            }

            @Override
            public void onFinish() {
                // Only here, or after a failed resend, does the countdown text become clickable
                // again.
                mCountDownTv.setEnabled(true);
                mCountDownTv.setTextColor(getResources().getColor(R.color.colorAccent));
                mCountDownTv.setText(getResources().getString(R.string.usermanager_user_get_verify_code_again));
            }
        }.start();
    }

    private SenseBotUtils senseBotUtils;

    private void initClickEvent() {
        mCloseIv.setOnClickListener(this);
        mVerificationCodeView.setInputCompleteListener(this);
        mCountDownTv.setOnClickListener(this);

        // Supplies the challenge, validate and seccode values that geeSenseSuccess puts in the
        // resend request.
        senseBotUtils = new SenseBotUtils();
        senseBotUtils.initSenseBot(this);
        senseBotUtils.setOnVerifyListener(new SenseBotUtils.OnVerifyListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Called by the code view once every digit has been entered; the keyboard is hidden and the
     * code is kept for loginByPhone's request.
     */
    @Override
    public void inputSuccess(String text) {
        SoftKeyboardUtil.hideInputMethod(this);
        sms_code = text;
        loginByPhone();
    }

    /**
     * The real click handling, reached only through
     * AuthenticationCodeInputActivity$AjcClosure1.run. Views with other ids are ignored.
     */
    static final void onClick_aroundBody0(AuthenticationCodeInputActivity activity, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.close_ib:
                activity.finish();
                break;
            case R.id.count_down_tv:
                // Disabled before the request so repeated taps cannot send a second request;
                // geeSenseSuccess enables it again on any failure.
                activity.mCountDownTv.setEnabled(false);
                activity.geeSenseSuccess();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks pass through the fast-click guard aspect before being handled
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The closure state must stay in the order activity, view, join point, because that is the
        // order the closure's run method reads. The click is handled only if the aspect calls
        // through to that closure.
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.avoidViewFastClick(new AuthenticationCodeInputActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * 登录
     */
    private void loginByPhone() {
        // The country code is sent as "nation" here, not the display value kept in nation.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("mobilephone", mobilephone);
        hashMap.put("nation", nationCode);
        hashMap.put("sms_code", sms_code);
        MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/").loginByPhone(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new MddBaseObserver<DataJsonResult>() {
                              @Override
                              public void onSubscribe(Disposable d) {
                                  // The request is added to the shared disposables, and the
                                  // waiting dialog also gets it.
                                  mCompositeDisposable.add(d);
                                  TipDialog.showWaitingTips(AuthenticationCodeInputActivity.this, getString(R.string.usermanager_user_in_verification_tips), d);
                              }

                              @Override
                              public void onSuc(DataJsonResult mData) {
                                  TipDialog.hiddenWaitingTips();
                                  StatisticsClickEvent.setEvent("login_suc");
                                  if (mCountDownTv != null) {
                                      // Resending is switched off once login succeeds, while the
                                      // finishing steps below still run.
                                      mCountDownTv.setEnabled(false);
                                  }
                                  // 是否为新设备
                                  boolean isNewPhone = mData.getString("is_newphone").equals(TYPE_IS_NEW_PHONE);
                                  if (isNewPhone) {
                                      TipDialog.showTips(getString(R.string.usermanager_user_register_success_txt));
                                  } else {
                                      TipDialog.showTips(mData.getMessage());
                                  }
                                  /*****************存储用户信息********************/
                                  UserCoreInfo.setBindMobilephone(true);
                                  UserCoreInfo.setUserMobilePhone(mobilephone);
                                  UserCoreInfo.setAgreeUserMobilePhone(mobilephone);
                                  UserCoreInfo.setUserLoginInfo(mData.toDataItemResult(), false, 1);
                                  // The latest login time is written on every login, but
                                  // NEW_USER_LOGIN_TIME is written only while its stored value is
                                  // zero or less, so it keeps the first login.
                                  AppCoreInfo.getCoreDB().setIntValue("CORE_USER_LOGIN_TIME", UserCoreInfo.getAccountid(),
                                          UserLoginUtil.getTime(System.currentTimeMillis()));
                                  if (AppCoreInfo.getCoreDB().getIntValue("NEW_USER_LOGIN_TIME", UserCoreInfo.getAccountid()) <= 0) {
                                      AppCoreInfo.getCoreDB().setIntValue("NEW_USER_LOGIN_TIME", UserCoreInfo.getAccountid(),
                                              UserLoginUtil.getTime(System.currentTimeMillis()));
                                  }
                                  // The callback, the login event and the closing of both screens
                                  // wait until the recommendation state comes back from the
                                  // server.
                                  PrivacyUtil.getPersonalRecommendStateFromServer(false, recommendState -> {
                                      PrivacyUtil.updatePrivacyStatusToServer(UserCoreInfo.hasAgreePrivacy());
                                      if (mCallBack != null) {
                                          mCallBack.onLoginSuccess();
                                          mCallBack = null;
                                      }
                                      RxBus.getInstance().post("LoginStatusChangeEvent", new LoginStatusChangeEvent(true));
                                      AppActivities.finishTheActivity(UserLoginActivity.class);
                                      finish();
                                  });
                              }

                              @Override
                              public void onFail(final String msg, boolean isConnectNet, DataJsonResult t) {
                                  TipDialog.hiddenWaitingTips();
                                  TipDialog.showTips(msg);
                                  // Clears the entered code so a new complete entry triggers
                                  // inputSuccess again.
                                  mVerificationCodeView.reSetInputState();
                              }
                          }
                );
    }

    @Override
    public void finish() {
        // The timer is also nulled here, so the resend handler will not start a new one after the
        // screen closes.
        super.finish();
        SoftKeyboardUtil.hideInputMethod(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels again on destroy in case the screen is destroyed without going through finish.
        if (timer != null) {
            timer.cancel();
        }
        if (senseBotUtils != null) {
            senseBotUtils.onDestroy();
        }
    }

    /**
     * 极验
     */
    private void geeSenseSuccess() {
        // The same timestamp is used both for signing the body and as a request argument.
        long currentTime = SignFor51.getCurrentTime();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nation", nationCode);
            jsonObject.put("phone", mobilephone);

            jsonObject.put("geetest_challenge", senseBotUtils.getChallenge());
            jsonObject.put("geetest_validate", senseBotUtils.getValidate());
            jsonObject.put("geetest_seccode", senseBotUtils.getSeccode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignFor51.getRequestBody(String.valueOf(currentTime), jsonObject.toString());
        MddRetrofit.getHttpRequest("https://vapi.recruit.example/").sendPhoneCodeWithGeeTest(DeviceUtil.getUUID(), currentTime, "mddapp", requestBody).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new MddBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuc(ResponseBody body) {
                        try {
                            JSONObject o = new JSONObject(body.string());
                            String status = o.getString("status");
                            // Only status "1" counts as sent; any other status shows the server's
                            // message and enables resending again.
                            if (TextUtils.equals("1", status)) {
                                TipDialog.showTips("短信验证码已发送");
                                JSONObject result = new JSONObject(o.getString("resultbody"));
                                String interval = result.getString("interval");
                                // The interval from the server replaces time, then the timer is
                                // rebuilt with it and started.
                                time = Integer.valueOf(interval);
                                // Skipped once finish has nulled the timer, so a reply that
                                // arrives after closing starts no countdown.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = new CountDownTimer(time * 1000, 1000) {

                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            mCountDownTv.setTextColor(getResources().getColor(R.color.grey_999999));
                                            mCountDownTv.setText((millisUntilFinished / 1000) + getResources().getString(R.string.usermanager_user_get_verify_code_tips));
                                        }

                                        @Override
                                        public void onFinish() {
                                            mCountDownTv.setEnabled(true);
                                            mCountDownTv.setTextColor(getResources().getColor(R.color.colorAccent));
                                            mCountDownTv.setText(getResources().getString(R.string.usermanager_user_get_verify_code_again));
                                        }
                                    }.start();
                                }
                                // Opens the keyboard on the code view's first child so the user
                                // can type the new code straight away.
                                SoftKeyboardUtil.showInputMethod(AuthenticationCodeInputActivity.this, mVerificationCodeView.getChildAt(0));
                            } else {
                                String message = o.getString("message");
                                TipDialog.showTips(message);
                                mCountDownTv.setEnabled(true);
                            }
                        } catch (Exception e) {
                            // A malformed reply, such as a missing resultbody or a non-numeric
                            // interval, ends here and enables resending again.
                            e.printStackTrace();
                            mCountDownTv.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFail(String msg, boolean isNetConnected, ResponseBody datas) {
                        // The error text is shown only when the network is connected, but
                        // resending is enabled again in either case.
                        if (isNetConnected) {
                            TipDialog.showTips(msg);
                        }
                        mCountDownTv.setEnabled(true);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }

    /**
     * The callback is parked under a key stored as "callback", which onInitParams pops. The
     * caller's bundle gets that key added and must also hold mobilephone, nation and nationCode,
     * with time optional.
     */
    public static void showAuthenticationCodeInputActivity(Activity activity, UserLoginActivity.UserLoginCallBack callBack, Bundle bundle) {
        Intent intent = new Intent();
        bundle.putString("callback", ObjectSessionStore.insertObject(callBack));
        intent.putExtras(bundle);
        intent.setClass(activity, AuthenticationCodeInputActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.page_resumefirst_enter_anim,
                R.anim.page_resumefirst_exit_anim);
    }

}
