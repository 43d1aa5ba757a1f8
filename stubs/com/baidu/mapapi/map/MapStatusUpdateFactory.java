// Stand-in for Baidu Map SDK's MapStatusUpdateFactory (not served here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) { return new MapStatusUpdate(status, null); }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) { return new MapStatusUpdate(null, bounds); }
}
