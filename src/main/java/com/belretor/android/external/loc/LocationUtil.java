/*
 * Turns a device position into the server's list of location entries and caches it for the app.
 * The fetch paths start MultiLocationManager, poll every 500 ms for up to 15 s for a fix, stop it,
 * and send the coordinates plus Baidu, cell and Wi-Fi data to ApiUtil.get_location. A reply is
 * accepted only when exactly three entries have a non-empty code and value and a code not made
 * only of zeros. Accepted replies go to mRecentLocationResults and the core database, and they
 * stamp mRecentLocationTime, which gives them a ten-minute freshness window. Screens learn of
 * changes through the onLocationChanged notice.
 */
package com.belretor.android.external.loc;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.misc.loc.AppLocation;
import com.cysanix.lib_v1.net.NetworkManager;
import com.belretor.android.R;
import com.belretor.android.api.ApiUtil;

import java.util.regex.Pattern;

/**
 * 地理位置管理工具类，为程序提供获取地理位置方法
 * 
 */
public class LocationUtil {
	/**
	 * Key under the CORE_LOCATION_UTIL group for the whole server list, kept apart from the
	 * per-type keys used for saved locations.
	 */
	private static final String LOCATION_RESULT_STORE_KEY = "LOCATION_RESULT_STORE_KEY";
	public static final String LOCATION_TYPE_JOB = "job";
	/**
	 * In-memory copy of the last accepted server list; null means none was accepted yet or the
	 * network was down at the last background fetch.
	 */
	private static DataItemResult mRecentLocationResults;
	/**
	 * Also written by BaiduLocationManager.setLastLocation, so it marks either a server result or
	 * a position set there.
	 */
	public static long mRecentLocationTime = 0;

	/**
	 * Set only around the background thread of fetchAndNoticeLocationInfo; BaiduLocationManager
	 * reads it to avoid starting a second fetch.
	 */
	private static boolean mFetchingServerLocationInfo = false;
	/**
	 * While true, MultiLocationManager.isAnyUpdating waits on the Baidu client even if an older
	 * fix is cached; locationSuccess sets it for the length of its poll.
	 */
	public static boolean mNotConsiderAppLocation = false;

	/**
	 * 10分钟内部时间
     */
	public static boolean ifInInternalTime(){
		// The abs also counts a stamp ahead of the clock by its distance; for example, a stamp 9
		// minutes old gives 540000 ms, under 600000, so this returns true.
		return Math.abs((System.currentTimeMillis() - mRecentLocationTime))
				< 10 * 60 * 1000;
	}


	/**
	 * 异步获取位置信息，并发送onLocationChanged消息
	 * 
	 */
	public static void fetchAndNoticeLocationInfo() {

		// A fresh cached list only sends the notice again, with no network call.
		if(mRecentLocationResults != null &&
					Math.abs((System.currentTimeMillis() - mRecentLocationTime)) < 10 * 60 * 1000){
			AppActivities.noticeActivity("onLocationChanged", false);
			return;
		}

		// A second call while a fetch runs returns without a notice; the running thread sends one
		// when it finishes.
		if (mFetchingServerLocationInfo)
			return;
		mFetchingServerLocationInfo = true;
		new Thread() {
			public void run() {
				// Called with a null type only to refresh the cache; getLocationResultByType
				// returns null for it, so the returned item is discarded.
				fetchLocationInfoFromServer(null);
				mFetchingServerLocationInfo = false;
				AppActivities.noticeActivity("onLocationChanged", false);
			}
		}.start();
	}

	/**
	 * 获取推荐的地理位置信息
	 * 
	 * @return 位置信息详细数据
	 */
	public static DataItemDetail fetchRecentLocationInfo(String type) {
		return getLocationResultByType(mRecentLocationResults, type);
	}


	public static boolean setRecentLocationInfo(DataItemResult locationInfo){

		if (isValidLocationResult(locationInfo)){
			// Computed before the assignment, so the notice fires only when this fills an empty
			// cache outside a background fetch.
			boolean isFirst = !mFetchingServerLocationInfo && !hasServerLocationInfo();
			mRecentLocationResults = locationInfo;
			mRecentLocationTime = System.currentTimeMillis();

			AppCoreInfo.getCoreDB().saveItemsCache(
					"CORE_LOCATION_UTIL", LOCATION_RESULT_STORE_KEY,
					locationInfo);

			if (isFirst)
				AppActivities.noticeActivity("onLocationChanged", false);
			return true;
		}
		return false;
	}

	/**
	 * Reads the persisted list from the database, not the in-memory field.
	 */
	public static DataItemResult getmRecentLocationResults(){
		return AppCoreInfo.getCoreDB().getItemsCache(
				"CORE_LOCATION_UTIL", LOCATION_RESULT_STORE_KEY);
	}

	/**
	 * 获取默认的地理位置信息
	 * 
	 * @return 位置信息详细数据
	 */
	public static DataItemDetail getDefaultLocationInfo(String type) {
		// Lookup order is a location saved for this type, then the matching entry in the persisted
		// server list, then, for job alone, a default built from string resources; other types get
		// null.
		DataItemDetail result = AppCoreInfo.getCoreDB().getItemCache(
				"CORE_LOCATION_UTIL", type);
		if (result != null)
			return result;
		result = getLocationResultByType(AppCoreInfo.getCoreDB()
				.getItemsCache("CORE_LOCATION_UTIL",
						LOCATION_RESULT_STORE_KEY), type);
		if (result != null)
			return result;
		result = new DataItemDetail();
		if (type.equals(LOCATION_TYPE_JOB)) {
			result.setStringValue(
					"code",
					AppCoreInfo
							.getString(R.string.util_location_default_area_code));
			result.setStringValue(
					"value",
					AppCoreInfo
							.getString(R.string.util_location_default_area_name));
			return result;
		}
		return null;
	}

	public static boolean hasSavedLocation(String type) {
		// saveLocation writes 1 under the type key as a marker; any other stored value counts as
		// nothing saved.
		return AppCoreInfo.getCoreDB().getIntValue(
				"CORE_LOCATION_UTIL", type) == 1;
	}

	public static DataItemDetail getSavedLocation(String type) {
		return AppCoreInfo.getCoreDB().getItemCache(
				"CORE_LOCATION_UTIL", type);
	}

	public static boolean saveLocation(DataItemDetail item, String type) {
		if (item == null)
			return false;
		// Blank code or value after trimming rejects the item before anything is written.
		String code = item.getString("code")
				.trim();
		String value = item.getString("value")
				.trim();
		if ((code.length() < 1) || (value.length() < 1))
			return false;
		// Tags the item as user-saved with locationtype 1 before it is stored.
		item.setIntValue("locationtype", 1);
		AppCoreInfo.getCoreDB().setIntValue("CORE_LOCATION_UTIL",
				type, 1L);
		return AppCoreInfo.getCoreDB().saveItemCache(
				"CORE_LOCATION_UTIL", type, item);
	}

	public static DataItemDetail getLocationResultByType(DataItemResult result,
			String type) {
		if ((result == null) || (type == null) || (result.hasError)
				|| (!result.isValidListData()))
			return null;
		// Returns the first entry whose trimmed type equals the requested one; later duplicates
		// are ignored.
		for (int i = 0; i < result.getDataCount(); i++) {
			DataItemDetail item = result.getItem(i);
			String curType = item.getString(
					"type").trim();
			if (!type.equals(curType))
				continue;
			return item;
		}
		return null;
	}

	public static String getErrorMessage() {
		if (!NetworkManager.networkIsConnected())
			return AppCoreInfo
					.getString(R.string.util_location_error_msg_no_newwork);
		else
			return AppCoreInfo.getString(R.string.util_location_error_msg);
	}

	private static boolean isValidLocationResult(DataItemResult results) {
		if ((results == null) || (results.hasError)
				|| (!results.isValidListData()))
			return false;
		// Codes "010", "000" and "020" with non-empty values count 2 and fail; only exactly three
		// counted entries pass, so two or four fail alike.
		int valid = 0;
		for (int i = 0; i < results.getDataCount(); i++) {
			DataItemDetail item = results.getItem(i);
			String levelType = item.getString(
					"type").trim();
			String code = item.getString("code")
					.trim();
			String value = item.getString("value")
					.trim();
			if ((code.length() >= 1) && (value.length() >= 1)
					&& (!Pattern.matches("^0+$", code)))
				valid++;
		}
		return valid == 3;
	}


	/**
	 * 获取当前用户的地理位置信息，该函数会执行联网操作
	 * 
	 * @return 是否成功获取位置信息
	 */
	public static boolean locationSuccess() {
		// Makes isAnyUpdating keep waiting for the Baidu client even when an older fix is cached,
		// so the poll looks for a new position.
		mNotConsiderAppLocation = true;
		MultiLocationManager manager = MultiLocationManager.getManager();
		AppLocation location = null;
		long timeStart = System.currentTimeMillis();
		manager.startLocation();
		// Polls every 500 ms until a fix appears, no provider is updating, or 15000 ms pass; an
		// interrupt ends the wait early.
		while (((location = manager.getCurrentLocation()) == null)
				&& (manager.isAnyUpdating())
				&& (System.currentTimeMillis() - timeStart) <= 15000) {
			
			try {
				Thread.sleep(500);
			} catch (Throwable e) {
				break;
			}
		}
		manager.stopLocation();
		if (mNotConsiderAppLocation)
			mNotConsiderAppLocation = false;
		// Has no last-known fallback, so without a new fix this returns false and sends no
		// request.
		if (location != null)
			return fetchLocationListFromServer(location) != null;
		return false;
	}

	/**
	 * 获取用户当前的地理位置信息，该函数会执行联网操作
	 * 
	 * @param type
	 *            获取地理类型
	 * @return 当前的地理位置信息
	 */
	private static DataItemDetail fetchLocationInfoFromServer(String type) {
		// Clearing the list when offline makes hasServerLocationInfo false, so the next Baidu fix
		// starts a fetch.
		if (!NetworkManager.networkIsConnected()) {
			mRecentLocationResults = null;
			return null;
		}
		MultiLocationManager manager = MultiLocationManager.getManager();
		AppLocation location = null;
		long timeStart = System.currentTimeMillis();
		manager.startLocation();
		while (((location = manager.getCurrentLocation()) == null)
				&& (manager.isAnyUpdating())
				&& (System.currentTimeMillis() - timeStart) <= 15000) {
			
			try {
				Thread.sleep(500);

			} catch (Throwable e) {
				break;
			}
		}
		// Falls back to the last known position; if that is null too, the request is still sent
		// with coordinates 0 and 0.
		if (location == null)
			location = manager.getLastLocation();
		manager.stopLocation();
		return getLocationResultByType(fetchLocationListFromServer(location),
				type);
	}

	public static boolean hasServerLocationInfo() {
		return mRecentLocationResults != null;
	}

	public static boolean isFetchingServerLocationInfo() {
		return mFetchingServerLocationInfo;
	}

	/**
	 * Synchronized on the class, so fetches from the Baidu callback thread and the polling paths
	 * run one at a time.
	 */
	public synchronized static DataItemResult fetchLocationListFromServer(
			AppLocation location) {
		return fetchLocationListFromServer(location, true);
	}

	public synchronized static DataItemResult fetchLocationListFromServer(
			AppLocation location, boolean setRecentLocation) {
		if (!NetworkManager.networkIsConnected()) 
			return null;
		
		double longitude = 0d;
		double latitude = 0d;

		if (location != null) {
			longitude = location.lng;
			latitude = location.lat;
		}

		DataItemDetail requestData = new DataItemDetail();
		// Baidu coordinates, cell details and Wi-Fi details travel with the request as extra keys.
		requestData.append(BaiduLocationManager.getLocationData());
		requestData.append(CellWifiLocationManager.getCellInfo());
		requestData.append(CellWifiLocationManager.getWifiInfo());

			
		DataItemResult results = ApiUtil.get_location(longitude, latitude, requestData);
		if (isValidLocationResult(results)) {
			// With setRecentLocation false the in-memory list is kept, but the persisted cache and
			// the timestamp are still updated.
			boolean isFirst = !mFetchingServerLocationInfo
					&& !hasServerLocationInfo();
			mRecentLocationResults = setRecentLocation ? results
					: mRecentLocationResults;
			mRecentLocationTime = System.currentTimeMillis();
			AppCoreInfo.getCoreDB().saveItemsCache(
					"CORE_LOCATION_UTIL", LOCATION_RESULT_STORE_KEY,
					results);
			if (isFirst)
				AppActivities.noticeActivity("onLocationChanged", false);
			return results;			
		}
		// A failed or invalid reply leaves every cache untouched.
		return null;
	}

}
