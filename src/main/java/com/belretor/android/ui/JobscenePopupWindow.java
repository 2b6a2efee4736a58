/*
 * Builds a drop-down popup with five tappable items, anchored under a given view, and reports
 * which item was tapped through onPopClick. The constructor inflates the layout and creates the
 * PopupWindow once. show and showPopWindow display it. hidden, a tap on an item, or a touch on the
 * popup's background close it. Visibility is tracked both by the mIsShow flag and by asking the
 * window itself, and every dismissal is passed on to the optional OnDismissListener.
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

import com.cysanix.lib_v1.app.AppMain;
import com.cysanix.lib_v2.views.CenterTextView;
import com.belretor.android.R;
import com.belretor.android.util.statistics.StatisticsClickEvent;

public class JobscenePopupWindow implements View.OnClickListener, View.OnTouchListener {

	/**
	 * 参数：上下文对象 ，点击PopupWindow的控件
	 */

	private Activity mActivity = null;
	/**
	 * Anchor view; both show paths drop the popup down below it.
	 */
	private View mView;
	private PopupWindow mPopWindow = null;
	/**
	 * Set after each show and cleared by hidden and onTouch; onClick dismisses without clearing
	 * it, so hasShowing can report true after a tap until hidden runs.
	 */
	private boolean mIsShow = false;
	private onPopClick mOnPopClick;
	private OnDismissListener mDismissListener;

	/**
	 * Records a click-statistics event, then builds the popup; the caller still has to call show
	 * or showPopWindow to display it.
	 */
	public static JobscenePopupWindow showPopupWindow(Activity context, View showView) {
		StatisticsClickEvent.setEvent("home_qiuzhichangjing");

		return new JobscenePopupWindow(context, showView);
	}

	public JobscenePopupWindow(Activity context, View showView) {
		mActivity = context;
		mView = showView;
		initPopWindow();
	}

	/**
	 * 初始化PopupWindow
	 */
	@SuppressLint("InflateParams")
	private void initPopWindow() {

		// Inflated with no parent, so the popup's size comes from the WRAP_CONTENT values passed
		// to the PopupWindow below.
		View popupWindow = LayoutInflater.from(mActivity).inflate(R.layout.popup_jobscene, null);
		LinearLayout jsFast=(LinearLayout) popupWindow.findViewById(R.id.js_fast_layout);
		LinearLayout jsNow=(LinearLayout) popupWindow.findViewById(R.id.js_now_layout);
		LinearLayout jsFamous=(LinearLayout) popupWindow.findViewById(R.id.js_famous_layout);
		LinearLayout jsNot=(LinearLayout) popupWindow.findViewById(R.id.js_not_layout);
		LinearLayout jsMana=(LinearLayout) popupWindow.findViewById(R.id.js_mana_layout);

		CenterTextView ctvJsFast=(CenterTextView) popupWindow.findViewById(R.id.ctv_js_fast);
		CenterTextView ctvJsNow=(CenterTextView) popupWindow.findViewById(R.id.ctv_js_now);
		CenterTextView ctvJsFamous=(CenterTextView) popupWindow.findViewById(R.id.ctv_js_famous);
		CenterTextView ctvJsNot=(CenterTextView) popupWindow.findViewById(R.id.ctv_js_not);

		// Touches on the root that no item consumes reach onTouch and close the popup.
		popupWindow.setOnTouchListener(this);
		jsFast.setOnClickListener(this);
		jsNow.setOnClickListener(this);
		jsFamous.setOnClickListener(this);
		jsNot.setOnClickListener(this);
		jsMana.setOnClickListener(this);
		// Only four labels get a left icon; jsMana has a click listener but no icon here.
		ctvJsFast.setLeftDrawable(R.drawable.home_hint_fast);
		ctvJsNow.setLeftDrawable(R.drawable.home_hint_now);
		ctvJsFamous.setLeftDrawable(R.drawable.home_hint_famous);
		ctvJsNot.setLeftDrawable(R.drawable.home_hint_not);
		
		if (mPopWindow == null) {
			// The final true makes the window focusable, so it takes key input such as the back
			// key while shown.
			mPopWindow = new PopupWindow(popupWindow,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		mPopWindow.setAnimationStyle(R.style.PopupAnimation);
		// A bitmap drawable with no bitmap gives the window a non-null background that draws
		// nothing.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable(AppMain.getApp().getResources(),
				(Bitmap) null));
		mPopWindow.setOutsideTouchable(false);
		mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		// Fires on every dismissal, whether from hidden, onClick or onTouch; mDismissListener is
		// read at that moment, so it may be set after construction.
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
		// The popup closes first, even when no callback is set; ids not listed below are ignored.
		mPopWindow.dismiss();
		if (mOnPopClick != null) {
			switch (v.getId()) {
			case R.id.js_fast_layout:
				mOnPopClick.onJsFastClick();
				break;
			case R.id.js_now_layout:
				mOnPopClick.onJsNowClick();
				break;
			case R.id.js_famous_layout:
				mOnPopClick.onJsFamousClick();
				break;
			case R.id.js_not_layout:
				mOnPopClick.onJsNotClick();
				break;
			case R.id.js_mana_layout:
				mOnPopClick.onJsManaClick();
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
		public void onJsFastClick();
		public void onJsNowClick();
		public void onJsFamousClick();
		public void onJsNotClick();
		public void onJsManaClick();
	}

	/**
	 * 显示PopupWindows
	 */
	public void showPopWindow() {
		// Closing a popup reported as showing also clears a stale mIsShow, so show below is not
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
		// Offsets are in pixels, added to the default spot under the anchor's bottom-left corner.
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
		// The flag wins when true; otherwise the window's own state decides, and a missing window
		// counts as hidden.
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
	 * Returns this so the call can be chained after showPopupWindow.
	 */
	public JobscenePopupWindow setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;

		return this;
	}

	public interface OnDismissListener {
		void onDismissed();
	}

}
