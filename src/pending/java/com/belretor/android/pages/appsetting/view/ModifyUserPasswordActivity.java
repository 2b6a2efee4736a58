package com.belretor.android.pages.appsetting.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cysanix.lib_v1.data.DataItemResult;
import com.belretor.android.R;
import com.belretor.android.common.api.ApiUser;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.CommonTextWatcher;
import com.belretor.android.util.ProgressTipsTask;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;

import jobs.android.statusbar.LightStatusBarCompat;

/**
 * 修改密码
 */
public class ModifyUserPasswordActivity extends MddBasicActivity implements View.OnClickListener {
    private EditText mOldPasswordEditText;
    private EditText mNewPasswordEditText;
    private EditText mConfirmPasswordEditText;
    private Button mSaveBtn;
    private CommonTopView mTopView;

    /**
     * 显示"修改密码"
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        intent.setClass(activity, ModifyUserPasswordActivity.class);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_user_password);
        mOldPasswordEditText = (EditText) findViewById(R.id.user_old_password);
        CommonTextWatcher.bind(mOldPasswordEditText, R.id.old_password_content_clean);
        mNewPasswordEditText = (EditText) findViewById(R.id.user_new_password);
        CommonTextWatcher.bind(mNewPasswordEditText, R.id.new_password_content_clean);
        mConfirmPasswordEditText = (EditText) findViewById(R.id.new_password_confirm);
        CommonTextWatcher.bind(mConfirmPasswordEditText, R.id.confirm_password_content_clean);
        mSaveBtn = (Button) findViewById(R.id.save_user_password_btn);
        mSaveBtn.setOnClickListener(this);
        mTopView = (CommonTopView) findViewById(R.id.topview);
        mTopView.setAppTitle(R.string.my_setting_change_password_title);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mOldPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mConfirmPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Ignored while a tip or waiting dialog is up, so no second submit is started over
                // a pending one.
                if (TipDialog.isAlertShowing() || TipDialog.isWatingDialogShowing())
                    return true;
                // A hardware Enter sends DOWN then UP. DOWN is consumed and only UP submits, so
                // one press submits once. IME actions arrive with a null event and submit below.
                if (null != event && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (null != event && KeyEvent.ACTION_UP == event.getAction()) {
                    checkModifyData();
                    return false;
                }
                checkModifyData();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Guards the save button against rapid repeat taps.
        ButtonBlockUtil.block300ms(v);
        switch (v.getId()) {
            case R.id.save_user_password_btn:
                checkModifyData();
                break;
            default:
                break;
        }

    }

    /**
     * 校验数据格式
     */
    private void checkModifyData() {
        // Inputs are trimmed, so leading and trailing spaces are never part of a password. Checks
        // run in order: old, new and confirm must be non-empty, then new must equal confirm. The
        // first failure shows its tip and stops.
        String oldPassword = mOldPasswordEditText.getText().toString().trim();
        String newPassword = mNewPasswordEditText.getText().toString().trim();
        String confirmPassword = mConfirmPasswordEditText.getText().toString().trim();
        if ("".equals(oldPassword)) {
            TipDialog.showTips(getString(R.string.usermanager_password_tips_old_must_input));
            return;
        }
        if ("".equals(newPassword)) {
            TipDialog.showTips(getString(R.string.usermanager_password_tips_new_must_input));
            return;
        }
        if ("".equals(confirmPassword)) {
            TipDialog.showTips(getString(R.string.usermanager_password_tips_affirm_must_input));
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            TipDialog.showTips(getString(R.string.usermanager_password_tips_not_fit));
            return;
        }
        SoftKeyboardUtil.hidenInputMethod(this);
        // No request is sent while any tip or waiting dialog is showing.
        if (!TipDialog.isWatingDialogShowing() && !TipDialog.isAlertShowing()) {
            // The string parameter is not read by doInBackground.
            new ModifyPasswordTask(oldPassword, newPassword).execute("");
        }

    }

    private class ModifyPasswordTask extends ProgressTipsTask {

        String mOldPassword = "";
        String mNewPassword = "";

        public ModifyPasswordTask(String oldpassword,
                                  String newPassword) {
            super(ModifyUserPasswordActivity.this);
            mOldPassword = oldpassword;
            mNewPassword = newPassword;
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            return ApiUser.modify_password(mOldPassword,
                    mNewPassword);
        }

        @Override
        protected void onTaskFinished(DataItemResult dataItemResult) {
            // Success needs both no error and a non-empty "key" in detailInfo. Anything else shows
            // the server message and keeps the screen open for retry.
            if (!dataItemResult.hasError &&
                    dataItemResult.detailInfo.getString("key").length() > 0) {

                //修改登录session
                UserCoreInfo.setPassword(mNewPassword);

                UserCoreInfo.setUserLoginInfo(dataItemResult, false);

                //提示成功
                TipDialog.showTips(dataItemResult.message);
                finish();
            } else {
                TipDialog.showTips(dataItemResult.message);
            }

        }

    }

    /**
     * True if any field holds non-blank text; fields with only whitespace count as unchanged.
     */
    private boolean dataHasChanged() {
        String oldPassword = mOldPasswordEditText.getText().toString().trim();
        String newPassword = mNewPasswordEditText.getText().toString().trim();
        String confirmPassword = mConfirmPasswordEditText.getText().toString().trim();
        return !"".equals(oldPassword) || !"".equals(newPassword) || !"".equals(confirmPassword);
    }

    @Override
    protected void backToParentActivity() {
        // Asks for confirmation only when something was typed. Choosing the negative button leaves
        // the screen open with its input.
        if (dataHasChanged()) {
            TipDialog.showConfirm(getResources().getString(R.string.common_text_message_tips),
                    getResources().getString(R.string.common_text_editor_exit_tips),
                    getResources().getString(R.string.common_text_ok),
                    getResources().getString(R.string.common_text_no),
                    new TipDialogActivity.DialogActivityOnClickLisenter() {
                        @Override
                        public void onClick(int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                SoftKeyboardUtil.hidenInputMethod(ModifyUserPasswordActivity.this);
                                finish();
                            }
                        }
                    },
                    null);
        } else {
            SoftKeyboardUtil.hidenInputMethod(this);
            finish();
        }
    }

    @Override
    protected void onBasicActivityResult(int requestCode, Bundle bundle) {
        // bundle must be non-null here; the screen closes only when the flag is set.
        if (bundle.getBoolean("isBackForResult")) {//是否响应返回事件
            SoftKeyboardUtil.hidenInputMethod(this);
            finish();
        }
    }

}
