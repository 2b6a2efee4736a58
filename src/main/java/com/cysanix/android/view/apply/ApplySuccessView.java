/*
 * Draws a filled rounded pill with a stroked check mark inside, both sized from the view's current
 * dimensions. onSizeChanged stores the new size and rebuilds the check path and its dash effect.
 * onDraw then paints the pill first and the check over it. A draw before any size change uses zero
 * sizes and an empty path.
 */
package com.cysanix.android.view.apply;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cysanix.android.view.R;

public class ApplySuccessView extends View {
    private Paint okPaint;
    private Paint paint;

    /**
     * Corner radius, recomputed on every draw as half the height so the short ends are full
     * semicircles.
     */
    private int circleAngle;
    private int width, height;
    private final Path path = new Path();

    public ApplySuccessView(Context context) {
        this(context, null);
    }

    public ApplySuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApplySuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    private void draw_oval_to_circle(Canvas canvas) {
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = width;
        rectF.bottom = height;
        // For a 300 by 100 view the radius is 50, giving a pill with fully round ends.
        circleAngle = height / 2;
        canvas.drawRoundRect(rectF, circleAngle, circleAngle, paint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        initOk();
    }

    private void initOk() {
        path.reset();
        // check mark, sized relative to the view height
        path.moveTo((height / 8) * 3, height / 2);
        path.lineTo(height / 2, (height / 5) * 3);
        path.lineTo((height / 3) * 2, (height / 5) * 2);

        // Passing true measures the path as closed, so the length also counts the segment back to
        // the start point.
        PathMeasure measure = new PathMeasure(path, true);
        // Both the dash and the gap equal that length and the phase is 0, so the whole check draws
        // solid; shifting the phase would hide part of it.
        PathEffect effect = new DashPathEffect(new float[]{measure.getLength(), measure.getLength()}, 0);
        okPaint.setPathEffect(effect);
    }
}
