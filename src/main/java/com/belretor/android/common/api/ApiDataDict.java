/*
 * Builds request addresses for the app's data dictionaries (regions, districts, landmarks, salary
 * ranges, degrees, majors and similar lookups) and loads each one through DataLoadAndParser as a
 * DataItemResult or DataJsonResult. Every method is static and keeps no state, and arguments go
 * into the query string as given, without encoding. Most endpoints use a full address ending with
 * URLBuilder.appendUrl(), and most add the current language from AppLanguageUtil. The rest pass a
 * path starting with datadict/ and differ in which of those suffixes they carry.
 */
package com.belretor.android.common.api;

import com.belretor.android.util.AppLanguageUtil;
import com.belretor.module.modulebase.data.parser.DataLoadAndParser;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public class ApiDataDict {

    /** 获取各个数据字典 */
    public static DataItemResult get_datadict(String path ,String dict) {
        // Both arguments are inserted unchanged; for example path dd_x and dict 010 give
        // datadict/get_dd_x.php?code=010&language= followed by the language status, with no
        // appendUrl() suffix.
        String url = "datadict/get_" + path + ".php?code=" + dict +"&language="+ AppLanguageUtil.getLanguageStatus();
        return DataLoadAndParser.loadAndParseData(url, 0);
    }


    /** 查询薪资范围 */
    public static DataJsonResult get_dd_searchsaltype() {
        // The appendUrl() output is joined on with no separator added here, as in every method
        // that uses it.
        String url = "https://appapi.jobs.example/miduoduo/datadict/get_dd_searchsaltype.php?&language="+ AppLanguageUtil.getLanguageStatus() +URLBuilder.appendUrl();
        return DataLoadAndParser.loadAndParseJSON(url, 0);
    }

    /** 查询福利 */
    public static DataJsonResult get_dd_searchwelfare() {
        String url = "https://appapi.jobs.example/miduoduo/datadict/get_dd_searchwelfare.php?&language="+ AppLanguageUtil.getLanguageStatus()+URLBuilder.appendUrl();
        return DataLoadAndParser.loadAndParseJSON(url, 0);
    }

    /** 查询公司规模 */
    public static DataJsonResult get_dd_searchcompanysize() {
        String url = "https://appapi.jobs.example/miduoduo/datadict/get_dd_searchcompanysize.php?&language="+ AppLanguageUtil.getLanguageStatus()+URLBuilder.appendUrl();
        return DataLoadAndParser.loadAndParseJSON(url, 0);
    }

    /** 查询工作年限 */
    public static DataJsonResult get_dd_searchworkyear() {
        String url = "https://appapi.jobs.example/miduoduo/datadict/get_dd_searchworkyear.php?&language="+ AppLanguageUtil.getLanguageStatus()+URLBuilder.appendUrl();
        return DataLoadAndParser.loadAndParseJSON(url, 0);
    }
    /** 查询发布时间 */
    public static DataJsonResult get_dd_frequency() {
        String url = "https://appapi.jobs.example/miduoduo/datadict/get_dd_frequency.php?&language="+ AppLanguageUtil.getLanguageStatus()+URLBuilder.appendUrl();
        return DataLoadAndParser.loadAndParseJSON(url, 0);
    }

    /** 查询学历 */
    public static DataJsonResult get_dd_searchdegree() {
        String url = "https://appapi.jobs.example/miduoduo/datadict/get_dd_searchdegree.php?&language="+ AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl();
        return DataLoadAndParser.loadAndParseJSON(url, 0);
    }

    /** 获取地区数据字典 */
    public static DataJsonResult get_dd_area(String code, int hot) {
        // hot is written as a decimal integer, so code 020 with hot 1 yields code=020&hot=1 before
        // the language part.
        String url = "https://appapi.jobs.example/miduoduo/datadict/get_dd_area.php?code=" + code + "&hot=" + hot + "&language="+ AppLanguageUtil.getLanguageStatus()+URLBuilder.appendUrl();
        return DataLoadAndParser.loadAndParseJSON(url, 0);
    }

    /** 获取"猜你喜欢"数据字典 */
    public static DataJsonResult get_dd_guesslike() {
        String url = "https://appapi.jobs.example/miduoduo/datadict/get_dd_guesslike.php?language="+ AppLanguageUtil.getLanguageStatus()+ URLBuilder.appendUrl();
        return DataLoadAndParser.loadAndParseJSON(url, 0);
    }


    public static DataJsonResult get_dd_search(String modular) {
        // Unlike its neighbours, this request has no language parameter and starts from a relative
        // datadict/ path, though it still ends with appendUrl().
        String url = "datadict/get_dd_search.php?modular="+modular+"&format=json"+URLBuilder.appendUrl();
        return DataLoadAndParser.loadAndParseJSON(url, 0);
    }

    /** 获取某一区域的地铁线路字典 */
    public static DataJsonResult get_dd_line_landmark(String code, String line) {
        String url = "https://appapi.jobs.example/miduoduo/datadict/get_dd_line_landmark.php?code=" + code + "&line=" + line + "&format=json"+"&language="+ AppLanguageUtil.getLanguageStatus()+URLBuilder.appendUrl();
        return DataLoadAndParser.loadAndParseJSON(url, 0);
    }

    /**获取热门地标*/
    public static DataItemResult get_dd_hot_landmark(String code) {
        // Sends only the code: no language parameter and no appendUrl() suffix.
        String url = "datadict/get_dd_hot_landmark.php?code=" + code;
        return DataLoadAndParser.loadAndParseData(url, 0);
    }

    /**获取大区地标*/
    public static DataItemResult get_dd_landmark(String code) {
        // Adds the language but, like get_dd_hot_landmark, no appendUrl() suffix.
        String url = "datadict/get_dd_landmark.php?code=" + code+"&language="+ AppLanguageUtil.getLanguageStatus() ;

        return DataLoadAndParser.loadAndParseData(url, 0);
    }

    /**获取区县数据字典*/
    public static DataJsonResult get_dd_district(String code) {
        // A null or empty code becomes the empty string, so the query reads code=&format=json
        // rather than code=null.
        code = null != code && code.length() > 0 ? code : "";
        String url = "https://appapi.jobs.example/miduoduo/datadict/get_dd_district.php?code=" + code + "&format=json"+"&language="+ AppLanguageUtil.getLanguageStatus()+URLBuilder.appendUrl();
        return DataLoadAndParser.loadAndParseJSON(url, 0);
    }

    /**意见反馈类型*/
    public static DataJsonResult get_dd_feedbacktype() {
        // Feedback types, like the phrasebook below, are requested without a language parameter.
        String url = "https://appapi.jobs.example/miduoduo/datadict/get_dd_feedbacktype.php?format=json" + URLBuilder.appendUrl();
        return DataLoadAndParser.loadAndParseJSON(url, 0);
    }

    /**话术字典**/
    public static DataJsonResult get_dd_phrasebook() {
        String url = "https://appapi.jobs.example/miduoduo/datadict/get_dd_phrasebook.php?format=json" + URLBuilder.appendUrl();
        return DataLoadAndParser.loadAndParseJSON(url, 0);
    }

    /** 专业 */
    public static DataItemResult get_dd_major(String code) {
        // Like get_datadict, this path carries the language but no appendUrl() suffix.
        String url = "datadict/get_dd_major.php?code=" + code + "&language=" + AppLanguageUtil.getLanguageStatus();
        return DataLoadAndParser.loadAndParseData(url, 0);
    }

}
