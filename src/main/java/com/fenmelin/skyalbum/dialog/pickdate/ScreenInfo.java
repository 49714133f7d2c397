package com.fenmelin.skyalbum.dialog.pickdate;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size of an Activity's display, in pixels.
 */
public class ScreenInfo {

    private final DisplayMetrics mMetrics = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    public int getHeight() {
        return mMetrics.heightPixels;
    }
}
