// Stand-in for Baidu Map SDK's MapStatus (not served here). Unset Builder fields (null target, NaN zoom) keep the
// map's current values when applied.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = Math.max(3f, Math.min(21f, zoom));
        this.targetScreen = targetScreen;
    }

    public static class Builder {
        private LatLng target;
        private float zoom = Float.NaN;
        private Point targetScreen;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen;
            return this;
        }

        public MapStatus build() { return new MapStatus(target, zoom, targetScreen); }
    }
}
