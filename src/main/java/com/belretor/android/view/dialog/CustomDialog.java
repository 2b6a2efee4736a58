/*
 * Shows a dialog with text content and up to three buttons, built by one of four constructors.
 * Each constructor stores its arguments through initParams, removes the title, inflates
 * dialog_custom, blocks outside-touch cancelling and then calls initView, which reads the stored
 * fields to label, show or hide the views. Each button click dismisses the dialog first and then
 * reports a code to the click listener. The back key goes to the optional key listener and then to
 * checkIsDismiss, which uses mIsBackCancel to decide whether the dialog closes.
 */
package com.belretor.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belretor.module.modulebase.app.AppMain;
import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;

/**
 * 自定义的dialog
 */
public class CustomDialog extends Dialog {

    /**
     * 是否验证弹出框
     */
    private boolean mIsConfirmDialog = false;
    /**
     * 左按钮
     */
    private String mLeftButtonText = "";
    /**
     * 右按钮
     */
    private String mRightButtonText = "";
    /**
     * 中间按钮
     */
    private String mMiddleButtonText = "";
    /**
     * 内容
     */
    private String mContent = "";

    private Context mContext;

    /**
     * Receives -1 from the right or middle button and -2 from the left; when null, clicks only
     * dismiss.
     */
    private DialogOnClickListenterAble mClickListenerInter = null;

    /**
     * Only the nine-argument constructor can set this; its boolean result is ignored by onKeyDown.
     */
    private DialogOnKeyListenterAble mKeyListener = null;

    /**
     * When false, checkIsDismiss turns cancelable off instead of dismissing, so back leaves the
     * dialog open.
     */
    private boolean mIsBackCancel = true;

    public interface DialogOnClickListenterAble {
        // -1：右按钮或中间按钮; -2：左按钮
        public void onClick(int which);
    }

    // 点击back键时回调
    public interface DialogOnKeyListenterAble {
        public boolean onKey(int keyCode);
    }


    /**
     * Confirm form: only the content and the right button are shown, and this is the only
     * constructor that centres the window gravity.
     */
    public CustomDialog(Context context, String content,
                        String rightButtonText, DialogOnClickListenterAble listener, boolean isBackCancel) {
        super(context, R.style.dialog);
        initParams(context, true, content, "", "",
                rightButtonText, listener, null, isBackCancel);
        // requestWindowFeature must run before setContentView or the platform throws; initView
        // comes last because it looks up views of dialog_custom.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.initView();
    }

    /**
     * Example: (ctx, "Delete?", "Cancel", "", "OK", l, true) shows Cancel on the left reporting -2
     * and OK on the right reporting -1, with the middle button and its divider hidden.
     */
    public CustomDialog(Context context, String content, String leftButtonText,
                        String middleButtonText,
                        String rightButtonText, DialogOnClickListenterAble listener, boolean isBackCancel) {
        super(context, R.style.dialog);
        initParams(context, false, content, leftButtonText, middleButtonText,
                rightButtonText, listener, null, isBackCancel);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        this.setCanceledOnTouchOutside(false);
        this.initView();
    }

    public CustomDialog(Context context, boolean isConfirm, String content, String leftButtonText,
                        String middleButtonText,
                        String rightButtonText, DialogOnClickListenterAble listener,DialogOnKeyListenterAble keyListener,boolean isBackCancel) {
        super(context, R.style.dialog);
        initParams(context, isConfirm, content, leftButtonText, middleButtonText,
                rightButtonText, listener, keyListener,isBackCancel);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        this.setCanceledOnTouchOutside(false);
        this.initView();
    }


    public CustomDialog(Context context, boolean isConfirm, String content, String leftButtonText,
                        String middleButtonText,
                        String rightButtonText, DialogOnClickListenterAble listener, boolean isBackCancel) {
        super(context, R.style.dialog);
        initParams(context, isConfirm, content, leftButtonText, middleButtonText,
                rightButtonText, listener, null, isBackCancel);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        this.setCanceledOnTouchOutside(false);
        this.initView();
    }


    /**
     * Only copies values into fields; the views read them in initView, so a later call changes
     * nothing on screen unless initView runs again.
     */
    public void initParams(Context context, boolean isConfirmDialog,
                           String content, String leftButtonText,
                           String middleButtonText,
                           String rightButtonText, DialogOnClickListenterAble listener,DialogOnKeyListenterAble keyListener,boolean isBackCancel) {
        mContext = context;
        mIsConfirmDialog = isConfirmDialog;
        mLeftButtonText = leftButtonText;
        mRightButtonText = rightButtonText;
        mMiddleButtonText = middleButtonText;
        mContent = content;
        mClickListenerInter = listener;
        mKeyListener = keyListener;
        mIsBackCancel = isBackCancel;
    }


    /**
     * 初始化View
     */
    public void initView() {
        Window window = this.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // The width is set from 280 through DisplayUtil.dip2px, and the height is left as the
        // window attributes had it.
        attrs.width = DisplayUtil.dip2px(280, AppMain.getApp());
        window.setAttributes(attrs);

        TextView contentTV = (TextView) findViewById(R.id.dialog_content_tv);
        contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView leftTV = (TextView) findViewById(R.id.dialog_left_tv);
        TextView middleTv = (TextView) findViewById(R.id.dialog_middle_tv);
        TextView rightTV = (TextView) findViewById(R.id.dialog_right_tv);
        View divideImg = findViewById(R.id.dialog_tv_divide_img);
        View divideImg1 = findViewById(R.id.dialog_tv_divide1_img);

        // A null or empty right label is replaced with a fixed fallback, since the right button is
        // never hidden.
        if (mRightButtonText == null || mRightButtonText.length() < 1) {
            mRightButtonText = "shi";
        }

        contentTV.setText(mContent);
        rightTV.setText(mRightButtonText);

        rightTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mClickListenerInter) {
                    mClickListenerInter.onClick(-1);
                }
            }
        });

        // Confirm mode hides everything except the content and the right button. Otherwise, with
        // no middle text, the middle button and its divider are hidden and the left button gets a
        // fallback label; with middle text, the middle button shows and the left one is hidden
        // only when its text is empty.
        if (!mIsConfirmDialog) {//非验证弹出框

            if (TextUtils.isEmpty(mMiddleButtonText)) {//如果中间的按钮为空
                middleTv.setVisibility(View.GONE);
                divideImg1.setVisibility(View.GONE);
                if (mLeftButtonText == null || mLeftButtonText.length() < 1) {
                    mLeftButtonText = "fou";
                }
            } else {//如果中间的按钮显示
                if (TextUtils.isEmpty(mLeftButtonText)) {//左边如果也为空的情况
                    leftTV.setVisibility(View.GONE);
                    divideImg.setVisibility(View.GONE);
                }
                middleTv.setVisibility(View.VISIBLE);
                divideImg1.setVisibility(View.VISIBLE);
                middleTv.setText(mMiddleButtonText);
                // Reports -1 like the right button, so the listener cannot tell the two apart.
                middleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (null != mClickListenerInter) {
                            mClickListenerInter.onClick(-1);
                        }
                    }
                });
            }

            // Runs even when the left button was hidden above, so that hidden view still gets text
            // and a click handler.
            leftTV.setText(mLeftButtonText);


            leftTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    if (null != mClickListenerInter) {
                        mClickListenerInter.onClick(-2);
                    }
                }
            });


        } else {
            divideImg.setVisibility(View.GONE);
            leftTV.setVisibility(View.GONE);
            middleTv.setVisibility(View.GONE);
            divideImg1.setVisibility(View.GONE);
        }
    }

    /**
     * Back with a key listener: the listener is told, checkIsDismiss runs and the event is
     * consumed. Back without one: checkIsDismiss runs and then the base Dialog handling, which
     * cannot cancel once cancelable was turned off.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mKeyListener) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mKeyListener.onKey(keyCode);
                    checkIsDismiss();
                    return true;
                }
            }else{
                checkIsDismiss();
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setCancelable(false) also stops later back presses from cancelling through the base Dialog.
     */
    public void checkIsDismiss(){
        if(mIsBackCancel) {
            this.dismiss();
            return;
        }else {
            this.setCancelable(false);
        }
    }
}
