// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status, the markers and the location dot of a MapView; no tiles are drawn.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapDrawFrameCallback {
        void onMapDrawFrame(GL10 gl, MapStatus status);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(39.914935, 116.403119);
    private float zoom = 12, overlook = 0, minZoom = 3, maxZoom = 21;
    private boolean myLocationEnabled, showPoi = true;
    private MyLocationData myLocationData;
    private Point compassPosition;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusListener;
    private OnMapDrawFrameCallback drawFrameCallback; // kept only: nothing is rendered with GL here

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        // Calls back at once on the main looper without waiting for anything to load, whereas the
        // SDK calls it when the map has finished loading.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onMapLoaded();
            }
        });
    }

    /** Applies the change on the main looper, as the end of an animation, and reports it to the status listener. */
    public void animateMapStatus(final MapStatusUpdate update) {
        // The SDK moves the map through an animation and can report onMapStatusChange many times;
        // this stub jumps to the new status in one step and makes one call to each listener
        // method.
        main.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusListener;
                if (l != null) l.onMapStatusChangeStart(getMapStatus());
                MapStatus s = update.status;
                if (s.target != null) target = s.target;
                if (!Float.isNaN(s.zoom)) zoom = s.zoom;
                if (!Float.isNaN(s.overlook)) overlook = s.overlook;
                zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
                view.placeMarkers();
                MapStatus now = getMapStatus();
                if (l != null) {
                    l.onMapStatusChange(now);
                    l.onMapStatusChangeFinish(now);
                }
            }
        });
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, overlook, new Point(view.getWidth() / 2, view.getHeight() / 2));
    }

    /**
     * Only stored here, since no location dot is drawn, unlike the SDK, which shows the dot on the
     * map.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
        drawFrameCallback = callback;
    }

    /**
     * Stored without effect, as no compass is drawn in this stub, unlike the SDK.
     */
    public void setCompassPosition(Point point) {
        compassPosition = point;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Stored without effect, as no map labels are drawn in this stub, unlike the SDK.
     */
    public void showMapPoi(boolean show) {
        showPoi = show;
    }

    /** Adds a marker: an image view in the MapView that reports taps to the marker click listener. */
    public Marker addOverlay(MarkerOptions options) {
        ImageView image = new ImageView(view.getContext());
        if (options.icon != null) image.setImageBitmap(options.icon.getBitmap());
        final Marker marker = new Marker(this, options, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
            }
        });
        markers.add(marker);
        view.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        view.placeMarkers();
        return marker;
    }

    public void clear() {
        for (Marker m : new ArrayList<Marker>(markers)) m.remove();
    }

    void removeMarker(Marker marker) {
        if (markers.remove(marker)) view.removeView(marker.view);
    }

    /** Web-Mercator pixel position of a point at the current zoom (256-pixel tiles). */
    double[] worldPixels(LatLng p) {
        double scale = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        return new double[]{(p.longitude + 180) / 360 * scale,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale};
    }

    void destroy() {
        main.removeCallbacksAndMessages(null);
        clear();
    }
}
