// Stand-in for code19 dev tools' CoordinateTransformUtil (not served here): GCJ-02 -> WGS-84.
package com.code19.library;

public class CoordinateTransformUtil {
    private static final double A = 6378245.0; // Krasovsky 长半轴
    private static final double EE = 0.00669342162296594323; // 偏心率平方

    // 返回 {lng, lat}; 国外的点原样返回
    public static double[] gcj02towgs84(double lng, double lat) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return new double[]{lng, lat};
        double wLng = lng, wLat = lat;
        for (int i = 0; i < 6; i++) { // 反复修正, 逼近正向偏移的逆
            double[] g = wgs84togcj02(wLng, wLat);
            wLng += lng - g[0];
            wLat += lat - g[1];
        }
        return new double[]{wLng, wLat};
    }

    private static double[] wgs84togcj02(double lng, double lat) {
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + wave(x)
                + (20.0 * s(y) + 40.0 * s(y / 3.0) + 160.0 * s(y / 12.0) + 320.0 * s(y / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + wave(x)
                + (20.0 * s(x) + 40.0 * s(x / 3.0) + 150.0 * s(x / 12.0) + 300.0 * s(x / 30.0)) * 2.0 / 3.0;
        double radLat = Math.toRadians(lat);
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * Math.PI);
        dLng = dLng * 180.0 / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lng + dLng, lat + dLat};
    }

    private static double wave(double x) {
        return (20.0 * s(6.0 * x) + 20.0 * s(2.0 * x)) * 2.0 / 3.0;
    }

    private static double s(double v) {
        return Math.sin(v * Math.PI);
    }
}
