package com.fenmelin.skyalbum.baidu.gpsutils;

/**
 * Converts GCJ-02 coordinates (what the location client reports by default and what the server's
 * points use) to Baidu's BD-09.
 */
public class Converter {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public Point getBDPoint(double lon, double lat) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new Point(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
