/*
 * Sets up the Universal Image Loader library and shows images through it with static methods.
 * Constructing an InitImageLoader with a type chooses a setup: 1 builds an LRU memory cache with
 * small placeholder drawables, 0 builds a weak memory cache with in-memory caching on, and any
 * other value builds the avatar setup that uses the boy_normal drawable. Each setup is stored in
 * static fields, so showImage and showImagehead can only display after a constructor call has
 * filled them, and a later construction replaces what earlier ones stored.
 */
package com.fenmelin.skyalbum.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.Random;

public class InitImageLoader {

	/**
	 * These are static so the static show methods can reach what the last constructor call built.
	 */
	private static ImageLoader imageLoader;
	private static DisplayImageOptions options;
	private ImageLoaderConfiguration configuration;
	private static ImageLoader imageLoaderhead;
	private static DisplayImageOptions optionshead;
	private ImageLoaderConfiguration configurationhead;
	int type;
	private Context context;

	/**
	 * The passed options and loader are stored first. Types 0 and 1 then overwrite both with newly
	 * built ones, while any other type keeps them as passed and fills only the head fields.
	 */
	public InitImageLoader(Context context,DisplayImageOptions options,ImageLoader imageLoader,int type) {
		this.context=context;
		InitImageLoader.options=options;
		InitImageLoader.imageLoader=imageLoader;
		if(type==1){
			initUtils1();
		}else if(type==0){
			initUtils();
		}else{
			initUtilsHead();
		}
		
	}

	private void initUtils1() {
		try {
			// The 3145728 below is 3 × 1024 × 1024 bytes, so a 3 MB LRU memory cache. The disc
			// cache holds at most 50 × 1024 × 1024 bytes and 100 files, named by an MD5 of the
			// URL. LIFO loads the newest request first, and the downloader uses 5 s to connect and
			// 30 s to read.
			configuration = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheSize(50 * 1024 * 1024)
					.memoryCache(new LRULimitedMemoryCache(3145728))
					// 缓存文件名称
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.discCacheFileCount(100)
					.defaultDisplayImageOptions(
							DisplayImageOptions.createSimple())
					.imageDownloader(
							new BaseImageDownloader(context, 5 * 1000,
									30 * 1000)).writeDebugLogs()
					.build();
			// The img_defal_small drawable is looked up by name and shown while loading, for an
			// empty URI and on failure. Images are cached on disc only, decoded as RGB_565 (2
			// bytes per pixel instead of 4) and loaded after a 100 ms delay. The builder keeps the
			// last displayer given, so the 500 ms fade-in is the one applied.
			options = new DisplayImageOptions.Builder()
					// 加载中的图片
					.showStubImage(
							MResource.getIdByName(context, "drawable",
									"img_defal_small"))
					// url为空
					.showImageForEmptyUri(
							MResource.getIdByName(context, "drawable",
									"img_defal_small"))
					// 加载失败
					.showImageOnFail(
							MResource.getIdByName(context, "drawable",
									"img_defal_small"))
					// 运行时内存中的缓存
					.cacheInMemory(false)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					// 加载前的延迟
					.delayBeforeLoading(100)
					.displayer(new RoundedBitmapDisplayer(0))
					// 设置加载时的操作
					.displayer(new FadeInBitmapDisplayer(500)).build();

			// getInstance returns the library's shared singleton, so this and imageLoaderhead are
			// the same object.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(configuration);

		} catch (OutOfMemoryError e) {
			imageLoader.clearMemoryCache();
		}
	}

	private void initUtilsHead() {
		try {
			configurationhead = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheSize(50 * 1024 * 1024)
					.memoryCache(new LRULimitedMemoryCache(3 * 1024 * 1024))
					// 缓存文件名称
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.discCacheFileCount(100)
					.defaultDisplayImageOptions(
							DisplayImageOptions.createSimple())
					.imageDownloader(
							new BaseImageDownloader(context, 5 * 1000,
									30 * 1000)).writeDebugLogs()
					.build();
			// The same settings as initUtils1, but boy_normal is the placeholder for loading, an
			// empty URI and failure.
			optionshead = new DisplayImageOptions.Builder()
					// 加载中的图片
					.showStubImage(
							MResource.getIdByName(context, "drawable",
									"boy_normal"))
					// url为空
					.showImageForEmptyUri(
							MResource.getIdByName(context, "drawable",
									"boy_normal"))
					// 加载失败
					.showImageOnFail(
							MResource.getIdByName(context, "drawable",
									"boy_normal"))
					// 运行时内存中的缓存
					.cacheInMemory(false).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					// 加载前的延迟
					.delayBeforeLoading(100)
					.displayer(new RoundedBitmapDisplayer(0))
					// 设置加载时的操作
					.displayer(new FadeInBitmapDisplayer(500)).build();

			// This is the same singleton as imageLoader; the head path differs only in the options
			// it passes to displayImage.
			imageLoaderhead = ImageLoader.getInstance();
			imageLoaderhead.init(configurationhead);

		} catch (OutOfMemoryError e) {
			imageLoaderhead.clearMemoryCache();
		}
	}
	/**
	 * Unlike showImage, this checks nothing for null, so a constructor call with a type other than
	 * 0 or 1 must come first.
	 */
	public static void showImagehead(ImageViewAware imageViewAware, String url) {
		
		try {
			imageLoaderhead.displayImage(url, imageViewAware, optionshead);
		} catch (OutOfMemoryError e) {
			imageLoaderhead.clearMemoryCache();
		}

	}
	/**
	 * Does nothing until a setup has stored both a loader and options. An OutOfMemoryError while
	 * displaying is caught and the memory cache cleared, so later loads have room.
	 */
	public static void showImage(ImageViewAware imageViewAware, String url) {

		try {
			if (imageLoader != null && options != null) {
				imageLoader.displayImage(url, imageViewAware, options);
			}
		} catch (OutOfMemoryError e) {
			imageLoader.clearMemoryCache();
		}

	}

	private void initUtils() {
		try {
			configuration = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCacheSize(2 * 1024 * 1024)
					.discCacheSize(50 * 1024 * 1024)
					.memoryCache(new WeakMemoryCache())
					// 缓存文件名称
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.discCacheFileCount(100)
					.defaultDisplayImageOptions(DisplayImageOptions
							.createSimple())
					.imageDownloader(
							new BaseImageDownloader(context, 5 * 1000,
									30 * 1000)).writeDebugLogs()
					.build();

			// No placeholder drawables are set here. Bitmaps are kept in memory as well as on
			// disc, and the WeakMemoryCache above lets the garbage collector drop them.
			options = new DisplayImageOptions.Builder()
					// 运行时内存中的缓存
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					// 设置加载时的操作
					.displayer(new FadeInBitmapDisplayer(500))
					.build();

			imageLoader = ImageLoader.getInstance();
			imageLoader.init(configuration);

		} catch (OutOfMemoryError e) {
			imageLoader.clearMemoryCache();
		}
	}
	/**
	 * nextInt(9) yields 0 to 8, so the result runs from loading1 to loading9. For example, a draw
	 * of 4 gives loading5.
	 */
	public static String getImageIdName(){
		Random rand = new Random();
		int result = rand.nextInt(9);
		String imagename = "loading" + (result + 1);
		Log.e("RRRRRRRRRRR", imagename);
		return imagename;
	}

}
