/*
 * Sets up the shared Universal Image Loader once and builds the display options the screens use.
 * All option sets share in-memory caching, EXIF-aware rotation, RGB_565 bitmaps and an optional
 * rounded-corner displayer. They differ only in disk caching and, for transparent images, bitmap
 * format.
 */
package com.fenmelin.skyalbum.base.core.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenmelin.skyalbum.base.core.ICYImageManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Universal Image Loader set-up and the display options the screens use.
 */
public class CYImageManager implements ICYImageManager {

    @Override
    public void startup(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, and it is configured only by the first startup
        // call.
        if (!loader.isInited()) {
            // Three loading threads at lowered priority, one memory-cache size per image, MD5 file
            // names on disk and a 50 MB disk cache. LIFO order loads the most recently requested
            // image first, which suits fast scrolling.
            loader.init(new ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(50 * 1024 * 1024)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build());
        }
    }

    /**
     * RGB_565 uses half the memory of ARGB_8888 but drops alpha; a radius of 0 or less keeps the
     * square displayer.
     */
    private DisplayImageOptions.Builder base(int radius) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(radius > 0 ? new RoundedBitmapDisplayer(radius) : new SimpleBitmapDisplayer());
    }

    /** Cached in memory and on disk; corners rounded by radius pixels when radius &gt; 0. */
    @Override
    public DisplayImageOptions getImageOptions(int radius) {
        return base(radius).cacheOnDisk(true).build();
    }

    /** As getImageOptions, but nothing is written to the disk cache (for local files). */
    @Override
    public DisplayImageOptions getNoCacheOnDiskOptions(int radius) {
        return base(radius).cacheOnDisk(false).build();
    }

    /** Full-colour (ARGB_8888) so transparent images keep their alpha. */
    @Override
    public DisplayImageOptions getTransparentOptions() {
        // The later bitmapConfig call overrides the RGB_565 set in base.
        return base(0).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    @Override
    public PauseOnScrollListener getPauseOnScrollListener() {
        // The second argument (pause on scroll) is false and the third (pause on fling) is true,
        // so loading stops only during flings.
        return new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
    }
}
