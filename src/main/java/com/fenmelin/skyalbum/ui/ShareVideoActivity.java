/*
 * Plays the video at the VIDEOPATH extra in a looping VideoView and offers sharing and saving to
 * local storage. createContent starts ShareSDK and records this activity in the static instance,
 * and onDestroy undoes both. initData starts playback and builds a ShareVideoController with the
 * path, screen width and fixed share text. A share tap opens the controller's dialog, while a save
 * tap copies the file into a fixed folder once and asks the media scanner to index it.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import cn.sharesdk.framework.ShareSDK;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.share.ShareVideoController;
import com.fenmelin.skyalbum.utils.FileUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;

import java.io.File;

/**
* 功能：分享视频播放页面
 */
public class ShareVideoActivity extends StepActivity implements View.OnClickListener {
	// 接受传递参数
	public static final String VIDEOPATH = "videopath";
	/**
	 * Points to the live activity; onDestroy clears it only if it still refers to this object, so
	 * a newer instance is not wiped.
	 */
	public static ShareVideoActivity instance;

	private ImageView back, downloadBtn;
	private ImageView shareBtn;
	private VideoView SvideoView;   
    private String videopath;
    private int width;
    private ShareVideoController shareController;
    private TransProgressBar progressBar;
    /**
     * Caches the copy destination; "" means nothing has been copied yet, and a failed copy resets
     * it so the next tap tries again.
     */
    String videopathNew="";

	@Override
	protected void createContent() {
		setContentView(R.layout.sharevideolayout);
		ShareSDK.initSDK(this);
		instance = this;
	}

	@Override
	protected void findViews() {
		back = (ImageView) findViewById(R.id.back);
		SvideoView = (VideoView) findViewById(R.id.ShareVideoView);
		downloadBtn = (ImageView) findViewById(R.id.sharevideo_sharebtn);
		shareBtn = (ImageView) findViewById(R.id.sharevideo_downloadbtn);
	}

	@Override
	protected void initData() {
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		videopath = getIntent().getStringExtra(VIDEOPATH);
		progressBar = new TransProgressBar(this);
		SvideoView.setVideoPath(videopath);
		SvideoView.start();
		// Starts playback once the player is prepared and turns on looping so the clip repeats.
		SvideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { 
		    public void onPrepared(MediaPlayer mp) { 
		        mp.start(); 
		        mp.setLooping(true); 
		    } 
		}); 
		shareDialogInit();
	}

	/**
	 * 分享获取配置
	 */
	private void shareDialogInit() {
		// The controller is built only once, but init_Info runs on every call.
		if (shareController == null) {
			shareController = new ShareVideoController(this, width, progressBar, videopath,
					"快来看看我发现的神奇世界","AR浏览器 - 发现魔法世界", "share_uri", "http://assets.example/AR_Explorer_1.0.0/img/other/ic_launcher.png","快来看看我发现的神奇世界");
		}
		shareController.init_Info();
	}
	
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		downloadBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.sharevideo_sharebtn:
			shareController.showDialog(1,"");
			break;
		case R.id.sharevideo_downloadbtn:
			// Only the first tap copies the file; later taps reuse the saved path and just rescan
			// it.
			if (videopathNew == null || videopathNew.length() <= 0) {
				// Keeps only the file name, e.g. "/a/b/clip.mp4" becomes
				// "/sdcard/fenmelin/pics//clip.mp4".
				videopathNew = "/sdcard/fenmelin/pics/" + "/" + videopath.substring(videopath.lastIndexOf("/") + 1,videopath.length());
				if (!FileUtils.copyFile(videopath, videopathNew)) {
					videopathNew = "";
					ToastUtils.showShortToast("视频保存失败");
					break;
				}
			}
			
			File photofile = new File(videopathNew);
			Uri localUri = Uri.fromFile(photofile);
			// The scan broadcast makes the gallery pick up the copied file.
			Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
			sendBroadcast(localIntent);
			ToastUtils.showShortToast("视频已保存到本地");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
		ShareSDK.stopSDK(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dismisses any progress bar left open and calls ShareVideoController.dialogre when the
		// user returns to the screen.
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
		ShareVideoController.dialogre();
	}
}
