/*
 * Generic list adapter base that holds a list of rows, an activity and two Universal Image Loader
 * setups. One setup is for content images with a small default drawable, and the other is for head
 * images with a boy_normal drawable. The constructor builds both configurations and option sets.
 * showImage and showImagehead initialise the shared loader with the matching configuration just
 * before each display call. Subclasses supply getView and read rows through getDaList; append only
 * adds rows, while reLoadReplace and refAdapter also refresh the view.
 */
package com.fenmelin.skyalbum.adapter;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.List;

public abstract class KDBaseAdapter<Da> extends BaseAdapter {

    private StepActivity mActivity;

    /**
     * Both static loader fields are assigned ImageLoader.getInstance(), the library's process-wide
     * singleton, so they name the same loader, shared by every adapter instance.
     */
    public static ImageLoader imageLoader;
    ImageLoaderConfiguration configuration ;

    public static ImageLoader imageLoaderhead;
    ImageLoaderConfiguration configurationhead ;

    public static final int IMG_LOAD_DELAY = 300;
    private List<Da> daList;
    private DisplayImageOptions options;
    private DisplayImageOptions optionshead;
    /**
     * Runs init before initHead, so both configurations and option sets exist before a subclass's
     * getView can call a show method.
     */
    public KDBaseAdapter(StepActivity activity) {
        super();
        mActivity = activity;
        init();
        initHead();

    }
    /**
     * Head-image setup: three loader threads, a 3 MB LRU memory cache (3 * 1024 * 1024 bytes), up
     * to 100 disc files named by MD5, newest request served first, and 5 s connect and 30 s read
     * timeouts.
     */
    private void initHead(){
        try{
            configurationhead = new ImageLoaderConfiguration.Builder(mActivity)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new LRULimitedMemoryCache(3 * 1024 * 1024))
                    .discCacheFileCount(100)
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                    .imageDownloader(new BaseImageDownloader(mActivity, 5 * 1000, 30 * 1000))
                    .writeDebugLogs()
                    .build();
            // boy_normal shows while loading, for an empty URI and on failure; bitmaps are decoded
            // as RGB_565, two bytes per pixel, after a 100 ms delay.
            optionshead = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.boy_normal)
                    .showImageForEmptyUri(R.drawable.boy_normal)
                    .showImageOnFail(R.drawable.boy_normal)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(100)
                    .resetViewBeforeLoading(false)
                    .displayer(new RoundedBitmapDisplayer(0))
                    .displayer(new FadeInBitmapDisplayer(500))
                    .build();
            imageLoaderhead = ImageLoader.getInstance();
        }catch(OutOfMemoryError E){
            imageLoaderhead.clearMemoryCache();
        }
    }

    /**
     * Same loader settings as initHead; only the placeholder drawable in the option set differs.
     */
    private void init() {
        try{
            configuration = new ImageLoaderConfiguration.Builder(mActivity)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new LRULimitedMemoryCache(3 * 1024 * 1024))
                    .discCacheFileCount(100)
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                    .imageDownloader(new BaseImageDownloader(mActivity, 5 * 1000, 30 * 1000))
                    .writeDebugLogs()
                    .build();

            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.img_defal_small)
                    .showImageForEmptyUri(R.drawable.img_defal_small)
                    .showImageOnFail(R.drawable.img_defal_small)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(100)
                    .resetViewBeforeLoading(false)
                    .displayer(new RoundedBitmapDisplayer(0))
                    .displayer(new FadeInBitmapDisplayer(500))
                    .build();

            imageLoader = ImageLoader.getInstance();
        }catch(OutOfMemoryError E){
            imageLoader.clearMemoryCache();
        }
    }

    /**
     * 追加数据
     *
     * @param appedList
     */
    public void append(List<Da> appedList) {
        // Adds to the current list in order without notifying, so callers follow with refAdapter;
        // setDaList must have supplied a list first, or getDaList returns null here.
        for (Da da : appedList) {
            getDaList().add(da);
        }
    }


    /**
     * 重新加载，替换数据。
     *
     * @param appedList
     */
    public void reLoadReplace(List<Da> appedList) {
        // Keeps the given list object itself, so later changes to it show up on the next refresh.
        setDaList(appedList);
        notifyDataSetChanged();
    }

    /**
     * 构建完数据后立即刷新Adapter
     */
    public void refAdapter() {
        notifyDataSetChanged();
    }

    /**
     * A null list counts as 0 rows; the subclasses in this package repeat this check and add
     * isEmpty.
     */
    @Override
    public int getCount() {
        if(this.daList==null){
            return 0;
        }
        return this.daList.size() ;
    }

    public void onPositionFocus(int position) {
    }

    @Override
    public Object getItem(int arg0) {

        // The default item and id are both the position; subclasses may override them.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {

        return arg0;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }

    public void setOptions(DisplayImageOptions options) {
        this.options = options;
    }

    public void showImage(ImageView shower, String url) {

        try {
            // Runs on every display so the singleton is given the list configuration before
            // displayImage; an OutOfMemoryError during display only clears the memory cache.
            imageLoader.init(configuration);
            imageLoader.displayImage(url, shower, options);
        } catch (OutOfMemoryError e) {
            imageLoader.clearMemoryCache();
        }

    }

    /**
     * Same loading as showImage: the list configuration and options.
     */
    public void showImage3(ImageView shower, String url) {
        showImage(shower, url);
    }

    public void showImagehead(ImageView shower, String url) {
        try {
            // Head images use the head configuration and the boy_normal options, with the same
            // handling of OutOfMemoryError as showImage.
            imageLoaderhead.init(configurationhead);
            imageLoaderhead.displayImage(url, shower, optionshead);
        } catch (OutOfMemoryError e){
            imageLoaderhead.clearMemoryCache();
        }

    }

    public StepActivity getmActivity() {
        return mActivity;
    }

    public void setmActivity(StepActivity mActivity) {
        this.mActivity = mActivity;
    }

    public List<Da> getDaList() {
        return daList;
    }

    public void setDaList(List<Da> daList) {
        this.daList = daList;
    }
}
