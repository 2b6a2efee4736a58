/*
 * Draws a vertical connector line through the centre of a marker child view, from the marker down
 * to the layout's bottom and, optionally, from the top edge down to the marker. The marker is
 * looked up by id on every draw, with R.id.icon_point as the default, and setPointId swaps it and
 * redraws. The two flags choose which segments appear.
 */
package com.belretor.android.pages.resume.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belretor.android.R;

public class LineRelativeLayout extends RelativeLayout {
    private Paint mLinePaint;
    private boolean mDrawAboveLine = false, mDrawBelowLine = true;
    private int mPointId = R.id.icon_point;

    public LineRelativeLayout(Context context) {
        this(context, null);
    }

    public LineRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; clearing this flag makes the line drawing below
        // run.
        setWillNotDraw(false);

        mLinePaint = new Paint();
        mLinePaint.setColor(getResources().getColor(R.color.orange_ffc116));
    }

    public void setPointId(int id) {
        this.mPointId = id;
        invalidate();
    }

    /**
     * No invalidate here, so the change shows on the next redraw; the same holds for
     * setDrawBelowLine.
     */
    public void setDrawAboveLine(boolean drawAboveLine) {
        this.mDrawAboveLine = drawAboveLine;
    }

    public void setDrawBelowLine(boolean drawBelowLine) {
        this.mDrawBelowLine = drawBelowLine;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        View pointView = findViewById(mPointId);
        float centerX = pointView.getX() + pointView.getWidth() / 2.0F;
        float centerY = pointView.getY() + pointView.getHeight() / 2.0F;

        if (mDrawBelowLine) {
            canvas.drawLine(centerX, centerY, centerX, getBottom(), mLinePaint);
        }
        if (mDrawAboveLine) {
            canvas.drawLine(centerX, 0, centerX, pointView.getTop() + pointView.getHeight() / 2.0F, mLinePaint);
        }
    }
}
