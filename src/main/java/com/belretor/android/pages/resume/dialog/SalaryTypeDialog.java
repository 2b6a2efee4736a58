/*
 * Shows a wheel picker of salary types built from the "dd_salarytype" dictionary. showDialog
 * starts a background task that reads the dictionary from the local cache, or fetches it from the
 * API when the cache has none. When the task finishes, it drops a leading entry with an empty code
 * and fills two parallel lists: the entries and their display values. initView then builds the
 * wheel, preselects the entry whose code matches the one passed in, and shows the dialog. The
 * setting button maps the chosen display value back to its code, hands both to the listener, and
 * dismisses.
 */
package com.belretor.android.pages.resume.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.dialog.BaseDialog;
import com.cysanix.android.wheel.WheelView;
import com.cysanix.android.wheel.adapter.ArrayWheelAdapter;
import com.belretor.android.R;
import com.belretor.android.common.api.ApiDataDict;

import java.util.ArrayList;
import java.util.List;

import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.task.SilentTask;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

public class SalaryTypeDialog extends BaseDialog implements View.OnClickListener{
	public interface OnSalaryTypeChangeListener {
		/**
		 * 选中薪资类型
		 */
		void setSalaryType(String code,String value);
	}

	private Activity mActivity;
	private OnSalaryTypeChangeListener listener;
	private List<String> mStringList;
	private List<DataItemDetail> mDtaItemDtetailList;
	private WheelView mWheelView;
	private String mSalaryTypeCode;




	/**
	 * Only stores the arguments; nothing is shown until showDialog runs the task.
	 */
	public SalaryTypeDialog(Activity activity,String SalaryTypeCode,OnSalaryTypeChangeListener listener) {
		super(activity);
		this.mSalaryTypeCode = SalaryTypeCode;
		this.mActivity = activity;
		this.listener = listener;

	}
	/**
	 * Runs only from the task once both lists are filled; it returns without inflating or showing
	 * anything if the activity is destroyed or either list is empty.
	 */
	private void initView() {
		if(mActivity ==null || mActivity.isDestroyed()){
			return;
		}
		if(mStringList==null || mStringList.size()==0){
			return;
		}
		if(mDtaItemDtetailList==null || mDtaItemDtetailList.size()==0){
			return;
		}
		super.initView(mActivity);
		setContentView(R.layout.dialog_salary_type);
		TextView settingButton = (TextView) findViewById(R.id.settingButton);
		mWheelView = (WheelView) findViewById(R.id.wv);
		mWheelView.setAdapter(new ArrayWheelAdapter(mStringList));
		settingButton.setOnClickListener(this);
		mWheelView.setAdapter(new ArrayWheelAdapter(mStringList));
		// Index 0 is kept when the code is empty or unmatched; with codes [1, 2, 3] and a saved
		// code "2", index becomes 1.
		int index =0;
		if (!TextUtils.isEmpty(mSalaryTypeCode)) {
			for (int i = 0; i < mDtaItemDtetailList.size(); i++) {
				if (mDtaItemDtetailList.get(i).getString("code").equals(mSalaryTypeCode)) {
					index = i;
				}
			}
		}
		mWheelView.setCurrentValue(index);
		show();
	}

	/**
	 * Each call starts a new task, and the dialog appears only when that task's data arrives.
	 */
	public void showDialog(){
		getSalaryTypeTask task = new getSalaryTypeTask();
		task.executeOnPool();
	}



	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.settingButton) {
			if (listener != null) {
				String value = mWheelView.getCurrentItemString();
				String code = "";
				// Reverse lookup by display text, where the last matching entry wins; if nothing
				// matches, code stays empty, the listener is skipped, and the dialog still
				// dismisses.
				for (int i = 0; i < mDtaItemDtetailList.size(); i++) {
					if (mDtaItemDtetailList.get(i).getString("value").equals(value)) {
						code = mDtaItemDtetailList.get(i).getString("code");
					}
				}
				if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(value)) {
					listener.setSalaryType(code,value);
				}
			}

			dismiss();

		}
	}





	public class getSalaryTypeTask extends SilentTask{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			TipDialog.showWaitingTips();
		}
		@Override
		protected DataItemResult doInBackground(String... params) {
			// The API is queried only when the cache returns null, and a fetched result is cached
			// only if it holds valid list data.
			DataItemResult itemResult = AppCoreInfo.getDictDB().getDictCache("dd_salarytype", "");
			if(itemResult == null){
				itemResult = ApiDataDict.get_datadict("dd_salarytype","");
				if(itemResult.isValidListData()){
					AppCoreInfo.getDictDB().setDictCache("dd_salarytype", "", itemResult);
				}
			}
			return itemResult;
		}
		@Override
		protected void onTaskFinished(DataItemResult result) {
			// Stops before touching any view once the host activity is gone.
			if(mActivity ==null || mActivity.isDestroyed()){
				return;
			}
			TipDialog.hiddenWaitingTips();
			if(result != null && !result.hasError && result.getDataList()!= null&&result.getDataList().size()>0){
				List<DataItemDetail> dataList = result.getDataList();
				// Only the first entry is checked; one with an empty code is removed so the wheel
				// lists only entries that carry a code.
				if (TextUtils.isEmpty(dataList.get(0).getString("code"))) {
					result.getDataList().remove(0);
				}

				mDtaItemDtetailList = result.getDataList();
				// Position i here mirrors position i in mDtaItemDtetailList, which initView and
				// onClick rely on; 16 is just the starting capacity.
				mStringList = new ArrayList<String>(16);
				for (int i = 0; i < result.getDataList().size(); i++) {
					mStringList.add(i, result.getDataList().get(i).getString("value"));

				}
				initView();
			}else if(result!=null){
				TipDialog.showTips(result.message);
			}
		}
	}



}
