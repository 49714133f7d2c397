package com.fenmelin.skyalbum.help;

import android.content.Context;
import android.widget.ImageView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.utils.GlideUtils;
import com.fenmelin.skyalbum.view.CircleImageView;

/**
 * Shows profile and general images through GlideUtils.
 */
public class ShowImage {

    /**
     * gender 1 uses loadGrilHeadImage and 0 uses loadBoyHeadImage, while any other value uses
     * loadHeadImage. When the URL is null or empty, all three show the boy_normal drawable instead
     * of loading. A null view makes the call do nothing.
     */
    public static void HeadView(Context context, CircleImageView headImgView, String imageUrl, int gender) {
        if (headImgView != null) {
            if (gender == 1) {
                if (imageUrl != null && imageUrl.length() > 0) {
                    GlideUtils.loadGrilHeadImage(context, imageUrl, headImgView);
                } else {
                    headImgView.setImageDrawable(context.getResources().getDrawable(R.drawable.boy_normal));
                }
            } else if (gender == 0) {
                if (imageUrl != null && imageUrl.length() > 0) {
                    GlideUtils.loadBoyHeadImage(context, imageUrl, headImgView);
                } else {
                    headImgView.setImageDrawable(context.getResources().getDrawable(R.drawable.boy_normal));
                }
            } else {
                if (imageUrl != null && imageUrl.length() > 0) {
                    GlideUtils.loadHeadImage(context, imageUrl, headImgView);
                } else {
                    headImgView.setImageDrawable(context.getResources().getDrawable(R.drawable.boy_normal));
                }
            }
        }
    }

    /**
     * The URL goes to GlideUtils unchecked, even when it is null or empty.
     */
    public static void ImgDefaul(Context context, ImageView imgview, String imageUrl) {
        if (imgview != null) {
            GlideUtils.loadImage(context, imageUrl, imgview);
        }
    }

}
