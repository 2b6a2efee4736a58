/*
 * A ViewPager whose swipe paging can be switched off. While mScrollEnable is false, both touch
 * hooks return false, so the pager neither intercepts nor consumes touches and child views still
 * receive them. setCurrentItem always jumps straight to the page, without the smooth-scroll
 * animation.
 */
package com.belretor.android.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
	private boolean mScrollEnable = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEnable(boolean scrollEnable) {
		mScrollEnable = scrollEnable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mScrollEnable)
			return false;

		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mScrollEnable)
			return super.onTouchEvent(event);

		return false;
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, false);
	}
}
