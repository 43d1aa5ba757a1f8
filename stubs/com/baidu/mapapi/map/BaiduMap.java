// Stand-in for Baidu Map SDK's BaiduMap (not served here): a model of the map (status, overlays, my-location data).
// There is no rendering or touch input: tests click a marker with performMarkerClick(Marker).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12, null);
    private OnMapStatusChangeListener statusListener;
    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerListener;
    private boolean loadPosted, myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;

    BaiduMap(MapView view) { this.view = view; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusListener = l; }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) { loadedCallback = callback; }

    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerListener = l; }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationData(MyLocationData data) { locationData = data; }

    public MyLocationData getLocationData() { return locationData; }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) { locationConfiguration = configuration; }

    public MyLocationConfiguration getLocationConfiguration() { return locationConfiguration; }

    public MapStatus getMapStatus() { return status; }

    public void animateMapStatus(MapStatusUpdate update) { animateMapStatus(update, 300); }

    // the status changes at once; the listener hears start, change and finish on the main thread
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        MapStatus old = status;
        // The real map fits bounds to its laid-out size. Here an unmeasured view is treated as
        // 1080 by 1920 pixels.
        MapStatus now = status = update.apply(old, view.getWidth() > 0 ? view.getWidth() : 1080,
                view.getHeight() > 0 ? view.getHeight() : 1920);
        handler.post(() -> {
            if (statusListener == null) return;
            statusListener.onMapStatusChangeStart(old);
            statusListener.onMapStatusChange(now);
            statusListener.onMapStatusChangeFinish(now);
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void remove(Overlay overlay) { overlays.remove(overlay); }

    public List<Overlay> getOverlays() { return new ArrayList<>(overlays); }

    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : overlays) if (o instanceof Marker) markers.add((Marker) o);
        return markers;
    }

    // test hook: what a tap on the marker would do
    public boolean performMarkerClick(Marker marker) {
        return markerListener != null && markerListener.onMarkerClick(marker);
    }

    void load() {
        if (loadPosted) return;
        loadPosted = true;
        handler.post(() -> {
            if (loadedCallback != null) loadedCallback.onMapLoaded();
        });
    }

    void destroy() { handler.removeCallbacksAndMessages(null); }
}
