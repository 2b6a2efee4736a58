package com.belretor.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the missing marquee, written from its caller: the strings given to setStrings run
 * one after another from the right edge of the screen to the left, over and over, once
 * startScroll is called; isStarting tells whether it runs.
 */
public class AutoScrollTextView extends AppCompatTextView {
    private static final float STEP_PX = 2f;
    public boolean isStarting = false;
    private List<String> mStrings = new ArrayList<>();
    private int mIndex;
    private float mScreenWidth;
    private float mX;

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrings(List<String> strings) {
        mStrings = strings != null ? new ArrayList<>(strings) : new ArrayList<String>();
        mIndex = 0;
    }

    public void init(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mX = mScreenWidth;
    }

    public void startScroll() {
        isStarting = !mStrings.isEmpty();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStrings.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        String text = mStrings.get(mIndex);
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(text, mX, y, paint);
        if (!isStarting) {
            return;
        }
        mX -= STEP_PX;
        if (mX < -paint.measureText(text)) {
            // The next string enters from the right once this one has left on the left.
            mIndex = (mIndex + 1) % mStrings.size();
            mX = mScreenWidth;
        }
        invalidate();
    }
}
