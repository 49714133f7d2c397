/*
 * Shows an update prompt dialog whose Confirm button starts a caller-supplied action and whose
 * content text can switch to an animated downloading message. The dialog, its content TextView and
 * the context are static, so dismissDias, the loading handler and the loading thread all act on
 * the most recently constructed instance. When rightStr equals the log_033 string, the close icon
 * is hidden, and neither the back key nor the close icon closes the dialog. setView starts a
 * background thread that posts four dot states to a handler, and dismissing the dialog interrupts
 * that thread and clears it.
 */
package com.fenmelin.skyalbum.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ui.ARActivity;

import java.lang.ref.WeakReference;

/**
 * 版本升级提示Dialog
 */
public class VersionUpData {
	/**
	 * Static and overwritten by each constructor call; the key listener and the click handlers
	 * read it.
	 */
	private static Context context;
	private LinearLayout HintLinear;
	public static BaseDialog actionDialog;
	private VersionMyclick click;
	private String title,leftStr,rightStr;
	public static TextView Content_Btn;
	private  TextView Confirm_Btn;
	private int width;
	private ImageView Cancel_Btn;
	
	public VersionUpData(Context context,int width,String title,String leftStr,String rightStr,VersionMyclick click){
		this.context=context;
		this.click=click;
		this.title=title;
		this.leftStr=leftStr;
		this.rightStr=rightStr;
		this.width=width;
		init();
		initView();
		setListener();
	}
	
	private void init() {
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back is always consumed, so the system never cancels this dialog itself; the
				// dialog animates closed only when rightStr differs from the log_033 string.
				if(keyCode==KeyEvent.KEYCODE_BACK){
					if(!rightStr.equals(context.getResources().getString(R.string.log_033)))
					dismissDia();
					return true;
				}
				return false;
			}
		});
		actionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Stopping the dot thread here covers every close path, whether animated or
				// through dismissDias. Resetting the field to null lets a later setView start a
				// new thread.
				if(mLoadingThread!=null){
					mLoadingThread.interrupt();
					mLoadingThread=null;
				}
			}
		});
		actionDialog.setContentView(R.layout.versiondalog);
	}

	public void showDialog() {
		startAnim();
		actionDialog.show();
	}

	private void initView() {
		HintLinear = (LinearLayout) actionDialog.findViewById(R.id.hintdialog_linear);
		Content_Btn=(TextView) actionDialog.findViewById(R.id.hint_content);
		Confirm_Btn=(TextView) actionDialog.findViewById(R.id.hint_Confirm_Btn);
		Cancel_Btn=(ImageView) actionDialog.findViewById(R.id.hint_Cancel_Btn);

		Content_Btn.setText(title);
		
		// The panel is 70% of the given width, e.g. 720 gives 504 px, centered within a
		// RelativeLayout parent.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width*7/10, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		HintLinear.setLayoutParams(layoutParams);
		
		// Same test as the back key and the close icon: with the log_033 label the dialog offers
		// no way to close itself.
		if(rightStr.equals(context.getResources().getString(R.string.log_033)))
		Cancel_Btn.setVisibility(View.GONE);
		
	}
	/**
	 * Shows the downloading text and starts the dot loop. mLoadingThread is static and is set
	 * back to null only when the dialog is dismissed, so at most one thread runs at a time.
	 */
	public void setView() {
		Content_Btn.setText("下载中...");
		if(mLoadingThread==null){
			mLoadingThread = new LoadingThread(mLoadingHandler);
			mLoadingThread.start();
		}
	}

	private void setListener() {
		Confirm_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding Confirm stops it from being pressed again while the callback's work runs.
				Confirm_Btn.setVisibility(View.GONE);
				click.ConfirmListener();
			}
		});

		Cancel_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!rightStr.equals(context.getResources().getString(R.string.log_033)))
				dismissDia();
			}
		});
	}

	private void startAnim() {
		actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Animation mShowAction = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(500);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(mShowAction);
		animationSet.addAnimation(alphaAnimation);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(animationSet);
	}

	public void dismissDia() {
		Animation mCloseAction = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out);
		AlphaAnimation alphaAnimationOut = new AlphaAnimation(1, 0);
		alphaAnimationOut.setDuration(500);
		AnimationSet animationSetOut = new AnimationSet(true);
		animationSetOut.addAnimation(mCloseAction);
		animationSetOut.addAnimation(alphaAnimationOut);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(animationSetOut);
		mCloseAction.setAnimationListener(new AnimationListener() {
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
	
	/**
	 * Static exit path: closes the current dialog if one was built, finishes ARActivity.instance,
	 * then ends the process with status 0. ARActivity.instance must be non-null, or the finish
	 * call throws.
	 */
	public static void dismissDias(){
		if(actionDialog!=null){
			actionDialog.dismiss();
		}
		ARActivity.instance.finish();
		System.exit(0);
	}

	public interface VersionMyclick {
		public void ConfirmListener();
	}
	 
	
	
	
	/**
	 * Message codes for the four dot states. LOADINGBUFFER is the pause in milliseconds between
	 * states, so one full cycle takes 4 × 400 = 1600 ms.
	 */
	static final int LOADINGZERO = 100 ;
	static final int LOADINGONE = 101 ;
	static final int LOADINGTWO = 102 ;
	static final int LOADINGTHREE = 103 ;
	static final int LOADINGBUFFER = 400 ;
	private static LoadingThread mLoadingThread = null ;
	/**
	 * Created during class initialization with the no-argument constructor, so it delivers
	 * messages on the looper of the thread that first initializes this class. It reads the target
	 * TextView from each message's weak reference and skips the update once that view has been
	 * collected.
	 */
	private static Handler mLoadingHandler = new Handler() {
	private String hintLoading = "下载中" ;
	@Override
	public void handleMessage(Message msg){
		TextView tv = ((WeakReference<TextView>)msg.obj).get();
	    if(tv==null)
	    	return ;
	    
		switch(msg.what){
			case LOADINGZERO :
				hintLoading = "下载中" ;
				tv.setText(hintLoading) ;
				break ;
				
			case LOADINGONE :
				hintLoading = "下载中." ;
				tv.setText(hintLoading) ;
				break ;
				
			case LOADINGTWO :
				hintLoading = "下载中.." ;
				tv.setText(hintLoading) ;
				break ;
				
			case LOADINGTHREE :
				hintLoading = "下载中..." ;
				tv.setText(hintLoading) ;
				break ;
		}
	}};
	
	/**
	 * 加载动画类
	 */
	private class LoadingThread extends Thread {
		Handler mHandler ;
		public LoadingThread(Handler handler){
			mHandler = handler ;
		}
		@Override
		public void run(){
			try{
				// Loops until interrupted; an interrupt during any sleep ends run through the
				// empty catch. Each message wraps the current static Content_Btn in a new weak
				// reference, so if a newer dialog has been built, the dots appear on that one.
				while(true){
					Message msgZero = mHandler.obtainMessage(LOADINGZERO);
					msgZero.obj = new WeakReference<TextView>(Content_Btn) ;
					mHandler.sendMessage(msgZero) ;
					
					Thread.sleep(LOADINGBUFFER);
					Message msgOne = mHandler.obtainMessage(LOADINGONE);
					msgOne.obj = new WeakReference<TextView>(Content_Btn) ;
					mHandler.sendMessage(msgOne) ;
					
					Thread.sleep(LOADINGBUFFER);
					Message msgTwo = mHandler.obtainMessage(LOADINGTWO);
					msgTwo.obj = new WeakReference<TextView>(Content_Btn) ;
					mHandler.sendMessage(msgTwo) ;
					
					Thread.sleep(LOADINGBUFFER);
					Message msgThree = mHandler.obtainMessage(LOADINGTHREE);
					msgThree.obj = new WeakReference<TextView>(Content_Btn) ;
					mHandler.sendMessage(msgThree) ;
					
					Thread.sleep(LOADINGBUFFER);
				}
			}catch(InterruptedException e){
			}
		}
    } ;

	

}
