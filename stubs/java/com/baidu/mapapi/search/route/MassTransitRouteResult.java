// Stand-in for Baidu route search MassTransitRouteResult: the route lines found (none here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class MassTransitRouteResult extends SearchResult {
    private final List<MassTransitRouteLine> routeLines = new ArrayList<>();

    public List<MassTransitRouteLine> getRouteLines() {
        return routeLines;
    }
}
