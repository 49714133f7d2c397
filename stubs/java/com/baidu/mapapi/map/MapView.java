// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout that holds the BaiduMap and shows its markers as child views.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static String customMapStylePath;
    private static boolean mapCustomEnable;
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public static void setMapCustomEnable(boolean enable) {
        mapCustomEnable = enable;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeMarkers();
    }

    /** Puts each marker's view with its bottom centre on the marker's point, relative to the map centre. */
    void placeMarkers() {
        double[] centre = map.worldPixels(map.getMapStatus().target);
        for (Marker m : map.markers) {
            double[] p = map.worldPixels(m.position);
            int w = m.icon == null ? 0 : m.icon.getBitmap().getWidth();
            int h = m.icon == null ? 0 : m.icon.getBitmap().getHeight();
            m.view.setTranslationX((float) (getWidth() / 2 + p[0] - centre[0] - w / 2));
            m.view.setTranslationY((float) (getHeight() / 2 + p[1] - centre[1] - h));
        }
    }
}
