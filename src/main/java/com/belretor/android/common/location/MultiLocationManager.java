/*
 * Combines the system location provider of the AppLocationManager base class with
 * BaiduLocationManager behind one shared instance. Starting location runs both providers. Lookups
 * prefer the system result and fall back to Baidu's.
 */
package com.belretor.android.common.location;

import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.misc.loc.AppLocation;
import com.cysanix.lib_v1.misc.loc.AppLocationManager;
import com.cysanix.lib_v1.misc.loc.AppLocationProvider;
import com.belretor.android.view.dialog.TipDialog;

/**
 * 混合方式的定位管理器，不与UI组件绑定，结合系统定位与百度定位
 */
public class MultiLocationManager extends AppLocationManager {

	private static MultiLocationManager mManager = new MultiLocationManager();

	/** 单例模式 */
	public synchronized static MultiLocationManager getManager() {

		if (null != mManager) {
			return mManager;
		}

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
		// 最近缓存的默认定位
		AppLocation localInfo = super.getLastLocation();

		return localInfo != null ? localInfo : BaiduLocationManager
				.getLastLocation();
	}

	@Override
	public AppLocation getCurrentLocation() {

		AppLocation loc = super.getCurrentLocation();
		if (loc != null)
			return loc;

		return BaiduLocationManager.getCurrentLocation();
	}

	@Override
	public synchronized boolean isAnyUpdating() {

		if (super.isAnyUpdating())
			return true;

		// Unless LocationUtil.mNotConsiderAppLocation is set, any cached fix makes this report
		// that nothing is updating, even while Baidu is still running. When the flag is set,
		// Baidu's own updating state decides.
		if (!LocationUtil.mNotConsiderAppLocation &&
				(getLastLocation() != null
				        || BaiduLocationManager.getLastLocation() != null))
			return false;

		//只考虑百度地图的定位
		return BaiduLocationManager.isUpdating();
	}

	@Override
	public void onFinished(AppLocationProvider provider, boolean isOK) {

		super.onFinished(provider, isOK);
		
		// In debug builds the system provider's fix is shown as a tip such as
		// "debug-location(system): {lng:116.4, lat:39.9}".
		if (AppUtil.allowDebug()) {
			AppLocation loc = provider.getCurrentLocation();			
			if (null != loc)
				TipDialog.showTips("debug-location(system): {lng:"
						+ loc.lng + ", lat:" + loc.lat + "}");
		}

		// A system provider that finishes with success also stops Baidu location.
		if (isOK)
			BaiduLocationManager.stopLocation();
	}
}
