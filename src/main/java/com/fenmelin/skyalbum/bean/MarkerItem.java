/*
 * Pairs a map coordinate with an integer that selects the marker item's style, both held as plain
 * get/set properties.
 */
package com.fenmelin.skyalbum.bean;

import com.amap.api.maps.model.LatLng;

public class MarkerItem {
    //标记item样式的id
    private int roundInt;
    //坐标
    private LatLng latLng;

    public int getRoundInt() {
        return roundInt;
    }

    public void setRoundInt(int roundInt) {
        this.roundInt = roundInt;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
