// Stand-in for Baidu map MapStatusUpdate: a change applied to the map status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final float zoomBy;

    MapStatusUpdate(MapStatus status, float zoomBy) {
        this.status = status;
        this.zoomBy = zoomBy;
    }

    MapStatus apply(MapStatus current) {
        if (status != null) return new MapStatus(status.target != null ? status.target : current.target, status.zoom);
        return new MapStatus(current.target, current.zoom + zoomBy);
    }
}
