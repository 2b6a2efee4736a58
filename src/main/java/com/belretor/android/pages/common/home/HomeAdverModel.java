/*
 * Opens an ad's link from either a single item or a result's detail record. The public overloads
 * copy url, jumptype, adid, adtag and title into shared static fields, then call the private
 * overload. That overload reads the fields, fires a trace call when an id or tag is present, and
 * opens the page in the system browser or in the app depending on jumptype.
 */
package com.belretor.android.pages.common.home;

import android.app.Activity;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.belretor.android.api.ApiMarket;
import com.belretor.android.ui.ShowWebPageActivity;

public class HomeAdverModel {

	private static String mUrl;
	private static String mAdid;
	private static String mAdtag;
	private static String mJumptype;
	private static String mTitle;

	public static void openAdsUrl(DataItemDetail di, Activity ac) {
		if (di != null) {
			mUrl = di.getString("url").trim();
			mJumptype = di.getString("jumptype").trim();
			mAdid = di.getString("adid");
			mAdtag = di.getString("adtag");
			mTitle = di.getString("title");
			openAdsUrl(ac);
		}
	}

	public static void openAdsUrl(DataItemResult dataItemResult, final Activity context) {
		if (dataItemResult != null) {
			mUrl = dataItemResult.detailInfo.getString("url").trim();
			mJumptype = dataItemResult.detailInfo.getString("jumptype").trim();
			mAdid = dataItemResult.detailInfo.getString("adid");
			mAdtag = dataItemResult.detailInfo.getString("adtag");
			mTitle = dataItemResult.detailInfo.getString("title");
			openAdsUrl(context);
		}
	}

	/**
	 * A null or empty url does nothing at all; a jumptype other than "outurl" or "inurl" still
	 * sends the trace but opens no page.
	 */
	private static void openAdsUrl(final Activity context) {
		if (mUrl != null && !"".equals(mUrl)) {
			if ((mAdid != null && !"".equals(mAdid))
					|| (mAdtag != null && !"".equals(mAdtag))) {
				getAdtrace(mAdid, mAdtag);
			}

			if ("outurl".equals(mJumptype)) {
				ShowWebPageActivity.systemShowWebPage(context, mUrl);
			} else if ("inurl".equals(mJumptype)) {
				ShowWebPageActivity.showWebPage(context, mTitle, ShowWebPageActivity.TYPE_URL, mUrl);
			}
		}
	}

	/**
	 * 获取埋点信息
	 */
	public static void getAdtrace(final String adid, final String adtag) {
		// A plain thread keeps the network call off the caller's thread, and its result is
		// ignored.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ApiMarket.adtrace(adid, adtag);
			}
		}).start();
	}
}
