/*
 * Tells whether external storage is currently mounted.
 */
package com.fenmelin.skyalbum.utils;

import android.os.Environment;

public class CommonUtils {

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
