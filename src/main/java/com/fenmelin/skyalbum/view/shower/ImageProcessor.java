/*
 * Shrinks images to fit a target size and writes them out as JPEG files. The path-based
 * scaleImageFile calls first read the file's bounds and, for JPEGs, its EXIF orientation. They
 * then rewind or reopen the stream, decode with a subsample factor, and apply exact scale, flip
 * and rotation through one Matrix before saving at quality 95. The Bitmap overload and
 * rotationImage skip decoding and save at quality 100. saveBitmap does all the writing and
 * recycles the bitmap it is given when asked to; the public path callers print and swallow
 * IOExceptions from decoding.
 */
package com.fenmelin.skyalbum.view.shower;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class ImageProcessor {
    /**
     * Buffer size for the BufferedInputStream wrapped around each file stream.
     */
    private static final int BUFFER_SIZE = 32 * 1024; // 32 Kb
    /**
     * When true, the sizes of bitmaps and output files are written through LogUtils.
     */
    private final boolean loggingEnabled;
    private static final String TAG = "<ImageProcessor>";

    public ImageProcessor(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    private ImageSize getDefaultImageSize() {
        // Default target used when no size is passed: 960 wide by 1280 high.
        return new ImageSize(960, 1280);
    }

    /**
     * Errors are printed, not rethrown, so a caller sees a failure only as an unwritten or
     * unchanged target file.
     */
    public void scaleImageFile(final String imageUri, File tarFile, ImageSize targetSize) {
        try {
            decode(imageUri, tarFile, targetSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void scaleImageFile(final String imageUri, File tarFile) {
        try {
            decode(imageUri, tarFile, getDefaultImageSize());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales an already decoded bitmap to fit targetSize and saves it at quality 100.
     */
    public void scaleImageFile(Bitmap subsampledBitmap, File tarFile, ImageSize targetSize, boolean needRecycle) {
        if (subsampledBitmap != null && !subsampledBitmap.isRecycled()) {
            if (loggingEnabled) {
                // Logs getRowBytes() converted to megabytes and rounded half-even to two places.
                BigDecimal bg = new BigDecimal(subsampledBitmap.getRowBytes() / (1024 * 1024f)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                LogUtils.d(TAG, String.format("%s[subsampledBitmap=>w=%s&h=%s&size=%s]", tarFile, subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), Double.toString(bg.doubleValue())));
            }
            Matrix m = new Matrix();
            final ImageSize srcSize = new ImageSize(subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), 0);
            float scale = ImageSizeUtils.computeImageScale(srcSize, targetSize, ViewScaleType.FIT_INSIDE, false);
            // When a scaled copy is made, only that copy is recycled after saving and the original
            // stays with the caller whatever needRecycle says; needRecycle applies only in the
            // unscaled branch.
            if (Float.compare(scale, 1) != 0) {
                m.setScale(scale, scale);
                Bitmap finalBitmap = Bitmap.createBitmap(subsampledBitmap, 0, 0, subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), m, true);
                // createBitmap can return the source itself, so the result is recycled only when
                // it is a distinct object.
                boolean isNewBitmap = finalBitmap != subsampledBitmap;
                if (loggingEnabled) {
                    BigDecimal bg = new BigDecimal(finalBitmap.getRowBytes() / (1024 * 1024f)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                    LogUtils.d(TAG, String.format("%s[finalBitmap=>w=%s&h=%s&size=%s][scale=%s]", tarFile, finalBitmap.getWidth(), finalBitmap.getHeight(), bg.doubleValue(), scale));
                }
                saveBitmap(finalBitmap, tarFile, 100, isNewBitmap);
            } else {
                saveBitmap(subsampledBitmap, tarFile, 100, needRecycle);
            }
        }
    }

    /**
     * Returns silently on any null argument, leaving tarFile untouched.
     */
    private void decode(final String imageUri, File tarFile, ImageSize targetSize) throws IOException {
        if (imageUri == null || tarFile == null || targetSize == null) {
            return;
        }

        Bitmap decodedBitmap = null;
        InputStream imageStream = getImageStream(imageUri);
        ImageFileInfo imageInfo;
        try {
            imageInfo = defineImageSizeAndRotation(imageStream, imageUri);
            // The bounds pass has consumed the stream, so it is rewound, or reopened, before the
            // real decode.
            imageStream = resetStream(imageStream, imageUri);

            if (loggingEnabled) {
                LogUtils.d(TAG, String.format("%s[imageSize=>w=%s&h=%s][exif=>rotation=%s&flipHorizontal=%s]", imageUri, imageInfo.imageSize.getWidth(), imageInfo.imageSize.getHeight(), imageInfo.exif.rotation, imageInfo.exif.flipHorizontal));
            }
            // Decoding happens only when the shorter side exceeds the target width or the image
            // needs rotating or flipping. Example: an 800x600 JPEG with normal orientation and the
            // default 960x1280 target gives min 600, which is not above 960, so nothing is decoded
            // and tarFile is not written.
            if (Math.min(imageInfo.imageSize.getWidth(), imageInfo.imageSize.getHeight()) > targetSize.getWidth() || imageInfo.exif.rotation != 0 || imageInfo.exif.flipHorizontal) {
                // The subsample factor cuts memory during decoding; the exact fit is applied
                // afterwards in considerExactScaleAndOrientatiton.
                BitmapFactory.Options decodingOptions = prepareDecodingOptions(imageInfo.imageSize, targetSize);
                decodedBitmap = BitmapFactory.decodeStream(imageStream, null, decodingOptions);
            }
        } finally {
            // Closed in finally so the file handle is released even when decoding throws.
            IoUtils.closeSilently(imageStream);
        }

        if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
            decodedBitmap = considerExactScaleAndOrientatiton(decodedBitmap, targetSize, imageInfo.exif.rotation, imageInfo.exif.flipHorizontal);

            if (loggingEnabled) {
                BigDecimal bg = new BigDecimal(decodedBitmap.getRowBytes() / (1024 * 1024f)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                LogUtils.d(TAG, String.format("%s[decodedBitmap=>w=%s&h=%s&size=%s]", imageUri, decodedBitmap.getWidth(), decodedBitmap.getHeight(), Double.toString(bg.doubleValue())));
            }
            // The decoded bitmap belongs to this method, so it is recycled after being saved.
            saveBitmap(decodedBitmap, tarFile, 95, true);
        }
    }

    /**
     * Builds one matrix and recycles the input when a new bitmap results, so callers must use only
     * the returned bitmap.
     */
    private Bitmap considerExactScaleAndOrientatiton(Bitmap subsampledBitmap, ImageSize targetSize, int rotation, boolean flipHorizontal) {
        Matrix m = new Matrix();
        final ImageSize srcSize = new ImageSize(subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), rotation);
        float scale = ImageSizeUtils.computeImageScale(srcSize, targetSize, ViewScaleType.FIT_INSIDE, false);
        // Scale is set first, then the horizontal mirror and then the rotation are post-applied,
        // so they act on the pixels in that order.
        if (Float.compare(scale, 1) != 0) {
            m.setScale(scale, scale);
        }
        if (flipHorizontal) {
            m.postScale(-1, 1);
        }
        if (rotation != 0) {
            m.postRotate(rotation);
        }

        Bitmap finalBitmap = Bitmap.createBitmap(subsampledBitmap, 0, 0, subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), m, true);
        if (finalBitmap != subsampledBitmap) {
            subsampledBitmap.recycle();
        }
        return finalBitmap;
    }

    /**
     * Turns the full and target sizes into an integer inSampleSize through the library's
     * FIT_INSIDE computation.
     */
    private BitmapFactory.Options prepareDecodingOptions(ImageSize imageSize, ImageSize targetSize) {
        int scale = ImageSizeUtils.computeImageSampleSize(imageSize, targetSize, ViewScaleType.FIT_INSIDE, false);
        BitmapFactory.Options decodingOptions = getDefaultOption();
        decodingOptions.inSampleSize = scale;
        return decodingOptions;
    }


    private BitmapFactory.Options getDefaultOption() {
        BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        decodingOptions.inPurgeable = true;
        decodingOptions.inInputShareable = true;
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha channel,
        // halving the memory used while decoding.
        decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        return decodingOptions;
    }


    /**
     * If reset throws, the old stream is closed and a fresh one is opened from the same path, so
     * the caller must use the returned stream.
     */
    private InputStream resetStream(InputStream imageStream, final String imageUri) throws IOException {
        try {
            imageStream.reset();
        } catch (IOException e) {
            IoUtils.closeSilently(imageStream);
            imageStream = getImageStream(imageUri);
        }
        return imageStream;
    }

    private InputStream getImageStream(String imageUri) throws IOException {
        // imageUri is used directly as a filesystem path; the wrapper carries the file length,
        // cast to int, as the stream's length.
        return new ContentLengthInputStream(new BufferedInputStream(new FileInputStream(imageUri), BUFFER_SIZE), (int) new File(imageUri).length());
    }

    private ImageFileInfo defineImageSizeAndRotation(InputStream imageStream, String imageUri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth, outHeight and outMimeType without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, options);

        ExifInfo exif;
        if (canDefineExifParams(imageUri, options.outMimeType)) {
            exif = defineExifOrientation(imageUri);
        } else {
            exif = new ExifInfo();
        }
        return new ImageFileInfo(new ImageSize(options.outWidth, options.outHeight, exif.rotation), exif);
    }

    public boolean canDefineExifParams(String imageUri, String mimeType) {
        // Only JPEG is checked for EXIF; a null MIME type gives false.
        return "image/jpeg".equalsIgnoreCase(mimeType);
    }

    public ExifInfo defineExifOrientation(String imageUri) {
        int rotation = 0;
        boolean flip = false;
        try {
            ExifInterface exif = new ExifInterface(imageUri);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // FLIP_HORIZONTAL falls through to NORMAL, giving a flip with rotation 0, and
            // FLIP_VERTICAL falls through to ROTATE_180, giving a flip with 180. Values not listed
            // keep rotation 0 and no flip.
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    flip = true;
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    rotation = 90;
                    flip = true;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    flip = true;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotation = 270;
                    flip = true;
                    break;
            }
        } catch (IOException e) {
            // Unreadable EXIF is logged and treated as normal orientation.
            L.w("Can't read EXIF tags from file [%s]", imageUri);
        }
        return new ExifInfo(rotation, flip);
    }


    public void saveBitmap(Bitmap bitmap, File tarFile, int quality, boolean needRecycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tarFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    // A toast appears only when flushing or closing fails; failures while opening
                    // or compressing are just printed.
                    ToastUtils.showShortToast(R.string.c_msg_12);
                    e.printStackTrace();
                }

            }
            // Recycling sits in finally so the bitmap is released even when writing fails.
            if (needRecycle && bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (loggingEnabled) {
            // Example: a 1,572,864-byte file is logged as 1.5.
            BigDecimal bg = new BigDecimal(tarFile.length() / (1024 * 1024f)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
            LogUtils.d(TAG, String.format("%s[tarFile.length=%s]", tarFile.getAbsolutePath(), bg.doubleValue()));
        }
    }


    public void rotationImage(Bitmap bitmap, float rotationDegree, File file) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The rotated copy is recycled after saving only if it differs from the input, so the
        // caller still owns bitmap.
        saveBitmap(rotatedBitmap, file, 100, rotatedBitmap != bitmap);
    }


    /**
     * Example: "photos/a.jpg" gives "photos/a.jpg_thumb".
     */
    public String generateSendImageDBPath(String srcPath) {
        StringBuilder localUrlBuilder = new StringBuilder();
        localUrlBuilder.append(srcPath);
        localUrlBuilder.append("_thumb");
        String thumbLocalUrl = localUrlBuilder.toString();
        localUrlBuilder.setLength(0);
        return thumbLocalUrl;
    }

    /**
     * Pairs the bounds read by the first decode pass with the EXIF data, so decode can use both
     * after the stream is rewound.
     */
    private static class ImageFileInfo {
        public final ImageSize imageSize;
        public final ExifInfo exif;

        protected ImageFileInfo(ImageSize imageSize, ExifInfo exif) {
            this.imageSize = imageSize;
            this.exif = exif;
        }
    }

    /**
     * Information for image rotation and horizontal flipping.
     *
     */
    private static class ExifInfo {
        /**
         * Degrees, 0, 90, 180 or 270, as set by defineExifOrientation.
         */
        public final int rotation;
        public final boolean flipHorizontal;

        protected ExifInfo() {
            this.rotation = 0;
            this.flipHorizontal = false;
        }

        protected ExifInfo(int rotation, boolean flipHorizontal) {
            this.rotation = rotation;
            this.flipHorizontal = flipHorizontal;
        }
    }
}
