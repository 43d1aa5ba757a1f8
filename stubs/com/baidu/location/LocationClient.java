// Stand-in for Baidu location SDK's LocationClient (not served here): reports the position set in the system
// property mocar.location ("lat,lng,description", GCJ-02) on the main thread, after start() and every scanSpan ms.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            // In this stub, any positive span repeats the report. The Baidu SDK treats a span
            // below 1000 ms as a request for a single fix.
            if (started && option.scanSpan > 0) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {}

    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() { return started; }

    private BDLocation locate() {
        String[] s = System.getProperty("mocar.location", "39.908720,116.397470,天安门广场").split(",", 3);
        LatLng p = new LatLng(Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim()));
        if ("bd09ll".equals(option.coorType)) {
            p = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(p).convert();
        }
        BDLocation location = new BDLocation();
        location.setLatitude(p.latitude);
        location.setLongitude(p.longitude);
        // The radius is always 30 here. The SDK reports the estimated accuracy of each fix.
        location.setRadius(30f);
        if (option.isNeedAddress && s.length > 2) location.setLocationDescribe(s[2]);
        return location;
    }
}
