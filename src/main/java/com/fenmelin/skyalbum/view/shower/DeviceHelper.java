package com.fenmelin.skyalbum.view.shower;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and status bar height.
 */
public class DeviceHelper {

    public static DisplayMetrics getScreenResolution(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** The status bar height in pixels, or -1 when the system does not define it. */
    public static int getStatusHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : -1;
    }
}
