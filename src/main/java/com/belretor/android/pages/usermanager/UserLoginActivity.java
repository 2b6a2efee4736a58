/*
 * Runs the phone-number step of login: the user types a number, ticks the agreement, passes a
 * SenseBot check, and the page requests an SMS code and then opens
 * AuthenticationCodeInputActivity. isAgreePhone is the gate for the code request. switchAgreePhone
 * toggles it, and the text watcher clears it when the typed number no longer matches the agreed
 * one. Every click goes from onClick through AvoidFastClickAspectJ and
 * UserLoginActivityClickClosure to handleClick. The caller's UserLoginCallBack travels as an
 * ObjectSessionStore key under "UserLoginCallback" and is passed on to the next page.
 */
package com.belretor.android.pages.usermanager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.util.geetest.SenseBotUtils;
import com.belretor.android.util.geetest.SignFor51;
import com.belretor.android.view.ClearEditText;
import com.belretor.android.view.HorizontalProgressBarWithAnimation;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.device.DeviceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

//  @描述: 手机号注册页
public class UserLoginActivity extends MddBasicActivity implements View.OnClickListener{

    private static final String TAG = "UserLoginActivity";
    /**
     * Static description of onClick, built once in the static initializer and reused to make a
     * join point for every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Read from ObjectSessionStore by key. It stays null when the caller passed no callback, and
     * it is handed to the code-input page as it stands.
     */
    private UserLoginCallBack mCallback = null;
    private LinearLayout llAgreePhone;
    private ClearEditText cetPhoneNumber;
    private Button btGetVerificationCode;
    /**
     * Must be true before a code can be requested. The tick image in ivLoginAgreePhone always
     * mirrors it.
     */
    private boolean isAgreePhone = false;
    private ImageView ivLoginAgreePhone;
    private TextView tvAgreeClausePhone;
    private ImageView ivCloseLogin;
    private HorizontalProgressBarWithAnimation pbPhoneNumber;
    /**
     * Both are read from string resources in initView. nationCode goes into the request body, and
     * both values are passed on to the next page.
     */
    private String nation;
    private String nationCode;
    /**
     * Created in initEvent. Its challenge, validate and seccode values are read after a successful
     * check, and it is released in onDestroy.
     */
    SenseBotUtils senseBotUtils;

    static {
        // Runs once at class load, so onClickStaticPart is ready before any click reaches onClick.
        initStaticJoinPoints();
    }

    // 点击事件的切面连接点，供防快速点击切面使用
    private static void initStaticJoinPoints() {
        Factory factory = new Factory("UserLoginActivity.java", UserLoginActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.usermanager.UserLoginActivity",
                        "android.view.View", "v", "", "void"), 234);
    }

    /**
     * 活动相关数据回调
     */
    public interface UserLoginCallBack {

        /**
         * 登录成功回调
         */
        void onLoginSuccess();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a visit is counted each time and not only
        // when the page is first created.
        StatisticsClickEvent.setEvent("login_visit");
    }

    // 外部调用登录页面，只需传入业务接口
    public static void showLoginActivity(Context context, UserLoginCallBack userFinishCallBack ){
        Bundle bundle = new Bundle();
        // A callback object cannot go into a Bundle, so it is stored in ObjectSessionStore and
        // only the returned key travels in the extras.
        if (userFinishCallBack != null) {
            bundle.putString("UserLoginCallback", ObjectSessionStore.insertObject(userFinishCallBack));
        }
        Intent intent = new Intent();
        intent.setClass(context, UserLoginActivity.class);
        // Needed because the given context need not be an Activity, and starting an activity from
        // a non-Activity context requires a new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When a running instance is reused, the new intent replaces the old one and the callback
        // is read again from its key.
        if (intent != null) {
            setIntent(intent);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mCallback = (UserLoginCallBack) ObjectSessionStore.popObject(bundle.getString("UserLoginCallback"));
            }
        }
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Reads the callback with the same "UserLoginCallback" key that showLoginActivity writes.
        mCallback = (UserLoginCallBack) ObjectSessionStore.popObject(savedInstanceState.getString("UserLoginCallback"));
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initEvent attaches listeners
        // to the views initView stores.
        setContentView(R.layout.activity_user_login);
        initView();
        initEvent();
    }

    private void initView() {
        llAgreePhone = findViewById(R.id.ll_agree_phone);
        cetPhoneNumber = findViewById(R.id.cet_phone_number);
        btGetVerificationCode = findViewById(R.id.bt_get_verification_code);
        ivLoginAgreePhone = findViewById(R.id.iv_login_agree_phone);
        tvAgreeClausePhone = findViewById(R.id.tv_agree_clause_phone);
        pbPhoneNumber = findViewById(R.id.pb_phone_number);
        ivCloseLogin = findViewById(R.id.iv_close);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        initAgreeClause();

        // The button starts disabled and stays that way until the watcher sees at least 11
        // characters.
        ViewHandleUtil.btn2UnEnabled(btGetVerificationCode);
        // The watcher is keyed by view id, so its check against R.id.cet_phone_number passes for
        // this field.
        cetPhoneNumber.addTextChangedListener(new MyTextWatcher(cetPhoneNumber.getId()));
        // Focus and the soft keyboard come 600 ms after setup rather than immediately.
        cetPhoneNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                cetPhoneNumber.requestFocus();
                SoftKeyboardUtil.showInputMethod(UserLoginActivity.this, cetPhoneNumber);
            }
        }, 600);
        // setText fires the watcher, so a prefilled number enables the button and fills the
        // progress bar. The cursor is then moved to the end.
        String phoneNumber = UserCoreInfo.getUserMobilePhone();
        if (!phoneNumber.isEmpty()) {
            cetPhoneNumber.setText(phoneNumber);
            cetPhoneNumber.setSelection(phoneNumber.length());
        }

        nation = getResources().getString(R.string.usermanager_register_mobile_title_txt);
        nationCode = getResources().getString(R.string.usermanager_register_mobile_code_title_txt);
    }

    private void initEvent() {
        ivLoginAgreePhone.setOnClickListener(this);
        btGetVerificationCode.setOnClickListener(this);
        ivCloseLogin.setOnClickListener(this);

        senseBotUtils = new SenseBotUtils();
        senseBotUtils.initSenseBot(this);
        // A successful SenseBot check goes straight to geeSenseSuccess, which sends the SMS-code
        // request.
        senseBotUtils.setOnVerifyListener(new SenseBotUtils.OnVerifyListener() {
            @Override
            public void onSuccess() {
                geeSenseSuccess();
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void initAgreeClause() {
        String to_agree = getString(R.string.usermanager_register_to_agree);
        String clause = getString(R.string.usermanager_register_clause);
        // Builds the agreement line as the to-agree text in gray followed by the clause text,
        // which is tappable through UserLoginClauseSpan.
        SpannableStringBuilder spb = new SpannableStringBuilder();
        SpannableString spannableStringAgree = new SpannableString(to_agree);
        SpannableString spannableStringClause = new SpannableString(clause);

        ForegroundColorSpan graySpan = new ForegroundColorSpan(ContextCompat.getColor(AppMainForMdd.getInstance(), R.color.service_contract_register_to_agree));
        spannableStringAgree.setSpan(graySpan, 0, spannableStringAgree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringClause.setSpan(new UserLoginClauseSpan(this), 0, clause.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.append(spannableStringAgree).append(spannableStringClause);

        tvAgreeClausePhone.setText(spb);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
        // transparent highlight hides the pressed background behind the link.
        tvAgreeClausePhone.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreeClausePhone.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Holds the real click logic. It runs only when the aspect invokes the closure, and the
     * activity is passed in explicitly because the method is static.
     */
    static void handleClick(final UserLoginActivity activity, View v, JoinPoint joinPoint) {

        ButtonBlockUtil.block300ms(v);

        switch (v.getId()) {
            case R.id.iv_close:
                //关闭按钮
                SoftKeyboardUtil.hideInputMethod(activity);
                activity.finish();
                break;
            case R.id.iv_login_agree_phone:
                //切换同意按钮
                activity.switchAgreePhone();
                break;

            case R.id.bt_get_verification_code:
                // With agreement given, the keyboard is hidden and the button animation plays.
                // Verification starts only when the animation ends, so the check appears after it.
                if (activity.isAgreePhone) {
                    //同意用户协议and隐私协议，获取验证码
                    SoftKeyboardUtil.hideInputMethod(activity);
                    Animator animator = AnimatorInflater.loadAnimator(activity, R.animator.animator_login);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            activity.senseBotUtils.customVerity();
                        }
                    });
                    animator.setTarget(activity.btGetVerificationCode);
                    animator.start();
                } else {
                    //提示用户同意userServicePact and user passport
                    Animator animator = AnimatorInflater.loadAnimator(activity, R.animator.animator_login_agree);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            //弹出提示用户同意隐私协议弹窗
                            TipDialog.showTips(activity.getString(R.string.usermanager_register_no_agree_tip));
                        }
                    });
                    animator.setTarget(activity.llAgreePhone);
                    animator.start();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Packs (activity, view, join point) into a closure and hands it to avoidViewFastClick.
        // handleClick runs only if the aspect calls the closure's run.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.avoidViewFastClick(new UserLoginActivityClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private class MyTextWatcher implements TextWatcher {

        private int mViewId;

        public MyTextWatcher(int id) {
            mViewId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit recomputes the button state and the progress. If the trimmed number now
            // differs from the stored agreed number, agreement is withdrawn. For example, after
            // agreeing with one number, any edit that changes it unticks the box and forces a new
            // tick.
            if (mViewId == R.id.cet_phone_number) {
                setVerificationCodeButtonEnabled();
                String mobilePhone = cetPhoneNumber.getText().toString().trim();
                if (isAgreePhone && !TextUtils.equals(mobilePhone, UserCoreInfo.getAgreeUserMobilePhone())) {
                    isAgreePhone = false;
                    ivLoginAgreePhone.setImageResource(R.drawable.common_login_agree_none);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @SuppressLint("CheckResult")
    private void geeSenseSuccess() {
        // The same timestamp both signs the body and is sent as a request parameter.
        final long currentTime = SignFor51.getCurrentTime();
        JSONObject json = new JSONObject();
        try {
            json.put("nation", nationCode);
            json.put("phone", cetPhoneNumber.getText());
            json.put("geetest_challenge", senseBotUtils.getChallenge());
            json.put("geetest_validate", senseBotUtils.getValidate());
            json.put("geetest_seccode", senseBotUtils.getSeccode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignFor51.getRequestBody(currentTime + "", json.toString());
        // The request runs on an io thread and results arrive on the main thread, because the
        // handlers show dialogs, read the text field and start an activity.
        MddRetrofit.getHttpRequest("https://vapi.example/").sendPhoneCodeWithGeeTest(DeviceUtil.getUUID(), currentTime, "mddapp", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<ResponseBody>() {
                    @SuppressLint({"CheckResult", "SetTextI18n"})
                    @Override
                    public void onSuc(ResponseBody response) {
                        // The waiting tip shown in onSubscribe is hidden on both success and
                        // failure.
                        TipDialog.hiddenWaitingTips();
                        try {
                            JSONObject resultJson = new JSONObject(response.string());
                            String status = resultJson.getString("status");
                            // Status "1" counts as sent. Any other status shows the server's
                            // message.
                            if (TextUtils.equals("1", status)) {
                                TipDialog.showTips("短信验证码已发送");
                                JSONObject resultbodyJson = new JSONObject(resultJson.getString("resultbody"));
                                Bundle bundle = new Bundle();
                                bundle.putString("mobilephone", cetPhoneNumber.getText().toString());
                                bundle.putString("nation", nation);
                                bundle.putString("nationCode", nationCode);
                                bundle.putBoolean("fromLogin", true);
                                // The "interval" field from resultbody is forwarded as "time". The
                                // callback goes along too, so the next page can report login
                                // success.
                                bundle.putString("time", resultbodyJson.getString("interval"));
                                AuthenticationCodeInputActivity.showAuthenticationCodeInputActivity(UserLoginActivity.this, mCallback, bundle);
                            } else {
                                TipDialog.showTips(resultJson.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String errorMessage, boolean showEndTips, ResponseBody response) {
                        TipDialog.hiddenWaitingTips();
                        if (showEndTips) {
                            TipDialog.showTips(errorMessage);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is tracked in the base class's mCompositeDisposable,
                        // and the waiting tip appears as the request starts.
                        mCompositeDisposable.add(d);
                        TipDialog.showWaitingTips();
                    }
                });
    }

    private void setVerificationCodeButtonEnabled() {
        final String phoneNumber = cetPhoneNumber.getText().toString().trim();
        // The button is enabled once the trimmed text has 11 or more characters.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 11) {
            ViewHandleUtil.btn2Enabled(btGetVerificationCode);
        } else {
            ViewHandleUtil.btn2UnEnabled(btGetVerificationCode);
        }
        // Integer progress as a share of 11 characters: 5 characters give 500/11 = 45, 11 give
        // 100, and 13 give 118, which is passed on unchanged.
        final int progress = phoneNumber.length() * 100 / 11;
        if (pbPhoneNumber != null) {
            // A width of 0 means the bar has not been laid out yet, as when a prefilled number
            // arrives during initView. In that case the progress is set on the next global layout,
            // and the listener removes itself so it runs only once.
            if (pbPhoneNumber.getMeasuredWidth() <= 0) {
                pbPhoneNumber.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // API 16 added removeOnGlobalLayoutListener. Older versions only have the
                        // removeGlobalOnLayoutListener name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            pbPhoneNumber.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {

                            pbPhoneNumber.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        pbPhoneNumber.setProgress(progress);
                    }
                });
            } else {
                pbPhoneNumber.setProgress(progress);
            }
        }
    }

    /**
     * Flips the agreement flag and swaps the tick image to match. It does not change the stored
     * agreed number that the watcher compares against.
     */
    private void switchAgreePhone() {
        if (isAgreePhone) {
            isAgreePhone = false;
            ivLoginAgreePhone.setImageResource(R.drawable.common_login_agree_none);
        } else {
            isAgreePhone = true;
            ivLoginAgreePhone.setImageResource(R.drawable.common_login_agree);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initEvent never created the helper.
        if (senseBotUtils != null) {
            senseBotUtils.onDestroy();
        }
    }
}
