/*
 * Requests filter data for one company id as JSON. The query carries the account id, the app
 * language and URLBuilder's shared parameters; no session key is sent.
 */
package com.belretor.android.common.api;

import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.parser.DataLoadAndParser;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.AppLanguageUtil;

public class ApiSearch {

	/**
	 * get_co_filter
	 * <p>
	 * 获取公司信息
	 */
	public static DataJsonResult get_co_filter(String coid) {

		StringBuilder uri = new StringBuilder("https://api.jobportal.example/app/search/get_co_filter.php?");
		uri.append("accountid=").append(UserCoreInfo.getAccountid());
		uri.append("&coid=").append(coid);
		uri.append("&format=json");
		uri.append("&language=").append(AppLanguageUtil.getLanguageStatus());
	
		uri.append(URLBuilder.appendUrl());

		return DataLoadAndParser.loadAndParseJSON(uri.toString(), 0);
	}

}
