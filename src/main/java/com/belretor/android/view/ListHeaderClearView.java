/*
 * A header row with a text label that carries a leading icon on the left and an image button on
 * the right, inflated in every constructor. setLiftStyle switches between two looks: true shows
 * the association icon with a fixed string and hides the button; false shows the history icon with
 * the given name and shows the button. setRightButtonClick routes button clicks to the hosting
 * context when that context is an OnClickListener. isShowRightView hides the button for
 * placeholder "no history" values.
 */
package com.belretor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.app.AppUtil;

import jobs.android.dataitem.DataItemDetail;

public class ListHeaderClearView extends RelativeLayout{
	
	private TextView mLeftTextView;
	private ImageButton mRightButton;
	
	public View mMainLayout;
	/**
	 * Kept from the constructor so that string lookups and the click-listener check use the
	 * context the view was created with.
	 */
	private Context mContext;
	
	public ListHeaderClearView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView(context);
	}

	public ListHeaderClearView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView(context);
	}

	public ListHeaderClearView(Context context) {
		super(context);
		this.mContext = context;
		initView(context);
	}
	
	private void initView(Context context) {
		// The result of inflating with attachToRoot true is this view, so the lookups below search
		// the newly added children.
		mMainLayout = LayoutInflater.from(context).inflate(R.layout.keywords_associate_list_header_layout, this, true);
		mLeftTextView = (TextView) mMainLayout.findViewById(R.id.list_header_left_textview);
		mRightButton = (ImageButton) mMainLayout.findViewById(R.id.list_header_right_button);
	}
	
	public Context getmContext() {
		return mContext;
	}

	public View getmMainLayout() {
		return mMainLayout;
	}

	public View getmRightButton() {
		return mRightButton;
	}

	public TextView getmLeftTextView() {
		return mLeftTextView;
	}

	/**
	 * True wires the button to the context only if it implements OnClickListener, and otherwise
	 * just prints the activity path with a notice. False removes any click listener.
	 */
	public void setRightButtonClick(boolean bFlag){
		if(bFlag){
			if(mContext instanceof OnClickListener){
				mRightButton.setOnClickListener((OnClickListener)mContext);
			}
			else{
				AppUtil.print(AppActivities.getActivityPath() + mContext.getString(R.string.common_text_no_onclicklistener));
			}
		}
		else{
			mRightButton.setOnClickListener(null);
		}
	}
	
	public void setLiftStyle(boolean bFlag,String typeName){
		if(bFlag){
			mLeftTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_index_link), null, null, null);
			mLeftTextView.setText(mContext.getString(R.string.jobsearch_home_keywords_association));
			setRightViewGone(true);
		}
		else{
			mLeftTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_index_history), null, null, null);
			mLeftTextView.setText(typeName);
			setRightViewGone(false);
		}
	}

	public void setRightViewGone(boolean bFlag){
		if(bFlag){
			mRightButton.setVisibility(View.GONE);
		}
		else{
			mRightButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true and hides the button only when the item's value equals one of the two "no
	 * history" strings. For any other value it returns false and leaves the button's visibility as
	 * it was.
	 */
	public boolean isShowRightView(DataItemDetail itemDetail, String key) {
		boolean flag = false;
		String value = itemDetail.getString(key);
		String noHistoryText = mContext.getString(R.string.jobsearch_home_info_no_history);
		String noAssociateHistoryText = mContext.getString(R.string.jobsearch_home_associate_nohistory);

		if(value.equals(noHistoryText) || value.equals(noAssociateHistoryText)){
			setRightViewGone(true);
			flag = true;
		}
		return flag;
	}

}
