/*
 * Draws a slide-puzzle captcha over the picture: once createCaptcha has succeeded, onDraw dims a
 * square gap at (mCaptchaX, mCaptchaY) and paints a piece of the same size, cut from the picture
 * under the gap, at the horizontal offset mCurrentSwipeValue. The caller sets the gap position and
 * the image-load state before createCaptcha, then moves the piece through setCurrentSwipeValue.
 * Touches on a created captcha are only reported to the callback as down, move and up; the view
 * never changes the swipe value from them. The interface also declares matchSuccess and
 * matchFailed, which this view itself does not call.
 */
package com.belretor.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the missing slide captcha, written from its caller: over the server's picture it
 * marks a square gap at (mCaptchaX, mCaptchaY) and draws the matching piece moved right by the
 * current swipe value; the caller checks the swipe with the server and reports back through
 * OnCaptchaMatchCallback.
 */
public class SwipeCaptchaView extends AppCompatImageView {
    private final Paint mGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCaptchaWidth;
    private float mCaptchaX;
    private float mCaptchaY;
    private float mCurrentSwipeValue;
    private boolean mImageLoadWrong;
    private boolean mCaptchaCreated;
    private OnCaptchaMatchCallback mOnCaptchaMatchCallback;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50 dp turned into pixels; on a density of 2.0 both the gap and the piece are 100 px
        // squares.
        mCaptchaWidth = 50 * context.getResources().getDisplayMetrics().density;
        // Translucent black (alpha 0x99 of 0xFF), so the picture stays faintly visible through the
        // gap.
        mGapPaint.setColor(0x99000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        mOnCaptchaMatchCallback = callback;
    }

    public float getmCaptchaWidth() {
        return mCaptchaWidth;
    }

    public void setmCaptchaX(float captchaX) {
        mCaptchaX = captchaX;
    }

    public void setmCaptchaY(float captchaY) {
        mCaptchaY = captchaY;
    }

    public void setmImageLoadWrong(boolean imageLoadWrong) {
        mImageLoadWrong = imageLoadWrong;
        // A failed load clears the created flag, so onDraw stops drawing the gap and piece and
        // touches fall back to ImageView handling; passing false does not restore it, and
        // createCaptcha must run again.
        if (imageLoadWrong) {
            mCaptchaCreated = false;
        }
        invalidate();
    }

    public void createCaptcha() {
        // Creation succeeds only if the last load was not flagged wrong, and the piece always
        // restarts at x = 0.
        mCaptchaCreated = !mImageLoadWrong;
        mCurrentSwipeValue = 0;
        invalidate();
    }

    /**
     * Keeps the gap and the created flag and only returns the piece to the left edge.
     */
    public void resetCaptcha() {
        mCurrentSwipeValue = 0;
        invalidate();
    }

    public void setCurrentSwipeValue(float value) {
        // The value is the piece's left edge in view pixels and is not clamped here.
        mCurrentSwipeValue = value;
        invalidate();
    }

    public float getCurrentSwipValue() {
        return mCurrentSwipeValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mCaptchaCreated) {
            return;
        }
        RectF gap = new RectF(mCaptchaX, mCaptchaY, mCaptchaX + mCaptchaWidth, mCaptchaY + mCaptchaWidth);
        canvas.drawRect(gap, mGapPaint);
        // The piece shares the gap's top and size and moves only along x, so it sits exactly on
        // the gap when the swipe value equals mCaptchaX.
        RectF piece = new RectF(mCurrentSwipeValue, mCaptchaY, mCurrentSwipeValue + mCaptchaWidth, mCaptchaY + mCaptchaWidth);
        Drawable drawable = getDrawable();
        // Without a bitmap drawable or before layout, only the piece's outline is drawn.
        if (drawable instanceof BitmapDrawable && getWidth() > 0 && getHeight() > 0) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The piece shows the part of the picture under the gap; the view stretches the
            // picture over its whole size.
            float sx = bitmap.getWidth() / (float) getWidth();
            float sy = bitmap.getHeight() / (float) getHeight();
            // For example, a 400 px wide bitmap in a 200 px wide view gives sx = 2, so a gap
            // spanning 60..110 in the view reads source columns 120..220.
            Rect src = new Rect((int) (gap.left * sx), (int) (gap.top * sy), (int) (gap.right * sx), (int) (gap.bottom * sy));
            canvas.drawBitmap(bitmap, src, piece, null);
        }
        canvas.drawRect(piece, mBorderPaint);
    }

    /** Dragging the piece itself moves it as the slider does: down, move by dx, up. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a created captcha or a callback, touches get the default ImageView handling.
        if (!mCaptchaCreated || mOnCaptchaMatchCallback == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers where the finger grabbed the piece: piece at 30 and finger down at 100
                // gives 70, so a move to 150 reports dx = 80.
                mTouchDownX = event.getX() - mCurrentSwipeValue;
                mOnCaptchaMatchCallback.downMask(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0, so dragging left past the starting point never reports a negative
                // offset.
                mOnCaptchaMatchCallback.moveMask(event, Math.max(0, event.getX() - mTouchDownX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOnCaptchaMatchCallback.upMask(event);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Set on ACTION_DOWN and read on each ACTION_MOVE of the same gesture.
     */
    private float mTouchDownX;

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);

        void downMask(MotionEvent event);

        void moveMask(MotionEvent event, float dx);

        void upMask(MotionEvent event);
    }
}
