// Stand-in for Baidu route search MassTransitRouteLine: one route, with its duration in seconds.
package com.baidu.mapapi.search.route;

public class MassTransitRouteLine {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
