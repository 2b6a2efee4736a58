/*
 * Routes every touch on this frame through a GestureDetector. A confirmed single tap becomes
 * performClick and a long press becomes performLongClick. A double tap adds a red 64 sp text view
 * centred on the touch point, which grows, fades and rises, removes itself when done and notifies
 * the registered callback.
 */
package com.cysanix.livechannel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Video area that takes a single tap as a click and a double tap as a like: a heart pops up where
 * the finger was and the AnimationCallback is told.
 */
public class LoveView extends FrameLayout {
    private AnimationCallback mCallback;
    private final GestureDetector mDetector;

    public interface AnimationCallback {
        void onAnimationActivated();
    }

    public LoveView(Context context) {
        this(context, null);
    }

    public LoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes onTouchEvent claim ACTION_DOWN, so the rest of the
                // gesture reaches the detector; false would end the stream at the first event.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap timeout passes with no second tap, so a
                // double tap never also counts as a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setAnimationCallBack(AnimationCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    private void showHeart(float x, float y) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextColor(Color.RED);
        heart.setTextSize(64);
        heart.setGravity(Gravity.CENTER);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Unspecified measure specs give the view its natural size before layout, so it can be
        // centred on the touch point at once.
        heart.measure(0, 0);
        // Half the measured size is subtracted: a view 100 px wide, tapped at x=300, starts at
        // x=250.
        heart.setX(x - heart.getMeasuredWidth() / 2f);
        heart.setY(y - heart.getMeasuredHeight() / 2f);
        heart.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).translationYBy(-200f).setDuration(800)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Each view removes itself after its 800 ms animation, so repeated double
                        // taps do not leave views behind.
                        removeView(heart);
                    }
                }).start();
        // The callback is told as the animation starts, not when it ends; with no callback set,
        // the animation still shows.
        if (mCallback != null) {
            mCallback.onAnimationActivated();
        }
    }
}
