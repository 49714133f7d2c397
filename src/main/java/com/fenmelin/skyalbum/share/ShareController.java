/*
 * Builds a ShareDialog whose buttons share the stored title, text, link and image through ShareSDK
 * to WeChat friends, WeChat Moments, QQ, QZone and Sina Weibo. There are two flows: the photo flow
 * (init_Info with a HintDialog and nid) shows progressBar while a share is pending and also offers
 * delete and report actions. The AR flow (init_Info with an int) reports every outcome back
 * through Untiy as JSON instead of using the progress bar. Each init_Info call replaces the
 * shareDialog field, so call it before showDialog. The isShowShareFailue flag is shared between
 * the share buttons, the SDK callbacks and showShareFailue.
 */
package com.fenmelin.skyalbum.share;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.dialog.HintDialog;
import com.fenmelin.skyalbum.ui.ReportActivity;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信分享 朋友圈 QQ 空间 QQ 微博分享
 */

public class ShareController {


    /**
     * Used for ShareSDK listeners' analytics events, the report Intent and every Untiy
     * notification.
     */
    private Context context;

    /**
     * Shown only in the photo flow and dismissed by every callback there; showShareFailue also
     * dismisses it.
     */
    private TransProgressBar progressBar;





    /**
     * Set by the constructor but replaced by a new dialog in each ShowShare overload, so
     * showDialog opens whichever was built last.
     */
    private ShareDialog shareDialog;


    //用于AR
    private String weatch = "Wechat";   //微信好友
    /**
     * Together with weatch, these are the share_type values put into the JSON sent to Unity by the
     * AR flow; BackListener there sends an empty share_type instead.
     */
    private String weatchm = "Wechatmoments"; //微信朋友圈
    private String qq = "QQ";       //QQ好友
    private String qzoen = "Qzone";   //QQ空间
    private String Sina = "Sinaweibo";   //新浪微博


    private String viewtitle;

    // 定义 标题、描述 、分享链接 分享图标
    private String shareTitle, shareContent, share_uri, shareImage, share_weibo_Content;

    /**
     * Read only when DeletePhotoListener fires; while this or nid is null, delete and report
     * clicks do nothing.
     */
    HintDialog hintDialog;
    /**
     * Passed to ReportActivity as the "nid" extra when a non-1 id reaches DeletePhotoListener.
     */
    String nid;

    /**
     * 分享进度条是否正在显示
     */
    public boolean isShowShareFailue = false;

    /**
     * Stores the share content as given; none of it is checked, so null values flow straight into
     * the ShareSDK params.
     */
    public ShareController(Context context, TransProgressBar progressBar, ShareDialog shareDialog, String shareTitle, String shareContent, String share_uri, String shareImage, String share_weibo_Content) {
        this.context = context;
        this.progressBar = progressBar;
        this.shareDialog = shareDialog;

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.share_uri = share_uri;
        this.shareImage = shareImage;
        this.share_weibo_Content = share_weibo_Content;

    }

    /**
     * Stores the same fields as the constructor above, keeping its content parameters in the same
     * order.
     */
    public ShareController(Context context, TransProgressBar progressBar, ShareDialog shareDialog, String dialogtitle, String shareTitle, String shareContent, String share_uri, String shareImage, String share_weibo_Content) {
        this.context = context;
        this.progressBar = progressBar;
        this.shareDialog = shareDialog;

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.share_uri = share_uri;
        this.shareImage = shareImage;
        this.share_weibo_Content = share_weibo_Content;

    }

    /**
     * Delegates to whichever ShareDialog is current, so after init_Info this opens the dialog with
     * the listeners built there.
     */
    public void showDialog(int type, String viewtitle) {
        shareDialog.showDialog(type, viewtitle);
    }

    /**
     * Sets the fields DeletePhotoListener reads, then builds the photo-flow dialog, which replaces
     * shareDialog.
     */
    public void init_Info(HintDialog hintDialog, String nid) {
        this.hintDialog = hintDialog;
        this.nid = nid;
        ShowShare();
    }


    /**
     * The int value is passed through, but ShowShare(int) only uses it to select the AR overload.
     */
    public void init_Info(int unityshare) {//创建AR分享的界面
        ShowShare(unityshare);
    }

    /**
     * Dismisses the bar only while a share is marked pending, that is shown by a share button and
     * not yet cleared by any callback; the flag is reset either way, so a second call does
     * nothing.
     */
    public void showShareFailue() {//隐藏分享弹出进度条
        if (isShowShareFailue) {
            if (progressBar != null) {
                progressBar.dismiss();
            }
        }
        isShowShareFailue = false;
    }

    /**
     * The photo flow: each button fills a platform-specific ShareParams, shows the progress bar,
     * sets the pending flag and starts the share; every callback clears the flag and dismisses the
     * bar.
     */
    private void ShowShare() {
        // 分享
        shareDialog = new ShareDialog(context, true, new ShareDialog.ShareMyclick() {

            @Override
            public void BackListener() {

            }

            // Example: id 1 with hintDialog and nid set opens the hint dialog; id 2 (or any other
            // value) starts ReportActivity for that nid.
            @Override
            public void DeletePhotoListener(int id) {
                if (hintDialog != null && nid != null) {
                    if (id == 1) {
                        hintDialog.showDialog();
                    } else {
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("nid", nid);
                        context.startActivity(intent);
                    }
                }

            }


            @Override
            public void WechatListener() {

                // Each share button first notifies Untiy and resets the shared
                // Constants.UNITYPLAYER_TYPE to 0, before any SDK check, so this happens even when
                // WeChat is missing.
                Untiy.Notify_Scene_FlyOnePhoto(context, 1);
                Constants.UNITYPLAYER_TYPE = 0;
                Wechat.ShareParams Wechat_Sp = new Wechat.ShareParams();
                Wechat_Sp.setTitle(shareTitle);
                Wechat_Sp.setText(shareContent);
                Wechat_Sp.setUrl(share_uri);  //分享的路径
                Wechat_Sp.setImageUrl(shareImage);
                Wechat_Sp.setShareType(4);     //分享分类，这里只可以写html,就是网页HTML;

                // getPlatform returns the SDK's platform object; the listener set on it below
                // serves the share started at the end of this block.
                Platform Wechat1 = ShareSDK.getPlatform(Wechat.NAME);
                if (Wechat1.isClientValid()) {    //本地检测是否安装微信
                    // The bar is shown only after the client check passes; progressBar must be
                    // non-null here because show() is called without the null guard the callbacks
                    // use.
                    progressBar.show();
                    isShowShareFailue = true;

                    // The listener is set before share() so that no result of this share can
                    // arrive without it.
                    Wechat1.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform arg0, int arg1, Throwable arg2) {
                            LogUtils.e("微信好友分享失败回调", arg1 + "   " + arg2.getMessage() + arg2.getLocalizedMessage() + "   ");
                            isShowShareFailue = false;
                            // Example: a null message or one of at most 4 characters gives
                            // "微信分享失败"; a message of 5 or more characters is reported as WeChat
                            // not installed. The bar is dismissed in both branches.
                            if (arg2.getMessage() != null && arg2.getMessage().length() > 4) {
                                if (progressBar != null) {
                                    progressBar.dismiss();
                                }
                                ToastUtils.showShortToast("未安装微信客户端");
                            } else {
                                ToastUtils.showShortToast("微信分享失败");
                                if (progressBar != null) {
                                    progressBar.dismiss();
                                }
                            }

                        }

                        @Override
                        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                            ToastUtils.showShortToast("微信分享成功");
                            // Umeng event counted only on success; the other callbacks only log or
                            // toast.
                            MobclickAgent.onEvent(context, "Share_Story_Wechat");
                            isShowShareFailue = false;
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                        }

                        // A cancel ends the pending share quietly: no toast, only the flag and the
                        // bar are reset.
                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            isShowShareFailue = false;
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }

                        }
                    });
                    Wechat1.share(Wechat_Sp);
                } else {
                    // No progress bar or pending flag is set on this branch, so showShareFailue
                    // has nothing to dismiss.
                    ToastUtils.showShortToast("未安装微信客户端");
                }


            }

            @Override
            public void WechatmomentsListener() {
                Untiy.Notify_Scene_FlyOnePhoto(context, 1);
                Constants.UNITYPLAYER_TYPE = 0;
                WechatMoments.ShareParams WechatMoments_Sp = new WechatMoments.ShareParams();

                WechatMoments_Sp.setTitle(shareTitle);
                WechatMoments_Sp.setText(shareContent);
                WechatMoments_Sp.setUrl(share_uri);  //分享的路径
                WechatMoments_Sp.setImageUrl(shareImage);
                WechatMoments_Sp.setShareType(4);     //分享分类，这里只可以写html,就是网页HTML;

                Platform WechatMoments1 = ShareSDK.getPlatform(WechatMoments.NAME);
                // Same sequence as the WeChat friends button, but onError below always shows the
                // generic Moments failure toast, whatever the message.
                if (WechatMoments1.isClientValid()) {    //本地检测是否安装微信
                    progressBar.show();
                    isShowShareFailue = true;
                    WechatMoments1.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform arg0, int arg1, Throwable arg2) {
                            LogUtils.e("微信朋友圈分享失败回调", arg2.getMessage());
                            ToastUtils.showShortToast("微信朋友圈分享失败");
                            isShowShareFailue = false;
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                        }

                        @Override
                        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                            ToastUtils.showShortToast("微信朋友圈分享成功");
                            MobclickAgent.onEvent(context, "Share_Story_WechatMoments");
                            isShowShareFailue = false;
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                        }

                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            isShowShareFailue = false;
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }

                        }
                    });
                    WechatMoments1.share(WechatMoments_Sp);
                } else {
                    ToastUtils.showShortToast("未安装微信客户端");
                }

            }

            @Override
            public void QQListener() {

                // Unlike both WeChat buttons, QQ, QZone and Weibo do not call isClientValid; the
                // share starts at once and any failure arrives through onError.
                Untiy.Notify_Scene_FlyOnePhoto(context, 1);
                Constants.UNITYPLAYER_TYPE = 0;
                QQ.ShareParams QQ_Sp = new QQ.ShareParams();
                QQ_Sp.setTitle(shareTitle);
                QQ_Sp.setText(shareContent);
                // QQ params take the link through setTitleUrl rather than setUrl, and no share
                // type is set.
                QQ_Sp.setTitleUrl(share_uri);
                QQ_Sp.setImageUrl(shareImage);

                Platform QQ1 = ShareSDK.getPlatform(QQ.NAME);
                // Shown before the listener is attached and the share starts; every callback below
                // dismisses it and clears the flag.
                progressBar.show();
                isShowShareFailue = true;
                QQ1.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        LogUtils.e("QQ分享失败回调", throwable.getMessage());
                        ToastUtils.showShortToast("QQ分享失败");
                        isShowShareFailue = false;
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.showShortToast("QQ分享成功");
                        MobclickAgent.onEvent(context, "Share_Story_QQ");
                        isShowShareFailue = false;
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        isShowShareFailue = false;
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }
                });
                QQ1.share(QQ_Sp);


            }

            @Override
            public void QzoneListener() {

                Untiy.Notify_Scene_FlyOnePhoto(context, 1);

                Constants.UNITYPLAYER_TYPE = 0;

                QZone.ShareParams QZone_Sp = new QZone.ShareParams();
                QZone_Sp.setTitle(shareTitle);
                QZone_Sp.setText(shareContent);
                QZone_Sp.setTitleUrl(share_uri);
                QZone_Sp.setImageUrl(shareImage);
                // QZone also needs a site name and site URL; the share link doubles as the site
                // URL.
                QZone_Sp.setSite("AR浏览器");
                QZone_Sp.setSiteUrl(share_uri);

                Platform QZone1 = ShareSDK.getPlatform(QZone.NAME);
                progressBar.show();
                isShowShareFailue = true;
                QZone1.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        LogUtils.e("QQ空间分享失败回调", throwable.getMessage());
                        ToastUtils.showShortToast("QQ空间分享失败");
                        isShowShareFailue = false;
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.showShortToast("QQ空间分享成功");
                        MobclickAgent.onEvent(context, "Share_Story_QZone");
                        isShowShareFailue = false;
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        isShowShareFailue = false;
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }
                });
                QZone1.share(QZone_Sp);


            }

            @Override
            public void SinaweiboListener() {


                // Weibo gets only share_weibo_Content and the image; shareTitle, shareContent and
                // share_uri are not sent.
                Untiy.Notify_Scene_FlyOnePhoto(context, 1);

                Constants.UNITYPLAYER_TYPE = 0;
                SinaWeibo.ShareParams Sinawei_Sp = new SinaWeibo.ShareParams();
                Sinawei_Sp.setText(share_weibo_Content);
                Sinawei_Sp.setImageUrl(shareImage);

                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                // Passing false to SSOSetting makes the Weibo platform use its own web
                // authorization rather than single sign-on through an installed Weibo client.
                weibo.SSOSetting(false);
                progressBar.show();
                isShowShareFailue = true;
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        LogUtils.e("新浪微博分享失败回调", throwable.getMessage());
                        ToastUtils.showShortToast("微博分享失败");
                        isShowShareFailue = false;
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Logs the authorized account's user name from the platform's stored data
                        // before counting the event and toasting.
                        LogUtils.e("新浪微博分享成功", platform.getDb().getUserName() + "e");
                        MobclickAgent.onEvent(context, "Share_Story_Sinal");
                        ToastUtils.showShortToast("微博分享成功");
                        isShowShareFailue = false;
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        LogUtils.e("Share====onCancel", platform.getName() + "   " + i);
                        isShowShareFailue = false;
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }

                    }
                });
                weibo.share(Sinawei_Sp);


            }

        });
    }

    //AR 分享，结果回传给 unity
    private void ShowShare(int unityshare) {

        // The AR flow: the same five platform buttons, but no progress bar or pending flag is
        // used; each outcome is sent to Unity through UnityShareSuccess or UnityShareFail, with -3
        // for errors and -4 for cancels, plus the platform's share_type.
        shareDialog = new ShareDialog(context, false, new ShareDialog.ShareMyclick() {

            // Left empty, so delete and report are not available in the AR flow.
            @Override
            public void DeletePhotoListener(int id) {

            }

            @Override
            public void WechatListener() {

                Untiy.Notify_Scene_FlyOnePhoto(context, 1);
                Constants.UNITYPLAYER_TYPE = 0;
                Wechat.ShareParams Wechat_Sp = new Wechat.ShareParams();
                Wechat_Sp.setTitle(shareTitle);
                Wechat_Sp.setText(shareContent);
                Wechat_Sp.setUrl(share_uri);  //分享的路径
                Wechat_Sp.setImageUrl(shareImage);
                Wechat_Sp.setShareType(4);     //分享分类，这里只可以写html,就是网页HTML;

                Platform Wechat1 = ShareSDK.getPlatform(Wechat.NAME);
                // If the check fails, Unity still gets a -3 result from the else branch, so every
                // press of this button ends in exactly one report.
                if (Wechat1.isClientValid()) {    //本地检测是否安装微信
                    Wechat1.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform arg0, int arg1, Throwable arg2) {
                            LogUtils.e("微信好友分享失败回调", arg1 + "   " + arg2.getMessage() + arg2.getLocalizedMessage() + "   ");
                            // Same message-length test as the photo flow; either way Unity gets -3
                            // with the raw message, which may be null.
                            if (arg2.getMessage() != null && arg2.getMessage().length() > 4) {
                                ToastUtils.showShortToast("未安装微信客户端");
                            } else {
                                ToastUtils.showShortToast("微信分享失败");
                            }
                            //分享失败
                            UnityShareFail(-3, arg2.getMessage(), weatch);

                        }

                        @Override
                        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                            ToastUtils.showShortToast("微信分享成功");
                            //分享成功
                            UnityShareSuccess(weatch);

                        }

                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            //分享取消
                            UnityShareFail(-4, "用户取消分享", weatch);


                        }
                    });
                    // Starts the share; only the listener above reports the outcome from here on.
                    Wechat1.share(Wechat_Sp);
                } else {
                    // The SDK is not called on this branch; Unity gets a fixed message instead of
                    // one from the SDK.
                    ToastUtils.showShortToast("未安装微信客户端");
                    //分享失败
                    UnityShareFail(-3, "未安装微信客户端或启动微信失败", weatch);
                }


            }

            @Override
            public void WechatmomentsListener() {

                Untiy.Notify_Scene_FlyOnePhoto(context, 1);
                Constants.UNITYPLAYER_TYPE = 0;
                WechatMoments.ShareParams WechatMoments_Sp = new WechatMoments.ShareParams();

                WechatMoments_Sp.setTitle(shareTitle);
                WechatMoments_Sp.setText(shareContent);
                WechatMoments_Sp.setUrl(share_uri);  //分享的路径
                WechatMoments_Sp.setImageUrl(shareImage);
                WechatMoments_Sp.setShareType(4);     //分享分类，这里只可以写html,就是网页HTML;

                Platform WechatMoments1 = ShareSDK.getPlatform(WechatMoments.NAME);
                // WeChat Moments follows the friends flow exactly, with weatchm as the share_type
                // in every report.
                if (WechatMoments1.isClientValid()) {    //本地检测是否安装微信
                    WechatMoments1.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform arg0, int arg1, Throwable arg2) {
                            LogUtils.e("微信朋友圈分享失败回调", arg2.getMessage());
                            // Example: a message "timeout error" (13 characters) makes the toast
                            // say WeChat is not installed, while Unity still receives -3 with
                            // "timeout error".
                            if (arg2.getMessage() != null && arg2.getMessage().length() > 4) {
                                ToastUtils.showShortToast("未安装微信客户端");
                            } else {
                                ToastUtils.showShortToast("微信分享失败");
                            }
                            //分享失败
                            UnityShareFail(-3, arg2.getMessage(), weatchm);
                        }

                        @Override
                        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                            ToastUtils.showShortToast("微信朋友圈分享成功");
                            //分享成功
                            UnityShareSuccess(weatchm);

                        }

                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            //分享取消
                            UnityShareFail(-4, "用户取消分享", weatchm);
                        }
                    });
                    WechatMoments1.share(WechatMoments_Sp);
                } else {
                    ToastUtils.showShortToast("未安装微信客户端");
                    //分享失败
                    UnityShareFail(-3, "未安装微信客户端或启动微信失败", weatchm);
                }

            }

            @Override
            public void QQListener() {

                Untiy.Notify_Scene_FlyOnePhoto(context, 1);
                Constants.UNITYPLAYER_TYPE = 0;
                QQ.ShareParams QQ_Sp = new QQ.ShareParams();
                QQ_Sp.setTitle(shareTitle);
                QQ_Sp.setText(shareContent);
                QQ_Sp.setTitleUrl(share_uri);
                QQ_Sp.setImageUrl(shareImage);

                Platform QQ1 = ShareSDK.getPlatform(QQ.NAME);
                // No isClientValid check here; a missing QQ client can only show up through
                // onError.
                QQ1.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        LogUtils.e("QQ分享失败回调", throwable.getMessage());
                        ToastUtils.showShortToast("QQ分享失败");
                        //分享失败
                        UnityShareFail(-3, throwable.getMessage(), qq);

                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.showShortToast("QQ分享成功");
                        //分享成功
                        UnityShareSuccess(qq);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        // Logs the platform name on cancel, then reports -4 with a fixed message.
                        LogUtils.e("QQ分享失败回调", "" + platform.getName());
                        //分享取消
                        UnityShareFail(-4, "用户取消分享", qq);
                    }
                });
                QQ1.share(QQ_Sp);


            }

            @Override
            public void QzoneListener() {

                Untiy.Notify_Scene_FlyOnePhoto(context, 1);
                Constants.UNITYPLAYER_TYPE = 0;

                QZone.ShareParams QZone_Sp = new QZone.ShareParams();
                QZone_Sp.setTitle(shareTitle);
                QZone_Sp.setText(shareContent);
                QZone_Sp.setTitleUrl(share_uri);
                QZone_Sp.setImageUrl(shareImage);
                QZone_Sp.setSite("AR浏览器");
                QZone_Sp.setSiteUrl(share_uri);

                // QZone mirrors the QQ flow with the extra site fields and qzoen as the
                // share_type.
                Platform QZone1 = ShareSDK.getPlatform(QZone.NAME);
                QZone1.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        LogUtils.e("QQ空间分享失败回调", throwable.getMessage());
                        ToastUtils.showShortToast("QQ空间分享失败");
                        //分享失败
                        UnityShareFail(-3, throwable.getMessage(), qzoen);
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.showShortToast("QQ空间分享成功");
                        //分享成功
                        UnityShareSuccess(qzoen);


                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        //分享取消
                        UnityShareFail(-4, "用户取消分享", qzoen);
                    }
                });
                QZone1.share(QZone_Sp);


            }

            @Override
            public void SinaweiboListener() {

                Untiy.Notify_Scene_FlyOnePhoto(context, 1);
                Constants.UNITYPLAYER_TYPE = 0;
                SinaWeibo.ShareParams Sinawei_Sp = new SinaWeibo.ShareParams();
                // As in the photo flow, Weibo gets only the Weibo text and the image.
                Sinawei_Sp.setText(share_weibo_Content);
                Sinawei_Sp.setImageUrl(shareImage);

                // Both values are logged before sharing to help trace what Weibo received.
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                LogUtils.e("share========share_weibo_Content", "sare=  " + share_weibo_Content);
                LogUtils.e("share========shareImage", "sare=  " + shareImage);
                // Same SSO setting as the photo flow; no toast is shown for this platform's
                // failure below, only the Unity report.
                weibo.SSOSetting(false);

                //分享带图片


                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                        // Unity is told first, so the account clean-up below cannot stop the
                        // failure report.
                        UnityShareFail(-3, throwable.getMessage(), Sina);
                        LogUtils.e("share========onError", "sare=  " + throwable.getMessage());

                        //新浪微博token过期处理：移除已授权的账号
                        String json = throwable.getMessage();

                        // The error message is only parsed when non-empty; a message that is not
                        // JSON throws JSONException, which is caught and printed, so nothing else
                        // happens.
                        if (json != null && json.length() > 0) {
                            try {
                                // The throwable's message is treated as a JSON body; the error
                                // code is read from its nested "error" object.
                                JSONObject j = new JSONObject(json);
                                //出错处理
                                JSONObject jsonerror = j.optJSONObject("error");
                                // An absent or empty "error" object leaves the stored
                                // authorization in place.
                                if (jsonerror != null && jsonerror.length() > 0) {

                                    LogUtils.e("微博分享过期", "TOken过期了1");
                                    // optInt returns 0 when "error_code" is missing or not
                                    // numeric, so only an exact 21332 reaches the removal.
                                    int error_code = jsonerror.optInt("error_code");
                                    // Example: a message of {"error":{"error_code":21332}} makes
                                    // the saved Weibo account be removed, so the next share asks
                                    // for authorization again; any other code keeps it.
                                    if (error_code == 21332) {
                                        LogUtils.e("微博分享过期", "TOken过期了2");
                                        // Fetches the platform through the Context overload and
                                        // disables SSO before checking whether an authorization is
                                        // stored.
                                        Platform Sinalogin = ShareSDK.getPlatform(context, SinaWeibo.NAME);
                                        Sinalogin.SSOSetting(false);
                                        // isValid is true only when the platform holds an
                                        // authorization; removeAccount clears it from ShareSDK's
                                        // local store.
                                        if (Sinalogin.isValid()) {
                                            Sinalogin.removeAccount();
                                        }

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }

                    // Logs the authorized user name, toasts, then reports success with Sina as the
                    // share_type.
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        LogUtils.e("新浪微博分享成功", platform.getDb().getUserName() + "e");

                        ToastUtils.showShortToast("微博分享成功");

                        //分享成功
                        UnityShareSuccess(Sina);


                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                        // Logs the cancel action code before telling Unity that the user
                        // cancelled.
                        LogUtils.e("share========onError", "sare=  " + i);

                        //分享取消
                        UnityShareFail(-4, "用户取消分享", Sina);

                    }
                });
                weibo.share(Sinawei_Sp);


            }

            // Closing the AR dialog counts as a user cancel with an empty share_type; the photo
            // flow's BackListener does nothing.
            @Override
            public void BackListener() {
                //分享取消
                UnityShareFail(-4, "用户取消分享", "");
            }

        });
    }


    //unity  分享成功
    //ret_code  0 成功
    private void UnityShareSuccess(String share_type) {
        // Example: UnityShareSuccess("QQ") sends
        // {"fun":"Scene_Share","data":{"ret_code":"0","err_msg":"ok","share_type":"QQ"}}.
        JSONObject sendjson = new JSONObject();
        try {
            sendjson.put("fun", "Scene_Share");
            JSONObject jsondata = new JSONObject();
            // ret_code is put as the string "0", not a number, matching the string codes that
            // UnityShareFail sends.
            jsondata.put("ret_code", "0");
            jsondata.put("err_msg", "ok");
            jsondata.put("share_type", share_type);
            sendjson.put("data", jsondata);
            //通知分享结果
            Untiy.Scene_Share(context, sendjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //unity  分享失败
    //ret_code    -3表示分享失败    -4用户取消分享
    private void UnityShareFail(int ret_code, String msg, String share_type) {
        // Example: UnityShareFail(-4, "用户取消分享", "Qzone") sends
        // {"fun":"U2N_N_CheeseShare","data":{"ret_code":"-4","err_msg":"用户取消分享","share_type":"Qzone"}}.
        JSONObject sendjson = new JSONObject();
        try {
            // The failure JSON names a different "fun" from the success JSON, though both go
            // through Untiy.Scene_Share.
            sendjson.put("fun", "U2N_N_CheeseShare");
            JSONObject jsondata = new JSONObject();
            // Concatenating with "" turns the int into a string, so -3 is sent as "-3".
            jsondata.put("ret_code", "" + ret_code);
            // Under org.json, put with a null value removes the key, so a null SDK message leaves
            // "err_msg" out of the data object.
            jsondata.put("err_msg", msg);
            jsondata.put("share_type", share_type);
            sendjson.put("data", jsondata);
            //通知分享结果
            Untiy.Scene_Share(context, sendjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
