// Stand-in for Baidu route search DrivingRouteLine: one route, with its duration in seconds and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private List<DrivingStep> steps;

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    /** One step of the route, with the points its line passes. */
    public static class DrivingStep {
        private List<LatLng> wayPoints;

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
