/*
 * Combines the base AppLocationManager's system providers with the Baidu client as one singleton
 * source. Starting starts both, and reads prefer the system result and fall back to Baidu's.
 * isAnyUpdating tells the polling loops in LocationUtil whether waiting for a fix still makes
 * sense.
 */
package com.belretor.android.external.loc;

import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.misc.Tips;
import com.cysanix.lib_v1.misc.loc.AppLocation;
import com.cysanix.lib_v1.misc.loc.AppLocationManager;
import com.cysanix.lib_v1.misc.loc.AppLocationProvider;

public class MultiLocationManager extends AppLocationManager {

	private static MultiLocationManager mManager = new MultiLocationManager();

	public static synchronized MultiLocationManager getManager() {
		if (mManager != null)
			return mManager;
		mManager = new MultiLocationManager();
		return mManager;
	}

	@Override
	public synchronized void startLocation() {
		super.startLocation();
		BaiduLocationManager.startLocation();
	}

	@Override
	public AppLocation getLastLocation() {
		AppLocation location = super.getLastLocation();
		if (location != null)
			return location;
		return BaiduLocationManager.getLastLocation();
	}

	@Override
	public AppLocation getCurrentLocation() {
		AppLocation location = super.getCurrentLocation();
		if (location != null)
			return location;
		return BaiduLocationManager.getCurrentLocation();
	}

	/**
	 * Without the LocationUtil flag, any cached system or Baidu fix ends the wait; with the flag,
	 * only whether the Baidu client is running counts.
	 */
	@Override
	public synchronized boolean isAnyUpdating() {
		if (super.isAnyUpdating())
			return true;
		if (LocationUtil.mNotConsiderAppLocation)
			return BaiduLocationManager.isUpdating();
		if (getLastLocation() != null
				|| BaiduLocationManager.getLastLocation() != null)
			return false;
		return BaiduLocationManager.isUpdating();
	}

	@Override
	public void onFinished(AppLocationProvider provider, boolean isSuccess) {
		// The base handling runs first; the debug tip then shows the provider's position when
		// debugging is allowed.
		super.onFinished(provider, isSuccess);
		if (AppUtil.allowDebug()) {
			AppLocation location = provider.getCurrentLocation();
			if (location != null)
				Tips.showTips("debug-location(system): {lng:"
						+ location.lng + ", lat:" + location.lat + "}");
		}
		// A system provider that finishes with success also stops the Baidu client.
		if (isSuccess)
			BaiduLocationManager.stopLocation();
	}

}
