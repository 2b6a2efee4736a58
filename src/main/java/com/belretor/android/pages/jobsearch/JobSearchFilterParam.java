/*
 * Keeps the optional extra filters of a job search: six code values with their display texts. The
 * form is copied to a DataItemDetail and stored as bytes in the app cache database, in a slot
 * picked by JobSearchAllParam's static post channel, and restored from there. From the codes it
 * builds '&'-prefixed query pairs for the search URL and a ' + '-joined title from their texts.
 * Every setter turns null into an empty string and trims, so the fields are never null.
 */
package com.belretor.android.pages.jobsearch;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.R;
import com.belretor.module.modulebase.app.AppMain;

import jobs.android.dataitem.DataItemDetail;

public class JobSearchFilterParam {
	private String mWorkyear = "";// 工作经验
	private String mIssuedate = "";// 发布日期
	private String mDegree = "";// 学历
	private String mCotype = "";// 公司类型
	private String mCosize = "";// 公司规模
	private String mJobterm = "";// 工作性质

	/**
	 * Display texts for the code fields; the text getters replace an empty value with a resource
	 * string and store it back into the field.
	 */
	private String mText_keywordseliminate = "";
	private String mText_workyear = "";
	private String mText_issuedate = "";
	private String mText_degree = "";
	private String mText_cotype = "";
	private String mText_cosize = "";
	private String mText_jobterm = "";

	//工作经验：无需经验
	public static final String WORKYEAR_NO_CODE = "06";
	public static final String WORKYEAR_NO_VALUE = "无需经验";
	//学历：初中及以下，高中/中技/中专
	public static final String DEGREE_HIGH_SCHOOL_AND_BELOW_CODE_1 = "01#02";
	public static final String DEGREE_HIGH_SCHOOL_AND_BELOW_CODE_2 = "02#01";
	public static final String DEGREE_HIGH_SCHOOL_AND_BELOW_VALUE = "初中及以下,高中/中技/中专";
	//工作性质：兼职
	public static final String JOBTERM_PART_TIME_CODE = "02";
	public static final String JOBTERM_PART_TIME_VALUE = "兼职";

	/**
	 * 构造函数
	 */
	public JobSearchFilterParam() {
		// Routes the initial empty texts through the setters, so each text field starts as an
		// empty, non-null string.
		setText_keywordseliminate("");// 关键词排除
		setText_workyear("");// 工作经验
		setText_issuedate("");// 发布日期
		setText_degree("");// 学历
		setText_cotype("");// 公司类型
		setText_cosize("");// 公司规模
		setText_jobterm("");// 工作性质
	}

	public DataItemDetail toFilterItemDetail(){
		// Keys must match fromFilterItemDetail; raw fields are written, so an empty text stays
		// empty unless a text getter has already filled in its default.
		DataItemDetail filterItemDetail = new DataItemDetail();
		filterItemDetail.setStringValue("workyear", mWorkyear);
		filterItemDetail.setStringValue("issuedate", mIssuedate);
		filterItemDetail.setStringValue("degree", mDegree);
		filterItemDetail.setStringValue("cotype", mCotype);
		filterItemDetail.setStringValue("cosize", mCosize);
		filterItemDetail.setStringValue("jobterm", mJobterm);
		filterItemDetail.setStringValue("text_keywordseliminate", mText_keywordseliminate);
		filterItemDetail.setStringValue("text_workyear", mText_workyear);
		filterItemDetail.setStringValue("text_issuedate", mText_issuedate);
		filterItemDetail.setStringValue("text_degree", mText_degree);
		filterItemDetail.setStringValue("text_cotype", mText_cotype);
		filterItemDetail.setStringValue("text_cosize", mText_cosize);
		filterItemDetail.setStringValue("text_jobterm", mText_jobterm);
		return filterItemDetail;
	}
	
	public boolean fromFilterItemDetail(DataItemDetail filterItemDetail){
		// A null item returns false and keeps the current values; otherwise every field is
		// replaced through its setter, so a null from getString is stored as an empty string.
		if (filterItemDetail == null) return false;
		setWorkyear(filterItemDetail.getString("workyear"));
		setIssuedate(filterItemDetail.getString("issuedate"));
		setDegree(filterItemDetail.getString("degree"));
		setCotype(filterItemDetail.getString("cotype"));
		setCosize(filterItemDetail.getString("cosize"));
		setJobTerm(filterItemDetail.getString("jobterm"));
		setText_keywordseliminate(filterItemDetail.getString("text_keywordseliminate"));
		setText_workyear(filterItemDetail.getString("text_workyear"));
		setText_issuedate(filterItemDetail.getString("text_issuedate"));
		setText_degree(filterItemDetail.getString("text_degree"));
		setText_cotype(filterItemDetail.getString("text_cotype"));
		setText_cosize(filterItemDetail.getString("text_cosize"));
		setText_jobterm(filterItemDetail.getString("text_jobterm"));
		// The result tells whether any filter is set after loading, not whether loading worked: a
		// valid but all-blank item also returns false.
		return hasValidSearchFilters();
	}
	
	private boolean hasValidSearchFilters(){
		
		// The keyword-exclusion text counts as a filter here, although filterTitle and
		// buildMoreFilterURL never read it.
		if (!isEmptyCodeValue(mText_keywordseliminate)) return true;
		if (!isEmptyCodeValue(mWorkyear)) return true;
		if (!isEmptyCodeValue(mIssuedate)) return true;
		if (!isEmptyCodeValue(mDegree)) return true;
		if (!isEmptyCodeValue(mCosize)) return true;
		if (!isEmptyCodeValue(mCotype)) return true;
		if (!isEmptyCodeValue(mJobterm)) return true;
		
		return false;
	}

	public boolean saveFormData(){
		// Succeeds only when setBinValue returns a positive count; the entry is "FilterData" under
		// the type from getCacheFormType.
		return AppCoreInfo.getCacheDB().setBinValue(getCacheFormType(), "FilterData", toFilterItemDetail().toBytes()) > 0;
	}
	
	public boolean restoreFormData(){
		// If fromBytes yields null, fromFilterItemDetail returns false and the fields keep their
		// previous values.
		return fromFilterItemDetail(DataItemDetail.fromBytes(AppCoreInfo.getCacheDB().getBinValue(getCacheFormType(), "FilterData")));
	}

	private String getCacheFormType() {
		// The static channel is read on each call, so changing it between saveFormData and
		// restoreFormData makes them use different slots.
		return JobSearchAllParam.isCampusParam()?
				"CACHE_CAMPUS_JOBSEARCH_FORM" : "CACHE_JOBSEARCH_FORM";
	}
	
	public String filterTitle(){
		// Each set code adds ' + ' before its text, including the first, so workyear and degree
		// give " + <workyear text> + <degree text>". Text fields are read directly, so getter
		// defaults do not apply and a set code with an empty text adds ' + ' alone.
		StringBuffer filtertitle = new StringBuffer();

		//工作经验
		if (! isEmptyCodeValue(mWorkyear))
			appendSymbolandValue(filtertitle, " + ", mText_workyear);
		//发布日期
		if (! isEmptyCodeValue(mIssuedate))
			appendSymbolandValue(filtertitle, " + ", mText_issuedate);
		//学历
		if (! isEmptyCodeValue(mDegree))
			appendSymbolandValue(filtertitle, " + ", mText_degree);
		//公司类型
		if (! isEmptyCodeValue(mCotype))
			appendSymbolandValue(filtertitle, " + ", mText_cotype);
		//公司规模
		if (! isEmptyCodeValue(mCosize))
			appendSymbolandValue(filtertitle, " + ", mText_cosize);
		//工作性质
		if (! isEmptyCodeValue(mJobterm))
			appendSymbolandValue(filtertitle, " + ", mText_jobterm);

		return filtertitle.toString();
	}

	/**
	 * The order is fixed: workyear, issuedate, degree, cotype, cosize, jobterm. A degree of
	 * "01#02" is appended as "&degree=01,02".
	 */
	public String buildMoreFilterURL(StringBuffer url){
		//工作经验
		if (! isEmptyCodeValue(mWorkyear))
			appendSymbolandValue(url, "&", "workyear=" + replaceDelimiter(mWorkyear));
		//发布日期
		if (! isEmptyCodeValue(mIssuedate))
			appendSymbolandValue(url, "&", "issuedate=" + replaceDelimiter(mIssuedate));
		//学历
		if (! isEmptyCodeValue(mDegree))
			appendSymbolandValue(url, "&", "degree=" + replaceDelimiter(mDegree));
		//公司类型
		if (! isEmptyCodeValue(mCotype))
			appendSymbolandValue(url, "&", "cotype=" + replaceDelimiter(mCotype));
		//公司规模
		if (! isEmptyCodeValue(mCosize))
			appendSymbolandValue(url, "&", "cosize=" + replaceDelimiter(mCosize));
		//工作性质
		if (! isEmptyCodeValue(mJobterm))
			appendSymbolandValue(url, "&", "jobterm=" + replaceDelimiter(mJobterm));
		// Pairs are appended without URL encoding; the returned string is the whole buffer,
		// including anything written before this call.
		return url.toString();
	}

	/**
	 * Replaces every '#', so "01#02#03" becomes "01,02,03"; callers only pass values already
	 * checked as non-blank.
	 */
	private String replaceDelimiter(String value){
		// # --> ,
		return value.replace( "#" , "," );
	}

	/**
	 * Appends separator and value as one string and returns the same buffer it was given.
	 */
	private StringBuffer appendSymbolandValue(StringBuffer url, String separateValue, String value){
		url.append(separateValue + value);
		return url;
	}

	/**
	 * Same blank rule as JobSearchAllParam.isEmptyCodeValue: null, empty or whitespace-only counts
	 * as blank.
	 */
	private static boolean isEmptyCodeValue(String value){
		if ((value == null) || (value.length() < 1)) return true;
		return value.trim().length() < 1 ? true : false;
	}

	/**
	 * 设置工作经验
	 * @param value 工作经验
	 */
	public void setWorkyear(String value) {
		// Trimming means " 01 " is stored as "01", so the URL pair and the blank checks see the
		// trimmed code.
		this.mWorkyear = avoidNull(value).trim();
	}
	
	/**
	 * 取得工作经验
	 * @return 工作经验
	 */
	public String getWorkyear() {
		return this.mWorkyear;
	}

	/**
	 * 设置发布日期
	 * @param value 发布日期
	 */
	public void setIssuedate(String value) {
		this.mIssuedate = avoidNull(value).trim();
	}
	
	/**
	 * 取得发布日期
	 * @return 发布日期
	 */
	public String getIssuedate() {
		return this.mIssuedate;
	}

	/**
	 * 设置学历
	 * @param value 学历
	 */
	public void setDegree(String value) {
		this.mDegree = avoidNull(value).trim();
	}
	
	/**
	 * 取得学历
	 * @return 学历
	 */
	public String getDegree() {
		return this.mDegree;
	}
	
	/**
	 * 设置公司类型
	 * @param value 公司类型
	 */
	public void setCotype(String value) {
		this.mCotype = avoidNull(value).trim();
	}
	
	/**
	 * 取得公司类型
	 * @return 公司类型
	 */
	public String getCotype() {
		return this.mCotype;
	}
	
	/**
	 * 设置公司规模
	 * @param value 公司规模
	 */
	public void setCosize(String value) {
		this.mCosize = avoidNull(value).trim();
	}
	
	/**
	 * 取得公司规模
	 * @return 公司规模
	 */
	public String getCosize() {
		return this.mCosize;
	}
	
	/**
	 * 设置工作性质
	 * @param value 工作性质
	 */
	public void setJobTerm(String value) {
		this.mJobterm = avoidNull(value).trim();
	}
	
	/**
	 * 取得工作性质
	 * @return 工作性质
	 */
	public String getJobTerm() {
		return this.mJobterm;
	}

	/**
	 * 设置关键词排除
	 * @param value 关键词排除
	 */
	public void setText_keywordseliminate(String value) {
		this.mText_keywordseliminate = avoidNull(value).trim();
	}
	
	/**
	 * 取得关键词排除
	 * @return 关键词排除
	 */
	public String getText_keywordseliminate() {
		return this.mText_keywordseliminate;
	}

	/**
	 * 设置工作经验
	 * @param value 工作经验
	 */
	public void setText_workyear(String value) {
		this.mText_workyear = avoidNull(value).trim();
	}
	
	/**
	 * 取得工作经验
	 * @return 工作经验
	 */
	public String getText_workyear() {
		// Lazily replaces an empty text with a resource string and keeps it, so later calls to
		// toFilterItemDetail and filterTitle see that string instead of an empty one.
		if (mText_workyear.length() < 1)
			mText_workyear = AppMain.getApp().getString(R.string.jobsearch_param_all_wilfully);
		return this.mText_workyear;
	}

	/**
	 * 设置发布日期
	 * @param value 发布日期
	 */
	public void setText_issuedate(String value) {
		this.mText_issuedate = avoidNull(value).trim();
	}
	
	/**
	 * 取得发布日期
	 * @return 发布日期
	 */
	public String getText_issuedate() {
		// This default comes from an issue-date resource, while the other text getters share one
		// resource string.
		if (mText_issuedate.length() < 1)
			mText_issuedate = AppMain.getApp().getString(R.string.jobsearch_param_default_issue_date);
		return this.mText_issuedate;
	}

	/**
	 * 设置学历
	 * @param value 学历
	 */
	public void setText_degree(String value) {
		this.mText_degree = avoidNull(value).trim();
	}
	
	/**
	 * 取得学历
	 * @return 学历
	 */
	public String getText_degree() {
		if (mText_degree.length() < 1)
			mText_degree = AppMain.getApp().getString(R.string.jobsearch_param_all_wilfully);
		return this.mText_degree;
	}

	/**
	 * 设置公司类型
	 * @param value 公司类型
	 */
	public void setText_cotype(String value) {
		this.mText_cotype = avoidNull(value).trim();
	}
	
	/**
	 * 取得公司类型
	 * @return 公司类型
	 */
	public String getText_cotype() {
		if (mText_cotype.length() < 1)
			mText_cotype = AppMain.getApp().getString(R.string.jobsearch_param_all_wilfully);
		return this.mText_cotype;
	}

	/**
	 * 设置公司规模
	 * @param value 公司规模
	 */
	public void setText_cosize(String value) {
		this.mText_cosize = avoidNull(value).trim();
	}
	
	/**
	 * 取得公司规模
	 * @return 公司规模
	 */
	public String getText_cosize() {
		if (mText_cosize.length() < 1)
			mText_cosize = AppMain.getApp().getString(R.string.jobsearch_param_all_wilfully);
		return this.mText_cosize;
	}
	
	/**
	 * 设置工作性质
	 * @param value 工作性质
	 */
	public void setText_jobterm(String value) {
		this.mText_jobterm = avoidNull(value).trim();
	}
	
	/**
	 * 取得工作性质
	 * @return 工作性质
	 */
	public String getText_term() {
		// Returns the job-term text, with the same stored fallback as getText_workyear.
		if (mText_jobterm.length() < 1)
			mText_jobterm = AppMain.getApp().getString(R.string.jobsearch_param_all_wilfully);
		return this.mText_jobterm;
	}
	
	private String avoidNull(String value){
		return value == null ? "" : value;
	}
}
