/*
 * Configures the shared Universal Image Loader singleton and displays profile pictures in a
 * CircleImageView. The loader, its display options and the context live in static fields. They are
 * set up by the first LocalImage constructed, so showHeadView depends on some instance having been
 * created first. The constructor's type argument picks the placeholder drawable for the options.
 * showHeadView prefers a locally stored head image over the remote URL and falls back to a
 * drawable when no URL is given.
 */
package com.fenmelin.skyalbum.help;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.view.CircleImageView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class LocalImage {

    /**
     * Overwritten by every new instance, so the most recent context is the one showHeadView uses.
     */
    private static Context context;

    private static ImageLoader imageLoader;
    private static DisplayImageOptions options;
    private ImageLoaderConfiguration configuration;

    public LocalImage(Context c, int type) {
        // type must be assigned before initImageLoader runs, because that method reads it to
        // choose the placeholder.
        this.type = type;
        context = c;
        // Only the first construction configures the loader. Later instances keep the options
        // chosen by the first one's type.
        if (imageLoader == null) {
            initImageLoader();
        }
    }

    int type;

    /**
     * Relies on imageLoader and options having been set by an earlier LocalImage construction.
     */
    public static void showHeadView(String headurl, final CircleImageView headview) {
        if (headurl != null && headurl.length() > 0) {
            String filehpath = "/sdcard/fenmelin/pics/fenmelin_head_img.png@!fenmelin-style-adaptiveh-360w-90q";
            if (fileIsExists(filehpath)) {
                imageLoader.displayImage("file://" + filehpath, headview, options);
            } else {
                imageLoader.displayImage(headurl, headview, options);
            }
        } else {
            // Both gender branches set the same drawable.
            if (JPrefreUtil.getInstance(context).getGender() == 1) {
                headview.setImageDrawable(context.getResources().getDrawable(R.drawable.boy_normal));
            } else {
                headview.setImageDrawable(context.getResources().getDrawable(R.drawable.boy_normal));
            }
        }
    }

    private void initImageLoader() {
        // One loader thread below normal priority, served last-in-first-out. A 2 MB LRU memory
        // cache, a disc cache of 50 MB or 100 files named by MD5, and a 5 s connect and 30 s read
        // timeout.
        configuration = new ImageLoaderConfiguration.Builder(context).threadPoolSize(1).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheSize(50 * 1024 * 1024).memoryCache(new LruMemoryCache(2 * 1024 * 1024)).discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)).writeDebugLogs().build();

        // Type 0 uses boy_normal as the stub, empty and failure image. Any other type uses
        // img_defal_small.
        if (type == 0) {
            options = new DisplayImageOptions.Builder().showStubImage(R.drawable.boy_normal).showImageForEmptyUri(R.drawable.boy_normal).showImageOnFail(R.drawable.boy_normal).cacheInMemory(false)
                    .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).displayer(new RoundedBitmapDisplayer(0)).displayer(new FadeInBitmapDisplayer(0)).build();
        } else {
            options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_defal_small).showImageForEmptyUri(R.drawable.img_defal_small).showImageOnFail(R.drawable.img_defal_small)
                    .cacheInMemory(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).displayer(new RoundedBitmapDisplayer(0)).displayer(new FadeInBitmapDisplayer(0))
                    .build();
        }
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
    }

    /**
     * Returns false on any exception while checking, as well as for a missing file.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

}
