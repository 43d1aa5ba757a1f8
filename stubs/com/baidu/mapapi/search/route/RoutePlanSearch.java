// Stand-in for Baidu Map SDK's RoutePlanSearch (not served here). There is no road network: a walking search
// answers (on the main thread) with one straight two-point route from start to end.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Arrays;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) { listener = l; }

    public void destroy() { listener = null; }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        WalkingRouteResult result = new WalkingRouteResult();
        if (option.mFrom == null || option.mTo == null || option.mFrom.getLocation() == null || option.mTo.getLocation() == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            LatLng a = option.mFrom.getLocation(), b = option.mTo.getLocation();
            WalkingRouteLine line = new WalkingRouteLine(new RouteNode(a), new RouteNode(b));
            line.addStep(new WalkingRouteLine.WalkingStep(Arrays.asList(a, b), (int) Math.round(distance(a, b))));
            result.getRouteLines().add(line);
        }
        handler.post(() -> {
            if (listener != null) listener.onGetWalkingRouteResult(result);
        });
        return true;
    }

    // great-circle distance in metres
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
