/*
 * Collects utility endpoints: an address lookup from coordinates, push-notification registration,
 * error log upload, coordinate lookup from an address, and image checking. Each method builds a
 * query string and puts free text or binary data in a POST body where the endpoint takes one. It
 * returns the DataLoadAndParser result unchanged. set_log is the one method that builds its URL
 * through DataHttpUri.buildFullURL and calls the loader overload without the trailing 0.
 */
package com.belretor.android.common.api;

import com.cysanix.lib_v1.app.AppMain;
import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.encoding.Base64;
import com.cysanix.lib_v1.data.encoding.UrlEncode;
import com.cysanix.lib_v1.data.parser.DataLoadAndParser;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.net.http.DataHttpUri;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.AppLanguageUtil;

/**
 * 其他接口API
 */
public class ApiUtil {

	/**
	 *  获取位置信息
	 */
	public static DataItemResult get_location(double longitude,double latitude) {
		StringBuilder uri = new StringBuilder("util/get_location.php?");
		// The doubles use Java's default formatting. For example, 116.4 becomes "116.4", while a
		// very small value such as 0.0001 becomes "1.0E-4".
		uri.append("longitude=").append(longitude);
		uri.append("&latitude=").append(latitude);
		return DataLoadAndParser.loadAndParseData(uri.toString(), 0);
	}
	
	/**
	 * 上报推送信息认证信息
	 * 
	 * status:是否开启推送功能
	 * systemstatus:是否开启系统推送权限
	 * pushfrom:推送来源
	 */
	public static DataItemResult set_pushnotify_info(String status, String token, String pushfrom) {
		// token, status and pushfrom go into the query unencoded. systemstatus is the device's
		// notification setting, read at the moment of the call.
		StringBuilder uri = new StringBuilder("util/set_pushnotify_info.php?");
		uri.append("token=").append(token);
		uri.append("&accountid=");
		uri.append("&status=").append(status);
		uri.append("&key=");
		uri.append("&bundleid=").append(AppUtil.packageName());
		uri.append("&systemstatus=").append(DeviceUtil.isNotificationEnabled(AppMain.getApp()));
		uri.append("&pushfrom=").append(pushfrom);

		return DataLoadAndParser.loadAndParseData(uri.toString(), 0);
	}
	
	
	/**
	 * 异常日志问题上报
	 * logtype、logdata 经URLEncode后post
	 */
	
	public static DataItemResult set_log(String logtype,String logdata){
		StringBuilder extData = new StringBuilder();
		extData.append("logtype").append("=").append(UrlEncode.encode(logtype));
		extData.append("&logdata").append("=").append(UrlEncode.encode(logdata));
		
		String uri = DataHttpUri.buildFullURL("util/set_log.php", 0);
		
		return DataLoadAndParser.loadAndParseData(uri,extData.toString().getBytes());
	}
	
	/**
	 * get_lonlat 
	 * 根据地址获取经纬度，GET传值
	 */
	public static DataJsonResult get_lonlat(String address) {
		// The address is the only URL-encoded value here. The key is appended after URLBuilder's
		// shared parameters.
		StringBuilder uri = new StringBuilder("https://api.jobportal.example/app/util/get_lonlat.php?");
		uri.append("accountid=").append(UserCoreInfo.getAccountid());
		uri.append("&format=json");
		uri.append("&language=").append(AppLanguageUtil.getLanguageStatus());
		uri.append(URLBuilder.appendUrl());
		uri.append("&key=").append(UserCoreInfo.getKey());
		uri.append("&address=").append(UrlEncode.encode(address));
		
		return DataLoadAndParser.loadAndParseJSON(uri.toString(), 0);
	}
	
	/**鉴定图片类型 
	 * @param imagedate 图片数据的内容
	 * @param checktype 图片的类型
	 * */
	public static DataJsonResult check_image(byte[] imagedate,String checktype) {
		// The image bytes go into the POST body as URL-form Base64 under the name imagedata.
		// checktype and the session values go in the query.
		StringBuilder extData = new StringBuilder();
		extData.append("imagedata");
		extData.append("=").append(Base64.encodeUrl(imagedate));
		StringBuilder uri = new StringBuilder("util/check_image.php?");
		uri.append("checktype=").append(checktype);
		uri.append("&accountid=").append(UserCoreInfo.getAccountid());
		uri.append("&key=").append(UserCoreInfo.getKey());
		
		return DataLoadAndParser.loadAndParseJSON(uri.toString(), extData.toString().getBytes(), 0);
	}
}
