/*
 * Fetches an ad for the home page in the background and inserts it into the page's item list. The
 * constructor copies the fragment's job area, function type and current list reference.
 * doInBackground requests the ad with those values and keeps the raw JSON result in a field.
 * onTaskFinished first checks that the list is still current, then reads that field. Each path
 * that does not insert an ad sets mPageAded to false.
 */
package com.belretor.android.pages.common.home.task;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.common.api.ApiMarket;
import com.belretor.android.pages.common.home.HomePageFragment;

import java.util.List;

public class HomePageGetAdsTask extends SilentTask {
	private HomePageFragment mHomePage;

    private String	jobarea = "";
    private String	funtype = "";

    private DataJsonResult dataJsonResult;
    /**
     * The list reference captured at construction. onTaskFinished compares it by identity, not by
     * contents.
     */
    private List<DataItemDetail> mPageItems;

	public HomePageGetAdsTask(HomePageFragment fragment){
        super();

		this.mHomePage = fragment;

        this.jobarea = mHomePage.mJobareaPara;
        this.funtype = mHomePage.mFuntypePara;
        this.mPageItems = mHomePage.mHomeItemDetails;


	}

	@Override
	protected void onPreExecute() {
        super.onPreExecute();
    }

	@Override
	protected DataItemResult doInBackground(String... params) {
        // Kept in a field because onTaskFinished reads the listads child from this raw result, not
        // from the converted one.
        dataJsonResult = ApiMarket.get_ads(jobarea, funtype);

		return dataJsonResult.toDataItemResult();
	}

    @Override
    protected void onTaskFinished(final DataItemResult dataItemResult) {
        // A reply that arrives after a later load replaced the first page's list is dropped.
        if (mPageItems != mHomePage.mHomeItemDetails) {
            return;
        }
        if(!dataItemResult.hasError && dataItemResult.statusCode == 1){

            // Only the first ad in listads is used.
            mHomePage.mAdDetail = dataJsonResult.getChildResult("listads").getItem(0);

            if(!"".equals(mHomePage.mAdDetail.getString("adid"))
                && !"".equals(mHomePage.mAdDetail.getString("url"))
                && !"".equals(mHomePage.mAdDetail.getString("imgurl"))){

                // Example: with mPageItemStartPos 10 the list needs at least 15 items, and the ad
                // goes in at index 15. With 14 items no ad is added.
                if(mHomePage.mHomeItemDetails.size() >= mHomePage.mPageItemStartPos + 5) { // 首页显示第6个位置

                    // item type 2 is the ad item
                    mHomePage.addResultDetail(mHomePage.mHomeItemDetails, 2,
                            mHomePage.mPageItemStartPos + 5, false);
                    mHomePage.mPageAded = true;

                    // Hands the enlarged list to the adapter so the ad appears. The return skips
                    // the assignments that set mPageAded to false.
                    mHomePage.mHomePageAdapter.replaceData(mHomePage.mHomeItemDetails);
                    return;
                }else {
                    mHomePage.mPageAded = false;
                }
            }else {
                mHomePage.mPageAded = false;
            }
        }else {
            mHomePage.mPageAded = false;
        }
    }
}
