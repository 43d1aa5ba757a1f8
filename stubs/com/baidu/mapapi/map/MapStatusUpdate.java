// Stand-in for Baidu Map SDK's MapStatusUpdate (not served here): a new status, or bounds to fit in the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus cur, int width, int height) {
        if (bounds == null) {
            return new MapStatus(status.target != null ? status.target : cur.target,
                    Float.isNaN(status.zoom) ? cur.zoom : status.zoom,
                    status.targetScreen != null ? status.targetScreen : cur.targetScreen);
        }
        // web mercator: the world is 256 * 2^zoom px wide
        double dLng = bounds.northeast.longitude - bounds.southwest.longitude;
        double dY = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
        double zoom = Math.min(Math.log(width * 360 / (256 * dLng)), Math.log(height * 2 * Math.PI / (256 * dY))) / Math.log(2);
        return new MapStatus(bounds.getCenter(), (float) zoom, cur.targetScreen);
    }

    private static double mercatorY(double lat) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }
}
