package com.fenmelin.skyalbum.unity;

import android.content.Context;

import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.share.ShareController;
import com.fenmelin.skyalbum.share.ShareDialog;

/**
 * Lazily created singleton. Creation is not synchronized, so getInstance should be called from one
 * thread.
 */
public class UnityShare {
    public Context context;

    private ShareDialog shareDialog;
    ShareController shareController;

    private static UnityShare receive = null;
    public static UnityShare getInstance() {
        if (receive == null) {
            receive = new UnityShare();
        }
        return receive;
    }

    private UnityShare() {
    }

    /**
     * Set this before ShowShare, because the controller captures the context when it is built.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /*
     *shareController.init_Info(1) 为分享平台 具体参数  查看 share 包下面的 ShareController 类
     */
    public void ShowShare(TransProgressBar progressBar, String viewtitle, String shareTitle, String shareContent, String share_uri, String shareImage, String share_weibo_Content) {

        // Each call builds its controller, so every share carries its own texts, link and image.
        shareController = new ShareController(context, progressBar, shareDialog, shareTitle, shareContent, share_uri, shareImage, share_weibo_Content);
        shareController.init_Info(1);
        shareController.showDialog(1, viewtitle);
    }


}
