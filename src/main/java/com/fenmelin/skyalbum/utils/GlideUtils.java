/*
 * Static helpers that load images from a URL into views through Glide. They vary the fallback
 * drawables, crossfade, and circle or rounded-corner transforms, and can pause or resume an
 * activity's requests.
 */
package com.fenmelin.skyalbum.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.utils.glide.GlideCircleTransform;
import com.fenmelin.skyalbum.utils.glide.GlideRoundTransform;
import com.fenmelin.skyalbum.view.CircleImageView;

public class GlideUtils {

    /**
     * 用户头像加载
     * @param context
     * @param imgUrl
     * @param iv
     */
    public static void loadHeadImage(Context context, String imgUrl, ImageView iv){
            // On a failed load the boy_normal drawable is shown; a successful load fades in.
            Glide.with(context).load(imgUrl).error(R.drawable.boy_normal).crossFade().into(iv);
    }
    public static void loadGrilHeadImage(Context context, String imgUrl, ImageView iv){
        Glide.with(context).load(imgUrl).error(R.drawable.boy_normal).crossFade().into(iv);
    }
    public static void loadBoyHeadImage(Context context, String imgUrl, CircleImageView iv){

        // Any IllegalArgumentException from Glide is caught and dropped, so the load is skipped
        // without an error.
        try {
            Glide.with(context).load(imgUrl).error(R.drawable.boy_normal).into(iv);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * 用户图标加载
     * @param context
     * @param imgUrl
     * @param iv
     */
    public static void loadImage(Context context, String imgUrl, ImageView iv){
        // The same small default drawable is shown while loading and again if the load fails.
        Glide.with(context).load(imgUrl).placeholder(R.drawable.img_defal_small).error(R.drawable.img_defal_small).crossFade().into(iv);
    }

    public static void loadImage(Activity context, String imgUrl, ImageView iv){
        Glide.with(context).load(imgUrl).placeholder(R.drawable.img_defal_small).error(R.drawable.img_defal_small).crossFade().into(iv);
    }

    public static void loadImage(Fragment context, String imgUrl, ImageView iv){
        // The Fragment version sets no placeholder or error drawable, so the view keeps whatever
        // it showed before.
        Glide.with(context).load(imgUrl).crossFade().into(iv);
    }


    /**
     * 圆形图片加载
     * @param context
     * @param imgUrl
     * @param iv
     */
    public static void loadCircleImage(Activity context, String imgUrl, ImageView iv){
        // The transform crops the bitmap to a circle before it is shown.
        Glide.with(context).load(imgUrl).transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).crossFade().into(iv);
    }

    /**
     * 圆角图片加载
     * @param context
     * @param imgUrl
     * @param iv
     */
    public static void loadRoundImage(Activity context, String imgUrl, ImageView iv, int radius){
        // The radius is passed to GlideRoundTransform to round the bitmap's corners.
        Glide.with(context).load(imgUrl).transform(new BitmapTransformation[]{new GlideRoundTransform(context, radius)}).crossFade().into(iv);
    }

    public static void stopload(Activity context){
        // Pausing holds this context's requests until resumeload calls resumeRequests for the same
        // activity.
        if( context!= null)
            Glide.with(context).pauseRequests();
    }

    public static void resumeload(Activity context){
        Glide.with(context).resumeRequests();
    }

}
