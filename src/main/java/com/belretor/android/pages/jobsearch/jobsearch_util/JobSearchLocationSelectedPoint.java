/*
 * Keeps a left and right landmark pick and a left and right subway pick, and converts them to and
 * from one four-item result list ordered landmark left, landmark right, subway left, subway right.
 * The mIsLeftSelected flag chooses which pair setmPointResult reads back from such a list.
 */
package com.belretor.android.pages.jobsearch.jobsearch_util;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

public class JobSearchLocationSelectedPoint {

	/**
	 * True selects the landmark pair (items 0 and 1) and false the subway pair (items 2 and 3)
	 * when setmPointResult reads a list.
	 */
	private boolean mIsLeftSelected = true;
	
	private DataItemDetail mLandmarkLeftValue = new DataItemDetail();
	
	private DataItemDetail mLandmarkRightValue = new DataItemDetail();
	
	private DataItemDetail mSubwayLeftValue = new DataItemDetail();
	
	private DataItemDetail mSubwayRightValue = new DataItemDetail();
	
	
	
	private DataItemResult mPointResult = new DataItemResult();
	
	/**
	 * Clears and refills the stored list on each call, so its earlier contents are lost; after
	 * setmPointResult that stored list is the caller's own instance.
	 */
	public DataItemResult getmPointResult() {
		
		mPointResult.clear();
		
		mPointResult.addItem(mLandmarkLeftValue);
		mPointResult.addItem(mLandmarkRightValue);
		
		mPointResult.addItem(mSubwayLeftValue);
		mPointResult.addItem(mSubwayRightValue);
		
		return mPointResult;
	}

	/**
	 * Only the selected pair is overwritten and the other pair keeps its values. A null argument
	 * changes nothing.
	 */
	public void setmPointResult(DataItemResult mPointResult) {
		
		if(mPointResult != null)
		{
			if(this.mIsLeftSelected)
			{
				mLandmarkLeftValue = mPointResult.getItem(0);
				mLandmarkRightValue = mPointResult.getItem(1);
			}
			else
			{
				mSubwayLeftValue = mPointResult.getItem(2);
				mSubwayRightValue = mPointResult.getItem(3);
			}
		}
		
		if(mPointResult != null)
		{
			this.mPointResult = mPointResult;
		}
	}

	public boolean getmIsLeftSelected() {
		return mIsLeftSelected;
	}

	public void setmIsLeftSelected(boolean mIsLeftSelected) {
		this.mIsLeftSelected = mIsLeftSelected;
	}
	
	public DataItemDetail getmLandmarkRightValue() {
		return mLandmarkRightValue;
	}

	public void setmLandmarkRightValue(DataItemDetail mLandmarkRightValue) {
		this.mLandmarkRightValue = mLandmarkRightValue;
	}

	public DataItemDetail getmLandmarkLeftValue() {
		return mLandmarkLeftValue;
	}

	public void setmLandmarkLeftValue(DataItemDetail mLandmarkLeftValue) {
		this.mLandmarkLeftValue = mLandmarkLeftValue;
	}

	public DataItemDetail getmSubwayLeftValue() {
		return mSubwayLeftValue;
	}

	public void setmSubwayLeftValue(DataItemDetail mSubwayLeftValue) {
		this.mSubwayLeftValue = mSubwayLeftValue;
	}

	public DataItemDetail getmSubwayRightValue() {
		return mSubwayRightValue;
	}

	public void setmSubwayRightValue(DataItemDetail mSubwayRightValue) {
		this.mSubwayRightValue = mSubwayRightValue;
	}

}
