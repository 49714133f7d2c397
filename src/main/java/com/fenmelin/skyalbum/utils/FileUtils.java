/*
 * File helpers for deleting, copying, creating folders and saving a bitmap as JPEG. copyFile and
 * saveBitmap call isFolderExists to create the target folder first, and both close their streams
 * through close, which ignores close errors. Failures are logged and reported as false or null
 * rather than thrown.
 */
package com.fenmelin.skyalbum.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Deletes the file at path; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // A path that is already missing counts as success.
        return !file.exists() || file.delete();
    }

    /** Copies oldPath to newPath, creating the target folder; false when the copy fails. */
    public static boolean copyFile(String oldPath, String newPath) {
        File target = new File(newPath);
        // The result is ignored; if the folder cannot be made, opening the output stream fails and
        // the copy returns false.
        isFolderExists(target.getParent());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(oldPath);
            // An existing target file is overwritten.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("FileUtils", "copyFile failed: " + e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Makes sure the folder exists, creating it when missing. */
    public static boolean isFolderExists(String strFolder) {
        if (strFolder == null) {
            return false;
        }
        File file = new File(strFolder);
        // True when the folder already exists or mkdirs created it; false when a file of that name
        // is in the way or creation fails.
        return file.isDirectory() || file.mkdirs();
    }

    /** Writes bm as JPEG to &lt;external storage&gt;/fenmelin/pics/picName.jpg. */
    public static File saveBitmap(Bitmap bm, String picName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "fenmelin/pics");
        isFolderExists(dir.getPath());
        File file = new File(dir, picName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Uses quality 90. A false return from compress is turned into an IOException so that
            // the same cleanup runs.
            if (!bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("compress returned false");
            }
            out.flush();
        } catch (IOException e) {
            LogUtils.e("FileUtils", "saveBitmap failed: " + e);
            // The stream is closed before the delete so the partial file can be removed; returning
            // null tells the caller nothing was saved.
            close(out);
            file.delete();
            return null;
        } finally {
            close(out);
        }
        return file;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
