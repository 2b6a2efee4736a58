// Stand-in for MagicIndicator LinePagerIndicator: a rounded line under the current title that follows scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mLineHeight, mLineWidth, mRoundRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private LinearLayout mTitles;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        // Only the first color is used here, while the library blends between the given colors as
        // pages scroll.
        if (colors.length > 0) mPaint.setColor(colors[0]);
    }

    @Override
    public void onTitlesProvided(LinearLayout titleContainer) {
        mTitles = titleContainer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0;
        invalidate();
    }

    private float[] edges(int i) {
        View v = mTitles.getChildAt(i);
        float l = v.getLeft(), r = v.getRight();
        if (mMode == MODE_WRAP_CONTENT && v instanceof IMeasurablePagerTitleView) {
            l = ((IMeasurablePagerTitleView) v).getContentLeft();
            r = ((IMeasurablePagerTitleView) v).getContentRight();
        } else if (mMode == MODE_EXACTLY) {
            float c = (l + r) / 2;
            l = c - mLineWidth / 2;
            r = c + mLineWidth / 2;
        }
        return new float[]{l, r};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mPosition >= mTitles.getChildCount()) return;
        float[] a = edges(mPosition);
        float[] b = mPosition + 1 < mTitles.getChildCount() ? edges(mPosition + 1) : a;
        mRect.set(a[0] + (b[0] - a[0]) * mOffset, getHeight() - mLineHeight, a[1] + (b[1] - a[1]) * mOffset, getHeight());
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
