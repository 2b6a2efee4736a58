/*
 * Assembles the job-search list request from the combined search parameters, the home-page
 * parameters, paging values and an optional keyword, then loads it as JSON through
 * DataLoadAndParser.
 */
package com.belretor.android.common.api;

import android.net.Uri;
import android.text.TextUtils;

import com.belretor.android.pages.jobsearch.JobSearchAllParam;
import com.belretor.android.pages.jobsearch.JobSearchHomeParam;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.module.modulebase.data.parser.DataLoadAndParser;

import jobs.android.dataitem.DataJsonResult;

public class ApiJob {

    public static final String DICT_POPULAR_BUSINESS_CITY = "get_dd_bd.php";
    public static final String DICT_POPULAR_BUSINESS_DISTRICT = "get_dd_districtcounty.php";
    public static final String DICT_POPULAR_BUSINESS_BUSINESS = "get_dd_bdlandmark.php";

    public static DataJsonResult search_job_list(JobSearchAllParam searchAllParam, JobSearchHomeParam homeSearchParam, int pageno, int pagesize, String keyword) {

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("https://appapi.jobs.example/miduoduo/search/search_job_list.php?");

        // The text from buildSearchURL follows the ? directly, and the paging values are appended
        // after it.
        String buildSearchURL = searchAllParam.buildSearchURL(homeSearchParam);
        urlBuffer.append(buildSearchURL + "&pageno=" + pageno + "&pagesize=" + pagesize);

        // A keyword is added, URI-encoded, only when non-empty; null or empty omits
        // categorykeyword entirely.
        if (!TextUtils.isEmpty(keyword)) {
            urlBuffer.append("&categorykeyword=" + Uri.encode(keyword));
        }

        // Fixed flags and the trace code come next, then the current account id and key from
        // UserCoreInfo, and last the JSON format and the appendUrl() suffix.
        return DataLoadAndParser.loadAndParseJSON(urlBuffer.append("&topads=1")
                .append("&tracecode=search|search|searchjoblist")
                .append("&accountid=" + UserCoreInfo.getAccountid() + "&" + "key=" + UserCoreInfo.getKey())
                .append("&format=json" + URLBuilder.appendUrl()).toString(), 0);
    }

}
