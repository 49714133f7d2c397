/*
 * Static device and app queries that callers can use with only a Context. A few of them hand off
 * to SystemTools, and the rest read Settings, Build, DisplayMetrics, PackageManager or
 * ActivityManager directly. getIMEI is the only method that keeps state: a fallback id stored in a
 * private preferences file.
 */
package com.fenmelin.skyalbum.utils;

import com.fenmelin.skyalbum.http.utils.SystemTools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.UUID;

public class SystemUtils {

    /**
     * A stable id for this device: its ANDROID_ID, or, where there is none, a random id made once
     * and kept in the app's preferences.
     */
    public static String getIMEI(Context context) {
        // ANDROID_ID may be null or empty, and only then is the stored fallback used.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        // The fallback lives in the private "device_id" preferences under the key "id", and it is
        // created only when missing, so later calls return the same value.
        SharedPreferences sp = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        id = sp.getString("id", null);
        if (id == null) {
            // A random UUID with its dashes removed, which gives 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is on disk before it is returned.
            sp.edit().putString("id", id).commit();
        }
        return id;
    }

    /** versionName of this app, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean getAirplaneMode(Context context) {
        // A missing setting counts as 0, which means off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isTablet(Context context) {
        return SystemTools.isTablet(context);
    }

    public static String phoneBRAND() {
        return Build.BRAND;
    }

    public static String phoneMODEL() {
        // Unlike getDeviceName, which returns Build.MODEL directly, this goes through SystemTools.
        return SystemTools.getMODEL();
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /** Screen diagonal in inches. */
    public static double getScreenSizeOfDevice(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // When the physical dpi is reported as 0, densityDpi is used instead so the division below
        // stays finite.
        float xdpi = dm.xdpi > 0 ? dm.xdpi : dm.densityDpi;
        float ydpi = dm.ydpi > 0 ? dm.ydpi : dm.densityDpi;
        double x = dm.widthPixels / xdpi;
        double y = dm.heightPixels / ydpi;
        // For example, 1080x1920 pixels at 480 dpi gives 2.25 by 4 inches and a diagonal of
        // sqrt(21.06), about 4.59 inches.
        return Math.sqrt(x * x + y * y);
    }

    /** Screen resolution as "width*height" in pixels. */
    public static String getScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** True when a task of packageName is running (has activities). */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                // Both the top and the base activity are checked, so a task that packageName
                // started still counts while another app's activity is on top of it.
                if ((task.topActivity != null && packageName.equals(task.topActivity.getPackageName()))
                        || (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName()))) {
                    return true;
                }
            }
        }
        return false;
    }
}
