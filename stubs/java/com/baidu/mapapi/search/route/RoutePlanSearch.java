// Stand-in for Baidu route search RoutePlanSearch (plain: no route service here). Each search answers, on the
// main thread, with an empty result (RESULT_NOT_FOUND, no route lines).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) {
        listener = l;
    }

    private void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) r.run(); });
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        answer(() -> listener.onGetDrivingRouteResult(new DrivingRouteResult()));
        return true;
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        answer(() -> listener.onGetMassTransitRouteResult(new MassTransitRouteResult()));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
