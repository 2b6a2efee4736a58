/*
 * Registration screen that takes a phone number and starts SMS verification for it. Typing enables
 * the button once at least 11 characters are present and moves a progress bar. Tapping the button
 * plays an animation, then asks the server which security check to use. Drag or image checks hand
 * off to AuthenticationActivity; the no-check style requests an SMS code directly and then opens
 * AuthenticationCodeInputActivity. Both hand-offs pass the phone number, the nation fields and the
 * login callback. If the server reports the number as already registered, the user can either
 * return it to the caller as the activity result or clear the field.
 */
package com.belretor.android.business.usermanager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import android.widget.TextView;

import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.data.encoding.UrlEncode;
import com.cysanix.lib_v1.data.encrypt.CQEncrypt;
import com.belretor.android.ActivitysManager;
import com.belretor.android.R;
import com.belretor.android.api.HttpRequestApi;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.area.AuthenticationActivity;
import com.belretor.android.net.BaseObserver;
import com.belretor.android.net.RetrofitProvider;
import com.belretor.android.ui.ShowWebPageActivity;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.view.ClearEditText;
import com.belretor.android.view.HorizontalProgressBarWithAnimation;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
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
 * 注册界面
 *
 */

public class UserRegisterActivity extends MddBasicActivity implements View.OnClickListener,TextWatcher {
    /**
     * Restored in onInitParams and forwarded unchanged to the verification screens; it is null
     * when the caller passed no callback.
     */
    private UserLoginActivity.UserLoginCallBack mCallback = null;
   private TextView tvAgreeClause;//服务条款
   private TextView tvLogin;//登录
   private ClearEditText cetPhoneNumber;//手机号码
   private HorizontalProgressBarWithAnimation pbPhoneNumber;//进度条
   private Button btGetVerificationCode;//获取验证码

    //style值
    private static final String VERIFY_DRAG_TYPE="0";//拖图验证
    /**
     * Compared with the server's "style" field in getVerificationType; any other style only closes
     * the waiting dialog.
     */
    private static final String VERIFY_IMG_TYPE="1";//点图验证
    private static final String VERIFY_NO_TYPE="2";//无验证

    //返回的结果
    public static final String REGISTER_RESULT_KEY="register_result_key";
    /**
     * Request code used by showRegisterActivity; on RESULT_OK the intent carries the
     * already-registered number under REGISTER_RESULT_KEY.
     */
    public static final int REGISTER_REQUEST_CODE=10001;

    //请求失败时的status值
    private static final String PHONE_HAS_REGISTERED = "2";//此手机号已被注册
    private static final String TAG = "UserRegisterActivity";

    /**
     * Static, so it is shared by every instance: the boolean overload sets it and the next
     * onResume of any instance consumes it.
     */
    private static boolean mFinishOtherActAfterResume = false;


    /**
     * 显示注册界面
     * @param activity 当前界面
     * @param callback 回调
     */
    public static void showRegisterActivity(Activity activity, UserLoginActivity.UserLoginCallBack callback) {
        // Passes resumeActionType 0 and leaves mFinishOtherActAfterResume as it is.
        showRegisterActivity(activity, callback, 0);
    }

    /**
     * 显示注册界面，可设置显示后结束栈内其它Activity
     * @param activity 当前界面
     * @param callback 回调
     * @param finishAfterResume 显示后是否结束栈内其它Activity
     */
    public static void showRegisterActivity(Activity activity, UserLoginActivity.UserLoginCallBack callback, boolean finishAfterResume) {
        // Set before the activity is started so that the new instance's first onResume sees it.
        mFinishOtherActAfterResume = finishAfterResume;
        showRegisterActivity(activity, callback, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset after the first use so later resumes, such as returning from a verification
        // screen, do not close other activities again.
        if (mFinishOtherActAfterResume) {
            //结束栈内其它Activity
            ActivitysManager.finishAllActivityExcept(UserRegisterActivity.class);
            mFinishOtherActAfterResume = false;
        }
    }

    /**
     * 显示注册界面
     * @param activity 当前界面
     * @param callback 回调
     */
    public static void showRegisterActivity(Activity activity, UserLoginActivity.UserLoginCallBack callback, int resumeActionType) {
        Bundle bundle = new Bundle();
        if(callback != null) {
            // The callback object cannot go into a Bundle, so it is kept in ObjectSessionStore and
            // only the returned key travels in the extras.
            bundle.putString("UserLoginCallback", ObjectSessionStore.insertObject(callback));
        }
        bundle.putInt("ResumeActionType", resumeActionType);
        Intent intent = new Intent();
        intent.setClass(activity, UserRegisterActivity.class);
        intent.putExtras(bundle);
        // Started for a result so the caller can receive the number returned by finishSetResult.
        activity.startActivityForResult(intent,REGISTER_REQUEST_CODE);
    }

    @Override
    protected void onInitParams(Bundle params) {
        // Takes back the callback that showRegisterActivity stored, using the key from the extras.
        mCallback = (UserLoginActivity.UserLoginCallBack) ObjectSessionStore.popObject(params.getString("UserLoginCallback"));
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be inflated first, because initView looks up the views and initEvent
        // uses the fields that initView assigns.
        setContentView(R.layout.activity_user_register);
        initView();
        initEvent();
    }

    private void initView() {

        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        tvAgreeClause=(TextView)findViewById(R.id.tv_agree_clause);
        tvLogin=(TextView)findViewById(R.id.tv_login) ;
        btGetVerificationCode=(Button)findViewById(R.id.bt_get_verification_code);
        cetPhoneNumber=(ClearEditText)findViewById(R.id.cet_phone_number);
        pbPhoneNumber=(HorizontalProgressBarWithAnimation)findViewById(R.id.pb_phone_number);

        initAgreeClause();
        // Starts disabled; onTextChanged enables it once the trimmed text reaches 11 characters.
        ViewHandleUtil.btn2UnEnabled(btGetVerificationCode);

        //国家
        nation=getResources().getString(R.string.usermanager_register_mobile_title_txt);
        //国家代码
        nationCode=getResources().getString(R.string.usermanager_register_mobile_code_title_txt);

    }

    private void initEvent() {
        tvLogin.setOnClickListener(this);
        btGetVerificationCode.setOnClickListener(this);
        cetPhoneNumber.addTextChangedListener(this);
    }

    /**
     * 初始化下服务条款文案
     */
    private void initAgreeClause() {
        // Builds one text from a coloured plain part followed by a clickable clause part that
        // opens the contract page.
        String agreeStr=getString(R.string.usermanager_register_to_agree);
        String clauseStr=getString(R.string.usermanager_register_clause);

        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();
        SpannableString agree=new SpannableString(agreeStr);
        SpannableString clause=new SpannableString(clauseStr);

        int agreeColor= ContextCompat.getColor(this,R.color.service_contract_register_to_agree);
        agree.setSpan(new ForegroundColorSpan(agreeColor),0,agree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 服务条款
        clause.setSpan(new ClickableSpan() {
            // Gives the clause its own colour and removes the default link underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(UserRegisterActivity.this, R.color.service_contract));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Drops rapid repeat taps so the contract page is not opened twice.
                if (ButtonBlockUtil.isFastDoubleClick())
                    return;
                ShowWebPageActivity.showWebPage(UserRegisterActivity.this, getString(R.string.usermanager_register_clause), ShowWebPageActivity.TYPE_REDIRECT, "contract");
            }
        }, 0, clauseStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableStringBuilder.append(agree).append(clause);
        tvAgreeClause.setText(spannableStringBuilder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight hides the tap background.
        tvAgreeClause.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreeClause.setHighlightColor(getResources().getColor(android.R.color.transparent));

    }

    @Override
    public void onClick(View v) {
        // Blocks the tapped view for 300 ms against repeated taps.
        ButtonBlockUtil.block300ms(v);
        switch (v.getId()){
            case R.id.bt_get_verification_code://获取验证码
                SoftKeyboardUtil.hidenInputMethod(this);
                // The verification request is only sent when the button animation ends.
                loading();
                break;
            case R.id.tv_login://登录
                backToParentActivity();
                SoftKeyboardUtil.hidenInputMethod(this);
                break;
        }
    }


    //国家及国家代码
    private  String nation="";
    /**
     * Filled from string resources in initView. nationCode is sent in both requests, and both
     * values are passed to the next screen.
     */
    private  String nationCode="";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 按钮动效  注册---loading
     */
    private void loading(){
        // The network call is made in onAnimationEnd, so it always follows the finished animation.
        Animator anim = AnimatorInflater.loadAnimator(this, R.animator.animator_login);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getVerificationType();
            }
        });
        anim.setTarget(btGetVerificationCode);
        anim.start();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Trimmed before checking, so surrounding spaces do not count toward the 11 characters.
        String phoneStr=cetPhoneNumber.getText().toString().trim();

        // Only the length is checked, not the characters themselves.
        if(TextUtils.isEmpty(phoneStr)||phoneStr.length()<11){
            ViewHandleUtil.btn2UnEnabled(btGetVerificationCode);
        }else{
            ViewHandleUtil.btn2Enabled(btGetVerificationCode);
        }

        // Integer percentage of 11 characters: 5 characters give 45, 11 give 100, and 12 give 109.
        int progress=phoneStr.length()*100/11;
        if(pbPhoneNumber!=null){
            pbPhoneNumber.setProgress(progress);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 获取安全验证方式 验证类型:0 拖图，1 点图，2 无验证
     */
    private void getVerificationType(){
        // type "0" is sent here for the verification-type query, while the SMS request sends type
        // "1".
        Map<String,Object> parms=new HashMap<>();
        parms.put("mobilephone",cetPhoneNumber.getText().toString());
        parms.put("nation",nationCode);
        parms.put("type","0");
        HttpRequestApi httpRequestApi= RetrofitProvider.getInstance().getRetrofit("https://appapi.jobsite.example/api/",true).create(HttpRequestApi.class);
        httpRequestApi.getVerificationType(parms)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registered in mCompositeDisposable; the waiting dialog shown here stays
                        // up until a branch below hides it.
                        mCompositeDisposable.add(disposable);
                        TipDialog.showWaitingTips(UserRegisterActivity.this,getString(R.string.usermanager_user_sms_code_loading_tips), disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult data) {
                        // Any status other than "1" is routed to onFail with the response, so the
                        // already-registered check there also applies.
                        if(data.getString("status").equals("1")){
                            String style=data.getString("style");
                            // Drag and image styles close the waiting dialog here. The no-check
                            // style leaves it open, and getSmsCode closes it when its own request
                            // finishes.
                            if(style.equals(VERIFY_DRAG_TYPE)||style.equals(VERIFY_IMG_TYPE)){
                                //拖拽验证/点图验证
                                TipDialog.hiddenWaitingTips();
                                Bundle bundle=new Bundle();
                                bundle.putString("style",style);
                                bundle.putString("mobilephone",cetPhoneNumber.getText().toString());
                                bundle.putString("nation",nation);
                                bundle.putString("nationCode",nationCode);
                                bundle.putBoolean("fromLogin",false);
                                AuthenticationActivity.showAuthenticationActivity(UserRegisterActivity.this,mCallback,bundle);
                            }else if(style.equals(VERIFY_NO_TYPE)){
                                //无验证，直接获取短信验证码
                                 getSmsCode();
                            } else {
                                // Unknown style: only the waiting dialog is closed, and the user
                                // stays on this screen.
                                TipDialog.hiddenWaitingTips();
                            }

                        }else{
                            onFail(data.getMessage(),false,data);
                        }
                    }

                    @Override
                    public void onFail(String message, boolean isCancel, DataJsonResult data) {
                        TipDialog.hiddenWaitingTips();
                        // data can be null here, so it is checked first; status "2" shows a
                        // confirm dialog, and every other failure just shows the message.
                        if (data != null && data.getString("status").equals(PHONE_HAS_REGISTERED) && !isFinishing()) {
                            TipDialog.showConfirm(getString(R.string.common_text_message_tips), getString(R.string.common_text_has_been_bound), getString(R.string.common_text_login_immediately), getString(R.string.common_text_input_again),new TipDialogActivity.DialogActivityOnClickLisenter() {
                                @Override
                                public void onClick(int which) {
                                    // The positive choice returns the number to the caller and
                                    // closes the screen. Any other choice clears the field, which
                                    // through onTextChanged disables the button again.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        finishSetResult(cetPhoneNumber.getText().toString());
                                    } else {
                                        cetPhoneNumber.setText("");
                                    }
                                }
                            },null);
                        } else {
                            TipDialog.showTips(message);
                        }
                    }

                });

    }

    /**
     * 请求获取短信验证码接口
     */
    private void getSmsCode(){
        // Sends the current account id and key as request headers.
        Map<String,Object> header=new HashMap<>();
        header.put("accountid",UserCoreInfo.getAccountid());
        header.put("key",UserCoreInfo.getKey());

        // Form body with an empty verifycode, the nation code and is_need_verification set to "1",
        // each URL-encoded before the whole string is encrypted.
        String rawPost = "mobilephone=" + UrlEncode.encode(cetPhoneNumber.getText().toString()) +
                "&type=" + UrlEncode.encode("1")+
                "&verifycode=" + UrlEncode.encode("")+
                "&mobilenation="+UrlEncode.encode(nationCode)+
                "&is_need_verification="+UrlEncode.encode("1");

        // When encryption returns null, body stays null and is still passed to getPhoneVerifycode.
        byte[] bytes = CQEncrypt.encrypt(rawPost.getBytes(),false);

        RequestBody body=null;

        if(bytes!=null){
            MediaType type=MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
            body = RequestBody.create(type,bytes);
        }

        HttpRequestApi httpRequestApi=RetrofitProvider.getInstance().getRetrofit("https://appapi.jobsite.example/api/",true).create(HttpRequestApi.class);
        httpRequestApi.getPhoneVerifycode(header,body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult data) {
                        // A non-"1" status goes through onFail, which closes the waiting dialog
                        // and shows the server's message.
                        if (!data.getString("status").equals("1")) {
                            onFail(data.getMessage(), false, data);
                            return;
                        }
                        // Closes the waiting dialog that getVerificationType left open for the
                        // no-check style.
                        TipDialog.hiddenWaitingTips();

                        TipDialog.showTips(data.getMessage());

                        Bundle bundle=new Bundle();
                        bundle.putString("mobilephone",cetPhoneNumber.getText().toString());
                        bundle.putString("nation",nation);
                        bundle.putString("nationCode",nationCode);
                        bundle.putString("verifycode","");
                        bundle.putBoolean("fromLogin",false);
                        // The server's "time" value is forwarded to the code input screen.
                        bundle.putString("time",data.getString("time"));
                        AuthenticationCodeInputActivity.showAuthenticationCodeInputActivity(UserRegisterActivity.this,mCallback,bundle);
                    }

                    @Override
                    public void onFail(String message, boolean isCancel, DataJsonResult data) {
                        TipDialog.hiddenWaitingTips();
                        // Also used for non-"1" statuses, because onSuc forwards them here.
                        TipDialog.showTips(message);
                    }
                });
    }


    /**
     * 结果回传
     * @param phoneStrNumber 已注册的手机号码
     */
    private void finishSetResult(String phoneStrNumber) {

        // Returns RESULT_OK with the number under REGISTER_RESULT_KEY and closes the screen, so
        // the caller can continue with that number.
        Bundle bundle=new Bundle();
        bundle.putString(REGISTER_RESULT_KEY,phoneStrNumber);
        Intent intent=new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();

    }
}
