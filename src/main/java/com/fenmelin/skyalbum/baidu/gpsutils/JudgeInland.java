package com.fenmelin.skyalbum.baidu.gpsutils;

/**
 * Rough test of whether a point lies in mainland China, where the GCJ-02/BD-09 offsets apply:
 * inside one of a few boxes covering it and outside the boxes of neighbouring areas they overlap
 * (Taiwan, parts of Vietnam, Mongolia and Russia).
 */
public class JudgeInland {

    /** Boxes as {north, west, south, east} in degrees. */
    private static final double[][] INSIDE = {
            {49.2204, 79.4462, 42.8892, 96.3302},
            {54.1415, 109.6872, 39.3742, 135.0002},
            {42.8892, 73.1246, 29.5297, 124.1435},
            {29.5297, 82.9684, 26.7186, 97.0352},
            {29.5297, 97.0253, 20.4414, 124.3634},
            {20.4414, 107.9755, 17.8713, 111.6645},
    };
    private static final double[][] OUTSIDE = {
            {25.3982, 119.9208, 21.8752, 122.6207},
            {22.2848, 101.8652, 20.4414, 106.5154},
            {21.5425, 106.4525, 20.4414, 108.0533},
            {55.8175, 109.0328, 50.3296, 119.1278},
            {55.8175, 127.4563, 49.5578, 137.0221},
            {44.8920, 131.2672, 42.9360, 137.0221},
    };

    public static boolean IsInsideChina(Point pos) {
        return inAny(INSIDE, pos) && !inAny(OUTSIDE, pos);
    }

    private static boolean inAny(double[][] boxes, Point p) {
        for (double[] b : boxes) {
            if (p.getLatitude() <= b[0] && p.getLatitude() >= b[2]
                    && p.getLongitude() >= b[1] && p.getLongitude() <= b[3]) {
                return true;
            }
        }
        return false;
    }
}
