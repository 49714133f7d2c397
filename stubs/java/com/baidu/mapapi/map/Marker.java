// Stand-in for the Baidu map SDK's Marker: a marker on the map stand-in, shown as an image view in the MapView.
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
    final BaiduMap map;
    final LatLng position;
    final BitmapDescriptor icon;
    final ImageView view;

    Marker(BaiduMap map, MarkerOptions options, ImageView view) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
