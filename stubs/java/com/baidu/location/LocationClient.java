// Stand-in for Baidu location LocationClient (plain: no positioning here). start() reports, on the main thread,
// the fix a test set with setTestLocation (with the address of the nearest place of the suggestion search's list
// unless it has one), or a location of type TypeNone (no fix).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation testLocation;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public static void setTestLocation(BDLocation location) {
        testLocation = location;
    }

    public BDLocation getLastKnownLocation() {
        return testLocation;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) return;
            BDLocation fix = testLocation != null ? testLocation : new BDLocation();
            if (fix.getLocType() != BDLocation.TypeNone && fix.getAddrStr() == null)
                fix.setAddrStr(SuggestionSearch.addressNear(fix.getLatitude(), fix.getLongitude()));
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix);
        });
    }

    public void stop() {
        started = false;
    }
}
