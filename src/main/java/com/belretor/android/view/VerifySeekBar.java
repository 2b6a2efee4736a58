/*
 * Extends a seek bar into a slide-to-verify control that draws hint text, a rounded coloured bar
 * from the left edge to the thumb, and a thumb bitmap chosen by type. onDraw reads type to pick
 * the bar colour and bitmap; WRONG_THUMB also schedules a reset to progress 0 and DEFAULT_THUMB
 * after one second. dispatchTouchEvent rejects gestures that do not start inside the thumb, so
 * only dragging the thumb moves it. dismissDragText shows the hint at progress 0 and hides it
 * otherwise.
 */
package com.belretor.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;

/**
 * 自定义滑动验证控件
 */
public class VerifySeekBar extends AppCompatSeekBar {

    private static final int DEFAULT_THUMB = 1;//初始图片类型
    private static final int CORRECT_THUMB = 2;//验证成功图片类型
    private static final int WRONG_THUMB = 3;//验证失败图片类型
    /**
     * setType stores any int, but onDraw's switch handles only these three values.
     */
    private int type = DEFAULT_THUMB;

    private Paint mTextPaint;
    private Paint mProgressPaint;
    private int mTextSize;
    private int mMaskThumb;
    private String mVerifyText;
    /**
     * The same radius in pixels is used for both corners of the progress bar.
     */
    private int mRadius = DisplayUtil.dip2px(8, AppMainForMdd.getInstance());

    public VerifySeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public VerifySeekBar(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    public VerifySeekBar(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context, attr);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 读取自定义属性
     */
    private void init(Context context, AttributeSet attr) {

        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.VerifySeekBar);
        int attrCount = ta.getIndexCount();

        for (int i = 0; i < attrCount; i++) {
            int a = ta.getIndex(i);
            switch (a) {
                // If the size attribute is absent, mTextSize stays 0.
                case R.styleable.VerifySeekBar_vsb_text_size://文字大小
                    // The fallback 16 is in pixels and is used only when the attribute is present
                    // but is not a dimension.
                    mTextSize = ta.getDimensionPixelSize(a, 16);
                    break;
                case R.styleable.VerifySeekBar_vsb_verify_text://提示文字
                    mVerifyText = ta.getString(a);
                    break;
            }
        }
        ta.recycle();
        // Created after the attributes are read so it takes mTextSize; its grey matches the colour
        // dismissDragText uses at progress 0.
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(getResources().getColor(R.color.grey_999999));

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getThumb() == null) {
            return;
        }
        canvas.save();

        Rect detailRect = new Rect();
        String verifyText = mVerifyText == null ? "" : mVerifyText;
        int len = verifyText.length();
        mTextPaint.getTextBounds(verifyText, 0, len, detailRect);
        int detailWidth = detailRect.width();
        int detailHeight = detailRect.height();
        // Centred, then shifted right by half the thumb width, with y as a baseline; e.g. width
        // 600, text 200, thumb 80 gives x = 200 + 40 = 240, and height 100 with text height 20
        // gives y = 60.
        canvas.drawText(verifyText, (getWidth() - detailWidth) / 2 + getThumb().getIntrinsicWidth() / 2, getHeight() / 2 +
                detailHeight / 2, mTextPaint);
        // The bar ends 70 px past the thumb's left edge; e.g. thumb left 100 gives a bar from 0 to
        // 170.
        int progress = getThumb().getBounds().left + 70;
        int top = getThumb().getBounds().top;
        int bottom = getThumb().getBounds().bottom;

        if (getThumb() == null) {
            canvas.restore();
            return;
        }

        // A new paint is made on each draw, and its colour comes from the switch below.
        mProgressPaint = new Paint();
        mProgressPaint.setStyle(Paint.Style.FILL);

        switch (getType()) {
            case DEFAULT_THUMB:
                mProgressPaint.setColor(getResources().getColor(R.color.progress_default));
                mMaskThumb = R.drawable.slider_button_default;
                break;
            case CORRECT_THUMB:
                mProgressPaint.setColor(getResources().getColor(R.color.progress_success));
                mMaskThumb = R.drawable.slider_button_success;
                break;
            case WRONG_THUMB:
                mProgressPaint.setColor(getResources().getColor(R.color.progress_failed));
                mMaskThumb = R.drawable.slider_button_failed;
                break;
        }

        // The bar starts at x 0 and shares the thumb's top and bottom.
        RectF rectF = new RectF(0, top, progress, bottom);//圆角矩形
        canvas.drawRoundRect(rectF, mRadius, mRadius, mProgressPaint);

        //滑动按钮的图标
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), mMaskThumb), getThumb().getBounds().left, top,
                null);

        // Each draw in the failed state posts another reset, so a redraw within the second adds
        // another pending reset. Each one sets progress 0 and DEFAULT_THUMB, then redraws.
        if (getType() == WRONG_THUMB) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setProgress(0);
                    setType(DEFAULT_THUMB);
                    invalidate();
                }
            }, 1000);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (getThumb() == null) {
            return false;
        }

        Rect rect = (getThumb() == null ? null : getThumb().getBounds());
        int mThumbRegionFrom = rect.left;
        int mThumbRegionTo = rect.right;
        int top = rect.top;
        int bottom = getThumb().getBounds().bottom;
        int x = (int) event.getX();
        int y = (int) event.getY();

        // A down event passes only strictly inside the thumb bounds; e.g. thumb left 0, right 80,
        // top 10, bottom 90 accepts (40, 50) but rejects x = 0. Returning false leaves the gesture
        // unhandled, so the bar does not jump to the touched spot.
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                ((x <= mThumbRegionFrom || x >= mThumbRegionTo) ||
                        (y <= top) || y >= bottom)) {
            return false;
        } else {
            // Move and up events pass through here too, so a drag that began on the thumb keeps
            // moving it.
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Callers must call this when progress changes: at 0 the hint is grey, otherwise transparent,
     * then the view is redrawn.
     */
    public void dismissDragText() {
        if (getProgress() == 0) {
            mTextPaint.setColor(getResources().getColor(R.color.grey_999999));
        } else {
            mTextPaint.setColor(getResources().getColor(R.color.transparent));
        }

        invalidate();
    }
}
