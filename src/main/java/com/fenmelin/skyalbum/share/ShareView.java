/*
 * Shares a web link, or for Weibo a text and an image, to one of five social platforms through
 * ShareSDK, with one public method per platform. Each method fills that platform's ShareParams,
 * looks the platform up by its NAME constant, shows the caller's progress bar, attaches a listener
 * and only then calls share(). Every outcome therefore reaches the listener. The listener hides
 * the progress bar on success, error and cancel, and shows a toast on success and error but not on
 * cancel. Callers reach the methods through the single instance that getInstance() creates on
 * first use.
 */
package com.fenmelin.skyalbum.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;

import java.util.HashMap;

public class ShareView {
    /**
     * Static, so the one instance created by getInstance() is kept for as long as the class stays
     * loaded.
     */
    private static ShareView shareview = null;//分享
    public Context context;
    private ShareView(){
    }
    public void setContext(Context context){
        this.context = context;
    }
    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static ShareView getInstance() {
        if (shareview == null) {
            shareview = new ShareView();
        }
        return shareview;
    }

    /**
     * @param shareTitle   微信分享标题
     * @param shareContent 微信分享的内容
     * @param share_uri    微信分享的链接
     * @param shareImage   微信分享的小图标
     * @param progressBar      分享过程中显示的进度条
     */
    public void ShowWechat(String shareTitle, String shareContent, String share_uri, String shareImage,TransProgressBar progressBar) {
        // Title, text, link and thumbnail URL all go into the params, and SHARE_WEBPAGE makes
        // WeChat send them as a web page share.
        Wechat.ShareParams Wechat_Sp = new Wechat.ShareParams();
        Wechat_Sp.setTitle(shareTitle);
        Wechat_Sp.setText(shareContent);
        Wechat_Sp.setUrl(share_uri);
        Wechat_Sp.setImageUrl(shareImage);
        Wechat_Sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform Wechat1 = ShareSDK.getPlatform(Wechat.NAME);
        // progressBar must not be null here: show() is called on it directly, while the callbacks
        // below check for null before dismiss().
        progressBar.show();
        // The listener is attached before share() is called, so the result of this share is
        // reported to it.
        Wechat1.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showShortToast("微信分享成功");
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Logs the error code followed by the throwable's message and its localized
                // message; the other platforms log only the message.
                LogUtils.e("微信好友分享失败回调", i+"   "+throwable.getMessage()+throwable.getLocalizedMessage()+"   ");
                ToastUtils.showShortToast("微信分享失败");
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }
            // A cancel only hides the progress bar; the user sees no toast.
            @Override
            public void onCancel(Platform platform, int i) {
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }
        });
        // Starts the share; the outcome arrives later through the listener above.
        Wechat1.share(Wechat_Sp);
    }

    /**
     * @param shareTitle   微信朋友圈分享标题
     * @param shareContent 微信朋友圈分享的内容
     * @param share_uri    朋友圈分享的链接
     * @param shareImage   朋友圈分享的小图标
     * @param progressBar      分享过程中显示的进度条
     */
    public void ShowWechatmoments(String shareTitle, String shareContent, String share_uri, String shareImage,TransProgressBar progressBar) {
        // Same steps as ShowWechat, but aimed at WeChat Moments and again shared as a web page.
        WechatMoments.ShareParams WechatMoments_Sp = new WechatMoments.ShareParams();
        WechatMoments_Sp.setTitle(shareTitle);
        WechatMoments_Sp.setText(shareContent);
        WechatMoments_Sp.setUrl(share_uri);
        WechatMoments_Sp.setImageUrl(shareImage);
        WechatMoments_Sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform WechatMoments1 = ShareSDK.getPlatform(WechatMoments.NAME);
        progressBar.show();
        WechatMoments1.setPlatformActionListener(new PlatformActionListener() {//分享朋友圈回调
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showShortToast("微信朋友圈分享成功");
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.e("微信朋友圈分享失败回调", throwable.getMessage());
                ToastUtils.showShortToast("微信朋友圈分享失败");
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }
        });
        WechatMoments1.share(WechatMoments_Sp);
    }

    /**
     * @param shareTitle   QQ分享标题
     * @param shareContent QQ分享的内容
     * @param share_uri    QQ分享的链接
     * @param shareImage   QQ分享的小图标
     * @param progressBar      分享过程中显示的进度条
     */
    public void ShowQQ(String shareTitle, String shareContent, String share_uri, String shareImage,TransProgressBar progressBar) {
        QQ.ShareParams QQ_Sp = new QQ.ShareParams();
        QQ_Sp.setTitle(shareTitle);
        QQ_Sp.setText(shareContent);
        // QQ takes the link through setTitleUrl instead of setUrl, and no share type is set for
        // it.
        QQ_Sp.setTitleUrl(share_uri);
        QQ_Sp.setImageUrl(shareImage);
        Platform QQ1 = ShareSDK.getPlatform(QQ.NAME);
        progressBar.show();
        QQ1.setPlatformActionListener(new PlatformActionListener() {//分享QQ回调
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showShortToast("QQ分享成功");
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.e("QQ分享失败回调", throwable.getMessage());
                ToastUtils.showShortToast("QQ分享失败");
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }
            @Override
            public void onCancel(Platform platform, int i) {
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }
        });
        QQ1.share(QQ_Sp);
    }

    /**
     * @param shareTitle   QQ分享空间标题
     * @param shareContent QQ分享空间的内容
     * @param share_uri    QQ分享空间的链接
     * @param shareImage   QQ分享空间的小图标
     * @param progressBar      分享过程中显示的进度条
     */
    public void ShowQzone(String shareTitle, String shareContent, String share_uri, String shareImage,TransProgressBar progressBar) {//分享QQ空间
        // Fills the same fields as ShowQQ, plus a fixed source-site name and a site URL.
        QZone.ShareParams QZone_Sp = new QZone.ShareParams();
        QZone_Sp.setTitle(shareTitle);
        QZone_Sp.setText(shareContent);
        QZone_Sp.setTitleUrl(share_uri);
        QZone_Sp.setImageUrl(shareImage);
        //分享来源网站名称
        QZone_Sp.setSite("AR浏览器");
        // The site URL reuses share_uri, so the title link and the site link are the same address.
        QZone_Sp.setSiteUrl(share_uri);//在这里配置分享链接的网站
        Platform QZone1 = ShareSDK.getPlatform(QZone.NAME);
        progressBar.show();
        QZone1.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showShortToast("QQ空间分享成功");
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.e("QQ空间分享失败回调", throwable.getMessage());
                ToastUtils.showShortToast("QQ空间分享失败");
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }
        });
        QZone1.share(QZone_Sp);
    }

    /**
     * @param share_weibo_Content 微博分享的内容
     * @param shareImage          微博分享的图片
     * @param progressBar             分享过程中显示的进度条
     */
    public void ShowSinaweibo(String share_weibo_Content, String shareImage,TransProgressBar progressBar) {//分享新浪微博
        // Weibo gets only text and an image URL; there is no title or link parameter here.
        SinaWeibo.ShareParams Sinawei_Sp = new SinaWeibo.ShareParams();
        Sinawei_Sp.setText(share_weibo_Content);
        Sinawei_Sp.setImageUrl(shareImage);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Passing true turns off single sign-on through the Weibo client, so authorization goes
        // through ShareSDK's web page.
        weibo.SSOSetting(true);
        progressBar.show();
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // On success, the logged user name is read from the platform's stored account
                // data, with a literal "e" appended.
                LogUtils.e("新浪微博分享成功", platform.getDb().getUserName() + "e");
                ToastUtils.showShortToast("微博分享成功");
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.e("新浪微博分享失败回调", throwable.getMessage());
                ToastUtils.showShortToast("微博分享失败");
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }
        });
        weibo.share(Sinawei_Sp);
    }

}
