/*
 * Horizontal progress bar drawn as two lines: a reached part from the left padding to the current
 * X, and an unreached part from there to the content width. setProgress turns the progress into an
 * X position and starts a ValueAnimator from the previous target to the new one. Each frame calls
 * invalidate, and onDraw reads the animator's current value. Colors, line heights and duration
 * come from styled attributes with built-in defaults. Until onMeasure runs, mRealWidth is 0, so
 * setProgress maps every value to X 0.
 */
package com.belretor.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;

public class HorizontalProgressBarWithAnimation extends ProgressBar
        implements ValueAnimator.AnimatorUpdateListener {
    private static final String TAG = HorizontalProgressBarWithAnimation.class
            .getSimpleName();
    /**
     * Animation length in milliseconds, used when the attribute is absent.
     */
    private static final int DEFAULT_ANIMATOR_DURATION = 250;
    private static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 1;
    private static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 1;
    private static final int DEFAULT_COLOR_REACHED_COLOR = 0xFFFF5740;
    private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFDCDCDC;

    /**
     * ProgressBar 可变属性
     */
    protected int mAnimatorDuration = DEFAULT_ANIMATOR_DURATION;
    protected int mReachedBarColor = DEFAULT_COLOR_REACHED_COLOR;
    protected int mUnReachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR;
    /**
     * Default line thickness of 1 dp in pixels; obtainStyledAttributes may replace it.
     */
    protected int mReachedProgressBarHeight = DisplayUtil.dip2px(DEFAULT_HEIGHT_REACHED_PROGRESS_BAR,
            AppMainForMdd.getInstance());
    protected int mUnReachedProgressBarHeight = DisplayUtil.dip2px(DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR,
            AppMainForMdd.getInstance());

    protected Paint mReachedPaint = new Paint();
    protected Paint mUnReachedPaint = new Paint();

    /**
     * ProgressBar 动画属性
     */
    protected int mRealWidth;
    /**
     * Null until the first setProgress, so before then onDraw draws the whole width as unreached.
     */
    protected ValueAnimator valueAnimator;
    /**
     * Target X of the latest setProgress; the next animation starts from this value.
     */
    protected float newProgressPosX;// 新progress位置
    protected float oldProgressPosX;// 旧progress位置

    public HorizontalProgressBarWithAnimation(Context context, AttributeSet attrs,
                                              int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read before the paints are set up, so initPaint uses the final colors and
        // heights.
        obtainStyledAttributes(attrs);
        initPaint();
    }

    public HorizontalProgressBarWithAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void obtainStyledAttributes(AttributeSet attrs) {
        // init values from custom attributes
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.HorizontalProgressBarWithAnimation);
        // Values are read by position in the styleable array, and each falls back to its default.
        mAnimatorDuration = attributes.getInteger(
                0,
                DEFAULT_ANIMATOR_DURATION);
        mReachedBarColor = attributes.getColor(
                2,
                DEFAULT_COLOR_REACHED_COLOR);
        mUnReachedBarColor = attributes.getColor(
                4,
                DEFAULT_COLOR_UNREACHED_COLOR);
        // Dimensions come back in pixels and are truncated to int.
        mReachedProgressBarHeight = (int) attributes
                .getDimension(
                        1,
                        mReachedProgressBarHeight);
        mUnReachedProgressBarHeight = (int) attributes
                .getDimension(
                        3,
                        mUnReachedProgressBarHeight);
        attributes.recycle();
    }

    private void initPaint() {
        mReachedPaint.setColor(mReachedBarColor);
        // Stroke width is the bar thickness because both bars are horizontal lines.
        mReachedPaint.setStrokeWidth(mReachedProgressBarHeight);
        mUnReachedPaint.setColor(mUnReachedBarColor);
        mUnReachedPaint.setStrokeWidth(mUnReachedProgressBarHeight);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec as given; only the height is computed.
        int height = measureHeight(heightMeasureSpec);
        // MUST CALL THIS
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        // Content width between the paddings, which is the span the progress maps onto.
        mRealWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // An exact spec is used as is; otherwise the height is padding plus the thicker bar,
        // capped under AT_MOST. E.g. paddings 4 + 4 with bars of 3 and 2 give 11, or 8 if the
        // limit is 8.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int valueMaxOfHeight = Math.max(mReachedProgressBarHeight,
                    mUnReachedProgressBarHeight);
            result = getPaddingTop() + getPaddingBottom() + valueMaxOfHeight;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Moving the origin to the left padding and the vertical center lets both lines be drawn
        // at y 0.
        canvas.translate(getPaddingLeft(), getHeight() / 2);

        float curPosX;
        if (valueAnimator != null) {
            curPosX = (float) (valueAnimator.getAnimatedValue());
        } else {
            curPosX = 0;
        }

        // reached bar
        canvas.drawLine(0.0f, 0.0f, curPosX, 0.0f, mReachedPaint);
        // unreached bar
        canvas.drawLine(curPosX, 0.0f, mRealWidth, 0.0f, mUnReachedPaint);

        canvas.restore();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Uses getProgress rather than the argument, so the value as clamped by ProgressBar is
        // used; e.g. 30 of 100 on a 600-px width gives 180.
        float fraction = getProgress() * 1.0f / getMax();
        newProgressPosX = (int) (mRealWidth * fraction);

        // The old animator's update listener is removed before cancel so it stops redrawing. The
        // new animator starts at the last target, not at the on-screen position.
        if (valueAnimator != null) {
            valueAnimator.removeUpdateListener(this);
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofObject(new FloatEvaluator(), oldProgressPosX,
                newProgressPosX);
        valueAnimator.setDuration(mAnimatorDuration);
        // Moving back decelerates and moving forward accelerates.
        if (oldProgressPosX > newProgressPosX) {
            valueAnimator.setInterpolator(new DecelerateInterpolator());
        } else {
            valueAnimator.setInterpolator(new AccelerateInterpolator());
        }
        valueAnimator.addUpdateListener(this);
        // When it ends, the current animator drops its update listeners; its last value stays, and
        // onDraw keeps reading it.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (valueAnimator != null) {
                    valueAnimator.removeAllUpdateListeners();
                    valueAnimator.cancel();
                }
            }
        });
        valueAnimator.start();
        // Saved right away, so a quick second call starts from this target even if the bar has not
        // reached it yet.
        oldProgressPosX = newProgressPosX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each animated frame only schedules a redraw; onDraw reads the current value itself.
        invalidate();
    }
}
