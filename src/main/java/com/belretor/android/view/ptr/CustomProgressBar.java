/*
 * Draws a ring that empties as a countdown runs, with an optional remaining-seconds label in its
 * centre. Styled attributes set the text size, text colour, countdown length, ring colour and ring
 * width; a set countdown length also replaces timeMillis. play schedules a java.util.Timer task
 * every timeMillis / 360 ms. Each tick moves mProgress up by one from -360 towards 0, recomputes
 * the label and requests a redraw from the timer thread, and the task cancels the timer at 0.
 * onDraw uses mProgress directly as the arc's sweep angle, and detaching the view cancels the
 * timer.
 */
package com.belretor.android.view.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belretor.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomProgressBar extends View {
    private int mCircleColor = Color.YELLOW;
    private int mCircleWith;
    /**
     * Sweep angle in degrees, from -360 at rest up to 0 when the countdown ends. It is written on
     * the timer thread and read in onDraw.
     */
    private int mProgress;
    private Paint mPaint;
    private final int INTERVAL_TIMES = 360;
    private TextPaint mTextPaint;
    private String mCountDownText;
    /**
     * Whole countdown length in ms, split into 360 ticks, so the default 3600 gives one tick every
     * 10 ms.
     */
    private long timeMillis = 3600;
    private float mCountDownTime = 0;
    private String mTimeUniteText = "秒";
    private int mCountDownTimeTextSize = 30;
    private int mCountDownTimeTextColor = Color.BLACK;
    private Timer mTimer;
    private TimerTask mTimerTask;

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获取自定义属性
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CustomProgressBar, defStyle, 0);

        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // 按属性在 CustomProgressBar 样式中的下标区分
            switch (attr) {
                case R.styleable.CustomProgressBar_countDownTimeTextSize:
                    mCountDownTimeTextSize = a.getDimensionPixelSize(attr, mCountDownTimeTextSize);
                    break;
                case R.styleable.CustomProgressBar_countDownTimeTextColor:
                    mCountDownTimeTextColor = a.getColor(attr, mCountDownTimeTextColor);
                    break;
                case R.styleable.CustomProgressBar_countDownTime:
                    mCountDownTime = a.getFloat(attr, mCountDownTime);
                    if (mCountDownTime > 0) {
                        // Example: a countDownTime of 2.5 gives timeMillis 2500 and a first label
                        // of the float 2.5 joined with the unit text.
                        timeMillis = (long) (mCountDownTime * 1000);
                        mCountDownText = mCountDownTime + mTimeUniteText;
                    }
                    break;
                case R.styleable.CustomProgressBar_circleColor:
                    mCircleColor = a.getColor(attr, Color.GREEN);
                    break;
                case R.styleable.CustomProgressBar_circleWidth:
                    // The fallback is 20 px, because COMPLEX_UNIT_PX leaves the number unchanged.
                    // Without this attribute the stroke width stays 0.
                    mCircleWith = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics()));
                    break;
            }
        }

        a.recycle();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mProgress++;
                if (mCountDownTime > 0) {
                    // Example: with 3 seconds, progress -360 gives ceil(3) = 3, -200 gives
                    // ceil(1.67) = 2 and -1 gives 1, so the label counts down in whole seconds.
                    mCountDownText = (int) Math.ceil((mCountDownTime * -mProgress / 360.0)) + mTimeUniteText;
                }
                postInvalidate();
                // The task cancels the timer after the tick that brings progress to 0, so the last
                // frame shows an empty arc.
                if (mProgress >= 0) {
                    cancelTimer();
                }
            }
        };
        //将可转进度条转一圈需要的时间均分为360份，同时countDownText文字也从倒计时时间开始到零
        mProgress = -INTERVAL_TIMES;
        //初始化画笔
        mPaint = new Paint();
        mPaint.setStrokeWidth(mCircleWith);//设置圆环宽度
        mPaint.setAntiAlias(true);//设置画笔为抗锯齿
        mPaint.setStyle(Paint.Style.STROKE);//设置图像为空心
        mPaint.setColor(mCircleColor);// 设置画笔颜色

        //初始化进度TextPaint并设置属性
        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(mCountDownTimeTextSize);
        mTextPaint.setColor(mCountDownTimeTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);


    }

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制圆环
        int radius = getWidth() / 2 - mCircleWith / 2;
        int center = getWidth() / 2;
        RectF oval = new RectF(center - radius, center - radius, center + radius,
                center + radius); // 用于定义的圆弧的形状和大小的界限
        canvas.drawArc(oval, -90, mProgress, false, mPaint); // 根据进度画圆弧

        //绘制倒计时进度文字
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // Places the baseline so that the glyph box, from the font metrics' top to bottom, is
        // centred vertically within the ring's bounds.
        float baseline = (oval.bottom + oval.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        if (mCountDownTime > 0) {
            canvas.drawText(mCountDownText, center, baseline, mTextPaint);
        }

    }

    /**
     * 结束定时器
     */
    public void cancelTimer() {
        if (mTimer != null) {
            try {
                mTimer.cancel();
            } catch (Exception e) {
            }
        }
    }

    public void play() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        try {
            // The initial delay and the period are both timeMillis / 360. Integer division gives 0
            // for a timeMillis below 360, Timer rejects a period of 0, and the exception is
            // swallowed here, so no ticks run.
            mTimer.scheduleAtFixedRate(mTimerTask, timeMillis / INTERVAL_TIMES, timeMillis / INTERVAL_TIMES);
        } catch (Exception e1) {
        }
    }

    public void setTimeMillis(long timeMillis) {
        // Affects only what a later play() schedules. A timer that is already running keeps its
        // period, and the label text is not recomputed.
        this.timeMillis = timeMillis;
        invalidate();
    }

    public long getTimeMillis() {
        return timeMillis;
    }

}
