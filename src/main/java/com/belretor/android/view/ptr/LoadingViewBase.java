/*
 * Base for views whose drawing is driven by a ValueAnimator that runs from 0 to 1. startAnim
 * replaces any current animator with a new linear one whose repeat count and mode come from the
 * subclass. Two listener fields forward each frame, repeat and end to the subclass's abstract
 * hooks. stopAnim ends the animator and detaches those listeners, and it also runs when the view
 * leaves its window. Helper methods measure text drawn with a given Paint.
 */
package com.belretor.android.view.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 *   通用动画基类
 */
public abstract class LoadingViewBase extends View {

    /**循环次数
     *  无线循环     = ValueAnimator.INFINITE;
     *  重复一次    = 1;
     *  重复两次    = 2;
     *  以此类推
     *  */
    protected abstract int SetAnimRepeatCount();

    /**设置重复的方式
     * 例如 重新从头执行 ValueAnimator.RESTART 或者 颠倒执行 ValueAnimator.REVERSE
     */
    protected abstract int SetAnimRepeatMode();

    /**
     * Non-null only while an animator built by startAnim is live; stopAnim sets it back to null.
     */
    public ValueAnimator valueAnimator;

    /**
     * 已经开始动画，状态，如果想要在动画开始添加什么就写在这里面
     */
    protected abstract void AinmIsRunning();

    /**
     * 动画停止时的操作
     */
    protected abstract int OnStopAnim();

    /**
     * 动画结束的操作
     */
    protected abstract void OnAnimationEnd(Animator animation);

    /**
     * 动画重复播放的时候添加的操作
     */
    protected abstract void OnAnimationRepeat(Animator animation);

    /**
     * 动画的运行操作
     */
    protected abstract void OnAnimationUpdate(ValueAnimator animation);

    private AnimatorListenerAdapter mAnimatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            OnAnimationEnd(animation);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            super.onAnimationRepeat(animation);
            OnAnimationRepeat(animation);

        }
    };

    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            OnAnimationUpdate(animation);
        }
    };

    public LoadingViewBase(Context context) {
        this(context, null);
    }

    public LoadingViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始动画
     */
    public void startAnim() {
        // The default length of one cycle is 500 ms.
        startAnim(500);
    }

    public void startAnim(int duration) {
        // Stopping first keeps at most one animator attached to the hooks, so a repeated call
        // restarts the animation and does not stack a second one.
        stopAnim();
        startViewAnim(0f, 1f, duration);
    }

    /**
     * 取消动画
     */
    public void stopAnim() {
        if (valueAnimator != null) {
            // The repeat count drops to 0 before cancel and end. cancel also delivers
            // onAnimationEnd through the listener, so OnAnimationEnd runs before the listeners are
            // removed below.
            valueAnimator.setRepeatCount(0);  // 停止时重复次数设置0
            valueAnimator.cancel();
            valueAnimator.end();
            valueAnimator.removeUpdateListener(mAnimatorUpdateListener);
            valueAnimator.removeListener(mAnimatorListenerAdapter);
            valueAnimator = null;
            clearAnimation();
        }
    }

    private ValueAnimator startViewAnim(float startF, final float endF, long time) {
         valueAnimator = ValueAnimator.ofFloat(startF, endF);
        valueAnimator.setDuration(time);
         valueAnimator.setInterpolator(new LinearInterpolator());// 不停顿
         valueAnimator.setRepeatCount(SetAnimRepeatCount());//设置重复次数
        // Mode 1 selects RESTART and mode 2 selects REVERSE. Any other value leaves the animator's
        // default mode.
        if (1 == SetAnimRepeatMode()){
            valueAnimator.setRepeatMode(ValueAnimator.RESTART); // 重新从头执行
        }else if (2 == SetAnimRepeatMode()){
            valueAnimator.setRepeatMode(ValueAnimator.REVERSE); // 颠倒执行
        }
         valueAnimator.addUpdateListener(mAnimatorUpdateListener);
         valueAnimator.addListener(mAnimatorListenerAdapter);
        // A freshly built animator is not running, so AinmIsRunning is called just before each
        // start.
        if (!valueAnimator.isRunning()) {
            AinmIsRunning();  // 已经开始动画
            valueAnimator.start();
        }
        return valueAnimator;
    }

    public float getFontlength(Paint paint, String str) {
        Rect rect = new Rect();
        // Width and height come from the tight bounds of the given string's glyphs, so they change
        // with the exact characters.
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    public float getFontHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    public float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Returns the height of the font's line box from ascent to descent, which is the same for
        // any text drawn with this paint.
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != valueAnimator) {
            stopAnim();
        }
    }
}
