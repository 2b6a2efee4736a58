/*
 * Runs the account-and-password login screen: it reads three input fields, sends the login request
 * in a background task, and acts on the result code. Depending on that code it closes the host
 * login activity, shows an image verification code, or offers a password reset or
 * re-identification. UserLoginTask and get_identify_picture_task both write mVerifytoken, and the
 * next login sends whichever token was stored last, so it matches the image on screen. The success
 * callback reaches the fragment through ObjectSessionStore: newInstance stores it under a key in
 * the arguments, and initViewOrEvent pops it back. The TextWatcher methods enable the login button
 * only while every required visible field has text.
 */
package com.belretor.android.business.usermanager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.data.encoding.Base64;
import com.cysanix.lib_v1.misc.BasicActivity;
import com.cysanix.lib_v1.misc.BitmapUtil;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.api.ApiUser;
import com.belretor.android.api.ApiUtil;
import com.belretor.android.base.BaseLazyFragment;
import com.belretor.android.business.usermanager.area.NationSelectConstant;
import com.belretor.android.pages.appsetting.ModifyUserMobileActivity;
import com.belretor.android.ui.ProgressTipsTask;
import com.belretor.android.ui.ShowWebPageActivity;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.view.ClearEditText;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;

/**
 * Listens for clicks on the login button, the forgot-password link and the code image, and watches
 * the text of all three input fields.
 */
public class UserLoginFragment extends BaseLazyFragment implements View.OnClickListener,
        TextWatcher {

    private static final String TAG = "UserLoginFragment";
    private ClearEditText mAccountEditText;
    private ClearEditText mPasswordEditText;
    private ClearEditText mIdentifyEditText;
    private Button mLoginBtn;
    private BasicActivity basicActivity;
    private TextView tvForgetPassword;
    private LinearLayout mIdentifyLayout;
    private ImageView mIdentifyPic;
    /**
     * Server token paired with the verification image now shown. It is null until a login failure
     * or an image refresh supplies one, and it is passed with every login attempt.
     */
    private String mVerifytoken;
    /**
     * Decoded bytes of the latest verification image. They are checked for null before rendering,
     * and a failure image is shown instead when they are null.
     */
    private byte[] mBs;
    private ProgressBar mProgressBar;

    /**
     * Re-read from the default nation in each login's doInBackground; its "code" value is sent
     * with the login request.
     */
    private DataItemDetail mMobileNationDetail;   //手机归属地
    //验证码类型的键值
    private final static String IDENTIFY_TYPE = "1";

    //重试两次密码错误
    private final static int CONTINTE_TOW_ERROR = 2;

    //验证码请求频繁
    private final static int CRASH_ERROR = 3;
    //输入错误两次验证码错误
    private final static int INPUT_WRONG_IDENTIFY = 4;

    // 账户被锁定
    private final static int LOCKED_USER = 5;
    /**
     * Filled from the session store in initViewOrEvent and cleared after the first successful
     * login, so onLoginSuccess fires at most once for a stored callback.
     */
    private UserLoginRegisterActivity.UserLoginCallBack mCallback = null;

    /**
     * The callback itself is not put in the Bundle; only the string key returned by
     * ObjectSessionStore.insertObject is.
     */
    public static UserLoginFragment newInstance(Context context, UserLoginRegisterActivity.UserLoginCallBack callBack) {
        UserLoginFragment fragment = new UserLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("UserLoginCallback", ObjectSessionStore.insertObject(callBack));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewOrEvent(View view) {
        // The cast requires the host activity to be a BasicActivity; with any other host it
        // throws.
        basicActivity = (BasicActivity) getActivity();
        if (getArguments() != null) {
            // Pops the callback that newInstance stored. Without arguments mCallback stays null,
            // and a successful login just closes the login activity.
            mCallback = (UserLoginRegisterActivity.UserLoginCallBack) ObjectSessionStore.popObject(getArguments().getString("UserLoginCallback"));
        }
        mIdentifyEditText = (ClearEditText) view.findViewById(R.id.identify_input);
        mAccountEditText = (ClearEditText) view.findViewById(R.id.account_input);
        mPasswordEditText = (ClearEditText) view.findViewById(R.id.password_input);
        mLoginBtn = (Button) view.findViewById(R.id.login_btn);
        mIdentifyLayout = (LinearLayout) view.findViewById(R.id.identify_layout);
        mIdentifyPic = (ImageView) view.findViewById(R.id.login_identify_picture);
        mProgressBar = (ProgressBar) view.findViewById(R.id.loading_progressbar);
        tvForgetPassword = (TextView) view.findViewById(R.id.tv_forget_password);
        mLoginBtn.setOnClickListener(this);
        // The button starts disabled; onTextChanged enables it once the required fields have text.
        ViewHandleUtil.btn2UnEnabled(mLoginBtn);
        tvForgetPassword.setOnClickListener(this);
        mIdentifyPic.setOnClickListener(this);

        mAccountEditText.addTextChangedListener(this);
        mPasswordEditText.addTextChangedListener(this);
        mIdentifyEditText.addTextChangedListener(this);

        // Prefills the user name saved by the last successful login and puts the cursor at its
        // end, so only the password needs typing.
        String name = UserCoreInfo.getUserName();
        if (!name.isEmpty()) {
            mAccountEditText.setText(name);
            mAccountEditText.setSelection(name.length());
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_login;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onClick(View view) {
        // Blocks the tapped view briefly so a double tap does not start two actions.
        ButtonBlockUtil.block300ms(view);
        switch (view.getId()) {
            case R.id.login_btn:
                userLogin();
                break;
            case R.id.tv_forget_password:
                ShowWebPageActivity.showWebPage(basicActivity, getString(R.string.usermanager_login_text_reset_password), ApiUtil.redirect("findpassword"), false);
                break;
            case R.id.login_identify_picture:
                // Tapping the code image fetches a fresh image and token, replacing the ones from
                // the last failed login.
                get_identify_picture_task identifyPictureTask = new get_identify_picture_task();
                identifyPictureTask.execute("");
                break;
        }
    }

    /**
     * Reads the trimmed inputs, hides the keyboard and starts the login task, unless a dialog is
     * already open.
     */
    private void userLogin() {

        final String userName = mAccountEditText.getText().toString().trim();
        final String password = mPasswordEditText.getText().toString().trim();
        final String identifyCode = mIdentifyEditText.getText().toString().trim();
        ButtonBlockUtil.block300ms(mLoginBtn);
        SoftKeyboardUtil.hidenInputMethod(basicActivity);
        // A waiting dialog is open while a login runs, so this check stops a second tap from
        // starting an overlapping login task.
        if (TipDialog.isWatingDialogShowing() || TipDialog.isAlertShowing()) {
            return;
        }
        UserCoreInfo.setSSLLogin(true);
        UserLoginTask loginTask = new UserLoginTask(userName, password, identifyCode);
        loginTask.execute("");
    }


    /*
        用户登录task
     */
    private class UserLoginTask extends ProgressTipsTask {
        private String mUserName = "";
        private String mPassword = "";
        private String mIdentifyCode = "";

        /**
         * Values are captured when the button is tapped, so edits made during the request do not
         * change what is sent.
         */
        public UserLoginTask(String userName, String password, String identifyCode) {
            super(basicActivity);
            mUserName = userName;
            mPassword = password;
            mIdentifyCode = identifyCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Passing the task to the waiting tips ties the dialog to this request while it runs.
            TipDialog.showWaitingTips(curActivity, getString(R.string.usermanager_login_tips_logining), this);
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            mMobileNationDetail = NationSelectConstant.defaultMobileNation();
            // mVerifytoken is read on the background thread when the task runs, so a token from a
            // just-finished image refresh is included.
            return ApiUser.user_login(mUserName, mPassword, mIdentifyCode, mVerifytoken,  mMobileNationDetail.getString("code"),"0");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // Success saves the credentials and login info, runs the callback, closes the login
            // activity, and then shows the server message.
            if (result.isValidDetailData()) {
                UserCoreInfo.setUserName(mUserName);
                UserCoreInfo.setPassword(mPassword);
                String phones = result.detailInfo.getString("mobilephone");
                // Keeps only the part after the first hyphen. For example, "86-12345" becomes
                // "12345", and that value is written back into the result before it is stored.
                if (!phones.equals("") && phones.contains("-")) {
                    int str_num = phones.indexOf("-");
                    phones = phones.substring(str_num + 1);
                    result.detailInfo.setStringValue("mobilephone", phones);
                }
                UserCoreInfo.setUserLoginInfo(result, false, 1);
                // Records the login time under the account id that setUserLoginInfo has just
                // stored, so this must run after that call.
                AppCoreInfo.getCoreDB().setIntValue("CORE_USER_LOGIN_TIME",
                        UserCoreInfo.getAccountid(), UserLoginUtil.getTime(System.currentTimeMillis()));
                if (null != mCallback) {
                    mCallback.onLoginSuccess();
                    mCallback = null;
                }
                AppActivities.finishTheActivity(UserLoginRegisterActivity.class);
                TipDialog.showTips(result.message);

            } else if (result.statusCode == CONTINTE_TOW_ERROR) {
                // Status 2 (a repeated wrong password): keeps the new token and shows the returned
                // code image alongside a reset offer.
                mVerifytoken = result.detailInfo.getString("verifytoken");
                if(!"".equals(result.detailInfo.getString("verifydata"))){
                    // The code row becomes visible only when verifydata is non-empty. The button
                    // is disabled because onTextChanged now also requires the code field, and it
                    // re-checks only on the next edit.
                    mIdentifyLayout.setVisibility(View.VISIBLE);
                    ViewHandleUtil.btn2UnEnabled(mLoginBtn);
                    mBs = Base64.decode(result.detailInfo.getString("verifydata"));
                    if (null != mBs) {
                        mIdentifyPic.setImageBitmap(BitmapUtil.getBitmapForBytes(mBs));
                    } else {
                        mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                    }
                }else {
                    mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                }
                // The positive button ("reset password") opens the reset page; "no thanks" just
                // closes the dialog.
                TipDialog.showConfirm(
                        getString(R.string.common_text_message_tips),
                        getString(R.string.usermanager_login_tips_reset_password),
                        getString(R.string.usermanager_login_text_reset_password),
                        getString(R.string.common_text_no_thanks),
                        new TipDialogActivity.DialogActivityOnClickLisenter() {
                            @Override
                            public void onClick(int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ShowWebPageActivity.showWebPage(getActivity(), getString(R.string.usermanager_login_text_reset_password), ApiUtil.redirect("findpassword"), false);
                                }
                            }
                        }, null);
            } else if (result.statusCode == CRASH_ERROR) {
                // Status 3 hides the code row and shows the server message. The reset page address
                // comes from the result's "url" instead of the fixed redirect.
                mIdentifyLayout.setVisibility(View.GONE);
                TipDialog.showConfirm(
                        getString(R.string.common_text_message_tips),
                        result.message,
                        getString(R.string.common_text_no_thanks),
                        getString(R.string.common_text_reset_now),
                        new TipDialogActivity.DialogActivityOnClickLisenter() {
                            @Override
                            public void onClick(int which) {
                                // The labels are passed as "no thanks" then "reset now", so the
                                // reset action sits on the negative button here.
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    ShowWebPageActivity.showWebPage(getActivity(), getString(R.string.usermanager_login_text_reset_password), result.detailInfo.getString("url"));
                                }
                            }
                        }, null);
            } else if (result.statusCode == INPUT_WRONG_IDENTIFY) {
                // Status 4 (a wrong code entered twice) refreshes the token and image as status 2
                // does, but shows only a short tip.
                mVerifytoken = result.detailInfo.getString("verifytoken");
                if(!"".equals(result.detailInfo.getString("verifydata"))){
                    mIdentifyLayout.setVisibility(View.VISIBLE);
                    ViewHandleUtil.btn2UnEnabled(mLoginBtn);
                    mBs = Base64.decode(result.detailInfo.getString("verifydata"));
                    if (null != mBs) {
                        mIdentifyPic.setImageBitmap(BitmapUtil.getBitmapForBytes(mBs));
                    } else {
                        mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                    }
                }else {
                    mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                }
                TipDialog.showTips(result.message);
            } else if(result.statusCode == LOCKED_USER){
                // Status 5 (a locked account): the account id and key are captured as finals so
                // the dialog's positive button can open the mobile re-identification page with
                // them.
                final String accountID = result.detailInfo.getString("accountid");
                final String key = result.detailInfo.getString("key");
                TipDialog.showConfirm(
                        getString(R.string.common_text_message_tips),
                        result.message,
                        getString(R.string.usermanager_login_re_identification),
                        getString(R.string.cancel),
                        new TipDialogActivity.DialogActivityOnClickLisenter() {
                            @Override
                            public void onClick(int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ModifyUserMobileActivity.showActivity(getActivity(), accountID, key);
                                }
                            }
                        });
            } else {
                // Any other status, including network errors reported in the result, just shows
                // the server message.
                TipDialog.showTips(result.message);
            }
        }
    }


    /**
     * 获取验证码图片
     */
    private class get_identify_picture_task extends SilentTask {

        public get_identify_picture_task() {
            super(basicActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner and hides and disables the image while loading, so the image
            // cannot be tapped again until this fetch ends.
            mProgressBar.setVisibility(View.VISIBLE);
            mIdentifyPic.setVisibility(View.INVISIBLE);
            mIdentifyPic.setEnabled(false);
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            // Requests a code of type IDENTIFY_TYPE ("1") with no login credentials.
            return ApiUser.get_login_verifycode(IDENTIFY_TYPE);
        }

        @Override
        protected void onTaskFinished(DataItemResult taskResult) {
            // The spinner and image state are restored whether or not the fetch succeeded.
            mProgressBar.setVisibility(View.INVISIBLE);
            mIdentifyPic.setVisibility(View.VISIBLE);
            mIdentifyPic.setEnabled(true);
            if (!taskResult.hasError) {
                // Overwrites the token so the next login matches the image shown below.
                mVerifytoken = taskResult.detailInfo.getString("verifytoken");
                if(!"".equals(taskResult.detailInfo.getString("verifydata"))){
                    mBs = Base64.decode(taskResult.detailInfo.getString("verifydata"));
                    if (null != mBs) {
                        mIdentifyPic.setImageBitmap(BitmapUtil.getBitmapForBytes(mBs));
                    } else {
                        mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                    }
                }else {
                    mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                }
            } else {
                mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
            }
            // Leaves the login button clickable after every fetch, whether it succeeded or failed.
            mLoginBtn.setClickable(true);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String userName = mAccountEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString().trim();
        String identify = mIdentifyEditText.getText().toString().trim();
        if (mIdentifyLayout.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(identify)) {
                ViewHandleUtil.btn2Enabled(mLoginBtn);
            } else {
                ViewHandleUtil.btn2UnEnabled(mLoginBtn);
            }
        } else {
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                ViewHandleUtil.btn2Enabled(mLoginBtn);
            } else {
                ViewHandleUtil.btn2UnEnabled(mLoginBtn);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
