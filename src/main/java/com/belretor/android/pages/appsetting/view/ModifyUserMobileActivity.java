/*
 * Screen for binding a new mobile number: it loads an image captcha, requests an SMS code for the
 * typed number, counts down before another request can be sent, and submits the number with the
 * SMS code. User actions reach the presenter through onClick or the keyboard action on the SMS
 * field. The presenter answers through the contract's Suc and Fail callbacks, which update the
 * views. Every click passes through the fast-click aspect before onClick_aroundBody0 dispatches it
 * by view id. The countdown shares mTimer, mRecordTimeTask and mTimerCount between startRecord,
 * the timer task and mRecordTimeHandle, and onDestroy cancels the timer.
 */
package com.belretor.android.pages.appsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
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
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.appsetting.contract.ModifyUserMobileContract;
import com.belretor.android.pages.appsetting.presenter.ModifyUserMobilePresenter;
import com.belretor.android.util.ActivityHashCodeUtil;
import com.belretor.android.util.CommonTextWatcher;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.data.encoding.Base64;
import com.belretor.module.modulebase.misc.BitmapUtil;
import com.belretor.module.modulebase.misc.handler.MessageHandler;

import java.util.Timer;
import java.util.TimerTask;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ModifyUserMobileActivity extends MddBasicMVPActivity<ModifyUserMobileContract.View, ModifyUserMobileContract.Presenter>
        implements ModifyUserMobileContract.View, View.OnClickListener {
    /**
     * Static description of the onClick execution; the static initializer fills it through
     * ajc$preClinit, and each click passes it to Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Message code the timer task sends on each one-second tick; mRecordTimeHandle ignores
     * messages with any other code.
     */
    private static final int HANDLER_WHAT = 0x0100;
    /**
     * Presenter status code after which a failed SMS code request reloads the image captcha.
     */
    private static final int IDENTIFY_CODE_WRONG = 0x04;
    private CommonTopView mTopView;
    private Timer mTimer;
    /**
     * Seconds left in the SMS resend countdown; startRecord sets it and each tick decrements it.
     */
    private int mTimerCount;
    private TextView mMobileIdentifyCodeBtn;
    private ProgressBar mProgressBar;
    private ImageView mIdentifyPic;
    private Button mSaveBtn;
    private EditText mIdentifyImgCodeEdittext;
    private EditText mIdentifyCodeEdittext;
    /**
     * Captcha text captured when the SMS code is requested.
     */
    private String mIdentifyCode;
    private EditText mNewMobileEditText;
    private byte[] mBs;
    private String mAccountID;
    private String mKey;
    private DataItemResult mOperateList = new DataItemResult();
    /**
     * Listener taken from ObjectSessionStore in onInitParams; null when the screen was opened
     * without one.
     */
    private UserBindCallBack mCallBack = null;

    static {
        ajc$preClinit();
    }

    // Join point description used by the fast-click aspect around onClick
    private static void ajc$preClinit() {
        Factory factory = new Factory("ModifyUserMobileActivity.java", ModifyUserMobileActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.belretor.android.pages.appsetting.view.ModifyUserMobileActivity", "android.view.View", "v", "",
                        "void"), 294);
    }

    /**
     * Opens the screen for a result with no extras, so the account id and key become empty
     * strings; the request code is derived from the caller's class.
     */
    public static void showActivity(Activity fromAct) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(fromAct, ModifyUserMobileActivity.class);
        intent.putExtras(bundle);
        fromAct.startActivityForResult(intent, ActivityHashCodeUtil.getActivityResultCode(fromAct.getClass()));
    }


    /**
     * Notified when setNewMobileSuc reports a successful bind, just before the screen finishes.
     */
    public interface UserBindCallBack {
        void onBindSuccess();

    }

    public static void showActivity(Activity fromAct, UserBindCallBack callBack) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // A Bundle cannot carry the callback object, so the object is parked in ObjectSessionStore
        // and only the returned key travels in the extras; a null callback stores no key.
        if (callBack != null) {
            bundle.putString("callback", ObjectSessionStore.insertObject(callBack));
        }
        intent.setClass(fromAct, ModifyUserMobileActivity.class);
        intent.putExtras(bundle);
        fromAct.startActivityForResult(intent, ActivityHashCodeUtil.getActivityResultCode(fromAct.getClass()));
    }

    /**
     * Variant carrying the account id and key that each presenter request sends along.
     */
    public static void showActivity(Activity fromAct, String accountID, String key) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("accountID", accountID);
        bundle.putString("key", key);
        intent.setClass(fromAct, ModifyUserMobileActivity.class);
        intent.putExtras(bundle);
        fromAct.startActivityForResult(intent, ActivityHashCodeUtil.getActivityResultCode(fromAct.getClass()));

    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Takes back the callback that showActivity stored under the "callback" key.
        mCallBack = (UserBindCallBack) ObjectSessionStore.popObject(savedInstanceState.getString("callback"));
        // Missing values become empty strings, so presenter calls never receive null for the
        // account id or key.
        mAccountID = savedInstanceState.getString("accountID") == null ? "" : savedInstanceState.getString("accountID");
        mKey = savedInstanceState.getString("key") == null ? "" : savedInstanceState.getString("key");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_user_mobile);
        mTopView = findViewById(R.id.topview);
        mNewMobileEditText = findViewById(R.id.user_new_mobile_edt);
        CommonTextWatcher.bind(mNewMobileEditText, R.id.new_mobile_content_clean);
        mIdentifyCodeEdittext = findViewById(R.id.user_new_mobile_identify_code_edt);
        CommonTextWatcher.bind(mIdentifyCodeEdittext, R.id.new_mobile_identify_code_content_clean);
        mTopView.setAppTitle(R.string.my_setting_bind_phone_title);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        mMobileIdentifyCodeBtn = (TextView) findViewById(R.id.user_new_mobile_identify_code_btn);
        mMobileIdentifyCodeBtn.setOnClickListener(this);


        mProgressBar = findViewById(R.id.loading_progressbar);
        mIdentifyPic = findViewById(R.id.user_identify_picture);
        mIdentifyPic.setOnClickListener(this);
        mSaveBtn = findViewById(R.id.save_user_mobile_btn);
        mSaveBtn.setOnClickListener(this);
        mIdentifyImgCodeEdittext = findViewById(R.id.user_identify_confirm);
        CommonTextWatcher.bind(mIdentifyImgCodeEdittext, R.id.confirm_identify_content_clean);
        // The keyboard action on the SMS code field submits the form. A hardware key is consumed
        // on ACTION_DOWN and submits on ACTION_UP, so Enter submits once per press. An IME action
        // arrives without a KeyEvent and submits directly.
        mIdentifyCodeEdittext.setOnEditorActionListener((TextView textView, int actionId, KeyEvent keyEvent) ->
        {
            // While a tip or waiting dialog is showing, the action is swallowed so a second submit
            // cannot start.
            if (TipDialog.isAlertShowing() || TipDialog.isWatingDialogShowing()) {
                return true;
            }
            if ((keyEvent != null) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                return true;
            } else if ((keyEvent != null) && (KeyEvent.ACTION_UP == keyEvent.getAction())) {
                modifyMobile();
                return false;
            } else {
                modifyMobile();
                return true;
            }
        });
        mOperateList.clear();
        DataItemDetail detail = new DataItemDetail();
        detail.setStringValue("title", getString(R.string.usermanager_login_forgot_byemail));
        detail.setBooleanValue("isemail", true);
        mOperateList.addItem(detail);

        detail = new DataItemDetail();
        detail.setStringValue("title", getString(R.string.usermanager_login_forgot_bymobile));
        mOperateList.addItem(detail);
        // The captcha is requested as soon as the views exist, and the spinner stays until the
        // presenter answers.
        getIdentifyPicture();
    }

    /**
     * Handles each countdown tick by decrementing mTimerCount and showing it on the SMS button.
     * For example, starting from 60 the label reads 59 after the first second. After 60 ticks the
     * count drops below 1, the timer is cancelled, and the button gets back its accent colour, its
     * request text and its clickability.
     */
    private MessageHandler mRecordTimeHandle = new MessageHandler() {
        @Override
        public void handleMessage(Message message) {
            if (HANDLER_WHAT == message.what) {
                mTimerCount--;
                mMobileIdentifyCodeBtn.setText(String.format(getString(R.string.common_text_identify_btn_front),
                        mTimerCount));
                if (mTimerCount < 1) {
                    // Clearing mRecordTimeTask and mTimer here leaves the state ready for the next
                    // startRecord.
                    if (mRecordTimeTask != null) {
                        mRecordTimeTask.cancel();
                        mRecordTimeTask = null;
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        mTimer = null;
                        mMobileIdentifyCodeBtn.setTextColor(getResources().getColor(R.color.colorAccent));
                        mMobileIdentifyCodeBtn.setText(
                                getString(R.string.usermanager_register_identify_code));
                        mMobileIdentifyCodeBtn.setClickable(true);
                        mMobileIdentifyCodeBtn.setEnabled(true);
                    }
                }
            }
        }
    };

    /**
     * Runs on the Timer's background thread and only posts a message, leaving all view changes to
     * mRecordTimeHandle.
     */
    private class RecordTimeTask extends TimerTask {
        @Override
        public void run() {
            mRecordTimeHandle.sendEmptyMessage(HANDLER_WHAT);
        }
    }


    private RecordTimeTask mRecordTimeTask;

    /**
     * Starts a countdown of count seconds on a new daemon Timer. The SMS button stays disabled
     * from the click until the count runs out, because only mRecordTimeHandle or
     * getIdentifyCodeFail enables it again.
     */
    private void startRecord(int count) {
        if (mTimer == null && mRecordTimeTask != null) {
            mRecordTimeTask.cancel();
        }
        mTimerCount = count;

        mMobileIdentifyCodeBtn.setTextColor(getResources().getColor(R.color.grey_999999));
        mMobileIdentifyCodeBtn.setText(String.format(getString(R.string.common_text_identify_btn_front), count));
        // The first tick fires after one second and then every second, so the starting count shown
        // here stays visible for a full second.
        mRecordTimeTask = new RecordTimeTask();
        mTimer = new Timer(true);
        mTimer.schedule(mRecordTimeTask, 1000, 1000);

    }


    /**
     * Shows a waiting dialog that setNewMobileFail hides; the presenter answers through
     * setNewMobileSuc or setNewMobileFail.
     */
    private void setNewMobile(String mobile, String code) {
        TipDialog.showWaitingTips(this, getString(R.string.common_text_tips_processing));
        mPresenter.setNewMobile(mAccountID, mKey, mobile, code);
    }

    /**
     * Checks, in order, the number, the image captcha and the SMS code, and stops with a tip at
     * the first empty field. Only the number and the SMS code are passed on; the captcha text was
     * already sent when the SMS code was requested.
     */
    private void modifyMobile() {
        String mobileNO = mNewMobileEditText.getText().toString().trim();
        String CaptchaCode = mIdentifyImgCodeEdittext.getText().toString().trim();
        String smsCode = mIdentifyCodeEdittext.getText().toString().trim();
        if (mobileNO.length() < 1) {
            TipDialog.showTips(getString(R.string.usermanager_mobile_mobile_error));
            return;
        }
        if (CaptchaCode.length() < 1) {
            TipDialog.showTips(getString(R.string.usermanager_email_identify_error));
            return;
        }
        if (smsCode.length() < 1) {
            TipDialog.showTips(getString(R.string.usermanager_mobile_identify_error));
            return;
        }
        SoftKeyboardUtil.hideInputMethod(this); //隐藏键盘
        setNewMobile(mobileNO, smsCode);
    }

    @Override
    protected void backToParentActivity() {
        SoftKeyboardUtil.hideInputMethod(this); //隐藏键盘
        finish();
    }

    /**
     * Returns the trimmed new number to the caller under "mobile", with the result code derived
     * from this class.
     */
    private void finishSetResult() {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mNewMobileEditText.getText().toString().trim());
        BasicActivityFinish(ActivityHashCodeUtil.getActivityResultCode(ModifyUserMobileActivity.class), bundle);
    }

    /**
     * Body of onClick, reached through the aspect's closure; the activity is passed in as a
     * parameter because the method is static.
     */
    static final void onClick_aroundBody0(ModifyUserMobileActivity activity, View view, JoinPoint point) {
        ButtonBlockUtil.block300ms(view);
        switch (view.getId()) {
            case R.id.save_user_mobile_btn:
                activity.modifyMobile();
                break;
            case R.id.user_identify_picture:
                activity.getIdentifyPicture();
                break;
            case R.id.user_new_mobile_identify_code_btn:
                // The captcha text is stored before validation, so the presenter gets the same
                // value that was checked.
                activity.mIdentifyCode = activity.mIdentifyImgCodeEdittext.getText().toString().trim();
                // The number is checked before the captcha, so when both are empty only the number
                // tip appears.
                if (activity.mNewMobileEditText.getText().toString().trim().equals("")) {
                    TipDialog.showTips(activity.getString(R.string.usermanager_register_tips_mobile_identify_input));
                    return;
                }
                if (activity.mIdentifyCode.length() < 1) {
                    TipDialog.showTips(activity.getString(R.string.usermanager_reset_verifyImgcode));
                    return;
                }

                // Disabled before the request so repeated taps cannot ask for more codes;
                // getIdentifyCodeFail enables it again, and after a success the countdown does.
                activity.mMobileIdentifyCodeBtn.setEnabled(false);
                String mobileNO = activity.mNewMobileEditText.getText().toString().trim();
                activity.mPresenter.getIdentifyCode(activity.mAccountID, activity.mKey, mobileNO, activity.mIdentifyCode);
                break;
        }
    }

    // Click handling runs through the fast-click aspect
    @Override
    public void onClick(View view) {
        // The join point, aspect and closure together let AvoidFastClickAspectJ decide whether
        // onClick_aroundBody0 runs for this click. The closure's state array holds this, the view
        // and the join point in the order its run method reads them.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, view, point};
        aspect.avoidViewFastClick(new ModifyUserMobileActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Shows the spinner, clears the old captcha answer and disables the picture. It cannot be
     * tapped again until getIdentifyPictureSuc or getIdentifyPictureFail restores it.
     */
    private void getIdentifyPicture() {
        mProgressBar.setVisibility(View.VISIBLE);
        mIdentifyPic.setVisibility(View.INVISIBLE);
        mIdentifyImgCodeEdittext.setText("");
        mIdentifyPic.setEnabled(false);
        mPresenter.getIdentifyPicture();
    }


    @Override
    protected ModifyUserMobileContract.Presenter createPresenter() {
        return new ModifyUserMobilePresenter();
    }

    /**
     * Decodes the Base64 image bytes into a bitmap. An empty string, or bytes that fail to decode,
     * show the failure drawable instead. Either way the picture becomes tappable again, so a tap
     * fetches a new captcha.
     */
    @Override
    public void getIdentifyPictureSuc(String imgbase64) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mIdentifyPic.setVisibility(View.VISIBLE);
        mIdentifyPic.setEnabled(true);
        if (!"".equals(imgbase64)) {
            mBs = Base64.decode(imgbase64);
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

    /**
     * Restores the picture as tappable with the failure drawable, and shows the error only when it
     * is non-empty.
     */
    @Override
    public void getIdentifyPictureFail(String err) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mIdentifyPic.setVisibility(View.VISIBLE);
        mIdentifyPic.setEnabled(true);
        mIdentifyPic.setImageResource(R.drawable.my51job_email_identifying_fail);
        if (!TextUtils.isEmpty(err)) {
            TipDialog.showTips(err);
        }
    }

    /**
     * Starts the resend countdown from the "time" field, which must be an integer string, or
     * Integer.parseInt throws NumberFormatException.
     */
    @Override
    public void getIdentifyCodeSuc(DataJsonResult reuslt) {
        startRecord(Integer.parseInt(reuslt.getString("time")));
        TipDialog.showTips(reuslt.getMessage());
    }

    /**
     * A null result or status IDENTIFY_CODE_WRONG reloads the captcha, which also clears the typed
     * answer, and the SMS button is enabled again for a retry.
     */
    @Override
    public void getIdentifyCodeFail(String msg, DataJsonResult result) {
        TipDialog.showTips(msg);
        if (result == null || result.getStatusCode() == IDENTIFY_CODE_WRONG) {
            getIdentifyPicture();
        }
        mMobileIdentifyCodeBtn.setEnabled(true);
    }


    /**
     * The callback runs before finishSetResult closes the screen, and the tip is shown after the
     * result is set.
     */
    @Override
    public void setNewMobileSuc(String msg) {
        SoftKeyboardUtil.hideInputMethod(this);
        if (mCallBack != null) {
            mCallBack.onBindSuccess();
        }
        finishSetResult();
        TipDialog.showTips(msg);
    }

    /**
     * Hides the waiting dialog that setNewMobile opened and stays on the screen so the user can
     * correct the input.
     */
    @Override
    public void setNewMobileFail(String msg) {
        TipDialog.hiddenWaitingTips(this);
        TipDialog.showTips(msg);

    }

    /**
     * Cancelling the timer stops further ticks from reaching mRecordTimeHandle once the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
}
