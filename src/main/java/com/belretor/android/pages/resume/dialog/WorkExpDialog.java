/*
 * Bottom-anchored picker for the number of working years. The constructor stores the change
 * listener, then initView sets up the window and fills a wheel with year strings plus one
 * no-work-year entry. initView preselects an entry from UserCoreInfo.getWorkYear, wires the
 * confirm and cancel listeners, and shows the dialog. The listener classes read mWheelView and
 * mOnWorkExpChangeListener directly, so those two fields must stay visible within the package.
 */
package com.belretor.android.pages.resume.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cysanix.android.wheel.WheelView;
import com.cysanix.android.wheel.adapter.ArrayWheelAdapter;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择工作年限的弹出框
 */

public class WorkExpDialog extends Dialog {

    WheelView mWheelView;
	/**
	 * 所有工作年限的数组
	 */
	private List<String> mArrayList = new ArrayList<>();
	/**
	 * May be null; the confirm button then neither reports a value nor dismisses the dialog.
	 */
	final OnWorkExpChangeListener mOnWorkExpChangeListener;

	public WorkExpDialog(Context context, final OnWorkExpChangeListener listener) {
		super(context, R.style.notify_confirm_dialog_theme);
		mOnWorkExpChangeListener = listener;
		initView(context);
	}
	
	private void initView(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.year_choice);
		setCanceledOnTouchOutside(true);
		
		Window window = getWindow();
		WindowManager.LayoutParams lp;
		lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setWindowAnimations(R.style.date_animation);
		window.setAttributes(lp);
		
		mWheelView = (WheelView) findViewById(R.id.wheelView);
		Calendar calendar;
		calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Entries run in ascending order from 1946 up to and including the current calendar year,
		// one string per year.
		int i = 1946;
		while(i <= year){
			int n = i;
			mArrayList.add(Integer.toString(n));
			i++;
		}
		// This entry is appended last, so it always sits at index size()-1.
		mArrayList.add(getContext().getString(R.string.resume_basicinfo_without_workyear));
		mWheelView.setAdapter(new ArrayWheelAdapter(mArrayList));
		String value = UserCoreInfo.getWorkYear();
		//年限滚动初始位置
		if (value.length()<1){
            mWheelView.setCurrentValue(mArrayList.size()-1);
        }
        else if(value.equals("0")){
			mWheelView.setCurrentValue(mArrayList.size()-1);
		}
		else{
			mWheelView.setCurrentValue(mArrayList.indexOf(value));
		}
		((TextView)findViewById(R.id.settingButton)).setOnClickListener(new WorkExpConfirmClickListener(this));
		((TextView)findViewById(R.id.cancelButton)).setOnClickListener(new WorkExpCancelClickListener(this));
		if (context != null && !((MddBasicActivity) context).isFinishing()){
			show();
		}
	}

	public interface OnWorkExpChangeListener{
		void setWorkExpDate(String workExp);
	}
}
