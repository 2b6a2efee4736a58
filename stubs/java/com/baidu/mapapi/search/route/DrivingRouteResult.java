// Stand-in for Baidu route search DrivingRouteResult: the route lines found (none here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines = new ArrayList<>();

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }

    /** Address suggestions for an ambiguous start or end (none here). */
    public Object getSuggestAddrInfo() {
        return null;
    }
}
