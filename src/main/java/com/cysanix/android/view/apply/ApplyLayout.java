/*
 * Holds an animated apply button and a success view inflated from apply_layout, and switches
 * between them. A listener on the button shows the success view and removes the button when the
 * button reports animation state 2. showApplyButton and showSuccessView set either state directly,
 * and showAnimator starts the animation only while the button is visible. The layout takes every
 * touch for itself, so clicks land on it rather than on its children.
 */
package com.cysanix.android.view.apply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cysanix.android.view.R;

public class ApplyLayout extends FrameLayout {
    ApplyButton mBtApply;
    ApplySuccessView mViewSuccess;
    FrameLayout view;
    public ApplyLayout(@NonNull Context context) {
         this(context,null);
    }

    public ApplyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
         this(context, attrs,0);
    }

    public ApplyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
         super(context, attrs, defStyleAttr);
         init(context);
    }

    private void init(Context context){
        // Inflating with this as the root attaches the children here and returns this same layout,
        // so view and this are one object.
        view=(FrameLayout)inflate(context, R.layout.apply_layout,this);
        mBtApply=(ApplyButton)view.findViewById(R.id.bt_apply);
        mViewSuccess=(ApplySuccessView)view.findViewById(R.id.v_success);
        mBtApply.setAnimationButtonListener(new ApplyButton.AnimationButtonListener(){
            @Override
            public void onAnimatorChangedListener(int state) {
                // findViewById yields null when an id is absent from the inflated layout, so each
                // entry point checks both children before using them.
                if(mBtApply==null || mViewSuccess==null){
                    return;
                }
                // state 2: button animation finished, swap to the success view
                if(state==2){
                    mViewSuccess.setVisibility(View.VISIBLE);
                    mBtApply.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showApplyButton(){
        if(mBtApply==null || mViewSuccess==null){
            return;
        }
        mBtApply.showNormalView();
        mViewSuccess.setVisibility(View.GONE);
    }

    public void showSuccessView(){
        if(mBtApply==null || mViewSuccess==null){
            return;
        }
        mBtApply.setVisibility(View.GONE);
        mViewSuccess.setVisibility(View.VISIBLE);
    }

    public void showAnimator(){
        // Once state 2 has hidden the button, a further call cannot restart the animation until
        // showApplyButton runs again.
        if(mBtApply==null||mBtApply.getVisibility()!=View.VISIBLE){
            return;
        }
        mBtApply.startAnimator();
    }

    public void setText(String text){
        mBtApply.setText(text);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every gesture to this layout's own onTouchEvent, so its click
        // listener fires and neither child ever receives touches.
        return true;
    }
}
