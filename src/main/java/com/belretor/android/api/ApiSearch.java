/*
 * Fetches search data scoped to one company: its filter bar and a paged list of its jobs. Both are
 * returned as parsed JSON results, with the account id, language and appendUrl() parameters
 * attached.
 */
package com.belretor.android.api;

import jobs.android.dataitem.DataJsonResult;
import com.belretor.module.modulebase.data.parser.DataLoadAndParser;
import com.belretor.android.common.api.URLBuilder;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.AppLanguageUtil;

/**
 * 职位列表类接口
 * 
 * 
 */
public class ApiSearch {

	/**
	 * 获取公司导航条
	 */
	public static DataJsonResult get_co_filter(String coid) {
		// Sends the account id but not the key, unlike get_co_alljob.
		return DataLoadAndParser.loadAndParseJSON("https://api.recruit.example/app/search/get_co_filter.php?accountid=" + UserCoreInfo.getAccountid() + "&coid=" + coid + "&format=json&language=" + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl(), 0);
	}

    /**
         * 获取公司全部职位
         */
    public static DataJsonResult get_co_alljob(String coid, String jobarea,
                                               String funtype, int pageno, int pagesize) {
        // pageno and pagesize are written as given ints. For example, pageno 2 with pagesize 20
        // adds &pageno=2&pagesize=20 before format and language.
        return DataLoadAndParser.loadAndParseJSON("https://api.recruit.example/app/search/get_co_alljob.php?accountid=" + UserCoreInfo.getAccountid() + "&key=" + UserCoreInfo.getKey() +
                "&coid=" + coid + "&jobarea=" + jobarea
                + "&funtype=" + funtype + "&pageno=" + pageno + "&pagesize="
                + pagesize + "&format=json&language=" + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl(), 0);
    }

}
