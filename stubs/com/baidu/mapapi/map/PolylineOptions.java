// Stand-in for Baidu Map SDK's PolylineOptions (not served here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5, color = 0xFF000000;

    public PolylineOptions points(List<LatLng> points) {
        // The list is stored without the check the Baidu SDK makes. That check throws when the
        // list is null or has fewer than two points.
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    Overlay create() { return new Polyline(points, width, color); }
}
