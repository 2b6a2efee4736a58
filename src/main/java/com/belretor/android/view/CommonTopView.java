/*
 * Builds a reusable title bar by inflating a layout into this RelativeLayout and caching its back
 * button, right image button, right text button, title and bottom divider. Each constructor stores
 * the context, and the attribute-based ones first read a background resource from styled
 * attributes before initView inflates the children and applies that background. Setters for text
 * or images also make the target child visible, and the visibility toggles switch between VISIBLE
 * and GONE. The right text button can take the hosting context as its click listener.
 */
package com.belretor.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppUtil;
import com.belretor.android.R;

/**
 * 定义了顶部通用的view布局
 *
 */
public class CommonTopView extends RelativeLayout{
	private ImageButton mGoback;
	private ImageButton mRightImageButton;// 右上角按钮
	private TextView mRightButton;// 右上角按钮
	private TextView mAppTextView;// 中间标题
	private LinearLayout mBootomDivider;
	private LayoutInflater mInflater;
	
	private Context mContext;
	/**
	 * The one-argument constructor uses this default as it is; the attribute constructors may
	 * replace it before initView applies it.
	 */
	private int mBackground = R.drawable.common_main_title_bg;
	private View mLayout;

	public CommonTopView(Context context) {
		super(context);
		this.mContext = context;
		initView(context);
	}

	public CommonTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// initAttr must run before initView so that setBackgroundResource sees the attribute value
		// rather than the default.
		initAttr(context, attrs);
		initView(context);
	}

	public CommonTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initAttr(context, attrs);
		initView(context);
	}

	private void initAttr(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTopView);
		// Keeps the current default when the attribute is absent; recycle then releases the
		// TypedArray.
		mBackground = a.getResourceId(0, mBackground);
		a.recycle();
	}

	private void initView(Context context) {
		this.mInflater = LayoutInflater.from(context);
		// With attachToRoot true the children are added to this view and inflate returns this
		// view, so the lookups below search the new children.
		mLayout = mInflater.inflate(R.layout.common_top_view, this, true);

		mGoback = (ImageButton) mLayout.findViewById(R.id.goback);
		mRightImageButton = (ImageButton) mLayout.findViewById(R.id.rightImageButton);
		mRightButton = (TextView) mLayout.findViewById(R.id.rightButton);
		mAppTextView = (TextView) mLayout.findViewById(R.id.app_title);
		// Looked up on this view and may be null if the layout lacks the id, which
		// setBottomDividerVisible checks before use.
		mBootomDivider = (LinearLayout) findViewById(R.id.topview_devider_line);
		setBackgroundResource(mBackground);
	}

	public ImageButton getGoBackButton() {
		return mGoback;
	}

	public ImageButton getRightImageButton() {
		return mRightImageButton;
	}

	public TextView getRightButton() {
		return mRightButton;
	}

	/**
	 * Setting an image also reveals the button, so callers need no separate visibility call.
	 */
	public void setGoBackImageResource(int drawableResId) {
		mGoback.setImageResource(drawableResId);
		mGoback.setVisibility(View.VISIBLE);
	}

	public void setRightImageResource(int drawableResId) {
		mRightImageButton.setImageResource(drawableResId);
		mRightImageButton.setVisibility(View.VISIBLE);
	}

	public void setRightImageButtonVisible(boolean isVisible) {
		if (isVisible) {
			mRightImageButton.setVisibility(View.VISIBLE);
		} else {
			mRightImageButton.setVisibility(View.GONE);
		}
	}

	public void setRightTitle(String _title) {
		mRightButton.setText(_title);
		mRightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The int overload resolves a string resource through the stored context.
	 */
	public void setRightTitle(int _title) {
		mRightButton.setText(mContext.getString(_title));
		mRightButton.setVisibility(View.VISIBLE);
	}
	
	public void setAppTitle(String _title){
		mAppTextView.setText(_title);
		mAppTextView.setVisibility(View.VISIBLE);
	}
	public void setAppTitle(int _title){
		mAppTextView.setText(mContext.getString(_title));
		mAppTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * True makes the context the click handler only if it implements View.OnClickListener;
	 * otherwise it prints the activity path followed by a string resource and leaves any listener
	 * unchanged. False clears the listener.
	 */
	public void setRightButtonClick(boolean isOnClicked) {
		if (isOnClicked) {
			if (mContext instanceof OnClickListener) {
				mRightButton.setOnClickListener((OnClickListener) mContext);
			} else {
				String clname = AppActivities.getActivityPath() + mContext.getString(R.string.common_text_no_onclicklistener);
				AppUtil.print(clname);
			}
		} else {
			mRightButton.setOnClickListener(null);
		}
	}
	
	public void setBottomDividerVisible(
			boolean isBottomDividerVisible) {
		if (mBootomDivider == null) {
			return;
		}
		if (isBottomDividerVisible) {
			mBootomDivider.setVisibility(View.VISIBLE);
		} else {
			mBootomDivider.setVisibility(View.GONE);
		}
	}

	public void setLeftButtonVisible(boolean isLeftButtonVisible) {
		
		if (isLeftButtonVisible) {
			mGoback.setVisibility(View.VISIBLE);
		} else {
			mGoback.setVisibility(View.GONE);
		}
	}
}
