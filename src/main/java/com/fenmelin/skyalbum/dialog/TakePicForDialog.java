/*
 * Offers a bottom-anchored chooser of up to three buttons whose visibility and labels depend on an
 * integer type, and forwards each choice to a caller callback before closing with a
 * slide-and-fade. The constructor sets the temp file path, builds the dialog, configures the
 * buttons for the type and attaches the listeners. The photo and album choices first delete the
 * cached temp file under ApplicationData's temp photo path. Camera and album helpers start
 * activities for results under the RCODE constants, and getmCurrentPhotoFile exposes the file the
 * camera was told to write.
 */
package com.fenmelin.skyalbum.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.ApplicationData;

import java.io.File;

public class TakePicForDialog {
	
	private Context context;
	public TextView mBtnCancel;
	public TextView mBtnImport;
	//上传类型，0为录音
	private int type;
	
	//拍照新增录视频选项
	public TextView mBtnVoice;
	public TextView mBtnTakePhoto;
	
	public File mCurrentPhotoFile;// 照相机拍照得到的图片
	

	/**
	 * These request codes are passed to startActivityForResult, so the hosting Activity's result
	 * handling must compare against them.
	 */
	public static final int RCODE_FROM_CAMERA = 300;
	public static final int RCODE_FROM_ALBUME = 301;
	public static final int RCODE_FROM_CORP = 302;

	private File sdcardTempFile;

	public static final String TEMP_IMG = "tmp.jpg";
	
	public static final int PHOTO_RESOULT = 302;
	
	public static final int DEFALUT_WIDTH   = 640;  
    public static final int DEFALUT_HEIGHT  = 480; 
    
    private int getPicWidth;
    private int getPicHeight;
    public BaseDialog actionDialog;
    
    private Myclick click;
	/**
	 * The type must be set before initView runs, because initView reads it to pick which buttons
	 * appear.
	 */
	public TakePicForDialog(Context context,int type,Myclick click) {
		this.context = context;
		this.type = type;
		this.click = click;
		init();
		initView();
		setListener();
	}

	private void init() {
		// 缓存照片路径
		sdcardTempFile = new  File(ApplicationData.getTempPhotoPath() + TEMP_IMG);
		
		actionDialog = new BaseDialog(context,
				R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setContentView(R.layout.dialogue_select_photo);
	}
	
	/**
	 * dialog显示
	 */
	public void showDialog() {
		startAnim();
		actionDialog.show();
	}
	
	/**
	 * dialog显示，并记录图片宽高
	 */
	public void showDialog(int width,int height) {
		// The width and height are stored after the dialog is shown. They are only recorded here
		// and not read by the shown methods.
		startAnim();
		actionDialog.show();
		this.getPicWidth = width;
		this.getPicHeight = height;
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		mBtnCancel = (TextView) actionDialog.findViewById(R.id.btn_cancel);
		mBtnImport = (TextView) actionDialog.findViewById(R.id.btn_import);
		mBtnVoice = (TextView) actionDialog.findViewById(R.id.btn_take_voice);
		mBtnTakePhoto = (TextView) actionDialog.findViewById(R.id.btn_take_photo);
		// Type 0 leaves only the voice button, relabelled. Type 1 hides the voice button and
		// labels the photo and album buttons. Type 2 shows all three with the boy, giral and
		// sexother strings. Any other value keeps the layout as inflated.
		switch (type) {
		case 0:
			mBtnTakePhoto.setVisibility(View.GONE);
			mBtnImport.setVisibility(View.GONE);
			mBtnVoice.setText(R.string.c_msg_25);
			break;
		case 1:
			mBtnVoice.setVisibility(View.GONE);
			mBtnTakePhoto.setText(R.string.alter_pic_take_photo);
			mBtnImport.setText(R.string.alter_pic_select_album);
			break;
		case 2:
			mBtnVoice.setVisibility(View.VISIBLE);
			mBtnTakePhoto.setText(R.string.boy);
			mBtnImport.setText(R.string.giral);
			mBtnVoice.setText(R.string.sexother);
			break;
		default:
			break;
	}
	}

	/**
	 * 监听
	 */
	private void setListener() {
		actionDialog.findViewById(R.id.others).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDia();
					}
				});
		mBtnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissDia();
			}
		});
		mBtnImport.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The cached temp file is removed before the callback, so the next photo result
				// cannot be mixed up with a leftover one. The voice button skips this step.
				deleteCacheFile();
				click.seleckPhoto();
			    dismissDia();
			}
		});
		mBtnTakePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteCacheFile();
				click.makePhoto();
				dismissDia();
			}
		});
		mBtnVoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				click.makeVideo();
				dismissDia();
			}
		});
		
	}

	
	private void deleteCacheFile() {
		// The existence check makes deletion a no-op when nothing is cached; delete's boolean
		// result is not checked.
		if (sdcardTempFile.exists()) {
			sdcardTempFile.delete();
		}
	}
	
	/**
	 * 开启动画
	 */
	private void startAnim() {
		actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Animation top_anim = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_in);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(top_anim);
		set.addAnimation(alphaAnimation);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(set);
	}
	
	/**
	 * 关闭dialog
	 */
	public void dismissDia() {
		
		Animation top_anim = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_out);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(top_anim);
		set.addAnimation(alphaAnimation);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(set);
		// The window is dismissed when the slide_bottom_out animation ends, so each button's
		// callback has already returned before the dialog disappears.
		top_anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation paramAnimation) {
		
			}
			
			@Override
			public void onAnimationRepeat(Animation paramAnimation) {
			
			}
			
			@Override
			public void onAnimationEnd(Animation paramAnimation) {
				actionDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * 照相取图片
	 */
	
	private void getPicFromCapture() {
		// The camera is launched only when external storage is mounted. The photo goes to
		// header.png under the temp path, and the result arrives with code 300.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdcardTempFile.mkdir();
			mCurrentPhotoFile = new File(sdcardTempFile, "header.png");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mCurrentPhotoFile));
			((Activity) context).startActivityForResult(intent,RCODE_FROM_CAMERA);
		} else {
			Toast.makeText(context, "没有sd卡", Toast.LENGTH_LONG);
		}
	}

	/**
	 * 从相册中取图片
	 */
	
	private void getPicFromContent() {
		// Launching the picker can fail, for example when no activity handles ACTION_PICK for
		// images. In that case the exception becomes a toast instead of a crash.
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			((Activity) context).startActivityForResult(intent,RCODE_FROM_ALBUME);
		} catch (Exception e) {
			Toast.makeText(context, "错误", Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * The value is null until the camera helper has run, because only that helper assigns it.
	 */
	public File getmCurrentPhotoFile(){
		return mCurrentPhotoFile;
	}
	
	public interface Myclick {
		public void seleckPhoto(); //从相册中选取
		public void makePhoto(); //拍照
		public void makeVideo(); //录视频
	}
	
}
