/*
 * Shows a bottom sheet that previews one saved image and shares that image file through ShareSDK
 * to one of five targets the user picks. The caller builds it with a TransProgressBar and then
 * calls showDialog with the image path. The path goes into imgpath, which each share button reads
 * at tap time, so it has to be set before any tap. Each share tap builds target-specific
 * ShareParams and, once past any installed-client check, shows the progress bar. It then registers
 * a PlatformActionListener that toasts errors and successes, records an analytics event on success
 * and hides the progress bar, and only then starts the share. Cancel and the preview image close
 * the sheet and resume Constants.mUnityPlayer; the share paths do not.
 */
package com.fenmelin.skyalbum.dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShareDialog_IMG {
    private Share_IMGMyclick clickm;
    private LinearLayout WechatBtn;
    private LinearLayout WechatmomentsBtn;
    private LinearLayout QQBtn;
    private LinearLayout QzoneBtn;
    private LinearLayout SinaweiboBtn;
    private TextView Cancel_Btn;
    public BaseDialog actionDialog;
    private Context context;
    private int type = 0;
    /**
     * Used by all five share paths. The constructor's pro must be non-null, because each share tap
     * calls show() on it directly; the callbacks check for null before dismissing it.
     */
    TransProgressBar progressBar;
    /**
     * Set by showDialog and read when a button is tapped, so a share always uses the most recently
     * shown image; it is null until the first showDialog.
     */
    String imgpath;
    /**
     * The view with id others is both the image preview and a tap target that closes the sheet,
     * wired in setListener.
     */
    private ImageView others;

    public interface Share_IMGMyclick {
        public void WechatListener_();

        public void WechatmomentsListener_();

        public void QQListener_();

        public void QzoneListener_();

        public void SinaweiboListener_();

    }

    /**
     * init, initView and setListener must stay in this order: the lookups need the content view,
     * and the listeners need the looked-up views.
     */
    public ShareDialog_IMG(Context mcontext, boolean isdelete, TransProgressBar pro) {
        context = mcontext;
        progressBar = pro;
        init();
        initView();
        setListener();
    }

    private void init() {
        actionDialog = new BaseDialog(context, R.style.half_transbac);
        actionDialog.getWindow().setGravity(Gravity.BOTTOM);
        actionDialog.setContentView(R.layout.sharedialog_img);
    }

    /**
     * imgpath is stored before the window is shown so any tap reads the new path. The bitmap is
     * decoded from the same path by ImageUtil.convertToBitmap on the calling thread and set into
     * the preview after show.
     */
    public void showDialog(String path) {
        startAnim();
        imgpath = path;
        actionDialog.show();
        others.setImageBitmap(ImageUtil.convertToBitmap(path));
    }

    private void initView() {
        WechatBtn = (LinearLayout) actionDialog
                .findViewById(R.id.share_Wechat_Btn);

        WechatmomentsBtn = (LinearLayout) actionDialog
                .findViewById(R.id.share_Wechatmoments_Btn);
        QQBtn = (LinearLayout) actionDialog.findViewById(R.id.share_QQ_Btn);
        QzoneBtn = (LinearLayout) actionDialog
                .findViewById(R.id.share_Qzone_Btn);
        SinaweiboBtn = (LinearLayout) actionDialog
                .findViewById(R.id.share_Sinaweibo_Btn);
        Cancel_Btn = (TextView) actionDialog
                .findViewById(R.id.share_Cancel_Btn);
        others = (ImageView) actionDialog.findViewById(R.id.others);

    }

    private void setListener() {
        // Closing through the preview or Cancel also resumes Constants.mUnityPlayer and calls
        // Untiy.Scene_getState(context, 1); a share tap closes the sheet without making these two
        // calls.
        actionDialog.findViewById(R.id.others).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissDia();
                        Constants.mUnityPlayer.resume();
                        Untiy.Scene_getState(context, 1);
                    }
                });
        Cancel_Btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same close-and-resume sequence as tapping the preview, in the same order.
                dismissDia();
                Constants.mUnityPlayer.resume();
                Untiy.Scene_getState(context, 1);
            }
        });

        WechatBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The image is shared as a local file path, with the share type set explicitly to
                // SHARE_IMAGE.
                Wechat.ShareParams Wechat_Sp = new Wechat.ShareParams();
                Wechat_Sp.setImagePath(imgpath);
                Wechat_Sp.setShareType(Platform.SHARE_IMAGE);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // Only this path and Moments check isClientValid. Without a valid client the tap
                // only toasts: the sheet stays open and no progress is shown.
                if (wechat.isClientValid()) {

                    // Shown only after the client check passes; each of the three callbacks below
                    // hides it again.
                    progressBar.show();
                    // Here every callback also calls dismissDia, so the sheet stays up until the
                    // share reports back; the other four buttons start closing the sheet right
                    // after calling share.
                    wechat.setPlatformActionListener(new PlatformActionListener() {

                        @Override
                        public void onError(Platform platform, int action,
                                            Throwable throwable) {
                            // String concatenation turns a null message into the text null rather
                            // than throwing, so the log line is still written.
                            Log.e("微信好友分享失败回调", action + "   " + throwable.getMessage()
                                    + throwable.getLocalizedMessage() + "   ");
                            Toast.makeText(context, "微信分享失败", Toast.LENGTH_SHORT)
                                    .show();
                            if (progressBar != null) {
                                progressBar.dismiss();
                                dismissDia();
                            }
                        }

                        @Override
                        public void onComplete(Platform platform, int action,
                                               HashMap<String, Object> hashMap) {
                            Toast.makeText(context, "微信分享成功", Toast.LENGTH_SHORT)
                                    .show();
                            // The analytics event is recorded only on completion, never on error
                            // or cancel; the other four targets follow the same rule with their
                            // own event names.
                            MobclickAgent.onEvent(context, "Share_Photo_Wechat");
                            if (progressBar != null) {
                                progressBar.dismiss();
                                dismissDia();
                            }
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            if (progressBar != null) {
                                progressBar.dismiss();
                                dismissDia();
                            }

                        }
                    });
                    // The listener is registered before share() is called, so the result of this
                    // request reaches the callbacks above.
                    wechat.share(Wechat_Sp);
                } else {
                    Toast.makeText(context, "未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            }
        });
        WechatmomentsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same parameter setup as the WeChat friends path: the local image path plus
                // SHARE_IMAGE.
                WechatMoments.ShareParams WechatMoments_Sp = new WechatMoments.ShareParams();
                WechatMoments_Sp.setImagePath(imgpath);
                WechatMoments_Sp.setShareType(Platform.SHARE_IMAGE);
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                if (wechatMoments.isClientValid()) {

                    progressBar.show();
                    wechatMoments
                            .setPlatformActionListener(new PlatformActionListener() {

                                @Override
                                public void onError(Platform platform, int action,
                                                    Throwable throwable) {
                                    Log.e("微信朋友圈分享失败回调", String.valueOf(throwable.getMessage()));
                                    Toast.makeText(context, "微信朋友圈分享失败",
                                            Toast.LENGTH_SHORT).show();
                                    // These callbacks only hide the progress bar, because the
                                    // sheet was already dismissed right after share() was called.
                                    if (progressBar != null) {
                                        progressBar.dismiss();
                                    }
                                }

                                @Override
                                public void onComplete(Platform platform,
                                                       int action, HashMap<String, Object> hashMap) {
                                    Toast.makeText(context, "微信朋友圈分享成功",
                                            Toast.LENGTH_SHORT).show();
                                    MobclickAgent.onEvent(context, "Share_Photo_WechatMoments");
                                    if (progressBar != null) {
                                        progressBar.dismiss();
                                    }
                                }

                                @Override
                                public void onCancel(Platform platform, int action) {
                                    if (progressBar != null) {
                                        progressBar.dismiss();
                                    }

                                }
                            });
                    wechatMoments.share(WechatMoments_Sp);
                    // The sheet starts closing as soon as share() returns, so the result toast may
                    // appear after the sheet is gone while the progress bar stays until a callback
                    // arrives.
                    dismissDia();
                } else {
                    Toast.makeText(context, "未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            }
        });
        QQBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This path sets no share type and does no client check; only the image path is
                // set, and progress is shown for every tap.
                QQ.ShareParams QQ_Sp = new QQ.ShareParams();
                QQ_Sp.setImagePath(imgpath);
                Platform qq = ShareSDK.getPlatform(QQ.NAME);

                progressBar.show();
                qq.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int action,
                                        Throwable throwable) {
                        Log.e("QQ分享失败回调", String.valueOf(throwable.getMessage()));
                        Toast.makeText(context, "QQ分享失败", Toast.LENGTH_SHORT)
                                .show();
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> hashMap) {
                        Toast.makeText(context, "QQ分享成功", Toast.LENGTH_SHORT)
                                .show();
                        MobclickAgent.onEvent(context, "Share_Photo_QQ");
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }

                    }
                });
                // As with Moments, the sheet starts closing right after share() while the progress
                // bar waits for a callback.
                qq.share(QQ_Sp);
                dismissDia();
            }
        });
        QzoneBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QZone.ShareParams QZone_Sp = new QZone.ShareParams();
                QZone_Sp.setImagePath(imgpath);
                // Qzone also receives a fixed site label in addition to the image path; the rest
                // of the flow matches QQ.
                QZone_Sp.setSite("我的天");
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);

                progressBar.show();
                qzone.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int action,
                                        Throwable throwable) {
                        Log.e("QQ空间分享失败回调", String.valueOf(throwable.getMessage()));
                        Toast.makeText(context, "QQ空间分享失败", Toast.LENGTH_SHORT)
                                .show();
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> hashMap) {
                        Toast.makeText(context, "QQ空间分享成功", Toast.LENGTH_SHORT)
                                .show();
                        MobclickAgent.onEvent(context, "Share_Photo_QZone");
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }

                    }
                });
                qzone.share(QZone_Sp);
                dismissDia();
            }
        });
        SinaweiboBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SinaWeibo.ShareParams Sinawei_Sp = new SinaWeibo.ShareParams();
                Sinawei_Sp.setImagePath(imgpath);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                // The SSO setting is applied to the platform object before the listener is set and
                // before share(), so it is in effect for this request.
                weibo.SSOSetting(true);

                progressBar.show();
                weibo.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int action,
                                        Throwable throwable) {
                        Log.e("新浪微博分享失败回调", String.valueOf(throwable.getMessage()));
                        Toast.makeText(context, "微博分享失败", Toast.LENGTH_SHORT)
                                .show();
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> hashMap) {
                        // Only the Weibo success path also logs the account user name from
                        // platform.getDb(); it records the analytics event before showing the
                        // toast, not after.
                        Log.e("新浪微博分享成功", platform.getDb().getUserName() + "e");
                        MobclickAgent.onEvent(context, "Share_Photo_Sinal");
                        Toast.makeText(context, "微博分享成功", Toast.LENGTH_SHORT)
                                .show();
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }

                    }
                });
                weibo.share(Sinawei_Sp);
                dismissDia();
            }
        });
    }

    // 开启动画
    private void startAnim() {
        // The window animation style is set on each show, and the content panel also slides up
        // while fading from 0 to 1 over 500 ms, with one shared interpolator because the set is
        // built with true.
        actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        Animation translate = AnimationUtils.loadAnimation(context,
                R.anim.slide_bottom_in);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        actionDialog.findViewById(R.id.summery_layout).startAnimation(set);
    }

    // 关闭dialog
    public void dismissDia() {
        Animation translate = AnimationUtils.loadAnimation(context,
                R.anim.slide_bottom_out);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(500);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        // The window is closed only from the slide-out animation's end callback, so the panel
        // slides away before the dialog disappears; closing it directly here would cut the
        // animation off.
        actionDialog.findViewById(R.id.summery_layout).startAnimation(set);
        translate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                actionDialog.dismiss();
            }
        });
    }
}
