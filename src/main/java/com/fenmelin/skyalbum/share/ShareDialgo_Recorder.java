/*
 * Shows a bottom-anchored dialog that loops a recorded video and offers share buttons backed by
 * ShareSDK. The constructor builds the dialog, looks up its views and wires the listeners in that
 * order, so showDialog can then start the entry animation, store the path, start playback and show
 * the window. recorderPath is shared state: the share handlers read it at click time, so they use
 * whatever the latest showDialog call passed. The WeChat, Moments, QQ and Qzone handlers show the
 * supplied progress bar and register platform callbacks that hide it again, while dismissDia
 * animates the content out before the window closes.
 */
package com.fenmelin.skyalbum.share;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenmelin.skyalbum.unity.U3DController;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.dialog.BaseDialog;
import com.fenmelin.skyalbum.help.MyR;
import com.fenmelin.skyalbum.unity.Untiy;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

/**
 * 分享录像对话框
 */
public class ShareDialgo_Recorder {
	/**
	 * Created once in init; every view lookup and both animations go through this dialog, so it
	 * must exist before initView and setListener run.
	 */
	public BaseDialog actionDialog;// 对话框
	private Context context;
	private Share_Recorderclick clickm;
	/**
	 * Set by showDialog as passed; playback trims it, but the share params receive the untrimmed
	 * value.
	 */
	String recorderPath;// 录像路径
	private TextView Cancel_Btn;
	private LinearLayout WechatBtn,WechatmomentsBtn,QQBtn,QzoneBtn,SinaweiboBtn;//分享图标
	private VideoView recordeview;
	private int type = 0;
	/**
	 * Supplied by the caller; shown when a share starts and dismissed by the platform callbacks.
	 */
	TransProgressBar progressBar;
	
	/**
	 * Order matters: views can only be found after init sets the content view, and setListener
	 * needs the views that initView found.
	 */
	public ShareDialgo_Recorder(Context context, boolean isdelete,TransProgressBar progressBar) {
		this.context = context;
		this.progressBar=progressBar;
		init();
		initView();
		setListener();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Style and bottom gravity are applied once here, not on each show.
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		// The layout is looked up by name through MyR; the ids found in initView and setListener
		// must exist in it.
		actionDialog.setContentView(MyR.Layout(context, "sharedialog_img"));
	}

	/**
	 * 显示分享对话框
	 */
	public void showDialog(String recorderPath) {
		// The entry animation is set on the content before show() is called.
		startAnim();
		// Must be stored before playRecorder, which reads this field rather than a parameter.
		this.recorderPath = recorderPath;
		playRecorder();
		actionDialog.show();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		WechatBtn = (LinearLayout) actionDialog.findViewById(R.id.share_Wechat_Btn);
		WechatmomentsBtn = (LinearLayout) actionDialog.findViewById(R.id.share_Wechatmoments_Btn);
		QQBtn = (LinearLayout) actionDialog.findViewById(R.id.share_QQ_Btn);
		QzoneBtn = (LinearLayout) actionDialog.findViewById(R.id.share_Qzone_Btn);
		SinaweiboBtn = (LinearLayout) actionDialog.findViewById(R.id.share_Sinaweibo_Btn);
		Cancel_Btn = (TextView) actionDialog.findViewById(R.id.share_Cancel_Btn);
		recordeview=(VideoView) actionDialog.findViewById(R.id.recordeview);
	}

	/**
	 * 播放录像文件
	 */
	private void playRecorder() {
		// A null path only produces a toast; showDialog still shows the dialog, with nothing
		// playing.
		if (recorderPath == null) {
			Toast.makeText(context, "视频文件路径错误", Toast.LENGTH_SHORT).show();
			return;
		}
		// Trimmed so surrounding whitespace, e.g. " /a.mp4 ", still resolves to the file "/a.mp4".
		String path= recorderPath.trim();
		File file=new File(path);
		if(!file.exists()){
			Toast.makeText(context, "视频文件路径错误", Toast.LENGTH_SHORT).show();
		}else{			
			recordeview.setVideoPath(file.getAbsolutePath());
			recordeview.start();
			// Each playRecorder call registers a fresh completion listener on the same VideoView,
			// replacing the previous one.
			recordeview.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){//实现循环播放视频
				@Override
				public void onCompletion(MediaPlayer mp) {
					recordeview.start();
				}
			});
		}
	}

	/** Sharesdk的分享接口 */
	public interface Share_Recorderclick {
		public abstract void WechatListener_();// 微信好友

		public abstract void WechatmomentsListener_();// 微信朋友圈

		public abstract void QQListener_();// QQ好友

		public abstract void QzoneListener_();// QQ空间

		public abstract void SinaweiboListener_();// 微博

	}
	
	/** 设置点击事件监听 */
	private void setListener() {
		// Tapping the video closes the dialog exactly like Cancel: animate out, resume the Unity
		// player, then call Untiy.Scene_getState with 1.
		actionDialog.findViewById(R.id.recordeview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDia();
				U3DController.mUnityPlayer.resume();
				Untiy.Scene_getState(context, 1);
			}
		});
		Cancel_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDia();
				U3DController.mUnityPlayer.resume();
				Untiy.Scene_getState(context, 1);
			}
		});
		// 微信好友
		WechatBtn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The params point at recorderPath with share type 2; the number is passed to
				// ShareSDK unchanged.
				final Wechat.ShareParams Wechat_Sp = new Wechat.ShareParams();
				Wechat_Sp.setImagePath(recorderPath);
				Wechat_Sp.setShareType(2);
				final Platform Wechat1 = ShareSDK.getPlatform(Wechat.NAME);
				// When the client check fails, only a toast appears and the progress bar is never
				// shown.
				if (Wechat1.isClientValid()) {
					progressBar.show();
					// Unlike the other handlers, this one closes the dialog only from these
					// callbacks, so it stays visible while the share is pending.
					Wechat1.setPlatformActionListener(new PlatformActionListener() {
						public void onError(Platform arg0, int arg1, Throwable arg2) {
							Log.e("微信好友分享失败回调", arg1 + "   " + arg2.getMessage()
									+ arg2.getLocalizedMessage() + "   ");
							Toast.makeText(context, "微信分享失败", Toast.LENGTH_SHORT).show();
							// Dialog dismissal sits inside the null check, so the dialog closes
							// here only when a progress bar was supplied.
							if (progressBar != null) {
								progressBar.dismiss();
								dismissDia();
							}
						}

						@Override
						public void onComplete(Platform arg0, int arg1,
								HashMap<String, Object> arg2) {
							Toast.makeText(context, "微信分享成功", Toast.LENGTH_SHORT).show();
							// The analytics event is recorded only on success, not on error or
							// cancel.
							MobclickAgent.onEvent(context, "Share_Photo_Wechat");
							if (progressBar != null) {
								progressBar.dismiss();
								dismissDia();
							}
						}

						@Override
						public void onCancel(Platform arg0, int arg1) {
							if (progressBar != null) {
								progressBar.dismiss();
								dismissDia();
							}
						}
					});
					Wechat1.share(Wechat_Sp);
				} else {
					Toast.makeText(context, "未安装微信客户端", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 朋友圈
		WechatmomentsBtn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				WechatMoments.ShareParams WechatMoments_Sp = new WechatMoments.ShareParams();
				WechatMoments_Sp.setImagePath(recorderPath);
				// Same flow as the friend share, but with share type 6 and the dialog closed right
				// after share() rather than in the callbacks.
				WechatMoments_Sp.setShareType(6);
				Platform WechatMoments1 = ShareSDK
						.getPlatform(WechatMoments.NAME);
				if (WechatMoments1.isClientValid()) {
					progressBar.show();
					WechatMoments1
							.setPlatformActionListener(new PlatformActionListener() {
								public void onError(Platform arg0, int arg1,
										Throwable arg2) {
									Log.e("微信朋友圈分享失败回调",
											arg2.getMessage());
									Toast.makeText(context, "微信朋友圈分享失败",
											Toast.LENGTH_SHORT).show();
									if (progressBar != null) {
										progressBar.dismiss();
									}
								}

								@Override
								public void onComplete(Platform arg0,
										int arg1, HashMap<String, Object> arg2) {
									Toast.makeText(context, "微信朋友圈分享成功",
											Toast.LENGTH_SHORT).show();
									MobclickAgent.onEvent(context,
											"Share_Photo_WechatMoments");
									if (progressBar != null) {
										progressBar.dismiss();
									}
								}

								@Override
								public void onCancel(Platform arg0, int arg1) {
									if (progressBar != null) {
										progressBar.dismiss();
									}
								}
							});
					WechatMoments1.share(WechatMoments_Sp);
					// Runs as soon as the share is requested, so the callbacks below only hide the
					// progress bar and toast.
					dismissDia();
				} else {
					Toast.makeText(context, "未安装微信客户端", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// QQ
		QQBtn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The QQ and Qzone handlers skip the isClientValid check: the progress bar is
				// shown and share() is attempted whatever is installed.
				QQ.ShareParams QQ_Sp = new QQ.ShareParams();
				QQ_Sp.setImagePath(recorderPath);
				Platform QQ1 = ShareSDK.getPlatform(QQ.NAME);
				progressBar.show();
				QQ1.setPlatformActionListener(new PlatformActionListener() {
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						Log.e("QQ分享失败回调", arg2.getMessage());
						Toast.makeText(context, "QQ分享失败", Toast.LENGTH_SHORT)
								.show();
						if (progressBar != null) {
							progressBar.dismiss();
						}
					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						Toast.makeText(context, "QQ分享成功", Toast.LENGTH_SHORT)
								.show();
						MobclickAgent.onEvent(context, "Share_Photo_QQ");
						if (progressBar != null) {
							progressBar.dismiss();
						}
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
						if (progressBar != null) {
							progressBar.dismiss();
						}
					}
				});
				QQ1.share(QQ_Sp);
				dismissDia();
			}
		});
		// qq空间
		QzoneBtn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				QZone.ShareParams QZone_Sp = new QZone.ShareParams();
				QZone_Sp.setImagePath(recorderPath);
				// A fixed site string is attached to the Qzone params.
				QZone_Sp.setSite("我的天");
				Platform QZone1 = ShareSDK.getPlatform(QZone.NAME);
				progressBar.show();
				QZone1.setPlatformActionListener(new PlatformActionListener() {
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						Log.e("QQ空间分享失败回调", arg2.getMessage());
						Toast.makeText(context, "QQ空间分享失败", Toast.LENGTH_SHORT)
								.show();
						if (progressBar != null) {
							progressBar.dismiss();
						}
					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						Toast.makeText(context, "QQ空间分享成功", Toast.LENGTH_SHORT)
								.show();
						MobclickAgent.onEvent(context, "Share_Photo_QZone");
						if (progressBar != null) {
							progressBar.dismiss();
						}
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
						if (progressBar != null) {
							progressBar.dismiss();
						}
					}
				});
				QZone1.share(QZone_Sp);
				dismissDia();
			}
		});
		// 微博
		SinaweiboBtn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Weibo is delegated to the Share_Recorderclick callback rather than called
				// through ShareSDK; with no callback set, the click does nothing.
				if (clickm != null) {
					clickm.SinaweiboListener_();
				}
			}
		});
	}

	/** 开启动画 */
	private void startAnim() {
		// The window animation style is set on every show, then a slide-in combined with a 500 ms
		// fade from 0 to 1 runs on summery_layout.
		actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Animation trans = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_in);
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(500);
		// Passing true makes both child animations share the set's interpolator.
		AnimationSet smSet = new AnimationSet(true);
		smSet.addAnimation(trans);
		smSet.addAnimation(alpha);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(smSet);
	}

	/** 关闭对话框 */
	public void dismissDia() {
		// Reverse of startAnim: a slide-out combined with a 500 ms fade from 1 to 0 on the same
		// layout.
		Animation trans = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_out);
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(500);
		AnimationSet smSet = new AnimationSet(true);
		smSet.addAnimation(trans);
		smSet.addAnimation(alpha);
		// The close is tied to the end event of the slide-out animation, not to the set, so the
		// window stays open while the exit animation plays.
		actionDialog.findViewById(R.id.summery_layout).startAnimation(smSet);

		// 动画结束后关闭对话框
		trans.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The window closes only here; dismissDia itself returns before this runs, so
				// callers must not expect the dialog to be gone at that point.
				actionDialog.dismiss();
			}
		});
	}

}
