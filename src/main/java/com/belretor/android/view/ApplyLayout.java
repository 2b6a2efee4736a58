/*
 * Hosts an apply button and a success view from apply_layout and switches between them.
 * showAnimator starts the button's animation only while the button is visible, and the listener
 * set in init swaps to the success view when the button reports STATUS_END. showApplyButton and
 * showSuccessView set either state directly. The layout intercepts every touch, so its children
 * never receive touch events.
 */
package com.belretor.android.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.belretor.android.R;

public class ApplyLayout extends FrameLayout {

    FrameLayout view;
    ApplyButton mBtApply;
    ApplySuccessView mViewSuccess;

    public ApplyLayout(@NonNull Context context) {
        this(context, null);
    }

    public ApplyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApplyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // With a root passed, inflate attaches the layout to this and returns this, so view is
        // this layout itself.
        view = (FrameLayout) inflate(context, R.layout.apply_layout,this);
        mBtApply = (ApplyButton) view.findViewById(R.id.bt_apply);
        mViewSuccess = (ApplySuccessView) view.findViewById(R.id.v_success);

        mBtApply.setAnimationButtonListener(new ApplyButton.AnimationButtonListener() {
            @Override
            public void onAnimatorChangedListener(int state) {
                if (mBtApply != null && mViewSuccess != null) {
                    if (state == ApplyButton.STATUS_END) {
                        mViewSuccess.setVisibility(VISIBLE);
                        mBtApply.setVisibility(GONE);
                    }
                }
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every gesture to this layout's own onTouchEvent instead of to the
        // button.
        return true;
    }

    public void showApplyButton() {
        if (mBtApply != null && mViewSuccess != null) {
            // Restores the button's initial look before hiding the success view.
            mBtApply.showNormalView();
            mViewSuccess.setVisibility(GONE);
        }
    }

    public void showSuccessView() {
        if (mBtApply != null && mViewSuccess != null) {
            mBtApply.setVisibility(GONE);
            mViewSuccess.setVisibility(VISIBLE);
        }
    }

    public void showAnimator() {
        if (mBtApply != null && mBtApply.getVisibility() == VISIBLE) {
            mBtApply.startAnimator();
        }
    }

    public void setText(String text) {
        mBtApply.setText(text);
    }
}
