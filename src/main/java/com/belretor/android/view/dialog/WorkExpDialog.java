/*
 * Builds and shows, straight from its constructor, a full-width year picker anchored to the bottom
 * of the screen for choosing when work experience began. The wheel lists each year from 1946
 * through the current year, followed by a trailing "no work year" label. The saved work year from
 * UserCoreInfo sets the starting item, and an empty value or "0" selects the trailing label.
 * Confirm passes the shown text to the listener and dismisses; cancel only dismisses.
 */
package com.belretor.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cysanix.lib_v2.wheel.WheelView;
import com.cysanix.lib_v2.wheel.adapter.ArrayWheelAdapter;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WorkExpDialog extends Dialog{
	public interface OnWorkExpChangeListener {
		/**
		 * 选中工作经验
		 */
		void setWorkExpDate(String date);
	}

	private List<String> mArrayList = new ArrayList<>();
	private WheelView mWheelView;
	private final OnWorkExpChangeListener mOnWorkExpChangeListener;

	public WorkExpDialog(Context context, OnWorkExpChangeListener onWorkExpChangeListener) {
		super(context, R.style.notify_confirm_dialog_theme);
		mOnWorkExpChangeListener = onWorkExpChangeListener;
		initView(context);
	}

	private void initView(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.year_choice);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		// Bottom gravity, full width and wrapped height take effect only once setAttributes writes
		// them back to the window.
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.gravity = Gravity.BOTTOM;
		attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setWindowAnimations(R.style.date_animation);
		window.setAttributes(attributes);
		mWheelView = (WheelView) findViewById(R.id.wheelView);
		int year;
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		for (int i = 1946; i <= year; i++) {
			mArrayList.add(Integer.toString(i));
		}
		// The label is added after all years, so index size()-1 always points at it.
		mArrayList.add(getContext().getResources().getString(R.string.resume_basicinfo_without_workyear));
		mWheelView.setAdapter(new ArrayWheelAdapter(mArrayList));
		String workYear = UserCoreInfo.getWorkYear();
		// An empty value and "0" both mean no work year, so both select the trailing label.
		if (workYear.length() < 1) {
			mWheelView.setCurrentValue(mArrayList.size()-1);
		} else if (workYear.equals("0")) {
			mWheelView.setCurrentValue(mArrayList.size()-1);
		} else {
			// Any other value is matched as an exact year string from the list.
			int index = mArrayList.indexOf(workYear);
			mWheelView.setCurrentValue(index);
		}
		TextView settingButton = (TextView) findViewById(R.id.settingButton);
		settingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener, confirm does nothing, not even dismiss.
				if (mOnWorkExpChangeListener != null) {
					mWheelView.clearFocus();
					mOnWorkExpChangeListener.setWorkExpDate(mWheelView.getCurrentItemString());
					dismiss();
				}

			}
		});
		TextView cancelButton = (TextView) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		//这里要判断页面容不容许弹框
		if(context!=null) {
			// The context is cast to MddBasicActivity to check that it is not finishing before
			// showing.
			if(false==((MddBasicActivity) context).isFinishing()){
				show();

			}
		}
	}
}
