package com.miretra.tocar.bean.main;

/**
 * Holds a parking spot's id and its position, as latitude and longitude. Only the position can be
 * changed.
 */
public class ParkBean {
    private int id;
    private double lat;
    private double lng;

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
