/*
 * Small view helpers: static methods switch a button's enabled state together with its opacity.
 * Instance methods show an error TextView with a short slide-and-fade-in, or hide it.
 */
package com.belretor.android.business.usermanager;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.cysanix.lib_v1.device.DeviceUtil;

/**
 * @描述： View一些帮助类
 *
 */

public class ViewHandleUtil {

    /**
     * 按钮不可用
     * @param btn 按钮
     */
    public static void btn2UnEnabled(Button btn){
        // Null is ignored; a disabled button is drawn at half opacity.
        if(btn!=null){
            btn.setEnabled(false);
            btn.setAlpha(0.5f);
        }
    }

    /**
     * 按钮可用
     * @param btn 按钮
     */
    public static void btn2Enabled(Button btn){
        if(btn!=null){
            btn.setEnabled(true);
            btn.setAlpha(1f);
        }
    }

    public void showError(final TextView mErrorTv, String errorMsg) {
        // Only runs when the view is not already visible, so a repeat call while the error is
        // showing keeps the first message.
        if (mErrorTv != null && mErrorTv.getVisibility() != View.VISIBLE) {
            mErrorTv.setVisibility(View.VISIBLE);
            mErrorTv.setText(errorMsg);

            // Animates the top padding from 0 to 16 dp in pixels over 150 ms.
            ValueAnimator animator = ValueAnimator.ofInt(0, DeviceUtil.dip2px(16));
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 获取当前动画的进度值，整型，0到16dp对应的像素值之间
                    int currentValue = (Integer) animation.getAnimatedValue();

                    // Opacity follows the padding; if 16 dp is 48 px, a value of 24 gives 0.5.
                    float alpha = (float) currentValue / DeviceUtil.dip2px(16);
                    mErrorTv.setPadding(0, currentValue, 0, 0);
                    mErrorTv.setAlpha(alpha);
                }
            });

            animator.start();
        }
    }

    public void hideError(TextView mErrorTv) {
        if (mErrorTv != null) {
            // Only sets GONE; padding and alpha keep their last animated values until the next
            // showError animation restarts them from 0.
            mErrorTv.setVisibility(View.GONE);
        }
    }
}
