/*
 * Draws the finished state of the apply animation: a grey pill filling the view with a fully drawn
 * grey checkmark on top. onSizeChanged records the size and rebuilds the checkmark path. onDraw
 * paints the rounded background first and the path over it.
 */
package com.belretor.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.belretor.android.R;

public class ApplySuccessView extends View {

    private Paint paint;
    private Paint okPaint;
    private Path path = new Path();

    private int circleAngle;

    private int width;
    private int height;

    public ApplySuccessView(Context context) {
        this(context, null);
    }

    public ApplySuccessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApplySuccessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        okPaint = new Paint();
        okPaint.setStrokeWidth(3);
        okPaint.setStyle(Paint.Style.STROKE);
        okPaint.setAntiAlias(true);
        okPaint.setColor(getResources().getColor(R.color.black_999999));

        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.grey_f5f6f8));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        draw_oval_to_circle(canvas);
        canvas.drawPath(path, okPaint);
    }

    /**
     * 绘制两个半圆一个矩形
     *
     * @param canvas
     */
    private void draw_oval_to_circle(Canvas canvas) {
        RectF rectf = new RectF();
        rectf.left = 0;
        rectf.top = 0;
        rectf.right = width;
        rectf.bottom = height;

        // A corner radius of half the height makes both ends semicircles; for an 80 px tall view
        // the radius is 40.
        circleAngle = height / 2;

        canvas.drawRoundRect(rectf, circleAngle, circleAngle, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
        this.width = w;

        initOk();
    }

    /**
     * 绘制对号
     */
    private void initOk() {
        path.reset();
        // Coordinates depend only on height and use integer division before multiplying. For
        // height 80 the points are (30,40), (40,48) and (52,32), which places the mark near the
        // left edge whatever the width.
        path.moveTo(height / 8 * 3, height / 2);
        path.lineTo(height / 2, height / 5 * 3);
        path.lineTo(height / 3 * 2, height / 5 * 2);
        PathMeasure pathMeasure = new PathMeasure(path, true);
        // One dash as long as the measured path, with phase 0, makes the whole checkmark visible,
        // matching the last frame of the button's dash animation.
        DashPathEffect effect = new DashPathEffect(new float[]{pathMeasure.getLength(),pathMeasure.getLength()},0);
        okPaint.setPathEffect(effect);
    }
}
