/*
 * Draws a walking route on the map. getOverlayOptions joins the way points of every step of the
 * route given to setData into one polyline, then adds markers at the route's start and end nodes.
 * The icons come from getStartMarker and getTerminalMarker, and both return null here, so this
 * class draws only the line unless a subclass overrides them.
 */
package com.miretra.tocar.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线: 所有路段连成一条折线, 加起点和终点标记(图标为null时不画)
 */
public class WalkingRouteOverlay extends OverlayManager {
    /**
     * Stays null until setData is called, and null is handled as an empty route.
     */
    private WalkingRouteLine mRouteLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // With no route, the empty list makes addToMap clear whatever it drew before.
        if (mRouteLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<>();
        for (WalkingRouteLine.WalkingStep step : mRouteLine.getAllStep()) {
            // Steps are joined in the order the route lists them, so the line runs through every
            // step with no gaps.
            points.addAll(step.getWayPoints());
        }
        // A route with fewer than two points gets no line, but its start and end markers are still
        // added.
        if (points.size() > 1) {
            options.add(new PolylineOptions().points(points).width(10).color(0xAA00A0FF));
        }
        addMarker(options, mRouteLine.getStarting(), getStartMarker());
        addMarker(options, mRouteLine.getTerminal(), getTerminalMarker());
        return options;
    }

    private static void addMarker(List<OverlayOptions> options, RouteNode node, BitmapDescriptor icon) {
        // A missing node or a missing icon skips only that marker.
        if (node != null && icon != null) {
            options.add(new MarkerOptions().position(node.getLocation()).icon(icon));
        }
    }

    /**
     * Override to return an icon that turns on the start marker.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
