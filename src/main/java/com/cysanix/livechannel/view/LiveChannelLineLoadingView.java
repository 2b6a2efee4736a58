/*
 * Draws a horizontal bar that grows from its center toward both sides while fading from the
 * level-one color to the background color, repeating until stopped. Two repeating animators run
 * side by side: one sets the bar's half-length and triggers redraws, and the other supplies the
 * color that onDraw reads. Starting needs the view to be visible and measured with a nonzero
 * content size. Detaching, hiding or stopAnimation discards both animators, and a detach while
 * running makes the next attach start again.
 */
package com.cysanix.livechannel.view;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import jobs.android.livechannel.R;

/**
 * 从中间向两侧展开并渐变颜色的线条加载动画
 */
public class LiveChannelLineLoadingView extends View implements ValueAnimator.AnimatorUpdateListener {
    private static final String TAG = "LineLoadingView";
    private static final int DEFAULT_LEVEL_ONE_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFF666666;

    private static final int DEFAULT_ANIMATOR_DURATION = 650;

    /**
     * Length of one grow-and-fade cycle in ms, read from the loading_animator_duration attribute,
     * 650 by default.
     */
    protected int mAnimatorDuration = DEFAULT_ANIMATOR_DURATION;

    private int mBackgroundColor = DEFAULT_BACKGROUND_COLOR;
    private int mLevelOneColor = DEFAULT_LEVEL_ONE_COLOR;

    private Paint mLevelOnePaint;

    private int mRealWidth;
    private int mRealHeight;

    private ValueAnimator mValueAnimator;
    private ValueAnimator mColorAnimator;

    /**
     * It is read only in onMeasure, so it takes effect at the next measure pass with a nonzero
     * content size.
     */
    private boolean isAutoAnimation;

    /**
     * Set at detach when animation was running, so that onAttachedToWindow restarts it once.
     */
    private boolean mRestartOnAttach;

    public LiveChannelLineLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isAutoAnimation = false;
        mLevelOnePaint = new Paint();

        obtainStyledAttributes(attrs);
        initPaint();
    }

    public LiveChannelLineLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void obtainStyledAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LineLoadingView);

        mAnimatorDuration = a.getInteger(R.styleable.LineLoadingView_loading_animator_duration, DEFAULT_ANIMATOR_DURATION);

        mLevelOneColor = a.getColor(R.styleable.LineLoadingView_level_one_color, DEFAULT_LEVEL_ONE_COLOR);
        mBackgroundColor = a.getColor(R.styleable.LineLoadingView_background_color, DEFAULT_BACKGROUND_COLOR);

        a.recycle();
    }

    private void initPaint() {
        mLevelOnePaint.setColor(mLevelOneColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mRealWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
        mRealHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        if (mRealHeight == 0 || mRealWidth == 0) {
            return;
        }
        // Stroke width equals the content height, so the bar fills the vertical space inside the
        // padding.
        mLevelOnePaint.setStrokeWidth(mRealHeight);

        if (isAutoAnimation) {
            startAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        // Moves the origin to the view center, so both lines start there and extend value pixels
        // to the left and right.
        canvas.translate(getWidth() / 2, getHeight() / 2);

        float value = 0;
        if (mValueAnimator != null) {
            value = (float) mValueAnimator.getAnimatedValue();
        }

        // Until the color animator exists, the color stays 0, which is fully transparent, and the
        // length is 0 too.
        int color = 0;
        if (mColorAnimator != null) {
            color = (int) mColorAnimator.getAnimatedValue();
        }
        mLevelOnePaint.setColor(color);
        canvas.drawLine(0, 0, -value, 0, mLevelOnePaint);
        canvas.drawLine(0, 0, value, 0, mLevelOnePaint);

        canvas.restore();
    }

    public void startAnimation() {
        if (getVisibility() != VISIBLE) {
            return;
        }

        if (mRealHeight == 0 || mRealWidth == 0) {
            return;
        }

        // Returns when either animator exists, so repeated calls keep a single pair running.
        if (mValueAnimator != null || mColorAnimator != null) {
            return;
        }

        // Half-length runs from 0 to half the content width. For a content width of 201, integer
        // division gives 100, so the whole bar spans 200 px at the end of each cycle.
        mValueAnimator = ValueAnimator.ofObject(new FloatEvaluator(), 0, mRealWidth / 2);
        mValueAnimator.setDuration(mAnimatorDuration);
        mValueAnimator.addUpdateListener(this);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimator.start();

        // This animator has no update listener. The value animator's invalidate calls redraw with
        // this animator's current color, and the shared duration and repeat settings keep the two
        // in step.
        mColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), mLevelOneColor, mBackgroundColor);
        mColorAnimator.setDuration(mAnimatorDuration);
        mColorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mColorAnimator.setRepeatMode(ValueAnimator.RESTART);
        mColorAnimator.start();
    }

    public void stopAnimation() {
        if (mValueAnimator != null) {
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        if (mColorAnimator != null) {
            mColorAnimator.removeAllUpdateListeners();
            mColorAnimator.cancel();
            mColorAnimator = null;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRestartOnAttach) {
            mRestartOnAttach = false;
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Taken before stopAnimation sets the animators to null.
        mRestartOnAttach = mValueAnimator != null || mColorAnimator != null;
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only hiding stops the animation. Setting VISIBLE does not restart it, so startAnimation
        // must be called again.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        }
    }

    public void setAutoAnimation(boolean autoAnimation) {
        isAutoAnimation = autoAnimation;
    }
}
