package com.fenmelin.skyalbum.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.fenmelin.skyalbum.base.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {

    /** Longest side of an optimised picture. */
    private static final int MAX_SIDE = 1920;

    /**
     * Writes a copy of the picture at path, shrunk by powers of two until its longest side is at
     * most 1920 pixels and saved as JPEG at Constants.IMAGE_QUALITY, to
     * &lt;external storage&gt;/fenmelin/pics/, and returns the copy's path; null when the picture
     * cannot be read or written. The caller owns (and deletes) the copy.
     */
    public static String OPTimgOne(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.IMG_PATH_);
        dir.mkdirs();
        File out = new File(dir, "opt_" + System.currentTimeMillis() + "_" + new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, Constants.IMAGE_QUALITY, fos);
            fos.flush();
            return out.getPath();
        } catch (IOException e) {
            LogUtils.e("PictureUtil", "OPTimgOne failed: " + e);
            return null;
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Copies the uploaded picture at path into the engine's local picture folder
     * (Constants.UNITY_IMG_PATH on external storage) under the file name of its server uri, so the
     * engine can show it without downloading it again.
     */
    public static boolean copyUnitImg(String path, String uri) {
        String name = ImageUtil.getUrlSuffixStr(uri);
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        if (name.length() == 0) {
            return false;
        }
        File target = new File(new File(Environment.getExternalStorageDirectory(), Constants.UNITY_IMG_PATH), name);
        return FileUtils.copyFile(path, target.getPath());
    }
}
