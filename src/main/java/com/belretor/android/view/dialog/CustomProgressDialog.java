/*
 * Progress dialog that builds its content and shows itself from the constructor when the owning
 * activity is not finishing, so callers get an already visible dialog. The message can be changed
 * later through setMessage. Key presses go to an optional listener instead of the default dialog
 * handling.
 */
package com.belretor.android.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;

/**
 * 公用进度条AlertDialog
 */
public class CustomProgressDialog extends AlertDialog {


    private LinearLayout mProgressBar;
    private TextView mTvContent;
    /**
     * Fixed 148x128dp progress box, converted with the application instance during field
     * initialisation, before the constructor body runs.
     */
    private int mViewWidth = DisplayUtil.dip2px(148, AppMainForMdd.getInstance());
    private int mViewHeight = DisplayUtil.dip2px(128, AppMainForMdd.getInstance());

    private CustomProgressDialog.CustomProgressDialogKeyDownListener mCustomProgressDialogKeyDownListener;

    public CustomProgressDialog(Activity activity, String hintMessage) {
        super(activity, R.style.custom_progress_dialog);
        setOwnerActivity(activity);
        initView(activity, hintMessage);
    }


    private void initView(Activity activity, String content) {
        LinearLayout root = new LinearLayout(activity);
        root.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setGravity(Gravity.CENTER);
        mProgressBar = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.common_progress_bar_layout, null);
        mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(mViewWidth, mViewHeight));
        mTvContent = (TextView) mProgressBar.findViewById(R.id.loading_text);
        root.addView(mProgressBar);
        if (content != null) {
            mTvContent.setText(content);
        }
        // Screen width minus 52 density-scaled units; for example, 1080 pixels at density 3 gives
        // 1080 - 156 = 924.
        int width = (int) (DisplayUtil.getScreenWidth(activity) - 52 * DisplayUtil.getScreenDensity(activity));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);


        // Set before show so the animation applies when the dialog appears.
        getWindow().getAttributes().windowAnimations = R.style.waiting_tips_anim;//添加动画
        // If the activity is finishing, the dialog is not shown, but the content below is still
        // attached.
        if(activity != null && !activity.isFinishing()){
           show();
        }

        setContentView(root, params);
        setCanceledOnTouchOutside(false); //触屏不取消
    }


    /**
     * Takes a String, so calls with a String argument resolve here instead of AlertDialog's
     * CharSequence version. mTvContent is assigned in the constructor.
     */
    public void setMessage(String content) {
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
    }

    public void setmCustomProgressDialogKeyDownListener(CustomProgressDialog.CustomProgressDialogKeyDownListener customProgressDialogKeyDownListener) {
        this.mCustomProgressDialogKeyDownListener = customProgressDialogKeyDownListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With a listener set, its return value decides whether the key is consumed and super is
        // skipped, so the dialog's default key handling does not start for that event.
        if (mCustomProgressDialogKeyDownListener != null) {
            return mCustomProgressDialogKeyDownListener.onKeyDown(keyCode, event);
        }else {
            return super.onKeyDown(keyCode, event);
        }

    }

    public interface CustomProgressDialogKeyDownListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

}
