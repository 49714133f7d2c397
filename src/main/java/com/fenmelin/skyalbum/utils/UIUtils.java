/*
 * Static shortcuts to resources, the package name, the screen width and dp conversion that need no
 * Context argument. Each call goes through CYApplication.getInstance(), so it works only once that
 * singleton holds the running application.
 */
package com.fenmelin.skyalbum.utils;

import android.content.res.Resources;

import com.fenmelin.skyalbum.application.CYApplication;

/**
 * Resource and screen helpers on the application context.
 */
public class UIUtils {

    public static Resources getResources() {
        return CYApplication.getInstance().getResources();
    }

    public static String getPackageName() {
        return CYApplication.getInstance().getPackageName();
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(int dip) {
        return DemiTools.dip2px(CYApplication.getInstance(), dip);
    }
}
