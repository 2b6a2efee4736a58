/*
 * Wraps a Baidu LocationClient as a one-shot position source. startLocation builds the client
 * once, registers a listener and starts it. The first callback with an accepted type and non-zero
 * coordinates is stored, and then the client is stopped. All state is static and shared with
 * LocationUtil, which reads getLocationData for its server request and whose mRecentLocationTime
 * is stamped by setLastLocation. An accepted fix also starts a background fetch of the server
 * location list when none is cached or in progress. Each start needs a stop, since
 * initLocationClient only registers the listener again while mUpdating is false.
 */
package com.belretor.android.external.loc;

import android.os.Build;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cysanix.lib_v1.app.AppMain;
import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.misc.Tips;
import com.cysanix.lib_v1.misc.loc.AppLocation;
import com.cysanix.lib_v1.net.NetworkManager;
import com.belretor.android.util.LogUtils;

public class BaiduLocationManager {

	/**
	 * Created once by initLocationClient and reused across starts; stopping it leaves it non-null.
	 */
	private static LocationClient mLocClient;
	private static MapLocationListener mLocationListener;
	/**
	 * True from registration until stopLocation; it keeps initLocationClient from registering and
	 * starting the client twice.
	 */
	private static boolean mUpdating = false;
	/**
	 * Falls back to the client's last known fix when read while null; overwritten by every
	 * accepted callback.
	 */
	private static AppLocation mLastLocation;
	/**
	 * Cleared at each start, so a non-null value means a fix arrived in the current session;
	 * volatile so the polling loops in LocationUtil see the callback's write.
	 */
	private static volatile AppLocation mCurrentLocation;//位置原始数据
	public static String mAddress = "";
	/**
	 * Holds the coordinates under baiduloc_ prefixed keys for the server request; stays null until
	 * the first accepted fix.
	 */
	private static DataItemDetail locationDetail;
	private static String prefix = "baiduloc_";

	public static AppLocation getCurrentLocation(){

		return mCurrentLocation;
	}


	public static AppLocation getLastLocation() {
		try {
			if (mLocClient != null) {
				// The client is only queried while nothing is cached, so an already cached fix
				// wins over a newer last-known one.
				if (mLastLocation == null) {
					BDLocation bdLocation = mLocClient.getLastKnownLocation();
					// A zero latitude or longitude is treated as no fix.
					if (bdLocation != null
							&& bdLocation.getLatitude() != 0
							&& bdLocation.getLongitude() != 0) {
						mLastLocation = new AppLocation();
						mLastLocation.lat = bdLocation.getLatitude();
						mLastLocation.lng = bdLocation.getLongitude();
					}
				}
			}
		} catch (Throwable e) {
			AppUtil.print(e);
		}
		return mLastLocation;
	}

	public static void setLastLocation(AppLocation lastLocation){
		mLastLocation = lastLocation;
		// Stamps the shared freshness time that LocationUtil.ifInInternalTime compares against.
		LocationUtil.mRecentLocationTime = System.currentTimeMillis();
		LogUtils.d("baidu_location","debug-location(baidu): {lng:"
				+ lastLocation.lng + ", lat:" + lastLocation.lat + "} time = " + LocationUtil.mRecentLocationTime);
	}

	public static boolean isUpdating() {
		return mUpdating;
	}

	public static void startLocation() {
		String cpu = Build.CPU_ABI;
		// Only arm or x86 ABIs go on, and even those skip starting on a WAP network; any other ABI
		// returns at once.
		if (cpu.contains("arm") || cpu.contains("x86")){
			AppUtil.print("support arm/x86");
			if (NetworkManager.isWapNetwork()){
				return;
			}
		}
		else return;


		try {
			initLocationClient();
		} catch (Throwable e) {
			AppUtil.print(e);
		}
	}

	public synchronized static void stopLocation() {
		if (mLocClient != null) {
			try {
				mUpdating = false;
				mLocClient.stop();
				mLocClient.unRegisterLocationListener(mLocationListener);
			} catch (Throwable e) {
				AppUtil.print(e);
			}
		}
	}

	public static DataItemDetail getLocationData(){
		return locationDetail;
	}

	private synchronized static void initLocationClient() {
		// Reset before starting so callers polling getCurrentLocation wait for a new fix instead
		// of seeing the previous one.
		mCurrentLocation = null;
		mAddress = "";
		if (mLocClient == null) {
			mLocClient = new LocationClient(AppMain.getApp());
			LocationClientOption option = new LocationClientOption();
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			mLocClient.setLocOption(option);
		}
		if (mLocationListener == null)
			mLocationListener = new MapLocationListener();
		// Registers and starts only when not already running; a second call during an update just
		// clears the current fix and address.
		if (!mUpdating) {
			mUpdating = true;
			mLocClient.registerLocationListener(mLocationListener);
			mLocClient.start();
		}
	}

	private static class MapLocationListener extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			afterLocation(location);
		}


	}

	/**
	 * Synchronized with stopLocation and initLocationClient, so a callback cannot interleave with
	 * a restart.
	 */
	private synchronized static void afterLocation(BDLocation location) {
		if (location == null)
			return;
		// Only location types 61 and 161 pass; any other type logs the values and ends the session
		// without storing anything.
		if (location.getLocType() == 61 || location.getLocType() == 161)
			;
		else{
			LogUtils.d("baidu_location: {lng:"
					+ location.getLongitude() + ", lat:" + location.getLatitude() + "}locType = " + location.getLocType());
			stopLocation();
			return;
		}
		// Zero coordinates are dropped, but unlike a rejected type they leave the client running
		// for another callback.
		if (location.getLongitude() == 0 || location.getLatitude() == 0)
			return;
		final AppLocation mLocation = new AppLocation();
		mLocation.lat = location.getLatitude();
		mLocation.lng = location.getLongitude();

		mAddress = location.getAddrStr();

		mCurrentLocation = mLocation;//这次定位到的位置
		mLastLocation = mLocation;

		// A new object for each fix; for example, lng 116.4 is stored as the string "116.4" under
		// baiduloc_longitude.
		locationDetail = new DataItemDetail();
		locationDetail.setStringValue(prefix + "longitude", mLocation.lng + "");
		locationDetail.setStringValue(prefix + "latitude", mLocation.lat + "");

		if (AppUtil.allowDebug()) {
			Tips.showTips("debug-location(baidu): {lng:"
					+ mLocation.lng + ", lat:" + mLocation.lat + "}");
		}
		// Stopping after one accepted fix makes each start a single-shot request.
		stopLocation();
		
		// 获取地址列表
		if ((!LocationUtil.isFetchingServerLocationInfo())
				&& !LocationUtil.hasServerLocationInfo()) {
			// Runs only when no server list is cached and none is being fetched; the blocking
			// network call goes on its own thread so the callback returns promptly.
			new Thread() {
				public void run() {
					LocationUtil.fetchLocationListFromServer(mLocation);
				}
			}.start();
		}
	}



}
