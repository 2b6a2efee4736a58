/*
 * Loads one advert in the background for the home page's job area and function type and splices it
 * into the page list. The constructor stores the parameters and the current list reference.
 * doInBackground keeps the raw JSON result, which onTaskFinished reads. onTaskFinished sets
 * mPageAded to whether an advert was inserted and refreshes the adapter only when one was.
 */
package com.belretor.android.pages.home.task;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.api.ApiMarket;
import com.belretor.android.pages.home.HomePageFragment;
import com.belretor.android.pages.home.util.HomeUtil;

import java.util.List;

public class HomePageGetAdsTask extends SilentTask {
    private HomePageFragment mHomePage;
    private String jobarea;
    private String funtype;
    private DataJsonResult dataJsonResult;
    private List<DataItemDetail> mPageItems;

    public HomePageGetAdsTask(HomePageFragment homePage){
        mHomePage = homePage;
        this.jobarea = homePage.mJobareaPara;
        this.funtype = homePage.mFuntypePara;
        this.mPageItems = homePage.mHomeItemDetails;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DataItemResult doInBackground(String... strings) {
        dataJsonResult = ApiMarket.get_ads(jobarea, funtype);
        return dataJsonResult.toDataItemResult();
    }

    @Override
    protected void onTaskFinished(DataItemResult result) {
        // A reply that arrives after a later load replaced the first page's list is dropped.
        if (mPageItems != mHomePage.mHomeItemDetails) {
            return;
        }
        if (result.hasError || result.statusCode != 1) {
            mHomePage.mPageAded = false;
            return;
        }

        // Only the first entry of the listads child is used, and each of adid, url and imgurl must
        // be non-empty for it to be shown.
        mHomePage.mAdDetail = dataJsonResult.getChildResult("listads").getItem(0);
        if ("".equals(mHomePage.mAdDetail.getString("adid"))
                || "".equals(mHomePage.mAdDetail.getString("url"))
                || "".equals(mHomePage.mAdDetail.getString("imgurl")) ) {
            mHomePage.mPageAded = false;
            return;
        }

        // The advert goes five items after mPageItemStartPos: with a start of 30 the list needs at
        // least 35 items, and the advert is added at position 35; otherwise nothing is added.
        if (mHomePage.mHomeItemDetails.size() >= mHomePage.mPageItemStartPos + 5) {
            mHomePage.addResultDetail(mHomePage.mHomeItemDetails, HomeUtil.ITEM_ADVERT, mHomePage.mPageItemStartPos + 5, false);
            mHomePage.mPageAded = true;
            mHomePage.mHomePageAdapter.replaceData(mHomePage.mHomeItemDetails);
        }else{
            mHomePage.mPageAded = false;
        }
    }
}
