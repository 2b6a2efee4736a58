/*
 * Draws a circular countdown: a stroked arc whose sweep starts at minus a full turn and shrinks to
 * zero, with optional centred seconds text. Styled attributes set the colours, stroke width and
 * countdown length. play() starts a Timer that advances mProgress one degree per tick off the UI
 * thread. The view redraws through postInvalidate until the timer is cancelled at zero or on
 * detach.
 */
package com.belretor.android.pages.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belretor.android.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义进度
 */
public class CustomProgressBar extends View {
    // 画笔
    private Paint mPaint;
    //圆的颜色
    private int mCircleColor;
    //圆环的宽度
    private int mCircleWith;
    //总时长（毫秒）
    private long timeMillis;
    //总时间
    private float mCountDownTime;
    //倒计时单位
    private String mTimeUniteText;
    //倒计时显示文本
    private String mCountDownText;
    //倒计时文本尺寸
    private int mCountDownTimeTextSize;
    //倒计时文本颜色
    private int mCountDownTimeTextColor;
    //进度
    private int mProgress;
    //进度间隔总数目
    private final int INTERVAL_TIMES = 360;
    private TextPaint mTextPaint;
    public boolean isContinue;

    private Timer mTimer;
    private TimerTask mTimerTask;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCircleColor = 0xFFFFFF00;
        // The 3600 ms default applies when no positive count_down_time attribute is given, and
        // gives a 10 ms tick in play().
        timeMillis = 60 * 60;
        mCountDownTime = 0f;
        mTimeUniteText = "秒";
        mCountDownTimeTextSize = 30;
        mCountDownTimeTextColor = 0xFF000000;
        isContinue = true;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomProgressBar, defStyleAttr, 0);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.CustomProgressBar_circle_color:
                    mCircleColor = typedArray.getColor(attr, 0xFF00FF00);//默认绿色
                    break;
                // When circle_width is absent, mCircleWith stays 0, which Paint draws as a
                // hairline stroke.
                case R.styleable.CustomProgressBar_circle_width:
                    mCircleWith = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.CustomProgressBar_count_down_time:
                    mCountDownTime = typedArray.getFloat(attr, 0f);
                    if (mCountDownTime > 0) {
                        // The attribute is in seconds and is converted to milliseconds: 10 gives
                        // 10000, and the first text shown is the float form, 10.0 followed by the
                        // unit.
                        timeMillis = (long) (mCountDownTime * 1000);
                        mCountDownText = mCountDownTime + mTimeUniteText;
                    }
                    break;
                case R.styleable.CustomProgressBar_count_down_time_text_color:
                    mCountDownTimeTextColor = typedArray.getColor(attr, 0xFF000000);//默认黑色
                    break;
                case R.styleable.CustomProgressBar_count_down_time_text_size:
                    mCountDownTimeTextSize = typedArray.getDimensionPixelSize(attr, 30);
                    break;
            }
        }
        typedArray.recycle();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mProgress = mProgress + 1;
                if (mCountDownTime > 0) {
                    // Remaining seconds are rounded up: with mCountDownTime 10 and mProgress -180,
                    // ceil(180*10/360) gives 5, followed by the unit.
                    mCountDownText = (int) Math.ceil(((-mProgress) * mCountDownTime) / (double) INTERVAL_TIMES) + mTimeUniteText;
                }
                postInvalidate();
                // After 360 ticks mProgress reaches 0, the arc sweep is empty and the timer stops.
                if (mProgress >= 0) {
                    cancelTimer();
                }
            }
        };
        // onDraw uses this directly as the arc sweep in degrees.
        mProgress = -INTERVAL_TIMES;

        //创建画笔
        mPaint = new Paint();
        mPaint.setStrokeWidth(mCircleWith);//圆环的宽度
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);//设置为空心
        mPaint.setColor(mCircleColor);
        //创建文本画笔
        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(mCountDownTimeTextSize);
        mTextPaint.setColor(mCountDownTimeTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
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
        int center = getWidth() / 2;//获取圆心坐标
        // The width is used for both axes, so the circle fits a square view; half the stroke comes
        // off the radius to keep the ring inside the bounds.
        int radius = (center) - (mCircleWith / 2);//设置半径
        RectF rectF = new RectF(center - radius, center - radius, center + radius, center + radius);//圆弧的外接矩形
        //画外圈弧
        canvas.drawArc(rectF, -90, mProgress, false, mPaint);
        //画中央文本  居中显示
        Paint.FontMetricsInt fmi = mTextPaint.getFontMetricsInt();
        // Centres the text vertically: the rectangle's midpoint minus the midpoint of the font's
        // top and bottom metrics.
        float textBaseY = (rectF.bottom + rectF.top - fmi.bottom - fmi.top) / 2;
        if (mCountDownTime > 0) {
            canvas.drawText(mCountDownText, center, textBaseY, mTextPaint);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so calling play() after this does not restart
     * the countdown.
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
            // The period is one 360th of the total in integer milliseconds: 3600 ms gives 10 ms. A
            // total under 360 ms gives a zero period, which Timer rejects; the exception is
            // swallowed and nothing runs.
            mTimer.scheduleAtFixedRate(mTimerTask, timeMillis / 360, timeMillis / 360);
        } catch (Exception e) {
        }
    }

    /**
     * 设置总时长
     * @param time 毫秒为单位
     */
    public void setTimeMillis(long time) {
        // Takes effect only on the next play(), where the period is computed; the countdown text
        // still follows mCountDownTime.
        this.timeMillis = time;
        invalidate();
    }

    /**
     * 获取总时长
     * @return 毫秒为单位
     */
    public long getTimeMillis() {
        return timeMillis;
    }

}
