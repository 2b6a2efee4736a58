/*
 * Changes the user's password through a form with old, new and confirm fields, each paired with a
 * clear control. Either the save button or the confirm field's editor action runs checkModifyData.
 * That method trims and validates the input, then starts ModifyPasswordTask, which calls
 * ApiUser.modify_password in doInBackground and, on success, updates UserCoreInfo and closes the
 * page. Leaving through backToParentActivity asks for confirmation while any field still holds
 * text. TipDialog's showing state is checked both before submitting and before handling the editor
 * action.
 */
package com.belretor.android.pages.appsetting;

import android.app.Activity;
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
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

public class ModifyUserPasswordActivity     extends MddBasicActivity
                                        implements View.OnClickListener{

    private CommonTopView mTopView;
    private Button mSaveBtn;
    private EditText mOldPasswordEditText;
    private EditText mNewPasswordEditText;
    private EditText mConfirmPasswordEditText;

    /**
     * Starts the page from fromAct with an empty extras bundle, so no arguments are passed, and
     * onInitParams reads nothing.
     */
    public static void showActivity(Activity fromAct){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(fromAct, ModifyUserPasswordActivity.class);
        intent.putExtras(bundle);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_user_password);

        mOldPasswordEditText = (EditText)findViewById(R.id.user_old_password);
        // CommonTextWatcher.bind links each field to the id of its clear control in the same
        // layout.
        CommonTextWatcher.bind(mOldPasswordEditText,R.id.old_password_content_clean);

        mNewPasswordEditText = (EditText)findViewById(R.id.user_new_password);
        CommonTextWatcher.bind(mNewPasswordEditText,R.id.new_password_content_clean);

        mConfirmPasswordEditText = (EditText)findViewById(R.id.new_password_confirm);
        CommonTextWatcher.bind(mConfirmPasswordEditText,R.id.confirm_password_content_clean);

        mSaveBtn = (Button)findViewById(R.id.save_user_password_btn);
        mSaveBtn.setOnClickListener(this);

        mTopView = (CommonTopView)findViewById(R.id.topview);
        mTopView.setAppTitle(R.string.my_setting_change_password_title);

        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        // Only the old-password field is masked here; the new and confirm fields keep whatever
        // input type the layout gives them.
        mOldPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Lets the keyboard action on the last field submit the form without tapping the save
        // button.
        mConfirmPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView view, int arg1, KeyEvent event)
            {
                // While a tip or waiting dialog is up, the action is consumed without validating,
                // so no second tip or task starts on top of it.
                if (TipDialog.isAlertShowing() || TipDialog.isWatingDialogShowing())
                    return true;

                // A key event arrives as DOWN then UP: DOWN is consumed with nothing done, and UP
                // validates once and returns false. An action with a null event validates and is
                // consumed, so each path runs checkModifyData at most once.
                if(event != null && event.getAction() == KeyEvent.ACTION_DOWN)//当键盘是按下
                {
                    return true;
                }
                else if(event != null && KeyEvent.ACTION_UP == event.getAction())//当键盘抬起
                {
                    checkModifyData();
                    return false;
                }
                checkModifyData();
                return true;
            }
        });
    }

    @Override
    protected void onBasicActivityResult(int requestCode, Bundle resData) {
        // A child page that returns isBackForResult true closes this page as well, after the
        // keyboard is hidden.
        if(resData.getBoolean("isBackForResult")){
            //来自子Activity的返回
            SoftKeyboardUtil.hidenInputMethod(this);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        ButtonBlockUtil.block300ms(v);

        if (v.getId() == R.id.save_user_password_btn)
            checkModifyData();
    }

    /**
     * Validates the three fields in order and stops at the first failure, showing one tip. Only
     * when all pass does it start the network task.
     */
    private void checkModifyData() {
        // Trimming makes whitespace-only input count as empty and strips surrounding spaces from
        // what is sent; for example, new "abc " and confirm "abc" match and "abc" is submitted.
        String oldPassword = mOldPasswordEditText.getText().toString().trim();
        String newPassword = mNewPasswordEditText.getText().toString().trim();
        String confirmPassword = mConfirmPasswordEditText.getText().toString().trim();

        if ("".equals(oldPassword)) {
            TipDialog.showTips(getString(R.string.usermanager_password_tips_old_must_input));
            return;
        } else if ("".equals(newPassword)) {
            TipDialog.showTips(getString(R.string.usermanager_password_tips_new_must_input));
            return;
        } else if ("".equals(confirmPassword)) {
            TipDialog.showTips(getString(R.string.usermanager_password_tips_affirm_must_input));
            return;
        } else if (!newPassword.equals(confirmPassword)) {
            TipDialog.showTips(getString(R.string.usermanager_password_tips_not_fit));
            return;
        }

        // The keyboard is hidden before the dialog check, so it closes even when submission is
        // skipped below.
        SoftKeyboardUtil.hidenInputMethod(this);


        // Skips starting a task while a waiting or alert dialog is showing, so an earlier
        // request's dialog isn't overlapped by a new request.
        if (TipDialog.isWatingDialogShowing() || TipDialog.isAlertShowing())
            return;

        new ModifyPasswordTask(oldPassword,newPassword).execute("");
    }


    /**
     * Carries the trimmed old and new passwords into the background call; the ProgressTipsTask
     * base is given this activity as its context.
     */
    private class ModifyPasswordTask extends ProgressTipsTask{
        String mOldPassword="";
        String mNewPassword="";

        public ModifyPasswordTask(String oldpassword, String newPassword) {
            super(ModifyUserPasswordActivity.this);
            this.mOldPassword = oldpassword;
            this.mNewPassword = newPassword;
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            return ApiUser.modify_password(mOldPassword,mNewPassword);
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // Success needs both no error flag and a non-empty "key" string in detailInfo;
            // otherwise the server message is shown and the page stays open for another try.
            if(!result.hasError && result.detailInfo.getString("key").length()>0){
                // The new password is cached before the login info from the same result is
                // applied, then the page closes.
                UserCoreInfo.setPassword(mNewPassword);
                UserCoreInfo.setUserLoginInfo(result, false);
                TipDialog.showTips(result.message);
                ModifyUserPasswordActivity.this.finish();
            }else{
                TipDialog.showTips(result.message);
            }
        }
    }
    //返回时检查数据修改
    private boolean dataHasChanged(){
        // Treats the form as edited when any trimmed field is non-empty. It doesn't compare
        // against earlier values, so typing and then deleting everything counts as unchanged.
        String oldPassword = mOldPasswordEditText.getText().toString().trim();
        String newPassword = mNewPasswordEditText.getText().toString().trim();
        String confirmPassword = mConfirmPasswordEditText.getText().toString().trim();

        if ("".equals(oldPassword) && "".equals(newPassword) && confirmPassword.equals("")) {
            return false;
        }
        return true;
    }

    @Override
    protected void backToParentActivity() {
        if(dataHasChanged()){
            // Asks with ok/no buttons before discarding typed input; the last argument passed is
            // null.
            TipDialog.showConfirm(getResources().getString(R.string.common_text_message_tips),
                    getResources().getString(R.string.common_text_editor_exit_tips),
                    getResources().getString(R.string.common_text_ok),
                    getResources().getString(R.string.common_text_no),
                    new TipDialogActivity.DialogActivityOnClickLisenter() {
                        @Override
                        public void onClick(int which) {
                            // Closes only when which is -1, the value of
                            // DialogInterface.BUTTON_POSITIVE; any other choice leaves the page
                            // and its input as they are.
                            if(which == -1){
                                SoftKeyboardUtil.hidenInputMethod(ModifyUserPasswordActivity.this);
                                ModifyUserPasswordActivity.this.finish();
                            }
                        }
                    },null);
        }else{
            // With nothing typed, the page closes at once without a dialog.
            SoftKeyboardUtil.hidenInputMethod(this);
            ModifyUserPasswordActivity.this.finish();
        }
    }
}
