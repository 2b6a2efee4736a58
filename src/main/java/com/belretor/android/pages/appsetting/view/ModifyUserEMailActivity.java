/*
 * Binds a new email address to the user's account, guarded by an image verification code. On start
 * the view asks the presenter for a Base64 picture, and the presenter answers through
 * getIdentifyPictureSuc or getIdentifyPictureFail; tapping the picture fetches a new one.
 * Submitting, by button or keyboard action, checks that both fields are non-empty and calls
 * setNewEmail. On setEmailSuc the cached user info is updated and the page finishes with the email
 * in its result; on setEmailFail it stays open. Leaving with any text entered first asks for
 * confirmation.
 */
package com.belretor.android.pages.appsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.appsetting.contract.ModifyUserEMailContract;
import com.belretor.android.pages.appsetting.presenter.ModifyUserEMailPresenter;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.ActivityHashCodeUtil;
import com.belretor.android.util.CommonTextWatcher;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.data.encoding.Base64;
import com.belretor.module.modulebase.misc.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import jobs.android.statusbar.LightStatusBarCompat;

/**
 * 绑定用户的邮箱
 * 
 */
public class ModifyUserEMailActivity extends MddBasicMVPActivity<ModifyUserEMailContract.View, ModifyUserEMailContract.Presenter> implements ModifyUserEMailContract.View, View.OnClickListener {
    /**
     * The request code comes from the caller's class, while finishSetResult builds its result code
     * from this activity's class. The bundle passed as extras is empty.
     */
    public static void showActivity(Activity aty) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        intent.setClass(aty, ModifyUserEMailActivity.class);
        intent.putExtras(bundle);
        aty.startActivityForResult(intent, ActivityHashCodeUtil.getActivityResultCode(aty.getClass()));
    }

    private CommonTopView mTopView;
    private EditText mNewEmailEdittext;// 新绑定的邮箱编辑框
    private EditText mIdentifyCodeEdittext;// 验证码编辑框
    private ImageView mIdentifyPic;// 存放图片验证码的控件
    private ProgressBar mProgressBar;// 图片下载进度条
    private Button mSaveBtn; // 邮箱绑定按钮

    private String mNewEmail = "";// 新绑定的邮箱
    private String mIdentifyCode = "";// 用户填写的验证码

    /**
     * Holds the decoded bytes of the last picture received; it stays null if decoding returned
     * null.
     */
    private byte[] mBs;// 存放图片验证的数据

    @Override
    protected ModifyUserEMailContract.Presenter createPresenter() {
        return new ModifyUserEMailPresenter();
    }

    /**
     * Lets the presenter resolve string resources through the view rather than holding a Context.
     */
    @Override
    public String getStringRes(int id) {
        return getString(id);
    }

    @Override
    protected void onInitParams(Bundle params) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_user_email);

        mTopView = (CommonTopView) findViewById(R.id.topview);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mNewEmailEdittext = (EditText) findViewById(R.id.user_new_email);
        mIdentifyCodeEdittext = (EditText) findViewById(R.id.user_identify_confirm);
        mIdentifyPic = (ImageView) findViewById(R.id.user_identify_picture);
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        mSaveBtn = (Button) findViewById(R.id.save_user_email_btn);
        mIdentifyPic.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        CommonTextWatcher.bind(mNewEmailEdittext, R.id.new_email_content_clean);
        CommonTextWatcher.bind(mIdentifyCodeEdittext, R.id.confirm_identify_content_clean);

        mTopView.setAppTitle(R.string.my_setting_bind_email_title);

        // Keeps one key press from submitting twice. Any action is consumed without submitting
        // while a tip or the waiting dialog is up, for example during a pending request. For a
        // hardware key, DOWN is consumed and UP submits. A null event, as from a soft-keyboard
        // action, submits and consumes.
        mIdentifyCodeEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (TipDialog.isAlertShowing() || TipDialog.isWatingDialogShowing()) {
                    return true;
                }

                if (null != event && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }

                if (null != event && KeyEvent.ACTION_UP == event.getAction()) {
                    modifyEmail();
                    return false;
                }

                modifyEmail();
                return true;
            }
        });

        // Runs last because getIdentifyPicture uses the progress bar, picture and code field found
        // above.
        getIdentifyPicture();
    }

    @Override
    protected void backToParentActivity() {
        // If either field holds text, a dialog asks first: its OK button hides the keyboard and
        // finishes, and its negative button has no listener. With both fields empty the page
        // closes at once.
        if (dataHasChanged()) {
            List<DialogButtonBean> buttonBeans = new ArrayList<>();
            buttonBeans.add(DialogButtonBean.getTextButtonBean(getResources().getString(R.string.common_text_ok), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                @Override
                public void onBtnClick() {
                        SoftKeyboardUtil.hideInputMethod(ModifyUserEMailActivity.this);
                        finish();
                }
            }));
            buttonBeans.add(DialogButtonBean.getNegativeTextButtonBean(getResources().getString(R.string.common_text_no), null));
            TipDialog.showPureTextMixTipDialog(mActivity, getResources().getString(R.string.common_text_message_tips), getResources().getString(R.string.common_text_editor_exit_tips), buttonBeans, false);
        } else {
            SoftKeyboardUtil.hideInputMethod(this);
            finish();
        }
    }

    @Override
    protected void onBasicActivityResult(int requestCode, Bundle bundle) {
        // getBoolean returns false when the key is absent, so only a result carrying
        // isBackForResult true closes this page.
        if (bundle.getBoolean("isBackForResult")) {
            SoftKeyboardUtil.hideInputMethod(this);
            finish();
        }
    }

    // 绑定邮箱
    private void modifyEmail() {
        mIdentifyCode = mIdentifyCodeEdittext.getText().toString().trim();
        mNewEmail = mNewEmailEdittext.getText().toString().trim();

        // Values are trimmed first, so "  " counts as empty and shows the email error. The email
        // is checked before the code, so at most one tip appears; no format check is done here.
        if (mNewEmail.length() < 1) {
            TipDialog.showTips(getString(R.string.usermanager_email_email_error));
            return;
        }

        if (mIdentifyCode.length() < 1) {
            TipDialog.showTips(getString(R.string.usermanager_email_identify_error));
            return;
        }

        SoftKeyboardUtil.hideInputMethod(this);

        setNewEmail();
    }

    @Override
    public void onClick(View v) {
        // The save button is matched by id but the picture by reference; both go through
        // ButtonBlockUtil first.
        ButtonBlockUtil.block300ms(v);
        if (v.getId() == R.id.save_user_email_btn) {
            modifyEmail();
        } else if (v == mIdentifyPic) {
            getIdentifyPicture();
        }
    }

    // 查看用户是否有修改的地方
    private boolean dataHasChanged() {
        String newEmail = mNewEmailEdittext.getText().toString().trim();
        String confirmIdentify = mIdentifyCodeEdittext.getText().toString().trim();

        // Whitespace-only input is trimmed to "", so it counts as unchanged and lets back exit
        // without asking.
        if (!("".equals(newEmail)) || !("".equals(confirmIdentify))) {
            return true;
        }
        return false;
    }

    private void getIdentifyPicture() {
        mProgressBar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the picture's layout space while the progress bar shows. The typed code
        // is cleared because it belonged to the picture being replaced.
        mIdentifyPic.setVisibility(View.INVISIBLE);
        // 清空验证码编辑框中的验证码
        mIdentifyCodeEdittext.setText("");
        // Tapping the picture is blocked until one of the two callbacks re-enables it, so only one
        // fetch is pending at a time.
        mIdentifyPic.setEnabled(false);
        mPresenter.getIdentifyPicture();
    }

            @Override
            public void getIdentifyPictureSuc(String verifydata) {
                mProgressBar.setVisibility(View.INVISIBLE);
                mIdentifyPic.setVisibility(View.VISIBLE);
                mIdentifyPic.setEnabled(true);

                // An empty payload and a failed decode both fall back to the failure drawable;
                // only non-null decoded bytes are turned into a bitmap.
                if (!"".equals(verifydata)) {
                    mBs = Base64.decode(verifydata);

                    if (mBs != null) {
                        Bitmap bitmap = BitmapUtil.getBitmapForBytes(mBs);
                        mIdentifyPic.setImageBitmap(bitmap);
                    } else {
                        mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                    }
                } else {
                    mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                }
            }

            @Override
            public void getIdentifyPictureFail(String msg) {
                mProgressBar.setVisibility(View.INVISIBLE);
                mIdentifyPic.setVisibility(View.VISIBLE);
                mIdentifyPic.setEnabled(true);
                mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
                // An empty message shows no tip, leaving just the failure image.
                if (!TextUtils.isEmpty(msg)){
                    TipDialog.showTips(msg);
                }
            }

    private void finishSetResult() {
        Bundle bundle = new Bundle();
        bundle.putString("email", mNewEmail);
        // mNewEmail still holds the value trimmed in modifyEmail, so the caller receives exactly
        // what was submitted.
        BasicActivityFinish(ActivityHashCodeUtil.getActivityResultCode(ModifyUserEMailActivity.class), bundle);
    }

    // 更改用户的邮箱
    private void setNewEmail() {
        // The waiting tip shown here is hidden in both setEmailSuc and setEmailFail. While it
        // shows, the keyboard listener ignores further submit actions.
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_processing));

        mPresenter.setNewEmail(mNewEmail, mIdentifyCode);
    }

            @Override
            public void setEmailSuc() {
                TipDialog.hiddenWaitingTips();

                // The cached email and its bound flag are updated before finishing, so screens
                // reading UserCoreInfo see the new address.
                UserCoreInfo.setEmail(mNewEmail);
                UserCoreInfo.setBindEmail(true);
                TipDialog.showTips(getString(R.string.usermanager_email_modify_success));
                finishSetResult();
            }

            @Override
            public void setEmailFail(String msg) {
                TipDialog.hiddenWaitingTips();
                // Falls back to the generic failure text when the presenter gives no message. The
                // page stays open with both fields filled, so the user can retry.
                if (TextUtils.isEmpty(msg)) {
                    TipDialog.showTips(getString(R.string.usermanager_email_modify_failed));
                } else {
                    TipDialog.showTips(msg);
                }
                // The presenter asks for a new picture when the code was wrong (status 4).
            }
}
