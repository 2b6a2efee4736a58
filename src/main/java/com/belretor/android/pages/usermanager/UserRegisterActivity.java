/*
 * Collects a phone number for registration, requires the agreement toggle, then asks the server
 * which verification step comes next. Style "0" or "1" opens AuthenticationActivity, and style "2"
 * requests an SMS code and opens AuthenticationCodeInputActivity. A login callback travels between
 * screens as an ObjectSessionStore key: showRegisterActivity stores it, onInitParams or
 * onNewIntent pop it, and it is forwarded to the next screen. A static flag set by the
 * three-argument starter makes the next onResume close every other activity once. A server status
 * of "2" offers to return the number to the caller through finishSetResult.
 */
package com.belretor.android.pages.usermanager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.commonutils.UrlEncode;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.belretor.android.ActivitysManager;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.area.AuthenticationActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.view.ClearEditText;
import com.belretor.android.view.HorizontalProgressBarWithAnimation;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.data.encrypt.CQEncrypt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.statusbar.LightStatusBarCompat;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UserRegisterActivity extends MddBasicActivity implements View.OnClickListener, TextWatcher {
    private static final String PHONE_HAS_REGISTERED = "2";
    /**
     * The caller receives this request code in onActivityResult, along with the phone number
     * stored under REGISTER_RESULT_KEY when finishSetResult runs.
     */
    public static final int REGISTER_REQUEST_CODE = 10001;
    public static final String REGISTER_RESULT_KEY = "register_result_key";
    private static final String TAG = "UserRegisterActivity";
    /**
     * These values match the style literals compared in getVerificationType's success handler.
     */
    private static final String VERIFY_DRAG_TYPE = "0";
    private static final String VERIFY_IMG_TYPE = "1";
    private static final String VERIFY_NO_TYPE = "2";
    /**
     * The flag is static so the value set before launch is still there when the new instance
     * reaches onResume. Every instance shares it, and onResume clears it after the first use.
     */
    private static boolean mFinishOtherActAfterResume = false;
    private Button btGetVerificationCode;
    private ClearEditText cetPhoneNumber;
    private ImageView ivLoginAgree;
    private LinearLayout llAgree;
    private LinearLayout llLogin;
    /**
     * nation is the label forwarded to the next screens, while nationCode is the value sent to the
     * server. initView loads both from string resources.
     */
    private String nation;
    private String nationCode;
    private HorizontalProgressBarWithAnimation pbPhoneNumber;
    private TextView tvAgreeClause;
    /**
     * This stays null when no callback was supplied; it is forwarded unchanged to the verification
     * screens.
     */
    private UserLoginActivity.UserLoginCallBack mCallback = null;
    /**
     * The flag starts false. Until switchAgree sets it, the verification button only animates the
     * agreement row and shows a tip.
     */
    private boolean isAgree = false;

    /**
     * The static flag must be set before launch so the new activity's onResume sees it.
     */
    public static void showRegisterActivity(Activity activity, UserLoginActivity.UserLoginCallBack callBack, boolean finishOtherActAfterResume) {
        mFinishOtherActAfterResume = finishOtherActAfterResume;
        showRegisterActivity(activity, callBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, but the flag is cleared after the first one. Other
        // activities are therefore closed only once per launch.
        if (mFinishOtherActAfterResume) {
            ActivitysManager.finishAllActivityExcept(UserRegisterActivity.class);
            mFinishOtherActAfterResume = false;
        }
    }

    /**
     * A callback object cannot be put in a Bundle, so only its ObjectSessionStore key travels in
     * the intent. With a null callBack no key is added, and the receiver's getString returns null.
     */
    public static void showRegisterActivity(Activity activity, UserLoginActivity.UserLoginCallBack callBack) {
        Bundle bundle = new Bundle();
        if (callBack != null) {
            String registerKey = ObjectSessionStore.insertObject(callBack);
            bundle.putString("UserLoginCallback", registerKey);
        }
        Intent intent = new Intent();
        intent.setClass(activity, UserRegisterActivity.class);
        intent.putExtras(bundle);
        // The screen is started for a result so that the number set in finishSetResult reaches the
        // caller.
        activity.startActivityForResult(intent, REGISTER_REQUEST_CODE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent makes later getIntent calls return this intent. mCallback is then replaced
            // with whatever the store returns for the new key.
            setIntent(intent);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.mCallback = (UserLoginActivity.UserLoginCallBack) ObjectSessionStore.popObject(bundle.getString("UserLoginCallback"));
            }
        }
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        // This reads the key that showRegisterActivity stored under "UserLoginCallback".
        this.mCallback = (UserLoginActivity.UserLoginCallBack) ObjectSessionStore.popObject(bundle.getString("UserLoginCallback"));
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_register);
        initView();
        initEvent();
    }

    private void initView() {
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        this.tvAgreeClause = (TextView) findViewById(R.id.tv_agree_clause);
        this.llLogin = (LinearLayout) findViewById(R.id.ll_login);
        this.llAgree = (LinearLayout) findViewById(R.id.ll_agree);
        this.ivLoginAgree = (ImageView) findViewById(R.id.iv_login_agree);
        this.btGetVerificationCode = (Button) findViewById(R.id.bt_get_verification_code);
        this.cetPhoneNumber = (ClearEditText) findViewById(R.id.cet_phone_number);
        this.pbPhoneNumber = (HorizontalProgressBarWithAnimation) findViewById(R.id.pb_phone_number);
        initAgreeClause();
        // The button starts disabled; onTextChanged enables it once 11 or more trimmed characters
        // are entered.
        ViewHandleUtil.btn2UnEnabled(this.btGetVerificationCode);
        this.nation = getResources().getString(R.string.usermanager_register_mobile_title_txt);
        this.nationCode = getResources().getString(R.string.usermanager_register_mobile_code_title_txt);
    }

    private void initEvent() {
        this.llLogin.setOnClickListener(this);
        this.ivLoginAgree.setOnClickListener(this);
        this.btGetVerificationCode.setOnClickListener(this);
        this.cetPhoneNumber.addTextChangedListener(this);
    }

    /**
     * Builds the agreement line as plain colored text followed by a clickable clause. Tapping the
     * clause opens the contract web page.
     */
    private void initAgreeClause() {
        String agreeText = getString(R.string.usermanager_register_to_agree);
        String clauseText = getString(R.string.usermanager_register_clause);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString agreeString = new SpannableString(agreeText);
        SpannableString clauseString = new SpannableString(clauseText);
        // Text inserted at either edge is not styled.
        agreeString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.service_contract_register_to_agree)), 0, agreeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(UserRegisterActivity.this, R.color.service_contract));
                // Only the color marks the clause as a link, since the underline is switched off.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Rapid repeat taps are ignored so the contract page is not opened twice.
                if (ButtonBlockUtil.isFastDoubleClick()) {
                    return;
                }
                ShowWebPageActivity.showWebPage(UserRegisterActivity.this, UserRegisterActivity.this.getString(R.string.usermanager_register_clause), ShowWebPageActivity.TYPE_REDIRECT, "contract");
            }
        }, 0, clauseText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(agreeString).append(clauseString);
        this.tvAgreeClause.setText(builder);
        // ClickableSpan only receives taps with LinkMovementMethod set. The transparent highlight
        // hides the pressed-state background.
        this.tvAgreeClause.setMovementMethod(LinkMovementMethod.getInstance());
        this.tvAgreeClause.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        // Each tapped view is throttled for 300 ms to damp repeated taps.
        ButtonBlockUtil.block300ms(v);
        switch (v.getId()) {
            case R.id.bt_get_verification_code:
                // When agreed, the request is made only when the button animation ends, so the
                // network call always follows the animation.
                if (this.isAgree) {
                    SoftKeyboardUtil.hideInputMethod(this);
                    Animator animator = AnimatorInflater.loadAnimator(this, R.animator.animator_login);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            UserRegisterActivity.this.getVerificationType();
                        }
                    });
                    animator.setTarget(this.btGetVerificationCode);
                    animator.start();
                    return;
                }
                // When not agreed, the agreement row is animated and the tip appears only once
                // that animation ends.
                Animator agreeRowAnimator = AnimatorInflater.loadAnimator(this, R.animator.animator_login_agree);
                agreeRowAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        TipDialog.showTips(UserRegisterActivity.this.getString(R.string.usermanager_register_no_agree_tip));
                    }
                });
                agreeRowAnimator.setTarget(this.llAgree);
                agreeRowAnimator.start();
                return;
            case R.id.iv_login_agree:
                switchAgree();
                return;
            case R.id.ll_login:
                backToParentActivity();
                SoftKeyboardUtil.hideInputMethod(this);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from the field rather than from s and is trimmed. Leading or trailing
        // spaces therefore do not count toward the 11-character threshold.
        String phone = this.cetPhoneNumber.getText().toString().trim();
        // Only the length is checked, so any 11 or more trimmed characters enable the button,
        // digits or not.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            ViewHandleUtil.btn2Enabled(this.btGetVerificationCode);
        } else {
            ViewHandleUtil.btn2UnEnabled(this.btGetVerificationCode);
        }
        // Progress is a percentage of 11 characters using integer division. For example, 5
        // characters give 500/11 = 45 and 11 give 100. Longer input goes past 100, so 12
        // characters give 109, which is passed to the bar unchanged.
        int progress = (phone.length() * 100) / 11;
        HorizontalProgressBarWithAnimation horizontalProgressBarWithAnimation = this.pbPhoneNumber;
        if (horizontalProgressBarWithAnimation != null) {
            horizontalProgressBarWithAnimation.setProgress(progress);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Sends the untrimmed field text, nationCode and type "0". The response is handled on the main
     * thread.
     */
    private void getVerificationType() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobilephone", this.cetPhoneNumber.getText().toString());
        params.put("nation", this.nationCode);
        params.put("type", "0");
        MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/").getVerificationType(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription goes into mCompositeDisposable, and the waiting dialog is
                // handed the same Disposable.
                UserRegisterActivity.this.mCompositeDisposable.add(d);
                TipDialog.showWaitingTips(UserRegisterActivity.this, UserRegisterActivity.this.getString(R.string.usermanager_user_sms_code_loading_tips), d);
            }

            @Override
            public void onSuc(DataJsonResult result) {
                // Status "1" means success, and "style" then picks the next step. Any other status
                // is routed to onFail with the full result.
                if (result.getString("status").equals("1")) {
                    String style = result.getString("style");
                    if (style.equals("0") || style.equals("1")) {
                        TipDialog.hiddenWaitingTips();
                        Bundle bundle = new Bundle();
                        bundle.putString("style", style);
                        bundle.putString("mobilephone", UserRegisterActivity.this.cetPhoneNumber.getText().toString());
                        bundle.putString("nation", UserRegisterActivity.this.nation);
                        bundle.putString("nationCode", UserRegisterActivity.this.nationCode);
                        bundle.putBoolean("fromLogin", false);
                        AuthenticationActivity.showAuthenticationActivity(UserRegisterActivity.this, UserRegisterActivity.this.mCallback, bundle);
                    } else if (style.equals("2")) {
                        // The waiting tip stays visible here; getSmsCode's handlers hide it when
                        // that request finishes.
                        UserRegisterActivity.this.getSmsCode();
                    } else {
                        // For an unrecognized style, the waiting tip is hidden and the user stays
                        // on this screen.
                        TipDialog.hiddenWaitingTips();
                    }
                } else {
                    onFail(result.getMessage(), false, result);
                }
            }

            @Override
            public void onFail(String exceptionMsg, boolean isNetWork, DataJsonResult result) {
                TipDialog.hiddenWaitingTips();
                // Status "2" on a live screen shows a two-button dialog. Any other failure,
                // including one with a null result, shows only the message.
                if (result != null && result.getString("status").equals("2") && !UserRegisterActivity.this.isFinishing()) {
                    List<DialogButtonBean> buttonBeans = new ArrayList<>();
                    buttonBeans.add(DialogButtonBean.getTextButtonBean(UserRegisterActivity.this.getString(R.string.common_text_login_immediately), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                        @Override
                        public void onBtnClick() {
                            // Returns the current number to the caller with RESULT_OK and closes
                            // this screen.
                            UserRegisterActivity.this.finishSetResult(UserRegisterActivity.this.cetPhoneNumber.getText().toString());
                        }
                    }));
                    buttonBeans.add(DialogButtonBean.getNegativeTextButtonBean(UserRegisterActivity.this.getString(R.string.common_text_input_again), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                        @Override
                        public void onBtnClick() {
                            // Clearing the field fires onTextChanged, which disables the button
                            // and resets progress to 0.
                            UserRegisterActivity.this.cetPhoneNumber.setText("");
                        }
                    }));
                    TipDialog.showPureTextMixTipDialog(UserRegisterActivity.this.mActivity, UserRegisterActivity.this.getString(R.string.common_text_message_tips), UserRegisterActivity.this.getString(R.string.common_text_has_been_bound), buttonBeans, false);
                    return;
                }
                TipDialog.showTips(exceptionMsg);
            }
        });
    }

    /**
     * Account id and key go as request parameters. The phone fields are URL-encoded into one form
     * string, encrypted with CQEncrypt and sent as the body. If encryption returns null, a null
     * body is passed.
     */
    private void getSmsCode() {
        Map<String, Object> loginParams = new HashMap<>();
        loginParams.put("accountid", UserCoreInfo.getAccountid());
        loginParams.put("key", UserCoreInfo.getKey());
        byte[] encryptedParams = CQEncrypt.encrypt(("mobilephone=" + UrlEncode.encode(this.cetPhoneNumber.getText().toString()) + "&type=" + UrlEncode.encode("1") + "&verifycode=" + UrlEncode.encode("") + "&mobilenation=" + UrlEncode.encode(this.nationCode) + "&is_need_verification=" + UrlEncode.encode("1")).getBytes(), false);
        RequestBody paramsBody = null;
        if (encryptedParams != null) {
            paramsBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), encryptedParams);
        }
        MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/").getPhoneVerifycode(loginParams, paramsBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // No waiting tip is opened here, because the one from getVerificationType is still
                // showing.
                UserRegisterActivity.this.mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult result) {
                if (!result.getString("status").equals("1")) {
                    onFail(result.getMessage(), false, result);
                    return;
                }
                TipDialog.hiddenWaitingTips();
                TipDialog.showTips(result.getMessage());
                Bundle bundle = new Bundle();
                bundle.putString("mobilephone", UserRegisterActivity.this.cetPhoneNumber.getText().toString());
                bundle.putString("nation", UserRegisterActivity.this.nation);
                bundle.putString("nationCode", UserRegisterActivity.this.nationCode);
                // An empty verifycode is forwarded, matching the empty value sent in the request.
                bundle.putString("verifycode", "");
                bundle.putBoolean("fromLogin", false);
                // The server's "time" value is passed on to the code-input screen.
                bundle.putString("time", result.getString("time"));
                AuthenticationCodeInputActivity.showAuthenticationCodeInputActivity(UserRegisterActivity.this, UserRegisterActivity.this.mCallback, bundle);
            }

            @Override
            public void onFail(String exceptionMsg, boolean isNetWork, DataJsonResult result) {
                TipDialog.hiddenWaitingTips();
                TipDialog.showTips(exceptionMsg);
            }
        });
    }

    /**
     * The phone number goes under REGISTER_RESULT_KEY so the caller that used
     * REGISTER_REQUEST_CODE can read it.
     */
    private void finishSetResult(String mobilephone) {
        Bundle b = new Bundle();
        b.putString(REGISTER_RESULT_KEY, mobilephone);
        Intent intent = new Intent();
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Toggles the agreement flag and swaps the icon to match. onClick reads the flag at the moment
     * the verification button is tapped.
     */
    private void switchAgree() {
        if (this.isAgree) {
            this.isAgree = false;
            this.ivLoginAgree.setImageResource(R.drawable.common_login_agree_none);
            return;
        }
        this.isAgree = true;
        this.ivLoginAgree.setImageResource(R.drawable.common_login_agree);
    }
}
