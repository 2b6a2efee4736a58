/*
 * Draws a ring loading indicator: a full base circle with a coloured arc on top, sized to the
 * smaller measured side with 5 px padding. Colours and stroke widths come from styled attributes
 * read by index. setSweepAngle sets the arc directly, starting at the top. startAnim runs the base
 * class's endless, restarting 0-to-1 animation, which turns the arc into a fixed 45-degree segment
 * whose start angle follows the animated value around the circle. When the animation ends, the arc
 * paint turns transparent, and setSweepAngle or startAnim restores its colour.
 */
package com.belretor.android.view.ptr;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.belretor.android.R;

/**
 * 圆弧loadingView
 */
public class LoadingViewCircularRing extends LoadingViewBase {

    // 圆弧的颜色(默认白色)和圆的底色(默认黑色)
    private int ringColor, circleColor;
    // 圆的宽度和圆弧的宽度(默认6像素)
    private float ringStroke, circleStroke;

    // 默认圆弧的线宽
    private static final float DEFAULT_STROKE = 6;

    private static final float ROTATE_SWEEP_ANGLE = 45;

    private Paint mPaintRing; // 圆弧画笔

    private Paint mPaintCircle; // 底圆画笔

    // 控件的宽度
    private float mWidth = 0;

    // 矩形的边距离控件的距离(默认0px)
    private float mPadding = 0;

    // 圆弧绘制的起始角度(默认-90度)
    private float startAngle = -90;

    // 圆弧绘制的角度(默认0度)
    private float sweepAngle;

    RectF rectF = new RectF();

    @Override
    protected int SetAnimRepeatCount() {
        // -1 equals ValueAnimator.INFINITE, so the spin repeats until stopAnim is called.
        return -1;
    }

    @Override
    protected int SetAnimRepeatMode() {
        // 1 makes the base class choose RESTART, so each cycle starts again from the top.
        return 1;
    }

    @Override
    protected void AinmIsRunning() {

    }

    @Override
    protected int OnStopAnim() {
        return 0;
    }

    @Override
    protected void OnAnimationEnd(Animator animation) {
        // Hides the arc once the animation ends, leaving only the base circle until the next
        // setSweepAngle or startAnim.
        mPaintRing.setColor(Color.parseColor("#00000000")); // 设置圆弧颜色 透明

        postInvalidate();

    }

    @Override
    protected void OnAnimationRepeat(Animator animation) {
    }

    @Override
    protected void OnAnimationUpdate(ValueAnimator animation) {
        // Example: an animated value of 0.5 gives 0.5 * 360 - 90 = 90 degrees, the bottom of the
        // circle. Canvas angles start at the right and grow clockwise.
        startAngle = (Float) (animation.getAnimatedValue()) * 360 - 90;
        sweepAngle = ROTATE_SWEEP_ANGLE;
        postInvalidate();
    }


    public LoadingViewCircularRing(Context context) {
        super(context);

        initAttr(context, null);
        initPaint();
    }

    public LoadingViewCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttr(context, attrs);
        initPaint();
    }

    public LoadingViewCircularRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttr(context, attrs);
        initPaint();
    }

    /**
     * 初始化属性值
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingViewCircularRing);

        // 按属性在 LoadingViewCircularRing 样式中的下标读取
        ringColor = ta.getColor(2, Color.WHITE);
        circleColor = ta.getColor(0, Color.BLACK);
        circleStroke = ta.getDimension(1, DEFAULT_STROKE);
        ringStroke = ta.getDimension(3, DEFAULT_STROKE);

        ta.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        // 设置圆弧画笔(抗锯齿，空心，颜色)
        mPaintRing = new Paint();
        mPaintRing.setAntiAlias(true);
        mPaintRing.setStyle(Paint.Style.STROKE);
        mPaintRing.setColor(ringColor);
        mPaintRing.setStrokeWidth(ringStroke);

        // 设置底圆画笔(抗锯齿，空心，颜色)
        mPaintCircle = new Paint();
        mPaintCircle.setAntiAlias(true);
        mPaintCircle.setStyle(Paint.Style.STROKE);
        mPaintCircle.setColor(circleColor);
        mPaintCircle.setStrokeWidth(circleStroke);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 控件的宽高
        mWidth = getMeasuredWidth() > getMeasuredHeight() ? getMeasuredHeight() : getMeasuredWidth();

        // 矩形的边距离控件的距离
        mPadding = 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // 绘制底圆
        canvas.drawCircle(mWidth / 2, mWidth / 2, mWidth / 2 - mPadding,
                mPaintCircle);

        // 绘制圆弧
        rectF = new RectF(mPadding, mPadding, mWidth - mPadding, mWidth
                - mPadding);

        canvas.drawArc(rectF, startAngle, sweepAngle, false, mPaintRing);

    }

    /**
     * 设置圆弧的角度
     */
    public void setSweepAngle(float angle) {
        // Restores the arc colour, which OnAnimationEnd may have made transparent, and anchors the
        // arc at the top.
        mPaintRing.setColor(ringColor); // 设置圆弧颜色 默认白色
        sweepAngle = angle;
        startAngle = -90;
        postInvalidate();
    }

    /**
     * 开始动画
     */
    @Override
    public void startAnim() {
        super.startAnim();
        // super.startAnim calls stopAnim, which can fire OnAnimationEnd and make the arc
        // transparent. The colour is therefore set again after the call.
        mPaintRing.setColor(ringColor); // 设置圆弧颜色 默认白色
    }
}
