// Stand-in for Baidu location SDK's BDLocation (not served here): a plain position fix.
package com.baidu.location;

public class BDLocation {
    private double latitude, longitude;
    private float radius;
    private String locationDescribe;

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public float getRadius() { return radius; }

    public void setRadius(float radius) { this.radius = radius; }

    public String getLocationDescribe() { return locationDescribe; }

    public void setLocationDescribe(String describe) { this.locationDescribe = describe; }
}
