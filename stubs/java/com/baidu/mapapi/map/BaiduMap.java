// Stand-in for Baidu map BaiduMap (plain: nothing is drawn). Keeps the map status, overlays and info window.
package com.baidu.mapapi.map;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private MapStatus mStatus = new MapStatus.Builder().zoom(12).build();
    private OnMapStatusChangeListener mStatusListener;
    public final List<Overlay> overlays = new ArrayList<>();
    public InfoWindow infoWindow;

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus s = update.apply(mStatus);
        mStatus = new MapStatus(s.target, Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), s.zoom)));
        // Only onMapStatusChangeFinish is called, and at once; Baidu also calls the start and
        // change callbacks.
        if (mStatusListener != null) mStatusListener.onMapStatusChangeFinish(mStatus);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Sets the status at once; Baidu animates the change.
        setMapStatus(update);
    }

    public float getMaxZoomLevel() {
        return 21;
    }

    public float getMinZoomLevel() {
        return 4;
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setCompassPosition(Point point) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    /**
     * Ignored here, so marker clicks never reach the listener.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.getOverlay();
        overlays.add(o);
        return o;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
