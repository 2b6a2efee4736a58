/*
 * Holds the home-page job search form: a keyword, area, sub-area, function and industry codes with
 * their display texts, plus the location and radius for nearby search. From these values it builds
 * a cache key, a history title and a URL query string. toDataItemDetail and fromDataItemDetail are
 * the only two-way conversion, and the form save, history save and keyword save all write what
 * toDataItemDetail produces into the app cache DB. Each cache type name is picked through
 * JobSearchAllParam.isCampusParam(), so campus and normal searches keep separate forms, histories
 * and keyword lists. That flag must therefore be the same when a value is saved and when it is
 * read back. hasCountMajorTerms decides both whether a restore counts as usable and whether a
 * history entry is written.
 */
package com.belretor.android.pages.jobsearch;

import com.cysanix.android.commonutils.Md5;
import com.cysanix.android.commonutils.UrlEncode;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.databaseutils.DataAppCacheDB;
import com.belretor.android.R;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.module.modulebase.app.AppMain;

import java.util.regex.Pattern;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

// 这个类负责把UI上的原始数据生成查询参数、查询历史，以及和设置里的筛选规则合并，也就是"搜索参数"模块。
// 如果同时有多个实例需要处理数据，统一通过toDataItemDetail()，fromDataItemDetail()进行中转。

/**
 * 首页的查询参数类
 * 也是查询参数的默认存储
 */
public class JobSearchHomeParam {

    /**
     * Static, so every instance shares the located area; nothing in this class reads or writes
     * these two fields.
     */
    public static String mHomeAreaCode = ""; // 首页定位到的地区的code值
    public static String mHomeAreaValue = ""; //首页定位到的地区的值

    private String mKeyword = "";
    /**
     * buildJobSearchURL sends keywordtype=1 only when this is exactly 1; any other value is sent
     * as 2.
     */
    private int mKeywordtype = 2; // 不设置为2
    private String mJobarea = "";
    protected String mText_jobarea = "";
    private String mSubJobarea = "";//取这个的时候，要进行判定是否有这个值,isEmptyJobArea之类的
    protected String mText_sub_jobarea = "";
    public boolean mEnableRadiusSearch = false; //是否激活地图搜索
    public String mRadius = "";  //地图搜索半径
    private String mLonlat = ""; //经纬度
    private String mFuntype = "";
    private String mText_funtype = "";
    private String mIndtype = "";
    private String mText_indtype = "";
    //上次查询到的数量，用于在搜索历史里面显示
    private int mLastQueryDataMaxCount = 0;
    //筛选规则设置类
    private JobSearchFilterParam mFilterParam = new JobSearchFilterParam();

    /**
     * The text fields start empty, so the first call to getText_jobarea, getText_functype or
     * getText_indtype stores and returns the localized "all" label.
     */
    public JobSearchHomeParam() {
        // 首页的几个过滤条件加上汉字
        setText_jobarea("");
        setText_funtype("");
        setText_indtype("");
    }

    /**
     * 转换到 DataItemDetail，用于SaveForm或者SaveQueryKeywords
     *
     * @return
     */
    public DataItemDetail toDataItemDetail() {
        // Each key written here must match the key read in fromDataItemDetail, or that field comes
        // back empty after a restore. saveToSearchHistory adds searchTitle and searchCount on top
        // of these.
        DataItemDetail dataItemDetail = new DataItemDetail();
        // 将各个属性值都放到里这个 dataItemDetail 里面
        // keyword, keywordtype, funtype,
        // jobarea, subjobarea, indtype, lonlat,
        // text_funtype, text_jobarea, text_sub_jobarea, text_indtype
        dataItemDetail.setStringValue("keyword", this.mKeyword);
        dataItemDetail.setIntValue("keywordtype", this.mKeywordtype);
        dataItemDetail.setStringValue("funtype", this.mFuntype);
        dataItemDetail.setStringValue("jobarea", this.mJobarea);
        dataItemDetail.setStringValue("subjobarea", this.mSubJobarea);
        dataItemDetail.setStringValue("indtype", this.mIndtype);
        dataItemDetail.setStringValue("lonlat", this.mLonlat);

        dataItemDetail.setStringValue("text_funtype", this.mText_funtype);
        dataItemDetail.setStringValue("text_jobarea", this.mText_jobarea);
        dataItemDetail.setStringValue("text_sub_jobarea", this.mText_sub_jobarea);
        dataItemDetail.setStringValue("text_indtype", this.mText_indtype);

        // These three values are read back by direct assignment, without the trimming and null
        // handling that the setters apply.
        dataItemDetail.setBooleanValue("enableRadiusSearch", this.mEnableRadiusSearch);
        dataItemDetail.setIntValue("lastQueryDataMaxCount", this.mLastQueryDataMaxCount);
        dataItemDetail.setStringValue("radius_param", this.mRadius);

        return dataItemDetail;
    }


    /**
     * 从 DataItemDetail转换过来数据, 恢复
     *
     * @return 是否正常恢复, true：正常恢复, false: 未恢复
     */
    public boolean fromDataItemDetail(DataItemDetail dataItemDetail) {
        // On null it returns false without touching any field, so the current form values stay in
        // place.
        if (dataItemDetail == null) {
            return false;
        }
        // 还原各个属性的值, 用 dataItemDetail 来设置
        setKeywords(dataItemDetail.getString("keyword"));
        setIndtype(dataItemDetail.getString("indtype"));
        setFunctype(dataItemDetail.getString("funtype"));
        setJobarea(dataItemDetail.getString("jobarea"));
        setSubJobarea(dataItemDetail.getString("subjobarea"));
        setLonlat(dataItemDetail.getString("lonlat"));

        setText_funtype(dataItemDetail.getString("text_funtype"));
        setText_jobarea(dataItemDetail.getString("text_jobarea"));
        setText_sub_jobarea(dataItemDetail
                .getString("text_sub_jobarea"));
        setText_indtype(dataItemDetail.getString("text_indtype"));
        // A stored keywordtype that reads as an empty string falls back to the default 2.
        if (dataItemDetail.getString("keywordtype").length() < 1
                || dataItemDetail.getString("keywordtype") == null) {
            setKeywordType(2); // 没有keywordtype参数时使用默认值
        } else {
            setKeywordType(dataItemDetail.getInt("keywordtype"));
        }
        mEnableRadiusSearch = dataItemDetail
                .getBoolean("enableRadiusSearch");
        mRadius = dataItemDetail
                .getString("radius_param");

        // The count is restored so a form rebuilt from history can still show its last result
        // count.
        mLastQueryDataMaxCount = dataItemDetail.getInt("lastQueryDataMaxCount");

        // 返回表示主要参数不为空，可以开始搜索了
        return hasCountMajorTerms();
    }


    /**
     * --返回判断是否有效的查询参数：是否包含任何一个参数。
     * 如果有效项总数大于0，则可以开始搜索。
     *
     * @return
     */
    public boolean hasCountMajorTerms() {
        // Counts the filled main terms: keyword, area, function and industry. An area code made
        // only of zeros, such as "0000", counts as no area, and lonlat, sub-area and radius never
        // count. Example: keyword blank, jobarea "0000", funtype "0100" gives 0+0+1+0 = 1, so the
        // form is searchable.
        int flag_work = 0;
        // 计算相关的参数有效项数。
        // 1.关键字
        flag_work = flag_work + (isEmptyCodeValue(this.mKeyword) ? 0 : 1);
        // 2.地址
        flag_work = flag_work
                + ((isEmptyCodeValue(this.mJobarea) || (Pattern.matches(
                "^0+$", this.mJobarea))) ? 0 : 1);

        // 3.分类
        flag_work = flag_work + (isEmptyCodeValue(this.mFuntype) ? 0 : 1);
        flag_work = flag_work + (isEmptyCodeValue(this.mIndtype) ? 0 : 1);
        return flag_work > 0 ? true : false;
    }


    /**
     * 保存表单到缓存中去
     *
     * @return
     */
    public boolean saveFormData() {

        // The whole form is stored as one binary value under the form type and the fixed key
        // "FormData". The save counts as successful only when setBinValue returns a positive
        // number.
        DataItemDetail detail = toDataItemDetail();
        long ret = AppCoreInfo.getCacheDB().setBinValue(
                getCacheFormType(), "FormData",
                detail.toBytes());
        if (ret > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从缓存中获取表单数据恢复这个Param
     *
     * @return
     */
    public boolean restoreFormData() {
        // Reads the same type and key that saveFormData writes, so the campus flag must match the
        // one used at save time.
        DataItemDetail itemDetail = DataItemDetail.fromBytes(AppCoreInfo
                .getCacheDB().getBinValue(getCacheFormType(),
                        "FormData"));
        return fromDataItemDetail(itemDetail);
    }

    /**
     * 从缓存中恢复关键字搜索类型KeywordType
     *
     * @return
     */
    public int restoreKeywordType() {
        // Returns only the stored keywordtype, without loading any other field into this object.
        DataItemDetail itemDetail = DataItemDetail.fromBytes(AppCoreInfo
                .getCacheDB().getBinValue(getCacheFormType(),
                        "FormData"));
        if (itemDetail == null) {
            return 2; // 没有保存的表单时使用默认值
        }
        return itemDetail.getInt("keywordtype");
    }

    /**
     * -- 获取当前查询keywords的key--核心算法
     *
     * @return key
     */
    public String getCurrentCacheKey() {
        // 开始拼接关键字
        String targetString = (JobSearchAllParam.isCampusParam() ? "campus"
                : "normal")
                + ":";
        // Every segment is followed by ":" even when it is empty, so an area-only search and a
        // keyword-only search cannot form the same string. Example: normal mode, no keyword,
        // jobarea "010000" and nothing else gives "normal::jobarea-010000:::", which is then
        // hashed. Radius, lonlat and keywordtype are not part of the key, so searches that differ
        // only in those fields share one history key.
        if (!isEmptyCodeValue(mKeyword)) {
            targetString += "keyword-" + Md5.md5(mKeyword.getBytes());
        }
        targetString += ":";
        // 职位区域 + 子区域
        if (!isEmptyCodeValue(mJobarea)) {
            targetString += "jobarea-" + mJobarea;
        }
        targetString += ":";
        if (!isEmptyCodeValue(mSubJobarea)) {
            targetString += "subjobarea-" + mSubJobarea;
        }
        targetString += ":";
        // 职位分类
        if (!isEmptyCodeValue(mFuntype)) {
            targetString += "funtype-" + mFuntype;
        }

        targetString += ":";
        // 行业
        if (!isEmptyCodeValue(mIndtype)) {
            targetString += "indtype-" + mIndtype;
        }

        // 返回md5值
        return Md5.md5(targetString.getBytes());
    }

    /**
     * --获得当前的类型：名校搜索的，还是普通搜索？
     *
     * @return
     */
    public String getCurrentCacheType() {
        // History entries and the FlagJobAreaSetByUser flag are both stored under this type.
        if (JobSearchAllParam.isCampusParam()) {
            return "CACHE_CAMPUS_JOBSEARCH_HISTORY";
        }
        return "CACHE_JOBSEARCH_HISTORY";
    }

    /**
     * --获取当前缓存的FORM参数值
     *
     * @return
     */
    private String getCacheFormType() {
        if (JobSearchAllParam.isCampusParam()) {
            return "CACHE_CAMPUS_JOBSEARCH_FORM";
        }
        return "CACHE_JOBSEARCH_FORM";
    }

    /**
     * -- 判断当前地区是否已经由用户设置过了
     *
     * @return
     */
    public boolean getFlagJobAreaSetByUser() {
        // The flag is stored per mode, so setting it in campus mode does not mark the area as
        // chosen in normal mode.
        String type = getCurrentCacheType();
        long ret = AppCoreInfo.getCacheDB().getIntValue(type,
                "FlagJobAreaSetByUser");
        return ret == 1;
    }

    /**
     * -- 设置已经由用户手动设置过地区，不要重新定位
     */
    public void setFlagJobAreaSetByUser() {
        String type = getCurrentCacheType();
        AppCoreInfo.getCacheDB().setIntValue(type,
                "FlagJobAreaSetByUser",
                1L);
    }

    /**
     * -- 保存搜索历史【成功搜索】--返回true/false
     * 参数maxCount用于保存历史的时候强制赋值上次查询到的数量
     *
     * @return
     */
    public boolean saveToSearchHistory(int maxCount) {
        //在保存搜索历史前判断...
        if (!hasCountMajorTerms()) {
            // Only searches with at least one main term are recorded, which matches the check a
            // restore uses.
            return false;
        }

        // Invalid entries are removed and the type is trimmed to its newest 200 items before the
        // new entry is written.
        DataAppCacheDB cacheDB = AppCoreInfo.getCacheDB();
        // 最多保留一定的历史-200条
        cacheDB.removeInvalidItems("DATA_BIN_VALUE",
                getCurrentCacheType());
        cacheDB.keepItemsWithOnlyNewest("DATA_BIN_VALUE",
                this.getCurrentCacheType(), 200L);

        //首先赋值maxCount给lastMaxCount
        mLastQueryDataMaxCount = maxCount;

        // 创建新的Detail进行数据存储
        DataItemDetail itemDetail = this.toDataItemDetail();
        // The title and the formatted count are display fields added on top of the form data for
        // the history list.
        itemDetail.setStringValue("searchTitle",
                jobHomeTitle());
        itemDetail.setStringValue("searchCount",
                String.format(
                        AppMain.getApp().getString(
                                R.string.jobsearch_home_info_number_formatter),
                        maxCount));

        // 根据当前的类型(名校搜索/普通搜索)，分成两个不同类型来保存
        return cacheDB.saveItemCache(this.getCurrentCacheType(),
                this.getCurrentCacheKey(), itemDetail);
    }

    /**
     * -- 根据关键字（不管是否成功搜索）进行保存--返回true/false
     *
     * @return
     */
    public boolean saveQueryKeywords() {
        // This runs before the keyword check, so it takes effect even when no keyword is saved.
        UserCoreInfo.setAppForegroundOpen(true);
        //然后才执行保存联想关键字！
        if (this.mKeyword.trim().length() < 1) {
            return false;
        }
        DataAppCacheDB cacheDB = AppCoreInfo.getCacheDB();

        // 根据当前的类型(名校搜索/普通搜索)，把最近搜索的关键字，分成两个不同类型来保存
        String cacheAssociateType = "CACHE_JOBSEARCH_ASSOCIATE";
        if (JobSearchAllParam.isCampusParam()) {
            cacheAssociateType = "CACHE_CAMPUS_JOBSEARCH_ASSOCIATE";
        }
        // 最多保留一定的历史-200条
        cacheDB.removeInvalidItems("DATA_BIN_VALUE",
                cacheAssociateType);
        cacheDB.keepItemsWithOnlyNewest("DATA_BIN_VALUE",
                cacheAssociateType, 200L);
        DataItemDetail itemDetail = this.toDataItemDetail();
        // The keyword itself is the cache key, so repeated searches for the same text map to one
        // suggestion entry.
        return cacheDB.saveItemCache(cacheAssociateType, this.mKeyword,
                itemDetail);
    }

    /**
     * 获得查询相关的关键字历史记录
     *
     * @return
     */

    public DataItemResult getQueryKeywordsHistory() {
        // 根据当前的类型(名校搜索/普通搜索)，读取不同类型的关键字记录
        String cacheAssociateType = "CACHE_JOBSEARCH_ASSOCIATE";
        if (JobSearchAllParam.isCampusParam()) {
            cacheAssociateType = "CACHE_CAMPUS_JOBSEARCH_ASSOCIATE";
        }
        // Only the 10 newest keywords are read.
        DataItemResult items = AppCoreInfo.getCacheDB().getNewestItemCacheList(
                "DATA_BIN_VALUE", cacheAssociateType, 10);
        if (items == null) {
            items = new DataItemResult();
        }

        // When there are no keywords, a placeholder row holding the "no history" text and
        // noAssociateSearchRecords=true is added, so the list is never empty. Callers should check
        // hasAssociateSearchRecords before treating the rows as real keywords.
        if (items.isValidListData() == false) {
            // 无关键字,返回"暂无最近搜索的关键词"
            DataItemDetail noInfo = new DataItemDetail();
            noInfo.setStringValue(
                    "keyword",
                    AppMain.getApp().getString(
                            R.string.jobsearch_home_info_no_history));
            noInfo.setBooleanValue("noAssociateSearchRecords", true);
            items.detailInfo.setBooleanValue("hasAssociateSearchRecords",
                    false);
            items.addItem(noInfo);
            items.hasError = false; // 允许继续处理，保证正常的界面生成。
        } else {
            items.detailInfo.setBooleanValue("hasAssociateSearchRecords", true);
            items.hasError = false; // 允许继续处理，保证正常的界面生成。
        }
        return items;
    }

    /**
     * --清除查询历史 成功返回true
     *
     * @return
     */
    public boolean cleanSearchHistory() {
        DataAppCacheDB cacheDB = AppCoreInfo.getCacheDB();
        this.mLastQueryDataMaxCount = 0;
        // The count is reset even if clearing the stored data fails. The method returns true only
        // when clearBinData returns a positive number.
        return cacheDB.clearBinData(this.getCurrentCacheType()) > 0;
    }

    /**
     * --清除联想关键字记录 成功返回true
     *
     * @return
     */
    public boolean cleanQueryKeywords() {
        return AppCoreInfo.getCacheDB().clearBinData(
                JobSearchAllParam.isCampusParam() ? "CACHE_CAMPUS_JOBSEARCH_ASSOCIATE"
                        : "CACHE_JOBSEARCH_ASSOCIATE") > 0;
    }

    /**
     * A separator is placed only when the buffer already holds text. Example: on an empty buffer,
     * "jobarea=01" is appended as is, and a later "indtype=02" becomes "&indtype=02".
     */
    private StringBuffer appendSymbolandValue(StringBuffer strb,
                                              String symbol, String param) {
        if (strb.length() > 0) { // 表示设置过了
            strb.append(symbol + param);
        } else {
            strb.append(param);
        }
        return strb;
    }

    // 返回当前搜索查询的标题文本，由这个param负责生成。
    public String jobHomeTitle() {
        // 根据keyword,indtype,functype,area来显示职位的history列表显示
        StringBuffer strb = new StringBuffer();

        /**
         * 这一块使用的标题变动为： keyword + area + indtype + funtype
         */
        // 查看是否有过滤
        String[] filterKeywords = null;
        // The exclusion words are read from the cached filter form again on every call and split
        // on commas.
        if (JobSearchAllParam.mEnableFilters) {
            this.mFilterParam.restoreFormData();
            String filter = mFilterParam.getText_keywordseliminate();
            if (!isEmptyCodeValue(filter)) {
                // 生产过滤数组
                filterKeywords = filter.split(",");
            }
        }
        // 有过滤条件显示"-关键字"，
        if (!isEmptyCodeValue(this.mKeyword)) {
            appendSymbolandValue(strb, " + ", "");
            // Example: keyword "java", exclusions "sales,intern", area text "Shanghai", no
            // industry or function gives “java -sales -intern” + Shanghai.
            strb.append("“");
            strb.append(this.mKeyword);
            // 加上关键字数组
            if (filterKeywords != null) {
                for (int i = 0; i < filterKeywords.length; i++) {
                    strb.append(" -" + filterKeywords[i]);
                }
            }
            strb.append('”');
        } else {
            // 即如果mKeyword没有信息，并且有效的过滤关键字数组
            if (filterKeywords != null) {
                // With no keyword, the first exclusion has no leading space, as in “-sales
                // -intern”.
                strb.append('“');
                for (int i = 0; i < filterKeywords.length; i++) {
                    if (i == 0) {
                        strb.append('-' + filterKeywords[i]);
                    } else {
                        strb.append(" -" + filterKeywords[i]);
                    }
                }
                strb.append('”');
            }
        }

        // 工作区域
        if (!isEmptyCodeValue(this.mJobarea)
                && (!Pattern.matches("^0+$", this.mJobarea))) {
            // An area code of only zeros is left out of the title, matching hasCountMajorTerms.
            appendSymbolandValue(strb, " + ", this.mText_jobarea);
        }

        // 行业
        if (!isEmptyCodeValue(this.mIndtype)) {
            appendSymbolandValue(strb, " + ", this.mText_indtype);
        }

        // 职能
        if (!isEmptyCodeValue(this.mFuntype)) {
            appendSymbolandValue(strb, " + ", this.mText_funtype);
        }

        return strb.toString();
    }

    // -构建JobSearchURL的查询url，如果为空则不加上
    public String buildJobSearchURL(StringBuffer url) {

        // 关键字-并且在这里面要加上过滤条件
        // 查看是否有过滤
        String[] filterKeywords = null;
        // Appends to the caller's buffer and returns its full text. The "&" before later
        // parameters depends on whether that buffer already held text.
        if (JobSearchAllParam.mEnableFilters) {
            this.mFilterParam.restoreFormData();
            String filter = mFilterParam.getText_keywordseliminate();
            if (!isEmptyCodeValue(filter)) {
                // 生产过滤数组
                filterKeywords = filter.split(",");
            }
        }

        // 加上关键字数组
        if (!isEmptyCodeValue(this.mKeyword) || (filterKeywords != null)) {
            // 封装，把过滤关键字加上
            String tmpKeyword = this.mKeyword;
            // Exclusions travel inside the keyword parameter as " -word" suffixes, and the whole
            // string is URL-encoded once.
            if (filterKeywords != null) {
                for (int i = 0; i < filterKeywords.length; i++) {
                    tmpKeyword += " -" + filterKeywords[i];
                }
            }

            url.append("keyword=" + UrlEncode.encode(tmpKeyword));
            if (this.mKeywordtype != 1) {
                // 当为2的时候，或者mKeywordtype没有赋值的时候
                url.append("&keywordtype=2");
            } else {
                url.append("&keywordtype=1");
            }
        }

        // 工作区域
        if (!isEmptyCodeValue(this.mJobarea)) {
            // Unlike in the title, an all-zero area code is still sent here, and the sub-area is
            // never sent.
            appendSymbolandValue(url, "&", "jobarea="
                    + this.mJobarea);
        }

        // 行业
        if (!isEmptyCodeValue(this.mIndtype)) {
            appendSymbolandValue(url, "&",
                    "indtype=" + this.mIndtype);
        }

        // 职能
        if (!isEmptyCodeValue(this.mFuntype)) {
            appendSymbolandValue(url, "&",
                    "funtype=" + this.mFuntype);
        }

        // 附近模式，加上经纬度和半径
        if (this.mEnableRadiusSearch) {
            // lonlat and radius are added only while radius search is enabled, and each only when
            // it is not blank.
            if (!isEmptyCodeValue(this.mLonlat)) {
                appendSymbolandValue(url, "&", "lonlat="
                        + this.mLonlat);
            }
            // 这个附近搜索的半径需要判断一下是否有
            if (!isEmptyCodeValue(this.mRadius)) {
                appendSymbolandValue(url, "&", "radius="
                        + this.mRadius);
            }
        }
        return url.toString();
    }

    // -判断是否为空值或无效
    public static boolean isEmptyCodeValue(String value) {
        // null, an empty string or a string of only spaces all count as empty; "0" does not.
        if (value == null || value.length() < 1) {
            return true;
        }

        // 是否全部为空格
        if (value.trim().length() < 1) {
            return true;
        }

        return false;
    }

    public boolean isEmptyJobArea() {
        return isEmptyCodeValue(this.mJobarea);
    }

    public void setText_indtype(String text_indtype) {
        mText_indtype = avoidNull(text_indtype).trim();
    }

    public String getText_indtype() {
        // The fallback label is stored in the field, so a later toDataItemDetail saves the label
        // instead of "".
        if (mText_indtype.length() < 1) {
            mText_indtype = AppMain.getApp().getString(
                    R.string.jobsearch_param_all_ind);
        }
        return mText_indtype;
    }

    public void setText_jobarea(String text_jobarea) {
        mText_jobarea = avoidNull(text_jobarea).trim();
    }

    public String getText_jobarea() {
        if (mText_jobarea.length() < 1) {
            mText_jobarea = AppMain.getApp().getString(
                    R.string.jobsearch_param_all_area);
        }
        return mText_jobarea;
    }


    /**
     * Unlike the other text getters, this one has no "all" fallback and may return "".
     */
    public String getText_sub_jobarea() {
        return this.mText_sub_jobarea;
    }


    public void setText_sub_jobarea(String text_sub_jobarea) {
        mText_sub_jobarea = avoidNull(text_sub_jobarea).trim();
    }

    public void setText_funtype(String text_funtype) {
        mText_funtype = avoidNull(text_funtype).trim();
    }

    public String getText_functype() {
        if (mText_funtype.length() < 1) {
            mText_funtype = AppMain.getApp().getString(
                    R.string.jobsearch_param_all_fun);
        }
        return mText_funtype;
    }

    /**
     * The code setters replace null with "" and trim, so the code fields are never null.
     */
    public void setJobarea(String jobarea) {
        this.mJobarea = avoidNull(jobarea).trim();
    }

    public String getJobarea() {
        return this.mJobarea;
    }

    public String getSubJobarea() {
        return this.mSubJobarea;
    }

    public void setSubJobarea(String subJobArea) {
        this.mSubJobarea = avoidNull(subJobArea).trim();
    }

    public void setIndtype(String indtype) {
        this.mIndtype = avoidNull(indtype).trim();
    }

    public String getIndtype() {
        return this.mIndtype;
    }

    public void setFunctype(String functype) {
        this.mFuntype = avoidNull(functype).trim();
    }

    public String getFunctype() {
        return this.mFuntype;
    }

    public void setKeywords(String keywords) {
        this.mKeyword = avoidNull(keywords).trim();
    }

    public String getKeywords() {
        return this.mKeyword;
    }

    /**
     * No range check is done here; any value other than 1 is sent as 2 in the URL.
     */
    public void setKeywordType(int keywordType) {
        this.mKeywordtype = keywordType;
    }

    public int getKeywordType() {
        return this.mKeywordtype;
    }

    public void setLonlat(String lonlat) {
        this.mLonlat = avoidNull(lonlat).trim();
    }

    public String getLonlat() {
        return this.mLonlat;
    }

    /**
     * 置空
     *
     * @param value
     * @return
     */
    private String avoidNull(String value) {
        // Used by every string setter so that fields never hold null.
        return value == null ? "" : value;
    }


}
