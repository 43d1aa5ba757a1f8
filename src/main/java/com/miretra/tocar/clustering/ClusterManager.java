/*
 * Shows a set of map items as markers, merging the items that lie near each other at the current
 * zoom into one numbered marker. Items are stored with addItems, removeItem and clearItems, and
 * nothing is drawn until cluster() runs. cluster() rebuilds the marker-to-cluster map that
 * onMarkerClick reads. A zoom change seen in onMapStatusChangeFinish runs cluster() again, so this
 * object must receive the map's status-change and marker-click callbacks.
 */
package com.miretra.tocar.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 标记聚合: 屏幕距离小于100dp的标记合成一个带数量的标记, 缩放级别变化时重新聚合
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final BaiduMap mMap;
    private final float mDensity;
    private final List<T> mItems = new ArrayList<>();
    /**
     * Lets a click on a marker find its cluster. It is emptied and refilled on every cluster()
     * call.
     */
    private final Map<Marker, Cluster<T>> mMarkers = new LinkedHashMap<>();
    /**
     * Starts as NaN, and NaN never equals any zoom, so the first status-change finish always runs
     * cluster().
     */
    private float mZoom = Float.NaN;
    private OnClusterClickListener<T> mClusterClickListener;
    private OnClusterItemClickListener<T> mItemClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        mMap = map;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    /**
     * Only stores the items. The markers update on the next cluster() call.
     */
    public void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    public void removeItem(T item) {
        mItems.remove(item);
    }

    public void clearItems() {
        mItems.clear();
    }

    //按当前缩放级别聚合并重画标记
    public void cluster() {
        // Old markers are taken off the map before the map is cleared, otherwise they would stay
        // on screen with no cluster behind them.
        for (Marker marker : mMarkers.keySet()) {
            marker.remove();
        }
        mMarkers.clear();
        mZoom = mMap.getMapStatus().zoom;
        //web墨卡托: 世界宽 256*2^zoom 像素
        double worldPx = 256 * Math.pow(2, mZoom), limit = 100 * mDensity;
        List<T> left = new ArrayList<>(mItems);
        // Greedy pass over the items. Each round, the first item left becomes a centre and takes
        // every remaining item within the limit. Its own distance is 0, so it always joins, and
        // the loop always gets shorter each round.
        while (!left.isEmpty()) {
            T first = left.get(0);
            double x = x(first.getPosition(), worldPx), y = y(first.getPosition(), worldPx);
            Cluster<T> cluster = new Cluster<>(first.getPosition());
            for (T item : left) {
                if (Math.hypot(x(item.getPosition(), worldPx) - x, y(item.getPosition(), worldPx) - y) < limit) {
                    cluster.getItems().add(item);
                }
            }
            left.removeAll(cluster.getItems());
            // A lone item keeps its own icon. Larger groups get a circle that shows how many items
            // they hold.
            BitmapDescriptor icon = cluster.getSize() == 1 ? first.getBitmapDescriptor() : countIcon(cluster.getSize());
            // addOverlay returns an Overlay, and the cast relies on a MarkerOptions overlay being
            // a Marker.
            Marker marker = (Marker) mMap.addOverlay(new MarkerOptions().position(cluster.getPosition()).icon(icon));
            mMarkers.put(marker, cluster);
        }
    }

    private static double x(LatLng p, double worldPx) {
        // Longitude -180 maps to 0 and 180 maps to worldPx, so 0 lands at worldPx / 2.
        return (p.longitude + 180) / 360 * worldPx;
    }

    private static double y(LatLng p, double worldPx) {
        double lat = Math.toRadians(p.latitude);
        // Mercator projection: latitude 0 gives worldPx / 2, and y grows toward the south.
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldPx;
    }

    //带数量的圆形图标
    private BitmapDescriptor countIcon(int count) {
        // The circle is 40 dp wide, for example 80 px at density 2, with 16 dp text.
        int size = (int) (40 * mDensity);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF2196F3);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(16 * mDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting by half of descent + ascent centres the digits vertically, not just their
        // baseline.
        canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Only zoom changes re-cluster. Panning at the same zoom keeps the existing markers.
        if (status.zoom != mZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = mMarkers.get(marker);
        // The marker is not one of ours, so returning false leaves the map's default handling in
        // place.
        if (cluster == null) {
            return false;
        }
        if (cluster.getSize() > 1) {
            return mClusterClickListener != null && mClusterClickListener.onClusterClick(cluster);
        }
        // A single-item cluster goes to the item listener. With no listener set, the result is
        // false.
        return mItemClickListener != null && mItemClickListener.onClusterItemClick(cluster.getItems().iterator().next());
    }
}
