/*
 * Collects radio details for a location request. getCellInfo adds the serving cell of a GSM or
 * CDMA phone, and getWifiInfo adds up to ten visible Wi-Fi access points, strongest first. Both
 * write into the one static cellWifiInfo object and return that same instance, with cellinfo_ and
 * wifiinfo_ key prefixes keeping the groups apart. Each method returns null when its radio gives
 * nothing usable, and it also returns null after any exception.
 */
package com.belretor.android.external.loc;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.cysanix.lib_v1.app.AppMain;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.net.NetworkManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CellWifiLocationManager {
	/**
	 * Shared by both getters and never cleared, so keys from earlier calls remain until the same
	 * key is written again.
	 */
	static DataItemDetail cellWifiInfo = new DataItemDetail();

	public static DataItemDetail getCellInfo() {
		try{
			Context context = AppMain.getApp();
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// 电话网络类型
			if (TelephonyManager.PHONE_TYPE_GSM == telManager.getPhoneType())
			{
				// The cast matches the GSM phone type checked just before; a null location means
				// no cell is known and yields null.
				GsmCellLocation gsmCellLocation = (GsmCellLocation) telManager.getCellLocation();
				String operator = telManager.getNetworkOperator();
				if (gsmCellLocation == null) {
					return null;
				}
				// An operator string shorter than five characters cannot hold the three-digit
				// country code and two-digit network code split below.
				if (telManager.getNetworkOperator() == null
					|| operator.length() < 5) {
					return null;
				}

				String mnc = "";
				String mcc = "";
				// Only two digits after the country code are kept; for example, "123456" gives mcc
				// "123" and mnc "45".
				mcc = operator.substring(0, 3);
				mnc = operator.substring(3, 5);

				// The network flags and names are written in both branches, so the request carries
				// them whatever the radio type.
				cellWifiInfo.setBooleanValue("cellinfo_"+"networkiswifi",NetworkManager.isWIFI());
				cellWifiInfo.setBooleanValue("cellinfo_"+"networkismobile",NetworkManager.isMobileNetwork());
				cellWifiInfo.setStringValue("cellinfo_"+"communicationtype", DeviceUtil.getMobileNetworkTypeName());
				cellWifiInfo.setStringValue("cellinfo_"+"communicationoperator", DeviceUtil.getSimOperatorName());
				cellWifiInfo.setStringValue("cellinfo_"+"radiotype","GSM");
				cellWifiInfo.setStringValue("cellinfo_"+"countrycode",mcc);
				cellWifiInfo.setStringValue("cellinfo_"+"networkcode",mnc);
				cellWifiInfo.setIntValue("cellinfo_"+"cellid",gsmCellLocation.getCid());
				cellWifiInfo.setIntValue("cellinfo_"+"areacode",gsmCellLocation.getLac());

				return cellWifiInfo;
			}
			// CDMA网络
			else if (TelephonyManager.PHONE_TYPE_CDMA == telManager.getPhoneType())
			{
				CdmaCellLocation cdmaLocation = (CdmaCellLocation) telManager.getCellLocation();
				if (cdmaLocation == null) {
					return null;
				}
				cellWifiInfo.setBooleanValue("cellinfo_"+"networkiswifi",NetworkManager.isWIFI());
				cellWifiInfo.setBooleanValue("cellinfo_"+"networkismobile",NetworkManager.isMobileNetwork());
				cellWifiInfo.setStringValue("cellinfo_"+"communicationtype", DeviceUtil.getMobileNetworkTypeName());
				cellWifiInfo.setStringValue("cellinfo_"+"communicationoperator", DeviceUtil.getSimOperatorName());
				cellWifiInfo.setStringValue("cellinfo_"+"radiotype","CDMA");
				// For CDMA the base station id goes under the same cellid key the GSM branch uses,
				// with system and network ids in place of country and area codes.
				cellWifiInfo.setIntValue("cellinfo_"+"cellid", cdmaLocation.getBaseStationId());
				cellWifiInfo.setIntValue("cellinfo_"+"systemid", cdmaLocation.getSystemId());
				cellWifiInfo.setIntValue("cellinfo_"+"networkid", cdmaLocation.getNetworkId());

				// 纬度
				float latitude = 0;
				// The Integer.MAX_VALUE value becomes 0 instead of being divided; any other raw
				// value is divided by 14400, so 1440000 gives 100.0.
				if (Integer.MAX_VALUE == cdmaLocation.getBaseStationLatitude())
				{
					latitude = 0;
				}
				else
				{
					latitude = cdmaLocation.getBaseStationLatitude() / 14400.0f;
				}
				// 经度
				float longitude = 0;
				if (Integer.MAX_VALUE == cdmaLocation.getBaseStationLongitude())
				{
					longitude = 0;
				}
				else
				{
					longitude = cdmaLocation.getBaseStationLongitude() / 14400.0f;
				}

				// Stored as float text, such as "100.0", under keys the GSM branch never writes.
				cellWifiInfo.setStringValue("cellinfo_"+"stationlatitude",latitude+"");
				cellWifiInfo.setStringValue("cellinfo_"+"stationlongitude",longitude+"");

				return cellWifiInfo;
			}
		}
		catch (Throwable e){

		}
		// Reached for any other phone type or after any exception thrown above.
		return null;
	}

	/**
	 * Orders scan results by signal level, descending; for example, levels -40, -70 and -55 sort
	 * to -40, -55, -70, so index 0 is the strongest.
	 */
	static class MyComparator implements Comparator {
		public int compare(Object p1, Object p2) {
			ScanResult s1 = (ScanResult) p1;
			ScanResult s2 = (ScanResult) p2;
			if (s1.level > s2.level)
				return -1;
			else if (s1.level < s2.level)
				return 1;
			else
				return 0;
		}
	}

	public static DataItemDetail getWifiInfo() {
		try {
			Context mContext = AppMain.getApp();
			WifiManager mWifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			// Only an enabled Wi-Fi radio yields data; any other state returns null.
			if (WifiManager.WIFI_STATE_ENABLED == mWifiManager.getWifiState()) {
				// 扫描结果
				List lstResult = mWifiManager.getScanResults();
				if (lstResult != null) {
					// Sorts the list returned by getScanResults in place before the first ten are
					// taken.
					Collections.sort(lstResult, new MyComparator());
					// Caps the count at ten; with 4 results the keys run from level[0] to
					// level[3].
					int mlen = Math.min(10, lstResult.size());
					ScanResult rel = null;
					for (int i = 0; i < mlen; i++) {
						rel = (ScanResult) lstResult.get(i);
						// Indexed keys such as wifiinfo_SSID[0] keep each access point's level,
						// SSID and BSSID aligned by position.
						cellWifiInfo.setIntValue("wifiinfo_"+"level["+i+"]",rel.level);
						cellWifiInfo.setStringValue("wifiinfo_"+"SSID["+i+"]",rel.SSID);
						cellWifiInfo.setStringValue("wifiinfo_"+"BSSID["+i+"]",rel.BSSID);
					}
				}

				// Returned even when getScanResults gave null, carrying whatever keys the shared
				// object already holds.
				return cellWifiInfo;
			}
		}
		catch (Throwable e){

		}
		return null;
	}


}
