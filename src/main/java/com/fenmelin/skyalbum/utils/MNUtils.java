package com.fenmelin.skyalbum.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class MNUtils {

    /** The app's external cache folder when storage is mounted, else its internal cache folder. */
    public static String getCachePath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }
}
