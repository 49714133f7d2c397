/*
 * Computes the great-circle distance in metres between two LatLngs, treating the Earth as a sphere
 * of radius 6,371 km.
 */
package com.fenmelin.skyalbum.baidu.gpsutils;

import com.baidu.mapapi.model.LatLng;

/**
 * Great-circle distance between two points (haversine formula).
 */
public class DistanceUtil {

    private static final double EARTH_RADIUS = 6371000.0;

    /** Distance in metres between p1 and p2. */
    public static double getDistance(LatLng p1, LatLng p2) {
        double lat1 = Math.toRadians(p1.latitude);
        double lat2 = Math.toRadians(p2.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(p2.longitude - p1.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // sqrt(a) can round slightly above 1 for nearly opposite points, and asin would then
        // return NaN; the cap keeps the result at most half the circumference, about 20,015 km.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
