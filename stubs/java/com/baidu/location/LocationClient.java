// Stand-in for the Baidu location SDK's LocationClient: reports the fix given by the system property
// stub.location ("lat,lng[,altitude]"; address parts from stub.location.country/countryCode/province/city/
// cityCode/district/street, nearby POIs from the places file), or a TypeServerError failure when it is absent.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiInfo;
import com.baidu.mapapi.search.poi.StubPlaces;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static final int POI_RADIUS = 1000, POI_MAX = 10;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(location);
            if (started && option.scanSpan >= 1000) main.postDelayed(this, option.scanSpan);
        }
    };

    /**
     * The context is ignored, and no positioning service is started, unlike the SDK's client.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        main.post(report);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation locate() {
        BDLocation loc = new BDLocation();
        String value = System.getProperty("stub.location");
        if (value == null) return loc;
        String[] parts = value.split(",");
        try {
            loc.latitude = Double.parseDouble(parts[0].trim());
            loc.longitude = Double.parseDouble(parts[1].trim());
            if (parts.length > 2) loc.altitude = Double.parseDouble(parts[2].trim());
        } catch (RuntimeException e) {
            return new BDLocation();
        }
        // The SDK's own positioning decides the type and the accuracy radius, but here a value
        // with an altitude counts as a GPS fix with radius 10, and one without counts as a network
        // fix with radius 30.
        boolean gps = parts.length > 2;
        loc.locType = gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        loc.radius = gps ? 10 : 30;
        loc.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        if (option.needAddress) {
            loc.address = new Address(prop("country"), prop("countryCode"), prop("province"), prop("city"),
                    prop("cityCode"), prop("district"), prop("street"));
        }
        if (option.needPoiList) {
            loc.poiList = new ArrayList<Poi>();
            try {
                for (PoiInfo p : StubPlaces.near(new LatLng(loc.latitude, loc.longitude), POI_RADIUS, null, true)) {
                    if (loc.poiList.size() < POI_MAX) loc.poiList.add(new Poi(p.uid, p.name));
                }
            } catch (IOException e) {
                Log.e("LocationClient", "places file: " + e);
            }
        }
        return loc;
    }

    private static String prop(String name) {
        return System.getProperty("stub.location." + name);
    }
}
