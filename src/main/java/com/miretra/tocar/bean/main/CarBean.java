/*
 * Holds one car's data: its map position, order id, hard_id, creation time, license plate, type,
 * image path and parking address. Only the position and the parking address have setters. The
 * other fields can be read here but not changed.
 */
package com.miretra.tocar.bean.main;

public class CarBean {
    private int id;
    private double lat;
    private double lng;
    private int order_id;
    private String hard_id;
    private long create_at;
    private String license_plate;
    private String type;
    private String img_path;
    private String park_address;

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

    public int getOrder_id() {
        return order_id;
    }

    public String getHard_id() {
        return hard_id;
    }

    public long getCreate_at() {
        return create_at;
    }

    public String getLicense_plate() {
        return license_plate;
    }

    public String getType() {
        return type;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getPark_address() {
        return park_address;
    }

    public void setPark_address(String park_address) {
        this.park_address = park_address;
    }
}
