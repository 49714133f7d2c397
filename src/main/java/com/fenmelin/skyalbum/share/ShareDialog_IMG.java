/*
 * Shows a bottom-anchored share sheet over an Activity and sends one saved image, whose path is
 * given when the sheet is shown, to WeChat friends, WeChat Moments, QQ, QZone or Sina Weibo
 * through ShareSDK. The constructor builds the dialog, looks up its views, wires the listeners and
 * makes the host window fullscreen, in that order, because each step uses what the one before it
 * created. showDialog must run before any share button is pressed, because every share handler
 * reads the image path it stores. Each share handler shows the shared TransProgressBar and
 * registers a callback that hides it again; on success the callback also records an analytics
 * event and closes the current ScreenshotActivity instance. Closing the sheet with the back key,
 * the others view or the cancel button also calls U3DController.resume and Untiy.Scene_getState
 * with unity_type.
 */
package com.fenmelin.skyalbum.share;

import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenmelin.skyalbum.R;
import android.app.Activity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.dialog.BaseDialog;
import com.fenmelin.skyalbum.ui.ScreenshotActivity;
import com.fenmelin.skyalbum.unity.U3DController;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.AvilibleUtils;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShareDialog_IMG {

    /**
     * Host Activity. It is used to build the dialog, load the animations, log analytics events,
     * check for the QQ client, post the Weibo toasts through runOnUiThread, and as the window that
     * applyCompat makes fullscreen.
     */
    private Activity context;
    private LinearLayout WechatBtn;
    private LinearLayout WechatmomentsBtn;
    private LinearLayout QQBtn;
    private LinearLayout QzoneBtn;
    private LinearLayout SinaweiboBtn;
    private TextView Cancel_Btn;
    /**
     * Owns the inflated sharedialog_img layout. Every view lookup and animation in this class goes
     * through it, so init must create it before anything else runs.
     */
    public BaseDialog actionDialog;
    private View others;
    /**
     * Supplied by the caller and shared by all five targets. Each handler shows it just before
     * sharing, and the platform callbacks hide it.
     */
    TransProgressBar progressBar;
    /**
     * Null until showDialog runs and replaced on every call, so a sheet that is reused shares the
     * most recent image.
     */
    String imgpath;
    /**
     * Defaults to 1 and is overwritten by the constructor's type argument. It is passed to
     * Untiy.Scene_getState whenever the sheet is closed without sharing.
     */
    private int unity_type = 1;

    /**
     * Setup order matters: init sets the content view, initView and setListener find views inside
     * that content, and applyCompat touches only the host window.
     */
    public ShareDialog_IMG(final Activity context, boolean isdelete, TransProgressBar progressBar, int type) {
        this.context = context;
        this.progressBar = progressBar;
        this.unity_type = type;
        init();
        initView();
        setListener();
        applyCompat();
    }

    private void init() {
        // The half_transbac style plus BOTTOM gravity anchors the sheet to the bottom edge of the
        // screen rather than centering it.
        actionDialog = new BaseDialog(context, R.style.half_transbac);
        actionDialog.getWindow().setGravity(Gravity.BOTTOM);
        actionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the default cancel does not run and the
                // sheet leaves through the dismissDia animation. Other keys return false and keep
                // their normal handling.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    dismissDia();
                    U3DController.resume();
                    Untiy.Scene_getState(context, unity_type);
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }


        });
        // Must come before initView, because findViewById on the dialog searches only the content
        // set here.
        actionDialog.setContentView(R.layout.sharedialog_img);
    }


    /**
     * The slide-in starts before show so it plays as the dialog appears. For example, showDialog
     * with a screenshot file path stores that path, and a later press of any share button sends
     * that file.
     */
    public void showDialog(String imgpath) {
        startAnim();
        this.imgpath = imgpath;
        actionDialog.show();
        LogUtils.e("Share_Imgpath", " imagepath=" +imgpath);
    }


    /**
     * Caches the five target buttons and the cancel button for setListener. The ids must exist in
     * sharedialog_img, or the casts and the later setOnClickListener calls fail.
     */
    private void initView() {
        WechatBtn = (LinearLayout) actionDialog.findViewById(R.id.share_Wechat_Btn);
        WechatmomentsBtn = (LinearLayout) actionDialog.findViewById(R.id.share_Wechatmoments_Btn);
        QQBtn = (LinearLayout) actionDialog.findViewById(R.id.share_QQ_Btn);
        QzoneBtn = (LinearLayout) actionDialog.findViewById(R.id.share_Qzone_Btn);
        SinaweiboBtn = (LinearLayout) actionDialog.findViewById(R.id.share_Sinaweibo_Btn);
        Cancel_Btn = (TextView) actionDialog.findViewById(R.id.share_Cancel_Btn);
        others = actionDialog.findViewById(R.id.others);

    }

    private void setListener() {
        // A tap on the others view and a tap on cancel take the same exit path as the back key:
        // animate out, resume, then report the scene state with unity_type.
        actionDialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDia();
                U3DController.resume();
                Untiy.Scene_getState(context, unity_type);
            }
        });
        Cancel_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDia();
                U3DController.resume();
                Untiy.Scene_getState(context, unity_type);
            }
        });

        WechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares as an image only (SHARE_IMAGE), using the stored path. isClientValid
                // gates the share, so without an installed client the user gets a toast and the
                // sheet stays open.
                Wechat.ShareParams Wechat_Sp = new Wechat.ShareParams();
                Wechat_Sp.setImagePath(imgpath);
                Wechat_Sp.setShareType(Platform.SHARE_IMAGE);
                Platform Wechat1 = ShareSDK.getPlatform(Wechat.NAME);
                if (Wechat1.isClientValid()) {
                    progressBar.show();
                    // Unlike the other targets, WeChat friends closes the sheet inside the
                    // callbacks, so the sheet stays visible until the platform reports back. It
                    // closes only when progressBar is non-null.
                    Wechat1.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            if (progressBar != null) {
                                progressBar.dismiss();
                                dismissDia();
                            }
                        }

                        @Override
                        public void onComplete(Platform plat, int action,
                                               HashMap<String, Object> res) {
                            ToastUtils.showShortToast("微信分享成功");
                            MobclickAgent.onEvent(context, "Share_Photo_Wechat");
                            // getInstance can return null when no screenshot screen is alive; the
                            // check makes closing it optional.
                            if (ScreenshotActivity.getInstance() != null) {
                                ScreenshotActivity.getInstance().closeActivity();
                            }
                            if (progressBar != null) {
                                progressBar.dismiss();
                                dismissDia();
                            }
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable t) {
                            LogUtils.e("微信好友分享失败回调", action + "   " + t.getMessage() + t
                                    .getLocalizedMessage() + "   ");
                            ToastUtils.showShortToast("微信分享失败");
                            if (progressBar != null) {
                                progressBar.dismiss();
                                dismissDia();
                            }
                        }
                    });
                    Wechat1.share(Wechat_Sp);
                } else {
                    ToastUtils.showShortToast("未安装微信客户端");
                }

            }
        });

        WechatmomentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same image-only setup and client check as WeChat friends, but the sheet closes
                // right after share is called instead of waiting for the callback.
                WechatMoments.ShareParams WechatMoments_Sp = new WechatMoments.ShareParams();
                WechatMoments_Sp.setImagePath(imgpath);
                WechatMoments_Sp.setShareType(Platform.SHARE_IMAGE);
                Platform WechatMoments1 = ShareSDK.getPlatform(WechatMoments.NAME);
                if (WechatMoments1.isClientValid()) {
                    progressBar.show();
                    WechatMoments1.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                        }

                        @Override
                        public void onComplete(Platform plat, int action,
                                               HashMap<String, Object> res) {
                            ToastUtils.showShortToast("微信朋友圈分享成功");
                            MobclickAgent.onEvent(context, "Share_Photo_WechatMoments");
                            if (ScreenshotActivity.getInstance() != null) {
                                ScreenshotActivity.getInstance().closeActivity();
                            }
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable t) {
                            LogUtils.e("微信朋友圈分享失败回调", t.getMessage());
                            ToastUtils.showShortToast("微信朋友圈分享失败");
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                        }
                    });
                    WechatMoments1.share(WechatMoments_Sp);
                    // Starts the slide-out as soon as the share is handed off, so the callbacks
                    // below only hide the progress bar and report the result.
                    dismissDia();
                } else {
                    ToastUtils.showShortToast("未安装微信客户端");
                }
            }
        });


        QQBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ installation is checked through AvilibleUtils rather than isClientValid. Only
                // the image path is set, with no explicit share type.
                if (AvilibleUtils.isQQClientAvailable(context)) {
                    QQ.ShareParams QQ_Sp = new QQ.ShareParams();
                    QQ_Sp.setImagePath(imgpath);
                    Platform QQ1 = ShareSDK.getPlatform(QQ.NAME);
                    progressBar.show();
                    QQ1.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                        }

                        @Override
                        public void onComplete(Platform plat, int action,
                                               HashMap<String, Object> res) {
                            ToastUtils.showShortToast("QQ分享成功");
                            MobclickAgent.onEvent(context, "Share_Photo_QQ");

                            if (ScreenshotActivity.getInstance() != null) {
                                ScreenshotActivity.getInstance().closeActivity();
                            }
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable t) {
                            LogUtils.e("QQ分享失败回调", t.getMessage());
                            ToastUtils.showShortToast("QQ分享失败");
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                        }
                    });
                    QQ1.share(QQ_Sp);
                    dismissDia();
                } else {
                    ToastUtils.showShortToast("未安装QQ客户端，无法分享图片");
                }
            }
        });

        QzoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AvilibleUtils.isQQClientAvailable(context)) {
                    QZone.ShareParams QZone_Sp = new QZone.ShareParams();
                    QZone_Sp.setImagePath(imgpath);
                    // QZone gets a fixed site label along with the image. Otherwise the flow
                    // matches QQ: show progress, register the callback, share, then close the
                    // sheet.
                    QZone_Sp.setSite("AR浏览器");
                    Platform QZone1 = ShareSDK.getPlatform(QZone.NAME);
                    progressBar.show();
                    QZone1.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                        }

                        @Override
                        public void onComplete(Platform plat, int action,
                                               HashMap<String, Object> res) {
                            ToastUtils.showShortToast("QQ空间分享成功");
                            MobclickAgent.onEvent(context, "Share_Photo_QZone");
                            if (ScreenshotActivity.getInstance() != null) {
                                ScreenshotActivity.getInstance().closeActivity();
                            }
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable t) {
                            LogUtils.e("QQ空间分享失败回调", t.getMessage());
                            ToastUtils.showShortToast("QQ空间分享失败");
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                        }
                    });
                    QZone1.share(QZone_Sp);
                    dismissDia();
                } else {
                    ToastUtils.showShortToast("未安装QQ客户端，无法分享图片");
                }
            }
        });


        SinaweiboBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo has no installation check: pressing the button always shows progress,
                // passes true to SSOSetting and starts the share.
                SinaWeibo.ShareParams Sinawei_Sp = new SinaWeibo.ShareParams();
                Sinawei_Sp.setImagePath(imgpath);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.SSOSetting(true);
                progressBar.show();
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                        // Logs the user name that the platform stores in its database after a
                        // successful share.
                        LogUtils.e("新浪微博分享成功", plat.getDb().getUserName() + "e");
                        if (ScreenshotActivity.getInstance() != null) {
                            ScreenshotActivity.getInstance().closeActivity();
                        }
                        MobclickAgent.onEvent(context, "Share_Photo_Sinal");
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                        // The success toast is posted through context.runOnUiThread from a
                        // short-lived thread, so it runs on the UI thread whichever thread
                        // delivered the callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println(Thread.currentThread().getId());
                                context.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        ToastUtils.showShortToast("微博分享成功");
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        LogUtils.e("新浪微博分享失败回调", t.getMessage());
                        // The failure toast takes the same runOnUiThread route as the success
                        // toast, and the progress bar is hidden after it is scheduled.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println(Thread.currentThread().getId());
                                context.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        ToastUtils.showShortToast("微博分享失败");
                                    }
                                });
                            }
                        }).start();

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


    /**
     * Sets the window animation, then plays the slide_bottom_in resource together with a 500 ms
     * fade from 0 to 1 on summery_layout. AnimationSet(true) makes both children use the set's
     * interpolator.
     */
    private void startAnim() {
        actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        Animation right_in = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
        AlphaAnimation alpManager_out = new AlphaAnimation(0, 1);
        alpManager_out.setDuration(500);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(right_in);
        set.addAnimation(alpManager_out);
        actionDialog.findViewById(R.id.summery_layout)
                .startAnimation(set);
    }


    /**
     * Runs the mirror of startAnim: slide_bottom_out with a 500 ms fade from 1 to 0. The dialog
     * itself is dismissed only when the slide-out ends, so the content visibly leaves before the
     * window goes. Callers can treat this as asynchronous closing.
     */
    public void dismissDia() {
        Animation right_in = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out);
        AlphaAnimation alpManager_out = new AlphaAnimation(1, 0);
        alpManager_out.setDuration(500);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(right_in);
        set.addAnimation(alpManager_out);
        actionDialog.findViewById(R.id.summery_layout)
                .startAnimation(set);
        right_in.setAnimationListener(new Animation.AnimationListener() {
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

    private void applyCompat() {
        // From API 19 up, FLAG_FULLSCREEN is set on the host Activity's window, not the dialog's.
        // Nothing in this class clears it again.
        if (Build.VERSION.SDK_INT >= 19) {
            context.getWindow().setFlags(WindowManager.LayoutParams
                    .FLAG_FULLSCREEN, WindowManager
                    .LayoutParams.FLAG_FULLSCREEN);
        }
    }


    /**
     * Declares one callback per share target, in the same order as the buttons.
     */
    public interface Share_IMGMyclick {
        public void WechatListener_();

        public void WechatmomentsListener_();

        public void QQListener_();

        public void QzoneListener_();

        public void SinaweiboListener_();
    }

}
