/*
 * Draws a trip's track as a single polyline, 10 wide, through the points passed to setData.
 * OverlayManager.addToMap turns the list into the map overlay.
 */
package com.miretra.tocar.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单行驶轨迹
 */
public class PathOverlay extends OverlayManager {
    private List<LatLng> mPoints = new ArrayList<>();

    public PathOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(List<LatLng> points) {
        // The list is kept by reference and must not be null. Changes to it show up only on the
        // next addToMap.
        mPoints = points;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // With fewer than two points there is no segment to draw, so no overlay is returned, and
        // addToMap then just clears the old track.
        if (mPoints.size() > 1) {
            // The colour is ARGB, with alpha 0xAA, so the line is partly transparent.
            options.add(new PolylineOptions().points(mPoints).width(10).color(0xAA00A0FF));
        }
        return options;
    }
}
