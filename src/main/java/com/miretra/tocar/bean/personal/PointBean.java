package com.miretra.tocar.bean.personal;

/**
 * Holds one read-only latitude and longitude point on an order's path.
 */
public class PointBean {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
