/*
 * Shows a dialog-styled activity as an alternative to a Dialog, driven by a Bundle of texts and a
 * sure-mode flag. Listener objects cannot travel in an Intent, so showDialog puts them into
 * ObjectSessionStore and passes only the returned keys. initDialog then pops the listeners back
 * out and fills the views that setupViews found. Button clicks report LEFT_BUTTON, MIDDLE_BUTTON
 * or RIGHT_BUTTON and then finish the activity. The back key asks OnBackKeyDownListener whether to
 * stay open, and onDestroy stores the listeners again when the activity is being recreated.
 */
package com.belretor.android.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jobs.android.dataitem.ObjectSessionStore;
import com.belretor.module.modulebase.app.AppMain;
import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;

/**
 * Description     : 可代替android自带的获取各种弹出框的Activity
 */

public class CustomDialogActivity extends MddBasicActivity implements View.OnClickListener {

    /**
     * 点击监听器
     */
    public static final String CLICK_LISTENER = "click_listener";
    /**
     * 左边按钮的字符串标识
     */
    public static final String DIALOG_LEFT_BUTTON = "DIALOG_LEFT_BUTTON";
    /**
     * 右边按钮的字符串标识
     */
    public static final String DIALOG_RIGHT_BUTTON = "DIALOG_RIGHT_BUTTON";
    /**
     * 中间按钮的字符串标识
     */
    public static final String DIALOG_MIDDLE_BUTTON = "DIALOG_MIDDLE_BUTTON";
    /**
     * dialog内容的字符串标识
     */
    public static final String DIALOG_CONTENT = "DIALOG_CONTENT";
    /**
     * 返回键按下监听器
     */
    public static final String BACK_KEY_DOWN_LISTENER = "back_key_down_listener";
    /**
     * 左边按钮标识
     */
    public static final int LEFT_BUTTON = 0;
    /**
     * 右边按钮标识
     */
    public static final int RIGHT_BUTTON = 1;
    /**
     * 中间按钮标识
     */
    public static final int MIDDLE_BUTTON = 2;

    /**
     * 是否是确认类型的dialog
     */
    public static final String IS_SURE_DIALOG = "is_sure_dialog";
    /**
     * 内容控件
     */
    private TextView mContentTv;
    /**
     * 左边按钮控件
     */
    private TextView mLeftButton;
    /**
     * 右边按钮控件
     */
    private TextView mRightButton;
    /**
     * 中间按钮控件
     */
    private TextView mMiddleButton;
    /**
     * 分隔线
     */
    private View mDivideImg;
    /**
     * 按钮被点击的监听器
     */
    private OnButtonClickedListener mButtonClickedListener;
    /**
     * 返回键按下时的监听器
     */
    private OnBackKeyDownListener mOnBackKeyDownListener;
    /**
     * 是否是确认类型的dialog
     */
    private boolean mIsSureDialog = false;

    /**
     * 显示dialog的静态函数
     *
     * @param context
     * @param dataBundle 参数放置到data中
     * @param isSureDialog 是否是确认类型的dialog
     */
    public static void showDialog(Context context, Bundle dataBundle, boolean isSureDialog) {
        showDialog(context, dataBundle, isSureDialog,null);
    }

    /**
     * 显示dialog的静态函数
     *
     * @param context      上下文
     * @param dataBundle   参数放置到data中
     * @param isSureDialog 是否是确认类型的dialog
     * @param listener     按钮点击的监听器，不传就没有监听
     */
    public static void showDialog(Context context, Bundle dataBundle,
                                  boolean isSureDialog, OnButtonClickedListener listener) {
        showDialog(context, dataBundle, listener, null, isSureDialog);
    }

    /**
     * 显示dialog的静态函数
     *
     * @param context
     * @param dataBundle
     * @param listener
     */
    public static void showDialog(Context context, Bundle dataBundle,
                                  OnButtonClickedListener listener) {
        // isSureDialog defaults to false, so the left and right buttons are shown.
        showDialog(context, dataBundle, listener, null);
    }

    /**
     * 显示dialog的静态函数
     *
     * @param context
     * @param dataBundle
     * @param listener
     * @param backKeyListener
     */
    public static void showDialog(Context context, Bundle dataBundle,
                                  OnButtonClickedListener listener, OnBackKeyDownListener backKeyListener) {
        showDialog(context, dataBundle, listener, backKeyListener, false);
    }

    /**
     * 显示dialog的静态函数
     *
     * @param context
     * @param dataBundle
     * @param listener
     * @param backKeyListener
     * @param isSureDialog
     */
    public static void showDialog(Context context, Bundle dataBundle,
                                  OnButtonClickedListener listener, OnBackKeyDownListener backKeyListener, boolean isSureDialog) {
        // dataBundle must be non-null and is modified in place; only the string keys from
        // ObjectSessionStore travel in it, never the listeners themselves.
        dataBundle.putString(CLICK_LISTENER, ObjectSessionStore.insertObject(listener));
        dataBundle.putString(BACK_KEY_DOWN_LISTENER, ObjectSessionStore.insertObject(backKeyListener));
        dataBundle.putBoolean(IS_SURE_DIALOG,isSureDialog);
        Intent intent = new Intent(context, CustomDialogActivity.class);
        intent.putExtras(dataBundle);
        //如果是application的上下文，那么要加参数
        if (context == context.getApplicationContext()) {
            // Starting an activity from a non-Activity context needs a new task, or the platform
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls; all three buttons share this
        // activity's onClick, which tells them apart by view id.
        setContentView(R.layout.activity_dialog_custom);
        mContentTv = (TextView) findViewById(R.id.dialog_content_tv);
        mContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        mLeftButton = (TextView) findViewById(R.id.dialog_left_tv);
        mMiddleButton = (TextView) findViewById(R.id.dialog_middle_tv);
        mRightButton = (TextView) findViewById(R.id.dialog_right_tv);
        mDivideImg = findViewById(R.id.dialog_tv_divide_img);
        mLeftButton.setOnClickListener(this);
        mMiddleButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        // Touches outside do not finish the activity, so only a button or the back key can close
        // it.
        this.setFinishOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // A width of 280 passed through DisplayUtil.dip2px and a 0.3 dim behind the window give
        // the activity its dialog look.
        attrs.width = DisplayUtil.dip2px(280, AppMain.getApp());
        attrs.dimAmount = 0.3f;
        window.setAttributes(attrs);

        // Runs last because it fills the views found above.
        initDialog();
    }

    /**
     * 根据传入的参数初始化dialog
     */
    private void initDialog() {
        // With no intent or no extras, the layout's own texts stay and no listeners are set.
        if (getIntent() == null) {
            return;
        }
        Bundle data = getIntent().getExtras();
        //如果参数为空，那么不做初始化
        if (data == null) {
            return;
        }

        // The stored listeners are popped, so each key can be read only once; a dialog destroyed
        // to be recreated stores them again in onDestroy.
        mButtonClickedListener = (OnButtonClickedListener) ObjectSessionStore.popObject(data.getString(CLICK_LISTENER));
        mOnBackKeyDownListener = (OnBackKeyDownListener) ObjectSessionStore.popObject(data.getString(BACK_KEY_DOWN_LISTENER));

        //获取是否是确认类型的dialog，true的话就只显示中间按钮
        mIsSureDialog = data.getBoolean(IS_SURE_DIALOG);

        // Missing or empty texts leave the layout text untouched; for example, a Bundle holding
        // only DIALOG_CONTENT keeps the layout's left and right labels.
        String contentStr = data.getString(DIALOG_CONTENT);
        String leftButtonStr = data.getString(DIALOG_LEFT_BUTTON);
        String middleButtonStr = data.getString(DIALOG_MIDDLE_BUTTON);
        String rightButtonStr = data.getString(DIALOG_RIGHT_BUTTON);
        //初始化按钮文字
        if (!TextUtils.isEmpty(leftButtonStr)) {
            mLeftButton.setText(leftButtonStr);
        }
        if (!TextUtils.isEmpty(rightButtonStr)) {
            mRightButton.setText(rightButtonStr);
        }
        //初始化dialog
        if (mIsSureDialog) {
            // In sure mode only the middle button shows and the one divider field is hidden;
            // otherwise the middle button's visibility is left as the layout set it.
            mMiddleButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(middleButtonStr)) {
                mMiddleButton.setText(middleButtonStr);
            }
            mLeftButton.setVisibility(View.GONE);
            mRightButton.setVisibility(View.GONE);
            mDivideImg.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(contentStr)) {
            mContentTv.setText(contentStr);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed to be recreated (e.g. turned): the listeners go back into the store under new
        // keys, which the recreated dialog pops.
        if (!isFinishing()) {
            // Skipped when finishing, because no recreated activity will pop these keys.
            getIntent().putExtra(CLICK_LISTENER, ObjectSessionStore.insertObject(mButtonClickedListener));
            getIntent().putExtra(BACK_KEY_DOWN_LISTENER, ObjectSessionStore.insertObject(mOnBackKeyDownListener));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the activity finishes when there is no listener or the listener returns false;
        // a true return keeps it open and consumes the key. Every other key, and back after
        // finishing, returns false without calling the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果按返回键按下的监听器存在，并且执行监听器的时候返回了true，
            //那么就不finish
            if (null == mOnBackKeyDownListener || !mOnBackKeyDownListener.onBackKeyDown()) {
                this.finish();
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // LEFT_BUTTON is the default, so the left case only breaks; the three buttons are the only
        // views given this listener.
        int type = LEFT_BUTTON;
        switch (v.getId()) {
            case R.id.dialog_left_tv://左边的按钮
                break;
            case R.id.dialog_middle_tv://中间的按钮
                type = MIDDLE_BUTTON;
                break;
            case R.id.dialog_right_tv://右边的按钮
                type = RIGHT_BUTTON;
                break;
        }
        // The activity finishes only after a listener has been told; with no listener, a click
        // leaves it open.
        if (null != mButtonClickedListener) {
            mButtonClickedListener.onButtonClicked(type);
            CustomDialogActivity.this.finish();
        }
    }

    /**
     * 按钮点击监听器
     */
    public interface OnButtonClickedListener {
        /**
         * buttonType is LEFT_BUTTON, MIDDLE_BUTTON or RIGHT_BUTTON.
         */
        public void onButtonClicked(int buttonType);
    }

    /**
     * 返回键被按下的监听器
     */
    public interface OnBackKeyDownListener {
        /**
         * Return true to keep the dialog open and consume the back key, or false to let it finish.
         */
        public boolean onBackKeyDown();
    }

}
