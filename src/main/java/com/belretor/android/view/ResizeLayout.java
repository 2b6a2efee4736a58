/*
 * A LinearLayout that reports each size change to at most one listener, after the superclass has
 * handled it.
 */
package com.belretor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时通知监听器的layout
 */
public class ResizeLayout extends LinearLayout {
	private OnResizeListener mListener;
	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}
	
	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, changes are ignored; a later setOnResizeListener replaces the
		// earlier listener.
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
	
	public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }
}
