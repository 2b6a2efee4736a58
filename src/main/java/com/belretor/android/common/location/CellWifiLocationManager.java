/*
 * Gathers radio surroundings for network-based positioning: the serving GSM or CDMA cell and up to
 * ten Wi-Fi access points sorted by signal strength. Both getters write into one shared static
 * DataItemDetail and return that same object. A Wi-Fi call after a cell call therefore yields both
 * sets of keys, and values from earlier calls remain until they are overwritten. Each getter
 * returns null when the radio data is unavailable, the phone type is unsupported, or any Throwable
 * is raised.
 */
package com.belretor.android.common.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.belretor.module.modulebase.app.AppMain;
import jobs.android.dataitem.DataItemDetail;
import com.belretor.module.modulebase.device.DeviceUtil;
import com.belretor.module.modulebase.net.NetworkManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 基于Cell-Id/Wifi的定位管理器
 */
public class CellWifiLocationManager {

	/**信号排序*/
	static class MyComparator implements Comparator<ScanResult> { 
		/**
		 * Sorts scan results by signal level, strongest first. Comparing -40 with -70 returns -1,
		 * so the -40 entry sorts ahead.
		 */
		@Override	
		public int compare(ScanResult infoLhs, ScanResult infoRhs) {
			if(infoLhs.level > infoRhs.level) return -1;
			else if(infoLhs.level < infoRhs.level) return 1;
			else return 0;
		}
	}
	
	/**基站与wifi信息，各方法共用*/
	static DataItemDetail cellWifiInfo = new DataItemDetail();
			
	/**获取基站信息*/
	public static DataItemDetail getCellInfo() {

		// Any failure, such as a missing permission or a cell location of an unexpected class in
		// the casts, is swallowed and the method returns null.
		try {

			TelephonyManager telephonyManager = (TelephonyManager) AppMain.getApp().getSystemService(Context.TELEPHONY_SERVICE);
			if (TelephonyManager.PHONE_TYPE_GSM == telephonyManager.getPhoneType()) // GSM
			{

				GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
				String networkOperator = telephonyManager.getNetworkOperator(); // MCC+MNC
				if (gsmCellLocation == null) {
					return null;
				} else {
					// The operator string must have at least five characters. The first three
					// become the country code and the next two the network code, so "46000" splits
					// into "460" and "00".
					if (telephonyManager.getNetworkOperator() == null || networkOperator.length() < 5) {
						return null;
					} else {

						String countryCode = networkOperator.substring(0, 3);
						String networkCode = networkOperator.substring(3, 5);
						
						cellWifiInfo.setBooleanValue("cellinfo_networkiswifi", NetworkManager.isWIFI());
						
						cellWifiInfo.setBooleanValue("cellinfo_networkismobile", NetworkManager.isMobileNetwork());
						
						cellWifiInfo.setStringValue("cellinfo_communicationtype", DeviceUtil.getMobileNetworkTypeName());
						
						cellWifiInfo.setStringValue("cellinfo_communicationoperator",
								DeviceUtil.getSimOperatorName());
						
						cellWifiInfo.setStringValue("cellinfo_radiotype", "GSM");
						
						cellWifiInfo.setStringValue("cellinfo_countrycode", countryCode);
						
						cellWifiInfo.setStringValue("cellinfo_networkcode", networkCode);
						
						cellWifiInfo.setIntValue("cellinfo_cellid", gsmCellLocation.getCid());
						
						cellWifiInfo.setIntValue("cellinfo_areacode", gsmCellLocation.getLac());
											
						return cellWifiInfo;
					}
				}

			} else if (TelephonyManager.PHONE_TYPE_CDMA == telephonyManager.getPhoneType()) // CDMA
			{
				// The CDMA branch stores no country or network code. It stores the system id, the
				// network id and the base station coordinates instead.
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
				if (cdmaCellLocation == null) {
					return null;
				} else {
					cellWifiInfo.setBooleanValue("cellinfo_networkiswifi", NetworkManager.isWIFI());
					
					cellWifiInfo.setBooleanValue("cellinfo_networkismobile", NetworkManager.isMobileNetwork());
					
					cellWifiInfo.setStringValue("cellinfo_communicationtype", DeviceUtil.getMobileNetworkTypeName());
					
					cellWifiInfo.setStringValue("cellinfo_communicationoperator",
							DeviceUtil.getSimOperatorName());
					
					cellWifiInfo.setStringValue("cellinfo_radiotype", "CDMA");
					
					cellWifiInfo.setIntValue("cellinfo_cellid", cdmaCellLocation.getBaseStationId());
					
					cellWifiInfo.setIntValue("cellinfo_systemid", cdmaCellLocation.getSystemId());
					
					cellWifiInfo.setIntValue("cellinfo_networkid", cdmaCellLocation.getNetworkId());
										
					// Integer.MAX_VALUE marks a coordinate as unknown, and the value then stays 0.
					// Any other raw value is divided by 14400, so 576000 becomes 40.0. Both
					// results are stored as strings.
					float latitude = 0;
					float longitude = 0;
					//地理经纬度 
					if (Integer.MAX_VALUE != cdmaCellLocation.getBaseStationLatitude())
						latitude = (float) cdmaCellLocation.getBaseStationLatitude() / 14400F;
					if (Integer.MAX_VALUE != cdmaCellLocation.getBaseStationLongitude())
						longitude = (float) cdmaCellLocation.getBaseStationLongitude() / 14400F;					
					cellWifiInfo.setStringValue("cellinfo_stationlatitude", ""+latitude);
					cellWifiInfo.setStringValue("cellinfo_stationlongitude", ""+longitude);				
					
					return cellWifiInfo;
				}
			} else {
				return null;
			}

		} catch (Throwable t) {
		}
		return null;
	}
	
	/**获取wifi信息*/
	public static DataItemDetail getWifiInfo() {
		try {
			WifiManager wifiManager = (WifiManager) AppMain.getApp().getSystemService(
					Context.WIFI_SERVICE);

			if (WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()) {

				List<ScanResult> wifiList = wifiManager.getScanResults();
				if (wifiList != null) {
					Collections.sort(wifiList, new MyComparator()); //对WIFI排序
					 // At most ten entries are stored, under indexed keys such as
					 // wifiinfo_SSID[0]. Indexes beyond the current count keep whatever an earlier
					 // call wrote there.
					 int count = Math.min(10, wifiList.size());
					 
						 for (int i = 0; i < count; i++) {
							 ScanResult wifi = wifiList.get(i);
							cellWifiInfo.setIntValue("wifiinfo_level["+i+"]", wifi.level);
							
							cellWifiInfo.setStringValue("wifiinfo_SSID["+i+"]", wifi.SSID);
							
							cellWifiInfo.setStringValue("wifiinfo_BSSID["+i+"]", wifi.BSSID);
						
						}
				}
				
				// The shared object is returned whenever Wi-Fi is enabled, even when the scan list
				// is null and no Wi-Fi keys were added.
				return cellWifiInfo;
			
			}
		} catch (Throwable t) {
		}
		return null;
	}
}
