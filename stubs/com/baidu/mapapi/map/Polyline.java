// Stand-in for Baidu Map SDK's Polyline (not served here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int width, color;

    Polyline(List<LatLng> points, int width, int color) {
        this.points = new ArrayList<>(points);
        this.width = width;
        this.color = color;
    }

    public List<LatLng> getPoints() { return points; }

    public int getWidth() { return width; }

    public int getColor() { return color; }
}
