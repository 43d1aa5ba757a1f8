/*
 * Base for a map layer built from a list of OverlayOptions. A subclass supplies the options.
 * addToMap adds each option to the BaiduMap and keeps the Overlay handle that comes back, and
 * removeFromMap removes exactly those handles. To redraw after changing its data, a subclass calls
 * addToMap again.
 */
package com.miretra.tocar.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组覆盖物的添加与移除
 */
public abstract class OverlayManager {
    protected final BaiduMap mBaiduMap;
    /**
     * Holds only the overlays this manager added, so removing them leaves other overlays on the
     * map alone.
     */
    private final List<Overlay> mOverlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        // Clearing first means repeated addToMap calls replace the layer instead of stacking
        // duplicates.
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            mOverlays.add(mBaiduMap.addOverlay(options));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlays) {
            overlay.remove();
        }
        mOverlays.clear();
    }
}
