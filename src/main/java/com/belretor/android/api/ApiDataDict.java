/*
 * Builds request URLs for data dictionary lookups, such as areas, job functions, degrees, salary
 * ranges and other option lists, and hands each URL to DataLoadAndParser. Each method returns the
 * parsed result. Most methods read the language from AppLanguageUtil at the moment of the call, so
 * results follow the language setting at that time. Two call styles are used. loadAndParseData
 * takes a short path and returns a DataItemResult. loadAndParseJSON takes a full URL ending in
 * URLBuilder.appendUrl() and returns a DataJsonResult. The methods keep no state between calls.
 */
package com.belretor.android.api;

import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.encoding.UrlEncode;
import com.cysanix.lib_v1.data.parser.DataLoadAndParser;
import com.belretor.android.util.AppLanguageUtil;

/**
 * 数据字典类接口数据存储
 * 
 */
public class ApiDataDict {

	/**
	 * 数据字典类
	 */
	public static DataItemResult get_datadict(String dd_type, String dd_code) {
		// dd_type picks the endpoint file name and dd_code becomes the code parameter, and both
		// are inserted as given. For example, dd_type "dd_major" with code "X" gives
		// datadict/get_dd_major.php?code=X&language=… This call omits the trailing 0 argument that
		// most other loadAndParseData calls pass.
		return DataLoadAndParser.loadAndParseData("datadict/get_" + dd_type + ".php?code=" + dd_code + "&language=" + AppLanguageUtil.getLanguageStatus());
	}

	/**
	 * 数据字典类
	 */
	public static DataJsonResult get_dd_searchsaltype() {
		// The output of URLBuilder.appendUrl() is joined directly after the language value, so the
		// base URL must already contain its '?' and earlier parameters.
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_searchsaltype.php?&language=" + AppLanguageUtil.getLanguageStatus()  + URLBuilder.appendUrl(), 0);
	}

	public static DataJsonResult get_dd_searchwelfare() {
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_searchwelfare.php?&language=" + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl(), 0);
	}

	public static DataJsonResult get_dd_searchcompanysize() {
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_searchcompanysize.php?&language=" + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl(), 0);
	}

	public static DataJsonResult get_dd_searchworkyear() {
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_searchworkyear.php?&language=" + AppLanguageUtil.getLanguageStatus()  + URLBuilder.appendUrl(), 0);
	}

	public static DataJsonResult get_dd_frequency() {
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_frequency.php?&language=" + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl(), 0);
	}

	public static DataJsonResult get_dd_searchdegree() {
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_searchdegree.php?&language=" + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl(), 0);
	}

	public static DataItemResult get_dd_major(String dd_code) {
		// Same endpoint shape as get_datadict with dd_type "dd_major", but this call passes the
		// trailing 0 argument.
		return DataLoadAndParser.loadAndParseData("datadict/get_dd_major.php?code=" + dd_code + "&language=" + AppLanguageUtil.getLanguageStatus(), 0);
	}

	public static DataJsonResult get_dd_area(String code, int hot) {
		// hot is sent as an int. For example, code "X" with hot 1 gives
		// get_dd_area.php?code=X&hot=1&language=…
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_area.php?code=" + code + "&hot=" + hot + "&language=" + AppLanguageUtil.getLanguageStatus() +URLBuilder.appendUrl(), 0);
	}

	public static DataJsonResult get_dd_mddarea(String code) {
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_mddarea.php?code=" + code + "&language=" + AppLanguageUtil.getLanguageStatus()  + URLBuilder.appendUrl(), 0);
	}

	public static DataJsonResult get_dd_interest_hot(int income_code, int industry_code, int welfare_code) {
		// The parameter names do not match the query keys. income_code is sent as funtype and
		// industry_code as saltype, and only welfare_code goes out under its own name.
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_interest_hot.php?funtype=" + income_code + "&saltype=" + industry_code + "&welfare="
				+ welfare_code + "&language=" + AppLanguageUtil.getLanguageStatus()  + URLBuilder.appendUrl(), 0);
	}

	public static DataJsonResult get_dd_funtype(String code, int showall) {
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_funtype.php?code=" + code + "&showall=" +showall + "&language=" + AppLanguageUtil.getLanguageStatus() +URLBuilder.appendUrl(), 0);
	}

	public static DataJsonResult get_dd_betterfuntype(String code, int showall, int showhot) {
		// showall and showhot are both written as plain ints between code and language.
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_betterfuntype.php?code=" + code + "&showall=" +showall + "&showhot=" + 
				showhot + "&language=" + AppLanguageUtil.getLanguageStatus() +URLBuilder.appendUrl(), 0);
	}

	public static DataJsonResult get_dd_funtype_search(String keyword) {
		// keyword is the only value in this class passed through UrlEncode, so spaces or non-ASCII
		// search text stay intact in the query string.
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_funtype_search.php?keyword=" + UrlEncode.encode(keyword)  + "&language=" + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl(), 0);
	}

	public static DataJsonResult get_dd_guesslike() {
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_guesslike.php?language=" + AppLanguageUtil.getLanguageStatus()  + URLBuilder.appendUrl(), 0);
	}

	public static DataItemResult get_dd_mobile_search_radius(String code) {
		// Uses the one-argument loadAndParseData, like get_datadict.
		return DataLoadAndParser.loadAndParseData("datadict/get_dd_mobile_search_radius.php?code=" + code  + "&language=" + AppLanguageUtil.getLanguageStatus());
	}

	public static DataJsonResult get_dd_line_landmark(String city_code, String data) { 
		// data is sent under the key line, and format=json is requested in the query.
		return DataLoadAndParser.loadAndParseJSON("https://api.recruit.example/app/datadict/get_dd_line_landmark.php?code=" + city_code + "&line=" + data + "&format=json&language="
				+ AppLanguageUtil.getLanguageStatus()  + URLBuilder.appendUrl(), 0);
	}

	public static DataItemResult get_dd_hot_landmark(String city_code) {
		// No language parameter is sent here, unlike get_dd_landmark.
		return DataLoadAndParser.loadAndParseData("datadict/get_dd_hot_landmark.php?code=" + city_code, 0);
	}

	public static DataItemResult get_dd_landmark(String city_code) {
		return DataLoadAndParser.loadAndParseData("datadict/get_dd_landmark.php?code=" + city_code + "&language=" + AppLanguageUtil.getLanguageStatus(), 0);
	}
	public static DataJsonResult get_dd_district(String code) {
		// A null or empty code is turned into an empty string, so the URL carries code= instead of
		// the text null that string concatenation would produce.
		if(code==null || code.length()<1){
			code="";
		}
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_district.php?code="+ code + "&format=json&language=" + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl(), 0);
	}

	public static DataJsonResult get_dd_feedbacktype() {
		// Sends only format=json plus the appendUrl() output, with no language or code.
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_feedbacktype.php?format=json" +  URLBuilder.appendUrl(), 0);
	}

	public static DataJsonResult get_dd_location(String code) {
		// Same null-to-empty handling as get_dd_district. Here code follows format, and no
		// language parameter is added.
		if(code==null || code.length()<1){
			code="";
		}
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_location.php?format=json&code="+ code +  URLBuilder.appendUrl(), 0);
	}
	public static DataJsonResult get_dd_specialfuntype() {
		return DataLoadAndParser.loadAndParseJSON( "https://api.recruit.example/app/datadict/get_dd_specialfuntype.php?format=json" +  URLBuilder.appendUrl(), 0);
	}

}
