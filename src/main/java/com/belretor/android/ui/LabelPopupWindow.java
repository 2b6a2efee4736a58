/*
 * Shows a two-item drop-down popup under an anchor view and reports a tap on either item through
 * onPopClick. The popup is built once in the constructor. It follows the same show, hide and
 * dismiss-forwarding rules as the other popup class, with visibility kept in mIsShow and in the
 * window's own state.
 */
package com.belretor.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belretor.module.modulebase.app.AppMain;
import com.belretor.android.R;

public class LabelPopupWindow implements View.OnClickListener, View.OnTouchListener {

	/**
	 * 参数：上下文对象 ，点击PopupWindow的控件
	 */

	private Activity mActivity = null;
	private View mView;
	private PopupWindow mPopWindow = null;
	private boolean mIsShow = false;
	private onPopClick mOnPopClick;
	private OnDismissListener mDismissListener;

	/**
	 * Builds the popup without showing it; call show or showPopWindow afterwards.
	 */
	public static LabelPopupWindow showPopupWindow(Activity context, View showView) {
		return new LabelPopupWindow(context, showView);
	}

	public LabelPopupWindow(Activity context, View showView) {
		mActivity = context;
		mView = showView;
		initPopWindow();
	}
	
	

	/**
	 * 初始化PopupWindow
	 */
	@SuppressLint("InflateParams")
	private void initPopWindow() {

		// Root is inflated without a parent, so only the WRAP_CONTENT sizes below apply.
		View popupWindow = LayoutInflater.from(mActivity).inflate(R.layout.popup_label, null);
		
		LinearLayout labelChoice=(LinearLayout)popupWindow.findViewById(R.id.label_choice_layout);
		LinearLayout labelEdit=(LinearLayout)popupWindow.findViewById(R.id.label_edit_layout);
		

		labelChoice.setOnClickListener(this);
		labelEdit.setOnClickListener(this);
		// Touches on the root outside both items close the popup through onTouch.
		popupWindow.setOnTouchListener(this);
		
		if (mPopWindow == null) {
			mPopWindow = new PopupWindow(popupWindow,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		mPopWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable(AppMain.getApp().getResources(),
				(Bitmap) null));
		mPopWindow.setOutsideTouchable(false);
		mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		// Relays every dismissal, including those from onClick and onTouch, to whichever listener
		// is set at that moment.
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (mDismissListener != null) {
					mDismissListener.onDismissed();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Dismisses before routing the click, so the callback runs with the popup already closing;
		// mIsShow is left unchanged.
		mPopWindow.dismiss();
		if (mOnPopClick != null) {
			switch (v.getId()) {
			case R.id.label_choice_layout:
				mOnPopClick.onLabelChoiceClick();
				break;
			case R.id.label_edit_layout:
				mOnPopClick.onLabelEditClick();
				break;
			default:
				break;
			}
		}

	}

	public void setOnPopClick(onPopClick onPopClick) {
		this.mOnPopClick = onPopClick;
	}

	/**
	 * 点击回调
	 *
	 */
	public interface onPopClick {
		public void onLabelChoiceClick();
		public void onLabelEditClick();
	}

	/**
	 * 显示PopupWindows
	 */
	public void showPopWindow() {
		// hidden here also resets an mIsShow left true by a tap on an item, so show is not
		// skipped.
		if (mPopWindow != null && hasShowing()) {
			hidden();
		}
		show();
	}

	public void showPopWindow(int offsetX, int offsetY) {
		if (mPopWindow != null && hasShowing()) {
			hidden();
		}
		if (hasShowing()) {
			return;
		}
		// Offsets shift the popup in pixels from its default drop-down position below mView.
		mPopWindow.showAsDropDown(mView, offsetX, offsetY);
		mIsShow = true;
	}

	public void show() {
		if (hasShowing()) {
			return;
		}
		mPopWindow.showAsDropDown(mView);
		mIsShow = true;
	}

	public void hidden() {
		if (hasShowing()) {
			mPopWindow.dismiss();
			mIsShow = false;
		}
	}

	/**
	 * 判断是否显示popupShow
	 * @return
	 */
	private boolean hasShowing() {
		// mIsShow wins when true; otherwise a null window means not showing.
		if (mIsShow) {
			return true;
		} else {
			if (mPopWindow == null) {
				return false;
			} else {
				return mPopWindow.isShowing();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mPopWindow != null && mPopWindow.isShowing()) {
			mPopWindow.dismiss();  //释放原来的popup
			mIsShow = false;
		}
		return false;
	}

	/**
	 * Returns this for chaining.
	 */
	public LabelPopupWindow setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;

		return this;
	}

	public interface OnDismissListener {
		void onDismissed();
	}

}
