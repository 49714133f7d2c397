/*
 * Writes downscaled, orientation-corrected JPEG copies of local image files. decode opens the
 * file, reads only its bounds and EXIF orientation, then reopens or rewinds the stream. If the
 * image needs shrinking or reorienting, it decodes a subsampled bitmap, applies the exact scale,
 * flip and rotation with one Matrix, and hands the result to saveBitmap. saveBitmap also serves
 * the public bitmap-based entry points, and it owns recycling through its needRecycle flag. The
 * class also builds the thumbnail file and path names that callers use as targets.
 */
package com.fenmelin.skyalbum.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.MD5Utils;
import com.fenmelin.skyalbum.utils.SDcardUtils;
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
    private static final String TAG = "<ImageProcessor>";
    /**
     * Set once in the constructor; it controls every debug size log in this class.
     */
    private final boolean loggingEnabled;
    /**
     * Buffer size for the BufferedInputStream that getImageStream wraps around the file.
     */
    private static final int BUFFER_SIZE = 32 * 1024; // 32 Kb

    public ImageProcessor(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * Fallback bounds used by the two-argument scaleImageFile: 960 wide by 1280 high.
     */
    private ImageSize getDefaultImageSize() {
        return new ImageSize(960, 1280);
    }

    /**
     * IOExceptions from opening or reading the source are printed and swallowed, so the caller
     * cannot tell whether a file was written.
     */
    public void scaleImageFile(final String imageUri, final File tarFile, final ImageSize targetSize) {
        try {
            decode(imageUri, tarFile, targetSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void scaleImageFile(final String imageUri, final File tarFile) {
        try {
            decode(imageUri, tarFile, getDefaultImageSize());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens for a null or recycled bitmap. When scaling is needed, only the new scaled
     * copy is recycled after saving, and the caller's bitmap is left as is whatever needRecycle
     * says. needRecycle applies only when the bitmap is saved unscaled.
     */
    public void scaleImageFile(final Bitmap subsampledBitmap, final File tarFile, final ImageSize targetSize, final boolean needRecycle) {
        if (subsampledBitmap != null && !subsampledBitmap.isRecycled()) {
            if (loggingEnabled) {
            	// Logs getRowBytes divided by 1024 squared, rounded half-even to two decimals.
            	double mbValue=new BigDecimal(subsampledBitmap.getRowBytes()/ (1024f * 1024f)).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
                LogUtils.d(TAG, String.format("%s[subsampledBitmap=>w=%s&h=%s&size=%s]", tarFile,subsampledBitmap.getWidth(),subsampledBitmap.getHeight(),Double.toString(mbValue)));
            }
            Matrix m = new Matrix();
            final ImageSize srcSize = new ImageSize(subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), 0);
            float scale = ImageSizeUtils.computeImageScale(srcSize, targetSize, ViewScaleType.FIT_INSIDE, false);
            // A scale of exactly 1 means the bitmap already fits, so it is compressed directly
            // without making a copy.
            if (Float.compare(scale, 1f) != 0) {
                m.setScale(scale, scale);
                Bitmap finalBitmap = Bitmap.createBitmap(subsampledBitmap, 0, 0, subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), m, true);
                
                // createBitmap can hand back its input, so the copy is recycled only when it is a
                // distinct object.
                boolean z=finalBitmap != subsampledBitmap;
                if (loggingEnabled) {
                	double mbValue=new BigDecimal(finalBitmap.getRowBytes()/ (1024f * 1024f)).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
                	LogUtils.d(TAG, String.format("%s[finalBitmap=>w=%s&h=%s&size=%s][scale=%s]", tarFile,finalBitmap.getWidth(),finalBitmap.getHeight(),mbValue ,scale));
                }
                saveBitmap(finalBitmap, tarFile, 100,z );
            } else {
                saveBitmap(subsampledBitmap, tarFile, 100, needRecycle );
            }
        }
    }

    /**
     * Null arguments end the call silently. An image that is small enough and needs no reorienting
     * is never decoded, so no target file is written for it.
     */
    private void decode(final String imageUri, final File tarFile, final ImageSize targetSize) throws IOException {
        if (imageUri == null || tarFile == null || targetSize == null) {
            return;
        }
        Bitmap subsampledBitmap = null;

        InputStream imageStream = getImageStream(imageUri);
        ImageFileInfo imageInfo;
        try {
            // This pass consumes the stream, so the stream must be rewound or reopened before the
            // real decode below.
            imageInfo = defineImageSizeAndRotation(imageStream, imageUri);
            imageStream = resetStream(imageStream, imageUri);
            if (loggingEnabled) {
                LogUtils.d(TAG, String.format("%s[imageSize=>w=%s&h=%s][exif=>rotation=%s&flipHorizontal=%s]", imageUri,imageInfo.imageSize.getWidth(), imageInfo.imageSize.getHeight(), imageInfo.exif.rotation, imageInfo.exif.flipHorizontal));
            }
            // Only decode when the image is larger than the target or needs rotating/flipping
            if (Math.min(imageInfo.imageSize.getWidth(), imageInfo.imageSize.getHeight()) > targetSize.getWidth() || imageInfo.exif.rotation != 0 || imageInfo.exif.flipHorizontal) {
                final BitmapFactory.Options decodingOptions = prepareDecodingOptions(imageInfo.imageSize, targetSize);
                subsampledBitmap = BitmapFactory.decodeStream(imageStream, null, decodingOptions);
                
            }
        } finally {
            IoUtils.closeSilently(imageStream);
        }

        // A failed decode or a skipped image leaves this null and ends the call here.
        if (subsampledBitmap == null || subsampledBitmap.isRecycled()) {
            return;
        }
        // The subsample is recycled inside that call whenever a new bitmap is produced, so only
        // the returned reference is valid from here on.
        subsampledBitmap = considerExactScaleAndOrientatiton(subsampledBitmap, targetSize, imageInfo.exif.rotation, imageInfo.exif.flipHorizontal);
        if (loggingEnabled) {
        	double mbValue=new BigDecimal(subsampledBitmap.getRowBytes()/ (1024f * 1024f)).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
            LogUtils.d(TAG, String.format("%s[decodedBitmap=>w=%s&h=%s&size=%s]",imageUri, subsampledBitmap.getWidth(),subsampledBitmap.getHeight(),Double.toString(mbValue)));
        }
        // Saved at quality 95 and recycled afterwards, since this bitmap is owned by decode.
        saveBitmap(subsampledBitmap, tarFile, 95, true);
    }

    // 根据目标size修正的最后一次缩放
    private Bitmap considerExactScaleAndOrientatiton(Bitmap subsampledBitmap, ImageSize targetSize, int rotation, boolean flipHorizontal) {
        Matrix m = new Matrix();
        ImageSize srcSize = new ImageSize(subsampledBitmap.getWidth(), subsampledBitmap.getHeight(),rotation);
        float scale = ImageSizeUtils.computeImageScale(srcSize, targetSize, ViewScaleType.FIT_INSIDE, false);

        if (Float.compare(scale, 1f) != 0) {
            m.setScale(scale, scale);
        }
        if (flipHorizontal) {
            m.postScale(-1, 1);
        }
        if (rotation != 0) {
            m.postRotate(rotation);
        }
        Bitmap finalBitmap = Bitmap.createBitmap(subsampledBitmap, 0, 0,subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), m, true);
        if (finalBitmap != subsampledBitmap) {
            subsampledBitmap.recycle();
        }

        return finalBitmap;
    }

    // 根据目标size预处理Config
    private BitmapFactory.Options prepareDecodingOptions(ImageSize imageSize, ImageSize targetSize) {
        int scale = ImageSizeUtils.computeImageSampleSize(imageSize, targetSize, ViewScaleType.FIT_INSIDE, false);
        BitmapFactory.Options decodingOptions = getDefaultOption();
        decodingOptions.inSampleSize = scale;
        return decodingOptions;
    }

    // 基本Config
    private BitmapFactory.Options getDefaultOption() {
        BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        decodingOptions.inPurgeable = true;
        decodingOptions.inInputShareable = true;
        // RGB_565 uses two bytes per pixel and drops alpha, which does not matter here because the
        // output is always JPEG.
        decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        return decodingOptions;
    }

    /**
     * If the stream cannot rewind, it is closed and the file is opened again from the start. The
     * caller must use the returned stream, not the one it passed in.
     */
    private InputStream resetStream(InputStream imageStream, String imageUri) throws IOException {
        try {
            imageStream.reset();
        } catch (IOException e) {
            IoUtils.closeSilently(imageStream);
            imageStream = getImageStream(imageUri);
        }
        return imageStream;
    }

    private InputStream getImageStream(String imageUri) throws IOException {
        // imageUri is opened as a plain filesystem path. The file length is cast to int for the
        // length-reporting wrapper.
        return new ContentLengthInputStream(new BufferedInputStream(new FileInputStream(imageUri), BUFFER_SIZE), (int) new File(imageUri).length());
    }

    private ImageFileInfo defineImageSizeAndRotation(InputStream imageStream, String imageUri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is parsed: outWidth, outHeight and outMimeType are filled in and no
        // pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, options);

        ExifInfo exif;

        // Define orientation of image
        if (canDefineExifParams(imageUri, options.outMimeType)) {
            exif = defineExifOrientation(imageUri);
        } else {
            exif = new ExifInfo();
        }

        return new ImageFileInfo(new ImageSize(options.outWidth, options.outHeight, exif.rotation), exif);
    }

    public boolean canDefineExifParams(String imageUri, String mimeType) {
        // The decision rests on the MIME type alone; the path is ignored.
        return "image/jpeg".equalsIgnoreCase(mimeType);
    }

    public ExifInfo defineExifOrientation(String imageUri) {
        int rotation = 0;
        boolean flip = false;
        try {
            ExifInterface exif = new ExifInterface(imageUri);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Flipped orientations set flip and then fall through to their rotation case.
            // FLIP_VERTICAL becomes a mirror plus 180°, TRANSPOSE a mirror plus 270°, and
            // TRANSVERSE a mirror plus 90°. Unknown values keep 0.
            switch (exifOrientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                rotation = 0;
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                flip = true;
                rotation = 0;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                flip = true;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                flip = true;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                flip = true;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            default:
                break;
            }
        } catch (IOException e) {
            // An unreadable file yields rotation 0 with no flip instead of an error.
            L.w("Can't read EXIF tags from file [%s]", imageUri);
        }

        return new ExifInfo(rotation, flip);
    }

    /**
     * Always encodes as JPEG, whatever the target file's name. A null or recycled bitmap writes
     * nothing.
     */
    public void saveBitmap(final Bitmap bitmap, final File tarFile, final int quality, final boolean needRecycle) {
        if (bitmap != null && !bitmap.isRecycled()) {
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
                        // The toast appears only when flushing or closing fails. Errors while
                        // opening the file or compressing are only printed.
                        ToastUtils.showShortToast(R.string.c_msg_12);
                        e.printStackTrace();
                    }
                }
                // Recycling sits in finally, so a bitmap the caller handed over is freed even when
                // the write failed.
                if (needRecycle && bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            if (loggingEnabled) {
            	double mbValue=new BigDecimal(tarFile.length()/ (1024f * 1024f)).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
                LogUtils.d(TAG, String.format("%s[tarFile.length=%s]",tarFile.getAbsolutePath(), mbValue));
            }
        }
    }
    
    /**
     * The rotated copy is saved at quality 100 and recycled. At 0 degrees createBitmap can return
     * the input itself, which is then kept for the caller.
     */
    public void rotationImage(Bitmap bitmap,final  float rotationDegree ,File file) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
        saveBitmap(rotatedBitmap,file, 100, rotatedBitmap != bitmap);
    }

    /**
     * Appends a fixed suffix to the source path: "a.jpg" becomes "a.jpg_thumb".
     */
    public String generateSendImageDBPath(final String srcPath) {
        StringBuilder localUrlBuilder = new StringBuilder();
        localUrlBuilder.append(srcPath);
        localUrlBuilder.append("_");
        localUrlBuilder.append("thumb");
        final String thumbLocalUrl = localUrlBuilder.toString();
        localUrlBuilder.setLength(0);
        return thumbLocalUrl;
    }

    /**
     * The name is the MD5 of the source path plus "_thumb", placed in the app's Cache_img cache
     * folder. The same source path always maps to the same file, so a later thumbnail overwrites
     * an earlier one.
     */
    public File generateSendImageFile(Context context,final String srcFilePath) {
        StringBuilder newNameBuilder = new StringBuilder();
        newNameBuilder.append(MD5Utils.md5(srcFilePath));
        newNameBuilder.append("_");
        newNameBuilder.append("thumb");
        File newLocalFile = new File(SDcardUtils.getCachePath(context,"/Cache_img"), newNameBuilder.toString());
        newNameBuilder.setLength(0);
        return newLocalFile;
    }

    /**
     * The default constructor is the result for non-JPEG images; the two-argument form carries
     * what defineExifOrientation found.
     */
    private static class ExifInfo {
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

    /**
     * Pairs the bounds, already swapped for rotation, with the EXIF data they came from.
     */
    private static class ImageFileInfo {
        public final ImageSize imageSize;
        public final ExifInfo exif;

        protected ImageFileInfo(ImageSize imageSize, ExifInfo exif) {
            this.imageSize = imageSize;
            this.exif = exif;
        }
    }
}
