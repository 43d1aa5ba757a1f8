// Stand-in for Baidu Map SDK's Overlay (not served here).
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) map.remove(this);
        map = null;
    }
}
