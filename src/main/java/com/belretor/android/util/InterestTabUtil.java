/*
 * Joins the "value" string of each item in a DataItemResult into one comma-separated buffer; a
 * null result or list gives an empty buffer.
 */
package com.belretor.android.util;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

public class InterestTabUtil {
	public static StringBuffer spliceInterestTagString(
			DataItemResult mItems) {
		StringBuffer pagekeywords = new StringBuffer();
		if (mItems != null) {
			if (mItems.getDataList() != null) {
				for (DataItemDetail mTagItem : mItems.getDataList()) {
					// The comma depends on buffer length, so with values "", "a", "b" the result
					// is "a,b".
					if (pagekeywords.length() == 0) {
						pagekeywords.append(mTagItem.getString("value"));
					} else {
						pagekeywords.append(",");
						pagekeywords.append(mTagItem.getString("value"));
					}
				}
			}
		}
		return pagekeywords;
	}
}
