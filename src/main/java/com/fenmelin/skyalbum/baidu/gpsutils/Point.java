/*
 * Mutable latitude and longitude value in degrees; both are 0 unless set.
 */
package com.fenmelin.skyalbum.baidu.gpsutils;

/**
 * A latitude/longitude pair in degrees.
 */
public class Point {

    private double latitude;
    private double longitude;

    public Point() {
    }

    /**
     * Latitude comes first, unlike Converter.getBDPoint, which takes longitude first.
     */
    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
