/*
 * Clears app storage folders and reports their sizes. Each clean method resolves one folder and
 * passes it to deleteContents, which works depth first and leaves the folder itself in place.
 * getFolderSize turns a folder into a byte count, and getFormatSize turns that count into a
 * display string.
 */
package com.fenmelin.skyalbum.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Empties the app's cache, files and database folders, and measures folder sizes.
 */
public class DataCleanManager {

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void cleanDatabases(Context context) {
        // The parent of any database path is the databases folder, so the name here only serves to
        // locate that folder.
        deleteContents(context.getDatabasePath("x").getParentFile());
    }

    public static void cleanFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    public static void cleanExternalCache(Context context) {
        // The external cache is cleared only while storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    public static void cleanCustomCache(String filePath) {
        deleteContents(new File(filePath));
    }

    /** Deletes everything inside dir, keeping dir itself. */
    private static void deleteContents(File dir) {
        // A null folder, a missing path or a plain file all give null here and end the call.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are emptied first because a folder can only be deleted once it is
                // empty; failed deletes are ignored.
                deleteContents(f);
            }
            f.delete();
        }
    }

    /** Total size in bytes of the files under file (or of file itself). */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // A plain file reports its own length, and anything else that cannot be listed counts
            // as 0.
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** Formats a byte count, e.g. 0 as "0.0Byte" and 1536 as "1.50KB". */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kiloByte;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or TB is reached; for example, 1048576
        // bytes is 1024 KB, which becomes 1.00MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Going through BigDecimal of the printed double rounds half up to two decimal places.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
