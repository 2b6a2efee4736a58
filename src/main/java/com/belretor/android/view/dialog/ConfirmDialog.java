/*
 * Confirmation dialog whose title, content, content gravity, button texts and button callbacks are
 * stored by setters and applied to the inflated layout only in onCreate. They must therefore be
 * set before the dialog is first shown; later setter calls change the stored fields but not the
 * views. A title or button appears only when its text is non-empty. Each button click builds an
 * AspectJ join point and hands a closure to AvoidFastClickAspectJ.avoidViewFastClick. When that
 * closure runs, onClickBody calls the caller's DialogInterface listener, if any, with the matching
 * button constant, then dismisses.
 */
package com.belretor.android.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 通用AlertDialog, 标题(可见可不见) + 内容(支持普通文本和超链接)
 * + 确定、取消按钮
 */
public class ConfirmDialog extends AlertDialog {

    /**
     * Kept for inflating the layout and reading screen sizes in onCreate.
     */
    private Context mContext;

    private CharSequence mTitleText;
    private CharSequence mContentText;
    /**
     * Applied only when the content text is non-empty. It accepts any Gravity flags and is
     * Gravity.CENTER by default.
     */
    private int mContentTextGravity = Gravity.CENTER;
    private CharSequence mPositiveBtnText;
    private CharSequence mNegativeBtnText;

    /**
     * Package-private so the nested click listeners read them at click time. Null is allowed; the
     * click then only dismisses.
     */
    DialogInterface.OnClickListener mPositiveListener;
    DialogInterface.OnClickListener mNegativeListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // With cancel disabled, the back key and outside touches do not close the dialog, so it
        // ends through a button or an explicit dismiss call.
        setCancelable(false);
        Window window = this.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Widens the window to the full screen width while letting its height follow the
            // content.
            layoutParams.width = DisplayUtil.getScreenWidth(mContext);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View root = layoutInflater.inflate(R.layout.dialog_confirm, null);
        this.setContentView(root);

        TextView titleTv = (TextView) findViewById(R.id.dialog_title);
        TextView contentTv = (TextView) findViewById(R.id.dialog_content);
        TextView ensureBtn = (TextView) findViewById(R.id.ok_btn);
        TextView cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        View btnDivider = findViewById(R.id.btn_divider);

        if (!TextUtils.isEmpty(mTitleText)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(mTitleText);
        }
        // Caps the content height at the screen height minus 300dp in pixels, which keeps the
        // buttons on screen. For example, on a 2000-pixel-tall screen where 300dp is 900 pixels,
        // the text gets at most 1100 pixels.
        contentTv.setMaxHeight(DisplayUtil.getScreenHeight(mContext) - DisplayUtil.dip2px(300, mContext));
        if (!TextUtils.isEmpty(mContentText)) {
            contentTv.setText(mContentText);
            // Taps on link spans need LinkMovementMethod. Only SpannableString content (or a
            // subclass) gets it, so other Spanned types render their spans without tap handling.
            if (mContentText instanceof SpannableString) {
                contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
            contentTv.setGravity(mContentTextGravity);
        }

        if(!TextUtils.isEmpty(mPositiveBtnText)) {
            ensureBtn.setVisibility(View.VISIBLE);
            ensureBtn.setText(mPositiveBtnText);
            // Only the button text is fixed here; the listener object reads mPositiveListener from
            // the dialog when clicked.
            ensureBtn.setOnClickListener(new PositiveClickListener(this));
        }

        if(!TextUtils.isEmpty(mNegativeBtnText)) {
            // The divider is shown only together with the cancel button.
            btnDivider.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);;
            cancelBtn.setText(mNegativeBtnText);
            cancelBtn.setOnClickListener(new NegativeClickListener(this));
        }
    }

    /**
     * Stores the text without calling super, so AlertDialog's own title area stays unused and the
     * text shows only through the layout's title view.
     */
    @Override
    public void setTitle(CharSequence titleText) {
        mTitleText = titleText;
    }

    public void setContent(CharSequence contentText) {
        mContentText = contentText;
    }

    public void setContentGravity(int gravity) {
        mContentTextGravity = gravity;
    }

    /**
     * A null or empty text leaves the button unconfigured, so the listener is never called.
     */
    public void setPositiveBtn(CharSequence posiText, DialogInterface.OnClickListener listener) {
        mPositiveBtnText = posiText;
        mPositiveListener = listener;
    }

    public void setNegativeBtn(CharSequence negativeText, DialogInterface.OnClickListener listener) {
        mNegativeBtnText = negativeText;
        mNegativeListener = listener;
    }

    /**
     * 确定按钮点击, 经由 AvoidFastClickAspectJ 防止快速重复点击
     */
    static class PositiveClickListener implements View.OnClickListener {
        /**
         * Built once in the static initializer and reused for every join point this listener
         * creates.
         */
        private static JoinPoint.StaticPart sClickStaticPart;
        final ConfirmDialog mDialog;

        static {
            Factory factory = new Factory("ConfirmDialog.java", PositiveClickListener.class);
            sClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.belretor.android.view.dialog.ConfirmDialog$PositiveClickListener",
                            "android.view.View", "v", "", "void"), 73);
        }

        PositiveClickListener(ConfirmDialog dialog) {
            mDialog = dialog;
        }

        /**
         * Runs when the aspect executes the closure. The callback runs before dismiss, so it still
         * sees the dialog showing.
         */
        static void onClickBody(PositiveClickListener listener, View v, JoinPoint point) {
            if (listener.mDialog.mPositiveListener != null) {
                listener.mDialog.mPositiveListener.onClick(listener.mDialog, DialogInterface.BUTTON_POSITIVE);
            }
            listener.mDialog.dismiss();
        }

        @Override
        public void onClick(View v) {
            // Packs this listener, the view and the join point into the closure state that
            // PositiveClickClosure unpacks. Whether onClickBody runs is left to
            // avoidViewFastClick.
            JoinPoint point = Factory.makeJP(sClickStaticPart, this, this, v);
            AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
            Object[] state = {this, v, point};
            aspect.avoidViewFastClick(new PositiveClickClosure(state).linkClosureAndJoinPoint(69648));
        }
    }

    /**
     * 取消按钮点击, 经由 AvoidFastClickAspectJ 防止快速重复点击
     */
    static class NegativeClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart sClickStaticPart;
        final ConfirmDialog mDialog;

        static {
            Factory factory = new Factory("ConfirmDialog.java", NegativeClickListener.class);
            sClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.belretor.android.view.dialog.ConfirmDialog$NegativeClickListener",
                            "android.view.View", "v", "", "void"), 87);
        }

        NegativeClickListener(ConfirmDialog dialog) {
            mDialog = dialog;
        }

        /**
         * Same order as the positive path, passing BUTTON_NEGATIVE to the caller's listener.
         */
        static void onClickBody(NegativeClickListener listener, View v, JoinPoint point) {
            if (listener.mDialog.mNegativeListener != null) {
                listener.mDialog.mNegativeListener.onClick(listener.mDialog, DialogInterface.BUTTON_NEGATIVE);
            }
            listener.mDialog.dismiss();
        }

        @Override
        public void onClick(View v) {
            JoinPoint point = Factory.makeJP(sClickStaticPart, this, this, v);
            AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
            Object[] state = {this, v, point};
            aspect.avoidViewFastClick(new NegativeClickClosure(state).linkClosureAndJoinPoint(69648));
        }
    }

}
