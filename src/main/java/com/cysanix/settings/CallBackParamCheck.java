/*
 * Checks account parameters passed in from outside the app against an MD5 signature. If they
 * match, it wraps them in a DataItemResult; otherwise it returns null.
 */
package com.cysanix.settings;

import android.text.TextUtils;

import com.cysanix.android.commonutils.Md5;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

public class CallBackParamCheck {

	public static DataItemResult getUserInfoFromExtern(DataItemDetail params) {
		String accountid = params.getString("accountid");
		String key = params.getString("key");
		String userName = params.getString("username");
		String email = params.getString("email");
		String valid = params.getString("valid");
		// valid must equal, ignoring case, md5(userName + md5(key + accountid) + "51job" + email).
		// email is not checked for emptiness.
		if(TextUtils.isEmpty(accountid)|| TextUtils.isEmpty(key)
				|| TextUtils.isEmpty(userName) || TextUtils.isEmpty(valid)
				|| !Md5.md5((userName + Md5.md5((key + accountid).getBytes()) + "51job" + email).getBytes()).equalsIgnoreCase(valid)){
			return null;
		}
		DataItemResult result = new DataItemResult();
		result.detailInfo.append(params);
		return result;
	}
}
