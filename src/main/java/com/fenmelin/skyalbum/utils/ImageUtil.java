package com.fenmelin.skyalbum.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for decoding files, making thumbnails, rotating, drawing views and drawables into
 * bitmaps, and writing bitmaps out. rotationImage and saveBitmapImage both go through write, which
 * closes its stream in every case.
 */
public class ImageUtil {

    /** Decodes the image file at path, or null when it cannot be decoded. */
    public static Bitmap convertToBitmap(String path) {
        // A null path gives null without calling the decoder.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** A width x height thumbnail of the image at imagePath, decoded with subsampling. */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without decoding any pixels.
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // Uses the smaller of the two ratios so the decoded image still covers both target
            // sides; for example, 4000x3000 to 200x200 gives min(20, 15) = 15. An unreadable file
            // reports sizes of -1, which gives a ratio of 0 and so a sample of 1.
            sample = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        // Crops and scales to exactly width x height, and the flag recycles the intermediate
        // decoded bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** Rotates bitmap by degree and writes the result to file as JPEG. */
    public static void rotationImage(Bitmap bitmap, int degree, File file) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try {
            write(rotated, file, Bitmap.CompressFormat.JPEG);
        } catch (IOException e) {
            LogUtils.e("ImageUtil", "rotationImage failed: " + e);
        }
        // createBitmap can return the source itself when the matrix changes nothing, as with
        // degree 0. Only a newly created bitmap is recycled, so the caller's bitmap stays usable.
        if (rotated != bitmap) {
            rotated.recycle();
        }
    }

    /** Draws view, at its laid-out size, into a new bitmap. */
    public static Bitmap createViewBitmap(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes bitmap to path as JPEG, creating the folder. */
    public static void saveBitmapImage(String path, Bitmap bitmap) throws IOException {
        File file = new File(path);
        // A bare file name has no parent folder, so in that case no folder is created.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        write(bitmap, file, Bitmap.CompressFormat.JPEG);
    }

    private static void write(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, 100, out);
            out.flush();
        } finally {
            // Closing in finally releases the file even when compress or flush throws.
            out.close();
        }
    }

    /** PNG bytes of bm. */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as it is, so the caller shares it with the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1; clamping to 1 stops createBitmap from
        // rejecting the size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The part of url after its last '/', e.g. "a/b/c.jpg" gives "c.jpg". */
    public static String getUrlSuffixStr(String url) {
        // When there is no '/', lastIndexOf returns -1, so the whole string is returned.
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
