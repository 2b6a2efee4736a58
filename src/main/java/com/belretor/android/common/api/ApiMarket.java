/*
 * Builds request URLs for the market endpoints and hands them to DataLoadAndParser. The three
 * requests are an advertisement lookup parsed as JSON, a feedback submission sent with a POST
 * body, and an ad click trace. Each method fills a StringBuilder query and adds the signed-in
 * account id and key from UserCoreInfo where the endpoint needs them. The parsed result is
 * returned unchanged.
 */
package com.belretor.android.common.api;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.encoding.Base64;
import com.cysanix.lib_v1.data.encoding.UrlEncode;
import com.cysanix.lib_v1.data.parser.DataLoadAndParser;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.pages.usermanager.UserCoreInfo;

public class ApiMarket {

	/**
	 * 获取广告
	 * 
	 * @param position
	 *            广告位置
	 */
	public static DataJsonResult get_advertise(String position) {
		// This request uses the full URL, while the other two methods use relative paths. The
		// query carries the device's screen height, width and density, and URLBuilder.appendUrl()
		// adds its shared parameters last.
		StringBuilder uri = new StringBuilder("https://api.jobportal.example/app/market/get_advertise.php?");
		uri.append("format=json");
		uri.append("&accountid=").append(UserCoreInfo.getAccountid());
		uri.append("&key=").append(UserCoreInfo.getKey());
		uri.append("&position=").append(position);
		uri.append("&screen-height=").append(DeviceUtil.getScreenPixelsHeight());
		uri.append("&screen-width=").append(DeviceUtil.getScreenPixelsWidth());
		uri.append("&screen-scale=").append(
				DisplayUtil.getScreenDensity(AppMainForMdd.getInstance()));
		uri.append(URLBuilder.appendUrl());
		
		return DataLoadAndParser.loadAndParseJSON(uri.toString(), 0);
	}

	/**
	 * 发送反馈意见
	 * 
	 * @param feedback
	 *            反馈
	 * @param contact
	 *            联系方式
	 * @param img
	 *            图片数据，提交时做 base64 编码
	 * @param type
	 *            反馈类型
	 */
	public static DataItemResult add_feedback(String feedback, String contact,
			byte[] img, String type) {

		// The POST body holds the text fields, each URL-encoded so that an '&' or '=' inside the
		// text cannot split a field. The image bytes are Base64-encoded in their URL form instead.
		StringBuilder extData = new StringBuilder();
		extData.append("type=").append(UrlEncode.encode(type));
		extData.append("&contact=").append(UrlEncode.encode(contact));
		extData.append("&img=").append(Base64.encodeUrl(img));
		extData.append("&feedback=").append(UrlEncode.encode(feedback));
		StringBuilder uri = new StringBuilder("market/add_feedback.php?");
		uri.append("accountid=").append(UserCoreInfo.getAccountid());
		uri.append("&key=").append(UserCoreInfo.getKey());

		return DataLoadAndParser.loadAndParseData(uri.toString(), extData.toString().getBytes(), 0);
	}
	
	/**
	 * adtrace点击数统计
	 */
	public static DataItemResult adtrace(String adid,String adtag) {
		// adid and adtag are appended without encoding, so callers must pass values that already
		// fit inside a query string.
		StringBuilder uri = new StringBuilder("market/adtrace.php?");
		uri.append("adid=").append(adid);
		uri.append("&adtag=").append(adtag);
		uri.append("&format=json");

		return DataLoadAndParser.loadAndParseData(uri.toString(), 0);
	}
}
