/*
 * Wraps the user account endpoints: logout, resume viewers, resume refresh, password change,
 * job-interest submission and automatic login. logout and auto_login take the account id and key
 * as arguments. The other methods read them from UserCoreInfo. Free-text values are URL-encoded,
 * while ids are appended as they are.
 */
package com.belretor.android.common.api;

import android.text.TextUtils;

import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.encoding.UrlEncode;
import com.cysanix.lib_v1.data.parser.DataLoadAndParser;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.AppLanguageUtil;

public class ApiUser {

	/**
	 * 退出登录
	 */
	public static DataItemResult logout(String accountid,String key) {
		StringBuilder uri = new StringBuilder("user/logout.php?");
		uri.append("accountid=").append(accountid);
		uri.append("&key=").append(key);

		return DataLoadAndParser.loadAndParseData(uri.toString(), 0);

	}
	
	/**
	 * 谁看过我的简历
	 */
	public static DataItemResult get_resumeview_new() {
		// This method takes no arguments; the session account id and key are the only parameters.
		StringBuilder uri = new StringBuilder("user/get_resumeview_new.php?");
		uri.append("accountid=").append(UserCoreInfo.getAccountid());
		uri.append("&key=").append(UserCoreInfo.getKey());
	    return DataLoadAndParser.loadAndParseData(uri.toString(), 0);
	}
	
	/**
	 * 刷新简历
	 */
	public static DataItemResult refresh_resume(String userid) {
		StringBuilder uri = new StringBuilder("user/refresh_resume.php?");
		uri.append("accountid=").append(UserCoreInfo.getAccountid());
		// userid is optional. When it is null or empty the parameter is left out, and the request
		// carries only the account id and key.
		if (!TextUtils.isEmpty(userid)) 
			uri.append("&userid=").append(userid);
		uri.append("&key=").append(UserCoreInfo.getKey());

		return DataLoadAndParser.loadAndParseData(uri.toString(), 0);
	}
	
	/**
	 * 更改密码
	 * post两个参数 oldpwd和newpwd，旧密码和新密码，经URL编码后提交
	 */
	public static DataItemResult modify_password(String oldpassword,
			String newpassword) {

		// Both passwords travel URL-encoded in the POST body, so they never appear in the URL
		// query.
		StringBuilder extData = new StringBuilder();
		extData.append("oldpwd");
		extData.append("=").append(UrlEncode.encode(oldpassword));
		extData.append("&").append("newpwd");
		extData.append("=").append(UrlEncode.encode(newpassword));
		
		StringBuilder uri = new StringBuilder("user/modify_password.php?");
		uri.append("accountid=").append(UserCoreInfo.getAccountid());
		uri.append("&key=").append(UserCoreInfo.getKey());

		return DataLoadAndParser.loadAndParseData(uri.toString(),
				extData.toString().getBytes(), 0);
	}
	
	/**
	 * 提交意向数据：地区、职能、福利、月薪、薪资类型，经URL编码后post
	 */
	public static DataJsonResult set_interest_data(String area,String funtype,String welfare,String inputsalary,String salarytype) {

		StringBuilder uri = new StringBuilder("https://api.jobportal.example/app/my/set_interest_data.php?");
		uri.append("accountid=").append(UserCoreInfo.getAccountid());
		uri.append("&key=").append(UserCoreInfo.getKey());
		uri.append("&format=json");
		uri.append("&language=").append(AppLanguageUtil.getLanguageStatus());
		uri.append(URLBuilder.appendUrl());

		// The five interest fields go URL-encoded in the POST body. The query carries only the
		// session, format, language and shared URLBuilder parameters.
		StringBuilder extData = new StringBuilder();
		extData.append("&area").append("=").append(UrlEncode.encode(area));
		extData.append("&funtype").append("=").append(UrlEncode.encode(funtype));
		extData.append("&welfare").append("=").append(UrlEncode.encode(welfare));
		extData.append("&inputsalary").append("=").append(UrlEncode.encode(inputsalary));
		extData.append("&salarytype").append("=").append(UrlEncode.encode(salarytype));
		return DataLoadAndParser.loadAndParseJSON(uri.toString(),
				extData.toString().getBytes(), 0);
	}
	
	/**
	 * auto_login
	 */
	public static DataJsonResult auto_login(String accountid,String key) {
		
		StringBuilder uri = new StringBuilder("user/auto_login.php?format=json");
		uri.append("&accountid=").append(accountid);
		// Only the key is URL-encoded here; accountid is appended raw.
		uri.append("&key=").append(UrlEncode.encode(key));
		return  DataLoadAndParser.loadAndParseJSON(uri.toString(), 0);
	}
	
}
