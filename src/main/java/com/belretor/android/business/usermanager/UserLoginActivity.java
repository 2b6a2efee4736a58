/*
 * Lets a user sign in with an account name and password, or start a phone login that checks the
 * verification style and then requests an SMS code before handing off to other screens. The static
 * showLoginActivity entry points store an optional success callback in ObjectSessionStore and put
 * only its key in the launch bundle; onInitParams reads it back, and the callback is either fired
 * after a successful login or passed on to the register and authentication screens. One
 * TextWatcher recomputes, on every keystroke, whether the login and get-code buttons are enabled
 * and how full the phone progress bar is. Each request goes through Retrofit with RxJava: it runs
 * on the io scheduler, delivers on the main thread and adds its Disposable to
 * mCompositeDisposable. The login failure status code decides whether a picture captcha row, a
 * reset-password dialog or a re-authentication dialog appears. mLoginType, isDisplayIdentifyLayout
 * and mBs are shared by the view-switching, captcha and login code.
 */
package com.belretor.android.business.usermanager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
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
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.data.encoding.Base64;
import com.cysanix.lib_v1.data.encoding.UrlEncode;
import com.cysanix.lib_v1.data.encrypt.CQEncrypt;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.misc.BitmapUtil;
import com.belretor.android.ActivitysManager;
import com.belretor.android.R;
import com.belretor.android.api.HttpRequestApi;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.area.AuthenticationActivity;
import com.belretor.android.net.BaseObserver;
import com.belretor.android.net.RetrofitProvider;
import com.belretor.android.pages.appsetting.ModifyUserMobileActivity;
import com.belretor.android.ui.ShowWebPageActivity;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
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
* 登录主界面
* */
public class UserLoginActivity extends MddBasicActivity implements View.OnClickListener,TextWatcher{
    private static final String TAG = "UserLoginActivity";
    /** 登录界面的Callback，如果有此类，在成功登录之后回调 */
    private UserLoginCallBack mCallback = null;

    /**
     * Implemented by callers who must continue once the user has logged in. userLogin calls
     * onLoginSuccess on success and then clears mCallback, so one activity instance fires it at
     * most once. The register, authentication and code-input screens receive the same object when
     * the user leaves through them.
     */
    public interface UserLoginCallBack{
        void onLoginSuccess();
    }

    /**
     * Convenience overload that launches with resume type 0. It leaves the static
     * mFinishOtherActAfterResume flag as it is.
     */
    public static void showLoginActivity(final Context context, final UserLoginCallBack mCallback) {
        showLoginActivity(context,mCallback,0);
    }
    //onResume()时是否关闭其他界面
    private static boolean mFinishOtherActAfterResume = false;

    /**
     * The flag lives in a static field, not in the bundle, so it must be set before the launch.
     * The next onResume of a login activity reads it and then resets it. Launches with resume type
     * 0.
     */
    public static void showLoginActivity(final Context context, final UserLoginCallBack mCallback, boolean finishOtherActAfterResume) {
        mFinishOtherActAfterResume = finishOtherActAfterResume;
        showLoginActivity(context,mCallback,0);
    }

    @Override
    protected void onResume() {
        // Must run first so the base activity finishes its resume work before other screens are
        // closed.
        super.onResume();
        // Acts only on the first resume after the flag is set. It closes every activity except
        // this one, then resets the flag so later resumes, such as returning from a web page,
        // close nothing.
        if(mFinishOtherActAfterResume){
            ActivitysManager.finishAllActivityExcept(UserLoginActivity.class);
            mFinishOtherActAfterResume = false;
        }
    }

    /**
     * @Title:       	showLoginActivity
     * @param:        	context，mCallback,resumeType 自定义的ResumeType，放入Bundle的ResumeActionType
     * @return:         void
     */
    public static void showLoginActivity(final Context context, final UserLoginCallBack mCallback, int resumeType) {
        // The callback object does not go into the bundle. Only the string key from
        // ObjectSessionStore.insertObject does, and onInitParams uses that key to get the object
        // back. With a null callback no key is written.
        Bundle bundle = new Bundle();
        if(mCallback!= null){
            bundle.putString("UserLoginCallback", ObjectSessionStore.insertObject(mCallback));
        }
        // Always written. The other two overloads pass 0 here.
        bundle.putInt("ResumeActionType",resumeType);
        Intent it = new Intent();
        // NEW_TASK lets startActivity work when the context is not an Activity, for example an
        // application context.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setClass(context, UserLoginActivity.class);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    /**登录接口错误状态码*/
    private static final int CONTINTE_TOW_ERROR = 2;
    /**
     * Compared against dataItemResult.statusCode in the onFail branch of userLogin. Each value
     * picks a different recovery path, and any other code falls through to a plain message.
     */
    private static final int CRASH_ERROR = 3;
    private static final int MULTIPLE_WRONG_LOGIN = 4;
    private static final int LOCKED_USER = 5;
    private static final int INPUT_WRONG_IDENTIFY = 6;
    /**
     * Compared against the "style" field returned by getVerifyType. "0" or "1" opens
     * AuthenticationActivity, "2" requests the SMS code directly, and any other value just closes
     * the waiting dialog.
     */
    private static final String VERIFY_IMG_TYPE = "1";
    /**
     * Sent as the "type" query value when getIdentifyPicture fetches a captcha image.
     */
    private static final String IDENTIFY_TYPE = "1";
    private static final String VERIFY_DRAG_TYPE = "0";
    private static final String VERIFY_NO_TYPE = "2";

    /**
     * switchLoginType toggles llLoginByPhone and llLoginByUsername so that only one of them is
     * visible. llIdentifyLayout is the captcha row. displayIdentifyLayout reads the Y position of
     * llBottomLayout to measure the free space.
     */
    private LinearLayout llLoginByPhone;
    private LinearLayout llLoginByUsername;
    private LinearLayout llIdentifyLayout;
    private LinearLayout llBottomLayout;

    /**
     * onTextChanged reads all four fields, whichever one changed.
     */
    private ClearEditText cetPhoneNumber;
    private ClearEditText cetAccountInput;
    private ClearEditText cetPasswordInput;
    private ClearEditText cetIdentifyInput;

    private TextView tvRegisterInPhone;
    private TextView tvRegisterInUsername;

    /**
     * Enabled only while the trimmed phone text has at least 11 characters.
     */
    private Button btGetVerificationCode;
    private ImageView ivLoginIdentifyPic;
    private ProgressBar pbLoadingIdentifyPic;
    private Button btLogin;

    private TextView tvForgetPassword;
    private ImageView ivLoginSwitch;
    private TextView tvLoginSwitch;
    private TextView tvAgreeClause;
    /**
     * Filled in proportion to the phone length, reaching 100 at 11 characters. See onTextChanged.
     */
    private HorizontalProgressBarWithAnimation pbPhoneNumber;

    /**
     * switchLoginType flips it between the two constants below. onActivityResult reads it so it
     * can return to phone mode.
     */
    private int mLoginType = LOGIN_TYPE_BY_PHONE;//默认是手机登陆
    private static final int LOGIN_TYPE_BY_USERNAME = 20002;
    private static final int LOGIN_TYPE_BY_PHONE = 20001;

    /**
     * Both are loaded from string resources at the end of initView. nation is shown as a label and
     * passed along to later screens. nationCode is sent to the server as "nation" and as
     * "mobilenation".
     */
    private String nation;
    private String nationCode;

    /**
     * Remembers that a captcha was requested, so switching into username mode shows the captcha
     * row again. hideIdentifyLayout clears it.
     */
    private boolean isDisplayIdentifyLayout = false;

    @Override
    protected void onInitParams(final Bundle savedInstanceState)  {
        // Looks up the callback by the key that showLoginActivity stored. The cast relies on only
        // UserLoginCallBack objects being stored under that key.
        mCallback = (UserLoginCallBack) ObjectSessionStore.popObject(savedInstanceState.getString("UserLoginCallback"));
    }


    @Override
    protected void setupViews(final Bundle savedInstanceState) {
        // Order matters. The layout must be inflated before initView looks up views, and initView
        // must fill the fields before initEvent attaches listeners to them.
        setContentView(R.layout.activity_user_login);
        initView();
        initEvent();
        StatisticsClickEvent.setEvent("login_visit"); // 登录页面的访问
    }

    private void initView() {
        //login LinearLayout

        llLoginByPhone = (LinearLayout) this.findViewById(R.id.ll_login_by_phone);
        llLoginByUsername = (LinearLayout)this.findViewById(R.id.ll_login_by_username);
        llIdentifyLayout = (LinearLayout)this.findViewById(R.id.ll_identify_layout);
        llBottomLayout =(LinearLayout) this.findViewById(R.id.ll_bottom_layout);

        cetPhoneNumber = (ClearEditText)this.findViewById(R.id.cet_phone_number);

        cetAccountInput = (ClearEditText) this.findViewById(R.id.cet_account_input);
        cetPasswordInput = (ClearEditText) this.findViewById(R.id.cet_password_input);
        cetIdentifyInput = (ClearEditText) this.findViewById(R.id.cet_identify_input);

        tvRegisterInPhone = (TextView) this.findViewById(R.id.tv_new_user_register_in_phone);
        tvRegisterInUsername = (TextView) this.findViewById(R.id.tv_new_user_register_in_username);

        btGetVerificationCode = (Button) this.findViewById(R.id.bt_get_verification_code) ;
        ivLoginIdentifyPic = (ImageView) this.findViewById(R.id.iv_login_identify_picture);
        pbLoadingIdentifyPic = (ProgressBar) this.findViewById(R.id.pb_loading_identify_picture);

        btLogin =(Button) this.findViewById(R.id.bt_login);
        tvForgetPassword = (TextView) this.findViewById(R.id.tv_forget_password);
        ivLoginSwitch = (ImageView) this.findViewById(R.id.iv_login_switch);
        tvLoginSwitch = (TextView) this.findViewById(R.id.tv_login_switch);

        tvAgreeClause = (TextView) this.findViewById(R.id.tv_agree_clause);

        pbPhoneNumber = (HorizontalProgressBarWithAnimation) this.findViewById(R.id.pb_phone_number);

        //设置浅色状态栏
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        //init agree clause
        initAgreeClause();

        // Both buttons start disabled. onTextChanged enables them once the inputs qualify.
        ViewHandleUtil.btn2UnEnabled(btGetVerificationCode);
        ViewHandleUtil.btn2UnEnabled(btLogin);

        //监听输入变化
        cetAccountInput.addTextChangedListener(this);
        // The watchers are attached before the stored name and phone are filled in below. Those
        // setText calls therefore run onTextChanged and can enable the buttons right away.
        cetPasswordInput.addTextChangedListener(this);
        cetIdentifyInput.addTextChangedListener(this);

        cetPhoneNumber.addTextChangedListener(this);

        //延迟600ms显示键盘
        cetPhoneNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread through the view's message queue, after the delay set
                // below.
                cetPhoneNumber.requestFocus();
                SoftKeyboardUtil.showInputMethod(UserLoginActivity.this, cetPhoneNumber);
            }
        },600);

        // Prefills fields from the last saved account. An empty stored value leaves the field
        // untouched. Setting the selection to the text length puts the cursor at the end.
        String userName = UserCoreInfo.getUserName();
        if(!userName.isEmpty()){
            cetAccountInput.setText(userName);
            //设置光标在尾部
            cetAccountInput.setSelection(userName.length());
        }
        String phone = UserCoreInfo.getUserMobilePhone();
        if(!phone.isEmpty()){
            cetPhoneNumber.setText(phone);
            cetPhoneNumber.setSelection(phone.length());
        }

        // nation is the display title and nationCode is the code value. Both are used by the phone
        // verification flow.
        nation = getResources().getString(R.string.usermanager_register_mobile_title_txt);
        nationCode = getResources().getString(R.string.usermanager_register_mobile_code_title_txt);
    }


    private void initEvent() {
        // The switch icon and the switch text both call switchLoginType. Both register links open
        // the same register screen.
        ivLoginSwitch.setOnClickListener(this);
        tvLoginSwitch.setOnClickListener(this);
        tvRegisterInPhone.setOnClickListener(this);
        tvRegisterInUsername.setOnClickListener(this);

        btGetVerificationCode.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        ivLoginIdentifyPic.setOnClickListener(this);

        tvForgetPassword.setOnClickListener(this);
    }

    /**
     * Builds the agreement line: a grey-style prefix followed by a clickable clause title that
     * opens the contract web page.
     */
    private void initAgreeClause() {
        String one = getString(R.string.usermanager_register_to_agree);
        String two = getString(R.string.usermanager_register_clause);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString text1 = new SpannableString(one);
        SpannableString text2 = new SpannableString(two);

        // Colours the whole prefix, from index 0 to its length.
        int color = ContextCompat.getColor(this,R.color.service_contract_register_to_agree);
        text1.setSpan(
                new ForegroundColorSpan(color),
                0,
                text1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The clickable span covers the whole clause string, from index 0 to two.length().
        text2.setSpan(
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        int color = ContextCompat.getColor(UserLoginActivity.this,R.color.service_contract);
                        // Drawing the link colour here overrides any foreground span, so the
                        // clause uses service_contract and has no underline.
                        ds.setColor(color);//setColor会覆盖foregroundcolorSpan的
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        //显示webView
                        if (ButtonBlockUtil.isFastDoubleClick()) {
                            return;
                        }
                        // Opens the "contract" page in redirect mode. The fast double-click check
                        // above stops two pages from opening on a quick double tap.
                        ShowWebPageActivity.showWebPage(UserLoginActivity.this, getString(R.string.usermanager_register_clause), ShowWebPageActivity.TYPE_REDIRECT, "contract");
                    }
                },
                0,
                two.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The prefix comes first, then the clause, so the spans keep the offsets they were given.
        builder.append(text1).append(text2);
        tvAgreeClause.setText(builder);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
        // transparent highlight stops the link from painting a coloured background when pressed.
        tvAgreeClause.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreeClause.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onClick(final View v) {
        // Every click first blocks the tapped view for 300 ms, whichever case runs below.
        ButtonBlockUtil.block300ms(v);
        switch (v.getId()) {
            case R.id.bt_login:
                //按钮动画、事件集
                Animator animatorBtLogin = AnimatorInflater.loadAnimator(this,R.animator.animator_login);
                // The login request is sent only when the button animation ends, so it always
                // waits for animator_login to finish.
                animatorBtLogin.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        userLogin();
                    }
                });
                animatorBtLogin.setTarget(btLogin);
                animatorBtLogin.start();
                break;
            case R.id.iv_login_identify_picture:
                // Clears the old captcha text before fetching a new image. While the captcha row
                // is visible, this also makes the watcher disable the login button.
                cetIdentifyInput.setText("");
                getIdentifyPicture();
                break;
            case R.id.iv_login_switch:
                switchLoginType();
                break;
            case R.id.tv_forget_password:
                // Opens the "findpassword" page in redirect mode. The same call appears in the
                // status-2 dialog of userLogin.
                ShowWebPageActivity.showWebPage(this, getString(R.string.usermanager_login_text_reset_password), ShowWebPageActivity.TYPE_REDIRECT, "findpassword",false);
                break;
            case R.id.tv_login_switch:
                switchLoginType();
                break;
            case R.id.bt_get_verification_code:
                //隐藏键盘
                SoftKeyboardUtil.hidenInputMethod(this);
                //按钮动画、事件集
                Animator animator = AnimatorInflater.loadAnimator(this, R.animator.animator_login);
                // Once the animation ends, the current phone text and the nation title go to
                // getVerifyType.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if(cetPhoneNumber!=null)  {
                            getVerifyType(cetPhoneNumber.getText().toString(), nation);
                        }
                    }
                });
                animator.setTarget(btGetVerificationCode);
                animator.start();
                break;
            case R.id.tv_new_user_register_in_phone:
                // mCallback is passed on so that a registration can still notify whoever opened
                // the login screen.
                UserRegisterActivity.showRegisterActivity(this,mCallback);
                break;
            case R.id.tv_new_user_register_in_username:
                UserRegisterActivity.showRegisterActivity(this,mCallback);
                break;
            default:
                break;
        }
    }
    /**
     * 用户登录
     */
    private void userLogin(){
        // Inputs are trimmed before sending. An empty captcha is sent as an empty verifycode.
        final String name = cetAccountInput.getText().toString().trim();
        final String pwd = cetPasswordInput.getText().toString().trim();
        final String identify = cetIdentifyInput.getText().toString().trim();
        //按钮点击后屏蔽300ms
        ButtonBlockUtil.block300ms(btLogin);
        // Hides the keyboard so it does not cover the waiting dialog.
        SoftKeyboardUtil.hidenInputMethod(this);

        //正在登陆中，屏蔽所有事件
        if(TipDialog.isWatingDialogShowing()||TipDialog.isAlertShowing()){
            // If a waiting dialog or alert is already up, for example from a login still in
            // progress, the click is ignored and no second request is sent.
            return;
        }

        //设置SSL为登陆状态
        UserCoreInfo.setSSLLogin(true);

        // Builds a form string such as "username=alice&pwd=...&verifycode=&mobilenation=". Each
        // value is URL-encoded, and mobilenation is always empty on this path.
        StringBuilder paramBuilder = new StringBuilder();
        paramBuilder.append("username=").append(UrlEncode.encode(name))
                .append("&pwd=").append(UrlEncode.encode(pwd))
                .append("&verifycode=").append(UrlEncode.encode(identify))
                .append("&mobilenation=").append(UrlEncode.encode(""));

        // The whole form string is encrypted with flag true, while getSmsCode passes false.
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] encodeParam = CQEncrypt.encrypt(
                paramBuilder.toString().getBytes(), true);

        // If encryption returns null, requestBody stays null and is passed to userLogin unchanged.
        RequestBody requestBody = null;
        if (null != encodeParam) {
            requestBody = RequestBody.create(
                    MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"),
                    encodeParam);
        }

        //1.HttpRequestApi 2.Retrofit
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true)
                .create(HttpRequestApi.class)
                .userLogin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Records the disposable in the inherited composite so the subscription
                        // can be disposed with the screen. The waiting dialog also receives it.
                        mCompositeDisposable.add(disposable);
                        TipDialog.showWaitingTips(UserLoginActivity.this, getString(R.string.usermanager_login_tips_logining), disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {

                        //0.关闭加载框
                        TipDialog.hiddenWaitingTips();

                        // A null result ends here after the dialog is closed, so nothing is stored
                        // and the screen stays open.
                        if(jsonResult == null) return;

                        DataItemResult dataItemResult = jsonResult.toDataItemResult();
                        //1.统计登录成功
                        StatisticsClickEvent.setEvent("login_suc");

                        //2.存储相关信息 UserCoreInfo
                        UserCoreInfo.setUserName(name);
                        UserCoreInfo.setPassword(pwd);
                        // Splits off anything before the first "-": for example "86-13800000000"
                        // becomes "13800000000". The bare number is written back into detailInfo
                        // before setUserLoginInfo saves it. An empty value, or one with no dash,
                        // is left as it is.
                        String phone = dataItemResult.detailInfo.getString("mobilephone");
                        //拆分 mobilephone
                        if(!phone.equals("") && phone.contains("-")){
                            int index = phone.indexOf("-");
                            dataItemResult.detailInfo.setStringValue("mobilephone",phone.substring(index+1));
                        }
                        // The phone is saved as the user's mobile only when bindmobilephone is
                        // "1". initView prefills that stored phone on the next visit.
                        if(dataItemResult.detailInfo.getString("bindmobilephone").equals("1")){
                            UserCoreInfo.setUserMobilePhone(dataItemResult.detailInfo.getString("mobilephone"));
                        }
                        // Saves the login result details in UserCoreInfo. This must happen before
                        // the login-time record below, which reads the account id through
                        // getAccountid.
                        UserCoreInfo.setUserLoginInfo(dataItemResult, false, 1);

                        //3.记录登录时间 CoreDB
                        AppCoreInfo.getCoreDB().setIntValue("CORE_USER_LOGIN_TIME", UserCoreInfo.getAccountid(), UserLoginUtil.getTime(System.currentTimeMillis()));

                        //4.登陆成功调用Callback

                        if (mCallback != null) {
                            // The callback runs before finish and is then set to null so it cannot
                            // fire again.
                            mCallback.onLoginSuccess();
                            mCallback = null;
                        }

                        //登陆成功关闭登陆界面
                        UserLoginActivity.this.finish();

                        // The server's success message is shown after finish has been called on
                        // this screen.
                        TipDialog.showTips(dataItemResult.message);
                    }

                    @Override
                    public void onFail(String code, boolean isNet, DataJsonResult result) {
                        // On every failure, the captcha input is cleared first. If the captcha row
                        // is visible, this keeps the login button disabled until a new code is
                        // typed.
                        TipDialog.hiddenWaitingTips();

                        cetIdentifyInput.setText("");

                        //网络异常/解析异常
                        if(result==null){
                            // A null result means a network or parse failure, and code holds the
                            // text shown. A new captcha is fetched only if the captcha row is
                            // already visible.
                            TipDialog.showTips(code);
                            if(llIdentifyLayout!= null && llIdentifyLayout.getVisibility() == View.VISIBLE){
                                getIdentifyPicture();
                            }
                            return;
                        }

                        //异常状态码
                        final DataItemResult dataItemResult = result.toDataItemResult();
                        // Status 2 shows the captcha row and starts fetching a new picture. If the
                        // response also carries verifydata, that image is decoded and shown at
                        // once, and the later fetch replaces it when it returns. Finally it offers
                        // the reset-password dialog.
                        if(dataItemResult.statusCode == CONTINTE_TOW_ERROR){
                            displayIdentifyLayout();
                            getIdentifyPicture();

                            if(!"".equals(dataItemResult.detailInfo.getString("verifydata"))){
                                displayIdentifyLayout();
                                ViewHandleUtil.btn2UnEnabled(btLogin);
                                // mBs holds the Base64-decoded image bytes. If decoding gives
                                // null, the failure drawable is shown instead.
                                mBs = Base64.decode(dataItemResult.detailInfo.getString("verifydata"));
                                if(mBs!= null){
                                    ivLoginIdentifyPic.setImageBitmap(BitmapUtil.getBitmapForBytes(mBs));
                                }else{
                                    ivLoginIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                                }
                            }else{
                                //验证码数据为空
                                ivLoginIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                            }

                            TipDialog.showConfirm(getString(R.string.common_text_message_tips), getString(R.string.usermanager_login_tips_reset_password), getString(R.string.usermanager_login_text_reset_password), getString(R.string.common_text_no_thanks), new TipDialogActivity.DialogActivityOnClickLisenter() {
                                @Override
                                public void onClick(int i) {
                                    // Only the positive button opens the find-password page. Any
                                    // other choice just closes the dialog.
                                    if (i == AlertDialog.BUTTON_POSITIVE) {
                                        ShowWebPageActivity.showWebPage(UserLoginActivity.this, getString(R.string.usermanager_login_text_reset_password), ShowWebPageActivity.TYPE_REDIRECT, "findpassword",false);
                                    }
                                }
                            },null);
                        }else if(dataItemResult.statusCode == CRASH_ERROR){
                            //隐藏验证码layout
                            hideIdentifyLayout();
                            // Status 3 hides the captcha row and shows the server message. The
                            // reset page opens with the URL from detailInfo "url" in TYPE_URL
                            // mode.
                            TipDialog.showConfirm(getString(R.string.common_text_message_tips), dataItemResult.message, getString(R.string.common_text_no_thanks), getString(R.string.common_text_reset_now), new TipDialogActivity.DialogActivityOnClickLisenter() {
                                @Override
                                public void onClick(int i) {
                                    // The reset page opens only when BUTTON_NEGATIVE is reported.
                                    if (i == AlertDialog.BUTTON_NEGATIVE) {
                                        ShowWebPageActivity.showWebPage(UserLoginActivity.this, getString(R.string.usermanager_login_text_reset_password), ShowWebPageActivity.TYPE_URL, dataItemResult.detailInfo.getString("url"));
                                    }
                                }
                            },null);
                        }else if(dataItemResult.statusCode == INPUT_WRONG_IDENTIFY){
                            //返回验证码
                            if(!"".equals(dataItemResult.detailInfo.getString("verifydata"))){
                                displayIdentifyLayout();
                                ViewHandleUtil.btn2UnEnabled(btLogin);
                                mBs = Base64.decode(dataItemResult.detailInfo.getString("verifydata"));
                                if(mBs!= null){
                                    ivLoginIdentifyPic.setImageBitmap(BitmapUtil.getBitmapForBytes(mBs));
                                }else{
                                    ivLoginIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                                }
                            }else{
                                //数据显示失败
                                ivLoginIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                            }
                            TipDialog.showTips(dataItemResult.message);
                            //重新获取
                            getIdentifyPicture();
                        }else if(dataItemResult.statusCode == LOCKED_USER){
                            //用户被锁定，重新认证
                            final String accountID = dataItemResult.detailInfo.getString("accountid");
                            // accountid and key from the response are captured as final values so
                            // the dialog listener can pass them to ModifyUserMobileActivity.
                            final String key = dataItemResult.detailInfo.getString("key");
                            TipDialog.showConfirm(getString(R.string.common_text_message_tips), dataItemResult.message, getString(R.string.usermanager_login_re_identification), getString(R.string.cancel), new TipDialogActivity.DialogActivityOnClickLisenter() {
                                @Override
                                public void onClick(int i) {
                                    if (i == AlertDialog.BUTTON_POSITIVE) {
                                        ModifyUserMobileActivity.showActivity(UserLoginActivity.this, accountID, key);
                                    }
                                }
                            });
                        }else if(dataItemResult.statusCode == MULTIPLE_WRONG_LOGIN){
                            // Status 4 shows the message, shows the captcha row and disables login
                            // until a captcha is typed, then fetches a picture.
                            TipDialog.showTips(dataItemResult.message);
                            displayIdentifyLayout();
                            ViewHandleUtil.btn2UnEnabled(btLogin);
                            //重新获取
                            getIdentifyPicture();
                        } else{
                            // Any other status shows the server message, and fetches a new captcha
                            // only if the captcha row is already visible.
                            TipDialog.showTips(dataItemResult.message);//登录失败
                            if(llIdentifyLayout!= null && llIdentifyLayout.getVisibility() == View.VISIBLE){
                                getIdentifyPicture();
                            }
                        }
                    }
                });
    }

    /** 图片验证码的byte数组 */
    private byte[] mBs;
    /** 登录验证码获取 */
    private void getIdentifyPicture() {

        // The only query parameter is type=IDENTIFY_TYPE.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("type", IDENTIFY_TYPE);
        //获取图片验证码
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true)
                .create(HttpRequestApi.class)
                .getLoginVerifycode(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                        // While loading, the spinner is shown and the image is hidden and
                        // disabled, so it cannot be tapped for another fetch.
                        pbLoadingIdentifyPic.setVisibility(View.VISIBLE);
                        ivLoginIdentifyPic.setVisibility(View.INVISIBLE);
                        ivLoginIdentifyPic.setEnabled(false);
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        // Both onSuc and onFail restore the image and spinner first, and make the
                        // login button clickable again.
                        pbLoadingIdentifyPic.setVisibility(View.INVISIBLE);
                        ivLoginIdentifyPic.setVisibility(View.VISIBLE);
                        ivLoginIdentifyPic.setEnabled(true);
                        btLogin.setClickable(true);

                        // A null result keeps whatever image was shown before.
                        if(jsonResult == null) return;

                        DataItemResult dataItemResult = jsonResult.toDataItemResult();

                        // An empty verifydata, or one that decodes to null, shows the failure
                        // drawable.
                        if(!"".equals(dataItemResult.detailInfo.getString("verifydata"))){
                            mBs = Base64.decode(dataItemResult.detailInfo.getString("verifydata"));
                            if(mBs!= null){
                                ivLoginIdentifyPic.setImageBitmap(BitmapUtil.getBitmapForBytes(mBs));
                            }else{
                                ivLoginIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                            }
                        }else{
                            //数据显示失败
                            ivLoginIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                        }
                    }
                    @Override
                    public void onFail(String code, boolean isNet, DataJsonResult result) {
                        pbLoadingIdentifyPic.setVisibility(View.INVISIBLE);
                        ivLoginIdentifyPic.setVisibility(View.VISIBLE);
                        ivLoginIdentifyPic.setEnabled(true);
                        btLogin.setClickable(true);

                        //验证码加载失败
                        ivLoginIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                    }
                });
    }

    /** 获取验证方式 */
    private void getVerifyType(final String mobile, final String nation) {

        // The nation parameter is only forwarded to AuthenticationActivity. The query sends the
        // nationCode field as "nation", with type fixed to "1".
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("mobilephone", mobile);
        queryMap.put("nation", nationCode);
        queryMap.put("type", "1");
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true)
                .create(HttpRequestApi.class)
                .getVerificationType(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                        // The waiting dialog stays open when style "2" leads to getSmsCode. The
                        // callbacks of getSmsCode close it.
                        TipDialog.showWaitingTips(UserLoginActivity.this, getString(R.string.usermanager_user_sms_code_loading_tips),disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        //返回验证码方式
                        String verificaitonType = jsonResult.getString("style");
                        // Style "0" or "1" closes the dialog and opens AuthenticationActivity with
                        // the phone, nation fields and a fromLogin flag. Style "2" goes straight
                        // to the SMS request. Any other value only closes the dialog.
                        if(verificaitonType.equals(VERIFY_DRAG_TYPE) || verificaitonType.equals(VERIFY_IMG_TYPE)){
                            TipDialog.hiddenWaitingTips();
                            //跳到相应的验证界面
                            Bundle bundle = new Bundle();
                            bundle.putString("style",verificaitonType);
                            bundle.putString("mobilephone",mobile);
                            bundle.putString("nation",nation);
                            bundle.putString("nationCode",nationCode);
                            //登录标记
                            bundle.putBoolean("fromLogin",true);
                            // The login callback is passed along so that a successful verification
                            // can still report back.
                            AuthenticationActivity.showAuthenticationActivity(UserLoginActivity.this,mCallback ,bundle);
                        }else if(verificaitonType.equals(VERIFY_NO_TYPE)){
                            //无需验证，直接获取短信验证码
                            getSmsCode();
                        } else {
                            //错误处理
                            TipDialog.hiddenWaitingTips();
                        }
                    }

                    @Override
                    public void onFail(String code, boolean isNet, DataJsonResult result) {
                        // On failure, the dialog is closed and code is shown as the message.
                        TipDialog.hiddenWaitingTips();
                        //显示错误
                        TipDialog.showTips(code);
                    }
                });
    }
    /** 获取短信验证码 */
    private void getSmsCode() {

        // The account id and key from UserCoreInfo go in the query. The phone details go in the
        // encrypted body.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("accountid", UserCoreInfo.getAccountid());
        queryMap.put("key", UserCoreInfo.getKey());

        StringBuilder paramBuilder = new StringBuilder();
        // Produces a body such as
        // "mobilephone=13800000000&type=3&verifycode=&mobilenation=<code>&is_need_verification=1".
        // The phone is sent untrimmed, as typed.
        paramBuilder.append("mobilephone=").append(UrlEncode.encode(cetPhoneNumber.getText().toString()))
                .append("&type=").append(UrlEncode.encode("3"))
                .append("&verifycode=").append(UrlEncode.encode(""))
                .append("&mobilenation=").append(UrlEncode.encode(nationCode))
                .append("&is_need_verification=").append(UrlEncode.encode("1"));

        // Encrypted with flag false, unlike the login body.
        byte[] encodeParam = CQEncrypt.encrypt(
                paramBuilder.toString().getBytes(), false);

        RequestBody requestBody = null;
        if (null != encodeParam) {
            requestBody = RequestBody.create(
                    MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"),encodeParam);

        }

        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true)
                .create(HttpRequestApi.class)
                .getPhoneVerifycode(queryMap,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Only tracks the disposable. The waiting dialog here is the one opened by
                        // getVerifyType.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        // Any status other than "1" is sent through onFail with the server message
                        // as code, so both error paths close the dialog and show a tip the same
                        // way.
                        if (!jsonResult.getString("status").equals("1")) {
                            onFail(jsonResult.getMessage(), false, jsonResult);
                            return;
                        }
                        //关闭加载框
                        TipDialog.hiddenWaitingTips();
                        //短信发送成功
                        TipDialog.showTips(jsonResult.getMessage());
                        // Passes the phone, both nation values, an empty verifycode, the fromLogin
                        // flag and the server "time" to the code-input screen, together with the
                        // callback.
                        Bundle bundle = new Bundle();
                        bundle.putString("mobilephone",cetPhoneNumber.getText().toString());
                        bundle.putString("nation",nation);
                        bundle.putString("nationCode",nationCode);
                        bundle.putString("verifycode","");
                        //传递登陆标记
                        bundle.putBoolean("fromLogin",true);
                        bundle.putString("time",jsonResult.getString("time"));
                        AuthenticationCodeInputActivity.showAuthenticationCodeInputActivity(UserLoginActivity.this,mCallback,bundle);
                    }

                    @Override
                    public void onFail(String code, boolean isNet, DataJsonResult result) {
                        //关闭加载框
                        TipDialog.hiddenWaitingTips();

                        //短信发送失败
                        TipDialog.showTips(code);

                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 10001 with RESULT_OK. It returns to phone mode if username
        // mode is showing, then prefills the phone returned under REGISTER_RESULT_KEY.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            String phone = data.getStringExtra(REGISTER_RESULT_KEY);
            if(mLoginType == LOGIN_TYPE_BY_USERNAME){
                switchLoginType();
            }

            if(!phone.isEmpty() && this.cetPhoneNumber !=null){
                cetPhoneNumber.setText(phone);
                cetPhoneNumber.setSelection(phone.length());
            }
        }
    }
    private static final int REQUEST_CODE = 10001;
    private static final String REGISTER_RESULT_KEY = "register_result_key";
    /**
     * 切换登陆方式
     */
    private void switchLoginType(){
        // Does nothing until initView has filled these views.
        if(llLoginByPhone==null || llLoginByUsername == null ||ivLoginSwitch == null || tvLoginSwitch == null || cetPhoneNumber == null || cetAccountInput == null){
            return;
        }
        // Phone mode switches to username mode: the username layout is shown and the icon and text
        // change to offer phone login.
        if(mLoginType == LOGIN_TYPE_BY_PHONE){
            mLoginType = LOGIN_TYPE_BY_USERNAME;
            llLoginByPhone.setVisibility(View.GONE);
            llLoginByUsername.setVisibility(View.VISIBLE);
            ivLoginSwitch.setImageResource(R.drawable.login_messages);
            tvLoginSwitch.setText(R.string.usermanager_login_by_phone);
            // Re-running displayIdentifyLayout redoes its space check with the username layout
            // visible, and may hide the switch icon.
            if(isDisplayIdentifyLayout){
                displayIdentifyLayout();
            }

            cetAccountInput.clearFocus();

        }else{
            // Returning to phone mode always shows the switch icon again, even if
            // displayIdentifyLayout had hidden it.
            mLoginType = LOGIN_TYPE_BY_PHONE;
            llLoginByPhone.setVisibility(View.VISIBLE);
            llLoginByUsername.setVisibility(View.GONE);
            ivLoginSwitch.setImageResource(R.drawable.login_id);
            tvLoginSwitch.setText(R.string.usermanager_login_by_username);
            ivLoginSwitch.setVisibility(View.VISIBLE);
            cetPhoneNumber.clearFocus();
        }
    }

    /**
     * 显示验证码layout
     */
    private void displayIdentifyLayout(){
        if(llIdentifyLayout ==null || llLoginByUsername ==null || llBottomLayout == null|| ivLoginSwitch==null)return;
        // Extra height is 51 dp when the row is about to appear and 0 when it is already visible.
        // For example, at density 3: 400 px Y + 300 px height + 153 px = 853 px, which is greater
        // than a bottom layout Y of 800 px, so the switch icon is hidden.
        final int LAYOUT_HEIGHT =  llIdentifyLayout.getVisibility()==View.VISIBLE? 0:DeviceUtil.dip2px(51);
        //空间不足时隐藏切换按钮
        if((llLoginByUsername.getY()+llLoginByUsername.getHeight()+LAYOUT_HEIGHT)>llBottomLayout.getY()){
            ivLoginSwitch.setVisibility(View.GONE);
        }

        // Shown after the space check, so the check measures the layout without the row.
        llIdentifyLayout.setVisibility(View.VISIBLE);
        isDisplayIdentifyLayout = true;
    }

    /**
     * 隐藏验证码layout
     */
    private void hideIdentifyLayout(){
        if(llIdentifyLayout ==null || ivLoginSwitch == null)return;

        // Hiding the captcha row always brings back the switch icon that displayIdentifyLayout may
        // have hidden.
        ivLoginSwitch.setVisibility(View.VISIBLE);
        llIdentifyLayout.setVisibility(View.GONE);
        isDisplayIdentifyLayout = false;
    }
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Runs for a change in any of the four fields and re-evaluates every rule below from the
        // current text.
        final String username = cetAccountInput.getText().toString().trim();
        final String password = cetPasswordInput.getText().toString().trim();
        final String identify = cetIdentifyInput.getText().toString().trim();

        final String phone = cetPhoneNumber.getText().toString().trim();
        // While the captcha row is visible, login needs a name, a password and a captcha.
        // Otherwise it needs only a name and a password.
        if(llIdentifyLayout.getVisibility() == View.VISIBLE){
            //用户名登录 + 密码 + 验证码
            if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(identify)){
                ViewHandleUtil.btn2Enabled(btLogin);
            }else{
                ViewHandleUtil.btn2UnEnabled(btLogin);
            }
        }else{
            if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)){
                ViewHandleUtil.btn2Enabled(btLogin);
            }else{
                ViewHandleUtil.btn2UnEnabled(btLogin);
            }
        }
        // 11 or more trimmed characters enable the code button.
        if(!TextUtils.isEmpty(phone) && phone.length()>=11){
            ViewHandleUtil.btn2Enabled(btGetVerificationCode);
        }else{
            ViewHandleUtil.btn2UnEnabled(btGetVerificationCode);
        }

        // Integer division: 5 digits gives 5*100/11 = 45, and 11 digits gives 100.
        final int progress = phone.length()*100/11;
        if(pbPhoneNumber!= null){
            // The width is still 0 before the first layout pass, so setting the progress waits for
            // one global layout. The listener then removes itself, using the API 16 method where
            // it exists and the deprecated one on older devices.
            if(pbPhoneNumber.getMeasuredWidth()<= 0){
                pbPhoneNumber.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    //当视图绘制时，设置进度
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16) {
                            pbPhoneNumber.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            //noinspection deprecation
                            pbPhoneNumber.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        pbPhoneNumber.setProgress(progress);
                    }
                });
            }else{
                pbPhoneNumber.setProgress(progress);
            }
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        //do nothing
    }
    @Override
    public void afterTextChanged(final Editable s) {
        //do nothing
    }
    @Override
    public void onBasicActivityResult(int resumeType, Bundle savedInstanceState) {
    }
}
