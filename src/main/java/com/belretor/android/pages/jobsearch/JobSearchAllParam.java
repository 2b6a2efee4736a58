/*
 * Holds the options picked on the job-search form and turns them into a query string. The option
 * fields are copied to and from a DataItemDetail under fixed "_param" keys, while the post-channel
 * code and mEnableFilters are static and so shared by every instance. buildSearchURL writes the
 * channel first and lets the passed JobSearchHomeParam add its part. It then appends each enabled
 * option and, when filters are on, the cached filter form from JobSearchFilterParam. The static
 * channel also decides which cache slot that filter form uses.
 */
package com.belretor.android.pages.jobsearch;

import com.cysanix.android.commonutils.UrlEncode;

import jobs.android.dataitem.DataItemDetail;

public class JobSearchAllParam {
	public int mUseLandMarkStatus = 1;//地址位置的选择
	/**
	 * Static, so changing it affects every instance; when true, buildSearchURL reloads the filter
	 * form from the cache before appending it.
	 */
	public static boolean mEnableFilters = false;

	// 地标
	public boolean mEnableLandMark = false;
	public String mLandmark = "";
	public String mText_Landmark = "";
	public String mCurrentCityCode = "";// 当前所在城市代码
	public String mCurrentCityValue = "";// 当前所在城市

	// 地铁线
	public boolean mEnableSubway = false;
	public String mSubway = "";
	public String mText_Subway = "";

	// 薪酬
	public boolean mEnableSalaryRange = false;
	public String mSaltype = "";
	public String mText_Saltype = "";

	// 福利
	public boolean mEnableWelfareRange = false;
	public String mWelfare = "";
	public String mText_Welfare = "";

	// 仅显示名企
	public boolean mIsOnlyFamous = false;

	/**
	 * Static and read by JobSearchFilterParam through isCampusParam; setPostchannel stores null as
	 * an empty string and trims, so this is never null.
	 */
	private static String mPostchannel = "";// 职位渠道代码

	private JobSearchHomeParam mSearchHomeParam = new JobSearchHomeParam();
	private JobSearchFilterParam mFilterParam = new JobSearchFilterParam();
	
	public JobSearchAllParam(){
	}
	
	/**
	 * 构造DataItemDetail数据
	 * @return
	 */
	public DataItemDetail toDataItemDetail(){
		// Keys here must match those read in fromDataItemDetail; mPostchannel and the filter form
		// are not included in the item.
		DataItemDetail allParam = new DataItemDetail();
		allParam.setIntValue("useLandMarkStatus_param", mUseLandMarkStatus);
		allParam.setBooleanValue("enableLandMark_param", mEnableLandMark);
		allParam.setStringValue("landmark_param", mLandmark);
		allParam.setStringValue("textLandmark_param", mText_Landmark);
		allParam.setBooleanValue("enableSubway_param", mEnableSubway);
		allParam.setStringValue("subway_param", mSubway);
		allParam.setStringValue("textSubway_param", mText_Subway);
		allParam.setBooleanValue("enableSalaryRange_param", mEnableSalaryRange);
		allParam.setStringValue("saltype_param", mSaltype);
		allParam.setStringValue("textSaltype_param", mText_Saltype);
		allParam.setBooleanValue("enableWelfareRange_param", mEnableWelfareRange);
		allParam.setStringValue("welfare_param", mWelfare);
		allParam.setStringValue("textWelfare_param", mText_Welfare);
		allParam.setStringValue("currentCityCode_param", mCurrentCityCode);
		allParam.setStringValue("currentCityValue_param", mCurrentCityValue);
		allParam.setBooleanValue("isOnlyFamous_param", mIsOnlyFamous);
		return allParam;
	}

	/**
	 * DataItemDetail数据还原
	 * @param allParam
	 * @return
	 */
	public boolean fromDataItemDetail(DataItemDetail allParam){
		// Returns false only for a null item, leaving every field unchanged; any other item
		// overwrites all sixteen option fields.
		if (allParam==null) return false;
		mUseLandMarkStatus = allParam.getInt("useLandMarkStatus_param");
		mEnableLandMark = allParam.getBoolean("enableLandMark_param");
		mLandmark = allParam.getString("landmark_param");
		mText_Landmark = allParam.getString("textLandmark_param");
		mEnableSubway = allParam.getBoolean("enableSubway_param");
		mSubway = allParam.getString("subway_param");
		mText_Subway = allParam.getString("textSubway_param");
		mEnableSalaryRange = allParam.getBoolean("enableSalaryRange_param");
		mSaltype = allParam.getString("saltype_param");
		mText_Saltype = allParam.getString("textSaltype_param");
		mEnableWelfareRange = allParam.getBoolean("enableWelfareRange_param");
		mWelfare = allParam.getString("welfare_param");
		mText_Welfare = allParam.getString("textWelfare_param");
		mCurrentCityCode = allParam.getString("currentCityCode_param");
		mCurrentCityValue = allParam.getString("currentCityValue_param");
		mIsOnlyFamous = allParam.getBoolean("isOnlyFamous_param");
		return true;
	}

	/**
	 * 判断是否校园招聘参数
	 * @return true-校园招聘
	 */
	public static boolean isCampusParam() {
		// Compares the static channel with the literal "0100"; because setPostchannel trims, a
		// value such as " 0100 " still matches.
		return mPostchannel.equals("0100");
	}
	
	public String buildSearchURL(JobSearchHomeParam data){
		StringBuffer url =new StringBuffer();
		
		// A blank channel falls back to the fixed code 0000, so the query always begins with a
		// postchannel pair followed by '&'.
		if (! isEmptyCodeValue(mPostchannel))
			url.append( "postchannel=" + mPostchannel + "&" );
		else
			url.append("postchannel=0000&");
		
		mSearchHomeParam = data;
		// The home parameters write next, before any optional pair, so their part sits directly
		// after the channel.
		data.buildJobSearchURL(url);

		// Landmark, subway, salary and welfare are each appended only when the flag is set and,
		// inside the helper, the code is not blank; the helpers' returned strings are ignored
		// here.
		if (mEnableLandMark)
			buildLandmarkURL(url);

		if (mEnableSubway)
			buildSubwayURL(url);

		if (mEnableSalaryRange)
			buildSalaryRangeURL(url);

		if (mEnableWelfareRange)
			buildWelfareRangeURL(url);

		if (mIsOnlyFamous)
			buildIsOnlyFamousURL(url);

		if ( mEnableFilters ){
			// Reloads the saved filter form before every build, so the appended filters are
			// whatever the cache slot for the current channel holds.
			mFilterParam.restoreFormData();
			mFilterParam.buildMoreFilterURL(url);
		}
		
		return url.toString();
	}
		
	private String buildLandmarkURL(StringBuffer url){
		if (! isEmptyCodeValue(mLandmark))
			url.append( "&landmark=" + UrlEncode.encode(mLandmark)); // UrlEncode编码
		return url.toString();
	}

	/**
	 * mSubway is sent as the lonlat value together with a fixed radius of 3.
	 */
	private String buildSubwayURL(StringBuffer url){
		// 地铁线上的地址检索范围为3km
		if (! isEmptyCodeValue(mSubway))
			url.append( "&lonlat=" + mSubway + "&radius=3" );
		return url.toString();
	}

	private String buildSalaryRangeURL(StringBuffer url){
		if (! isEmptyCodeValue(mSaltype))
			url.append( "&saltype=" + mSaltype);
		return url.toString();
	}

	private String buildWelfareRangeURL(StringBuffer url){
		if (! isEmptyCodeValue(mWelfare))
			url.append( "&welfare=" + mWelfare);
		return url.toString();
	}
	
	private String buildIsOnlyFamousURL(StringBuffer url){
		// Appended with no value check; buildSearchURL only calls it when mIsOnlyFamous is true.
		url.append( "&famoustype=01" );
		return url.toString();
	}

	/**
	 * Treats null, empty and whitespace-only strings as blank: "  " returns true, " 5 " returns
	 * false.
	 */
	public static boolean isEmptyCodeValue(String value){
		if ((value == null) || (value.length() < 1)) return true;
		return value.trim().length() < 1 ? true : false;
	}

	/**
	 * 设置职位渠道代码
	 * @param value 职位渠道代码
	 */
	public void setPostchannel(String value) {
		mPostchannel = avoidNull(value).trim();
	}

	/**
	 * 取得职位渠道代码
	 * @return 职位渠道代码
	 */
	public String getPostchannel() {
		return mPostchannel;
	}

	private String avoidNull(String value){
		return value == null ? "" : value;
	}

}
