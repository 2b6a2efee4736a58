// Stand-in for Baidu route search DrivingRouteLine: one route, with its duration in seconds.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
