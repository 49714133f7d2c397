/*
 * Wraps one Baidu LocationClient that is given the app's default options when it is built.
 * Listeners are added or removed through null-checked calls. start, stop and option changes share
 * one lock, so a restart for new options cannot interleave with another start or stop.
 */
package com.fenmelin.skyalbum.baidu.gps;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One Baidu location client with the app's default options: high accuracy, GCJ-02 coordinates,
 * a fix every 5 seconds, with address, description and nearby POIs.
 */
public class LocationService {

    private final LocationClient client;
    private LocationClientOption defaultOption;
    /**
     * Guards the isStarted check together with the start or stop that follows it.
     */
    private final Object lock = new Object();

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    /**
     * A null listener is refused and reported with false instead of being passed to the client.
     */
    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /** Applies option, restarting the client if it is running so the new option takes effect. */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // The client is stopped, given the option and restarted, but only if it was running; a
        // stopped client stays stopped.
        synchronized (lock) {
            boolean running = client.isStarted();
            if (running) {
                client.stop();
            }
            client.setLocOption(option);
            if (running) {
                client.start();
            }
        }
        return true;
    }

    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and then returned as the same object every time, so changes a caller makes to
        // it carry over to later calls.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("gcj02");
            // A fix is requested every 5000 ms.
            defaultOption.setScanSpan(5000);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setIsNeedLocationPoiList(true);
            defaultOption.setOpenGps(true);
            defaultOption.setLocationNotify(false);
            defaultOption.setIgnoreKillProcess(false);
            defaultOption.SetIgnoreCacheException(false);
            defaultOption.setEnableSimulateGps(false);
        }
        return defaultOption;
    }

    public void start() {
        synchronized (lock) {
            // Starting an already running client does nothing.
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }
}
