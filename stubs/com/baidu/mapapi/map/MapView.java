// Stand-in for Baidu Map SDK's MapView (not served here): a plain FrameLayout with one blank child view that holds
// a BaiduMap model (status, overlays, markers). Nothing is rendered and there is no touch handling.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private boolean zoomControls = true, scaleControl = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() { return map; }

    public void showZoomControls(boolean show) { zoomControls = show; }

    public void showScaleControl(boolean show) { scaleControl = show; }

    public boolean isZoomControlsShown() { return zoomControls; }

    public boolean isScaleControlShown() { return scaleControl; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.load();
    }

    public void onResume() { map.load(); }

    public void onPause() {}

    public void onDestroy() { map.destroy(); }
}
