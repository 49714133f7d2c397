package com.fenmelin.skyalbum.help;

import android.content.Context;
import android.location.LocationManager;

public class LoactionUtils {

    /** True when the GPS or the network location provider is switched on. */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
