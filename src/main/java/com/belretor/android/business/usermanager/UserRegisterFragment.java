/*
 * Runs a phone-number registration screen. Setup wires four input fields and three clickable
 * views, builds the clickable terms text, and starts an image captcha fetch whose hash is kept in
 * mVerifyHash. An SMS code can be requested only once a mobile number, a loaded hash and the typed
 * image code are present; on success startRecord starts a one-second Timer whose ticks reach
 * mRecordTimeHandle and count the send button down. The register button is enabled by
 * onTextChanged while all four fields are non-empty, and confirmRegister checks them again before
 * UserRegisterUtil calls the register API. A successful registration stores the login data in
 * UserCoreInfo, opens the interest city screen and finishes the host activities; a HAS_BIND status
 * offers a dialog instead.
 */
package com.belretor.android.business.usermanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.data.encoding.Base64;
import com.cysanix.lib_v1.misc.BitmapUtil;
import com.cysanix.lib_v1.misc.handler.MessageHandler;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.api.ApiUser;
import com.belretor.android.api.ApiUtil;
import com.belretor.android.base.BaseLazyFragment;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.area.NationSelectConstant;
import com.belretor.android.pages.interesttab.InterestCityActivity;
import com.belretor.android.ui.ShowWebPageActivity;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.util.statistics.AspectJ;
import com.belretor.android.view.ClearEditText;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UserRegisterFragment extends BaseLazyFragment implements View.OnClickListener
        , TextWatcher {

    private static final String TAG = UserRegisterFragment.class.getSimpleName();
    /**
     * Message code posted by RecordTimeTask on each tick; mRecordTimeHandle ignores any message
     * with another what.
     */
    private final int HANDLER_WHAT = 256;
    /**
     * Status code checked by UserRegisterUtil together with COMMON_FAILER (0) and HAS_BIND (2).
     */
    private final int IDENTIFY_ERROR=3;
    /**
     * A callback object cannot go into a Bundle, so it is stored in ObjectSessionStore and only
     * the returned key goes into the arguments; initViewOrEvent pops it back out with the same
     * key.
     */
    public static UserRegisterFragment newInstance(Context context, UserLoginRegisterActivity.UserLoginCallBack callBack) {
        UserRegisterFragment userRegisterFragment = new UserRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("UserLoginCallback",ObjectSessionStore.insertObject(callBack));
        userRegisterFragment.setArguments(bundle);
        return userRegisterFragment;
    }

    private TextView mAgreeClauseTv;
    private MddBasicActivity basicActivity;
    private UserLoginRegisterActivity.UserLoginCallBack mCallback;
    private ClearEditText mIdentifyCodeEditText; //验证码输入框
    private ClearEditText mIdentifyImgCodeEdittext; //图片验证码输入框
    private ClearEditText mMobileEditText; //请输入手机号
    private ClearEditText mPasswordEditText; //密码输入框
    /**
     * Nation of the mobile number. Nothing in this class sets it except the default fallback in
     * GetIdentifyCodeTask and confirmRegister; its "code" goes to both API calls, and a code other
     * than "CN" marks the number as international after registration.
     */
    private DataItemDetail mMobileNationDetail;
    private Button mUserRegisterBtn; //立即注册

    private ProgressBar mProgressBar;
    private ImageView mIdentifyPic; //验证码
    private TextView mGetIdentifyBtn; //发送验证码
    /**
     * Stays empty until a captcha loads, and onClick refuses to request an SMS code while it is
     * empty; each successful captcha fetch replaces it, and it is sent back with the typed image
     * code.
     */
    private String mVerifyHash = ""; //验证码key
    private Timer mTimer;
    private RecordTimeTask mRecordTimeTask;
    /**
     * Seconds left on the send button, set from the server's "time" value and lowered by one on
     * each handler tick.
     */
    private int mTimerCount;

    /**
     * Trimmed image captcha text, captured on the UI thread in onClick and read later by
     * GetIdentifyCodeTask on its background thread.
     */
    private String mIdentifyCode;
    /**
     * Raw captcha image bytes decoded from the Base64 "verify_data" field.
     */
    private byte[] mBs;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_register;
    }

    @Override
    protected void initViewOrEvent(View rootView) {
        // The host must be an MddBasicActivity, because every SilentTask here is built with
        // basicActivity.
        basicActivity = (MddBasicActivity)getActivity();

        if (getArguments() != null) {
            // Pops the callback stored by newInstance, using the key kept in the arguments.
            mCallback = (UserLoginRegisterActivity.UserLoginCallBack)ObjectSessionStore.popObject(getArguments().getString("UserLoginCallback"));

        }


        mGetIdentifyBtn = (TextView) rootView.findViewById(R.id.get_identify_code);
        mGetIdentifyBtn.setOnClickListener(this);

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressbar);
        mIdentifyPic = (ImageView) rootView.findViewById(R.id.register_identify_picture);
        mIdentifyPic.setOnClickListener(this);
        mIdentifyImgCodeEdittext = (ClearEditText) rootView.findViewById(R.id.identify_input);
        mIdentifyImgCodeEdittext.addTextChangedListener(this);
        mIdentifyCodeEditText = (ClearEditText) rootView.findViewById(R.id.msg_identify_input);
        mIdentifyCodeEditText.addTextChangedListener(this);
        mMobileEditText = (ClearEditText) rootView.findViewById(R.id.mobile_input);
        mMobileEditText.addTextChangedListener(this);
        mPasswordEditText = (ClearEditText) rootView.findViewById(R.id.password_input);
        mPasswordEditText.addTextChangedListener(this);
        mUserRegisterBtn = (Button) rootView.findViewById(R.id.bt_user_register);
        mUserRegisterBtn.setOnClickListener(this);

        // The register button starts disabled and stays so until onTextChanged sees all four
        // fields filled.
        ViewHandleUtil.btn2UnEnabled(mUserRegisterBtn);

        mAgreeClauseTv = (TextView) rootView.findViewById(R.id.agree_clause_tv);
        // Builds one text made of a grey "agree" part followed by the clause part, which is blue,
        // has no underline and opens a web page when tapped.
        final String temp_str1 = getString(R.string.usermanager_register_to_agree);
        final String temp_str2 = getString(R.string.usermanager_register_clause);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableString ss1 = new SpannableString(temp_str1);
        SpannableString ss2 = new SpannableString(temp_str2);
        ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.black_999999)), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.blue_108ee9));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Rapid repeat taps are ignored so the clause page is not opened twice.
                if (ButtonBlockUtil.isFastDoubleClick()) {
                    return;
                }
                // Opens a web page titled with the clause text, at the address that
                // ApiUtil.redirect returns for "contract".
                ShowWebPageActivity.showWebPage(getActivity(), getString(R.string.usermanager_register_clause), ApiUtil.redirect("contract"));
            }
        }, 0, temp_str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(ss1).append(ss2);
        mAgreeClauseTv.setText(stringBuilder);
        // Without LinkMovementMethod the ClickableSpan would not receive taps; the transparent
        // highlight on the next line hides the press colour.
        mAgreeClauseTv.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreeClauseTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Loads the first captcha as soon as the views are ready, so that mVerifyHash can be
        // filled before the user asks for an SMS code.
        new get_identify_picture_task().execute("");
    }

    static {
        // Builds the static join point once, before any onClick can run.
        initJoinPoints();
    }

    /**
     * Describes the onClick method; shared by every instance and used to build a join point on
     * each click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("UserRegisterFragment.java",UserRegisterFragment.class);
        onClickJoinPoint =factory.
                makeSJP("method-execution",
                        factory.makeMethodSig("1","onClick",
                                "com.belretor.android.business.usermanager.UserRegisterFragment",
                                "android.view.View","v","",
                                "void"),
                        501);
    }

    @Override
    public void onClick(View v) {
        // The join point is built before handling, and the finally block reports it to the AspectJ
        // aspect, so the click is counted even when a handler throws.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint,this,this,v);
        try {
            ButtonBlockUtil.block300ms(v);
            switch (v.getId()) {
                case R.id.bt_user_register: //立即注册
                    confirmRegister();
                    break;
                case R.id.get_identify_code:
                    // The image code is stored in a field because GetIdentifyCodeTask reads it
                    // later, off the UI thread.
                    mIdentifyCode = mIdentifyImgCodeEdittext.getText().toString().trim();
                    // Checks run in order, and only the first failure is shown: an empty mobile
                    // gives the mobile tip, then a missing captcha hash or an empty image code
                    // gives the image code tip.
                    if (mMobileEditText.getText().toString().trim().equals("")) {
                        TipDialog.showTips(getString(R.string.usermanager_register_tips_mobile_identify_input));
                    }  else if ("".equals(mVerifyHash)) {
                        TipDialog.showTips(getString(R.string.usermanager_reset_verifyImgcode));
                    } else if (mIdentifyCode.length() < 1) {
                        TipDialog.showTips(getString(R.string.usermanager_reset_verifyImgcode));
                    } else {
                        // Disabled to stop duplicate requests; it is enabled again by each failure
                        // path in GetIdentifyCodeTask or when the countdown reaches zero.
                        mGetIdentifyBtn.setEnabled(false);
                        new GetIdentifyCodeTask().execute("");
                    }
                    break;
                case R.id.register_identify_picture: //验证码
                    // Tapping the captcha image fetches a new captcha and a new hash.
                    new get_identify_picture_task().execute("");
                    break;
            }
        }finally {
            AspectJ.aspectOf().getOnClickTimes(joinPoint);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // One watcher serves all four fields, so every field is checked whatever changed. The text
        // is not trimmed, so a field of spaces counts as filled here; confirmRegister trims it and
        // then rejects it.
        if (TextUtils.isEmpty(mIdentifyImgCodeEdittext.getText().toString()) || TextUtils.isEmpty(mIdentifyCodeEditText.getText().toString()) || TextUtils.isEmpty(mMobileEditText.getText().toString()) || TextUtils.isEmpty(mPasswordEditText.getText().toString())) {
            ViewHandleUtil.btn2UnEnabled(mUserRegisterBtn);
        } else {
            ViewHandleUtil.btn2Enabled(mUserRegisterBtn);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }



    /**
     * Fetches the image captcha and hash in the background and shows the result, or a failure
     * image, in mIdentifyPic.
     */
    private class get_identify_picture_task extends SilentTask {
        public get_identify_picture_task() {
            super(basicActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // While loading, the image is hidden and cannot be tapped, so it cannot start a second
            // fetch.
            mProgressBar.setVisibility(View.VISIBLE);
            mIdentifyPic.setVisibility(View.INVISIBLE);
            mIdentifyPic.setEnabled(false);
        }

        @Override
        protected DataItemResult doInBackground(String... params) {

            return ApiUtil.get_verification_info();
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // The spinner is hidden and the image is restored on both success and error.
            mProgressBar.setVisibility(View.INVISIBLE);
            mIdentifyPic.setVisibility(View.VISIBLE);
            mIdentifyPic.setEnabled(true);
            if (!result.hasError) {
                // The hash is stored even when the image data is empty, so onClick may allow an
                // SMS request while the failure image is shown.
                mVerifyHash = result.detailInfo.getString("verify_hash");
                if (!"".equals(result.detailInfo.getString("verify_data"))) {
                    // A null decode result falls back to the failure image.
                    mBs = Base64.decode(result.detailInfo.getString("verify_data"));
                    if (mBs != null) {
                        mIdentifyPic.setImageBitmap(BitmapUtil.getBitmapForBytes(mBs));
                    } else {
                        mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                    }
                } else {
                    mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                }
            } else {
                mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                // On error the failure image is shown together with the server's message.
                TipDialog.showTips(result.message);
            }
        }

    }

    /**
     * Requests an SMS verification code for the mobile number and starts the resend countdown on
     * success.
     */
    private class GetIdentifyCodeTask extends SilentTask {
        private String mobile;

        public GetIdentifyCodeTask() {
            super(basicActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            TipDialog.showWaitingTips(getString(R.string.usermanager_register_identify_code_getting));
            // The mobile number is read here, on the UI thread, because doInBackground runs on
            // another thread.
            mobile = mMobileEditText.getText().toString().trim();
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            // Falls back to the default nation when none has been chosen; the same fallback is
            // applied in confirmRegister.
            if (mMobileNationDetail == null) {
                mMobileNationDetail = NationSelectConstant.defaultMobileNation();
            }
            // Sends the mobile, the captured image code and captcha hash, the account id and key
            // from UserCoreInfo, and the nation code.
            return ApiUser.get_phone_verifycode(mobile, "1", mIdentifyCode, mVerifyHash, 0, UserCoreInfo.getAccountid(), UserCoreInfo.getKey(),mMobileNationDetail.getString("code"));
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            TipDialog.hiddenWaitingTips();
            // The UI is updated only while the fragment is attached, because getString and the
            // views need it.
            if (!result.hasError && isAdded()) {
                DataItemDetail detail = result.detailInfo;
                // Starts the countdown from the server's "time" value; the send button stays
                // disabled until the countdown ends.
                startRecord(detail.getInt("time"));
                TipDialog.showTips(result.message);
            } else {
                // On a detached fragment none of these branches touches the UI, so the send button
                // stays disabled.
                if (result.statusCode == COMMON_FAILER && isAdded()) {
                    TipDialog.showTips(result.message);
                    mGetIdentifyBtn.setEnabled(true);
                } else if (result.statusCode == HAS_BIND && isAdded()) {

                    // Offers two choices. The positive button moves a UserLoginRegisterActivity
                    // host to pager item 1; the other clears the mobile and SMS fields. Both
                    // enable the send button again.
                    TipDialog.showConfirm(getString(R.string.common_text_message_tips), getString(R.string.common_text_has_been_bound), getString(R.string.common_text_login_immediately), getString(R.string.common_text_input_again), new TipDialogActivity.DialogActivityOnClickLisenter() {
                        @Override
                        public void onClick(int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                if (basicActivity instanceof UserLoginRegisterActivity){
                                    ((UserLoginRegisterActivity) basicActivity).setCurrentItem(1);
                                }
                                mGetIdentifyBtn.setEnabled(true);
                            } else {
                                mMobileEditText.setText("");
                                mIdentifyCodeEditText.setText("");
                                mGetIdentifyBtn.setEnabled(true);
                            }
                        }
                    },false,null);
                }else {
                    TipDialog.showTips(result.message);
                    mGetIdentifyBtn.setEnabled(true);

                }
            }
        }
    }

    /**
     * Runs the registration call with the values captured when it is built, so later edits to the
     * fields do not affect a request already started.
     */
    private class UserRegisterUtil extends SilentTask {

        private String password = "";
        private String mobile = "";
        private String verifyCode = "";
        private String mobileNationCode = "";

        public UserRegisterUtil(String mobile, String identifyCode, String password,String mobileNationCode) {
            super(basicActivity);
            this.mobile = mobile;
            this.verifyCode = identifyCode;
            this.password = password;
            this.mobileNationCode = mobileNationCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            TipDialog.showWaitingTips(getString(R.string.usermanager_registering));
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            // The whole registration is a single API call with the mobile, SMS code, password and
            // nation code.
            return ApiUser.register_byphone(mobile, verifyCode, password,mobileNationCode);
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            TipDialog.hiddenWaitingTips();
            if (result.hasError) {
                //已绑定
                if (result.statusCode == HAS_BIND && isAdded()) {
                    // The same two-choice dialog as in GetIdentifyCodeTask, but with no send
                    // button to restore.
                    TipDialog.showConfirm(getString(R.string.common_text_message_tips), getString(R.string.common_text_has_been_bound), getString(R.string.common_text_login_immediately), getString(R.string.common_text_input_again), new TipDialogActivity.DialogActivityOnClickLisenter() {
                        @Override
                        public void onClick(int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                if (basicActivity instanceof UserLoginRegisterActivity){
                                    ((UserLoginRegisterActivity) basicActivity).setCurrentItem(1);
                                }
                            } else {
                                mMobileEditText.setText("");
                                mIdentifyCodeEditText.setText("");
                            }
                        }
                    }, null);
                } else {
                    // Both this branch and the fall-through show the server message, so every
                    // non-bind error ends in a tip.
                    if (result.statusCode == COMMON_FAILER || result.statusCode == IDENTIFY_ERROR) {
                        TipDialog.showTips(result.message);
                        return;
                    }
                    TipDialog.showTips(result.message);
                }

            } else {
                // The mobile becomes the user name. For a nation code other than "CN" it is stored
                // as an international mobile instead, the user name is cleared and the nation
                // detail is saved.
                UserCoreInfo.setUserName(mobile);
                if (!mobileNationCode.equals("CN")) {
                    UserCoreInfo.setInternationalMobile(mobile);
                    UserCoreInfo.setUserName("");
                    UserCoreInfo.setNationInfo(mMobileNationDetail);
                }
                UserCoreInfo.setDisplayUserName(result.detailInfo.getString("username"));
                UserCoreInfo.setPassword(password);
                // The mobile is written into the result before setUserLoginInfo, so the stored
                // login data includes it.
                result.detailInfo.setStringValue("mobilephone", mobile);
                UserCoreInfo.setBindMobilephone(true);
                UserCoreInfo.setUserLoginInfo(result, false, 1);
                //保存最近登录时间
                AppCoreInfo.getCoreDB().setIntValue("CORE_USER_LOGIN_TIME", UserCoreInfo.getAccountid(),
                        UserLoginUtil.getTime(System.currentTimeMillis()));
                // A success tip is shown, then the interest city screen opens, and both the host
                // activity class and UserLoginRegisterActivity are finished.
                TipDialog.showTips(result.message);

                InterestCityActivity.showActivity(basicActivity);
                AppActivities.finishTheActivity(basicActivity.getClass());
                AppActivities.finishTheActivity(UserLoginRegisterActivity.class);

            }
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts a message and leaves all view changes to
     * mRecordTimeHandle.
     */
    private class RecordTimeTask extends TimerTask {

        @Override
        public void run() {
            mRecordTimeHandle.sendEmptyMessage(HANDLER_WHAT);
        }
    }

    /**
     * 启动定时器方法
     */
    private void startRecord(int time) {
        // When no timer is held, any leftover task is cancelled before a new one is made.
        if (mTimer == null) {
            if (mRecordTimeTask != null) {
                mRecordTimeTask.cancel();
            }
        }
        mTimerCount = time;
        mGetIdentifyBtn.setTextColor(getResources().getColor(R.color.grey_999999));
        // The button shows the full count at once, and the first tick comes one second later.
        mGetIdentifyBtn.setText(String.format(getString(R.string.common_text_identify_btn_front),time));

        mRecordTimeTask = new RecordTimeTask();
        // A daemon Timer does not keep the process alive. The first tick is after 1000 ms and the
        // rest follow every 1000 ms.
        mTimer = new Timer(true);
        mTimer.schedule(mRecordTimeTask, 1000, 1000);
    }

    MessageHandler mRecordTimeHandle = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (HANDLER_WHAT == msg.what) {
                // A tick that arrives after the fragment is detached stops the countdown.
                // getString and getResources need it attached.
                if (isAdded() != true) {
                    if (mRecordTimeTask != null) {
                        mRecordTimeTask.cancel();
                        mRecordTimeTask = null;
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    return;
                }
                // The count is lowered and then shown. With time 3 the ticks show 2, 1 and 0, and
                // on the third tick (0 < 1) the button gets back its orange colour, its original
                // text and its enabled state, about three seconds after the start.
                mTimerCount--;
                mGetIdentifyBtn.setText(String.format(getString(R.string.common_text_identify_btn_front),mTimerCount));
                if (mTimerCount < 1) {
                    if (mRecordTimeTask != null) {
                        mRecordTimeTask.cancel();
                        mRecordTimeTask = null;
                        mTimer = null;
                        mGetIdentifyBtn.setTextColor(getResources().getColor(R.color.orange_ffc116));
                        mGetIdentifyBtn.setText(getString(R.string.usermanager_register_identify_code));
                        mGetIdentifyBtn.setEnabled(true);
                    }
                }
            }


        }
    };
    private  final String IDENTIFY_TYPE ="1";
    /**
     * Compared with result.statusCode in both tasks: 0 is a plain failure that shows a tip, 2 is
     * an already-bound number that shows the confirm dialog.
     */
    private static final int COMMON_FAILER =0;
    private static final int HAS_BIND =2;


    /**
     * Trims all four fields and checks them in the order mobile, image code, SMS code, password,
     * showing only the first missing one. For example, a password of only spaces enables the
     * button but here becomes "" and shows the password tip.
     */
    private void confirmRegister() {
        ButtonBlockUtil.block300ms(mUserRegisterBtn);
        String mobile = mMobileEditText.getText().toString().trim();
        String identifyCode = mIdentifyCodeEditText.getText().toString().trim();
        String imgCode = mIdentifyImgCodeEdittext.getText().toString().trim();
        String password = mPasswordEditText.getText().toString().trim();
       if ("".equals(mobile)){
           TipDialog.showTips(getString(R.string.usermanager_register_tips_mobile_must_input));
           return;
       }else if ("".equals(imgCode)){
           TipDialog.showTips(getString(R.string.usermanager_reset_hint_img_verifycode));
           return;
       }else if ("".equals(identifyCode)){
           TipDialog.showTips(getString(R.string.usermanager_reset_hint_message_verifycode));
           return;
       }else if ("".equals(password)) {
           TipDialog.showTips(getString(R.string.usermanager_reset_hint_pwd));
           return;
       }else {
           // The keyboard is hidden before UserRegisterUtil shows its waiting dialog.
           SoftKeyboardUtil.hidenInputMethod(getActivity());
           if (mMobileNationDetail == null) {
               mMobileNationDetail = NationSelectConstant.defaultMobileNation();
           }
           // The nation code is read now, after the fallback, so it is never taken from a null
           // detail.
           new UserRegisterFragment.UserRegisterUtil(mobile, identifyCode, password,mMobileNationDetail.getString("code")).execute("");
       }
    }


}
