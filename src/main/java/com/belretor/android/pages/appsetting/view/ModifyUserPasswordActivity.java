/*
 * Screen where the user changes their password. It checks the old, new and confirmation fields in
 * order and asks the presenter to submit, unless a tip or waiting dialog is already showing. The
 * presenter reports back through showTipDialog or finishActivity. Leaving with any field filled
 * asks for confirmation first, and a result bundle flagged "isBackForResult" closes the screen.
 */
package com.belretor.android.pages.appsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.appsetting.contract.ModifyUserPasswordContract;
import com.belretor.android.pages.appsetting.presenter.ModifyUserPasswordPresenter;
import com.belretor.android.util.CommonTextWatcher;
import com.belretor.android.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

import jobs.android.statusbar.LightStatusBarCompat;

/**
 * 修改密码
 */
public class ModifyUserPasswordActivity extends MddBasicMVPActivity<ModifyUserPasswordContract.View, ModifyUserPasswordContract.Presenter> implements ModifyUserPasswordContract.View, View.OnClickListener {
    /**
     * Field references are looked up by findViewById in setupViews, not by view binding.
     */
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
    protected ModifyUserPasswordContract.Presenter createPresenter() {
        return new ModifyUserPasswordPresenter();
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_user_password);
        mOldPasswordEditText = (EditText) findViewById(R.id.user_old_password);
        // Each field is paired with its own clear-button id.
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
        // Only the old-password field gets the masking transformation here in code.
        mOldPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mConfirmPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // While a tip or waiting dialog is up, the IME action is swallowed so no second
                // submit starts.
                if (TipDialog.isAlertShowing() || TipDialog.isWatingDialogShowing())
                    return true;
                // The key-down half of a hardware Enter is consumed without submitting, so that
                // the key-up half triggers exactly one submit.
                if (null != event && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (null != event && KeyEvent.ACTION_UP == event.getAction()) {
                    checkModifyData();
                    return false;
                }
                // A soft-keyboard action arrives with a null event, so it submits here and
                // consumes the action.
                checkModifyData();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Runs before the id check, so it applies to every click this listener receives.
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
        // Values are trimmed, so a field holding only spaces counts as empty, and trimmed
        // passwords are what get submitted.
        String oldPassword = mOldPasswordEditText.getText().toString().trim();
        String newPassword = mNewPasswordEditText.getText().toString().trim();
        String confirmPassword = mConfirmPasswordEditText.getText().toString().trim();
        // Checks run in field order and stop at the first failure; for example, old "a", new "b"
        // and confirm "c" pass the empty checks and then fail the match check.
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
        SoftKeyboardUtil.hideInputMethod(this);
        // Prevents a second request while an earlier one's waiting dialog or an error alert is
        // still on screen.
        if (!TipDialog.isWatingDialogShowing() && !TipDialog.isAlertShowing()) {
            mPresenter.modifyPassword(oldPassword, newPassword);
        }

    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showTipDialog(String errmsg) {
        TipDialog.showTips(errmsg);
    }

    /**
     * "Changed" means any field is non-empty after trimming; it is not compared with any earlier
     * value.
     */
    private boolean dataHasChanged() {
        String oldPassword = mOldPasswordEditText.getText().toString().trim();
        String newPassword = mNewPasswordEditText.getText().toString().trim();
        String confirmPassword = mConfirmPasswordEditText.getText().toString().trim();
        return !"".equals(oldPassword) || !"".equals(newPassword) || !"".equals(confirmPassword);
    }

    @Override
    protected void backToParentActivity() {
        // With input present, back opens a two-button confirm dialog. OK hides the keyboard and
        // finishes; the negative button has no listener, so the screen stays open.
        if (dataHasChanged()) {
            List<DialogButtonBean> buttonBeans = new ArrayList<>();
            buttonBeans.add(DialogButtonBean.getTextButtonBean(getResources().getString(R.string.common_text_ok),
                    new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                        @Override
                        public void onBtnClick() {
                                SoftKeyboardUtil.hideInputMethod(ModifyUserPasswordActivity.this);
                                finish();
                        }
                    }));
            buttonBeans.add(DialogButtonBean.getNegativeTextButtonBean(getResources().getString(R.string.common_text_no), null));
            TipDialog.showPureTextMixTipDialog(mActivity, getResources().getString(R.string.common_text_message_tips),
                    getResources().getString(R.string.common_text_editor_exit_tips), buttonBeans, false);
        } else {
            SoftKeyboardUtil.hideInputMethod(this);
            finish();
        }
    }

    @Override
    protected void onBasicActivityResult(int requestCode, Bundle bundle) {
        // Only a result bundle carrying a true "isBackForResult" closes the screen; other results
        // are ignored.
        if (bundle.getBoolean("isBackForResult")) {//是否响应返回事件
            SoftKeyboardUtil.hideInputMethod(this);
            finish();
        }
    }

}
