/*
 * Shows a bottom-anchored single wheel with a male entry and a female entry, and reports the
 * confirmed entry through OnGenderChangeListener. The constructor builds the view and shows it at
 * once, so creating the dialog is enough to display it.
 */
package com.cysanix.android.wheel.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cysanix.android.dialog.R;
import com.cysanix.android.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 性别显示 dialog
 *
 */
public class GenderDialog extends Dialog {
    WheelView mWheelView;

    /**
     * Order is fixed: row 0 is male and row 1 is female, which the "1" preselection relies on.
     */
    private List<String> mArrayList = new ArrayList<String>();

    /** 确认取消的回调 */
    final OnGenderChangeListener mOnGenderChangeListener;

    /** 当前选择 */
    private String mCheckGender;

    public GenderDialog(Context context, String checkGender,
                        OnGenderChangeListener onGenderChangeListener) {
        super(context, R.style.notify_confirm_dialog_theme);

        this.mOnGenderChangeListener = onGenderChangeListener;
        this.mCheckGender = checkGender;
        initView(context);
    }

    /**
     * 类名称：OnGenderChangeListener
     *
     */
    public interface OnGenderChangeListener {
        /**
         * 返回改变的 值
         *
         * @param gender 性别
         */
        void setGender(String gender);
    }

    private void initView(final Context context) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.year_choice);

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog is anchored to the screen bottom, and full width plus wrap-content height
        // stretches the buttons across the screen.
        wl.gravity = Gravity.BOTTOM;
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 设置显示动画
        window.setWindowAnimations(R.style.date_animation);
        window.setAttributes(wl);
        mWheelView = findViewById(R.id.wheelView);

        mArrayList.add(getContext().getString(R.string.resume_male));
        mArrayList.add(getContext().getString(R.string.resume_female));
        mWheelView.setAdapter(new ArrayWheelAdapter(mArrayList));
        // Only the code "1" preselects female; null, empty or any other value leaves the wheel at
        // its default row.
        if (!TextUtils.isEmpty(mCheckGender) && "1".equals(mCheckGender)) {
            mWheelView.setCurrentValue(1);
        }

        TextView setBtn = findViewById(R.id.settingButton);
        setBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnGenderChangeListener != null) {
                    mWheelView.clearFocus();
                    // Sends the displayed localized text, not a "0"/"1" code.
                    mOnGenderChangeListener.setGender(mWheelView.getCurrentItemString());
                    dismiss();
                }
            }
        });
        TextView cancelBtn = findViewById(R.id.cancelButton);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The context is cast to Activity, so callers must pass an Activity; the dialog is not
        // shown if that Activity is finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            show();
        }
    }
}
