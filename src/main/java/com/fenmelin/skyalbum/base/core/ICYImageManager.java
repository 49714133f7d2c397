/*
 * Declares Universal Image Loader setup: startup takes a Context, the getters build
 * DisplayImageOptions per radius or transparent, and a PauseOnScrollListener is provided for
 * scrolling lists.
 */
package com.fenmelin.skyalbum.base.core;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public interface ICYImageManager {
    void startup(Context context);
    DisplayImageOptions getImageOptions(int radius);
    DisplayImageOptions getNoCacheOnDiskOptions(int radius);
    DisplayImageOptions getTransparentOptions();
    PauseOnScrollListener getPauseOnScrollListener();
}
