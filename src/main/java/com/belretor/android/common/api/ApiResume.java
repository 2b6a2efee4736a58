/*
 * Sends a user's resume visibility status as a GET query together with the session account id and
 * key, and returns the parsed result.
 */
package com.belretor.android.common.api;

import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.parser.DataLoadAndParser;
import com.belretor.android.pages.usermanager.UserCoreInfo;

public class ApiResume {

	/**
	 * 设置简历公开状态
	 * 
	 * @param userid
	 * @param resumestatus
	 *            公开状态
	 */
	public static DataItemResult set_resume_openstatus(String userid,
			String resumestatus) {
		StringBuilder uri = new StringBuilder("resume/set_resume_openstatus.php?");
		uri.append("accountid=").append(UserCoreInfo.getAccountid());
		uri.append("&key=").append(UserCoreInfo.getKey());
		uri.append("&userid=").append(userid);
		
		// resumestatus is passed through as given, without encoding.
		uri.append("&resumestatus=").append(resumestatus);

		return DataLoadAndParser.loadAndParseData(uri.toString(), 0);
	}

}
