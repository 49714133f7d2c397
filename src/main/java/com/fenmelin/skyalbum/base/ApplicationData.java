package com.fenmelin.skyalbum.base;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its downloaded update and its temporary photos.
 */
public class ApplicationData {

    /** File name of the update APK, taken from the stored download URL. */
    public static String APK_NAME = "";

    /** Name AppDownLoadService saves the downloaded update under. */
    private static final String APK_FILE = "fenmelin.apk";

    /**
     * Path of the update APK: the same file AppDownLoadService downloads to (the app's external
     * Download folder, or &lt;external storage&gt;/fenmelin/ when that is unavailable).
     */
    public static String getApkDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "fenmelin");
        }
        return new File(dir, APK_FILE).getPath();
    }

    /** Folder for temporary photos, ending with a separator. */
    public static String getTempPhotoPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "fenmelin/temp");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
