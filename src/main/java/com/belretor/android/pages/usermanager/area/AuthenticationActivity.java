/*
 * Runs a captcha step, either a slide puzzle or a typed image code, before asking the server to
 * send an SMS verification code to a phone number. getVerificationInfo loads a captcha whose
 * response type picks the layout; for the slide type it turns the decrypted target point into
 * fractions of the image and places the puzzle piece. Releasing the drag sends the swipe fraction
 * to checkDragVerification, whose success stores the returned code and calls getSmsCode; the image
 * type instead sends the typed code through checkVerifyCode after a button animation. Both SMS
 * paths open AuthenticationCodeInputActivity with the phone, nation, code and time, then finish;
 * most failures reload the captcha. Every subscription goes into mCompositeDisposable, and the
 * fields mobilephone, nationCode, verifycode and y are shared across these calls.
 */
package com.belretor.android.pages.usermanager.area;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.commonutils.UrlEncode;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.AuthenticationCodeInputActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.android.pages.usermanager.ViewHandleUtil;
import com.belretor.android.view.ClearEditText;
import com.belretor.android.view.SwipeCaptchaView;
import com.belretor.android.view.VerifySeekBar;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.data.encrypt.CQEncrypt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.statusbar.LightStatusBarCompat;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AuthenticationActivity extends MddBasicActivity implements
        SwipeCaptchaView.OnCaptchaMatchCallback,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        ClearEditText.OnTextChangedListener {
    /**
     * Style codes: sent as "type" when requesting a captcha, and compared with both the launch
     * "style" and the "type" field of the response.
     */
    private static final String VERIFY_DRAG_TYPE = "0"; // 滑动验证
    private static final String VERIFY_IMG_TYPE = "1"; // 图片验证
    /**
     * Server status values checked in checkVerifyCode's failure handler; either one makes it fetch
     * a fresh image captcha.
     */
    private static final String OPERATING_TOO_OFTEN = "3"; // 操作太频繁
    private static final String VERIFY_IMAGE_WRONG = "4"; // 图片验证错误
    /**
     * Thumb states passed to changeThumb, which forwards them to VerifySeekBar.setType and picks
     * the matching drawable.
     */
    private static final int SEEK_MATCH_DEFAULT = 1;
    private static final int SEEK_MATCH_SUCCESS = 2;
    private static final int SEEK_MATCH_FAILED = 3;
    /**
     * Milliseconds the drag error text stays visible after a failed slide check.
     */
    private static final int DRAG_ERROR_TV_SHOW_TIME = 1000;
    /**
     * Values of the "type" field in the SMS request: LOGIN_TYPE when mFromLogin is true, otherwise
     * REGISTER_TYPE.
     */
    private static final String LOGIN_TYPE = "3"; // 登录
    private static final String REGISTER_TYPE = "1"; // 注册
    private SwipeCaptchaView mSwipeCaptchaView;
    private VerifySeekBar mVerifySeekBar;
    private ImageButton mCloseBt;
    private String nation;
    /**
     * Starts empty, which matches neither style code, so initView shows no layout until
     * onInitParams replaces it with the launch value.
     */
    private String mStyle = "";
    private TextView tvAuthenticationTips;
    private TextView mDragTypeErrortv;
    private ImageView mRefreshAuthBt;
    private ClearEditText mVerifyCodeInput;
    private ImageView mVerifyCodeIv;
    private Button mAuthBt;
    /**
     * mobilephone and nationCode come from the launch bundle and go into every SMS request;
     * point_y holds the decrypted vertical pixel coordinate of the last slide captcha.
     */
    private String mobilephone, nationCode, point_y;
    /**
     * Filled from the typed text for the image captcha, or from the server's verification_code
     * after a passed slide check; it is sent in the SMS request and forwarded to the next screen.
     */
    private String verifycode;
    private boolean mFromLogin;
    private ProgressBar mDragTypeProgressBar;  //滑动验证码的进度条
    private ProgressBar mImgTypeProgressBar; //图片验证码的进度条
    private LinearLayout mAuthDragType; //滑动验证的布局
    private LinearLayout mAuthImgType; //图片验证的布局
    /**
     * Retrieved from ObjectSessionStore by the key the launcher stored, and handed on unchanged to
     * AuthenticationCodeInputActivity.
     */
    private UserLoginActivity.UserLoginCallBack mCallBack;
    /**
     * 40dp converted to pixels once, at class load, using the application instance; it is used
     * both for the seek bar padding and to shorten the usable track in onProgressChanged.
     */
    private static final int mSeekBarThumbWidth = DisplayUtil.dip2px(40, AppMainForMdd.getInstance());


    /**
     * The callback is an object, so it goes into ObjectSessionStore, and the caller's Bundle
     * receives only the returned key under "callback". The caller's Bundle is modified in place
     * before being attached to the intent; the screen slides in from the bottom.
     */
    public static void showAuthenticationActivity(Activity context, UserLoginActivity.UserLoginCallBack callBack, Bundle b) {
        Intent intent = new Intent();
        b.putString("callback", ObjectSessionStore.insertObject(callBack));
        intent.putExtras(b);
        intent.setClass(context, AuthenticationActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.page_bottom_to_top_anim, R.anim.page_anim_no);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        // With no bundle every field keeps its default, so mStyle stays empty and mCallBack stays
        // null.
        if (bundle != null) {
            mStyle = bundle.getString("style");
            mobilephone = bundle.getString("mobilephone");
            nation = bundle.getString("nation");
            nationCode = bundle.getString("nationCode");
            mFromLogin = bundle.getBoolean("fromLogin");
            mCallBack = (UserLoginActivity.UserLoginCallBack) ObjectSessionStore.popObject(bundle.getString("callback"));
        }
    }


    @Override
    protected void setupViews(Bundle b) {
        setContentView(R.layout.activity_authentication);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mCloseBt = findViewById(R.id.close_Ib);
        mSwipeCaptchaView = findViewById(R.id.swipeCaptchaView);
        mVerifySeekBar = findViewById(R.id.dragBar);
        tvAuthenticationTips = findViewById(R.id.tv_authentication_tips);
        mDragTypeErrortv = findViewById(R.id.drag_type_error_tips);
        mRefreshAuthBt = findViewById(R.id.refresh_auth_img);
        mDragTypeProgressBar = findViewById(R.id.drag_type_progressbar);
        mAuthDragType = findViewById(R.id.auth_drag_type);
        mAuthImgType = findViewById(R.id.auth_img_type);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSwipeCaptchaView.getLayoutParams();
        // Keeps the captcha at a 311:190 width-to-height ratio inside 64dp of side margins, with
        // integer truncation; for example, a 1080px screen at 3x density gives (1080 - 192) * 190
        // / 311 = 542px.
        layoutParams.height = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(64f, this)) * 190 / 311;
        mSwipeCaptchaView.setLayoutParams(layoutParams);
        mVerifyCodeInput = findViewById(R.id.verify_code_input);
        mVerifyCodeIv = findViewById(R.id.verify_code_img);
        mImgTypeProgressBar = findViewById(R.id.img_type_progressbar);
        mAuthBt = findViewById(R.id.auth_bt);
        // The confirm button stays disabled until onTextChanged sees non-empty input.
        ViewHandleUtil.btn2UnEnabled(mAuthBt);
        // Half a thumb of padding on each side makes the thumb centre travel a track of seek bar
        // width minus thumb width, the same span onProgressChanged divides by.
        mVerifySeekBar.setPadding(mSeekBarThumbWidth / 2, 0, mSeekBarThumbWidth / 2, 0);
        initClickEvent();
        // Chooses the starting layout from the launch style; the captcha response may switch
        // layouts again in getVerificationInfo.
        if (mStyle.equals(VERIFY_DRAG_TYPE)) {
            mAuthDragType.setVisibility(View.VISIBLE);
            mAuthImgType.setVisibility(View.GONE);
            tvAuthenticationTips.setText(R.string.usermanager_drag_authentication_tips);
        } else if (mStyle.equals(VERIFY_IMG_TYPE)) {
            mAuthDragType.setVisibility(View.GONE);
            mAuthImgType.setVisibility(View.VISIBLE);
            tvAuthenticationTips.setText(R.string.usermanager_img_authentication_tips);
            // Focus is requested in a posted runnable so it runs after the view is attached and
            // laid out.
            mVerifyCodeInput.post(new Runnable() {
                @Override
                public void run() {
                    mVerifyCodeInput.requestFocus();
                }
            });
        }
        // First captcha request; until it answers, onSubscribe keeps the seek bar and refresh
        // button disabled.
        getVerificationInfo();
    }

    private void initClickEvent() {
        mCloseBt.setOnClickListener(this);
        mRefreshAuthBt.setOnClickListener(this);
        mSwipeCaptchaView.setOnCaptchaMatchCallback(this);
        mVerifySeekBar.setOnSeekBarChangeListener(this);
        mVerifyCodeInput.setOnTextChangedListener(this);
        mVerifyCodeIv.setOnClickListener(this);
        mAuthBt.setOnClickListener(this);
    }

    @Override
    public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
        // Disabling the bar after a match makes moveMask ignore further drags on the puzzle piece.
        mVerifySeekBar.setEnabled(false);
        changeThumb(mVerifySeekBar, SEEK_MATCH_SUCCESS);
    }

    @Override
    public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
        // Progress 0 means the piece was never moved, so the thumb returns to the default look
        // rather than the failed one; the captcha is reset either way.
        if (mVerifySeekBar.getProgress() == 0)
            changeThumb(mVerifySeekBar, SEEK_MATCH_DEFAULT);
        else
            changeThumb(mVerifySeekBar, SEEK_MATCH_FAILED);
        mSwipeCaptchaView.resetCaptcha();
    }


    @Override
    public void downMask(MotionEvent event) {
        // A touch on the puzzle mask takes the same path as grabbing the seek bar, so the bar's
        // max is set before moveMask drives it.
        onStartTrackingTouch(mVerifySeekBar);
    }

    @Override
    public void moveMask(MotionEvent event, float dx) {
        if (mVerifySeekBar.isEnabled()) {
            // dx is used directly as progress, which works because onStartTrackingTouch set the
            // max to the captcha view width, so progress is measured in view pixels.
            mVerifySeekBar.setProgress((int) dx);
        }
    }

    @Override
    public void upMask(MotionEvent event) {
        onStopTrackingTouch(mVerifySeekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        try {
            // Maps progress onto the piece's travel. The first product and division are integer
            // math and truncate before becoming float. Example: view 900px, piece 150px, bar
            // 1020px with a 120px thumb, progress 450 gives 450 * 900 / 900 = 450, then a factor
            // of (900 - 150) / 900 ≈ 0.833, so the swipe is 375. Full progress puts the piece at
            // the right edge of the view.
            float max = progress * (seekBar.getWidth() - mSeekBarThumbWidth) / mSwipeCaptchaView.getWidth();
            float mMaxMoveWidth = (mSwipeCaptchaView.getWidth() - mSwipeCaptchaView.getmCaptchaWidth()) * 1f / (mVerifySeekBar.getWidth() - mSeekBarThumbWidth);
            mSwipeCaptchaView.setCurrentSwipeValue(max * mMaxMoveWidth);
            // Any movement clears an earlier failed or success look and hides the hint text on the
            // bar.
            changeThumb((VerifySeekBar) seekBar, SEEK_MATCH_DEFAULT);
            mVerifySeekBar.dismissDragText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Refresh is blocked while dragging so the captcha is not replaced in the middle of a
        // gesture.
        mRefreshAuthBt.setEnabled(false);
        // Setting the max to the captcha view width makes each unit of progress one view pixel.
        seekBar.setMax(mSwipeCaptchaView.getWidth());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mRefreshAuthBt.setEnabled(true);
        // A release without movement sends nothing, and refresh is still re-enabled above.
        if (seekBar.getProgress() == 0)
            return;
        // Sends the swipe offset as a fraction of the view width, for example 375 / 900 ≈ 0.4167,
        // together with the y fraction stored by the last captcha load.
        checkDragVerification(String.valueOf(mSwipeCaptchaView.getCurrentSwipValue() / mSwipeCaptchaView.getWidth()), y);
    }

    /**
     * Fractions, as strings, of the target point over the bitmap size, set in getVerificationInfo;
     * only y is reused, in the drag check request.
     */
    private String x;
    private String y;

    // Join point used to route onClick through the fast-click aspect
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AuthenticationActivity.java", AuthenticationActivity.class);
        // The "1" is the modifier flag for public, followed by the method name, declaring type,
        // parameter type and name, an empty exception list and the return type.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.belretor.android.pages.usermanager.area.AuthenticationActivity", "android.view.View", "v", "",
                        "void"), 265);
    }

    /**
     * Holds the real click handling; OnClickClosure.run calls it only when AvoidFastClickAspectJ
     * lets the click proceed, so the activity is passed in explicitly.
     */
    static final void onClickBody(final AuthenticationActivity activity, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.refresh_auth_img:
                // Refresh resets the bar and hides the captcha behind a spinner; the success
                // handler of getVerificationInfo shows the captcha again and re-enables the
                // controls.
                activity.mRefreshAuthBt.setEnabled(false);
                activity.mVerifySeekBar.setProgress(0);
                activity.mDragTypeProgressBar.setVisibility(View.VISIBLE);
                activity.mSwipeCaptchaView.setVisibility(View.INVISIBLE);
                activity.getVerificationInfo();
                break;
            case R.id.close_Ib:
                activity.finish();
                break;
            case R.id.verify_code_img:
                // Tapping the code image reloads it, with a spinner shown in its place until the
                // response arrives.
                activity.mImgTypeProgressBar.setVisibility(View.VISIBLE);
                activity.mVerifyCodeIv.setVisibility(View.GONE);
                activity.getVerificationInfo();
                break;
            case R.id.auth_bt:
                // The request starts only when the button animation ends, so checkVerifyCode reads
                // verifycode as it stands at that moment.
                ButtonBlockUtil.block300ms(v);
                SoftKeyboardUtil.hideInputMethod(activity);
                Animator authAnimator = AnimatorInflater.loadAnimator(activity, R.animator.animator_login);
                authAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        activity.checkVerifyCode();
                    }
                });
                authAnimator.setTarget(activity.mAuthBt);
                authAnimator.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The click is not handled here: the activity, view and join point are packed into an
        // OnClickClosure in the order its run method reads them (0, 1, 2). AvoidFastClickAspectJ
        // then decides whether onClickBody runs.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Checks the field's current content rather than the text argument; clearing the field
        // disables the button but leaves the last non-empty value in verifycode.
        if (TextUtils.isEmpty(mVerifyCodeInput.getText().toString())) {
            ViewHandleUtil.btn2UnEnabled(mAuthBt);
        } else {
            ViewHandleUtil.btn2Enabled(mAuthBt);
            verifycode = text.toString();
        }
    }

    /**
     * A type outside the three constants leaves thumbDrawable null, and that null is still passed
     * to setThumb.
     */
    public void changeThumb(VerifySeekBar seekBar, int type) {
        seekBar.setType(type);
        Drawable thumbDrawable = null;
        switch (type) {
            case SEEK_MATCH_DEFAULT:
                thumbDrawable = getResources().getDrawable(R.drawable.thumb_default_bg);
                break;
            case SEEK_MATCH_FAILED:
                thumbDrawable = getResources().getDrawable(R.drawable.thumb_failed_bg);
                break;
            case SEEK_MATCH_SUCCESS:
                thumbDrawable = getResources().getDrawable(R.drawable.thumb_success_bg);
                break;
        }

        seekBar.setThumb(thumbDrawable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Requests a captcha of type mStyle. While the request runs, the code input is cleared and the
     * seek bar and refresh button are disabled.
     */
    private void getVerificationInfo() {
        HashMap<String, Object> httpParams = new HashMap<>();
        httpParams.put("type", mStyle);
        MddRetrofit.getHttpRequest("https://api.recruit.example/api/")
                .getVerificationInfo(httpParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        mVerifyCodeInput.setText("");
                        mVerifySeekBar.setEnabled(false);
                        mRefreshAuthBt.setEnabled(false);
                    }

                    @Override
                    public void onSuc(DataJsonResult data) {
                        mRefreshAuthBt.setEnabled(true);
                        mVerifySeekBar.setEnabled(true);
                        try {
                            // The response "type" chooses the branch below and can differ from
                            // mStyle. decodeByteArray returns null for bytes it cannot decode,
                            // which is handled in each branch.
                            String style = data.getString("type");
                            byte[] bytes = android.util.Base64.decode(data.getString("verifydata"), android.util.Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (style.equals(VERIFY_DRAG_TYPE)) {
                                mAuthDragType.setVisibility(View.VISIBLE);
                                mAuthImgType.setVisibility(View.GONE);
                                mDragTypeProgressBar.setVisibility(View.GONE);
                                mSwipeCaptchaView.setVisibility(View.VISIBLE);
                                // The coordinates arrive Base64-encoded and CQEncrypt-encrypted,
                                // and decrypt to UTF-8 number strings; this local x hides the
                                // field of the same name.
                                String x = data.getString("point_x");
                                byte[] temp = android.util.Base64.decode(x, android.util.Base64.DEFAULT);
                                x = new String(CQEncrypt.decrypt(temp), "UTF-8");
                                String y = data.getString("point_y");
                                temp = android.util.Base64.decode(y, android.util.Base64.DEFAULT);
                                AuthenticationActivity.this.point_y = new String(CQEncrypt.decrypt(temp), "UTF-8");
                                // With no image, a failure picture is shown and the bar stays
                                // disabled; point_y is already updated, but the x and y fractions
                                // keep their old values.
                                if (bitmap == null) {
                                    mSwipeCaptchaView.setmImageLoadWrong(true);
                                    mSwipeCaptchaView.setImageResource(R.drawable.pic_loadfail);
                                    mVerifySeekBar.setEnabled(false);
                                    return;
                                } else {
                                    mSwipeCaptchaView.setmImageLoadWrong(false);
                                    mSwipeCaptchaView.setImageBitmap(bitmap);
                                }
                                // Pixel coordinates become fractions of the bitmap and are then
                                // scaled to the view, so the target holds at any display size; for
                                // example, x 300 on a 600px bitmap gives 0.5, which is 450 in a
                                // 900px view.
                                AuthenticationActivity.this.x = String.valueOf(Float.valueOf(x) / bitmap.getWidth());
                                AuthenticationActivity.this.y = String.valueOf(Float.valueOf(AuthenticationActivity.this.point_y) / bitmap.getHeight());
                                mSwipeCaptchaView.setmCaptchaX(Float.valueOf(AuthenticationActivity.this.x) * mSwipeCaptchaView.getWidth());
                                mSwipeCaptchaView.setmCaptchaY(Float.valueOf(AuthenticationActivity.this.y) * mSwipeCaptchaView.getHeight());
                                mSwipeCaptchaView.createCaptcha();
                            } else if (style.equals(VERIFY_IMG_TYPE)) {
                                mAuthDragType.setVisibility(View.GONE);
                                mAuthImgType.setVisibility(View.VISIBLE);
                                mImgTypeProgressBar.setVisibility(View.GONE);
                                mVerifyCodeIv.setVisibility(View.VISIBLE);
                                if (bitmap == null) {
                                    mVerifyCodeIv.setImageResource(R.drawable.my51job_email_identifying_fail);
                                } else {
                                    mVerifyCodeIv.setImageBitmap(bitmap);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String msg, boolean canceled, DataJsonResult customErr) {
                        // Failure uses the requested mStyle, not a response type, to choose which
                        // failure picture to show before showing the message.
                        mRefreshAuthBt.setEnabled(true);
                        if (mStyle.equals(VERIFY_DRAG_TYPE)) {
                            mDragTypeProgressBar.setVisibility(View.GONE);
                            mSwipeCaptchaView.setVisibility(View.VISIBLE);
                            mSwipeCaptchaView.setmImageLoadWrong(true);
                            mSwipeCaptchaView.setImageResource(R.drawable.pic_loadfail);
                        } else if (mStyle.equals(VERIFY_IMG_TYPE)) {
                            mAuthDragType.setVisibility(View.GONE);
                            mAuthImgType.setVisibility(View.VISIBLE);
                            mImgTypeProgressBar.setVisibility(View.GONE);
                            mVerifyCodeIv.setVisibility(View.VISIBLE);
                            mVerifyCodeIv.setImageResource(R.drawable.my51job_email_identifying_fail);
                        }
                        TipDialog.showTips(msg);
                    }
                });
    }

    /**
     * Sends the two fractions. The waiting dialog's key listener returns true for every key, so it
     * consumes all key presses, including back, until a result hides the dialog.
     */
    private void checkDragVerification(String x, String y) {
        HashMap<String, Object> httpParams = new HashMap<>();
        httpParams.put("point_x", x);
        httpParams.put("point_y", y);
        MddRetrofit.getHttpRequest("https://api.recruit.example/api/")
                .checkDragVerification(httpParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        mVerifySeekBar.setEnabled(false);
                        TipDialog.showWaitingTips(AuthenticationActivity.this, getString(R.string.usermanager_user_in_verification_tips), new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onSuc(DataJsonResult data) {
                        TipDialog.hiddenWaitingTips();
                        // A pass stores the server's verification_code as verifycode and goes
                        // straight on to the SMS request.
                        changeThumb(mVerifySeekBar, SEEK_MATCH_SUCCESS);
                        String verification_code = data.getString("verification_code");
                        AuthenticationActivity.this.verifycode = verification_code;
                        getSmsCode();
                    }

                    @Override
                    public void onFail(String msg, boolean canceled, DataJsonResult customErr) {
                        // A failed check shows the error text for DRAG_ERROR_TV_SHOW_TIME ms,
                        // hides the captcha behind the spinner and loads a new one.
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(msg);
                        changeThumb(mVerifySeekBar, SEEK_MATCH_FAILED);
                        mDragTypeErrortv.setVisibility(View.VISIBLE);
                        mDragTypeErrortv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDragTypeErrortv.setVisibility(View.GONE);
                            }
                        }, DRAG_ERROR_TV_SHOW_TIME);
                        mDragTypeProgressBar.setVisibility(View.VISIBLE);
                        mSwipeCaptchaView.setVisibility(View.INVISIBLE);
                        getVerificationInfo();
                    }
                });
    }

    /**
     * Called when the confirm button's animation ends. The fields are URL-encoded into a
     * query-style string and encrypted with CQEncrypt; a null result from encrypt gives a null
     * body. accountid and key go as plain parameters; with mFromLogin true the type is "3", and
     * is_need_verification is always "1".
     */
    final void checkVerifyCode() {
        HashMap<String, Object> httpParams = new HashMap<>();
        httpParams.put("accountid", UserCoreInfo.getAccountid());
        httpParams.put("key", UserCoreInfo.getKey());
        String encryptParam = "mobilephone=" + UrlEncode.encode(mobilephone) + "&type=" + UrlEncode.encode(mFromLogin ? LOGIN_TYPE : REGISTER_TYPE) + "&verifycode=" + UrlEncode.encode(verifycode)
                + "&mobilenation=" + UrlEncode.encode(nationCode) + "&is_need_verification=" + UrlEncode.encode("1");
        byte[] originData = encryptParam.getBytes();
        byte[] bytes = CQEncrypt.encrypt(originData, false);
        RequestBody requestBody = bytes != null ? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), bytes) : null;
        MddRetrofit.getHttpRequest("https://api.recruit.example/api/")
                .getPhoneVerifycode(httpParams, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        // This overload receives the subscription's Disposable instead of a key
                        // listener.
                        TipDialog.showWaitingTips(AuthenticationActivity.this, getString(R.string.usermanager_user_sms_code_loading_tips), d);
                    }

                    @Override
                    public void onSuc(DataJsonResult data) {
                        // Any status other than "1" goes to onFail with the response as customErr,
                        // so the status checks there can read it.
                        if (!data.getString("status").equals("1")) {
                            onFail(data.getMessage(), false, data);
                            return;
                        }
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(data.getMessage());
                        String time = data.getString("time");
                        Bundle b = new Bundle();
                        b.putString("mobilephone", mobilephone);
                        b.putString("nation", nation);
                        b.putString("nationCode", nationCode);
                        b.putString("verifycode", verifycode);
                        b.putString("time", time);
                        b.putBoolean("fromLogin", mFromLogin);
                        // The callback is passed on, and this screen finishes, so back from the
                        // code input screen does not return here.
                        AuthenticationCodeInputActivity.showAuthenticationCodeInputActivity(AuthenticationActivity.this, mCallBack, b);
                        AuthenticationActivity.this.finish();
                    }

                    @Override
                    public void onFail(String msg, boolean canceled, DataJsonResult customErr) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(msg);
                        // With no response object there is no status to check, so only the message
                        // is shown.
                        if (customErr == null) {
                            return;
                        }
                        // A wrong image code ("4") or too many attempts ("3") loads a fresh image;
                        // any other status leaves the current one.
                        if (customErr.getString("status").equals(VERIFY_IMAGE_WRONG) || customErr.getString("status").equals(OPERATING_TOO_OFTEN)) {
                            mImgTypeProgressBar.setVisibility(View.VISIBLE);
                            mVerifyCodeIv.setVisibility(View.GONE);
                            getVerificationInfo();
                        }
                    }
                });
    }

    /**
     * Sends the same encrypted request as checkVerifyCode, but here verifycode comes from the
     * passed slide check. Failure re-enables the controls, resets the bar and loads a new captcha.
     */
    private void getSmsCode() {
        HashMap<String, Object> httpParams = new HashMap<>();
        httpParams.put("accountid", UserCoreInfo.getAccountid());
        httpParams.put("key", UserCoreInfo.getKey());
        String encryptParam = "mobilephone=" + UrlEncode.encode(mobilephone) + "&type=" + UrlEncode.encode(mFromLogin ? LOGIN_TYPE : REGISTER_TYPE) + "&verifycode=" + UrlEncode.encode(verifycode)
                + "&mobilenation=" + UrlEncode.encode(nationCode) + "&is_need_verification=" + UrlEncode.encode("1");
        byte[] originData = encryptParam.getBytes();
        byte[] bytes = CQEncrypt.encrypt(originData, false);
        RequestBody requestBody = bytes != null ? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), bytes) : null;
        MddRetrofit.getHttpRequest("https://api.recruit.example/api/")
                .getPhoneVerifycode(httpParams, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        TipDialog.showWaitingTips(AuthenticationActivity.this, getString(R.string.usermanager_user_sms_code_loading_tips), new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onSuc(DataJsonResult data) {
                        if (!data.getString("status").equals("1")) {
                            onFail(data.getMessage(), false, data);
                            return;
                        }
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(data.getMessage());
                        String time = data.getString("time");
                        Bundle b = new Bundle();
                        b.putString("mobilephone", mobilephone);
                        b.putString("nation", nation);
                        b.putString("nationCode", nationCode);
                        b.putString("verifycode", verifycode);
                        b.putString("time", time);
                        b.putBoolean("fromLogin", mFromLogin);
                        AuthenticationCodeInputActivity.showAuthenticationCodeInputActivity(AuthenticationActivity.this, mCallBack, b);
                        AuthenticationActivity.this.finish();
                    }

                    @Override
                    public void onFail(String msg, boolean canceled, DataJsonResult customErr) {
                        TipDialog.hiddenWaitingTips();
                        mVerifySeekBar.setEnabled(true);
                        mRefreshAuthBt.setEnabled(true);
                        mCloseBt.setEnabled(true);
                        mVerifySeekBar.setProgress(0);
                        TipDialog.showTips(msg);
                        getVerificationInfo();
                    }
                });
    }
}
