/*
 * A row of indicator images rebuilt from scratch by each initPoints variant, which clears mPoints,
 * fills a new inner LinearLayout and replaces all children with it. The variant with one drawable
 * per state pairs with changeSelectedPoint, the per-index array variant with
 * changeSelectedPointResume, and the screen-width segment variant with changeSelectedPointUser.
 * All of them read the images kept in mPoints.
 */
package com.belretor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollPoints extends LinearLayout {

	/**
	 * 圆点容器
	 */
	private LinearLayout mPointBox;
	/**
	 * 圆点图片列表
	 */
	private List<ImageView> mPoints = new ArrayList<ImageView>();

	/**
	 * 滚动标志
	 */
	private int mFocusImageID;
	private int mUnfocusImageID;

	/**
	 * Indexed by point position, so each array needs at least as many entries as the point count
	 * passed to the array variant.
	 */
	private int[] mFocusImageIDs;
	private int[] mUnfocusImageIDs;

	public ScrollPoints(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public void initPoints(Context context, int pointCount, int focusID) {
		initPoints(context, pointCount, focusID,
				R.drawable.common_pagecontrol_normal,
				R.drawable.common_pagecontrol_highlight);
	}
	/**
	 * 初始化滚动标志
	 *
	 * @param context         上下文
	 * @param pointCount      标志个数
	 * @param focusID         当前标志位置
	 * @param unfocusImageRes 未选中标志图标
	 * @param focusImageRes   选中标志
	 */
	public void initPoints(Context context, int pointCount, int focusID,
						   int unfocusImageRes, int focusImageRes) {
		mPointBox = new LinearLayout(context);
		mPoints.clear();

		mUnfocusImageID = unfocusImageRes;
		mFocusImageID = focusImageRes;

		setVisibility(View.VISIBLE);

		// Zero or one point hides the whole view and leaves mPoints empty, so the change methods
		// then do nothing. The old children stay attached but hidden.
		if (pointCount <= 1) {
			setVisibility(View.GONE);
			return;
		}
		LinearLayout.LayoutParams lp;
		for (int i = 0; i < pointCount; i++) {

			ImageView point = new ImageView(context);
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 每个圆点左右间距3dp
			lp.setMargins(DisplayUtil.dip2px(3, context), 0,
					DisplayUtil.dip2px(3, context), 0);

			point.setLayoutParams(lp);

			// A focusID outside 0..pointCount-1 leaves every point unfocused.
			if (i == focusID) {
				point.setBackgroundResource(focusImageRes);
			} else {
				point.setBackgroundResource(unfocusImageRes);
			}

			mPoints.add(point);
			mPointBox.addView(point);
		}

		// Children are swapped only after the new row is fully built.
		removeAllViews();
		addView(mPointBox);

	}
	/**
	 * 初始化滚动标志
	 *
	 * @param context            上下文
	 * @param pointCount         标志个数
	 * @param focusID            当前标志位置
	 * @param unfocusImageResIDs 未选中标志图标
	 * @param focusImageResIDs   选中标志
	 */
	public void initPoints(Context context, int pointCount, int focusID,
						   int[] unfocusImageResIDs, int[] focusImageResIDs) {

		mPointBox = new LinearLayout(context);
		mPoints.clear();

		mUnfocusImageIDs = unfocusImageResIDs;
		mFocusImageIDs = focusImageResIDs;

		setVisibility(View.VISIBLE);

		if (pointCount <= 1) {
			setVisibility(View.GONE);
			return;
		}
		LinearLayout.LayoutParams lp;
		for (int i = 0; i < pointCount; i++) {

			ImageView point = new ImageView(context);
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 每个圆点左右间距8dp
			lp.setMargins(DisplayUtil.dip2px(8, context), 0,
					DisplayUtil.dip2px(8, context), 0);

			point.setLayoutParams(lp);

			if (i == focusID) {
				point.setBackgroundResource(focusImageResIDs[i]);
			} else {
				point.setBackgroundResource(unfocusImageResIDs[i]);
			}

			mPoints.add(point);
			mPointBox.addView(point);
		}

		removeAllViews();
		addView(mPointBox);
	}


	/**
	 * 初始化简历滚动点
	 *
	 * @param context
	 * @param selectPagePosition
	 * @param imageIds
	 */
	public void initPoints(Context context, int selectPagePosition, int[] imageIds) {
		mPointBox = new LinearLayout(context);
		mPoints.clear();
		int nContainPages = imageIds.length;

		setVisibility(View.VISIBLE);

		// Integer division splits the screen width evenly: a 1080 px screen with 4 images gives
		// 270 px segments, and any remainder pixels are dropped.
		int width = DisplayUtil.getScreenWidth(context) / nContainPages;

		LinearLayout.LayoutParams lp;
		for (int i = 0; i < nContainPages; i++) {

			ImageView point = new ImageView(context);
			lp = new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			point.setLayoutParams(lp);

			point.setBackgroundResource(imageIds[i]);
			// Points after the selected one are INVISIBLE rather than GONE, so they keep their
			// space and the visible segments grow from left to right.
			if (i > selectPagePosition) {
				point.setVisibility(View.INVISIBLE);
			}

			mPoints.add(point);
			mPointBox.addView(point);
		}

		removeAllViews();
		addView(mPointBox);
	}

	/**
	 * 改变当前选中点
	 *
	 * @param selectPagePosition
	 */
	public void changeSelectedPointUser(int selectPagePosition) {
		// Same fill rule as the width variant: with position 1, points 0 and 1 show and the rest
		// keep their space but are hidden.
		for (int i = 0; i < mPoints.size(); i++) {
			if (i <= selectPagePosition) {
				mPoints.get(i).setVisibility(View.VISIBLE);
			} else {
				mPoints.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 改变当前选中点
	 *
	 * @param selectPagePosition
	 */
	public void changeSelectedPoint(int selectPagePosition) {
		// Uses the single focus and unfocus drawables stored by the five-argument int variant of
		// initPoints.
		ImageView oldPoint;
		for (int i = 0; i < mPoints.size(); i++) {
			oldPoint = mPoints.get(i);
			if (i == selectPagePosition) {
				oldPoint.setBackgroundResource(mFocusImageID);
			} else {
				oldPoint.setBackgroundResource(mUnfocusImageID);
			}
		}
	}

	/**
	 * 改变当前选滚动点
	 * @param count
	 */
	public void changeSelectedPointResume(int count) {
		// Uses the per-index arrays stored by the array variant, so every point can have its own
		// focused and unfocused image.
		ImageView oldPoint;
		for (int i = 0; i < mPoints.size(); i++) {
			oldPoint = mPoints.get(i);
			if (i == count) {
				oldPoint.setBackgroundResource(mFocusImageIDs[i]);
			} else {
				oldPoint.setBackgroundResource(mUnfocusImageIDs[i]);
			}
		}
	}
}
