/*
 * Saves a bitmap in the pics folder on external storage and picks PNG or JPEG from the file name.
 */
package com.fenmelin.skyalbum.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {

    /**
     * Writes bitmap to &lt;external storage&gt;/fenmelin/pics/name (PNG when the name ends in .png,
     * JPEG otherwise) and returns that file.
     */
    public static File savaBitmap(Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "fenmelin/pics");
        // The result is ignored; if the folder cannot be made, opening the stream fails and the
        // method returns null.
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The check ignores case, so a name ending in .PNG is saved as PNG too. Quality 100
            // matters only for JPEG.
            if (!bitmap.compress(name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("compress returned false");
            }
            out.flush();
        } catch (IOException e) {
            LogUtils.e("ImageHelper", "savaBitmap failed: " + e);
            // Removes any partly written file.
            file.delete();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }
}
