/*
 * Shares a local video to social platforms, uploading it first when there is no share link yet.
 * The constructor only stores the video path, the share texts and the progress bar. init_Info must
 * run before showDialog, because it builds the platform chooser and the two follow-up dialogs that
 * the listeners use. Picking a platform stores it in sharetype. With no link, sendVideo uploads
 * the file, and a successful upload replaces the link and texts so the upload dialog's button can
 * run the matching share method. Each share method shows progressBar and sets isShowShareFailue,
 * and every ShareSDK callback clears both again.
 */
package com.fenmelin.skyalbum.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.upVideoData;
import com.fenmelin.skyalbum.dialog.HintDialog;
import com.fenmelin.skyalbum.dialog.ShareVideoDialog;
import com.fenmelin.skyalbum.dialog.VideoUpProgressBar;
import com.fenmelin.skyalbum.dialog.videoSDHintDialog;
import com.fenmelin.skyalbum.http.http.BaseApi;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.progress.DefaultProgressListener;
import com.fenmelin.skyalbum.http.progress.UploadFileRequestBody;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.ui.ShareVideoActivity;
import com.fenmelin.skyalbum.utils.FileUtils;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import okhttp3.MultipartBody;

public class ShareVideoController {

    /**
     * weatch, weatchm and qq are the values the chooser listeners store in sharetype and that
     * shareurlListener and the upload dialog compare against.
     */
    private String weatch = "Wechat";//微信
    private String weatchm = "Wechatmoments";//微信朋友圈
    private String qq = "QQ";//QQ
    private String qzoen = "Qzone";//QQ空间
    private String Sina = "Sinaweibo";//新浪微博
    /**
     * True from the moment a share request is sent until one of its callbacks runs;
     * showShareFailue dismisses the progress bar only while this is set.
     */
    public boolean isShowShareFailue = false;
    /**
     * Starts empty, so no dispatch branch matches before the user picks a platform.
     */
    private String sharetype = "";

    private Context context;

    /**
     * Every share method calls show() on this without a null check, while the callbacks check for
     * null before dismissing, so a share needs a non-null bar.
     */
    private TransProgressBar progressBar;//分享中进度框

    private ShareDialog shareDialog;
    private ShareVideoDialog sharevideoDialog;
    private videoSDHintDialog videsdDialog;

    private String shareTitle;
    /**
     * A null or empty value means no upload has happened yet, and choosing a platform then uploads
     * first; sendVideo fills it from the upload response.
     */
    private String share_uri;
    private String shareContent;
    private String shareImage;
    private String share_weibo_Content;
    private String videopath;
    private int width;

    /**
     * Static so that dialogre() can close the most recently created upload dialog without holding
     * a controller.
     */
    private static VideoUpProgressBar videoprogress;//上传视频进度条
    private String viewtitle;
    /**
     * Path of the gallery copy; it stays empty until the first save tap creates it.
     */
    String videopathNew = "";


    /**
     * Only stores the values; width is later handed to the dialogs that init_Info creates.
     */
    public ShareVideoController(Context context, int width,
                                TransProgressBar progressBar, String videopath, String shareTitle, String shareContent,
                                String share_uri, String shareImage, String share_weibo_Content) {
        this.width = width;
        this.context = context;
        this.progressBar = progressBar;
        this.videopath = videopath;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.share_uri = share_uri;
        this.shareImage = shareImage;
        this.share_weibo_Content = share_weibo_Content;

    }

    /**
     * Does nothing when no upload dialog has been created yet or the current one is already
     * hidden.
     */
    public static void dialogre() {
        if (videoprogress != null) {
            if (videoprogress.isShowing()) {
                videoprogress.dismissDia();
            }
        }
    }

    /**
     * shareDialog is assigned only by ShowShare inside init_Info, so calling this first throws a
     * NullPointerException.
     */
    public void showDialog(int type, String viewtitle) {
        shareDialog.showDialog(type, viewtitle);
    }

    /**
     * Builds the platform chooser and sharevideoDialog through init_Info(), keeping the link
     * passed to the constructor.
     */
    public void init_Info(HintDialog hintDialog, String nid) {
        // init_Info() sets share_uri to null, so the link is saved here and restored afterwards;
        // with a link kept, a platform choice shares it directly instead of uploading.
        String uri = share_uri;
        init_Info();
        share_uri = uri;
    }


    /**
     * Clearing the link forces an upload on the next platform choice. ShowShare runs first because
     * the chooser's WeChat listeners open sharevideoDialog, which is built next.
     */
    public void init_Info() {
        share_uri = null;

        ShowShare();

        //实例化 自定义分享弹框
        sharevideoDialog = new ShareVideoDialog(context, width, new ShareVideoDialog.HintMyclick() {

            // After the copy, the dialog swaps to videsdDialog, which offers to open WeChat.
            @Override
            public void sharevideoListener() {
                // The copy is made once per controller and reused on later taps. The name is the
                // part after the last '/', or the whole path if there is none: "/a/b/clip.mp4"
                // becomes "/sdcard/fenmelin/pics//clip.mp4".
                if (videopathNew == null || videopathNew.length() <= 0) {
                    videopathNew = "/sdcard/fenmelin/pics//" + videopath.substring(videopath.lastIndexOf("/") + 1, videopath.length());
                    FileUtils.copyFile(videopath, videopathNew);
                }
                File videoFile = new File(videopathNew);
                Uri localUri = Uri.fromFile(videoFile);
                // The media scanner broadcast makes the copied file get indexed, so it shows up in
                // gallery listings.
                Intent localIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                context.sendBroadcast(localIntent);
                sharevideoDialog.dismissDia();
                videsdDialog.showDialog();
            }


            //跳转到微信分享
            @Override
            public void shareurlListener() {
                sharevideoDialog.dismissDia();
                shareDialog.dismissDia();
                if (share_uri != null && share_uri.length() > 0) {
                    if (sharetype.equals(weatch)) {
                        WechatShare();
                    } else if (sharetype.equals(weatchm)) {
                        WechatmomentsShare();
                    }
                } else {
                    sendVideo();
                }
            }
        });

        videsdDialog = new videoSDHintDialog(context, width, new videoSDHintDialog.HintMyclick() {

            // Launches the WeChat launcher activity in a new task only after ShareSDK reports a
            // valid client; otherwise a toast is shown and the dialog stays open.
            @Override
            public void ConfirmListener() {
                Platform Wechat1 = ShareSDK.getPlatform(Wechat.NAME);
                if (Wechat1.isClientValid()) {

                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);

                    // Depends on the static ShareVideoActivity.instance being set when the user
                    // confirms.
                    ShareVideoActivity.instance.startActivityForResult(intent, 0);

                    videsdDialog.dismissDia();
                } else {
                    ToastUtils.showShortToast("未安装微信客户端");
                }


            }
        });
    }

    //更新上传进度
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    if (msg.what > 0) {
                        LogUtils.e("===Loading====", "===" + msg.what);
                        videoprogress.Longtotal(msg.what, 100L);
                    }
                    break;
                default:
                    break;
            }
        }


    };


    /**
     * Uploads the original videopath, not the gallery copy. The progress dialog's button is
     * disabled while the upload runs and is enabled again by the success and failure callbacks. It
     * then dispatches on sharetype.
     */
    private void sendVideo() {
        videoprogress = new VideoUpProgressBar(context, new VideoUpProgressBar.HintMyclick() {


            //正在上传中点击了跳转
            @Override
            public void yesListener() {


                // The "QZone" and "Sina" literals match the values that QzoneListener and
                // SinaweiboListener store in sharetype.
                if (sharetype.equals(weatch)) {
                    WechatShare();
                } else if (sharetype.equals(weatchm)) {
                    WechatmomentsShare();
                } else if (sharetype.equals(qq)) {
                    QQShare();
                } else if (sharetype.equals("QZone")) {
                    QZoneShare();
                } else if (sharetype.equals("Sina")) {
                    SinaShare();
                }
            }
        });
        // show() runs before falseEnable() so the dialog is visible but its button cannot start a
        // share before a link exists.
        videoprogress.show();
        videoprogress.falseEnable();
        // The name after the last '/' goes in the "filename" form field: "/a/b/clip.mp4" gives
        // "clip.mp4".
        String filename = videopath.substring(videopath.lastIndexOf("/") + 1, videopath.length());
        Log.e("eeeeeeeeeeeee", filename);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("filename", filename);
        File file = new File(videopath);

        // The body wraps the file and reports write progress through the listener to mHandler,
        // which updates the static dialog.
        UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(file, new DefaultProgressListener(mHandler, 1));
        builder.addFormDataPart("resourceFile", file.getName(), uploadFileRequestBody);
        // enqueue sends the request asynchronously; the result comes back through the MyCallBack2
        // methods below.
        ServiceHttpsApi.getInstance(context).getServiceContract().uploadVideo(builder.build()).enqueue(new MyCallBack2<ResultResponse<upVideoData>>(context) {
            @Override
            public void success(ResultResponse<upVideoData> ipvideo) {
                Log.e("eeeeeeeeeee", "eeeeeeee   " + ipvideo.result.getFileUri());
                // The link is the video base URL plus "share/video?vuri=" and the returned file
                // URI; for a URI "v/1.mp4" it ends in "share/video?vuri=v/1.mp4".
                share_uri = BaseApi.getVideoBaseUrl() + "share/video?vuri=" + ipvideo.result.getFileUri();
                Log.e("eeeeeeeeeeeeeeee", share_uri);

                // Overwrites the texts from the constructor. The Weibo text gets the link appended
                // because SinaShare sends only text and an image.
                shareTitle = "快来看看我发现的神奇世界";
                shareContent = "AR浏览器 - 发现魔法世界";
                shareImage = "http://assets.example//app/img/ic_launcher.png";
                share_weibo_Content = "AR浏览器 - 发现魔法世界" + share_uri;
                videoprogress.trueEnable();
            }

            @Override
            public void failue(int code, String msg) {
                // share_uri is left unchanged, so the next platform choice starts a new upload.
                videoprogress.trueEnable();
                videoprogress.dismissDia();
            }

            @Override
            public void ReRequest() {
                // A retry restarts the whole upload, closing the static dialog and replacing it with a new one.
                videoprogress.dismissDia();
                sendVideo();
            }
        });
    }


    /**
     * 接口回调实现分享失败后调用
     */
    public void showShareFailue() {
        if (isShowShareFailue && progressBar != null) {
            progressBar.dismiss();
        }
        isShowShareFailue = false;
    }

    /**
     * 分享
     */
    private void ShowShare() {




        // The two WeChat choices only record sharetype and open sharevideoDialog, which decides
        // between sharing and uploading. The QQ, QQ Zone and Weibo choices close the chooser and
        // either share at once or upload first.
        shareDialog = new ShareDialog(context, false, new ShareDialog.ShareMyclick() {

            // The back and delete callbacks are required by the interface and have no effect here.
            @Override
            public void BackListener() {

            }

            @Override
            public void DeletePhotoListener(int type) {


            }


            //微信分享
            @Override
            public void WechatListener() {
                sharetype = weatch;
                sharevideoDialog.showDialog();

            }


            //微信朋友圈分享
            @Override
            public void WechatmomentsListener() {
                sharetype = weatchm;
                sharevideoDialog.showDialog();
            }


            //QQ分享
            @Override
            public void QQListener() {
                sharetype = qq;
                shareDialog.dismissDia();
                if (share_uri != null && share_uri.length() > 0) {
                    QQShare();
                } else {
                    sendVideo();
                }
            }


            //QQ空间分享
            @Override
            public void QzoneListener() {
                sharetype = "QZone";
                shareDialog.dismissDia();
                if (share_uri != null && share_uri.length() > 0) {
                    QZoneShare();
                } else {
                    sendVideo();
                }
            }


            //新浪微博分享
            @Override
            public void SinaweiboListener() {
                sharetype = "Sina";
                shareDialog.dismissDia();
                if (share_uri != null && share_uri.length() > 0) {
                    SinaShare();
                } else {
                    sendVideo();
                }
            }
        });


    }


    /**
     * 微信分享
     */
    private void WechatShare() {
        // Sends title, text, link and image as one share using ShareSDK's WeChat friend
        // parameters.
        Wechat.ShareParams Wechat_Sp = new Wechat.ShareParams();
        Wechat_Sp.setTitle(shareTitle);
        Wechat_Sp.setText(shareContent);
        Wechat_Sp.setUrl(share_uri);
        Wechat_Sp.setImageUrl(shareImage);
        Wechat_Sp.setShareType(4);


        Platform Wechat1 = ShareSDK.getPlatform(Wechat.NAME);
        // The client check comes before the progress bar, so a missing client only shows a toast
        // and leaves the bar and flag untouched.
        if (Wechat1.isClientValid()) {
            progressBar.show();
            isShowShareFailue = true;
            Wechat1.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int arg1, final Throwable t) {
                    LogUtils.e("微信好友分享失败回调", arg1 + "   " + t.getMessage() + t.getLocalizedMessage() + "   ");
                    isShowShareFailue = false;
                    // An error message longer than four characters gets the missing-client toast;
                    // a null or short message gets the generic failure toast. Both paths dismiss
                    // the bar.
                    if (t.getMessage() != null && t.getMessage().length() > 4) {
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
                    MobclickAgent.onEvent(context, "Share_Story_Wechat");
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
            // The listener is set before share() so this instance's callbacks receive the result.
            Wechat1.share(Wechat_Sp);
        } else {
            ToastUtils.showShortToast("未安装微信客户端");
        }

    }


    /**
     * 微信朋友圈分享
     */
    private void WechatmomentsShare() {
        // Same steps as WechatShare, but with the moments platform and a single failure toast for
        // every error.
        WechatMoments.ShareParams WechatMoments_Sp = new WechatMoments.ShareParams();
        WechatMoments_Sp.setTitle(shareTitle);
        WechatMoments_Sp.setText(shareContent);
        WechatMoments_Sp.setUrl(share_uri);
        WechatMoments_Sp.setImageUrl(shareImage);
        WechatMoments_Sp.setShareType(4);


        Platform WechatMoments1 = ShareSDK.getPlatform(WechatMoments.NAME);
        if (WechatMoments1.isClientValid()) {
            progressBar.show();
            isShowShareFailue = true;
            WechatMoments1.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int arg1, final Throwable t) {
                    LogUtils.e("微信朋友圈分享失败回调", t.getMessage());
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


    /**
     * QQ分享
     */
    private void QQShare() {
        // No client check here. QQ takes the link through setTitleUrl, and the progress bar is
        // shown before the request starts.
        QQ.ShareParams QQ_Sp = new QQ.ShareParams();
        QQ_Sp.setTitle(shareTitle);
        QQ_Sp.setText(shareContent);
        QQ_Sp.setTitleUrl(share_uri);
        QQ_Sp.setImageUrl(shareImage);

        Platform QQ1 = ShareSDK.getPlatform(QQ.NAME);

        progressBar.show();
        isShowShareFailue = true;
        QQ1.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int arg1, final Throwable t) {
                LogUtils.e("QQ分享失败回调", t.getMessage());
                ToastUtils.showShortToast("QQ分享失败");
                isShowShareFailue = false;
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                ToastUtils.showShortToast("QQ分享成功");
                MobclickAgent.onEvent(context, "Share_Story_QQ");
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
        QQ1.share(QQ_Sp);
    }


    /**
     * QQ空间分享
     */
    private void QZoneShare() {
        // The link is used as both the title URL and the site URL, with a fixed site name.
        QZone.ShareParams QZone_Sp = new QZone.ShareParams();
        QZone_Sp.setTitle(shareTitle);
        QZone_Sp.setText(shareContent);
        QZone_Sp.setTitleUrl(share_uri);
        QZone_Sp.setImageUrl(shareImage);
        QZone_Sp.setSite("AR浏览器");
        QZone_Sp.setSiteUrl(share_uri);


        Platform QZone1 = ShareSDK.getPlatform(QZone.NAME);

        progressBar.show();
        isShowShareFailue = true;
        QZone1.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int arg1, final Throwable t) {
                LogUtils.e("QQ空间分享失败回调", t.getMessage());
                ToastUtils.showShortToast("QQ空间分享失败");
                isShowShareFailue = false;
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                ToastUtils.showShortToast("QQ空间分享成功");
                MobclickAgent.onEvent(context, "Share_Story_QZone");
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
        QZone1.share(QZone_Sp);
    }

    /**
     * 新浪分享
     */
    private void SinaShare() {
        // Weibo receives no separate URL; the link reaches it only inside share_weibo_Content,
        // which sendVideo builds.
        SinaWeibo.ShareParams Sinawei_Sp = new SinaWeibo.ShareParams();
        Sinawei_Sp.setText(share_weibo_Content);
        Sinawei_Sp.setImageUrl(shareImage);

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);

        weibo.SSOSetting(false);  //设置false表示使用SSO授权方式

        progressBar.show();
        isShowShareFailue = true;
        weibo.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int arg1, final Throwable t) {
                LogUtils.e("新浪微博分享失败回调", t.getMessage());
                ToastUtils.showShortToast("微博分享失败");
                isShowShareFailue = false;
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                // On success, the user name from the platform's stored account data is logged
                // before the analytics event is sent.
                LogUtils.e("新浪微博分享成功", platform.getDb().getUserName() + "e");
                MobclickAgent.onEvent(context, "Share_Story_Sinal");
                ToastUtils.showShortToast("微博分享成功");
                isShowShareFailue = false;
                if (progressBar != null) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onCancel(Platform platform, int arg1) {
                // A cancel logs the platform name and action code, then clears the flag and the
                // bar like the other callbacks.
                LogUtils.e("Share====onCancel", platform.getName() + "   " + arg1);
                isShowShareFailue = false;
                if (progressBar != null) {
                    progressBar.dismiss();
                }

            }

        });
        weibo.share(Sinawei_Sp);
    }

}
