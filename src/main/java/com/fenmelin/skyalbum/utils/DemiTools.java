package com.fenmelin.skyalbum.utils;

import android.content.Context;

public class DemiTools {

    /** Converts dp to pixels for the screen density of context, rounded. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
