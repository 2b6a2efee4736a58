/*
 * Gates an SMS code request behind a captcha that is either a slide puzzle or a typed image code,
 * picked by mStyle and by the "type" field of each server reply. getVerificationInfo loads the
 * captcha. In the slide flow the seek bar and SwipeCaptchaView drive each other, and releasing
 * sends the slide position to checkDragVerification, whose success supplies a code and calls
 * getSmsCode. In the image flow a typed code enables the button, which plays an animation and then
 * calls checkVerifyCode. Each SMS request that returns status "1" forwards the phone data, code,
 * time and callback to AuthenticationCodeInputActivity and finishes; failures reload the captcha.
 */
package com.belretor.android.business.usermanager.area;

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

import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.data.encoding.UrlEncode;
import com.cysanix.lib_v1.data.encrypt.CQEncrypt;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.belretor.android.R;
import com.belretor.android.api.HttpRequestApi;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.AuthenticationCodeInputActivity;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.business.usermanager.UserLoginActivity;
import com.belretor.android.business.usermanager.ViewHandleUtil;
import com.belretor.android.net.BaseObserver;
import com.belretor.android.net.RetrofitProvider;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.view.ClearEditText;
import com.belretor.android.view.SwipeCaptchaView;
import com.belretor.android.view.VerifySeekBar;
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
 * Acts as the listener for the captcha view, the seek bar, every clickable view and the code
 * input. Fields such as x, y, point_y and verifycode are written by server replies or typing and
 * read by later requests, so their values depend on which request ran last.
 */
public class AuthenticationActivity extends MddBasicActivity
        implements SwipeCaptchaView.OnCaptchaMatchCallback, SeekBar.OnSeekBarChangeListener, View.OnClickListener, ClearEditText.OnTextChangedListener {
    /**
     * Sent as the "type" form value in the SMS requests: LOGIN_TYPE when mFromLogin is true,
     * otherwise REGISTER_TYPE.
     */
    private static final String REGISTER_TYPE = "1";
    private static final String LOGIN_TYPE = "3";
    /**
     * Compared both with mStyle and with the "type" string in the captcha reply to choose the
     * slide layout ("0") or the image layout ("1").
     */
    private static final String VERIFY_DRAG_TYPE = "0";
    private static final String VERIFY_IMG_TYPE = "1";
    /**
     * Status values that checkVerifyCode's failure path checks to decide whether to load a fresh
     * image captcha.
     */
    private static final String VERIFY_IMAGE_WRONG = "4";
    private static final String OPERATING_TOO_OFTEN = "3";
    private UserLoginActivity.UserLoginCallBack mCallBack;
    private SwipeCaptchaView mSwipeCaptchaView;
    private String mStyle = "";
    private VerifySeekBar mVerifySeekBar;
    private TextView tvAuthenticationTips;
    private TextView mDragTypeErrortv;
    private ProgressBar mDragTypeProgressBar, mImgTypeProgressBar;
    private ClearEditText mVerifyCodeInput;
    /**
     * x and y hold the gap position as fractions of the bitmap size, point_y holds the decrypted
     * raw vertical value, and verifycode holds either the typed code or the code returned by the
     * slide check.
     */
    private String mobilephone, nation, nationCode, verifycode, x, y, point_y;
    private ImageView mVerifyCodeIv, mRefreshAuthBt; // 图片验证码
    private LinearLayout mAuthDragType, mAuthImgType; // 滑动验证 / 图片验证
    private ImageButton mCloseBt;
    private Button mAuthBt; // 发送短信button
    private boolean mFromLogin; // 是否是从登录进入

    private static final int SEEK_MATCH_DEFAULT = 1; // 拖动默认状态
    private static final int SEEK_MATCH_SUCCESS = 2;  // 拖动匹配成功状态
    private static final int SEEK_MATCH_FAILED = 3;   // 拖动匹配失败状态

    /**
     * Computed once when the class loads. Half of it pads each side of the seek bar, and the full
     * width is subtracted from the bar width to get the track length used in onProgressChanged.
     */
    private static final int mSeekBarThumbWidth = DeviceUtil.dip2px(40);
    private static final int DRAG_ERROR_TV_SHOW_TIME = 1000;  // 拖动验证 错误提示文字显示时间

    /**
     * Stores the callback in ObjectSessionStore and passes only the returned ID through the
     * Intent, so the callback object itself never enters the Bundle. The bundle must not be null,
     * because putString is called on it directly.
     */
    public static void showAuthenticationActivity(final Activity activity,
                                                  UserLoginActivity.UserLoginCallBack callback,
                                                  Bundle bundle) {
        Intent intent = new Intent();
        String callbackID = ObjectSessionStore.insertObject(callback);
        bundle.putString("callback",callbackID);
        intent.putExtras(bundle);
        intent.setClass(activity, AuthenticationActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.page_bottom_to_top_anim,R.anim.page_anim_no);
    }

    /**
     * Reads style, phone, nation, nation code, fromLogin and the callback ID only from the bundle
     * passed in. When that bundle is null, the fields keep their defaults: mStyle stays empty, and
     * initView then toggles neither layout.
     */
    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mStyle = savedInstanceState.getString("style");
            mobilephone = savedInstanceState.getString("mobilephone");
            nation = savedInstanceState.getString("nation");
            nationCode = savedInstanceState.getString("nationCode");
            mFromLogin = savedInstanceState.getBoolean("fromLogin");
            String callBackID = savedInstanceState.getString("callback");
            mCallBack = (UserLoginActivity.UserLoginCallBack) ObjectSessionStore.popObject(callBackID);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authentication);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {

        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mCloseBt = (ImageButton) findViewById(R.id.close_Ib);
        mSwipeCaptchaView = (SwipeCaptchaView) findViewById(R.id.swipeCaptchaView);
        mVerifySeekBar = (VerifySeekBar) findViewById(R.id.dragBar);
        tvAuthenticationTips = (TextView) findViewById(R.id.tv_authentication_tips);
        mDragTypeErrortv = (TextView) findViewById(R.id.drag_type_error_tips);
        mRefreshAuthBt = (ImageView) findViewById(R.id.refresh_auth_img);
        mDragTypeProgressBar = (ProgressBar) findViewById(R.id.drag_type_progressbar);
        mAuthDragType = (LinearLayout) findViewById(R.id.auth_drag_type);
        mAuthImgType = (LinearLayout) findViewById(R.id.auth_img_type);

        // 留出左右padding 用于滑动
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSwipeCaptchaView.getLayoutParams();
        // Sets the captcha height to 190/311 of the screen width minus 64 dp of side space. For
        // example, a remaining width of 622 px gives 622 * 190 / 311 = 380 px.
        params.height = (DeviceUtil.getScreenPixelsWidth() - DeviceUtil.dip2px(64)) * 190 / 311;
        mSwipeCaptchaView.setLayoutParams(params);

        mVerifyCodeInput = (ClearEditText) findViewById(R.id.verify_code_input); // 输入验证码
        mVerifyCodeIv = (ImageView) findViewById(R.id.verify_code_img);          // 验证码
        mImgTypeProgressBar = (ProgressBar) findViewById(R.id.img_type_progressbar);
        mAuthBt = (Button) findViewById(R.id.auth_bt);

        // The send button starts disabled and is enabled only by onTextChanged once the image code
        // field is non-empty.
        ViewHandleUtil.btn2UnEnabled(mAuthBt);
        // Padding by half the thumb on each side keeps the whole thumb inside the bar at progress
        // 0 and at max.
        mVerifySeekBar.setPadding(mSeekBarThumbWidth / 2, 0, mSeekBarThumbWidth / 2, 0);
        initClickEvent();
        // Picks the initial layout from the passed style. The reply in getVerificationInfo can
        // switch the layout again based on the server's own type.
        if (mStyle.equals(VERIFY_DRAG_TYPE)) {
            mAuthDragType.setVisibility(View.VISIBLE);
            mAuthImgType.setVisibility(View.GONE);
            tvAuthenticationTips.setText(R.string.usermanager_drag_authentication_tips);

        } else if (mStyle.equals(VERIFY_IMG_TYPE)) {
            mAuthDragType.setVisibility(View.GONE);
            mAuthImgType.setVisibility(View.VISIBLE);
            tvAuthenticationTips.setText(R.string.usermanager_img_authentication_tips);
            // Focus is requested in a posted Runnable so that it runs after the view has been
            // attached and laid out.
            mVerifyCodeInput.post(new Runnable() {
                @Override
                public void run() {
                    mVerifyCodeInput.requestFocus();
                }
            });
        }
        // The captcha is fetched on every creation of the view, which includes re-creation after a
        // configuration change.
        getVerificationInfo();
    }

    /**
     * 初始化点击事件
     */
    private void initClickEvent() {
        mCloseBt.setOnClickListener(this);
        mRefreshAuthBt.setOnClickListener(this);
        mSwipeCaptchaView.setOnCaptchaMatchCallback(this);
        mVerifySeekBar.setOnSeekBarChangeListener(this);
        mVerifyCodeInput.setOnTextChangedListener(this);
        mVerifyCodeIv.setOnClickListener(this);
        mAuthBt.setOnClickListener(this);
    }


    /**
     * Disables the bar so that a further drag cannot move the matched piece.
     */
    @Override
    public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
        // 匹配成功
        mVerifySeekBar.setEnabled(false);
        changeThumb(mVerifySeekBar, SEEK_MATCH_SUCCESS);
    }

    /**
     * A failed match at progress 0 keeps the neutral thumb, because no drag happened; any other
     * position shows the failed thumb before the captcha is reset.
     */
    @Override
    public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
        // 匹配失败
        if (mVerifySeekBar.getProgress() == 0) {
            changeThumb(mVerifySeekBar, SEEK_MATCH_DEFAULT);
        } else {
            changeThumb(mVerifySeekBar, SEEK_MATCH_FAILED);
        }
        // 复位验证码和滑块
        mSwipeCaptchaView.resetCaptcha();
    }

    /**
     * Touches on the picture itself are routed into the seek bar callbacks. Dragging the image or
     * the bar therefore sets the same max and ends in the same check.
     */
    @Override
    public void downMask(MotionEvent event) {
        SeekBar seekBar = mVerifySeekBar;
        onStartTrackingTouch(seekBar);
    }

    /**
     * stopX is used directly as progress. This works because onStartTrackingTouch set the max to
     * the captcha view width, so view pixels and progress units match. The bar is left alone while
     * it is disabled.
     */
    @Override
    public void moveMask(MotionEvent event, float stopX) {
        SeekBar seekBar = mVerifySeekBar;
        if (seekBar.isEnabled()) {
            seekBar.setProgress((int) stopX);
        }
    }

    @Override
    public void upMask(MotionEvent event) {
        onStopTrackingTouch(mVerifySeekBar);
    }

    /**
     * Overall the slide offset comes to about progress * (viewWidth - pieceWidth) / viewWidth, so
     * at full progress the piece reaches the right edge of the picture.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 将seekBar的进度换算为验证码滑块的位移
        try {
            // Converts progress, which runs from 0 to the view width, into pixels along the bar
            // track. The expression uses int arithmetic, so the result is truncated: progress 300,
            // track 580, view 900 gives 193, not 193.3.
            float lenjustx = progress * (seekBar.getWidth() - mSeekBarThumbWidth) /
                    mSwipeCaptchaView.getWidth();

            // Pixels of piece travel per pixel of track. With view 900, piece 150 and track 580
            // this is 750 / 580 ≈ 1.293, so 193 becomes about 249.6 px of slide.
            float moveleng = (mSwipeCaptchaView.getWidth() - mSwipeCaptchaView.getmCaptchaWidth()) * 1f /
                    (mVerifySeekBar.getWidth() - mSeekBarThumbWidth);
            mSwipeCaptchaView.setCurrentSwipeValue(lenjustx * moveleng);
            changeThumb(((VerifySeekBar) seekBar), SEEK_MATCH_DEFAULT);
            mVerifySeekBar.dismissDragText();
        } catch (Exception e) {

            // This also covers a captcha view of width 0: the int division above then throws
            // ArithmeticException, and the piece simply does not move.
            e.printStackTrace();
        }

    }

    /**
     * Refresh is disabled during a drag so that the picture cannot be replaced mid-gesture. It is
     * re-enabled in onStopTrackingTouch.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mRefreshAuthBt.setEnabled(false);
        // 拖动开始的时候，以验证码视图的宽度作为seekBar的最大值
        seekBar.setMax(mSwipeCaptchaView.getWidth());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // 拖动结束时判断匹配结果
        // 拖动停止
        mRefreshAuthBt.setEnabled(true);
        // A release at progress 0 means no real drag happened, so no check request is sent.
        if (seekBar.getProgress() == 0) {
            return;
        }
        // Sends the slide as a fraction of the view width, for example 450 / 900 gives "0.5",
        // together with the y fraction stored by the last captcha load.
        checkDragVerification(String.valueOf(mSwipeCaptchaView.getCurrentSwipValue() / mSwipeCaptchaView.getWidth()), y); // 获取滑动数值

    }

    @Override
    public void onClick(View view) {
        // Tapping the image captcha or the refresh icon shows a spinner in place of the picture
        // and reloads it. The send button waits for its animation to end before requesting.
        switch (view.getId()) {
            case R.id.verify_code_img:
                mImgTypeProgressBar.setVisibility(View.VISIBLE);
                mVerifyCodeIv.setVisibility(View.GONE);
                getVerificationInfo();
                break;

            case R.id.close_Ib:  //退出
                finish();
                break;
            // Resetting progress to 0 moves the thumb back. The view stays INVISIBLE until the
            // reply makes it visible again.
            case R.id.refresh_auth_img: // 刷新验证码
                mRefreshAuthBt.setEnabled(false);
                mVerifySeekBar.setProgress(0);
                mDragTypeProgressBar.setVisibility(View.VISIBLE);
                mSwipeCaptchaView.setVisibility(View.INVISIBLE);
                getVerificationInfo();
                break;

            case R.id.auth_bt: // 获取验证码
                //防止用户同一时间内点击多次
                ButtonBlockUtil.block300ms(view);
                //隐藏键盘
                SoftKeyboardUtil.hidenInputMethod(this);

                // checkVerifyCode runs from onAnimationEnd, so the request starts only after the
                // button animation finishes. block300ms is applied first to absorb repeated taps.
                Animator animator = AnimatorInflater.loadAnimator(
                        this, R.animator.animator_login);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        checkVerifyCode();
                    }
                });
                animator.setTarget(mAuthBt);
                animator.start();

                break;
            default:
                break;
        }

    }

    /**
     * Checks emptiness against the field's full text. verifycode is only overwritten when the text
     * is non-empty, so clearing the field disables the button but leaves the previous value in
     * place.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(mVerifyCodeInput.getText().toString())) {
            ViewHandleUtil.btn2UnEnabled(mAuthBt);
        } else {
            ViewHandleUtil.btn2Enabled(mAuthBt);
            verifycode = s.toString();
        }
    }

    /**
     * The type values 1 to 3 match the SEEK_MATCH_* constants. Any other value leaves the drawable
     * null and passes null to setThumb.
     */
    public void changeThumb(VerifySeekBar verifySeekBar, int type) {
        verifySeekBar.setType(type);

        Drawable dawable = null;
        switch (type) {
            case 1:
                dawable = getResources().getDrawable(R.drawable.thumb_default_bg);
                break;
            case 2:
                dawable = getResources().getDrawable(R.drawable.thumb_success_bg);
                break;
            case 3:
                dawable = getResources().getDrawable(R.drawable.thumb_failed_bg);
                break;
        }
        // The type is set on the bar before the drawable, so the bar's own state and its thumb
        // image change together.
        verifySeekBar.setThumb(dawable);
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
     * 获取验证码信息
     */
    private void getVerificationInfo() {
        // Sends the current mStyle as "type". Which layout gets filled is then decided by the
        // reply's own "type" field, not by mStyle.
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("type", mStyle);

        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true)
                .create(HttpRequestApi.class)
                .getVerificationInfo(valueMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable with the base class lets it be tracked with
                        // the activity. The input is cleared and the controls are disabled until a
                        // reply arrives.
                        AuthenticationActivity.this.mCompositeDisposable.add(d);
                        mVerifyCodeInput.setText("");
                        mVerifySeekBar.setEnabled(false);
                        mRefreshAuthBt.setEnabled(false);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        mRefreshAuthBt.setEnabled(true);
                        mVerifySeekBar.setEnabled(true);
                        try {
                            String styleType = result.getString("type");
                            String verifyData = result.getString("verifydata");
                            // verifydata is Base64 image bytes. If BitmapFactory cannot decode
                            // them, bitmap is null and each branch shows a failure picture
                            // instead.
                            byte[] imgData = Base64.decode(verifyData, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                            if (styleType.equals(VERIFY_DRAG_TYPE)) {
                                mAuthDragType.setVisibility(View.VISIBLE);
                                mAuthImgType.setVisibility(View.GONE);

                                mDragTypeProgressBar.setVisibility(View.GONE);
                                mSwipeCaptchaView.setVisibility(View.VISIBLE);

                                // 解密缺口坐标
                                String pixx = result.getString("point_x");
                                // Each coordinate is Base64-decoded, passed through
                                // CQEncrypt.decrypt and read as UTF-8 text, which is then parsed
                                // as a float further down.
                                byte[] bytes = Base64.decode(pixx, Base64.DEFAULT);
                                byte[] resv = CQEncrypt.decrypt(bytes);
                                pixx = new String(resv,"UTF-8");
                                point_y = result.getString("point_y");
                                bytes = Base64.decode(point_y, Base64.DEFAULT);
                                resv = CQEncrypt.decrypt(bytes);
                                point_y = new String(resv,"UTF-8");
                                // On a null bitmap the method returns before x and y are
                                // recomputed, so those fields keep the values from an earlier
                                // load.
                                if (bitmap == null) {
                                    mSwipeCaptchaView.setmImageLoadWrong(true);
                                    mSwipeCaptchaView.setImageResource(R.drawable.pic_loadfail);
                                    return;
                                } else {
                                    mSwipeCaptchaView.setmImageLoadWrong(false);
                                    mSwipeCaptchaView.setImageBitmap(bitmap);
                                }

                                // Converts the gap position into fractions of the bitmap size. For
                                // example, point_x 120 on a 300 px bitmap gives x "0.4", and on a
                                // 900 px wide view the gap is drawn at 360 px.
                                x = String.valueOf(Float.valueOf(pixx) / bitmap.getWidth());
                                y = String.valueOf(Float.valueOf(point_y) / bitmap.getHeight());
                                // Uses the view's current size. getWidth and getHeight return 0
                                // until the view has been laid out.
                                mSwipeCaptchaView.setmCaptchaX(Float.valueOf(x) * mSwipeCaptchaView.getWidth());
                                mSwipeCaptchaView.setmCaptchaY(Float.valueOf(y) * mSwipeCaptchaView.getHeight());

                                mSwipeCaptchaView.createCaptcha();
                            } else if (styleType.equals(VERIFY_IMG_TYPE)) {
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
                        } catch (Exception ex) {
                            // Parse, decode or charset errors land here, leaving any layout
                            // changes already made in place with no new captcha shown.
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message, boolean isData, DataJsonResult result) {
                        mRefreshAuthBt.setEnabled(true);
                        // Falls back on mStyle because no reply type is available, and shows the
                        // failure picture in whichever layout was requested.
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
                        TipDialog.showTips(message);
                    }

                });

    }

    /**
     * 检测拖动验证是否正确
     */
    private void checkDragVerification(String x, String y) {
        // The parameters shadow the x and y fields. The caller passes the slide fraction as x and
        // the stored gap y fraction as y.
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("point_x", x);
        valueMap.put("point_y", y);
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true)
                .create(HttpRequestApi.class)
                .checkDragVerification(valueMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AuthenticationActivity.this.mCompositeDisposable.add(d);
                        mVerifySeekBar.setEnabled(false);

                        // The key listener returns true for every key, so the back key cannot
                        // close the waiting dialog while the check runs.
                        TipDialog.showWaitingTips(AuthenticationActivity.this,
                                AuthenticationActivity.this.getString(R.string.usermanager_user_in_verification_tips), new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        TipDialog.hiddenWaitingTips();
                        changeThumb(mVerifySeekBar, SEEK_MATCH_SUCCESS);
                        // The code returned by a successful slide check replaces verifycode and is
                        // sent directly by getSmsCode, without the user typing anything.
                        verifycode = result.getString("verification_code");
                        getSmsCode();

                    }

                    @Override
                    public void onFail(String message, boolean isData, DataJsonResult result) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(message);
                        changeThumb(mVerifySeekBar, SEEK_MATCH_FAILED);
                        mDragTypeErrortv.setVisibility(View.VISIBLE);
                        // The error text is hidden again after DRAG_ERROR_TV_SHOW_TIME
                        // milliseconds (1000).
                        mDragTypeErrortv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDragTypeErrortv.setVisibility(View.GONE);
                            }
                        }, DRAG_ERROR_TV_SHOW_TIME);

                        // A failed slide always replaces the puzzle: the spinner shows and a new
                        // captcha is requested.
                        mDragTypeProgressBar.setVisibility(View.VISIBLE);
                        mSwipeCaptchaView.setVisibility(View.INVISIBLE);
                        getVerificationInfo();
                    }
                });

    }


    /**
     * 发送短信
     */
    private void checkVerifyCode() {

        // accountid and key go in a separate map, while the form fields below travel encrypted in
        // the body.
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());

        // 要提交的数据
        StringBuilder stringBuilder = new StringBuilder();
        // Every value is URL-encoded into a form string. type is LOGIN_TYPE or REGISTER_TYPE
        // depending on mFromLogin, and mobilenation carries nationCode, not nation.
        stringBuilder.append("mobilephone=").append(UrlEncode.encode(mobilephone))
                .append("&").append("type=").append(UrlEncode.encode(mFromLogin ? LOGIN_TYPE : REGISTER_TYPE))
                .append("&").append("verifycode=").append(UrlEncode.encode(verifycode))
                .append("&").append("mobilenation=").append(UrlEncode.encode(nationCode))
                .append("&").append("is_need_verification=").append(UrlEncode.encode("1"));
        RequestBody body = null;
        // getBytes uses the platform default charset, which is UTF-8 on Android. If encrypt
        // returns null, body stays null and the request is still made with a null body.
        byte[] encrypt_content = CQEncrypt.encrypt(stringBuilder.toString().getBytes(), false);
        if (encrypt_content != null) {
            body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), encrypt_content);
        }
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true)
                .create(HttpRequestApi.class)
                .getPhoneVerifycode(map, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AuthenticationActivity.this.mCompositeDisposable.add(d);

                        TipDialog.showWaitingTips(AuthenticationActivity.this,
                                AuthenticationActivity.this.getString(R.string.usermanager_user_sms_code_loading_tips), d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // Any status other than "1" is handled by the same onFail path, with this
                        // result passed in so its status can be inspected.
                        if (!result.getString("status").equals("1")) {
                            onFail(result.getMessage(), false, result);
                            return;
                        }
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(result.getMessage());
                        String time = result.getString("time");
                        Bundle mForwardBundle = new Bundle();
                        mForwardBundle.putString("mobilephone", mobilephone);
                        mForwardBundle.putString("nation", nation);
                        mForwardBundle.putString("nationCode", nationCode);
                        mForwardBundle.putString("verifycode", verifycode);
                        mForwardBundle.putString("time", time);
                        mForwardBundle.putBoolean("fromLogin", mFromLogin);
                        // The callback object is handed on to the next screen, and this screen
                        // finishes so that back does not return to the captcha.
                        AuthenticationCodeInputActivity.showAuthenticationCodeInputActivity(AuthenticationActivity.this, mCallBack, mForwardBundle);
                        finish();
                    }

                    @Override
                    public void onFail(String message, boolean isData, DataJsonResult result) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(message);
                        // A null result means there is no status to inspect, so only the message
                        // is shown.
                        if (result == null) {
                            return;
                        }
                        String status = result.getString("status");
                        // A wrong image code or too-frequent requests (status "4" or "3") trigger
                        // a fresh image captcha. Other failures keep the current picture.
                        if (status.equals(VERIFY_IMAGE_WRONG) || status.equals(OPERATING_TOO_OFTEN)) {
                            mImgTypeProgressBar.setVisibility(View.VISIBLE);
                            mVerifyCodeIv.setVisibility(View.GONE);
                            getVerificationInfo();
                        }
                    }

                });

    }


    /**
     * 发送短信
     */
    private void getSmsCode() {

        // Builds the same encrypted form as checkVerifyCode, with verifycode taken from the slide
        // check reply. Only the waiting dialog and the failure handling differ.
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());

        // 要提交的数据
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("mobilephone=").append(UrlEncode.encode(mobilephone))
                .append("&").append("type=").append(UrlEncode.encode(mFromLogin ? LOGIN_TYPE : REGISTER_TYPE))
                .append("&").append("verifycode=").append(UrlEncode.encode(verifycode))
                .append("&").append("mobilenation=").append(UrlEncode.encode(nationCode))
                .append("&").append("is_need_verification=").append(UrlEncode.encode("1"));
        RequestBody body = null;
        byte[] encrypt_content = CQEncrypt.encrypt(stringBuilder.toString().getBytes(), false);
        if (encrypt_content != null) {
            body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), encrypt_content);
        }
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true)
                .create(HttpRequestApi.class)
                .getPhoneVerifycode(map, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AuthenticationActivity.this.mCompositeDisposable.add(d);

                        // As in the slide check, every key press is consumed, so the dialog cannot
                        // be closed from the keyboard.
                        TipDialog.showWaitingTips(AuthenticationActivity.this,
                                AuthenticationActivity.this.getString(R.string.usermanager_user_sms_code_loading_tips), new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        return true;
                                    }
                                });
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // A reply with status other than "1" is passed to this observer's onFail
                        // and handled like a request failure.
                        if (!result.getString("status").equals("1")) {
                            onFail(result.getMessage(), false, result);
                            return;
                        }
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(result.getMessage());
                        String time = result.getString("time");
                        Bundle mForwardBundle = new Bundle();
                        mForwardBundle.putString("mobilephone", mobilephone);
                        mForwardBundle.putString("nation", nation);
                        mForwardBundle.putString("nationCode", nationCode);
                        mForwardBundle.putString("verifycode", verifycode);
                        mForwardBundle.putString("time", time);
                        mForwardBundle.putBoolean("fromLogin", mFromLogin);
                        AuthenticationCodeInputActivity.showAuthenticationCodeInputActivity(AuthenticationActivity.this, mCallBack, mForwardBundle);
                        finish();
                    }

                    @Override
                    public void onFail(String message, boolean isData, DataJsonResult result) {
                        TipDialog.hiddenWaitingTips();
                        // Re-enables the slide controls, returns the thumb to 0 and loads a new
                        // puzzle, because the code from the previous slide is not reused.
                        mVerifySeekBar.setEnabled(true);
                        mRefreshAuthBt.setEnabled(true);
                        mCloseBt.setEnabled(true);
                        mVerifySeekBar.setProgress(0);
                        TipDialog.showTips(message);
                        getVerificationInfo();
                    }

                });

    }

}
