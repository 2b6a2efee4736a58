/*
 * A picker that draws the adapter's strings in a column of rows 40 dp high, centred horizontally.
 * The selected row, the one nearest mOffset, is drawn in black between two light grey lines. Row i
 * is drawn at the view's centre plus i rows minus mOffset, so the offset the base class scrolls
 * shifts every row together. Setting an adapter resets the selection to the first item.
 */
package com.cysanix.android.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.cysanix.android.wheel.adapter.ArrayWheelAdapter;

/**
 * Stand-in for the missing wheel picker, written from its callers: it shows the adapter's texts,
 * the chosen one in the middle; setCurrentValue picks by index, getCurrentItemString reads it.
 */
public class WheelView extends ScrollableView {
    private static final int VISIBLE_ITEMS = 5;
    private ArrayWheelAdapter mAdapter;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Row height and text size use density rather than scaledDensity, so they don't follow the
        // user's font scale.
        mItemHeight = (int) (40 * density);
        mPaint.setTextSize(16 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        // A new adapter always starts at index 0, and any running settle is cancelled.
        setCurrentIndex(0);
        requestLayout();
    }

    public void setCurrentValue(int index) {
        setCurrentIndex(index);
    }

    public String getCurrentItemString() {
        // With an adapter that has no items, the index is 0 and the adapter's getItem returns null
        // for it.
        return mAdapter == null ? "" : mAdapter.getItem(getCurrentIndex());
    }

    @Override
    protected int getItemHeight() {
        return mItemHeight;
    }

    @Override
    protected int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view asks to be five rows high unless the parent's height spec limits or fixes it.
        int height = resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Ascent is negative, so half of descent plus ascent is the shift from baseline to the
        // text's vertical centre; subtracting it centres each string on its row.
        float textOffset = (mPaint.descent() + mPaint.ascent()) / 2;
        int current = getCurrentIndex();
        for (int i = 0; i < mAdapter.getItemsCount(); i++) {
            // For example, with view height 200 px, rows 40 px and mOffset 80, row 2 lands on the
            // centre at 100 and row 0 at 20.
            float y = centerY + i * mItemHeight - mOffset;
            // Rows more than one row outside the view are skipped, although the loop still visits
            // every item.
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            mPaint.setColor(i == current ? Color.BLACK : Color.GRAY);
            canvas.drawText(mAdapter.getItem(i), getWidth() / 2f, y - textOffset, mPaint);
        }
        mPaint.setColor(Color.LTGRAY);
        // The two lines sit half a row above and below the centre and frame the selected row.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);
    }
}
