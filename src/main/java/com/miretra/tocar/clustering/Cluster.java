/*
 * Groups map items that ClusterManager found close together on screen. The position is taken from
 * the item that started the group, not an average of all the items.
 */
package com.miretra.tocar.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 一组在屏幕上相互靠近的标记
 */
public class Cluster<T extends ClusterItem> {
    private final LatLng mPosition;
    private final List<T> mItems = new ArrayList<>();

    /**
     * Package-private, so only code in this package, such as ClusterManager, can create clusters.
     */
    Cluster(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * Returns the live list, so ClusterManager fills the cluster by adding to it directly.
     */
    public Collection<T> getItems() {
        return mItems;
    }

    public int getSize() {
        return mItems.size();
    }
}
