/*
 * Shows a screenshot loaded from the path in the pathimg extra and lets the user save or share a
 * bitmap captured from the screenview layout. Downloading writes a time-stamped JPEG into the
 * system photo folder, asks the media scanner to index it and then disables the button. Sharing
 * writes the same file name under a fixed sdcard folder, only when that file does not exist yet,
 * and hands the path to a ShareDialog_IMG. A static instance set in createContent lets the static
 * closeActivity reach the live activity. onDestroy deletes the share copy and recycles the loaded
 * bitmap.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.share.ShareDialog_IMG;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.FileUtils;
import com.fenmelin.skyalbum.utils.ImageUtil;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.SDcardUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

public class ScreenshotActivity extends StepActivity implements View.OnClickListener{
	/**
	 * Returns the most recently created activity, or null before any createContent has run.
	 */
	public static ScreenshotActivity getInstance(){
		return instance;
	}
	
	/**
	 * Static, so it outlives a single activity; onDestroy sets it to null and ShowShare rebuilds
	 * it in that case.
	 */
	private static ShareDialog_IMG shareDialogImg;
	private static TransProgressBar progressBar;
	private ImageView backBtn,shareBtn,downloadBtn,screenImage,mWartermarkImage;
	private RelativeLayout screenview;
	
	public static ScreenshotActivity instance;
	
	private String pathimg;
	public static final String PATHIMG ="pathimg";
	private String  imgname;
	/**
	 * Defaults to 1 when the intent has no UNITY_TYPE extra, and is passed to every
	 * ShareDialog_IMG built here.
	 */
	private int unity_type=1;
	public static final String TAG ="ScreenshotActivity===";

	public static final String UNITY_TYPE ="unity_type";
	@Override
	protected void createContent() {
		setContentView(R.layout.screenshot_layout);
		instance=ScreenshotActivity.this;
	}

	@Override
	protected void findViews() {
		backBtn = (ImageView) findViewById(R.id.backBtn);
		shareBtn = (ImageView) findViewById(R.id.shareBtn);
		downloadBtn = (ImageView) findViewById(R.id.downloadBtn);
		screenview=(RelativeLayout) findViewById(R.id.screenview);
		screenImage = (ImageView) findViewById(R.id.screenimg);
		mWartermarkImage=(ImageView) findViewById(R.id.watermarkimg);
	}

	@Override
	protected void initData() {
		unity_type=getIntent().getIntExtra(UNITY_TYPE, 1);
	    progressBar = new TransProgressBar(ScreenshotActivity.this);
	    shareDialogImg=new ShareDialog_IMG(ScreenshotActivity.this,true,progressBar,unity_type);
		// One name per activity, for example "sky" followed by the current milliseconds and
		// ".jpg", shared by the download copy and the share copy.
		imgname = "sky" + System.currentTimeMillis()+".jpg";
		
		pathimg=getIntent().getStringExtra(PATHIMG);
		LogUtils.e(TAG, "pathimg==" + pathimg);
		// Kept in a field so onDestroy can recycle it.
		bm=ImageUtil.convertToBitmap(pathimg);
		screenImage.setImageBitmap(bm);
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		downloadBtn.setOnClickListener(this);
	}
	
	/**
	 * Needs instance to be set, which happens only in createContent.
	 */
	public static void closeActivity(){
		instance.closeOpration();
		  Untiy. U2N_N_CheeseBack();	
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backBtn:
			finish();
			  Untiy. U2N_N_CheeseBack();	
			break;
		case R.id.shareBtn:
			ShowShare();
			break;
		case R.id.downloadBtn:
			 // The file path is built by plain concatenation with imgname, so this folder path has
			 // to end with a separator.
			 String path=SDcardUtils.getSystemPhotoPath(getApplicationContext());
			LogUtils.e("wwwwwwasdasdasdads", "=====  "+path);
			// 保存到本地相册
	        try {
				// Captures the layout as it looks at the moment of the tap. On IOException the
				// break skips the toast, the scan and the button disabling, so the user can tap
				// again.
				ImageUtil.saveBitmapImage(path+imgname,ImageUtil.createViewBitmap(screenview));
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
	        
	        ToastUtils.showShortToast("图片已下载到本地相册");
	        
	        File file = new File(path+imgname);
	        // The media-scan broadcast lets the gallery list the new file without waiting for a
	        // rescan.
	        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	        Uri uri = Uri.fromFile(file);
	        intent.setData(uri);
	        sendBroadcast(intent);
	        
	        // After one successful save the button is disabled, so the same file name is not
	        // written twice.
	        downloadBtn.setImageDrawable(getResources().getDrawable(R.drawable.download_no));
	        downloadBtn.setEnabled(false);
	        downloadBtn.setFocusable(false);
	        
			break;
		default:
			break;
		}
	}
	private void ShowShare() {
		// Stored in a field so onDestroy can delete it. Because of the exists check, later shares
		// reuse the bitmap captured by the first share; on IOException no dialog is shown.
		pathurl = "/sdcard/fenmelin/pics/" + imgname;
		File file=new File(pathurl);
		LogUtils.e(TAG, "===========0");
		if(!(file.exists())){
		// 保存到本地
        try {
			ImageUtil.saveBitmapImage(pathurl,ImageUtil.createViewBitmap(screenview));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		}
        LogUtils.e(TAG, "===========1");
		// Keeps the dialog from being shown on an activity that is already finishing.
		if (!ScreenshotActivity.this.isFinishing()) {
			if (shareDialogImg == null) {
				progressBar = new TransProgressBar(ScreenshotActivity.this);
				shareDialogImg = new ShareDialog_IMG(ScreenshotActivity.this, true, progressBar, unity_type);
			}
			shareDialogImg.showDialog(pathurl);
		}
		LogUtils.e(TAG, "===========2");
        
		
	}
	Bitmap bm;
	@Override
	protected void onResume() {
		super.onResume();
		// Closes a progress bar that is still showing when the activity comes back to the front.
		if(progressBar != null && progressBar.isShowing()){
			progressBar.dismiss();
		}
	}
	
	String pathurl="";
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 LogUtils.e(TAG, "onDestroy=====");
		 // Removes only the share copy; the download copy in the photo folder is kept.
		 FileUtils.deleteFile(pathurl);
		// The bitmap is recycled only if it exists and is not already recycled, so a repeated
		// destroy causes no second recycle.
		if(bm!=null&&!bm.isRecycled()){
			bm.recycle();
			bm=null;
		}
		shareDialogImg=null;
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			  Untiy. U2N_N_CheeseBack();	
			closeOpration();
		}
		return false;
	}
}
